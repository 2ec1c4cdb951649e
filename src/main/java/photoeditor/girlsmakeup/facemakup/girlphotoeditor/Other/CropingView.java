/*
 * Lets the user trace a freehand outline over a bitmap and cut that region out as a PNG. Touches
 * add points to one Path, which onDraw shows as a dashed yellow line. While the finger is on the
 * bitmap, a 2x magnifier is drawn in the screen half opposite the touch. cropBitmap closes the
 * path and hands off to getclip, which masks, trims and saves the clip through ok(); getUrl then
 * returns the saved location. setBitmap must come first, because touch handling and the magnifier
 * both read sourceBitmap.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

public class CropingView extends View {

    /**
     * When true, getclip blurs the mask edge and keeps an extra 30 px so the soft fringe is not
     * trimmed off.
     */
    boolean feather = false;

    private boolean drawing = false;
    private Matrix shaderMatrix;
    private PointF center;
    /**
     * Display size, not view size; used only to place and size the magnifier.
     */
    private int screenWidth;
    private int screenHeight;
    private Paint shaderPaint;
    private Shader shader;
    Context context;

    public boolean isFeater() {
        return feather;
    }

    public void setFeater(boolean featershap) {
        this.feather = featershap;
    }
    public String getUrl() {
        return savedUrl;
    }

    Path path;
    float density;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    Paint borderPaint;

    public CropingView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        path = new Path();

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.YELLOW);
        borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.RED);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2);
        shaderMatrix = new Matrix();
        center = new PointF();

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setStyle(Paint.Style.FILL);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        density = getResources().getDisplayMetrics().density;
    }

    Bitmap sourceBitmap;
    private Paint ringPaint;

    public Bitmap getBitmap() {
        return sourceBitmap;
    }

    public void setBitmap(Bitmap sourceBitmap) {
        System.gc();
        this.sourceBitmap = sourceBitmap;

        shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    /**
     * Last touch position in view coordinates, which equal bitmap pixels since the bitmap sits at
     * 0,0.
     */
    float touchX, touchY;

    /**
     * The bitmap is drawn at 0,0, not centred, so touch coordinates map one to one onto bitmap
     * pixels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (sourceBitmap != null) {
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
            canvas.drawPath(path, borderPaint);
            // The magnifier samples a fresh snapshot that includes the traced path. Scaling 2x
            // about the touch keeps that pixel fixed, and the translate moves it to the circle
            // centre. Example: touch at (100,200) with center (216,792) shows pixel (100,200) at
            // (216,792).
            if (drawing) {
                shader = new BitmapShader(ChangeShader(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shaderMatrix.reset();
                shaderMatrix.postScale(2f, 2f, touchX, touchY);
                shaderMatrix.postTranslate(center.x - touchX, center.y - touchY);
                shaderPaint.setShader(shader);
                shaderPaint.getShader().setLocalMatrix(shaderMatrix);
                // Radius is screenWidth / 5 with integer division, e.g. 1080 gives 216; the small
                // ring is 1080 / 80 = 13 px, marking the touch point.
                canvas.drawCircle(center.x, center.y, screenWidth / 5, ringPaint);
                canvas.drawCircle(center.x, center.y, screenWidth / 5, shaderPaint);
                canvas.drawCircle(center.x, center.y, screenWidth / 80, ringPaint);
            }

        }

        super.onDraw(canvas);
    }

    /**
     * Allocates a new full-size ARGB_8888 bitmap each call, and onDraw calls it on every frame
     * while drawing.
     */
    public Bitmap ChangeShader() {
        Bitmap updatedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(updatedBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        canvas.drawPath(path, borderPaint);
        return updatedBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        // Moves the magnifier away from the finger. With width 1080, a touch at x ≤ 540 gives
        // center.x = 540 + 216 = 756, otherwise 216.
        if (event.getX() <= screenWidth / 2) {
            center.x = screenWidth / 2 + screenWidth / 5;
        } else if (event.getX() > screenWidth / 2)
            center.x = screenWidth / 5;

        // The vertical split uses three fifths of the screen height; with height 1920 the
        // threshold is 576, giving center.y = 216 + 576 = 792 above it and 216 below.
        if (event.getY() <= ((screenHeight * 3 / 5) / 2)) {
            center.y = screenWidth / 5 + (screenHeight * 3 / 5) / 2;
        } else if (event.getY() > (screenHeight * 3 / 5) / 2) {
            center.y = screenWidth / 5;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                // A down inside the bitmap (strictly positive and below width and height)
                // continues the same outline. The first point uses moveTo, later downs join with
                // lineTo, so lifting a finger does not start a new contour.
                if (touchX < sourceBitmap.getWidth() && touchY < sourceBitmap.getHeight())
                    if (touchX > 0 && touchY > 0) {
                        drawing = true;
                        if (path.isEmpty())
                            path.moveTo(touchX, touchY);
                        else
                            path.lineTo(touchX, touchY);
                        // This break skips invalidate, so the magnifier appears on the next event
                        // that redraws.
                        break;
                    }
                // A down outside the bitmap only hides the magnifier and adds nothing to the path.
                drawing = false;
                invalidate();
                break;

            }
            case MotionEvent.ACTION_MOVE: {

                // Moves outside the bitmap are dropped, so the outline jumps straight to the next
                // in-bounds point.
                if (touchX >= sourceBitmap.getWidth() || touchY >= sourceBitmap.getHeight())
                    drawing = false;
                else if (touchX <= 0 || touchY <= 0) {
                    drawing = false;
                } else {
                    drawing = true;
                    // Covers a drag that starts outside the bitmap: the first in-bounds move opens
                    // the path, then lineTo adds a zero-length segment.
                    if (path.isEmpty())
                        path.moveTo(touchX, touchY);

                    path.lineTo(touchX, touchY);
                }
                invalidate();

                break;
            }
            case MotionEvent.ACTION_UP:
                drawing = false;
                invalidate();
                break;
            default:
        }

        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }

    /**
     * close() joins the last point back to the first with a straight line. The closed path is kept
     * until resetBitmap clears it.
     */
    public Bitmap cropBitmap() throws IOException {
        path.close();
        return getclip(sourceBitmap);
    }

    public void resetBitmap() {
        path.reset();
        invalidate();
    }

    String savedUrl;

    public Bitmap getclip(Bitmap bitmap) throws IOException {


        // The clip canvas is padded by 60 px in each dimension, and the bitmap and path are both
        // drawn 10 px in.
        int xa = 10, ya = 10, margin = 10;
        Bitmap bmClip = Bitmap.createBitmap(bitmap.getWidth() + margin * 6, bitmap.getHeight() + margin * 6, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bmClip);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        Path clipPath = new Path();
        // Feathering softens the mask edge with a blur of radius 20. Without it, margin becomes 0
        // and the trim is exactly the path bounds.
        if (isFeater()) {
            clipPath.moveTo(xa, ya);
            paint.setMaskFilter(new BlurMaskFilter(10 * 2, BlurMaskFilter.Blur.NORMAL));
            margin *= 3;
        } else {
            margin = 0;
        }
        // The path moves with the bitmap, which is drawn 10 px in on both axes.
        clipPath.addPath(path, xa, ya);
        RectF bounds = new RectF();
        clipPath.close();
        // With exact set to true, the bounds follow the path's real extent, already shifted by the
        // 10 px offset.
        clipPath.computeBounds(bounds, true);
        canvas1.drawPath(clipPath, paint);
        // SRC_IN keeps bitmap pixels only where the mask drawn just before has alpha. Pixels
        // outside the path become transparent, and the blurred fringe is partly transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas1.drawBitmap(bitmap, xa, ya, paint);
        // Example: a path spanning (50,80) to (250,380) has bounds (60,90)-(260,390), so w = 200
        // and h = 300. That crops 230x330 from (60,90) when feathered, or 200x300 otherwise. If
        // the check below fails, the whole padded bitmap is returned.
        int w = (int) Math.abs(bounds.left - bounds.right);
        int h = (int) Math.abs(bounds.top - bounds.bottom);
        if (w > 0 && h > 5)
            bmClip = Bitmap.createBitmap(bmClip, (int) bounds.left, (int) bounds.top, w + margin, h + margin);

        // Every crop is written to storage before it is returned; IOException from saving
        // propagates to the caller.
        ok(bmClip);


        return bmClip;
    }

    /**
     * Saves the clip as a PNG and stores its location in savedUrl. From API 29 it goes through
     * MediaStore under Pictures/cutphotos, otherwise to a hidden .cutphotos folder on external
     * storage.
     */
    public void ok(Bitmap bmClip) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // The name uses a random number below 10000, so two saves can pick the same name.
            String filename = "Cut-" + new Random().nextInt(10000) + ".png";

            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file2 = new File(file, "cutphotos");
            file2.mkdir();
            if (!file2.exists()) {
                file2.mkdir();
                file2.exists();
            }



            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.TITLE, filename);
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "cutphotos");

            // savedUrl here is a content Uri string, while the branch below stores an absolute
            // file path, so getUrl returns either form depending on API level.
            Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // try-with-resources closes the descriptor stream once the PNG is written.
            try (OutputStream fos = new ParcelFileDescriptor.AutoCloseOutputStream(getContext().getContentResolver().openFileDescriptor(uri, "w"))) {
                bmClip.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
           savedUrl  = uri.toString();

        } else {
            File folder = new File(Environment.getExternalStorageDirectory().toString() + "/.cutphotos");
            folder.mkdirs();
             String filename = "Cut-" + new Random().nextInt(10000) + ".png";

            File file = new File(folder, filename);
            // A file already using the same random name is deleted and overwritten.
            if (file.exists()) file.delete();

            FileOutputStream outf = new FileOutputStream(file);
            bmClip.compress(Bitmap.CompressFormat.PNG, 100, outf);
            savedUrl = file.getAbsolutePath();
            outf.flush();
            outf.close();
        }
    }
}
