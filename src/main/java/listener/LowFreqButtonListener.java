/*
 * Click handler for the low-pass frequency button. It opens frequencySettingDialogFragment in
 * low-pass mode with the selected channel's l_freq as the starting value and both filter
 * frequencies as bounds; ouputFreqFragment$7 applies each change.
 */
package listener;

import DataStructure.Data;

import android.os.Bundle;
import android.view.View;

import comon.Common;

import dialogFragment.frequencySettingDialogFragment;

import viewFragment.ouputFreqFragment;
import viewFragment.ouputFreqFragment$7;

public final class LowFreqButtonListener implements View.OnClickListener {
    public final ouputFreqFragment fragment;

    public LowFreqButtonListener(ouputFreqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //低通频率设置对话框
        Bundle bundle = new Bundle();
        bundle.putInt(frequencySettingDialogFragment.ST_Freq, Data.receive_ouput[Common.OutputChannel].l_freq);
        bundle.putBoolean(frequencySettingDialogFragment.ST_BOOL_HP, false);
        bundle.putInt(frequencySettingDialogFragment.ST_HP_Freq, Data.receive_ouput[Common.OutputChannel].h_freq);
        bundle.putInt(frequencySettingDialogFragment.ST_LP_Freq, Data.receive_ouput[Common.OutputChannel].l_freq);
        frequencySettingDialogFragment freqDialogFragment = new frequencySettingDialogFragment();
        freqDialogFragment.setArguments(bundle);
        freqDialogFragment.OnSetFreqDialogFragmentChangeListener(new ouputFreqFragment$7(fragment));
        freqDialogFragment.show(fragment.getActivity().getFragmentManager(), "freqDialog");
    }
}
