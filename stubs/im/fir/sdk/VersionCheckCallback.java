// Stand-in for the fir.im crash reporter SDK: the answer to ErrorReporter.checkVersion, on the main thread.
package im.fir.sdk;

public interface VersionCheckCallback {
    void onStart();

    void onSuccess(String version);

    void onFail(Exception e);
}
