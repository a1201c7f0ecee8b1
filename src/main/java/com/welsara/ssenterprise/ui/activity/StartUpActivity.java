/*
 * Shows the launch screen, asks the server whether this installed version name needs an update,
 * and then moves on to LoginActivity. getVersionInfo builds the HTTP client and the request, then
 * hands two callbacks to NetUtils.baseNetVisonInfo. The success callback either schedules the
 * login screen after SPLASH_LENGTH or, for code "1", opens the update dialog from planDownload.
 * Accepting the update leads to downLoad, which gives DownLoadHelper a ProgressDialog and the
 * target folder while a timer polls its speed display. Declining the update, a failed request, and
 * codes null or "0" all start LoginActivity and finish this activity.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.TemplateVersion;
import com.welsara.ssenterprise.utils.CustomDialog;
import com.welsara.ssenterprise.utils.DownLoadHelper;
import com.welsara.ssenterprise.utils.NetUtils;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StartUpActivity extends Activity {
	/**
	 * Download destination folder passed to DownLoadHelper, built from the external storage root
	 * with a trailing slash so the helper receives a directory path.
	 */
	private String path = Environment.getExternalStorageDirectory()
			+ "/ssenterprise/";
	/**
	 * Delay in milliseconds before leaving the splash on the no-update paths; the failure path
	 * leaves at once.
	 */
	private final long SPLASH_LENGTH = 3000;
	Handler handler = new android.os.Handler();
	private OkHttpClient client;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_startupactivity);
		getVersionInfo();
	}

	private void getVersionInfo() {
		Log.i("cx", "开始获取版本信息");
		// The client is created lazily and kept in the field, so a repeated call reuses it; both
		// read and connect time out after 10 seconds.
		if (client==null) {
			client = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS)
					.connectTimeout(10, TimeUnit.SECONDS).build();
		}
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("http://portal.example")
				.addConverterFactory(GsonConverterFactory.create())
				.client(client).build();
		SsenterpriseApi api=retrofit.create(SsenterpriseApi.class);
		PackageManager pm = getPackageManager();
		// Stays null when the package lookup fails, and is then still logged and sent with the
		// request.
		String version = null;
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.i("cx",version);
		Call<TemplateVersion>call=api.getVersionInfo(version,"3");
		NetUtils.NetSucessEntity<TemplateVersion> netSuccessObject=new NetUtils.NetSucessEntity<TemplateVersion>() {
			@Override
			public void onSuccess(TemplateVersion t) {
				// A null code is handled like code "0": wait SPLASH_LENGTH, then replace this
				// screen with the login screen. A code other than null, "0" or "1" starts no
				// navigation here.
				if (t.getCode() == null) {
					Log.i("cx", "Code为空，直接跳转登录");
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							startActivity(new Intent(StartUpActivity.this, LoginActivity.class));
							finish();
						}
					}, SPLASH_LENGTH);
				} else {
					if (t.getCode().equals("1")) {
						Log.i("cx", "Code为1，需更新后跳转登录");
						// Code "1" builds the package URL by appending the server-given path to
						// the fixed mobile prefix and asks the user before downloading; no timed
						// navigation is scheduled on this path.
						planDownload("http://portal.example/mobile" + t.getPath());
						Log.i("cx", "http://portal.example/mobile" + t.getPath());
					}
					if (t.getCode().equals("0")) {
						Log.i("cx", "Code为0，无需更新直接跳转登录");
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								startActivity(new Intent(StartUpActivity.this, LoginActivity.class));
								finish();
							}
						}, SPLASH_LENGTH);
					}
				}
			}
		};
		NetUtils.NetFailure failuer=new NetUtils.NetFailure() {
			@Override
			public void onFailure() {
				// A failed request skips the splash delay and goes straight to login.
				startActivity(new Intent(StartUpActivity.this, LoginActivity.class));
				finish();
			}
		};
		NetUtils.baseNetVisonInfo(this,call,netSuccessObject,failuer);
	}

	private void planDownload(final String url) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("是否更新应用");
		builder.setTitle("检测到有新版本发布");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Confirming passes the URL and the shared path folder to downLoad; the
						// activity stays open while the download runs.
						downLoad(url, path);
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Declining continues to login with the currently installed version.
						dialog.dismiss();
						startActivity(new Intent(StartUpActivity.this,
								LoginActivity.class));
						finish();
					}
				});
		builder.create().show();
	}

	/**
	 * 下载新版本安装包并显示下载进度和速度
	 */
	public void downLoad(String url,
			final String path) {
		Log.i("cx",url);
		ProgressDialog pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setCanceledOnTouchOutside(false);
		pd.setTitle("正在下载更新");
		pd.setMessage("当前下载速度：");
		// The helper holds the progress dialog and the timer; the speed task is scheduled before
		// startDownLoad, so readings begin 500 ms later and repeat every 800 ms on the Timer's own
		// thread.
		final DownLoadHelper downLoadHelper = new DownLoadHelper(this);
		downLoadHelper.setProgressDialog(pd);
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				downLoadHelper.showNetSpeed();
			}
		};
		downLoadHelper.getTimer().schedule(timerTask, 500, 800);
		downLoadHelper.startDownLoad(url, path);
	}

}
