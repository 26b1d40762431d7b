/*
 * Describes one mirror option as a title plus four int values for dimension, orientation, position
 * and image. Its plain getters and setters do no checking.
 */
package torsano.photoeditor.photo.collage.maker.grid.model;

public class Mirror {
    int Dimen;
    int Image;
    int Orientation;
    int Position;
    String Title;

    /**
     * Argument order is title, dimen, orientation, position, image, which differs from the field
     * declaration order. Three of the ints can be swapped without a compile error, so callers must
     * match this signature exactly.
     */
    public Mirror(String title, int dimen, int orientation, int position, int image) {
        this.Title = title;
        this.Dimen = dimen;
        this.Orientation = orientation;
        this.Position = position;
        this.Image = image;
    }

    public int getDimen() {
        return this.Dimen;
    }

    public int getImage() {
        return this.Image;
    }

    public int getOrientation() {
        return this.Orientation;
    }

    public int getPosition() {
        return this.Position;
    }

    public String getTitle() {
        return this.Title;
    }

    public void setDimen(int dimen) {
        this.Dimen = dimen;
    }

    public void setImage(int image) {
        this.Image = image;
    }

    public void setOrientation(int orientation) {
        this.Orientation = orientation;
    }

    public void setPosition(int position) {
        this.Position = position;
    }

    public void setTitle(String title) {
        this.Title = title;
    }
}
