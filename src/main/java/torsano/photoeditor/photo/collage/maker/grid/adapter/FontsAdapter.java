/*
 * Lists font names, draws each one in its own typeface from a FontProvider, and shows the selected
 * font by its text colour. There is no click handling here, so the selection comes only from
 * setSelectedPosition. Until that is called selectedPosition is empty and every row uses the
 * normal colour.
 */
package torsano.photoeditor.photo.collage.maker.grid.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mylib.stickerview.FontProvider;

import java.util.List;

import torsano.photoeditor.photo.collage.maker.grid.R;

public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.ViewHolder> {

    LayoutInflater inflater;
    FontProvider fontProvider;
    Activity activity;
    List<String> fonts;

    String selectedPosition = "";

    /**
     * Colour resource ids, turned into colour values with ContextCompat.getColor at bind time.
     */
    int selectedColor = R.color.Button_Selected_Color;
    int normalColor = R.color.Button_Normal_Color;

    public FontsAdapter(Activity activity, List<String> fonts, FontProvider fontProvider) {
        this.inflater = LayoutInflater.from(activity);
        this.fontProvider = fontProvider;
        this.activity = activity;
        this.fonts = fonts;
    }

    /**
     * Rebinds all rows so the highlight colour moves. setSelectedPosition(0) colours only the
     * first name.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = String.valueOf(selectedPosition);
        notifyDataSetChanged();
    }

    @Override
    public FontsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.adapter_font, parent, false);
        return new FontsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontsAdapter.ViewHolder holder, final int position) {

        // Skips parseInt while nothing is selected, since "" is not a number.
        if (selectedPosition.equals("")) {
            holder.textView.setTextColor(ContextCompat.getColor(activity, normalColor));
        } else {
            if (position == Integer.parseInt(selectedPosition)) {
                holder.textView.setTextColor(ContextCompat.getColor(activity, selectedColor));
            } else {
                holder.textView.setTextColor(ContextCompat.getColor(activity, normalColor));
            }
        }

        // The font name at this position is passed to FontProvider to get the Typeface the row
        // draws with.
        holder.textView.setTypeface(fontProvider.getTypeface(fonts.get(position)));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.textView);
        }
    }
}
