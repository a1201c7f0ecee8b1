/*
 * Form for registering a risk point or, when launched with a cid extra, viewing and editing an
 * existing one. In edit mode it first fetches the record, fills the form and locks it; the change
 * button re-enables input and shows submit. Choosing a risk type or the major-hazard flag hides
 * the scroll view and shows a TextListFragment, whose pick comes back through setTextViewContent.
 * Submit sends both choices as array indexes looked up from the shown labels; success sets result
 * 4, posts CodeMessage 0x58 on EventBus and closes the screen.
 */
package com.welsara.ssenterprise.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.FengxianBean;
import com.welsara.ssenterprise.ui.fragment.TextListFragment;
import com.welsara.ssenterprise.utils.CodeMessage;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class FengxianDengjiActivity extends BaseActivity implements
        View.OnClickListener, TextListFragment.TextItemCallback {

    EditText et_mainfx, et_mainwx;
    TextView tv_isdengerous, tv_type;
    Button btn_submit;
    ScrollView scview;
    /**
     * Which picker is open: 0 for the major-hazard flag, 1 for the risk type; setTextViewContent
     * uses it to route the chosen text.
     */
    private int currentTextItem;
    /**
     * True while a picker fragment covers the form; the back button then closes the picker instead
     * of the screen.
     */
    private boolean isItemView;
    /**
     * Index order matters: both the submitted and the loaded isdangerous value are positions in
     * this array, so index 0 is a blank entry and 是 is 1.
     */
    String[] isDengerous = {" ", "是", "否", "未标识"};
    /**
     * The same holds for dangeroustype: 无 is 0 and 高风险场所 is 1, both on submit and when a loaded
     * record is shown.
     */
    String[] fxType = {"无", "高风险场所", "高风险设备", "高风险工艺", "高风险物品",
            "高风险岗位"};
    /**
     * Set from the picker position on each selection; submission reads the index from the label
     * text instead.
     */
    int currentisDengeroutId = -1;
    int currentfxTypeId = -1;

    @Override
    public void initView(View contentview) {
        iv_back.setVisibility(View.GONE);
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(this);
        scview = (ScrollView) contentview.findViewById(R.id.sv_main);
        tv_type = (TextView) contentview.findViewById(R.id.tv_type);
        tv_type.setOnClickListener(this);
        tv_isdengerous = (TextView) contentview
                .findViewById(R.id.tv_isdengerous);
        tv_isdengerous.setOnClickListener(this);
        et_mainfx = (EditText) contentview.findViewById(R.id.et_mainfx);
        et_mainwx = (EditText) contentview.findViewById(R.id.et_mainwx);
        btn_submit = (Button) contentview.findViewById(R.id.btn_submit);
        final String cid = getIntent().getStringExtra("cid");
        // A non-empty cid switches to edit mode: submit is hidden, the change button is shown and
        // the record is loaded.
        if (cid != null && !cid.isEmpty()) {
            btn_submit.setVisibility(View.GONE);
            tv_change.setVisibility(View.VISIBLE);
            tv_change.setOnClickListener(this);
            SsenterpriseApi loadApi = NetUtils.getBASERetrofit().create(
                    SsenterpriseApi.class);
            Gson gson = new Gson();
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("openkey", UseInfoUitls.getOpenKey());
            // The detail request identifies the record with key importdangerousid, while the
            // update body below sends the same cid as dangersourceid.
            s.put("importdangerousid", cid);
            String json = gson.toJson(s);
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), json);
            Call<BaseBean> listShiguApi = loadApi.getfenxianDetailApi(body);
            NetUtils.baseNetWithFaile(this, listShiguApi,
                    new NetUtils.NetSuccess<FengxianBean>() {
                        @Override
                        public void onSuccess(List<FengxianBean> list) {
                            // Only the first returned record is shown.
                            NetSuccessbindData(list.get(0));
                        }
                    }, new NetUtils.NetFailure() {
                        @Override
                        public void onFailure() {
                            Toast.makeText(FengxianDengjiActivity.this,
                                    "网络错误", 2000).show();
                        }
                    }, FengxianBean.class);

        }
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the hazards field is required; the risk-point text and both pickers may be
                // left as they are, and a label with no match in its array sends index 0.
                if (et_mainwx.getText().toString() == null
                        || et_mainwx.getText().toString().trim().equals("")) {
                    Toast.makeText(FengxianDengjiActivity.this, "请完善信息", 2000)
                            .show();
                } else {
                    Map<String, Object> s = new LinkedHashMap<String, Object>();
                    s.put("openkey", UseInfoUitls.getOpenKey());
                    if (cid != null && !cid.isEmpty()) {
                        s.put("dangersourceid", cid);
                    }
                    s.put("dangeroustype", getcurrentSelectId(fxType, tv_type));
                    s.put("hazards", et_mainwx.getText().toString());
                    s.put("isdangerous",
                            getcurrentSelectId(isDengerous, tv_isdengerous));
                    s.put("dangerouspoint", et_mainfx.getText().toString());
                    Gson gson = new Gson();
                    String json = gson.toJson(s);
                    SsenterpriseApi loadApi = NetUtils.getRetrofit("").create(
                            SsenterpriseApi.class);
                    RequestBody body = RequestBody.create(
                            MediaType.parse("application/json;charset=utf-8"),
                            json);
                    // The same cid test that chose edit mode selects update over add.
                    if (cid != null && !cid.isEmpty()) {
                        AddOrUpdateCallApi(loadApi.UpdateFengxianApi(body));
                    } else {
                        AddOrUpdateCallApi(loadApi.AddFengxianApi(body));
                    }

                }

            }
        });

    }

    /**
     * 调用新增或者修改的接口
     *
     * @param api
     */
    public void AddOrUpdateCallApi(Call<BaseBean> api) {
        NetUtils.baseUpNet(this, api, new NetUtils.NetupSuccess() {
            @Override
            public void onSuccess() {
                // Result code 4 and the EventBus code 0x58 signal a save to the caller and to
                // subscribers; the back button instead returns result 0.
                setResult(4);
                EventBus.getDefault().post(new CodeMessage(0x58));
                finish();
                Toast.makeText(FengxianDengjiActivity.this, "提交成功", 2000).show();
            }
        }, new NetUtils.NetFailure() {
            @Override
            public void onFailure() {
                Toast.makeText(FengxianDengjiActivity.this, "提交失败", 2000).show();
            }
        });
    }

    @SuppressWarnings("deprecation")
    protected void NetSuccessbindData(FengxianBean fengxianBean) {
        et_mainfx.setFocusable(false);
        et_mainwx.setFocusable(false);
        tv_type.setOnClickListener(null);
        tv_isdengerous.setOnClickListener(null);
        tv_type.setText(fxType[Integer.parseInt(fengxianBean.dangeroustype)]);
        tv_isdengerous.setText(isDengerous[Integer
                .parseInt(fengxianBean.isdangerous)]);
        et_mainfx.setText(fengxianBean.dangerouspoint);
        et_mainwx.setText(fengxianBean.hazards);
    }

    /**
     * Undoes the read-only state from NetSuccessbindData; setFocusableInTouchMode(true) also makes
     * the fields focusable again.
     */
    protected void chageble() {
        btn_submit.setVisibility(View.VISIBLE);
        tv_type.setOnClickListener(this);
        tv_isdengerous.setOnClickListener(this);
        et_mainfx.setFocusableInTouchMode(true);
        et_mainwx.setFocusableInTouchMode(true);
    }

    @Override
    public int setResContent() {
        return R.layout.act_fengxiandengji;
    }

    @Override
    public String setTitle() {
        return "风险点登记";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // A back press first closes an open picker and shows the form again; only when no
                // picker is open does it return result 0 and close.
                if (isItemView) {
                    isItemView = false;
                    scview.setVisibility(View.VISIBLE);
                } else {
                    setResult(0);
                    finish();
                }
                break;
            case R.id.tv_isdengerous:// 是否重大危险源
                isItemView = true;
                currentTextItem = 0;
                scview.setVisibility(View.GONE);
                ArrayList<String> slist = new ArrayList<String>();
                // The blank entry at index 0 is left out, so picker positions here start at 是 and
                // run one behind the array indexes; submission does not use them, since it matches
                // label text.
                for (String string : isDengerous) {
                    if (!" ".equals(string)) {
                        slist.add(string);
                    }
                }
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_item, new TextListFragment(slist))
                        .commit();
                break;
            case R.id.tv_type:// 风险类型
                isItemView = true;
                currentTextItem = 1;
                scview.setVisibility(View.GONE);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_item,
                                new TextListFragment(Arrays.asList(fxType)))
                        .commit();
                break;
            case R.id.tv_change:
                chageble();
                break;
        }
    }

    /**
     * Linear search for the array index whose text equals the label, e.g. tv_type showing 高风险工艺
     * gives 3. With no match it returns 0.
     */
    public int getcurrentSelectId(String[] currentarray, TextView tv) {
        for (int i = 0, size = currentarray.length; i < size; i++) {
            if (tv.getText().toString().equals(currentarray[i])) {
                return i;

            }
        }
        return 0;
    }

    @Override
    public void setTextViewContent(String t, int positionid) {
        if (currentTextItem == 0) {
            currentisDengeroutId = positionid;
            tv_isdengerous.setText(t);
        } else if (currentTextItem == 1) {
            currentfxTypeId = positionid;
            tv_type.setText(t);
        }
        // Any selection closes the picker, shows the form again and clears isItemView.
        scview.setVisibility(View.VISIBLE);
        isItemView = false;
    }

}
