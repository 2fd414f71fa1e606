// Stand-in for the fir.im crash reporter SDK: stores a report of every uncaught exception, then lets the
// previous handler end the process.
package im.fir.sdk;

final class ExceptionHooks {
    static void register(final ErrorReporter reporter) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                try {
                    // Stored right here: the process may end before a queued send would run.
                    ErrorReport report = new ErrorReport(reporter.config, e);
                    report.prepare();
                    report.addSource(reporter.cache);
                    reporter.uploader.enqueue(report);
                } catch (Exception ex) {
                    ErrorLogger.log("Could not store the crash", ex);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
