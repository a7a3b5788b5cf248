/*
 * Captures 16 kHz mono 16-bit microphone audio and streams it to the host over UDP in 342-byte
 * packets. Each packet is a 22-byte header from StreamHeader plus 320 bytes of PCM. It can also
 * play back PCM packets received from the host at the same time. The constructor requests audio
 * focus and builds the AudioRecord. startAudio launches the sending PcmRunnable thread and,
 * optionally, a receive thread. Both threads poll the same volatile stop and pause flags inside
 * PcmRunnable. The AudioRecord is shared under a lock on this recorder, so reading and releasing
 * never overlap. resolveStopRecord ends both loops and frees the recorder, the track and the
 * focus; an instance is not restarted after that.
 */
package com.branevia.emergencybroadcastmobile.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.channels.BroadcastRoomBroadcastControl;
import com.branevia.emergencybroadcastmobile.channels.TerminalDetailBroadcastControl;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketRequest;
import com.branevia.emergencybroadcastmobile.utils.NetWorkUtil;

import java.net.InetAddress;

public class PCMRecorder extends BaseRecorder {
    /**
     * Message.what codes posted to errorHandler. ERROR_PRMISSION_TYPE is posted when
     * startRecording throws, ERROR_SEND_TYPE when a read returns 0 or another non-positive code,
     * and ERROR_OTHER_TYPE for ERROR_INVALID_OPERATION or ERROR_BAD_VALUE.
     */
    public static  final int ERROR_PRMISSION_TYPE = 22;
    public static  final int ERROR_SEND_TYPE = 23;
    public static final int ERROR_OTHER_TYPE = 24;
    /**
     * Upper bound that getVolume applies to mVolume; getRealVolume returns the value unclamped.
     */
    private final static int MAX_VOLUME = 2000;
    private static final int DEFAULT_SAMPLING_RATE = 16000;
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;//单声道
    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;

    private int mBufferSize;//AudioRecord的缓冲区大小
    private AudioRecord mAudioRecord = null;
    private AudioTrack mAudioTrack = null;
    private byte[] mPCMBuffer;// 用于保存从AudioRecord流中读取的音频数据
    private String fileNamePath;
    private String hostIp;
    private byte[] localMacByte;// 本机mac地址转byte
    private PcmRunnable pcmRunnable;
    private AudioFocusRequest focusRequest;// 音频焦点对象

    private Handler errorHandler;

    /**
     * Ensures errorHandler receives at most one read error message per recorder, whichever error
     * comes first.
     */
    private boolean mSendError;
    private int chunksPerRead;
    /**
     * One outgoing packet, reused for every send: bytes 0–21 hold the header and bytes 22–341 hold
     * one 320-byte PCM chunk.
     */
    private byte[] sendData = new byte[342];

    private Context context;

    private AudioManager mAudioManager;

    /**
     * -1 means no session was chosen, so receiveAudio lets the AudioTrack get its own session.
     */
    private int audioSessionId = -1;


    public PCMRecorder(Context context, String ip, Handler handler) {
        this.context = context;
        this.hostIp = ip;
        this.errorHandler = handler;

        // initAudioManager must run first, because requestFocus uses mAudioManager.
        initAudioManager(context);
        initAudioRecorder();
    }

    private void initAudioRecorder() {
        mBufferSize = AudioRecord.getMinBufferSize(DEFAULT_SAMPLING_RATE, DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT) ;//计算最小缓冲区
        // Rounds up to a whole number of 320-byte chunks (160 samples, which is 10 ms at 16 kHz),
        // and always adds one chunk. A minimum of 1280 becomes (4+1)*320 = 1600, so chunksPerRead
        // is 5.
        mBufferSize = (mBufferSize / 320 + 1) * 320;// 确保缓冲区大小为320的倍数
        chunksPerRead = mBufferSize / 320;
        // The cached local MAC string is converted once; these bytes go into every packet header.
        localMacByte =  NetWorkUtil.getLocalMacByte(AppDataCache.getInstance().getString("localMac"));

        // 创建AudioRecorder对象
        mAudioRecord =  new AudioRecord(DEFAULT_AUDIO_SOURCE, DEFAULT_SAMPLING_RATE, DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT, mBufferSize);
        mPCMBuffer = new byte[mBufferSize];
        pcmRunnable = new PcmRunnable();
    }

