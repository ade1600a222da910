/*
 * Reads the command's parameters from a dialog, converts the current image into a matrix, and
 * hands that matrix to one of two computations. The morphology computation is built from a plain
 * covariance computer. The blur computation is built from a fast covariance computer, a
 * background-removing memorizing weight source and a Gaussian calculator. The blur and the weight
 * source share one Circle of the chosen radius.
 */
package telbedex;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.GenericDialog;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

import org.ejml.simple.SimpleMatrix;

/**
 * ImageJ start of both commands. The arg from plugins.config picks the job: "blur" or "morphology".
 */
public class TelbedexPlugin implements PlugInFilter {

    private ImagePlus image;
    private boolean morphology;

    public int setup(String arg, ImagePlus image) {
        this.image = image;
        this.morphology = "morphology".equals(arg);
        // Morphology accepts only 8-bit grey images; the blur also accepts 16-bit ones.
        return morphology ? DOES_8G : DOES_8G+DOES_16;
    }

    public void run(ImageProcessor ip) {
        GenericDialog dialog = new GenericDialog(morphology ? "Telbedex Morphology" : "Telbedex Gaussian Blur");
        dialog.addNumericField("Radius", 3, 0);
        if(morphology){
            // Ratio of the covariance's square-rooted eigenvalues at or below which a
            // neighbourhood counts as elongated.
            dialog.addNumericField("Lambda", 0.5, 2);
        }
        dialog.showDialog();
        if(dialog.wasCanceled()){
            return;
        }
        // The cast truncates, so a radius entered as 3.7 becomes 3.
        int radius = (int)dialog.getNextNumber();
        ImageToMatrix imageToMatrix = new ImageToMatrix(ip, image, morphology);
        SimpleMatrix matrix = imageToMatrix.createImageAsMatrix();
        // A null matrix means the conversion rejected the pixels, which the message treats as a
        // non-binary image; nothing is painted.
        if(matrix == null){
            IJ.error("Telbedex Morphology", "A binary image (only 0 and 255) is needed.");
            return;
        }
        Circle circle = new Circle(radius);
        if(morphology){
            // The lambda is read here, after the radius, because getNextNumber returns the fields
            // in the order they were added.
            new MorphologyComputation(new CovarianceComputer(new WeightCalculator(matrix)),
                    new MahalanobisNormCalculator(), imageToMatrix.getColorConverter(), matrix,
                    radius, dialog.getNextNumber(), circle, new ProgressDisplayer()).compute();
        }else{
            new GaussianComputation(matrix, circle, imageToMatrix.getColorConverter(),
                    new CovarianceFastComputer(new WeightRemoveBackgroundMemorizerCalculator(matrix, circle), circle),
                    new GaussianBlurCalc(circle, new MahalanobisNormCalculator(), matrix),
                    new ProgressDisplayer()).compute();
        }
    }

}
