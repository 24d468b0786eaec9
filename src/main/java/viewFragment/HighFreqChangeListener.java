/*
 * Applies high-pass frequency changes from frequencySettingDialogFragment. Each progress value
 * becomes the selected channel's h_freq and is shown on the high-frequency button with a "Hz"
 * suffix. DataLink then gets code 3 and the whole page is redrawn.
 */
package viewFragment;

import DataStructure.Data;

import comon.Common;

import dataGeneral.ManageUtil;

import dialogFragment.frequencySettingDialogFragment;

public class HighFreqChangeListener implements frequencySettingDialogFragment.OnFreqDialogFragmentChangeListener {
    public final ouputFreqFragment fragment;

    public HighFreqChangeListener(ouputFreqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFreqSeekBarListener(int progress, int soureceType, boolean fromUser) {
        Data.receive_ouput[Common.OutputChannel].h_freq = progress;
        ouputFreqFragment.getHighFreqButton(this.fragment).setText(Integer.toString(Data.receive_ouput[Common.OutputChannel].h_freq) + "Hz");
        ManageUtil.DataLink(3);
        this.fragment.FlashPageUI();
    }
}
