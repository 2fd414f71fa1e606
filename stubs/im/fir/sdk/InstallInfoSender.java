// Stand-in for the fir.im crash reporter SDK: makes the install report request from its collector.
package im.fir.sdk;

final class InstallInfoSender {
    private final ApiConfig config;
    private InstallInfoCollector collector;

    InstallInfoSender(ApiConfig config) {
        this.config = config;
    }

    void setCollector(InstallInfoCollector collector) {
        this.collector = collector;
    }

    InstallInfoRequest request() {
        return new InstallInfoRequest(config, collector.collect());
    }
}
