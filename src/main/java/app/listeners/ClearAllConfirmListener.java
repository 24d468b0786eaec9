/*
 * Click handler that asks for confirmation in an AlertDialog before a clear-all. Only the positive
 * button calls back into the activity's onClearAllConfirmed, passing the dialog and the button id.
 */
package app.listeners;

import activity.delayGroupLinkActivity;

import android.app.AlertDialog;
import android.view.View;

import com.dsp.hy.R;

public final class ClearAllConfirmListener implements View.OnClickListener
{
	public final delayGroupLinkActivity activity;
	
	
	@Override
	public final void onClick(View clickedView)
	{
		// The negative button has a null listener, so Cancel just dismisses the dialog and takes
		// no further action.
		new AlertDialog.Builder(this.activity).setMessage(R.string.clear_all_delay_confirm).setPositiveButton(R.string.confirm, (dialogInterface, which) -> this.activity.onClearAllConfirmed(dialogInterface, which)).setNegativeButton(R.string.cancel, null).show();
	}
	
	
	public ClearAllConfirmListener(delayGroupLinkActivity activity)
	{
		this.activity = activity;
	}
}
