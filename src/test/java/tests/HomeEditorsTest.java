/*
 * The home screen's EQ value editor, noise gate and mixer input source, then the rules of
 * setEQDialogFragment that the EQ editor rests on.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DataStructure.Data;
import DataStructure.EQ_Data;

import android.graphics.drawable.ColorDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dsp.hy.R;

import comon.Common;

import dataGeneral.ManageUtil;

import dialogFragment.setEQDialogFragment;

import dsp.DspStandIn;

import org.junit.Before;
import org.junit.Test;

/**
 * EQ edits act on band Common.EQ_Num of channel Common.OutputChannel. Each editor is a
 * setEQDialogFragment shown under the tag "eqDialog".
 */
public class HomeEditorsTest extends AppHarness {

    @Before
    public void open() {
        launch();
    }

    private static EQ_Data band(int n) {
        return Data.receive_ouput[Common.OutputChannel].EQ[n];
    }

    private EditText eqBox() {
        return inDialog("eqDialog", R.id.id_text);
    }

    /** Types into the open EQ dialog and confirms with OK. */
    private void typeEq(String value) {
        eqBox().setText(value);
        inDialog("eqDialog", R.id.id_btn_sure).performClick();
        idle();
    }

    @Test
    public void bandControlStepsWithinTheThirtyOneBands() {
        // Bands are shown one-based, so index 1 reads "EQ 2". Indices run from 0 to 30, and the
        // step buttons stop at both ends.
        tap(R.id.id_home_eq_inc);
        assertEquals(1, Common.EQ_Num);
        assertEquals("EQ 2", text(R.id.id_home_eq_num));
        tap(R.id.id_home_eq_sub);
        tap(R.id.id_home_eq_sub);
        assertEquals(0, Common.EQ_Num);
        Common.EQ_Num = 30;
        tap(R.id.id_home_eq_inc);
        assertEquals(30, Common.EQ_Num);
    }

    @Test
    public void frequencyEditorChangesTheBand() {
        // Band 1 starts at 25 Hz. After 1000 is typed, plus gives 1001, and a 350 ms hold on minus
        // brings it to 998 or less. A drag to the left end gives 20 Hz. Empty text only shows
        // data_empty and keeps 20.
        tap(R.id.id_home_eq_inc);
        tap(R.id.id_home_eq_freq);
        assertEquals("25", eqBox().getText().toString());
        typeEq("1000");
        assertEquals(1000, band(1).freq);
        tap(R.id.id_home_eq_freq);
        assertEquals("1000", eqBox().getText().toString());
        inDialog("eqDialog", R.id.id_btn_inc).performClick();
        assertEquals(1001, band(1).freq);
        hold(inDialog("eqDialog", R.id.id_btn_sub), 350);
        assertTrue(band(1).freq <= 998);
        drag(inDialog("eqDialog", R.id.id_seekbar), 0);
        assertEquals(20, band(1).freq);
        typeEq("");
        assertEquals(home.getString(R.string.data_empty), toast());
        assertEquals(20, band(1).freq);
    }

    @Test
    public void gainEditorTakesDecibelsAndRejectsMalformedText() {
        // Level is 600 plus ten per dB, so "-3.5" is stored as 565 and reads back as "-3.5". "3."
        // is rejected with errorformat and 565 stays.
        tap(R.id.id_home_eq_gain);
        assertEquals("0.0", eqBox().getText().toString());
        eqBox().setText("-3.5");
        eqBox().onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(565, band(0).level);
        tap(R.id.id_home_eq_gain);
        assertEquals("-3.5", eqBox().getText().toString());
        typeEq("3.");
        assertEquals(home.getString(R.string.errorformat), toast());
        assertEquals(565, band(0).level);
    }

    @Test
    public void qEditorRunsItsBarReversed() {
        // The Q bar runs against the index: its right end is bw 0, plus cannot go below 0, and
        // minus raises it to 1. Typed "2" picks the index whose Q text is at least 2 while the
        // next one's is at most 2, so larger indices mean smaller Q.
        tap(R.id.id_home_eq_q);
        assertEquals(ManageUtil.GetBW(band(0).bw), eqBox().getText().toString());
        drag(inDialog("eqDialog", R.id.id_seekbar), 1f);
        assertEquals(0, band(0).bw);
        inDialog("eqDialog", R.id.id_btn_inc).performClick();
        assertEquals(0, band(0).bw);
        inDialog("eqDialog", R.id.id_btn_sub).performClick();
        assertEquals(1, band(0).bw);
        typeEq("2");
        float q = Float.parseFloat(ManageUtil.GetBW(band(0).bw));
        assertTrue(q >= 2 && Float.parseFloat(ManageUtil.GetBW(band(0).bw + 1)) <= 2);
    }

