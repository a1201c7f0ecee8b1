/*
 * Shows the user's checklist records as a list of MusterBean rows, loaded through getMusterInfo
 * with the user's openkey on the INV Retrofit. In each row, the guidestatus string picks the
 * status label and its colour, whether the action button shows and with which background, and
 * whether the rejection-reason link appears. Tapping the action button either posts a
 * create/upgrade request through reqcreateGuide or opens the editing screen. On success that
 * request empties datas and calls initData to reload. Tapping the row opens the details screen
 * unless the checklist has not been created yet.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.MusterBean;
import com.welsara.ssenterprise.ui.activity.MusterDetailsActivity;
import com.welsara.ssenterprise.ui.activity.MusterWeaveSelsectActivity;
import com.welsara.ssenterprise.utils.CustomDialog;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 清单编制列表
 */

public class MusterWeaveFragment extends BaseListLoadNetDataFragment<MusterBean>  {


    @Override
    public int getItemLayout() {
        return R.layout.activity_musterweave_listview_item;
    }

    /**
     * Called for each row with its bean as a plain Object t, so every access casts it to
     * MusterBean; the row number is 1-based, e.g. position 0 shows 1.
     */
    @Override
    public void bindViewbyData(ViewHolder holder, final Object t, int position) {
        View weaveBtn=holder.getView(R.id.imgbut_resetpwd);
        final View describe= holder.getView(R.id.tv_describe);
        View rl_main= holder.getView(R.id.rl_main);
        TextView tv_status=(TextView)holder.getView(R.id.tv_status);
        holder.setText(R.id.tv_num,String.valueOf(position+1));
        holder.setText(R.id.tv_name,((MusterBean)t).getIndustryname());
        // A null version means no checklist version exists yet, so a fixed label is shown;
        // otherwise the version is printed after a "V." prefix.
        if(((MusterBean) t).getVersion()==null){
            holder.setText(R.id.tv_versions,"版本：未创建");

        }else{
            holder.setText(R.id.tv_versions,"版本：V."+((MusterBean) t).getVersion());
        }
        holder.setText(R.id.tv_time,((MusterBean) t).getStandardtype()+"年检查标准");
        // The switch on the String compares with equals and handles only codes "0" to "4". Code 2
        // is the only one that hides the action button, and code 4 is the only one that shows the
        // describe link.
        switch (((MusterBean) t).getGuidestatus()){
            case "0"://未创建
                holder.setText(R.id.tv_status,"未创建");
                weaveBtn.setVisibility(View.VISIBLE);
                weaveBtn.setBackgroundResource(R.drawable.list_button4);
                tv_status.setTextColor(Color.parseColor("#999999"));
                describe.setVisibility(View.GONE);
                break;
            case "1"://草稿
                holder.setText(R.id.tv_status,"草稿");
                weaveBtn.setVisibility(View.VISIBLE);
                weaveBtn.setBackgroundResource(R.drawable.list_button1);
                tv_status.setTextColor(Color.parseColor("#999999"));
                describe.setVisibility(View.GONE);
                break;
            case "2"://申请
                holder.setText(R.id.tv_status,"申请中");
                weaveBtn.setVisibility(View.GONE);
                tv_status.setTextColor(Color.parseColor("#ffa70f"));
                describe.setVisibility(View.GONE);
                break;
            case "3"://备案
                holder.setText(R.id.tv_status,"已备案");
                weaveBtn.setVisibility(View.VISIBLE);
                weaveBtn.setBackgroundResource(R.drawable.list_button5);
                tv_status.setTextColor(Color.parseColor("#ffa70f"));
                describe.setVisibility(View.GONE);
                break;
            case "4"://驳回
                holder.setText(R.id.tv_status,"驳回");
                weaveBtn.setVisibility(View.VISIBLE);
                weaveBtn.setBackgroundResource(R.drawable.list_button1);
                tv_status.setTextColor(Color.parseColor("#ffa70f"));
                describe.setVisibility(View.VISIBLE);
                break;

        }
        // The listener is attached on every bind, but the describe view is visible only for
        // rejected rows. The dialog shows the bean's description as the rejection reason, and both
        // of its buttons just dismiss it.
        describe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setMessage(((MusterBean) t).getDescription());
                builder.setTitle("驳回原因");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                builder.create().show();
            }
        });
        weaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 0 and 3 go to the server. An uncreated row sends its industry id in the
                // guideid parameter, and a filed row sends its own guideid along with its status.
                // Statuses 1 and 4 open the selection screen for editing with the guideid extra.
                if(((MusterBean) t).getGuidestatus().equals("0")||((MusterBean) t).getGuidestatus().equals("3")){
                    if(((MusterBean) t).getGuidestatus().equals("0")){
                        reqcreateGuide(((MusterBean) t).getIndustryid(),((MusterBean) t).getGuidestatus());
                    }else{
                        reqcreateGuide(((MusterBean) t).getGuideid(),((MusterBean) t).getGuidestatus());
                    }

                }else{
                    Intent intent = new Intent(getActivity(), MusterWeaveSelsectActivity.class);
                    intent.putExtra("guideid",((MusterBean) t).getGuideid());//清单id
                    startActivity(intent);
                }

            }
        });
        rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An uncreated row has no guide to show, so a toast asks the user to create it
                // first instead of opening details.
                if(((MusterBean) t).getGuidestatus().equals("0")){
                    Toast.makeText(getActivity(),"清单未创建，请先创建",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getActivity(),
                            MusterDetailsActivity.class);
                    intent.putExtra("guideid", ((MusterBean) t).getGuideid());
                    startActivity(intent);
                }

            }
        });

    }
    /**
     * 请求清单创建
     */
    private void reqcreateGuide(String guideid,String guidestatus) {
        MLogUtils.mLog("请求创建清单"+"guideid="+guideid+",guidestatus="+guidestatus);
        // LinkedHashMap keeps the parameters in insertion order (openkey, guideid, guidestatus).
        // The map goes to createUpgradeGuide on the default Retrofit, not the INV one the list
        // uses.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("openkey", UseInfoUitls.getOpenKey());
        map.put("guideid",guideid);
        map.put("guidestatus",guidestatus);
        Retrofit retrofit = NetUtils.getDefalutRif();
        INV_Request inv = retrofit.create(INV_Request.class);
        final Call<BaseBean> call = inv.createUpgradeGuide(map);
        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {
                // The status is compared as the string "200". On success, the rows are cleared and
                // the adapter notified before initData reloads, so stale rows are not shown while
                // it loads. Any other status shows the server's message in a toast.
                if (baseInfo.getStatus().equals("200")) {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    initData();
                    Toast.makeText(getActivity(), "升级or创建成功",Toast.LENGTH_SHORT).show();
                } else {
                    MLogUtils.mLog("服务器Msg"+baseInfo.getMsg());
                    Toast.makeText(getActivity(),baseInfo.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetUtils.baseNetNoData400(getActivity(), call, success);
    }

    @Override
    public Retrofit getbaseRetrofit() {
        return NetUtils.getINVRetrofit();
    }

    @Override
    public Class<?> getBean() {
        return MusterBean.class;
    }



    @Override
    public String questBindJson() {
        return "";
    }

    /**
     * The list call is keyed only by the openkey: the body parameter is not passed on, and
     * questBindJson supplies an empty string.
     */
    @Override
    public Call<BaseBean2<List<MusterBean>>> loadApi(SsenterpriseApi sApi, RequestBody body) {
        return sApi.getMusterInfo(UseInfoUitls.getOpenKey());
    }
}
