/*
 * Builds framed parameter packets for a device and moves them over BLE. Each builder sets every
 * field of the static SDataBuf header and then calls Send_to_data or listSend_to_data. Those
 * methods write the header and a payload read from Data's send_*, receive_* or ScalpInfo buffers,
 * then add an XOR checksum and FrameEnd. The finished frame is either written at once through
 * BLE_SendPack or appended to SendDataCommon.sendList or sendListbufferList. CompareData copies
 * receive-side parameters into the send-side mirrors group by group and can queue one packet per
 * changed group. SendPackets, sendBleListPackage and sendLedPackage transmit and then poll shared
 * SendDataCommon flags every 10 ms, retrying on request or timeout. Because SDataBuf and the
 * queues are shared statics, one builder must finish its serializer call before another starts.
 */
package dataGeneral;

import DataStructure.Data;

import Employservice.EmployService;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import bt.SendDataCommon;

import comon.Common;
import comon.ScalpInfo;
import comon.bean.file_info;

import dataGeneral.Bean.SDataBuf;

import java.util.List;

import util.fileUtils;

/**
 * Only static members; all state lives in SDataBuf, SendDataCommon, Data, Common and ScalpInfo
 * plus mContext, so there is no per-instance data and every caller shares the same header and
 * queues.
 */
public class DataProcess {
    //按BLE最大包长分段发送数据
    public static void BLE_SendPack(byte[] data, int b) {
        byte[] BLE_Temp = new byte[SendDataCommon.BLE_Max];
        int i, j;
        int len;

        // b, not data.length, bounds the work: Send_to_data(true) passes its 816-byte scratch
        // buffer with b = DataLen + 16, so only the frame bytes go out. len first counts the full
        // chunks; with a chunk size of 20 and b = 24 it is 1, covering bytes 0–19.
        len = b / SendDataCommon.BLE_Max;
        if (len > 0) {
            for (i = 0; i < len; i++) {
                // Chunk i takes data[i·BLE_Max] through data[i·BLE_Max + BLE_Max − 1], and the
                // chunks are handed to BLE_LESend in order.
                for (j = 0; j < SendDataCommon.BLE_Max; j++)
                    BLE_Temp[j] = data[i * SendDataCommon.BLE_Max + j];

                EmployService.BLE_LESend(BLE_Temp);
            }
        }

        // The remainder is sent last as an array sized exactly to it, so no padding follows the
        // frame. For b = 24 and a chunk size of 20 this is 4 bytes taken from offset 20. An exact
        // multiple sends no extra array, and b = 0 sends nothing at all.
        len = b % SendDataCommon.BLE_Max;
        BLE_Temp = new byte[len];
        if (len > 0) {
            for (i = 0; i < len; i++)
                BLE_Temp[i] = data[ SendDataCommon.BLE_Max * (b / SendDataCommon.BLE_Max) + i];

            EmployService.BLE_LESend(BLE_Temp);
        }
    }

    /**
     * Context used only by the three wait loops to broadcast a send failure; it stays null until
     * setContext runs, so setContext must be called before any retry limit can be reached.
     */
    private  static Context mContext;

    /**
     * Stores the Context for later broadcasts; a second call replaces the first.
     */
    public static void setContext(Context context){
        mContext = context;
    }


    /************************************************************************************************************
     * 比较接收参数与发送参数，不一致时把接收参数同步到发送参数
     *
     * @param enforce 为真时把变化的参数打包加入发送队列
     *//******************************************************************************************************/

