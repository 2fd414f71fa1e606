// Stand-in for the fir.im crash reporter SDK: sends the error summary; the server can't be had (offline).
package im.fir.sdk;

import org.json.JSONObject;

final class ErrorInfoSender {
    private final ApiConfig config;
    private ErrorInfoCollector collector;

    ErrorInfoSender(ApiConfig config) {
        this.config = config;
    }

    void setCollector(ErrorInfoCollector collector) {
        this.collector = collector;
    }

    String execute() throws OfflineException, BadResponseException {
        return ReportSender.post(config, "error_info", new JSONObject(collector.collect()).toString());
    }
}
