/*
 * Builds the binary headers placed in front of outgoing audio packets: a 22-byte PCM header
 * written into a caller-supplied array, and a new 20-byte MP3 header. Both copy leading bytes from
 * data, pack their fields big-endian and end with a 2-byte sum of all preceding header bytes. Each
 * method advances its own static counter, shared by every caller, and synchronization keeps
 * concurrent calls from writing the same count.
 */
package com.branevia.emergencybroadcastmobile.audio;

import com.branevia.emergencybroadcastmobile.utils.TypeUtil;

public final class StreamHeader {
    /**
     * PCM sequence number, starting at 1. The value written is the one before the increment, and
     * on reaching 60000 it resets to 0, so the sequence runs 59999, 0, 1 and 60000 itself is never
     * sent.
     */
    private static long number = 1;
    private static int index = 0;

    //填充22B头信息到message中
    public static synchronized byte[] getPCMHeader(byte[] message, byte[] data, int extra1, int extra2, int extra3) {
        if (number == 60000) {
            number = 0;
        }
        //先填充头6B
        message[0] = data[0];
        message[1] = data[1];
        message[2] = data[2];
        message[3] = data[3];
        message[4] = data[4];
        message[5] = data[5];
        //填充EXTRA1，2B
        String tempString = TypeUtil.numToHex16(extra1);
        message[6] = Integer.valueOf(tempString.substring(0,2),16).byteValue();
        message[7] = Integer.valueOf(tempString.substring(2,tempString.length()),16).byteValue();
        //填充EXTRA3，1B
        message[8] = (byte) extra3;
        //固定值0x15，1B
        message[9] = Integer.valueOf("15",16).byteValue();
        //包序号4B
        message[10] = (byte) (number >> 24 & 0xFF);
        message[11] = (byte) (number >> 16 & 0xFF);
        message[12] = (byte) (number >> 8 & 0xFF);
        message[13] = (byte) (number & 0xFF);
        //填充为0，4B
        message[14] = 0;
        message[15] = 0;
        message[16] = 0;
        message[17] = 0;

        //填充EXTRA2，2B
        tempString = TypeUtil.numToHex16(extra2);
        message[18] = Integer.valueOf(tempString.substring(0,2),16).byteValue();
        message[19] = Integer.valueOf(tempString.substring(2,tempString.length()),16).byteValue();
        //计算校验位2B,计算头20字节的累加和
        int temp;
        short authChar = 0;
        for (int i = 0; i < 20; i++) {
            // Reads each byte as unsigned, so 0xFF adds 255 rather than -1. The largest sum, 20 ×
            // 255 = 5100 (0x13EC), fits in 16 bits and gives check bytes 0x13, 0xEC.
            temp = message[i] >= 0 ? message[i] : (message[i] + 256);
            authChar += temp;
        }
        //填充校验位2B
        message[20] = (byte) ((authChar & 0xff00) >> 8);
        message[21] = (byte) (authChar & 0xff);
        number++;
        return message;
    }

    //生成20B的MP3数据头
    public static synchronized byte[] getMP3Header(byte[] data, int challen,int dealIndex,int messageSum,int index1) {
        byte[] message = new byte[20];
        // Caps the packet count at messageSum: with messageSum 3 and index starting at 0,
        // successive headers carry 0, 1, 2, 3, 3 and so on.
        if(index > messageSum){
            index = messageSum;
        }
        message[0] = data[0];
        message[1] = data[1];
        message[2] = data[2];
        message[3] = data[3];
        // Only the low 16 bits of challen and the low 8 bits of dealIndex are kept.
        message[4] = (byte) ((challen & 0xff00) >> 8);
        message[5] = (byte) (challen & 0xff);
        message[6] = (byte) dealIndex;
        message[7] = (byte) 0XFF;
        //当前包计数4B
        message[8] = (byte) ((index & 0xff000000) >> 24);
        message[9] = (byte) ((index & 0xff0000) >> 16);
        message[10] = (byte) ((index & 0xff00) >> 8);
        message[11] = (byte) (index & 0xff);
        //index1，4B
        message[12] = (byte) ((index1 & 0xff000000) >> 24);
        message[13] = (byte) ((index1 & 0xff0000) >> 16);
        message[14] = (byte) ((index1 & 0xff00) >> 8);
        message[15] = (byte) (index1 & 0xff);
        //messageSum，2B
        message[16] = (byte) ((messageSum & 0xff00) >> 8);
        message[17] = (byte) (messageSum & 0xff);
        //计算校验位2B,计算头18字节的累加和
        int temp = 0;
        short authChar = 0;
        for (int i = 0; i < 18; i++) {
            temp = message[i] >= 0 ? message[i] : (message[i] + 256);
            authChar += temp;
        }
        //填充校验位2B
        message[18] = (byte) ((authChar & 0xff00) >> 8);
        message[19] = (byte) (authChar & 0xff);
        index++;
        return message;
    }

    /**
     * The wrap check in getPCMHeader tests equality only, so a value set above 60000 keeps
     * counting upward.
     */
    public static void setNumber(long n){
        StreamHeader.number = n;
    }

    public static long getNumber(){
        return StreamHeader.number;
    }
}
