// Stand-in for the fir.im crash reporter SDK: runs the reporter's work off the caller's thread, in order.
package im.fir.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    static void submit(Runnable task) {
        EXECUTOR.execute(task);
    }
}
