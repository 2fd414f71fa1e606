/*
 * Runs commands for one Bluetooth device one at a time: addTask queues BluetoothTask objects, and
 * doSchedule starts the next one only when no task is in flight. sendData reconnects through the
 * BluetoothDeviceListener if it reports a disconnect; otherwise it writes the task bytes and arms
 * a timeout that resends until the task's doSchedule() refuses another try. notifyTaskResult
 * checks incoming bytes against the current task, verifies them and, on success, moves on.
 * Verification tasks run ahead of normal ones until validation_passes is set, and a final failure
 * or failed verification calls initialize, which drops all queued work.
 */
package com.norralix.library.bluetooth.connect;

import android.app.Activity;
import android.app.Fragment;
import android.support.annotation.NonNull;

import com.norralix.library.Yuki;
import com.norralix.library.bluetooth.FastBluetooth;
import com.norralix.library.bluetooth.callback.LiteBluetoothTaskCallback;
import com.norralix.library.bluetooth.task.BluetoothParam;
import com.norralix.library.bluetooth.task.BluetoothTask;
import com.norralix.library.util.Handler_Digital;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 任务队列控制器<br>
 * 任何操作的回调都在主线程执行
 *
 */

class BluetoothDeviceTaskController {

    /**
     * Set when a verification round ends with every verification task passed. While it is false
     * and verification tasks are registered, doSchedule takes tasks from mVerifyTaskQueue instead
     * of mBleTaskQueue. Only initialize sets it back to false.
     */
    private boolean validation_passes = false;

    private BluetoothDeviceListener deviceController;

    private FastBluetooth fastBluetooth;

    /**
     * Default callback used by addTask(task) and doSchedule(). A doSchedule call with a non-null
     * callback replaces it, and initialize sets it to null.
     */
    private LiteBluetoothTaskCallback callback;

    /**
     * Normal tasks waiting to run, in send order. addTask places a new task at the head or the
     * tail.
     */
    private LinkedList<BluetoothTask> mBleTaskQueue;
    /**
     * Registered verification tasks. The list is a template: openVerification copies it into
     * mVerifyTaskQueue at the start of each round, and the list itself is never used up.
     */
    private LinkedList<BluetoothTask> mVerifyTasks;
    /**
     * Verification tasks still to run in the current round. Polling or initialize empties it.
     */
    private LinkedList<BluetoothTask> mVerifyTaskQueue;

    /**
     * Task now in flight; null lets doSchedule start another. Only doSchedule sets it, and
     * success, final failure, removeAllTasks and initialize clear it.
     */
    private BluetoothTask curTask;

    /**
     * Timeout for the latest send of curTask. It is kept so notifyTaskResult and initialize can
     * remove it from fastBluetooth.
     */
    private Runnable sendTimeoutTask;

    public BluetoothDeviceTaskController(BluetoothDeviceListener deviceController) {
        this.deviceController = deviceController;
        fastBluetooth = Yuki.Ext.getBluetooth();
        mBleTaskQueue = new LinkedList<>();
        mVerifyTasks = new LinkedList<>();
        mVerifyTaskQueue = new LinkedList<>();
    }

    /**
     * 添加一个发送指令任务
     *
     * @param task          任务
     * @param exclusionEnable 是否开启排斥
     * @param first         添加的任务是否放到栈顶
     * @param activity      需要回调的Activity
     */
    public synchronized boolean addTask(@NonNull BluetoothTask task, boolean exclusionEnable, boolean first, @NonNull Activity activity) {
        // Looks up the LiteBluetoothTaskCallback registered for the activity through
        // BluetoothInjectController and hands it to the callback overload. If the lookup returns
        // non-null, scheduling also starts.
        return addTask(task, exclusionEnable, first, (LiteBluetoothTaskCallback) BluetoothInjectController.getController().getCallBack(activity, LiteBluetoothTaskCallback.class));
    }

    /**
     * 添加一个发送指令任务
     *
     * @param task          任务
     * @param exclusionEnable 是否开启排斥，如果开启排斥如果任务列表中已经存在需要添加的任务，则原来的任务会被清除，从而被新的任务替换
     * @param first         添加的任务是否放到栈顶
     * @param fragment      需要回调的Fragment
     */
    public synchronized boolean addTask(@NonNull BluetoothTask task, boolean exclusionEnable, boolean first, Fragment fragment) {
        return addTask(task, exclusionEnable, first, (LiteBluetoothTaskCallback) BluetoothInjectController.getController().getCallBack(fragment, LiteBluetoothTaskCallback.class));
    }

