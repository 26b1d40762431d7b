/*
 * Adapts an Android Handler into an Executor, so each command given to the executor is posted to
 * the handler and runs on the thread of the handler's Looper.
 */
package torsano.photoeditor.photo.collage.maker.grid.multithreaddownload.core;

import android.os.Handler;

import java.util.concurrent.Executor;

import torsano.photoeditor.photo.collage.maker.grid.multithreaddownload.architecture.DownloadStatusDelivery;

public class DownloadStatusDeliveryImpl implements DownloadStatusDelivery {

    private Executor executor;

    public DownloadStatusDeliveryImpl(final Handler handler){
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                // post only queues the command, so execute returns before the command runs, and
                // the command runs after messages already queued.
                handler.post(command);
            }
        };
    }

}
