// Stand-in for the fir.im crash reporter SDK: the report server could not be reached.
package im.fir.sdk;

class OfflineException extends Exception {
    OfflineException(String url) {
        super("offline: " + url);
    }
}
