/*
 * Hosts a pager whose five pages are list fragments, added in a fixed order that sets their
 * indices. MessgageId holds a page index that initData selects when it is non-zero, and
 * changeSafty sets it to 2, the AccidentFragment page. Activity results are passed on to whichever
 * page is current.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.activity.MainActivity;

import java.util.ArrayList;

public class SafetyFragment extends BaseListFragmentPager implements MainActivity.ChangeSafty {
/**
 * Page index for initData to select; 0 leaves the pager's current page alone.
 */
public int MessgageId=0;
@Override
public int gettitleResId() {
	// Sets the inherited isthirdroot flag before returning the title layout.
	isthirdroot=true;
	return R.layout.yinhuan_title_view;
}
	
	@Override
	public ArrayList<Fragment> initFragment()
	{
		// The order gives the indices: 0 CommonPeril, 1 GreatPeril, 2 Accident, 3 Risk, 4
		// SafeCheckLog.
		fragments.add(new CommonPerilFragment());
		fragments.add(new GreatPerilFragment());
		fragments.add(new AccidentFragment());
		fragments.add(new RiskFragment());
		fragments.add(new SafeCheckLogFragment());

		return fragments;
	}

	@Override
	public void initData() {
		if(MessgageId!=0){
			basevp.setCurrentItem(MessgageId);
		}
	}
	
	@Override
	public void changeSafty()
	{
		// Index 2 is AccidentFragment. It is applied the next time initData runs.
		MessgageId=2;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the page the adapter returns for currentItem gets the result, so RiskFragment
		// reloads on resultCode 4 only while it is the current page.
		Fragment f = fdapter.getItem(currentItem);
		f.onActivityResult(requestCode, resultCode, data);
	}
}
