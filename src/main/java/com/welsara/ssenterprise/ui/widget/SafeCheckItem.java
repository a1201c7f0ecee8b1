/*
 * Shows one site-inspection item: its three-level node path, a numbered compliance heading, the
 * description and criterion texts, an optional cycle row and a status image. Tapping either
 * section header expands or collapses the text under it. bindData fills the row from a
 * SafetyItemDtoBean and, for a failed item that is not yet handled, shows a button that opens
 * SiteInspectionProcessActivity for a result on the passed Activity.
 */
package com.welsara.ssenterprise.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.bean.SafetyItemDtoBean;
import com.welsara.ssenterprise.ui.activity.SiteInspectionProcessActivity;

/**
 * 现场巡查
 */
public class SafeCheckItem extends LinearLayout {

    Context ct;
    TextView tv_nodeies, tv_bzms,tv_zkyj, tv_pczq;
    Button btn_actype;
    TextView tv_dabfrist;
    ImageView iv_status;
    Boolean isshowfoot = false;
    /**
     * true means the next tap on that header shows its text; each tap flips the flag, so taps
     * alternate between showing and hiding.
     */
    Boolean isshowitem1 = true;
    Boolean isshowitem2 = true;
    View ll_pczq,v_line3;

    public SafeCheckItem(Context context) {
        this(context, null);
    }

    public SafeCheckItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        ct = context;
        // Inflated into this layout, so the returned view is this item itself and the lookups
        // below search its children.
        final View view = LayoutInflater.from(context).inflate(R.layout.safechecktype_item, this, true);
        tv_nodeies = (TextView) view.findViewById(R.id.tv_nodeies);
        tv_bzms = (TextView) view.findViewById(R.id.tv_bzms);
        tv_zkyj = (TextView) view.findViewById(R.id.tv_zkyj);
        tv_pczq = (TextView) view.findViewById(R.id.tv_pczq);
        btn_actype=(Button) view.findViewById(R.id.btn_actype);

        tv_dabfrist = (TextView) view.findViewById(R.id.tv_dabfrist);
        iv_status = (ImageView) view.findViewById(R.id.iv_status);
        ll_pczq = view.findViewById(R.id.ll_pczq);
        v_line3=view.findViewById(R.id.v_line3);

        view.findViewById(R.id.rl_bzms).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isshowitem1) {
                    view.findViewById(R.id.v_line1).setVisibility(View.VISIBLE);
                    tv_bzms.setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.v_line1).setVisibility(View.GONE);
                    tv_bzms.setVisibility(View.GONE);
                }
                isshowitem1 = !isshowitem1;
            }
        });
        view.findViewById(R.id.rl_zkyj).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isshowitem2) {
                    view.findViewById(R.id.v_line2).setVisibility(View.VISIBLE);
                    tv_zkyj.setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.v_line2).setVisibility(View.GONE);
                    tv_zkyj.setVisibility(View.GONE);
                }
                isshowitem2 = !isshowitem2;
            }
        });

    }

    public void bindData(final Activity act,final SafetyItemDtoBean sd, int positon,String level) {
        // Only level "1" shows the cycle row; nothing here hides it again, so a view bound once
        // with level 1 keeps the row on later binds with another level.
        if("1".equals(level)){
            ll_pczq.setVisibility(View.VISIBLE);
            v_line3.setVisibility(View.VISIBLE);
        }
        tv_nodeies.setText(sd.nodei+ "-" + sd.nodeii + "-" + sd.nodeiii);
        // Integer addition happens before string concatenation, so a zero-based position of 2
        // shows as "3  达标情况".
        tv_dabfrist.setText(positon+1+ "  达标情况");
        tv_bzms.setText(sd.datavalue);
        tv_zkyj.setText(sd.datacriterion);
        tv_pczq.setText(sd.cycle);

        if ("达标".equals(sd.status)) {
            iv_status.setImageResource(R.drawable.siteinspection_standard_bg);
            btn_actype.setVisibility(View.GONE);
        } else if ("未达标".equals(sd.status)) {
            iv_status.setImageResource(R.drawable.siteinspection_nstandard_bg);

            // A failed item shows the action button when its handling status is 未处理 or empty; any
            // other handling status hides it.
            if("未处理".equals(sd.statusstr) || TextUtils.isEmpty(sd.statusstr)){
                btn_actype.setVisibility(View.VISIBLE);
            }else{
                btn_actype.setVisibility(View.GONE);
            }

        } else {
            // Any status other than the two known ones shows the failed image and leaves the
            // button's visibility as it was.
            iv_status.setImageResource(R.drawable.siteinspection_nstandard_bg);
        }
        btn_actype.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent in= new Intent(ct,SiteInspectionProcessActivity.class);
				in.putExtra("status", 1);
				// The id is sent as a string, so the receiving screen reads it with
				// getStringExtra, while status and type go as ints.
				in.putExtra("parentid", sd.datavalueid+"");
				in.putExtra("type", 2);
				in.putExtra("title", sd.nodei+ "-" + sd.nodeii + "-" + sd.nodeiii);
				in.putExtra("datavalue", sd.datavalue);
				in.putExtra("datacriterion", sd.datacriterion);
				in.putExtra("cycle", sd.cycle);
				// Request code 0; the outcome comes back through the passed Activity's
				// onActivityResult, not through this view.
				act.startActivityForResult(in, 0);
			}
        	
        });
    }
}
