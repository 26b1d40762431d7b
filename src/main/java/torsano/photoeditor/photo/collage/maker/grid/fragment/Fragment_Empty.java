/*
 * Displays a placeholder fragment that inflates the fragment_empty layout without attaching it to
 * the container; the view-created hook only delegates to the superclass.
 */
package torsano.photoeditor.photo.collage.maker.grid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import torsano.photoeditor.photo.collage.maker.grid.R;

public class Fragment_Empty extends Fragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_empty, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }
}
