// Stand-in for the fir.im crash reporter SDK: stores reports that could not be sent and retries them.
package im.fir.sdk;

import android.content.Context;
import android.util.Log;

import java.util.List;

final class ReportUploader {
    private final ApiConfig config;
    private final ReportStore store;

    ReportUploader(ApiConfig config, Context context) {
        this.config = config;
        this.store = new ReportStore(context, config);
    }

    // Sends the stored reports in order; the first failure keeps it and the rest for the next start.
    void start() {
        TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                List<String> reports = store.pending();
                try {
                    while (!reports.isEmpty()) {
                        ReportSender.post(config, "crash", reports.get(0));
                        reports.remove(0);
                    }
                } catch (OfflineException e) {
                    Log.w("FIR", reports.size() + " stored error(s) left for a later start");
                } catch (BadResponseException e) {
                    Log.w("FIR", "Bad response when sending data to BugHD");
                    reports.remove(0);
                }
                store.keep(reports);
            }
        });
    }

    void enqueue(ErrorReport report) {
        store.add(report.toJson());
    }
}
