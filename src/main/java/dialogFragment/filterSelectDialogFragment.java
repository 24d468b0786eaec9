/*
 * A three-option picker for the filter type (FilterLR, FilterB, FilterBW) of the current output
 * channel. The ST_DataOPT argument chooses the high-pass (0) or low-pass title. The button whose
 * label equals the public selectData string is highlighted. Tapping a button reports its index
 * with true to SetOnClickDialogListener and closes the dialog; the exit button closes without
 * reporting.
 */
package dialogFragment;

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

@SuppressLint("NewApi")
public class filterSelectDialogFragment extends DialogFragment {

    public static final String ST_DataOPT = "ST_DataOPT";

    private Button[] btn_filter = new Button[3];
    private SetOnClickDialogListener mSetOnClickDialogListener;
    // 调用者在显示前设置为需要高亮的按钮文字
    public String selectData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去除dialogFragment默认背景白色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.clb_dialog_filter_select, container, false);

        TextView title = v.findViewById(R.id.id_oct_title);
        title.setText(getArguments().getInt(ST_DataOPT) == 0 ? R.string.HighPassFilter : R.string.LowPassFilter);

        btn_filter[0] = v.findViewById(R.id.id_filter_1);
        btn_filter[1] = v.findViewById(R.id.id_filter_2);
        btn_filter[2] = v.findViewById(R.id.id_filter_3);
        // Tags hold the array index: 0 FilterLR, 1 FilterB, 2 FilterBW.
        for (int i = 0; i < btn_filter.length; i++) {
            btn_filter[i].setTag(i);
            if (btn_filter[i].getText().toString().equals(selectData)) {
                btn_filter[i].setBackgroundColor(getResources().getColor(R.color.color_F8B41C));
            }
            btn_filter[i].setOnClickListener(b -> {
                if (mSetOnClickDialogListener != null) {
                    mSetOnClickDialogListener.onClickDialogListener((Integer) b.getTag(), true);
                }
                getDialog().cancel();
            });
        }
        v.findViewById(R.id.id_oct_exit).setOnClickListener(b -> getDialog().cancel());
        return v;
    }

    public interface SetOnClickDialogListener {
        /**
         * valueINC receives the chosen button index; this class always passes true for adv.
         */
        public void onClickDialogListener(int valueINC, boolean adv);
    }

    public void OnSetOnClickDialogListener(SetOnClickDialogListener mdiaSetOnClickDialogListener) {
        this.mSetOnClickDialogListener = mdiaSetOnClickDialogListener;
    }
}
