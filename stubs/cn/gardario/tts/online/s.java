// Stand-in for the gardario online TTS engine (cannot be had; no network work, it logs the text):
// the engine's shared settings and text.
package cn.gardario.tts.online;

class s {
    private static final s a = new s();

    // network type
    String i;
    // audio buffer size
    int l = 4096;
    String b = "";
    short c;

    static s a() {
        return a;
    }

    synchronized void a(String text, short startFlag) {
        b = text;
        c = startFlag;
    }

    // appends to the text
    synchronized void g(String text) {
        b = b + text;
    }
}
