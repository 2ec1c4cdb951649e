package photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.Constant;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.R;

/**
 * Shows the cut picture from Constant.bitmap; a finger stroke makes the pixels under it
 * transparent, and Done hands the result on to the blur screen.
 */
public class EraseActivity extends Activity {

    Bitmap erasedBitmap;
    Canvas eraseCanvas;
    Paint erasePaint;
    /**
     * The previous touch point, which is both a view pixel and a bitmap pixel.
     */
    float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);

        // Strokes go into a mutable copy, so Constant.bitmap changes only on Done.
        erasedBitmap = Constant.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        eraseCanvas = new Canvas(erasedBitmap);
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR empties pixels whatever the paint colour; the copy's ARGB_8888 config gives them
        // an alpha channel to empty.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The stroke is 40 bitmap pixels wide, so it clears 20 px on either side of the finger's
        // path.
        erasePaint.setStrokeWidth(40);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);

        ImageView eraseImage = findViewById(R.id.erase_image);
        eraseImage.setImageBitmap(erasedBitmap);
        eraseImage.setOnTouchListener(new EraseTouchListener());
        findViewById(R.id.erase_done).setOnClickListener(new DoneClickListener());
        findViewById(R.id.erase_back).setOnClickListener(new BackClickListener());
    }

    class EraseTouchListener implements View.OnTouchListener {
        /**
         * The image is drawn unscaled from the view's top-left corner, so a touch point is a bitmap
         * pixel; each move or lift clears a round-capped line from the previous point.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // DOWN only sets the start point; every later event, UP included, draws.
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                eraseCanvas.drawLine(lastX, lastY, event.getX(), event.getY(), erasePaint);
                // The ImageView shows this same bitmap, so a redraw is all it needs.
                v.invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }

    class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // This screen stays open under the blur screen. Strokes made after coming back change
            // Constant.bitmap directly, since it is now this same bitmap.
            Constant.bitmap = erasedBitmap;
            startActivity(new Intent(EraseActivity.this, Blur.class));
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
