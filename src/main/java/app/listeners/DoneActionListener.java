/*
 * Editor-action listener that forwards only the done action to a wrapped click handler, passing
 * the text view as the clicked view.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class DoneActionListener implements TextView.OnEditorActionListener
{
	public final View.OnClickListener clickListener;
	
	
	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// Returning true marks the action as handled. Any other action returns false, so the
			// default editor behaviour still runs. The KeyEvent argument is never read.
			clickListener.onClick(view);
			return true;
		}
		return false;
	}
	
	
	public DoneActionListener(View.OnClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
}
