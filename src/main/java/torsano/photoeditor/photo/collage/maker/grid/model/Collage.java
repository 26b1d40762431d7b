/*
 * Holds three ints, thumb, layout and type, fixed when built and read back through getters; with
 * no setters here, a new instance is needed to change one.
 */
package torsano.photoeditor.photo.collage.maker.grid.model;

public class Collage {
    int thumb;
    int layout;
    int type;

    /**
     * DataBinder passes a code (ratioType * 10 + k) too; nothing reads it.
     */
    public Collage(int thumb, int layout, int code, int type) {
        this.thumb = thumb;
        this.layout = layout;
        this.type = type;
    }

    public int getThumb() {
        return this.thumb;
    }

    public int getLayout() {
        return this.layout;
    }

    public int getType() {
        return this.type;
    }
}
