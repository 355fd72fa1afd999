/*
 * Declares the Retrofit service for the relative path "api", resolved against the base URL of
 * whichever Retrofit instance creates it. Every method sends a form-encoded POST. All but one take
 * the whole form as a map, so what the server does depends on the map's contents and not on the
 * Java method name. Calls with plain answers parse into RegisterBean, others return the raw
 * ResponseBody for the caller to parse, and three return RxJava 1 Observables instead of a Call.
 */
package com.valrobex.androidscanner.common.Api;

import com.valrobex.androidscanner.common.entity.RegisterBean;
import com.valrobex.androidscanner.common.entity.SubscriptionInfoBean;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The account (passport) server. Every call posts the signed form that ApiMapUtil builds; its
 * "method" field names the operation.
 */
public interface Api {
    /**
     * These five calls are identical on the wire: the same path, a map of fields and a
     * RegisterBean answer. Only the map the caller builds tells them apart.
     */
    @FormUrlEncoded
    @POST("api")
    Call<RegisterBean> getVerCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api")
    Call<RegisterBean> toCheckCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api")
    Call<RegisterBean> toRegister(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api")
    Call<RegisterBean> toFindPwd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api")
    Call<RegisterBean> toSendCode(@FieldMap Map<String, String> map);

    /**
     * The body comes back unparsed, so the caller reads it itself and, as with any OkHttp
     * ResponseBody, closes it once read.
     */
    @FormUrlEncoded
    @POST("api")
    Call<ResponseBody> toLogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api")
    Call<ResponseBody> toDelete(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api")
    Call<ResponseBody> toLoginByCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api")
    Call<ResponseBody> toBindPhone(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api")
    Call<ResponseBody> toLoginByOther(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api")
    Call<ResponseBody> toUserInfo(@FieldMap Map<String, String> map);

    /**
     * These Observables send nothing until subscribed. Retrofit can return rx.Observable only if
     * an RxJava 1 call adapter is registered on the instance that builds this interface.
     */
    @FormUrlEncoded
    @POST("api")
    rx.Observable<ResponseBody> checkRegister(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api")
    rx.Observable<ResponseBody> toThirdlyRegister(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api")
    rx.Observable<ResponseBody> toThirdlyLogin(@FieldMap Map<String, String> map);

    /**
     * Unlike the others, this call names its three form fields itself, so the caller passes the
     * operation name as the method argument.
     */
    @FormUrlEncoded
    @POST("api")
    Call<SubscriptionInfoBean> querySubscription(@Field("method") String method, @Field("app_id") String appId,
                                                 @Field("version") String version);

    @FormUrlEncoded
    @POST("api")
    Call<ResponseBody> toPay(@FieldMap Map<String, String> map);
}