    public static void CompareData(boolean enforce) {
        //一般参数
        if (Data.send_sys.input_source != Data.receive_sys.input_source ||
                Data.send_sys.SourceDefine != Data.receive_sys.SourceDefine ||
                Data.send_sys.main_vol != Data.receive_sys.main_vol ||
                Data.send_sys.noisegate_t != Data.receive_sys.noisegate_t ||
                Data.send_sys.MainvolMuteFlg != Data.receive_sys.MainvolMuteFlg ||
                Data.send_sys.SYS_CH_modle != Data.receive_sys.SYS_CH_modle ||
                Data.send_sys.none1 != Data.receive_sys.none1) {

            // Every field of the group is copied, not just the changed one, because the packet for
            // this group carries all of them from send_sys. The copy must come before
            // Send_to_data, which serializes from send_sys and not from receive_sys.
            Data.send_sys.input_source = Data.receive_sys.input_source;
            Data.send_sys.SourceDefine = Data.receive_sys.SourceDefine;
            Data.send_sys.main_vol = Data.receive_sys.main_vol;
            Data.send_sys.noisegate_t = Data.receive_sys.noisegate_t;
            Data.send_sys.MainvolMuteFlg = Data.receive_sys.MainvolMuteFlg;
            Data.send_sys.SYS_CH_modle = Data.receive_sys.SYS_CH_modle;
            Data.send_sys.none1 = Data.receive_sys.none1;
            // With enforce false the group is only brought in line and nothing is queued, so a
            // later comparison sees no difference and sends nothing for it either.
            if(enforce){
                SDataBuf.FrameType   =  ScalpInfo.WRITE;
                SDataBuf.DeviceID    =  (byte) 0x01;
                SDataBuf.UserID      =  (byte) 0x00;
                SDataBuf.DataType    =  ScalpInfo.SYSTEM;
                // ChannelID picks the serializer branch in Send_to_data; 0x90 writes these seven
                // fields into payload bytes 14–21, with main_vol taking two bytes, low byte first.
                SDataBuf.ChannelID   =  ScalpInfo.SYSTEM_DATA;
                SDataBuf.DataID         =  (byte) 0x00;
                SDataBuf.PCFadeInFadeOutFlg  =  (byte) 0;
                SDataBuf.PcCustom        =  (byte) 0x00;
                // DataLen 8 gives a 24-byte frame: 14 header bytes, 8 payload bytes, the checksum
                // and FrameEnd.
                SDataBuf.DataLen         =  8;
                // SendFlg is raised before queuing; the wait loops put it back to 0 when they
                // start a transmission.
                SendDataCommon.SendFlg = 1;
                // false appends the finished frame to sendList instead of writing to BLE, so
                // CompareData never blocks on the link.
                Send_to_data(false);
            }
        }

        //输出参数
        if(Data.send_sys.out1_spk_type != (Data.receive_sys.out1_spk_type)||
                Data.send_sys.out2_spk_type != (Data.receive_sys.out2_spk_type)||
                Data.send_sys.out3_spk_type != (Data.receive_sys.out3_spk_type)||
                Data.send_sys.out4_spk_type != (Data.receive_sys.out4_spk_type)||
                Data.send_sys.out5_spk_type != (Data.receive_sys.out5_spk_type)||
                Data.send_sys.out6_spk_type != (Data.receive_sys.out6_spk_type)||
                Data.send_sys.out7_spk_type != (Data.receive_sys.out7_spk_type)||
                Data.send_sys.out8_spk_type != (Data.receive_sys.out8_spk_type)||
                Data.send_sys.out9_spk_type != (Data.receive_sys.out9_spk_type)||
                Data.send_sys.out10_spk_type != (Data.receive_sys.out10_spk_type)||
                Data.send_sys.out11_spk_type != (Data.receive_sys.out11_spk_type)||
                Data.send_sys.out12_spk_type != (Data.receive_sys.out12_spk_type)||
                Data.send_sys.none2 != Data.receive_sys.none2||
                Data.send_sys.none3 != Data.receive_sys.none3||
                Data.send_sys.none4 != Data.receive_sys.none4||
                Data.send_sys.none5 != Data.receive_sys.none5||
                Data.send_sys.DynamicEQHolder != Data.receive_sys.DynamicEQHolder||
                Data.send_sys.DynamicEQQ      != Data.receive_sys.DynamicEQQ      ||
                Data.send_sys.DynamicEQHz     != Data.receive_sys.DynamicEQHz     ||
                Data.send_sys.DynamicEQdb     != Data.receive_sys.DynamicEQdb       ) {

            // Same copy-then-queue pattern: twelve one-byte speaker types, four single spare bytes
            // and four 16-bit dynamic EQ values.
            Data.send_sys.out1_spk_type   = Data.receive_sys.out1_spk_type;
            Data.send_sys.out2_spk_type   = Data.receive_sys.out2_spk_type;
            Data.send_sys.out3_spk_type   = Data.receive_sys.out3_spk_type;
            Data.send_sys.out4_spk_type   = Data.receive_sys.out4_spk_type;
            Data.send_sys.out5_spk_type   = Data.receive_sys.out5_spk_type;
            Data.send_sys.out6_spk_type   = Data.receive_sys.out6_spk_type;
            Data.send_sys.out7_spk_type   = Data.receive_sys.out7_spk_type;
            Data.send_sys.out8_spk_type   = Data.receive_sys.out8_spk_type;
            Data.send_sys.out9_spk_type   = Data.receive_sys.out9_spk_type;
            Data.send_sys.out10_spk_type  = Data.receive_sys.out10_spk_type;
            Data.send_sys.out11_spk_type  = Data.receive_sys.out11_spk_type;
            Data.send_sys.out12_spk_type  = Data.receive_sys.out12_spk_type;
            Data.send_sys.none2           = Data.receive_sys.none2;
            Data.send_sys.none3           = Data.receive_sys.none3;
            Data.send_sys.none4           = Data.receive_sys.none4;
            Data.send_sys.none5           = Data.receive_sys.none5;
            Data.send_sys.DynamicEQHolder = Data.receive_sys.DynamicEQHolder;
            Data.send_sys.DynamicEQQ      = Data.receive_sys.DynamicEQQ     ;
            Data.send_sys.DynamicEQHz     = Data.receive_sys.DynamicEQHz    ;
            Data.send_sys.DynamicEQdb     = Data.receive_sys.DynamicEQdb    ;
            if(enforce){
                SDataBuf.FrameType   =  ScalpInfo.WRITE;
                SDataBuf.DeviceID    =  (byte)0x01;
                SDataBuf.UserID      =  (byte)0x00;
                SDataBuf.DataType    =  ScalpInfo.SYSTEM;
                SDataBuf.ChannelID   =  ScalpInfo.SYSTEM_DATA_TYPE_1;
                SDataBuf.DataID         =  (byte)0x00;
                SDataBuf.PCFadeInFadeOutFlg = (byte) 0;
                SDataBuf.PcCustom        =  (byte)0x00;
                // DataLen 24 matches what case 0x91 writes into payload bytes 14 through 37: 16
                // single bytes plus 4 values of 2 bytes each, 16 + 8 = 24.
                SDataBuf.DataLen         =  24;
                SendDataCommon.SendFlg = 1;
                Send_to_data(false);
            }
        }

        //音量值
        if(Data.send_sys.HighLevelVol != (Data.receive_sys.HighLevelVol)||
                Data.send_sys.LowlevelVol != (Data.receive_sys.LowlevelVol)||
                Data.send_sys.BluetoothVol != (Data.receive_sys.BluetoothVol)||
                Data.send_sys.DigitVol != (Data.receive_sys.DigitVol)||
                Data.send_sys.PlayerVol != (Data.receive_sys.PlayerVol)||
                Data.send_sys.UsbAudioVol != (Data.receive_sys.UsbAudioVol)||
                Data.send_sys.none10 != (Data.receive_sys.none10)||
                Data.send_sys.none11 != (Data.receive_sys.none11)){
            // These eight volumes each become one byte, bytes 14–21, in case 0x95.
            Data.send_sys.HighLevelVol = Data.receive_sys.HighLevelVol;
            Data.send_sys.LowlevelVol = Data.receive_sys.LowlevelVol;
            Data.send_sys.BluetoothVol = Data.receive_sys.BluetoothVol;
            Data.send_sys.DigitVol = Data.receive_sys.DigitVol;
            Data.send_sys.PlayerVol = Data.receive_sys.PlayerVol;
            Data.send_sys.UsbAudioVol = Data.receive_sys.UsbAudioVol;
            Data.send_sys.none10 = Data.receive_sys.none10;
            Data.send_sys.none11 = Data.receive_sys.none11;
            if(enforce){
                SDataBuf.FrameType   =  ScalpInfo.WRITE;
                SDataBuf.DeviceID    =  (byte)0x01;
                SDataBuf.UserID      =  (byte)0x00;
                SDataBuf.DataType    =  ScalpInfo.SYSTEM;
                SDataBuf.ChannelID   =  0x95;
                SDataBuf.DataID       =  (byte)0x00;
                SDataBuf.PCFadeInFadeOutFlg  = (byte) 0;
                SDataBuf.PcCustom        =  (byte)0x00;
                SDataBuf.DataLen         =  8;
                SendDataCommon.SendFlg = 1;
                Send_to_data(false);
            }
        }
        //其他
        if(Data.send_sys.Plawbackmoder != (Data.receive_sys.Plawbackmoder)||
                Data.send_sys.Shutdowndelay != (Data.receive_sys.Shutdowndelay)||
                Data.send_sys.Waitmode != (Data.receive_sys.Waitmode)||
                Data.send_sys.Noise != (Data.receive_sys.Noise)||
                Data.send_sys.language != (Data.receive_sys.language)||
                Data.send_sys.Reverse != (Data.receive_sys.Reverse)||
                Data.send_sys.CEffect != (Data.receive_sys.CEffect)||
                Data.send_sys.SEffect != (Data.receive_sys.SEffect)){
            // Case 0x96 writes each of these as a single byte, so only the low 8 bits of each
            // value reach the frame.
            Data.send_sys.Plawbackmoder = Data.receive_sys.Plawbackmoder;
            Data.send_sys.Shutdowndelay = Data.receive_sys.Shutdowndelay;
            Data.send_sys.Waitmode = Data.receive_sys.Waitmode;
            Data.send_sys.Noise = Data.receive_sys.Noise;
            Data.send_sys.language = Data.receive_sys.language;
            Data.send_sys.Reverse = Data.receive_sys.Reverse;
            Data.send_sys.CEffect = Data.receive_sys.CEffect;
            Data.send_sys.SEffect = Data.receive_sys.SEffect;
            if(enforce){
                SDataBuf.FrameType   =  ScalpInfo.WRITE;
                SDataBuf.DeviceID    =  (byte)0x01;
                SDataBuf.UserID      =  (byte)0x00;
                SDataBuf.DataType    =  ScalpInfo.SYSTEM;
                SDataBuf.ChannelID   =  0x96;
                SDataBuf.DataID       =  (byte)0x00;
                SDataBuf.PCFadeInFadeOutFlg  = (byte) 0;
                SDataBuf.PcCustom        =  (byte)0x00;
                SDataBuf.DataLen         =  8;
                SendDataCommon.SendFlg = 1;
                Send_to_data(false);
            }
        }

        //音源及密码参数
        if(Data.send_sys.Autosource != (Data.receive_sys.Autosource)||
                Data.send_sys.attenuation != (Data.receive_sys.attenuation)||
                Data.send_sys.BootSource != (Data.receive_sys.BootSource)||
                Data.send_sys.SourBit != (Data.receive_sys.SourBit)||
                Data.send_sys.Pawss != (Data.receive_sys.Pawss)){
            // Pawss takes four payload bytes in case 0x97, so this group still fills exactly
            // eight: 4 single bytes plus 4.
            Data.send_sys.Autosource = Data.receive_sys.Autosource;
            Data.send_sys.attenuation = Data.receive_sys.attenuation;
            Data.send_sys.BootSource = Data.receive_sys.BootSource;
            Data.send_sys.SourBit = Data.receive_sys.SourBit;
            Data.send_sys.Pawss = Data.receive_sys.Pawss;
            if(enforce){
                SDataBuf.FrameType   =  ScalpInfo.WRITE;
                SDataBuf.DeviceID    =  (byte)0x01;
                SDataBuf.UserID      =  (byte)0x00;
                SDataBuf.DataType    =  ScalpInfo.SYSTEM;
                SDataBuf.ChannelID   =  0x97;
                SDataBuf.DataID       =  (byte)0x00;
                SDataBuf.PCFadeInFadeOutFlg  = (byte) 0;
                SDataBuf.PcCustom        =  (byte)0x00;
                SDataBuf.DataLen         =  8;
                SendDataCommon.SendFlg = 1;
                Send_to_data(false);
            }
        }



        //系统输出参数
        for (int i = 0; i < ScalpInfo.OUT_CH_USE; i++) {
            //EQ参数
            for (int n = 0; n < 31; n++) {
                // Bands are compared one at a time and each changed band gets its own packet, so
                // changing 3 of a channel's 31 bands queues 3 eight-byte packets, not one for the
                // whole channel.
                if (Data.send_ouput[i].EQ[n].freq != (Data.receive_ouput[i].EQ[n].freq)||
                        Data.send_ouput[i].EQ[n].level != (Data.receive_ouput[i].EQ[n].level)||
                        Data.send_ouput[i].EQ[n].bw != (Data.receive_ouput[i].EQ[n].bw)||
                        Data.send_ouput[i].EQ[n].shf_db != (Data.receive_ouput[i].EQ[n].shf_db)||
                        Data.send_ouput[i].EQ[n].type != (Data.receive_ouput[i].EQ[n].type)) {
                    //如果不相同，则更新发送数据
                    Data.send_ouput[i].EQ[n].freq = Data.receive_ouput[i].EQ[n].freq;
                    Data.send_ouput[i].EQ[n].level = Data.receive_ouput[i].EQ[n].level;
                    Data.send_ouput[i].EQ[n].bw = Data.receive_ouput[i].EQ[n].bw;
                    Data.send_ouput[i].EQ[n].shf_db = Data.receive_ouput[i].EQ[n].shf_db;
                    Data.send_ouput[i].EQ[n].type = Data.receive_ouput[i].EQ[n].type;
                    if(enforce){
                        System.out.println("BUG 进入这里来了>>>>>"+i);
                        SDataBuf.FrameType   =  ScalpInfo.WRITE;
                        SDataBuf.DeviceID    =  (byte)0x01;
                        SDataBuf.UserID      =  (byte)0x00;
                        SDataBuf.DataType    =  ScalpInfo.OUTPUT;
                        // DataType 0x03 with DataID below 31 selects the EQ branch of
                        // Send_to_data, which indexes send_ouput[ChannelID].EQ[DataID]; both ids
                        // must therefore stay within OUT_CH_USE and 31.
                        SDataBuf.ChannelID   =  (byte)i;
                        SDataBuf.DataID       =  (byte)n;
                        SDataBuf.PCFadeInFadeOutFlg  = (byte) 0;
                        SDataBuf.PcCustom        =  (byte)0x00;
                        SDataBuf.DataLen         =  8;
                        SendDataCommon.SendFlg = 1;
                        Send_to_data(false);
                    }
                }
            }

            //静音，极性，增益，延时，限幅阈值
            if (Data.send_ouput[i].mute != (Data.receive_ouput[i].mute)||
                    Data.send_ouput[i].polar != (Data.receive_ouput[i].polar)||
                    Data.send_ouput[i].gain != (Data.receive_ouput[i].gain)||
                    Data.send_ouput[i].delay != (Data.receive_ouput[i].delay)||
                    Data.send_ouput[i].reduce_threshold != (Data.receive_ouput[i].reduce_threshold) ) {
                // Case 31 in Send_to_data writes mute and polar as one byte each and gain, delay
                // and reduce_threshold as 16-bit values low byte first, eight bytes in all.
                Data.send_ouput[i].mute      = Data.receive_ouput[i].mute;
                Data.send_ouput[i].polar     = Data.receive_ouput[i].polar;
                Data.send_ouput[i].gain      = Data.receive_ouput[i].gain;
                Data.send_ouput[i].delay     = Data.receive_ouput[i].delay;
                Data.send_ouput[i].reduce_threshold     = Data.receive_ouput[i].reduce_threshold;
                if(enforce){
                    SDataBuf.FrameType   =  ScalpInfo.WRITE;
                    SDataBuf.DeviceID    =  (byte)0x01;
                    SDataBuf.UserID      =  (byte)0x00;
                    SDataBuf.DataType    =  ScalpInfo.OUTPUT;
                    SDataBuf.ChannelID   =  (byte)i;
                    // 0x1f is 31, one past the last EQ band number, so the group ids 31–34 never
                    // collide with a band index.
                    SDataBuf.DataID       =  ScalpInfo.output_gain;
                    SDataBuf.PCFadeInFadeOutFlg  = (byte) 0;
                    SDataBuf.PcCustom        =  (byte)0x00;
                    SDataBuf.DataLen         =  8;
                    SendDataCommon.SendFlg = 1;
                    Send_to_data(false);
                }
            }

            //分频参数
            if (Data.send_ouput[i].h_freq != (Data.receive_ouput[i].h_freq)||
                    Data.send_ouput[i].h_filter != (Data.receive_ouput[i].h_filter)||
                    Data.send_ouput[i].h_level != (Data.receive_ouput[i].h_level)||
                    Data.send_ouput[i].l_freq != (Data.receive_ouput[i].l_freq)||
                    Data.send_ouput[i].l_filter != (Data.receive_ouput[i].l_filter)||
                    Data.send_ouput[i].l_level != (Data.receive_ouput[i].l_level) ) {
                Data.send_ouput[i].h_freq         = Data.receive_ouput[i].h_freq        ;
                Data.send_ouput[i].h_filter       = Data.receive_ouput[i].h_filter      ;
                Data.send_ouput[i].h_level        = Data.receive_ouput[i].h_level       ;
                Data.send_ouput[i].l_freq         = Data.receive_ouput[i].l_freq        ;
                Data.send_ouput[i].l_filter       = Data.receive_ouput[i].l_filter      ;
                Data.send_ouput[i].l_level        = Data.receive_ouput[i].l_level       ;
                if(enforce){
                    SDataBuf.FrameType   =  ScalpInfo.WRITE;
                    SDataBuf.DeviceID    =  (byte)0x01;
                    SDataBuf.UserID      =  (byte)0x00;
                    SDataBuf.DataType    =  ScalpInfo.OUTPUT;
                    SDataBuf.ChannelID   =  i;
                    // 0x20 is 32, the case that writes h_freq and l_freq as 16-bit values and the
                    // filter and level fields as single bytes.
                    SDataBuf.DataID          =  ScalpInfo.output_freq;
                    SDataBuf.PCFadeInFadeOutFlg  = (byte) 0;
                    SDataBuf.PcCustom        =  (byte)0x00;
                    SDataBuf.DataLen         =  8;
                    SendDataCommon.SendFlg = 1;
                    Send_to_data(false);
                }
            }

            //混音参数
            if (Data.send_ouput[i].IN1_Vol != (Data.receive_ouput[i].IN1_Vol)||
                    Data.send_ouput[i].IN2_Vol != (Data.receive_ouput[i].IN2_Vol)||
                    Data.send_ouput[i].IN3_Vol != (Data.receive_ouput[i].IN3_Vol)||
                    Data.send_ouput[i].IN4_Vol != (Data.receive_ouput[i].IN4_Vol)||
                    Data.send_ouput[i].IN5_Vol != (Data.receive_ouput[i].IN5_Vol)||
                    Data.send_ouput[i].IN6_Vol != (Data.receive_ouput[i].IN6_Vol)||
                    Data.send_ouput[i].IN7_Vol != (Data.receive_ouput[i].IN7_Vol)||
                    Data.send_ouput[i].IN8_Vol != (Data.receive_ouput[i].IN8_Vol)) {
                Data.send_ouput[i].IN1_Vol = Data.receive_ouput[i].IN1_Vol;
                Data.send_ouput[i].IN2_Vol   = Data.receive_ouput[i].IN2_Vol  ;
                Data.send_ouput[i].IN3_Vol   = Data.receive_ouput[i].IN3_Vol  ;
                Data.send_ouput[i].IN4_Vol   = Data.receive_ouput[i].IN4_Vol  ;
                Data.send_ouput[i].IN5_Vol   = Data.receive_ouput[i].IN5_Vol  ;
                Data.send_ouput[i].IN6_Vol   = Data.receive_ouput[i].IN6_Vol  ;
                Data.send_ouput[i].IN7_Vol   = Data.receive_ouput[i].IN7_Vol  ;
                Data.send_ouput[i].IN8_Vol   = Data.receive_ouput[i].IN8_Vol  ;
                if(enforce){
                    SDataBuf.FrameType   =  ScalpInfo.WRITE;
                    SDataBuf.DeviceID    =  (byte)0x01;
                    SDataBuf.UserID      =  (byte)0x00;
                    SDataBuf.DataType    =  ScalpInfo.OUTPUT;
                    SDataBuf.ChannelID   =  i;
                    // 0x21 is 33, the case that writes the eight input volumes as one byte each.
                    SDataBuf.DataID       =  ScalpInfo.output_mixer;
                    SDataBuf.PCFadeInFadeOutFlg  = (byte) 0;
                    SDataBuf.PcCustom        =  (byte)0x00;
                    SDataBuf.DataLen         =  8;
                    SendDataCommon.SendFlg = 1;
                    Send_to_data(false);
                }
            }

            //9-12路输入音量，延时模式及单位
            if (Data.send_ouput[i].MsInch != (Data.receive_ouput[i].MsInch)||
                    Data.send_ouput[i].delayMode != (Data.receive_ouput[i].delayMode)||
                    Data.send_ouput[i].IN9_Vol != (Data.receive_ouput[i].IN9_Vol)||
                    Data.send_ouput[i].IN10_Vol != (Data.receive_ouput[i].IN10_Vol)||
                    Data.send_ouput[i].IN11_Vol != (Data.receive_ouput[i].IN11_Vol)||
                    Data.send_ouput[i].IN12_Vol != (Data.receive_ouput[i].IN12_Vol)) {
                Data.send_ouput[i].IN9_Vol   = Data.receive_ouput[i].IN9_Vol  ;
                Data.send_ouput[i].IN10_Vol   = Data.receive_ouput[i].IN10_Vol  ;
                Data.send_ouput[i].IN11_Vol   = Data.receive_ouput[i].IN11_Vol  ;
                Data.send_ouput[i].IN12_Vol   = Data.receive_ouput[i].IN12_Vol  ;
                Data.send_ouput[i].delayMode   = Data.receive_ouput[i].delayMode;
                Data.send_ouput[i].MsInch   = Data.receive_ouput[i].MsInch;
                if(enforce){
                    SDataBuf.FrameType   =  ScalpInfo.WRITE;
                    SDataBuf.DeviceID    =  (byte)0x01;
                    SDataBuf.UserID      =  (byte)0x00;
                    SDataBuf.DataType    =  ScalpInfo.OUTPUT;
                    SDataBuf.ChannelID   =  (byte) i;
                    // 0x22 is 34, the case that packs inputs 9–12 as single bytes plus delayMode
                    // and MsInch as 16-bit values, again eight bytes.
                    SDataBuf.DataID         =  ScalpInfo.output_mixer_in;
                    SDataBuf.PCFadeInFadeOutFlg  = (byte) 0;
                    SDataBuf.PcCustom        =  (byte)0x00;
                    SDataBuf.DataLen         =  8;
                    SendDataCommon.SendFlg = 1;
                    Send_to_data(false);
                }
            }

        }
    }