    private void initAudioManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        requestFocus();
    }

    /** 开始发送音频数据
     * @param receive 是否边发送，边接收 */
    public void startAudio(boolean receive) {
        // Restarts the header sequence at 1 and clears both flags before any thread starts. If
        // startRecording throws, the permission error is posted but the send thread is still
        // started. This must not be called after resolveStopRecord, which nulls pcmRunnable;
        // PCMRecorderHelper builds a new recorder instead.
        StreamHeader.setNumber(1);
        pcmRunnable.setMStop(false);
        pcmRunnable.setMPause(false);
        try{
            mAudioRecord.startRecording();// 开始录制
        }catch (Exception e){
            errorHandler.sendEmptyMessage(ERROR_PRMISSION_TYPE);
        }
        if (receive) receiveAudio();
        new Thread(pcmRunnable).start();
    }

    private void makePCMFileToWAVFile(){
        new Thread(() -> {
            PcmToWavUtil mPcmToWavUtil = new PcmToWavUtil(DEFAULT_SAMPLING_RATE, DEFAULT_CHANNEL_CONFIG,
                    DEFAULT_AUDIO_FORMAT, mBufferSize);
            mPcmToWavUtil.pcmToWav(fileNamePath, fileNamePath.replace(".pcm",".wav"));
            Log.i("AudioRecorder", "录音完成！");
        }).start();
    }

    // 播放接收数据
    private void receiveAudio() {
        if(audioSessionId == -1){
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, DEFAULT_SAMPLING_RATE, AudioFormat.CHANNEL_OUT_MONO,  //输出通道单通道
                    DEFAULT_AUDIO_FORMAT, 320, AudioTrack.MODE_STREAM);
        }else{
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, DEFAULT_SAMPLING_RATE, AudioFormat.CHANNEL_OUT_MONO,  //输出通道单通道
                    DEFAULT_AUDIO_FORMAT, 320, AudioTrack.MODE_STREAM,audioSessionId);
        }

        byte[] bytes = new byte[320];
        mAudioTrack.play();
        new Thread(()->{
            try {
                // Uses the same flags as the send thread, so setPause and seStop control both
                // directions together.
                while(!pcmRunnable.isMStop()) {
                    if(pcmRunnable.isMPause()) continue;
                    byte[] buffer = UdpPCMMessageUtil.getInstance().receivePCMDataFormService(5120);
                    // Received packets carry the same 22-byte header, so bytes 22–341 are copied
                    // out as one chunk. A chunk whose first byte is 0 or -1 is not played.
                    System.arraycopy(buffer, 22, bytes, 0, 320);
                    if(bytes[0] != -1 && bytes[0] != 0) mAudioTrack.write(bytes, 0, bytes.length);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }).start();
    }

    /** true代表 暂停对话操作  false代表继续对话*/
    public void setPause(boolean pause){
        pcmRunnable.setMPause(pause);
    }

    /** true代表 对话操作被停止  false代表继续对话*/
    public void seStop(boolean stop){
        pcmRunnable.setMStop(stop);
    }

    /** 结束语音 */
    public void resolveStopRecord() {
        Log.e("PCMRecord","resolveStopRecord———");
        try{
            if (pcmRunnable!=null) {
                // Setting stop lets both the send loop and the receive loop exit at their next
                // check.
                pcmRunnable.setMStop(true);
                pcmRunnable.setMPause(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        recyleAudio();
    }

    /** 回收资源 */
    private void recyleAudio(){
        try {
            // Focus is abandoned first. The AudioRecord is then released under the same lock the
            // send thread reads with, so the release never runs during a read and the thread's own
            // cleanup finds null.
            releaseAudioFocus();
            synchronized (this) {
                if (mAudioRecord != null) {
                    mAudioRecord.stop();
                    mAudioRecord.release();//释放资源
                    mAudioRecord = null;
                }
            }
            if (mAudioTrack != null) {
                mAudioTrack.stop();
                mAudioTrack.release();
                mAudioTrack = null;
            }
            if (pcmRunnable != null) {
                // Dropping the runnable means this recorder cannot be started again.
                pcmRunnable = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getRealVolume() {
        return mVolume;
    }

    public int getVolume() {
        // Clamps to MAX_VOLUME: a value of 2500 becomes 2000, while 1500 stays 1500.
        if (mVolume >= MAX_VOLUME) {
            return MAX_VOLUME;
        }
        return mVolume;

    }

    /** 是否暂停、停止 */
    private class PcmRunnable implements Runnable {
        private volatile boolean mPause;
        private volatile boolean mStop;

        private boolean isMPause() {
            return mPause;
        }

        private void setMPause(boolean mPause) {
            this.mPause = mPause;
        }

        private boolean isMStop() {
            return mStop;
        }

        private void setMStop(boolean mStop) {
            this.mStop = mStop;
        }

        @Override
        public void run() {
            try {
                // hostIp is expected as host:port, and only the part before the last colon is
                // resolved. Without a colon, substring(0, -1) throws; the exception is caught and
                // no audio is sent.
                InetAddress hostAddress = InetAddress.getByName(hostIp.substring(0, hostIp.lastIndexOf(":")));
                byte[] temp_head = new byte[22];//语音数据包的头部(22字节)
                while (!mStop) {
                    if(mPause) continue;
                    int read;
                    synchronized (PCMRecorder.this) {
                        // A null recorder means recyleAudio has already released it, so the loop
                        // ends.
                        if (mAudioRecord == null) break;
                        read = mAudioRecord.read(mPCMBuffer, 0, mBufferSize);// 读取音频（字节流）
                    }
                    // 当Buffer中数据量大小为负数时，说明录音出现异常。
                    if (read == AudioRecord.ERROR_INVALID_OPERATION
                            || read == AudioRecord.ERROR_BAD_VALUE) {
                        // These two codes are reported as ERROR_OTHER_TYPE, at most once, and the
                        // loop keeps reading.
                        if(errorHandler!=null && !mSendError){
                            mSendError = true;
                            errorHandler.sendEmptyMessage(ERROR_OTHER_TYPE);
                        }
                        continue;
                    }
                    if (read > 0) {

                        // 按320字节分包发送
                        for (int i = 0; i < chunksPerRead; i++){
                            System.arraycopy(mPCMBuffer, 320*i, sendData, 22, 320);
                            byte[] heard = StreamHeader.getPCMHeader(temp_head, localMacByte, 5120, 320, 4);
                            System.arraycopy(heard, 0, sendData, 0, 22);// 添加22字节包头
                            UdpPCMMessageUtil.getInstance().sendPCMDataToService(hostAddress, 51340, sendData, 5120, false);// 发送PCM到51340端口
                        }
                    } else {
                        // A read of 0, or any other negative code, lands here and is reported once
                        // as ERROR_SEND_TYPE; the loop carries on.
                        if(errorHandler!=null && !mSendError){
                            mSendError = true;
                            errorHandler.sendEmptyMessage(ERROR_SEND_TYPE);
                        }

                    }
                }

                // After the loop ends, this thread stops and releases the recorder itself, unless
                // recyleAudio already has; the lock keeps the two and the read apart.
                synchronized (PCMRecorder.this) {
                    if (mAudioRecord != null) {
                        mAudioRecord.stop();
                        mAudioRecord.release();//释放资源
                        mAudioRecord = null;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * 请求音频焦点
     */
    public void requestFocus(){
        //为了保证Android8.0以上的版本正常工作
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Android 8.0 (API 26) and later need an AudioFocusRequest. It is kept in focusRequest
            // so that releaseAudioFocus can abandon the same object. Older versions register the
            // listener directly.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(mAudioFocusChangeListener)
                    .build();
            mAudioManager.requestAudioFocus(focusRequest);
        }else{
            mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void releaseAudioFocus(){
        // Mirrors requestFocus: the request object is used on API 26 and later, and the listener
        // before that.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mAudioManager.abandonAudioFocusRequest(focusRequest);
        }else {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }

    /**
     * Instance field initializers run before the constructor body, so this listener already exists
     * when the constructor calls requestFocus.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = (focusChange) -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // 已获得audio focus
                Log.e("PCMRecordAudioFocus","AUDIOFOCUS_GAIN");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // 永久失去audio focus，停止当前任务
                try{
                    // Both permanent and transient loss stop the current task through the
                    // WebSocket request. A single-terminal task is stopped in preference to a room
                    // task, and at most one task is stopped.
                    String singleCallTaskID = TerminalDetailBroadcastControl.getInstance().getTerminalTaskID();
                    String groupCallTaskID = BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID();
                    if(singleCallTaskID!=null){
                        WebSocketRequest.getInstance().stopCommonTask(singleCallTaskID);
                    }else if(groupCallTaskID!=null){
                        WebSocketRequest.getInstance().stopCommonTask(groupCallTaskID);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                Log.e("PCMRecordAudioFocus","AUDIOFOCUS_LOSS");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 暂时失去audio focus，同样停止当前任务
                try{
                    String singleCallTaskID = TerminalDetailBroadcastControl.getInstance().getTerminalTaskID();
                    String groupCallTaskID = BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID();
                    if(singleCallTaskID!=null){
                        WebSocketRequest.getInstance().stopCommonTask(singleCallTaskID);
                    }else if(groupCallTaskID!=null){
                        WebSocketRequest.getInstance().stopCommonTask(groupCallTaskID);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                Log.e("PCMRecordAudioFocus","AUDIOFOCUS_LOSS_TRANSIENT");
                break;
            // Ducking is only logged; streaming carries on unchanged.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 暂时失去audio focus，但是允许以较小的音量继续播放
                Log.e("PCMRecordAudioFocus","AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
        }
    };
}
