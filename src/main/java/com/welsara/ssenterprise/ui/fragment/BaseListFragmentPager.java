/*
 * Hosts child fragments in a ViewPager under a row of tab titles, with a search button and a
 * reminder button. initView builds the adapter from initFragment, inflates the tab row from
 * gettitleResId and attaches the page listener before setting the adapter. Tab clicks and page
 * swipes both clear every tab through reSetTitleleUI and then mark the chosen tab selected with
 * white text, so tabs and pages stay in step. currentItem records the visible page, and the search
 * button uses it to open the search activity for page 0, 1, 2 or 4. Page 3 hides the search
 * button, and page 4 shows the reminder button.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.activity.CommonPerilSearchActivity;
import com.welsara.ssenterprise.ui.activity.GreatperPerilSearchActivity;
import com.welsara.ssenterprise.ui.activity.SafeCheckSearchActivity;
import com.welsara.ssenterprise.ui.activity.ShiguSearchActivity;
import com.welsara.ssenterprise.utils.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragmentPager extends BaseFragment {
	ViewPager basevp;
	RelativeLayout title_pager, rl_searchimg;
	LinearLayout ll_remind;
	/**
	 * Tab views in their order in the title row. Tab i is paired with page i of the pager, both in
	 * onPageSelected and in the click listeners.
	 */
	ArrayList<View> titleviews;
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	FragmentAdapter fdapter;
	int currentItem;
	/**
	 * When true, every page selection first shows the search button and hides the reminder, and
	 * only then applies the position checks.
	 */
	Boolean isthirdroot = false;

	@Override
	public void initView() {
		basevp = (ViewPager) rootView.findViewById(R.id.vp_base);
		title_pager = (RelativeLayout) rootView.findViewById(R.id.title_pager);
		rl_searchimg = (RelativeLayout) rootView.findViewById(R.id.rl_searchimg);
		ll_remind = (LinearLayout) rootView.findViewById(R.id.ll_remind);

		// getChildFragmentManager makes the pages children of this fragment rather than of the
		// activity.
		fdapter = new FragmentAdapter(getChildFragmentManager(),
				initFragment());
		initTitleView();
		basevp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				// All tabs are cleared before the new one is marked, so one tab stays highlighted.
				// For example, swiping from page 0 to page 1 turns tab 0 back to #51BFCC and tab 1
				// white.
				reSetTitleleUI();
				titleviews.get(position).setSelected(true);
				((TextView) titleviews.get(position)).setTextColor(Color
						.parseColor("#ffffff"));
				if(isthirdroot){
					rl_searchimg.setVisibility(View.VISIBLE);
				}
				// With isthirdroot false, these checks only ever hide the search button or show
				// the reminder. Those states therefore persist after leaving pages 3 and 4.
				if(position==3){
					rl_searchimg.setVisibility(View.GONE);
				}
				if(isthirdroot){
					ll_remind.setVisibility(View.GONE);
				}
				if(position==4){
					ll_remind.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		basevp.setAdapter(fdapter);

		ll_remind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds a one-button dialog with the check_list_remind text. Its only button
				// dismisses the dialog.
				final CustomDialog.Builder builder = new CustomDialog.Builder(
	                    getActivity());
	                builder.setMessage(getResources().getString(R.string.check_list_remind));
	                builder.setTitle("提醒");
	                builder.setPositiveButton("我知道了",
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(
	                                    DialogInterface dialog, int which) {
	                                dialog.dismiss();
	                            }
	                        });
					builder.create().show();
			}
		});
		rl_searchimg.setOnClickListener(new View.OnClickListener() {  
			
			@Override  
			public void onClick(View v) {  
				// Page 3 has no case, so a tap there does nothing; that page also hides the
				// button.
				switch (currentItem) {
				case 0:
				Intent commonIntent = new Intent(getActivity(), CommonPerilSearchActivity.class);
				startActivity(commonIntent);
				break;
				case 1:
					Intent greatperilIntent = new Intent(getActivity(), GreatperPerilSearchActivity.class);
					startActivity(greatperilIntent);
					break;
				case 2:
					Intent i = new Intent(getActivity(), ShiguSearchActivity.class);
					startActivity(i);
					break;
				case 4:
					Intent i2 = new Intent(getActivity(), SafeCheckSearchActivity.class);
					startActivity(i2);
					break;
				}
			}  
		});  
	}

	@Override
	public void initData() {

	}

	@Override
	public int rootResId() {
		return R.layout.fragment_baseviewpager_list;
	}

	public class FragmentAdapter extends FragmentPagerAdapter {
		private List<Fragment> mfragments;

		/**
		 * Stores the given list itself, so getCount follows whatever that list holds.
		 */
		public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			mfragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return mfragments.get(position);
		}

		@Override
		public int getCount() {
			return mfragments.size();
		}
	}

	public void initTitleView() {
		// Because a parent is passed, inflate attaches the layout to title_pager and returns
		// title_pager. getChildAt(0) is the inflated root only if title_pager was empty, and that
		// root must be a LinearLayout whose children are the tabs.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(gettitleResId(), title_pager);
		titleviews = new ArrayList<View>();
		titleviews.clear();
		LinearLayout iteml = (LinearLayout) view.getChildAt(0);
		int count = iteml.getChildCount();
		for (int i = 0; i < count; i++) {
			// Only the first tab is pre-selected here; its starting text colour comes from the
			// layout.
			if (i == 0) {
				iteml.getChildAt(i).setSelected(true);
			}
			titleviews.add(iteml.getChildAt(i));
			// Each listener captures its own index, which is the page it selects.
			iteml.getChildAt(i).setOnClickListener(new OnItemClickListener(i));
		}

	}

 

	/**
	 * Clicking a tab resets all tabs, highlights the clicked one and moves the pager. If the page
	 * actually changes, onPageSelected repeats the highlight and updates currentItem.
	 */
	public class OnItemClickListener implements View.OnClickListener {
		int currentindex;

		public OnItemClickListener(int index) {
			this.currentindex = index;
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			reSetTitleleUI();
			v.setSelected(true);
			((TextView) v).setTextColor(Color.parseColor("#ffffff"));
			basevp.setCurrentItem(currentindex);
		}
	}

	/**
	 * Each tab view is cast to TextView, so the title layout's tabs must be TextViews.
	 */
	public void reSetTitleleUI() {
		for (View view : titleviews) {
			view.setSelected(false);
			((TextView) view).setTextColor(Color.parseColor("#51BFCC"));
		}
	}

	public abstract int gettitleResId();

	public abstract ArrayList<Fragment> initFragment();
}
