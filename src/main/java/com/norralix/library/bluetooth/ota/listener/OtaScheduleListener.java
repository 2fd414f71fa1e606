/*
 * Callbacks report OTA progress, raw notifications, completion, and failure with a message.
 */
package com.norralix.library.bluetooth.ota.listener;

public interface OtaScheduleListener {
    void otSchedule(int schedule);

    void otaNotification(byte[] value);

    void otaFinish();

    void otaFailed(String message);

}
