package WelreTix;

import android.view.View;

/**
 * Told which view of a sticker was touched.
 */
public interface StickerViewClickedViewInterface {
    /**
     * Called with the text view on every touch event of a sticker's text: down, move and up alike.
     */
    void clickedView(View view);
}
