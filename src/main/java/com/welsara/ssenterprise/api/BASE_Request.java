/*
 * Declares the Retrofit endpoints for enterprise accounts, hazards, products, departments and
 * their members, third-party login binding, and file transfer. Each method returns an unexecuted
 * Call, which the caller runs with execute or enqueue. Relative paths resolve against the Retrofit
 * base URL, and @Path values such as openkey are URL-encoded into the path. Map and bean bodies
 * pass through the Retrofit converter, while RequestBody parameters are sent unchanged, so the
 * caller builds that JSON itself. Responses use BaseBean, or BaseBean2 when the payload type is
 * known.
 */
package com.welsara.ssenterprise.api;

import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.DepartInfoBean;
import com.welsara.ssenterprise.bean.DepartMember;
import com.welsara.ssenterprise.bean.EntDeaprtBean;
import com.welsara.ssenterprise.bean.EntInfoBean;
import com.welsara.ssenterprise.bean.ProductionBean;
import com.welsara.ssenterprise.bean.UploadRuleBean;
import com.welsara.ssenterprise.bean.UserInfoBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BASE_Request {
    /**
     * 用户登录
     */
    @POST("ent/entLogin")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean2<UserInfoBean>> login(@Body Map<String, String> params);

    /**
     * 查询企业用户信息
     */
    @POST("ent/findEntUserLoginData")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> getEntUser(@Body Map<String, String> params);

    /**
     * 重置密码
     */
    @GET("ent/resetEntUserPassword/{openkey}/{userid}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> RePassword(@Path("openkey") String openkey, @Path("userid") int id);

    /**
     * 查询风险信息
     */
    @POST("ent/findEntHazardsInfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> getfenxianListApi(@Body Map<String, String> params);

    /**
     * 删除风险信息
     */
    @POST("ent/deleteEntHazards")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> deleteEntHazards(@Body Map<String, String> params);

    /**
     * 添加隐患
     */
    @POST("ent/addNoEntHazards")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> addNoEntHazards(@Body Map<String, String> params);

    /**
     * 保存企业用户信息
     */
    @POST("ent/saveEntUserLoginInfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> addUser(@Body Map<String, String> params);

    /**
     * 更新企业用户信息
     */
    @POST("ent/updateEntUserLoginInfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> updateUserInfo(@Body Map<String, String> params);

    /**
     * 保存企业产品信息
     */
    @POST("ent/saveEnterpriseProduct")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> addProduction(@Body RequestBody params);

    /**
     * 更新企业产品信息
     */
    @POST("ent/updateEnterpriseProduct")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> reviseProduction(@Body RequestBody params);

    /**
     * Queries product records from a caller-built RequestBody; the payload is parsed into a list
     * of ProductionBean.
     */
    @POST("ent/findEnterpriseProductData")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean2<List<ProductionBean>>> getProductionInfo(@Body RequestBody params);

    /**
     * 更新企业基本信息
     */
    @POST("ent/updateEnterpriseInfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> reviseEntInfo(@Body Map<String, String> params);

    /**
     * 获取部门列表
     */
    @POST("ent/findEntDepartMentData")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean2<List<EntDeaprtBean>>> getEntDepart(@Body Map<String, String> params);
    /**
     * 获取部门列表
     */
    @GET("ent/getEnterpriseDepart/{openkey}")
    Call<BaseBean2<List<DepartInfoBean>>> getDepartList(@Path("openkey")String openkey);


    /**
     * 更新密码
     */
    @POST("ent/editEntUserPassword")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> updatePassword(@Body Map<String, String> params);


    /**
     * 查询企业信息
     */
    @POST("ent/findEnterpriseInfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean2<List<EntInfoBean>>> getEntInfo(@Body RequestBody params);

    /**
     * 查询部门人员信息
     */
    @POST("ent/findEntDepartMentUserInfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean2<List<DepartMember>>> getSelectedMember(@Body RequestBody params);
    /**
     * 获取所选部门的人员信息
     */
    @POST("ent/findEntDepartMentUserInfos")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean2<List<DepartMember>>> getEntDepartMember(@Body RequestBody params);

    /**
     * 保存部门信息
     */
    @GET("ent/saveEntDepartMentInfo/{openkey}/{departName}")
    Call<BaseBean> addEntDepart(@Path("openkey") String openkey, @Path("departName") String departName);

    /**
     * 删除部门信息
     */
    @GET("ent/deleteEntDepartMentInfo/{openkey}/{enterpriseDepartId}")
    Call<BaseBean> deleteDepartment(@Path("openkey") String openkey, @Path("enterpriseDepartId") int enterpriseDepartId);

    /**
     * 添加部门人员
     */
    @GET("ent/saveEntDepartMentUserInfo/{openkey}/{enterprisedepartid}/{userids}")
    Call<BaseBean> getAddDepartMember(@Path("openkey") String openkey, @Path("enterprisedepartid") int enterprisedepartid, @Path("userids") String userids);
    /**
     * 删除部门人员信息
     */
    @GET("ent/deleteEntDepartMentUserInfo/{openkey}/{enterprisedepartid}/{userids}")
    Call<BaseBean> deleteDepartMember(@Path("openkey") String openkey, @Path("enterprisedepartid") int enterprisedepartid, @Path("userids") String userids);

    /**
     * 查询部门存在的检查项
     */
    @GET("ent/findEntDaprtInvCount/{openkey}/{date}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseBean> findEntDaprtInvCount(@Path("openkey") String openkey, @Path("date") String date);

    /**
     * Because the annotation holds a full URL, Retrofit skips the base URL for this call and
     * exchanges an OAuth code for an access token. The result is typed Object, so the caller gets
     * the converter's generic form and must read fields by name.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Call<Object> getAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);


    /**
     * 用access_token和openid获取微信用户信息
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Call<Object> getWXUserInfo(@Query("access_token") String access_token, @Query("openid") String openid);

    /**
     * 添加第三方登录信息
     */
    @POST("ent/bindingAccount")
    Call<BaseBean2<UserInfoBean>> bindAccount(@Body Map<String, String> params);

    /**
     * 查询第三方登录信息是否存在
     */
    @GET("ent/isExisitOpenId/{type}/{openid}")
    Call<BaseBean2<UserInfoBean>> isExisitOpenId(@Path("type") int type , @Path("openid") String openid);
    /**
     * 未绑定的
     */
    @GET("ent/findUserNoDeaprtUserList/{openkey}")
    Call<BaseBean2<List<DepartMember>>> unboundAccount(@Path("openkey") String openkey);
    /**
     * 绑定部门人员
     */
    @POST("ent/saveEntDepartUserInfo")
    Call<BaseBean2<Object>> bindAccountDeaprt(@Body Map<String, String> params);

    /**
     * Looks up a stored file by its numeric id under the session open key; the payload is left as
     * Object, so callers must convert whatever the converter produces.
     */
    @GET("common/downFileUrl/{openkey}/{fileid}")
    Call<BaseBean2<Object>> downloadFileWithFixedUrl(@Path("openkey") String openkey, @Path("fileid") int fileid);

    /**
     * 上传文件
     */
    @Multipart
    @POST("common/uploadFile")
    Call<BaseBean> uploadFile(@Part("openkey") RequestBody openkey,
                              @Part("businesstype") RequestBody type,
                              @Part("mark") RequestBody mark,
                              @Part MultipartBody.Part file
    );
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
    /**
     * 上传规章制度
     */
    @POST("ent/uploadFileRreGuLaToryFrameWork")
    Call<BaseBean2<Object>> uploadRule(@Body UploadRuleBean ruleBean

    );
}
