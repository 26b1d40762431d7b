package torsano.photoeditor.photo.collage.maker.grid.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Recyclerview spacing
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    /**
     * Builds spacing between grid items and container to avoid items stick
     * to outside containers
     *
     * @param spacing available spacing
     */
    public GridSpacingItemDecoration(int spacing) {
        // Each item gets half the spacing on every side. For example, 16 gives 8 per side: two
        // neighbours are 16 apart, and the 8 parent padding makes edge items 16 from the border
        // too.
        this.spacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The padding check skips repeat setPadding calls, each of which would request a new
        // layout. Turning off clipToPadding lets items scroll through the padding.
        if (parent.getPaddingLeft() != spacing) {
            parent.setPadding(spacing, spacing, spacing, spacing);
            parent.setClipToPadding(false);
        }

        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