    /**
     * 添加一个发送指令任务
     *
     * @param task           任务
     * @param exclusionEnable  是否开启排斥，如果开启排斥如果任务列表中已经存在需要添加的任务，则原来的任务会被清除，从而被新的任务替换
     * @param first          添加的任务是否放到栈顶
     * @param taskCallback 需要回调的LiteBluetoothTaskCallback，不为空时开始调度任务
     */
    public synchronized boolean addTask(@NonNull BluetoothTask task, boolean exclusionEnable, boolean first, LiteBluetoothTaskCallback taskCallback) {
        // 处理排斥指令
        if (exclusionEnable) {
            // Matches are collected first and removed afterwards, because removing inside the
            // for-each would throw ConcurrentModificationException. Only queued tasks are compared
            // by tag, so curTask keeps running. Example: a new A added to [A, B, A] removes 2 and
            // leaves [B], which becomes [B, A], or [A, B] when first is true.
            List<BluetoothTask> taskToRemove = new ArrayList<>();
            for (BluetoothTask t : mBleTaskQueue) {
                if (t.getParam().getTag().equals(task.getParam().getTag())) {
                    taskToRemove.add(t);
                }
            }
            if (taskToRemove.size() > 0) {
                Yuki.Ext.getLogger().i("共删除" + taskToRemove.size() + "个重复任务");
                mBleTaskQueue.removeAll(taskToRemove);
            }
        }
        // 处理排序指令
        if (first) {
            Yuki.Ext.getLogger().i("新任务：" + task.getParam().getTag() + "被加入到栈顶");
            mBleTaskQueue.addFirst(task);
        } else {
            Yuki.Ext.getLogger().i("添加新任务：" + task.getParam().getTag());
            mBleTaskQueue.add(task);
        }

        // 根据情况是否初始化任务调度
        if (taskCallback != null) {
            // With a null callback the task only waits in the queue. If a task is already in
            // flight, doSchedule does nothing, so the new task starts after the current one
            // completes.
            doSchedule(taskCallback);
        }
        // No path refuses a task; the result is always true.
        return true;
    }


    /**
     * 添加一个发送指令任务
     *
     * @param task     任务
     * @param activity 需要回调的Activity
     */
    public synchronized boolean addTask(BluetoothTask task, @NonNull Activity activity) {
        return addTask(task, false, false, activity);
    }

    /**
     * 添加一个发送指令任务
     *
     * @param task     任务
     * @param fragment 需要回调的Fragment
     */
    public synchronized boolean addTask(BluetoothTask task, @NonNull Fragment fragment) {
        return addTask(task, false, false, fragment);
    }

    /**
     * 添加一个发送指令任务
     *
     * @param task           任务
     * @param taskCallback 需要回调的LiteBluetoothTaskCallback
     */
    public synchronized boolean addTask(BluetoothTask task, LiteBluetoothTaskCallback taskCallback) {
        return addTask(task, false, false, taskCallback);
    }

    /**
     * 添加一个发送指令任务
     *
     * @param task     任务
     * @return 添加成功
     */
    public synchronized boolean addTask(BluetoothTask task) {
        // Uses the stored callback, so the task starts at once only if setCallback or doSchedule
        // stored a callback earlier.
        return addTask(task, false, false, callback);
    }

    /**
     * 设置回调<br>
     *
     * @param activity 需要回调的Activity
     */
    public synchronized void setCallback(@NonNull Activity activity) {
        callback = (LiteBluetoothTaskCallback) BluetoothInjectController.getController().getCallBack(activity, LiteBluetoothTaskCallback.class);
    }

    /**
     * 设置回调<br>
     *
     * @param fragment 需要回调的Fragment
     */
    public synchronized void setCallback(@NonNull Fragment fragment) {
        callback = (LiteBluetoothTaskCallback) BluetoothInjectController.getController().getCallBack(fragment, LiteBluetoothTaskCallback.class);
    }

    /**
     * 设置回调<br>
     *
     * @param taskCallback 任务回调
     */
    public synchronized void setCallback(LiteBluetoothTaskCallback taskCallback) {
        callback = taskCallback;
    }

    /**
     * 清除所有任务
     */
    public synchronized void removeAllTasks() {
        // Drops only the normal tasks and the current task reference. Verification tasks, the
        // verification queue and validation_passes stay as they are.
        mBleTaskQueue.clear();
        // Does not cancel sendTimeoutTask, so a pending timeout can still fire; with curTask null it
        // does nothing.
        curTask = null;
    }

    /**
     * 添加一个校验中使用的任务
     */
    public synchronized void addVerifyTask(BluetoothTask bluetoothTask) {
        // Null tasks are ignored, so doSchedule never polls a null verification task.
        if (bluetoothTask != null) {
            mVerifyTasks.add(bluetoothTask);
        }
    }

