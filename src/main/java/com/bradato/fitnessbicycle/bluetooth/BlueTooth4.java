/*
 * Runs the Bluetooth LE link to the bike for whichever screen passes in a Context and a Handler.
 * scan() starts an LE scan, and the scan callback connects to the first device it reports. The
 * GATT callback then turns connection changes and notified bytes into Handler messages and
 * broadcasts. The GATT handle and the connected flag are static, so every instance sees and closes
 * the same connection, while the scanning and pause flags belong to each instance. pauseBle and
 * resumeBle bracket a screen's pause, and destoryBLE stops scanning and releases the connection.
 */
package com.bradato.fitnessbicycle.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bradato.fitnessbicycle.R;
import com.bradato.fitnessbicycle.api.ParseByteData;
import com.bradato.fitnessbicycle.bean.BlueToohDataNormal;

import java.util.UUID;

/**
 * @Description:蓝牙4.0(BLE)连接单车
 * 整个应用只有一个 GATT 连接. 扫描到第一台设备就连接, 打开所有可通知特征值的通知;
 * 每个 GATT 事件都发出 com.example.bluetooth.le.* 广播, 并交给发起连接的实例的 handler:
 * BLUETOOTH_CONNECTED, BLUETOOTH_DISCONNECTED, 以及 what 为 1024、obj 为 BlueToohDataNormal 的数据帧.
 */
public class BlueTooth4 {
    /**
     * Handler message codes: the first two are sent from the connection callback, and
     * BLUETOOTH_DATA carries one parsed frame as its obj.
     */
    public static final int BLUETOOTH_CONNECTED = 1;
    public static final int BLUETOOTH_DISCONNECTED = 2;
    public static final int BLUETOOTH_UPDATE_GEAR = 3;
    public static final int BLUETOOTH_DATA = 1024;

    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    //客户端特征值配置描述符, 写入它才会收到通知
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Public and static, so it outlives the instance that connected. It turns true on
     * STATE_CONNECTED, and false on STATE_DISCONNECTED or in destoryBLE; while it is true, scan()
     * returns at once.
     */
    public static boolean mConnected = false;
    /**
     * One handle per process, replaced on each connect. Only destoryBLE sets it to null;
     * disConnect just disconnects it and keeps the handle.
     */
    private static BluetoothGatt mBluetoothGatt;

    private Context context;
    private Handler handler;
    /**
     * Stays null when the system has no Bluetooth service, and scan() then shows the toast instead
     * of scanning.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Stops a second scan from starting, and lets the scan callback ignore results that arrive
     * after stopScan.
     */
    private boolean mScanning = false;
    //暂停时不再把数据交给 handler
    private boolean paused = false;

    /**
     * The handler gets every message from a connection that this instance opens, because the GATT
     * callback posts to this handler.
     */
    public BlueTooth4(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    /**
     * 已连接时什么也不做; 没有蓝牙或蓝牙未打开时提示
     */
    public void scan() {
        // Returns early on a repeat call, e.g. from resumeBle, so a running scan is not restarted
        // and no scan starts while the shared link is up.
        if (mConnected || mScanning) {
            return;
        }
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Toast.makeText(context, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before startLeScan, because the scan callback checks it and would otherwise drop the
        // first result.
        mScanning = true;
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    /**
     * Does nothing unless a scan is running, so pauseBle and destoryBLE can call it whatever the
     * state.
     */
    private void stopScan() {
        if (mScanning) {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Stops the scan and holds back data messages; the GATT link itself stays open.
     */
    public void pauseBle() {
        paused = true;
        stopScan();
    }

    /**
     * Lets data through again and restarts scanning, unless a link is already up or a scan is
     * already running.
     */
    public void resumeBle() {
        paused = false;
        scan();
    }

    /**
     * Keeps the handle. The disconnect callback then clears mConnected and sends
     * BLUETOOTH_DISCONNECTED.
     */
    public void disConnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * close() releases the GATT client, so mConnected is reset here rather than left to a
     * disconnect callback.
     */
    public void destoryBLE() {
        stopScan();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
            mConnected = false;
        }
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Results can still come in after stopScan, so only the first one that arrives while
            // scanning leads to a connection.
            if (!mScanning) {
                return;
            }
            // Scanning stops before the connect, so no second device is picked up.
            stopScan();
            Log.i("XU", "连接设备 " + device.getAddress());
            // autoConnect false asks for a direct connection to this device now, rather than
            // waiting in the background.
            mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
        }
    };

    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // The Handler and the broadcast hear of the connection first. Service discovery then
            // runs asynchronously, and notifications are set up in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnected = true;
                context.sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
                handler.sendEmptyMessage(BLUETOOTH_CONNECTED);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnected = false;
                context.sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
                handler.sendEmptyMessage(BLUETOOTH_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Turns on notification for every characteristic that can notify, in every service.
            // Writing the config descriptor is what makes the device start sending.
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        gatt.setCharacteristicNotification(characteristic, true);
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            gatt.writeDescriptor(descriptor);
                        }
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Raw bytes are broadcast even while paused; only the parsed frame posted to the
            // handler is held back. A frame that the parser returns as null is dropped.
            byte[] data = characteristic.getValue();
            Intent intent = new Intent(ACTION_DATA_AVAILABLE);
            intent.putExtra(EXTRA_DATA, data);
            context.sendBroadcast(intent);
            BlueToohDataNormal blueToohDataNormal = ParseByteData.getInstance(context, handler).parseAndFillData(data);
            if (blueToohDataNormal != null && !paused) {
                handler.obtainMessage(BLUETOOTH_DATA, blueToohDataNormal).sendToTarget();
            }
        }
    };
}
