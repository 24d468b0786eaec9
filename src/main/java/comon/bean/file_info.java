/*
 * One track of the player's list: its id, the folder it is in and its file name.
 */
package comon.bean;

public class file_info {
    public int id;
    public String folder_name;
    public String file_name;

    public file_info(int id, String folder_name, String file_name) {
        this.id = id;
        this.folder_name = folder_name;
        this.file_name = file_name;
    }
}
