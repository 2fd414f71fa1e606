// Stand-in for the fir.im (BugHD) crash reporter SDK: the entry point the app calls at start-up.
package im.fir.sdk;

import android.content.Context;

public final class FIR {
    private static ErrorReporter reporter;

    // Reads the key from the manifest meta-data BUG_HD_SDK_GENERAL_KEY and hooks uncaught exceptions.
    public static void init(Context context) {
        reporter = new ErrorReporter(context);
    }
}
