/*
 * Carries one background choice: a title, an int image value, two int banner values, a download
 * flag and a size string. All of them are read and written through plain accessors that do no
 * validation.
 */
package torsano.photoeditor.photo.collage.maker.grid.model;

public class Background {
    boolean isDownload;
    int banner;
    int downloadbanner;
    int image;
    String size;
    String title;

    /**
     * This is the full form. Both banner ints come before the download flag, and size comes last.
     */
    public Background(String title, int image, int banner, int downloadbanner, boolean isDownload, String size) {
        this.title = title;
        this.image = image;
        this.isDownload = isDownload;
        this.banner = banner;
        this.downloadbanner = downloadbanner;
        this.size = size;
    }

    /**
     * The short form sets only title, image and the flag. Banner and downloadbanner stay 0 and
     * size stays null until their setters run.
     */
    public Background(String title, int image, boolean isDownload) {
        this.title = title;
        this.image = image;
        this.isDownload = isDownload;
    }

    public int getBanner() {
        return this.banner;
    }

    public int getDownloadbanner() {
        return this.downloadbanner;
    }

    public int getImage() {
        return this.image;
    }

    public String getSize() {
        return this.size;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isDownload() {
        return this.isDownload;
    }

    public void setBanner(int banner) {
        this.banner = banner;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public void setDownloadbanner(int downloadbanner) {
        this.downloadbanner = downloadbanner;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
