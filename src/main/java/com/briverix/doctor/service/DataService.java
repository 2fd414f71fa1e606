/*
 * Provides static helpers that sync member records with the server and run a background polling
 * timer. The Service lifecycle methods only defer to the superclass, and binding returns null.
 * Each request goes through Handler_Http.enqueue, and its result is handled in the JSON callback.
 * On success the callback writes to MemberHelper's local store, and a "501" status opens
 * LogoffDialog. logoffStart and logoffStop share the static timer and task fields. On each tick
 * the timer hops to the top activity's UI thread and calls logoff, then deleteMembers.
 */
package com.briverix.doctor.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briverix.doctor.App;
import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.config.MemberConfig;
import com.briverix.doctor.config.UserInfoConfig;
import com.briverix.doctor.database.MemberHelper;
import com.briverix.doctor.http.NetAdapter;
import com.briverix.doctor.http.Response;
import com.briverix.doctor.ui.dialog.LogoffDialog;
import com.norralix.library.Yuki;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.http.callback.JsonCallback;
import com.norralix.library.util.Handler_ActivityManager;
import com.norralix.library.util.Handler_Net;
import com.norralix.library.util.Handler_Time;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DataService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Fetches the member list. On success it inserts the list and re-runs MemberConfig.init on a
     * new thread, keeping the database write off the callback. Failed responses are ignored.
     */
    public static void getMembers() {
        Handler_Http.enqueue(NetAdapter.MEMBERS.getList(), new JsonCallback<Response>() {
            @Override
            public void onResponse(final Response response) {
                if (response.isSuccess()) {
                    new Thread() {
                        @Override
                        public void run() {
                            MemberHelper.insertMember(response.getList(MemberBean.class));
                            MemberConfig.init();
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * Does nothing while offline. On success every returned invite code is stored locally. The
     * bean is marked uploaded only if the response contains its member number. When changeImage is
     * true, the image upload is chained after that copy.
     */
    public static void uploadMembers(final MemberBean bean, final boolean changeImage) {
        if (Handler_Net.isConnected(App.getInstance())) {
            Handler_Http.enqueue(NetAdapter.MEMBERS.uploadInfo(), new JsonCallback<Response>() {
                @Override
                public void onResponse(Response response) {
                    if (response.isSuccess()) {
                        List<MemberBean> data = response.getList(MemberBean.class);
                        // Copies the server-assigned invite code back onto each local member,
                        // matched by member number, and onto the bean the image upload saves.
                        for (MemberBean bean1 : data) {
                            MemberHelper.update(bean1.getMemberNumber(), bean1.getInviteCode());
                            if (bean1.getMemberNumber().equals(bean.getMemberNumber())) {
                                bean.setInviteCode(bean1.getInviteCode());
                                bean.setUpload(true);
                            }
                        }
                        if (changeImage) {
                            uploadImageMembers(bean);
                        }
                    } else if ("501".equals(response.getStatus())) {
                        LogoffDialog.showDialog();
                    }
                }
            });
        }
    }

    /**
     * Sends the member number and the current head image URL. On success it replaces the URL with
     * headImageUrl from the response data. It then saves the whole bean, including the invite code
     * and upload flag set by uploadMembers.
     */
    private static void uploadImageMembers(final MemberBean bean) {
        Handler_Http.enqueue(NetAdapter.MEMBERS.updateMembersImg(bean.getMemberNumber(), bean.getHeadImageUrl()), new JsonCallback<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    JSONObject object = JSON.parseObject(response.getData());
                    bean.setHeadImageUrl(object.getString("headImageUrl"));
                    MemberHelper.saveOrUpdate(bean);
                } else if ("501".equals(response.getStatus())) {
                    LogoffDialog.showDialog();
                }
            }
        });
    }

    /**
     * Sends all members from MemberHelper.getDeleteList in one request and deletes them locally by
     * id only on success. A failed request leaves them in the local store to be sent again on a
     * later tick, and an empty list sends nothing. The ids come from the captured list that was
     * sent, not from a fresh query.
     */
    private static void deleteMembers() {
        final List<MemberBean>  data = MemberHelper.getDeleteList();
        if (data.size() > 0) {
            Handler_Http.enqueue(NetAdapter.MEMBERS.delByList(data), new JsonCallback<Response>() {
                @Override
                public void onResponse(Response response) {
                    Yuki.Ext.getLogger().e(response);
                    if (response.isSuccess()) {
                        List<Long> keys = new ArrayList<>();
                        for (MemberBean bean : data)
                            keys.add(bean.getId());
                        MemberHelper.delete(keys);
                    } else if ("501".equals(response.getStatus())) {
                        LogoffDialog.showDialog();
                    }
                }
            });
        }
    }

    /**
     * Non-null exactly while polling runs. logoffStart tests it to avoid creating a second timer,
     * and logoffStop resets it.
     */
    private static Timer timer;
    private static TimerTask task;

    /**
     * 1000 * 60 * 10 = 600000 ms, so one tick every ten minutes.
     */
    private static final long period = 1000 * 60 * 10;//定时器间隔时间，单位：毫秒

    /**
     * Starts polling only when no timer exists, the device is online and UserInfoConfig.userInfo
     * is non-null. Otherwise the call is a no-op, so the receiver can call it on every
     * connectivity broadcast.
     */
    public static void logoffStart() {
        if (timer == null && Handler_Net.isConnected(App.getInstance()) && UserInfoConfig.userInfo != null) {
            timer = new Timer();
            task = new TimerTask() {
                public void run() {
                    Yuki.Ext.getLogger().e("后台轮询执行一次：" + Handler_Time.getInstance().toString());
                    try {
                        // The tick runs on the Timer's own thread, so the requests are posted to
                        // the top activity's UI thread. If there is no live activity, that tick is
                        // skipped.
                        Activity activity = Handler_ActivityManager.getInstance().topActivity();
                        if (activity != null && !activity.isDestroyed()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        logoff();
                                        deleteMembers();
                                    } catch (Exception e) {
                                        Yuki.Ext.getLogger().e(e);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        Yuki.Ext.getLogger().e(e);
                    }
                }
            };
            // First tick runs immediately, then every period ms.
            timer.schedule(task, 0, period);//开始定时器，延时0毫秒，并且指定了重复间隔时间
            Yuki.Ext.getLogger().e("后台轮询启动：" + Handler_Time.getInstance().toString());
        }
    }

    /**
     * 定时器停止
     */
    public static void logoffStop() {
        // Cancelling drops all pending ticks. The fields are cleared because a cancelled Timer
        // cannot be scheduled again, which lets a later logoffStart build a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
            task = null;
            Yuki.Ext.getLogger().e("后台轮询关闭：" + Handler_Time.getInstance().toString());
        }
    }


    /**
     * Called on every tick. A "501" status opens LogoffDialog, and any exception from the dialog
     * is swallowed. Other failures only log the server's info text.
     */
    private static void logoff() {
        Handler_Http.enqueue(NetAdapter.USER.logoff(), new JsonCallback<Response>() {
            @Override
            public void onResponse(Response response) {
                if ("501".equals(response.getStatus())) {
                    try {
                        LogoffDialog.showDialog();
                    } catch (Exception e) {
                    }
                } else if (!response.isSuccess()){
                    Yuki.Ext.getLogger().e(response.getInfo());
                }
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
