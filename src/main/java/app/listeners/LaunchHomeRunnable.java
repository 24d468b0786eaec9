/*
 * Runnable that opens the home screen from the launch page and then finishes the launch page.
 */
package app.listeners;

import activity.launchPageActivity;
import activity.main.homeScreenActivity;

import android.content.Intent;

public final class LaunchHomeRunnable implements Runnable
{
	public final launchPageActivity activity;
	
	
	@Override
	public final void run()
	{
		Intent toHomeScreenIntent = new Intent();
		toHomeScreenIntent.setClass(this.activity, homeScreenActivity.class);
		this.activity.startActivity(toHomeScreenIntent);
		// Finishing after startActivity removes the launch page from the back stack, so Back from
		// home does not return to it.
		this.activity.finish();
	}
	
	
	public LaunchHomeRunnable(launchPageActivity activity)
	{
		this.activity = activity;
	}
}
