/*
 * A Button that, once long-pressed, calls LongClickRepeatListener every intervalMs for as long as
 * it stays pressed. A plain tap still fires the normal OnClickListener once; a long press does not
 * fire a click on release.
 */
package tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class LongClickButton extends Button {

    private LongClickRepeatListener mRepeatListener;
    private long mIntervalMs;

    // 按住期间每隔 mIntervalMs 执行一次
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (!isPressed())
                return;
            mRepeatListener.repeatAction();
            postDelayed(this, mIntervalMs);
        }
    };

    public LongClickButton(Context context) {
        super(context);
    }

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLongClickRepeatListener(LongClickRepeatListener listener, long intervalMs) {
        mRepeatListener = listener;
        mIntervalMs = intervalMs;
        // Returning true marks the long press as handled, so no click follows on release.
        setOnLongClickListener(v -> {
            post(repeat);
            return true;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            removeCallbacks(repeat);
        return super.onTouchEvent(event);
    }

    public interface LongClickRepeatListener {
        void repeatAction();
    }
}
