/*
 * Declares the main Retrofit endpoints: version check, regulations, accident records, safety check
 * logs, hazard checklists, performance statistics, carousel images, risk points, announcements and
 * file download URLs. Paths that start with a slash resolve from the server root and drop any path
 * on the base URL, while paths without one are appended to the base URL, so the two groups can
 * reach different prefixes. POST calls mostly take a caller-built RequestBody, and GET calls pass
 * the openkey and ids as URL path segments, which Retrofit URL-encodes.
 */
package com.welsara.ssenterprise.api;

import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.FengxianBean;
import com.welsara.ssenterprise.bean.MusterBean;
import com.welsara.ssenterprise.bean.NewsBean;
import com.welsara.ssenterprise.bean.SafeCheckLogBean;
import com.welsara.ssenterprise.bean.ShiguBean;
import com.welsara.ssenterprise.bean.TemplateVersion;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SsenterpriseApi {
	
	/**
	 * Absolute path with two query parameters; the response maps straight to TemplateVersion
	 * instead of a BaseBean wrapper.
	 */
	@GET("/mobile/login/updateversion.jhtml")
	Call<TemplateVersion> getVersionInfo(@Query(value = "version") String version, @Query(value = "type") String type);
	
	@Headers({"Content-Type: application/json", "Accept: application/json"}) 
	@POST("base/ent/getRreGuLaToryFrameWorkInfo")  //获取规章制度
	Call<BaseBean> getGuizhangApi(@Body RequestBody requestBody);
	
	@Headers({"Content-Type: application/json", "Accept: application/json"}) 
	@POST("base/ent/getRreGuLaToryFrameWorkDetailInfo")  //获取企业资质
	Call<BaseBean> getQyeListApi(@Body RequestBody requestBody);
	
	@Headers({"Content-Type: application/json", "Accept: application/json"})  
	@POST("/inv/ent/saveEntCasualty")  //新增事故信息
	Call<BaseBean> addShiguApi(@Body RequestBody requestBody);
	
	/**
	 * This path is relative and returns a typed list, while getListShiguApi2 below posts to a
	 * different, root-based path with a trailing slash and returns an untyped BaseBean.
	 */
	@Headers({"Content-Type: application/json", "Accept: application/json"}) 
	@POST("ent/findEntCasualtyData")  //获取事故信息列表
	Call<BaseBean2<List<ShiguBean>>> getListShiguApi(@Body RequestBody requestBody);
	
	@Headers({"Content-Type: application/json", "Accept: application/json"}) 
	@POST("/inv/ent/findEntCasualtyData/")  //获取事故信息列表
	Call<BaseBean> getListShiguApi2(@Body RequestBody requestBody);
	
	@Headers({"Content-Type: application/json", "Accept: application/json"})
	@POST("/inv/ent/updateEntCasualtyInfo")  //更新事故信息
	Call<BaseBean> updataShiguApi(@Body RequestBody requestBody); 
	
	@Headers({"Content-Type: application/json", "Accept: application/json"})  
	@POST("/inv/ent/findEntCasualtyInfo")  //获取事故详情
	Call<BaseBean> getShiguItemApi(@Body RequestBody requestBody);
	
	@Headers({"Content-Type: application/json", "Accept: application/json"})   
	@POST("/inv/ent/findSafeTyNotesByParam")  //获取检查台账列表
	Call<BaseBean2<List<SafeCheckLogBean>>> getSafetylogApi(@Body RequestBody requestBody);
	
	/**
	 * Same endpoint as getSafetylogApi, but the response is left as a plain BaseBean instead of a
	 * typed list.
	 */
	@Headers({"Content-Type: application/json", "Accept: application/json"})   
	@POST("/inv/ent/findSafeTyNotesByParam")  //获取检查台账列表2
	Call<BaseBean> getSafetylogApi2(@Body RequestBody requestBody);
	
	@Headers({"Content-Type: application/json", "Accept: application/json"})   
	@POST("/inv/ent/findUntreatedSafeTyNotes")  //获取检查台账列表
	Call<BaseBean> getPSafetylogDetialApi(@Body RequestBody requestBody);
	
	@POST("/inv/ent/getCheckRecordSpecail")  //获取检查台账列表
	Call<BaseBean2<List<SafeCheckLogBean>>> getSpInspectionList(@Body RequestBody requestBody);
	
	/**
	 * openkey and industryid fill the path segments in order, and a null value makes Retrofit
	 * throw when the request is built.
	 */
	@GET("/inv/ent/findStandardItemByIndustry/{openkey}/{industryid}")  //根据行业获取查检清单标准
	Call<BaseBean> getHangyeApi(@Path("openkey") String openkey, @Path("industryid") String industryid);
	
	/**
	 * Same path shape as getGuideItemApi except for the endpoint name; statusid fills the {status}
	 * segment.
	 */
	@GET("/inv/ent/findGuideItemByGuideId/{openkey}/{guideid}/{status}")  //根据隐患清单和状态获取隐患排查清单
	Call<BaseBean> getBiaozhunApi(@Path("openkey") String openkey, @Path("guideid") String guideid, @Path("status") String statusid);
	
	@GET("/inv/ent/findGuideItemByGuideIdAndUserid/{openkey}/{guideid}/{status}")  //根据隐患清单和状态获取隐患排查清单
	Call<BaseBean> getGuideItemApi(@Path("openkey") String openkey, @Path("guideid") String guideid, @Path("status") String statusid);
	
	/**
	 * Relative path with no leading slash, so it is resolved under the base URL path.
	 */
	@GET("inv/ent/findSafeTyTagsByOpenKey/{openkey}") //获取部门id标签
	Call<BaseBean> checkforidApi(@Path("openkey") String openkey);
	
	/**
	 * Posts the selected checklist items with no fixed headers, so the body's own media type is
	 * sent.
	 */
	@POST("/inv/ent/saveGuideSafeTyItem")
	Call<BaseBean> submitGuide(@Body RequestBody requestBody);
	
	@Headers({"Content-Type: application/json", "Accept: application/json"})  
	@POST("ent/findEntDateStatistical")  //绩效统计
	Call<BaseBean> getJixiaoApi(@Body RequestBody requestBody);
	
	@GET("mobile/ent/findCarouselImage/{openkey}")  //动态海报
	Call<BaseBean> getlunboApi(@Path("openkey") String openkey);
	
	@GET("ent/findGuideListBySelf/{openkey}")  //隐患排查清单
	Call<BaseBean2<List<MusterBean>>> getMusterInfo(@Path("openkey") String openkey);
	
	@GET("rtm/ent/updateSysEnterpriseData/{openkey}")  //显示有效数据
	Call<BaseBean> getYouxiaoApi(@Path("openkey") String openkey);
	
	/**
	 * Root-based path under /base/ent, with the list response typed as FengxianBean entries.
	 */
	@Headers({"Content-Type: application/json", "Accept: application/json"})
	@POST("/base/ent/findEntHazardsInfo")  //获取风险点列表
	Call<BaseBean2<List<FengxianBean>>> getfenxianListApi(@Body RequestBody requestBody);
	
	@Headers({"Content-Type: application/json", "Accept: application/json"})
	@POST("/base/ent/findEntHazardsData")  //获取风险点详情
	Call<BaseBean> getfenxianDetailApi(@Body RequestBody requestBody);
	
	@Headers({"Content-Type: application/json", "Accept: application/json"})
	@POST("/base/ent/saveEntHazardsInfo")  //添加风险点
	Call<BaseBean> AddFengxianApi(@Body RequestBody requestBody);
	
	@Headers({"Content-Type: application/json", "Accept: application/json"})
	@POST("/base/ent/updateEntHazardsInfo")  //更新风险点
	Call<BaseBean> UpdateFengxianApi(@Body RequestBody requestBody);
	
	
	@POST("ent/findAnnouncementData")
	Call<BaseBean2<List<NewsBean>>> getAnniuncement(
			@Body RequestBody requestBody);
	
	@Headers({"Content-Type: application/json", "Accept: application/json"})
	@POST("/rtm/ent/findDataitemInvInfo")
	Call<BaseBean> getfiftySafetylogApi(@Body RequestBody requestBody);
	
	/**
	 * Sends a JSON body and also adds openkey to the URL as a query parameter, which Retrofit
	 * omits when openkey is null.
	 */
	@Headers({"Content-Type: application/json", "Accept: application/json"})
	@POST("/inv/ent/megerSafeTyData")  //更新规章标准已选中的项
	Call<BaseBean> safeyUpdateApi(@Body RequestBody requestBody, @Query("openkey") String openkey);
	
	/**
	 * Returns BaseBean2 with an untyped Object payload, so callers must cast or inspect whatever
	 * the converter produced.
	 */
	@GET("base/downFileUrl/{openkey}/{fileid}")  //获取文件下载地址
	Call<BaseBean2<Object>> downloadFileWithFixedUrl(@Path("openkey") String openkey, @Path("fileid") String fileid);
	
	
}
