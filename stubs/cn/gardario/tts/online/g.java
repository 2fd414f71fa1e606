// Stand-in for the gardario online TTS engine (cannot be had; no network work, it logs the text):
// the callbacks of the player worker t.
package cn.gardario.tts.online;

interface g {
    // player state: 1 = started, 2 = finished
    void a(int state);
}
