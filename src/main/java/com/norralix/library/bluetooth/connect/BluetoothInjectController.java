/*
 * Turns an object's annotated methods into Bluetooth callback objects. getCreateInvokers reflects
 * over the methods the object's class declares and keys one invoker per recognised annotation by
 * that annotation's class. It then builds five callback objects (two for scanning, two for
 * connection events and one for task results) that all share that single invoker map. Each
 * callback method looks up its annotation key and forwards its arguments to the invoker when one
 * exists; when none exists the event is dropped silently. The resulting map of callback class to
 * callback instance is stored in a static registry keyed by the object's class and also returned,
 * and the controller itself is a lazily created singleton.
 */
package com.norralix.library.bluetooth.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.norralix.library.bluetooth.InjectBluetoothScanEntity;
import com.norralix.library.bluetooth.annotation.InBluetoothState;
import com.norralix.library.bluetooth.annotation.InCharacteristicChanged;
import com.norralix.library.bluetooth.annotation.InCharacteristicNotificationError;
import com.norralix.library.bluetooth.annotation.InCharacteristicNotificationSuccess;
import com.norralix.library.bluetooth.annotation.InCharacteristicRead;
import com.norralix.library.bluetooth.annotation.InCharacteristicWrite;
import com.norralix.library.bluetooth.annotation.InCharacteristicWriteError;
import com.norralix.library.bluetooth.annotation.InCharacteristicWriteTimeout;
import com.norralix.library.bluetooth.annotation.InConnectError;
import com.norralix.library.bluetooth.annotation.InConnectSuccess;
import com.norralix.library.bluetooth.annotation.InConnectTimeout;
import com.norralix.library.bluetooth.annotation.InConnecting;
import com.norralix.library.bluetooth.annotation.InConnection;
import com.norralix.library.bluetooth.annotation.InCreateServiceError;
import com.norralix.library.bluetooth.annotation.InCreateServiceSuccess;
import com.norralix.library.bluetooth.annotation.InDescriptorRead;
import com.norralix.library.bluetooth.annotation.InDescriptorWrite;
import com.norralix.library.bluetooth.annotation.InDescriptorWriteError;
import com.norralix.library.bluetooth.annotation.InDescriptorWriteTimeout;
import com.norralix.library.bluetooth.annotation.InDisconnect;
import com.norralix.library.bluetooth.annotation.InGetCharacteristicDiscoveredList;
import com.norralix.library.bluetooth.annotation.InGetDescriptorDiscoveredList;
import com.norralix.library.bluetooth.annotation.InGetServiceDiscoveredList;
import com.norralix.library.bluetooth.annotation.InRssi;
import com.norralix.library.bluetooth.annotation.InScan;
import com.norralix.library.bluetooth.annotation.InScanBound;
import com.norralix.library.bluetooth.annotation.InScanDenied;
import com.norralix.library.bluetooth.annotation.InScanError;
import com.norralix.library.bluetooth.annotation.InScanNeverAskAgain;
import com.norralix.library.bluetooth.annotation.InScanStart;
import com.norralix.library.bluetooth.annotation.InScanStop;
import com.norralix.library.bluetooth.annotation.InServicesDiscoveredError;
import com.norralix.library.bluetooth.annotation.InServicesDiscoveredSuccess;
import com.norralix.library.bluetooth.annotation.InServicesDiscoveredTimeout;
import com.norralix.library.bluetooth.annotation.InTaskError;
import com.norralix.library.bluetooth.annotation.InTaskFinish;
import com.norralix.library.bluetooth.annotation.InTaskSuccess;
import com.norralix.library.bluetooth.annotation.InTaskVerifyError;
import com.norralix.library.bluetooth.callback.LiteBluetoothGattCallback;
import com.norralix.library.bluetooth.callback.LiteBluetoothScanCallback;
import com.norralix.library.bluetooth.callback.LiteBluetoothTaskCallback;
import com.norralix.library.bluetooth.callback.SppBluetoothGattCallback;
import com.norralix.library.bluetooth.callback.SppBluetoothScanCallback;
import com.norralix.library.bluetooth.task.BluetoothParam;
import com.norralix.library.invoker.InjectInvoker;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用来设置诸如the inject Bluetooth 回调
 */

