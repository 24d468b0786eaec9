/*
 * Player state: the current track id and the number of tracks, and the last operation with its
 * parameter that SendOperation hands to the device.
 */
package DataStructure;

public class Player_Data {
    public int current_ID;
    public int all_ID;
    public int current_operation;
    public int current_parameter;
}
