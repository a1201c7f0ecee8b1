/*
 * Links the openid and type received in the intent to an account entered as a login name and
 * password. initView hides the clear icons and attaches text watchers that show each icon only
 * while its field holds text. The bind button checks that both trimmed fields are non-empty, then
 * bindAccount posts them with the openid and type. On a returned user it stores the user and
 * registers push for the login name. It then opens the admin or check main screen according to
 * isadmin, and finishes.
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
import android.widget.TextView;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.UserInfoBean;
import com.welsara.ssenterprise.utils.LocalDbApi;
import com.welsara.ssenterprise.utils.MD5;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.XGPushUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class BindAccountActivity extends Activity implements View.OnClickListener {
    // intent 类型数据
    private String openid;
    // intent 类型数据
    private int type;
    // 登录名
    private EditText loginNameET;
    // 密码
    private EditText passwordET;
    // 登录按钮
    private TextView loginBtn;
    //清除 登录名
    private ImageView clearNameImg;
    //清除 密码
    private ImageView clearPwdImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bind_account);
        Intent intent = getIntent();
        openid = intent.getStringExtra("openid");
        // Is -1 when the launcher supplied no type, and is then sent to the server as the string
        // "-1".
        type = intent.getIntExtra("type", -1);
        initView();
    }

    private void initView() {
        loginNameET = (EditText) findViewById(R.id.login_name);
        passwordET = (EditText) findViewById(R.id.password);
        loginBtn = (TextView) findViewById(R.id.login_btn);
        clearNameImg = (ImageView) findViewById(R.id.clear_name_btn);
        clearPwdImg = (ImageView) findViewById(R.id.clear_pwd_btn);
        clearNameImg.setVisibility(View.INVISIBLE);
        clearPwdImg.setVisibility(View.INVISIBLE);
        loginNameET.addTextChangedListener(nameTextWatcher);
        passwordET.addTextChangedListener(pwdTextWatcher);
        findViewById(R.id.bind_btn).setOnClickListener(this);
    }

    /**
     * Field initialisers run before onCreate, so the watchers already exist when initView attaches
     * them.
     */
    private TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The null checks guard against a text change arriving before initView has found the
            // icon.
            if (s.length() == 0 && clearNameImg != null) {
                clearNameImg.setVisibility(View.INVISIBLE);
            } else if (s.length() != 0 && clearNameImg != null) {
                clearNameImg.setVisibility(View.VISIBLE);
            }
        }
    };

    private TextWatcher pwdTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0 && clearPwdImg != null) {
                clearPwdImg.setVisibility(View.INVISIBLE);
            } else if (s.length() != 0 && clearPwdImg != null) {
                clearPwdImg.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //当点击了小按钮
            case R.id.clear_name_btn:
                loginNameET.setText("");
                break;
            //当点击了小按钮
            case R.id.clear_pwd_btn:
                passwordET.setText("");
                break;
            case R.id.bind_btn:
                final String name = loginNameET.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "请您输入登录名", Toast.LENGTH_LONG).show();
                    // break leaves the switch, so no request is made with an empty name; the
                    // password check below works the same way.
                    break;
                }
                // Trimmed, so a password made only of spaces counts as empty, and surrounding
                // spaces are neither sent nor stored.
                final String password = passwordET.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "请您输入密码", Toast.LENGTH_LONG).show();
                    break;
                }
                bindAccount(name, password, type, openid);
                break;
        }
    }

    /**
     * password is final because the success callback saves it later.
     */
    private void bindAccount(String loginname, final String password, int type, String openid) {
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request reqCount = retrofit.create(BASE_Request.class);
        Map<String, String> map = new HashMap<>();
        map.put("loginname", loginname);
        // The server receives the result of MD5.JgetMD5Upper, while the unconverted password is
        // the value passed to saveUseInfo below.
        map.put("password", MD5.JgetMD5Upper(password));
        map.put("type", String.valueOf(type));
        map.put("openid", openid);
        Call<BaseBean2<UserInfoBean>> call = reqCount.bindAccount(map);
        NetUtils.NetSuccess3<UserInfoBean> success = new NetUtils.NetSuccess3<UserInfoBean>() {
            @Override
            public void onSuccess(BaseBean2<UserInfoBean> baseInfo) {
                // 用户信息
                UserInfoBean userInfo = baseInfo.getRows();
                // A response without rows leaves the screen open and shows no message.
                if (userInfo != null) {
                    UseInfoUitls.saveUseInfo(userInfo, password);
                    XGPushUtils.registerXGPush(getApplicationContext(), userInfo.getLoginname());
                    // isadmin equal to 1 opens MainActivity; any other value opens
                    // MainCheckActivity.
                    if (userInfo.getIsadmin() == 1) {
                        // 如果是管理员
                        BindAccountActivity.this.startActivity(new Intent(BindAccountActivity.this, MainActivity.class));
                    } else {
                        BindAccountActivity.this.startActivity(new Intent(BindAccountActivity.this, MainCheckActivity.class));
                    }
                    // Logs the loginname read back from local storage after the user has been
                    // saved.
                    MLogUtils.mLog("登录之后loginname = " + LocalDbApi.getString("loginname", ""));
                    Toast.makeText(BindAccountActivity.this, "账号绑定成功", Toast.LENGTH_LONG).show();
                    // Finishing removes the binding screen, so pressing back from the main screen
                    // does not return here.
                    finish();
                }
            }
        };
        NetUtils.baseNet2(this, call, success, null);
    }
}
