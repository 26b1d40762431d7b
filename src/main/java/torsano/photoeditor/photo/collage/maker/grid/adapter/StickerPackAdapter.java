/*
 * Builds the pack list once in the constructor by keeping only packs that have files, then loads
 * the first pack into the pager. Each bind draws a pack icon and shows the border only on
 * selectedPosition. A tap records the position, rebuilds the pager and indicator for that pack,
 * then rebinds every row so the old highlight disappears.
 */
package torsano.photoeditor.photo.collage.maker.grid.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.model.StickerData;
import torsano.photoeditor.photo.collage.maker.grid.pager.FragmentPageAdapter;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;

/**
 * Sticker pack picker of the editor and mirror screens. Only packs whose files are on disk are
 * offered, as in CollageActivity; the first one is shown in the pager at once, and a tap on a pack
 * highlights it and shows its stickers there.
 */
public class StickerPackAdapter extends RecyclerView.Adapter<StickerPackAdapter.ViewHolder> {

    /**
     * Supplies the FragmentManager and Resources for each pager adapter, and the Context for
     * listing and inflation.
     */
    AppCompatActivity activity;
    ViewPager stickerPager;
    CircleIndicator stickerIndicator;
    /**
     * Packs with at least one file, in DataBinder order. Positions in this adapter index this
     * list.
     */
    ArrayList<StickerData> stickers = new ArrayList();
    /**
     * The files of the pack shown; a listing that throws leaves the previous pack's.
     */
    ArrayList<String> stickerFiles = new ArrayList();
    /**
     * Starts at 0 to match the pack loaded by the constructor.
     */
    int selectedPosition = 0;

    public StickerPackAdapter(AppCompatActivity activity, ViewPager stickerPager, CircleIndicator stickerIndicator) {
        this.activity = activity;
        this.stickerPager = stickerPager;
        this.stickerIndicator = stickerIndicator;
        ArrayList<StickerData> packs = DataBinder.getStickers();
        for (int i = 0; i < packs.size(); i++) {
            try {
                // Each pack's files are listed once here just to test for emptiness, and listed
                // again when the pack is opened.
                if (DataBinder.findStickerFiles(packs.get(i).getStickerDirectoryName(), activity).size() > 0) {
                    this.stickers.add(packs.get(i));
                }
            } catch (IOException e) {
                // A pack whose listing throws is left out. The exception is only printed here, not
                // logged to Crashlytics.
                e.printStackTrace();
            }
        }
        // With no usable packs the pager gets no adapter and the list shows nothing.
        if (this.stickers.size() > 0) {
            loadStickerPack(0);
        }
    }

    private void loadStickerPack(int position) {
        try {
            this.stickerFiles = DataBinder.findStickerFiles(this.stickers.get(position).getStickerDirectoryName(), this.activity);
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // A new pager adapter is built for every pack instead of updating the old one.
        FragmentPageAdapter pageAdapter = new FragmentPageAdapter(this.activity.getSupportFragmentManager(), this.stickerFiles, this.activity.getResources());
        this.stickerPager.setAdapter(pageAdapter);
        // The indicator is bound only after the adapter is set, so it counts the new pages. The
        // observer keeps the dots in step with later data changes.
        this.stickerIndicator.setViewPager(this.stickerPager);
        pageAdapter.registerDataSetObserver(this.stickerIndicator.getDataSetObserver());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.adapter_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // getStickerIcon is a drawable resource id, boxed so Glide loads it as a resource.
        DrawableRequestBuilder request = Glide.with(this.activity).load(Integer.valueOf(this.stickers.get(position).getStickerIcon()));
        request.placeholder(R.drawable.placeholder);
        request.into(holder.stickerImage);
        // INVISIBLE rather than GONE keeps every item the same size whether selected or not.
        holder.borderLayout.setVisibility(position == this.selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.stickerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time. It stays valid because the pack list never
                // changes after construction.
                selectedPosition = position;
                loadStickerPack(position);
                // Rebinds all rows so only the newly selected pack keeps its border.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.stickers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The highlight frame shown around the selected pack.
         */
        RelativeLayout borderLayout;
        ImageView stickerImage;

        public ViewHolder(View view) {
            super(view);
            this.stickerImage = view.findViewById(R.id.sticker_img);
            this.borderLayout = view.findViewById(R.id.border);
        }
    }
}
