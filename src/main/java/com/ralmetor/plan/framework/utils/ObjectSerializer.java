/*
 * Converts a Serializable object to a string and back. Java serialization writes the object to a
 * byte array, and each byte becomes two letters from a to p, one for each four-bit half.
 * deserialize reverses both steps. Errors in either direction are printed and swallowed, so
 * serialize returns an empty string and deserialize returns null.
 */
package com.ralmetor.plan.framework.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 实现对象和String互相转换,只是在某些情况下将数据序列化，保存缓存文件
 */
public class ObjectSerializer {


    /**
     * 将对象转换成字符串
     *
     * @param object who must implements Serializable
     * @return serialize string
     */
    public static String serialize(Serializable object) {
        String result = "";

        // A null object gives the empty string, the same result as a failed write.
        if (object == null)
            return result;

        try {
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();

            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                    arrayOutputStream);
            objectOutputStream.writeObject(object);

            // Closing flushes the object stream into the byte array before toByteArray reads it.
            objectOutputStream.close();
            result = encodeBytes(arrayOutputStream.toByteArray());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 将字符串转换成对象
     *
     * @param str serialize string
     * @return Object
     */
    public static Object deserialize(String str) {
        if (str == null || str.length() == 0)
            return null;

        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                    decodeBytes(str));
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    byteArrayInputStream);

            return objectInputStream.readObject();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encode字节转换成字符
     *
     * @param bytes byte[]
     * @return string
     */
    public static String encodeBytes(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            // Example: byte 0x3C gives 'd' (3) then 'm' (12). Byte -1 gives 'p','p', because the
            // 0xF mask drops the sign bits the shift brings in.
            stringBuffer.append((char) (((bytes[i] >> 4) & 0xF) + 'a'));
            stringBuffer.append((char) (((bytes[i]) & 0xF) + 'a'));
        }

        return stringBuffer.toString();
    }

    /**
     * Decode字符串转换成字节
     *
     * @param str seria String
     * @return byte[]
     */
    public static byte[] decodeBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        // Expects encodeBytes output, with an even number of characters from a to p. Example: "pp"
        // first stores 15<<4 = 240 as byte -16, then adding 15 gives -1.
        for (int i = 0; i < str.length(); i += 2) {
            char c = str.charAt(i);
            bytes[i / 2] = (byte) ((c - 'a') << 4);
            c = str.charAt(i + 1);
            bytes[i / 2] += (c - 'a');
        }
        return bytes;
    }
}
