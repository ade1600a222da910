/*
 * Matrix whose out-of-range reads return 0, giving zero padding for neighbourhoods that cross the
 * image border.
 */
package telbedex;

import org.ejml.simple.SimpleMatrix;

public class ImageMatrix extends SimpleMatrix{

    public ImageMatrix(){
    }

    public ImageMatrix(double[][] data) {
        super(data);
    }

    public ImageMatrix(int numRows, int numCols) {
        super(numRows, numCols);
    }

    public ImageMatrix(SimpleMatrix orig) {
        super(orig);
    }

    /**
     * Overridden so copies stay ImageMatrix and keep the zero padding.
     */
    @Override
    public SimpleMatrix copy() {
        return new ImageMatrix(this);
    }
    
    @Override
    public double get(int row, int col ){
        if (row < 0 || row >= numRows() || col < 0 || col >= numCols()) {
            return 0;
        }else{
            return super.get(row, col);
        }
    }

}
