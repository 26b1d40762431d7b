/*
 * Lazily creates one shared instance holding a ThreadInfoDao; the Context from the first
 * getInstance call is the one kept, and later contexts are ignored.
 */
package torsano.photoeditor.photo.collage.maker.grid.multithreaddownload.db;

import android.content.Context;

public class DataBaseManager {

    private final ThreadInfoDao threadInfoDao;

    private static DataBaseManager instance;


    private DataBaseManager(Context context){

        this.threadInfoDao = new ThreadInfoDao(context);

    }

    public static DataBaseManager getInstance(Context context){

        if (instance == null){
            instance = new DataBaseManager(context);
        }

        return instance;

    }

}
