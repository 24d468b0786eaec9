/*
 * A modal editor for a single crossover frequency in Hz, working as either the high-pass or the
 * low-pass side. onCreateView reads the starting frequency, the mode and both current filter
 * frequencies from the arguments, then wires four inputs to the shared Freq field: one-step
 * buttons with long-press repeat, a 241-position seek bar, and a text box committed on Done, Enter
 * or focus loss. Each input clamps Freq so that high-pass never rises above LP_Freq and low-pass
 * never falls below HP_Freq. It then syncs the text box and seek bar and reports the value through
 * OnFreqDialogFragmentChangeListener.
 */
package dialogFragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dsp.hy.R;

import comon.Common;
import comon.EQflag;

import dataGeneral.ManageUtil;

import tool.HP_LP_SeekBar;
import tool.LongClickButton;
import tool.ToolUitl;

@SuppressLint("NewApi")
public class frequencySettingDialogFragment extends DialogFragment {

    /**
     * Bundle keys the caller must fill before showing the dialog; onCreateView reads all four, and
     * a missing key yields 0 or false.
     */
    public static final String ST_Freq = "Freq";//频率
    public static final String ST_BOOL_HP = "BOOL_HP";//是否是高通
    public static final String ST_HP_Freq = "ST_HP_Freq";//高通频率
    public static final String ST_LP_Freq = "ST_LP_Freq";//低通频率
    /**
     * Freq is the value being edited; HP_Freq and LP_Freq are fixed for the dialog's lifetime and
     * serve only as clamping bounds.
     */
    private int Freq = 0;//频率
    private int HP_Freq = 0;//高通频率
    private int LP_Freq = 0;//低通频率
    private boolean BOOL_HP = false;//是否是高通


    private OnFreqDialogFragmentChangeListener mFreqListener;
    private Context mcontext;
    private Button btn_exit;
    private Button btn_sure;

    private LongClickButton btn_inc;
    private LongClickButton btn_sub;

    private EditText txt_freq;

    private HP_LP_SeekBar FreqDialogSeekBar;
    /**
     * Steps Freq by 1 Hz. In high-pass mode, the upper bound is LP_Freq (with a warning toast) and
     * the lower bound is 20. In low-pass mode, the upper bound is 20000 and the lower bound is
     * HP_Freq (with a toast). Example: high-pass, LP_Freq 1000, Freq 1000, increment gives 1001,
     * which is clamped back to 1000.
     */
    private void Freq_INC_SUB(final boolean INC){
        if (INC){
            if (BOOL_HP) {
                Freq++;
                if (Freq > LP_Freq) {
                    Freq = LP_Freq;
                    ToolUitl.showShortToast(mcontext, getResources().getString(R.string.hpthanlp));
                }
            } else {
                Freq++;
                if (Freq > 20000) {
                    Freq = 20000;
                }
            }
        }else {
            if (!BOOL_HP) {
                Freq--;
                if (Freq < HP_Freq) {
                    ToolUitl.showShortToast(mcontext, getResources().getString(R.string.lplesshp));
                    Freq = HP_Freq;
                }
            } else {
                Freq--;
                if (Freq < 20) {
                    Freq = 20;
                }
            }
        }
        // Pushes the clamped value to the text box, the seek bar position and the listener, the
        // same three steps as updateUI.
        txt_freq.setText(""+Freq);//更新频率
        FreqDialogSeekBar.setProgress(ManageUtil.GetFreqIndex(Freq));
        if (mFreqListener != null)
            mFreqListener.onFreqSeekBarListener(Freq,0,false);
    }

    /**
     * Commits typed text to Freq. A trailing "Hz" is stripped, so "500Hz" parses as 500, and empty
     * input just restores the last value.
     */
    private void handleFreqInput() {
        String freqStr = txt_freq.getText().toString().replace("Hz", "").trim();

        // 如果输入为空，重置为原始值
        if (freqStr.isEmpty()) {
            txt_freq.setText(String.valueOf(Freq));
            return;
        }

        try {
            // High-pass accepts 20 to LP_Freq and low-pass accepts HP_Freq to 20000; out-of-range
            // numbers are clamped with a toast. Example: low-pass with HP_Freq 80, typing 50 gives
            // 80.
            int newFreq = Integer.parseInt(freqStr);

            // 根据BOOL_HP值进行不同的范围限制
            if (BOOL_HP) {
                // 高通滤波器范围限制：20Hz 到 LP_Freq
                if (newFreq < 20) {
                    Toast.makeText(mcontext, getString(R.string.errorformat), Toast.LENGTH_SHORT).show();
                    newFreq = 20;
                } else if (newFreq > LP_Freq) {
                    Toast toast = Toast.makeText(mcontext, getResources().getString(R.string.hpthanlp), Toast.LENGTH_SHORT);
                    toast.show();
                    newFreq = LP_Freq;
                }
            } else {
                // 低通滤波器范围限制：HP_Freq 到 20000Hz
                if (newFreq < HP_Freq) {
                    Toast toast = Toast.makeText(mcontext, getResources().getString(R.string.lplesshp), Toast.LENGTH_SHORT);
                    toast.show();
                    newFreq = HP_Freq;
                } else if (newFreq > 20000) {
                    Toast.makeText(mcontext, getString(R.string.errorformat), Toast.LENGTH_SHORT).show();
                    newFreq = 20000;
                }
            }

            // 更新频率值
            Freq = newFreq;

            // Only a successfully parsed value reaches the seek bar and the listener.
            updateUI();
        } catch (NumberFormatException e) {
            // Non-numeric text such as "abc" leaves Freq unchanged and restores its text.
            Toast.makeText(mcontext, getString(R.string.errorformat), Toast.LENGTH_SHORT).show();
            txt_freq.setText(String.valueOf(Freq));
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && txt_freq != null) {
            imm.hideSoftInputFromWindow(txt_freq.getWindowToken(), 0);
        }
    }

