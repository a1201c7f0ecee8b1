/*
 * Key and value text row whose texts start from styled attributes and can be replaced later
 * through setTitle and setContent.
 */
package com.welsara.ssenterprise.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;

public class KeyValueLinearLayout extends LinearLayout {
    private String keyStr;
    private TextView keyTV;
    private TextView contentTV;
    private String contentStr;

    public KeyValueLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.key_value_linearlayout_layout,this,true);
        // TypedArray indexes follow the attribute order of the KeyValueLinearlayout styleable, so
        // they must change together with it.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.KeyValueLinearlayout);
        keyStr = array.getString(0);
        contentStr = array.getString(1);
        array.recycle();
        initView();
    }

    public KeyValueLinearLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public KeyValueLinearLayout(Context context) {
        this(context,null);
    }

    private void initView() {
        keyTV = (TextView)findViewById(R.id.key_tv);
        contentTV = (TextView)findViewById(R.id.content_tv);
        keyTV.setText(keyStr);
        contentTV.setText(contentStr);
    }

    public void setTitle(String title){
        // Null and empty titles both clear the key text.
        if (TextUtils.isEmpty(title)){
            keyTV.setText("");
        }else {
            keyTV.setText(title);
        }
    }

    public void setContent(String content){
        // Null and empty content both clear the value text.
        if (TextUtils.isEmpty(content)){
            contentTV.setText("");
        }else {
            contentTV.setText(content);
        }
    }

}
