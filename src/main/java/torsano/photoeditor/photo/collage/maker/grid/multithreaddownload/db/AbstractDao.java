/*
 * Generic base for table access objects, and each instance builds its own DBOpenHelper from the
 * given Context.
 */
package torsano.photoeditor.photo.collage.maker.grid.multithreaddownload.db;

import android.content.Context;

public abstract class AbstractDao<T> {

    private DBOpenHelper dbOpenHelper;

    public AbstractDao(Context context){
        dbOpenHelper = new DBOpenHelper(context);
    }

}
