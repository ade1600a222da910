/*
 * Contract for reporting progress as a fraction or as an index of a total.
 */
package telbedex;

public interface IProgressDisplayer {
    public void display(double percent);
    public void dislpay(int currIndex, int finalIndex);
}
