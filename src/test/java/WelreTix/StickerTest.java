/*
 * Robolectric tests of text stickers that ManageStickerViewUtill adds to a plain FrameLayout.
 * Setup adds two stickers, after which only the newer one shows its controls. Touches are sent
 * through the activity window, so they reach stickers by normal hit testing. The tests check that
 * text, colour and alignment edits go only to the selected sticker, and that a tap moves the
 * selection. They also check that hiding borders leaves nothing selected, and that the scale and
 * delete controls act on their own sticker.
 */
package WelreTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    Activity activity;
    FrameLayout frame;
    ManageStickerViewUtill util;
    /**
     * The tests rely on child 0 being the first sticker added and child 1 the second.
     */
    StickerTextView first, second;

    @Before
    public void addTwoStickers() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
        util = new ManageStickerViewUtill(activity);
        util.addNewStickerView(frame);
        util.addNewStickerView(frame);
        first = (StickerTextView) frame.getChildAt(0);
        second = (StickerTextView) frame.getChildAt(1);
        // Running pending main-looper work lets layout finish, so stickers have sizes and window
        // positions before they are touched.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger put down on the middle of the view, moved by (dx, dy) and lifted, delivered to the
     * window where it lands; (0, 0) is a tap.
     */
    void drag(View view, int dx, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre of the view in window coordinates. For example, a 200 by 100 view at (60, 40) is
        // touched at (160, 90), wherever the sticker has been dragged.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        finger(MotionEvent.ACTION_DOWN, x, y);
        // A single move covers the whole offset. A sticker shifts by the raw difference between
        // consecutive events, so one move of 150 shifts it by 150.
        finger(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        finger(MotionEvent.ACTION_UP, x + dx, y + dy);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void finger(int action, float x, float y) {
        // Coordinates are window coordinates, and dispatching from the activity lets the framework
        // pick the view under the finger.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    static int horizontalGravity(StickerTextView sticker) {
        // The vertical bits are masked off, so only LEFT, RIGHT or centre is compared.
        return sticker.tv_main.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    @Test
    public void editsReachNewestStickerThenTheTouchedOne() {
        assertEquals(View.GONE, first.iv_delete.getVisibility());
        assertEquals(View.VISIBLE, second.iv_delete.getVisibility());
        ManageStickerViewUtill.setText("Hello sticker world");
        util.setColorInQuotes(Color.RED);
        util.setTextAlign(Gravity.LEFT);
        assertEquals("Hello sticker world", second.getText());
        assertEquals(Color.RED, second.tv_main.getCurrentTextColor());
        assertEquals(Gravity.LEFT, horizontalGravity(second));
        assertEquals("TEXT HERE", first.getText());
        // Idling runs the relayout that the long text triggers: the size must fall below 62 and
        // the measured line must fit the label's width.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.tv_main.getTextSize() < 62);
        assertTrue(second.tv_main.getPaint().measureText("Hello sticker world") <= second.tv_main.getWidth());

        float y = second.getY();
        drag(second.tv_main, 0, 150);
        // The sticker follows the finger down by 150, within half a pixel.
        assertEquals(y + 150, second.getY(), 0.5f);
        // A tap, with zero offset, on the older sticker selects it and hides the newer one's
        // controls.
        drag(first.tv_main, 0, 0);
        assertEquals(View.VISIBLE, first.iv_delete.getVisibility());
        assertEquals(View.GONE, second.iv_delete.getVisibility());
        ManageStickerViewUtill.setText("World");
        util.setColorInQuotes(Color.BLUE);
        util.setTextAlign(Gravity.RIGHT);
        assertEquals("World", first.getText());
        assertEquals(Color.BLUE, first.tv_main.getCurrentTextColor());
        assertEquals(Gravity.RIGHT, horizontalGravity(first));
        assertEquals("Hello sticker world", second.getText());
        assertEquals(Color.RED, second.tv_main.getCurrentTextColor());
        // The static getter reports the text of whichever sticker is selected now.
        assertEquals("World", ManageStickerViewUtill.getTextOfSelectedStickerview());
    }

    @Test
    public void hiddenBordersStopColourEditsUntilTouchThenScaleAndDeleteControls() {
        // The newer sticker lies on top. Moving it 150 down uncovers the older one's centre, so
        // the later tap reaches the older sticker.
        drag(second.tv_main, 0, 150);
        util.goneAllBorderOfStickerview();
        util.setColorInQuotes(Color.RED);
        // With borders hidden no sticker is selected, so the colour edit reaches neither and both
        // keep white text.
        assertEquals(Color.WHITE, first.tv_main.getCurrentTextColor());
        assertEquals(Color.WHITE, second.tv_main.getCurrentTextColor());
        assertNull(ManageStickerViewUtill.getTextOfSelectedStickerview());
        assertNull(first.getForeground());

        // Touching a sticker gives it back its border and makes it the target of edits again.
        drag(first.tv_main, 0, 0);
        assertNotNull(first.getForeground());
        util.setColorInQuotes(Color.RED);
        assertEquals(Color.RED, first.tv_main.getCurrentTextColor());

        // One move of (20, 20) sums to +40, so it is a single grow step: 1 × 1.05 = 1.05.
        drag(first.iv_scale, 20, 20);
        assertEquals(1.05f, first.getScaleX(), 0.001f);
        drag(first.iv_delete, 0, 0);
        assertEquals(1, frame.getChildCount());
        // Delete removes only its own sticker, and the other one becomes child 0.
        assertEquals(second, frame.getChildAt(0));
    }
}
