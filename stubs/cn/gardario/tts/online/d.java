// Stand-in for the gardario online TTS engine (cannot be had; no network work, it logs the text):
// the app context and the network type sent with each request.
package cn.gardario.tts.online;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class d {
    private static Context a;

    static void a(Context context) {
        a = context.getApplicationContext();
    }

    static String b() {
        if (a == null) {
            return "none";
        }
        ConnectivityManager manager = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "none";
    }
}
