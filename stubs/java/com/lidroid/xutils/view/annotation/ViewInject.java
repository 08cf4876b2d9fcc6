/*
 * Stand-in for xUtils 2's @ViewInject (com.lidroid.xutils, not served by any registry): marks a view field to be
 * filled by ViewUtils.inject with the view of id value(), looked up inside the view parentId() when that is set.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

    int value();

    int parentId() default 0;
}
