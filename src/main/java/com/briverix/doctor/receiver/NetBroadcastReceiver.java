/*
 * Listens for connectivity-change broadcasts and uses them to control the DataService polling
 * timer. If either Wi-Fi or mobile data is connected, polling starts. If both are known and
 * neither is connected, polling stops and the disconnect is logged.
 */
package com.briverix.doctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.briverix.doctor.service.DataService;
import com.norralix.library.Yuki;

public class NetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getNetworkInfo returns null on devices without that network type (a wifi-only
                // tablet); such a type counts as disconnected.
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo gprsInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.DISCONNECTED;
                NetworkInfo.State gprs = gprsInfo != null ? gprsInfo.getState() : NetworkInfo.State.DISCONNECTED;
                // One connected network is enough to start polling. logoffStart does nothing while
                // a timer already exists, so repeated connectivity broadcasts never stack timers.
                if ((wifi != null && NetworkInfo.State.CONNECTED == wifi) || (gprs != null && NetworkInfo.State.CONNECTED == gprs)) {
                    DataService.logoffStart();
                } else if (wifi != null && gprs != null && NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED != gprs) {
                    DataService.logoffStop();
                    Yuki.Ext.getLogger().e("断开网络连接");
                } else if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
                    Yuki.Ext.getLogger().e("连接到WIFI网络");
                } else if (gprs != null && NetworkInfo.State.CONNECTED == gprs) {
                    Yuki.Ext.getLogger().e("连接到手机网络");
                }
            } catch (Exception e) {
                Yuki.Ext.getLogger().e(e);
            }
        }
    }
}
