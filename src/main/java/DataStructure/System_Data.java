/*
 * Holds device-wide settings: speaker types for twelve outputs, volumes for several sources, boot
 * and auto source, noise gate, dynamic EQ, standby and playback modes, language and a source
 * bitmask. It also holds a table of user groups. Every field is public and mutable, and the
 * defaults below apply until something overwrites them.
 */
package DataStructure;

import comon.Common;

public class System_Data {

    public int attenuation;                //衰减

    /**
     * Outputs 1 to 6 start with non-zero speaker types, outputs 7 and 8 start at 0, and outputs 9
     * to 12 take the int default of 0.
     */
    public int out1_spk_type = 6;
    public int out2_spk_type = 12;
    public int out3_spk_type = 15;
    public int out4_spk_type = 18;
    public int out5_spk_type = 22;
    public int out6_spk_type = 23;
    public int out7_spk_type = 0;
    public int out8_spk_type = 0;

    public int out9_spk_type;
    public int out10_spk_type;
    public int out11_spk_type;
    public int out12_spk_type;

    public int MainvolMuteFlg;

    public int none1;

    public int BluetoothVol;

    /**
     * Sized from Common.MAX_UI_GROUP at construction; with the current value of 6 this gives 7
     * rows of 16 ints, so row indexes 0 through 6 are valid.
     */
    public int[][] UserGroup = new int[Common.MAX_UI_GROUP + 1][16];

    public int BootSource;                //开机源
    public int DigitVol;
    public int CEffect;                    //中置
    public int SEffect;
    public int Shutdowndelay;                //自动关机时间
    public int Noise;                    //噪声门
    public int Waitmode;                    //待机模式
    public int Plawbackmoder;            //回放模式
    public int Pawss;
    public int Autosource;                //自动寻源
    public int none2;
    public int none3;
    public int none4;
    public int none5;

    //动态EQ参数
    public int DynamicEQHolder;        //DynamicEQHolder
    public int DynamicEQHz;        // DynamicEQFrequency
    public int DynamicEQQ;            // DynamicEQWidth
    public int DynamicEQdb;            // DynamicEQLevel

    public int none11;

    public int none10;

    public int noisegate_t; //噪声门阈值

    public int main_vol;                    //systemSetting Main Volume
    public int UsbAudioVol;
    public int PlayerVol;
    public int HighLevelVol;
    public int LowlevelVol;

    public int SYS_CH_modle;        // SYS CH MODLE
    public int input_source;        // systemSetting input source

    public int Reverse;

    /**
     * 127 is binary 1111111, so the low seven bits start set and all higher bits clear.
     */
    public int SourBit = 127;    //输入源位掩码
    public int language;

    public int SourceDefine;
}
