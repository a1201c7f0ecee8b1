/*
 * Shows one special-inspection item with a selection checkbox and two choices, up to standard and
 * not up to standard, and reports user actions to the host through CheckitemLinsener. The hosting
 * Context must implement that interface, since the constructor casts it. bindData fills the texts,
 * picks the item id, highlights the choice matching the bean's status and reports the checkbox
 * state at once; taps on a choice only call changeMapkey with the item id and position, leaving
 * the highlight unchanged.
 */
package com.welsara.ssenterprise.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.bean.HangyeBean;

import java.util.HashMap;

/**
 * 专项巡查
 */
public class ZhuanxCheckItem extends LinearLayout implements View.OnClickListener {

    Context ct;
    TextView tv_nodeies, tv_bzms, tv_zkyj, tv_checkdate;
    TextView tv_dab, tv_wdab;
    CheckitemLinsener ckl;
    Boolean isshowfoot = false;
    /**
     * true means the next tap on that header shows its text; each tap flips the flag.
     */
    Boolean isshowitem1 = true;
    Boolean isshowitem2 = true;
    ImageView img_dab, img_wdab;
    public CheckBox cb;
    public String itemid;
    /**
     * The bean's status as a string, refreshed on each bindData and passed along with every
     * checkChange call.
     */
    public String status = "0";
    /**
     * Set in bindData; every callback uses it to tell the host which row it came from.
     */
    public int positionid = 0;
    public HashMap<String, String> map = new HashMap<String, String>();
    public Boolean ischecked = false;

    public ZhuanxCheckItem(Context context) {
        this(context, null);
    }

    public ZhuanxCheckItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        ct = context;
        // A Context that does not implement CheckitemLinsener makes this cast throw
        // ClassCastException, so the view cannot be built outside such a host.
        ckl = (CheckitemLinsener) context;
        final View view = LayoutInflater.from(context).inflate(R.layout.zuanchecktype_item, this, true);
        tv_nodeies = (TextView) view.findViewById(R.id.tv_nodeies);
        tv_bzms = (TextView) view.findViewById(R.id.tv_bzms);
        tv_zkyj = (TextView) view.findViewById(R.id.tv_zkyj);
        tv_dab = (TextView) view.findViewById(R.id.tv_dab);
        tv_wdab = (TextView) view.findViewById(R.id.tv_wdab);
        img_dab = (ImageView) findViewById(R.id.img_dab);
        img_wdab = (ImageView) findViewById(R.id.img_wdab);
        cb = (CheckBox) view.findViewById(R.id.cb_zuanc);
        tv_dab.setOnClickListener(this);
        tv_wdab.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        // A choice tap sends "1" for tv_dab or "2" for tv_wdab; neither branch recolours the
        // choices, that happens only when the row is bound again.
        switch (v.getId()) {
            case R.id.tv_dab:
                ckl.changeMapkey(itemid, "1", positionid);
                break;
            case R.id.tv_wdab:
                map.put("itemvalue", "2");
                ckl.changeMapkey(itemid, "2", positionid);
                break;
        }
    }

    public void bindData(final Activity act,final HangyeBean sd, final int position,final Boolean ischecked,Boolean isNeed) {
        if (isNeed) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }
        // setChecked does not fire the click listener below, so binding reports the state only
        // through the checkChange call at the end.
        cb.setChecked(ischecked);
        positionid = position;
        cb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reports the box's current state after the tap has toggled it.
                ckl.checkChange(cb.isChecked(), positionid, itemid, status);
            }
        });
        tv_nodeies.setText(sd.nodei + "-" + sd.nodeii + "-" + sd.nodeiii);
        // Concatenation turns the status into the same string form that the comparisons below
        // test.
        status = sd.status + "";
        tv_bzms.setText(sd.datavalue);
        tv_zkyj.setText(sd.datacriterion);
        // entdataid wins over dataid when both are set because it is assigned second; if neither
        // is set, itemid keeps its value from an earlier bind.
        if (sd.dataid != null && !"".equals(sd.dataid)) {
            itemid = sd.dataid;
        }
        if (sd.entdataid != null && !"".equals(sd.entdataid)) {
            itemid = sd.entdataid;
        }
        // Both choices are reset first so a rebound row does not keep an old highlight; a status
        // other than "1" or "2" leaves both grey.
        resSetStatus();
        if (TextUtils.equals("1", sd.status + "")) {
            tv_dab.setTextColor(Color.parseColor("#2bbc2f"));
            img_dab.setBackgroundResource(R.drawable.icon_standard_pre);
        }
        if (TextUtils.equals("2", sd.status + "")) {
            tv_wdab.setTextColor(Color.parseColor("#d83232"));
            img_wdab.setBackgroundResource(R.drawable.icon_nostandard_pre);
        }
        // Runs on every bind, so the host hears each row's checkbox state as it is filled, not
        // only after taps.
        ckl.checkChange(ischecked, positionid, itemid, status);

    }

    /**
     * Puts both choices back to grey text and the unselected icons.
     */
    private void resSetStatus() {
        tv_dab.setTextColor(Color.parseColor("#999999"));
        img_dab.setBackgroundResource(R.drawable.icon_standard);
        tv_wdab.setTextColor(Color.parseColor("#999999"));
        img_wdab.setBackgroundResource(R.drawable.icon_nostandard);
    }

    /**
     * Callbacks the hosting Context implements: changeMapkey for a choice tap, checkChange for the
     * checkbox state with position, id and status.
     */
    public interface CheckitemLinsener {
        void changeMapkey(String key, String status, int positionid);

        void checkChange(Boolean checked, final int position, String itemid, String status);
    }


    /**
     * Clears both choices to their grey, unselected look.
     */
    public void ChangeStaus(String itemvalue) {
        resSetStatus();
    }

    public void checkItem() {
        // Setting the box from code does not fire its click listener, so the host gets no
        // checkChange for this change.
        cb.setChecked(true);
    }

    public void checkNoItem() {
        cb.setChecked(false);
    }
}
