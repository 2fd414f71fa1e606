// Stand-in for the fir.im crash reporter SDK: the fields of the install report.
package im.fir.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class InstallInfoCollector {
    private final Context context;
    private final ApiConfig config;
    private final List<InfoSource> sources = new ArrayList<>();

    InstallInfoCollector(Context context, ApiConfig config) {
        this.context = context;
        this.config = config;
    }

    void addSource(InfoSource source) {
        sources.add(source);
    }

    Map<String, String> collect() {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("app_key", config.appKey);
        data.put("first_install_time", String.valueOf(firstInstallTime()));
        for (InfoSource source : sources) {
            source.fill(data);
        }
        return data;
    }

    private long firstInstallTime() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }
}
