/*
 * Declares Retrofit endpoints for mobile task logs, push messages with their read status, unread
 * counts and QR-code lookups, each scoped by the session openkey.
 */
package com.welsara.ssenterprise.api;

import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.MessageBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * In getLogList the Java parameters page and rows fill the start and limit path segments.
 * saveMessage sends the MessageBean itself as the converted body, and confrimMessage puts the
 * message id and new status in the path.
 */
public interface MOBILE_Request {

    /**
     * 保存任务日志
     */
    @POST("ent/savemobiletaskinfo")
    Call<BaseBean> addLogInfo(@Body Map<String, String> params);

    /**
     * 查询安管提交的历史记录
     */
    @GET("ent/querytaskinfo/{openkey}/{start}/{limit}")
    Call<BaseBean> getLogList(@Path("openkey") String openkey, @Path("start") int page, @Path("limit") int rows);

    /**
     * 保存信鸽推送的消息实体
     */
    @POST("ent/saveMobileMessage")
    Call<BaseBean> saveMessage(@Body MessageBean messageBean);

    /**
     * 获取消息列表
     */
    @GET("ent/queryMobileMessage/{openkey}")
    Call<BaseBean> getMessage(@Path("openkey") String openkey);

    /**
     * 更新消息状态
     */
    @GET("ent/updateMobileMessage/{openkey}/{id}/{status}")
    Call<BaseBean> confrimMessage(@Path("openkey") String openkey, @Path("id") int xgid, @Path("status") int status);

    /**
     * 根据状态查询未读数量
     */
    @GET("ent/countbystatus/{openkey}")
    Call<BaseBean> getUnreadMsgCount(@Path("openkey") String openkey);

    /**
     * 查询扫描二维码后的信息
     */
    @GET("ent/getQRInfo")
    Call<BaseBean> getQRInfo(@Query("code") String code,
                             @Query("openkey") String openkey);


}
