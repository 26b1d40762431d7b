/*
 * Shows a list of background thumbnails in a RecyclerView, loading each image with Glide and
 * outlining the one the user tapped. The selection is kept in selectedPosition as a decimal
 * string, and an empty string means nothing is picked yet. A tap stores the row index, rebinds
 * every row so only that row shows its border, and then reports the index to the hosting Activity
 * through BackgroundCallback. The Activity passed in must implement that interface, because the
 * constructor casts it.
 */
package torsano.photoeditor.photo.collage.maker.grid.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.model.Background;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {

    ArrayList<Background> backgrounds;
    Activity activity;
    /**
     * Holds the selected row index as text. It stays empty until the first tap, which is why the
     * bind step checks it before parsing.
     */
    String selectedPosition = "";
    BackgroundCallback callback;

    public BackgroundAdapter(Activity activity, ArrayList<Background> backgrounds) {
        this.backgrounds = backgrounds;
        this.activity = activity;
        // Throws ClassCastException if the Activity does not implement BackgroundCallback.
        this.callback = (BackgroundCallback) activity;
    }

    @Override
    public BackgroundAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.adapter_background, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BackgroundAdapter.ViewHolder holder, final int position) {

        // The first two backgrounds are always marked as downloaded
        if (position <= 1) {
            // The flag is written into the Background objects of the list handed to the
            // constructor, so the caller's list sees the change.
            backgrounds.get(position).setDownload(true);
        }

        // Guards parseInt, which would throw NumberFormatException on the empty string before any
        // tap.
        if (selectedPosition.equals("")) {
            holder.borderLayout.setVisibility(View.INVISIBLE);
        } else {
            if (position == Integer.parseInt(selectedPosition)) {
                holder.borderLayout.setVisibility(View.VISIBLE);
            } else {
                holder.borderLayout.setVisibility(View.INVISIBLE);
            }
        }

        Glide.with(activity).load(backgrounds.get(position).getImage()).into(holder.backgroundImage);

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored first and then notifyDataSetChanged rebinds every visible
                // row. For example, tapping row 3 stores "3", so the old selection hides its
                // border and only position 3 shows one.
                selectedPosition = String.valueOf(position);
                BackgroundAdapter.this.notifyDataSetChanged();
                // Called after the redraw is requested, with the same index that was just stored.
                callback.onBackgroundSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView backgroundImage;
        RelativeLayout borderLayout, mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            backgroundImage = itemView.findViewById(R.id.imgBackground);
            borderLayout = itemView.findViewById(R.id.border);
            mainLayout = itemView.findViewById(R.id.rlMain);

        }
    }

    /**
     * Implemented by the hosting Activity to learn which background index was tapped.
     */
    public interface BackgroundCallback {
        public void onBackgroundSelected(int position);
    }
}
