/*
 * Static helpers wrap Java reflection to find methods, read and write fields, call methods and
 * build objects. Lookups by name go through getDeclared*, so they see only members declared on the
 * runtime class (or on the Class passed in), not inherited ones. Two error styles coexist: the
 * name-based helpers print the stack trace and return null, while the Field and Constructor
 * helpers throw unchecked exceptions. makeAccessible and makeFieldAccessible use isPublicMember to
 * decide when setAccessible is needed; getConstructor feeds newInstance.
 */
package cn.torvorio.library_utils.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 反射工具类
 */
public class ReflectionUtils {
    /**
     * 反射调用方法
     */
    public static Object invokeDeclaredMethod(Object targetObj, String methodName, Class[] argsType, Object[] args) {
        try {
            // Only the runtime class's own methods are searched, so an inherited method fails here
            // and the result is null, the same as a method that returns null or is void.
            Method method = targetObj.getClass().getDeclaredMethod(methodName, argsType);
            method.setAccessible(true);
            return method.invoke(targetObj, args);
        } catch (Exception e) {
            // Any failure is printed and swallowed, including an exception thrown by the called
            // method, which arrives wrapped in InvocationTargetException.
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Looks up the no-argument constructor, declared first, then public; a null class gives null
     * and a class without one throws IllegalStateException.
     */
    public static <T> Constructor<T> getConstructor(Class<T> clazz) {
        Constructor result = null;
        if (clazz != null) {
            try {
                Constructor<T> declaredConstructor = clazz.getDeclaredConstructor();
                // Only non-public constructors, or those of non-public classes, get setAccessible.
                makeAccessible(declaredConstructor);
                result = declaredConstructor;
            } catch (NoSuchMethodException e) {
                try {
                    Constructor<T> constructor = clazz.getConstructor();
                    makeAccessible(constructor);
                    result = constructor;
                } catch (NoSuchMethodException noSuchMethodException) {
                    throw new IllegalStateException(noSuchMethodException);
                }
            }
        }
        return result;
    }

    public static Object getFieldValue(Field field, Object object) {
        makeFieldAccessible(field);
        // For a static field the instance is ignored, which is what lets getStaticFieldValue pass
        // null.
        if (Modifier.isStatic(field.getModifiers())) {
            object = null;
        }
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            // Access failures become unchecked, unlike the null-returning helpers.
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * 根据方法名和返回值类型获取方法
     */
    public static Method findMethodByReturnType(Object targetObj, String methodName, Class<?> returnType, Class<?>... args) {
        // Name, return type and each parameter type must match by identity, with no subtype
        // matching; the first match is returned, otherwise null. For example, with int.class a
        // declared int size() matches but Integer size() does not. The result is not made
        // accessible.
        Method method = null;
        for (Method m : targetObj.getClass().getDeclaredMethods()) {
            if (m.getName().equals(methodName) && m.getReturnType() == returnType) {
                Class<?>[] parameterTypes = m.getParameterTypes();
                boolean matches = true;
                // Methods with a different parameter count are skipped without comparing types.
                if (args.length == parameterTypes.length) {
                    for (int i = 0; i < args.length; i++) {
                        if (parameterTypes[i] != args[i]) {
                            matches = false;
                            break;
                        }
                    }
                    if (matches) {
                        method = m;
                        break;
                    }
                }
            }
        }
        return method;
    }
    /**
     * 根据方法名和返回值类型获取方法
     */
    public static Method findMethodByReturnTypeName(Object targetObj, String methodName, String returnTypeName, Class<?>... args) {
        // Same as findMethodByReturnType but compares the return type by Class.getName(), such as
        // "int", "java.lang.String" or "[I" for int[].
        Method method = null;
        for (Method m : targetObj.getClass().getDeclaredMethods()) {
            if (m.getName().equals(methodName) && m.getReturnType().getName().equals(returnTypeName)) {
                Class<?>[] parameterTypes = m.getParameterTypes();
                boolean matches = true;
                if (args.length == parameterTypes.length) {
                    for (int i = 0; i < args.length; i++) {
                        if (parameterTypes[i] != args[i]) {
                            matches = false;
                            break;
                        }
                    }
                    if (matches) {
                        method = m;
                        break;
                    }
                }
            }
        }
        return method;
    }

    /**
     * 根据方法名和返回值类型获取方法
     */
    public static Method findMethodByParamNames(Object targetObj, String methodName, String returnTypeName, String... paramTypeNames) {
        // Both return and parameter types are compared as Class.getName() strings, for example
        // paramTypeNames "java.lang.String", "int" for a method taking (String, int).
        Method method = null;
        for (Method m : targetObj.getClass().getDeclaredMethods()) {
            if (m.getName().equals(methodName) && m.getReturnType().getName().equals(returnTypeName)) {
                Class[] parameterTypes = m.getParameterTypes();
                boolean matches = true;
                if (paramTypeNames.length == parameterTypes.length) {
                    for (int i = 0; i < paramTypeNames.length; i++) {
                        if (!parameterTypes[i].getName().equals(paramTypeNames[i])) {
                            matches = false;
                            break;
                        }
                    }
                    if (matches) {
                        method = m;
                        break;
                    }
                }
            }
        }
        return method;
    }

    public static Object getDeclaredFieldValue(Class<?> clazz, Object targetObj, String fieldName) {
        try {
            // Searches the given class rather than the object's class, so passing a superclass
            // reaches its fields; targetObj may be null for a static field.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(targetObj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getFieldValueByType(Object target, String fieldName, Class<?> type) {
        // A null type throws NullPointerException here rather than returning null.
        return getFieldValueByTypeName(target, fieldName, type.getName());
    }

    public static Object getFieldValueByTypeName(Object target, String fieldName, String typeClassName) {
        // A class declares at most one field per name, so the type check only filters: a name
        // match with the wrong type still ends with null.
        for (Field field : target.getClass().getDeclaredFields()) {
            if (field.getName().equals(fieldName) && field.getType().getName().equals(typeClassName)) {
                field.setAccessible(true);
                try {
                    return field.get(target);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    public static Object getStaticFieldValue(Field field) {
        // getFieldValue discards the instance for static fields, so null is passed.
        return getFieldValue(field, null);
    }

    /**
     * 根据方法名和返回值类型获取方法
     */
    public static Method findMethodInClass(Class<?> targetClass, String methodName, Class<?> returnType, Class<?>... args) {
        // Same matching as findMethodByReturnType, but on a given Class, so no instance is needed
        // and a superclass can be searched.
        Method method = null;
        for (Method m : targetClass.getDeclaredMethods()) {
            if (m.getName().equals(methodName) && m.getReturnType() == returnType) {
                Class<?>[] parameterTypes = m.getParameterTypes();
                boolean matches = true;
                if (args.length == parameterTypes.length) {
                    for (int i = 0; i < args.length; i++) {
                        if (parameterTypes[i] != args[i]) {
                            matches = false;
                            break;
                        }
                    }
                    if (matches) {
                        method = m;
                        break;
                    }
                }
            }
        }
        return method;
    }

    /**
     * Null is returned both on failure and when the field holds null; callers cannot tell them
     * apart.
     */
    public static Object getFieldValueByName(Object target, String fieldName) {
        Object value = null;
        try {
            Field declaredField = target.getClass().getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            value = declaredField.get(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static <T> T newInstance(Class<T> clazz) {
        if (clazz != null) {
            // Throws IllegalStateException when no no-argument constructor exists.
            Constructor<T> constructor = getConstructor(clazz);
            try {

                return constructor.newInstance();
            } catch (LinkageError | InstantiationException e) {
                throw new IllegalArgumentException(e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // The constructor itself threw: pass on its own exception.
                Throwable cause = e.getCause();
                // Runtime exceptions pass through unchanged; checked ones and errors are wrapped
                // in RuntimeException.
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            }
        }
        return null;
    }

    /**
     * A null method gives null; the method is not made accessible here, so a private one found by
     * findMethod* fails with IllegalAccessException, printed, and null is returned.
     */
    public static Object invokeMethod(Method method, Object targetObj, Object... args) {
        if (method == null) {
            return null;
        } else {
            try {
                return method.invoke(targetObj, args);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * 以null为目标对象调用方法
     */
    public static Object invokeStaticMethod(Method method, Object... args) {
        if (method == null) {
            return null;
        } else {
            // Passing null as target only works for static methods; an instance method throws
            // NullPointerException, which invokeMethod prints and turns into null.
            return invokeMethod(method, null, args);
        }
    }

    public static <T extends AccessibleObject & Member> boolean isPublicMember(T member) {
        if (member != null) {
            // Both the member and its declaring class must be public; a public method of a
            // package-private class counts as non-public.
            if (Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查调用的堆栈
     */
    public static boolean isCalledFromClass(String classSimpleName) {
        // The trace also holds Thread and ReflectionUtils frames, and contains matches substrings
        // of fully qualified names, so a short name like "Utils" returns true.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            if (stackTraceElement.getClassName().contains(classSimpleName)) {
                return true;
            }
        }
        return false;
    }

    public static <T extends AccessibleObject & Member> void makeAccessible(T member) {
        // Skips setAccessible for public members and those already accessible.
        if (!isPublicMember(member) && !member.isAccessible()) {
            member.setAccessible(true);
        }
    }

    public static void makeFieldAccessible(Field field) {
        // Final fields are opened even when public, because Field.set on a final instance field
        // needs accessibility turned on.
        if (field != null && (!isPublicMember(field) || Modifier.isFinal(field.getModifiers())) && !field.isAccessible()) {
            field.setAccessible(true);
        }
    }

    public static void setFieldValue(Field field, Object object, Object value) {
        makeFieldAccessible(field);
        // As in getFieldValue, the instance is dropped for static fields.
        if (Modifier.isStatic(field.getModifiers())) {
            object = null;
        }
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    public static void setStaticFieldValue(Field field, Object value) {
        // Relies on setFieldValue dropping the instance; an instance field here throws
        // NullPointerException from Field.set.
        setFieldValue(field, null, value);
    }

    public static void setFieldValueByName(Object target, String fieldName, Object value) {
        try {
            // Only fields declared on the runtime class are found; failures, including a wrong
            // value type, are printed and not thrown.
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
