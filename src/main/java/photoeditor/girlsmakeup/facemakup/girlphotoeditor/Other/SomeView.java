/*
 * Records a lasso outline over a bitmap as a list of touch points and redraws it as a dashed white
 * path. Points are kept until the outline is closed. It closes either in onTouch, when a new point
 * lands next to the first after at least 10 points, or in crop(), called through
 * CutImageActivity.Crop. Closing appends the first point again, sets cropflag and stops recording.
 * points is static, so every instance shares the list, and each constructor, setBitmap and clear
 * replace it.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity.CutImageActivity;

public class SomeView extends View implements View.OnTouchListener, CutImageActivity.Crop {

    int DIST = 2;
    public static List<Point> points;
    private Paint paint;
    boolean bfirstpoint = false;
    Bitmap bitmap = null;
    public static int REQUEST_CODE = 2;
    boolean cropflag = false, flgPathDraw = true;
    float origianlheight = 0;
    float originalwidth = 0;
    float widthratio = 0;
    float heightratio = 0;
    Point point = new Point(), mfirstpoint = null, mlastpoint = null;
    DisplayMetrics metrics;
    public Uri orignalUri;
    Context mContext;


    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        setFocusable(true);
        setFocusableInTouchMode(true);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);

        this.setOnTouchListener(this);
        points = new ArrayList<Point>();
        bfirstpoint = false;
        flgPathDraw = true;
        cropflag = false;
    }

    public SomeView(Context context) {
        super(context);
        mContext = context;

        setFocusable(true);
        setFocusableInTouchMode(true);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);

        this.setOnTouchListener(this);
        points = new ArrayList<Point>();
        bfirstpoint = false;
        flgPathDraw = true;
        cropflag = false;
    }

    public void setBitmap(Bitmap _bitmap_, Uri uri) {

        orignalUri = uri;
        points = new ArrayList<Point>();
        setFocusable(true);
        setFocusableInTouchMode(true);
        metrics = mContext.getResources().getDisplayMetrics();
        // Passes the screen width as both target dimensions to CutImageActivity.resize.
        bitmap = CutImageActivity.resize(_bitmap_, metrics.widthPixels, metrics.widthPixels);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        flgPathDraw = true;
        this.setOnTouchListener(this);
        points = new ArrayList<Point>();
        bfirstpoint = false;
        cropflag = false;


    }

    public void clear() {

        setFocusable(true);
        setFocusableInTouchMode(true);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);

        this.setOnTouchListener(this);
        points = new ArrayList<Point>();
        bfirstpoint = false;
        flgPathDraw = true;
        cropflag = false;

        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
            Path path = new Path();
            boolean first = true;
            // Steps two points at a time: after a moveTo to point 0, point i is the quad control
            // and i + 1 its end. Example with five points: moveTo p0, quadTo(p2, p3), then lineTo
            // p4, which also becomes mlastpoint; p1 is never drawn.
            for (int i = 0; i < points.size(); i += 2) {
                Point point = points.get(i);
                if (first) {
                    first = false;
                    path.moveTo(point.x, point.y);
                } else if (i < points.size() - 1) {
                    Point next = points.get(i + 1);
                    path.quadTo(point.x, point.y, next.x, next.y);
                } else {
                    mlastpoint = points.get(i);
                    path.lineTo(point.x, point.y);
                }
            }
            canvas.drawPath(path, paint);

        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A new Point per event keeps list entries distinct; coordinates are truncated to int.
        point = new Point();
        point.x = (int) event.getX();
        point.y = (int) event.getY();

        // The action is not checked, so down, move and up events all add a point while recording.
        if (flgPathDraw) {
            if (!bfirstpoint) {
                points.add(point);
            } else if (comparepoint(mfirstpoint, point) == true) {
                points.add(mfirstpoint);
                flgPathDraw = false;
                cropflag = true;
            } else {
                points.add(point);
            }
            // The first recorded event fixes mfirstpoint for the whole outline.
            if (!bfirstpoint) {
                mfirstpoint = point;
                bfirstpoint = true;

            }
        }
        invalidate();

        Log.e("Hi  ==>", "Size: " + point.x + " " + point.y);
        return true;
    }

    /**
     * method to compare any point with user touched points
     *
     * @param first    compare point
     * @param newpoint point
     * @return true if both points r lies in interference
     */
    private boolean comparepoint(Point first, Point newpoint) {
        // Strict comparisons against ±3 mean the points match only if both offsets are at most 2.
        // Example: first (100,100) matches (102,98) but not (103,100). Fewer than 10 stored points
        // never match.
        int x = newpoint.x;
        int y = newpoint.y;
        int left = x - 3;
        int right = x + 3;
        int top = y - 3;
        int bottom = y + 3;
        if (left < first.x && right > first.x && top < first.y && bottom > first.y
                && points.size() >= 10) {
            return true;
        }
        return false;
    }

    /**
     * Appends a copy of the first point; an empty list makes get(0) throw.
     */
    public void fillinPartofPath() {
        Point temppoint = new Point();
        temppoint.x = points.get(0).x;
        temppoint.y = points.get(0).y;
        points.add(temppoint);
        invalidate();
    }

    /**
     * Clears the shared list in place; cropflag is left as it was, and the next touch sets a new
     * first point.
     */
    public void resetView() {

        points.clear();
        bfirstpoint = false;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        flgPathDraw = true;
        invalidate();
    }

    @Override
    public void crop() {
        Log.d("Action up*~~~~~>>>>", "called");
        mlastpoint = point;
        if (flgPathDraw && points.size() > 12) {
            if (comparepoint(mfirstpoint, mlastpoint) == false) {
                flgPathDraw = false;
                points.add(mfirstpoint);
                cropflag = true;
            }
        }
    }

    public CutImageActivity.Crop getCrop() {
        return this;
    }
}
