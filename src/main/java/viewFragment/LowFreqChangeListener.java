/*
 * Applies low-pass frequency changes from frequencySettingDialogFragment. Each progress value
 * becomes the selected channel's l_freq and is shown on the low-frequency button with a "Hz"
 * suffix. DataLink then gets code 6 and the whole page is redrawn.
 */
package viewFragment;

import DataStructure.Data;

import comon.Common;

import dataGeneral.ManageUtil;

import dialogFragment.frequencySettingDialogFragment;

public class LowFreqChangeListener implements frequencySettingDialogFragment.OnFreqDialogFragmentChangeListener {
    public final ouputFreqFragment fragment;

    public LowFreqChangeListener(ouputFreqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFreqSeekBarListener(int progress, int soureceType, boolean fromUser) {
        Data.receive_ouput[Common.OutputChannel].l_freq = progress;
        ouputFreqFragment.getLowFreqButton(this.fragment).setText(Integer.toString(Data.receive_ouput[Common.OutputChannel].l_freq) + "Hz");
        ManageUtil.DataLink(6);
        this.fragment.FlashPageUI();
    }
}
