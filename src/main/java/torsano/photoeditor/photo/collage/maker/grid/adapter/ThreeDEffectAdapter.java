/*
 * Lists 3D effect thumbnails in RecyclerView rows titled by their one-based number, and reports
 * taps to the hosting activity. The selected row is highlighted with a background colour and a
 * flip icon, and the first row starts selected. Tapping a row stores its index, refreshes every
 * row so the old highlight clears, then calls onThreeDEffectSelected with that index.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.model.ThreeDEffect;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;

public class ThreeDEffectAdapter extends RecyclerView.Adapter<ThreeDEffectAdapter.ViewHolder> {

    ArrayList<ThreeDEffect> effects;
    Activity activity;
    String selectedPosition = "0";
    ThreeDCallback callback;
    public ThreeDEffectAdapter(Activity activity, ArrayList<ThreeDEffect> effects){
        this.activity = activity;
        this.effects = effects;
        // The activity must implement ThreeDCallback; otherwise this cast throws
        // ClassCastException when the adapter is constructed.
        callback = (ThreeDCallback) activity;

    }

    @Override
    public void onBindViewHolder(ThreeDEffectAdapter.ViewHolder holder, int position) {
        final int pos = position;

        // Each branch sets both the background and the icon visibility, so reused holders drop the
        // look of their previous row.
        if (pos == Integer.parseInt(selectedPosition)) {
            holder.background.setBackgroundColor(ContextCompat.getColor(activity, Constants.selectedColor));
            holder.flipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.background.setBackgroundColor(ContextCompat.getColor(activity, Constants.transparentColor));
            holder.flipIcon.setVisibility(View.GONE);
        }
        // Titles count from one: position 0 reads "3D-1" and position 4 reads "3D-5".
        holder.title.setText("3D-"+(pos+1));
        Glide.with(activity).load(Integer.valueOf(effects.get(position).getImage()))
                .into(holder.image);

        // A new listener is attached on every bind, so a reused holder reports the position it was
        // last bound to, captured in pos.
        holder.border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = String.valueOf(pos);
                // A full refresh is needed because the previous selection index is overwritten, so
                // its row could not be targeted alone.
                ThreeDEffectAdapter.this.notifyDataSetChanged();
                callback.onThreeDEffectSelected(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public ThreeDEffectAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.adapter_mirror, viewGroup, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image, flipIcon;
        LinearLayout border;
        RelativeLayout background;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            flipIcon = itemView.findViewById(R.id.ivFlip);
            background = itemView.findViewById(R.id.border1);
            border = itemView.findViewById(R.id.border);
            title = itemView.findViewById(R.id.txtMirrorTitle);
        }
    }

    public  interface  ThreeDCallback{
        void onThreeDEffectSelected(int position);
    }
}
