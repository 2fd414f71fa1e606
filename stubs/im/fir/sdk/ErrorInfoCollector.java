// Stand-in for the fir.im crash reporter SDK: the fields sent with the error summary at start-up.
package im.fir.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ErrorInfoCollector {
    private final ApiConfig config;
    private final List<InfoSource> sources = new ArrayList<>();

    ErrorInfoCollector(ApiConfig config) {
        this.config = config;
    }

    void addSource(InfoSource source) {
        sources.add(source);
    }

    Map<String, String> collect() {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("app_key", config.appKey);
        for (InfoSource source : sources) {
            source.fill(data);
        }
        return data;
    }
}
