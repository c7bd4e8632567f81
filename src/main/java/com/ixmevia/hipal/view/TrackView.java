/*
 * Draws a polyline of track points over the ImageView's content. Both setters copy the caller's
 * points into the view's list and invalidate. onDraw draws only when drawTrack is true. It calls
 * getScaledPoints, which shifts copies so the smallest x and y become zero, then multiplies them
 * by one factor chosen from the track's larger extent and setScale's values. Consecutive points
 * are joined by 4 px lines, black when dark is set and white otherwise. setDarkTrackPoints changes
 * color and points but leaves drawTrack unchanged.
 */
package com.ixmevia.hipal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class TrackView extends ImageView {
    private int fixedWidth;
    private int fixedHeight;
    private List<Point> points;
    private List<Point> cachedPoints;
    private boolean dark = false;
    /**
     * The target size that the larger track extent is scaled to. These are not the View's own
     * scale properties.
     */
    private float scaleX = 1.0f, scaleY = 1.0f;
    private boolean drawTrack = false;

    public TrackView(Context context) {
        super(context);
        cachedPoints = new ArrayList<>();
    }

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cachedPoints = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawTrack) {
            drawTrack(canvas);
        }
    }

    public void drawTrack(Canvas canvas) {
        List<Point> scaledPoints = getScaledPoints();
        Paint paint = new Paint();
        paint.setStrokeWidth(4);
        if (dark) {
            paint.setColor(Color.BLACK);
        } else {
            paint.setColor(Color.WHITE);
        }

        if (scaledPoints != null && scaledPoints.size() > 0) {
            // With fewer than two points, the loop body never runs and nothing is drawn.
            for (int i = 0; i < scaledPoints.size() - 1; i++) {
                canvas.drawLine(scaledPoints.get(i).x, scaledPoints.get(i).y,
                        scaledPoints.get(i + 1).x, scaledPoints.get(i + 1).y, paint);
            }
        }
    }

    /**
     * Returns the bounding box size of the stored points as (width, height), or null when there
     * are none. For example, points (3,5), (10,2) and (6,9) give (7,7).
     */
    public Point getHeightW() {
        List<Point> points = this.points;
        Point result = null;

        if (null != points && points.size() > 0) {

            int maxX = points.get(0).x, minX = points.get(0).x;
            int maxY = points.get(0).y, minY = points.get(0).y;

            for (int i = 0; i < points.size(); i++) {
                if (maxX - points.get(i).x < 0) {
                    maxX = points.get(i).x;
                }
                if (minX - points.get(i).x > 0) {
                    minX = points.get(i).x;
                }

                if (minY - points.get(i).y > 0) {
                    minY = points.get(i).y;
                }
                if (maxY - points.get(i).y < 0) {
                    maxY = points.get(i).y;
                }
            }

            result = new Point(maxX - minX, maxY - minY);

        }


        return result;
    }

    private void centerPoints(List<Point> points) {
        if (points == null || points.size() == 0) {
            return;
        }
        Point min = findMinPoint(points);
        for (Point p : points) {
            p.x -= min.x;
            p.y -= min.y;
        }
    }


    private void scalePoints(List<Point> points) {
        if (points == null || points.size() == 0) {
            return;
        }

        // Extents are read from the stored points. Shifting the copies does not change their
        // extents, so the two agree.
        Point wh = getHeightW();

        float scale = 1.0f;

        // The larger extent picks the factor, and a tie uses y. For example, extent (200,100) with
        // scaleX 400 gives a scale of 2.
        if (wh.x > wh.y) {        //横宽要大

            // A zero extent, as with one point or identical points, leaves the scale at 1.
            if (wh.x != 0) {
                scale = scaleX / wh.x;
            }

        } else {        //竖宽大

            if (wh.y != 0) {
                scale = scaleY / wh.y;
            }

        }

        //放大轨迹路线
        for (Point p : points) {
            // The compound assignment casts back to int, truncating toward zero. For example, 7 *
            // 1.5 gives 10.
            p.x *= scale;
            p.y *= scale;
        }
    }

    private Point findMinPoint(List<Point> points) {

        int minX = points.get(0).x;
        int minY = points.get(0).y;

        for (Point p : points) {

            if (minX - p.x > 0) {
                minX = p.x;
            }

            if (minY - p.y > 0) {
                minY = p.y;
            }
        }
        return new Point(minX, minY);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Returns shifted and scaled copies of the stored points; the stored points stay as they were
     * set, so each draw starts from them.
     */
    public List<Point> getScaledPoints() {

        List<Point> result = new ArrayList<>();
        if (points != null) {
            for (Point p : points) {
                result.add(new Point(p));
            }
        }

        // Shifting comes first, so scaling grows the track away from the min corner at the origin.
        centerPoints(result);

        scalePoints(result);

        return result;
    }

    public void setSize(int width, int height) {
        this.fixedWidth = width;
        this.fixedHeight = height;
    }

    /**
     * 设置轨迹点及轨迹颜色（dark 为黑色，否则为白色）
     */
    public void setDarkTrackPoints(Boolean dark, List<Point> points) {
        // Both the Boolean and the list are dereferenced, so passing null for either throws
        // NullPointerException.
        this.dark = dark;
        if (this.points == null) {
            this.points = new ArrayList();
        }
        this.points.clear();
        // The list is this view's own, but the Point objects are the caller's. Drawing works on
        // copies of them.
        this.points.addAll(points);
        invalidate();
    }

    /**
     * Sets whether onDraw draws the track. The color set earlier by setDarkTrackPoints is kept.
     */
    public void setTrackPoints(Boolean isDrawTrack, List<Point> points) {
        this.drawTrack = isDrawTrack;
        if (this.points == null) {
            this.points = new ArrayList();
        }
        this.points.clear();
        this.points.addAll(points);
        invalidate();
    }


}
