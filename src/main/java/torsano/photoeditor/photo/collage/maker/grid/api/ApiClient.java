/*
 * Builds one shared Retrofit instance whose base URL comes from the collage.server system
 * property, with a built-in fallback, plus a fixed API path.
 */
package torsano.photoeditor.photo.collage.maker.grid.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    public static final String BASE_URL = System.getProperty("collage.server", "https://collage-api.example") + "/ARM/api/PhotoGridTorsaNo/";

    private static Retrofit retrofit = null;

    public static Retrofit getDWIClient() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();

        // The lenient Gson from this call is used only when the instance is first built; later
        // calls return the stored instance, and Scalars precedes Gson so string responses go to it
        // first.
        if (retrofit==null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }
}
