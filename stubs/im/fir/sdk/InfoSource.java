// Stand-in for the fir.im crash reporter SDK: something that adds fields to a report.
package im.fir.sdk;

import java.util.Map;

interface InfoSource {
    void fill(Map<String, String> data);
}
