// Stand-in for the fir.im crash reporter SDK: the report server answered something unreadable.
package im.fir.sdk;

class BadResponseException extends Exception {
    BadResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
