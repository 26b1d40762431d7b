/*
 * Holds three strings for one album: its name, a cover value and a count kept as text rather than
 * a number. Each has a plain getter and setter with no checks.
 */
package torsano.photoeditor.photo.collage.maker.grid.model;

public class Album {
    String albumCount;
    String albumCover;
    String albumName;

    /**
     * Arguments come in name, cover, count order, the reverse of the field declaration order.
     */
    public Album(String albumName, String albumCover, String albumCount) {
        this.albumName = albumName;
        this.albumCover = albumCover;
        this.albumCount = albumCount;
    }

    public String getAlbumCount() {
        return this.albumCount;
    }

    public String getAlbumCover() {
        return this.albumCover;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public void setAlbumCount(String albumCount) {
        this.albumCount = albumCount;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
}
