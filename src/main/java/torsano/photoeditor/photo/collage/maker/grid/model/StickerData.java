/*
 * Describes one sticker pack: a name, two int values for icon and banner, a directory name string
 * and a description string. The constructor sets them together, and setters change them one at a
 * time.
 */
package torsano.photoeditor.photo.collage.maker.grid.model;

public class StickerData {
    String StickerName;
    int stickerBanner;
    String stickerDirectoryName;
    String stickerDiscription;
    int stickerIcon;
    String size;

    /**
     * Arguments run name, icon, banner, directory name, description. Swapping the two ints, or the
     * two trailing strings, still compiles but mixes up the values, since each pair shares a type.
     */
    public StickerData(String stickerName, int stickerIcon, int stickerBanner, String stickerDirectoryName, String stickerDiscription) {
        this.StickerName = stickerName;
        this.stickerIcon = stickerIcon;
        this.stickerBanner = stickerBanner;
        this.stickerDirectoryName = stickerDirectoryName;
        this.stickerDiscription = stickerDiscription;
    }

    public int getStickerBanner() {
        return this.stickerBanner;
    }

    public String getStickerDirectoryName() {
        return this.stickerDirectoryName;
    }

    public String getStickerDiscription() {
        return this.stickerDiscription;
    }

    public int getStickerIcon() {
        return this.stickerIcon;
    }

    /**
     * Reads the capitalised StickerName field, which both the constructor and setStickerName
     * write.
     */
    public String getStickerName() {
        return this.StickerName;
    }

    public void setStickerBanner(int stickerBanner) {
        this.stickerBanner = stickerBanner;
    }

    public void setStickerDirectoryName(String stickerDirectoryName) {
        this.stickerDirectoryName = stickerDirectoryName;
    }

    public void setStickerDiscription(String stickerDiscription) {
        this.stickerDiscription = stickerDiscription;
    }

    public void setStickerIcon(int stickerIcon) {
        this.stickerIcon = stickerIcon;
    }

    public void setStickerName(String stickerName) {
        this.StickerName = stickerName;
    }
}