    /*
     * 发送数据包，stop为真时直接发送，否则加入发送队列
     */
    public static void Send_to_data(boolean stop)//发送数据命令
    {
        // Scratch buffer for the largest frame: 14 header bytes, up to 800 payload bytes, checksum
        // and FrameEnd, so DataLen must not exceed 800. Payload bytes not written below stay zero,
        // which is what read requests carry.
        byte[] DataBuf = new byte[816];//定义一个报最大的数组
        // Three fixed 0xa2 lead bytes and FrameStar fill bytes 0–3; none of the four is covered by
        // the checksum.
        DataBuf[0] = (byte)(0xa2 & ScalpInfo.FF);
        DataBuf[1] = (byte)(0xa2 & ScalpInfo.FF);
        DataBuf[2] = (byte)(0xa2 & ScalpInfo.FF);
        DataBuf[3] = (byte)(SDataBuf.FrameStar & ScalpInfo.FF);
        DataBuf[4] = (byte)(SDataBuf.FrameType & ScalpInfo.FF);
        DataBuf[5] = (byte)(SDataBuf.DeviceID & ScalpInfo.FF);
        DataBuf[6] = (byte)(SDataBuf.UserID & ScalpInfo.FF);
        DataBuf[7] = (byte)(SDataBuf.DataType & ScalpInfo.FF);
        DataBuf[8] = (byte)(SDataBuf.ChannelID & ScalpInfo.FF);
        DataBuf[9] = (byte)(SDataBuf.DataID & ScalpInfo.FF);
        DataBuf[10] = (byte)(SDataBuf.PCFadeInFadeOutFlg & ScalpInfo.FF);
        DataBuf[11] = (byte)(SDataBuf.PcCustom & ScalpInfo.FF);
        // DataLen goes out low byte first in bytes 12–13; DataLen 800 = 0x0320 gives 0x20 then
        // 0x03.
        DataBuf[12] = (byte)(SDataBuf.DataLen & ScalpInfo.FF);
        DataBuf[13] = (byte)((SDataBuf.DataLen >> 8) & ScalpInfo.FF);

        // Checked ahead of the FrameType test, so the current item id reaches bytes 14–15 for 0xB4
        // requests as well as 0xb3 frames with this type and channel.
        if (SDataBuf.DataType == ScalpInfo.PLAYER && SDataBuf.ChannelID == ScalpInfo.current_list)
        {
            DataBuf[14] = (byte)(Data.send_player.current_ID & ScalpInfo.FF);
            DataBuf[15] = (byte)((Data.send_player.current_ID >> 8) & ScalpInfo.FF);
        }

        // Only 0xb3 frames get payload values from the mirrors; an 0xB4 frame keeps zeros after
        // the header apart from the branch above.
        if (SDataBuf.FrameType == ScalpInfo.WRITE)
        {
            if(SDataBuf.DataType == ScalpInfo.OUTPUT)
            {
                // A DataLen equal to OUT_LEN marks a whole-channel frame whose bytes come from
                // ScalpInfo.ChannelBuf, so the caller must fill that buffer first, as SaveEffect
                // arranges before each channel.
                if(SDataBuf.DataLen == ScalpInfo.OUT_LEN)	//整通道数据
                {
                    for(int i=0;i<ScalpInfo.OUT_LEN;i++)
                        DataBuf[i + 14] =  (byte)(ScalpInfo.ChannelBuf[i] & ScalpInfo.FF);
                }else{
                    // Any other length is treated as one eight-byte block chosen by DataID: 0–30
                    // an EQ band, 31–34 the grouped cases below, and any other id leaves the
                    // payload zero.
                    if(SDataBuf.DataID < 31)				//EQ
                    {
                        // freq, level and bw are 16-bit little-endian; freq 1000 (0x03E8) gives
                        // 0xE8 at byte 14 and 0x03 at byte 15, while shf_db and type take one byte
                        // each.
                        DataBuf[14]  = (byte)(Data.send_ouput[SDataBuf.ChannelID].EQ[SDataBuf.DataID].freq & ScalpInfo.FF);
                        DataBuf[15]  = (byte)((Data.send_ouput[SDataBuf.ChannelID].EQ[SDataBuf.DataID].freq >> 8) & ScalpInfo.FF);
                        DataBuf[16]  = (byte)(Data.send_ouput[SDataBuf.ChannelID].EQ[SDataBuf.DataID].level & ScalpInfo.FF);
                        DataBuf[17]  = (byte)((Data.send_ouput[SDataBuf.ChannelID].EQ[SDataBuf.DataID].level >> 8) & ScalpInfo.FF);
                        DataBuf[18] = (byte)(Data.send_ouput[SDataBuf.ChannelID].EQ[SDataBuf.DataID].bw & ScalpInfo.FF);
                        DataBuf[19] = (byte)((Data.send_ouput[SDataBuf.ChannelID].EQ[SDataBuf.DataID].bw >> 8) & ScalpInfo.FF);
                        DataBuf[20] = (byte)(Data.send_ouput[SDataBuf.ChannelID].EQ[SDataBuf.DataID].shf_db & ScalpInfo.FF);
                        DataBuf[21] = (byte)(Data.send_ouput[SDataBuf.ChannelID].EQ[SDataBuf.DataID].type & ScalpInfo.FF);
                    }else{
                        switch(SDataBuf.DataID)
                        {
                            case	ScalpInfo.output_gain:	//<全频段处理参数
                                DataBuf[14]       = (byte)(Data.send_ouput[SDataBuf.ChannelID].mute & ScalpInfo.FF);
                                DataBuf[15]       = (byte)(Data.send_ouput[SDataBuf.ChannelID].polar & ScalpInfo.FF);
                                DataBuf[16]      = (byte)(Data.send_ouput[SDataBuf.ChannelID].gain & ScalpInfo.FF);
                                DataBuf[17]      = (byte)((Data.send_ouput[SDataBuf.ChannelID].gain >> 8) & ScalpInfo.FF);
                                DataBuf[18]      = (byte)(Data.send_ouput[SDataBuf.ChannelID].delay & ScalpInfo.FF);
                                DataBuf[19]      = (byte)((Data.send_ouput[SDataBuf.ChannelID].delay >> 8) & ScalpInfo.FF);
                                DataBuf[20] = (byte)(Data.send_ouput[SDataBuf.ChannelID].reduce_threshold & ScalpInfo.FF);
                                DataBuf[21] = (byte)((Data.send_ouput[SDataBuf.ChannelID].reduce_threshold >> 8) & ScalpInfo.FF);
                                break;
                            case	ScalpInfo.output_freq:	//<分频参数
                                DataBuf[14]     =  (byte)(Data.send_ouput[SDataBuf.ChannelID].h_freq & ScalpInfo.FF);
                                DataBuf[15]     =  (byte)((Data.send_ouput[SDataBuf.ChannelID].h_freq>> 8) & ScalpInfo.FF);
                                DataBuf[16]    =  (byte)(Data.send_ouput[SDataBuf.ChannelID].h_filter & ScalpInfo.FF);
                                DataBuf[17]    =  (byte)(Data.send_ouput[SDataBuf.ChannelID].h_level& ScalpInfo.FF);
                                DataBuf[18]     =  (byte)(Data.send_ouput[SDataBuf.ChannelID].l_freq& ScalpInfo.FF);
                                DataBuf[19]     =  (byte)((Data.send_ouput[SDataBuf.ChannelID].l_freq >> 8)& ScalpInfo.FF);
                                DataBuf[20]    =  (byte)(Data.send_ouput[SDataBuf.ChannelID].l_filter& ScalpInfo.FF);
                                DataBuf[21]    =  (byte)(Data.send_ouput[SDataBuf.ChannelID].l_level& ScalpInfo.FF);
                                break;
                            case	ScalpInfo.output_mixer:	//<混音参数
                                DataBuf[14]      =  (byte)(Data.send_ouput[SDataBuf.ChannelID].IN1_Vol& ScalpInfo.FF);
                                DataBuf[15]      =  (byte)(Data.send_ouput[SDataBuf.ChannelID].IN2_Vol& ScalpInfo.FF);
                                DataBuf[16]      =  (byte)(Data.send_ouput[SDataBuf.ChannelID].IN3_Vol& ScalpInfo.FF);
                                DataBuf[17]      =  (byte)(Data.send_ouput[SDataBuf.ChannelID].IN4_Vol& ScalpInfo.FF);
                                DataBuf[18]      =  (byte)(Data.send_ouput[SDataBuf.ChannelID].IN5_Vol& ScalpInfo.FF);
                                DataBuf[19]      =  (byte)(Data.send_ouput[SDataBuf.ChannelID].IN6_Vol& ScalpInfo.FF);
                                DataBuf[20]      =  (byte)(Data.send_ouput[SDataBuf.ChannelID].IN7_Vol& ScalpInfo.FF);
                                DataBuf[21]      =  (byte)(Data.send_ouput[SDataBuf.ChannelID].IN8_Vol& ScalpInfo.FF);
                                break;
                            case ScalpInfo.output_mixer_in:
                                DataBuf[14]      =  (byte)(Data.send_ouput[SDataBuf.ChannelID].IN9_Vol& ScalpInfo.FF);
                                DataBuf[15]      =  (byte)(Data.send_ouput[SDataBuf.ChannelID].IN10_Vol& ScalpInfo.FF);
                                DataBuf[16]      =  (byte)(Data.send_ouput[SDataBuf.ChannelID].IN11_Vol& ScalpInfo.FF);
                                DataBuf[17]      =  (byte)(Data.send_ouput[SDataBuf.ChannelID].IN12_Vol& ScalpInfo.FF);
                                DataBuf[18]      =  (byte)(Data.send_ouput[SDataBuf.ChannelID].delayMode& ScalpInfo.FF);
                                DataBuf[19]      =  (byte)((Data.send_ouput[SDataBuf.ChannelID].delayMode >> 8)& ScalpInfo.FF);
                                DataBuf[20]      =  (byte)((Data.send_ouput[SDataBuf.ChannelID].MsInch)& ScalpInfo.FF);
                                DataBuf[21]      =  (byte)((Data.send_ouput[SDataBuf.ChannelID].MsInch >> 8)& ScalpInfo.FF);
                                System.out.println("debug DataBuf = "+Data.send_ouput[0].delayMode+" "+Data.send_ouput[0].MsInch);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            else if(SDataBuf.DataType == ScalpInfo.SYSTEM)
            {
                // The cases match the ChannelIDs that CompareData, DeleteEffect and SaveEffect set
                // for system frames; an unlisted id leaves the payload zero.
                switch (SDataBuf.ChannelID)
                {
                    case ScalpInfo.SYSTEM_Group:
                        for (int i = 0; i < 16; i++) {
                            // Unlike the other cases this reads receive_sys, taking 16 bytes of
                            // UserGroup row UserID into bytes 14–29, which DataLen 16 covers;
                            // UserID must be a valid row index.
                            DataBuf[i+14] = (byte)(Data.receive_sys.UserGroup[SDataBuf.UserID][i]);
                        }
                        break;
                    case ScalpInfo.SYSTEM_DATA:
                        DataBuf[14]     = (byte)(Data.send_sys.input_source & ScalpInfo.FF);
                        DataBuf[15]     = (byte)(Data.send_sys.SourceDefine& ScalpInfo.FF);
                        DataBuf[16]     = (byte)(Data.send_sys.main_vol& ScalpInfo.FF);
                        // main_vol is the only 16-bit value in this group; the rest are single
                        // bytes.
                        DataBuf[17]     = (byte)((Data.send_sys.main_vol >> 8)& ScalpInfo.FF);
                        DataBuf[18]   = (byte)(Data.send_sys.noisegate_t & ScalpInfo.FF);
                        DataBuf[19]   = (byte)(Data.send_sys.MainvolMuteFlg & ScalpInfo.FF);
                        DataBuf[20] = (byte)(Data.send_sys.SYS_CH_modle & ScalpInfo.FF);
                        DataBuf[21] = (byte)(Data.send_sys.none1 & ScalpInfo.FF);
                        break;
                    case ScalpInfo.SYSTEM_DATA_TYPE_1:
                        DataBuf[14]      =  (byte)(Data.send_sys.out1_spk_type& ScalpInfo.FF);
                        DataBuf[15]      =  (byte)(Data.send_sys.out2_spk_type& ScalpInfo.FF);
                        DataBuf[16]      =  (byte)(Data.send_sys.out3_spk_type& ScalpInfo.FF);
                        DataBuf[17]      =  (byte)(Data.send_sys.out4_spk_type& ScalpInfo.FF);
                        DataBuf[18]      =  (byte)(Data.send_sys.out5_spk_type& ScalpInfo.FF);
                        DataBuf[19]      =  (byte)(Data.send_sys.out6_spk_type& ScalpInfo.FF);
                        DataBuf[20]      =  (byte)(Data.send_sys.out7_spk_type& ScalpInfo.FF);
                        DataBuf[21]      =  (byte)(Data.send_sys.out8_spk_type& ScalpInfo.FF);
                        DataBuf[22]      =  (byte)(Data.send_sys.out9_spk_type& ScalpInfo.FF);
                        DataBuf[23]      =  (byte)(Data.send_sys.out10_spk_type& ScalpInfo.FF);
                        DataBuf[24]      =  (byte)(Data.send_sys.out11_spk_type& ScalpInfo.FF);
                        DataBuf[25]      =  (byte)(Data.send_sys.out12_spk_type& ScalpInfo.FF);
                        DataBuf[26]      =  (byte)(Data.send_sys.none2& ScalpInfo.FF);
                        DataBuf[27]      =  (byte)(Data.send_sys.none3& ScalpInfo.FF);
                        DataBuf[28]      =  (byte)(Data.send_sys.none4& ScalpInfo.FF);
                        DataBuf[29]      =  (byte)(Data.send_sys.none5& ScalpInfo.FF);
                        DataBuf[30]      =  (byte)(Data.send_sys.DynamicEQHolder& ScalpInfo.FF);
                        // The four dynamic EQ values occupy bytes 30–37, each as two bytes low
                        // first.
                        DataBuf[31]      =  (byte)((Data.send_sys.DynamicEQHolder >> 8)  & ScalpInfo.FF);
                        DataBuf[32]      =  (byte)(Data.send_sys.DynamicEQQ& ScalpInfo.FF);
                        DataBuf[33]      =  (byte)((Data.send_sys.DynamicEQQ      >> 8) & ScalpInfo.FF);
                        DataBuf[34]      =  (byte)(Data.send_sys.DynamicEQHz& ScalpInfo.FF);
                        DataBuf[35]      =  (byte)((Data.send_sys.DynamicEQHz     >> 8) & ScalpInfo.FF);
                        DataBuf[36]      =  (byte)(Data.send_sys.DynamicEQdb& ScalpInfo.FF);
                        DataBuf[37]      =  (byte)((Data.send_sys.DynamicEQdb     >> 8) & ScalpInfo.FF);
                        break;
                    case 0x95:
                        DataBuf[14]      =  (byte)(Data.send_sys.HighLevelVol& ScalpInfo.FF);
                        DataBuf[15]      =  (byte)(Data.send_sys.LowlevelVol& ScalpInfo.FF);
                        DataBuf[16]      =  (byte)(Data.send_sys.BluetoothVol& ScalpInfo.FF);
                        DataBuf[17]      =  (byte)(Data.send_sys.DigitVol& ScalpInfo.FF);
                        DataBuf[18]      =  (byte)(Data.send_sys.PlayerVol& ScalpInfo.FF);
                        DataBuf[19]      =  (byte)(Data.send_sys.UsbAudioVol& ScalpInfo.FF);
                        DataBuf[20]      =  (byte)(Data.send_sys.none10& ScalpInfo.FF);
                        DataBuf[21]      =  (byte)(Data.send_sys.none11& ScalpInfo.FF);
                        break;
                    case 0x96:
                        DataBuf[14]      =  (byte)(Data.send_sys.Plawbackmoder& ScalpInfo.FF);
                        DataBuf[15]      =  (byte)(Data.send_sys.Shutdowndelay& ScalpInfo.FF);
                        DataBuf[16]      =  (byte)(Data.send_sys.Waitmode& ScalpInfo.FF);
                        DataBuf[17]      =  (byte)(Data.send_sys.Noise& ScalpInfo.FF);
                        DataBuf[18]      =  (byte)(Data.send_sys.language& ScalpInfo.FF);
                        DataBuf[19]      =  (byte)(Data.send_sys.Reverse& ScalpInfo.FF);
                        DataBuf[20]      =  (byte)(Data.send_sys.CEffect& ScalpInfo.FF);
                        DataBuf[21]      =  (byte)(Data.send_sys.SEffect& ScalpInfo.FF);
                        break;
                    case 0x97:
                        DataBuf[14]     = (byte)(Data.send_sys.Autosource& ScalpInfo.FF);
                        DataBuf[15]     = (byte)(Data.send_sys.attenuation& ScalpInfo.FF);
                        DataBuf[16]     = (byte)(Data.send_sys.BootSource& ScalpInfo.FF);
                        DataBuf[17]     = (byte)(Data.send_sys.SourBit& ScalpInfo.FF);
                        DataBuf[18]     = (byte)(Data.send_sys.Pawss& ScalpInfo.FF);
                        // Pawss is split into four bytes low first; 0x00012345 gives 0x45, 0x23,
                        // 0x01, 0x00 in bytes 18–21.
                        DataBuf[19]     = (byte)((Data.send_sys.Pawss >> 8)& ScalpInfo.FF);
                        DataBuf[20]     = (byte)((Data.send_sys.Pawss >> 16) & ScalpInfo.FF);
                        DataBuf[21]     = (byte)((Data.send_sys.Pawss >> 24)& ScalpInfo.FF);
                        break;
                    default:
                        break;
                }
            }
            else if(SDataBuf.DataType == ScalpInfo.PLAYER && SDataBuf.ChannelID == ScalpInfo.operation_command)
            {
                // Reads receive_player, where SendOperation has just stored the opcode and
                // parameter. >> binds tighter than &, so byte 16 is the parameter's second byte;
                // 513 gives 0x01 at byte 15 and 0x02 at byte 16.
                DataBuf[14] = (byte)(Data.receive_player.current_operation & ScalpInfo.FF);
                DataBuf[15] = (byte)(Data.receive_player.current_parameter & ScalpInfo.FF);
                DataBuf[16] = (byte)(Data.receive_player.current_parameter >> 8 & ScalpInfo.FF);
            }
        }

        /*symbol*/
        byte symbol=0;
        // The checksum starts from FrameType at byte 4 and XORs the next DataLen + 9 bytes, bytes
        // 5 through DataLen + 13, covering the rest of the header and the whole payload; for
        // DataLen 8 that is bytes 5–21.
        symbol = DataBuf[4];
        for(int i = 0; i < SDataBuf.DataLen + 9; i++)
        {
            symbol = (byte)(symbol ^ DataBuf[5 + i]);
        }
        // The checksum sits right after the payload at DataLen + 14 and FrameEnd at DataLen + 15,
        // so a frame is DataLen + 16 bytes: 24 for DataLen 8, 16 for a zero-length request.
        DataBuf[SDataBuf.DataLen + 16 - 2] = (byte)symbol;
        DataBuf[SDataBuf.DataLen + 16 - 1] = (byte)ScalpInfo.FrameEnd;

        // stop true writes the frame to BLE at once and leaves sendList untouched; false copies
        // exactly the frame bytes into a new array and appends it, so each queued entry has its
        // own storage.
        if(stop){
            BLE_SendPack(DataBuf, (SDataBuf.DataLen + 16));
        }else {
            byte[] sendBuf = new byte[SDataBuf.DataLen + 16];
            for (int i = 0; i < SDataBuf.DataLen + 16; i++) {
                sendBuf[i] = DataBuf[i];
            }
            SendDataCommon.sendList.add(sendBuf);
        }
    }



    //删除音效组
    public static void DeleteEffect(int num,Context context) {
    /*初始化当前音效组名称*/
        for (int j=0;j<16;j++){
            // The row is zeroed first because case 0x86 serializes receive_sys.UserGroup, so the
            // queued frame carries sixteen zero bytes for group num.
            Data.receive_sys.UserGroup[num][j] = 0;
        }
        SDataBuf.FrameType   =  ScalpInfo.WRITE;
        SDataBuf.DeviceID    =  (byte)0x01;
        // UserID carries the group number and also selects the UserGroup row that Send_to_data
        // reads.
        SDataBuf.UserID      =  num;
        SDataBuf.DataType    =  ScalpInfo.SYSTEM;
        SDataBuf.ChannelID   =  ScalpInfo.SYSTEM_Group;
        SDataBuf.DataID          =  (byte)0x00;
        SDataBuf.PCFadeInFadeOutFlg  = (byte) 0;
        SDataBuf.PcCustom        =  (byte)0x00;
        SDataBuf.DataLen         =  16;
        Send_to_data(false);
        // The broadcast with notify 1 goes out once the frame is queued, not once it has been
        // sent.
        Intent sendIntent = new Intent();
        sendIntent.setAction("freshen_BroadcastReceiver");
        sendIntent.putExtra("notify", 1);
        context.sendBroadcast(sendIntent);
    }


    //恢复出厂设置，直接发送
    public static void Factoty() {
        // Pending frames are dropped and this frame goes straight to BLE through stop true; no
        // reply is awaited here.
        synchronized (SendDataCommon.sendList) {
            SendDataCommon.sendList.clear();
        }
        SDataBuf.FrameType   =  ScalpInfo.WRITE;
        SDataBuf.DeviceID    =  (byte)0x01;
        SDataBuf.UserID      =  (byte)0x00;
        SDataBuf.DataType    =  ScalpInfo.SYSTEM;
        SDataBuf.ChannelID   =  0x89;
        SDataBuf.DataID      =  0x77;
        SDataBuf.PCFadeInFadeOutFlg  =  (byte)0;
        SDataBuf.PcCustom        =  (byte)0x00;
        SDataBuf.DataLen         =  8;
        Send_to_data(true);
    }


    //读取设备的全部参数
    public static void LoadData() {
        // Resets the list and sync flags and empties both queues so the read requests below are
        // the only entries, in this order.
        Common.synchronousSign = false;
        Common.listFlag = true;
        Common.MusicListcount = 0;
        SendDataCommon.sendList.clear();
        SendDataCommon.sendListbufferList.clear();

        // 0xB4 frames take no values from the mirrors: Send_to_data fills only the header and
        // leaves DataLen zero bytes, so the length set here only decides the frame size.
        SDataBuf.FrameType   =  ScalpInfo.READ;
        SDataBuf.DeviceID    =  (byte)0x01;
        SDataBuf.UserID      =  (byte)0x00;
        SDataBuf.DataType    =  ScalpInfo.SYSTEM;
        SDataBuf.ChannelID   =  ScalpInfo.SOFT_VERSION;
        SDataBuf.DataID      =  0x77;
        SDataBuf.PCFadeInFadeOutFlg  =  (byte)0;
        SDataBuf.PcCustom        =  (byte)0x00;
        SDataBuf.DataLen         =  0;
        Send_to_data(false);

        SDataBuf.FrameType   =  ScalpInfo.READ;
        SDataBuf.DeviceID    =  (byte)0x01;
        SDataBuf.UserID      =  (byte)0x00;
        SDataBuf.DataType    =  ScalpInfo.PLAYER;
        SDataBuf.ChannelID   =  ScalpInfo.BT_SOFT_VERSION;
        SDataBuf.DataID      =  (byte)0x00;
        SDataBuf.PCFadeInFadeOutFlg  =  (byte)0;
        SDataBuf.PcCustom        =  (byte)0x00;
        SDataBuf.DataLen         =  8;
        Send_to_data(false);

        SDataBuf.FrameType   =  ScalpInfo.READ;
        SDataBuf.DeviceID    =  (byte)0x01;
        SDataBuf.UserID      =  (byte)0x00;
        SDataBuf.DataType    =  ScalpInfo.SYSTEM;
        SDataBuf.ChannelID   =  0x95;
        SDataBuf.DataID      =  (byte)0x00;
        SDataBuf.PCFadeInFadeOutFlg  =  (byte)0;
        SDataBuf.PcCustom        =  (byte)0x00;
        SDataBuf.DataLen         =  8;
        Send_to_data(false);

        SDataBuf.FrameType   =  ScalpInfo.READ;
        SDataBuf.DeviceID    =  (byte)0x01;
        SDataBuf.UserID      =  (byte)0x00;
        SDataBuf.DataType    =  ScalpInfo.SYSTEM;
        SDataBuf.ChannelID   =  ScalpInfo.SYSTEM_DATA;
        SDataBuf.DataID      =  (byte)0x00;
        SDataBuf.PCFadeInFadeOutFlg  =  (byte)0;
        SDataBuf.PcCustom        =  (byte)0x00;
        SDataBuf.DataLen         =  8;
        Send_to_data(false);

        SDataBuf.FrameType   =  ScalpInfo.READ;
        SDataBuf.DeviceID    =  (byte)0x01;
        SDataBuf.UserID      =  (byte)0x00;
        SDataBuf.DataType    =  ScalpInfo.SYSTEM;
        SDataBuf.ChannelID   =  ScalpInfo.SYSTEM_DATA_TYPE_1;
        SDataBuf.DataID      =  (byte)0x00;
        SDataBuf.PCFadeInFadeOutFlg  =  (byte)0;
        SDataBuf.PcCustom        =  (byte)0x00;
        SDataBuf.DataLen         =  0;
        Send_to_data(false);

        //各输出通道参数
        for (int i = 0; i < ScalpInfo.OUT_CH_USE; i++) {
            SDataBuf.FrameType   =  ScalpInfo.READ;
            SDataBuf.DeviceID    =  (byte)0x01;
            SDataBuf.UserID      =  (byte)0x00;
            SDataBuf.DataType    =  ScalpInfo.OUTPUT;
            SDataBuf.ChannelID   =  i;
            SDataBuf.DataID      =  (byte)0x00;
            SDataBuf.PCFadeInFadeOutFlg  =  (byte)0;
            SDataBuf.PcCustom        =  (byte)0x00;
            SDataBuf.DataLen         =  8;
            Send_to_data(false);
        }

        //各音效组名称
        for (int i = 1; i <= Common.MAX_UI_GROUP; i++) {
            SDataBuf.FrameType   =  ScalpInfo.READ;
            SDataBuf.DeviceID    =  (byte)0x01;
            SDataBuf.UserID      =  i;
            SDataBuf.DataType    =  ScalpInfo.SYSTEM;
            SDataBuf.ChannelID   =  ScalpInfo.SYSTEM_Group;
            SDataBuf.DataID      =  (byte)0x00;
            SDataBuf.PCFadeInFadeOutFlg  =  (byte)0;
            SDataBuf.PcCustom        =  (byte)0x00;
            SDataBuf.DataLen         =  0;
            Send_to_data(false);
        }

        SDataBuf.FrameType   =  ScalpInfo.READ;
        SDataBuf.DeviceID    =  (byte)0x01;
        SDataBuf.UserID      =  (byte)0x00;
        SDataBuf.DataType    =  ScalpInfo.SYSTEM;
        SDataBuf.ChannelID   =  0x97;
        SDataBuf.DataID      =  (byte)0x02;
        SDataBuf.PCFadeInFadeOutFlg  =  (byte)0;
        SDataBuf.PcCustom        =  (byte)0x00;
        SDataBuf.DataLen         =  0;
        Send_to_data(false);

        SDataBuf.FrameType   =  ScalpInfo.READ;
        SDataBuf.DeviceID    =  (byte)0x01;
        SDataBuf.UserID      =  (byte)0x00;
        SDataBuf.DataType    =  ScalpInfo.SYSTEM;
        SDataBuf.ChannelID   =  0x96;
        SDataBuf.DataID      =  (byte)0x02;
        SDataBuf.PCFadeInFadeOutFlg  =  (byte)0;
        SDataBuf.PcCustom        =  (byte)0x00;
        SDataBuf.DataLen         =  0;
        Send_to_data(false);
    }


    //读取当前播放的曲目
    public static void ReadCurrentMusic() {
        // Queues a single 0xB4 request with DataType 0x05 and ChannelID 0x85; that pair is not
        // 0x83, so the eight payload bytes stay zero.
        SDataBuf.FrameType   =  ScalpInfo.READ;
        SDataBuf.DeviceID    =  (byte)0x01;
        SDataBuf.UserID      =  (byte)0x00;
        SDataBuf.DataType    =  ScalpInfo.PLAYER;
        SDataBuf.ChannelID   =  ScalpInfo.current_music_info;
        SDataBuf.DataID      =  (byte)0x00;
        SDataBuf.PCFadeInFadeOutFlg  =  (byte)0;
        SDataBuf.PcCustom        =  (byte)0x00;
        SDataBuf.DataLen         =  8;
        Send_to_data(false);
    }


    //保存音效组
    public  static  void SaveEffect(int num,Context context){
        // need_synchronous is raised before anything is queued.
        Common.need_synchronous=true;

        // Pending frames are discarded only when the received input source differs from
        // currentInputSource; otherwise the save frames are appended after whatever is already
        // waiting.
        if(Data.receive_sys.input_source!=Common.currentInputSource){
            synchronized (SendDataCommon.sendList) {
                SendDataCommon.sendList.clear();
            }
        }

        SDataBuf.FrameType   =  ScalpInfo.WRITE;
        SDataBuf.DeviceID    =  (byte)0x01;
        // The name frame goes first and sends receive_sys.UserGroup[num] as it stands, since case
        // 0x86 reads that row.
        SDataBuf.UserID      =  num;
        SDataBuf.DataType    =  ScalpInfo.SYSTEM;
        SDataBuf.ChannelID   =  ScalpInfo.SYSTEM_Group;
        SDataBuf.DataID      =  (byte)0x00;
        SDataBuf.PCFadeInFadeOutFlg  =  (byte)0;
        SDataBuf.PcCustom        =  (byte)0x00;
        SDataBuf.DataLen         =  16;
        SendDataCommon.SendFlg = 1;
        Send_to_data(false);

        for (int i = 0; i < ScalpInfo.OUT_CH_USE; i++) {

            SDataBuf.FrameType = ScalpInfo.WRITE;
            SDataBuf.DeviceID = (byte) 0x01;
            SDataBuf.UserID = num;
            SDataBuf.DataType = ScalpInfo.OUTPUT;
            SDataBuf.ChannelID = i;
            SDataBuf.DataID = (byte) 0x00;
            SDataBuf.PCFadeInFadeOutFlg = (byte) 0;
            SDataBuf.PcCustom = (byte) 0x00;
            // DataLen OUT_LEN switches Send_to_data to copying ScalpInfo.ChannelBuf, so the
            // FillSend call for the same channel i must run in between.
            SDataBuf.DataLen = ScalpInfo.OUT_LEN;
            SendDataCommon.SendFlg = 1;
            //填充整通道数据
            ManageUtil.FillSend(3, i);
            Send_to_data(false);
        }
        // Two broadcasts follow, notify 0 then notify 5, both after every channel frame is queued.
        Intent sendIntent = new Intent();
        sendIntent.setAction("freshen_BroadcastReceiver");
        sendIntent.putExtra("notify", 0);
        context.sendBroadcast(sendIntent);
        Intent sendIntent3 = new Intent();
        sendIntent3.setAction("freshen_BroadcastReceiver");
        sendIntent3.putExtra("notify", 5);
        context.sendBroadcast(sendIntent3);
    }

    //读取音效组
    public  static  void ReadEffect(int num,Context context)
    {
        // The queue is emptied so this recall sequence makes up its entire contents.
        synchronized (SendDataCommon.sendList) {
            SendDataCommon.sendList.clear();
        }
        Common.need_synchronous=true;

        Data.send_sys.input_source  =  Data.receive_sys.input_source;
        Data.send_sys.SourceDefine  =  Data.receive_sys.SourceDefine;
        Data.send_sys.main_vol       =  Data.receive_sys.main_vol;
        Data.send_sys.noisegate_t   =  Data.receive_sys.noisegate_t;
        // The first 0x90 frame is built with MainvolMuteFlg forced to 0 while every other field
        // mirrors receive_sys; the same fields are written again further down.
        Data.send_sys.MainvolMuteFlg = 0;
        Data.send_sys.SYS_CH_modle = Data.receive_sys.SYS_CH_modle;
        Data.send_sys.none1 = Data.receive_sys.none1;

        SDataBuf.FrameType   =  ScalpInfo.WRITE;
        SDataBuf.DeviceID    =  (byte)0x01;
        SDataBuf.UserID      =  (byte)0x00;
        SDataBuf.DataType    =  ScalpInfo.SYSTEM;
        SDataBuf.ChannelID   =  ScalpInfo.SYSTEM_DATA;
        SDataBuf.DataID        =  (byte)0x00;
        SDataBuf.PCFadeInFadeOutFlg  = (byte) 0;
        SDataBuf.PcCustom        =  (byte)0x00;
        SDataBuf.DataLen         =  8;
        Send_to_data(false);

        // Per-channel read requests carry the group number in UserID and a zero-length payload,
        // 16-byte frames each.
        for(int i=0;i<ScalpInfo.OUT_CH_USE;i++)
        {
            SDataBuf.FrameType   =  ScalpInfo.READ;
            SDataBuf.DeviceID    =  (byte)0x01;
            SDataBuf.UserID      =  num;
            SDataBuf.DataType    =  ScalpInfo.OUTPUT;
            SDataBuf.ChannelID   =  i;
            SDataBuf.DataID        =  (byte)0x00;
            SDataBuf.PCFadeInFadeOutFlg  = (byte) 0;
            SDataBuf.PcCustom        =  (byte)0x00;
            SDataBuf.DataLen         =  0;
            SendDataCommon.SendFlg = 1;
            Send_to_data(false);
        }

        Data.send_sys.input_source  =  Data.receive_sys.input_source;
        Data.send_sys.SourceDefine  =  Data.receive_sys.SourceDefine;
        Data.send_sys.main_vol       =  Data.receive_sys.main_vol;
        Data.send_sys.noisegate_t   =  Data.receive_sys.noisegate_t;
        // This time the received mute flag is copied back into send_sys, and a second 0x90 frame
        // carrying it is queued after the channel requests, so the queue ends with the device's
        // own mute state.
        Data.send_sys.MainvolMuteFlg = Data.receive_sys.MainvolMuteFlg;
        Data.send_sys.SYS_CH_modle = Data.receive_sys.SYS_CH_modle;
        Data.send_sys.none1 = Data.receive_sys.none1;

        SDataBuf.FrameType   =  ScalpInfo.WRITE;
        SDataBuf.DeviceID    =  (byte)0x01;
        SDataBuf.UserID      =  (byte)0x00;
        SDataBuf.DataType    =  ScalpInfo.SYSTEM;
        SDataBuf.ChannelID   =  ScalpInfo.SYSTEM_DATA;
        SDataBuf.DataID        =  (byte)0x00;
        SDataBuf.PCFadeInFadeOutFlg  = (byte) 0;
        SDataBuf.PcCustom        =  (byte)0x00;
        SDataBuf.DataLen         =  8;
        SendDataCommon.SendFlg = 1;
        Send_to_data(false);



        // notify 0 is broadcast once all frames are queued, before any of them has been sent.
        Intent sendIntent = new Intent();
        sendIntent.setAction("freshen_BroadcastReceiver");
        sendIntent.putExtra("notify", 0);
        context.sendBroadcast(sendIntent);

    }

    /**
     * 曲目总数变化时清空本地列表并从第一项重新读取
     */
    public static void ReadList()
    {
        // Acts only when the device item count differs from the saved count, the device input
        // source equals currentInputSource, and the count is positive; an unchanged count or 0
        // does nothing.
        if (Data.receive_player.all_ID != Common.saveLocalAllID && Data.receive_sys.input_source == Common.currentInputSource && Data.receive_player.all_ID > 0) {
            // The local file is deleted on the calling thread; the reset and the read then run on
            // the main thread, where the other frames are built, so that SDataBuf and the queue
            // are never written by two threads at once.
            fileUtils.deleteFile(fileUtils.APP_LOG, fileUtils.fileName);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 200 ms later the list counters and cached entries are reset before the read
                    // is queued, so reading restarts from item 1 with empty collections.
                    Common.saveLocalAllID = 0;
                    Common.CurrentListID = 1;
                    Common.CurrentListTempID = 1;
                    Common.folder_name_temp = "";
                    ReceiveData.music = null;
                    List<file_info> file_infos = ReceiveData.file_infos;
                    // file_infos may be null, so it is cleared only when present; list is
                    // cleared without such a check.
                    if(file_infos!=null){
                        file_infos.clear();
                    }
                    ReceiveData.list.clear();
                    // sendList is emptied but sendListbufferList is not; ReadListInfo appends
                    // the new request to the latter.
                    synchronized (SendDataCommon.sendList) {
                        SendDataCommon.sendList.clear();
                    }
                    DataProcess.ReadListInfo(Common.CurrentListID);
                }
            }, 200);


        }

    }

    /**
     * 读取选中哪一曲id的具体信息
     */
    public static void ReadListInfo(int id)
    {
        // current_ID must be set before the frame is built because listSend_to_data copies it into
        // bytes 14–15; id 300 (0x012C) gives 0x2C then 0x01.
        Data.send_player.current_ID = id;
        SDataBuf.FrameType   =  ScalpInfo.READ;
        SDataBuf.DeviceID    =  (byte)0x01;
        SDataBuf.UserID      =  (byte)0x00;
        SDataBuf.DataType    =  ScalpInfo.PLAYER;
        SDataBuf.ChannelID   =  ScalpInfo.current_list;
        SDataBuf.DataID        =  (byte)0x00;
        SDataBuf.PCFadeInFadeOutFlg = (byte)0x00;
        SDataBuf.PcCustom        =  (byte)0x00;
        SDataBuf.DataLen         =  8;
        listSend_to_data(false);
    }

    /**
     * 专门为制作list包的发包方法
     * 发送数据包
     */
    public static  void  listSend_to_data(boolean stop)
    {
        // Same header and checksum layout as Send_to_data, but only the 0x05/0x83 payload is
        // filled; any other type leaves the payload zero.
        byte[] DataBuf = new byte[816];
        DataBuf[0] = (byte)(0xa2 & ScalpInfo.FF);
        DataBuf[1] = (byte)(0xa2 & ScalpInfo.FF);
        DataBuf[2] = (byte)(0xa2 & ScalpInfo.FF);
        DataBuf[3] = (byte)(SDataBuf.FrameStar & ScalpInfo.FF);
        DataBuf[4] = (byte)(SDataBuf.FrameType & ScalpInfo.FF);
        DataBuf[5] = (byte)(SDataBuf.DeviceID & ScalpInfo.FF);
        DataBuf[6] = (byte)(SDataBuf.UserID & ScalpInfo.FF);
        DataBuf[7] = (byte)(SDataBuf.DataType & ScalpInfo.FF);
        DataBuf[8] = (byte)(SDataBuf.ChannelID & ScalpInfo.FF);
        DataBuf[9] = (byte)(SDataBuf.DataID & ScalpInfo.FF);
        DataBuf[10] = (byte)(SDataBuf.PCFadeInFadeOutFlg & ScalpInfo.FF);
        DataBuf[11] = (byte)(SDataBuf.PcCustom & ScalpInfo.FF);
        DataBuf[12] = (byte)(SDataBuf.DataLen & ScalpInfo.FF);
        DataBuf[13] = (byte)((SDataBuf.DataLen >> 8) & ScalpInfo.FF);

        if (SDataBuf.DataType == ScalpInfo.PLAYER && SDataBuf.ChannelID == ScalpInfo.current_list)
        {
            DataBuf[14] = (byte)(Data.send_player.current_ID & ScalpInfo.FF);
            DataBuf[15] = (byte)((Data.send_player.current_ID >> 8) & ScalpInfo.FF);
        }
        /*symbol*/
        byte symbol=0;
        symbol = DataBuf[4];
        for(int i = 0; i < SDataBuf.DataLen + 9; i++)
        {
            symbol = (byte)(symbol ^ DataBuf[5 + i]);
        }
        DataBuf[SDataBuf.DataLen + 16 - 2] = (byte)symbol;
        DataBuf[SDataBuf.DataLen + 16 - 1] = (byte)ScalpInfo.FrameEnd;

        byte[] sendBuf = new byte[SDataBuf.DataLen + 16];
        for (int i = 0; i < SDataBuf.DataLen + 16; i++) {
            sendBuf[i] = DataBuf[i];
        }
        // The copy is appended to sendListbufferList, the queue that sendBleListPackage transmits,
        // and never to sendList.
        SendDataCommon.sendListbufferList.add(sendBuf);
    }





    public static void SendOperation(int opcode,int num)
    {
        // Nothing is stored or queued unless the device input source equals currentInputSource.
        if (Data.receive_sys.input_source == Common.currentInputSource) {
            // Stored in receive_player because the 0x05/0x84 branch of Send_to_data reads it
            // there: opcode as one byte, num as two bytes low first.
            Data.receive_player.current_operation = opcode;
            Data.receive_player.current_parameter = num;

            SDataBuf.FrameType   =  ScalpInfo.WRITE;
            SDataBuf.DeviceID    =  (byte)0x01;
            SDataBuf.UserID      =  (byte)0x00;
            SDataBuf.DataType    =  ScalpInfo.PLAYER;
            SDataBuf.ChannelID   =  ScalpInfo.operation_command;
            SDataBuf.DataID        =  (byte)0x00;
            SDataBuf.PCFadeInFadeOutFlg = (byte)0x00;
            SDataBuf.PcCustom        =  (byte)0x00;
            SDataBuf.DataLen         =  8;
            Send_to_data(false);
        }

    }

    /**发送列表队列的首包并等待应答*/


    public static void sendBleListPackage(){
        // Counters and flags are reset before the first transmission; RcvFlg 0 is the state the
        // loop below waits on until it changes elsewhere on a reply.
        SendDataCommon.data_time_wait = 0;
        SendDataCommon.retury = 0;
        SendDataCommon.SendFlg = 0;//准备发送
        SendDataCommon.RcvFlg = 0;//当前发送处于没有接收应答的状态
        // Sends the head of sendListbufferList without removing it; with an empty queue nothing is
        // sent but the loop still waits.
        if(!isBleListNull()){
            BLE_SendPack(SendDataCommon.sendListbufferList.get(0),SendDataCommon.sendListbufferList.get(0).length);
        }

        // Polls every 10 ms while no reply has arrived and the link is up; a dropped connection
        // ends the wait without any broadcast.
        while (SendDataCommon.RcvFlg == 0 && SendDataCommon.connect) { //等待应答，等待时间一定时间后自动重发
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {}

            // On a resend request the flags are reset and, if the list queue is not empty, its
            // head is sent again at once.
            if (SendDataCommon.again_send) //收到重发请求
            {
                clearFlag();

                if(!isBleListNull()){
                    BLE_SendPack(SendDataCommon.sendListbufferList.get(0),SendDataCommon.sendListbufferList.get(0).length);
                }
            }

            // More than 300 ticks of 10 ms, about 3 s plus send time, counts as a timeout: the
            // head is sent again and retury counts up. Timeouts 1–3 keep waiting; the 4th still
            // resends, then broadcasts notify 2 with state false and leaves, so the head goes out
            // at most five times.
            if((++SendDataCommon.data_time_wait) > 300)//超时重发
            {
                SendDataCommon.data_time_wait = 0;
                clearFlag();
                if(!isBleListNull()){
                    BLE_SendPack(SendDataCommon.sendListbufferList.get(0),SendDataCommon.sendListbufferList.get(0).length);
                }
                ++SendDataCommon.retury;
                if(SendDataCommon.retury < 4){
                    continue;
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction("freshen_BroadcastReceiver");
                sendIntent.putExtra("notify", 2);
                sendIntent.putExtra("state", false);
                // mContext must already have been set through setContext, or this broadcast cannot
                // be made.
                mContext.sendBroadcast(sendIntent);
                break;
            }

        }
    }




    //发送队列的首包并等待应答
    public static void SendPackets(){

        // Same reset as the list sender, but this loop works on sendList.
        SendDataCommon.data_time_wait = 0;
        SendDataCommon.retury = 0;
        SendDataCommon.SendFlg = 0;//准备发送
        SendDataCommon.RcvFlg = 0;//当前发送处于没有接收应答的状态
        // An exception while sending the head is printed and the wait goes ahead anyway.
        if(!isDataQueueNull()){
            try {
                System.out.println("BUG 从这里发送");

                BLE_SendPack(SendDataCommon.sendList.get(0),SendDataCommon.sendList.get(0).length);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        while (SendDataCommon.RcvFlg == 0 && SendDataCommon.connect) { //等待应答，等待时间一定时间后自动重发

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {}

            // Here a resend request sends the sendList head again directly and clears only
            // again_send, leaving the receive counters as they are.
            if (SendDataCommon.again_send) //立即重发
            {
                SendDataCommon.again_send = false;

                synchronized (SendDataCommon.sendList) {
                    if(!isDataQueueNull()){
                        BLE_SendPack(SendDataCommon.sendList.get(0),SendDataCommon.sendList.get(0).length);
                    }
                }
            }

            // Same 300-tick timeout and four-timeout limit as sendBleListPackage; retury is set
            // back to 0 before the failure broadcast.
            if((++SendDataCommon.data_time_wait) > 300)//超时重发
            {
                SendDataCommon.data_time_wait = 0;

                synchronized (SendDataCommon.sendList) {
                    if(!isDataQueueNull()){
                        BLE_SendPack(SendDataCommon.sendList.get(0),SendDataCommon.sendList.get(0).length);
                    }
                }
                ++SendDataCommon.retury;
                if(SendDataCommon.retury < 4){
                    continue;
                }else{
                    SendDataCommon.retury = 0;
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction("freshen_BroadcastReceiver");
                sendIntent.putExtra("notify", 2);
                sendIntent.putExtra("state", false);
                mContext.sendBroadcast(sendIntent);

                break;
            }

        }
    }





    /**
     * Puts the shared reply state back to no reply yet: Baotou_Pass false, DataCnt and BaotouCnt
     * 0, no pending resend request and RcvFlg 0. Since RcvFlg becomes 0, calling this inside a
     * wait loop keeps that loop waiting.
     */
    public static  void clearFlag(){
        SendDataCommon.Baotou_Pass = false;
        SendDataCommon.DataCnt = 0;
        SendDataCommon.BaotouCnt = 0;
        SendDataCommon.again_send = false;
        SendDataCommon.RcvFlg = 0;
    }
    /**
     * Returns true when sendList holds no frames; the wait loops test it before every get(0) on
     * that queue.
     */
    public static boolean isDataQueueNull(){
        boolean bool = true;
        if((SendDataCommon.sendList.size()!=0)&&(!SendDataCommon.sendList.isEmpty())){
            bool =  false;
        }
        return bool;
    }

    /**
     * Same test for sendListbufferList, used before every get(0) on it.
     */
    public static boolean isBleListNull(){
        boolean bool = true;
        if((SendDataCommon.sendListbufferList.size()!=0)&&(!SendDataCommon.sendListbufferList.isEmpty())){
            bool =  false;
        }
        return bool;
    }


    //发送LED包
    public static void sendLedPackage(){
        //LED
        SDataBuf.FrameType   =  ScalpInfo.READ;
        // Builds a zero-length 0xB4 frame, 16 bytes, with DataType 0x04, ChannelID 0x03 and DataID
        // 0x02; it is written directly and never queued.
        SDataBuf.DeviceID    =  (byte)0x01;
        SDataBuf.UserID      =  (byte)0x00;
        SDataBuf.DataType    =  ScalpInfo.SYSTEM;
        SDataBuf.ChannelID   =  ScalpInfo.Light_Data;
        SDataBuf.DataID        =  (byte)0x02;
        SDataBuf.PCFadeInFadeOutFlg = (byte)0x00;
        SDataBuf.PcCustom        =  (byte)0x00;
        SDataBuf.DataLen         =  0;

        // Counters and flags are reset after the header is set and before the first send.
        SendDataCommon.SendFlg = 0;//准备发送
        SendDataCommon.RcvFlg = 0;//当前发送处于没有接收应答的状态
        SendDataCommon.data_time_wait = 0;
        SendDataCommon.retury = 0;
        System.out.println("BUG 发送灯包>>>");
        // Every send here rebuilds the frame from SDataBuf, so its fields must still hold these
        // values whenever a resend happens.
        Send_to_data(true);//应答之前的发送
        while (SendDataCommon.RcvFlg == 0 && SendDataCommon.connect) { //等待应答，等待时间一定时间后自动重发

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {}

            // A resend request clears the reply flags, then rebuilds and sends the frame at once.
            if (SendDataCommon.again_send) //立即重发
            {
                SendDataCommon.again_send = false;
                clearFlag();
                Send_to_data(true);//应答之前的发送
            }

            // The timeout here is 500 ticks, about 5 s, and the limit is five: timeouts 1–4 keep
            // waiting, the 5th resends, broadcasts notify 2 with state false and exits, for at
            // most six transmissions.
            if((++SendDataCommon.data_time_wait) > 500)//超时重发
            {


                SendDataCommon.data_time_wait = 0;
                clearFlag();
                Send_to_data(true);//应答之前的发送
                ++SendDataCommon.retury;
                if(SendDataCommon.retury < 5){
                    continue;
                }


                Intent sendIntent = new Intent();
                sendIntent.setAction("freshen_BroadcastReceiver");
                sendIntent.putExtra("notify", 2);
                sendIntent.putExtra("state", false);
                mContext.sendBroadcast(sendIntent);
                break;
            }

        }
    }


}
