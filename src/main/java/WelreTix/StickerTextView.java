/*
 * A StickerView whose content is a lazily created AutoResizeTextView. Its text, colour, typeface
 * and gravity setters forward to that view and do nothing before it exists. Each instance holds
 * the manager's shared sticker list and callback. Touching the text hides the controls on every
 * listed sticker, shows this sticker's controls, and reports the touched view through the
 * callback.
 */
package WelreTix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class StickerTextView extends StickerView {
    /**
     * This field and the list are set only by the three-argument constructor; the attribute-set
     * constructors leave both null.
     */
    StickerViewClickedViewInterface stickerViewClickedViewInterface ;
    public AutoResizeTextView tv_main;
    ArrayList<StickerTextView> listStickerTextViews;

    private static final String TAG = "===sticker";

    public StickerTextView(Context context,StickerViewClickedViewInterface mStickerViewClickedViewInterface,ArrayList<StickerTextView> mlistStickerTextViews) {
        super(context);
        stickerViewClickedViewInterface=mStickerViewClickedViewInterface;
        listStickerTextViews=mlistStickerTextViews;
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the text view once and caches it in tv_main, and later calls return that same view;
     * the setters below only take effect after this has run.
     */
    @Override
    public View getMainView() {
        if (tv_main != null) {
            return tv_main;
        }
        tv_main = new AutoResizeTextView(getContext());
        tv_main.setPaintFlags(0);
        tv_main.setTextColor(Color.WHITE);
        tv_main.setGravity(Gravity.CENTER);
        // The value 62 is in scaled pixels, the unit that setTextSize(float) uses.
        tv_main.setTextSize(62);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        tv_main.setLayoutParams(params);
        // Puts the selection logic on the text itself rather than on the sticker frame.
        tv_main.setOnTouchListener(new TouchListener());
        return tv_main;
    }


    /**
     * Called by the manager to hide each sticker's controls before a new one is added.
     */
    public void visibility(boolean visible){
        setControlsVisibility(visible);

    }
    public void setText(String text) {
        if (tv_main != null) {
            tv_main.setText(text);
        }
    }

    public String getText() {
        if (tv_main != null) {
           return tv_main.getText().toString();
        }else{
            return null;
        }
    }

    public void setTextColor(int color) {
        if (tv_main != null) {
            tv_main.setTextColor(color);
        }
    }

    /**
     * Only sets right gravity; the typeface style is left as it is.
     */
    public void setTextStyle(){
        if (tv_main != null) {
            tv_main.setGravity(Gravity.RIGHT);
        }
    }

    public void setTypeface(Typeface typeface) {
        if (tv_main != null) {
            tv_main.setTypeface(typeface, Typeface.NORMAL);
        }
    }

    /**
     * Divides by scaledDensity; for example, 90 px at a scaledDensity of 3.0 gives 30 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    @Override
    protected void onScaling(boolean scaleUp) {
        super.onScaling(scaleUp);
    }


    class TouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.d(TAG, "onTouch: clicked");

            // Hides the controls on every sticker first and then shows this sticker's, so after a
            // touch only this listed sticker shows them.
            if (listStickerTextViews != null) {

                for (int i = 0; i < listStickerTextViews.size(); i++) {

                    listStickerTextViews.get(i).setControlsVisibility(false);
                }
            }
            setControlsVisibility(true);
            stickerViewClickedViewInterface.clickedView(v);

            // Returning false leaves the event unconsumed, so the view's other touch handling
            // still receives it.
            return false;
        }
    }
}
