/*
 * Runs the output-channel screen. It binds the controls for the selected channel
 * (Common.OutputChannel), writes each edit into Data.receive_ouput for that channel, passes a
 * per-field code to ManageUtil.DataLink and then redraws everything through FlashPageUI. Gain,
 * mute, polarity, speaker type and the high- and low-pass filter, slope and frequency controls all
 * follow this write, report and redraw path. Link types 0 to 3 group channels. Joining a group
 * that already has members opens a confirmation dialog, and its copy mode and reference channel
 * are kept per link type in static arrays. Static accessors let listener classes reach private
 * members.
 */
package viewFragment;

import DataStructure.Data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import bt.SendDataCommon;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.DataProcess;
import dataGeneral.ManageUtil;

import dialogFragment.filterSelectDialogFragment;
import dialogFragment.linkLTRDialogFragment;
import dialogFragment.octSelectDialogFragment;
import dialogFragment.outputTypeDialogFragment;

import listener.AllPassButtonListener;
import listener.HighFreqButtonListener;
import listener.LinkButtonListener;
import listener.LowFreqButtonListener;
import listener.OutputButtonListener;
import listener.ResetButtonListener;
import listener.SeekBarTouchListener;

import tool.HorizontalProgressSeekBar;
import tool.LongClickButton;
import tool.ToolUitl;

/**
 * Description: 输出频率界面
 * 类继承了Fragment
 */
public class ouputFreqFragment extends Fragment {
    /**
     * Starting copy mode for every link type. It equals LINK_COPY_EQ, so a type nobody has
     * confirmed reports the EQ mode.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Copy-mode codes from the link dialog. On confirm, EQ mode calls
     * ManageUtil.ChannelDataReplication and output-volume mode skips that call.
     */
    private static final int LINK_COPY_EQ = 0;
    private static final int LINK_OUTPUT_VOLUME = 1;
    /**
     * Indexed by link type 0 to 3. Being static, both arrays are shared and overwritten by every
     * instance of this fragment.
     */
    private static int[] linkCopyModeByType = new int[4];
    private static int[] linkReferenceChannelByType = new int[4];

    static {
        // Every type starts in the default mode with reference -1, the same no-channel marker that
        // getLinkGroupMinChannel returns.
        for (int i = 0; i < linkCopyModeByType.length; i++) {
            linkCopyModeByType[i] = DEFAULT_MODE;
            linkReferenceChannelByType[i] = -1;
        }
    }

    //----------------------------------------
    //定义一个上下文context
    private Context mcontext = null;
    //定义显示输出选择的按钮
    private Button[] btn_output = new Button[ScalpInfo.OUT_CH_MAX_USE];
    //定义显示链接类型的按钮
    private Button btn_link;
    //定义显示链接类型的按钮
    private Button[] btn_pop_link = new Button[7];
    //定义全通按钮
    private Button all_pass;
    //定义高通过滤按钮
    private Button btn_high_filter;
    //定义斜率按钮
    private Button btn_high_level;
    //定义频率按钮
    private Button btn_high_freq;
    //同上面LOW频三个按钮
    private Button btn_low_filter;
    private Button btn_low_level;
    private Button btn_low_freq;

    //显示输出增益的值
    private TextView txt_Val;
    //水平ProgressSeekBar(表示输出增益)
    private HorizontalProgressSeekBar horizontalProgressSeekBar;
    /**
     * Gain step buttons. A tap or each long-press repeat moves the gain by one through
     * GainVal_INC_SUB.
     */
    private LongClickButton btn_sub;
    private LongClickButton btn_inc;
    //定义一个自适应显示的mute图标
    private LinearLayout ly_mute;
    //图标
    private ImageView img_Mute;

    //定义一个按钮用来显示输出的类型
    private Button btn_type;
    //定义一个按钮用来切换正负的极性
    private Button btn_polar;

    private Button btn_reset;

    //定义一个转换接口链接类型的调用类变量
    private linkLTRDialogFragment mLinkDataCoypLeftRightDialogFragment = null;

