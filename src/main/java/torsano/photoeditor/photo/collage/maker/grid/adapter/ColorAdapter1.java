/*
 * Shows colour swatches from a list of colour ints using the adapter_color1 row layout, and marks
 * one with a border. Each swatch is an image tinted with its colour. Rows have no click handling,
 * so the selection moves only when setSelectedPosition is called. Until then selectedPosition is
 * empty and no border is visible.
 */
package torsano.photoeditor.photo.collage.maker.grid.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;

public class ColorAdapter1 extends RecyclerView.Adapter<ColorAdapter1.ViewHolder> {

    /**
     * Filled in the constructor, but onCreateViewHolder creates and uses a local inflater.
     */
    LayoutInflater inflater;
    ArrayList<Integer> colors;

    Activity activity;
    String selectedPosition = "";

    public ColorAdapter1(Activity activity, ArrayList<Integer> colors) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.colors = colors;
    }

    /**
     * Saves the index as a string and refreshes every row. Calling it with 0 borders only the
     * first swatch.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = String.valueOf(selectedPosition);

        notifyDataSetChanged();
    }

    @Override
    public ColorAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.adapter_color1, parent, false);
        return new ColorAdapter1.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorAdapter1.ViewHolder holder, final int position) {

        // Checked before parsing, since Integer.parseInt("") throws NumberFormatException.
        if (selectedPosition.equals("")) {
            holder.border.setVisibility(View.GONE);
        } else {
            if (position == Integer.parseInt(selectedPosition)) {
                holder.border.setVisibility(View.VISIBLE);
            } else {
                holder.border.setVisibility(View.GONE);
            }
        }

        // Tints the swatch image with the colour int stored at this position.
        holder.colorImage.setColorFilter(colors.get(position));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView colorImage;
        RelativeLayout border;

        public ViewHolder(View itemView) {
            super(itemView);

            colorImage = itemView.findViewById(R.id.colorLayout);
            border = itemView.findViewById(R.id.border);
        }
    }
}
