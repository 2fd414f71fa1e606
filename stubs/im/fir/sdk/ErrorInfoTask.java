// Stand-in for the fir.im crash reporter SDK: sends the error summary at start-up.
package im.fir.sdk;

import android.util.Log;

final class ErrorInfoTask implements Runnable {
    private final ErrorInfoSender sender;

    ErrorInfoTask(ErrorReporter reporter, ErrorInfoSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        try {
            sender.execute();
        } catch (OfflineException e) {
            Log.w("FIR", "Could not send error info to BugHD");
        } catch (BadResponseException e) {
            Log.w("FIR", "Bad response when sending data to BugHD");
        }
    }
}
