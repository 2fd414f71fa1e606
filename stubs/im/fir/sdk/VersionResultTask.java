// Stand-in for the fir.im crash reporter SDK: hands a version answer to the callback on the main thread.
package im.fir.sdk;

final class VersionResultTask implements Runnable {
    private final VersionCheckCallback callback;
    private final String response;

    VersionResultTask(ErrorReporter reporter, VersionCheckCallback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onSuccess(response);
    }
}
