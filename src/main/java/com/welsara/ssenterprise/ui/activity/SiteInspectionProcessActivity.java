/*
 * Hosts one step of a hazard flow (registration, rectification, completion) in a single fragment
 * container, under a three-stage progress strip. Intent extras pick the case: a read-only flag,
 * the current status code, the inspection item id, and the parent-plan fields. initView resets the
 * strip, highlights the current stage, adds the matching fragment and points the title's right
 * button at that fragment's commit method. The back key and onActivityResult reach the same
 * fragment fields again, so their choice has to match the branch initView took for statusCode and
 * investigationid.
 */
package com.welsara.ssenterprise.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.fragment.CompleteRectificationFragment;
import com.welsara.ssenterprise.ui.fragment.DirectRegisterDangerFragment;
import com.welsara.ssenterprise.ui.fragment.RegisterDangerFragment;
import com.welsara.ssenterprise.ui.fragment.ScaleCaseFragment;
import com.welsara.ssenterprise.ui.widget.DetailsTitle;
import com.welsara.ssenterprise.utils.MLogUtils;

public class SiteInspectionProcessActivity extends FragmentActivity {
	
	public static final String REGISTER_STR = "隐患登记";
	public static final String SCALE_STR = "隐患整改";
	public static final String COMPLETE_STR = "整改完成";
	/**
	 * Status codes read from the "status" extra; in editable mode any other value adds no
	 * fragment.
	 */
	public static final int REGISTER_CODE = 1;
	public static final int SCALE_CODE = 2;
	public static final int COMPLETE_CODE = 3;
	
	private boolean readOnly = false;		// 是否只读(false-显示流程图, true-只显示整改完成界面)
	private int investigationid;	// 选择计划检查项时，对应的检查项id(为-1时，说明是直接隐患登记)
	/**
	 * Passed on only to the direct-registration fragment, under the same "type" key.
	 */
	private int type = 0;
	private int statusCode;			// 当前状态码
	private String parentid;		// 父计划id
	private String title;
	private String datavalue;
	private String datacriterion;
	private Resources resource;
	private DetailsTitle titleView;
	
	private TextView registerTv;
	private ImageView registerIv;

	private TextView scaleTv;
	private ImageView scaleIv;
	
	private TextView completeTv;
	private ImageView completeIv;
	
	private String departname;	// 检查部门（受检单位）
	private String checkname;	// 检查人（执法单位）
	private String starttime;	// 开始的时间
	private String endtime;		// 结束的时间
	private String context;		// 检查情况
	
