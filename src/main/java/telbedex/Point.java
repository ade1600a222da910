package telbedex;

/**
 * Integer offset of a circle point: x is the column offset, y the row offset.
 */
public class Point {
    public int x, y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
