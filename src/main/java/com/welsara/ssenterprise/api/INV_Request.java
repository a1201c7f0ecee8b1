/*
 * Declares Retrofit endpoints for inspection and hazard work: site inspections, random spot
 * checks, hazard registration with drafts and rectification, high-risk work declarations,
 * muster-point check-ins, and attachments linked to enterprise tables. GET lookups put openkey and
 * record ids in the path, while POSTs carry a Map, a bean or a caller-built RequestBody. Several
 * methods share one endpoint. getRandomInspection and getRandomInspectionList post to the same
 * path and differ only in response parsing; getEliminateCase and scaleCase post to the same
 * rectification path.
 */
package com.welsara.ssenterprise.api;

import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.CUnstandardBean;
import com.welsara.ssenterprise.bean.DangerDrafeInfoBean;
import com.welsara.ssenterprise.bean.GeneralDangerBean;
import com.welsara.ssenterprise.bean.IndustryResponseBean;
import com.welsara.ssenterprise.bean.RandomInspectionBean;
import com.welsara.ssenterprise.bean.RegisterDangerBean;
import com.welsara.ssenterprise.bean.ReqRegisterDangerBean;
import com.welsara.ssenterprise.bean.SiteInspectionBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface INV_Request {

    /**
     * Interface fields are implicitly public static final, so these are compile-time constants
     * referenced as INV_Request.DIRECT_REGISTER without any instance.
     */
    int DIRECT_REGISTER = 1;    //直接登记
    /**
     * The three codes 1, 2 and 3 are distinct, so an int register type can be compared with them
     * directly; for example, 2 matches SAFE_CHECK_REGISTER.
     */
    int SAFE_CHECK_REGISTER = 2;    //安全检查登记
    int SITE_INSPECTION_REGISTER = 3;    //现场检查登记

    /**
     * 根据登录用户名查询用户信息
     */
    @POST("ent/findEntUserLoginInfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> getEntUserDetails(@Body Map<String, String> params);

    /**
     * 查询现场检查列表
     */
    @POST("ent/findEntCensorshipData")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean2<List<SiteInspectionBean>>> getSiteInspection(@Body Map<String, String> params);

    /**
     * 查询现场检查表
     */
    @POST("ent/findEntCensorshipinfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> getSiteInsDetails(@Body RequestBody params);

    /**
     * 确认检查表无问题
     */
    @POST("ent/updateEntCensorshipSure")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> getConfrimInspection(@Body Map<String, String> params);

    //-----------------------------------------------随机检查--------------------------------------------------


    /**
     * 查询随机抽查表
     */
    @POST("ent/findEntDoubleCheckinfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> getRandomInspection(@Body RequestBody params);

    /**
     * 查询随机抽查表
     */
    @POST("ent/findEntDoubleCheckinfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean2<List<RandomInspectionBean>>> getRandomInspectionList(@Body RequestBody params);

    /**
     * 查询随机抽查详情
     */
    @POST("ent/findEntDoubleCheckData")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> getRandomInsDetails(@Body RequestBody params);
    /**
     * 查询抽查隐患列表
     */
    @POST("ent/findEntdouCheckTrouble")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> getOtherToubleList(@Body RequestBody params);

    /**
     * 确认检查表无问题
     */
    @POST("ent/updateEntDoubleCheckSure")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> getConfrimRandomInspection(@Body RequestBody params);

    //----------------------------------------------------------危险源登记-----------------------------------------------------------------
    /**
     * 保存危险源登记
     */
    @POST("ent/saveInvAccountInfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> getRegisterDanger(@Body ReqRegisterDangerBean params);

    /**
     * 查询当前所属行业
     */
    @GET("ent/findDangerCalling/{openkey}")
    Call<BaseBean2<IndustryResponseBean>> getIndustry(@Path("openkey") String openkey);

    /**
     * 保存整改信息
     */
    @POST("ent/saveInvAccountRectification")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> getEliminateCase(@Body RequestBody requestBody);

    /**
     * 保存整改信息
     */
    @POST("ent/saveInvAccountRectification")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> scaleCase(@Body RequestBody requestBody);


    /**
     * 查询危险源草稿
     */
    @GET("ent/findInvAccountDrafeInfo/{openkey}/{investigationid}")
    Call<BaseBean2<List<DangerDrafeInfoBean>>> getDangerDrafe(@Path("openkey") String openkey, @Path("investigationid") int investigationid);

    /**
     * 保存危险源草稿
     */
    @POST("ent/updateInvAccountDraft")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> saveDangerDrafe(@Body RequestBody requestBody);

    /**
     * 获取危险源id
     */
    @GET("ent/entInvAccountController/{openkey}/{type}/{parentid}")
    Call<BaseBean> getDangerId(@Path("openkey") String openkey, @Path("type") int type, @Path("parentid") int parentid);

    /**
     * 查询危险源登记信息
     */
    @GET("ent/findInvAccountInfo/{openkey}/{investigationid}")
    Call<BaseBean2<List<RegisterDangerBean>>> getCompleteDangerInfo(@Path("openkey") String openkey, @Path("investigationid") int investigationid);

    /**
     * 查询不合格列表
     */
    @GET("ent/getNoQualifiedSafeTyNotes/{openkey}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean2<List<CUnstandardBean>>> getUnstandardList(@Path("openkey") String openkey);

    /**
     * 保存验收信息
     */
    @POST("ent/saveinvestigationaccept")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> saveDoubleCheckListInfo(@Body Map<String, String> params);

    /**
     * 通用表格
     */
    @POST("ent/findInvAccountData")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean2<List<GeneralDangerBean>>> getGeneralDanger(@Body Map<String, String> params);


    /**
     * 删除风险条款
     */
    @POST("ent/removeSafetyNotesById")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> removeSafetyNotesById(@Body Map<String, Object> params);

    /**
     * 删除专项检查条款
     */
    @POST("ent/removeSafetyNotesSpecialById")
    Call<BaseBean> removeSpInspection(@Body Map<String, Object> params);

    //------------------------------------高危作业----------------------------------------------------------------
    /**
     * 查询高危作业列表
     */
    @POST("ent/queryinvestigationlist")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> getGreatPeril(@Body Map<String, String> params);

    /**
     * 保存高危作业申报
     */
    @POST("ent/saveorupdateinvestigationinfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> savePerilDeclaration(@Body Map<String, String> params);

    /**
     * 查询高危作业处理流程
     */
    @GET("ent/queryinvestigationstepinfo/{openkey}/{investigationId}")
    Call<BaseBean> getGreatPerilFlowInfo(@Path("openkey") String openkey, @Path("investigationId") int investigationId);

    /**
     * 保存高危作业具备条件
     */
    @POST("ent/saveinvestigationpracticable")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> saveWorkableInfo(@Body Map<String, String> params);

    /**
     * 获取高危作业处理具体条目
     */
    @POST("ent/queryinvestigationtails")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> getPerilFlowdeInfo(@Body Map<String, String> params);


    //------------------------------------集合点----------------------------------------------------------------

    /**
     * 获取集合点列表
     */
    @GET("ent/findGuideListBySelf/{openkey}")
    Call<BaseBean> getMusterInfo(@Path("openkey") String openkey);

    /**
     * 获取集合点具体信息
     */
    @GET("ent/findGuideItemByGuideId/{openkey}/{guideid}/{status}")
    Call<BaseBean> getMusterDetailInfo(@Path("openkey") String openkey, @Path("guideid") String guideid, @Path("status") String status);

    /**
     * 保存已扫描的签到信息
     */
    @POST("ent/saveGuideItem")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> saveGuideItem(@Body RequestBody params);

    /**
     * 创建集合点
     */
    @POST("ent/createUpgradeGuide")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> createUpgradeGuide(@Body Map<String, String> params);

    /**
     * 保存附件
     */
    @POST("ent/addEntTableFile")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> addEntTableFile(@Query("openkey") String openkey, @Query("enttableid") String enttableid, @Query("fileids") String fileids);

    /**
     * 保存手册
     */
    @POST("ent/addEntTableManual")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> addEntTableManual(@Query("openkey") String openkey, @Query("enttableid") String enttableid, @Query("manual") String manual);

    /**
     * 保存隐患
     */
    @POST("ent/addEntTableDanger")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> addEntTableDanger(@Query("openkey") String openkey, @Query("enttableid") String enttableid, @Query("dangerids") String dangerids);


}