    private void initClick() {
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed text is committed before the dialog closes, so the listener receives the
                // final clamped value.
                handleFreqInput();
                Toast toast =  Toast.makeText(mcontext, getString(R.string.success), Toast.LENGTH_SHORT);
                toast.show();
                getDialog().cancel();
            }
        });

        // Holding a button repeats the same one-step change, with Common.LongClickMax passed
        // through to LongClickButton.
        btn_inc.setLongClickRepeatListener(()->{
            Freq_INC_SUB(true);
        }, Common.LongClickMax);
        btn_inc.setOnClickListener((v)->{
            Freq_INC_SUB(true);
        });

        btn_sub.setLongClickRepeatListener(()->{
            Freq_INC_SUB(false);
        },Common.LongClickMax);
        btn_sub.setOnClickListener((v)->{
            Freq_INC_SUB(false);
        });

        FreqDialogSeekBar.setOnHP_LP_Seekbar(new HP_LP_SeekBar.OnHP_LP_SeekbarListener() {
            @Override
            public void onProgressChanged(HP_LP_SeekBar seekBar, int progress) {
                // The progress position indexes the EQflag.FREQ241 table, and the result is
                // clamped against the opposite filter. Example: high-pass with LP_Freq 500, a
                // position whose table value exceeds 500 sets Freq to 500.
                int curindex = (int) EQflag.FREQ241[progress];
                if (BOOL_HP){//高通滤波,不能大于低通
                    if (curindex > LP_Freq) curindex = LP_Freq;
                }else {
                    if (HP_Freq > curindex) curindex = HP_Freq;
                }
                Freq = curindex;
                // Passes the possibly clamped Hz value back to the bar, since clamping can make it
                // differ from the dragged position.
                FreqDialogSeekBar.SetSeekbarFreq(Freq);
                txt_freq.setText(""+Freq);
                if (mFreqListener != null){
                    mFreqListener.onFreqSeekBarListener(Freq,0,false);
                }
            }
        });
    }

    private void initData() {

    }

    /**
     * Commits typed text when the keyboard reports Done or a hardware Enter key arrives, then
     * hides the keyboard; returning true consumes the event.
     */
    private void initEditText() {
        // 处理回车键
        txt_freq.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                Toast toast = Toast.makeText(mcontext, getString(R.string.success), Toast.LENGTH_SHORT);
                toast.show();
                handleFreqInput();
                hideKeyboard();
                return true;
            }
            return false;
        });

        // 处理焦点变化
        txt_freq.setOnFocusChangeListener((v, hasFocus) -> {
            // Leaving the text box also commits its content, so a value is not lost when the user
            // taps elsewhere.
            if (!hasFocus) {
                handleFreqInput();
            }
        });
    }

    private void initView(View v) {
        btn_inc = v.findViewById(R.id.id_b_freq_inc);
        btn_sub = v.findViewById(R.id.id_b_freq_sub);
        btn_exit = v.findViewById(R.id.id_b_dialog_exit);
        btn_sure = v.findViewById(R.id.id_btn_sure);
        FreqDialogSeekBar = v.findViewById(R.id.id_freq_dialog_seekbar);


        txt_freq = v.findViewById(R.id.id_text_freq);


        // A maximum of 240 gives progress values 0 to 240, matching the index range used with
        // EQflag.FREQ241.
        FreqDialogSeekBar.setMax(240);
        txt_freq.setText(String.valueOf(Freq));
        // ManageUtil.GetFreqIndex converts Hz to a seek-bar position; it runs only after Freq is
        // loaded from the arguments.
        FreqDialogSeekBar.setProgress(ManageUtil.GetFreqIndex(Freq));

        // Hands the bar the position of the opposite filter's frequency, LP_Freq in high-pass mode
        // and HP_Freq in low-pass mode.
        if (BOOL_HP) {
            FreqDialogSeekBar.setHP_MaxP(ManageUtil.GetFreqIndex(LP_Freq));
        } else {
            FreqDialogSeekBar.setLP_MinP(ManageUtil.GetFreqIndex(HP_Freq));
        }
    }


    /**
     * Shared refresh after a committed text entry: text box, seek bar position, then listener.
     */
    private void updateUI() {
        txt_freq.setText("" + Freq);
        FreqDialogSeekBar.setProgress(ManageUtil.GetFreqIndex(Freq));
        if (mFreqListener != null)
            mFreqListener.onFreqSeekBarListener(Freq, 0, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcontext = getActivity();
        // Arguments are read before initView because the view setup uses Freq, BOOL_HP, HP_Freq
        // and LP_Freq.
        Freq = this.getArguments().getInt(ST_Freq);
        BOOL_HP = this.getArguments().getBoolean(ST_BOOL_HP);
        HP_Freq = this.getArguments().getInt(ST_HP_Freq);
        LP_Freq = this.getArguments().getInt(ST_LP_Freq);

        //去除dialogFragment默认背景白色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // The title bar is removed before the layout is inflated and returned as the dialog
        // content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.clb_set_freq_dialog, container, false);
        // initView must run first because initClick and initEditText attach listeners to the views
        // it looks up.
        initView(v);
        initData();
        initClick();
        initEditText();

        return v;
    }

    public void OnSetFreqDialogFragmentChangeListener(OnFreqDialogFragmentChangeListener mFreqListener) {
        this.mFreqListener = mFreqListener;
    }

    public interface OnFreqDialogFragmentChangeListener {
        /**
         * Receives the frequency in Hz as the first argument; this class always passes 0 and false
         * for the other two.
         */
        public void onFreqSeekBarListener(int curIndex, int progress, boolean UI);
    }
}
