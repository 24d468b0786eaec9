/*
 * The header of the next frame that DataProcess builds. Every builder sets these fields and then
 * calls Send_to_data or listSend_to_data, which copy them into bytes 3-13 of the frame.
 */
package dataGeneral.Bean;

public class SDataBuf {
    //帧起始码，固定
    public static int FrameStar = 0xa5;
    public static int FrameType;
    public static int DeviceID;
    public static int UserID;
    public static int DataType;
    public static int ChannelID;
    public static int DataID;
    public static int PCFadeInFadeOutFlg;
    public static int PcCustom;
    public static int DataLen;
}
