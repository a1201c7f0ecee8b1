/*
 * Runs an accident registration form in two modes. With a non-empty "cid" extra, it fetches that
 * record, shows it read-only, and unlocks it for an update when the change button is tapped.
 * Without "cid", it submits a new record. Type and grade are chosen from a TextListFragment that
 * temporarily replaces the scroll view, and dates come from a wheel date picker. The submit
 * handler gathers the fields into a Shiguquest, serializes it with Gson as a JSON body, and posts
 * it to the add or update endpoint, finishing with result 4 on success.
 */
package com.welsara.ssenterprise.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.ShiguBean;
import com.welsara.ssenterprise.bean.Shiguquest;
import com.welsara.ssenterprise.ui.fragment.TextListFragment;
import com.welsara.ssenterprise.utils.LeachHtmlUtil;
import com.welsara.ssenterprise.utils.MDateUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.wheel.dateviewlib.OnDateSetListener;
import com.wheel.dateviewlib.TimePickerDialog;
import com.wheel.dateviewlib.Type;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Implements TextItemCallback so the pick list can report a chosen entry back, and OnClickListener
 * for the date and pick-list fields.
 */
public class ShiguDengjiActivity extends BaseActivity implements TextListFragment.TextItemCallback,View.OnClickListener{
    @Override
    public void initView(View contentview) {
        iv_back.setVisibility(View.GONE);
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the pick list is showing, the back text only restores the form's scroll
                // view and leaves the fragment in place underneath; otherwise it closes the screen
                // with result 0.
                if (isItemView) {
                    isItemView = false;
                    scview.setVisibility(View.VISIBLE);
                }else {
                    setResult(0);
                    finish();
                }
            }
        });
        scview = (ScrollView) contentview.findViewById(R.id.sv_main);
        lv_update = (LinearLayout) contentview.findViewById(R.id.lv_update);
        et_sg_updatecreator = (EditText) contentview.findViewById(R.id.et_sg_updatecreator);
        tv_sg_updatetime = (TextView) contentview.findViewById(R.id.tv_sg_updatetime);
        tv_sg_updatetime.setOnClickListener(this);
        et_sg_addtitle = (EditText) contentview.findViewById(R.id.et_sg_addtitle);
        et_sg_adddnum = (EditText) contentview.findViewById(R.id.et_sg_adddnum);
        et_sg_add_snum = (EditText) contentview.findViewById(R.id.et_sg_add_snum);
        et_sg_add_mnum = (EditText) contentview.findViewById(R.id.et_sg_add_mnum);
        et_sg_addcontent = (EditText) contentview.findViewById(R.id.et_sg_addcontent);
        et_sg_addcretor = (EditText) contentview.findViewById(R.id.et_sg_addcretor);
        tv_sg_addtype = (TextView) contentview.findViewById(R.id.tv_sg_addtype);
        tv_sg_addtype.setOnClickListener(this);
        tv_sg_adddate = (TextView) contentview.findViewById(R.id.tv_sg_adddate);
        tv_sg_adddate.setOnClickListener(this);
        tv_sg_addgrade = (TextView) contentview.findViewById(R.id.tv_sg_addgrade);
        tv_sg_addgrade.setOnClickListener(this);
        tv_sg_adduptime = (TextView) contentview.findViewById(R.id.tv_sg_adduptime);
        tv_sg_adduptime.setOnClickListener(this);
        btn_addshigu = (Button) contentview.findViewById(R.id.btn_addshigu);
        Intent intent = getIntent();
        final String cid = intent.getStringExtra("cid");
        // Detail mode applies only when "cid" is present and non-empty. The submit button stays
        // hidden until the change button is tapped.
        if ((cid!=null)&&(!"".equals(cid))){
            tv_title.setText("事故详情");
            btn_addshigu.setVisibility(View.GONE);
            tv_change.setVisibility(View.VISIBLE);
            // Tapping change re-enables the fields and reveals the row holding the updater and
            // update-time inputs, which the submit handler requires in detail mode.
            tv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chagebleShigu();
                    lv_update.setVisibility(View.VISIBLE);
                }
            });
            // The fetch request carries the open key and the record id. Only the first ShiguBean
            // of the returned list is bound into the form.
            SsenterpriseApi sApi = NetUtils.getRetrofit("").create(SsenterpriseApi.class);
            Shiguquest quest = new Shiguquest();
            quest.openkey = UseInfoUitls.getOpenKey();
            quest.casualtyid = cid;
            Gson gson = new Gson();
            String json = gson.toJson(quest);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
            Call<BaseBean> shiguItemApi = sApi.getShiguItemApi(body);
            NetUtils.baseNet(this, shiguItemApi, new NetUtils.NetSuccess<ShiguBean>() {
                @Override
                public void onSuccess(List<ShiguBean> list) {
                    ShiguDengjiActivity.this.NetSuccessbindData(list.get(0));
                }
            }, ShiguBean.class);
        }
        btn_addshigu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Shiguquest shigup = new Shiguquest();
                // In detail mode both the updater and the update time must be filled before
                // anything else is read. "cid" is parsed as an int here, so a non-numeric id
                // throws.
                if ((cid!=null)&&(!"".equals(cid))){
                    if (TextUtils.isEmpty(et_sg_updatecreator.getText())||TextUtils.isEmpty(tv_sg_updatetime.getText())){
                        Toast.makeText(ShiguDengjiActivity.this,"未填写修改人或修改时间",2000).show();
                        return;
                    }
                    shigup.casualtyId = Integer.parseInt(cid);
                    // The date picker fills in only a day, so " 00:00:00" is appended to send that
                    // day at midnight as a full timestamp; the same applies to the accident and
                    // creation dates below.
                    shigup.updatetime = tv_sg_updatetime.getText()+" 00:00:00";
                    shigup.updator = et_sg_updatecreator.getText().toString();
                }
                shigup.openkey = UseInfoUitls.getOpenKey();
                shigup.acc_title = et_sg_addtitle.getText().toString();
                // Ids from the pick list are used only when both type and grade were picked in
                // this session. Otherwise both are derived from the displayed text, which covers
                // names bound from a fetched record; text matching no entry yields 0.
                if ((currenttypePositionId!=0)&&(currentgradePositionId!=0)){
                    shigup.acc_category = currenttypePositionId;
                    shigup.acc_grade = currentgradePositionId;
                }else {
                    shigup.acc_category = getcurrentSelectId(sgtype,tv_sg_addtype);
                    shigup.acc_grade = getcurrentSelectId(sggrade,tv_sg_addgrade);
                }
                shigup.acc_desc = et_sg_addcontent.getText().toString();
                shigup.creator = et_sg_addcretor.getText().toString();
                shigup.acctime = tv_sg_adddate.getText() + " 00:00:00";
                shigup.createtime = tv_sg_adduptime.getText() +  " 00:00:00";
                // All three casualty counts must parse as integers. An empty or non-numeric field
                // shows a toast and aborts before any request is built.
                try {
                    shigup.death_number = Integer.parseInt(et_sg_adddnum.getText().toString());
                    shigup.seri_inju_number = Integer.parseInt(et_sg_add_snum.getText().toString());
                    shigup.minor_number = Integer.parseInt(et_sg_add_mnum.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(ShiguDengjiActivity.this,"填写的人数不是数字",2000).show();
                    return;
                }
                Gson g = new Gson();
                String json = g.toJson(shigup);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
                // Submission goes through getINVRetrofit, while the detail fetch uses
                // getRetrofit(""), so the two calls may reach different base addresses.
                SsenterpriseApi sApi = NetUtils.getINVRetrofit().create(SsenterpriseApi.class);
                if ((cid!=null)&&(!"".equals(cid))){
                    if (("" != shigup.updator)&&("" != shigup.updatetime)){
                        Call<BaseBean> updataShiguApi = sApi.updataShiguApi(body);
                        NetUtils.baseUpNet(ShiguDengjiActivity.this, updataShiguApi, new NetUtils.NetupSuccess() {
                            @Override
                            public void onSuccess() {
                                // Result code 4 tells the caller a record was added or updated,
                                // whereas both back paths return 0.
                                setResult(4);
                                finish();
                                Toast.makeText(ShiguDengjiActivity.this,"提交成功",2000).show();
                            }
                        }, new NetUtils.NetFailure() {
                            @Override
                            public void onFailure() {
                                Toast.makeText(ShiguDengjiActivity.this,"提交失败",2000).show();
                            }
                        });
                    }else {
                        Toast.makeText(ShiguDengjiActivity.this,"未填写修改人或修改时间",2000).show();
                    }
                }else {
                    Call<BaseBean> addShiguApi = sApi.addShiguApi(body);
                    NetUtils.baseUpNet(ShiguDengjiActivity.this, addShiguApi, new NetUtils.NetupSuccess() {
                        @Override
                        public void onSuccess() {
                            setResult(4);
                            finish();
                            Toast.makeText(ShiguDengjiActivity.this,"提交成功",2000).show();
                        }
                    }, new NetUtils.NetFailure() {
                        @Override
                        public void onFailure() {
                            Toast.makeText(ShiguDengjiActivity.this,"提交失败",2000).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public int setResContent() {
        return R.layout.act_shigudengji;
    }
    EditText et_sg_addtitle,et_sg_addcontent,et_sg_addcretor,et_sg_add_snum,et_sg_add_mnum,et_sg_adddnum,et_sg_updatecreator;
    TextView tv_sg_addgrade,tv_sg_adddate,tv_sg_adduptime,tv_sg_addtype,tv_sg_updatetime;
    Button btn_addshigu;
    ScrollView scview;
    /**
     * True while the pick list has replaced the scroll view. The back text reads it to decide
     * between closing the list and leaving the screen.
     */
    Boolean isItemView = false;
    /**
     * These hold the ids reported by the last pick-list choice for grade and type; 0 means nothing
     * was picked yet.
     */
    int currentgradePositionId = 0,currenttypePositionId = 0;
    LinearLayout lv_update;
    /**
     * Shared by all three date fields: it opens a year-month-day picker starting at the current
     * time and writes the formatted chosen day into the tapped TextView.
     */
    public void showDataDiag(final TextView v){
        TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(Color.parseColor("#56BFCB"))
                .setTitleStringId("当前时间")
                .setCurrentMillseconds(System.currentTimeMillis())
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        v.setText(MDateUtils.stampToDate(millseconds));
                    }
                })
                .build();
        mDialogYearMonthDay.show(getSupportFragmentManager(),"year_month_day");
    }
    /**
     * Order matters here and in sgtype, because getcurrentSelectId maps the entry at index i to id
     * i+1. For example, the third grade entry gives 3, so reordering either array changes the ids
     * sent to the server.
     */
    String[] sggrade = {"死亡事故","重伤事故","轻伤事故","非伤亡事故"};
    String[] sgtype = {"物体打击","车辆伤害","机械伤害","起重伤害","触电","淹溺","灼烫","火灾",
            "高处坠落","坍塌","冒顶片帮","透水","放炮","火药爆炸","瓦斯爆炸","锅炉爆炸","容器爆炸","其它爆炸","中毒和窒息","其他伤害","道路交通",
            "消防火灾","水上交通","铁路路外","航空","锅炉容器","其他道路","其他水上","铁路路内","其他","渔业","其它大类"};
    /**
     * Selects which field setTextViewContent fills: 0 for type, 1 for grade. It is set by the
     * click that opened the list.
     */
    int currentTextItem = 0;

    @Override
    public String setTitle() {
        // BaseActivity sets this title after initView, so the detail mode's title is chosen here too.
        return TextUtils.isEmpty(getIntent().getStringExtra("cid")) ? "事故登记" : "事故详情";
    }

    @Override
    public void setTextViewContent(String t, int positionid) {
        if(currentTextItem == 0){
            tv_sg_addtype.setText(t);
            currenttypePositionId = positionid;
        }else if(currentTextItem == 1){
            tv_sg_addgrade.setText(t);
            currentgradePositionId = positionid;
        }
        scview.setVisibility(View.VISIBLE);
        isItemView = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sg_adddate:
                showDataDiag((TextView) v);
                break;
            case R.id.tv_sg_updatetime:
                showDataDiag((TextView) v);
                break;
            case R.id.tv_sg_adduptime:
                showDataDiag((TextView) v);
                break;
                // Each pick field replaces whatever list fl_item currently holds with its own
                // list, so only one list exists at a time.
                case R.id.tv_sg_addgrade:
                isItemView = true;
                scview.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_item,new TextListFragment(Arrays.asList(sggrade))).commit();
                currentTextItem = 1;
                break;
            case R.id.tv_sg_addtype:
                isItemView = true;
                currentTextItem = 0;
                scview.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_item,new TextListFragment(Arrays.asList(sgtype))).commit();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        setResult(0);
        finish();
    }
    //    转换数字
    public int getcurrentSelectId(String[] currentarray,TextView tv){
        // A linear search over the array compares exact text. The first match returns its index
        // plus one; no match, including empty text, returns 0.
        int id = 0;
        int size = currentarray.length;
        for (int i=0;i<size;i++){
            if (tv.getText().toString().equals(currentarray[i])){
                id = i+1;
                break;
            }
        }
        return id;
    }

    /**
     * Reverses the lock applied by NetSuccessbindData. It shows the submit button, makes the
     * inputs focusable in touch mode, focuses and selects the title with the keyboard raised, and
     * reattaches the click listeners for the date and pick fields.
     */
    public  void chagebleShigu() {
        btn_addshigu.setVisibility(View.VISIBLE);
        et_sg_addtitle.setEnabled(true);
        et_sg_addtitle.setFocusable(true);
        et_sg_addtitle.setFocusableInTouchMode(true);
        //获得焦点
        et_sg_addtitle.requestFocus();
        //选择文本
        et_sg_addtitle.requestFocusFromTouch();
        et_sg_addtitle.selectAll();
        // 自动弹出键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(
                this.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_sg_addtitle, InputMethodManager.SHOW_FORCED);
        //开启一个调整键盘状态的窗口(输入法窗口)，可见或可被用户关闭
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        et_sg_add_snum.setFocusableInTouchMode(true);
        et_sg_add_mnum.setFocusableInTouchMode(true);
        et_sg_adddnum.setFocusableInTouchMode(true);
        et_sg_addcontent.setFocusableInTouchMode(true);
        et_sg_addcretor.setFocusableInTouchMode(true);
        tv_sg_adduptime.setOnClickListener(ShiguDengjiActivity.this);
        tv_sg_adddate.setOnClickListener(ShiguDengjiActivity.this);
        tv_sg_addtype.setOnClickListener(ShiguDengjiActivity.this);
        tv_sg_addgrade.setOnClickListener(ShiguDengjiActivity.this);
    }

    /**
     * Binds a fetched record in read-only form: every input loses focusability and the date and
     * pick fields lose their listeners until chagebleShigu restores them. The description is
     * passed through LeachHtmlUtil.delHTMLTag before display.
     */
    public void NetSuccessbindData(ShiguBean sBean){
        et_sg_addtitle.setFocusable(false);
        et_sg_add_snum.setFocusable(false);
        et_sg_add_mnum.setFocusable(false);
        et_sg_adddnum.setFocusable(false);
        tv_sg_addtype.setOnClickListener(null);
        tv_sg_addgrade.setOnClickListener(null);
        et_sg_addcontent.setFocusable(false);
        et_sg_addcretor.setFocusable(false);
        tv_sg_adduptime.setOnClickListener(null);
        tv_sg_adddate.setOnClickListener(null);
        et_sg_addtitle.setText(sBean.acc_title);
        et_sg_add_snum.setText(sBean.seri_inju_number);
        et_sg_add_mnum.setText(sBean.minor_number);
        et_sg_adddnum.setText(sBean.death_number);
        tv_sg_addgrade.setText(sBean.accgradename);
        et_sg_addcontent.setText(LeachHtmlUtil.delHTMLTag(sBean.acc_desc));
        tv_sg_addtype.setText(sBean.acccategoryname);
        et_sg_addcretor.setText(sBean.creator);
        tv_sg_adduptime.setText(sBean.create_time);
        tv_sg_adddate.setText(sBean.acc_time);
    }
}
