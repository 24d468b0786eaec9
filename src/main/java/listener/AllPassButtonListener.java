/*
 * Click handler for the ALL PASS button. It toggles All_Pass_Type of the selected channel (0
 * becomes 1, any other value becomes 0), saves all output data and redraws the page.
 */
package listener;

import DataStructure.Data;

import android.view.View;

import comon.Common;

import dataGeneral.ManageUtil;

import viewFragment.ouputFreqFragment;

public final class AllPassButtonListener implements View.OnClickListener {
    public final ouputFreqFragment fragment;

    public AllPassButtonListener(ouputFreqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (Data.receive_ouput[Common.OutputChannel].All_Pass_Type == 0)
            Data.receive_ouput[Common.OutputChannel].All_Pass_Type = 1;
        else
            Data.receive_ouput[Common.OutputChannel].All_Pass_Type = 0;
        ManageUtil.SaveAllOutputData();
        fragment.FlashPageUI();
    }
}
