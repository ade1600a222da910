/*
 * Computes a weighted 2x2 second-moment matrix of neighbourhood offsets. Each point's row vector v
 * = (y, x) contributes w * v^T v, and the sum is divided by the total weight. The weights come
 * from the calculator and depend on the centre last passed to its set.
 */
package telbedex;

import org.ejml.simple.SimpleMatrix;

public class CovarianceComputer implements ICovarianceComputer {

    private IWeightCalculator weightCalculator;
    
    public CovarianceComputer(IWeightCalculator weightCalculator) {
        this.weightCalculator = weightCalculator;
    }


    public IWeightCalculator getWeightCalculator(){
        return weightCalculator;
    }

    public SimpleMatrix compute(Iterable<Point> points) {
        SimpleMatrix matrix = new SimpleMatrix(2,2);
        double denominatorSum = 0;
        for(Point p : points){
            double pixelWeight = weightCalculator.compute(p);
            denominatorSum+= pixelWeight;
            SimpleMatrix vector = Utils.createVector(p.y, p.x);
            SimpleMatrix vectorTranspose = vector.transpose();
            // For a point with x = 1 and y = 2, v^T v is [[4, 2], [2, 1]].
            matrix = matrix.plus(((vectorTranspose.mult(vector)).scale(pixelWeight)));
        }
        return matrix.divide(denominatorSum);
    }

}
