// Stand-in for the gardario offline TTS SDK (cannot be had): makes a control that logs the text it plays.
package cn.gardario.tts.offline.basic;

import android.content.Context;
import android.util.Log;

public class TTSFactory {

    public static ITTSControl createTTSControl(Context context, String appKey) {
        return new LogControl(appKey);
    }

    private static class LogControl implements ITTSControl {
        private static final String TAG = "GardarioOfflineTTS";
        private final String appKey;
        private float speed = 1f;

        LogControl(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public void init() {
            Log.i(TAG, "init, key " + appKey);
        }

        @Override
        public void setVoiceSpeed(float speed) {
            this.speed = speed;
        }

        @Override
        public void play(String text) {
            Log.i(TAG, "play (speed " + speed + "): " + text);
        }

        @Override
        public void stop() {
            Log.i(TAG, "stop");
        }
    }
}
