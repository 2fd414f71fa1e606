// Stand-in for the fir.im crash reporter SDK: the device state at the time of an error.
package im.fir.sdk;

import android.content.Context;

import java.util.Locale;
import java.util.Map;

final class DeviceMetaCollector implements InfoSource {
    private final Context context;

    DeviceMetaCollector(Context context) {
        this.context = context;
    }

    @Override
    public void fill(Map<String, String> data) {
        Runtime runtime = Runtime.getRuntime();
        data.put("memory_free", String.valueOf(runtime.freeMemory()));
        data.put("memory_total", String.valueOf(runtime.totalMemory()));
        data.put("locale", Locale.getDefault().toString());
        data.put("orientation", String.valueOf(context.getResources().getConfiguration().orientation));
    }
}