    /**
     * Does nothing when needReset is false. Option 0 passes true to DefaultOrClearOutputChannel
     * and any other option passes false. Every channel is then unlinked by setting link_Type to
     * Common.link_ff, and the page is redrawn. Only while SendDataCommon.connect is true does it
     * set need_synchronous, run CompareData(true), send every channel with its cleared link
     * (SaveAllOutputData) and broadcast "freshen_BroadcastReceiver" with
     * notify 0. That branch needs mcontext, so onCreateView must already have run.
     */
    public void resetOutputChannels(int option, boolean needReset) {
        if (!needReset) {
            return;
        }
        boolean useDefault = (option == 0);
        ManageUtil.DefaultOrClearOutputChannel(useDefault);
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            Data.receive_ouput[i].link_Type = Common.link_ff;
        }
        setLinkBtnState();
        FlashPageUI();
        if (SendDataCommon.connect) {
            Common.need_synchronous = true;
            DataProcess.CompareData(true);
            ManageUtil.SaveAllOutputData();
            Intent intent = new Intent();
            intent.setAction("freshen_BroadcastReceiver");
            intent.putExtra("notify", 0);
            mcontext.sendBroadcast(intent);
        }
    }

    /**
     * Steps the selected channel's gain by one and clamps it to 0..Common.MAX_OutPut_VOL.
     * Incrementing at the maximum leaves the maximum, and decrementing at 0 stays at 0. The result
     * is reported with code 7, the same code the seek bar uses.
     */
    private void GainVal_INC_SUB(boolean istrue) {
        int iVal = Data.receive_ouput[Common.OutputChannel].gain;
        if (istrue) {
            iVal = iVal + 1;
            if (iVal > Common.MAX_OutPut_VOL)
                iVal = Common.MAX_OutPut_VOL;
        } else {
            iVal = iVal - 1;
            if (iVal < 0)
                iVal = 0;
        }
        Data.receive_ouput[Common.OutputChannel].gain = iVal;
        ManageUtil.DataLink(7);
        FlashPageUI();
    }

    /**
     * Wires every control, so it must run after initView has bound the views, or a null field here
     * would throw. Each handler reads Common.OutputChannel when it fires, so it acts on whichever
     * channel is selected at that moment.
     */
    private void initClick() {
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            btn_output[i].setTag(i);
            btn_output[i].setOnClickListener(new OutputButtonListener(this));
        }
        all_pass.setOnClickListener(new AllPassButtonListener(this));
        // The mute layout and the icon run the same toggle: 0 becomes 1, and any other value
        // becomes 0. The icon is then redrawn and the change is reported with code 8.
        ly_mute.setOnClickListener(v -> {
            if (Data.receive_ouput[Common.OutputChannel].mute == 0)
                Data.receive_ouput[Common.OutputChannel].mute = 1;
            else
                Data.receive_ouput[Common.OutputChannel].mute = 0;
            setMute(Data.receive_ouput[Common.OutputChannel].mute);
            ManageUtil.DataLink(8);
            FlashPageUI();
        });
        img_Mute.setOnClickListener(v -> {
            if (Data.receive_ouput[Common.OutputChannel].mute == 0)
                Data.receive_ouput[Common.OutputChannel].mute = 1;
            else
                Data.receive_ouput[Common.OutputChannel].mute = 0;
            setMute(Data.receive_ouput[Common.OutputChannel].mute);
            ManageUtil.DataLink(8);
            FlashPageUI();
        });
        btn_link.setOnClickListener(new LinkButtonListener(this));
        btn_reset.setOnClickListener(new ResetButtonListener(this));
        // Polarity uses the same toggle as mute, so any non-zero value goes back to 0, and it is
        // reported with code 9.
        btn_polar.setOnClickListener(v -> {
            //将正负相的值适应到参数的极性上
            if (Data.receive_ouput[Common.OutputChannel].polar == 0)
                Data.receive_ouput[Common.OutputChannel].polar = 1;
            else
                Data.receive_ouput[Common.OutputChannel].polar = 0;
            setPolar(Data.receive_ouput[Common.OutputChannel].polar);
            ManageUtil.DataLink(9);
            FlashPageUI();

        });
        // A long press repeats the step, with Common.LongClickMax passed to the repeat listener; a
        // short tap steps once. Both paths clamp through GainVal_INC_SUB.
        btn_inc.setLongClickRepeatListener(() -> {
            GainVal_INC_SUB(true);
        }, Common.LongClickMax);
        btn_inc.setOnClickListener(v -> {
            GainVal_INC_SUB(true);
        });
        btn_sub.setLongClickRepeatListener(() -> {
            GainVal_INC_SUB(false);
        }, Common.LongClickMax);
        btn_sub.setOnClickListener(v -> {
            GainVal_INC_SUB(false);
        });

        //高通过滤点击事件
        btn_high_filter.setOnClickListener(v -> {
            // The dialog gets the current filter index under "Data" and the button text as
            // selectData. Its callback writes the chosen index i to h_filter, refreshes the
            // high-pass labels and reports code 1.
            Bundle bundle = new Bundle();
            //设置主数据用来区分是高通还是低通数据。
            bundle.putInt("ST_DataOPT", 0);
            bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].h_filter);
            filterSelectDialogFragment filterdialogFragment = new filterSelectDialogFragment();
            filterdialogFragment.selectData = btn_high_filter.getText().toString();
            filterdialogFragment.setArguments(bundle);
            filterdialogFragment.show(getActivity().getFragmentManager(), "filterDialog");
            filterdialogFragment.OnSetOnClickDialogListener((i, b) -> {
                Data.receive_ouput[Common.OutputChannel].h_filter = i;
                setHigh();
                ManageUtil.DataLink(1);
                FlashPageUI();
            });
        });
        //输出类型点击事件
        btn_type.setOnClickListener(v -> {
            // The chosen type goes to ManageUtil.setOutputSpk for the current channel, then
            // SetCrossover and SetOutputMixVol run for that channel, in that order.
            // setLinkBtnState disables btn_type on linked channels, so this only runs for unlinked
            // ones.
            Bundle bundle = new Bundle();
            outputTypeDialogFragment outputtypeDialogFragment = new outputTypeDialogFragment();
            outputtypeDialogFragment.selectData = btn_type.getText().toString();
            outputtypeDialogFragment.setArguments(bundle);
            outputtypeDialogFragment.show(getActivity().getFragmentManager(), "output_typeDialogFragment");
            outputtypeDialogFragment.OnSetOnClickDialogListener((i, b) -> {
                ManageUtil.setOutputSpk(Common.OutputChannel, i);
                setBtnName();
                ManageUtil.SetCrossover(Common.OutputChannel);
                ManageUtil.SetOutputMixVol(Common.OutputChannel);
                FlashPageUI();
            });
        });

        //输出增益拖动条
        horizontalProgressSeekBar.setOnTouchListener(SeekBarTouchListener.INSTANCE);
        // Writes the raw slider progress as gain and reports code 7. The raw number put on txt_Val
        // is replaced right away by FlashPageUI, which shows gain minus 60.
        horizontalProgressSeekBar.setOnSeekBarChangeListener((vSeekBar, seekBarProgress) -> {
            Data.receive_ouput[Common.OutputChannel].gain = seekBarProgress;
            txt_Val.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].gain));
            ManageUtil.DataLink(7);
            FlashPageUI();
        });

        // Low-pass twin of the high-pass filter handler: it writes l_filter and reports code 4.
        btn_low_filter.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            //设置主数据用来区分是高通还是低通数据。
            bundle.putInt("ST_DataOPT", 1);
            bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].l_filter);
            filterSelectDialogFragment filterSelectDialogFragment = new filterSelectDialogFragment();
            filterSelectDialogFragment.selectData = btn_low_filter.getText().toString();
            filterSelectDialogFragment.setArguments(bundle);
            filterSelectDialogFragment.show(getActivity().getFragmentManager(), "filterDialog");
            filterSelectDialogFragment.OnSetOnClickDialogListener((i, b) -> {
                Data.receive_ouput[Common.OutputChannel].l_filter = i;
                setLow();
                ManageUtil.DataLink(4);
                FlashPageUI();
            });
        });
        // Slope dialogs get only ST_DataOPT and the current text, with no "Data" value. The chosen
        // index goes to h_level with code 2 here, and to l_level with code 5 in the next handler.
        // Both refresh through the filter label updaters, because setHigh and setLow also draw the
        // slope text.
        btn_high_level.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            //设置主数据用来区分是高通还是低通数据。
            bundle.putInt("ST_DataOPT", 0);
            octSelectDialogFragment octdialogFragment = new octSelectDialogFragment();
            octdialogFragment.selectData = btn_high_level.getText().toString();
            octdialogFragment.setArguments(bundle);
            octdialogFragment.show(getActivity().getFragmentManager(), "otcDialog");
            octdialogFragment.OnSetOnClickDialogListener((i, b) -> {
                Data.receive_ouput[Common.OutputChannel].h_level = i;
                setHigh();
                ManageUtil.DataLink(2);
                FlashPageUI();
            });
        });
        btn_low_level.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            //设置主数据用来区分是高通还是低通数据。
            bundle.putInt("ST_DataOPT", 1);
            octSelectDialogFragment octSelectDialogFragment = new octSelectDialogFragment();
            octSelectDialogFragment.selectData = btn_low_level.getText().toString();
            octSelectDialogFragment.setArguments(bundle);
            octSelectDialogFragment.show(getActivity().getFragmentManager(), "otcDialog");
            octSelectDialogFragment.OnSetOnClickDialogListener((i, b) -> {
                Data.receive_ouput[Common.OutputChannel].l_level = i;
                setLow();
                ManageUtil.DataLink(5);
                FlashPageUI();
            });
        });
        //高低通频率按钮
        btn_high_freq.setOnClickListener(new HighFreqButtonListener(this));
        // Frequency edits are handed to listener classes that hold this fragment.
        btn_low_freq.setOnClickListener(new LowFreqButtonListener(this));
    }

    /**
     * Looks up each control in the inflated fragment_output layout. It sets the slider range to
     * Common.MAX_OutPut_VOL, the same bound GainVal_INC_SUB clamps to, labels the channel buttons
     * from Common.outputName and then wires the handlers.
     */
    private void initView(View view) {
        //极性按钮
        btn_polar = view.findViewById(R.id.id_b_outpolar);
        //MUTE背景自适应
        img_Mute = view.findViewById(R.id.id_b_mute);
        ly_mute = view.findViewById(R.id.id_b_ly_mute);
        //高通滤波类型
        btn_high_filter = view.findViewById(R.id.id_btn_high_fiter);
        //同上
        btn_high_level = view.findViewById(R.id.id_btn_high_oct);
        //同上
        btn_high_freq = view.findViewById(R.id.id_btn_high_freq);
        //低通过滤
        btn_low_filter = view.findViewById(R.id.id_btn_low_fiter);
        //同上
        btn_low_level = view.findViewById(R.id.id_btn_low_oct);
        //同上
        btn_low_freq = view.findViewById(R.id.id_btn_low_freq);
        //输出类型
        btn_type = view.findViewById(R.id.id_b_spktype);
        // Exactly eight channel buttons are bound, but the loops here, in initClick and in
        // setOutputSel walk OUT_CH_MAX_USE slots, so that constant and these ids must agree.
        btn_output[0] = view.findViewById(R.id.id_b_channel8_0);
        btn_output[1] = view.findViewById(R.id.id_b_channel8_1);
        btn_output[2] = view.findViewById(R.id.id_b_channel8_2);
        btn_output[3] = view.findViewById(R.id.id_b_channel8_3);
        btn_output[4] = view.findViewById(R.id.id_b_channel8_4);
        btn_output[5] = view.findViewById(R.id.id_b_channel8_5);
        btn_output[6] = view.findViewById(R.id.id_b_channel8_6);
        btn_output[7] = view.findViewById(R.id.id_b_channel8_7);
        //输出增益数值
        txt_Val = view.findViewById(R.id.id_b_output_val);
        //增益拖动条
        horizontalProgressSeekBar = view.findViewById(R.id.id_sb_val);

        //输出增益加减按钮，能长按
        btn_inc = view.findViewById(R.id.id_output_val_inc);
        //同上
        btn_sub = view.findViewById(R.id.id_output_val_sub);
        //ALL PASS按钮
        all_pass = view.findViewById(R.id.id_all_pass);
        horizontalProgressSeekBar.setProgressMax(Common.MAX_OutPut_VOL);
        btn_reset = view.findViewById(R.id.id_b_reset);
        btn_link = view.findViewById(R.id.id_b_link);

        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            btn_output[i].setTag(i);
            btn_output[i].setText(Common.outputName[i]);
        }
        initClick();
    }

    /**
     * Finishes a link change. In EQ mode, ChannelDataReplication copies the reference channel onto
     * the other one: refChannel, or the group's other member when refChannel is the reference;
     * output-volume mode skips it. Then all output data is saved, and the link button, the channel
     * buttons and the page are redrawn.
     */
    private void onOutputLinkSetupConfirmed(int refChannel, int linkType, int referenceChannel,
                                            int copyMode, boolean useOnlyReference) {
        if (copyMode == LINK_COPY_EQ) {
            ManageUtil.ChannelDataReplication(referenceChannel,
                    referenceChannel == refChannel ? getLinkGroupMinChannel(linkType, refChannel) : refChannel);
        }
        ManageUtil.SaveAllOutputData();
        setLinkBtnState();
        setOutputSel();
        FlashPageUI();
    }

    /**
     * Names are 1-based: index 0 gives "CH1" and index 7 gives "CH8".
     */
    private String getOutputChannelName(int channelIndex) {
        return "CH" + (channelIndex + 1);
    }

    /**
     * Counts the other channels already in group linkType, leaving out exceptChannel so the
     * channel being linked never counts itself. With CH1 and CH3 on type 0 and exceptChannel 0,
     * the count is 1.
     */
    private int getLinkGroupCount(int linkType, int exceptChannel) {
        int count = 0;
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            if (i == exceptChannel) {
                continue;
            }
            if (Data.receive_ouput[i].link_Type == linkType) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the lowest-numbered other member of the group, or -1 when there is none. The loop
     * ascends, so the first match is already the minimum.
     */
    private int getLinkGroupMinChannel(int linkType, int exceptChannel) {
        int minChannel = -1;
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            if (i == exceptChannel || Data.receive_ouput[i].link_Type != linkType) {
                continue;
            }
            if (minChannel == -1 || i < minChannel) {
                minChannel = i;
            }
        }
        return minChannel;
    }

    /**
     * Joins the other members' names in channel order with the "、" separator, e.g. "CH2、CH5", for
     * the volume-join warning.
     */
    private String getLinkGroupChannelNames(int linkType, int exceptChannel) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            if (i == exceptChannel || Data.receive_ouput[i].link_Type != linkType) {
                continue;
            }
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(getOutputChannelName(i));
        }
        return names.toString();
    }

    /**
     * Stored copy mode for a link type. Types outside 0 to 3 give 0, the default mode.
     */
    public static int getLinkCopyMode(int linkType) {
        if (linkType >= 0 && linkType < linkCopyModeByType.length) {
            return linkCopyModeByType[linkType];
        }
        return 0;
    }

    /**
     * Stored reference channel for a link type. It is -1 when the type is out of range or no full
     * dialog has set it yet.
     */
    public static int getLinkReferenceChannel(int linkType) {
        if (linkType >= 0 && linkType < linkReferenceChannelByType.length) {
            return linkReferenceChannelByType[linkType];
        }
        return -1;
    }

    /**
     * 显示输出连接修改弹窗
     */
    private void showOutputLinkSetupDialog(int refChannel, int linkType, int existingChannel,
                                           boolean hasExistingGroup, int checkedMode,
                                           String existingGroupChannelNames) {
        // Shows nothing when there is no activity, the fragment is not added or the activity is
        // finishing. getString and the Dialog below need an attached, live activity.
        Activity activity = getActivity();
        if (activity == null || !isAdded() || activity.isFinishing()) {
            return;
        }

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_output_link_setup);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 300 dp converted to pixels, e.g. 600 px at density 2.0; the height wraps the
            // content.
            int width = (int) (300 * mcontext.getResources().getDisplayMetrics().density);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }

        TextView titleTextView = dialog.findViewById(R.id.id_link_dialog_title);
        LinearLayout fullContentLayout = dialog.findViewById(R.id.id_link_dialog_full_content);
        TextView simpleWarningTextView = dialog.findViewById(R.id.id_link_dialog_simple_warning);
        RadioGroup copyTypeRadioGroup = dialog.findViewById(R.id.id_link_copy_type_group);
        RadioButton copyEqRadioBtn = dialog.findViewById(R.id.id_link_copy_eq);
        RadioButton copyVolumeRadioBtn = dialog.findViewById(R.id.id_link_copy_volume);
        TextView copyEqWarningTextView = dialog.findViewById(R.id.id_link_copy_eq_warning);
        TextView copyVolumeWarningTextView = dialog.findViewById(R.id.id_link_copy_volume_warning);
        TextView referenceTitleTextView = dialog.findViewById(R.id.id_link_reference_title);
        RadioGroup referenceRadioGroup = dialog.findViewById(R.id.id_link_reference_group);
        RadioButton referenceFirstRadioBtn = dialog.findViewById(R.id.id_link_reference_first);
        RadioButton referenceSecondRadioBtn = dialog.findViewById(R.id.id_link_reference_second);
        Button yesButton = dialog.findViewById(R.id.id_link_dialog_yes);
        Button noButton = dialog.findViewById(R.id.id_link_dialog_no);

        titleTextView.setText(getString(R.string.link_dialog_title, getOutputChannelName(refChannel)));

        // hasExistingGroup means at least two other channels already share linkType. Only a
        // one-line warning is shown, worded by the stored copy mode, and the mode and reference
        // choices stay hidden.
        if (hasExistingGroup) {
            fullContentLayout.setVisibility(View.GONE);
            simpleWarningTextView.setVisibility(View.VISIBLE);
            if (checkedMode == LINK_COPY_EQ) {
                simpleWarningTextView.setText(getString(R.string.link_eq_reference_simple,
                        getOutputChannelName(existingChannel), getOutputChannelName(refChannel)));
            } else {
                simpleWarningTextView.setText(getString(R.string.link_volume_join_simple,
                        getOutputChannelName(refChannel), existingGroupChannelNames));
            }
            // Confirming puts refChannel in the group. It passes existingChannel, the lowest other
            // member, as the reference together with the stored mode, so EQ mode calls
            // ChannelDataReplication(existingChannel, refChannel). The per-type arrays are not
            // changed in this branch.
            yesButton.setOnClickListener(v -> {
                Data.receive_ouput[refChannel].link_Type = linkType;
                ManageUtil.SaveAllOutputData();
                dialog.dismiss();
                onOutputLinkSetupConfirmed(refChannel, linkType, existingChannel, checkedMode, true);
            });
        } else {
            // Exactly one other channel holds this type, so the user picks the copy mode and which
            // of the two channels is the reference.
            fullContentLayout.setVisibility(View.VISIBLE);
            simpleWarningTextView.setVisibility(View.GONE);

            // 参考选项按通道号从小到大排列
            int referenceChannel = Math.min(refChannel, existingChannel);
            // With refChannel 5 and existingChannel 2, CH3 is offered first and CH6 second,
            // whichever of the two is the one being linked.
            int overwriteChannel = Math.max(refChannel, existingChannel);

            referenceFirstRadioBtn.setText(getOutputChannelName(referenceChannel));
            referenceSecondRadioBtn.setText(getOutputChannelName(overwriteChannel));

            // 默认选择模式和参考通道
            referenceFirstRadioBtn.setChecked(true);
            copyEqRadioBtn.setChecked(true);

            // Rebuilds the visible warning. In EQ mode it names the checked channel as source and
            // the other as target, e.g. CH3 over CH6 by default. In volume mode it always names
            // the higher channel first and the lower second, whichever reference is checked.
            Runnable refreshWarningText = () -> {
                // 选中的参考通道覆盖另一个通道
                int sourceChannel = referenceFirstRadioBtn.isChecked() ? referenceChannel : overwriteChannel;
                int targetChannel = referenceFirstRadioBtn.isChecked() ? overwriteChannel : referenceChannel;

                if (copyEqRadioBtn.isChecked()) {
                    copyEqWarningTextView.setText(getString(R.string.link_eq_overwrite_warning,
                            getOutputChannelName(sourceChannel), getOutputChannelName(targetChannel)));
                    copyEqWarningTextView.setVisibility(View.VISIBLE);
                    copyVolumeWarningTextView.setVisibility(View.GONE);
                } else {
                    copyVolumeWarningTextView.setText(getString(R.string.link_volume_join_warning,
                            getOutputChannelName(overwriteChannel),
                            getOutputChannelName(referenceChannel)));
                    copyEqWarningTextView.setVisibility(View.GONE);
                    copyVolumeWarningTextView.setVisibility(View.VISIBLE);
                }
            };

            // 参考通道切换触发刷新
            referenceRadioGroup.setOnCheckedChangeListener((group, checkedId) -> refreshWarningText.run());
            // 模式切换触发刷新
            copyTypeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> refreshWarningText.run());
            // The setChecked defaults above ran before the listeners were attached and so
            // triggered nothing. This first run is what shows the warning for EQ mode and the
            // first reference.
            refreshWarningText.run();

            yesButton.setOnClickListener(v -> {
                // The reference is worked out from the radio state exactly like sourceChannel
                // above. Mode and reference are stored per link type before saving, so
                // getLinkCopyMode, getLinkReferenceChannel and the short-warning branch see this
                // choice later.
                int finalCopyMode = copyEqRadioBtn.isChecked() ? LINK_COPY_EQ : LINK_OUTPUT_VOLUME;
                // 最终参考通道
                int finalReferenceChannel = referenceFirstRadioBtn.isChecked()
                        ? Math.min(refChannel, existingChannel)
                        : Math.max(refChannel, existingChannel);
                Data.receive_ouput[refChannel].link_Type = linkType;
                linkCopyModeByType[linkType] = finalCopyMode;
                linkReferenceChannelByType[linkType] = finalReferenceChannel;
                ManageUtil.SaveAllOutputData();
                dialog.dismiss();
                onOutputLinkSetupConfirmed(refChannel, linkType, finalReferenceChannel, finalCopyMode, false);
            });
        }

        // Cancel only closes the dialog. link_Type and the stored arrays are left as they were,
        // and the link menu was already dismissed.
        noButton.setOnClickListener(v -> dialog.dismiss());

        dialog.show();

        // The transparent background and the 300 dp width are applied again once the dialog is
        // showing.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int width = (int) (300 * mcontext.getResources().getDisplayMetrics().density);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // 以下几个方法暴露按钮文字更新，供监听器调用
    public static Button getLowFreqButton(ouputFreqFragment frag) {
        return frag.btn_low_freq;
    }

    public static Button getHighFreqButton(ouputFreqFragment frag) {
        return frag.btn_high_freq;
    }

    //根据斜率值取得显示文字
    private String getByFilterOct(int filter, int oct) {
        // Maps slope index 0 to 7 to the Otc6dB to Otc48dB labels. 8 and any other value,
        // negatives included, give the OtcOFF label.
        String oct_Str;
        switch (oct) {
            case 0:
                oct_Str = getResources().getString(R.string.Otc6dB);
                break;
            case 1:
                oct_Str = getResources().getString(R.string.Otc12dB);
                break;
            case 2:
                oct_Str = getResources().getString(R.string.Otc18dB);
                break;
            case 3:
                oct_Str = getResources().getString(R.string.Otc24dB);
                break;
            case 4:
                oct_Str = getResources().getString(R.string.Otc30dB);
                break;
            case 5:
                oct_Str = getResources().getString(R.string.Otc36dB);
                break;
            case 6:
                oct_Str = getResources().getString(R.string.Otc42dB);
                break;
            case 7:
                oct_Str = getResources().getString(R.string.Otc48dB);
                break;
            case 8:
                oct_Str = getResources().getString(R.string.OtcOFF);
                break;
            default:
                oct_Str = getResources().getString(R.string.OtcOFF);
                break;
        }
        return oct_Str;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The application context is stored before initView, because the FlashPageUI call right
        // after it needs mcontext for colour lookups in setLinkBtnState.
        mcontext = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_output, container, false);
        initView(view);
        FlashPageUI();
        return view;
    }

    /**
     * Filter types 0, 1 and 2 set the FilterLR, FilterB and FilterBW labels, and any other value
     * leaves the button's previous text. The slope label is always rewritten from h_level.
     */
    private void setHigh() {
        switch (Data.receive_ouput[Common.OutputChannel].h_filter) {
            case 0:
                btn_high_filter.setText(getResources().getString(R.string.FilterLR));
                break;
            case 1:
                btn_high_filter.setText(getResources().getString(R.string.FilterB));
                break;
            case 2:
                btn_high_filter.setText(getResources().getString(R.string.FilterBW));
                break;
            default:
                break;
        }
        btn_high_level.setText(getByFilterOct(
                Data.receive_ouput[Common.OutputChannel].h_filter,
                Data.receive_ouput[Common.OutputChannel].h_level));
    }

    /**
     * Low-pass counterpart of setHigh, reading l_filter and l_level.
     */
    private void setLow() {
        switch (Data.receive_ouput[Common.OutputChannel].l_filter) {
            case 0:
                btn_low_filter.setText(getResources().getString(R.string.FilterLR));
                break;
            case 1:
                btn_low_filter.setText(getResources().getString(R.string.FilterB));
                break;
            case 2:
                btn_low_filter.setText(getResources().getString(R.string.FilterBW));
                break;
            default:
                break;
        }
        btn_low_level.setText(getByFilterOct(
                Data.receive_ouput[Common.OutputChannel].l_filter,
                Data.receive_ouput[Common.OutputChannel].l_level));
    }

    /**
     * Link types 0 to 3 pick one of four group drawables, and any other value picks the unlinked
     * look. The speaker-type button is greyed and disabled whenever link_Type differs from
     * Common.link_ff.
     */
    private void setLinkBtnState() {
        switch (Data.receive_ouput[Common.OutputChannel].link_Type) {
            case 0:
                btn_link.setBackgroundResource(R.drawable.btn_link_one_press);
                break;
            case 1:
                btn_link.setBackgroundResource(R.drawable.btn_link_two_press);
                break;
            case 2:
                btn_link.setBackgroundResource(R.drawable.btn_link_three_press);
                break;
            case 3:
                btn_link.setBackgroundResource(R.drawable.btn_link_four_press);
                break;
            default:
                btn_link.setBackgroundResource(R.drawable.btn_delay_normal);
                break;
        }
        if (Data.receive_ouput[Common.OutputChannel].link_Type != Common.link_ff) {
            btn_type.setEnabled(false);
            btn_type.setTextColor(mcontext.getResources().getColor(R.color.color_7e7e7e));
        } else {
            btn_type.setEnabled(true);
            btn_type.setTextColor(mcontext.getResources().getColor(R.color.color_98A2D3));
        }
    }

    /**
     * 设置输出选项按钮
     * 外加文字颜色
     */
    private void setOutputSel() {
        // A linked channel keeps its group drawable whether or not it is selected, so selection
        // shows only as black text. An unlinked channel shows selection through the pressed
        // background instead. With CH2 linked as type 1 and selected, its button gets the type-two
        // drawable and black text.
        for (int i = 0; i < btn_output.length; i++) {
            if (Data.receive_ouput[i].link_Type < 4 && Data.receive_ouput[i].link_Type >= 0) {
                switch (Data.receive_ouput[i].link_Type) {
                    case 0:
                        btn_output[i].setBackgroundResource(R.drawable.btn_link_one_press);
                        break;
                    case 1:
                        btn_output[i].setBackgroundResource(R.drawable.btn_link_two_press);
                        break;
                    case 2:
                        btn_output[i].setBackgroundResource(R.drawable.btn_link_three_press);
                        break;
                    case 3:
                        btn_output[i].setBackgroundResource(R.drawable.btn_link_four_press);
                        break;
                    default:
                        break;
                }
                btn_output[i].setTextColor(i == Common.OutputChannel ? Color.BLACK : getResources().getColor(R.color.color_98A2D3));
            } else {
                btn_output[i].setBackgroundResource(i == Common.OutputChannel ? R.drawable.btn_press : R.drawable.btn_normal);
                btn_output[i].setTextColor(ContextCompat.getColor(mcontext, R.color.color_98A2D3));
            }
        }

    }

    private void setPolar(int iValue) {
        // 0 shows normal phase with the positive drawable; any other value shows the opposite
        // phase.
        if (iValue == 0) {
            btn_polar.setText(getResources().getString(R.string.normal_phase));
            btn_polar.setBackgroundResource(R.drawable.btn_output_polar_p);
        } else {
            btn_polar.setText(getResources().getString(R.string.opposition));
            btn_polar.setBackgroundResource(R.drawable.btn_output_polar_n);
        }
    }

    private void setMute(int iVal) {
        // Any non-zero mute value draws the normal background and icon, while 0 draws the pressed
        // background and icon.
        if (iVal != 0) {
            ly_mute.setBackgroundResource(R.drawable.btn_normal);
            img_Mute.setImageResource(R.mipmap.output_mute_normal);
        } else {
            img_Mute.setImageResource(R.mipmap.output_mute_press);
            ly_mute.setBackgroundResource(R.drawable.btn_press);
        }
    }

    private void setBtnName() {
        // The label comes from GetOutputName for the speaker code that GetOutputSPK returns for
        // the selected channel.
        btn_type.setText(ManageUtil.GetOutputName(mcontext, ManageUtil.GetOutputSPK(Common.OutputChannel)));
    }

    /**
     * Redraws every control from Data.receive_ouput[Common.OutputChannel]. btn_type stays null
     * until initView runs, so calls made before the view exists return at once.
     */
    public void FlashPageUI() {
        if (btn_type == null) {
            return;
        }
        setBtnName();
        setOutputSel();
        setPolar(Data.receive_ouput[Common.OutputChannel].polar);
        setMute(Data.receive_ouput[Common.OutputChannel].mute);

        //高通过滤
        setHigh();
        //  低通过滤
        setLow();
        setLinkBtnState();
        all_pass.setBackgroundResource(Data.receive_ouput[Common.OutputChannel].All_Pass_Type == 0 ? R.drawable.btn_normal : R.drawable.btn_press);
        horizontalProgressSeekBar.setProgress(Data.receive_ouput[Common.OutputChannel].gain);
        // The label shows gain minus 60: a stored 60 reads 0 and a stored 0 reads -60, while the
        // slider gets the raw value.
        txt_Val.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].gain - 60));
        btn_high_freq.setText(Integer.toString(Data.receive_ouput[Common.OutputChannel].h_freq) + "Hz");
        btn_low_freq.setText(Integer.toString(Data.receive_ouput[Common.OutputChannel].l_freq) + "Hz");
    }

    //外部显示连接类型的弹提对话框
    public void showPopLinkType() {
        //获取连接类型菜单的布局
        View pop_link_contentView = getActivity().getLayoutInflater().inflate(R.layout.pop_view_link_type, null);
        // Positions 0, 1 and 2 are cancel, cancel all and default link; positions 3 to 6 become
        // link types 0 to 3. The menu is built again on each call, which overwrites btn_pop_link.
        btn_pop_link[0] = pop_link_contentView.findViewById(R.id.id_cancel_link);
        btn_pop_link[1] = pop_link_contentView.findViewById(R.id.id_cancel_all);
        btn_pop_link[2] = pop_link_contentView.findViewById(R.id.id_default_link);
        btn_pop_link[3] = pop_link_contentView.findViewById(R.id.id_link_1);
        btn_pop_link[4] = pop_link_contentView.findViewById(R.id.id_link_2);
        btn_pop_link[5] = pop_link_contentView.findViewById(R.id.id_link_3);
        btn_pop_link[6] = pop_link_contentView.findViewById(R.id.id_link_4);

        final PopupWindow popupWindow_link = new PopupWindow(pop_link_contentView, btn_link.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, true);
        int[] location = new int[2];
        btn_link.getLocationOnScreen(location);
        // measure(0, 0) measures with no size limit, so the height is known before showing and the
        // menu can sit just above the button. A button top at y 900 and a 400 px menu give y 500.
        pop_link_contentView.measure(0, 0);
        popupWindow_link.showAtLocation(btn_link, Gravity.NO_GRAVITY, location[0], location[1] - pop_link_contentView.getMeasuredHeight());

        for (int i = 0; i < btn_pop_link.length; i++) {
            btn_pop_link[i].setTag(i);
            btn_pop_link[i].setOnClickListener(v -> {
                // The tag gives the menu position, and the action applies to the channel selected
                // when the item is tapped.
                int index = (int) v.getTag();
                int curChannel = Common.OutputChannel;
                //点击取消链接：放弃链接
                if (index == 0) {
                    Data.receive_ouput[curChannel].link_Type = Common.link_ff;
                    ManageUtil.SaveAllOutputData();
                }
                //点击取消所有链接：放弃所有链接
                else if (index == 1) {
                    for (int ch = 0; ch < ScalpInfo.OUT_CH_MAX_USE; ch++)
                        Data.receive_ouput[ch].link_Type = Common.link_ff;
                    ManageUtil.SaveAllOutputData();
                }
                //点击默认链接
                else if (index == 2) {
                    // The default pairing runs only when CheckChannelCanLink returns a positive
                    // value. Each pair in Common.ChannelLinkBuf gets its index as link type, so the
                    // first pair becomes type 0. Otherwise a toast is shown and the links are left
                    // as they were.
                    if (ManageUtil.CheckChannelCanLink() > 0) {
                        for (int pair = 0; pair < Common.ChannelLinkCnt; pair++) {
                            Data.receive_ouput[Common.ChannelLinkBuf[pair][0]].link_Type = pair;
                            Data.receive_ouput[Common.ChannelLinkBuf[pair][1]].link_Type = pair;
                        }
                        ManageUtil.SaveAllOutputData();
                    } else
                        ToolUitl.showShortToast(mcontext, getResources().getString(R.string.NoLinkLR));
                } else {
                    // Subtracting 3 maps positions 3 to 6 onto link types 0 to 3. With no other
                    // member, the channel simply takes the type; otherwise the dialog decides.
                    int type = index - 3;
                    int existingCount = getLinkGroupCount(type, curChannel);
                    if (existingCount == 0) {
                        Data.receive_ouput[curChannel].link_Type = type;
                        ManageUtil.SaveAllOutputData();
                    } else {
                        int existingChannel = getLinkGroupMinChannel(type, curChannel);
                        String existingChannelNames = getLinkGroupChannelNames(type, curChannel);
                        // One other member opens the full dialog with mode and reference choices.
                        // Two or more open the short warning, which uses the stored mode for this
                        // type.
                        boolean hasExisting = existingCount >= 2;
                        int copyMode = linkCopyModeByType[type];
                        // 弹出连接设置弹窗：showOutputLinkSetupDialog
                        popupWindow_link.dismiss();
                        showOutputLinkSetupDialog(curChannel, type, existingChannel, hasExisting, copyMode, existingChannelNames);
                        // Returning skips the redraw below, because the dialog's confirm path
                        // redraws instead.
                        return; // 等待用户确认，不做后续处理
                    }
                }
                // Cancel, cancel all, default link and a direct join all redraw the link state and
                // channel buttons here and then close the menu.
                setLinkBtnState();
                setOutputSel();
                popupWindow_link.dismiss();
            });
        }
    }
}
