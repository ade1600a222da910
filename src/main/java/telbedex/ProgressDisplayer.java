/*
 * Forwards progress to ImageJ's progress bar, either as a fraction or as the current index of a
 * total.
 */
package telbedex;

import ij.IJ;

public class ProgressDisplayer implements IProgressDisplayer {

    public void display(double percent) {
        IJ.showProgress(percent);
    }

    public void dislpay(int currIndex, int finalIndex) {
        IJ.showProgress(currIndex, finalIndex);
    }

}
