/*
 * The start: the launch page hands over to the home screen, whose output page shows channel 1.
 */
package tests;

import static org.junit.Assert.assertEquals;

import com.dsp.hy.R;

import comon.Common;

import org.junit.Test;

public class LaunchTest extends AppHarness {

    @Test
    public void launchEndsOnHomeShowingChannelOne() {
        launch();
        assertEquals("CH1", text(R.id.id_b_channel8_0));
        assertEquals("CH8", text(R.id.id_b_channel8_7));
        assertEquals(0, Common.OutputChannel);
        assertEquals("0", text(R.id.id_b_output_val));
        assertEquals("FL Full range", text(R.id.id_b_spktype));
        assertEquals("20Hz", text(R.id.id_btn_high_freq));
        assertEquals("20000Hz", text(R.id.id_btn_low_freq));
    }
}
