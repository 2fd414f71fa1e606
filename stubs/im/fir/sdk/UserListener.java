// Stand-in for the fir.im crash reporter SDK: names the app user in error reports.
package im.fir.sdk;

public interface UserListener {
    String getUser();
}
