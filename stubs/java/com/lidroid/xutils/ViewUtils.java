/*
 * Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils, not served by any registry): real field injection.
 * Every @ViewInject field declared by the concrete class (getDeclaredFields, no superclasses) gets the view with
 * that id: an activity's views are searched in its window's decor view, a fragment's (or any handler's) in the
 * view it passes. A missing id leaves the field null; a view of the wrong type is not set, only logged.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        for (Field field : handler.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View parent = inject.parentId() == 0 ? root : root.findViewById(inject.parentId());
            View view = parent == null ? null : parent.findViewById(inject.value());
            if (view == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(handler, view);
            } catch (Exception e) {
                Log.e("ViewUtils", "cannot inject " + field.getName() + " with " + view.getClass().getName(), e);
            }
        }
    }
}
