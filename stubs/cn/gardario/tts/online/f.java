// Stand-in for the gardario online TTS engine (cannot be had; no network work, it logs the text):
// receives the engine's messages on the main thread.
package cn.gardario.tts.online;

import android.os.Message;

interface f {
    void a(Message msg);
}
