// Stand-in for the gardario offline TTS SDK (cannot be had): the player control the app drives.
package cn.gardario.tts.offline.basic;

public interface ITTSControl {
    void init();

    void setVoiceSpeed(float speed);

    void play(String text);

    void stop();
}
