// Stand-in for the fir.im crash reporter SDK: sends the install report at start-up.
package im.fir.sdk;

import android.util.Log;

final class InstallTask implements Runnable {
    private final InstallInfoSender sender;

    InstallTask(ErrorReporter reporter, InstallInfoSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        if (ErrorReporter.sendInstallInfo(sender.request()) != null) {
            Log.i("FIR", "Install info sent");
        }
    }
}
