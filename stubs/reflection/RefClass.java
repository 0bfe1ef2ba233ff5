// Stand-in for the virtual-app engine's reflection mirror: load finds a (hidden) class by name and fills the mirror's static RefStaticMethod fields.
package reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class RefClass {
    public static Class<?> load(Class<?> mirror, String className) {
        Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
        for (Field field : mirror.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == RefStaticMethod.class) {
                try {
                    field.setAccessible(true);
                    field.set(null, new RefStaticMethod<>(type, field));
                } catch (ReflectiveOperationException ignored) {
                    // the method is missing on this platform: the field stays null
                }
            }
        }
        return type;
    }
}
