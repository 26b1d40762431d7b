/*
 * Keeps a shadow's radius and two int offsets named left and right. The constructor takes radius
 * first, then left, then right, and each value has a plain getter and setter.
 */
package torsano.photoeditor.photo.collage.maker.grid.model;

public class TextShadow {
    int left;
    int radius;
    int right;

    public TextShadow(int radius, int left, int right) {
        this.radius = radius;
        this.left = left;
        this.right = right;
    }

    public int getLeft() {
        return this.left;
    }

    public int getRadius() {
        return this.radius;
    }

    public int getRight() {
        return this.right;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
