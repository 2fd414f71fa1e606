// Stand-in for the fir.im crash reporter SDK: lets the caller add its own fields to an error report.
package im.fir.sdk;

import java.util.Map;

public interface ErrorCallback {
    void onReport(Map<String, String> data);
}
