/*
 * The receive side of the link: Receive takes the bytes of each BLE notification, finds a frame
 * (three 0xa2, FrameStar), collects it by DataLen, checks its XOR and FrameEnd and acts on its
 * FrameType: RIGHT_ACK and DATA_ACK answer the frame being sent (RcvFlg), ERROR_ACK asks for it
 * again (again_send). A DATA_ACK's payload is the inverse of what Send_to_data and
 * ManageUtil.FillSend write; it lands in Data, the send mirrors follow and the page is redrawn.
 * Frames of another FrameType are dropped.
 */
package dataGeneral;

import DataStructure.Data;
import DataStructure.Output_Data;
import DataStructure.System_Data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import bt.SendDataCommon;

import comon.Common;
import comon.ScalpInfo;
import comon.bean.file_info;

import dataGeneral.Bean.SDataBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ReceiveData {
    //当前播放的曲目
    public static file_info music;
    //曲目列表与文件夹名
    public static List<file_info> file_infos = new ArrayList<>();
    /**
     * Distinct folder names in arrival order; a folder name is added only if the list does not
     * already hold it.
     */
    public static List<String> list = new ArrayList<>();

    /**
     * Shared buffer for one frame, which can keep growing across calls. It is sized for the
     * largest accepted frame: a 14-byte header, up to U0DataLen payload bytes, the XOR byte and
     * the end byte. Bytes 0 to 2 are never written, because the three 0xa2 are only counted.
     */
    private static final byte[] frame = new byte[ScalpInfo.U0DataLen + 16];

    /**
     * Works one byte at a time as a state machine whose state is kept in SendDataCommon
     * (Baotou_Pass, BaotouCnt, DataCnt). A frame may therefore span several notifications, and one
     * notification may carry the end of one frame and the start of the next.
     */
    public static void Receive(Context context, byte[] data) {
        for (byte b : data) {
            if (!SendDataCommon.Baotou_Pass) {
                //帧头：三个0xa2后接FrameStar
                if (SendDataCommon.BaotouCnt < 3) {
                    // Counts consecutive 0xa2 bytes; any other byte before the third one restarts
                    // the count at zero.
                    SendDataCommon.BaotouCnt = (b & ScalpInfo.FF) == 0xa2 ? SendDataCommon.BaotouCnt + 1 : 0;
                } else if ((b & ScalpInfo.FF) == SDataBuf.FrameStar) {
                    frame[3] = b;
                    SendDataCommon.Baotou_Pass = true;
                    SendDataCommon.DataCnt = 4;
                } else if ((b & ScalpInfo.FF) != 0xa2) {
                    SendDataCommon.BaotouCnt = 0;
                }
                continue;
            }
            // DataCnt is the next write index; it starts at 4 because FrameStar was stored at
            // index 3.
            frame[SendDataCommon.DataCnt++] = b;
            // The length field sits at bytes 12 and 13, so nothing is decided until 14 bytes are
            // in the buffer.
            if (SendDataCommon.DataCnt < 14) {
                continue;
            }
            // Little-endian: bytes 0x08 0x00 give len 8, so the frame is complete at 8 + 16 = 24
            // bytes, with the XOR at index 22 and the end byte at 23.
            int len = (frame[12] & ScalpInfo.FF) | ((frame[13] & ScalpInfo.FF) << 8);
            // An oversized length ends the frame at once without a check. Otherwise the frame ends
            // when exactly len + 16 bytes are stored. The index can never pass the buffer, because
            // the largest accepted frame fills it exactly. Either way the parser goes back to
            // hunting for 0xa2.
            if (len > ScalpInfo.U0DataLen || SendDataCommon.DataCnt == len + 16) {
                SendDataCommon.Baotou_Pass = false;
                SendDataCommon.BaotouCnt = 0;
                if (len <= ScalpInfo.U0DataLen) {
                    ReceiveFrame(context, len);
                }
            }
        }
    }

    private static void ReceiveFrame(Context context, int len) {
        byte symbol = frame[4];
        // XORs bytes 4 through len + 13, which is the frame type, the rest of the header and the
        // whole payload. With len 2 that is bytes 4 to 15, and the result is compared with byte
        // 16.
        for (int i = 0; i < len + 9; i++) {
            symbol = (byte) (symbol ^ frame[5 + i]);
        }
        // A bad checksum or end byte drops the frame silently, so the sender gets no flag change
        // for it.
        if (symbol != frame[len + 14] || (frame[len + 15] & ScalpInfo.FF) != ScalpInfo.FrameEnd) {
            return;
        }
        switch (frame[4] & ScalpInfo.FF) {
            case ScalpInfo.RIGHT_ACK:
                SendDataCommon.RcvFlg = 1;
                break;
            case ScalpInfo.ERROR_ACK:
                SendDataCommon.again_send = true;
                break;
            case ScalpInfo.DATA_ACK:
                // The payload is copied into Data before CompareData runs and before RcvFlg marks
                // the reply as received, so both see the new values.
                ApplyData(len);
                DataProcess.CompareData(false);
                SendDataCommon.RcvFlg = 1;
                // Tells the page to redraw from Data; the receiver registered for this action
                // handles it.
                Intent intent = new Intent();
                intent.setAction("freshen_BroadcastReceiver");
                intent.putExtra("notify", 0);
                context.sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Bytes 6, 7 and 8 of the header select the target: user (group row), data type and channel or
     * sub-type. Combinations that match no case leave Data unchanged.
     */
    private static void ApplyData(int len) {
        int user = frame[6] & ScalpInfo.FF;
        int type = frame[7] & ScalpInfo.FF;
        int channel = frame[8] & ScalpInfo.FF;
        System_Data s = Data.receive_sys;
        // Output frames for a channel at or beyond OUT_CH_MAX_USE, or shorter than OUT_LEN, are
        // ignored, so a short frame is not read as a whole channel.
        if (type == ScalpInfo.OUTPUT && channel < ScalpInfo.OUT_CH_MAX_USE && len >= ScalpInfo.OUT_LEN) {
            ApplyChannel(Data.receive_ouput[channel]);
        } else if (type == ScalpInfo.SYSTEM) {
            switch (channel) {
                case ScalpInfo.SYSTEM_Group:
                    // Each group is 16 payload bytes. The user bound is tested in the loop
                    // condition, so an out-of-range user writes nothing.
                    for (int i = 0; i < 16 && user <= Common.MAX_UI_GROUP; i++) {
                        s.UserGroup[user][i] = u8(i);
                    }
                    break;
                case ScalpInfo.SOFT_VERSION:
                    // The version text ends at the first zero byte, or at len bytes if there is
                    // none.
                    Common.DeviceVerString = text(0, len);
                    break;
                case ScalpInfo.SYSTEM_DATA:
                    s.input_source = u8(0);
                    s.SourceDefine = u8(1);
                    s.main_vol = u16(2);
                    s.noisegate_t = u8(4);
                    s.MainvolMuteFlg = u8(5);
                    s.SYS_CH_modle = u8(6);
                    s.none1 = u8(7);
                    break;
                case ScalpInfo.SYSTEM_DATA_TYPE_1:
                    s.out1_spk_type = u8(0);
                    s.out2_spk_type = u8(1);
                    s.out3_spk_type = u8(2);
                    s.out4_spk_type = u8(3);
                    s.out5_spk_type = u8(4);
                    s.out6_spk_type = u8(5);
                    s.out7_spk_type = u8(6);
                    s.out8_spk_type = u8(7);
                    s.out9_spk_type = u8(8);
                    s.out10_spk_type = u8(9);
                    s.out11_spk_type = u8(10);
                    s.out12_spk_type = u8(11);
                    s.none2 = u8(12);
                    s.none3 = u8(13);
                    s.none4 = u8(14);
                    s.none5 = u8(15);
                    s.DynamicEQHolder = u16(16);
                    s.DynamicEQQ = u16(18);
                    s.DynamicEQHz = u16(20);
                    s.DynamicEQdb = u16(22);
                    break;
                case 0x95:
                    s.HighLevelVol = u8(0);
                    s.LowlevelVol = u8(1);
                    s.BluetoothVol = u8(2);
                    s.DigitVol = u8(3);
                    s.PlayerVol = u8(4);
                    s.UsbAudioVol = u8(5);
                    s.none10 = u8(6);
                    s.none11 = u8(7);
                    break;
                case 0x96:
                    s.Plawbackmoder = u8(0);
                    s.Shutdowndelay = u8(1);
                    s.Waitmode = u8(2);
                    s.Noise = u8(3);
                    s.language = u8(4);
                    s.Reverse = u8(5);
                    s.CEffect = u8(6);
                    s.SEffect = u8(7);
                    break;
                case 0x97:
                    s.Autosource = u8(0);
                    s.attenuation = u8(1);
                    s.BootSource = u8(2);
                    s.SourBit = u8(3);
                    // Four bytes form one 32-bit value, low half first: bytes 01 00 02 00 give 1 |
                    // (2 << 16) = 131073.
                    s.Pawss = u16(4) | (u16(6) << 16);
                    break;
                default:
                    break;
            }
        } else if (type == ScalpInfo.PLAYER) {
            switch (channel) {
                case ScalpInfo.BT_SOFT_VERSION:
                    Common.About_Bt_version = text(0, len);
                    break;
                case ScalpInfo.current_music_info:
                    //当前曲目与曲目总数，总数变化时重读列表
                    Data.receive_player.current_ID = u16(0);
                    Data.receive_player.all_ID = u16(2);
                    // The current-track frame uses the same layout as a list entry, so Track reads
                    // the id again from offset 0 and the names from offset 4.
                    music = Track();
                    DataProcess.ReadList();
                    break;
                case ScalpInfo.current_list:
                    //列表中的一项，已有此id则替换
                    file_info info = Track();
                    int at = 0;
                    // Linear search by id, so a repeated entry replaces the old one instead of
                    // being added twice.
                    while (at < file_infos.size() && file_infos.get(at).id != info.id) {
                        at++;
                    }
                    if (at < file_infos.size()) {
                        file_infos.set(at, info);
                    } else {
                        file_infos.add(info);
                    }
                    //重读列表时当前曲目被清空，读到它时再记下
                    if (info.id == Data.receive_player.current_ID) {
                        music = info;
                    }
                    if (!list.contains(info.folder_name)) {
                        list.add(info.folder_name);
                    }
                    //ReadList重建列表时读完一项再读下一项（在主线程组包），读完最后一项记下总数
                    if (Common.saveLocalAllID != Data.receive_player.all_ID && info.id == Common.CurrentListID) {
                        // Example with all_ID 3 and CurrentListID 1: entry 1 requests 2, entry 2
                        // requests 3, and entry 3 is not below 3, so it stores 3 in saveLocalAllID
                        // and the chain stops. The counter is copied into next so the posted task
                        // uses the value taken now.
                        if (info.id < Data.receive_player.all_ID) {
                            int next = ++Common.CurrentListID;
                            new Handler(Looper.getMainLooper()).post(() -> DataProcess.ReadListInfo(next));
                        } else {
                            Common.saveLocalAllID = Data.receive_player.all_ID;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //整通道数据：FillSend的逆过程
    private static void ApplyChannel(Output_Data o) {
        // 31 bands of 8 bytes fill offsets 0 to 247. Band 2, for example, has freq at 16, level at
        // 18, bw at 20, shf_db at 22 and type at 23.
        for (int n = 0; n < 31; n++) {
            o.EQ[n].freq = u16(n * 8);
            o.EQ[n].level = u16(n * 8 + 2);
            o.EQ[n].bw = u16(n * 8 + 4);
            o.EQ[n].shf_db = u8(n * 8 + 6);
            o.EQ[n].type = u8(n * 8 + 7);
        }
        // Channel settings follow the bands at 248.
        o.mute = u8(248);
        o.polar = u8(249);
        o.gain = u16(250);
        o.delay = u16(252);
        o.reduce_threshold = u16(254);

        // Crossover block: a two-byte frequency and then one-byte filter and level fields,
        // high-pass before low-pass.
        o.h_freq = u16(256);
        o.h_filter = u8(258);
        o.h_level = u8(259);
        o.l_freq = u16(260);
        o.l_filter = u8(262);
        o.l_level = u8(263);

        o.IN1_Vol = u8(264);
        o.IN2_Vol = u8(265);
        o.IN3_Vol = u8(266);
        o.IN4_Vol = u8(267);
        o.IN5_Vol = u8(268);
        o.IN6_Vol = u8(269);
        o.IN7_Vol = u8(270);
        o.IN8_Vol = u8(271);
        o.IN9_Vol = u8(272);
        o.IN10_Vol = u8(273);
        o.IN11_Vol = u8(274);
        o.IN12_Vol = u8(275);
        o.delayMode = u16(276);
        o.MsInch = u16(278);

        // The name is 8 raw bytes at 280 to 287, stored one value per element without decoding.
        for (int i = 0; i < 8; i++) {
            o.name[i] = u8(280 + i);
        }
        // All_Pass_Hz is read from the odd offset 289 because All_Pass_Type takes only one byte
        // before it.
        o.All_Pass_Type = u8(288);
        o.All_Pass_Hz = u16(289);
        o.All_Pass_Q = u8(291);
        o.LinkFlag = u8(292);
        o.link_Type = u8(293);
        o.IN13_Vol = u8(294);
        o.IN14_Vol = u8(295);
    }

    /**
     * A track as the player sends it: id (2 bytes), track count (2 bytes), then the folder name
     * and the file name, Common.folderNameLength bytes each, zero padded.
     */
    private static file_info Track() {
        // text stops at the first zero byte, so a name that fills its whole field has no
        // terminator and is cut at folderNameLength bytes.
        return new file_info(u16(0), text(4, Common.folderNameLength), text(4 + Common.folderNameLength, Common.folderNameLength));
    }

    //以下按负载偏移取值（负载从帧的第14字节开始）
    private static int u8(int pos) {
        // Masking gives 0 to 255 instead of a sign-extended byte.
        return frame[14 + pos] & ScalpInfo.FF;
    }

    private static int u16(int pos) {
        // Little-endian: bytes 0x34 0x12 give 0x1234.
        return u8(pos) | (u8(pos + 1) << 8);
    }

    private static String text(int pos, int max) {
        int n = 0;
        // Counts bytes up to the first zero or up to max, whichever comes first. A zero at pos
        // gives an empty string.
        while (n < max && frame[14 + pos + n] != 0) {
            n++;
        }
        return new String(frame, 14 + pos, n, StandardCharsets.UTF_8);
    }
}
