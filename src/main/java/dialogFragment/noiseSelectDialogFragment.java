/*
 * A ten-option picker whose current choice comes from the shared Data.receive_sys.Noise field
 * rather than from arguments. onCreateView looks up the ten buttons and wires them, then
 * highlights the stored choice. Tapping a button reports its index, 0 to 9, with true to
 * SetOnClickDialogListener and closes the dialog. The exit button closes without reporting.
 */
package dialogFragment;

import DataStructure.Data;
import DataStructure.System_Data;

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

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class noiseSelectDialogFragment extends DialogFragment {

    public static final String ST_Data = "Data";
    public static final String ST_DataOPT = "ST_DataOPT";

    public static final int DataOPT_HP = 0;
    public static final int DataOPT_LP = 1;

    private int data = 0;
    private int DataOPT = 1;
    private int maxOct = 10;

    private Button btn_exit;

    private Button[] btn_noise = new Button[10];
    private Button Exit;
    private TextView Msg;
    private SetOnClickDialogListener mSetOnClickDialogListener;

    // Paints every button in its normal style, then colours the one matching the stored noise
    // setting.
    private void FlashPageUI() {

        for (int i = 0; i < btn_noise.length; i++) {
            btn_noise[i].setTextColor(getResources().getColor(R.color.white));
            btn_noise[i].setBackgroundResource(R.drawable.button_style);
        }
        System_Data sys = Data.receive_sys;
        // Values of 10 or more are clamped to 9 and written back into the shared System_Data.
        // Example: Noise 12 becomes 9, and the last button is highlighted.
        if (sys.Noise >= btn_noise.length) sys.Noise = btn_noise.length -1;
        btn_noise[sys.Noise]
                .setBackgroundColor(getContext()
                .getResources().getColor(R.color.color_F8B41C));/*背景变色*/
    }

    private void initView(View v) {

        // The array order fixes the reported index: id_noise_1 is index 0 and id_noise_10 is index
        // 9.
        btn_noise[0] = v.findViewById(R.id.id_noise_1);
        btn_noise[1] = v.findViewById(R.id.id_noise_2);
        btn_noise[2] = v.findViewById(R.id.id_noise_3);
        btn_noise[3] = v.findViewById(R.id.id_noise_4);
        btn_noise[4] = v.findViewById(R.id.id_noise_5);
        btn_noise[5] = v.findViewById(R.id.id_noise_6);
        btn_noise[6] = v.findViewById(R.id.id_noise_7);
        btn_noise[7] = v.findViewById(R.id.id_noise_8);
        btn_noise[8] = v.findViewById(R.id.id_noise_9);
        btn_noise[9] = v.findViewById(R.id.id_noise_10);


        btn_exit = v.findViewById(R.id.id_oct_exit);

        // Runs after all ten lookups because the click loop dereferences every slot.
        initclick();
    }

    private void initclick() {
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        for (int i = 0; i < btn_noise.length; i++) {
            // Each button's tag is its array index, which the shared handler reads back as the
            // value passed to the listener.
            btn_noise[i].setTag(i);
            btn_noise[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSetOnClickDialogListener != null) {
                        // Nothing is written to Data here; applying the chosen index is left to
                        // the listener.
                        mSetOnClickDialogListener.onClickDialogListener((Integer) v.getTag(), true);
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

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_noise_select, container, false);
        initView(v);
        // Highlighting runs after initView, once the buttons exist.
        FlashPageUI();
        return v;
    }

    public interface SetOnClickDialogListener {
        /**
         * valueINC receives the selected button index; this class always passes true for adv.
         */
        public void onClickDialogListener(int valueINC, boolean adv);
    }

    public void OnSetOnClickDialogListener(SetOnClickDialogListener mdiaSetOnClickDialogListener) {
        this.mSetOnClickDialogListener = mdiaSetOnClickDialogListener;
    }
}
