/*
 * The output page as the home screen hosts it: one test a control, then the rules they rest on.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataStructure.Data;
import DataStructure.Output_Data;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dsp.hy.R;

import comon.Common;
import comon.EQflag;

import dataGeneral.ManageUtil;

import dsp.DspStandIn;

import host.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every test starts on the launched home screen with channel 0 selected and Data.receive_ouput in
 * fresh-install state. Each control writes there and the page then redraws from it.
 */
public class OutputPageTest extends AppHarness {

    @Before
    public void open() {
        launch();
    }

    private static Output_Data ch(int i) {
        return Data.receive_ouput[i];
    }

    /**
     * Gives the drawable resource the view's background was made from, so a highlight can be
     * checked by resource id.
     */
    private int background(int id) {
        return shadowOf(home.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * The link button opens a popup window, and the item is looked up in the latest popup the
     * application has shown, after the tap has been idled.
     */
    private View linkMenu(int id) {
        tap(R.id.id_b_link);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Selects channel n through the button named id_b_channel8_<n>, found by name, and then picks
     * the menu item on that channel.
     */
    private void link(int channel, int menuId) {
        tap(home.getResources().getIdentifier("id_b_channel8_" + channel, "id", home.getPackageName()));
        linkMenu(menuId).performClick();
        idle();
    }

    @Test
    public void channelButtonSelectsChannelAndShowsItsValues() {
        // Gain 45 reads "-15", gain minus 60. The selected channel's button takes btn_press, and
        // the others keep btn_normal.
        ch(2).gain = 45;
        ch(2).h_freq = 100;
        tap(R.id.id_b_channel8_2);
        assertEquals(2, Common.OutputChannel);
        assertEquals("-15", text(R.id.id_b_output_val));
        assertEquals("100Hz", text(R.id.id_btn_high_freq));
        assertEquals("RL Full range", text(R.id.id_b_spktype));
        assertEquals(R.drawable.btn_press, background(R.id.id_b_channel8_2));
        assertEquals(R.drawable.btn_normal, background(R.id.id_b_channel8_0));
    }

    @Test
    public void gainSliderAndStepButtonsStayWithinZeroToSixty() {
        // A drag to half the bar's width gives gain 30, shown as "-30". From 31, a 350 ms hold on
        // minus repeats at least three steps. A drag past the end clamps at 60, and plus cannot
        // pass it; at 0 minus holds, and the page reads "-60".
        drag(home.findViewById(R.id.id_sb_val), 0.5f);
        assertEquals(30, ch(0).gain);
        assertEquals("-30", text(R.id.id_b_output_val));
        tap(R.id.id_output_val_inc);
        assertEquals(31, ch(0).gain);
        hold(home.findViewById(R.id.id_output_val_sub), 350);
        assertTrue("holding repeats", ch(0).gain <= 28);
        drag(home.findViewById(R.id.id_sb_val), 1.5f);
        tap(R.id.id_output_val_inc);
        assertEquals(60, ch(0).gain);
        drag(home.findViewById(R.id.id_sb_val), 0);
        tap(R.id.id_output_val_sub);
        assertEquals(0, ch(0).gain);
        assertEquals("-60", text(R.id.id_b_output_val));
    }

    @Test
    public void muteAndPolarityToggleAndShowTheirState() {
        // Both the row and its icon toggle mute between 0 and 1. Polarity 1 reads "Reverse" on the
        // btn_output_polar_n background.
        tap(R.id.id_b_ly_mute);
        assertEquals(1, ch(0).mute);
        ImageView icon = home.findViewById(R.id.id_b_mute);
        assertEquals(R.mipmap.output_mute_normal, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(R.id.id_b_mute);
        assertEquals(0, ch(0).mute);
        tap(R.id.id_b_outpolar);
        assertEquals(1, ch(0).polar);
        assertEquals("Reverse", text(R.id.id_b_outpolar));
        assertEquals(R.drawable.btn_output_polar_n, background(R.id.id_b_outpolar));
    }

    @Test
    public void speakerTypeSetsCrossoverAndMixAndIsLockedWhileLinked() {
        // The type list highlights child 6 for the default type. Picking child 1 stores type 1 and
        // also sets the crossover, high-pass to 3000 Hz, and the mix, input 1 full and input 2
        // off. Once the channel is linked, the type button is disabled.
        tap(R.id.id_b_spktype);
        LinearLayout types = inDialog("output_typeDialogFragment", R.id.id_type_list);
        assertTrue(types.getChildAt(6).getBackground() instanceof ColorDrawable);
        types.getChildAt(1).performClick();
        idle();
        assertEquals(1, ManageUtil.GetOutputSPK(0));
        assertEquals("FL Tweeter", text(R.id.id_b_spktype));
        assertEquals(3000, ch(0).h_freq);
        assertEquals(Common.MAX_MIXER_VAL, ch(0).IN1_Vol);
        assertEquals(0, ch(0).IN2_Vol);
        link(0, R.id.id_link_1);
        assertFalse(home.findViewById(R.id.id_b_spktype).isEnabled());
    }

    @Test
    public void filterTypeAndSlopeDialogsSetTheChannel() {
        // Views count from 1 while stored values count from 0: id_filter_3 stores 2 and id_oct_4
        // stores 3, and id_oct_9 reads "OFF".
        tap(R.id.id_btn_high_fiter);
        inDialog("filterDialog", R.id.id_filter_3).performClick();
        idle();
        assertEquals(2, ch(0).h_filter);
        assertEquals("Butterworth", text(R.id.id_btn_high_fiter));
        tap(R.id.id_btn_low_oct);
        inDialog("otcDialog", R.id.id_oct_4).performClick();
        idle();
        assertEquals(3, ch(0).l_level);
        assertEquals("24dB/Oct", text(R.id.id_btn_low_oct));
        tap(R.id.id_btn_low_oct);
        inDialog("otcDialog", R.id.id_oct_9).performClick();
        idle();
        assertEquals("OFF", text(R.id.id_btn_low_oct));
    }

    @Test
    public void frequencyDialogStepsDragsAndTakesTypedValues() {
        // One plus step moves 20 Hz to 21 Hz, and a 350 ms hold reaches at least 24. Halfway along
        // the bar is table index 120 of 241. Typed text is taken on the done action, on losing
        // focus and on OK, and each writes h_freq at once; OK also updates the page's button.
        tap(R.id.id_btn_high_freq);
        inDialog("freqDialog", R.id.id_b_freq_inc).performClick();
        assertEquals(21, ch(0).h_freq);
        hold(inDialog("freqDialog", R.id.id_b_freq_inc), 350);
        assertTrue(ch(0).h_freq >= 24);
        drag(inDialog("freqDialog", R.id.id_freq_dialog_seekbar), 0.5f);
        assertEquals((int) EQflag.FREQ241[120], ch(0).h_freq);
        EditText box = inDialog("freqDialog", R.id.id_text_freq);
        box.setText("500");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(500, ch(0).h_freq);
        box.setText("800");
        box.getOnFocusChangeListener().onFocusChange(box, false);
        assertEquals(800, ch(0).h_freq);
        box.setText("1200");
        inDialog("freqDialog", R.id.id_btn_sure).performClick();
        idle();
        assertEquals(1200, ch(0).h_freq);
        assertEquals("1200Hz", text(R.id.id_btn_high_freq));

        // The low-pass button opens the dialog under the same tag, which now writes l_freq.
        tap(R.id.id_btn_low_freq);
        box = inDialog("freqDialog", R.id.id_text_freq);
        box.setText("5000");
        inDialog("freqDialog", R.id.id_btn_sure).performClick();
        idle();
        assertEquals(5000, ch(0).l_freq);
        assertEquals("5000Hz", text(R.id.id_btn_low_freq));
    }

    @Test
    public void frequencyClampsToTheOtherFilterAndRejectsText() {
        // High-pass may not rise above low-pass. Typing 3000 against a low-pass of 1000 stores
        // 1000 and shows hpthanlp, and a drag to the bar's end also stops at 1000. Unparsable text
        // shows errorformat, and the box is put back to the stored 1000.
        ch(0).h_freq = 500;
        ch(0).l_freq = 1000;
        tap(R.id.id_btn_high_freq);
        EditText box = inDialog("freqDialog", R.id.id_text_freq);
        box.setText("3000");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1000, ch(0).h_freq);
        assertEquals(home.getString(R.string.hpthanlp), toast());
        drag(inDialog("freqDialog", R.id.id_freq_dialog_seekbar), 1f);
        assertEquals(1000, ch(0).h_freq);
        box.setText("abc");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(home.getString(R.string.errorformat), toast());
        assertEquals("1000", box.getText().toString());
        dialog("freqDialog").dismiss();

        tap(R.id.id_btn_low_freq);
        // The same holds from the other side: minus at 1000 cannot go below the high-pass and
        // shows lplesshp. 30000 clamps to the table's top, 20000.
        inDialog("freqDialog", R.id.id_b_freq_sub).performClick();
        assertEquals(1000, ch(0).l_freq);
        assertEquals(home.getString(R.string.lplesshp), toast());
        box = inDialog("freqDialog", R.id.id_text_freq);
        box.setText("30000");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(20000, ch(0).l_freq);
    }

    @Test
    public void allPassTogglesAndShows() {
        // Each tap flips All_Pass_Type between 0 and 1, and the button switches between btn_press
        // and btn_normal.
        tap(R.id.id_all_pass);
        assertEquals(1, ch(0).All_Pass_Type);
        assertEquals(R.drawable.btn_press, background(R.id.id_all_pass));
        tap(R.id.id_all_pass);
        assertEquals(0, ch(0).All_Pass_Type);
        assertEquals(R.drawable.btn_normal, background(R.id.id_all_pass));
    }

    @Test
    public void linkMenuJoinsCancelsAndDefaultLinks() {
        // The link_1 item stores link type 0, and cancelling stores Common.link_ff. Default link
        // pairs CH1 with CH2 as type 0 and CH3 with CH4 as type 1. With every channel's speaker
        // set to 22 no pair is found, so NoLinkLR shows and nothing is linked.
        link(0, R.id.id_link_1);
        assertEquals(0, ch(0).link_Type);
        assertEquals(R.drawable.btn_link_one_press, background(R.id.id_b_link));
        link(0, R.id.id_cancel_link);
        assertEquals(Common.link_ff, ch(0).link_Type);
        link(0, R.id.id_default_link);
        assertEquals(0, ch(0).link_Type);
        assertEquals(0, ch(1).link_Type);
        assertEquals(1, ch(2).link_Type);
        assertEquals(1, ch(3).link_Type);
        link(0, R.id.id_cancel_all);
        assertEquals(Common.link_ff, ch(3).link_Type);
        for (int i = 0; i < 8; i++) {
            ManageUtil.setOutputSpk(i, 22);
        }
        link(0, R.id.id_default_link);
        assertEquals(home.getString(R.string.NoLinkLR), toast());
        assertEquals(Common.link_ff, ch(0).link_Type);
    }

    @Test
    public void linkingToOneMemberCopiesEqFromTheChosenReference() {
        // A channel joining a type that has no members links without asking. The second member
        // opens a setup dialog, and "no" leaves it unlinked. When the EQs differ, the full dialog
        // lets the user choose the reference, and that reference's EQ is copied to the other
        // member.
        ch(0).EQ[5].level = 650;
        link(0, R.id.id_link_2);
        link(1, R.id.id_link_2);
        Dialog setup = ShadowDialog.getLatestDialog();
        setup.findViewById(R.id.id_link_dialog_no).performClick();
        assertEquals(Common.link_ff, ch(1).link_Type);

        ch(1).EQ[5].level = 550;
        link(1, R.id.id_link_2);
        setup = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, setup.findViewById(R.id.id_link_dialog_full_content).getVisibility());
        ((RadioButton) setup.findViewById(R.id.id_link_reference_second)).setChecked(true);
        setup.findViewById(R.id.id_link_dialog_yes).performClick();
        assertEquals(1, ch(1).link_Type);
        assertEquals("CH2 is the reference: CH1 takes its EQ", 550, ch(0).EQ[5].level);

        ch(0).EQ[5].level = 700;
        // When the type already has members, only a short warning shows, and the new member takes
        // ch(0)'s 700.
        link(2, R.id.id_link_2);
        setup = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, setup.findViewById(R.id.id_link_dialog_simple_warning).getVisibility());
        setup.findViewById(R.id.id_link_dialog_yes).performClick();
        assertEquals(1, ch(2).link_Type);
        assertEquals(700, ch(2).EQ[5].level);

        ch(4).EQ[5].level = 450;
        ch(5).EQ[5].level = 500;
        link(5, R.id.id_link_4);
        link(4, R.id.id_link_4);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_link_dialog_yes).performClick();
        assertEquals("CH5, the default first reference, overwrites CH6", 450, ch(5).EQ[5].level);
    }

