/*
 * Edits one EQ parameter (bandwidth, frequency or gain) in a dialog where a seek bar, step buttons
 * and a text field stay in step. The value arrives in the arguments bundle along with its type,
 * which picks the seek bar range, keyboard type and text format. Every change from the bar, the
 * buttons or a confirmed typed entry updates the shared field data, moves the bar, rewrites the
 * text and passes the new value to the registered DataChangeInterface. Typed text is checked by a
 * pattern, then snapped to a table index through the ManageUtil lookup methods.
 */
package dialogFragment;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dsp.hy.R;

import comon.Common;
import comon.EQflag;

import dataGeneral.ManageUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tool.HorizontalProgressSeekBar;
import tool.LongClickButton;
import tool.ToolUitl;

/**
 * Needs a DataChangeInterface set through setDataChangelistener before the user changes anything,
 * otherwise changes are shown but not reported.
 */
public class setEQDialogFragment  extends DialogFragment {


    /**
     * 定义EQ的数据参数
     */
    public final static String DATA_ST="DATA_ST";
    /**
     * Bundle keys read in onCreateView; both must be present in the arguments, since
     * getArguments() is used without a null check.
     */
    public final static String DATATYPE_ST="DATATYPE_ST";

    /**
     * Values stored under DATATYPE_ST; any other value leaves initView and the listeners without a
     * matching case.
     */
    public final static int  BW_TYPE=0;
    public final static int  FREQ_TYPE=1;
    public final static int  Gain_TYPE=2;
    /**
     * Chosen once from the arguments and read by every switch in the class.
     */
    private int DATATYPE=FREQ_TYPE;
    /**
     * Current value in the selected type's units: BW is a table index from 0 to 291, gain an index
     * from 0 to 400, frequency a value clamped to 20..20000.
     */
    private int data=0;
    private Button btn_Sure;
    private Button btn_eqtitle;
    private EditText edit_val;

    private LongClickButton btn_inc,btn_sub;
    private HorizontalProgressSeekBar horizontalProgressSeekBar;

    private Context mContext;

    /**
     * Null until setDataChangelistener is called; every notification is guarded by a null check.
     */
    private DataChangeInterface dataChangeInterface;



    /**
     * Each callback receives the updated data value for its type, fired on every bar move, step
     * and accepted entry.
     */
    public interface DataChangeInterface{
        public void BWSeekBarListener(int bw);
        public void FreqSeekbarListener(int freq);
        public void GainSeekBarListener(int gain);
    }

    public void setDataChangelistener(DataChangeInterface dataChangeInterface)
    {
        this.dataChangeInterface = dataChangeInterface;
    }

    /**
     * Order matters: arguments are read first, views are bound in initView, then initData writes
     * the text and initClick attaches listeners, so FlashVal never runs before edit_val exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        data = getArguments().getInt(DATA_ST);
        DATATYPE = getArguments().getInt(DATATYPE_ST);
        mContext = getActivity();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.seekbar_dialog_eq_page,container,false);
        initView(view);
        initData();
        initClick();

        return view;
    }


    private void initView(View view) {
        btn_eqtitle = view.findViewById(R.id.id_tv_eq_num);
        btn_inc = view.findViewById(R.id.id_btn_inc);

        btn_sub = view.findViewById(R.id.id_btn_sub);
        btn_Sure = view.findViewById(R.id.id_btn_sure);
        horizontalProgressSeekBar = view.findViewById(R.id.id_seekbar);
        edit_val = view.findViewById(R.id.id_text);

        // Sets the bar range and starting position per type; BW runs the bar in reverse, so index
        // 0 sits at the right end of the bar (progress 291).
        switch (DATATYPE) {
            case BW_TYPE:
                btn_eqtitle.setText(getResources().getString(R.string.SetEQ));
                edit_val.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//BUG小数键盘
                edit_val.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});//BUG最大输入量
                horizontalProgressSeekBar.setProgressMax(Common.EQ_BW_MAX);
                // For example data 10 gives progress 281, and data 291 gives progress 0.
                horizontalProgressSeekBar.setProgress(Common.EQ_BW_MAX - data);
                break;

            case FREQ_TYPE:
                edit_val.setInputType(InputType.TYPE_CLASS_NUMBER);//BUG纯数字
                edit_val.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});//BUG最大输入量
                btn_eqtitle.setText(getResources().getString(R.string.SetFreq));
                horizontalProgressSeekBar.setProgressMax(240);
                // Frequency has no linear mapping, so the bar position comes from
                // ManageUtil.GetFreqIndex over a 0..240 range.
                horizontalProgressSeekBar.setProgress(ManageUtil.GetFreqIndex(data));
                break;

            case Gain_TYPE:
                edit_val.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);//BUG带正负号的小数键盘
                edit_val.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});//BUG最大输入量
                btn_eqtitle.setText(getResources().getString(R.string.SetGain));
                horizontalProgressSeekBar.setProgressMax(Common.EQ_Gain_MAX);
                // Gain index and bar position are the same number.
                horizontalProgressSeekBar.setProgress(data);
                break;
        }


    }

    /**
     * Fills the text field from the incoming value, in the format of the current type.
     */
    private void initData() {
        FlashVal(data);
    }


