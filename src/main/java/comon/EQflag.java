/*
 * The 241 frequencies that the frequency bars step through: log-evenly from 20 Hz to 20000 Hz.
 */
package comon;

public class EQflag {
    public static final float[] FREQ241 = new float[241];

    static {
        for (int i = 0; i < FREQ241.length; i++) {
            FREQ241[i] = (float) (20 * Math.pow(1000, i / 240.0));
        }
    }
}
