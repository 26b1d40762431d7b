/*
 * Binds a list of Ratio entries to RecyclerView rows, each showing a title and an image loaded
 * through Glide. The row whose index matches the stored selection is tinted with the selected
 * colour, and every other row gets the normal colour. The selection is kept as a decimal string
 * and starts at "0", so the first row is highlighted until setSelectedPosition changes it.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.model.Ratio;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.ViewHolder> {

    ArrayList<Ratio> ratios;
    Activity activity;
    String selectedPosition = "0";
    public RatioAdapter(Activity activity, ArrayList<Ratio> ratios){
        this.ratios = ratios;
        this.activity = activity;
    }

    /**
     * Only stores the index and redraws nothing, so the caller must notify the adapter; after
     * that, a value of 2 becomes "2" and row 2 takes the selected tint.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = String.valueOf(selectedPosition);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int pos = position;

        // Both branches set the image filter and the text colour, so a recycled holder never keeps
        // the tint of the row it showed before.
        if (!(selectedPosition.equals("")) && pos == Integer.parseInt(selectedPosition)) {
            holder.image.setColorFilter(ContextCompat.getColor(activity, Constants.selectedColor));
            holder.titleText.setTextColor(ContextCompat.getColor(activity, Constants.selectedColor));
        } else {
            holder.image.setColorFilter(ContextCompat.getColor(activity, Constants.normalColor));
            holder.titleText.setTextColor(ContextCompat.getColor(activity, Constants.normalColor));
        }
        holder.titleText.setText(ratios.get(position).getTitle());
        // The image value is boxed as an Integer, which Glide loads as a resource id.
        Glide.with(activity).load(Integer.valueOf(ratios.get(position).getImage()))
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.adapter_ratio, viewGroup, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView image;
        LinearLayout border;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.textRatio);
            border = itemView.findViewById(R.id.border);
            image = itemView.findViewById(R.id.imageView);
        }
    }
}
