// Stand-in for the fir.im crash reporter SDK: the device and app version fields of a report.
package im.fir.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Map;

final class DeviceInfo implements InfoSource {
    private final Context context;

    DeviceInfo(Context context) {
        this.context = context;
    }

    @Override
    public void fill(Map<String, String> data) {
        data.put("manufacturer", Build.MANUFACTURER);
        data.put("model", Build.MODEL);
        data.put("os_version", Build.VERSION.RELEASE);
        data.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        data.put("package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            data.put("version_name", info.versionName);
            data.put("version_code", String.valueOf(info.versionCode));
        } catch (Exception e) {
            ErrorLogger.log("Could not read the app version", e);
        }
    }
}
