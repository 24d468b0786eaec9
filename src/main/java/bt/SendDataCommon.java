/*
 * State shared by the send thread, the receive parser and the UI: the two frame queues, the reply
 * flags the wait loops poll, the retry counters and the parser's position in a frame.
 */
package bt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SendDataCommon {
    //BLE一次写入的最大字节数
    public static final int BLE_Max = 20;

    //参数帧队列与列表读取队列，UI线程入队，发送线程出队
    public static List<byte[]> sendList = new CopyOnWriteArrayList<>();
    public static List<byte[]> sendListbufferList = new CopyOnWriteArrayList<>();

    public static volatile int SendFlg = 0;
    //收到应答为1
    public static volatile int RcvFlg = 0;
    public static volatile boolean connect = false;
    //收到重发请求
    public static volatile boolean again_send = false;
    public static int data_time_wait = 0;
    public static int retury = 0;

    //接收解析状态：帧头是否通过、已收字节数、帧头匹配字节数
    public static volatile boolean Baotou_Pass = false;
    public static volatile int DataCnt = 0;
    public static volatile int BaotouCnt = 0;
}
