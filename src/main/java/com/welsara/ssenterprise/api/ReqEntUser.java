/*
 * Declares one Retrofit POST to ent/findEntUserLoginData that sends a caller-built RequestBody
 * under JSON headers and returns a BaseBean Call.
 */
package com.welsara.ssenterprise.api;

import com.welsara.ssenterprise.bean.BaseBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ReqEntUser {
	@Headers({"Content-Type: application/json", "Accept: application/json"})  
	@POST("ent/findEntUserLoginData")
	Call<BaseBean> getEntUser(@Body RequestBody requestBody);
}
