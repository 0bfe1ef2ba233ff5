// Stand-in for the virtual-app engine's reflection mirror: a static method of a hidden class, named by the mirror field, with the parameter types of its @MethodParams.
package reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import mirror.MethodParams;

public final class RefStaticMethod<T> {
    private final Method method;

    RefStaticMethod(Class<?> type, Field field) throws NoSuchMethodException {
        MethodParams params = field.getAnnotation(MethodParams.class);
        method = type.getDeclaredMethod(field.getName(), params == null ? new Class<?>[0] : params.value());
        method.setAccessible(true);
    }

    @SuppressWarnings("unchecked")
    public T call(Object... args) {
        try {
            return (T) method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
