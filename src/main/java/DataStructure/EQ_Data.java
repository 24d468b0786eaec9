/*
 * One equalizer band: centre frequency in Hz, level (Common.EQ_LEVEL_MIN..EQ_LEVEL_MAX, zero at
 * EQ_LEVEL_ZERO), bandwidth index, shelf gain and filter type.
 */
package DataStructure;

public class EQ_Data {
    public int freq;
    public int level;
    public int bw;
    public int shf_db;
    public int type;
}
