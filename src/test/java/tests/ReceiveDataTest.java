/*
 * The receive parser's rules: frames split over notifications, bad checksums, the three answer
 * types and frames of an unknown type.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataStructure.Data;

import android.content.Context;

import bt.SendDataCommon;

import dataGeneral.ReceiveData;

import dsp.DspStandIn;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives ReceiveData.Receive with frames built by DspStandIn.frame and checks the shared statics
 * it sets: SendDataCommon.RcvFlg counts accepted answers, again_send is raised by an error answer,
 * and Data.receive_sys holds decoded data. Each test expects these at zero or false when it
 * starts.
 */
public class ReceiveDataTest extends AppHarness {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * User and DataID are fixed at 0; frame types 100, 101 and 102 are the right, error and data
     * answers.
     */
    private static byte[] frame(int frameType, int dataType, int channel, byte... payload) {
        return DspStandIn.frame(frameType, 0, dataType, channel, 0, payload);
    }

    @Test
    public void frameSplitOverNotificationsCountsOnceWhole() {
        // Stray bytes that begin like the lead but break off; the whole frame after them must
        // still be found.
        ReceiveData.Receive(context, new byte[]{7, (byte) 0xa2, (byte) 0xa2, 1});
        byte[] f = frame(100, 4, 0x90);
        // The 16-byte header-only frame arrives as four notifications (5, 5, 5, 1 bytes); the flag
        // must stay 0 until the last byte.
        for (int i = 0; i < f.length; i += 5) {
            assertEquals(0, SendDataCommon.RcvFlg);
            ReceiveData.Receive(context, Arrays.copyOfRange(f, i, Math.min(f.length, i + 5)));
        }
        assertEquals(1, SendDataCommon.RcvFlg);
    }

    @Test
    public void badChecksumIsDroppedAndTheNextFrameStillCounts() {
        byte[] bad = frame(100, 4, 0x90);
        // With no payload, byte 14 is the XOR checksum.
        bad[14] ^= 1;
        ReceiveData.Receive(context, bad);
        assertEquals(0, SendDataCommon.RcvFlg);
        ReceiveData.Receive(context, frame(100, 4, 0x90));
        assertEquals(1, SendDataCommon.RcvFlg);
    }

    @Test
    public void errorAckAsksAgainAndUnknownFramesAreIgnored() {
        ReceiveData.Receive(context, frame(101, 4, 0x90));
        assertTrue(SendDataCommon.again_send);
        assertEquals(0, SendDataCommon.RcvFlg);
        // Cleared so the next frame is shown not to raise it.
        SendDataCommon.again_send = false;
        // 0x55 is no answer type; Noise staying 0 shows its payload was not taken.
        ReceiveData.Receive(context, frame(0x55, 4, 0x96, new byte[]{0, 0, 0, 9, 0, 0, 0, 0}));
        assertFalse(SendDataCommon.again_send);
        assertEquals(0, SendDataCommon.RcvFlg);
        assertEquals(0, Data.receive_sys.Noise);
    }

    @Test
    public void dataAckLandsInDataAlignsTheMirrorAndAsksForARedraw() {
        ReceiveData.Receive(context, frame(102, 4, 0x96, new byte[]{0, 0, 0, 7, 0, 0, 0, 0}));
        assertEquals(7, Data.receive_sys.Noise);
        assertEquals(7, Data.send_sys.Noise);
        assertEquals(1, SendDataCommon.RcvFlg);
        assertEquals("freshen_BroadcastReceiver",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
