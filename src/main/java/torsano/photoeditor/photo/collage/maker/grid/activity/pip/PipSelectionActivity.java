/*
 * Lists the PIP templates returned by DBHelper.getAllPips in a two-column vertical staggered grid
 * through PIPSelectionAdapter. onCreate sets up the toolbar before the recycler. The Scroll
 * listener records the vertical scroll offset and clears the shared scrolling flag when scrolling
 * stops.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.pip;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.adapter.PIPSelectionAdapter;
import torsano.photoeditor.photo.collage.maker.grid.model.PIP;
import torsano.photoeditor.photo.collage.maker.grid.utils.DBHelper;
import torsano.photoeditor.photo.collage.maker.grid.utils.GridSpacingItemDecoration;

public class PipSelectionActivity extends AppCompatActivity {
    Activity activity = this;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private PIPSelectionAdapter adapter;
    /**
     * Shared with Scroll, which only ever sets it back to false.
     */
    private boolean scrolling;
    ArrayList<PIP> pipList = new ArrayList<>();
    private void setupRecycler() {
        recyclerView = (RecyclerView)findViewById(R.id.rvPIP);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Adds spacing of 10 between the grid items.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(10));
        recyclerView.setLayoutManager(layoutManager);
        DBHelper dbHelper = new DBHelper(activity);
        pipList.clear();
        // The cleared list is replaced by the one the database returns, and the adapter gets that
        // new list.
        pipList = dbHelper.getAllPips();
        adapter = new PIPSelectionAdapter(activity, pipList);
        recyclerView.setAdapter(adapter);
        // The helper is closed once the list has been read; the adapter keeps only the returned
        // list.
        dbHelper.close();
        recyclerView.addOnScrollListener(new Scroll());
    }
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView titleText = (TextView)toolbar.findViewById(R.id.txtToolbarTitle);
        titleText.setText("PIP Library");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_selection);
        setupToolbar();
        setupRecycler();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up triggers back, and then super.onOptionsItemSelected still runs for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Tracks the latest vertical scroll offset on each scroll event and resets scrolling once the
     * list goes idle.
     */
    class Scroll extends RecyclerView.OnScrollListener
    {
        private int scrollOffset = 0;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollOffset = recyclerView.computeVerticalScrollOffset();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (scrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
            }
        }
    }
}