    /**
     * 删除所有校验中使用的任务
     */
    public synchronized void removeVerifyTasks() {
        mVerifyTasks.clear();
    }

    /**
     * 开启校验任务
     */
    private void openVerification() {
        // Appends the same registered task objects, so each round reruns the whole list in
        // registration order.
        if (mVerifyTasks != null && mVerifyTasks.size() > 0) {
            mVerifyTaskQueue.addAll(mVerifyTasks);
            Yuki.Ext.getLogger().i("加入：" + mVerifyTasks.size() + "条验证任务");
        }
    }

    /**
     * 执行任务
     */
    public synchronized void doSchedule() {
        doSchedule(callback);
    }

    /**
     * 执行任务
     */
    public synchronized void doSchedule(@NonNull Activity activity) {
        doSchedule((LiteBluetoothTaskCallback) BluetoothInjectController.getController().getCallBack(activity, LiteBluetoothTaskCallback.class));
    }

    /**
     * 执行任务
     */
    public synchronized void doSchedule(@NonNull Fragment fragment) {
        doSchedule((LiteBluetoothTaskCallback) BluetoothInjectController.getController().getCallBack(fragment, LiteBluetoothTaskCallback.class));
    }

    /**
     * 执行任务
     */
    public synchronized void doSchedule(LiteBluetoothTaskCallback taskCallback) {
        // A null argument keeps the stored callback instead of clearing it.
        if (taskCallback != null) {
            callback = taskCallback;
        }
        //没有当前的任务并且 有未执行的任务 执行下一条任务
        if (curTask == null) {
            // Verification goes first: while validation_passes is false and verification tasks
            // exist, normal tasks wait even when mBleTaskQueue is not empty.
            if (!validation_passes && mVerifyTasks.size() != 0) {
                // 未通过验证且验证任务不为空，执行验证任务
                if (mVerifyTaskQueue.size() == 0) {
                    // A new round starts only after the last one has used up its queue. Because
                    // mVerifyTasks is non-empty here, the refill guarantees that the poll below
                    // returns a task.
                    openVerification();
                }
                curTask = mVerifyTaskQueue.poll();
                curTask.setRepeat(0);
                Yuki.Ext.getLogger().i("分配新的验证任务 Tag: " + curTask.getParam().getTag());
                // The count covers remaining verification tasks, the current task and all normal
                // tasks. With 2 verification tasks left and 3 normal tasks, it prints 6.
                Yuki.Ext.getLogger().i("当前队列长度: " + (mVerifyTaskQueue.size() + 1 + mBleTaskQueue.size()));
            } else if (mBleTaskQueue.size() != 0) {
                curTask = mBleTaskQueue.poll();
                curTask.setRepeat(0);
                Yuki.Ext.getLogger().i("分配新的任务 Tag: " + curTask.getParam().getTag());
                Yuki.Ext.getLogger().i("当前队列长度: " + (mBleTaskQueue.size() + 1));
            }

            // Still null means neither queue had anything to run. taskFinish is posted to the main
            // thread; the runnable reads the callback field when it runs and ignores any exception
            // from it.
            if (curTask == null) {
                Yuki.Ext.getLogger().i("任务队列已完成\n---------------------------------------------------------------------------");
                // 任务完成回调
                fastBluetooth.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            try {
                                callback.taskFinish();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            } else {
                sendData();
            }
        }
    }

    // 发送数据
    private synchronized void sendData() {
        if (curTask != null) {
            //蓝牙断开状态的情况下重新连接，连接上以后执行此任务
            if (deviceController.isDisconnected()) {
                Yuki.Ext.getLogger().i("蓝牙连接不可用");
                // Passes sendData itself as the task to run once connected, so the same curTask is
                // retried when the link is up. This path counts no try, because
                // curTask.doSchedule() is never reached.
                deviceController.connect(new Runnable() {
                    @Override
                    public void run() {
                        sendData();
                    }
                });
            } else {
                // The bytes go into a final local so the delayed write still sends this task's
                // data even if curTask changes first.
                final byte[] bytes = curTask.getParam().getBytes();
                Yuki.Ext.getLogger().i("任务开始,第: " + curTask.getTries() + "次尝试");
                Yuki.Ext.getLogger().i("发送的数据:" + Handler_Digital.bytesToHexString(bytes));
                sendTimeoutTask = null;
                // 可继续尝试则发送数据，否则任务失败
                if (curTask.doSchedule()) {
                    // 发送数据
                    fastBluetooth.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deviceController.writeCharacteristic(bytes);
                        }
                    }, 10);
                    // 发送超时，尝试下一次发送
                    sendTimeoutTask = new Runnable() {
                        @Override
                        public void run() {
                            // removeAllTasks may have cleared curTask since this was posted.
                            synchronized (BluetoothDeviceTaskController.this) {
                                if (curTask == null) {
                                    return;
                                }
                                Yuki.Ext.getLogger().i("任务超时 Tag:" + curTask.getParam().getTag() + "\n---------------------------------------------------------------------------");
                                // Each resend goes back through sendData, so every timeout uses
                                // one try through curTask.doSchedule(). When that returns false,
                                // the task fails instead of resending.
                                sendData();
                            }
                        }
                    };
                    // The delay is the task's own timeout. notifyTaskResult removes this runnable
                    // when it accepts a result; otherwise it fires and tries again.
                    fastBluetooth.postDelayed(sendTimeoutTask, curTask.getTimeout());
                } else {
                    // Reached when curTask.doSchedule() returns false, meaning the task has no
                    // tries left.
                    Yuki.Ext.getLogger().i("任务失败 Tag: " + curTask.getParam().getTag() + "\n---------------------------------------------------------------------------");
                    fastBluetooth.writeLog("任务失败 Tag:" + curTask.getParam().getTag());
                    // The runnable gets a copy of the parameters, because curTask is cleared below
                    // and the runnable may run after that.
                    final BluetoothParam param = curTask.getParam().copy();
                    fastBluetooth.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                try {
                                    callback.taskError(param);
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                    curTask = null;
                    // A failed task ends the whole run. initialize empties both queues, resets
                    // validation and nulls the callback, and nothing here calls doSchedule again.
                    initialize();
                }
            }
        }
    }

    /**
     * 向当前任务发送结果
     */
    public synchronized void notifyTaskResult(byte[] result) {
        // A null result, or a result that arrives with no task in flight, is dropped.
        if (curTask == null || result == null) {
            return;
        }
        // If onResult rejects the bytes, the timeout stays armed and curTask is unchanged, so the
        // attempt keeps waiting for a matching response.
        if (!curTask.onResult(result)) {
            return;
        }
        // 关闭超时任务
        fastBluetooth.removeCallbacks(sendTimeoutTask);
        Yuki.Ext.getLogger().i("收到的数据:" + Handler_Digital.bytesToHexString(result));
        Yuki.Ext.getLogger().i("任务完成 Tag: " + curTask.getParam().getTag() + "\n---------------------------------------------------------------------------");
        fastBluetooth.writeLog("任务完成 Tag:" + curTask.getParam().getTag());
        // The copy carries the received bytes as its data, so the callback sees both the request
        // parameters and this response.
        final BluetoothParam param = curTask.getParam().copy();
        param.setData(result);

        // A failed verify is reported on the main thread, and initialize runs inside the same
        // runnable after taskVerifyError. Until then curTask stays set, which keeps doSchedule
        // from starting anything.
        if (!curTask.verify(result)) {
            // 验证失败
            Yuki.Ext.getLogger().e(curTask.getParam().getTag() + "验证失败");
            fastBluetooth.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.taskVerifyError(param);
                        } catch (Exception e) {
                        }
                    }
                    // 重置任务状态
                    initialize();
                }
            });
        } else {
            // 验证是否需要跳出循验证环
            if (mVerifyTaskQueue.size() == 0) {
                // Set only once the verification queue is used up. Example: with [V1, V2]
                // registered, V1 succeeding leaves [V2] and false; V2 succeeding empties the queue
                // and sets true, and the next doSchedule takes the first normal task.
                validation_passes = true;
            }
            //任务成功回调
            fastBluetooth.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.taskSuccess(param);
                        } catch (Exception e) {
                        }
                    }
                }
            });
            //清空当前任务
            curTask = null;
            //接着尝试发送下一条
            doSchedule(callback);
        }
    }

    /**
     * 重置回调、验证状态和任务队列
     */
    protected synchronized void initialize() {
        // After this, addTask(task) only queues the task, and runs started by doSchedule() report
        // nothing until a new callback is set.
        callback = null;
        validation_passes = false;
        // mVerifyTasks is kept, so the next doSchedule starts a fresh verification round from its
        // first task.
        mVerifyTaskQueue.clear();
        mBleTaskQueue.clear();
        curTask = null;
        // Removing the timeout stops a pending resend of the task that was just cleared.
        if (sendTimeoutTask != null) {
            fastBluetooth.removeCallbacks(sendTimeoutTask);
        }
    }

}
