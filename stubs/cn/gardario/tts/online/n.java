// Stand-in for the gardario online TTS engine (cannot be had; no network work, it logs the text):
// passes the engine's messages on to its listener.
package cn.gardario.tts.online;

import android.os.Message;

class n implements f {
    final m a;

    n(m engine) {
        a = engine;
    }

    @Override
    public void a(Message msg) {
        if (a.e != null) {
            a.e.a(msg.what, msg.obj);
        }
    }
}
