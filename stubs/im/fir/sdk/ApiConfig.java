// Stand-in for the fir.im crash reporter SDK: the key, server address and user of the reports.
package im.fir.sdk;

final class ApiConfig {
    final String appKey;
    // The report server can't be had; every request to it fails as offline.
    final String endpoint = "http://bughd.example/api/";
    UserListener user;

    ApiConfig(String appKey) {
        this.appKey = appKey;
    }
}
