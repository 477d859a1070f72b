/*
 * Static helpers that read or write a field through reflection, looking it up on exactly the class
 * passed in.
 */
package com.ralmetor.common.dialog;

import java.lang.reflect.Field;

/***
 *  利用反射机制，来拿到某一类以某一个身份取拿到一个对象的某一个成员变量
 */
public class FieldHelper {

    public static Object getField(Class currentClass, Object currentSelf, String fieldName) throws Exception {
        /*获取到当前类的指定成员变量*/
        Field field = currentClass.getDeclaredField(fieldName);
        // getDeclaredField searches only the given class and not its superclasses, so callers must
        // pass the declaring class or a NoSuchFieldException is thrown; setAccessible opens
        // private fields.
        field.setAccessible(true);
        return field.get(currentSelf);
    }

    public static Field getField(Class currentClass, String fieldName) throws Exception {
        /*获取到当前类的指定成员变量*/
        Field field = currentClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field;
    }

    public static void setField(Class currentClass, Object currentSelf, String fieldName, Object value) throws Exception {
        /*获取到当前类的指定成员变量*/
        Field field = currentClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(currentSelf, value);
    }
}
