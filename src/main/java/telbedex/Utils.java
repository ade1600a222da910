/*
 * Shared helper that builds the 1x2 row vectors used as (y, x) offsets.
 */
package telbedex;

import org.ejml.simple.SimpleMatrix;

public class Utils {
    public static int ByteRange = 255;

    public static SimpleMatrix createVector(double first, double second){
        SimpleMatrix vector = new SimpleMatrix(1,2);
        vector.set(0,0, first);
        vector.set(0,1, second);
        return vector;
    }


}
