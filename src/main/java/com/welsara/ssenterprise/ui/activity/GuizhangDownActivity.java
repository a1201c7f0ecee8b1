/*
 * Shows a page of rule documents of the category given by the launching intent, and lets the user
 * fetch each document's file. initView reads the "mappingtype" and "name" extras and builds the
 * row adapter over datas. It then calls loadData, which posts openkey, mappingtype, start and
 * limit as JSON and appends the returned items to datas. A row's button calls getImagePath, which
 * asks the server for the file path by fileid. The path then goes to downloadFile(String), which
 * opens a locally recorded copy if one exists and otherwise starts a download into the primary
 * directory.
 */
package com.welsara.ssenterprise.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.GuizhangItemBean;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
import com.welsara.ssenterprise.ui.widget.PullableListView;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.FileUtils;
import com.welsara.ssenterprise.utils.LocalDbApi;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 规章下载
 *
 */
public class GuizhangDownActivity extends BaseActivity implements
        PullToRefreshLayout.OnRefreshListener {
    PullableListView pListView;
    ArrayList<GuizhangItemBean> datas;
    CommonAdapter<GuizhangItemBean> commonAdapter;
    PullToRefreshLayout ptrl;

    /**
     * Sent as "start". It begins at 1 and onLoadMore adds 6 to it each time, giving 1, 7, 13 and
     * so on.
     */
    int page = 1;
    /* 条数 */
    int limit = 6;

    /**
     * Category sent with every list request. If it is null or empty, no request is made and the
     * list stays empty.
     */
    String mappingtype;
    private String nameStr;

    @Override
    public void initView(View contentview) {
        datas = new ArrayList<GuizhangItemBean>();

        pListView = (PullableListView) contentview.findViewById(R.id.lv_base);
        ptrl= (PullToRefreshLayout) contentview.findViewById(R.id.refresh_view);


        // The intent must carry extras, or getExtras() returns null and this line throws. Either
        // key on its own may be absent.
        mappingtype= getIntent().getExtras().getString("mappingtype");
        nameStr= getIntent().getExtras().getString("name");

        commonAdapter = new CommonAdapter<GuizhangItemBean>(this, datas, R.layout.guiz_down_item) {
            @Override
            public void convert(ViewHolder helper,
                                final GuizhangItemBean t, int position) {

                // Row numbers are 1-based, so position 0 shows "1".
                helper.setText(R.id.tv_numid,""+(position+1));
                helper.setText(R.id.tv_gz_title, t.bylawname);
                helper.setText(R.id.tv_startdate, t.effectdate);
                helper.setText(R.id.tv_enddate, t.createdate);
                helper.getView(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // fileid is a string parsed here. A non-numeric value throws
                        // NumberFormatException in the click handler.
                        getImagePath(Integer.valueOf(t.fileid));
                    }
                });

            }
        };
        // TextUtils.isEmpty already covers null, so the load runs only for a non-empty category.
        if(mappingtype!=null&&!TextUtils.isEmpty(mappingtype)){
            loadData();
        }

        pListView.setAdapter(commonAdapter);
        ptrl.setOnRefreshListener(this);
        pListView.setCanPullDown(false);
        pListView.setCanPullUp(false);


    }

    public void loadData() {
        Gson gson = new Gson();

        // A LinkedHashMap keeps the JSON keys in insertion order: openkey, mappingtype, start,
        // limit.
        Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
        paramMap.put("openkey", UseInfoUitls.getOpenKey());
        paramMap.put("mappingtype", mappingtype);
        paramMap.put("start", page);
        paramMap.put("limit", limit);
        String gsonStr = gson.toJson(paramMap);
        SsenterpriseApi sApi = NetUtils.getRetrofit("").create(SsenterpriseApi.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonStr);
        Call<BaseBean> listsaftapi = sApi.getQyeListApi(body);
        NetUtils.baseNetWithFaile(this, listsaftapi, new NetUtils.NetSuccess<GuizhangItemBean>() {
            @Override
            public void onSuccess(List<GuizhangItemBean> listData) {
                // New items are appended rather than replacing the list, so successive pages
                // accumulate in datas and in the adapter that shares it.
                datas.addAll(listData);
                commonAdapter.notifyDataSetChanged();
                ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }, new NetUtils.NetFailure() {
            @Override
            public void onFailure() {
                // The "no more data" toast appears only once some rows are already shown, so a
                // failure on the first load shows nothing from here.
                if (datas.size() > 0) {
                    Toast.makeText(GuizhangDownActivity.this, "没有更多数据", 2000).show();
                }
            }
        }, GuizhangItemBean.class);

    }

    @Override
    public int setResContent() {
        return R.layout.pulltorefresh_listview;
    }

    @Override
    public String setTitle() {
        // The title comes from the "name" extra, or is an empty string when that extra is missing.
        return !TextUtils.isEmpty(nameStr)?
                nameStr:"";
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        page = page + 6;
        loadData();
    }

    public void getImagePath(int fileid){
        // The reply's rows field is taken as the file path via toString(). If rows is null,
        // nothing further happens. No failure callback is passed to baseNet2.
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request reqCount = retrofit.create(BASE_Request.class);
        Map<String,String> params = new HashMap<>();
        //获取文件路径
        final Call<BaseBean2<Object>> call = reqCount.downloadFileWithFixedUrl(UseInfoUitls.getOpenKey(),fileid);
        NetUtils.NetSuccess3<Object> success = new NetUtils.NetSuccess3<Object>() {
            @Override
            public void onSuccess(BaseBean2<Object> baseInfo) {
                Object url = baseInfo.getRows();
                if (url != null){
                    MLogUtils.mLog("下载路径为 :"+url.toString());
                    downloadFile(url.toString());
                }
            }
        };
        NetUtils.baseNet2(this,call,success,null);
    }

    private void downloadFile(String fileid, final String name){



    }


    //把下载的文件写入本地
    private boolean writeResponseBodyToDisk(ResponseBody body,String local) {
        // Copies the body in 4096-byte chunks to getExternalFilesDir/qiye/local. It returns true
        // only after the whole stream is written and flushed. Any IOException, including a missing
        // qiye folder or a failed close, makes it return false.
        boolean isSuccess = false;
        try {
            File futureStudioIconFile = new File(getExternalFilesDir(null)+ File.separator+"qiye", local);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                isSuccess = true;
            } catch (IOException e) {
                // The return still runs the finally block, so both streams get closed.
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
        return isSuccess;
    }

    public void downloadFile(String path){
        // The full URL, with backslashes turned into slashes, is the key under which LocalDbApi
        // stores a local path. For example, a path of a\b.pdf becomes imgUrl + "a/b.pdf".
        String urlStr= NetUtils.imgUrl+path;
        urlStr=urlStr.replace('\\','/');
        String localPath= LocalDbApi.getString(urlStr,"");
        if(TextUtils.isEmpty(localPath)){

            // Keeps the text after the last "/". For "docs/rule.pdf" this gives "rule.pdf", and a
            // path with no "/" is kept whole.
            String fileName=path.substring(path.lastIndexOf("/")+1);
            // An empty primary directory stops the download and shows a toast instead.
            if(TextUtils.isEmpty(FileUtils.getPrimaryDir())){
                Toast.makeText(this, "创建文件夹失败", Toast.LENGTH_LONG).show();
            }else {

                fileName=FileUtils.getPrimaryDir()+fileName;
                // The raw server path goes to FileUtils.downloadFile, not the normalised URL.
                FileUtils.downloadFile(this,path,fileName);
            }

        }else {

            // A cached local path exists, so the file is opened with no network request.
            FileUtils.openLocalFile(this,urlStr,localPath);

        }
    }

}
