/*
 * Settings screen linking to profile editing and password change, with a logout action. onCreate
 * hides the title, inflates the layout, binds the rows in initViews and then applies the immersive
 * status bar, which needs fl_toolbar to exist. onClick dispatches on view id. Logout goes through
 * a confirmation dialog whose positive button clears stored user info, unregisters push, opens
 * LoginActivity and finishes with result code 22.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.utils.CustomDialog;
import com.welsara.ssenterprise.utils.ImmersedStatusbarUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.XGPushUtils;

public class SetUpActivity extends Activity implements View.OnClickListener{

    private ImageView title_back;
    private TextView tv_version;
    private RelativeLayout update_material;
    private RelativeLayout update_password;
    private RelativeLayout about;
    private RelativeLayout exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setup);
        initViews();
        // Runs after setContentView because setStatus looks up fl_toolbar in the inflated layout.
        this.setStatus();
    }

    private void initViews() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        tv_version = (TextView) findViewById(R.id.tv_version);
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            // Flag 0 asks only for basic package info; versionName is shown after the "current
            // version" label. If the package is not found, the exception is printed and tv_version
            // keeps its layout text.
            pi = pm.getPackageInfo(getPackageName(), 0);
            tv_version.setText("当前版本号为："+pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        update_material = (RelativeLayout) findViewById(R.id.update_material);
        update_material.setOnClickListener(this);//修改资料
        update_password = (RelativeLayout) findViewById(R.id.update_password);
        update_password.setOnClickListener(this);//修改密码
        about = (RelativeLayout) findViewById(R.id.about);
        // The about row is hidden, though its listener is still registered below.
        about.setVisibility(View.GONE);
        about.setOnClickListener(this);//关于我们
        exit = (RelativeLayout) findViewById(R.id.exit);
        exit.setOnClickListener(this);//退出当前账号
    }

    /**
     * Returns the string resource for id from this activity's resources.
     */
    public String getStringData(int id) {
        return getResources().getString(id);
    }
    @TargetApi(19)
    public void setStatus() {
        View topView = (View) findViewById(R.id.fl_toolbar);
        ImmersedStatusbarUtils.initAfterSetContentView(this,topView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back://返回
                this.finish();
                break;
            case R.id.update_material://修改资料
                startActivity(new Intent(SetUpActivity.this, UpdateMaterialActivity.class));
                break;
            case R.id.update_password://修改密码
                startActivity(new Intent(SetUpActivity.this, UpdatePasswordActivity.class));
                break;
            // Tapping about just closes this screen.
            case R.id.about://关于我们
                finish();
                break;
            case R.id.exit://退出当前账号
                CustomDialog.Builder builder =new CustomDialog.Builder(this);
                builder.setMessage("是否退出当前用户账号");
                builder.setTitle("退出当前账号");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // User info is cleared and push unregistered before LoginActivity is
                        // started.
                        UseInfoUitls.cleanUseInfo();
                        XGPushUtils.unregisterXGPush(getApplicationContext());
                        startActivity(new Intent(SetUpActivity.this, LoginActivity.class));
                        // setResult has to come before finish for the caller to receive 22 in
                        // onActivityResult.
                        setResult(22);
                        finish();
                    }
                });
                // Cancel only closes the dialog and leaves the account logged in.
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog,int which){
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            default:
                break;
        }
    }
}
