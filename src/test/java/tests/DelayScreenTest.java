/*
 * The delay screen as the home screen opens it: its rows, limits, groups, typed delay, clear all
 * and back, and that a change reaches the DSP while connected.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataStructure.Data;

import Item.Delay_GroupItem;

import activity.delayGroupLinkActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dsp.hy.R;

import comon.Common;

import dsp.DspStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The delay screen is its own activity. openDelay taps the home button and builds the activity
 * from the intent the home screen started, so the rows read Data.receive_ouput as it stands at
 * that moment.
 */
public class DelayScreenTest extends AppHarness {
    private delayGroupLinkActivity delay;

    @Before
    public void open() {
        launch();
    }

    private void openDelay() {
        tap(R.id.id_home_delay);
        delay = Robolectric.buildActivity(delayGroupLinkActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Rows are the children of id_delay_rows in channel order, so row(1) is CH2.
     */
    private Delay_GroupItem row(int ch) {
        return (Delay_GroupItem) ((LinearLayout) delay.findViewById(R.id.id_delay_rows)).getChildAt(ch);
    }

    private static int delayOf(int ch) {
        return Data.receive_ouput[ch].delay;
    }

    @Test
    public void rowsShowEachChannelsDelayInMsCmAndInch() {
        // Delay counts steps of 1/48 ms: 96 steps read "2.00ms". The same time shows as 68.6 cm
        // and as 27.0 inch, which is 68.6 / 2.54.
        Data.receive_ouput[1].delay = 96;
        openDelay();
        assertEquals("CH2", row(1).btn_output.getText().toString());
        assertEquals("FR Full range", row(1).txt_type_name.getText().toString());
        assertEquals("2.00ms", row(1).txt_ms.getText().toString());
        assertEquals("68.6cm", row(1).txt_cm.getText().toString());
        assertEquals("27.0inch", row(1).txt_inch.getText().toString());
    }

    @Test
    public void barAndStepButtonsStayWithinTheLimits() {
        openDelay();
        // A drag past the bar's end clamps at DelayMAX, and plus cannot pass it. At 0 minus holds,
        // and one step up reads "0.02ms", 1/48 ms rounded.
        drag(row(0).horizontalProgressSeekBar, 1.2f);
        assertEquals(Common.DelayMAX, delayOf(0));
        row(0).btn_inc.performClick();
        assertEquals(Common.DelayMAX, delayOf(0));
        drag(row(0).horizontalProgressSeekBar, 0);
        row(0).btn_sub.performClick();
        assertEquals(0, delayOf(0));
        row(0).btn_inc.performClick();
        assertEquals(1, delayOf(0));
        assertEquals("0.02ms", row(0).txt_ms.getText().toString());
    }

    @Test
    public void tappingMsOrDistanceSwitchesTheRow() {
        openDelay();
        // Tapping the cm figure sets MsInch to 1 and hides the row's group buttons. Tapping the ms
        // figure sets 0 and shows them again.
        row(3).txt_cm.performClick();
        assertEquals(1, Data.receive_ouput[3].MsInch);
        assertEquals(View.GONE, row(3).ly_delay_group_buttons.getVisibility());
        row(3).txt_ms.performClick();
        assertEquals(0, Data.receive_ouput[3].MsInch);
        assertEquals(View.VISIBLE, row(3).ly_delay_group_buttons.getVisibility());
    }

    @Test
    public void channelsOfOneGroupMoveTogether() {
        Data.receive_ouput[2].delay = 100;
        openDelay();
        // Putting CH1 and CH3 on group button 1 stores delayMode 2. A step on CH1 then moves CH3
        // from 100 to 101, while CH2, outside the group, stays at 0. Leaving the group resets
        // delayMode to 0, and CH3 no longer follows.
        row(0).btn_delay_group[1].performClick();
        row(2).btn_delay_group[1].performClick();
        assertEquals(2, Data.receive_ouput[0].delayMode);
        row(0).btn_inc.performClick();
        assertEquals(1, delayOf(0));
        assertEquals(101, delayOf(2));
        assertEquals(0, delayOf(1));
        row(0).btn_delay_group[1].performClick();
        assertEquals(0, Data.receive_ouput[0].delayMode);
        row(0).btn_inc.performClick();
        assertEquals(101, delayOf(2));
    }

    @Test
    public void typedDelayInMsAppliesToTheSelectedRow() {
        openDelay();
        // Typed milliseconds go to the row last picked by its channel button: 1.5 ms becomes 72
        // steps and 0.5 ms becomes 24, whether confirmed with OK or with the keyboard's done
        // action. Empty text and a bare "." both leave 24 and show data_empty and errorformat.
        row(1).btn_output.performClick();
        EditText box = delay.findViewById(R.id.id_delay_edit);
        box.setText("1.5");
        delay.findViewById(R.id.id_delay_ok).performClick();
        assertEquals(72, delayOf(1));
        box.setText("0.5");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(24, delayOf(1));
        box.setText("");
        delay.findViewById(R.id.id_delay_ok).performClick();
        assertEquals(24, delayOf(1));
        assertEquals(delay.getString(R.string.data_empty), toast());
        box.setText(".");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(24, delayOf(1));
        assertEquals(delay.getString(R.string.errorformat), toast());
    }

    @Test
    public void clearAllAsksFirst() {
        Data.receive_ouput[0].delay = 10;
        Data.receive_ouput[5].delay = 20;
        openDelay();
        // The negative answer keeps every delay. Only the positive one zeroes them, and the idle
        // lets that work finish before the check.
        delay.findViewById(R.id.id_delay_clear_all).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(20, delayOf(5));
        delay.findViewById(R.id.id_delay_clear_all).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, delayOf(0));
        assertEquals(0, delayOf(5));
    }

    @Test
    public void backClosesTheScreen() {
        openDelay();
        delay.findViewById(R.id.id_delay_back).performClick();
        assertTrue(delay.isFinishing());
    }

    @Test
    public void aChangeReachesTheDspWhileConnected() {
        // Connecting before the screen opens means both the step and the inch tap are sent. Once
        // the queue drains, the device's DELAY word reads 1, and so does its word at offset 278.
        DspStandIn dsp = connectDsp();
        openDelay();
        row(0).btn_inc.performClick();
        row(0).txt_inch.performClick();
        waitSent();
        assertEquals(1, DspStandIn.get16(dsp.channels[0][0], DspStandIn.DELAY));
        assertEquals(1, DspStandIn.get16(dsp.channels[0][0], 278));
    }
}
