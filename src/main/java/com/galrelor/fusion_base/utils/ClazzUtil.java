/*
 * Reflection helpers that build objects by class name and read, write or call members whatever
 * their access modifiers. Field lookups go through findField and method calls through invoke; both
 * walk from the given class up its superclasses and turn off access checks on the member they
 * find. Most failures become a null result instead of an exception, and only
 * newInstanceOfException lets them propagate.
 */
package com.galrelor.fusion_base.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具类：按类名创建实例，读写字段，调用方法
 */
public class ClazzUtil {

    public static Object newInstance(String className) {
        // Prefers a holder-style singleton: for a.B it reads the static INSTANCE field of the
        // nested class a.B$Holder, and builds a new object only when that read gives null.
        Object object = getStaticFieldObject(className + "$Holder", "INSTANCE");
        if (object != null) {
            return object;
        }
        try {
            return newInstanceOfException(className);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object newInstanceOfException(String className) throws Exception {
        // Only a no-argument constructor is accepted, and setAccessible lets a private one be
        // used.
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    public static Object getStaticFieldObject(String className, String fieldName) {
        try {
            return getStaticFieldObject(Class.forName(className), fieldName);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object getStaticFieldObject(Class<?> clazz, String fieldName) {
        try {
            // get(null) works only for static fields; an instance field throws here and yields
            // null.
            return findField(clazz, fieldName).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object getFieldObject(String className, String fieldName) {
        return getStaticFieldObject(className, fieldName);
    }

    public static Object getFieldObject(Object target, String fieldName) {
        try {
            return findField(target.getClass(), fieldName).get(target);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setField(Object target, String fieldName, Object value) {
        try {
            findField(target.getClass(), fieldName).set(target, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object invoke(Object target, String methodName, Class<?> paramType, Object arg) {
        if (target == null) {
            return null;
        }
        // getDeclaredMethod matches paramType exactly, so a method declared with a supertype of
        // paramType is not found. A void method also returns null, so null does not prove that the
        // call failed.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, paramType);
                method.setAccessible(true);
                return method.invoke(target, arg);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                // Any other failure, including an exception thrown by the called method, ends the
                // search with null.
                return null;
            }
        }
        return null;
    }

    private static Field findField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached once the walk passes Object, whose superclass is null, without a match.
        throw new NoSuchFieldException(fieldName);
    }
}
