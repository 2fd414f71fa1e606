// Stand-in for the Baidu TTS SDK (cannot be had): why an auth failed.
package com.baidu.tts.auth;

public class TtsError {
    /**
     * Never set in this stub, unlike the SDK's error, which carries a message.
     */
    private String detailMessage;

    public String getDetailMessage() {
        return detailMessage;
    }
}
