package com.branevia.emergencybroadcastmobile.audio;

import android.media.audiofx.AudioEffect;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioEffect;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PCMRecorderTest {

    /** Enabling an effect that was released throws, so a second recording shows whether fresh ones were made. */
    @Test
    public void eachRecordingGetsFreshEchoGainAndNoiseEffectsAfterTheLastOnesWereReleased() {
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
}
