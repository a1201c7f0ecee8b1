/*
 * Builds Retrofit instances for the server's module paths and wraps enqueued calls so that each
 * request shows a loading dialog, hides it when the call ends and turns the reply into one of
 * several callback shapes. getRetrofit and its module getters share one lazily created
 * OkHttpClient with 60-second timeouts, while the getDefalutRif pair each build a fresh client
 * with a Gson converter. The request helpers read the envelope's status, msg and rows, and the
 * list and object helpers re-parse the rows text through fromJsonList or the shared gson field.
 * Retrofit delivers these callbacks on the Android main thread, which lets them touch dialogs and
 * toasts directly.
 */
package com.welsara.ssenterprise.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.TemplateVersion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 封装网络请求类
 */
public class NetUtils {

    public static final int startNum = 1;

    /**
     * When true, every module getter uses the bare base URL instead of appending a module path.
     */
    private static boolean isTest = false;

    /**
     * Prefix of every base URL built by getRetrofit; it is public and non-final, so reassigning it
     * changes the host only for Retrofit instances built afterwards.
     */
    public static String imgUrl = "http://openapi.company.example/";

    /**
     * Created on demand by the request helpers and then kept; the first helper to run decides
     * whether it has serializeNulls, because later helpers only check it for null.
     */
    private static Gson gson;
    /**
     * Built once and reused by every Retrofit that getRetrofit returns, so all of them share its
     * connection pool and its 60-second timeouts.
     */
    private static OkHttpClient client;

