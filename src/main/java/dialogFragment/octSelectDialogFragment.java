/*
 * A nine-option picker for filter choices on the current output channel. The ST_DataOPT argument
 * chooses the high-pass or low-pass title and which filter value of
 * Data.receive_ouput[Common.OutputChannel] is read. The highlighted button is whichever one's
 * label equals the public selectData string. Tapping a button reports its index with true to
 * SetOnClickDialogListener and closes the dialog; the exit button closes without reporting.
 */
package dialogFragment;

import DataStructure.Data;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

import comon.Common;

@SuppressLint({"NewApi","ClickableViewAccessibility"})
public class octSelectDialogFragment extends  DialogFragment {

    public static final String ST_Data = "Data";
    public static final String ST_DataOPT= "ST_DataOPT";

    public static final  int DataOPT_HP= 0;
    public static final  int DataOPT_LP= 1;

    private int data=0;
    // Defaults to low-pass, but onCreateView always overwrites it from the arguments, where a
    // missing key yields 0, the high-pass value.
    private int DataOPT = DataOPT_LP;
    private int maxOct = 8;

    private Button btn_exit;
    private TextView title_oct;

    private Button[] btn_oct = new Button[9];
    private Button Exit;
    private TextView Msg;
    private SetOnClickDialogListener mSetOnClickDialogListener;
    // Caller sets this to the label text to highlight before the view is created; a null or
    // unmatched value leaves every button unhighlighted.
    public String selectData;
    private void FlashPageUI(){
        int iSet=0;
        // DataOPT_HP selects the high-pass title and h_filter; any other value is treated as
        // low-pass and reads l_filter.
        if (DataOPT==DataOPT_HP){
            title_oct.setText(getResources().getString(R.string.HighPassFilter));
            // Common.OutputChannel must be a valid index into Data.receive_ouput.
            iSet=Data.receive_ouput[Common.OutputChannel].h_filter;
        }else {
            title_oct.setText(getResources().getString(R.string.LowPassFilter));
            iSet=Data.receive_ouput[Common.OutputChannel].l_filter;
        }
        setVisiableAndGone(iSet);

        // The highlight is matched by label text rather than by index, so several buttons with
        // equal text would all be coloured.
        for (int i=0;i<btn_oct.length;i++){
            if (btn_oct[i].getText().equals(selectData)){
                btn_oct[i].setBackgroundColor(getContext().getResources().getColor(R.color.color_F8B41C));
            }
        }
    }
    private void setVisiableAndGone(int iSet) {
    }
    private void initView(View v){
        title_oct = v.findViewById(R.id.id_oct_title);

        btn_oct[ 0 ] = v.findViewById(R.id.id_oct_1);
        btn_oct[ 1 ] = v.findViewById(R.id.id_oct_2);
        btn_oct[ 2 ] = v.findViewById(R.id.id_oct_3);
        btn_oct[ 3 ] = v.findViewById(R.id.id_oct_4);
        btn_oct[ 4 ] = v.findViewById(R.id.id_oct_5);
        btn_oct[ 5 ] = v.findViewById(R.id.id_oct_6);
        btn_oct[ 6 ] = v.findViewById(R.id.id_oct_7);
        btn_oct[ 7 ] = v.findViewById(R.id.id_oct_8);
        btn_oct[ 8 ] = v.findViewById(R.id.id_oct_9);

        btn_exit = v.findViewById(R.id.id_oct_exit);

        // Tags hold the array index, so id_oct_1 reports 0 and id_oct_9 reports 8.
        for(int i=0;i<btn_oct.length;i++){
            btn_oct[i].setTag(i);
        }
        initclick();
    }
    private void initclick(){
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        for (int i = 0; i < btn_oct.length; i++) {
            btn_oct[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSetOnClickDialogListener != null){
                        // The reported value is the tag set in initView, which runs before this
                        // wiring.
                        mSetOnClickDialogListener.onClickDialogListener((Integer) v.getTag(),true);
                    }
                    getDialog().cancel();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去除dialogFragment默认背景白色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        data = this.getArguments().getInt(ST_Data);
        // DataOPT must be set before FlashPageUI picks the title and filter field.
        DataOPT = this.getArguments().getInt(ST_DataOPT);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v= inflater.inflate(R.layout.clb_dialog_oct_select, container,false);
        initView(v);
        // FlashPageUI runs after initView because it needs title_oct and the button labels.
        FlashPageUI();
        return v;
    }


    public interface SetOnClickDialogListener {
        /**
         * valueINC receives the chosen button index; this class always passes true for adv.
         */
        public void onClickDialogListener(int valueINC,boolean adv);
    }
    public void OnSetOnClickDialogListener(SetOnClickDialogListener mdiaSetOnClickDialogListener) {
        this.mSetOnClickDialogListener = mdiaSetOnClickDialogListener;
    }
}
