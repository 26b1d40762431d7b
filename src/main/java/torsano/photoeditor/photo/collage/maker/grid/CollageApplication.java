package torsano.photoeditor.photo.collage.maker.grid;

import android.app.Application;

import torsano.photoeditor.photo.collage.maker.grid.multithreaddownload.DownloadConfiguration;
import torsano.photoeditor.photo.collage.maker.grid.multithreaddownload.DownloadManager;

public class CollageApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadManager.getInstance().init(this, new DownloadConfiguration());
    }
}
