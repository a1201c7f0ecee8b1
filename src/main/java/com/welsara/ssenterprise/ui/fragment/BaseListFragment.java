/*
 * Base for list screens built on a pull-to-refresh layout. initView finds the list, the refresh
 * container and the empty-state views in fragment_base_list, installs the adapter from initAdapter
 * and registers this fragment as the refresh listener. setNoDateBG swaps the list for an
 * empty-state panel with a no-data or network-error image and message, and setNormalBG swaps back.
 * The refresh and load-more callbacks do nothing here, so subclasses override them.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;
import com.welsara.ssenterprise.ui.widget.PullableListView;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener {
	PullableListView lview;
	PullToRefreshLayout ptrl;
	RelativeLayout listviewBG;
	private ImageView bgImg;
	private TextView bgText, refreshBtn;
	RelativeLayout rl_basetitle;
	/**
	 * These are the type codes for setNoDateBG. Any other value shows the panel with whatever
	 * image and text it already had.
	 */
	private final int NO_DATA = 1, NET_ERROR = 2;
	View v_isvisiblefooter;

	@Override
	public int rootResId() {
		return R.layout.fragment_base_list;
	}

	@Override
	public void initView() {
		lview = (PullableListView) rootView.findViewById(R.id.lv_base);
		ptrl = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		rl_basetitle = (RelativeLayout) rootView
				.findViewById(R.id.rl_basetitle);
		v_isvisiblefooter = rootView
				.findViewById(R.id.v_isvisiblefooter);
		
		listviewBG = (RelativeLayout) rootView.findViewById(R.id.lv_bg);
		bgImg = (ImageView) rootView.findViewById(R.id.bg_img);
		bgText = (TextView) rootView.findViewById(R.id.bg_text);
		refreshBtn = (TextView) rootView.findViewById(R.id.btn_refresh);
		
		// The adapter is created only after the views are found. It must exist before any subclass
		// calls notifyDataSetChanged on it.
		adapter = initAdapter();
		lview.setAdapter(adapter);
		ptrl.setOnRefreshListener(this);
	}

	@Override
	public void initData() {
	}

	public abstract CommonAdapter<T> initAdapter();
	CommonAdapter<T> adapter;

	public class BaseListAdapter extends CommonAdapter<T> {
		public BaseListAdapter(Context context, List<T> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		/**
		 * This binds nothing, so subclasses override convert to fill each row.
		 */
		public void convert(ViewHolder holder, T t, int position) {

		}
	}

	interface OnRefreshClick {
		void onRefresh();
	}

	/**
	 * A tap on the refresh button restores the list first and then runs the callback. Each call
	 * replaces the button's listener, so only the latest callback runs.
	 */
	public void setNoDateBG(int type, final OnRefreshClick onRefreshClick) {
		listviewBG.setVisibility(View.VISIBLE);
		ptrl.setVisibility(View.INVISIBLE);
		if (NO_DATA == type) {
			bgImg.setImageResource(R.drawable.nodata);
			bgText.setText("现在暂无数据");
		} else if (NET_ERROR == type) {
			bgImg.setImageResource(R.drawable.dataexception);
			bgText.setText("网络错误");
		}
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setNormalBG();
				onRefreshClick.onRefresh();
			}

		});
	}
	public void setNormalBG(){
		listviewBG.setVisibility(View.INVISIBLE);
		ptrl.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
	}
}