    @Test
    public void editOnALinkedChannelReachesTheOthersOfItsTypeOnly() {
        // CH1 and CH2 share link_3's type, while CH3 has link_4's type alone. Gain and polarity
        // edits on CH1 reach CH2 only, so CH3 keeps 60 and 0.
        link(0, R.id.id_link_3);
        link(1, R.id.id_link_3);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_link_dialog_yes).performClick();
        link(2, R.id.id_link_4);
        tap(R.id.id_b_channel8_0);
        tap(R.id.id_output_val_sub);
        tap(R.id.id_b_outpolar);
        assertEquals(59, ch(1).gain);
        assertEquals(1, ch(1).polar);
        assertEquals(60, ch(2).gain);
        assertEquals(0, ch(2).polar);
    }

    @Test
    public void resetAppliesDefaultOrClearToEveryChannel() {
        // Reset option 1 clears: EQ level goes back to EQ_LEVEL_ZERO and the link is removed,
        // while gain stays at 10. Option 0 applies defaults, so gain becomes 60.
        ch(3).EQ[0].level = 700;
        ch(3).gain = 10;
        ch(3).link_Type = 2;
        tap(R.id.id_b_reset);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(1);
        assertEquals(Common.EQ_LEVEL_ZERO, ch(3).EQ[0].level);
        assertEquals(10, ch(3).gain);
        assertEquals(Common.link_ff, ch(3).link_Type);
        tap(R.id.id_b_reset);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(60, ch(3).gain);
    }

    @Test
    public void unlinkingAndResetReachTheDevice() {
        // Each link change is checked in the LINK_TYPE byte of device group 0. Default link from
        // CH2 pairs CH3 as type 1. After the clearing reset, connecting again reloads the page
        // from the device, where CH2 must read link_ff.
        DspStandIn dsp = connectDsp();
        link(1, R.id.id_default_link);
        waitSent();
        assertEquals(1, dsp.channels[0][3][DspStandIn.LINK_TYPE]);
        link(2, R.id.id_cancel_link);
        waitSent();
        assertEquals((byte) Common.link_ff, dsp.channels[0][2][DspStandIn.LINK_TYPE]);
        link(2, R.id.id_cancel_all);
        waitSent();
        assertEquals((byte) Common.link_ff, dsp.channels[0][0][DspStandIn.LINK_TYPE]);
        link(1, R.id.id_default_link);
        tap(R.id.id_b_reset);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitSent();
        assertEquals((byte) Common.link_ff, dsp.channels[0][1][DspStandIn.LINK_TYPE]);
        StartApp.connect(home);
        assertEquals(Common.link_ff, ch(1).link_Type);
    }

    // ---- the rules the page rests on ----

    @Test
    public void freqIndexRoundTripsOverTheTable() {
        // FREQ241 runs from 20 to 20000 Hz over 241 entries, and each entry looks up to its own
        // index. Values outside clamp: 5 goes to 0 and 30000 to 240.
        assertEquals(20f, EQflag.FREQ241[0], 0);
        assertEquals(20000f, EQflag.FREQ241[240], 0);
        for (int i = 0; i < 241; i++) {
            assertEquals(i, ManageUtil.GetFreqIndex(EQflag.FREQ241[i]));
        }
        assertEquals(0, ManageUtil.GetFreqIndex(5));
        assertEquals(240, ManageUtil.GetFreqIndex(30000));
    }

    @Test
    public void channelsPairLeftWithRightOfTheMatchingType() {
        // With these eight types two pairs are found, each listed as left channel first: 0 with 2,
        // then 3 with 1.
        int[] types = {3, 16, 9, 13, 0, 22, 9, 12};
        for (int i = 0; i < types.length; i++) {
            ManageUtil.setOutputSpk(i, types[i]);
        }
        assertEquals(2, ManageUtil.CheckChannelCanLink());
        assertEquals(0, Common.ChannelLinkBuf[0][0]);
        assertEquals(2, Common.ChannelLinkBuf[0][1]);
        assertEquals(3, Common.ChannelLinkBuf[1][0]);
        assertEquals(1, Common.ChannelLinkBuf[1][1]);
    }

    @Test
    public void dataLinkCopiesOnlyWithinOneLinkType() {
        // DataLink(6) copies l_freq from the current channel, 0, to channel 4, which has the same
        // link type, and leaves h_filter alone. Channel 5, of another type, keeps 20000. With
        // channel 0 at link_ff nothing is copied, not even to another channel at link_ff.
        ch(0).link_Type = 1;
        ch(4).link_Type = 1;
        ch(5).link_Type = 2;
        ch(0).l_freq = 4000;
        ch(0).h_filter = 2;
        ManageUtil.DataLink(6);
        assertEquals(4000, ch(4).l_freq);
        assertEquals(0, ch(4).h_filter);
        assertEquals(20000, ch(5).l_freq);
        ch(0).link_Type = Common.link_ff;
        ch(6).link_Type = Common.link_ff;
        ManageUtil.DataLink(6);
        assertEquals(20000, ch(6).l_freq);
    }
}
