/*
 * Helpers the pages call to turn table indexes into values and text (frequency, EQ gain, Q), to
 * apply speaker types, links and resets to Data.receive_ouput, and to pack a whole output channel
 * into ScalpInfo.ChannelBuf. Every change that the device must hear is synced the same way: while
 * connected, DataProcess.CompareData(true) queues the groups that differ from the send mirrors.
 */
package dataGeneral;

import DataStructure.Data;
import DataStructure.EQ_Data;
import DataStructure.Output_Data;
import DataStructure.System_Data;

import android.content.Context;

import bt.SendDataCommon;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.Bean.SDataBuf;

import java.util.Locale;

public class ManageUtil {

    //31段EQ的默认中心频率（1/3倍频程）
    private static final int[] EQ_FREQ_DEFAULT = {20, 25, 31, 40, 50, 63, 80, 100, 125, 160, 200, 250, 315, 400, 500,
            630, 800, 1000, 1250, 1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000, 10000, 12500, 16000, 20000};
    //默认Q值的序号：Q约4.3，即1/3倍频程
    private static final int EQ_BW_DEFAULT = 114;
    //Q值表：序号0为20，序号EQ_BW_MAX为0.4，按对数均匀下降
    private static final double BW_Q_MAX = 20, BW_Q_MIN = 0.4;

    /**
     * Crossover of each speaker type (index = type code 0..24): tweeters high-pass, woofers and
     * subs low-pass, midrange between, full range open.
     */
    private static final int[] SPK_HP_FREQ = {20, 3000, 300, 20, 300, 20, 20, 3000, 300, 20, 300, 20, 20,
            3000, 20, 20, 3000, 20, 20, 3000, 20, 20, 20, 20, 20};
    private static final int[] SPK_LP_FREQ = {20000, 20000, 3000, 300, 20000, 3000, 20000, 20000, 3000, 300, 20000, 3000, 20000,
            20000, 300, 20000, 20000, 300, 20000, 20000, 300, 20000, 80, 80, 80};

    /**
     * Index 0..240 of EQflag.FREQ241 nearest to hz; the table is log-even, so the index is the
     * rounded log position.
     */
    public static int GetFreqIndex(double hz) {
        int index = (int) Math.round(Math.log(hz / 20) / Math.log(1000) * 240);
        return Math.max(0, Math.min(240, index));
    }

    public static int GetEQFreqIndex(double hz) {
        return GetFreqIndex(hz);
    }

    /**
     * Gain index 0..400 (level - Common.EQ_LEVEL_MIN) as dB with one decimal: 0 is "-20.0", 200
     * is "0.0", 165 is "-3.5".
     */
    public static String setEQGain(int index) {
        return String.valueOf((index - 200) / 10.0);
    }

    public static String GetGain(int index) {
        return setEQGain(index);
    }

    /**
     * BW index 0..Common.EQ_BW_MAX as a Q value with three decimals, falling as the index grows.
     */
    public static String setEQBW2(int index) {
        double q = BW_Q_MAX * Math.pow(BW_Q_MIN / BW_Q_MAX, index / (double) Common.EQ_BW_MAX);
        return String.format(Locale.US, "%.3f", q);
    }

    public static String GetBW(int index) {
        return setEQBW2(index);
    }

