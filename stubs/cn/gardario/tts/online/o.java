// Stand-in for the gardario online TTS engine (cannot be had; no network work, it logs the text):
// posts the player's state as an engine message.
package cn.gardario.tts.online;

class o implements g {
    final m a;

    o(m engine) {
        a = engine;
    }

    @Override
    public void a(int state) {
        a.d(state);
    }
}
