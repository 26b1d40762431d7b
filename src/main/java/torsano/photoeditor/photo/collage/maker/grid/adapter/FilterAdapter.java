/*
 * Lists image filters, each with a preview drawable and a name, and outlines the chosen one.
 * selectedPosition starts at "0", so the first filter is outlined before any tap. Tapping a
 * preview stores its index, rebinds every row, and calls FilterCallback.onFilterSelected with true
 * as the second argument. The Context passed in must implement that interface, because the
 * constructor casts it.
 */
package torsano.photoeditor.photo.collage.maker.grid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.model.Filter;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    ArrayList<Filter> filters;
    Context context;
    /**
     * Always holds a decimal index, so the bind step's parseInt never sees an empty string.
     */
    String selectedPosition = "0";
    FilterCallback callback;

    public interface FilterCallback {
        /**
         * Implemented by the Context handed to the constructor. This adapter always passes true as
         * the second argument.
         */
        public void onFilterSelected(int position, boolean isFromRecycler);
    }

    public FilterAdapter(Context context, ArrayList<Filter> filters) {
        this.context = context;
        this.filters = filters;
        // Throws ClassCastException if the Context is not a FilterCallback.
        this.callback = (FilterCallback) context;
    }

    @Override
    public FilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_filter, parent, false);
        return new FilterAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterAdapter.ViewHolder holder, final int position) {

        // The drawable resource id and the label both come from the Filter at this position.
        holder.image.setImageResource(filters.get(position).getImgFilterID());
        holder.nameText.setText(filters.get(position).getFilterName());

        if (position == Integer.parseInt(selectedPosition)) {
            holder.border.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the border's space, so rows keep their size as the selection moves.
            holder.border.setVisibility(View.INVISIBLE);
        }
        // The listener is on the image view alone.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = String.valueOf(position);
                FilterAdapter.this.notifyDataSetChanged();
                // Runs after notifyDataSetChanged, with the index just stored. For example,
                // tapping row 5 sets "5" and passes (5, true).
                callback.onFilterSelected(position, true);
            }
        });

    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        RelativeLayout border;
        TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);

            border = itemView.findViewById(R.id.border);
            image = itemView.findViewById(R.id.imgFilter);
            nameText = itemView.findViewById(R.id.txtName);
        }
    }
}
