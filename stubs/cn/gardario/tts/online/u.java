// Stand-in for the gardario online TTS engine (cannot be had; no network work, it logs the text):
// the synthesis worker: logs the text it is asked to speak, delivers no audio.
package cn.gardario.tts.online;

import android.util.Log;

class u extends Thread {
    private final s a;
    private v b;
    private String c;
    private volatile boolean d;

    u(s settings) {
        a = settings;
    }

    void a(v listener) {
        b = listener;
    }

    // speaks the given text
    void a(String text) {
        c = text;
        start();
    }

    boolean b() {
        return d;
    }

    // stops
    void a() {
        d = true;
        interrupt();
    }

    @Override
    public void run() {
        String text;
        short flag;
        synchronized (a) {
            text = c != null ? c : a.b;
            flag = a.c;
        }
        Log.i("GardarioTTS", "speak: " + text + " (flag " + flag + ", network " + a.i + ", buffer " + a.l + ")");
        if (!d && b != null) {
            b.a(0);
            b.a();
        }
        d = true;
    }
}
