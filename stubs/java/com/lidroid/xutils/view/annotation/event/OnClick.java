/*
 * Stand-in for xUtils 2 (not served): ViewUtils.inject makes a click on each of these views call
 * the annotated method; see the README, "Stand-ins".
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
