/*
 * Reads and writes fields by reflection, making each one accessible first so that private fields
 * work too.
 */
package com.ralmetor.plan.framework.dialog;

import java.lang.reflect.Field;

public class FieldHelper {

    public static Object getField(Class clazz, Object target, String fieldName) throws Exception {
        // getDeclaredField finds only fields declared on clazz itself, not inherited ones, so
        // callers pass the declaring class; a wrong name throws NoSuchFieldException.
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }

    public static Field getField(Class clazz, String fieldName) throws Exception{
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field;
    }

    public static void setField(Class clazz, Object target, String fieldName, Object value) throws Exception {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(target, value);
    }

}
