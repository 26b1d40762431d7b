/*
 * Passes context, orientation and reverseLayout straight to LinearLayoutManager and changes one
 * answer it gives RecyclerView.
 */
package torsano.photoeditor.photo.collage.maker.grid.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager without predictive item animations, so a list replaced while it animates
 * does not throw an inconsistency error.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * With false here, RecyclerView runs simple add, remove and change animations instead of the
     * pre-layout pass that predictive animations need.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
