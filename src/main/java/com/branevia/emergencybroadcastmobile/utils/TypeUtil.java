/*
 * Byte and text conversion helpers: hex dumps, UTF-8 encoding and decoding between char and byte
 * arrays, array concatenation and fixed-width hex formatting, plus one helper that creates a
 * random task UUID and records it in the app's data cache.
 */
package com.branevia.emergencybroadcastmobile.utils;

import com.branevia.emergencybroadcastmobile.cache.AppDataCache;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.UUID;

public class TypeUtil {
    /**
     * 字节数组转16进制字符串
     *
     * @param b 需要转换的字节数组
     * @return
     */
    public static String byte2hex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length);
        String sTemp;
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF makes the byte unsigned, so -1 becomes "ff" rather than
            // "ffffffff"; single digits are zero-padded, e.g. {0x0A, 0xFF} gives "0a-ff".
            sTemp = Integer.toHexString(0xFF & b[i]);
            if (sTemp.length() == 1)
                sb.append("0").append(sTemp).append("-");
            else sb.append(sTemp).append("-");
        }
        sb = new StringBuffer(String.valueOf(sb));
        // Drops the trailing dash; the array must be non-empty, otherwise the start index here is
        // -1.
        sb.delete(sb.length() - 1, sb.length());
        return String.valueOf(sb);
    }


    /**
     * 把字符转为byte[]数组
     *
     * @param data
     * @return
     */
    public static byte[] getBytes(char[] data) {
        Charset cs = Charset.forName("UTF-8");
        CharBuffer cb = CharBuffer.allocate(data.length);
        cb.put(data);
        ((Buffer) cb).flip();
        ByteBuffer bb = cs.encode(cb);
        // The backing array can be longer than the encoded bytes, so only up to the limit is kept.
        return Arrays.copyOf(bb.array(), bb.limit());
    }

    /**
     * 把byte[]字节数组转为char[]数组
     *
     * @param bytes
     * @return
     */
    public static char[] getChars(byte[] bytes) {
        Charset cs = Charset.forName("UTF-8");
        ByteBuffer bb = ByteBuffer.allocate(bytes.length);
        bb.put(bytes);
        ((Buffer) bb).flip();
        // Malformed UTF-8 sequences are replaced with the replacement character rather than
        // throwing.
        CharBuffer cb = cs.decode(bb);
        return Arrays.copyOf(cb.array(), cb.limit());
    }

    /**
     * 字节数组和拼接
     *
     * @param firstArray  第一个数组
     * @param secondArray 第二个数组
     * @return 返回合成后的数组
     */
    public static byte[] concatBytes(byte[] firstArray, byte[] secondArray) {
        //目标数组
        byte[] targetArray = new byte[firstArray.length + secondArray.length];
        System.arraycopy(firstArray, 0, targetArray, 0, firstArray.length);
        // The second array lands right after the first, e.g. {1,2} and {3} give {1,2,3}.
        System.arraycopy(secondArray, 0, targetArray, firstArray.length, secondArray.length);
        return targetArray;
    }

    /**
     * 数字转为4位16进制字符串，例如 5120 得到 "1400"，320 得到 "0140"
     */
    public static String numToHex16(int num) {
        // Values above 0xFFFF give more than four digits, and negatives print as eight-digit two's
        // complement, e.g. -1 gives "ffffffff".
        return String.format("%04x", num);
    }

    public static String createTaskUUID() {
        String taskUUid = UUID.randomUUID().toString();
        // Each call stores a fresh random UUID under the key "taskUUid" before returning it.
        AppDataCache.getInstance().putString("taskUUid", taskUUid);
        return taskUUid;
    }
}
