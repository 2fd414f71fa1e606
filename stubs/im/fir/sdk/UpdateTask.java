// Stand-in for the fir.im crash reporter SDK: runs the update check at start-up.
package im.fir.sdk;

import android.util.Log;

final class UpdateTask implements Runnable {
    private final UpdateSender sender;

    UpdateTask(ErrorReporter reporter, UpdateSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        try {
            sender.execute();
        } catch (OfflineException e) {
            Log.w("FIR", "Could not check for updates on BugHD");
        } catch (Exception e) {
            ErrorLogger.log("Problem checking for updates", e);
        }
    }
}
