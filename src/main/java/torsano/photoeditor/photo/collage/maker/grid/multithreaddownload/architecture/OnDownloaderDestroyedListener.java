/*
 * Declares no methods; DownloadManager implements it, so it adds no behaviour.
 */
package torsano.photoeditor.photo.collage.maker.grid.multithreaddownload.architecture;

public interface OnDownloaderDestroyedListener {
}
