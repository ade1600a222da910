/*
 * Copies the pixels of an ImageJ processor into a matrix indexed (y, x), scaling greyscale values
 * to [0, 1] and mapping binary 8-bit images to 0 and 1. It also picks a color converter for
 * writing results back. createImageAsMatrix sets that converter, so getColorConverter returns null
 * before the call and after a 32-bit image. The flat pixel arrays are read in row-major order at x
 * + y*width.
 */
package telbedex;

import ij.ImagePlus;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

import telbedex.colorConverters.Grey16ColorConverter;
import telbedex.colorConverters.Grey8ColorConverter;
import telbedex.colorConverters.IColorConverter;

import org.ejml.simple.SimpleMatrix;

public class ImageToMatrix {

    private ImageProcessor ip;
    private int width;
    private int height;
    private ImagePlus image;
    private IColorConverter colorConverter;
    private boolean expectBinary;

    public ImageToMatrix(ImageProcessor ip,ImagePlus image,boolean expectBinary) {
        this.ip = ip;
        this.image = image;
        this.width = ip.getWidth();
        this.height = ip.getHeight();
        this.expectBinary = expectBinary;
    }



    public SimpleMatrix createImageAsMatrix(){
        SimpleMatrix imgMatrix = new ImageMatrix(height,width);
        int type = image.getType();
        // With expectBinary set, a non-binary 8-bit image yields null instead of a matrix; without
        // it, the binary check only selects the conversion.
        if (type == ImagePlus.GRAY8){
            byte[] pixels = (byte[])ip.getPixels();
            if(expectBinary){
                 if(!isBinary(image.getStatistics())){
                     return null;
                 }else{
                     processBinary(pixels,imgMatrix);
                 }
            }else{
                if(isBinary(image.getStatistics())){
                    processBinary(pixels,imgMatrix);
                }else{
                    process(pixels,imgMatrix);
                }
            }
            colorConverter = new Grey8ColorConverter(pixels,width,height);
        }
        else if (type == ImagePlus.GRAY16){
            short[] pixels = (short[])ip.getPixels();
            colorConverter = new Grey16ColorConverter(pixels,width);
            process(pixels, imgMatrix);
        }
        else if (type == ImagePlus.GRAY32){
            colorConverter = null;
            process((float[])ip.getPixels(), imgMatrix);
        }
        else{
            // Greyscale 8, 16 and 32-bit images are the only types handled.
            throw new RuntimeException("not supported");
        }

        return imgMatrix;
    }

    public IColorConverter getColorConverter(){
        return colorConverter;
    }

    /**
     * Binary means the first and last histogram bins together hold every pixel.
     */
    public boolean isBinary(ImageStatistics stat){
        long[] hist = stat.getHistogram();
        return (hist[0]+hist[hist.length-1]==stat.pixelCount);
    }

    public void processBinary(byte[] pixels,SimpleMatrix imgMatrix){
        for(int y=0 ;y<height; y++){
            for(int x=0; x<width ; x++){
                // Java bytes are signed, so 255 is stored as -1 and negation maps it to 1.0, while
                // 0 stays 0.0.
                imgMatrix.set(y, x, -pixels[x+y*width]);
            }
        }
    }


    public void process(byte[] pixels, SimpleMatrix imgMatrix) {
        for(int y=0 ;y<height; y++){
            for(int x=0; x<width ; x++){
                // Masking with 255 undoes sign extension: byte -128 becomes 128, giving about
                // 0.502.
                imgMatrix.set(y,x,((pixels[x+y*width]&255)/255.0));
            }
        }
    }

    public void process(short[] pixels,SimpleMatrix imgMatrix) {
        for(int y=0 ;y<height; y++){
            for(int x=0; x<width ; x++){
                // Masking with 65535 does the same for 16-bit values: short -1 becomes 65535,
                // giving 1.0.
                imgMatrix.set(y,x,((pixels[x+y*width]&65535)/65535.0));
            }
        }
    }

    public void process(float[] pixels,SimpleMatrix imgMatrix) {
        for(int y=0 ;y<height; y++){
            for(int x=0; x<width ; x++){
                imgMatrix.set(y,x,pixels[x+y*width]);
            }
        }
    }

  

}
