/*
 * Holds the settings of one output channel: 31 equalizer bands, delay, gain, polarity, mute,
 * all-pass and high/low filter values, per-input levels, an eight-slot name and a link type. Every
 * field is public and mutable, so callers read and write them directly.
 */
package DataStructure;

import comon.Common;

public class Output_Data {

    /**
     * Fixed at 31 bands; the constructor fills every slot, so no entry is ever null after
     * construction.
     */
    public EQ_Data[] EQ = new EQ_Data[31];

    //延迟子页 以下成员
    public int delay;
    public int delayMode;
    public int MsInch;

    //系统参数 以下成员
    public int gain;
    public int polar;
    public int mute;

    public int LinkFlag;
    public int All_Pass_Type;
    public int All_Pass_Hz;
    public int All_Pass_Q;

    public int l_level;        //Low Filter_level
    public int l_freq;        //Low Filter_Freq
    public int l_filter;        //Low Filter_mode
    public int h_level;        //High Filter_level
    public int h_freq;
    public int h_filter;

    //输入插值参数
    public int IN1_Vol;
    public int IN2_Vol;
    public int IN3_Vol;
    public int IN4_Vol;
    public int IN5_Vol;
    public int IN6_Vol;
    public int IN7_Vol;
    public int IN8_Vol;
    public int IN9_Vol;
    public int IN10_Vol;
    public int IN11_Vol;
    public int IN12_Vol;
    public int IN13_Vol;
    public int IN14_Vol;
    public int IN19_Vol;
    public int IN20_Vol;

    public int[] name = new int[8];

    /**
     * Copied from Common.link_ff when each instance is built, so changing that static later only
     * affects objects created afterwards.
     */
    public int link_Type = Common.link_ff;

    public int reduce_threshold;

    public Output_Data() {
        // The loop bound is the literal 31, matching the array length above.
        for (int i = 0; i < 31; i++) {
            EQ[i] = new EQ_Data();
        }
    }

}
