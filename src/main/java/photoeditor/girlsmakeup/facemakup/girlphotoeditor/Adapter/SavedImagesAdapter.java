/*
 * Binds an array of saved image file paths to a RecyclerView grid. Each cell's inflated layout is
 * itself the ImageView, and each bind decodes that cell's bitmap from its path, with no caching.
 * The same bind gives the cell a listener holding that path. A click starts DisplayImageActivity
 * through the stored activity, passing the path as the "filePath" string extra.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity.DisplayImageActivity;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity.SavedImagesActivity;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.R;

/**
 * One grid cell per saved image path; a click opens that image in DisplayImageActivity. Null
 * paths give an empty grid.
 */
public class SavedImagesAdapter extends RecyclerView.Adapter<SavedImagesAdapter.ViewHolder> {

    Context context;
    SavedImagesActivity activity;
    String[] paths;

    /**
     * context is used to inflate cells and name the target screen, and activity is used to start
     * it.
     */
    public SavedImagesAdapter(Context context, SavedImagesActivity activity, String[] paths, String[] names) {
        this.context = context;
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_saved_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // decodeFile returns null for a file it cannot decode, which leaves the cell with no
        // image.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(paths[position]));
        // A new listener is set on every bind, so a recycled cell opens the path it now shows, not
        // the one it was first bound to.
        holder.image.setOnClickListener(new ImageClickListener(paths[position]));
    }

    @Override
    public int getItemCount() {
        // Counting the array length keeps every position passed to onBindViewHolder inside paths.
        return paths == null ? 0 : paths.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of item_saved_image must be an ImageView, or this cast throws
            // ClassCastException.
            image = (ImageView) itemView;
        }
    }

    class ImageClickListener implements View.OnClickListener {
        final String path;

        ImageClickListener(String path) {
            this.path = path;
        }

        @Override
        public void onClick(View v) {
            // The path travels as the "filePath" string extra.
            activity.startActivity(new Intent(context, DisplayImageActivity.class).putExtra("filePath", path));
        }
    }
}
