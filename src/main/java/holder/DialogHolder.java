/*
 * Caches a dialog's child views by id: the first findView for an id searches the root view and
 * stores the result, and later calls answer the stored view. getView is the same lookup typed as
 * plain View.
 */
package holder;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;

/**
 * Looks up a dialog's views by id once and keeps them.
 */
public class DialogHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View root;

    private DialogHolder(View root) {
        this.root = root;
    }

    public static DialogHolder create(View root) {
        return new DialogHolder(root);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            // An id the root lacks stores null, which get cannot tell from absent, so that id is
            // searched again on every call.
            view = root.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getView(@IdRes int id) {
        return findView(id);
    }
}
