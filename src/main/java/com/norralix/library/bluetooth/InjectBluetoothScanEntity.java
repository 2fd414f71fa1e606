/*
 * Binds a target object and method, through InjectInvoker, to the InScan annotation found on that
 * method, and exposes the annotation's scan filters and timing settings to the scanning code.
 */
package com.norralix.library.bluetooth;

import com.norralix.library.bluetooth.annotation.InScan;
import com.norralix.library.invoker.InjectInvoker;

import java.lang.reflect.Method;

public class InjectBluetoothScanEntity extends InjectInvoker {
    private InScan inScan;

    public InjectBluetoothScanEntity(Object beanObject, Method method, InScan inScan) {
        super(beanObject, method);
        this.inScan = inScan;
    }

    public String getMac() {
        return inScan.value();
    }

    public String[] getUuids() {
        return inScan.uuids();
    }

    public String[] getNames() {
        return inScan.names();
    }

    public int getTimeout() {
        return inScan.timeout();
    }

    public boolean getTimeoutEnable() {
        // The timeout counts only when the flag is set and the value is positive; for example
        // timeoutEnable true with timeout 0 yields false.
        return inScan.timeoutEnable() && inScan.timeout() > 0;
    }

    public int getSpaceScanTime() {
        return inScan.spaceScanTime();
    }

    public boolean getSpaceScanEnable() {
        return inScan.spaceScanEnable();
    }
}
