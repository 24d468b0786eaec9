/*
 * Protocol constants and shared counters: command and data codes, read/write markers, a frame-end
 * marker, acknowledgement codes and buffer lengths. Some values are derived from others so related
 * codes stay contiguous. The channel counts are non-final statics that Common reads to size its
 * arrays.
 */
package comon;

public class ScalpInfo {
    /**
     * 0x1f is 31, the same band count used by the EQ arrays.
     */
    public static final int MAX_OUT_EQ=   0x1f;

    public static final int Light_Data=3;
    public static final int SYSTEM_Group=134;
    public static final int current_list=131;
    public static final int current_music_info=133;
    public static final int operation_command=132;
    public static final int operation_CMD=160;
    /**
     * Derived from operation_CMD (160), giving 161, 162 and 163.
     */
    public static final int operation_CMD_A1=operation_CMD+1;	//特征码  1
    public static final int operation_CMD_A2=operation_CMD+2;	//特征码  2
    public static final int operation_CMD_A3=operation_CMD+3;	//特征码  3

    //关于曲线
    public static final int output_gain=31;
    public static final int output_freq=32;
    public static final int output_mixer=33;

    public static final int output_mixer_in=34;
    public static final int output_mixer_tt=35;

    /**
     * Non-final; Common sizes its per-output arrays from this value when it initializes, so later
     * changes do not resize them.
     */
    public static int OUT_CH_MAX_USE=8;

    public static int OUT_CH_USE=6;
    public static int OUT_MIXER_USE=12;

    public static int OUT_LEN=296;	//数据个数

    public static final int U0DataLen=800;

    public static boolean load_complete=false;

    /**
     * 816 ints, all starting at zero.
     */
    public static int[] ChannelBuf=new int[816];

    /**
     * 0xb3 is 179 and 0xb4 is 180, so the two markers are always distinct.
     */
    public static final int WRITE=0xb3;
    public static final int READ=0xb4;

    public static int FrameEnd=0xaa;	//数据流结束标志

    public static int FF=0xff;

    public static final int SOFT_VERSION=0x88;
    public static final int BT_SOFT_VERSION=0x30;

    public static final int SYSTEM=4;
    public static final int SYSTEM_DATA=0x90;
    public static final int SYSTEM_DATA_TYPE_1=0x91;
    /**
     * Offsets from 0x91 (145) give the mixer code 151, the input-volume code 149 and the noise
     * code 150.
     */
    public static final int SYSTEM_DATA_Mixer=SYSTEM_DATA_TYPE_1+6;
    public static final int SYSTEM_INPUT_VOL=SYSTEM_DATA_TYPE_1+4;
    public static final int SYSTEM_NOISE=SYSTEM_DATA_TYPE_1+5;

    /**
     * The three acknowledgement codes are the distinct values 100, 101 and 102.
     */
    public static final int ERROR_ACK=101;
    public static final int RIGHT_ACK=100;
    public static final int DATA_ACK=102;

    //DATA
    public static final int OUTPUT=3;
    public static final int PLAYER=5;

}
