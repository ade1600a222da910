/*
 * Produces the same weighted second-moment matrix as CovarianceComputer, but builds each point's
 * outer product v^T v once, in the constructor, from the points given there. compute then only
 * scales and sums the stored matrices with fresh weights. Its points argument is not read, so the
 * result always covers the construction-time points.
 */
package telbedex;

import java.util.ArrayList;

import org.ejml.simple.SimpleMatrix;

//{(y, x)TxP(y, x)}
public class CovarianceFastComputer implements ICovarianceComputer {


    /**
     * Pairs a point with its precomputed outer product so the weight lookup still receives the
     * point itself.
     */
    private class PreComputer{
        //{(y, x)TxP(y, x)}
        public SimpleMatrix matrix;
        public Point p;
        

        public PreComputer(SimpleMatrix matrix,Point p) {
            this.matrix = matrix;
            this.p = p;
        }

    }

    private IWeightCalculator weightCalculator;
    private ArrayList<PreComputer> preComputer;

    public CovarianceFastComputer(IWeightCalculator weightCalculator,Iterable<Point> points) {
        this.weightCalculator = weightCalculator;
        preComputer = new ArrayList<PreComputer>();
        for(Point p : points){
            SimpleMatrix vector = Utils.createVector(p.y, p.x);
            SimpleMatrix vectorTranspose = vector.transpose();
            preComputer.add(new PreComputer(vectorTranspose.mult(vector),p));
        }
    }


    public IWeightCalculator getWeightCalculator(){
        return weightCalculator;
    }

    public SimpleMatrix compute(Iterable<Point> points) {
        SimpleMatrix matrix = new SimpleMatrix(2,2);
        double denominatorSum = 0;
        for(PreComputer computer : preComputer){
            double pixelWeight = weightCalculator.compute(computer.p);
            denominatorSum+= pixelWeight;
            matrix = matrix.plus(computer.matrix.scale(pixelWeight));
        }
        // A total weight of zero divides every entry by zero.
        return matrix.divide(denominatorSum);
    }

}
