/*
 * Lets a signed-in user change their password. Both password fields share one TextWatcher, which
 * enables the submit button only while both have text, and one toggle switches both between masked
 * and plain display. Submitting checks that the new password is 6 to 20 characters, MD5-hashes
 * both values and posts them with the user's openkey. A "200" status closes the screen; any other
 * status shows the server's message and leaves the form open. The layout must be set before
 * setStatus and initViews run, because both look up views in it.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.EntInfoBean;
import com.welsara.ssenterprise.ui.widget.ClearEditText;
import com.welsara.ssenterprise.utils.ImmersedStatusbarUtils;
import com.welsara.ssenterprise.utils.MD5;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class UpdatePasswordActivity extends Activity implements View.OnClickListener, TextWatcher {
    private ClearEditText password;
    private ClearEditText newpassword;
    private Button btn_submit;
    private ImageView title_back;
    private TextView tv_showpwd;
    private TextView tv_other;
    /**
     * Whether both fields currently show plain text. It starts false, so the first tap on the
     * toggle reveals them.
     */
    private Boolean isShow = false;
    EntInfoBean entInfo;
    private List<EntInfoBean> entInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to come before setContentView; calling it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update_password);
        // setStatus looks up the toolbar inside the inflated layout, so it must follow
        // setContentView.
        setStatus();
        initViews();
    }

    private void initViews() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        password = (ClearEditText) findViewById(R.id.password);
        password.addTextChangedListener(this);
        newpassword = (ClearEditText) findViewById(R.id.newpassword);
        newpassword.addTextChangedListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submitup);
        btn_submit.setOnClickListener(this);
        tv_showpwd = (TextView) findViewById(R.id.tv_showpwd);
        tv_showpwd.setOnClickListener(this);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setOnClickListener(this);
        // The submit button starts disabled; afterTextChanged enables it once both fields hold
        // text.
        tv_other.setVisibility(View.GONE);
        btn_submit.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_submitup:
                // The bounds are exclusive, so 6 to 20 characters pass: length 6 passes (> 5) and
                // length 21 fails (< 21). Only the new password is length-checked; the current one
                // only has to be non-empty for the button to be enabled.
                if (newpassword.getText().length() > 5 && newpassword.getText().length() < 21) {
                    updatePwd();
                } else {
                    Toast.makeText(UpdatePasswordActivity.this, "新密码必须由6-20位英文字母,数字或符号组成", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_showpwd://点击图片展现密码
                // Both fields switch together, so they never end up in different display modes.
                if (!isShow) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_displaypasswordpre);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set to the drawable's own minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_showpwd.setCompoundDrawables(drawable, null, null, null);
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShow = true;
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_displaypassword);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_showpwd.setCompoundDrawables(drawable, null, null, null);
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShow = false;
                }
                break;
        }
    }

    //修改密码
    private void updatePwd() {
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request repwd = retrofit.create(BASE_Request.class);
        Map<String, String> map = new HashMap<>();
        map.put("openkey", UseInfoUitls.getOpenKey());
        // Both the current and the new password are sent as MD5 digests, upper-cased again after
        // JgetMD5Upper, so the server always receives upper-case text whatever case the helper
        // returns.
        map.put("password", MD5.JgetMD5Upper(password.getText().toString()).toUpperCase());
        map.put("editpassword", MD5.JgetMD5Upper(newpassword.getText().toString()).toUpperCase());
        Call<BaseBean> call = repwd.updatePassword(map);
        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {
                if (baseInfo.getStatus().equals("200")) {
                    Toast.makeText(UpdatePasswordActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(UpdatePasswordActivity.this, baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // NetUtils runs the call and passes the parsed BaseBean to onSuccess above.
        NetUtils.baseNetNoData400(this, call, success);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so every edit re-checks both fields instead of only the
        // edited Editable. A field counts as empty only at length zero; a field holding just
        // spaces enables the button.
        if (TextUtils.isEmpty(password.getText().toString()) || TextUtils.isEmpty(newpassword.getText().toString())) {
            btn_submit.setEnabled(false);
            // Disabled styling: white text at partial alpha (the leading 80 byte of the ARGB
            // value) plus the disabled background.
            btn_submit.setTextColor(Color.parseColor("#80ffffff"));
            btn_submit.setBackgroundResource(R.drawable.button_submitdis);
        } else {
            btn_submit.setEnabled(true);
            btn_submit.setTextColor(Color.parseColor("#ffffff"));
            btn_submit.setBackgroundResource(R.drawable.btn_icon_complete);
        }
    }

    /**
     * 状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setStatus() {
        // The toolbar frame is handed to the status-bar helper, so a layout without fl_toolbar
        // would pass null here.
        View topView = findViewById(R.id.fl_toolbar);
        ImmersedStatusbarUtils.initAfterSetContentView(this, topView);
    }
}
