package dev.melvalor.client.mixin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Runs a mixin's handler, and sets or reads its shadowed fields, on an anonymous subclass of the mixin. */
final class Mixins {
    private Mixins() {}

    static Object invoke(Object mixin, String name, Object... args) throws Exception {
        for (Method m : mixin.getClass().getSuperclass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(mixin, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    static void set(Object mixin, String name, Object value) throws Exception {
        field(mixin, name).set(mixin, value);
    }

    static Object get(Object mixin, String name) throws Exception {
        return field(mixin, name).get(mixin);
    }

    private static Field field(Object mixin, String name) throws Exception {
        Field f = mixin.getClass().getSuperclass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
