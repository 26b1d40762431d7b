/*
 * Keeps a picture's id, file path and selection flag in public fields, which callers read and
 * change directly rather than through accessors.
 */
package torsano.photoeditor.photo.collage.maker.grid.model;

public class Image {
    public long id;
    public String path;
    public boolean isSelected;

    /**
     * The pickers pass the file name too; nothing reads it.
     */
    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.path = path;
        this.isSelected = isSelected;
    }
}
