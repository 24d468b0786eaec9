/*
 * A picker for the speaker type of the current output channel. One button per entry of
 * R.array.output_type is added to a scrolling list; the entry position is the type code. The
 * button whose label equals the public selectData string is highlighted. Tapping a button reports
 * its code with true to SetOnClickDialogListener and closes the dialog; the exit button closes
 * without reporting.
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
import android.widget.LinearLayout;

import com.dsp.hy.R;

@SuppressLint("NewApi")
public class outputTypeDialogFragment extends DialogFragment {

    private SetOnClickDialogListener mSetOnClickDialogListener;
    // 调用者在显示前设置为需要高亮的类型名称
    public String selectData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去除dialogFragment默认背景白色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.clb_dialog_output_type, container, false);

        LinearLayout typeList = v.findViewById(R.id.id_type_list);
        String[] names = getResources().getStringArray(R.array.output_type);
        for (int code = 0; code < names.length; code++) {
            Button btn = new Button(getActivity());
            btn.setText(names[code]);
            btn.setTextColor(getResources().getColor(R.color.white));
            btn.setBackgroundResource(R.drawable.button_style);
            if (names[code].equals(selectData)) {
                btn.setBackgroundColor(getResources().getColor(R.color.color_F8B41C));
            }
            // The tag holds the type code reported on tap.
            btn.setTag(code);
            btn.setOnClickListener(b -> {
                if (mSetOnClickDialogListener != null) {
                    mSetOnClickDialogListener.onClickDialogListener((Integer) b.getTag(), true);
                }
                getDialog().cancel();
            });
            typeList.addView(btn);
        }
        v.findViewById(R.id.id_oct_exit).setOnClickListener(b -> getDialog().cancel());
        return v;
    }

    public interface SetOnClickDialogListener {
        /**
         * valueINC receives the chosen type code; this class always passes true for adv.
         */
        public void onClickDialogListener(int valueINC, boolean adv);
    }

    public void OnSetOnClickDialogListener(SetOnClickDialogListener mdiaSetOnClickDialogListener) {
        this.mSetOnClickDialogListener = mdiaSetOnClickDialogListener;
    }
}
