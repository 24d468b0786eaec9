/*
 * Stand-in for the host that runs the app: Robolectric plays the phone. main() launches
 * activity.launchPageActivity, lets it hand over to the home screen and prints what the home
 * screen shows; then it pairs the DSP stand-in (dsp.DspStandIn, set up with its own settings),
 * connects to it through the Bluetooth button and prints what came from it. The tests use the
 * same steps (launchHome, connect, idleUntil).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import DataStructure.Data;

import Employservice.EmployService;

import activity.launchPageActivity;
import activity.main.homeScreenActivity;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bt.SendDataCommon;

import com.dsp.hy.R;

import comon.Common;

import dsp.DspStandIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() {
            homeScreenActivity home = launchHome();
            System.out.println("Home screen, before connecting:");
            print(home);

            DspStandIn dsp = new DspStandIn("DSP amplifier (stand-in)");
            DspStandIn.put16(dsp.channels[0][1], DspStandIn.GAIN, 45);
            DspStandIn.put16(dsp.channels[0][1], DspStandIn.H_FREQ, 80);
            dsp.system.get(0x91)[1] = 9;
            dsp.system.get(0x96)[3] = 3;
            System.arraycopy("Road trip".getBytes(), 0, dsp.groupNames[1], 0, 9);
            connect(home);
            home.findViewById(R.id.id_b_channel8_1).performClick();
            System.out.println("Home screen, connected to " + dsp.device.getName() + " after " + dsp.frames + " frames:");
            print(home);
            System.out.println("  noise gate " + Data.receive_sys.Noise + ", preset 1 \""
                    + new String(dsp.groupNames[1]).trim() + "\", device version " + Common.DeviceVerString);
        }
    }

    /** Launches the app and lets the splash hand over; returns the home screen. */
    public static homeScreenActivity launchHome() {
        launchPageActivity launch = Robolectric.buildActivity(launchPageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(launch).getNextStartedActivity();
        return Robolectric.buildActivity(homeScreenActivity.class, next).setup().get();
    }

    /**
     * Taps Bluetooth, picks the (only) paired device, runs the EmployService that the picker
     * started and waits until the handshake and the full read are answered.
     */
    public static void connect(homeScreenActivity home) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        home.findViewById(R.id.id_home_bluetooth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) home.getFragmentManager().findFragmentByTag("bleDialog");
        LinearLayout devices = picker.getDialog().findViewById(R.id.id_ble_devices);
        devices.getChildAt(0).performClick();
        // the home screen's own start (no address) comes first
        Intent service = shadowOf(app).getNextStartedService();
        while (service.getStringExtra(EmployService.ADDRESS) == null) {
            service = shadowOf(app).getNextStartedService();
        }
        // LoadData raises listFlag once the handshake is answered; then its reads drain the queue
        Common.listFlag = false;
        Robolectric.buildService(EmployService.class, service).create().startCommand(0, 1);
        idleUntil(() -> Common.listFlag && sent());
    }

    /** Both queues are empty: every frame has been answered (or given up). */
    public static boolean sent() {
        return SendDataCommon.sendList.isEmpty() && SendDataCommon.sendListbufferList.isEmpty();
    }

    /** Runs the main looper (broadcasts, redraws) until the condition holds, at most 30 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(homeScreenActivity home) {
        View page = home.findViewById(R.id.id_home_fragment);
        System.out.println("  channel buttons: " + text(page, R.id.id_b_channel8_0) + " .. " + text(page, R.id.id_b_channel8_7)
                + ", selected CH" + (Common.OutputChannel + 1));
        System.out.println("  gain " + text(page, R.id.id_b_output_val) + " dB, speaker type " + text(page, R.id.id_b_spktype)
                + ", polarity " + text(page, R.id.id_b_outpolar));
        System.out.println("  high pass " + text(page, R.id.id_btn_high_fiter) + " " + text(page, R.id.id_btn_high_oct)
                + " " + text(page, R.id.id_btn_high_freq));
        System.out.println("  low pass " + text(page, R.id.id_btn_low_fiter) + " " + text(page, R.id.id_btn_low_oct)
                + " " + text(page, R.id.id_btn_low_freq));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
