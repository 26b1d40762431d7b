/*
 * Holds an image id, a text and two ints named left and right, all set by the constructor and read
 * through getters; nothing in this class changes them after construction.
 */
package torsano.photoeditor.photo.collage.maker.grid.model;

public class Crop {
    int image;
    String text;
    int left;
    int right;

    public Crop(int image, String text, int left, int right) {
        this.image = image;
        this.text = text;
        this.left = left;
        this.right = right;
    }

    public int getImage() {
        return this.image;
    }

    public String getText() {
        return this.text;
    }

    public int getLeft() {
        return this.left;
    }

    public int getRight() {
        return this.right;
    }
}
