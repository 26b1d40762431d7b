/*
 * Declares a form-encoded POST to getFrameWithShape.php that sends an app id, a directory name and
 * an image name, and expects a list of FileInfo entries.
 */
package torsano.photoeditor.photo.collage.maker.grid.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("getFrameWithShape.php")
    Call<List<FileInfo>> getFrameWithShape(
            @Field("app_id") int app_id,
            @Field("directory_name") String frame_path,
            @Field("image_name") String image_name);

}
