/*
 * Checks that getPCMHeader writes an extra3 value of 10 as the header's byte at index 8.
 */
package com.branevia.emergencybroadcastmobile.audio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StreamHeaderTest {

    @Test
    public void extra3OfTenOrMoreIsWrittenAsThatByte() {
        byte[] header = StreamHeader.getPCMHeader(new byte[22], new byte[6], 5120, 320, 10);
        assertEquals(10, header[8]);
    }
}
