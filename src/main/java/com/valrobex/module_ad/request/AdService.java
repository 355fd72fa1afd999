/*
 * Retrofit interface with a single GET to anSanrenScanner that sends each map entry as a query
 * parameter and parses the reply as an AdBean.
 */
package com.valrobex.module_ad.request;

import com.valrobex.module_ad.bean.AdBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AdService {

    @GET("anSanrenScanner")
    Call<AdBean> getAdMessage(@QueryMap Map<String, String> map);

}
