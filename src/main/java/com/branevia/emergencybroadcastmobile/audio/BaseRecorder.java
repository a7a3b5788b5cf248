/*
 * Abstract Observable base for the intercom and broadcast recorders. It estimates loudness from
 * 16-bit little-endian PCM and owns three platform audio effects attached to a recorder's audio
 * session: echo cancellation, gain control and noise suppression. Subclasses obtain a session id
 * with getSessionId, call the matching init method for each effect they want, and free them with
 * the release methods.
 */
package com.branevia.emergencybroadcastmobile.audio;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import com.branevia.emergencybroadcastmobile.utils.LogUtil;

import java.util.Observable;

/**
 * 描述：对话录音与广播录音的一些通用方法
 */
public abstract class BaseRecorder extends Observable {

    //音量
    public int mVolume;
    // 声学回声消除器（AEC）
    private AcousticEchoCanceler  mCanceler;
    // 自动增益控制(AGC),用于自动调整声音增益
    private AutomaticGainControl mControl;
    // 噪声抑制（NC）
    private NoiseSuppressor mSuppressor;

    /**
     * 计算音量
     * @param buffer 音频数据
     * @return 音量
     */
    protected double calculateVolume(byte[] buffer) {
        // Gives a decibel-like level: sample magnitudes are summed, divided by buffer.length and
        // then by 2, and mapped through 10*log10(1 + x). Example: bytes {0x10,0x00,0xF0,0xFF} give
        // samples 16 and 0xFFF0. The second is folded to 0xFFFF-0xFFF0 = 15, so the sum is 31,
        // then 31/4/2 = 3.875, and the result is about 6.88. The buffer length must be even, or
        // buffer[i+1] overruns. An empty buffer gives 0/0, so the result is NaN.
        double sum = 0;
        for (int i = 0; i < buffer.length; i += 2) {
            int v1 = buffer[i] & 0xFF;
            int v2 = buffer[i + 1] & 0xFF;
            int temp = v1 + (v2 << 8);// 小端
            if (temp >= 0x8000) {
                temp = 0xffff - temp;
            }
            sum += Math.abs(temp);
        }
        return 10 * Math.log10(1 + sum / buffer.length / 2);
    }

    /**
     * 检测手机是否支持 声学回声消除器（AEC）
     * @return 支持返回true，反之为false
     */
    public static boolean isDeviceSupport() {
        return AcousticEchoCanceler.isAvailable();
    }

    /**
     * The unclamped level held in mVolume. PCMRecorder also offers a clamped getVolume.
     */
    public abstract int getRealVolume();

    public int getSessionId(AudioRecord audioRecord) {
        return audioRecord.getAudioSessionId();
    }

    /**
     * Each effect is created only while its field is null. A later call with another sessionId
     * keeps the first instance until its release clears the field. AGC and NC below follow the
     * same rule.
     */
    public void initAEC(int sessionId) {
        if (AcousticEchoCanceler.isAvailable()) {
            if (mCanceler == null)
                mCanceler = AcousticEchoCanceler.create(sessionId);
            // create can return null even when the effect reports itself available, so that
            // failure is logged rather than thrown.
            if (mCanceler != null)
                mCanceler.setEnabled(true);
            else
                LogUtil.e("initAEC: ----->AcousticEchoCanceler create fail.");
        } else  {
            LogUtil.e("initAEC: ----->该手机不支持声学回声消除器（AEC）");
        }
    }

    public void initAGC(int sessionId) {
        if (AutomaticGainControl.isAvailable()) {
            if (mControl == null)
                mControl = AutomaticGainControl.create(sessionId);
            if (mControl != null)
                mControl.setEnabled(true);
            else
                LogUtil.e("initAGC: ----->AutomaticGainControl create fail.");
        } else  {
            LogUtil.e("initAGC: ----->该手机不支持自动增益控制（AGC）");
        }
    }

    public void initNC(int sessionId) {
        if (NoiseSuppressor.isAvailable()) {
            if (mSuppressor == null)
                mSuppressor = NoiseSuppressor.create(sessionId);
            if (mSuppressor != null)
                mSuppressor.setEnabled(true);
            else
                LogUtil.e("initNC: ----->NoiseSuppressor create fail.");
        } else  {
            LogUtil.e("initNC: ----->该手机不支持噪声抑制器（NC）");
        }
    }

    public void releaseAEC() {
        if (mCanceler != null) {
            mCanceler.setEnabled(false);
            mCanceler.release();
            // Clearing the field lets the next initAEC create a new instance for whatever session
            // id is then passed.
            mCanceler = null;
        }
    }

    public void releaseAGC() {
        if (mControl != null) {
            mControl.setEnabled(false);
            mControl.release();
            mControl = null;
        }
    }

    public void releaseNC() {
        if (mSuppressor != null) {
            mSuppressor.setEnabled(false);
            mSuppressor.release();
            mSuppressor = null;
        }
    }

}
