/*
 * Supplies one page of image thumbnails to a GridView, taken as a window of the path list that
 * begins at offset. Each cell loads its file through Glide with a placeholder and keeps its
 * absolute list index in the ImageView tag. Tapping a cell reads that tag back, decodes the file
 * and hands the drawable as a sticker to the hosting activity's class through a static method.
 */
package torsano.photoeditor.photo.collage.maker.grid.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.activity.collage.CollageActivity;
import torsano.photoeditor.photo.collage.maker.grid.activity.editor.EditorActivity;
import torsano.photoeditor.photo.collage.maker.grid.activity.mirror.MirrorActivity;
import torsano.photoeditor.photo.collage.maker.grid.activity.pip.PIPActivity;

public class GridImageAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Scratch value rewritten by every getView call; it holds the absolute index of the cell bound
     * most recently.
     */
    int index;
    private Context context;
    private ArrayList<String> imagePaths;
    private int offset = 0;
    private int count = -1;
    private int total = 0;


    /**
     * offset is the first absolute index and count the page size. total is 0 for a null list.
     */
    public GridImageAdapter(Activity activity, ArrayList<String> imagePaths, int offset, int count) {

        this.imagePaths = imagePaths;
        this.context = activity;

        this.offset = offset;
        this.count = count;
        if (this.imagePaths == null) {
            this.total = 0;
        } else {
            this.total = this.imagePaths.size();
        }
    }

    @Override
    public int getCount() {
        // Shows count items unless the list ends first: with 20 paths, offset 18 and count 9 the
        // page shows 20 - 18 = 2.
        if (this.count + this.offset >= this.total) {
            return this.total - this.offset;
        } else {
            return this.count;
        }
    }

    @Override
    public String getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are absolute list positions, so cell 0 of a page at offset 18 has id 18.
        return this.offset + i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        int itemCount = this.imagePaths.size();
        // A new cell inflates griditem and caches its ImageView in a holder, while a recycled cell
        // reuses the holder an earlier call stored in its tag.
        if (view == null) {
            view = ((Activity) this.context).getLayoutInflater().inflate(R.layout.griditem, null);
            holder = new ViewHolder();
            holder.imageView = view.findViewById(R.id.imgGridItem);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (holder != null) {
            this.index = this.offset + i;
            // Clamps the absolute index into the list bounds for a non-empty list, so a position
            // past the end shows the last path again.
            if (this.index < 0) {
                this.index = 0;
            }
            if (this.index >= itemCount) {
                this.index = itemCount - 1;
            }
            try {
                // Glide loads the file asynchronously and shows the placeholder until the image
                // arrives; an exception while building the request is printed and the cell keeps
                // its current image.
                DrawableRequestBuilder requestBuilder = Glide.with(this.context).load(this.imagePaths.get(this.index));
                requestBuilder.placeholder(R.drawable.placeholder);
                requestBuilder.into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.imageView.setOnClickListener(this);
            // onClick parses this absolute index back out of the tag to find the path.
            holder.imageView.setTag(this.index);
        }
        // Stores the holder on the cell so that a later call with this recycled view finds it.
        view.setTag(holder);
        return view;
    }

    /**
     * Decodes the tapped file at full size; a file that does not decode adds no sticker. Any
     * context other than the three listed activities goes to CollageActivity.
     */
    @Override
    public void onClick(View view) {
        if (view != null && view.getTag() != null) {
            // The tag was set as an Integer, so its string form parses back to the absolute index.
            int position = Integer.parseInt(view.getTag().toString());
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(this.imagePaths.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return;
            }
            // Building the drawable with the context's resources gives it the display density of
            // those resources.
            BitmapDrawable drawable = new BitmapDrawable(this.context.getResources(), bitmap);
            if (this.context instanceof EditorActivity) {
                EditorActivity.addStickerDrawable(drawable);
            } else if (this.context instanceof MirrorActivity) {
                MirrorActivity.addDrawableSticker(drawable);
            } else if (this.context instanceof PIPActivity) {
                PIPActivity.addDrawableSticker(drawable);
            } else {
                CollageActivity.addSticker(drawable);
            }
        }
    }

    /**
     * Caches the cell's ImageView so that recycled cells skip findViewById.
     */
    class ViewHolder {
        ImageView imageView;

    }
}
