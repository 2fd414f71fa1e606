// Stand-in for the fir.im crash reporter SDK: asks the server for a newer build of this app; the server
// can't be had (offline).
package im.fir.sdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UpdateSender {
    private final Context context;
    private final ApiConfig config;
    private UpdateChecker checker;

    UpdateSender(Context context, ApiConfig config) {
        this.context = context;
        this.config = config;
    }

    void setChecker(UpdateChecker checker) {
        this.checker = checker;
    }

    String execute() throws OfflineException, BadResponseException, JSONException {
        JSONObject body = new JSONObject();
        body.put("package", context.getPackageName());
        body.put("settings", new JSONArray(checker.sources));
        return ReportSender.post(config, "update", body.toString());
    }
}
