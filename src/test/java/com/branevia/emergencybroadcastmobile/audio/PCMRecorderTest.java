/*
 * Tests the recorder's audio effects and its playback track under Robolectric. The first test
 * registers echo, gain and noise effect descriptors with the shadow, then runs two
 * create-and-release rounds of all three effects on one recorder. The second test starts the
 * helper's send path and feeds it UDP packets on port 5120 until an AudioTrack receives data. It
 * then stops recording and expects that track to be released.
 */
package com.branevia.emergencybroadcastmobile.audio;

import static org.junit.Assert.assertEquals;

import android.media.AudioTrack;
import android.media.audiofx.AudioEffect;
import android.os.Handler;
import android.os.Looper;

import com.branevia.emergencybroadcastmobile.fragment.BroadcastFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowAudioTrack;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PCMRecorderTest {

    /** Enabling an effect that was released throws, so a second recording shows whether fresh ones were made. */
    @Test
    public void eachRecordingGetsFreshEchoGainAndNoiseEffectsAfterTheLastOnesWereReleased() {
        // The shadow offers only effects that have been registered, so each of the three types
        // gets one descriptor.
        for (UUID type : new UUID[]{AudioEffect.EFFECT_TYPE_AEC, AudioEffect.EFFECT_TYPE_AGC, AudioEffect.EFFECT_TYPE_NS}) {
            ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(), UUID.randomUUID().toString(), "", "", ""));
        }
        PCMRecorder recorder = new PCMRecorder(RuntimeEnvironment.getApplication(), "127.0.0.1:51330", new Handler(Looper.getMainLooper()));
        for (int recording = 1; recording <= 2; recording++) {
            recorder.initAEC(recording);
            recorder.initAGC(recording);
            recorder.initNC(recording);
            recorder.releaseAEC();
            recorder.releaseAGC();
            recorder.releaseNC();
        }
    }

    @Test
    public void stoppingARecordingThatAlsoPlaysReleasesItsTrack() throws Exception {
        BroadcastFragmentTest.microphone();
        List<AudioTrack> tracks = new CopyOnWriteArrayList<>();
        // The listener records every track that has audio data written to it, so the first entry
        // is the track the recording plays through.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> tracks.add(track));
        PCMRecorderHelper.getInstance().initPCMToSend(RuntimeEnvironment.getApplication(), false);
        // The 342-byte packets are filled with ones so they carry audio data that is not all
        // silence.
        byte[] packet = new byte[342];
        Arrays.fill(packet, (byte) 1);
        try (DatagramSocket sender = new DatagramSocket()) {
            // Packets are sent up to 100 times, 50 ms apart, about 5 s in all, and sending stops
            // as soon as a track has played data.
            for (int i = 0; i < 100 && tracks.isEmpty(); i++) {
                sender.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), 5120));
                Thread.sleep(50);
            }
        }
        PCMRecorderHelper.getInstance().stopRecordAduio();
        // tracks.get(0) throws if nothing played. After the stop, the track must report
        // STATE_UNINITIALIZED, which is how a released AudioTrack reports its state.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, tracks.get(0).getState());
    }
}
