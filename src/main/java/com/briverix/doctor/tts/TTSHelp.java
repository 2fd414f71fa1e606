/*
 * Sends speech to one of two engines, chosen by connectivity at the moment play is called. Also
 * keeps three on/off sound switches in shared preferences, keyed by type 1 to 3, each defaulting
 * to on.
 */
package com.briverix.doctor.tts;

import android.app.Activity;

import cn.gardario.tts.offline.basic.ITTSControl;
import cn.gardario.tts.offline.basic.TTSFactory;

import com.briverix.doctor.App;
import com.norralix.library.Yuki;
import com.norralix.library.util.Handler_Net;
import com.norralix.library.util.Handler_SharedPreferences;

/**
 * Picks the voice engine: Baidu when online, Gardario offline.
 */
public class TTSHelp {
    private static ITTSControl mTTSPlayer;

    /**
     * 云知声tts SDK初始化
     */
    public static void init() {
        try {
            mTTSPlayer = TTSFactory.createTTSControl(App.getInstance(), "YOUR_GARDARIO_APP_KEY");
            mTTSPlayer.init();
            mTTSPlayer.setVoiceSpeed(2.5f);
        } catch (Exception e) {
            Yuki.Ext.getLogger().e(e);
        }
    }

    public static void play(Activity activity, String text) {
        if (Handler_Net.isConnected(activity))
            BaiduTtsHelp.init(activity, text);
        else {
            // Offline engine is built lazily on first offline use and then reused; if it could not
            // be created nothing is spoken.
            if (mTTSPlayer == null)
                init();
            if (mTTSPlayer != null)
                mTTSPlayer.play(text);
        }

    }

    /**
     * Stops both engines, because either one may be speaking depending on connectivity when play
     * was last called.
     */
    public static void stop() {
        BaiduTtsHelp.stop();
        if (mTTSPlayer != null)
            mTTSPlayer.stop();
    }

    /**
     * Releases only the Baidu synthesizer. The offline player is kept for reuse.
     */
    public static void release() {
        BaiduTtsHelp.release();
    }

    /**
     * Type 1 is oxygen, 2 is sugar and 3 is pressure. A switch that was never written reads true.
     * Any other type returns false.
     */
    public static boolean getSound(int type) {
        boolean sound = false;
        switch (type) {
            case 1:
                sound = Handler_SharedPreferences.getValueByName(App.getInstance(), "oxygen_tts_sound", true);
                break;
            case 2:
                sound = Handler_SharedPreferences.getValueByName(App.getInstance(), "sugar_tts_sound", true);
                break;
            case 3:
                sound = Handler_SharedPreferences.getValueByName(App.getInstance(), "pressure_tts_sound", true);
                break;
        }
        return sound;
    }

    /**
     * Toggles a switch by reading its current value and writing the inverse. For example, type 1
     * with nothing stored reads true and writes false. Unknown types write nothing.
     */
    public static void setSound(int type) {
        boolean sound = getSound(type) ? false : true;
        switch (type) {
            case 1:
                Handler_SharedPreferences.writeSharedPreferences(App.getInstance(), "oxygen_tts_sound", sound);
                break;
            case 2:
                Handler_SharedPreferences.writeSharedPreferences(App.getInstance(), "sugar_tts_sound", sound);
                break;
            case 3:
                Handler_SharedPreferences.writeSharedPreferences(App.getInstance(), "pressure_tts_sound", sound);
                break;
        }
    }
}
