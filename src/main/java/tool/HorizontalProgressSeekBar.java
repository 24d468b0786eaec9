/*
 * A plain horizontal bar with positions 0 to max: a track, the filled part up to the progress and
 * a round thumb. setProgress only redraws; dragging sets the position from the touch x, clamped to
 * low..high, and reports each change to horizontalProgressSeekBarLister.
 */
package tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalProgressSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress = 0;
    // 拖动范围，子类可收窄（HP_LP_SeekBar）
    protected int low = 0;
    protected int high = 100;
    private horizontalProgressSeekBarLister mListener;

    public HorizontalProgressSeekBar(Context context) {
        super(context);
    }

    public HorizontalProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Also resets the drag limit high to the new max.
    public void setProgressMax(int max) {
        this.max = max;
        high = max;
        invalidate();
    }

    // 只刷新界面，不回调监听
    public void setProgress(int p) {
        progress = Math.max(0, Math.min(max, p));
        invalidate();
    }

    public void setOnSeekBarChangeListener(horizontalProgressSeekBarLister l) {
        mListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float r = getHeight() / 2f;
        float x = w * progress / max;
        paint.setColor(0xFF3A3F55);
        canvas.drawRect(0, r / 2, w, r * 3 / 2, paint);
        paint.setColor(0xFF98A2D3);
        canvas.drawRect(0, r / 2, x, r * 3 / 2, paint);
        // The thumb is kept inside the view at both ends.
        paint.setColor(0xFFF8B41C);
        canvas.drawCircle(Math.max(r, Math.min(w - r, x)), r, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int p = Math.max(low, Math.min(high, Math.round(event.getX() / getWidth() * max)));
            if (p != progress) {
                progress = p;
                invalidate();
                if (mListener != null)
                    mListener.onProgressChanged(this, p);
            }
        }
        return true;
    }

    public interface horizontalProgressSeekBarLister {
        void onProgressChanged(View v, int progress);
    }
}