    /**
     * Typed bandwidth that matches a table entry exactly gets that entry's index; any other value
     * is placed between two neighbouring entries by getBWObtainValue.
     */
    private int getBWVol(String val){

        if (isHaveBWSameData(val)){
            return getBWByIndex(val);
        }else {
            return getBWObtainValue(val);
        }
    }

    /**
     * Same two-step lookup as getBWVol, against the gain table: exact match first, then the
     * interval that contains the value.
     */
    private int getGainValume(String val){

        if (isHaveSameData(val)){
            return getGainByIndex(val);
        }else {
            return getObtainValue(val);
        }
    }

    /**
     * Both step buttons react to a tap and to a held press; the held press repeats the same step
     * using Common.LongClickMax.
     */
    private void initClick() {


        btn_inc.setLongClickRepeatListener(() -> {
            EQ_INC_SUB(true);
        }, Common.LongClickMax);

        btn_inc.setOnClickListener((view) ->
        {
            EQ_INC_SUB(true);

        });


        btn_sub.setLongClickRepeatListener(() -> {
            EQ_INC_SUB(false);
        }, Common.LongClickMax);


        btn_sub.setOnClickListener((view) ->
        {
            EQ_INC_SUB(false);
        });



        // Done on the soft keyboard, or a hardware Enter key, hides the keyboard and runs the
        // confirm handler, so both paths share one validation.
        edit_val.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //确定enter键
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideSoftKeyboard();
                    btn_Sure.performClick();
                    return true;
                }
                return false;
            }
        });



        // Reads the typed text, checks and converts it for the current type, then updates the bar,
        // text and listener; the dialog is cancelled at the end whether or not the input was
        // accepted.
        btn_Sure.setOnClickListener((view) -> {
            String val = String.valueOf(edit_val.getText());
            switch(DATATYPE){
                case Gain_TYPE:
                    String errorFormat = null;
                    System.out.println("BUG 进来这里>>>>");

                    // Accepts an optional leading minus, digits and an optional fractional part,
                    // such as "-3.5" or "12"; "-", "3." or ".5" fail and only show the error
                    // toast.
                    Pattern pattern = Pattern.compile("^(-?\\d+)(\\.\\d+)?$");
                    Matcher m = pattern.matcher(val);

                    if (m.find() == false) {
                       ToolUitl.showShortToast(mContext,mContext.getResources().getString(R.string.errorformat));
                    }else {

                        if(!val.equals("")){

                            // "-3".split("-") yields two parts, so a signed number keeps its text;
                            // only a string with nothing after the minus sign is cleared to empty
                            // and mapped to index 0.
                            if (val.contains("-")){
                                if (val.split("-").length <= 1){
                                    val = "";
                                }
                            }
                            if(!val.equals("")){
                                data =  getGainValume(val);
                            }else{
                                data = 0;
                            }
                        }else{
                            data = Common.EQ_Gain_MAX;
                        }
                        // Bar, text and listener are all driven from the same index, so the text
                        // is rewritten in the table's own format, not left as typed.
                        horizontalProgressSeekBar.setProgress(data);
                        FlashVal(data);
                        if(dataChangeInterface!=null) {
                            dataChangeInterface.GainSeekBarListener(data);
                        }
                        errorFormat=mContext.getResources().getString(R.string.success);
                        ToolUitl.showShortToast(mContext,errorFormat);
                    }

                    break;
                case FREQ_TYPE:
                    if(!val.equals("")) {
                        // Clamps to 20..20000: "15" becomes 20 and "25000" becomes 20000; the
                        // five-character input filter keeps the number within int range for
                        // Integer.valueOf.
                        if(Integer.valueOf(val)<=20000){
                            data=(Integer.valueOf(val)>=20)?Integer.valueOf(val):20;
                        }else{
                            data = 20000;
                        }
                        // Here the bar position comes from ManageUtil.GetEQFreqIndex; the other
                        // frequency paths use GetFreqIndex.
                        horizontalProgressSeekBar.setProgress(ManageUtil.GetEQFreqIndex(data));
                        FlashVal(data);
                        if(dataChangeInterface!=null) {
                            dataChangeInterface.FreqSeekbarListener(data);
                        }
                        errorFormat=mContext.getResources().getString(R.string.success);

                    }else{
                        errorFormat=mContext.getResources().getString(R.string.data_empty);

                    }
                    ToolUitl.showShortToast(mContext,errorFormat);

                    break;
                case BW_TYPE:
                    //错误格式
                    String REGEX = "^(\\d+)(\\.\\d+)?$";

                    // Accepts only unsigned decimals such as "2" or "0.71"; an empty string also
                    // fails the pattern and shows the format error.
                    Pattern p = Pattern.compile(REGEX);
                    Matcher matcher = p.matcher(val);

                    if (matcher.find() == false) {

                        errorFormat = mContext.getResources().getString(R.string.errorformat);
                    } else {
                       if (!val.equals("")){

                           // The index is stored in data and shown reversed on the bar, matching
                           // initView.
                           data = getBWVol(val);
                           horizontalProgressSeekBar.setProgress(Common.EQ_BW_MAX - data);
                           FlashVal(data);
                           if (dataChangeInterface!=null){
                               dataChangeInterface.BWSeekBarListener(data);
                           }
                           errorFormat = mContext.getResources().getString(R.string.success);

                       }else {
                           //字符串为空
                           errorFormat = mContext.getResources().getString(R.string.data_empty);
                       }
                    }
                    ToolUitl.showShortToast(mContext, errorFormat);
                    break;
            }
            // Moves the cursor to the end of the text before the dialog closes.
            edit_val.setSelection(edit_val.getText().length());
            getDialog().cancel();

        });

        // Dragging converts the bar position back into data for the current type, reports it and
        // rewrites the text field.
        horizontalProgressSeekBar.setOnSeekBarChangeListener(new HorizontalProgressSeekBar.horizontalProgressSeekBarLister() {
            @Override
            public void onProgressChanged(View v, int bw_position) {

                switch (DATATYPE) {
                    case BW_TYPE:
                        // Reverse of initView: position 281 gives index 10.
                        data = Common.EQ_BW_MAX - bw_position;
                        if (null != dataChangeInterface) {
                            dataChangeInterface.BWSeekBarListener(data);
                        }
                        break;

                    case FREQ_TYPE:

                        // Frequency is read from the EQflag.FREQ241 table by bar position, so a
                        // drag only lands on values in that table.
                        data = (int) EQflag.FREQ241[bw_position];
                        if (null != dataChangeInterface) {
                            dataChangeInterface.FreqSeekbarListener(data);
                        }
                        break;

                    case Gain_TYPE:
                        data = bw_position;
                        if (null != dataChangeInterface) {
                            dataChangeInterface.GainSeekBarListener(data);
                        }
                        break;
                }
                FlashVal(data);
            }
        });

    }




            /**
             * Steps data by one in the units of the current type, clamps it, moves the bar,
             * reports and refreshes the text; isinc is true for the increase button.
             */
            private void EQ_INC_SUB(boolean isinc) {
                if (isinc) {
                    switch (DATATYPE) {
                        case BW_TYPE:
                            // For BW the increase button lowers the index, which raises the
                            // reversed bar: data 10 becomes 9 and progress goes from 281 to 282.
                            --data;
                            if (data < 0) {
                                data = 0;
                            }
                            horizontalProgressSeekBar.setProgress(Common.EQ_BW_MAX - data);
                            if (null != dataChangeInterface) {
                                dataChangeInterface.BWSeekBarListener(data);
                            }
                            break;

                        case FREQ_TYPE:
                            // Frequency steps by one unit, not by table entry, so several steps
                            // can leave the bar on the same position until GetFreqIndex changes.
                            ++data;
                            if (data > 20000) {
                                data = 20000;
                            }
                            horizontalProgressSeekBar.setProgress(ManageUtil.GetFreqIndex(data));
                            if (null != dataChangeInterface) {
                                dataChangeInterface.FreqSeekbarListener(data);
                            }
                            break;

                        case Gain_TYPE:
                            ++data;
                            if (data > Common.EQ_Gain_MAX) {
                                data = Common.EQ_Gain_MAX;
                            }
                            horizontalProgressSeekBar.setProgress(data);
                            if (null != dataChangeInterface) {
                                dataChangeInterface.GainSeekBarListener(data);
                            }
                            break;
                    }

                } else {
                    switch (DATATYPE) {
                        case BW_TYPE:
                            // Decrease for BW raises the index toward 291, moving the bar left.
                            ++data;
                            if (data > Common.EQ_BW_MAX) {
                                data = Common.EQ_BW_MAX;
                            }
                            horizontalProgressSeekBar.setProgress(Common.EQ_BW_MAX - data);
                            if (null != dataChangeInterface) {
                                dataChangeInterface.BWSeekBarListener(data);
                            }
                            break;

                        case FREQ_TYPE:
                            --data;
                            if (data < 20) {
                                data = 20;
                            }
                            horizontalProgressSeekBar.setProgress(ManageUtil.GetFreqIndex(data));
                            if (null != dataChangeInterface) {
                                dataChangeInterface.FreqSeekbarListener(data);
                            }
                            break;

                        case Gain_TYPE:
                            --data;
                            if (data < 0) {
                                data = 0;
                            }
                            horizontalProgressSeekBar.setProgress(data);

                            if (null != dataChangeInterface) {
                                dataChangeInterface.GainSeekBarListener(data);
                            }
                            break;
                    }
                }
                FlashVal(data);
            }

            /**
             * Frequency is shown as the plain number; bandwidth and gain indices are turned into
             * display text by ManageUtil. The cursor then goes to the end so further typing
             * appends.
             */
            private void FlashVal(int bw) {
                switch (DATATYPE) {
                    case FREQ_TYPE:
                        edit_val.setText(String.valueOf(bw));
                        break;

                    case BW_TYPE:
                        edit_val.setText(ManageUtil.GetBW(bw));
                        break;

                    default:
                        edit_val.setText(ManageUtil.GetGain(bw));
                        break;
                }
                edit_val.setSelection(edit_val.getText().length());
            }



    /**
     * Walks gain indices 0..400 and returns the first whose table text parses to the same float as
     * the input; with no match it returns 0.
     */
    public int getGainByIndex(String data)
    {
        int index =0;
        for (int i = 0; i <=Common.EQ_Gain_MAX ; i++) {
            if(Float.parseFloat(data) == Float.parseFloat(ManageUtil.setEQGain(i))){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same float comparison as getGainByIndex, only reporting whether any index matched.
     */
    public boolean isHaveSameData(String data)
    {
        boolean isHaveSameData = false;
        for (int i = 0; i <=Common.EQ_Gain_MAX ; i++) {
            if(Float.parseFloat(data) == Float.parseFloat(ManageUtil.setEQGain(i))){
                isHaveSameData = true;
                break;
            }
        }
        return isHaveSameData;
    }

    /**
     * Checks bandwidth indices 0..291 for an exact float match against ManageUtil.setEQBW2.
     */
    public boolean isHaveBWSameData(String data)
    {
        boolean isHaveSameData = false;
        for (int i = 0; i <= Common.EQ_BW_MAX ; i++) {
            if(Float.parseFloat(data) == Float.parseFloat(ManageUtil.setEQBW2(i))){
                isHaveSameData =true;
                break;
            }
        }
        return isHaveSameData;
    }

    /**
     * Returns the first index i where setEQGain(i) <= value <= setEQGain(i+1), which relies on the
     * gain table rising with the index.
     */
    public int getObtainValue(String data)
    {
        int index =0;
        for (int i = 0; i <=Common.EQ_Gain_MAX ; i++) {
            if(Float.parseFloat(data)>=Float.parseFloat(ManageUtil.setEQGain(i))&&(Float.parseFloat(data)<=Float.parseFloat(ManageUtil.setEQGain(i+1)))){
                index = i;
                break;
            }else{
                // Clamps a value outside the table: above setEQGain(400) gives 400, below
                // setEQGain(0) gives 0; this is re-checked on every pass that finds no interval.
                if (Float.parseFloat(data) > Float.parseFloat(ManageUtil.setEQGain(Common.EQ_Gain_MAX))){
                    index = Common.EQ_Gain_MAX;
                }else if (Float.parseFloat(data) < Float.parseFloat(ManageUtil.setEQGain(0))){
                    index = 0;
                }
            }

        }

        return index;
    }

    /**
     * Returns the first index i where setEQBW2(i+1) <= value <= setEQBW2(i), which relies on the
     * bandwidth table falling as the index grows.
     */
    public int getBWObtainValue(String data)
    {
        int index =0;
        for (int i = 0; i <Common.EQ_BW_MAX ; i++) {
            if((Float.parseFloat(data)>=Float.parseFloat(ManageUtil.setEQBW2(i+1)))&&(Float.parseFloat(data)<=Float.parseFloat(ManageUtil.setEQBW2(i)))){
                index = i;
                break;
            }else{
                // A value at or above the first entry maps to 0, and one at or below setEQBW2(291)
                // maps to 291.
                if (Float.parseFloat(data) >= Float.parseFloat(ManageUtil.setEQBW2(0))) {
                    index = 0;
                } else if (Float.parseFloat(data) <= Float.parseFloat(ManageUtil.setEQBW2(Common.EQ_BW_MAX))) {
                    index = Common.EQ_BW_MAX;
                }
            }

        }

        return index;
    }

    /**
     * Walks indices 0..291 for a float match against setEQBW2 and returns 0 when nothing matches.
     */
    public int getBWByIndex(String data)
    {
        int index =0;
        for (int i = 0; i <=Common.EQ_BW_MAX ; i++) {
            if(Float.parseFloat(data) == Float.parseFloat(ManageUtil.setEQBW2(i))){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        try {
            // The dialog window's root view supplies the token for InputMethodManager; any
            // exception is only printed, so a failure here never blocks the confirm step that
            // follows.
            View localView = getDialog().getWindow().getDecorView().getRootView();
            //隐藏软键盘
            InputMethodManager localInputMethodManager = (InputMethodManager) getDialog().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            localInputMethodManager.hideSoftInputFromWindow(
                    localView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            System.out.println("BUG 哈哈哈哈哈>>>>");
        }
    }
}
