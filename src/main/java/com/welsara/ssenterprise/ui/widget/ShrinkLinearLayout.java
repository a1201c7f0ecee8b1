/*
 * A collapsible key and value row: the key stays visible, and each tap on the switch container
 * shows or hides the content text and swaps the arrow icon. The first key and content come from
 * layout attributes and can be replaced later with setTitle and setContent.
 */
package com.welsara.ssenterprise.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;

public class ShrinkLinearLayout extends LinearLayout{
    private String keyStr;//键
    private String contentStr;//内容
    private TextView keyTV;
    private TextView contentTV;
    private ImageView openBtn;
    private RelativeLayout openRL;
    /**
     * Starts false, so every row begins collapsed.
     */
    private boolean isOpen=false;//标志是否打开
    public ShrinkLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.shrink_linearlayout_layout,this,true);
        // Indices 0 and 1 are positions in the R.styleable.ShrinkLinearlayout array and must
        // follow the declared attribute order; a missing attribute gives null, which shows as
        // empty text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShrinkLinearlayout);
        keyStr=typedArray.getString(0);
        contentStr=typedArray.getString(1);
        typedArray.recycle();
        initView();
    }

    public ShrinkLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ShrinkLinearLayout(Context context) {
        this(context,null);
    }

    private void initView() {
        keyTV=(TextView)findViewById(R.id.key_tv);
        contentTV=(TextView)findViewById(R.id.content_tv);
        openBtn=(ImageView)findViewById(R.id.switch_btn);
        openRL=(RelativeLayout)findViewById(R.id.switch_btn_container);
        // isOpen is always false at this point, so the content starts hidden with the dropdown
        // icon.
        if(!isOpen){
            contentTV.setVisibility(GONE);
            openBtn.setImageResource(R.drawable.icon_dropdown);
        }
        keyTV.setText(keyStr);
        contentTV.setText(contentStr);

        openRL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view state is changed first and the flag flipped after, so isOpen always
                // describes what is now on screen.
                if (isOpen) {
                    contentTV.setVisibility(GONE);
                    openBtn.setImageResource(R.drawable.icon_dropdown);
                } else {
                    contentTV.setVisibility(VISIBLE);
                    openBtn.setImageResource(R.drawable.icon_pullup);
                }
                isOpen=!isOpen;
            }
        });
    }

    public void setTitle(String key){
        // Null or empty clears the key text instead of keeping the old one.
        if (TextUtils.isEmpty(key)){
            keyTV.setText("");
        }else {
            keyTV.setText(key);
        }
    }
    /**
     * Changing the text does not touch isOpen, so a collapsed row keeps new content hidden until
     * it is opened.
     */
    public void setContent(String content){
        if(TextUtils.isEmpty(content)){
            contentTV.setText("");
        }else {
            contentTV.setText(content);
        }
    }
}
