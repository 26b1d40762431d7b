/*
 * Shows one page of the grid. onCreate reads the list and starting index from the arguments; once
 * the view exists, it waits for the first layout pass, sizes the columns from the measured width
 * and attaches a GridImageAdapter for that page. The Fragment lifecycle runs onCreate before
 * onActivityCreated, so the list and indices are set before the adapter is built.
 */
package torsano.photoeditor.photo.collage.maker.grid.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;

public class GridFragment extends Fragment {
    int firstImage = 0;
    int imageCount = -1;
    GridView gridView;
    int num;
    ArrayList<String> topicList;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        return layoutInflater.inflate(R.layout.gridview, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.gridView = getView().findViewById(R.id.gridView);
        // The grid's width is 0 until the first layout pass, so column sizing and the adapter wait
        // for a global layout callback.
        this.gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Splits the measured width evenly, so 1080 px over 3 columns gives 360 px per
                // column.
                GridFragment.this.gridView.setColumnWidth(GridFragment.this.gridView.getWidth() / GridFragment.this.gridView.getNumColumns());
                GridFragment.this.gridView.setAdapter(new GridImageAdapter(GridFragment.this.getActivity(), GridFragment.this.topicList, GridFragment.this.firstImage, GridFragment.this.imageCount));
                // Removing the listener makes this setup run once; otherwise each later layout
                // pass would build and set a new adapter.
                GridFragment.this.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        this.num = args != null ? args.getInt("num") : 0;
        if (args != null) {
            this.topicList = (ArrayList) args.getSerializable("topicList");
            this.firstImage = args.getInt("firstImage");
        }
        // The page size is recomputed as rows × columns from the same resources the pager uses.
        this.imageCount = getResources().getInteger(R.integer.num_rows) * getResources().getInteger(R.integer.num_cols);
        // Rounds the start down to a page boundary: 20 with a page size of 9 becomes 18, and a
        // start that is already a multiple stays as it is.
        this.firstImage = (this.firstImage / this.imageCount) * this.imageCount;
    }
}
