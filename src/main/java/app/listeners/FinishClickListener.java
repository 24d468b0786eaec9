/*
 * Click handler that prints a line to standard output and closes the activity it was given.
 */
package app.listeners;

import activity.delayGroupLinkActivity;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener
{
	public final delayGroupLinkActivity activity;
	
	
	@Override
	public final void onClick(View v)
	{
		System.out.println("BUG \u5bc4\u54ea\u91cc\u989d");
		// The activity is fixed at construction, so every click closes the same instance.
		this.activity.finish();
	}
	
	
	public FinishClickListener(delayGroupLinkActivity activity)
	{
		this.activity = activity;
	}
}
