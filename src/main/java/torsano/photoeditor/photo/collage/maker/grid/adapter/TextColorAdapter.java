/*
 * Feeds a list-style view with one row per integer in the list. Each row is either a colour-tinted
 * stroke rectangle (mode 1) or a drawable resource (any other mode), with a border image on the
 * row at the selected index. The selection starts empty, and setSelectedPosition refreshes all
 * rows at once.
 */
package torsano.photoeditor.photo.collage.maker.grid.adapter;

import android.app.Activity;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;

public class TextColorAdapter  extends BaseAdapter {
    ArrayList<Integer> colors;
    private Activity activity;
    String selectedPosition = "";
    int mode = 0;

    public TextColorAdapter(Activity activity, ArrayList<Integer> colors,int mode){
        this.activity = activity;
        this.colors = colors;
        this.mode = mode;
    }

    /**
     * Notifying here makes the view rebuild its rows, so the border moves to the new index right
     * away.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = String.valueOf(selectedPosition);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself rather than the stored integer.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A new row is inflated on each call, so no state carries over from earlier rows.
        final View rowView = inflater.inflate(R.layout.adapter_text_color, null, false);
        final Holder holder = new Holder();
        holder.image = rowView.findViewById(R.id.imageView);
        holder.border = rowView.findViewById(R.id.border);

        if (!(selectedPosition.equals("")) && selectedPosition.equals(String.valueOf(position))) {
            holder.border.setVisibility(View.VISIBLE);
        } else {
            holder.border.setVisibility(View.GONE);
        }
        // mode 1: entries are colours tinting a stroke drawable; otherwise drawable resource ids
        if(mode == 1){
            Drawable drawable = activity.getResources().getDrawable(R.drawable.stroke_rect);
            // With the same colour as both multiplier and addend, each channel becomes
            // source*c/255 + c, clamped at 255; for 0xFFFF0000 red saturates to 255 while green
            // and blue stay 0, so the whole stroke turns solid red.
            drawable.setColorFilter(new LightingColorFilter(colors.get(position), colors.get(position)));
            holder.image.setImageDrawable(drawable);
        }else
        {
            holder.image.setImageResource(colors.get(position));
        }

        return rowView;
    }

    public class Holder{
        ImageView image;
        ImageView border;
    }
}
