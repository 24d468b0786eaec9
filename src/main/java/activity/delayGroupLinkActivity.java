/*
 * The delay screen: one Delay_GroupItem row per output channel showing its name, speaker type and
 * delay (samples at 48 kHz, 0..Common.DelayMAX) on the bar, in ms and as a distance in cm and
 * inch. The bar and -/+ change it; channels in one delay group (1-6) move together. A delay typed
 * in ms applies to the selected row. Clear all sets every delay to 0 after asking.
 */
package activity;

import DataStructure.Data;
import DataStructure.Output_Data;

import Item.Delay_GroupItem;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.listeners.ClearAllConfirmListener;
import app.listeners.DoneActionListener;
import app.listeners.FinishClickListener;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.ManageUtil;

import java.util.Locale;

import tool.ToolUitl;

public class delayGroupLinkActivity extends Activity {

    //采样率48kHz，声速343m/s
    private static final float SAMPLES_PER_MS = 48f;
    /**
     * Distance the sound travels in one ms: 1 ms is 34.3 cm, or 34.3 / 2.54 = 13.5 inch.
     */
    private static final float CM_PER_MS = 34.3f;

    /**
     * One row per output channel; the index of a row is the index of its channel in
     * Data.receive_ouput.
     */
    private final Delay_GroupItem[] items = new Delay_GroupItem[ScalpInfo.OUT_CH_MAX_USE];
    private EditText edit_delay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delay_group_link);
        LinearLayout rows = findViewById(R.id.id_delay_rows);
        for (int i = 0; i < items.length; i++) {
            // Each lambda captures its own copy of the channel index, so every row edits only its
            // own channel.
            final int ch = i;
            Delay_GroupItem item = new Delay_GroupItem(this, null);
            item.horizontalProgressSeekBar.setProgressMax(Common.DelayMAX);
            item.horizontalProgressSeekBar.setOnSeekBarChangeListener((v, progress) -> setDelay(ch, progress));
            // The -/+ buttons pass delay ± 1 unclamped; setDelay clamps, so minus at 0 and plus at
            // DelayMAX change nothing.
            item.btn_sub.setOnClickListener(v -> setDelay(ch, Data.receive_ouput[ch].delay - 1));
            item.btn_inc.setOnClickListener(v -> setDelay(ch, Data.receive_ouput[ch].delay + 1));
            item.btn_output.setOnClickListener(v -> {
                // Selects the channel that a delay typed in ms is applied to.
                Common.OutputChannel = ch;
                FlashPageUI();
            });
            item.txt_ms.setOnClickListener(v -> setMsInch(ch, 0));
            item.txt_cm.setOnClickListener(v -> setMsInch(ch, 1));
            item.txt_inch.setOnClickListener(v -> setMsInch(ch, 1));
            for (int g = 0; g < item.btn_delay_group.length; g++) {
                // Groups are numbered from 1 because delayMode 0 means the channel is in no group.
                final int group = g + 1;
                item.btn_delay_group[g].setOnClickListener(v -> {
                    //再点一次已选的组则退出该组
                    Data.receive_ouput[ch].delayMode = Data.receive_ouput[ch].delayMode == group ? 0 : group;
                    // Code 0 copies no field; it only syncs with the device when connected.
                    ManageUtil.DataLink(0);
                    FlashPageUI();
                });
            }
            rows.addView(item);
            items[i] = item;
        }

        edit_delay = findViewById(R.id.id_delay_edit);
        View.OnClickListener okListener = v -> {
            String ms = edit_delay.getText().toString().trim();
            if (ms.isEmpty()) {
                ToolUitl.showShortToast(this, getString(R.string.data_empty));
                return;
            }
            try {
                // The typed ms value is converted to samples and rounded: 2.5 ms gives 120 and
                // 0.01 ms gives 0. A negative value is clamped to 0, and text that isn't a number
                // shows the format toast.
                setDelay(Common.OutputChannel, Math.round(Float.parseFloat(ms) * SAMPLES_PER_MS));
            } catch (NumberFormatException e) {
                ToolUitl.showShortToast(this, getString(R.string.errorformat));
            }
        };
        findViewById(R.id.id_delay_ok).setOnClickListener(okListener);
        // The keyboard's done action runs the same handler as the OK button.
        edit_delay.setOnEditorActionListener(new DoneActionListener(okListener));
        findViewById(R.id.id_delay_clear_all).setOnClickListener(new ClearAllConfirmListener(this));
        findViewById(R.id.id_delay_back).setOnClickListener(new FinishClickListener(this));
        FlashPageUI();
    }

    /**
     * Sets channel ch to delay (clamped to 0..DelayMAX) and moves every other channel of its delay
     * group by the same amount.
     */
    private void setDelay(int ch, int delay) {
        // The shift is taken from the clamped target, so every channel in the group moves by the
        // amount this channel really moved.
        int shift = clampDelay(delay) - Data.receive_ouput[ch].delay;
        int group = Data.receive_ouput[ch].delayMode;
        for (int i = 0; i < items.length; i++) {
            Output_Data out = Data.receive_ouput[i];
            // When group is 0 only ch itself matches, because the group test requires a non-zero
            // group.
            if (i == ch || (group != 0 && out.delayMode == group)) {
                // Each member is clamped on its own. Example: ch at 100 and a group member at 20;
                // setting ch to 50 gives a shift of -50, so ch ends at 50 and the member at
                // clamp(-30) = 0, which brings the two delays closer together.
                out.delay = clampDelay(out.delay + shift);
            }
        }
        ManageUtil.DataLink(0);
        FlashPageUI();
    }

    private static int clampDelay(int delay) {
        return Math.max(0, Math.min(Common.DelayMAX, delay));
    }

    private void setMsInch(int ch, int msInch) {
        // 0 selects the ms display, 1 the distance display; FlashPageUI passes this to
        // UpdateModeUI.
        Data.receive_ouput[ch].MsInch = msInch;
        ManageUtil.DataLink(0);
        FlashPageUI();
    }

    /**
     * Has the DialogInterface.OnClickListener signature; it only zeroes the delays, leaving the
     * groups and display modes as they are.
     */
    public void onClearAllConfirmed(DialogInterface dialog, int which) {
        for (int i = 0; i < items.length; i++) {
            Data.receive_ouput[i].delay = 0;
        }
        ManageUtil.DataLink(0);
        FlashPageUI();
    }

    /**
     * Redraws every row from Data.receive_ouput after each change, so rows of a group that moved
     * together show their new values.
     */
    private void FlashPageUI() {
        for (int i = 0; i < items.length; i++) {
            Output_Data out = Data.receive_ouput[i];
            Delay_GroupItem item = items[i];
            // Example: a delay of 96 samples shows as "2.00ms", "68.6cm" and "27.0inch".
            float ms = out.delay / SAMPLES_PER_MS;
            item.btn_output.setText(Common.outputName[i]);
            item.btn_output.setBackgroundResource(i == Common.OutputChannel ? R.drawable.btn_press : R.drawable.btn_normal);
            item.txt_type_name.setText(ManageUtil.GetOutputName(this, ManageUtil.GetOutputSPK(i)));
            item.horizontalProgressSeekBar.setProgress(out.delay);
            item.txt_ms.setText(String.format(Locale.US, "%.2fms", ms));
            item.txt_cm.setText(String.format(Locale.US, "%.1fcm", ms * CM_PER_MS));
            item.txt_inch.setText(String.format(Locale.US, "%.1finch", ms * CM_PER_MS / 2.54f));
            item.UpdateModeUI(out.MsInch == 0);
            for (int g = 0; g < item.btn_delay_group.length; g++) {
                // Only the button of the channel's own group is highlighted; with delayMode 0 none
                // is.
                item.btn_delay_group[g].setBackgroundResource(out.delayMode == g + 1 ? R.drawable.btn_press : R.drawable.btn_normal);
            }
        }
    }
}
