/*
 * Describes one 3D effect option as a title plus five ints: position, dimension, shape, image and
 * width. All are set by the constructor, and each has a plain getter and setter.
 */
package torsano.photoeditor.photo.collage.maker.grid.model;

public class ThreeDEffect {
    int Dimen;
    int Image;
    int Position;
    int Shape;
    int Width;
    String Title;

    /**
     * With five int parameters in a row, the compiler cannot catch a swapped pair. Callers must
     * follow the title, position, dimen, shape, image, width order exactly.
     */
    public ThreeDEffect(String title, int position, int dimen, int shape, int image, int width) {
        this.Title = title;
        this.Position = position;
        this.Dimen = dimen;
        this.Shape = shape;
        this.Image = image;
        this.Width = width;
    }

    public int getDimen() {
        return this.Dimen;
    }

    public int getImage() {
        return this.Image;
    }

    public int getPosition() {
        return this.Position;
    }

    public int getShape() {
        return this.Shape;
    }

    public String getTitle() {
        return this.Title;
    }

    public int getWidth() {
        return this.Width;
    }

    public void setDimen(int dimen) {
        this.Dimen = dimen;
    }

    public void setImage(int image) {
        this.Image = image;
    }

    public void setPosition(int position) {
        this.Position = position;
    }

    public void setShape(int shape) {
        this.Shape = shape;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public void setWidth(int width) {
        this.Width = width;
    }
}
