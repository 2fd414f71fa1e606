// Stand-in for the fir.im crash reporter SDK: sends to the report server, which can't be had, so every
// send fails as offline.
package im.fir.sdk;

final class ReportSender {
    private final ApiConfig config;
    private ErrorReport report;

    ReportSender(ApiConfig config) {
        this.config = config;
    }

    void setReport(ErrorReport report) {
        this.report = report;
    }

    void execute() throws OfflineException, BadResponseException {
        post(config, "crash", report.toJson());
    }

    static String post(ApiConfig config, String path, String body) throws OfflineException, BadResponseException {
        throw new OfflineException(config.endpoint + path);
    }
}
