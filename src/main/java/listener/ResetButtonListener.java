/*
 * Click handler for the reset button. It lists the reset options (Default, Clear) in an
 * AlertDialog and passes the chosen position to the fragment's resetOutputChannels.
 */
package listener;

import android.app.AlertDialog;
import android.view.View;

import com.dsp.hy.R;

import viewFragment.ouputFreqFragment;

public final class ResetButtonListener implements View.OnClickListener {
    public final ouputFreqFragment fragment;

    public ResetButtonListener(ouputFreqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Position 0 restores defaults and 1 clears, as resetOutputChannels expects.
        new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.reset).setItems(R.array.reset_options, (d, which) -> fragment.resetOutputChannels(which, true)).show();
    }
}
