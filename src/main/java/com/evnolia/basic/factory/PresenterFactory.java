/*
 * Returns null for a view class without the annotation. Throws IllegalStateException when no
 * constructor fits or when construction fails.
 */
package com.evnolia.basic.factory;

import java.lang.reflect.Constructor;

/**
 * Builds the presenter that a screen's @Presenter names, through its one-argument constructor
 * that takes the screen as its view.
 */
public class PresenterFactory {

    @SuppressWarnings("unchecked")
    public static <P> P create(Object view) {
        Presenter annotation = view.getClass().getAnnotation(Presenter.class);
        if (annotation == null) {
            return null;
        }
        // Only public constructors are scanned. The first whose single parameter type accepts the
        // view wins, e.g. one taking IBaseView fits any screen implementing it.
        for (Constructor<?> constructor : annotation.value().getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length == 1 && types[0].isInstance(view)) {
                try {
                    // The cast to P is unchecked, so a presenter of the wrong type only fails
                    // later, where the caller uses it as its own type.
                    return (P) constructor.newInstance(view);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot build " + annotation.value(), e);
                }
            }
        }
        throw new IllegalStateException(annotation.value() + " takes no " + view.getClass());
    }
}
