// Stand-in for the gardario online TTS engine (cannot be had; no network work, it logs the text):
// the listener an app sets with m.a(r); gets every engine message.
package cn.gardario.tts.online;

public interface r {
    void a(int what, Object obj);
}
