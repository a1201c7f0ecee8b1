/*
 * Declares Retrofit calls for the enterprise home screen: a menu summary, inspection and hazard
 * lists, a fifteen-day info query, unfinished major-hazard data and announcements. Each method
 * only returns a Call, so nothing is sent until the caller runs execute or enqueue on it.
 */
package com.welsara.ssenterprise.api;

import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.GeneralDangerBean;
import com.welsara.ssenterprise.bean.MenuInfoBean;
import com.welsara.ssenterprise.bean.NewsBean;
import com.welsara.ssenterprise.bean.ReqWithOpenKeyBean;
import com.welsara.ssenterprise.bean.SiteInspectionBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RTM_Request {
	
	@POST("ent/findEntHomePageInvAccData")
	Call<BaseBean2<List<MenuInfoBean>>> menuInfo(@Body ReqWithOpenKeyBean body);
	
	/**
	 * The Map body is serialized by the converter registered on the Retrofit instance and sent
	 * under the fixed JSON Content-Type header.
	 */
	@Headers({"Content-Type: application/json", "Accept: application/json"})
	@POST("ent/findEntCensorshiponeData")
	Call<BaseBean2<List<SiteInspectionBean>>> getUnconfrimedInspection(@Body Map<String, String> jsonMap);
	
	@Headers({"Content-Type: application/json", "Accept: application/json"})
	@POST("ent/findEntfourAccount")
	Call<BaseBean2<List<GeneralDangerBean>>> getUpgradeDanger(@Body Map<String, String> jsonMap);
	
	/**
	 * Unlike its neighbours, this path starts with rtm/ and takes a prebuilt RequestBody, so the
	 * caller must encode the JSON itself.
	 */
	@Headers({"Content-Type: application/json", "Accept: application/json"})
	@POST("rtm/ent/findEntfifteenDayInfo")
	Call<BaseBean> getfiftydateApi(@Body RequestBody requestBody);
	
	@Headers({"Content-Type: application/json", "Accept: application/json"})
	@POST("ent/findEntNotCorrectInvesAccount")
	Call<BaseBean2<List<GeneralDangerBean>>> getUnrectifyDanger(@Body Map<String, String> jsonMap);
	
	@Headers({"Content-Type: application/json", "Accept: application/json"})
	@POST("ent/findEnttroInvestion")
	Call<BaseBean> getNoFinishGreatPeril(@Body Map<String, String> jsonMap);
	
	@POST("ent/findAnnouncementData")
	Call<BaseBean2<List<NewsBean>>> getAnniuncement(@Body RequestBody requestBody);
}
