/*
 * Click handler for the high-pass frequency button. It opens frequencySettingDialogFragment in
 * high-pass mode with the selected channel's h_freq as the starting value and both filter
 * frequencies as bounds; HighFreqChangeListener applies each change. LowFreqButtonListener opens
 * the same dialog through showFreqDialog.
 */
package listener;

import DataStructure.Data;

import android.os.Bundle;
import android.view.View;

import comon.Common;

import dialogFragment.frequencySettingDialogFragment;

import viewFragment.ouputFreqFragment;
import viewFragment.HighFreqChangeListener;

public final class HighFreqButtonListener implements View.OnClickListener {
    public final ouputFreqFragment fragment;

    public HighFreqButtonListener(ouputFreqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //高通频率设置对话框
        showFreqDialog(fragment, true, new HighFreqChangeListener(fragment));
    }

    static void showFreqDialog(ouputFreqFragment fragment, boolean highPass,
                               frequencySettingDialogFragment.OnFreqDialogFragmentChangeListener listener) {
        Bundle bundle = new Bundle();
        bundle.putInt(frequencySettingDialogFragment.ST_Freq, highPass ? Data.receive_ouput[Common.OutputChannel].h_freq : Data.receive_ouput[Common.OutputChannel].l_freq);
        bundle.putBoolean(frequencySettingDialogFragment.ST_BOOL_HP, highPass);
        bundle.putInt(frequencySettingDialogFragment.ST_HP_Freq, Data.receive_ouput[Common.OutputChannel].h_freq);
        bundle.putInt(frequencySettingDialogFragment.ST_LP_Freq, Data.receive_ouput[Common.OutputChannel].l_freq);
        frequencySettingDialogFragment freqDialogFragment = new frequencySettingDialogFragment();
        freqDialogFragment.setArguments(bundle);
        freqDialogFragment.OnSetFreqDialogFragmentChangeListener(listener);
        freqDialogFragment.show(fragment.getActivity().getFragmentManager(), "freqDialog");
    }
}
