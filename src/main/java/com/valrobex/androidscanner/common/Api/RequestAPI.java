/*
 * Declares one form-encoded POST to the relative path "open". All fields come from the caller's
 * map, and the raw body is returned for the caller to parse and close.
 */
package com.valrobex.androidscanner.common.Api;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The second server that RetrofitManager's request Retrofit talks to.
 */
public interface RequestAPI {
    @FormUrlEncoded
    @POST("open")
    Call<ResponseBody> toRequestOpen(@FieldMap Map<String, String> map);
}
