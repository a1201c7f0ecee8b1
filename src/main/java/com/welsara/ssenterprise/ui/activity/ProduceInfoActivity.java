/*
 * Lists the enterprise's product records and opens an editor to add or change one. initViews wires
 * the title's right button to start AddProduceInfoActivity with no extras (add). It also builds a
 * CommonAdapter over producetionList whose rows open the same activity carrying the tapped
 * ProductionBean under PRODUCTION (edit), and then loads the list. requestProductionInfo posts the
 * openkey as a JSON body through the BASE Retrofit service and replaces the list contents with the
 * returned rows. When the editor returns result code 10 or 12, the list is fetched again.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.ProductionBean;
import com.welsara.ssenterprise.bean.ReqWithOpenKeyBean;
import com.welsara.ssenterprise.ui.widget.DetailsTitle;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class ProduceInfoActivity extends Activity{

    private DetailsTitle addProduce;        //添加产品信息按钮
    private ListView produceLV;             //产品信息列表

    /**
     * The adapter is built over producetionList, so both share one List instance. Refreshes must
     * therefore change this list in place rather than assign a new one, or the adapter would keep
     * showing the old rows.
     */
    private CommonAdapter<ProductionBean> adapter;
    private List<ProductionBean> producetionList;

    /**
     * Extra key under which a row's ProductionBean is passed to AddProduceInfoActivity for
     * editing.
     */
    public static final String PRODUCTION = "production_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_produce_info);
        initViews();
    }

    private void initViews(){

        addProduce = (DetailsTitle) findViewById(R.id.produce_info_title);
        addProduce.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLogUtils.mLog("进入了添加按钮");
                Intent intent = new Intent(ProduceInfoActivity.this, AddProduceInfoActivity.class);
                // Request code 0 is used for both add and edit, and onActivityResult looks only at
                // the result code.
                startActivityForResult(intent, 0);
            }
        });

        produceLV = (ListView) findViewById(R.id.produce_list);

        producetionList = new ArrayList<>();

        adapter = new CommonAdapter<ProductionBean>(this, producetionList, R.layout.activity_produce_info_item) {
            @Override
            public void convert(ViewHolder holder, final ProductionBean production, int position) {
                // Row numbers are 1-based, so position 0 shows 1 and position 4 shows 5.
                holder.setText(R.id.produce_num, String.valueOf(position+1));
                String type = "";
                // Maps the numeric type 1 to 4 to its label. Any other value leaves the type cell
                // as an empty string.
                switch (production.getPromtpye()){
                    case 1:
                        type = "产品";
                        break;
                    case 2:
                        type = "原料";
                        break;
                    case 3:
                        type = "辅料";
                        break;
                    case 4:
                        type = "中间产品";
                        break;
                    default:
                        break;
                }

                holder.setText(R.id.production_type, type);
                holder.setText(R.id.produce_name_tv, production.getPromname());
                holder.setText(R.id.annual_output_tv, String.valueOf(production.getDoannual()));
                View container = holder.getView(R.id.item_container);
                // production is final so this listener can capture the row's bean. Each bind sets
                // a fresh listener, so a recycled row opens the bean it currently shows.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProduceInfoActivity.this,AddProduceInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(PRODUCTION, production);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                    }
                });
            }
        };
        produceLV.setAdapter(adapter);

        requestProductionInfo();
    }

    /**请求企业产品信息列表*/
    private void requestProductionInfo(){
        MLogUtils.mLog("请求企业产品信息");
        ReqWithOpenKeyBean openkeyBean = new ReqWithOpenKeyBean();
        openkeyBean.setOpenkey(UseInfoUitls.getOpenKey());

        Gson gson = new Gson();
        String siteInsp = gson.toJson(openkeyBean);
        // The openkey goes out as a JSON object body built by Gson from ReqWithOpenKeyBean, not as
        // form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8") ,siteInsp);
        MLogUtils.mLog("siteInsp ="+siteInsp);
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request reqProduction = retrofit.create(BASE_Request.class);
        Call<BaseBean2<List<ProductionBean>>> call =reqProduction.getProductionInfo(body);

        NetUtils.NetSuccess3<List<ProductionBean>> success = new NetUtils.NetSuccess3<List<ProductionBean>>() {
            @Override
            public void onSuccess(BaseBean2<List<ProductionBean>> baseInfo) {
                // Null rows leave the current list untouched, while a non-null empty list clears
                // it. clear then addAll keeps the same list instance that the adapter holds.
                if (baseInfo.getRows() != null){
                    producetionList.clear();
                    producetionList.addAll(baseInfo.getRows());
                    adapter.notifyDataSetChanged();
                } else {
                    MLogUtils.mLog("服务器返回数据为空");
                }
            }
        };

        NetUtils.baseNet2(this, call, success, null);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        MLogUtils.mLog("resultcode = "+resultCode);
        // Any other result code, including a cancelled editor, leaves the list as it is without a
        // new request.
        if (resultCode == 10 || resultCode == 12){
            requestProductionInfo();
        }
    }
}
