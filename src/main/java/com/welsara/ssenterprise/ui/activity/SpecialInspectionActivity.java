/*
 * Lists special inspections in a fragment hosted by a BaseActivity subclass that supplies its
 * layout and title through overrides. initView sets up an "add" button that opens
 * SafeCheckLogActivity and a reminder row that opens a dialog. It then adds a
 * SpecialInspectionFragment, with lazy loading switched off, to the safe_contianer container.
 */
package com.welsara.ssenterprise.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.fragment.SpecialInspectionFragment;
import com.welsara.ssenterprise.utils.CustomDialog;
import com.welsara.ssenterprise.utils.UseInfoUitls;

public class SpecialInspectionActivity extends BaseActivity {

	private LinearLayout ll_remind;
	private FrameLayout container;

	@Override
	public void initView(View contentview) {
		setRightBtn();
		ll_remind=(LinearLayout) findViewById(R.id.ll_remind);
		setRemind();
		SpecialInspectionFragment fragment = new SpecialInspectionFragment();
		// false is passed to the fragment's lazy-load switch before it is added, since this
		// fragment is the only content of the screen.
		fragment.needLazyLoad(false);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.safe_contianer, fragment);
		ft.commit();

	}

	private void setRemind() {
		ll_remind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				CustomDialog.Builder builder = new CustomDialog.Builder(SpecialInspectionActivity.this);
				// The reminder text comes from a string resource. The dialog's single button only
				// dismisses it.
				builder.setMessage(getResources().getString(R.string.special_inspection_remind));

				builder.setTitle("提醒");

				builder.setPositiveButton("我知道了", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();

			}
		});
	}

	@Override
	public int setResContent() {
		return R.layout.activity_special_inspection;
	}

	@Override
	public String setTitle() {
		return "专项检查";
	}
	public void setRightBtn() {
		TextView btn = getRightTextView();
		btn.setText("添加");
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SpecialInspectionActivity.this, SafeCheckLogActivity.class);
				// Marks the new log as a personal check by passing the string "yes".
				i.putExtra("isCheckforUser", "yes");
				// 如果不是管理员
				if (!UseInfoUitls.getIsAdmin()) {
					// Non-admin users get actcheck 1. For admins the extra is left out, so a
					// reader sees its own default.
					i.putExtra("actcheck", 1);
				}
				startActivity(i);
			}

		});
	}

}
