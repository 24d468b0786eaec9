/*
 * Where the local copy of the player's track list lives, and deleting it.
 */
package util;

import android.os.Environment;

import java.io.File;

public class fileUtils {
    public static String APP_LOG = Environment.getExternalStorageDirectory().getPath() + "/DSP/";
    public static String fileName = "music_list.txt";

    public static void deleteFile(String dir, String name) {
        new File(dir, name).delete();
    }
}
