/*
 * Pairs an image int with a title string, both set at construction and read back through getters.
 */
package torsano.photoeditor.photo.collage.maker.grid.model;

public class Ratio {
    int image;
    String title;

    public Ratio(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return this.image;
    }

    public String getTitle() {
        return this.title;
    }
}
