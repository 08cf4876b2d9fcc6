/*
 * Copies a bean into a Parcel and back by reflection. Values are written one after another with no
 * field names, so the reader relies on getting fields in the writer's order. Both sides call
 * fields() to get that order.
 */
package hoo.android.hooutil.utils;

import android.os.Parcel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 用反射读写 bean 的字段，省去每个 bean 手写 Parcelable。
 * 写入和读出按同一顺序遍历本类及父类的非 static、非 transient 字段，每个字段用 Parcel.writeValue/readValue，
 * 所以字段类型须为 Parcel 支持的类型（String、基本类型、Parcelable、List、数组等）。
 */
public class QuickSetParcelableUtil {

    public static void write(Parcel dest, Object bean) {
        try {
            for (Field field : fields(bean.getClass())) {
                dest.writeValue(field.get(bean));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> T read(Parcel in, Class<T> cls) {
        try {
            // The bean class needs a no-argument constructor; setAccessible lets a private one be
            // used. Any reflection failure is rethrown as IllegalStateException.
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Field field : fields(cls)) {
                // The bean's class loader is passed so that Parcelable values of app classes can
                // be recreated. Boxed values such as Integer unbox into primitive fields.
                field.set(bean, in.readValue(cls.getClassLoader()));
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        // The walk goes from the class up to Object, not including Object, with subclass fields
        // first.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Synthetic fields, such as an inner class's link to its outer instance, are left
                // out.
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }
}
