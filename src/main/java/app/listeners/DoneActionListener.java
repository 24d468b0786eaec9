/*
 * Editor-action listener that forwards only the done action to a wrapped click handler, passing
 * the text view as the clicked view.
 */
package app.listeners;

import activity.delayGroupLinkActivity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class DoneActionListener implements TextView.OnEditorActionListener
{
	public final View.OnClickListener clickListener;
	
	
	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
	{
		int state = delayGroupLinkActivity.state;
		// 6 is the IME "done" action
		if (actionId == 6) {
			// Returning true marks the action as handled. Any other action returns false, so the
			// default editor behaviour still runs. The KeyEvent argument is never read.
			clickListener.onClick(view);
			return true;
		}
		return false;
	}
	
	
	public DoneActionListener(View.OnClickListener clickListener)
	{
		super();
		this.clickListener = clickListener;
	}
}
