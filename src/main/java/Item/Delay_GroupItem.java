/*
 * Builds one delay-group row as a custom LinearLayout. It inflates its own layout and keeps public
 * references to the child views: an output button, ms/cm/inch labels, a seek bar, increment and
 * decrement buttons, a drop-down and six group buttons. Code outside the class reads and writes
 * these references directly. UpdateModeUI switches the row between millisecond and distance
 * display.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dsp.hy.R;

import tool.HorizontalProgressSeekBar;

public class Delay_GroupItem extends LinearLayout {

    public Button btn_output;
    public TextView txt_ms;
    public TextView txt_cm;
    public TextView txt_inch;
    public HorizontalProgressSeekBar horizontalProgressSeekBar;
    public LinearLayout rlyout_link_group;
    public LinearLayout ly_delay_group_buttons;
    public RelativeLayout rl_xiala;

    public Button txt_type_name;
    public Button btn_sub, btn_inc;

    public Button[] btn_delay_group = new Button[6];

    /**
     * Only the attribute constructors call init; with this one every view field stays null, so
     * UpdateModeUI would throw on such an instance.
     */
    public Delay_GroupItem(Context context) {
        super(context);
    }

    public Delay_GroupItem(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr so XML inflation ends in the three-argument constructor and
        // therefore in init.
        this(context, attrs, 0);
    }

    /**
     * 通过inflate 添加这个布局 然后获得UI控件
     */
    public Delay_GroupItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated views as children, which is why the
        // findViewById calls below find them; the inflate must come first or every lookup returns
        // null.
        LayoutInflater.from(context).inflate(R.layout.clb_delay_group_item, this);

        btn_output = findViewById(R.id.id_btn_outputchannel);
        txt_ms = findViewById(R.id.id_txt_ms);
        txt_cm = findViewById(R.id.id_txt_cm);
        txt_inch = findViewById(R.id.id_txt_inch);

        horizontalProgressSeekBar = findViewById(R.id.id_seek_delay_group);

        rlyout_link_group = findViewById(R.id.id_rlyout_link_group);
        ly_delay_group_buttons = findViewById(R.id.ly_delay_group_buttons);

        //下拉选择
        txt_type_name = findViewById(R.id.txt_type_name);
        rl_xiala = findViewById(R.id.ly_xiala);

        btn_sub = findViewById(R.id.id_sub_sub);
        btn_inc = findViewById(R.id.id_inc_inc);

        // Array slots 0 to 5 hold the layout buttons numbered 1 to 6, in that order.
        btn_delay_group[0] = findViewById(R.id.btn_delay_group_1);
        btn_delay_group[1] = findViewById(R.id.btn_delay_group_2);
        btn_delay_group[2] = findViewById(R.id.btn_delay_group_3);
        btn_delay_group[3] = findViewById(R.id.btn_delay_group_4);
        btn_delay_group[4] = findViewById(R.id.btn_delay_group_5);
        btn_delay_group[5] = findViewById(R.id.btn_delay_group_6);
    }

    /**
     * Passing true highlights the ms label in white, dims cm and inch, and shows the group
     * buttons. Passing false dims ms, highlights both cm and inch, and hides the buttons with
     * GONE, so their space collapses.
     */
    public void UpdateModeUI(boolean modeUi) {
        if (modeUi) {
            //ms
            txt_ms.setTextColor(getResources().getColor(R.color.white));
            txt_cm.setTextColor(getResources().getColor(R.color.color_98A2D3));
            txt_inch.setTextColor(getResources().getColor(R.color.color_98A2D3));
            ly_delay_group_buttons.setVisibility(VISIBLE);
        } else {
            //cm
            txt_ms.setTextColor(getResources().getColor(R.color.color_98A2D3));
            txt_cm.setTextColor(getResources().getColor(R.color.white));
            txt_inch.setTextColor(getResources().getColor(R.color.white));
            ly_delay_group_buttons.setVisibility(GONE);
        }
    }

}
