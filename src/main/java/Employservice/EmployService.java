/*
 * The BLE link to the DSP. Started with the address of a device, it connects by GATT, finds the
 * FFE0 service and its FFE1 characteristic (written to, and notifying), hands every notification
 * to ReceiveData and runs the send thread: the handshake (sendLedPackage), LoadData, then the two
 * queues one frame at a time until the link drops. BLE_LESend writes one chunk of a frame.
 */
package Employservice;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;

import bt.SendDataCommon;

import dataGeneral.DataProcess;
import dataGeneral.ReceiveData;

import java.util.UUID;

public class EmployService extends Service {
    public static final String ADDRESS = "address";

    //16位UUID，基于蓝牙基础UUID
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Shared by the GATT callbacks, the static BLE_LESend and the send thread, none of which hold
     * a service instance; mCharacteristic is null until services are found and goes back to null
     * on disconnect, which is what BLE_LESend checks before writing.
     */
    private static BluetoothGatt mGatt;
    private static BluetoothGattCharacteristic mCharacteristic;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is handed out.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service with a null intent, and
        // homeScreenActivity starts it with no extra at all; in both cases the address is null and
        // any current link is left as it is.
        String address = intent == null ? null : intent.getStringExtra(ADDRESS);
        if (address != null) {
            // An earlier link is closed first; clearing connect ends its send thread's loop, so
            // only the thread of the new link keeps sending.
            if (mGatt != null) {
                SendDataCommon.connect = false;
                mGatt.close();
            }
            BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            // autoConnect false asks for a direct connection attempt now; every result arrives in
            // gattCallback.
            mGatt = manager.getAdapter().getRemoteDevice(address).connectGatt(this, false, gattCallback);
        }
        return START_STICKY;
    }

    //按BLE_SendPack分好的一包写入特征值；数组被BLE_SendPack复用，所以写入副本
    public static void BLE_LESend(byte[] data) {
        BluetoothGattCharacteristic characteristic = mCharacteristic;
        if (characteristic == null) {
            return;
        }
        characteristic.setValue(data.clone());
        //上一包未写完时系统返回false，稍后再写
        for (int i = 0; i < 100 && !mGatt.writeCharacteristic(characteristic); i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the retries and leaves this chunk unwritten.
                return;
            }
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // The FFE0 service and its characteristic can only be looked up after discovery
                // finishes, in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Clearing connect stops the SendThread loop, and the null characteristic makes
                // any BLE_LESend still running return at once.
                SendDataCommon.connect = false;
                mCharacteristic = null;
                gatt.close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            if (service == null) {
                return;
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(CHARACTERISTIC_UUID);
            // This only turns on local delivery of notifications; the descriptor write below is
            // what asks the device to send them.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(NOTIFY_DESCRIPTOR_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // Both are stored before the descriptor write, so the send thread started from
            // onDescriptorWrite finds the link ready.
            mGatt = gatt;
            mCharacteristic = characteristic;
            gatt.writeDescriptor(descriptor);
        }

        //通知已打开：连接完成，启动发送线程
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            SendDataCommon.connect = true;
            // A new send thread is started for each completed descriptor write; it runs until
            // connect turns false.
            new Thread(EmployService::SendThread).start();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Called on a binder thread, not the main thread; the service itself is passed as the
            // context.
            ReceiveData.Receive(EmployService.this, characteristic.getValue());
        }
    };

    /**
     * Handshake and full read first, then the queues: each head frame goes out and waits for its
     * answer (or its retries), and is then taken off its queue.
     */
    private static void SendThread() {
        DataProcess.sendLedPackage();
        DataProcess.LoadData();
        while (SendDataCommon.connect) {
            byte[] head = null;
            // Checking the queue and reading its head happen under the same lock, so the head read
            // is the frame that the emptiness check saw.
            synchronized (SendDataCommon.sendList) {
                if (!DataProcess.isDataQueueNull()) {
                    head = SendDataCommon.sendList.get(0);
                }
            }
            if (head != null) {
                DataProcess.SendPackets();
                // remove compares byte arrays by identity, so exactly the frame taken as head is
                // removed, even if equal frames or new ones were queued while it was being sent.
                SendDataCommon.sendList.remove(head);
            } else if (!DataProcess.isBleListNull()) {
                // The list-reading queue is served only when the parameter queue is empty, so
                // parameter frames always go first.
                head = SendDataCommon.sendListbufferList.get(0);
                DataProcess.sendBleListPackage();
                SendDataCommon.sendListbufferList.remove(head);
            } else {
                try {
                    // Both queues are empty, so the thread polls again after 10 ms.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
