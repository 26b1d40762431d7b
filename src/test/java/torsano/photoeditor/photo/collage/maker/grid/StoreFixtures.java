package torsano.photoeditor.photo.collage.maker.grid;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the store tests: list rows and the download dialog. */
public final class StoreFixtures {
    private StoreFixtures() {
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the free button of a pack's row, then Download in the dialog it opens; returns the dialog. */
    public static Dialog download(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.btnfree).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_download).performClick();
        return dialog;
    }

    public static boolean done(Dialog dialog) {
        return dialog.findViewById(R.id.llDone).getVisibility() == View.VISIBLE;
    }
}
