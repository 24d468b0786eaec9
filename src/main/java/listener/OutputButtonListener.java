/*
 * Click handler for the output channel buttons. The button's tag is its channel index; it becomes
 * Common.OutputChannel and the page is redrawn for that channel.
 */
package listener;

import android.view.View;

import comon.Common;

import viewFragment.ouputFreqFragment;

public final class OutputButtonListener implements View.OnClickListener {
    public final ouputFreqFragment fragment;

    public OutputButtonListener(ouputFreqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Common.OutputChannel = (int) v.getTag();
        fragment.FlashPageUI();
    }
}
