/*
 * Shows pattern images in RecyclerView rows, with Glide loading each string entry of the list. A
 * border is revealed around the row whose index equals the selection string. The selection starts
 * empty, so no border shows until setSelectedPosition is given an index.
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

public class SubPatternAdapter extends RecyclerView.Adapter<SubPatternAdapter.ViewHolder> {

    ArrayList<String> patterns;
    Activity activity;
    String selectedPosition = "";
    public SubPatternAdapter(Activity activity, ArrayList<String> patterns){
        this.patterns = patterns;
        this.activity = activity;
    }

    /**
     * The value must be empty or a decimal integer, because binding parses it with
     * Integer.parseInt; the adapter is not notified here.
     */
    public void setSelectedPosition(String selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    @Override
    public void onBindViewHolder(SubPatternAdapter.ViewHolder holder, int position) {
        final int pos = position;

        // The empty check runs first so parseInt never sees "", and INVISIBLE still reserves the
        // border's space in the layout.
        if (!(selectedPosition.equals("")) && pos == Integer.parseInt(selectedPosition)) {
            holder.border.setVisibility(View.VISIBLE);
        } else {
            holder.border.setVisibility(View.INVISIBLE);
        }
        Glide.with(activity).load(patterns.get(position))
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return patterns.size();
    }

    @Override
    public SubPatternAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.adapter_sub_pattern, viewGroup, false);
        return new SubPatternAdapter.ViewHolder(v);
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
