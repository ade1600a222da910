/*
 * Checks the pieces that both commands rely on, each against a hand-computed value or a second
 * implementation. It counts circle points and edges, and compares fast covariance with plain
 * covariance and memorized weights with rescanned ones. It also checks zero padding outside the
 * matrix, image-to-matrix scaling, and whether the colour converters' writes round-trip. It ends
 * with small morphology runs whose painted bytes are known.
 */
package telbedex;

import static org.junit.Assert.*;

import ij.ImagePlus;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;
import ij.process.ShortProcessor;

import java.util.ArrayList;
import java.util.Random;

import org.ejml.simple.SimpleMatrix;
import org.junit.Test;

import telbedex.colorConverters.Grey8ColorConverter;

/**
 * The rules that both commands rest on.
 */
public class RulesTest {

    /**
     * The fixed seed 7 makes every run build the same image.
     */
    private static ImageMatrix randomImage(int rows, int cols) {
        Random random = new Random(7);
        ImageMatrix image = new ImageMatrix(rows, cols);
        for(int r = 0; r < rows; r++){
            for(int c = 0; c < cols; c++){
                // About a third of the pixels are 0, so positive-only means matter.
                image.set(r, c, random.nextInt(3) == 0 ? 0 : random.nextDouble());
            }
        }
        return image;
    }

    @Test
    public void circleCountsPointsAndEdges() {
        // Radius 2 holds the points with x²+y² ≤ 4: rows -2 to 2 give 1+3+5+3+1 = 13 points.
        // Radius 3 gives 1+5+5+7+5+5+1 = 29.
        Circle circle = new Circle(2);
        assertEquals(13, circle.pointsCount());
        assertEquals(13, circle.computeNumberOfPointsInCircle());
        Circle three = new Circle(3);
        assertEquals(29, three.computeNumberOfPointsInCircle());
        assertEquals(29, three.pointsCount());
        // Each edge has one point per row from -2 to 2, at x = ±floor(sqrt(4-row²)). For example,
        // row -1 gives ±1 and row 0 gives ±2. Ending at row 3 proves there are exactly five edge
        // points.
        for(int side : new int[]{-1, 1}){
            int row = -2;
            for(Point p : side < 0 ? circle.getLeftEdgePoints() : circle.getRightEdgePoints()){
                assertEquals(row, p.y);
                assertEquals(side*(int)Math.sqrt(4 - row*row), p.x);
                row++;
            }
            assertEquals(3, row);
        }
        // Radius 0 is a single point, which is both the left and the right edge.
        Circle dot = new Circle(0);
        assertEquals(1, dot.pointsCount());
        assertEquals(1, ((ArrayList<Point>)dot.getLeftEdgePoints()).size());
        assertEquals(1, ((ArrayList<Point>)dot.getRightEdgePoints()).size());
    }

    @Test
    public void fastCovarianceEqualsCovariance() {
        Circle circle = new Circle(3);
        ImageMatrix image = randomImage(9, 9);
        WeightCalculator weights = new WeightCalculator(image);
        CovarianceComputer slow = new CovarianceComputer(weights);
        CovarianceFastComputer fast = new CovarianceFastComputer(weights, circle);
        // The centre, a top-edge pixel and a corner are tested, so the disc is partly outside the
        // image in two cases. set picks the pixel on the weight source that both computers share,
        // so it must come before compute.
        for(int[] at : new int[][]{{4, 4}, {0, 3}, {8, 8}}){
            weights.set(at[0], at[1]);
            assertTrue(slow.compute(circle).isIdentical(fast.compute(circle), 1e-12));
        }
    }

    @Test
    public void memorizedWeightsEqualRescannedWeights() {
        Circle circle = new Circle(2);
        ImageMatrix image = randomImage(7, 10);
        WeightRemoveBackgroundCalculator rescanned = new WeightRemoveBackgroundCalculator(image, circle);
        WeightRemoveBackgroundMemorizerCalculator memorized = new WeightRemoveBackgroundMemorizerCalculator(image, circle);
        // Every pixel and every circle point is compared, so any position where the memorized
        // weights drift from a fresh scan fails the test.
        for(int row = 0; row < image.numRows(); row++){
            for(int column = 0; column < image.numCols(); column++){
                rescanned.set(row, column);
                memorized.set(row, column);
                for(Point p : circle){
                    assertEquals(rescanned.compute(p), memorized.compute(p), 1e-12);
                }
            }
        }
    }

