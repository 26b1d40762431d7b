/*
 * Shows the PIP entries stored in the local database in a two-column vertical staggered grid with
 * spacing decoration, handing them to PIPSelectionAdapter. The list is read once, when the view is
 * created, so entries added later appear only after the view is recreated. A scroll listener
 * records the vertical scroll offset and clears the scrollPending flag when scrolling stops.
 */
package torsano.photoeditor.photo.collage.maker.grid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.adapter.PIPSelectionAdapter;
import torsano.photoeditor.photo.collage.maker.grid.model.PIP;
import torsano.photoeditor.photo.collage.maker.grid.utils.DBHelper;
import torsano.photoeditor.photo.collage.maker.grid.utils.GridSpacingItemDecoration;

public class Fragment_PIP_Download extends Fragment {
    private StaggeredGridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private boolean scrollPending;
    ArrayList<PIP> pips = new ArrayList<>();
    private PIPSelectionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.layout_fragment_pip_download, viewGroup, false);
        this.recyclerView = view.findViewById(R.id.rvPIP);
        this.layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(10));
        this.recyclerView.setLayoutManager(this.layoutManager);
        DBHelper dbHelper = new DBHelper(getActivity());
        pips.clear();
        // The helper's result replaces the list object, and the adapter is given this new list.
        pips = dbHelper.getAllPips();
        adapter = new PIPSelectionAdapter(getActivity(), pips);
        recyclerView.setAdapter(adapter);
        // The helper is closed only after the entries have been read into memory and the adapter
        // is set.
        dbHelper.close();
        this.recyclerView.addOnScrollListener(new Scroll());
        return view;
    }

    class Scroll extends RecyclerView.OnScrollListener {
        private int scrollOffset = 0;

        Scroll() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The pending flag is cleared only when the list has come to rest.
            if (Fragment_PIP_Download.this.scrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                Fragment_PIP_Download.this.scrollPending = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The offset is recomputed on every scroll event and kept in this listener, which is
            // created anew each time the fragment's view is built.
            this.scrollOffset = recyclerView.computeVerticalScrollOffset();
        }
    }
}
