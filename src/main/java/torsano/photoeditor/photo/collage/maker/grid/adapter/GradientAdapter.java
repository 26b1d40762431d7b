/*
 * Shows gradient images stored in the app's assets under a gradient folder, loading each by file
 * name through Glide, and borders the selected one. The selection is set only from outside by
 * setSelectedPosition, which takes the index as a string. With an empty string no border shows.
 */
package torsano.photoeditor.photo.collage.maker.grid.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;

public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.ViewHolder> {

    Activity activity;
    ArrayList<String> gradients;
    String selectedPosition = "";

    public GradientAdapter(Activity activity, ArrayList<String> gradients) {
        this.activity = activity;
        this.gradients = gradients;
    }

    /**
     * Does not call notifyDataSetChanged, so the border moves only when rows are next rebound. A
     * non-empty value must be a decimal int, or the bind step's parseInt throws.
     */
    public void setSelectedPosition(String selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public GradientAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.adapter_gradient, parent, false);
        return new GradientAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GradientAdapter.ViewHolder holder, final int position) {

        if (selectedPosition.equals("")) {
            holder.border.setVisibility(View.INVISIBLE);
        } else {
            // A selection of "2" draws the border on the third gradient only.
            if (position == Integer.parseInt(selectedPosition)) {
                holder.border.setVisibility(View.VISIBLE);
            } else {
                holder.border.setVisibility(View.INVISIBLE);
            }
        }

        String path = "file:///android_asset/gradient/" + gradients.get(position);

        Glide.with(activity).load(Uri.parse(path)).into(holder.image);

    }

    @Override
    public int getItemCount() {
        return gradients.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        RelativeLayout border;

        public ViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.imageView);
            border = itemView.findViewById(R.id.border);
        }
    }
}
