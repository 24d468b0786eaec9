/*
 * The crossover frequency bar of the frequency dialog. Positions index EQflag.FREQ241. A high-pass
 * bar cannot be dragged above the low-pass position (setHP_MaxP) and a low-pass bar cannot be
 * dragged below the high-pass position (setLP_MinP). Call setMax before either limit, because
 * setMax resets the upper limit.
 */
package tool;

import android.content.Context;
import android.util.AttributeSet;

import dataGeneral.ManageUtil;

public class HP_LP_SeekBar extends HorizontalProgressSeekBar {

    public HP_LP_SeekBar(Context context) {
        super(context);
    }

    public HP_LP_SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        setProgressMax(max);
    }

    //高通：不能拖到低通位置之上
    public void setHP_MaxP(int p) {
        high = p;
    }

    //低通：不能拖到高通位置之下
    public void setLP_MinP(int p) {
        low = p;
    }

    // Moves the bar to the position of hz without calling the listener.
    public void SetSeekbarFreq(int hz) {
        setProgress(ManageUtil.GetFreqIndex(hz));
    }

    public void setOnHP_LP_Seekbar(OnHP_LP_SeekbarListener l) {
        setOnSeekBarChangeListener((v, progress) -> l.onProgressChanged(this, progress));
    }

    public interface OnHP_LP_SeekbarListener {
        void onProgressChanged(HP_LP_SeekBar seekBar, int progress);
    }
}
