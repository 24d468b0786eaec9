/*
 * Global mutable state shared across the app. It holds device and version strings, channel-link
 * buffers, volume and click counters, EQ and Q limits, delay and volume maxima, output and mixer
 * names, and list and playback bookkeeping. Several arrays take their size from ScalpInfo counts,
 * read once when this class initializes.
 */
package comon;

public class Common {

	public static int link_ff=0xff;

	public static String  DeviceVerString="";

	public static String DSP_BLEAPP="";

	public static String About_Bt_version="";	//关于蓝牙版本

	public static String CurrentName="";

    public static boolean bool_OutChLink = false;        //输出是否链接
    public static int ChannelLinkCnt=0;
    /**
     * 16 rows of 12 ints, all starting at zero.
     */
    public static int[][] ChannelLinkBuf=new int [16][12];

    public static String DSP_NAME="DSP";

    public static String MCUString = "DSP-680-31EQ-V";
    public static String DSP_NAME2 = "DHL";

    /**
     * 软件声明页面相关
     */
    public static final String Copyright = "Copyright© 2026 Example Corp";
    public static final String App_versions = "V1.0.4";

    public static String MusicAllID="MusicDHL6ID";	//ID
    public static String allID="0";
    public static int saveLocalAllID;

    public static int Max_MAIN_VOL=66;
    public static boolean need_synchronous;
    public static int need_synchronous_type;
    public static boolean synchronousSign;

    public static final int MAX_MIXER_VAL=100;
    public static final int MAX_OUT_VOL=60;	//衰减最大值

    /**
     * Levels run from 400 to 800 with 600 as the zero point. A stored 650 therefore means +50
     * above zero, and the full span of 400 equals EQ_Gain_MAX.
     */
    public static final int EQ_LEVEL_MAX=800;
    public static final int EQ_LEVEL_MIN=400;
    public static final int EQ_LEVEL_ZERO=600;

    public static final int EQ_BW_MAX=291;
    public static final int MAX_OUT_EQ_BW=241;

    public static final int EQ_Gain_MAX=400;
    public static int EQ_Num;
    public static int EndFlag=238;

    /**
     * Usable Q values lie between 5 and 200 inclusive.
     */
    public static final int ALL_Q_MAX_USE=200;
    public static final int ALL_Q_Min_USE=5;

    public static int input_vol_count=0;

    /**
     * Non-final; System_Data reads it when each instance is built to size UserGroup with one extra
     * row.
     */
    public static int MAX_UI_GROUP=6;

    public static int main_vol_count=0;
    public static boolean main_vol_click=false;

    public static int main_mute_count=0;
    public static boolean main_mute_click=false;

    public static int main_vol_temp=1;
    public static int mute_vol_temp=1;

    public static int name_count=0;

    /**
     * This and the other arrays sized from ScalpInfo.OUT_CH_MAX_USE (currently 8) get their length
     * once, at class initialization. Changing that count later does not resize them.
     */
    public static int[] remeberDelay=new int[ScalpInfo.OUT_CH_MAX_USE];

    public static int IutputChannel=0;
    public static int OutputChannel=0;
    public static int currentInputVolume=0;

    public static int currentInputSource=5;

    public static int Encrypt_Pwd[] = new int[4];//4 个数据

    /**
     * One row of 31 gain values per output, the same band count as Output_Data.EQ.
     */
    public static int[][] GainBuf = new int[ScalpInfo.OUT_CH_MAX_USE][31];

    //输出组的名字
    public static String[] outputName = new String[ScalpInfo.OUT_CH_MAX_USE];

    /**
     * Sized from ScalpInfo.OUT_MIXER_USE, currently 12. Entries start null until assigned.
     */
    public static String[] mixerName = new String[ScalpInfo.OUT_MIXER_USE];

    //The name title of input source
    public static String[] inputSourceValTitle = new String[6];

    public static int[] ChannelType = new int[ScalpInfo.OUT_CH_MAX_USE];

    public static boolean Encrypt = false;

    public static int DelayMAX = 960; //最大值
    public static int MAX_OutPut_VOL = 60;	//最大值
    public static boolean LTR = false;

    public static String folder_name_temp = "";
    public static String file_name_temp = "";
    public static int CurrentListID = 1;
    public static int CurrentListTempID = 0;
    public static int MusicListcount = 1;
    public static boolean listFlag = false;
    public static int inputsource_temp = 1;
    public static boolean reset_click = false;
    public static int CurrentID = 0;
    public static int reset_count = 0;
    public static int OutputLinkGroup = 16;
    public static int[] ChannelNumList = new int[30];
    /**
     * Both this array and ChannelArray hold 16 zeros.
     */
    public static int[] ChannelNum = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * typeArray and typeChildArray both have 12 entries, so one index is valid in both. For
     * example, index 2 pairs 6 with {1, 2, 3, 4, 5}.
     */
    public static int[] typeArray = new int[]{4, 5, 6, 10, 11, 12, 15, 18, 21, 24, 4, 10};
    public static int[] ChannelArray = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static int[][] typeChildArray = new int[][]{{1, 2}, {2, 3}, {1, 2, 3, 4, 5}, {7, 8}, {8, 9}, {7, 8, 9, 10, 11}, {13, 14},
            {16, 17}, {19, 20}, {22, 23}, {5}, {11}};
    public static int SubPolarMax = 360;
    public static int UserGroup = 0;
    public static int folderNameLength = 128;
    public static int enterMode = 0;
    public static int currentPlayScollY = 0;
    public static int LongClickMax = 100;
    public static int Gain = 33;
    public static int High_Freq = 1;
    public static int Low_Freq = 2;
    public static int EQ_Type = 0;

}
