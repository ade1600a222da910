/*
 * Drives the per-pixel pipeline in row-major order. For each pixel it points the weight calculator
 * at that pixel, computes the neighbourhood covariance, turns it into a blurred value and hands
 * the value to the color converter. set must run before compute because the weights read the
 * centre it stores. Walking columns 0 upward within each row is also what the incremental weight
 * calculator relies on. Progress is reported once per row.
 */
package telbedex;

import telbedex.colorConverters.IColorConverter;

import org.ejml.simple.SimpleMatrix;

public class GaussianComputation {
    private SimpleMatrix mImage;
    private Iterable<Point> mCircle;
    private IColorConverter mColorConverter;
    private ICovarianceComputer covarainceComputer;
    private IGaussianBlurCalc gaussianBlurCalc;
    private IProgressDisplayer progressDisplayer;


    public GaussianComputation(SimpleMatrix mImage,
            Iterable<Point> mCircle, IColorConverter mColorConverter,
            ICovarianceComputer covarainceComputer,
            IGaussianBlurCalc gaussianBlurCalc, IProgressDisplayer progressDisplayer) {
        this.mImage = mImage;
        this.mCircle = mCircle;
        this.mColorConverter = mColorConverter;
        this.covarainceComputer = covarainceComputer;
        this.gaussianBlurCalc = gaussianBlurCalc;
        this.progressDisplayer = progressDisplayer;
    }

    public void compute(){
        int numRows = mImage.numRows();
        for(int row=0 ; row<numRows ; row++){
            progressDisplayer.dislpay(row, numRows);
            for(int column =0; column < mImage.numCols() ; column++){
                covarainceComputer.getWeightCalculator().set(row,column);
                SimpleMatrix covariance = covarainceComputer.compute(mCircle);
                mColorConverter.convert(row, column, gaussianBlurCalc.computeBlur(row,column,covariance));
            }
        }
    }

}
