/*
 * Declares one Retrofit call to ent/resetEntUserPassword, annotated as GET, that takes a
 * caller-built RequestBody and returns a BaseBean Call.
 */
package com.welsara.ssenterprise.api;

import com.welsara.ssenterprise.bean.BaseBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface ReqRePassword {
	@Headers({"Content-Type: application/json", "Accept: application/json"})  
	@GET("ent/resetEntUserPassword")
	Call<BaseBean> RePassword(@Body RequestBody requestBody);
}
