/*
 * A two-choice picker. The argument ST_DataOPT selects which of the two buttons is highlighted
 * when the dialog opens. Tapping a choice sends its index, 0 or 1, with true to
 * SetOnClickDialogListener and closes the dialog, while the exit button closes it without a
 * callback. onCreateView reads the argument, looks up the views and wires the clicks, then paints
 * the highlight.
 */
package dialogFragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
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
public class mixerInputsourceDialogFragment extends DialogFragment {

    public static final String ST_Data = "Data";
    public static final String ST_DataOPT = "ST_DataOPT";

    public static final int DataOPT_HP = 0;
    public static final int DataOPT_LP = 1;

    private int data = 0;
    private int DataOPT = 1;

    private Context mContext;
    private Button btn_exit;
    private TextView title_oct;

    private Button[] btn_select = new Button[2];
    private Button Exit;
    private TextView Msg;
    private SetOnClickDialogListener mSetOnClickDialogListener;


    // Resets both buttons to white text on button_style, then overrides the background of the
    // chosen one, so only one highlight is shown.
    @SuppressLint("ResourceAsColor")
    private void FlashPageUI() {
        for(int i = 0 ; i < btn_select.length; i++){
            btn_select[i].setTextColor(mContext.getResources().getColor(R.color.white));
            btn_select[i].setBackgroundResource(R.drawable.button_style);
        }
        // DataOPT must be 0 or 1; any other value indexes outside the two-element array.
        btn_select[DataOPT].setBackgroundColor(getContext().getResources().getColor(R.color.color_F8B41C));
    }

    private void initView(View v) {
        title_oct = v.findViewById(R.id.id_oct_title);
        btn_select[0] = v.findViewById(R.id.id_hi_level);
        btn_select[1] = v.findViewById(R.id.id_close);

        btn_exit = v.findViewById(R.id.id_oct_exit);

        // Click wiring happens only after every button is looked up, because it dereferences each
        // array slot.
        initclick();
    }

    private void initclick() {
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        for (int i = 0; i < btn_select.length; i++) {
            // The tag stores the button's array index, which the shared click handler reads back
            // as the reported channel.
            btn_select[i].setTag(i);
            btn_select[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSetOnClickDialogListener != null) {
                        // The listener is optional; the dialog closes either way.
                        mSetOnClickDialogListener.onClickDialogListener((Integer) v.getTag(), true);
                    }
                    getDialog().cancel();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The argument is read before FlashPageUI, which uses it as the array index to highlight.
        DataOPT = this.getArguments().getInt(ST_DataOPT);
        mContext = getActivity();

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.clb_dialog_mixer_source, container, false);
        initView(v);
        FlashPageUI();
        return v;
    }

    public interface SetOnClickDialogListener {
        public void onClickDialogListener(int channel, boolean OnOFF);
    }

    public void OnSetOnClickDialogListener(SetOnClickDialogListener mSetOnClickDialogListener) {
        // Register the listener before the user can tap a choice; without one, selections only
        // close the dialog.
        this.mSetOnClickDialogListener = mSetOnClickDialogListener;
    }
}
