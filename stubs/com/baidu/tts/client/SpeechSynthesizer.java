// Stand-in for the Baidu TTS SDK (cannot be had): auth always succeeds and speak logs the text.
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";

    private static final String TAG = "BaiduTTS";
    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private TtsMode mode;
    private String appId;
    private String apiKey;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public int initTts(TtsMode mode) {
        this.mode = mode;
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        return 0;
    }

    /**
     * Always reports success and checks neither the app id nor the keys, unlike the Baidu SDK,
     * which verifies the credentials and can return an AuthInfo carrying an error.
     */
    public AuthInfo auth(TtsMode mode) {
        Log.i(TAG, "auth " + mode + ", app id " + appId + ", api key " + apiKey);
        return new AuthInfo(null);
    }

    /**
     * Only logs the text, unlike the Baidu SDK, which synthesizes and plays it.
     */
    public int speak(String text) {
        if (mode == null) {
            return -1;
        }
        Log.i(TAG, "speak (" + mode + ", speaker " + params.get(PARAM_SPEAKER) + "): " + text);
        return 0;
    }

    public int pause() {
        Log.i(TAG, "pause");
        return 0;
    }

    public int resume() {
        Log.i(TAG, "resume");
        return 0;
    }

    public int stop() {
        Log.i(TAG, "stop");
        return 0;
    }

    public void release() {
        Log.i(TAG, "release");
        instance = null;
    }
}
