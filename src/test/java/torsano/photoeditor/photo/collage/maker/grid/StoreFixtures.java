/*
 * Drives the store screens from tests: row brings a list item into view, download and cancelLate
 * walk the download dialog, and done reads its result. Downloads and unzips run as AsyncTasks, so
 * waitBackground waits on the serial executor before the main looper is run.
 */
package torsano.photoeditor.photo.collage.maker.grid;

import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.FutureTask;

/** Shared steps of the store tests: list rows and the download dialog. */
public final class StoreFixtures {
    private StoreFixtures() {
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.idle();
        // findViewHolderForAdapterPosition is null until the row is laid out, hence the scroll and
        // idle above.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the free button of a pack's row, then Download in the dialog it opens; returns the dialog. */
    public static Dialog download(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.btnfree).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_download).performClick();
        return dialog;
    }

    /** Taps Cancel once the download has run in the background, before the screen is told; waits for what follows. */
    public static void cancelLate(Dialog dialog) throws Exception {
        waitBackground();
        dialog.findViewById(R.id.btn_Cancel).performClick();
        Host.await(() -> !dialog.isShowing());
        waitBackground();
    }

    /** Waits until the tasks started so far (a download, an unzip) have run. */
    private static void waitBackground() throws Exception {
        FutureTask<Void> next = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so once this empty task has run,
        // every task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(next);
        next.get();
    }

    public static boolean done(Dialog dialog) {
        return dialog.findViewById(R.id.llDone).getVisibility() == View.VISIBLE;
    }
}