    /**
     * Copies the field named by code (1 h_filter, 2 h_level, 3 h_freq, 4 l_filter, 5 l_level,
     * 6 l_freq, 7 gain, 8 mute, 9 polar; any other code copies nothing) from the selected channel
     * to every other channel of its link type, then syncs.
     */
    public static void DataLink(int code) {
        Output_Data src = Data.receive_ouput[Common.OutputChannel];
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            Output_Data dst = Data.receive_ouput[i];
            if (src.link_Type == Common.link_ff || i == Common.OutputChannel || dst.link_Type != src.link_Type) {
                continue;
            }
            switch (code) {
                case 1: dst.h_filter = src.h_filter; break;
                case 2: dst.h_level = src.h_level; break;
                case 3: dst.h_freq = src.h_freq; break;
                case 4: dst.l_filter = src.l_filter; break;
                case 5: dst.l_level = src.l_level; break;
                case 6: dst.l_freq = src.l_freq; break;
                case 7: dst.gain = src.gain; break;
                case 8: dst.mute = src.mute; break;
                case 9: dst.polar = src.polar; break;
                default: break;
            }
        }
        if (SendDataCommon.connect) {
            DataProcess.CompareData(true);
        }
    }

    //输出通道的喇叭类型，存放在receive_sys.out1_spk_type..out12_spk_type
    public static int GetOutputSPK(int ch) {
        System_Data s = Data.receive_sys;
        switch (ch) {
            case 0: return s.out1_spk_type;
            case 1: return s.out2_spk_type;
            case 2: return s.out3_spk_type;
            case 3: return s.out4_spk_type;
            case 4: return s.out5_spk_type;
            case 5: return s.out6_spk_type;
            case 6: return s.out7_spk_type;
            case 7: return s.out8_spk_type;
            case 8: return s.out9_spk_type;
            case 9: return s.out10_spk_type;
            case 10: return s.out11_spk_type;
            default: return s.out12_spk_type;
        }
    }

    public static void setOutputSpk(int ch, int type) {
        System_Data s = Data.receive_sys;
        switch (ch) {
            case 0: s.out1_spk_type = type; break;
            case 1: s.out2_spk_type = type; break;
            case 2: s.out3_spk_type = type; break;
            case 3: s.out4_spk_type = type; break;
            case 4: s.out5_spk_type = type; break;
            case 5: s.out6_spk_type = type; break;
            case 6: s.out7_spk_type = type; break;
            case 7: s.out8_spk_type = type; break;
            case 8: s.out9_spk_type = type; break;
            case 9: s.out10_spk_type = type; break;
            case 10: s.out11_spk_type = type; break;
            default: s.out12_spk_type = type; break;
        }
    }

    public static String GetOutputName(Context context, int code) {
        return context.getResources().getStringArray(R.array.output_type)[code];
    }

    //按喇叭类型设置分频点
    public static void SetCrossover(int ch) {
        int type = GetOutputSPK(ch);
        Data.receive_ouput[ch].h_freq = SPK_HP_FREQ[type];
        Data.receive_ouput[ch].l_freq = SPK_LP_FREQ[type];
        DataLink(0);
    }

    /**
     * Left types (front 1-6, rear 13-15) take IN1, right types (7-12, 16-18) IN2, centre and sub
     * (19-24) both, none neither.
     */
    public static void SetOutputMixVol(int ch) {
        int type = GetOutputSPK(ch);
        boolean left = (type >= 1 && type <= 6) || (type >= 13 && type <= 15) || type >= 19;
        boolean right = (type >= 7 && type <= 12) || (type >= 16 && type <= 18) || type >= 19;
        Data.receive_ouput[ch].IN1_Vol = left ? Common.MAX_MIXER_VAL : 0;
        Data.receive_ouput[ch].IN2_Vol = right ? Common.MAX_MIXER_VAL : 0;
        DataLink(0);
    }

    /**
     * Pairs each left channel with an unpaired right channel of the matching type (front t with
     * t + 6, rear t with t + 3) into Common.ChannelLinkBuf, at most four pairs (link types 0..3).
     */
    public static int CheckChannelCanLink() {
        int cnt = 0;
        boolean[] paired = new boolean[ScalpInfo.OUT_CH_MAX_USE];
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE && cnt < 4; i++) {
            int type = GetOutputSPK(i);
            int partner = (type >= 1 && type <= 6) ? type + 6 : (type >= 13 && type <= 15) ? type + 3 : -1;
            for (int j = 0; j < ScalpInfo.OUT_CH_MAX_USE && partner > 0; j++) {
                if (!paired[j] && GetOutputSPK(j) == partner) {
                    paired[j] = true;
                    Common.ChannelLinkBuf[cnt][0] = i;
                    Common.ChannelLinkBuf[cnt][1] = j;
                    cnt++;
                    break;
                }
            }
        }
        Common.ChannelLinkCnt = cnt;
        return cnt;
    }

    //把from通道的EQ与分频复制到to通道
    public static void ChannelDataReplication(int from, int to) {
        Output_Data src = Data.receive_ouput[from];
        Output_Data dst = Data.receive_ouput[to];
        for (int n = 0; n < src.EQ.length; n++) {
            dst.EQ[n].freq = src.EQ[n].freq;
            dst.EQ[n].level = src.EQ[n].level;
            dst.EQ[n].bw = src.EQ[n].bw;
            dst.EQ[n].shf_db = src.EQ[n].shf_db;
            dst.EQ[n].type = src.EQ[n].type;
        }
        dst.h_freq = src.h_freq;
        dst.h_filter = src.h_filter;
        dst.h_level = src.h_level;
        dst.l_freq = src.l_freq;
        dst.l_filter = src.l_filter;
        dst.l_level = src.l_level;
        DataLink(0);
    }

    /**
     * true puts every channel back to its defaults: flat EQ at the third-octave frequencies, gain
     * 60 (0 dB), no mute, normal polarity, no delay, crossover open (20/20000). false only
     * flattens every EQ band.
     */
    public static void DefaultOrClearOutputChannel(boolean useDefault) {
        for (Output_Data out : Data.receive_ouput) {
            for (int n = 0; n < out.EQ.length; n++) {
                EQ_Data eq = out.EQ[n];
                eq.level = Common.EQ_LEVEL_ZERO;
                if (useDefault) {
                    eq.freq = EQ_FREQ_DEFAULT[n];
                    eq.bw = EQ_BW_DEFAULT;
                    eq.shf_db = 0;
                    eq.type = 0;
                }
            }
            if (useDefault) {
                out.gain = Common.MAX_OutPut_VOL;
                out.mute = 0;
                out.polar = 0;
                out.delay = 0;
                out.h_freq = 20;
                out.l_freq = 20000;
            }
        }
    }

    /**
     * Packs channel ch of Data.receive_ouput into ScalpInfo.ChannelBuf, OUT_LEN bytes in 37 slots
     * of 8: slots 0-30 the EQ bands and 31-34 the groups, each laid out as Send_to_data lays out
     * that DataID; slot 35 the name; slot 36 all-pass, link flag, link type and inputs 13/14.
     */
    public static void FillSend(int type, int ch) {
        int[] buf = ScalpInfo.ChannelBuf;
        Output_Data o = Data.receive_ouput[ch];
        for (int n = 0; n < 31; n++) {
            put16(buf, n * 8, o.EQ[n].freq);
            put16(buf, n * 8 + 2, o.EQ[n].level);
            put16(buf, n * 8 + 4, o.EQ[n].bw);
            buf[n * 8 + 6] = o.EQ[n].shf_db & ScalpInfo.FF;
            buf[n * 8 + 7] = o.EQ[n].type & ScalpInfo.FF;
        }
        buf[248] = o.mute & ScalpInfo.FF;
        buf[249] = o.polar & ScalpInfo.FF;
        put16(buf, 250, o.gain);
        put16(buf, 252, o.delay);
        put16(buf, 254, o.reduce_threshold);

        put16(buf, 256, o.h_freq);
        buf[258] = o.h_filter & ScalpInfo.FF;
        buf[259] = o.h_level & ScalpInfo.FF;
        put16(buf, 260, o.l_freq);
        buf[262] = o.l_filter & ScalpInfo.FF;
        buf[263] = o.l_level & ScalpInfo.FF;

        int[] in = {o.IN1_Vol, o.IN2_Vol, o.IN3_Vol, o.IN4_Vol, o.IN5_Vol, o.IN6_Vol, o.IN7_Vol, o.IN8_Vol,
                o.IN9_Vol, o.IN10_Vol, o.IN11_Vol, o.IN12_Vol};
        for (int i = 0; i < in.length; i++) {
            buf[264 + i] = in[i] & ScalpInfo.FF;
        }
        put16(buf, 276, o.delayMode);
        put16(buf, 278, o.MsInch);

        for (int i = 0; i < 8; i++) {
            buf[280 + i] = o.name[i] & ScalpInfo.FF;
        }
        buf[288] = o.All_Pass_Type & ScalpInfo.FF;
        put16(buf, 289, o.All_Pass_Hz);
        buf[291] = o.All_Pass_Q & ScalpInfo.FF;
        buf[292] = o.LinkFlag & ScalpInfo.FF;
        buf[293] = o.link_Type & ScalpInfo.FF;
        buf[294] = o.IN13_Vol & ScalpInfo.FF;
        buf[295] = o.IN14_Vol & ScalpInfo.FF;
    }

    private static void put16(int[] buf, int pos, int val) {
        buf[pos] = val & ScalpInfo.FF;
        buf[pos + 1] = (val >> 8) & ScalpInfo.FF;
    }

    /**
     * Queues every channel whole, as SaveEffect does, with UserID 0 (the device's current
     * settings), so link types and all-pass reach the device too.
     */
    public static void SaveAllOutputData() {
        if (!SendDataCommon.connect) {
            return;
        }
        for (int i = 0; i < ScalpInfo.OUT_CH_USE; i++) {
            SDataBuf.FrameType = ScalpInfo.WRITE;
            SDataBuf.DeviceID = (byte) 0x01;
            SDataBuf.UserID = 0;
            SDataBuf.DataType = ScalpInfo.OUTPUT;
            SDataBuf.ChannelID = i;
            SDataBuf.DataID = (byte) 0x00;
            SDataBuf.PCFadeInFadeOutFlg = (byte) 0;
            SDataBuf.PcCustom = (byte) 0x00;
            SDataBuf.DataLen = ScalpInfo.OUT_LEN;
            SendDataCommon.SendFlg = 1;
            FillSend(3, i);
            DataProcess.Send_to_data(false);
        }
    }
}
