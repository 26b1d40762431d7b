/*
 * Owns the single shared download manager. getInstance lazily creates one object, and init must
 * then run with a context and configuration before the database manager, thread pool and status
 * delivery fields hold anything. init checks the thread counts, keeps the configuration, fetches
 * the database manager for the context, starts a fixed pool sized to the maximum thread count, and
 * builds a status delivery that posts through a main-thread handler.
 */
package torsano.photoeditor.photo.collage.maker.grid.multithreaddownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import torsano.photoeditor.photo.collage.maker.grid.multithreaddownload.architecture.DownloadStatusDelivery;
import torsano.photoeditor.photo.collage.maker.grid.multithreaddownload.architecture.OnDownloaderDestroyedListener;
import torsano.photoeditor.photo.collage.maker.grid.multithreaddownload.core.DownloadStatusDeliveryImpl;
import torsano.photoeditor.photo.collage.maker.grid.multithreaddownload.db.DataBaseManager;

public class DownloadManager implements OnDownloaderDestroyedListener {
    private static DownloadManager instance;
    private DataBaseManager dataBaseManager;
    private DownloadConfiguration configuration;
    private ExecutorService executorService;
    /**
     * Bound to the main looper when the singleton is built, so anything posted through it runs on
     * the UI thread, whichever thread first calls getInstance.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadStatusDelivery statusDelivery;
    private Map<String, Object> taskMap = new LinkedHashMap<>();

    private DownloadManager() {
    }

    /**
     * Checks for null once without locking and again inside the class lock, so two threads racing
     * on first use still build only one instance.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, DownloadConfiguration downloadConfiguration) {
        // Only a threadNum strictly greater than maxThreadNum is rejected; equal values pass. For
        // example, 10 and 10 goes through, while 11 and 10 throws before any field changes.
        if (downloadConfiguration.getThreadNum() > downloadConfiguration.getMaxThreadNum()) {
            throw new IllegalArgumentException("thread num must < max thread num");
        }
        this.configuration = downloadConfiguration;
        this.dataBaseManager = DataBaseManager.getInstance(context);
        // Pool size comes from maxThreadNum, not threadNum, so with the defaults of 1 and 10 the
        // pool holds ten threads.
        this.executorService = Executors.newFixedThreadPool(this.configuration.getMaxThreadNum());
        this.statusDelivery = new DownloadStatusDeliveryImpl(this.mainHandler);
    }
}
