/*
 * Shows colour swatches from a list of colour ints and marks one with a border. Each swatch is an
 * image tinted with its colour. There is no click handling here, so the selection changes only
 * when outside code calls setSelectedPosition. Until then selectedPosition is empty and every
 * border is hidden.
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

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    /**
     * Set in the constructor, but onCreateViewHolder inflates with its own local inflater.
     */
    LayoutInflater inflater;
    ArrayList<Integer> colors;

    Activity activity;
    String selectedPosition = "";

    public ColorAdapter(Activity activity, ArrayList<Integer> colors) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.colors = colors;
    }

    /**
     * Stores the index as text and rebinds all rows so the border moves. Passing 4 shows the
     * border on the fifth swatch only.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = String.valueOf(selectedPosition);

        notifyDataSetChanged();
    }

    @Override
    public ColorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.adapter_color, parent, false);
        return new ColorAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorAdapter.ViewHolder holder, final int position) {

        // The empty check comes first because parseInt of "" would throw.
        if (selectedPosition.equals("")) {
            holder.border.setVisibility(View.GONE);
        } else {
            if (position == Integer.parseInt(selectedPosition)) {
                holder.border.setVisibility(View.VISIBLE);
            } else {
                holder.border.setVisibility(View.GONE);
            }
        }

        // The colour int from the list tints the swatch image through setColorFilter.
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
