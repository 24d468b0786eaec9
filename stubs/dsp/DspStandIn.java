/*
 * Stand-in for the DSP amplifier, a device that is not rebuilt here: a plain Robolectric BLE
 * peripheral that lets the app's own code run against something. It is a bonded device whose
 * GATT (ShadowBluetoothDevice's connection interceptor) offers service FFE0 with characteristic
 * FFE1, reassembles the app's 20-byte writes into frames and answers each one: a write (0xb3)
 * with a header-only RIGHT_ACK (ERROR_ACK when the checksum is bad), a read (0xb4) with a DATA_ACK
 * carrying what earlier frames wrote. Its state: a 296-byte image per output channel for the
 * current settings (group 0) and each preset group, the system groups by ChannelID, the preset
 * names, version texts, a track list given by whoever starts it, the last player operation.
 */
package dsp;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class DspStandIn implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    public static final String ADDRESS = "00:11:22:33:44:55";
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final int GROUPS = 7, CHANNELS = 8, OUT_LEN = 296;
    // byte offsets in a channel image (slot DataID * 8, as the app lays it out)
    public static final int GAIN = 250, DELAY = 252, H_FREQ = 256, L_FREQ = 260, LINK_TYPE = 293;

    public final BluetoothDevice device;
    public final byte[][][] channels = new byte[GROUPS][CHANNELS][OUT_LEN];
    public final Map<Integer, byte[]> system = new HashMap<>();
    public final byte[][] groupNames = new byte[GROUPS][16];
    public final List<String[]> tracks = new ArrayList<>();
    public String version = "DSP-680-31EQ-V1", btVersion = "BT-1";
    public int currentTrack = 1, lastOperation = -1, lastParameter = -1;
    /** Frames received, and what the last write and the last frame were. */
    public volatile int frames;
    public volatile byte[] lastFrame;
    /** Told to stay silent it answers nothing; garbled frames fail its checksum (ERROR_ACK). */
    public volatile boolean silent;
    public volatile int garbleNext;

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    public DspStandIn(String name) {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        factoryReset();
    }

    /** Factory settings: flat EQ, gain 60, crossover 20..20000, no links, default speaker types. */
    public synchronized void factoryReset() {
        int[] freqs = {20, 25, 31, 40, 50, 63, 80, 100, 125, 160, 200, 250, 315, 400, 500, 630, 800, 1000,
                1250, 1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000, 10000, 12500, 16000, 20000};
        for (byte[][] group : channels) {
            for (byte[] image : group) {
                Arrays.fill(image, (byte) 0);
                for (int n = 0; n < 31; n++) {
                    put16(image, n * 8, freqs[n]);
                    put16(image, n * 8 + 2, 600);
                    put16(image, n * 8 + 4, 114);
                }
                put16(image, GAIN, 60);
                put16(image, H_FREQ, 20);
                put16(image, L_FREQ, 20000);
                image[LINK_TYPE] = (byte) 0xff;
            }
        }
        for (byte[] name : groupNames) {
            Arrays.fill(name, (byte) 0);
        }
        system.put(0x90, new byte[8]);
        system.put(0x91, new byte[]{6, 12, 15, 18, 22, 23, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        system.put(0x95, new byte[8]);
        system.put(0x96, new byte[8]);
        system.put(0x97, new byte[]{0, 0, 0, 127, 0, 0, 0, 0});
    }

    public static void put16(byte[] b, int pos, int value) {
        b[pos] = (byte) value;
        b[pos + 1] = (byte) (value >> 8);
    }

    public static int get16(byte[] b, int pos) {
        return (b[pos] & 0xff) | ((b[pos + 1] & 0xff) << 8);
    }

    /** Drops the link, as a device going out of range. */
    public void drop() {
        ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(ADDRESS);
    }

    @Override
    public void onNewGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = Shadow.extract(newGatt);
        app = shadow.getGattCallback();
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(NOTIFY, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(characteristic);
        // the app's callback, with every write also reaching this device
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                written(c.getValue());
                app.onCharacteristicWrite(g, c, status);
            }
        });
        shadow.notifyConnection(ADDRESS);
    }

    private synchronized void written(byte[] chunk) {
        pending.write(chunk, 0, chunk.length);
        byte[] buf = pending.toByteArray();
        int start = 0;
        while (buf.length - start >= 14) {
            if ((buf[start] & 0xff) != 0xa2 || (buf[start + 1] & 0xff) != 0xa2 || (buf[start + 2] & 0xff) != 0xa2
                    || (buf[start + 3] & 0xff) != 0xa5) {
                start++;
                continue;
            }
            int len = get16(buf, start + 12);
            if (buf.length - start < len + 16) {
                break;
            }
            frame(Arrays.copyOfRange(buf, start, start + len + 16));
            start += len + 16;
        }
        pending.reset();
        pending.write(buf, start, buf.length - start);
    }

    private void frame(byte[] f) {
        frames++;
        lastFrame = f;
        if (silent) {
            return;
        }
        if (garbleNext > 0) {
            garbleNext--;
            f[14] ^= 0x5a;
        }
        int len = f.length - 16;
        byte sum = f[4];
        for (int i = 5; i < len + 14; i++) {
            sum ^= f[i];
        }
        int type = f[4] & 0xff, user = f[6] & 0xff, dataType = f[7] & 0xff, ch = f[8] & 0xff, dataId = f[9] & 0xff;
        byte[] payload = Arrays.copyOfRange(f, 14, 14 + len);
        if (sum != f[len + 14] || (f[len + 15] & 0xff) != 0xaa) {
            answer(f, 101, new byte[0]);
        } else if (type == 0xb3) {
            write(user, dataType, ch, dataId, payload);
            answer(f, 100, new byte[0]);
        } else if (type == 0xb4) {
            answer(f, 102, read(user, dataType, ch, payload));
        }
    }

    private void write(int user, int dataType, int ch, int dataId, byte[] payload) {
        if (dataType == 3 && payload.length == OUT_LEN) {
            channels[user][ch] = payload;
        } else if (dataType == 3) {
            System.arraycopy(payload, 0, channels[0][ch], dataId * 8, payload.length);
        } else if (dataType == 4 && ch == 0x86) {
            groupNames[user] = payload;
        } else if (dataType == 4 && ch == 0x89) {
            factoryReset();
        } else if (dataType == 4) {
            system.put(ch, payload);
        } else if (dataType == 5 && ch == 0x84) {
            lastOperation = payload[0] & 0xff;
            lastParameter = get16(payload, 1);
        }
    }

    private byte[] read(int user, int dataType, int ch, byte[] request) {
        if (dataType == 3) {
            // a preset read makes that preset the current settings
            channels[0][ch] = channels[user][ch].clone();
            return channels[0][ch];
        } else if (dataType == 4 && ch == 0x86) {
            return groupNames[user];
        } else if (dataType == 4 && ch == 0x88) {
            return version.getBytes(StandardCharsets.UTF_8);
        } else if (dataType == 4 && system.containsKey(ch)) {
            return system.get(ch);
        } else if (dataType == 5 && ch == 0x30) {
            return btVersion.getBytes(StandardCharsets.UTF_8);
        } else if (dataType == 5 && ch == 0x85) {
            return track(currentTrack);
        } else if (dataType == 5 && ch == 0x83) {
            return track(get16(request, 0));
        }
        return new byte[0];
    }

    /** id, track count, folder name and file name (128 bytes each, zero padded). */
    private byte[] track(int id) {
        byte[] t = new byte[4 + 256];
        put16(t, 0, id);
        put16(t, 2, tracks.size());
        if (id >= 1 && id <= tracks.size()) {
            byte[] folder = tracks.get(id - 1)[0].getBytes(StandardCharsets.UTF_8);
            byte[] file = tracks.get(id - 1)[1].getBytes(StandardCharsets.UTF_8);
            System.arraycopy(folder, 0, t, 4, folder.length);
            System.arraycopy(file, 0, t, 132, file.length);
        }
        return t;
    }

    /** The answer, sent as 20-byte notifications. */
    private void answer(byte[] request, int frameType, byte[] payload) {
        byte[] f = frame(frameType, request[6], request[7], request[8], request[9], payload);
        for (int i = 0; i < f.length; i += 20) {
            BluetoothGattCharacteristic notification = new BluetoothGattCharacteristic(CHARACTERISTIC,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            byte[] chunk = Arrays.copyOfRange(f, i, Math.min(f.length, i + 20));
            notification.setValue(chunk);
            app.onCharacteristicChanged(gatt, notification, chunk);
        }
    }

    /** A frame as the device sends it: lead bytes, header, payload, XOR from FrameType on, FrameEnd. */
    public static byte[] frame(int frameType, int user, int dataType, int ch, int dataId, byte[] payload) {
        byte[] f = new byte[payload.length + 16];
        f[0] = f[1] = f[2] = (byte) 0xa2;
        f[3] = (byte) 0xa5;
        f[4] = (byte) frameType;
        f[5] = 1;
        f[6] = (byte) user;
        f[7] = (byte) dataType;
        f[8] = (byte) ch;
        f[9] = (byte) dataId;
        put16(f, 12, payload.length);
        System.arraycopy(payload, 0, f, 14, payload.length);
        byte sum = f[4];
        for (int i = 5; i < payload.length + 14; i++) {
            sum ^= f[i];
        }
        f[payload.length + 14] = sum;
        f[payload.length + 15] = (byte) 0xaa;
        return f;
    }
}