	/**
	 * Only the fragment for the chosen branch is created, so the other three fields stay null for
	 * the life of the activity.
	 */
	private RegisterDangerFragment registerDangerF;
	private DirectRegisterDangerFragment directRegister;
	private ScaleCaseFragment scaleCaseF;
	private CompleteRectificationFragment completeRectF;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_site_inspection_process);
		
		Intent intent = getIntent();
		readOnly = intent.getBooleanExtra("readOnly", false);
		statusCode = intent.getIntExtra("status", -1);
		investigationid = intent.getIntExtra("investigationid", -1);
		type = intent.getIntExtra("type", -1);
		parentid = intent.getStringExtra("parentid");
		title = intent.getStringExtra("title");
		datavalue = intent.getStringExtra("datavalue");
		datacriterion = intent.getStringExtra("datacriterion");
		departname = intent.getStringExtra("departname");
		checkname = intent.getStringExtra("checkname");
		starttime = intent.getStringExtra("starttime");
		context = intent.getStringExtra("context");
		endtime = intent.getStringExtra("endtime");
		
		resource = getResources();
		initView();
		MLogUtils.mLog("investigationid= " + investigationid + 
				", readOnly = " + readOnly + ", type = " + type);
		MLogUtils.mLog("parentid= " + parentid + "," +
				"title= " + title + ", datavalue = " + datavalue + "," +
				"datacriterion= " + datacriterion);
	}
	
	private void initView() {
		MLogUtils.mLog("statusCode = " + statusCode);
		titleView = (DetailsTitle)findViewById(R.id.inspection_process_title);
		registerTv = (TextView)findViewById(R.id.register_sign_tv);
		registerIv = (ImageView)findViewById(R.id.register_status_iv);
		
		scaleTv = (TextView)findViewById(R.id.scale_sign_tv);
		scaleIv = (ImageView)findViewById(R.id.scale_status_iv);
		
		completeTv = (TextView)findViewById(R.id.complete_sign_tv);
		completeIv = (ImageView)findViewById(R.id.complete_status_iv);
		
		// One shared bundle. Every fragment gets investigationid, and only the registration
		// branches add the extra inspection or plan keys to it.
		Bundle bundle = new Bundle();
		bundle.putInt("investigationid", investigationid);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// When the activity is recreated, the fragment manager may already have put the previous
		// fragment back in the container. Removing it in the same transaction as the new add
		// leaves a single fragment there.
		Fragment restored = fm.findFragmentById(R.id.fragment_container);
		if (restored != null) {
			transaction.remove(restored);
		}
		
		if (!readOnly) {
			switch (statusCode) {
			case REGISTER_CODE:
					// All stages are grayed first and the current one is then turned blue; if the
					// reset ran after the highlight, it would wipe it out.
					setPrimaryStatus();
					if (investigationid != -1) {
						registerTv.setTextColor(resource.getColor(R.color.blue_51));
						registerIv.setImageResource(R.drawable.icon_flowchart1);
						registerDangerF = new RegisterDangerFragment();
						// Gives the title bar a hook that opens the registration fragment's
						// draft-save dialog; the back-key handler below does the same.
						titleView.beforeFinish(new DetailsTitle.BeforeFinishListener() {
							@Override
							public void beforeFinish() {
								registerDangerF.saveDrafeDailog();
							}
						});
						// Only registration against a planned inspection item receives the
						// inspection summary: department, inspector, times and situation.
						bundle.putString("departname", departname);
						bundle.putString("checkname", checkname);
						bundle.putString("starttime", starttime);
						bundle.putString("context", context);
						bundle.putString("endtime", endtime);
						
						registerDangerF.setArguments(bundle);
						transaction.add(R.id.fragment_container, registerDangerF);
						titleView.setTitle(REGISTER_STR);
						titleView.setRightBtnListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								registerDangerF.commitRegisterInfo();
							}
						});
				} else {
						registerTv.setTextColor(resource.getColor(R.color.blue_51));
						registerIv.setImageResource(R.drawable.icon_flowchart1);
						directRegister = new DirectRegisterDangerFragment();
						bundle.putInt("type", type);
						// The plan fields are added only when a parent id is present.
						// Integer.parseInt throws NumberFormatException for a non-numeric parentid
						// such as "12a".
						if (!TextUtils.isEmpty(parentid)) {
							bundle.putInt("parentid", Integer.parseInt(parentid));
							bundle.putString("title", title);
							bundle.putString("datavalue", datavalue);
							bundle.putString("datacriterion", datacriterion);
						}
						directRegister.setArguments(bundle);
						transaction.add(R.id.fragment_container, directRegister);
						titleView.setTitle(REGISTER_STR);
						titleView.setRightBtnListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								directRegister.commitRegisterInfo();
							}
						});
				}
				
				break;
			case SCALE_CODE:
				setPrimaryStatus();
				scaleTv.setTextColor(resource.getColor(R.color.blue_51));
				scaleIv.setImageResource(R.drawable.icon_flowchart1);
				scaleCaseF = new ScaleCaseFragment();
				scaleCaseF.setArguments(bundle);
				transaction.add(R.id.fragment_container, scaleCaseF);
				titleView.setTitle(SCALE_STR);
				titleView.setRightBtnListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						scaleCaseF.commitRegisterInfo();
					}
				});
				break;
			case COMPLETE_CODE:
				setPrimaryStatus();
				completeTv.setTextColor(resource.getColor(R.color.blue_51));
				completeIv.setImageResource(R.drawable.icon_flowchart1);
				completeRectF = new CompleteRectificationFragment();
				completeRectF.setArguments(bundle);
				transaction.add(R.id.fragment_container, completeRectF);
				titleView.setTitle(COMPLETE_STR);
				// The completion step has nothing to submit, so its right button is hidden and no
				// listener is set.
				titleView.setRightBtnVisible(false);
				break;

			default:
				break;
			}
		} else {
			switch (statusCode) {
			case REGISTER_CODE:
				registerTv.setTextColor(resource.getColor(R.color.blue_51));
				registerIv.setImageResource(R.drawable.icon_flowchart1);
				titleView.setTitle(REGISTER_STR);
				break;
			case SCALE_CODE:
				scaleTv.setTextColor(resource.getColor(R.color.blue_51));
				scaleIv.setImageResource(R.drawable.icon_flowchart1);
				titleView.setTitle(SCALE_STR);
				break;
			case COMPLETE_CODE:
				completeTv.setTextColor(resource.getColor(R.color.blue_51));
				completeIv.setImageResource(R.drawable.icon_flowchart1);
				titleView.setTitle(COMPLETE_STR);
				break;
			}
			// Whatever the status code, read-only mode shows the completion fragment, with a
			// bundle that holds only investigationid.
			completeRectF = new CompleteRectificationFragment();
			completeRectF.setArguments(bundle);
			transaction.add(R.id.fragment_container, completeRectF);
			setPrimaryStatus();
			
			titleView.setRightBtnVisible(false);
		}
		
		// One commit applies the removal and the add together.
		transaction.commit();
	}
	
	/**
	 * Puts all three stages back to the gray text and the flowchart2 icon before a single stage is
	 * highlighted.
	 */
	private void setPrimaryStatus() {
		registerTv.setTextColor(resource.getColor(R.color.gray_d8));
		scaleTv.setTextColor(resource.getColor(R.color.gray_d8));
		completeTv.setTextColor(resource.getColor(R.color.gray_d8));
		
		registerIv.setImageResource(R.drawable.icon_flowchart2);
		scaleIv.setImageResource(R.drawable.icon_flowchart2);
		completeIv.setImageResource(R.drawable.icon_flowchart2);
	}
	
	/**
	 * Back-key presses are consumed (true is returned). When the registration fragment exists,
	 * which happens only for editable registration with a real investigation id, back opens its
	 * draft dialog instead of closing; otherwise the activity finishes. Other keys go to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
     	   if (registerDangerF != null) {
     		   registerDangerF.saveDrafeDailog();
     	   } else {
     		   finish();
     	   }
           flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

	/**
	 * Passes results on to the fragment that initView created for the same statusCode and
	 * investigationid. Completion has no branch here, so its results stop at the activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (statusCode == REGISTER_CODE) {
			if (investigationid != -1) {
				registerDangerF.onActivityResult(requestCode, resultCode, data);
			} else {
				directRegister.onActivityResult(requestCode, resultCode, data);
			}
		} else if (statusCode == SCALE_CODE) {
			scaleCaseF.onActivityResult(requestCode, resultCode, data);
		}
	}
}
