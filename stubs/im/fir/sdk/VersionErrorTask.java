// Stand-in for the fir.im crash reporter SDK: hands a failed version check to the callback on the main thread.
package im.fir.sdk;

final class VersionErrorTask implements Runnable {
    private final VersionCheckCallback callback;
    private final Exception error;

    VersionErrorTask(ErrorReporter reporter, VersionCheckCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onFail(error);
    }
}
