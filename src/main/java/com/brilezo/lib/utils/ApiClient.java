package com.brilezo.lib.utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("collage.server", "https://apps-api.example") + "/ARM/api/MoreApps/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
