/*
 * Holds one thumbnail value set at construction and read back through getThumb.
 */
package torsano.photoeditor.photo.collage.maker.grid.model;

public class BubbleText {
    int thumb;

    public BubbleText(int thumb) {
        this.thumb = thumb;
    }

    public int getThumb() {
        return this.thumb;
    }
}
