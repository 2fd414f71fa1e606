// Stand-in for the fir.im crash reporter SDK: keeps the install id and the reports waiting to be sent,
// in the app's shared preferences.
package im.fir.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ReportStore implements InfoSource {
    private static final String KEY_INSTALL_ID = "install_id";
    private static final String KEY_REPORTS = "reports";

    private final SharedPreferences preferences;

    ReportStore(Context context, ApiConfig config) {
        preferences = context.getSharedPreferences("fir_reports_" + config.appKey, Context.MODE_PRIVATE);
    }

    // The install id, made once and kept.
    synchronized String get() {
        String id = preferences.getString(KEY_INSTALL_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_INSTALL_ID, id).apply();
        }
        return id;
    }

    @Override
    public void fill(Map<String, String> data) {
        data.put(KEY_INSTALL_ID, get());
    }

    synchronized void add(String report) {
        List<String> reports = pending();
        reports.add(report);
        keep(reports);
    }

    synchronized List<String> pending() {
        List<String> reports = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(KEY_REPORTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                reports.add(array.getString(i));
            }
        } catch (JSONException e) {
            ErrorLogger.log("Stored reports unreadable, dropped", e);
        }
        return reports;
    }

    synchronized void keep(List<String> reports) {
        preferences.edit().putString(KEY_REPORTS, new JSONArray(reports).toString()).commit();
    }
}
