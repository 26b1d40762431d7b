/*
 * Uses View.DragShadowBuilder unchanged: the shadow is the view drawn at its size.
 */
package torsano.photoeditor.photo.collage.maker.grid.utils;

import android.view.View;

public class MyDragShadowBuilder extends View.DragShadowBuilder {

    public MyDragShadowBuilder(View view) {
        super(view);
    }
}
