/*
 * Turns a string into the MD5 digest of its UTF-8 bytes, written as lowercase hex.
 */
package com.branevia.emergencybroadcastmobile.channels.websocket;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5的工具类
 */
public class Md5Tool {

    /** 计算 MD5 摘要，返回小写十六进制字符串 */
    public static String getMD5(String value) {

        MessageDigest messageDigest;
        StringBuilder builder = new StringBuilder();

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // A null value throws NullPointerException here; it is not caught.
            messageDigest.update(value.getBytes("UTF-8"));
            byte[] bytes = messageDigest.digest();
            for (byte aByte : bytes) {
                // Masking keeps the byte in 0..255, so a byte of -1 becomes 255 and then "ff"
                // instead of a sign-extended value.
                int unsignedByte = aByte & 0xff;
                // One-digit values get a leading zero, so 10 becomes "0a" and the 16-byte digest
                // always gives 32 characters.
                if(Integer.toHexString(unsignedByte).length() == 1){
                    builder.append("0").append(Integer.toHexString(unsignedByte));
                } else {
                    builder.append(Integer.toHexString(unsignedByte));
                }
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e1) {
            // Either failure returns an empty string, not null.
            return "";

        } catch (UnsupportedEncodingException e) {
            return "";
        }

    }
}
