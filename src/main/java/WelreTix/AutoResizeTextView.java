package WelreTix;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that lowers its text size, one pixel at a time down to MIN_TEXT_SIZE, until every line
 * of its text fits the view's width.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE = 8;

    public AutoResizeTextView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Trial sizes go on a copy, so the view's own paint changes at most once per layout.
        TextPaint paint = new TextPaint(getPaint());
        // Empty text measures 0 and never shrinks, while a width of zero or less shrinks any other
        // text to MIN_TEXT_SIZE.
        while (paint.getTextSize() > MIN_TEXT_SIZE && widestLine(paint) > width) {
            paint.setTextSize(paint.getTextSize() - 1);
        }
        // Setting the size asks for another layout, so skipping it when nothing changed ends the
        // cycle.
        if (paint.getTextSize() != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.getTextSize());
        }
    }

    private float widestLine(TextPaint paint) {
        float widest = 0;
        for (String line : getText().toString().split("\n")) {
            widest = Math.max(widest, paint.measureText(line));
        }
        return widest;
    }
}
