/*
 * Checks that TypeUtil's char-to-byte and byte-to-char conversions match UTF-8 exactly, with no
 * padding, for ASCII and multi-byte Chinese text.
 */
package com.branevia.emergencybroadcastmobile.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class TypeUtilTest {

    @Test
    public void charsAndBytesConvertToExactlyTheEncodedLength() {
        assertArrayEquals("0123456789".getBytes(StandardCharsets.UTF_8),
                TypeUtil.getBytes("0123456789".toCharArray()));
        assertArrayEquals("广播任务".toCharArray(),
                TypeUtil.getChars("广播任务".getBytes(StandardCharsets.UTF_8)));
    }
}
