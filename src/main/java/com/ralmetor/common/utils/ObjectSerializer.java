/*
 * Turns a Serializable object into a string made only of letters, and back again. serialize uses
 * Java serialization and then encodeBytes, and deserialize reverses this with decodeBytes. Both
 * catch errors and only print them, so a failure shows up as "" or null.
 */
package com.ralmetor.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {
    // 序列化
    public static String serialize(Serializable object) {

        String serStr = "";
        try {
            if (object == null) {
                // A null object gives "", and deserialize maps "" back to null.
                return serStr;
            }
            ByteArrayOutputStream byteArr = new ByteArrayOutputStream();
            ObjectOutputStream outputStream = new ObjectOutputStream(byteArr);
            outputStream.writeObject(object);
            outputStream.close();
            serStr = encodeBytes(byteArr.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serStr;
    }

    // 反序列化
    public static Object deserialize(String object) {
        if (object == null || object.length() == 0) {
            return null;
        }
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decodeBytes(object));
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            return objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    // 将字节数组编码为字符串（每个字节拆成两个 'a'-'p' 字符）
    public static String encodeBytes(byte[] source) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < source.length; i++) {
            // Each byte becomes two letters in 'a'..'p', high nibble first, then low. The & 0xF
            // removes sign bits that >> copies in for negative bytes. For example, 0x3C gives "dm"
            // and -1 gives "pp".
            strBuf.append((char) (((source[i] >> 4) & 0xF) + 'a'));
            strBuf.append((char) ((source[i] & 0xF) + 'a'));
        }
        return strBuf.toString();
    }

    // 将 encodeBytes 生成的字符串解码为字节数组
    public static byte[] decodeBytes(String obj) {
        byte[] bytes = new byte[obj.length() / 2];
        for (int i = 0; i < obj.length(); i += 2) {
            // Expects an even-length string from encodeBytes. The cast wraps the value back into
            // byte range: "pp" gives (byte)240 = -16, plus 15 = -1.
            bytes[i / 2] = (byte) ((((obj.charAt(i)) - 'a') << 4));
            bytes[i / 2] += ((obj.charAt(i + 1)) - 'a');
        }
        return bytes;
    }
}
