package bike;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the exercise bike (a device, not rebuilt), played through Robolectric's Bluetooth
 * shadows: turns the adapter on, answers the app's LE scan with one bike, accepts the GATT
 * connection, offers one service with one notifying characteristic, sends the frames a caller
 * gives it once the app has turned notifications on, and disconnects on request.
 */
public class BikeStandIn {
    public static final String ADDRESS = "0C:1A:10:00:B1:CE";
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID DATA = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
    private final BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(DATA,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private BluetoothGatt gatt;

    public BikeStandIn(Application application) {
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        adapter = ((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        data.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(data);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(final BluetoothGatt newGatt) {
                gatt = newGatt;
                shadowOf(gatt).addDiscoverableService(service);
                shadowOf(gatt).allowCharacteristicNotification(data);
                // the link comes up a moment after the request, on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        shadowOf(gatt).notifyConnection(ADDRESS);
                    }
                });
            }
        });
    }

    /** Answers every LE scan the app has running with this bike; false when none is running. */
    public boolean answerScan() {
        if (shadowOf(adapter).getLeScanCallbacks().isEmpty()) {
            return false;
        }
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, new byte[0]);
        }
        return true;
    }

    /** Notifies one frame; false while not connected or while the app has not turned notifications on. */
    public boolean send(byte[] frame) {
        if (gatt == null || !Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                data.getDescriptor(CLIENT_CONFIG).getValue())) {
            return false;
        }
        data.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        return true;
    }

    public void disconnect() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(ADDRESS);
            gatt = null;
        }
    }
}
