/*
 * Carries play_model, the tts voice, times, speed and context, and the display, stay-time, LED and
 * play values for an audio task. It extends BaseBean and so is Serializable, which lets
 * RemoteTaskInfoBean, also a BaseBean, be serialized while holding one.
 */
package com.branevia.emergencybroadcastmobile.bean;

public class AudioPropBean extends BaseBean {

    /**
     * String fields are null until set, and toString then prints them as the text null.
     */
    private String play_model;
    private String tts_voice;
    /**
     * Int fields default to 0 when never set; the code gives 0 no special meaning.
     */
    private int tts_times;
    private int tts_speed;
    private String tts_context;
    private int display_prop;
    private int stay_time;
    private int enable_led;
    private int enable_play;

    public String getPlay_model() {
        return play_model;
    }

    public void setPlay_model(String play_model) {
        this.play_model = play_model;
    }

    public String getTts_voice() {
        return tts_voice;
    }

    public void setTts_voice(String tts_voice) {
        this.tts_voice = tts_voice;
    }

    public int getTts_times() {
        return tts_times;
    }

    public void setTts_times(int tts_times) {
        this.tts_times = tts_times;
    }

    public int getTts_speed() {
        return tts_speed;
    }

    public void setTts_speed(int tts_speed) {
        this.tts_speed = tts_speed;
    }

    public String getTts_context() {
        return tts_context;
    }

    public void setTts_context(String tts_context) {
        this.tts_context = tts_context;
    }

    public int getDisplay_prop() {
        return display_prop;
    }

    public void setDisplay_prop(int display_prop) {
        this.display_prop = display_prop;
    }

    public int getStay_time() {
        return stay_time;
    }

    public void setStay_time(int stay_time) {
        this.stay_time = stay_time;
    }

    public int getEnable_led() {
        return enable_led;
    }

    public void setEnable_led(int enable_led) {
        this.enable_led = enable_led;
    }

    public int getEnable_play() {
        return enable_play;
    }

    public void setEnable_play(int enable_play) {
        this.enable_play = enable_play;
    }

    /**
     * Lists every field in declaration order, including the full tts_context text.
     */
    @Override
    public String toString() {
        return "AudioPropBean{" +
                "play_model='" + play_model + '\'' +
                ", tts_voice='" + tts_voice + '\'' +
                ", tts_times=" + tts_times +
                ", tts_speed=" + tts_speed +
                ", tts_context='" + tts_context + '\'' +
                ", display_prop=" + display_prop +
                ", stay_time=" + stay_time +
                ", enable_led=" + enable_led +
                ", enable_play=" + enable_play +
                '}';
    }

}
