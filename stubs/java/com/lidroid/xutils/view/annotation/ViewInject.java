/*
 * Stand-in for xUtils 2 (not served): ViewUtils.inject finds the view with this id into the
 * field; see the README, "Stand-ins".
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /**
     * No parentId here, unlike xUtils.
     */
    int value();
}
