/*
 * Holds the download thread settings: threadNum starts at 1 and maxThreadNum at 10, and the
 * setters change them without checks. DownloadManager.init rejects a threadNum above maxThreadNum.
 */
package torsano.photoeditor.photo.collage.maker.grid.multithreaddownload;

public class DownloadConfiguration {
    private int maxThreadNum = 10;
    private int threadNum = 1;

    public int getMaxThreadNum() {
        return this.maxThreadNum;
    }

    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }

    public int getThreadNum() {
        return this.threadNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }
}
