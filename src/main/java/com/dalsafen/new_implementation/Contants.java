/*
 * Holds static state shared across screens: the category list, map and main-category list, which
 * TabMainActivity clears and rebuilds on each resume. It also provides a Retrofit client, created
 * on the first call_retrofit call from BASE_URL with a Gson converter; every later call returns
 * that same instance.
 */
package com.dalsafen.new_implementation;

import com.gardaRex.ApplicationDetailWrapperNewDesign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Contants {

    /**
     * A JVM system property can override the default base URL; it is read once, when the class
     * loads.
     */
    public static final String BASE_URL = System.getProperty("vendor.base.url", "https://api.example/wcfRegisterDeviceRelease/RegisterMobile.svc/");
    public static Map<String, ArrayList<ApplicationDetailWrapperNewDesign>> appDetailList = new HashMap<>();
    public static List<CategoryModel> categories = new ArrayList<>();
    public static List<String> final_Category = new ArrayList<>();
    public static List<MainCategory> mainCategory = new ArrayList<>();
    public static Retrofit retrofit;
    public static Map<String, List<CategoryModel>> listMap = new HashMap<>();

    public static Retrofit call_retrofit() {
        if (retrofit == null) {

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // 3 * 60 gives a 180-second limit, applied alike to connect, read and write.
            httpClient.connectTimeout(3 * 60, TimeUnit.SECONDS);
            httpClient.readTimeout(3 * 60, TimeUnit.SECONDS);
            httpClient.writeTimeout(3 * 60, TimeUnit.SECONDS);


            OkHttpClient client = httpClient.build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();

        }
        return retrofit;
    }


}