public class BluetoothInjectController {

    /**
     * Registry from the class of a registered object to the map of callback instances built for
     * it. It is keyed by class, not by instance, so two objects of the same class share one slot
     * and the later registration replaces the earlier one. It is static but assigned in the
     * constructor, so it is created when the singleton is built, and that always happens before
     * any instance method can reach it.
     */
    private static Map<Class<?>,HashMap<Class<?>,Object>> all_callback;

    /**
     * Private so that the only instance is the one LazyHolder creates.
     */
    private BluetoothInjectController(){
        // Starts the registry as an empty map; this runs once, when LazyHolder initialises the
        // single instance.
        all_callback = new HashMap<>();
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so builds the controller, only on
     * the first call to getController, and class initialisation runs exactly once even when
     * several threads call at the same moment.
     */
    private static class LazyHolder {
        private static final BluetoothInjectController INSTANCE = new BluetoothInjectController();
    }

    /**
     * 获取单实例
     * @return  获取实例
     */
    public static BluetoothInjectController getController(){
        // Every call returns the same instance; only the first call triggers LazyHolder's
        // initialisation.
        return LazyHolder.INSTANCE;
    }

    /**
     * 查询定制回调
     * @param obj   本身
     * @param callBackClass 要搜索的回调Class
     * @return  callBackClass的回调
     */
    public Object getCallBack(Object obj,Class<?> callBackClass){
        // Builds the full callback set for obj through getCreateInvokers and then picks one entry.
        // callBackClass must be one of the five callback classes registered there, for example
        // LiteBluetoothGattCallback.class, or the result is null. Because the set is rebuilt each
        // time, every call scans obj again, returns a new callback object and replaces the
        // registry entry for obj's class.
        return getCreateInvokers(obj).get(callBackClass);
    }

    /**
     * 获取回寻的回调
     * @param obj   本尊
     * @return  所有的回调
     */
    public HashMap<Class<?>, Object> getCreateInvokers(Object obj){
        // A null obj fails here with a NullPointerException from getClass. An earlier entry for
        // the same class is looked up only so it can be removed; it is never returned, since a new
        // map is always built below and stored in its place.
        HashMap<Class<?>, Object> invokers = all_callback.get(obj.getClass());
        if(invokers!=null) {
            all_callback.remove(obj.getClass());
        }

        // callb receives the finished callback objects keyed by their callback type, for example
        // SppBluetoothGattCallback.class.
        HashMap<Class<?>, Object> callb = new HashMap<>();
        // Keys are annotation classes such as InConnectSuccess.class, each mapped to one invoker.
        // With put, a second method carrying the same annotation overwrites the first.
        HashMap<Class<?>, InjectInvoker> methods = new HashMap<>();

        // getDeclaredMethods returns every method the class itself declares, whatever its access,
        // but none it inherits, so annotated methods in a superclass are not picked up. The array
        // has no guaranteed order, so when two methods share an annotation it is not fixed which
        // one ends up registered.
        Method[] methodsArr = obj.getClass().getDeclaredMethods();
        // Annotations are tested in a fixed order and most blocks end with continue, so a method
        // carrying several annotations is registered only under the first one tested. For example,
        // a method with both InConnectSuccess and InDisconnect is registered only under
        // InDisconnect, which is checked first.
        for (Method method : methodsArr) {


            // Each invoker is built from obj and the annotated method and is called later through
            // invoke with the event's arguments. InScanStart feeds onScanStart in both scan
            // callbacks.
            InScanStart in_scan_start = method.getAnnotation(InScanStart.class);
            if(in_scan_start!=null){
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InScanStart.class, methodInvoker);
                continue;
            }

            // InScan is the one annotation whose values are read later, not just its presence.
            InScan scan = method.getAnnotation(InScan.class);

            if (scan != null) {
                // InScan gets a richer invoker that also keeps the annotation, so the scan
                // callbacks can read its filter and timing settings from it. Storing it in a map
                // of InjectInvoker means InjectBluetoothScanEntity is a subtype of InjectInvoker.
                InjectBluetoothScanEntity methodInvoker = new InjectBluetoothScanEntity(obj, method,scan);
                methods.put(InScan.class, methodInvoker);
                continue;
            }

            InScanStop in_scan_stop = method.getAnnotation(InScanStop.class);
            if(in_scan_stop!=null){
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InScanStop.class, methodInvoker);
                continue;
            }

            // InScanError feeds onScanError in both scan callbacks, and the error code string is
            // passed on.
            InScanError in_scan_error = method.getAnnotation(InScanError.class);
            if(in_scan_error!=null){
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InScanError.class, methodInvoker);
                continue;
            }

