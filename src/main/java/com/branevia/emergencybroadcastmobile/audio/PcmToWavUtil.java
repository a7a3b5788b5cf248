/*
 * Wraps a raw PCM recording in a WAV file. The constructor maps mono to one channel and anything
 * else to two, and 8-bit to 8 and anything else to 16. pcmToWav then writes a 44-byte header sized
 * from the input file and streams the samples behind it.
 */
package com.branevia.emergencybroadcastmobile.audio;

import android.media.AudioFormat;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * PCM文件转为WAV文件：写入44字节的WAV头，再复制PCM数据
 */
public class PcmToWavUtil {

    private final int mSampleRate;
    private final int mChannels;
    private final int mBitsPerSample;
    private final int mBufferSize;

    public PcmToWavUtil(int sampleRate, int channelConfig, int audioFormat, int bufferSize) {
        mSampleRate = sampleRate;
        mChannels = channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
        mBitsPerSample = audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        mBufferSize = bufferSize;
    }

    public void pcmToWav(String inFilename, String outFilename) {
        try (FileInputStream in = new FileInputStream(inFilename);
             FileOutputStream out = new FileOutputStream(outFilename)) {
            // The size is read before copying, so the header's lengths describe exactly the bytes
            // that follow; an I/O error is only printed.
            int dataLength = (int) in.getChannel().size();
            out.write(getWavHeader(dataLength));
            byte[] data = new byte[mBufferSize];
            int length;
            while ((length = in.read(data)) != -1) {
                out.write(data, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // RIFF/WAVE 头，小端
    private byte[] getWavHeader(int dataLength) {
        // Bytes per frame, e.g. stereo 16-bit gives 2 * 16 / 8 = 4, so at 44100 Hz the byte rate
        // is 176400.
        int blockAlign = mChannels * mBitsPerSample / 8;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data,
        // e.g. 1036 for 1000 data bytes.
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) mChannels)
                .putInt(mSampleRate).putInt(mSampleRate * blockAlign)
                .putShort((short) blockAlign).putShort((short) mBitsPerSample);
        header.put("data".getBytes()).putInt(dataLength);
        return header.array();
    }
}
