/*
 * The app's copy of the DSP's parameters. receive_* hold what the user sees and edits (and what the
 * device reported); send_* mirror what has already gone to the device, so DataProcess.CompareData
 * can queue only the groups that differ. Every slot is filled when the class loads.
 */
package DataStructure;

import comon.ScalpInfo;

public class Data {
    public static Output_Data[] receive_ouput = new Output_Data[ScalpInfo.OUT_CH_MAX_USE];
    public static Output_Data[] send_ouput = new Output_Data[ScalpInfo.OUT_CH_MAX_USE];

    public static System_Data receive_sys = new System_Data();
    public static System_Data send_sys = new System_Data();

    public static Player_Data receive_player = new Player_Data();
    public static Player_Data send_player = new Player_Data();

    static {
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            receive_ouput[i] = new Output_Data();
            send_ouput[i] = new Output_Data();
        }
    }
}
