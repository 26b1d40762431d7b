/*
 * Declares no methods; DownloadManager keeps its status delivery object through this type.
 */
package torsano.photoeditor.photo.collage.maker.grid.multithreaddownload.architecture;

public interface DownloadStatusDelivery {
}
