// Stand-in for the gardario online TTS engine (cannot be had; no network work, it logs the text):
// the engine's main-thread handler.
package cn.gardario.tts.online;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class e extends Handler {
    private final f a;

    e(f callback) {
        super(Looper.getMainLooper());
        a = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        a.a(msg);
    }
}
