// Stand-in for the gardario online TTS engine (cannot be had; no network work, it logs the text):
// the callbacks of the synthesis worker u.
package cn.gardario.tts.online;

interface v {
    // synthesis finished
    void a();

    // synthesis state: 0 = all data delivered, otherwise an error code
    void a(int code);

    // a chunk of audio data
    void a(byte[] data, int offset, int length);
}
