/*
 * Expandable score row: a header with a type, a total score, an icon and an arrow sits above a
 * detail section that a tap on the row shows or hides. bindData and bindNetData fill the texts and
 * the head image, then return this so calls can chain with setTag.
 */
package com.welsara.ssenterprise.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;

public class JixiaoScoreItem extends LinearLayout {
    /**
     * True means the details are collapsed, so the next tap expands them.
     */
    boolean updown = true;
    TextView tv_sctype;
    TextView tv_lhgs;
    TextView tv_sming;
    ImageView iv_hdup;
    LinearLayout ll_exjx;
    TextView tv_jx_itemscore, tv_totalscore;
    ImageView iv_jxhead;
    String tag;

    public JixiaoScoreItem(Context context) {
        this(context, null);
    }

    public JixiaoScoreItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, inflate returns this view, so the click listener covers the
        // whole row.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.jx_ll_item, this, true);
        tv_sctype = (TextView) findViewById(R.id.tv_sctype);
        tv_lhgs = (TextView) findViewById(R.id.tv_lhgs);
        tv_sming = (TextView) findViewById(R.id.tv_sming);
        iv_hdup = (ImageView) findViewById(R.id.iv_hdup);
        ll_exjx = (LinearLayout) findViewById(R.id.ll_exjx);
        tv_jx_itemscore = (TextView) findViewById(R.id.tv_jx_itemscore);
        tv_totalscore = (TextView) findViewById(R.id.tv_totalscore);
        iv_jxhead = (ImageView) findViewById(R.id.iv_jxhead);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updown) {
                    ll_exjx.setVisibility(VISIBLE);
                    iv_hdup.setImageResource(R.drawable.icon_upward);
                    updown = false;
                } else {
                    updown = true;
                    ll_exjx.setVisibility(GONE);
                    iv_hdup.setImageResource(R.drawable.icon_downward);
                }
            }
        });
    }

    public JixiaoScoreItem bindNetData(String string, int imgId) {
        tv_jx_itemscore.setText(string);
        iv_jxhead.setImageResource(imgId);
        return this;
    }

    public JixiaoScoreItem bindData(String sctype, String totalscore, String lhgs, String sming) {
        tv_sctype.setText(sctype);
        tv_totalscore.setText(totalscore);
        tv_lhgs.setText(lhgs);
        tv_sming.setText(sming);
        return this;
    }

    /**
     * This overloads View.setTag(Object) with a String version. A tag passed with static type
     * Object still goes to View's own storage, which the getTag below never reads.
     */
    public JixiaoScoreItem setTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public String getTag() {
        return tag;
    }

}
