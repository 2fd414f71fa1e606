// Stand-in for the gardario online TTS engine (cannot be had; no network work, it logs the text):
// the player worker: takes the audio chunks of u and counts them, plays nothing.
package cn.gardario.tts.online;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class t extends Thread {
    private final boolean a;
    private final int b;
    private final LinkedBlockingQueue<byte[]> c = new LinkedBlockingQueue<>();
    private String h;
    private boolean i;
    private int j = 500;
    private g k;
    private volatile boolean l;
    private volatile boolean m;

    t(boolean ready, int voiceType) {
        a = ready;
        b = voiceType;
    }

    void a(String key) {
        h = key;
    }

    void a(boolean ready) {
        i = ready;
    }

    // poll interval in ms
    void b(int interval) {
        j = interval;
    }

    void a(g listener) {
        k = listener;
    }

    void a(byte[] data) {
        c.offer(data);
    }

    // no more data will come
    void e() {
        l = true;
    }

    // stops
    void g() {
        m = true;
        interrupt();
    }

    // drops what is queued and stops
    void b() {
        c.clear();
        g();
    }

    // stops and waits up to timeout ms for the end
    void d(int timeout) {
        g();
        try {
            join(timeout);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void run() {
        if (k != null) {
            k.a(1);
        }
        long bytes = 0;
        try {
            while (!m) {
                byte[] data = c.poll(j, TimeUnit.MILLISECONDS);
                if (data != null) {
                    bytes += data.length;
                } else if (l) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            m = true;
        }
        Log.i("GardarioTTS", "played " + bytes + " bytes (voice " + b + ", key " + h + ", ready " + (a || i) + ")");
        if (!m && k != null) {
            k.a(2);
        }
    }
}
