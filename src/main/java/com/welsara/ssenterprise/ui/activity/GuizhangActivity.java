/*
 * Loads rule categories from the server and lists them, showing for each one a title, a file
 * count, a completion state and an icon, above a summary of how many categories have uploads.
 * initView draws that summary with zeros, binds a CommonAdapter over data, and then calls
 * initData. initData posts a JSON body and, on success, appends the rows, refreshes the list and
 * redraws the summary. A row's upload button opens FindFileActivity, and tapping the row itself
 * opens GuizhangDownActivity; both pass the row's value, id and name.
 */
package com.welsara.ssenterprise.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.GuizhangBean;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

// 规章制度
public class GuizhangActivity extends BaseActivity{

    ListView pListView;
    TextView tv_state;
    TextView tv_zhidutype;
    List<GuizhangBean> data;
    private CommonAdapter<GuizhangBean> commonAdapter;
    /**
     * Holds 22 icons, one per row for the 22 rows requested in initData. They are assigned in
     * reverse row order.
     */
    int[] imgresid = new int[]{R.drawable.icon_list1,R.drawable.icon_list2,R.drawable.icon_list3,R.drawable.icon_list4,
            R.drawable.icon_list5,R.drawable.icon_list6,R.drawable.icon_list7,R.drawable.icon_list8,R.drawable.icon_list9
            ,R.drawable.icon_list10,R.drawable.icon_list11,R.drawable.icon_list12,R.drawable.icon_list13,R.drawable.icon_list14
            ,R.drawable.icon_list15,R.drawable.icon_list16,R.drawable.icon_list17,R.drawable.icon_list18,R.drawable.icon_list19
            ,R.drawable.icon_list20,R.drawable.icon_list21,R.drawable.icon_list22};

    @Override
    public int setResContent() {
        return R.layout.act_guizhang;
    }

    @Override
    public String setTitle() {
        return "规章制度";
    }


    /**
     * page is sent as "start" in the request. Nothing in this class changes it.
     */
    int page = 1;
    int limit = 6;
    @Override
    public void initView(View contentview) {

        pListView = (ListView) contentview.findViewById(R.id.lv_base);
        tv_state = (TextView) contentview.findViewById(R.id.tv_gz_state);
        data = new ArrayList<>();
        // Placeholder counts shown until the server responds. onSuccess rebuilds the same coloured
        // text with the real counts.
        String buleText = "0";
        String redText = "0";
        SpannableString sblue = new SpannableString(buleText);
        SpannableString sred = new SpannableString(redText);
        // Each span covers the whole string, blue for the uploaded count and red for the count not
        // yet uploaded.
        sblue.setSpan(new ForegroundColorSpan(Color.parseColor("#51bfcc")), 0
                , buleText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sred.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3737")), 0
                , redText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_state.setText("已上传");
        tv_state.append(sblue);
        tv_state.append("类，未上传");
        tv_state.append(sred);
        tv_state.append("类");
        commonAdapter = new CommonAdapter<GuizhangBean>(this,data,R.layout.guizhang_item){
            @Override
            public void convert(ViewHolder holder, final GuizhangBean t, final int position) {

                holder.setText(R.id.tv_gz_title,t.name);
                holder.setText(R.id.tv_ws_num,t.count+"个");
                // A count above zero marks the category complete. Zero or less shows it as
                // incomplete.
                if(t.count>0){
                    holder.setText(R.id.tv_ws_state,"已完善");
                }else {
                    holder.setText(R.id.tv_ws_state,"未完善");
                }
                // Icons are picked from the end of the array. With 22 rows, position 0 gets
                // imgresid[21] and position 21 gets imgresid[0]. The check skips a negative index.
                if(data.size()-1-position>=0){
                    holder.setImageRes(R.id.iv_head,imgresid[data.size()-1-position]);
                }
                holder.getView(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GuizhangActivity.this,FindFileActivity.class);
                        // These keys must match what FindFileActivity reads with getStringExtra:
                        // "mappingtype", "rule_id" and "typeName".
                        intent.putExtra("mappingtype",t.value);
                        intent.putExtra("rule_id",t.getId());
                        intent.putExtra("typeName",t.getName());
                        MLogUtils.mLog("vaule = "+t.value);
                            startActivity(intent);
                    }
                });

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // GuizhangDownActivity receives the title under "name", not under
                        // "typeName".
                        Intent intent = new Intent(GuizhangActivity.this,GuizhangDownActivity.class);
                        intent.putExtra("mappingtype",t.value);
                        intent.putExtra("rule_id",t.getId());
                        intent.putExtra("name",t.getName());
                        startActivity(intent);
                    }
                });
            }
        };
        pListView.setAdapter(commonAdapter);
        initData();
    }

    public void initData(){

        SsenterpriseApi loadApi = NetUtils.getRetrofit("").create(SsenterpriseApi.class);
        //定义一个Gson
        Gson gson = new Gson();
        //实例化一个Map
        Map<String, Object> s = new LinkedHashMap<>();
        //参数封装
        s.put("openkey", UseInfoUitls.getOpenKey());
        s.put("start", page);
        // A fixed 22 is sent here, not the limit field.
        s.put("limit", 22);
        String json = gson.toJson(s);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<BaseBean> guozhanglistApi = loadApi.getGuizhangApi(body);
        NetUtils.baseNet(this, guozhanglistApi, new NetUtils.NetSuccess<GuizhangBean>() {
            @Override
            public void onSuccess(List<GuizhangBean> contenlist) {
                // Rows are appended, not replaced, so calling initData again would add the same
                // rows a second time.
                data.addAll(contenlist);
                commonAdapter.notifyDataSetChanged();
                // Counts only the rows in this response. For example, 22 rows of which 15 have a
                // count above zero display "已上传15类，未上传7类".
                int i = 0;
                for(GuizhangBean bean:contenlist){
                    if(bean.count>0){
                        i++;
                    }
                }
                int ssize = contenlist.size();
                SpannableString sblue = new SpannableString(Integer.toString(i));
                SpannableString sred = new SpannableString(Integer.toString(ssize-i));
                sblue.setSpan(new ForegroundColorSpan(Color.parseColor("#51bfcc")), 0
                        , Integer.toString(i).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sred.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3737")), 0
                        , Integer.toString(ssize-i).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_state.setText("已上传");
                tv_state.append(sblue);
                tv_state.append("类，未上传");
                tv_state.append(sred);
                tv_state.append("类");
            }

        },GuizhangBean.class);
    }

    /**
     * Left empty, so results from started activities are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
