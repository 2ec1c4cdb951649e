/*
 * Shows a bitmap that the user can pan and pinch-zoom, or paint on through a brush whose shader is
 * another bitmap. When flag is false, strokes follow a point held offsetRadius above the finger.
 * onTouchEvent maps screen touches into bitmap coordinates using mScaleFactor and the clipBounds
 * saved by onDraw. It builds drawPath and commits it through drawCanvas into canvasBitmap on
 * ACTION_UP. Call setCanvasBitmap before the view is first sized, and call firstsetupdrawing or
 * setPaintAlpha to give drawPaint its shader; touches are ignored until the first onDraw.
 * changeScalefactorTranslate renders the result to a PNG and returns it.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;

public class DrawingView extends View {

    private static final String TAG = "PaintView";

    private static float MAX_ZOOM = 8f;
    private static float MIN_ZOOM = .1f;
    /**
     * Minimum movement in pixels, on either axis, before touchMove extends tempPath.
     */
    private static final float TOUCH_TOLERANCE = 5.f;
    /**
     * Mutable image shown every frame; drawCanvas wraps it, so committed strokes are painted into
     * its pixels.
     */
    public Bitmap canvasBitmap;
    boolean pinchFlag = false;
    boolean moveFlag = false;
    private boolean zoomEnabled = false;

    private Paint drawPaint;
    private Paint drawPaint1;
    private Paint canvasPaint;
    TextPaint textPaint = new TextPaint();


    /**
     * This ARGB value has a zero alpha byte, so it is transparent white; firstsetupdrawing and
     * setPaintAlpha switch drawPaint to Color.WHITE before attaching a shader.
     */
    private int paintColor = 0xFFFFFF;

    /**
     * Kept on a 0 to 255 scale; setPaintAlpha and getPaintAlpha convert it to and from a 0 to 40
     * scale.
     */
    private int paintAlpha = 255;

    private ScaleGestureDetector mScaleDetector;
    private ScaleGestureDetector detector;
    private float scaleFactor = 1.f;
    /**
     * Vertical gap in bitmap units between the touch point and the drawing point;
     * ResizeDustanceOffset sets it to offsetDistance / mScaleFactor so the gap looks the same on
     * screen at any zoom.
     */
    int offsetRadius = 100;
    float pointCircleRadius = 10.0F;
    /**
     * Stroke width in bitmap units, set to brushSize / mScaleFactor in
     * resizePontCircle_OffsetCircle; onTouchEvent applies it to both paints on every event.
     */
    float brushWidth = 40.0F;
    /**
     * Unscaled brush size from the caller, in screen pixels.
     */
    float brushSize = 30.0F;

    int offsetDistance = 100;
    private float mLastGestureX;
    private float mLastGestureY;
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Pointer whose movement pans the image; INVALID_POINTER_ID while no finger is tracked.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Pan offset in screen pixels; it builds up in onTouchEvent, and onDraw clamps it before
     * translating.
     */
    private float mPosX;
    private float mPosY;
    private float mLastTouchX;
    private float mLastTouchY;
    int canvasWidth;
    int canvasHeight;

    public int scree_w, screen_h;

    /**
     * Static, so every instance shares it; setupDrawing and firstsetupdrawing each replace it with
     * a new list holding the current drawPath.
     */
    public static ArrayList<Path> drawPathList;

    private float prevTouchX;
    private float prevTouchY;
    int canvasOffsetX = 0, canvasOffsetY = 0;

    Shader magnifyShader;
    Matrix magnifyMatrix;
    Bitmap signBitmap;
    private Paint cirle;
    private Paint cirle_offset;

    /**
     * Set to 1 by changeScalefactorTranslate and back to 0 by EraseImage; while it is 1, onDraw
     * hides the markers and redraws the bitmap at the visible origin.
     */
    int eraseMode = 0;
    /**
     * True selects pan and zoom handling in onTouchEvent; false selects drawing.
     */
    public boolean flag = true;

    private float startX = 1.0f;
    private float startY = 1.0F;
    private float translateX = 0.0f;
    private float translateY = 0.0f;
    private float previousTranslateX = -1f;
    private float previousTranslateY = -1f;
    private boolean dragged = false;

    int debugWidth, debugHeight;

    /**
     * Current zoom; ScaleListener keeps it between 1 and 2.3, but rescalecanvas assigns it
     * directly without that clamp.
     */
    public float mScaleFactor = 1.f;

    float extraX = 0.0F;
    float extraY = 0.0F;

    /**
     * Inflation constructor; delegates to the three-argument constructor, which creates the
     * detector and paints as well.
     */
    public DrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        setupDrawing();

    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setupDrawing();
    }


    /**
     * Builds the default paints. drawPaint commits strokes, drawPaint1 shows the stroke in
     * progress in onDraw, cirle fills the touch marker and cirle_offset outlines the brush ring.
     */
    private void setupDrawing() {
        //prepare for drawing and setup paint stroke properties
        setFocusable(true);
        setFocusableInTouchMode(true);
        drawPath = new Path();
        drawPaint = new Paint();
        tempPath = new Path();
        drawPaint1 = new Paint();


        drawPaint.setColor(paintColor);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(brushWidth);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);

        drawPaint1.setColor(Color.parseColor("#8140FF4A"));
        drawPaint1.setAntiAlias(true);
        drawPaint1.setStrokeWidth(brushWidth);
        drawPaint1.setStyle(Paint.Style.STROKE);
        drawPaint1.setStrokeJoin(Paint.Join.ROUND);
        drawPaint1.setStrokeCap(Paint.Cap.ROUND);

        canvasPaint = new Paint();
        // paths is initialised at its declaration, and field initialisers run before the
        // constructor body, so it is non-null here.
        paths.add(drawPath);
        textPaint.setColor(Color.parseColor("#218c97"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);     // set anti alias so it smooths
        textPaint.setTextSize(40);       // set text size
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setLinearText(true);

        cirle = new Paint();
        cirle.setAntiAlias(true);
        cirle.setColor(Color.RED);
        cirle.setStyle(Paint.Style.FILL_AND_STROKE);


        cirle_offset = new Paint();
        cirle_offset.setColor(Color.BLUE);
        cirle_offset.setAntiAlias(true);
        cirle_offset.setStyle(Paint.Style.STROKE);
        cirle_offset.setStrokeWidth(2);
        cirle_offset.setStrokeJoin(Paint.Join.ROUND);
        cirle_offset.setStrokeCap(Paint.Cap.ROUND);

        drawPathList = new ArrayList<>();
        drawPathList.add(drawPath);

    }

    /**
     * Smooths the stroke by curving to the midpoint of the previous and new points. Example:
     * previous (0,0), new (10,4): dx is 10, which is at least 5, so quadTo ends at (5,2) and
     * lineTo reaches (10,4). When a move is under 5 px on both axes, prevTouch is left unchanged,
     * so small moves add up until one passes the tolerance.
     */
    private void touchMove(float x, float y) {
        float dx = Math.abs(x - prevTouchX);
        float dy = Math.abs(y - prevTouchY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            tempPath.quadTo(prevTouchX, prevTouchY, (x + prevTouchX) / 2, (y + prevTouchY) / 2);
            prevTouchX = x;
            prevTouchY = y;
            tempPath.lineTo(x, y);
            tempcanvas.drawPath(tempPath, drawPaint1);
        }
    }

    /**
     * Starts a fresh tempPath at the touch point and makes it the reference for touchMove deltas.
     */
    private void touchStart(float x, float y) {
        tempPath = new Path();
        tempPath.reset();
        tempPath.moveTo(x, y);
        prevTouchX = x;
        prevTouchY = y;
        drawPaint1.setColor(Color.parseColor("#FFB6C1"));
        tempcanvas.drawPath(tempPath, drawPaint1);
    }

    /**
     * Extends tempPath to the last accepted point, draws it, then empties it for the next stroke.
     */
    private void touchUp() {
        tempPath.lineTo(prevTouchX, prevTouchY);
        drawPaint1.setColor(Color.parseColor("#00000000"));
        tempcanvas.drawPath(tempPath, drawPaint1);
        tempPath.reset();
    }

    /**
     * Blocks the calling thread for one second, then renders the whole view into signBitmap. That
     * bitmap must already exist; changeScalefactorTranslate allocates it. The result is written as
     * a quality-100 PNG named sign.png at the external storage root. Write failures are only
     * printed, and the bitmap is returned either way. Resetting eraseMode lets later frames draw
     * the markers again.
     */
    public Bitmap EraseImage() {
        SystemClock.sleep(1000);
        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache();
        this.setDrawingCacheEnabled(false);
        // render the view into signBitmap and write it to external storage
        Canvas mrBitmapCanvas = new Canvas(signBitmap);
        // draw() runs onDraw while eraseMode is 1, so the markers are transparent and only the
        // image reaches signBitmap.
        draw(mrBitmapCanvas);
        String filepath = Environment.getExternalStorageDirectory() + "/sign.png";
        try {
            FileOutputStream out = new FileOutputStream(new File(filepath));
            signBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        eraseMode = 0;
        return signBitmap;
    }

    /**
     * Replaces drawPaint and drawPath with new objects, dropping any stroke in progress. It keeps
     * a clamp-mode shader over the given bitmap in magnifyShader.
     */
    public void Magniify(Bitmap bitmap) {
        drawPaint = new Paint();
        drawPath = new Path();

        magnifyMatrix = new Matrix();
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(50.0f);
        magnifyShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

    }

    private Canvas New_Canvas_Circle_draw;

    /**
     * Rescales the markers for the current zoom. Example: offsetDistance 100 at mScaleFactor 2
     * gives offsetRadius 50 and pointCircleRadius 5; onDraw's canvas.scale doubles them back to
     * 100 and 10 screen pixels. New_Canvas_Circle_draw is created in onSizeChanged, so this needs
     * the view to have been sized.
     */
    public void ResizeDustanceOffset() {
        pointCircleRadius = 10 / mScaleFactor;
        offsetRadius = ((int) (offsetDistance / mScaleFactor));
        offsetCircleY = circleCenterY - offsetRadius;
        System.out.println("########## x" + offsetCircleX + "  Y  " + offsetCircleY + " offsetDistance " + offsetDistance);
        New_Canvas_Circle_draw.drawCircle(offsetCircleX, offsetCircleY, offsetRadius, cirle_offset);
        New_Canvas_Circle_draw.drawCircle(circleCenterX, circleCenterY, pointCircleRadius, cirle);

        invalidate();
    }


    /**
     * Only stores the size; brushWidth follows it only when resizePontCircle_OffsetCircle next
     * runs, for example during a pinch. setBrushSize applies it at once.
     */
    public void Setstrokesize(int progress) {
        brushSize = progress;
    }

    /**
     * True shows the red point and blue ring; false makes both transparent. onTouchEvent sets the
     * colours again on every event.
     */
    public void TransparentCircleColors(boolean getcoler) {
        if (getcoler) {
            cirle.setColor(Color.RED);
            cirle_offset.setColor(Color.BLUE);
        } else {
            cirle.setColor(Color.TRANSPARENT);
            cirle_offset.setColor(Color.TRANSPARENT);
        }

        invalidate();
    }

    /**
     * Prepares an export. It hides the markers and replaces the zoom through rescalecanvas. It
     * then allocates a canvasWidth by canvasHeight ARGB_8888 target and hands off to EraseImage,
     * which draws synchronously without waiting for the scheduled frame.
     */
    public Bitmap changeScalefactorTranslate() {
        eraseMode = 1;
        cirle.setColor(Color.TRANSPARENT);
        cirle_offset.setColor(Color.TRANSPARENT);


        rescalecanvas();

        signBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);


        System.out.println("canvasWidth" + debugWidth + "canvasHeight" + debugHeight);
        return EraseImage();
    }

    /**
     * Swaps canvasBitmap for a blank bitmap of the same size and points drawCanvas at it,
     * discarding the image and every committed stroke. drawPaint is left with no shader, so
     * firstsetupdrawing or setPaintAlpha must run again before strokes can reveal a bitmap.
     */
    public void clear() {


        drawPaint = new Paint(Paint.DITHER_FLAG);
        canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);

        drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        drawPaint.setDither(true);
        drawPaint.setColor(0xFFFF0000);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        // Width 0 gives a hairline stroke, but onTouchEvent sets the width to brushWidth on the
        // next event.
        drawPaint.setStrokeWidth(0);

        textPaint.setColor(Color.BLUE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);     // set anti alias so it smooths
        textPaint.setTextSize(30);       // set text size
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setLinearText(true);
        invalidate();
    }

    private BlurMaskFilter blurMaskFilter;

    /**
     * Rebuilds both paints for bitmap painting. drawPaint gets a soft edge from the blur mask, and
     * a clamp-mode shader over finalImageBitmap. drawCanvas has no transform, so a stroke at
     * bitmap point (x,y) copies the finalImageBitmap pixel at (x,y) into canvasBitmap. Outside
     * that bitmap's bounds the clamp repeats its edge pixels.
     */
    public void firstsetupdrawing(Bitmap finalImageBitmap) {

        drawPath = new Path();
        drawPaint = new Paint();
        tempPath = new Path();
        drawPaint1 = new Paint();

        setFocusable(true);
        setFocusableInTouchMode(true);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(brushWidth);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);

        canvasPaint = new Paint();

        drawPaint1.setColor(Color.parseColor("#8140FF4A"));
        drawPaint1.setAntiAlias(true);
        drawPaint1.setStrokeWidth(brushWidth);
        drawPaint1.setStyle(Paint.Style.STROKE);
        drawPaint1.setStrokeJoin(Paint.Join.ROUND);
        drawPaint1.setStrokeCap(Paint.Cap.ROUND);
        drawPathList = new ArrayList<>();
        drawPathList.add(drawPath);
        // Blur radius of 20 px with NORMAL style feathers the stroke edge both inward and outward.
        blurMaskFilter = new BlurMaskFilter(20f, BlurMaskFilter.Blur.NORMAL);
        drawPaint.setMaskFilter(blurMaskFilter);
        drawPaint.setColor(paintColor);
        BitmapShader bitmapShader = new BitmapShader(finalImageBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // White is set before the shader so the bitmap pixels are not tinted by paintColor.
        drawPaint.setColor(Color.WHITE);
        drawPaint.setShader(bitmapShader);
    }

    /**
     * Inverse of the mapping in setPaintAlpha. Example: paintAlpha 128 gives round(20.08) = 20,
     * and 255 gives 40.
     */
    public int getPaintAlpha() {
        return Math.round(paintAlpha / 255f * 40);
    }

    /**
     * Draw order: save, zoom about a pivot, clamp and apply the pan, draw the bitmap, record the
     * visible bounds, optionally redraw for export, draw the markers and the live stroke, then
     * restore.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // While pinching, the pivot follows the detector's focus. Afterwards the last recorded
        // focus is used, so the image stays where the pinch left it.
        if (mScaleDetector.isInProgress()) {
            canvas.scale(mScaleFactor, mScaleFactor, mScaleDetector.getFocusX(), mScaleDetector.getFocusY());
        } else {
            canvas.scale(mScaleFactor, mScaleFactor, mLastGestureX, mLastGestureY);
        }

        // The pan is applied only up to 2.3, the listener's maximum zoom.
        if (mScaleFactor <= 2.3f) {
            // Half the gap between the scaled bitmap size and the view size; the cast truncates
            // before halving. Example: bitmap 1000 wide, scale 2, view 600: (int)(500 - 600) / 2 =
            // -50. mPosX is then held between 50 + 50 - 1000 = -900 and 600 - 50 - 50 = 500.
            int dX = (int) (canvasBitmap.getWidth() / mScaleFactor - canvas.getWidth()) / 2;
            int dY = (int) (canvasBitmap.getHeight() / mScaleFactor - canvas.getHeight()) / 2;

            // keep the panned bitmap partly on screen
            if (mPosX > canvas.getWidth() + dX-50) {
                mPosX = canvas.getWidth() + dX-50;
            }
            if (mPosX < (50-dX-canvasBitmap.getWidth())) {
                mPosX = (50-dX-canvasBitmap.getWidth());
            }
            if (mPosY > canvas.getHeight() + dY-50) {
                mPosY = canvas.getHeight() + dY-50;
            }
            if (mPosY < (50-dY-canvasBitmap.getHeight())) {
                mPosY = (50-dY-canvasBitmap.getHeight());
            }
            // The translate comes after the scale, so the pan is divided by the scale to move the
            // image by mPosX screen pixels.
            canvas.translate(mPosX/mScaleFactor, mPosY/mScaleFactor);
        }
        canvasOffsetX = (canvas.getWidth() - canvasBitmap.getWidth()) / 2;
        canvasOffsetY = (canvas.getHeight() - canvasBitmap.getHeight()) / 2;
        canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
        // Visible region in bitmap coordinates after zoom and pan; onTouchEvent adds its left and
        // top to map touches, and refuses events while it is null.
        clipBounds = canvas.getClipBounds();
        if (eraseMode == 1) {
            cirle.setColor(Color.TRANSPARENT);
            cirle_offset.setColor(Color.TRANSPARENT);
            // CLEAR wipes what this pass drew; the bitmap is then redrawn with its origin at the
            // top-left of the visible region.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.translate(clipBounds.left, clipBounds.top);
            canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
        }

        canvas.drawCircle(circleCenterX, circleCenterY, pointCircleRadius, cirle);
        // The ring sits offsetRadius above the touch point, where drawing happens, and its radius
        // of brushWidth / 2 shows the stroke's footprint.
        canvas.drawCircle(circleCenterX, circleCenterY - offsetRadius, brushWidth / 2, cirle_offset);
        // The stroke in progress is only previewed here with drawPaint1; it is painted into
        // canvasBitmap on ACTION_UP.
        canvas.drawPath(drawPath, drawPaint1);
        canvas.restore();
    }

    /**
     * Ignores w and h and rescales canvasBitmap to canvasWidth + 1 by canvasHeight + 1. It then
     * binds drawCanvas to that bitmap. setCanvasBitmap must therefore have run before the first
     * layout.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //view given size

        Log.e("hiyt wid-----------", scree_w + "dsgvdfg alex u will be happy" + screen_h);
        canvasBitmap = Bitmap.createScaledBitmap(canvasBitmap, canvasWidth + 1, canvasHeight + 1, true);
        drawCanvas = new Canvas(canvasBitmap);
        New_Canvas_Circle_draw = new Canvas();
    }

    boolean pendingFlag = false;


    //handle touch event
    private Canvas tempcanvas;
    Paint auxPaint = new Paint();

    public boolean changed = false;
    float offsetCircleX = -100;
    float offsetCircleY = -100;
    /**
     * Red marker position in bitmap coordinates; these defaults hold only until the first touch.
     */
    float circleCenterX = 100.0F, circleCenterY = 250.0F;

    private boolean isTouched = false;
    Paint secondaryPaint = new Paint();
    /**
     * Replaced by setupDrawing during construction; field initialisers run before the constructor
     * body.
     */
    Path drawPath = new Path(), tempPath = new Path();
    Rect clipBounds;


    /**
     * Returns false until onDraw has saved clipBounds, so the event is not consumed; afterwards it
     * consumes every event. Each event first moves both markers to the touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (clipBounds == null) {
            return false;
        }

        if (mScaleFactor == 1) {
            offsetCircleX = (int) event.getX();
            offsetCircleY = (int) event.getY();

            System.out.println("Path -------------- " + offsetCircleX + "  " + offsetCircleY);

        } else {

            offsetCircleX = (int) (event.getX() / mScaleFactor);
            offsetCircleY = (int) (event.getY() / mScaleFactor);

        }
        // Maps screen to bitmap coordinates, truncating to int. Example: touch (300,400), scale 2,
        // clip origin (100,50) gives (250,250). With offsetRadius 50 the drawing point becomes
        // (250,200).
        circleCenterX = (int) (event.getX() / mScaleFactor + clipBounds.left);
        circleCenterY = (int) (event.getY() / mScaleFactor + clipBounds.top);
        offsetCircleX = circleCenterX;

        offsetCircleY = circleCenterY - offsetRadius;
        drawPaint.setStrokeWidth(brushWidth);
        drawPaint1.setStrokeWidth(brushWidth);
        pinchFlag = false;
        moveFlag = false;
        cirle.setColor(Color.RED);
        cirle_offset.setColor(Color.BLUE);
        int action = event.getAction();

        // flag set: pan and zoom; otherwise draw at the offset circle
        if (flag) {
            cirle.setColor(Color.TRANSPARENT);
            cirle_offset.setColor(Color.TRANSPARENT);
            // The detector sees the event first, so isInProgress below reflects this event.
            mScaleDetector.onTouchEvent(event);
            final int action1 = event.getAction();
            // For pointer events getAction also carries the pointer index in its upper bits;
            // ANDing with the masked action leaves just the masked action.
            switch (action1 & event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    if (!mScaleDetector.isInProgress()) {
                        final float x = event.getX();
                        final float y = event.getY();

                        mLastTouchX = x;
                        mLastTouchY = y;

                    }
                    // The first finger down becomes the panning pointer.
                    mActivePointerId = event.getPointerId(0);
                    break;
                }


                case MotionEvent.ACTION_POINTER_DOWN: {
                    if (mScaleDetector.isInProgress()) {
                        final float gx = mScaleDetector.getFocusX();
                        final float gy = mScaleDetector.getFocusY();

                        mLastGestureX = gx;
                        mLastGestureY = gy;
                    }
                    break;
                }
                // During a pinch this records the focus that onDraw uses as the pivot once the
                // pinch ends; otherwise it pans by how far the active finger moved since the last
                // event.
                case MotionEvent.ACTION_MOVE: {
                    if (mScaleDetector.isInProgress()) {
                        final float gx = mScaleDetector.getFocusX();
                        final float gy = mScaleDetector.getFocusY();
                        invalidate();
                        mLastGestureX = gx;
                        mLastGestureY = gy;
                        System.out.println("move1:" + gx + "move2:" + gy);
                    } else {

                        final int pointerIndex = event.findPointerIndex(mActivePointerId);
                        final float x = event.getX(pointerIndex);
                        final float y = event.getY(pointerIndex);

                        final float dx = x - mLastTouchX;
                        final float dy = y - mLastTouchY;

                        // Kept in screen pixels; onDraw clamps the total.
                        mPosX += dx;
                        mPosY += dy;

                        invalidate();
                        mLastTouchX = x;
                        mLastTouchY = y;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                }


                case MotionEvent.ACTION_POINTER_UP: {
                    // Index of the finger going up, taken from the action's upper bits.
                    final int pointerIndex = (action1 & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    // If the panning finger lifted, the other of the first two fingers takes over.
                    // Its position becomes the new reference, so the next move does not jump.
                    // Example: index 0 lifts, so index 1 is used.
                    if (pointerId == mActivePointerId) {
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mLastTouchX = event.getX(newPointerIndex);
                        mLastTouchY = event.getY(newPointerIndex);
                        mActivePointerId = event.getPointerId(newPointerIndex);
                    } else {
                        final int tempPointerIndex = event.findPointerIndex(mActivePointerId);
                        mLastTouchX = event.getX(tempPointerIndex);
                        mLastTouchY = event.getY(tempPointerIndex);
                    }
                    break;
                }
            }
        } else {
            // Drawing mode: the path follows the offset point above the finger, so the finger does
            // not hide the stroke.
            cirle.setColor(Color.RED);
            cirle_offset.setColor(Color.BLUE);
            int action_mask = event.getActionMasked();
            switch (action_mask & event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    drawPath.moveTo(offsetCircleX, offsetCircleY);
                    break;

                case MotionEvent.ACTION_MOVE:


                    drawPath.lineTo(offsetCircleX, offsetCircleY);
                    break;

                case MotionEvent.ACTION_UP:
                    drawPath.lineTo(offsetCircleX, offsetCircleY);
                    // Commits the stroke into canvasBitmap with the shader paint. The reset then
                    // clears the preview that onDraw draws with drawPaint1.
                    drawCanvas.drawPath(drawPath, drawPaint);
                    drawPath.reset();


                    break;
            }
            // Schedules a repaint.
            invalidate();
        }
        System.out.println("############## mScaleDetector OnTouch " + mScaleDetector + " mScaleFactor " + mScaleFactor);
        return true;

    }


    public void rescalecanvas() {
        // Sets the zoom to the reciprocal of the detector's last reported factor, bypassing the
        // listener's 1 to 2.3 clamp. Example: 1.25 becomes 0.8.
        mScaleFactor = mScaleDetector.getScaleFactor();
        System.out.println("##################### mScaleFactor " + mScaleFactor);
        mScaleFactor = 1.f / mScaleFactor;
        System.out.println("##################### 1f/mScaleFactor " + mScaleFactor);
        invalidate();
    }


    /**
     * Keeps the brush and the red point the same size on screen. Example: brushSize 30 at scale 2
     * gives brushWidth 15 bitmap units, which draws as 30 screen pixels. The paints get brushSize
     * here, but onTouchEvent switches them to brushWidth on the next event.
     */
    public void resizePontCircle_OffsetCircle() {
        pointCircleRadius = 10 / mScaleFactor;
        brushWidth = brushSize / mScaleFactor;
        drawPaint.setStrokeWidth(brushSize);
        drawPaint1.setStrokeWidth(brushSize);

        System.out.println("########## x" + offsetCircleX + "  Y  " + offsetCircleY + "  brushsize  " + brushSize);
        New_Canvas_Circle_draw.drawCircle(circleCenterX, circleCenterY, pointCircleRadius, cirle);
        New_Canvas_Circle_draw.drawCircle(offsetCircleX, offsetCircleY, brushWidth, cirle_offset);
        invalidate();
    }

    public void setBrushSize(int bwidth) {
        brushSize = bwidth;
        resizePontCircle_OffsetCircle();
    }

    /**
     * Note the order of the parameters: height comes before width. The bitmap is scaled to
     * maskWidth by maskHeight, then copied as a mutable ARGB_8888 bitmap, because a Canvas can
     * only draw into a mutable bitmap.
     */
    public void setCanvasBitmap(Bitmap bitmap, int maskHeight, int maskWidth) {
        canvasBitmap = bitmap;
        canvasHeight = maskHeight;
        canvasWidth = maskWidth;
        System.out.println("Canvas canvasBitmap@@@@@@@@@@" + canvasBitmap.getWidth() + "Canvas canvasBitmap" + canvasBitmap.getHeight());
        canvasBitmap = Bitmap.createScaledBitmap(canvasBitmap, canvasWidth, canvasHeight, true);
        canvasBitmap = canvasBitmap.copy(Bitmap.Config.ARGB_8888, true);


    }


    /**
     * Stores the new gap in screen pixels and rescales offsetRadius for the current zoom at once.
     */
    public void setOffsetDistanceSize(int offsetzize) {
        offsetDistance = offsetzize;
        ResizeDustanceOffset();
    }

    /**
     * Maps a 0 to 40 value to 0 to 255; for example 20 gives round(127.5) = 128. A new clamp-mode
     * shader over bitmap2 replaces drawPaint's previous shader.
     */
    public void setPaintAlpha(int pencilAlpha, Bitmap bitmap2) {
        paintAlpha = Math.round((float) pencilAlpha / 40 * 255);
        drawPaint.setColor(paintColor);
        BitmapShader bitmapShader = new BitmapShader(bitmap2, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        drawPaint.setColor(Color.WHITE);
        // The alpha is set after setColor(Color.WHITE), which would otherwise reset it to full opacity.
        drawPaint.setAlpha(paintAlpha);
        drawPaint.setShader(bitmapShader);
    }


    /**
     * Pinch handler: folds each event's factor into mScaleFactor. It then rescales the brush, the
     * point marker and the offset gap, so they keep their on-screen size.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Incremental factors multiply. Example: 2.0 × 1.5 = 3.0, which the next line reduces
            // to 2.3; 1.0 × 0.8 is raised back to 1.
            mScaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(1.f, Math.min(mScaleFactor, 2.3f));
            System.out.println("############# ScaleListener " + mScaleFactor);
            resizePontCircle_OffsetCircle();
            ResizeDustanceOffset();
            invalidate();
            return true;
        }
    }

    public void setScree_w(int scree_w) {
        this.scree_w = scree_w;
    }

    public void setScreen_h(int screen_h) {
        this.screen_h = screen_h;
    }

    public void setZoomEnabled(boolean b) {
        this.zoomEnabled = b;
    }


    private LinkedList<Path> paths = new LinkedList<Path>();

    /**
     * Bound to canvasBitmap in onSizeChanged and clear; ACTION_UP paints committed strokes through
     * it.
     */
    private Canvas drawCanvas;


    /**
     * Makes both markers transparent without invalidating the view, and draws fixed red text onto
     * a Canvas created in this method.
     */
    public void text() {
        cirle.setColor(Color.TRANSPARENT);
        cirle_offset.setColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        Canvas canvasTemp = new Canvas();
        canvasTemp.drawPaint(paint);
        paint.setColor(Color.RED);
        paint.setTextSize(16);
        canvasTemp.drawText("My Text", 100.0f, 100.0f, paint);
    }
}
