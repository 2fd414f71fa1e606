// Stand-in for the Baidu TTS SDK (cannot be had): the synthesis modes.
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
