/*
 * Click handler for the low-pass frequency button. It opens frequencySettingDialogFragment in
 * low-pass mode with the selected channel's l_freq as the starting value and both filter
 * frequencies as bounds; LowFreqChangeListener applies each change.
 */
package listener;

import android.view.View;

import viewFragment.ouputFreqFragment;
import viewFragment.LowFreqChangeListener;

public final class LowFreqButtonListener implements View.OnClickListener {
    public final ouputFreqFragment fragment;

    public LowFreqButtonListener(ouputFreqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //低通频率设置对话框
        HighFreqButtonListener.showFreqDialog(fragment, false, new LowFreqChangeListener(fragment));
    }
}
