// Stand-in for the fir.im crash reporter SDK: the install report; the server can't be had (offline).
package im.fir.sdk;

import org.json.JSONObject;

import java.util.Map;

final class InstallInfoRequest {
    private final ApiConfig config;
    private final Map<String, String> data;

    InstallInfoRequest(ApiConfig config, Map<String, String> data) {
        this.config = config;
        this.data = data;
    }

    String execute() throws OfflineException, BadResponseException {
        return ReportSender.post(config, "install", new JSONObject(data).toString());
    }
}
