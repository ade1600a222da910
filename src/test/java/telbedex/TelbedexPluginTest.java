/*
 * Drives the plugin through setup and run, as ImageJ does, and answers the dialogs with macro
 * options. The tests then check the resulting pixels. They cover a noisy line under the blur, a
 * dashed diagonal and a disc under morphology, and a grey image that morphology must refuse.
 */
package telbedex;

import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.Macro;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import org.junit.Test;

/**
 * Runs both commands as ImageJ does: setup, then run, with the dialog answered by macro options.
 */
public class TelbedexPluginTest {

    /**
     * The options are cleared afterwards so a later test's dialog does not receive them.
     */
    private static void runCommand(String arg, ImagePlus image, String options) {
        // ImageJ hands macro options only to threads named as its macro runner names them.
        Thread.currentThread().setName("Run$_test");
        Macro.setOptions(options);
        TelbedexPlugin plugin = new TelbedexPlugin();
        plugin.setup(arg, image);
        plugin.run(image.getProcessor());
        Macro.setOptions(null);
    }

    private static double[] meanAndSd(ImageProcessor ip, int x0, int y0, int size) {
        double sum = 0, sumSquares = 0;
        for(int y = y0; y < y0+size; y++){
            for(int x = x0; x < x0+size; x++){
                double v = ip.getPixelValue(x, y);
                sum += v;
                sumSquares += v*v;
            }
        }
        double mean = sum/(size*size);
        // Population standard deviation, from the mean of the squares minus the squared mean.
        return new double[]{mean, Math.sqrt(sumSquares/(size*size) - mean*mean)};
    }

    @Test
    public void blurSmoothsNoiseAndKeepsLineBrighter() {
        ByteProcessor ip = new ByteProcessor(48, 48);
        ip.setValue(60);
        ip.fill();
        ip.setValue(200);
        ip.drawLine(4, 4, 43, 43);
        ImageProcessor.setRandomSeed(1);
        ip.noise(12);
        ImagePlus image = new ImagePlus("blur", ip);
        // The 12x12 patch at x 30–41, y 4–15 lies at least 14 columns right of the diagonal, so it
        // holds only background.
        double noiseBefore = meanAndSd(ip, 30, 4, 12)[1];

        runCommand("blur", image, "radius=4");

        double[] background = meanAndSd(ip, 30, 4, 12);
        assertTrue(background[1] < noiseBefore/3);
        // Line pixels (10,10), (19,19), (28,28) and (37,37) must stay at least 20 grey levels
        // above the blurred background mean.
        for(int i = 10; i < 38; i += 9){
            assertTrue(ip.getPixelValue(i, i) > background[0] + 20);
        }
    }

    @Test
    public void morphologyJoinsDashedLineAndKeepsDisc() {
        ByteProcessor ip = new ByteProcessor(64, 64);
        ip.setValue(255);
        ip.setLineWidth(2);
        // Dashes run from (i,i) to (i+4,i+4) for i = 0, 8, …, 48, leaving gaps such as 21–23 and
        // 37–39 along the diagonal.
        for(int i = 0; i < 56; i += 8){
            ip.drawLine(i, i, i+4, i+4);
        }
        ip.fillOval(40, 5, 15, 15);
        ImagePlus image = new ImagePlus("morphology", ip);
        ImageProcessor before = ip.duplicate();

        runCommand("morphology", image, "radius=3 lambda=0.5");

        // Gaps between dashes on the diagonal are filled; the line does not widen across itself.
        assertEquals(255, ip.get(22, 22));
        assertEquals(255, ip.get(38, 38));
        // (30,22) is 8 columns off the diagonal, so it must stay unpainted.
        assertEquals(0, ip.get(30, 22));
        // This region holds the disc at x 40–54, y 5–19 and no part of the line, so it must be
        // left unchanged.
        for(int y = 0; y < 25; y++){
            for(int x = 36; x < 60; x++){
                assertEquals(before.get(x, y), ip.get(x, y));
            }
        }
    }

    @Test
    public void morphologyLeavesGreyImageUnchanged() {
        ByteProcessor ip = new ByteProcessor(16, 16);
        for(int i = 0; i < 16*16; i++){
            // The pixels take values 0 to 255, so the image is not binary and morphology must
            // reject it.
            ip.set(i, i);
        }
        ImagePlus image = new ImagePlus("grey", ip);
        byte[] before = ((byte[])ip.getPixels()).clone();

        // The rejection's IJ.error is redirected away from a modal dialog, so the test does not
        // block.
        IJ.redirectErrorMessages();
        runCommand("morphology", image, "radius=3 lambda=0.5");

        assertArrayEquals(before, (byte[])ip.getPixels());
    }
}
