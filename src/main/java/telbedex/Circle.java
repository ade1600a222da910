/*
 * Enumerates the integer lattice points of a filled disc, those with (x-x0)^2 + (y-y0)^2 <= r^2,
 * in rows of increasing y and, within a row, increasing x. For each row it also keeps the leftmost
 * and rightmost point. The constructor fills all three lists once through initPoints, and
 * iteration, pointsCount and the edge getters only read them afterwards.
 */
package telbedex;

import java.util.ArrayList;
import java.util.Iterator;

public class Circle implements Iterable<Point>{

    private int x, y;
    private int radius;
    private int radiusSquare;
    private ArrayList<Point> points;
    private ArrayList<Point> leftEdgePoints;
    private ArrayList<Point> rightEdgePoints;


    public Circle(int radius){
        this(0,0,radius);
    }

    public Circle(int x,int y, int radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.radiusSquare = radius*radius;
        int diameter = 2*radius;
        leftEdgePoints = new ArrayList<Point>(diameter);
        rightEdgePoints = new ArrayList<Point>(diameter);
        initPoints();        
    }

    public Iterable<Point> getLeftEdgePoints(){
        return leftEdgePoints;
    }

     public Iterable<Point> getRightEdgePoints(){
        return rightEdgePoints;
    }

    protected final void initPoints(){
        int pointsCount = computeNumberOfPointsInCircle();
        points = new ArrayList<Point>(pointsCount);
        // Every row from y-r to y+r contains at least the point in column x, because its distance
        // is at most r, so each row adds exactly one left and one right edge point. Radius 0 gives
        // a single point that is both.
        for(int currY = y - radius ; currY<=y+radius ; currY++){
            int minCurrXRow = Integer.MAX_VALUE;
            Point minCurrXRowPoint = null;
            int maxCurrXRow = Integer.MIN_VALUE;
            Point maxnCurrXRowPoint = null;
            for(int currX = x - radius ; currX<=x+radius ; currX++){
                //(x-x0)^2 + (y-y0)^2 <= r^2
                int _x = x - currX; int _y = y - currY;
                if(_x*_x + _y*_y <= radiusSquare){
                    Point p = new Point(currX,currY);
                    points.add(p);
                    if(currX < minCurrXRow){
                        minCurrXRow = currX;
                        minCurrXRowPoint = p;
                    }

                     if(currX > maxCurrXRow){
                        maxCurrXRow = currX;
                        maxnCurrXRowPoint = p;
                    }
                }
            }
            //add new edge point
            if(minCurrXRowPoint != null){
                leftEdgePoints.add(minCurrXRowPoint);
            }
            if(maxnCurrXRowPoint != null){
                rightEdgePoints.add(maxnCurrXRowPoint);
            }
        }
        assert(pointsCount == points.size());
    }

    
    /**
     * Counts lattice points with the series 1 + 4 * sum over i = 1..r^2 of (-1)^(i-1) *
     * floor(r^2/(2i-1)). For r = 2 the terms are 16, -4, 0 and 0, giving 13, which matches the 13
     * points the scan in initPoints finds.
     */
    protected int computeNumberOfPointsInCircle(){
        int sum = 1; //sum for n = 0
        for(int i=1 ; i<= radiusSquare ; i++){
            sum += 4*(int)Math.pow(-1, i-1) * (int)Math.floor((double)radiusSquare/(2 * i - 1));
        }
        return sum;
    }

    public int pointsCount(){
        return points.size();
    }

    @Override
    public Iterator<Point> iterator() {
        return points.iterator();
    }

    
}
