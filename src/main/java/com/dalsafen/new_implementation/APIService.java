/*
 * Retrofit endpoint that POSTs the given map as a JSON body to ProductFeaturesList and parses the
 * reply as Data.
 */
package com.dalsafen.new_implementation;

import com.dalsafen.wrapper.Data;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface APIService {

    @Headers("Content-Type: application/json")
    @POST("ProductFeaturesList")
    Call<Data> saveData(@Body Map<String, Object> params);

}
