/*
 * Touch listener for seek bars inside scrolling parents. It stops the parent from taking over the
 * gesture and returns false, so the bar still handles the event itself.
 */
package listener;

import android.view.MotionEvent;
import android.view.View;

public final class SeekBarTouchListener implements View.OnTouchListener {
    public static final SeekBarTouchListener INSTANCE = new SeekBarTouchListener();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
