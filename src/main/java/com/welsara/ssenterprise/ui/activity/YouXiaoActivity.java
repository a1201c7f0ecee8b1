/*
 * Takes the user through four fragment pages in a ViewPager and reports a completed session to the
 * server once the last page is reached. initView, the BaseActivity hook that receives the content
 * view, marks the first of four step icons, builds the pager adapter from initFragment and listens
 * for page changes. Each newly selected page switches its step icon to the completed look, and
 * selecting index 3 calls sendData and sets result code 3. sendData posts the openkey and shows a
 * toast for success or failure.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.ui.YouXiaoDialog;
import com.welsara.ssenterprise.ui.fragment.CommonPerilFragment;
import com.welsara.ssenterprise.ui.fragment.MusterWeaveFragment;
import com.welsara.ssenterprise.ui.fragment.PublicAnnounceFragment;
import com.welsara.ssenterprise.ui.fragment.SafeCheckLogFragment;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Retrofit;

public class YouXiaoActivity extends BaseActivity {

	/**
	 * Filled only by initFragment, which adds to this field instead of making a new list, so it
	 * must run once per activity or the pages would repeat.
	 */
	ArrayList<Fragment> fgs = new ArrayList<>();
	ViewPager vp_base;
	FragmentAdapter fdapter;
	ImageView iv_youx1, iv_youx2, iv_youx3, iv_youx4;
	Boolean f1 = true, f2 = true, f3 = true, f4 = true;
	YouXiaoDialog.Builder builder;
	String loginDate;
	@Override
	public void initView(View contentview) {
		iv_youx1 = (ImageView) contentview.findViewById(R.id.iv_youx1);
		iv_youx2 = (ImageView) contentview.findViewById(R.id.iv_youx2);
		iv_youx3 = (ImageView) contentview.findViewById(R.id.iv_youx3);
		iv_youx4 = (ImageView) contentview.findViewById(R.id.iv_youx4);
		loginDate = getIntent().getStringExtra("logindate");
		// The first step icon is marked here because ViewPager does not call onPageSelected for
		// the initial page 0, and the switch below has no case 0.
		iv_youx1.setBackgroundResource(R.drawable.icon_validlogin1_com);
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				YouXiaoActivity.this.finish();
			}
		});
		vp_base = (ViewPager) findViewById(R.id.vp_base);
		// initFragment returns fgs itself, so the adapter and the field refer to the same four
		// fragments.
		fdapter = new FragmentAdapter(getSupportFragmentManager(),initFragment());
		vp_base.addOnPageChangeListener(new OnPageChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onPageSelected(int position) {
				// tv_change comes from BaseActivity and is hidden on every page change.
				tv_change.setVisibility(View.GONE);
				// Icons are only switched to their completed look; moving back to an earlier page
				// does not undo it. Each time index 3 is selected sendData runs again, so leaving
				// and returning to the last page sends another request, and setResult(3) is what
				// the starting activity receives.
				switch (position) {
				case 1:
					iv_youx2.setBackgroundResource(R.drawable.icon_validlogin2_com);
					break;
				case 2:
					iv_youx3.setBackgroundResource(R.drawable.icon_validlogin3_com);
					break;
				case 3:
					iv_youx4.setBackgroundResource(R.drawable.icon_validlogin4_com);
					setSubmitVisible();
					YouXiaoActivity.this.setResult(3);
					break;
				}
			}

			public void setSubmitVisible() {
				sendData();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		vp_base.setAdapter(fdapter);
	}

	/**
	 * Puts all four step icons back to their plain drawables, the counterpart of the completed
	 * marks set in onPageSelected.
	 */
	public void reSetback() {
		iv_youx1.setBackgroundResource(R.drawable.icon_validlogin1);
		iv_youx2.setBackgroundResource(R.drawable.icon_validlogin2);
		iv_youx3.setBackgroundResource(R.drawable.icon_validlogin3);
		iv_youx4.setBackgroundResource(R.drawable.icon_validlogin4);
	}

	private List<Fragment> initFragment() {

		fgs.add(new PublicAnnounceFragment());
		fgs.add(new CommonPerilFragment());
		fgs.add(new SafeCheckLogFragment());
		fgs.add(new MusterWeaveFragment());
		return fgs;
	}

	@Override
	public int setResContent() {
		return R.layout.act_youxiao;
	}

	@Override
	public String setTitle() {
		return "有效登入";
	}

	/**
	 * Serves the given list in order, so positions 0 to 3 are the fragments in the order
	 * initFragment adds them, with MusterWeaveFragment last at index 3.
	 */
	public class FragmentAdapter extends FragmentPagerAdapter {

		private List<Fragment> mfragments;

		public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.mfragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter asks for a position only when it holds no fragment for it yet;
			// a position outside 0 to size-1 would throw from List.get.
			return mfragments.get(position);
		}

		@Override
		public int getCount() {
			return mfragments.size();
		}
	}

	public void sendData() {

		final Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

		String year = String.valueOf(c.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, so the +1 turns March, stored as 2, into "3".
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		Retrofit retrofit = NetUtils.getRetrofit("");
		SsenterpriseApi api = retrofit.create(SsenterpriseApi.class);
		// The request carries only the openkey; the outcome is shown only through the success or
		// failure callback given to baseUpNet.
		Call<BaseBean> call = api.getYouxiaoApi(UseInfoUitls.getOpenKey());

		NetUtils.NetupSuccess success = new NetUtils.NetupSuccess() {

			@Override
			public void onSuccess() {
				Toast.makeText(YouXiaoActivity.this, "有效登录成功", 2000).show();
			}
		};

		NetUtils.NetFailure failure = new NetUtils.NetFailure() {

			@Override
			public void onFailure() {
				Toast.makeText(YouXiaoActivity.this, "有效登录失败", 2000).show();
			}
		};

		NetUtils.baseUpNet(this, call, success, failure);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// A builder still held when the screen stops is dismissed and cleared, so no dialog stays
		// up after the activity is hidden.
		if (builder != null) {
			builder.dismiss();
			builder = null;
		}
	}
}
