/*
 * What every test starts from: the app's shared state put back as a fresh install has it, the app
 * launched the way the host launches it (host.StartApp), and small helpers to tap, drag and find
 * dialogs. The link is dropped after each test so no send thread outlives it.
 */
package tests;

import static org.robolectric.Shadows.shadowOf;

import DataStructure.Data;
import DataStructure.Output_Data;
import DataStructure.Player_Data;
import DataStructure.System_Data;

import activity.main.homeScreenActivity;

import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import bt.SendDataCommon;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.DataProcess;
import dataGeneral.ReceiveData;

import dsp.DspStandIn;

import host.StartApp;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected homeScreenActivity home;

    @Before
    public void freshState() {
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            Data.receive_ouput[i] = new Output_Data();
            Data.send_ouput[i] = new Output_Data();
        }
        Data.receive_sys = new System_Data();
        Data.send_sys = new System_Data();
        Data.receive_player = new Player_Data();
        Data.send_player = new Player_Data();
        SendDataCommon.sendList.clear();
        SendDataCommon.sendListbufferList.clear();
        SendDataCommon.connect = false;
        DataProcess.clearFlag();
        ReceiveData.file_infos.clear();
        ReceiveData.list.clear();
        Common.OutputChannel = 0;
        Common.EQ_Num = 0;
        Common.saveLocalAllID = 0;
        Common.CurrentListID = 1;
    }

    @After
    public void dropLink() throws InterruptedException {
        SendDataCommon.connect = false;
        Thread.sleep(50);
    }

    protected void launch() {
        home = StartApp.launchHome();
    }

    protected DspStandIn connectDsp() {
        DspStandIn dsp = new DspStandIn("DSP");
        StartApp.connect(home);
        return dsp;
    }

    protected static void waitSent() {
        StartApp.idleUntil(StartApp::sent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void tap(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    protected String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    protected DialogFragment dialog(String tag) {
        idle();
        return (DialogFragment) home.getFragmentManager().findFragmentByTag(tag);
    }

    protected <T extends View> T inDialog(String tag, int id) {
        return dialog(tag).getDialog().findViewById(id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A finger put down and lifted at this fraction of the bar's width. */
    protected static void drag(View bar, float fraction) {
        float x = bar.getWidth() * fraction;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        idle();
    }

    /** Holds a repeat button for the given time. */
    protected static void hold(View button, long ms) {
        button.setPressed(true);
        button.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        button.setPressed(false);
        idle();
    }
}
