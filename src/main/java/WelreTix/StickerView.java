package WelreTix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Movable sticker: the view that getMainView builds, framed by a border, with a delete control
 * that removes the sticker and a scale control that resizes it. Dragging the sticker moves it. A
 * new sticker shows its controls.
 */
public abstract class StickerView extends FrameLayout {

    public ImageView iv_delete;
    ImageView iv_scale;
    GradientDrawable border;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        init();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public abstract View getMainView();

    private void init() {
        // This is 24 dp in pixels; at a density of 3.0 each control is 72 px.
        int controlSize = (int) (24 * getResources().getDisplayMetrics().density);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        border = new GradientDrawable();
        // The stroke width is 2 px, not dp.
        border.setStroke(2, Color.WHITE);
        iv_delete = new ImageView(getContext());
        iv_delete.setImageResource(android.R.drawable.ic_delete);
        iv_delete.setOnClickListener(new DeleteClickListener());
        iv_scale = new ImageView(getContext());
        iv_scale.setImageResource(android.R.drawable.ic_menu_crop);
        iv_scale.setOnTouchListener(new ScaleTouchListener());

        // FrameLayout draws children in the order they are added, so the controls sit above the
        // main view. getMainView runs here inside the constructor, before any subclass constructor
        // body.
        addView(getMainView());
        addView(iv_delete, new LayoutParams(controlSize, controlSize, Gravity.TOP | Gravity.LEFT));
        addView(iv_scale, new LayoutParams(controlSize, controlSize, Gravity.BOTTOM | Gravity.RIGHT));
        setControlsVisibility(true);
    }

    public void setControlsVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // As the foreground, the border is drawn over all children; null removes it.
        setForeground(visible ? border : null);
        iv_delete.setVisibility(visibility);
        iv_scale.setVisibility(visibility);
    }

    /**
     * Called on each step of the scale control, after the sticker has grown or shrunk by 5%.
     */
    protected void onScaling(boolean scaleUp) {
    }

    /**
     * Touches that the main view leaves unconsumed drag the sticker by the finger's movement.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because view-relative ones shift as the sticker
            // moves. Example: raw X going from 100 to 130 moves the sticker 30 px right.
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        // Stored on every event, DOWN included, so the first MOVE measures from the touch-down
        // point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Claiming the event keeps the gesture's MOVE and UP events coming here.
        return true;
    }

    class DeleteClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            ((ViewGroup) getParent()).removeView(StickerView.this);
        }
    }

    class ScaleTouchListener implements OnTouchListener {
        /**
         * Dragging the control down or right grows the sticker, up or left shrinks it.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Each MOVE is one 5% step, whatever its length. A dx of 20 and a dy of -30 sum to
                // -10, which shrinks. Steps compound, so two steps up give 1.1025.
                boolean scaleUp = event.getRawX() - lastX + event.getRawY() - lastY > 0;
                float factor = scaleUp ? 1.05f : 0.95f;
                setScaleX(getScaleX() * factor);
                setScaleY(getScaleY() * factor);
                onScaling(scaleUp);
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        }
    }
}
