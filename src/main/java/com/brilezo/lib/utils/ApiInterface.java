package com.brilezo.lib.utils;

import com.brilezo.lib.models.AppCount;
import com.brilezo.lib.models.ApplicationList;
import com.brilezo.lib.models.CategoryList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {

    @GET("getAppCategory.php")
    Call<CategoryList> getAppCategory();

    @FormUrlEncoded
    @POST("getAppListByCatId.php")
    Call<ApplicationList> getAppListByCatId(
            @Field("cat_id") String cat_id,
            @Field("app_key") String app_key);

    @FormUrlEncoded
    @POST("postApplicationCount.php")
    Call<AppCount> postApplicationCount(
            @Field("app_name") String app_name,
            @Field("app_icon") String app_icon,
            @Field("package_name") String package_name,
            @Field("app_key") String app_key);

    @FormUrlEncoded
    @POST("getPopupApps.php")
    Call<ApplicationList> postGetPopupApps(
            @Field("app_key") String app_key);
}
