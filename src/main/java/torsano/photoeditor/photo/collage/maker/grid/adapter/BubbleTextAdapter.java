/*
 * Lists bubble-text thumbnails in a RecyclerView, marks the tapped one with a border and reports
 * it to the hosting Activity through BubbleTextCallBack. selectedPosition starts at "-1", which
 * matches no row index, so every border begins hidden. A tap stores the index, redraws all rows so
 * only that one shows its border, and then calls the Activity.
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
import torsano.photoeditor.photo.collage.maker.grid.model.BubbleText;

public class BubbleTextAdapter extends RecyclerView.Adapter<BubbleTextAdapter.ViewHolder> {

    Activity activity;
    ArrayList<BubbleText> bubbleTexts;
    /**
     * "-1" means no selection. The field is only ever set from String.valueOf, so it is always
     * numeric and parseInt needs no empty check.
     */
    String selectedPosition = "-1";
    BubbleTextCallBack callback;

    public BubbleTextAdapter(Activity activity, ArrayList<BubbleText> bubbleTexts) {
        this.activity = activity;
        this.bubbleTexts = bubbleTexts;
        // The Activity must implement BubbleTextCallBack, or this cast throws ClassCastException.
        this.callback = (BubbleTextCallBack) activity;
    }

    @Override
    public BubbleTextAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.adapter_bubbletext, parent, false);
        return new BubbleTextAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BubbleTextAdapter.ViewHolder holder, final int position) {

        if (position == Integer.parseInt(selectedPosition)) {
            holder.borderImage.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden border takes no layout space.
            holder.borderImage.setVisibility(View.GONE);
        }

        // Keeps RecyclerView from putting this holder back into its recycle pool while the flag is
        // false.
        holder.setIsRecyclable(false);

        Glide.with(activity).load(bubbleTexts.get(position).getThumb()).into(holder.image);

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping row 2 stores "2". notifyDataSetChanged then rebinds every row so the
                // previous border hides and row 2's border shows, before the Activity is told.
                selectedPosition = String.valueOf(position);
                BubbleTextAdapter.this.notifyDataSetChanged();
                callback.onBubbleTextSelected(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return bubbleTexts.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image, borderImage;
        RelativeLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            borderImage = itemView.findViewById(R.id.border);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

    public interface BubbleTextCallBack{
        public void onBubbleTextSelected(int position);
    }
}
