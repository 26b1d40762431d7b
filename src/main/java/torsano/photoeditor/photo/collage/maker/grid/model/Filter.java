/*
 * Pairs an int filter id with a display name for one filter entry. The constructor takes the id
 * first, and both fields can be changed later through setters.
 */
package torsano.photoeditor.photo.collage.maker.grid.model;

public class Filter {
    String filterName;
    int imgFilterID;

    public Filter(int imgFilterID, String filterName) {
        this.imgFilterID = imgFilterID;
        this.filterName = filterName;
    }

    public String getFilterName() {
        return this.filterName;
    }

    public int getImgFilterID() {
        return this.imgFilterID;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setImgFilterID(int imgFilterID) {
        this.imgFilterID = imgFilterID;
    }
}
