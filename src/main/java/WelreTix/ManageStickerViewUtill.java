/*
 * Tracks text stickers added to a layout and routes text, colour and alignment edits to whichever
 * sticker is selected. All the state is held in static fields, so the list, last-added sticker and
 * clicked view belong to the most recently constructed manager. Each new sticker receives the
 * shared list and a callback. Touching a sticker's text makes the callback record the touched view
 * and re-enable editing. The edit methods prefer the last-added sticker while its iv_delete view
 * is visible, and otherwise fall back to the recorded clicked view.
 */
package WelreTix;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ManageStickerViewUtill {


    private static final String TAG = "===manage";
    private static StickerTextView stickerTextView;
    private static Activity activity;
    /**
     * Shared with every StickerTextView created here, so a touch on one sticker can hide the
     * controls of all the others.
     */
    private static ArrayList<StickerTextView> listStickerTextViewsObject;
    private static StickerTextView lastAddedStickersObject;
    StickerViewClickedViewInterface stickerViewClickedViewInterface;
    /**
     * Set from a touch by ClickedViewCallback; it is static so the static setText can read it.
     */
    private static TextView clickedView;

    /**
     * Cleared when goneAllBorderOfStickerview hides a visible border and set again on the next
     * touch; while it is false, colour and alignment calls do nothing.
     */
    private boolean isSelectAnyStickerView=true;


    /**
     * Overwrites the static activity and list, so a second manager discards the stickers tracked
     * by the first.
     */
    public ManageStickerViewUtill(Activity mActivity) {

        activity = mActivity;
        listStickerTextViewsObject = new ArrayList<>();
        stickerViewClickedViewInterface = new ClickedViewCallback();
    }


    /**
     * Hides the controls of all existing stickers before adding the new one, which becomes the
     * last-added object whose border check decides where edits go.
     */
    public void addNewStickerView(FrameLayout mLayout) {

        if (listStickerTextViewsObject != null) {

            for (int i = 0; i < listStickerTextViewsObject.size(); i++) {

              listStickerTextViewsObject.get(i).visibility(false);
            }
        }

        stickerTextView = new StickerTextView(activity,stickerViewClickedViewInterface,listStickerTextViewsObject);
        listStickerTextViewsObject.add(stickerTextView);
        // This is the same object as stickerTextView, read back from the end of the list.
        lastAddedStickersObject=listStickerTextViewsObject.get(listStickerTextViewsObject.size()-1);
        stickerTextView.setText("TEXT HERE");

        mLayout.addView(stickerTextView);
    }




    /**
     * Targets the last-added sticker if its iv_delete is showing, otherwise the last touched view
     * if that is a TextView.
     */
    public void setColorInQuotes(int color){

        if(!isSelectAnyStickerView){
            return;
        }

        if(isLastAddedStickersBorderVisibility()){
            lastAddedStickersObject.setTextColor(color);
        }else if(castViewToTextView(clickedView)!=null){

            castViewToTextView(clickedView).setTextColor(color);

        }
    }


    public void setTextAlign(int align){

        if(!isSelectAnyStickerView){
            return;
        }

        if(isLastAddedStickersBorderVisibility()){
            lastAddedStickersObject.tv_main.setGravity(align);
        }else if(castViewToTextView(clickedView)!=null){

            castViewToTextView(clickedView).setGravity(align);

        }
    }

    /**
     * False until a sticker has been added.
     */
    public boolean isLastAddedStickersBorderVisibility(){

        return lastAddedStickersObject!=null && lastAddedStickersObject.iv_delete.getVisibility()==View.VISIBLE;

    }

    /**
     * Uses the same routing as setColorInQuotes but skips the isSelectAnyStickerView check, and it
     * reads lastAddedStickersObject directly, so a sticker must have been added first.
     */
    public static void setText(String mString){



        if(lastAddedStickersObject.iv_delete.getVisibility()==View.VISIBLE){
            lastAddedStickersObject.setText(mString);
        }else if (clickedView instanceof TextView){
            clickedView.setText(mString);
        }
    }

    /**
     * Lowers the flag only when some sticker actually had its iv_delete visible; with none
     * visible, the flag keeps its value.
     */
    public void goneAllBorderOfStickerview(){

        for (int i=0;i<listStickerTextViewsObject.size();i++){

            if(listStickerTextViewsObject.get(i).iv_delete.getVisibility()==View.VISIBLE){

                listStickerTextViewsObject.get(i).setControlsVisibility(false);
                isSelectAnyStickerView=false;
            }
        }
    }

    public TextView castViewToTextView(View view){

        if(view!=null && view instanceof TextView){
            return (TextView) view;
        }
        return null;
    }

    /**
     * Runs when a sticker's text view is touched; the cast expects that view to be a TextView.
     */
    class ClickedViewCallback implements StickerViewClickedViewInterface {
        @Override
        public void clickedView(View view) {
            clickedView = (TextView) view;

            isSelectAnyStickerView=true;
        }
    }

    /**
     * Returns the text of the last sticker in list order whose iv_delete is visible, or null when
     * none is.
     */
    public static String getTextOfSelectedStickerview(){

        String type=null;
        for (int i=0;i<listStickerTextViewsObject.size();i++){

           if(listStickerTextViewsObject.get(i).iv_delete.getVisibility()==View.VISIBLE){
               type=listStickerTextViewsObject.get(i).getText();
           }
        }
        return type;
    }
}
