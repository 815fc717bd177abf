package com.evnolia.basic.factory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 作用在类上的注解，运行时可通过反射读取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Presenter {
    /**
     * 只有名称设置为value的时候，使用时才可以省略"value ="
     *
     * @return 注解所指定的类型
     */
    Class<?> value();
}
