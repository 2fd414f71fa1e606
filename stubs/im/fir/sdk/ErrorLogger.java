// Stand-in for the fir.im crash reporter SDK: logs the reporter's own failures.
package im.fir.sdk;

import android.util.Log;

final class ErrorLogger {
    static void log(String message, Exception e) {
        Log.e("FIR", message, e);
    }
}
