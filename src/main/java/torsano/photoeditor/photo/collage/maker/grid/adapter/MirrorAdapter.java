/*
 * Shows a list of mirror styles in a RecyclerView, each with a Glide-loaded image and a label, and
 * highlights one as selected. A tap stores the item's position, rebinds every row so only the new
 * choice carries the selected color, then reports the position to the hosting activity through
 * MirrorCallback.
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
import torsano.photoeditor.photo.collage.maker.grid.model.Mirror;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;

public class MirrorAdapter extends RecyclerView.Adapter<MirrorAdapter.ViewHolder> {

    Activity activity;
    ArrayList<Mirror> mirrors;
    /**
     * Selected row index, kept as a decimal string and parsed on each bind; starting at "0"
     * highlights the first item before any tap.
     */
    String selectedPosition = "0";
    MirrorCallback callback;

    public interface MirrorCallback {
        void onMirrorSelected(int position);
    }

    public MirrorAdapter(Activity activity, ArrayList<Mirror> mirrors) {
        this.activity = activity;
        this.mirrors = mirrors;
        // The activity passed in must implement MirrorCallback, or this cast throws
        // ClassCastException during construction.
        callback = (MirrorCallback) activity;
    }

    @Override
    public MirrorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_mirror, parent, false);

        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MirrorAdapter.ViewHolder holder, final int position) {

        if (position == Integer.parseInt(selectedPosition)) {
            holder.border1.setBackgroundColor(ContextCompat.getColor(activity, Constants.selectedColor));
        } else {
            holder.border1.setBackgroundColor(ContextCompat.getColor(activity, Constants.normalColor));
        }

        Glide.with(activity).load(mirrors.get(position).getImage()).into(holder.image);
        // Labels are one-based: position 0 shows "M-1" and position 4 shows "M-5".
        holder.title.setText("M-" + (position+1));
        holder.border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = String.valueOf(position);
                // Rebinding all rows is what resets the previous item's border to the normal
                // color.
                notifyDataSetChanged();
                callback.onMirrorSelected(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mirrors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout border1;
        TextView title;
        LinearLayout border;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imageView);
            border1 = view.findViewById(R.id.border1);
            title = view.findViewById(R.id.txtMirrorTitle);

            border = view.findViewById(R.id.border);
        }
    }
}
