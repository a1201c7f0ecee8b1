/*
 * onCreate decides between skipping login and showing the form; the form offers a password login
 * and two third-party sign-ins. A password login sends the login name and the hashed password
 * through the shared Retrofit base. If the reply carries user rows, it passes them and the typed
 * password to saveUseInfo and enters the main screen chosen by the admin flag. Third-party sign-in
 * hands the returned openid to ThirdAccountUtils. Each direct path to the main screen goes through
 * enterMain, which registers for push messages under the login name and finishes this screen so
 * that back does not return to it.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welsara.signin.ThirdSignIn;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.UserInfoBean;
import com.welsara.ssenterprise.utils.LocalDbApi;
import com.welsara.ssenterprise.utils.MD5;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.ThirdAccountUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.XGPushUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 登录界面。登录有效期（saveUseInfo 写入的 deadline，登录后 15 天）内且保存有 openkey 时直接进入主页，
 * 过期后需重新登录。管理员（isadmin == 1）进入 MainActivity，其他用户进入 MainCheckActivity。
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    // 登录名
    private EditText loginNameET;
    // 密码
    private EditText passwordET;
    //清除 登录名
    private ImageView clearNameImg;
    //清除 密码
    private ImageView clearPwdImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The deadline is only read here, never renewed, so an automatic entry keeps the expiry
        // of the last real login. cleanUseInfo writes "0" and empties the openkey.
        long deadline = Long.parseLong(LocalDbApi.getString("deadline", "0"));
        // Both conditions are needed: a stored openkey alone does not skip login once the deadline
        // has passed, and a future deadline alone does not skip it once the openkey is empty.
        if (deadline > System.currentTimeMillis() && !TextUtils.isEmpty(UseInfoUitls.getOpenKey())) {
            MLogUtils.mLog("登录未过期，直接进入主页");
            // The admin flag and the login name come from stored values, since this path makes no
            // server call.
            enterMain(UseInfoUitls.getIsAdmin(), LocalDbApi.getString("loginname", ""));
            // Returns before setContentView, so the form is never inflated; enterMain has already
            // finished the activity.
            return;
        }
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        loginNameET = (EditText) findViewById(R.id.login_name);
        passwordET = (EditText) findViewById(R.id.password);
        clearNameImg = (ImageView) findViewById(R.id.clear_name_btn);
        clearPwdImg = (ImageView) findViewById(R.id.clear_pwd_btn);
        clearNameImg.setOnClickListener(this);
        clearPwdImg.setOnClickListener(this);
        // Added before the saved name is filled in, so that setText already updates the name's
        // clear icon.
        loginNameET.addTextChangedListener(new ClearWatcher(clearNameImg));
        passwordET.addTextChangedListener(new ClearWatcher(clearPwdImg));
        // 上次登录的用户名
        loginNameET.setText(LocalDbApi.getString("loginname", ""));
        clearNameImg.setVisibility(loginNameET.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        // The password field starts empty, so its clear icon starts hidden.
        clearPwdImg.setVisibility(View.INVISIBLE);
        findViewById(R.id.enter_btn).setOnClickListener(this);
        findViewById(R.id.btn_wx).setOnClickListener(this);
        findViewById(R.id.btn_qq).setOnClickListener(this);
    }

    /**
     * Shows its clear icon while the field has text.
     */
    private class ClearWatcher implements TextWatcher {
        private ImageView clearImg;

        ClearWatcher(ImageView clearImg) {
            this.clearImg = clearImg;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout while it is hidden.
            clearImg.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_name_btn:
                // Clearing the text fires the watcher, which hides this icon again.
                loginNameET.setText("");
                break;
            case R.id.clear_pwd_btn:
                passwordET.setText("");
                break;
            case R.id.enter_btn:
                // Both fields are trimmed, so surrounding spaces are never sent and a field of
                // only spaces counts as empty.
                String name = loginNameET.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "请您输入登录名", Toast.LENGTH_LONG).show();
                    // Leaves the switch without sending a request; the toast is the only feedback.
                    break;
                }
                String password = passwordET.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "请您输入密码", Toast.LENGTH_LONG).show();
                    break;
                }
                login(name, password);
                break;
            case R.id.btn_wx:
                thirdLogin(ThirdSignIn.WECHAT);
                break;
            case R.id.btn_qq:
                thirdLogin(ThirdSignIn.QQ);
                break;
        }
    }

    /**
     * Only the password is final, because the success callback passes it to saveUseInfo; the login
     * name reaches the callback through the reply instead.
     */
    private void login(String loginname, final String password) {
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request reqLogin = retrofit.create(BASE_Request.class);
        Map<String, String> map = new HashMap<>();
        map.put("loginname", loginname);
        // 与绑定账号相同，密码以大写 MD5 发送
        map.put("password", MD5.JgetMD5Upper(password));
        Call<BaseBean2<UserInfoBean>> call = reqLogin.login(map);
        NetUtils.NetSuccess3<UserInfoBean> success = new NetUtils.NetSuccess3<UserInfoBean>() {
            @Override
            public void onSuccess(BaseBean2<UserInfoBean> baseInfo) {
                UserInfoBean userInfo = baseInfo.getRows();
                // A refused login comes back without rows; baseNet2 has already shown its msg, and
                // the screen stays for another try.
                if (userInfo != null) {
                    UseInfoUitls.saveUseInfo(userInfo, password);
                    MLogUtils.mLog("登录之后loginname = " + LocalDbApi.getString("loginname", ""));
                    // Uses the login name from the reply, not the typed text, for push
                    // registration and the stored value.
                    enterMain(userInfo.getIsadmin() == 1, userInfo.getLoginname());
                }
            }
        };
        NetUtils.baseNet2(this, call, success, null);
    }

    /**
     * 第三方登录：取得 openid 后由 ThirdAccountUtils 判断是否已绑定账号
     */
    private void thirdLogin(final int type) {
        // type is one of the ThirdSignIn constants chosen in onClick and is passed on unchanged,
        // so ThirdAccountUtils knows which account kind the openid belongs to.
        ThirdSignIn.signIn(this, type, new ThirdSignIn.Callback() {
            @Override
            public void onSignIn(String openid) {
                MLogUtils.mLog("第三方登录 type = " + type + ", openid = " + openid);
                // This activity is passed as the context for what follows; this method itself
                // never finishes the screen.
                ThirdAccountUtils.whetherBind(type, openid, LoginActivity.this);
            }
        });
    }

    /**
     * 注册信鸽推送并按角色进入主页
     */
    private void enterMain(boolean isAdmin, String loginname) {
        // Uses the application context rather than this activity, which is finished just below.
        XGPushUtils.registerXGPush(getApplicationContext(), loginname);
        if (isAdmin) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, MainCheckActivity.class));
        }
        finish();
    }
}