    @Test
    public void noiseGatePickerHighlightsAndStoresTheChoice() {
        // Views count from 1 while stored values count from 0: Noise 2 highlights id_noise_3, and
        // picking id_noise_5 stores 4. A ColorDrawable background marks the highlighted choice.
        Data.receive_sys.Noise = 2;
        tap(R.id.id_home_noise);
        assertTrue(inDialog("noiseDialog", R.id.id_noise_3).getBackground() instanceof ColorDrawable);
        inDialog("noiseDialog", R.id.id_noise_5).performClick();
        idle();
        assertEquals(4, Data.receive_sys.Noise);
        tap(R.id.id_home_noise);
        assertTrue(inDialog("noiseDialog", R.id.id_noise_5).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void mixerSourcePickerHighlightsAndStoresTheChoice() {
        // From fresh state, id_hi_level starts highlighted, and picking id_close stores
        // SourceDefine 1.
        tap(R.id.id_home_mixer);
        assertTrue(inDialog("mixerDialog", R.id.id_hi_level).getBackground() instanceof ColorDrawable);
        inDialog("mixerDialog", R.id.id_close).performClick();
        idle();
        assertEquals(1, Data.receive_sys.SourceDefine);
    }

    @Test
    public void changesReachTheDspWhileConnected() {
        // While connected, each editor's change is queued. id_noise_7 puts 6 into the device's
        // system table, and a typed 6 dB becomes 660 in the 16-bit word at offset 2 of channel 0.
        DspStandIn dsp = connectDsp();
        tap(R.id.id_home_noise);
        inDialog("noiseDialog", R.id.id_noise_7).performClick();
        tap(R.id.id_home_mixer);
        inDialog("mixerDialog", R.id.id_close).performClick();
        tap(R.id.id_home_eq_gain);
        typeEq("6");
        waitSent();
        assertEquals(6, dsp.system.get(0x96)[3]);
        assertEquals(1, dsp.system.get(0x90)[1]);
        assertEquals(660, DspStandIn.get16(dsp.channels[0][0], 2));
    }

    // ---- setEQDialogFragment's lookups ----

    @Test
    public void everyTableTextLooksUpItsOwnIndex() {
        // Every text in the gain table (indices 0 to 400) and in the Q table must parse as a plain
        // decimal and look up to its own index, so what is shown and what is stored cannot drift
        // apart.
        setEQDialogFragment dialog = new setEQDialogFragment();
        for (int i = 0; i <= 400; i++) {
            assertTrue(ManageUtil.GetGain(i).matches("^(-?\\d+)(\\.\\d+)?$"));
            assertEquals(i, dialog.getGainByIndex(ManageUtil.GetGain(i)));
        }
        for (int i = 0; i <= Common.EQ_BW_MAX; i++) {
            assertTrue(ManageUtil.GetBW(i).matches("^(\\d+)(\\.\\d+)?$"));
            assertEquals(i, dialog.getBWByIndex(ManageUtil.GetBW(i)));
        }
    }

    @Test
    public void valuesBetweenEntriesTakeTheIntervalAndOutsideValuesTheEnds() {
        // A value between entries takes the index of the interval it falls in, so "3.47" gives
        // 234. Values past either end clamp: "25" to 400 and "-30" to 0. The Q table runs the
        // other way, so "50" gives 0 and "0.1" gives 291.
        setEQDialogFragment dialog = new setEQDialogFragment();
        assertEquals(234, dialog.getObtainValue("3.47"));
        assertEquals(400, dialog.getObtainValue("25"));
        assertEquals(0, dialog.getObtainValue("-30"));
        assertEquals(0, dialog.getBWObtainValue("50"));
        assertEquals(291, dialog.getBWObtainValue("0.1"));
        int i = dialog.getBWObtainValue("1.0");
        assertTrue(Float.parseFloat(ManageUtil.GetBW(i)) >= 1 && Float.parseFloat(ManageUtil.GetBW(i + 1)) <= 1);
    }
}
