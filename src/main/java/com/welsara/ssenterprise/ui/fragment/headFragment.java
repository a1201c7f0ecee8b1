/*
 * Drives a home screen made of four parts: an auto-advancing image carousel, three circular day
 * counters, a six-cell menu badge grid and a flipper of announcement headlines. The carousel slots
 * come from four bundled drawables and are later filled with images from the server. initView
 * builds all the views and lists before it starts any request, because the NetUtils success
 * callbacks write into those views and lists. A Timer thread, the touch listener and the page
 * callbacks share the count and isPause fields to step the pager. Results from launched activities
 * and a CodeMessage event with code 66 trigger reloads, and onDestroy stops the timer and
 * unsubscribes.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.adapter.HomepageItemAdapter;
import com.welsara.ssenterprise.api.RTM_Request;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.FiftyDateBean;
import com.welsara.ssenterprise.bean.LunboBean;
import com.welsara.ssenterprise.bean.MenuInfoBean;
import com.welsara.ssenterprise.bean.NewsBean;
import com.welsara.ssenterprise.bean.ReqWithOpenKeyBean;
import com.welsara.ssenterprise.ui.activity.HeadCheckActivity;
import com.welsara.ssenterprise.ui.activity.PublicAnnouncementActivity;
import com.welsara.ssenterprise.ui.activity.SafeCheckActivity;
import com.welsara.ssenterprise.ui.activity.WebViewActivity;
import com.welsara.ssenterprise.ui.activity.YouXiaoActivity;
import com.welsara.ssenterprise.ui.interf.OnTabReselectListener;
import com.welsara.ssenterprise.ui.widget.CustomPrecentCircle;
import com.welsara.ssenterprise.utils.CodeMessage;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Retrofit;

public class headFragment extends BaseFragment implements
		OnTabReselectListener, ViewPager.OnPageChangeListener {
	/**
	 * Fixes the carousel size at one ImageView, one dot and one pager page per entry, so server
	 * images beyond the fourth are never shown.
	 */
	int[] Imagres = { R.drawable.home_banner, R.drawable.t1, R.drawable.d2,
			R.drawable.d3 };
	ViewPager vp;
	LinearLayout ll_dot;
	ArrayList<View> dots;
	ArrayList<ImageView> imgviews;
	/**
	 * Written by the touch and page listeners on the UI thread and read by the timer thread; while
	 * true, auto-advance is skipped.
	 */
	boolean isPause = false;
	/**
	 * Index of the page the carousel shows, or the one it moves to next; updated by the page
	 * callbacks and by the timer.
	 */
	int count = 0;
	Timer timer;
	private CustomPrecentCircle c_yxlogin;
	private CustomPrecentCircle c_bxjc;
	private CustomPrecentCircle c_bxyh;
	private TextView tv_yxlogin;
	private TextView tv_bxjc;
	private TextView tv_bxyh;

	private HomepageItemAdapter menuInfoAdapter; // 菜单适配器
	private ViewFlipper viewFilpper;

	VpIgnoredViewInter vpiter;
	/**
	 * 菜单的条目数列表
	 */
	private List<Integer> countList; // 菜单提示条目数
	private int currNum = 0;
	/**
	 * 是否需要请求网络数据
	 */
	private boolean needRequest = true;
	
	/**
	 * Server carousel entries, index-aligned with imgviews, so entry i belongs to slot i and to
	 * that slot's click listener.
	 */
	private List<LunboBean> imgdatalist;
	/**
	 * Holds the last loginDate from the counters response; it is passed to YouXiaoActivity when
	 * that counter is clicked.
	 */
	String loginDate = "";
	@Override
	public int rootResId() {
		return R.layout.fragment_head;
	}

	@Override
	public void initView() {
		// Order matters here: intitPagerView creates imgdatalist and imgviews, and initFifday
		// binds the counter views, before initData's callbacks write to them.
		intitPagerView();
		initHead();
		initFifday();
		initData();
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
	}

	private void initFifday() {
		c_yxlogin = (CustomPrecentCircle) rootView
				.findViewById(R.id.c_yxlogin);
		c_bxjc = (CustomPrecentCircle) rootView.findViewById(R.id.c_bxjc);
		c_bxyh = (CustomPrecentCircle) rootView.findViewById(R.id.c_bxyh);

		tv_yxlogin = (TextView) rootView.findViewById(R.id.tv_yxlogin);
		tv_bxjc = (TextView) rootView.findViewById(R.id.tv_bxjc);
		tv_bxyh = (TextView) rootView.findViewById(R.id.tv_bxyh);

	}

	@Override
	public void initData() {
		SsenterpriseApi sApi = NetUtils.getRetrofit("").create(
				SsenterpriseApi.class);
		// The carousel request is sent first, and loadfifday follows at once without waiting for
		// its response.
		Call<BaseBean> getlunboApi = sApi.getlunboApi(UseInfoUitls.getOpenKey());
		Log.i("cx", "开始请求轮播图");
		NetUtils.baseNet(getActivity(), getlunboApi,
				new NetUtils.NetSuccess<LunboBean>() {

					@Override
					public void onSuccess(List<LunboBean> list) {
						Log.i("cx", "图片获取成功");
						// Replaces the list rather than appending, so position i keeps matching
						// the i-th ImageView and its OnclickWithIntListener.
						imgdatalist.clear();
						imgdatalist.addAll(list);
						// 只为已有的轮播图控件加载图片
						for (int i = 0; i < list.size() && i < imgviews.size(); i++) {
							Glide.with(getActivity())
									.load(NetUtils.imgUrl + "/"
											+ list.get(i).fileurl)
									.into(imgviews.get(i));
							Log.i("cx", i + "." + NetUtils.imgUrl + "/"
									+ list.get(i).fileurl);
						}

					}

				}, LunboBean.class);
		loadfifday();

	}

	/**
	 * Posts the openkey as JSON and maps three day values onto the counters. A positive value
	 * means overdue by that many days; zero or a negative value is shown as days remaining, with
	 * the sign flipped. It is called again from onActivityResult and from the event handler.
	 */
	public void loadfifday() {

		RTM_Request sApi2 = NetUtils.getRetrofit("").create(RTM_Request.class);

		Gson gson = new Gson();
		Map<String, Object> s = new LinkedHashMap<String, Object>();
		s.put("openkey", UseInfoUitls.getOpenKey());

		String json = gson.toJson(s);

		RequestBody body = RequestBody.create(
				MediaType.parse("application/json; charset=utf-8"), json);
		Call<BaseBean> getfifty = sApi2.getfiftydateApi(body);

		NetUtils.baseNet(getActivity(), getfifty,
				new NetUtils.NetSuccess<FiftyDateBean>() {

					@Override
					public void onSuccess(List<FiftyDateBean> list) {
						for (FiftyDateBean fd : list) {

							// For example, loginDay "5" shows "逾期" 5 with overdue styling, "-3"
							// shows "剩余" 3, and "0" shows "剩余" 0. A non-numeric value makes
							// parseInt throw NumberFormatException.
							if (Integer.parseInt(fd.loginDay) > 0) {
								c_yxlogin.setData("逾期", Integer
										.parseInt(fd.loginDay) + "");
								c_yxlogin.setYuqi(true);
							} else {
								c_yxlogin.setData("剩余",
										(-Integer.parseInt(fd.loginDay)) + "");
								c_yxlogin.setYuqi(false);
							}
							if (Integer.parseInt(fd.checkDay) > 0) {
								c_bxjc.setData("逾期", Integer
										.parseInt(fd.checkDay) + "");
								c_bxjc.setYuqi(true);
							} else {
								c_bxjc.setData("剩余", (-Integer
										.parseInt(fd.checkDay)) + "");
								c_bxjc.setYuqi(false);

							}
							if (Integer.parseInt(fd.invesDay) > 0) {
								c_bxyh.setData("逾期", Integer
										.parseInt(fd.invesDay) + "");
								c_bxyh.setYuqi(true);
							} else {
								c_bxyh.setData("剩余", (-Integer
										.parseInt(fd.invesDay)) + "");
								c_bxyh.setYuqi(false);
							}

							tv_yxlogin.setText(fd.loginDate + " 逾期");
							tv_bxjc.setText(fd.checkDate + " 逾期");
							tv_bxyh.setText(fd.invesDate + " 逾期");
							// If the list has several entries, each one overwrites the views and
							// loginDate, so the last entry wins.
							loginDate=fd.loginDate ;
						}
						// The listeners are installed on every successful response and replace the
						// earlier ones; before the first success the counters have no click
						// listener.
						c_yxlogin.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent i= new Intent(getActivity(), YouXiaoActivity.class);
								i.putExtra("logindate", loginDate);
								// Uses request code 3, but onActivityResult reloads the counters
								// by checking for resultCode 3, not this request code.
								startActivityForResult(i, 3);
								
							}
						});
						c_bxjc.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								startActivity(new Intent(getActivity(),
										SafeCheckActivity.class));
							}
						});
						
						c_bxyh.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								
								// Request code 11 makes onActivityResult refresh the menu badges
								// when this activity returns.
								startActivityForResult(new Intent(getActivity(),
										HeadCheckActivity.class), 11);
							}
						});

					}

				}, FiftyDateBean.class);

	}

	/**
	 * 初始化轮播图
	 */
	@SuppressWarnings("deprecation")
	public void intitPagerView() {
		imgdatalist= new ArrayList<LunboBean>();
		vp = (ViewPager) rootView.findViewById(R.id.vp);
		// The host activity must implement VpIgnoredViewInter, or this cast throws
		// ClassCastException; the pager is then handed to it.
		vpiter = (VpIgnoredViewInter) getActivity();
		vpiter.addViewPagerIntoSilding(vp);
		ll_dot = (LinearLayout) rootView.findViewById(R.id.dotcontaint);

		init();
		// init has already filled dots, so index 0 exists, and the first page starts out
		// highlighted.
		dots.get(0).setBackgroundResource(R.drawable.dot_focus);
		vp.setAdapter(new DotPageAdapter());
		vp.setOnPageChangeListener(this);
		vp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN and MOVE pause auto-advance and UP resumes it; ACTION_CANCEL falls to
				// default and leaves isPause unchanged. Returning false lets ViewPager still
				// handle the touch.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isPause = true;
					break;
				case MotionEvent.ACTION_UP:
					isPause = false;
					break;
				case MotionEvent.ACTION_MOVE:
					isPause = true;
					break;
				default:
					break;
				}
				return false;
			}
		});

		// Cancels any earlier timer so that a repeated call does not leave two timers advancing
		// the pager.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// Fires after 8000 ms and then every 8000 ms on the timer thread. count wraps at the image
		// count: with 4 images, 3 goes to 0. setCurrentItem is posted to the UI thread and skipped
		// when the fragment has no activity.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				if (!isPause) {
					count++;
					if (count == Imagres.length) {
						count = 0;
					}
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {

							public void run() {
								vp.setCurrentItem(count);
							}
						});
					}
				}

			}
		}, 8000, 8000);

	}

	/**
	 * 初始化自定义头的方法
	 */
	private void initHead() {
		// Holds six entries, one per badge cell, and their order is the order fillMenuInfoData
		// writes.
		countList = new LinkedList<Integer>();
		GridView grideView = (GridView) rootView
				.findViewById(R.id.items_container);
		for (int i = 0; i < 6; i++) { // 将每个条目显示数置为0
			countList.add(0);
		}
		menuInfoAdapter = new HomepageItemAdapter(getActivity(), countList);
		grideView.setAdapter(menuInfoAdapter);
		viewFilpper = (ViewFlipper) rootView.findViewById(R.id.flipper);
		viewFilpper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity() ,PublicAnnouncementActivity.class));
				
			}
		});
		// Both requests are sent back to back, and neither waits for the other.
		requestMenuInfo();
		requestNews();
	}

	/**
	 * 将资源文件修改成ImageView，为适配器的设置做准备
	 */
	public void init() {
		// Builds one ImageView and one dot per Imagres entry and adds each inflated dot layout to
		// ll_dot, so ll_dot must be bound before this runs.
		dots = new ArrayList<View>();
		imgviews = new ArrayList<ImageView>();
		ImageView img;
		for (int imgres : Imagres) {
			img = new ImageView(getActivity());
			img.setImageResource(imgres);
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			imgviews.add(img);

			// 添加点
			View inflate = LayoutInflater.from(getActivity()).inflate(
					R.layout.dot_layout, null);
			View viewdot = inflate.findViewById(R.id.dotView);
			dots.add(viewdot);
			ll_dot.addView(inflate);
		}

		for (int i = 0; i < imgviews.size(); i++) {
			// Each listener captures its index so that a click can find the matching entry in
			// imgdatalist.
			imgviews.get(i).setOnClickListener(new OnclickWithIntListener(i));
		}
	}

	/**
	 * 为轮播图设置的点击监听事件
	 */
	public class OnclickWithIntListener implements View.OnClickListener {
		/**
		 * Slot index that is looked up in imgdatalist when this carousel image is clicked.
		 */
		private int position;

		public OnclickWithIntListener(int positon) {
			this.position = positon;

		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent(getActivity(), WebViewActivity.class);

			i.putExtra("position", position);
			// Covers clicks made before the carousel response arrives, or when the server returned
			// fewer entries than there are slots; in those cases a toast is shown instead of
			// opening the page.
			if(position < imgdatalist.size()){
				i.putExtra("isadvert", imgdatalist.get(position).isadvert);
				i.putExtra("filetext", imgdatalist.get(position).filetext);
				i.putExtra("imgid", imgdatalist.get(position).id);
				Log.i("cx", position+"==="+imgdatalist.get(position).id);
				startActivity(i);
			}else{
				Toast.makeText(getActivity(), "当前服务器未发布轮播信息", 2000).show();
			}
			

		}
	}

	/**
	 * 轮播图适配器
	 */
	class DotPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The page count follows the bundled drawables, not the size of the server list.
			return Imagres.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same ImageView is reused for each position; destroyItem removes it so that it
			// can be added again when the page is recreated.
			container.addView(imgviews.get(position));
			return imgviews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imgviews.get(position));
		}
	}

	@Override
	public void onTabReselect() {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// State 1 is ViewPager.SCROLL_STATE_DRAGGING; only ACTION_UP in the touch listener clears
		// the pause again.
		if (arg0 == 1) {// 1手指滑动轮播
			isPause = true;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// While scrolling, arg0 is the leftmost visible page, so the timer advances from where the
		// user left the pager.
		count = arg0;
	}

	@Override
	public void onPageSelected(int arg0) {

		count = arg0;
		// Resets every dot and then highlights the selected one; count equals arg0 here, so
		// dots.get(count) is the same dot.
		for (View dot : dots) {
			dot.setBackgroundResource(R.drawable.dot_normal);
			if (dot == dots.get(arg0)) {
				dots.get(count).setBackgroundResource(R.drawable.dot_focus);
			}
		}
	}

	/**
	 * 请求菜单的条目信息
	 */
	private void requestMenuInfo() {
		// Posts a ReqWithOpenKeyBean through the RTM Retrofit instance; only the first returned
		// row is used.
		MLogUtils.mLog("向服务器请求菜单信息");
		ReqWithOpenKeyBean reqParams = new ReqWithOpenKeyBean();
		reqParams.setOpenkey(UseInfoUitls.getOpenKey());
		Retrofit retrofit = NetUtils.getRTMRetrofit(); // 拿到Retrofit
		RTM_Request reqMenuInfo = retrofit.create(RTM_Request.class); // 得到菜单信息接口
		Call<BaseBean2<List<MenuInfoBean>>> call = reqMenuInfo.menuInfo(reqParams);
		NetUtils.NetSuccess3<List<MenuInfoBean>> success = new NetUtils.NetSuccess3<List<MenuInfoBean>>() {
			@Override
			public void onSuccess(BaseBean2<List<MenuInfoBean>> baseInfo) {
				if (baseInfo.getRows() != null && baseInfo.getRows().size() > 0) {
					fillMenuInfoData(baseInfo.getRows().get(0));
				} else {
					MLogUtils.mLog("服务器返回的数据为空");
				}
			}
		};
		NetUtils.baseNet2(getActivity(), call, success,null);
	}

	/**
	 * 请求之后拿到数据后填充进界面的方法
	 * 
	 * @param menuInfo
	 *            菜单信息
	 */
	private void fillMenuInfoData(MenuInfoBean menuInfo) {
		// countList is the list handed to the adapter's constructor. Its six values are changed in
		// place and the adapter is then notified, and the index order must match the adapter's
		// cells.
		MLogUtils.mLog("进入填充数据的方法: " + menuInfo.toString());
		countList.set(0, menuInfo.getCheckentnotdo()); // 待体检
		countList.set(1, menuInfo.getChecknodealinvacc()); // 待处理
		countList.set(2, menuInfo.getInvaccouttimenorectification()); // 调查文书超时
		countList.set(3, menuInfo.getInvestigationnorectification()); // 隐患未整改
		countList.set(4, menuInfo.getInvaccshengsiji()); // 事故未处理
		countList.set(5, menuInfo.getCheckentsure()); // 体检待签字
		MLogUtils.mLog("countList = " + countList);
		menuInfoAdapter.notifyDataSetChanged();
	}


	/**
	 * 请求公告
	 */
	private void requestNews() {
		// Asks for start 1 and limit 4, so at most four headlines arrive, which makes two flipper
		// pages.
		ReqWithOpenKeyBean siteInspection = new ReqWithOpenKeyBean();
		siteInspection.setOpenkey(UseInfoUitls.getOpenKey());
		siteInspection.setStart(1);
		siteInspection.setLimit(4);
		Gson gson = new Gson();
		String siteInsp = gson.toJson(siteInspection);
		RequestBody body = RequestBody.create(
				MediaType.parse("application/json; charset=utf-8"), siteInsp);

		Retrofit retrofit = NetUtils.getRTMRetrofit();
		RTM_Request reqNews = retrofit.create(RTM_Request.class);
		Call<BaseBean2<List<NewsBean>>> call = reqNews
				.getAnniuncement(body);
		NetUtils.NetSuccess3<List<NewsBean>> success = new NetUtils.NetSuccess3<List<NewsBean>>() {

			@Override
			public void onSuccess(BaseBean2<List<NewsBean>> baseInfo) {
				if (baseInfo.getRows() != null && baseInfo.getRows().size() > 0) {
					fillNewsData(baseInfo.getRows());
				} else {
					MLogUtils.mLog("服务器返回的数据为空");
				}
			}

		};
		NetUtils.baseNet2(getActivity(), call, success,null);
	}

	/**
	 * 请求公告成功后填充的界面方法
	 * 
	 * @param list
	 *            公告的数据
	 */
	private void fillNewsData(final List<NewsBean> list) {
		// Cleared first so that repeated loads do not stack pages.
		viewFilpper.removeAllViews(); // 先将轮播容器的条目全部删除
		int count = list.size();
		List<LinearLayout> newsContainers = new ArrayList<>();
		int i = 0;
		// Pairs consecutive headlines, and an odd last one is dropped: 3 items give one page with
		// items 0 and 1, and 1 item leaves the flipper empty.
		for (; i + 1 < count; i += 2) { // 2个一组，添加进
			LinearLayout newsContainer = (LinearLayout) LayoutInflater.from(
					getActivity()).inflate(R.layout.news_layout, viewFilpper,
					false);
			final TextView topContent = (TextView) newsContainer
					.findViewById(R.id.top_news);
			final TextView downContent = (TextView) newsContainer
					.findViewById(R.id.down_news);
			NewsBean newsBeanTop = list.get(i);
			NewsBean newsBeanDown = list.get(i + 1);
			topContent.setText(newsBeanTop.getHead()); // 上面的公告赋值
			downContent.setText(newsBeanDown.getHead()); // 下面的公告赋值
			viewFilpper.addView(newsContainer); // 添加到轮播容器中
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any launched activity that returns resultCode 3 reloads the counters. requestCode 11 is
		// checked separately, so both reloads can run for one result.
		if (resultCode == 3) {
			loadfifday();
		}
		if(requestCode == 11) {
			MLogUtils.mLog("headFragment的onActivityResult");
			requestMenuInfo(); 			// 刷新菜单信息
		}
	}

	/**
	 * 有更新数据然后刷新之类的事件
	 */
	@Subscribe
	public void onEventMainThread(CodeMessage event) {
		// A posted CodeMessage with result code 66 reloads the counters, and any other code is
		// ignored.
		if (event.getResultCode() == 66) {
			loadfifday();
		}
	}

	/**
	 * Implemented by the host activity, which receives the carousel pager in intitPagerView.
	 */
	public interface VpIgnoredViewInter {
		public void addViewPagerIntoSilding(ViewPager vp);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer thread so it no longer posts page changes after destroy.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		EventBus.getDefault().unregister(this);
	}
}
