package torsano.photoeditor.photo.collage.maker.grid.model;

public class Collage {
    int thumb;
    int layout;
    int code;
    int type;

    public Collage(int thumb, int layout, int code, int type) {
        this.thumb = thumb;
        this.layout = layout;
        this.code = code;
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
