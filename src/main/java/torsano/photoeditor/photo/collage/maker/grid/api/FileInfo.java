/*
 * Gson fills the two private fields from the image_name and image_url keys. The class has no
 * setters, and toString joins both values with a single space.
 */
package torsano.photoeditor.photo.collage.maker.grid.api;

import com.google.gson.annotations.SerializedName;

/**
 * One file of a PIP frame as getFrameWithShape.php lists it: its name in pipframe and its URL.
 */
public class FileInfo {
    @SerializedName("image_name")
    private String imageName;
    @SerializedName("image_url")
    private String imageUrl;

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return imageName + " " + imageUrl;
    }
}
