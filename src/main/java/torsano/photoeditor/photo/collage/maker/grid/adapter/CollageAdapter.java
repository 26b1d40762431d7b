/*
 * Shows collage layout thumbnails, tints them all with one footer colour, and marks the chosen
 * layout by its background colour rather than by a border view. selectedPosition starts at "0", so
 * the first layout is highlighted before any tap. A tap stores that row's index, rebinds all rows
 * and reports the index to the hosting Activity through CollageCallback. The Activity must
 * implement that interface.
 */
package torsano.photoeditor.photo.collage.maker.grid.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.model.Collage;

public class CollageAdapter extends RecyclerView.Adapter<CollageAdapter.ViewHolder> {

    Activity activity;
    ArrayList<Collage> collages;
    /**
     * Always a decimal index, so the bind step's parseInt cannot fail. "0" preselects the first
     * row.
     */
    String selectedPosition = "0";
    CollageCallback callback;

    public CollageAdapter(Activity activity, ArrayList<Collage> collages) {
        this.collages = collages;
        this.activity = activity;
        this.callback = (CollageCallback) activity;
    }

    /**
     * Implemented by the hosting Activity to receive the index of the tapped layout.
     */
    public interface CollageCallback {
        public void onCollageSelected(int position);
    }

    @Override
    public CollageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.adapter_collage, parent, false);
        return new CollageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CollageAdapter.ViewHolder holder, final int position) {

        // Every thumbnail gets the same tint on each bind, so only the background colour behind it
        // shows the selection.
        holder.image.setColorFilter(ContextCompat.getColor(activity, R.color.Footer_Color));
        // Both branches set a background colour, so a recycled holder never keeps the selected
        // colour of the row it showed before.
        if (position == Integer.parseInt(selectedPosition)) {
            holder.image.setBackgroundColor(ContextCompat.getColor(activity, R.color.Grid_Selected_Color));
        } else {
            holder.image.setBackgroundColor(ContextCompat.getColor(activity, R.color.Grid_Normal_Color));
        }

        Glide.with(activity).load(collages.get(position).getThumb()).into(holder.image);

        // The click listener is on the border layout, not on the image.
        holder.borderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = String.valueOf(position);
                CollageAdapter.this.notifyDataSetChanged();
                callback.onCollageSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return collages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        LinearLayout borderLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.imageView);
            borderLayout = itemView.findViewById(R.id.border);
        }
    }
}