    @Test
    public void imageMatrixReadsOutsideAsZero() {
        ImageMatrix image = new ImageMatrix(new double[][]{{1, 2}, {3, 4}});
        SimpleMatrix copy = image.copy();
        // The copy is checked as well as the original, so copy keeps the zero-outside reads. One
        // read falls past each of the four sides.
        for(SimpleMatrix m : new SimpleMatrix[]{image, copy}){
            assertEquals(4, m.get(1, 1), 0);
            assertEquals(0, m.get(-1, 0), 0);
            assertEquals(0, m.get(0, 2), 0);
            assertEquals(0, m.get(2, 1), 0);
            assertEquals(0, m.get(1, -1), 0);
        }
    }

    private static SimpleMatrix toMatrix(ImageProcessor ip, boolean expectBinary) {
        return new ImageToMatrix(ip, new ImagePlus("m", ip), expectBinary).createImageAsMatrix();
    }

    @Test
    public void imageToMatrixDetectsBinaryAndScales() {
        // A 0/255 image maps to 0 and 1 whether or not a binary image is expected.
        ByteProcessor binary = new ByteProcessor(2, 1, new byte[]{0, (byte)255});
        for(boolean expectBinary : new boolean[]{true, false}){
            SimpleMatrix m = toMatrix(binary, expectBinary);
            assertEquals(0, m.get(0, 0), 0);
            assertEquals(1, m.get(0, 1), 0);
        }
        // A grey level of 128 makes the binary conversion return null. The non-binary conversion
        // gives 128/255 ≈ 0.502.
        ByteProcessor grey = new ByteProcessor(2, 1, new byte[]{0, (byte)128});
        assertNull(toMatrix(grey, true));
        assertEquals(128/255.0, toMatrix(grey, false).get(0, 1), 1e-12);
        // 16-bit values are scaled by 65535, and a non-binary 16-bit image still converts when
        // binary is expected.
        ShortProcessor grey16 = new ShortProcessor(2, 1, new short[]{0, (short)40000}, null);
        assertEquals(40000/65535.0, toMatrix(grey16, true).get(0, 1), 1e-12);
    }

    @Test
    public void colorConvertersWriteWhatImageToMatrixReads() {
        ImageProcessor[] processors = {new ByteProcessor(3, 1), new ShortProcessor(3, 1)};
        for(ImageProcessor ip : processors){
            ImageToMatrix imageToMatrix = new ImageToMatrix(ip, new ImagePlus("c", ip), false);
            imageToMatrix.createImageAsMatrix();
            imageToMatrix.getColorConverter().convert(0, 1, 0.3);
            imageToMatrix.getColorConverter().convert(0, 2, 1.0);
            // Outside the image: dropped, not written into another row or past the end.
            imageToMatrix.getColorConverter().convert(0, 3, 1.0);
            SimpleMatrix m = toMatrix(ip, false);
            // Writing 0.3 is rounded to a whole grey level, so reading it back may differ by up to
            // one step, 1/255 or 1/65535. The value 1.0 comes back exactly.
            double step = ip instanceof ByteProcessor ? 1/255.0 : 1/65535.0;
            assertEquals(0.3, m.get(0, 1), step);
            assertEquals(1.0, m.get(0, 2), 0);
        }
    }

    private static byte[] morphology(double[][] data) {
        ImageMatrix image = new ImageMatrix(data);
        byte[] painted = new byte[data.length*data[0].length];
        // The circle's radius must match the radius 2 passed to the computation below. 0.6 is the
        // lambda.
        Circle circle = new Circle(2);
        new MorphologyComputation(new CovarianceComputer(new WeightCalculator(image)),
                new MahalanobisNormCalculator(), new Grey8ColorConverter(painted, data[0].length, data.length),
                image, 2, 0.6, circle, new ProgressDisplayer()).compute();
        return painted;
    }

    @Test
    public void morphologyPaintsOnlyElongatedWithinDistanceTwo() {
        // Every pixel of a 3x3 block has an eigenvalue ratio above 0.6: nothing is painted.
        assertArrayEquals(new byte[9], morphology(new double[][]{{1, 1, 1}, {1, 1, 1}, {1, 1, 1}}));
        // A band of rows 2 and 3 (ratio 0.5) paints the rows beside it, which lie within
        // Mahalanobis distance 2, but not rows 0 and 5, though the scanned square reaches them.
        double[][] band = new double[6][10];
        java.util.Arrays.fill(band[2], 1);
        java.util.Arrays.fill(band[3], 1);
        byte[] painted = morphology(band);
        for(int row = 0; row < 6; row++){
            // Only columns 2 to 7 are checked, so columns within the radius of the left and right
            // borders are left out. (byte)255 is the painted value.
            for(int column = 2; column < 8; column++){
                assertEquals(row == 0 || row == 5 ? 0 : (byte)255, painted[column + row*10]);
            }
        }
    }
}
