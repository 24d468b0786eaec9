/*
 * The link to the DSP through the program's own classes, with the DSP stand-in as the device:
 * connecting loads it, edits and DataProcess's calls reach it, and the error paths end as they
 * should.
 */
package tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import DataStructure.Data;

import bt.SendDataCommon;

import com.dsp.hy.R;

import comon.Common;

import dataGeneral.DataProcess;
import dataGeneral.ReceiveData;

import dsp.DspStandIn;

import host.StartApp;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class BleLinkTest extends AppHarness {

    @Before
    public void open() {
        launch();
    }

    private static int deviceGain(DspStandIn dsp, int group, int ch) {
        return DspStandIn.get16(dsp.channels[group][ch], DspStandIn.GAIN);
    }

    @Test
    public void connectingLoadsTheDeviceSettingsIntoThePage() {
        DspStandIn dsp = new DspStandIn("DSP");
        DspStandIn.put16(dsp.channels[0][1], DspStandIn.GAIN, 45);
        dsp.system.get(0x91)[0] = 3;
        dsp.system.get(0x96)[3] = 3;
        System.arraycopy("Road".getBytes(), 0, dsp.groupNames[2], 0, 4);
        StartApp.connect(home);
        assertTrue(SendDataCommon.connect);
        assertEquals("FL Woofer", text(R.id.id_b_spktype));
        assertEquals(3, Data.receive_sys.Noise);
        assertEquals('R', Data.receive_sys.UserGroup[2][0]);
        assertEquals(dsp.version, Common.DeviceVerString);
        // The device gave channel index 1 gain 45. The page shows gain minus 60, so once CH2 is
        // selected its value reads "-15".
        tap(R.id.id_b_channel8_1);
        assertEquals("-15", text(R.id.id_b_output_val));
    }

    @Test
    public void pageEditsReachTheDevice() {
        DspStandIn dsp = connectDsp();
        tap(R.id.id_output_val_sub);
        tap(R.id.id_all_pass);
        waitSent();
        assertEquals(59, deviceGain(dsp, 0, 0));
        assertEquals(1, dsp.channels[0][0][288]);
    }

    @Test
    public void presetsAreSavedRecalledAndDeleted() {
        DspStandIn dsp = connectDsp();
        // Group 2 is saved with gain 40 and name initial 'L'. The live gain is then spoiled to 10,
        // so reading group 2 back must restore 40 both in the app and in the live group 0.
        // Deleting empties the group's 16 name bytes.
        Data.receive_sys.UserGroup[2][0] = 'L';
        Data.receive_ouput[0].gain = 40;
        DataProcess.SaveEffect(2, home);
        waitSent();
        assertEquals(40, deviceGain(dsp, 2, 0));
        assertEquals('L', dsp.groupNames[2][0]);

        Data.receive_ouput[0].gain = 10;
        DataProcess.ReadEffect(2, home);
        waitSent();
        assertEquals(40, Data.receive_ouput[0].gain);
        assertEquals(40, deviceGain(dsp, 0, 0));

        DataProcess.DeleteEffect(2, home);
        waitSent();
        assertArrayEquals(new byte[16], dsp.groupNames[2]);
    }

    @Test
    public void factoryResetResetsTheDevice() {
        DspStandIn dsp = connectDsp();
        tap(R.id.id_output_val_sub);
        waitSent();
        assertEquals(59, deviceGain(dsp, 0, 0));
        // Checked straight after the call with no wait: the live gain goes from 59 back to 60.
        DataProcess.Factoty();
        assertEquals(60, deviceGain(dsp, 0, 0));
    }

    @Test
    public void playerGivesCurrentTrackTheWholeListAndTakesOperations() {
        DspStandIn dsp = new DspStandIn("DSP");
        dsp.system.get(0x90)[0] = (byte) Common.currentInputSource;
        dsp.tracks.addAll(Arrays.asList(new String[]{"Rock", "a.mp3"}, new String[]{"Rock", "b.mp3"},
                new String[]{"Jazz", "c.mp3"}));
        dsp.currentTrack = 2;
        StartApp.connect(home);
        DataProcess.ReadCurrentMusic();
        // Waits for all three entries and an empty queue. Each folder is listed once, in order of
        // first appearance.
        StartApp.idleUntil(() -> ReceiveData.file_infos.size() == 3 && StartApp.sent());
        assertEquals("b.mp3", ReceiveData.music.file_name);
        assertEquals(2, Data.receive_player.current_ID);
        assertEquals(3, Data.receive_player.all_ID);
        assertEquals("c.mp3", ReceiveData.file_infos.get(2).file_name);
        assertEquals(Arrays.asList("Rock", "Jazz"), ReceiveData.list);

        DataProcess.SendOperation(4, 300);
        waitSent();
        assertEquals(4, dsp.lastOperation);
        assertEquals(300, dsp.lastParameter);
        // With input_source changed to 1, SendOperation queues nothing.
        Data.receive_sys.input_source = 1;
        DataProcess.SendOperation(5, 1);
        assertTrue(SendDataCommon.sendList.isEmpty());
    }

    @Test
    public void playerListIsReadAgainOnlyWhenTheCountChanges() {
        DspStandIn dsp = new DspStandIn("DSP");
        dsp.system.get(0x90)[0] = (byte) Common.currentInputSource;
        dsp.tracks.addAll(Arrays.asList(new String[]{"Rock", "a.mp3"}, new String[]{"Rock", "b.mp3"}));
        StartApp.connect(home);
        DataProcess.ReadCurrentMusic();
        StartApp.idleUntil(() -> Common.saveLocalAllID == 2 && StartApp.sent());
        // The count is still 2 on the second read, so only that read and the single
        // ReadListInfo(2) reach the device, two frames in all, and entry 2 picks up the renamed
        // track. Adding a third track changes the count, and the next read pulls the whole list
        // again.
        int before = dsp.frames;
        DataProcess.ReadCurrentMusic();
        dsp.tracks.set(1, new String[]{"Rock", "b2.mp3"});
        DataProcess.ReadListInfo(2);
        waitSent();
        assertEquals(before + 2, dsp.frames);
        assertEquals(2, ReceiveData.file_infos.size());
        assertEquals("b2.mp3", ReceiveData.file_infos.get(1).file_name);

        dsp.tracks.add(new String[]{"Jazz", "c.mp3"});
        DataProcess.ReadCurrentMusic();
        StartApp.idleUntil(() -> Common.saveLocalAllID == 3 && StartApp.sent());
        assertEquals(3, ReceiveData.file_infos.size());
        assertEquals("c.mp3", ReceiveData.file_infos.get(2).file_name);
    }

    @Test
    public void errorAckMakesTheFrameGoAgain() {
        DspStandIn dsp = connectDsp();
        // One garbled reply costs exactly one resend: the frame is counted twice, and the gain
        // still lands at 59.
        dsp.garbleNext = 1;
        int before = dsp.frames;
        tap(R.id.id_output_val_sub);
        waitSent();
        assertEquals(before + 2, dsp.frames);
        assertEquals(59, deviceGain(dsp, 0, 0));
    }

    @Test
    public void silentDeviceEndsInTheSendFailedToastAfterTheRetries() {
        DspStandIn dsp = connectDsp();
        dsp.silent = true;
        int before = dsp.frames;
        tap(R.id.id_output_val_sub);
        waitSent();
        assertEquals("first send and four timeouts", before + 5, dsp.frames);
        assertEquals(home.getString(R.string.send_failed), toast());
    }

    @Test
    public void droppedLinkStopsTheWaits() {
        DspStandIn dsp = connectDsp();
        dsp.silent = true;
        int before = dsp.frames;
        tap(R.id.id_output_val_sub);
        // Once the first frame is out, dropping the link must end the wait in under two seconds,
        // clear connect and leave out the send_failed toast.
        StartApp.idleUntil(() -> dsp.frames > before);
        long start = System.currentTimeMillis();
        dsp.drop();
        waitSent();
        assertFalse(SendDataCommon.connect);
        assertTrue(System.currentTimeMillis() - start < 2000);
        assertNotEquals(home.getString(R.string.send_failed), toast());
    }
}
