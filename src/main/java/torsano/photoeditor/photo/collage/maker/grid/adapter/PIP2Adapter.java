/*
 * Lists picture-in-picture frames as thumbnails and shows a border on the one whose id equals
 * selectedId. A tap records that frame's id, then redraws all rows so only that frame keeps the
 * border. It then passes the frame's list position to the activity through PIP2CallBack.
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
import torsano.photoeditor.photo.collage.maker.grid.model.PIP;

public class PIP2Adapter extends RecyclerView.Adapter<PIP2Adapter.ViewHolder> {

    Activity activity;
    ArrayList<PIP> pips;
    int selectedId = 0;
    PIP2CallBack callback;

    public interface PIP2CallBack {
        void onPipSelected(int position);
    }

    /**
     * selectedId is compared against getId(), so it must be an id, not an index.
     */
    public PIP2Adapter(Activity activity, ArrayList<PIP> pips, int selectedId) {
        this.activity = activity;
        this.pips = pips;
        this.selectedId = selectedId;
        // The activity must implement PIP2CallBack, or this cast throws ClassCastException.
        callback = (PIP2CallBack) activity;
    }

    @Override
    public PIP2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_pip, parent, false);
        return new PIP2Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PIP2Adapter.ViewHolder holder, final int position) {
        if (selectedId == pips.get(position).getId()) {
            holder.border.setVisibility(View.VISIBLE);
        } else {
            holder.border.setVisibility(View.GONE);
        }

        // A holder flagged as not recyclable is not reused for another position while the flag is
        // set.
        holder.setIsRecyclable(false);

        if (pips.get(position).getThumb() == null) {
            // A frame with no thumbnail shows the launcher icon instead.
            Glide.with(activity).load(R.mipmap.ic_launcher).into(holder.image);
        } else {

            Glide.with(activity).load(pips.get(position).getThumb()).into(holder.image);

        }

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedId = pips.get(position).getId();
                notifyDataSetChanged();
                // The callback receives the list index, while selectedId keeps the frame id; the
                // two differ unless ids run 0, 1, 2 in list order.
                callback.onPipSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pips.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout border;
        RelativeLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            border = itemView.findViewById(R.id.border);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }

    }
}
