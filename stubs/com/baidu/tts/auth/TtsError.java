// Stand-in for the Baidu TTS SDK (cannot be had): why an auth failed.
package com.baidu.tts.auth;

public class TtsError {
    private final String detailMessage;

    public TtsError(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
