/*
 * Holds one picture-in-picture template: an id, how many images it takes, a type, string layout,
 * thumbnail and image values, and a downloaded flag. It can be built empty and filled through
 * setters, or built whole in one call. toString renders every field for logging.
 */
package torsano.photoeditor.photo.collage.maker.grid.model;

public class PIP {
    String thumb;
    int id;
    String image;
    boolean downloaded;
    String layout;
    int noOfImg;
    int type;

    /**
     * Leaves the ints at 0, the strings null and downloaded false, so setters must fill whatever a
     * caller later reads.
     */
    public PIP() {
    }

    public PIP(int id, int noOfImg, int type, String layout, String thumb, String image, boolean downloaded) {
        this.id = id;
        this.noOfImg = noOfImg;
        this.type = type;
        this.layout = layout;
        this.thumb = thumb;
        this.image = image;
        this.downloaded = downloaded;
    }

    public int getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getLayout() {
        return this.layout;
    }

    public int getNoOfImg() {
        return this.noOfImg;
    }

    public String getThumb() {
        return this.thumb;
    }

    public int getType() {
        return this.type;
    }

    public boolean isDownloaded() {
        return this.downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setNoOfImg(int noOfImg) {
        this.noOfImg = noOfImg;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Wraps each string field in single quotes, so a null value shows as 'null' inside quotes.
        // The thumb field is labelled Thumb in the output, unlike its getter name.
        return "PIP{id=" + this.id + ", noOfImg=" + this.noOfImg + ", type=" + this.type + ", layout='" + this.layout + '\'' + ", Thumb='" + this.thumb + '\'' + ", image='" + this.image + '\'' + ", downloaded=" + this.downloaded + '}';
    }
}
