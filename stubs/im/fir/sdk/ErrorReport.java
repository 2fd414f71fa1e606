// Stand-in for the fir.im crash reporter SDK: one error with the fields of its sources, as JSON.
package im.fir.sdk;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ErrorReport {
    private final ApiConfig config;
    private final Throwable error;
    private final List<InfoSource> sources = new ArrayList<>();
    private ErrorCallback callback;
    private long time;
    private String thread;

    ErrorReport(ApiConfig config, Throwable error) {
        this.config = config;
        this.error = error;
    }

    void setCallback(ErrorCallback callback) {
        this.callback = callback;
    }

    void addSource(InfoSource source) {
        sources.add(source);
    }

    // Takes the time and thread now rather than when the report is written out.
    void prepare() {
        time = System.currentTimeMillis();
        thread = Thread.currentThread().getName();
    }

    String toJson() {
        if (time == 0) {
            prepare();
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("app_key", config.appKey);
        for (InfoSource source : sources) {
            source.fill(data);
        }
        if (config.user != null) {
            data.put("user", config.user.getUser());
        }
        data.put("time", String.valueOf(time));
        data.put("thread", thread);
        data.put("exception", error.getClass().getName());
        data.put("message", error.getMessage());
        data.put("stacktrace", Log.getStackTraceString(error));
        if (callback != null) {
            callback.onReport(data);
        }
        return new JSONObject(data).toString();
    }
}
