/*
 * A form for adding a user account. It collects a display name, login account, password and its
 * confirmation, phone, email, and a user type picked in a bottom dialog. On tapping add, the
 * inputs are checked in a fixed order and only the first problem is shown as a toast; if all pass,
 * the trimmed values are posted with the openkey. The chosen user type lives only as the tag on
 * tv_usertype, set in OnCenterItemClick, and a null tag means nothing has been picked. One
 * DigitsKeyListener limits the password, confirmation and account fields to the characters in
 * R.string.rule_password.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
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
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.utils.CenterDialog;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.RegexUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class UserAddActivity extends Activity implements View.OnClickListener, CenterDialog.OnCenterItemClickListener {
    private ImageView title_back;
    private InputInfoView et_username;
    private InputInfoView et_accouts;
    private InputInfoView et_pwd;
    private InputInfoView et_repwd;
    private InputInfoView et_email;
    private InputInfoView et_phone;
    private Button tv_add;
    private TextView tv_usertype;
    /**
     * A new dialog is built on every tap of the user-type field; this field holds the latest one.
     */
    CenterDialog centerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_add);
        initViews();
    }

    private void initViews() {
        et_username = (InputInfoView) findViewById(R.id.et_username);
        et_accouts = (InputInfoView) findViewById(R.id.et_accouts);
        et_email = (InputInfoView) findViewById(R.id.et_email);
        et_phone = (InputInfoView) findViewById(R.id.et_phone);
        et_pwd = (InputInfoView) findViewById(R.id.et_pwd);
        et_repwd = (InputInfoView) findViewById(R.id.et_repwd);
        tv_add = (Button) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        tv_usertype = (TextView) findViewById(R.id.tv_usertype);
        tv_usertype.setOnClickListener(this);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        // Masking is set before the key listener is attached below.
        et_pwd.getContentET().setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_repwd.getContentET().setTransformationMethod(PasswordTransformationMethod.getInstance());

        //限制密码和账号只能输入rule_password中的字符
        DigitsKeyListener diaitskeylisttener = new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                // The resource is read again on every call, so changing rule_password changes the
                // allowed set without touching this code.
                char[] data = getStringData(R.string.rule_password).toCharArray();
                return data;
            }
        };
        // One listener instance is shared by all three fields; it keeps no per-field state.
        et_pwd.getContentET().setKeyListener(diaitskeylisttener);
        et_repwd.getContentET().setKeyListener(diaitskeylisttener);
        et_accouts.getContentET().setKeyListener(diaitskeylisttener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_add:

                String username = et_username.getContent();
                String loginname = et_accouts.getContent();
                String password = et_pwd.getContent();
                String repassword = et_repwd.getContent();
                String tel = et_phone.getContent();
                String email = et_email.getContent();
                // Each check returns early, so a form with several problems reports only the first
                // in this order: name, type, account, phone, email, password, confirmation.
                if (username.trim().isEmpty()) {
                    Toast.makeText(this, "请您输入用户名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The tag stays null until a user type is chosen in the dialog.
                if (tv_usertype.getTag() == null) {
                    Toast.makeText(this, "请您选择用户类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (loginname.trim().isEmpty()) {
                    Toast.makeText(this, "请您输入登录账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tel.trim().isEmpty()) {
                    Toast.makeText(this, "请您输入电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone must be non-empty and then match RegexUtils' mobile pattern; the email
                // below follows the same two-step rule.
                if (!RegexUtils.checkMobilePhone(tel.trim())) {
                    Toast.makeText(this, "请您输入正确的电话格式", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (email.trim().isEmpty()) {
                    Toast.makeText(this, "请您输入邮箱", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!RegexUtils.checkEmail(email.trim())) {
                    Toast.makeText(this, "请您输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password.trim().isEmpty()) {
                    Toast.makeText(this, "请您输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (repassword.trim().isEmpty()) {
                    Toast.makeText(this, "请您输入确认密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both trimmed passwords must be 6 to 20 characters before they are compared. For
                // example, "abc12" (5) gets the length toast even if it matches the confirmation.
                if (password.trim().length() > 5 && password.trim().length() < 21 && repassword.trim().length() > 5 && repassword.trim().length() < 21) {
                    if (!password.trim().equals(repassword.trim())) {
                        Toast.makeText(this,"两次输入密码不一致",Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    // OnCenterItemClick is the only place that sets this tag, and it only ever
                    // sets the Integer 1 or 2.
                    int usertype=(Integer)tv_usertype.getTag();
                    // All text values are sent trimmed, so leading or trailing spaces never reach
                    // the server.
                    reqAddUser(username.trim(), loginname.trim(), password.trim(), tel.trim(), email.trim(),usertype);
                } else {
                    Toast.makeText(this, "密码长度必须是6-20位", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_usertype:
                // The dialog's three clickable views are tv_male, tv_female and tv_cancel, and
                // they are routed to OnCenterItemClick.
                centerDialog = new CenterDialog(this, R.layout.select_usertype_dialog, new int[]{R.id.tv_male, R.id.tv_female, R.id.tv_cancel});
                centerDialog.setOnCenterItemClickListener(this, R.id.tv_but);
                centerDialog.show();
                centerDialog.setBOTTOMGravity();
                centerDialog.setMarthWith();
                break;
        }
    }

    private void reqAddUser(String username, String loginname, String password, String tel, String email,int mobileEntLevel) {
        MLogUtils.mLog("请求添加用户");
        // A LinkedHashMap keeps the parameters in the order they are put in.
        Map<String, String> inParameter = new LinkedHashMap<>();
        inParameter.put("openkey", UseInfoUitls.getOpenKey());
        inParameter.put("usernames", username);
        inParameter.put("loginname", loginname);
        inParameter.put("password", password);
        inParameter.put("tel", tel);
        inParameter.put("email",email);
        // The map holds strings only, so the level is turned into text, e.g. 2 becomes "2".
        inParameter.put("mobileEntLevel",mobileEntLevel+"");
        // The password is left out of the log line.
        MLogUtils.mLog("入参为：" + "username=" + username + "," + "loginname=" + loginname + "," + "tel=" + tel + "," + "email=" + email);
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request base = retrofit.create(BASE_Request.class);
        Call<BaseBean> call = base.addUser(inParameter);

        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {

                // On success only a toast appears; the form is neither cleared nor closed, so
                // tapping add again sends the same user again.
                if (baseInfo.getStatus().equals("200")) {
                    Toast.makeText(UserAddActivity.this, "新增成功", Toast.LENGTH_SHORT).show();
                } else {
                    MLogUtils.mLog("服务器Msg" + baseInfo.getMsg());
                    Toast.makeText(UserAddActivity.this, baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetUtils.baseNetNoData400(this, call, success);
    }

    /**
     * 获取字符串
     */
    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Override
    public void OnCenterItemClick(CenterDialog dialog, View view, int viewId) {

        // The switch reads view.getId() rather than the viewId argument. tv_male sets "管理人员" with
        // tag 2, tv_female sets "检查人员" with tag 1, and any other view, such as tv_cancel, closes
        // the dialog and leaves the previous choice.
        switch (view.getId()) {
            case R.id.tv_male:

                tv_usertype.setText("管理人员");
                tv_usertype.setTag(2);
                dialog.dismiss();
                break;
            case R.id.tv_female:

                tv_usertype.setText("检查人员");
                tv_usertype.setTag(1);
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

}
