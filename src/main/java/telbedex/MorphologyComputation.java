/*
 * Grows elongated objects in a binary image. For each object pixel (value exactly 1.0) it computes
 * a weighted covariance of the surrounding disc. When that shape is elongated enough, it writes
 * 1.0 through the color converter to every nearby pixel within Mahalanobis distance 2. Reads come
 * from image while writes go to the color converter. The weight calculator is re-centred before
 * each covariance, row by row and column by column.
 */
package telbedex;

import telbedex.colorConverters.IColorConverter;

import org.ejml.data.Complex64F;
import org.ejml.factory.DecompositionFactory;
import org.ejml.factory.EigenDecomposition;
import org.ejml.simple.SimpleMatrix;

public class MorphologyComputation {
    private ICovarianceComputer covarianceComputer;
    private ICovarianceNormCalculator covarianceNormCalculator;
    private IColorConverter colorConverter;
    private SimpleMatrix image;
    private int radius;
    private double lambda;
    private Iterable<Point> neighberhood;
    private IProgressDisplayer progressDisplayer;

    public MorphologyComputation(ICovarianceComputer covarianceComputer,
            ICovarianceNormCalculator covarianceNormCalculator,
            IColorConverter colorConverter, SimpleMatrix image, int radius,
            double lambda, Iterable<Point> neighberhood, IProgressDisplayer progressDisplayer) {
        this.covarianceComputer = covarianceComputer;
        this.covarianceNormCalculator = covarianceNormCalculator;
        this.colorConverter = colorConverter;
        this.image = image;
        this.radius = radius;
        this.lambda = lambda;
        this.neighberhood = neighberhood;
        this.progressDisplayer = progressDisplayer;
    }


    public void compute(){
        int numRows = image.numRows();
        for(int row=0 ; row<image.numRows() ; row++){ //move along the rows
            progressDisplayer.dislpay(row, numRows);
            for(int column = 0; column < image.numCols(); column++){ //column
                if(image.get(row, column) == 1.0){ //replace only for object not background
                    //COmpute covariance
                    covarianceComputer.getWeightCalculator().set(row, column);
                    SimpleMatrix covariance = covarianceComputer.compute(neighberhood);
                    // The ratio lies in (0, 1] for positive eigenvalues, and a lower ratio means a
                    // more elongated shape. lambda is therefore the largest ratio at which a pixel
                    // is grown.
                    if(computeEigenValueRelation(covariance) <= lambda){
                        //fill all points in Mahalanobis distance of less than 2 from center point
                        //This is done by scanning a square of half side 2 * radius and than using the Mahalanobis distance
                        for(int i = -(2*radius) ; i <= 2*radius; i++){ // change row
                            for(int j = -(2*radius) ; j <= 2*radius; j++){ // change column
                                    // computeNorm(j, i, ...) puts the column offset first. A
                                    // squared distance below 4 means a distance below 2. With
                                    // radius 3 the scan covers 13 x 13 = 169 offsets.
                                    if(covarianceNormCalculator.computeNorm(j, i, covariance) < 4.0){
                                        colorConverter.convert(row+i, column+j, 1.0);
                                    }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns sqrt(smaller eigenvalue) / sqrt(larger eigenvalue) of the 2x2 matrix, the ratio of
     * the ellipse's short axis to its long axis. Eigenvalues 4 and 1 give 1 / 2 = 0.5.
     * Eigenvectors are not requested from the decomposition.
     */
    private double computeEigenValueRelation(SimpleMatrix covariance) {
        final EigenDecomposition decomposition = DecompositionFactory.eig(2, false);
        decomposition.decompose(covariance.getMatrix());
        Complex64F l_1 = decomposition.getEigenvalue(0);
        Complex64F l_2 = decomposition.getEigenvalue(1);
        //assume that eigen value is real
        assert(l_1.getImaginary() == 0 && l_2.getImaginary() == 0);
        //return minimum(sqrt(lamda_i)) / maximum(sqrt(lamda_i))
        if(l_1.getReal() >= l_2.getReal()){
            return Math.sqrt(l_2.getReal()) / Math.sqrt(l_1.getReal());
        }else{
            return Math.sqrt(l_1.getReal()) / Math.sqrt(l_2.getReal());
        }
        
    }
}
