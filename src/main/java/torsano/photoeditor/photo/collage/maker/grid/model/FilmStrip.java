/*
 * Groups three int values (a layout, a title and a type) for one film strip entry. The title is an
 * int here, not text, and every field has a plain getter and setter.
 */
package torsano.photoeditor.photo.collage.maker.grid.model;

public class FilmStrip {
    int layout;
    int title;
    int type;

    public FilmStrip(int layout, int title, int type) {
        this.layout = layout;
        this.title = title;
        this.type = type;
    }

    public int getLayout() {
        return this.layout;
    }

    public int getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
