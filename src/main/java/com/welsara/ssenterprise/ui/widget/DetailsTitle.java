/*
 * Shared title bar for sub-pages, with a back arrow, a title and a right-hand slot that shows
 * either a text button or an image button. Styled attributes supply the initial title, button
 * text, button drawable and a white-theme flag. By default the back arrow finishes the hosting
 * Activity, and beforeFinish can swap in a caller-supplied action instead. Setters later change
 * the title, the right text, the right click handler and the visibility of the right slot.
 */
package com.welsara.ssenterprise.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;

/**
 * 子页面公用的TITLE
 */
public class DetailsTitle extends RelativeLayout {
    private String titleContent;
    private TextView titleTV;
    private TextView rightBtnTV;
    private ImageView rightImgBtn;
    private String btnStr;
    private Drawable btnDrawable;
    private ImageView backImg;
    private Context context;
    private boolean isWhiteBackground;
    private RelativeLayout contianerRL;
    private RelativeLayout rightLL;

    public DetailsTitle(Context context) {
        this(context, null);
    }

    public DetailsTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view is what lets initView's findViewById calls reach the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.details_title_layout, this, true);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DetailsTitle);
        // TypedArray indexes follow the attribute order of the DetailsTitle styleable, so they
        // must change together with it.
        titleContent = array.getString(0);
        btnStr = array.getString(2);
        btnDrawable = array.getDrawable(3);
        isWhiteBackground = array.getBoolean(1,false);
        array.recycle();
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        contianerRL = (RelativeLayout)findViewById(R.id.title_container);
        titleTV = (TextView) findViewById(R.id.title_content);
        rightBtnTV = (TextView) findViewById(R.id.right_btn);
        rightImgBtn = (ImageView) findViewById(R.id.tv_add_right);
        backImg = (ImageView) findViewById(R.id.title_back);
        titleTV.setText(titleContent);
        rightLL = (RelativeLayout)findViewById(R.id.right_ll);
        // The cast requires the view to be created with an Activity context; any other context
        // throws ClassCastException on tap.
        backImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        if (!TextUtils.isEmpty(btnStr)) {
            rightBtnTV.setText(btnStr);
            rightImgBtn.setVisibility(View.INVISIBLE);
            rightBtnTV.setVisibility(View.VISIBLE);
        }
        // This check runs after the text check, so when both a text and a drawable are set, the
        // image shows and the text is hidden.
        if (btnDrawable != null) {
            rightImgBtn.setImageDrawable(btnDrawable);
            rightImgBtn.setVisibility(View.VISIBLE);
            rightBtnTV.setVisibility(View.INVISIBLE);
        }
        if (isWhiteBackground){
            backImg.setImageResource(R.drawable.back_arrow);
            titleTV.setTextColor(getResources().getColor(R.color.black));
            rightBtnTV.setTextColor(getResources().getColor(R.color.blue_51));
            contianerRL.setBackgroundColor(getResources().getColor(R.color.white_f7));
        }
    }

    public interface BeforeFinishListener {
        void beforeFinish();
    }

    public void beforeFinish(final BeforeFinishListener listener) {
        // This replaces the default finish handler, so the Activity stays open unless the listener
        // closes it itself.
        backImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.beforeFinish();
            }
        });
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        } else {
            // A null or empty title shows this fixed placeholder instead of blank text.
            titleTV.setText("未初始化");
        }
    }

    public void setRightBtnListener(View.OnClickListener onClickListener) {
        // The listener sits on the container, so the whole right area responds whether it shows
        // text or an image.
        rightLL.setOnClickListener(onClickListener);
    }

    public void setRightBtnStr(String str) {
        rightBtnTV.setText(str);
    }

    public void setRightBtnVisible(boolean isVisible) {
        if (isVisible) {
            rightLL.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the slot's layout space reserved.
            rightLL.setVisibility(INVISIBLE);
        }
    }
}