            // The denied and never-ask-again annotations feed the matching permission callbacks of
            // both scanners, with no arguments.
            InScanDenied scan_denied = method.getAnnotation(InScanDenied.class);
            if(scan_denied!=null){
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InScanDenied.class, methodInvoker);
                continue;
            }

            InScanNeverAskAgain scan_never_ask = method.getAnnotation(InScanNeverAskAgain.class);
            if(scan_never_ask!=null){
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InScanNeverAskAgain.class, methodInvoker);
                continue;
            }

            // InDisconnect is tested before every connect annotation, so it takes precedence on a
            // method that carries both.
            InDisconnect disconnect = method.getAnnotation(InDisconnect.class);
            if (disconnect != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InDisconnect.class, methodInvoker);
                continue;
            }

            InConnectSuccess connect_success = method.getAnnotation(InConnectSuccess.class);
            if (connect_success != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InConnectSuccess.class, methodInvoker);
                continue;
            }

            // InConnecting is read only by the BLE GATT callback; the SPP connection callback has
            // no such event.
            InConnecting connecting = method.getAnnotation(InConnecting.class);
            if(connecting!=null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InConnecting.class, methodInvoker);
                continue;
            }

            InConnectError connect_error = method.getAnnotation(InConnectError.class);
            if (connect_error != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InConnectError.class, methodInvoker);
                continue;
            }

            InConnectTimeout connect_timeout = method.getAnnotation(InConnectTimeout.class);
            if (connect_timeout != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InConnectTimeout.class, methodInvoker);
                continue;
            }

            // The three service-discovery annotations are read only by the BLE GATT callback.
            InServicesDiscoveredSuccess services_success = method.getAnnotation(InServicesDiscoveredSuccess.class);
            if (services_success != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InServicesDiscoveredSuccess.class, methodInvoker);
                continue;
            }

            InServicesDiscoveredError services_error = method.getAnnotation(InServicesDiscoveredError.class);
            if (services_error != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InServicesDiscoveredError.class, methodInvoker);
                continue;
            }

            InServicesDiscoveredTimeout services_timeout = method.getAnnotation(InServicesDiscoveredTimeout.class);
            if (services_timeout != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InServicesDiscoveredTimeout.class, methodInvoker);
                continue;
            }

            // The three list annotations receive the discovered services, characteristics or
            // descriptors as lists.
            InGetServiceDiscoveredList get_services_list = method.getAnnotation(InGetServiceDiscoveredList.class);
            if (get_services_list != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InGetServiceDiscoveredList.class, methodInvoker);
                continue;
            }

            InGetCharacteristicDiscoveredList get_characteristic_list = method.getAnnotation(InGetCharacteristicDiscoveredList.class);
            if (get_characteristic_list != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InGetCharacteristicDiscoveredList.class, methodInvoker);
                continue;
            }

            InGetDescriptorDiscoveredList get_descriptor_list = method.getAnnotation(InGetDescriptorDiscoveredList.class);
            if (get_descriptor_list != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InGetDescriptorDiscoveredList.class, methodInvoker);
                continue;
            }

            // Notification success and error reach their methods with no arguments.
            InCharacteristicNotificationSuccess notifi_success = method.getAnnotation(InCharacteristicNotificationSuccess.class);
            if (notifi_success != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InCharacteristicNotificationSuccess.class, methodInvoker);
                continue;
            }

            InCharacteristicNotificationError notifi_Error = method.getAnnotation(InCharacteristicNotificationError.class);
            if (notifi_Error != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InCharacteristicNotificationError.class, methodInvoker);
                continue;
            }

            // InConnection receives the BluetoothGatt object itself from the BLE GATT callback's
            // connection method.
            InConnection connection = method.getAnnotation(InConnection.class);
            if (connection != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InConnection.class, methodInvoker);
                continue;
            }

            // InCharacteristicRead is shared: the BLE onCharacteristicRead and the SPP onRead both
            // call the method registered here.
            InCharacteristicRead characteristic_read = method.getAnnotation(InCharacteristicRead.class);
            if (characteristic_read != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InCharacteristicRead.class, methodInvoker);
                continue;
            }

            // The three write blocks from here have no continue, so a method carrying one of them
            // is still tested against every annotation that follows and can be registered under
            // more than one key.
            InCharacteristicWrite characteristic_write = method.getAnnotation(InCharacteristicWrite.class);
            if (characteristic_write != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InCharacteristicWrite.class, methodInvoker);
            }

            InCharacteristicWriteError characteristic_write_error = method.getAnnotation(InCharacteristicWriteError.class);
            if (characteristic_write_error != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InCharacteristicWriteError.class, methodInvoker);
            }

            InCharacteristicWriteTimeout characteristic_write_timeout = method.getAnnotation(InCharacteristicWriteTimeout.class);
            if (characteristic_write_timeout != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InCharacteristicWriteTimeout.class, methodInvoker);
            }

            // Because the write blocks above lack continue, a method annotated with both
            // InCharacteristicWrite and InCharacteristicChanged is registered under both keys. A
            // method with InCharacteristicChanged alone stops here.
            InCharacteristicChanged characteristic_changed = method.getAnnotation(InCharacteristicChanged.class);
            if (characteristic_changed != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InCharacteristicChanged.class, methodInvoker);
                continue;
            }

            // Descriptor read, write, write-error and write-timeout feed only the BLE GATT
            // callback.
            InDescriptorRead descriptor_read = method.getAnnotation(InDescriptorRead.class);
            if (descriptor_read != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InDescriptorRead.class, methodInvoker);
                continue;
            }

            InDescriptorWrite descriptor_write = method.getAnnotation(InDescriptorWrite.class);
            if (descriptor_write != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InDescriptorWrite.class, methodInvoker);
                continue;
            }

            InDescriptorWriteError descriptor_write_error = method.getAnnotation(InDescriptorWriteError.class);
            if (descriptor_write_error != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InDescriptorWriteError.class, methodInvoker);
                continue;
            }

            InDescriptorWriteTimeout descriptor_write_timeout = method.getAnnotation(InDescriptorWriteTimeout.class);
            if (descriptor_write_timeout != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InDescriptorWriteTimeout.class, methodInvoker);
                continue;
            }

            // InRssi receives the integer signal strength from onReadRemoteRssi.
            InRssi rssi = method.getAnnotation(InRssi.class);
            if (rssi != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InRssi.class, methodInvoker);
                continue;
            }

            // The task annotations feed only the task callback built by getTaskCallback.
            InTaskSuccess task_success = method.getAnnotation(InTaskSuccess.class);
            if (task_success != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InTaskSuccess.class, methodInvoker);
                continue;
            }

            InTaskError task_error = method.getAnnotation(InTaskError.class);
            if (task_error != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InTaskError.class, methodInvoker);
                continue;
            }

            InTaskFinish task_finish = method.getAnnotation(InTaskFinish.class);
            if (task_finish != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InTaskFinish.class, methodInvoker);
                continue;
            }

            InTaskVerifyError task_verify_error = method.getAnnotation(InTaskVerifyError.class);
            if (task_verify_error != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InTaskVerifyError.class, methodInvoker);
                continue;
            }

            InBluetoothState bluetoothState = method.getAnnotation(InBluetoothState.class);
            if (bluetoothState != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InBluetoothState.class, methodInvoker);
                continue;
            }


            // Service creation success and error are read only by the SPP connection callback.
            InCreateServiceSuccess createServiceSuccess = method.getAnnotation(InCreateServiceSuccess.class);
            if (createServiceSuccess != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InCreateServiceSuccess.class, methodInvoker);
                continue;
            }

            InCreateServiceError createServiceError = method.getAnnotation(InCreateServiceError.class);
            if (createServiceError != null) {
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InCreateServiceError.class, methodInvoker);
                continue;
            }


            // This is the last test in the chain, so it needs no continue; it feeds only
            // onScanBound of the SPP scan callback.
            InScanBound scan_bound =  method.getAnnotation(InScanBound.class);
            if(scan_bound!=null){
                InjectInvoker methodInvoker = new InjectInvoker(obj, method);
                methods.put(InScanBound.class, methodInvoker);
            }

        }



        // All five callbacks capture the same methods map, so a method annotated with
        // InConnectSuccess is reached from both the BLE and the SPP connection callback.
        callb.put(LiteBluetoothScanCallback.class, getLiteScanCallback(methods));
        callb.put(SppBluetoothScanCallback.class, getSppScanCallback(methods));
        callb.put(LiteBluetoothGattCallback.class, getLiteGattCallback(methods));
        callb.put(SppBluetoothGattCallback.class, getSppCallback(methods));
        callb.put(LiteBluetoothTaskCallback.class, getTaskCallback(methods));

        // Stored under the class after the old entry was removed above, so the registry holds the
        // most recently built set for that class.
        all_callback.put(obj.getClass(), callb);

        // The caller gets the same map instance that was stored, so changes it makes are visible
        // through all_callback.
        return callb;

    }

    /**
     * Adapts the invoker map to the BLE scan callback. Each override dispatches to the invoker
     * under its annotation key, passing its arguments through, and does nothing when no method was
     * annotated.
     */
    private LiteBluetoothScanCallback getLiteScanCallback(final HashMap<Class<?>, InjectInvoker> methods){


        // Each override calls get twice, and both calls return the same invoker because methods is
        // not changed after getCreateInvokers fills it.
        LiteBluetoothScanCallback scan_callback = new LiteBluetoothScanCallback() {
            @Override
            public void onScanStart() {
                if (methods.get(InScanStart.class) != null) {
                    methods.get(InScanStart.class).invoke();
                }
            }

            @Override
            public void onScanError(String code) {
                if (methods.get(InScanError.class) != null) {
                    methods.get(InScanError.class).invoke(code);
                }
            }

            // The InScan method receives three arguments here (device, signal strength and raw
            // scan record), whereas the SPP scan callback passes it only the device. The same
            // annotated method serves both.
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (methods.get(InScan.class) != null) {
                    methods.get(InScan.class).invoke(device, rssi, scanRecord);
                }
            }

            @Override
            public void onSanStop() {
                if (methods.get(InScanStop.class) != null) {
                    methods.get(InScanStop.class).invoke();
                }
            }

            @Override
            public void onPermissionsDenied() {
                if (methods.get(InScanDenied.class) != null) {
                    methods.get(InScanDenied.class).invoke();
                }
            }

            @Override
            public void onPermissionsNeverAskAgain() {
                if (methods.get(InScanNeverAskAgain.class) != null) {
                    methods.get(InScanNeverAskAgain.class).invoke();
                }
            }
        };


        // Settings are copied only when an InScan method was found; without one, the callback
        // keeps the field values LiteBluetoothScanCallback starts with.
        if (methods.get(InScan.class) != null) {
            // The cast holds because getCreateInvokers only ever stores an
            // InjectBluetoothScanEntity under the InScan key.
            InjectBluetoothScanEntity scanEntity = (InjectBluetoothScanEntity) methods.get(InScan.class);

            // Copies the annotation's UUID, MAC and name filters, plus its scan timeout and the
            // flag that enables it, onto the callback.
            scan_callback.uuid = scanEntity.getUuids();
            scan_callback.mac = scanEntity.getMac();
            scan_callback.names = scanEntity.getNames();
            scan_callback.timeout = scanEntity.getTimeout();
            scan_callback.timeoutEnable = scanEntity.getTimeoutEnable();

            // The interval between scans and its enable flag come from the same annotation.
            scan_callback.spaceScanTime = scanEntity.getSpaceScanTime();
            scan_callback.spaceScanEnable = scanEntity.getSpaceScanEnable();

        }


        return scan_callback;

    }


    /**
     * Uses the same dispatch pattern for the SPP scan, adding onScanBound for the InScanBound
     * method and passing only the device to the InScan method.
     */
    private SppBluetoothScanCallback getSppScanCallback(final HashMap<Class<?>, InjectInvoker> methods){
        SppBluetoothScanCallback spp_scan_callback = new SppBluetoothScanCallback() {
            @Override
            public void onScanStart() {
                if (methods.get(InScanStart.class) != null) {
                    methods.get(InScanStart.class).invoke();
                }
            }

            @Override
            public void onScanBound(BluetoothDevice device) {
                if(methods.get(InScanBound.class)!=null){
                    methods.get(InScanBound.class).invoke(device);
                }
            }

            @Override
            public void onScan(BluetoothDevice device) {
                if (methods.get(InScan.class) != null) {
                    methods.get(InScan.class).invoke(device);
                }
            }



            @Override
            public void onScanError(String code) {
                if (methods.get(InScanError.class) != null) {
                    methods.get(InScanError.class).invoke(code);
                }
            }

            @Override
            public void onSanStop() {
                if (methods.get(InScanStop.class) != null) {
                    methods.get(InScanStop.class).invoke();
                }
            }

            @Override
            public void onPermissionsDenied() {
                if (methods.get(InScanDenied.class) != null) {
                    methods.get(InScanDenied.class).invoke();
                }
            }

            @Override
            public void onPermissionsNeverAskAgain() {
                if (methods.get(InScanNeverAskAgain.class) != null) {
                    methods.get(InScanNeverAskAgain.class).invoke();
                }
            }
        };


        // Copies the same settings as the BLE scan callback except the UUID filter, which is not
        // set on this callback.
        if (methods.get(InScan.class) != null) {
            InjectBluetoothScanEntity scanEntity = (InjectBluetoothScanEntity) methods.get(InScan.class);

            spp_scan_callback.mac = scanEntity.getMac();
            spp_scan_callback.names = scanEntity.getNames();
            spp_scan_callback.timeout = scanEntity.getTimeout();
            spp_scan_callback.timeoutEnable = scanEntity.getTimeoutEnable();

            spp_scan_callback.spaceScanTime = scanEntity.getSpaceScanTime();
            spp_scan_callback.spaceScanEnable = scanEntity.getSpaceScanEnable();
        }
        return spp_scan_callback;
    }

    /**
     * Adapts the invoker map to the BLE GATT callback. Connection, service discovery,
     * notification, read, write, descriptor and RSSI events each go to the method under the
     * matching annotation key; events with no annotated method are dropped.
     */
    private LiteBluetoothGattCallback getLiteGattCallback(final HashMap<Class<?>, InjectInvoker> methods){
        LiteBluetoothGattCallback bluetoothGattCallback = new LiteBluetoothGattCallback() {
            @Override
            public void onConnectSuccess() {
                if(methods.get(InConnectSuccess.class)!=null){
                    methods.get(InConnectSuccess.class).invoke();
                }
            }

            //正在连接
            @Override
            public void onConnecting() {
                if (methods.get(InConnecting.class) != null) {
                    methods.get(InConnecting.class).invoke();
                }
            }

            @Override
            public void onConnectError(String code) {
                if(methods.get(InConnectError.class)!=null){
                    methods.get(InConnectError.class).invoke(code);
                }
            }

            @Override
            public void onConnectTimeout() {
                if(methods.get(InConnectTimeout.class)!=null){
                    methods.get(InConnectTimeout.class).invoke();
                }
            }

            @Override
            public void connection(BluetoothGatt gatt) {
                if(methods.get(InConnection.class)!=null){
                    methods.get(InConnection.class).invoke(gatt);
                }
            }

            @Override
            public void onDisconnect() {
                if(methods.get(InDisconnect.class)!=null){
                    methods.get(InDisconnect.class).invoke();
                }
            }

            @Override
            public void onServicesDiscoveredSuccess() {
                if(methods.get(InServicesDiscoveredSuccess.class)!=null){
                    methods.get(InServicesDiscoveredSuccess.class).invoke();
                }
            }

            @Override
            public void onServicesDiscoveredError(String code) {
                if(methods.get(InServicesDiscoveredError.class)!=null){
                    methods.get(InServicesDiscoveredError.class).invoke(code);
                }
            }

            @Override
            public void onServicesDiscoverTimeout() {
                if(methods.get(InServicesDiscoveredTimeout.class)!=null){
                    methods.get(InServicesDiscoveredTimeout.class).invoke();
                }
            }

            // Discovered service, characteristic and descriptor lists are handed over as received.
            @Override
            public void getServicesDiscoveredList(List<BluetoothGattService> DiscoveredList) {
                if(methods.get(InGetServiceDiscoveredList.class)!=null){
                    methods.get(InGetServiceDiscoveredList.class).invoke(DiscoveredList);
                }
            }

            @Override
            public void getCharacteristicDiscoveredList(List<BluetoothGattCharacteristic> CharacteristicDiscoveredList) {
                if(methods.get(InGetCharacteristicDiscoveredList.class)!=null){
                    methods.get(InGetCharacteristicDiscoveredList.class).invoke(CharacteristicDiscoveredList);
                }
            }

            @Override
            public void getDescriptorDiscoveredList(List<BluetoothGattDescriptor> DescriptorDiscoveredList) {
                if(methods.get(InGetDescriptorDiscoveredList.class)!=null){
                    methods.get(InGetDescriptorDiscoveredList.class).invoke(DescriptorDiscoveredList);
                }
            }

            @Override
            public void onCharacteristicNotificationSuccess() {
                if(methods.get(InCharacteristicNotificationSuccess.class)!=null){
                    methods.get(InCharacteristicNotificationSuccess.class).invoke();
                }
            }

            @Override
            public void onCharacteristicNotificationError() {
                if(methods.get(InCharacteristicNotificationError.class)!=null){
                    methods.get(InCharacteristicNotificationError.class).invoke();
                }
            }

            // Write success, error and timeout each pass the written bytes to their method.
            @Override
            public void onCharacteristicWrite(byte[] value) {
                if(methods.get(InCharacteristicWrite.class)!=null){
                    methods.get(InCharacteristicWrite.class).invoke(value);
                }
            }

            // The error code comes first and the bytes second; the SPP onWriteError passes them in
            // the same order to the same method.
            @Override
            public void onCharacteristicWriteError(String code, byte[] value) {
                if(methods.get(InCharacteristicWriteError.class)!=null){
                    methods.get(InCharacteristicWriteError.class).invoke(code,value);
                }
            }

            @Override
            public void onCharacteristicWriteTimeout(byte[] value) {
                if(methods.get(InCharacteristicWriteTimeout.class)!=null){
                    methods.get(InCharacteristicWriteTimeout.class).invoke(value);
                }
            }


            @Override
            public void onCharacteristicRead(byte[] value) {
                if(methods.get(InCharacteristicRead.class)!=null){
                    methods.get(InCharacteristicRead.class).invoke(value);
                }
            }

            // The characteristic UUID string is passed before the changed value.
            @Override
            public void onCharacteristicChanged(String uuid, byte[] value) {
                if(methods.get(InCharacteristicChanged.class)!=null){
                    methods.get(InCharacteristicChanged.class).invoke(uuid,value);
                }
            }

            @Override
            public void onDescriptorWrite(byte[] value) {
                if(methods.get(InDescriptorWrite.class)!=null){
                    methods.get(InDescriptorWrite.class).invoke(value);
                }
            }

            @Override
            public void onDescriptorWriteError(String code, byte[] value) {
                if(methods.get(InDescriptorWriteError.class)!=null){
                    methods.get(InDescriptorWriteError.class).invoke(code,value);
                }
            }

            @Override
            public void onDescriptorWriteTimeout(byte[] value) {
                if(methods.get(InDescriptorWriteTimeout.class)!=null){
                    methods.get(InDescriptorWriteTimeout.class).invoke(value);
                }
            }

            // Descriptor events mirror the characteristic ones: success passes the bytes, and the
            // error also passes a code first.
            @Override
            public void onDescriptorRead(byte[] value) {
                if(methods.get(InDescriptorRead.class)!=null){
                    methods.get(InDescriptorRead.class).invoke(value);
                }
            }

            @Override
            public void onReadRemoteRssi(int rssi) {
                if(methods.get(InRssi.class)!=null){
                    methods.get(InRssi.class).invoke(rssi);
                }
            }

        };

        return bluetoothGattCallback;
    }

    /**
     * Adapts the map to the SPP connection callback. It reuses the characteristic read, write and
     * write-error annotations for its plain byte reads and writes, so one annotated method can
     * receive data from both the BLE and the SPP callback.
     */
    private static SppBluetoothGattCallback getSppCallback(final HashMap<Class<?>, InjectInvoker> methods){
        SppBluetoothGattCallback callback = new SppBluetoothGattCallback() {
            @Override
            public void onConnectSuccess() {
                if (methods.get(InConnectSuccess.class) != null) {
                    methods.get(InConnectSuccess.class).invoke();
                }
            }

            @Override
            public void onConnectError(String code) {
                if (methods.get(InConnectError.class) != null) {
                    methods.get(InConnectError.class).invoke(code);
                }
            }

            @Override
            public void onDisconnect() {
                if (methods.get(InDisconnect.class) != null) {
                    methods.get(InDisconnect.class).invoke();
                }
            }

            // onWrite goes to the InCharacteristicWrite method and onRead to the
            // InCharacteristicRead method, as on the BLE side.
            @Override
            public void onWrite(byte[] bytes) {
                if (methods.get(InCharacteristicWrite.class) != null) {
                    methods.get(InCharacteristicWrite.class).invoke(bytes);
                }
            }

            @Override
            public void onWriteError(String code, byte[] bytes) {
                if (methods.get(InCharacteristicWriteError.class) != null) {
                    methods.get(InCharacteristicWriteError.class).invoke(code, bytes);
                }
            }

            @Override
            public void onRead(byte[] bytes) {
                if (methods.get(InCharacteristicRead.class) != null) {
                    methods.get(InCharacteristicRead.class).invoke(bytes);
                }
            }

            // Service creation results reach the InCreateServiceSuccess and InCreateServiceError
            // methods; the error passes its code.
            @Override
            public void onCreateServiceSuccess() {
                if (methods.get(InCreateServiceSuccess.class) != null) {
                    methods.get(InCreateServiceSuccess.class).invoke();
                }

            }

            @Override
            public void onCreateServiceError(String code) {
                if (methods.get(InCreateServiceError.class) != null) {
                    methods.get(InCreateServiceError.class).invoke(code);
                }

            }
        };
        return callback;
    }

    /**
     * Adapts the map to the task callback. Success, error and verify-error pass the BluetoothParam
     * on, while taskFinish carries no argument.
     */
    private static LiteBluetoothTaskCallback getTaskCallback(final HashMap<Class<?>, InjectInvoker> methods){
        LiteBluetoothTaskCallback taskCallback = new LiteBluetoothTaskCallback() {
            @Override
            public void taskSuccess(BluetoothParam param) {
                if (methods.get(InTaskSuccess.class) != null) {
                    methods.get(InTaskSuccess.class).invoke(param);
                }
            }

            @Override
            public void taskError(BluetoothParam param) {
                if (methods.get(InTaskError.class) != null) {
                    methods.get(InTaskError.class).invoke(param);
                }
            }

            @Override
            public void taskFinish() {
                if (methods.get(InTaskFinish.class) != null) {
                    methods.get(InTaskFinish.class).invoke();
                }
            }

            @Override
            public void taskVerifyError(BluetoothParam param) {
                if (methods.get(InTaskVerifyError.class) != null) {
                    methods.get(InTaskVerifyError.class).invoke(param);
                }
            }
        };

        return taskCallback;

    }

}
