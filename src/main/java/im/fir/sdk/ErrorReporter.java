/*
 * Sets up error reporting for an Android app and sends crash reports, install info and version
 * checks to the BugHD service in the background. The constructor resolves the API key and builds
 * one ApiConfig, ReportStore and DeviceInfo. It passes these as sources to every collector, report
 * and sender it creates, so all requests share that state. It starts the ReportUploader, which
 * takes reports that could not be sent while offline, then queues install, error-info and, when
 * enabled, update tasks on TaskExecutor. Public calls do their network work on TaskExecutor and
 * post version-check outcomes back to the main looper.
 */
package im.fir.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public final class ErrorReporter {

    private final Context appContext;
    private final DeviceInfo deviceInfo;
    final ApiConfig config;
    final ReportStore cache;
    final ReportUploader uploader;

    ErrorReporter(final Context context) {
        this(context, null);
    }

    ErrorReporter(final Context context, final String apiKey) {
        this(context, apiKey, true);
    }

    /**
     * An empty or null apiKey falls back to the manifest meta-data, and only a null result throws,
     * so a failed manifest lookup ends construction here. The appContext, config, cache and
     * deviceInfo must exist before the collectors below, which take them as sources.
     */
    ErrorReporter(final Context context, final String apiKey, final boolean registerHooks) {
        if (context == null) {
            throw new NullPointerException("You must set a non-null context");
        }

        this.appContext = context.getApplicationContext();

        String key = apiKey;
        if (TextUtils.isEmpty(key)) {
            key = getKeyFromManifest();
        }

        if (key == null) {
            throw new NullPointerException("You must provide a BugHD General key");
        }

        this.config = new ApiConfig(key);
        this.cache = new ReportStore(appContext, this.config);
        this.deviceInfo = new DeviceInfo(this.appContext);

        this.uploader = new ReportUploader(this.config, this.appContext);
        // Hooks are registered before uploader.start() and before any task is queued; passing
        // false skips registration entirely.
        if (registerHooks) ExceptionHooks.register(this);
        this.uploader.start();

        // Submit installation report
        final InstallInfoCollector installInfoCollector = new InstallInfoCollector(appContext, this.config);
        installInfoCollector.addSource(this.deviceInfo);
        installInfoCollector.addSource(this.cache);

        final InstallInfoSender installInfoSender = new InstallInfoSender(this.config);
        installInfoSender.setCollector(installInfoCollector);

        TaskExecutor.submit(new InstallTask(this, installInfoSender));


        final ErrorInfoCollector errorInfoCollector = new ErrorInfoCollector(this.config);
        errorInfoCollector.addSource(this.deviceInfo);
        errorInfoCollector.addSource(this.cache);

        final ErrorInfoSender errorInfoSender = new ErrorInfoSender(this.config);
        errorInfoSender.setCollector(errorInfoCollector);

        TaskExecutor.submit(new ErrorInfoTask(this, errorInfoSender));

        final UpdateChecker updateChecker = new UpdateChecker(appContext);
        updateChecker.addSource(this.config.appKey);
        updateChecker.addSource(this.config.endpoint);

        // Only the update task depends on the checker being enabled; the install and error-info
        // tasks above are queued unconditionally.
        if (updateChecker.isEnabled()) {
            final UpdateSender updateSender = new UpdateSender(appContext, this.config);
            updateSender.setChecker(updateChecker);

            TaskExecutor.submit(new UpdateTask(this, updateSender));
        }
    }

    /**
     * Unlike reportError(Throwable), this variant attaches the callback and does not call
     * prepare() before sending.
     */
    public final void reportError(Throwable t, ErrorCallback callback) {

        final ErrorReport report = new ErrorReport(config, t);
        report.setCallback(callback);

        sendReport(report);

    }

    /**
     * Adds device, store and device-metadata sources, then sends on a worker thread, so the caller
     * returns at once and never sees a send failure.
     */
    private void sendReport(final ErrorReport report) {

        report.addSource(this.deviceInfo);
        report.addSource(this.cache);
        report.addSource(new DeviceMetaCollector(appContext));

        final ReportSender sender = new ReportSender(config);
        sender.setReport(report);

        TaskExecutor.submit(new Runnable() {
            @Override public void run() {
                try {
                    sender.execute();
                } catch (OfflineException e) {
                    Log.w("FIR", "Could not send error(s) to BugHD, saving to disk to send later");
                    uploader.enqueue(report);
                } catch (BadResponseException e) {
                    Log.w("FIR", "Bad response when sending data to BugHD");
                } catch (Exception e) {
                    ErrorLogger.log("Problem sending error to BugHD", e);
                }
            }
        });
    }

    /**
     * onStart runs synchronously on the calling thread, while the request, parsing and outcome
     * dispatch run on TaskExecutor. Both success and failure are posted to the main looper, so
     * callbacks run on the main thread.
     */
    public final void checkVersion(final String bundleId, final int versionCode, final VersionCheckCallback callback) {
        callback.onStart();
        TaskExecutor.submit(new Runnable() {
            @Override public void run() {
                try {
                    final VersionRequest request = new VersionRequest(config, cache.get(), bundleId, versionCode);
                    String bundleBody = request.fetch();
                    String response = ResponseParser.parse(bundleBody);
                    // A null parse result posts nothing, so the callback gets neither a result nor
                    // an error in that case.
                    if (null != response) {
                        if (null != callback) {
                            new Handler(Looper.getMainLooper()).post(new VersionResultTask(ErrorReporter.this, callback, response));
                        }
                    }
                } catch (OfflineException e) {
                    notifyVersionError(e, callback);
                } catch (BadResponseException e) {
                    notifyVersionError(e, callback);
                } catch (Exception e) {
                    notifyVersionError(e, callback);
                }
            }
        });
    }

    public final void reportError(Throwable t) {
        final ErrorReport report = new ErrorReport(config, t);

        report.prepare();

        sendReport(report);
    }

    /**
     * Returns the server response, or null after logging when the request fails for any reason;
     * nothing is retried or stored here.
     */
    static String sendInstallInfo(InstallInfoRequest request) {
        try {
            return request.execute();
        } catch (OfflineException e) {
            Log.w("FIR", "Could not send install info to BugHD, saving to disk to send later");
        } catch (BadResponseException e) {
            Log.w("FIR", "Bad response when sending data to BugHD");
        } catch (Exception e) {
            ErrorLogger.log("Problem sending error to BugHD", e);
        }

        return null;
    }

    /**
     * Reads the BUG_HD_SDK_GENERAL_KEY meta-data entry; an app with no meta-data Bundle, or any
     * lookup failure, ends in the catch block and yields null.
     */
    private String getKeyFromManifest() {
        String apiKey = null;
        try {
            ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            apiKey = bundle.getString("BUG_HD_SDK_GENERAL_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiKey;
    }

    public final UserListener getUser() {
        return this.config.user;
    }

    /**
     * Stored on the shared ApiConfig rather than on this object, so every component holding that
     * config can reach it.
     */
    public final void setUser(UserListener user) {
        this.config.user = user;
    }

    /**
     * Posts the error to the main looper; with a null callback the exception is discarded.
     */
    private void notifyVersionError(Exception e, VersionCheckCallback callback) {
        if (null != callback) {
            new Handler(Looper.getMainLooper()).post(new VersionErrorTask(this, callback, e));
        }
    }

}