    /**
     * Only the client is cached; a new Retrofit is built on every call.
     */
    public static Retrofit getRetrofit(String methodName){

        if (client == null){
            client = new OkHttpClient
                    .Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        // Retrofit requires a base URL that ends in a slash, and that holds here because every
        // methodName passed in is empty or ends in one; getINVRetrofit, for example, yields imgUrl
        // followed by inv/.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(imgUrl + methodName)
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }
    public static Retrofit getBASERetrofit(){
        // With isTest false, each getter appends its own module segment; with it true, all getters
        // build against the same root.
        return  isTest?getRetrofit(""):getRetrofit("base/");
    }
    public static Retrofit getINVRetrofit(){
        return  isTest?getRetrofit(""):getRetrofit("inv/");
    }
    public static Retrofit getRTMRetrofit(){
        return  isTest?getRetrofit(""):getRetrofit("rtm/");
    }
    public static Retrofit getACHRetrofit(){
        return  isTest?getRetrofit(""):getRetrofit("ach/");
    }
    public static Retrofit getMOBILERetrofit(){
        return  isTest?getRetrofit(""):getRetrofit("mobile/");
    }
    /**
     * Unlike getRetrofit, this uses a fixed host, the Gson converter and a brand-new OkHttpClient
     * with default timeouts instead of the shared client.
     */
    public static Retrofit getDefalutRif() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://192.168.0.134:8789/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient())
                .build();

        return retrofit;
    }
    /**
     * Same setup for a base URL from the caller, which must end in a slash or the Retrofit builder
     * rejects it.
     */
    public static Retrofit getDefalutRif(String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient())
                .build();
        return retrofit;
    }


    //请求获取data
    public interface NetSuccess<T> {
        /**
         * Receives the rows list after it has been parsed into instances of the requested class.
         */
        void onSuccess(List<T> data);
    }
    //成功时无返回内容
    public interface NetupSuccess {
        void onSuccess();
    }
    //成功返回整个response
    public interface NetSuccess2 {
        /**
         * Receives the whole envelope, so the caller reads status and msg itself.
         */
        void onSuccess(BaseBean response);
    }
    public interface NetSuccess3<T> {
        /**
         * Typed variant used by baseNet2, where the converter fills BaseBean2<T> directly.
         */
        void onSuccess(BaseBean2<T> response);
    }

    //获取实体类用
    public interface NetSuccessObject {
        /**
         * Receives the single object parsed by baseNetWithFaileObject, typed only as Object, so
         * the caller casts it to the class it passed.
         */
        void onSuccess(Object object);
    }
    //返回单个实体
    public interface NetSucessEntity<T> {
        void onSuccess(T entity);
    }
    public interface NetFailure {
        /**
         * Carries no details; each helper calls it in different cases, as noted at that helper.
         */
        void onFailure();
    }
    //获取模版版本信息
    public static <T> void baseNetVisonInfo(final Activity context, Call<TemplateVersion> call, final NetSucessEntity<TemplateVersion> success, final NetFailure failure) {
        // The converter fills TemplateVersion directly, so this method never uses the gson it
        // creates.
        if (gson == null) {
            gson = new GsonBuilder().serializeNulls().create();
        }
        // The dialog is created before enqueueing and hidden in both callbacks, so it closes
        // whatever the outcome.
        final Dialog dialog = UIHelper.showDialogForLoading(context, "正在加载数据...", true);
        call.enqueue(new Callback<TemplateVersion>() {
            @Override
            public void onFailure(Call<TemplateVersion> call, Throwable err) {
                Log.i("cx", "err: "+err);
                UIHelper.hideDialogForLoading(dialog);
                Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
                failure.onFailure();
            }
            @Override
            public void onResponse(Call<TemplateVersion> call, Response<TemplateVersion> response) {
                UIHelper.hideDialogForLoading(dialog);
                if(response.isSuccessful()) {
                    TemplateVersion baseInfo = response.body();
                    MLogUtils.mLog("服务器返回数据,baseInfo=" + baseInfo);
                    // An HTTP success with an empty body shows a toast but calls neither success
                    // nor failure.
                    if (baseInfo == null) {
                        Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
                    } else {
                        success.onSuccess(baseInfo);
                    }
                } else  {
                    // For a non-2xx status, failure runs before the toast, and the error body is
                    // read only for logging; an IOException while reading it is printed and
                    // ignored.
                    failure.onFailure();
                    Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
                    try {
                        MLogUtils.mLog("响应失败: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    //获取数据类型为List
    public static <T> void baseNet(final Activity context, Call<BaseBean> call, final NetSuccess<T> success
            ,final Class<?> clazz) {
        // This helper takes no failure callback: transport errors and non-2xx replies only show a
        // toast, so the caller is never told about them.
        if (gson == null) {
            gson = new Gson();
        }
        final Dialog dialog = UIHelper.showDialogForLoading(context, "正在加载数据...", true);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onFailure(Call<BaseBean> call, Throwable err) {
                Log.i("nw", "err: "+err);
                UIHelper.hideDialogForLoading(dialog);
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                UIHelper.hideDialogForLoading(dialog);
                if(response.isSuccessful()) {
                    BaseBean baseInfo = response.body();
                    MLogUtils.mLog("服务器返回数据,baseInfo=" + baseInfo);

                    // Status "400" shows the server's msg and skips rows entirely; every other
                    // status, not only "200", goes on to parse rows.
                    if ("400".equals(baseInfo.getStatus())){
                        Toast.makeText(context,baseInfo.getMsg() , Toast.LENGTH_LONG).show();
                    }else{

                        String strList = "";
                        if(baseInfo.getRows() !=null) {
                            // rows is turned back into text through its toString, and fromJsonList
                            // then parses that text into instances of clazz.
                            strList = baseInfo.getRows().toString();
                        }
                        if(strList != null && "" != strList){
                            ArrayList<T> data = NetUtils.<T>fromJsonList(strList,(Class<T>) clazz);
                            // An empty list is only logged, so success never receives an empty
                            // list from this helper.
                            if(data == null || data.size() <=0 ){
                                MLogUtils.mLog("服务器返回数据为空");
                            }else {
                                success.onSuccess(data);
                                MLogUtils.mLog("data = " + data.toString());
                            }
                        }
                    }


                } else  {
                    try {
                        Toast.makeText(context, "网络请求失败", Toast.LENGTH_LONG).show();
                        Log.i("nw", "响应失败: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Rewrites key=value map text as single-quoted JSON-like text. For "[{a=1, b=2}]", the comma
     * spaces are removed and the inner text "a=1,b=2" is split into pairs. Each pair becomes
     * 'a':'1', and the outer two characters at each end are put back, giving
     * "[{'a':'1','b':'2'}]".
     */
    public static String changeObjStrToJsonStr(String str) {
        String str1 = str.replace(", ",",");
        System.out.println(str1);
        // The input needs at least four characters, two opening and two closing around the pairs;
        // shorter text makes substring throw.
        String text = str1.substring(2,str1.length()-2);
        String str2 = str1.substring(0,2);


        String[] pairs = text.split(",");
        for (int i = 0; i < pairs.length; i++) {
            //使用等号
            String one = pairs[i];
            // A pair such as "key=" splits into one element because split drops trailing empty
            // strings, so it is written with a single-space value; a pair with more than one =
            // matches neither branch and is dropped.
            String[] info = one.split("=");
            if (info.length ==2){//1-等号前  2-等号后
                if (info[0] == null || info[0] == ""){
                    info[0] = " ";
                }
                if (info[1] == null || info[1] == ""){
                    info[1] = " ";
                }
                str2 = str2 + "'" + info[0] + "':'" + info[1]+"',";
            }else if(info.length == 1){
                str2 = str2 + "'" + info[0] + "':' ',";
            }
        }
        // Removes the comma left after the last pair before the closing characters are added back.
        str2 = str2.substring(0,str2.length()-1);
        str2 = str2 + str1.substring(str1.length()-2,str1.length());
        //去除多余字符串
        return str2.replace("}','{","},{").replace("'},","' '},");

    }

    //获取数据类型为List-空值替换为“无”后再转换
    public static <T> void baseNetPase(final Activity context, Call<BaseBean> call, final NetSuccess<T> success
            , final NetFailure failure,final Class<?> clazz) {
        // Same flow as baseNet, but it has a failure callback for transport errors and non-2xx
        // replies, and it skips the status "400" check.
        if (gson == null) {
            gson = new Gson();
        }
        final Dialog dialog = UIHelper.showDialogForLoading(context, "正在加载数据...", true);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onFailure(Call<BaseBean> call, Throwable err) {
                Log.i("nw", "err: "+err);
                failure.onFailure();
                UIHelper.hideDialogForLoading(dialog);
            }
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                UIHelper.hideDialogForLoading(dialog);
                if(response.isSuccessful()) {
                    BaseBean baseInfo = response.body();
                    MLogUtils.mLog("服务器返回数据,baseInfo=" + baseInfo);
                    String strList = "";
                    if(baseInfo.getRows() !=null) {
                         // An empty value in the key=value text, as in "name=,", becomes "name=无,"
                         // before parsing, so that pair does not reach the parser empty.
                         strList = baseInfo.getRows().toString().replace("=,", "=无,");
                    }
                    if(strList != null && "" != strList){
                        System.out.println(strList);

                        ArrayList<T> data = NetUtils.<T>fromJsonList(strList,(Class<T>) clazz);
                        // As in baseNet, an empty list calls neither success nor failure.
                        if(data == null || data.size() <=0 ){
                            MLogUtils.mLog("服务器返回数据为空");
                        }else {
                            success.onSuccess(data);
                            MLogUtils.mLog("data = " + data.toString());
                        }
                    }
                } else  {
                    failure.onFailure();
                    try {
                        Log.i("nw", "响应失败: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    //仅判断状态码是否为200
    public static <T> void baseUpNet(final Activity context, Call<BaseBean> call, final NetupSuccess success
            ,final NetFailure failure) {
        // gson is set up even though this helper reads only the status and never parses rows.
        if (gson == null) {
            gson = new Gson();
        }
        final Dialog dialog = UIHelper.showDialogForLoading(context, "正在加载数据...", true);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onFailure(Call<BaseBean> call, Throwable err) {
                Log.i("nw", "err: ");
                Log.i("nw", "err: "+err);
                failure.onFailure();
                UIHelper.hideDialogForLoading(dialog);
            }
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                UIHelper.hideDialogForLoading(dialog);
                if(response.isSuccessful()) {
                    BaseBean baseInfo = response.body();
                    MLogUtils.mLog("服务器返回数据,baseInfo=" + baseInfo);

                    // Only the exact status string "200" counts as success; every other status,
                    // like every transport or HTTP error, calls failure.
                    if(baseInfo.getStatus().equals("200")){
                        success.onSuccess();
                    }else{
                        failure.onFailure();
                    }

                } else  {
                    failure.onFailure();
                    try {
                        Log.i("nw", "响应失败: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }







    //获取List
    public static <T> void baseNetWithFaile(final Activity context, Call<BaseBean> call, final NetSuccess<T> success
            , final NetFailure failure, final Class<?> clazz) {
        if (gson == null) {
            gson = new GsonBuilder().serializeNulls().create();
        }
        final Dialog dialog = UIHelper.showDialogForLoading(context, "正在加载数据...", true);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onFailure(Call<BaseBean> call, Throwable err) {
                Log.i("nw", "err: "+err);
                failure.onFailure();
                UIHelper.hideDialogForLoading(dialog);
            }
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                UIHelper.hideDialogForLoading(dialog);
                if(response.isSuccessful()) {
                    BaseBean baseInfo = response.body();
                    MLogUtils.mLog("服务器返回数据,baseInfo=" + baseInfo);
                    // When rows is null, neither callback runs.
                    if(baseInfo.getRows() !=null) {
                        String strList = baseInfo.getRows().toString().trim();
                        ArrayList<T> data = new ArrayList<>();
                        if(strList == null){
                            failure.onFailure();
                        }
                        // A literal empty array goes straight to success with an empty list, so
                        // unlike baseNet this helper does report empty results.
                        if(strList.equals("[]")){
                            success.onSuccess(data);
                            return;
                        }
                        // Any other text is parsed element by element; text that is not a JSON
                        // array makes the parser throw inside the callback instead of calling
                        // failure.
                        data = NetUtils.<T>fromJsonList(strList,(Class<T>) clazz);
                        MLogUtils.mLog("data = " + data.toString());
                        success.onSuccess(data);
                    }
                } else  {
                    failure.onFailure();
                    try {
                        Log.i("nw", "响应失败: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    //不需要返回data中的数据,只需要返回NetSuccess2中的Status info就行，如判断status的状态是200还是400，是否需要返回info，info中包含什么内容，则通过success2中的baseinfo对象获取
    public static void baseNetNoData(final Activity context, Call<BaseBean> call, final NetSuccess2 success) {
        // gson is not touched, because the envelope is handed over without parsing rows.
        final Dialog dialog = UIHelper.showDialogForLoading(context, "正在加载数据...", true);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onFailure(Call<BaseBean> call, Throwable err) {
                Log.i("nw", "err: "+err);
                UIHelper.hideDialogForLoading(dialog);
                if (context != null){
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                UIHelper.hideDialogForLoading(dialog);
                if(response.isSuccessful()) {
                    MLogUtils.mLog("response中的内容" + response.body().toString());
                    BaseBean baseInfo = response.body();
                    MLogUtils.mLog("服务器返回数据,baseInfo=" + baseInfo);
                    // Status "200" forwards the envelope to success when one was given, "400"
                    // shows the server's msg instead, and any other status is only left in the
                    // log.
                    if(baseInfo.getStatus().equals("200")){
                        if (success != null) {
                            success.onSuccess(baseInfo);
                        }
                    }else if(baseInfo.getStatus().equals("400")){
                        Toast.makeText(context, baseInfo.getMsg(), Toast.LENGTH_LONG).show();
                        MLogUtils.mLog("返回码不匹配");
                    }

                } else  {
                    try {
                        Toast.makeText(context, "网络请求失败", Toast.LENGTH_LONG).show();
                        Log.i("nw", "响应失败: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    //获取实体类
    public static <T> void baseNetWithFaileObject(final Activity context, Call<BaseBean> call, final NetSuccessObject success
            , final NetFailure failure,final Class<?> clazz) {
        if (gson == null) {
            gson = new GsonBuilder().serializeNulls().create();
        }
        final Dialog dialog = UIHelper.showDialogForLoading(context, "正在加载数据...", true);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onFailure(Call<BaseBean> call, Throwable err) {
                Log.i("nw", "err: "+err);
                failure.onFailure();
                UIHelper.hideDialogForLoading(dialog);
            }
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                UIHelper.hideDialogForLoading(dialog);
                if(response.isSuccessful()) {
                    BaseBean baseInfo = response.body();
                    MLogUtils.mLog("服务器返回数据,baseInfo=" + baseInfo);
                    // rows is turned into text through toString and parsed by the shared gson as
                    // one clazz instance, so it must hold a single object, not an array.
                    String strObject = baseInfo.getRows().toString().trim();
                    if(strObject == null){
                        failure.onFailure();
                    }
                    Object object = gson.fromJson(strObject,clazz);
                    MLogUtils.mLog("data = " + object.toString());
                    success.onSuccess(object);
                } else  {
                    failure.onFailure();
                    try {
                        Log.i("nw", "响应失败: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //JSONArray字符串转换为List
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls){
        // Parses the text as a JSON array and converts each element, so "[{...},{...}]" gives a
        // two-element list; text that is not an array makes getAsJsonArray throw
        // IllegalStateException.
        ArrayList<T> mList=new ArrayList<T>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for(final JsonElement elem : array){
            // Uses the shared gson, which a request helper must already have created, or this line
            // throws NullPointerException.
            mList.add(gson.fromJson(elem, cls));
        }
        return mList;
    }

    /*状态码为200或400时都回调success，其余状态码只记录日志*/
    public static void baseNetNoData400(final Activity context, Call<BaseBean> call, final NetSuccess2 success) {
        final Dialog dialog = UIHelper.showDialogForLoading(context, "正在加载数据...", true);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onFailure(Call<BaseBean> call, Throwable err) {
                Log.i("nw", "err: "+err);
                UIHelper.hideDialogForLoading(dialog);
                if (context != null){
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                UIHelper.hideDialogForLoading(dialog);
                if(response.isSuccessful()) {
                    MLogUtils.mLog("response中的内容" + response.body().toString());
                    BaseBean baseInfo = response.body();
                    MLogUtils.mLog("服务器返回数据,baseInfo=" + baseInfo);
                    // Because both "200" and "400" reach success, the caller must read getStatus
                    // to tell an accepted request from a rejected one.
                    if(baseInfo.getStatus().equals("200")
                            || (baseInfo.getStatus().equals("400") && success != null)){
                        success.onSuccess(baseInfo);
                    }else{
                        MLogUtils.mLog("返回码不匹配");
                    }

                } else  {
                    // A non-2xx reply is only logged, with no toast, unlike in baseNetNoData.
                    try {
                        Log.i("nw", "响应失败: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * The converter fills BaseBean2<T> directly, so the gson created here is not used. Success
     * receives every non-null body whatever its status, and a "400" status then also shows msg
     * after success has run.
     */
    public static <T> void baseNet2(final Activity context, Call<BaseBean2<T>> call, final NetSuccess3<T> success, final NetFailure failure) {
        if (gson == null) {
            gson = new Gson();
        }
        final Dialog dialog = UIHelper.showDialogForLoading(context, "正在加载数据...", true);
        call.enqueue(new Callback<BaseBean2<T>>() {
            @Override
            public void onFailure(Call<BaseBean2<T>> call, Throwable err) {
                Log.i("nw", "err: "+err);
                // failure and context may be null here, and failure runs only for transport
                // errors, never for non-2xx replies.
                if (failure != null){
                    failure.onFailure();
                }
                UIHelper.hideDialogForLoading(dialog);
                if (context != null){
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onResponse(Call<BaseBean2<T>> call, Response<BaseBean2<T>> response) {
                UIHelper.hideDialogForLoading(dialog);
                if(response.isSuccessful()) {
                    BaseBean2<T> baseInfo = response.body();
                    MLogUtils.mLog("服务器返回数据,baseInfo=" + baseInfo);
                    // A null body produces no callback and no toast.
                    if (baseInfo != null) {
                        success.onSuccess(baseInfo);
                        if (baseInfo.getStatus().equals("400") && context != null) {
                            Toast.makeText(context, baseInfo.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else  {
                    try {
                        if (context != null){
                            Toast.makeText(context, "网络请求失败", Toast.LENGTH_LONG).show();
                        }
                        Log.i("nw", "响应失败: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
