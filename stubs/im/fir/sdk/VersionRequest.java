// Stand-in for the fir.im crash reporter SDK: asks the server for the latest version of a bundle; the
// server can't be had (offline).
package im.fir.sdk;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionRequest {
    private final ApiConfig config;
    private final String installId;
    private final String bundleId;
    private final int versionCode;

    VersionRequest(ApiConfig config, String installId, String bundleId, int versionCode) {
        this.config = config;
        this.installId = installId;
        this.bundleId = bundleId;
        this.versionCode = versionCode;
    }

    String fetch() throws OfflineException, BadResponseException, JSONException {
        JSONObject body = new JSONObject();
        body.put("install_id", installId);
        body.put("bundle_id", bundleId);
        body.put("version_code", versionCode);
        return ReportSender.post(config, "version", body.toString());
    }
}
