/*
 * Labelled input row: styled attributes supply the title, the hint, a required flag that shows or
 * hides a marker image, and a digits-only flag. getContent reads the trimmed live text, while
 * setContent writes both the EditText and a cached copy.
 */
package com.welsara.ssenterprise.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;

public class InputInfoView extends LinearLayout {
    private Context context;
    private String titleStr;
    private String hintStr;
    private boolean isImportant;
    private boolean onlyNum;
    private ImageView importantSign;
    private TextView titleTV;
    private EditText contentET;
    private String contentStr;

    public InputInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.input_info_view_layout, this, true);
        // TypedArray indexes follow the attribute order of the InputInfoView styleable, so they
        // must change together with it.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InputInfoView);
        titleStr = array.getString(0);
        hintStr = array.getString(1);
        isImportant = array.getBoolean(2, false);
        onlyNum = array.getBoolean(3,false);
        array.recycle();
        initViews();
    }

    public InputInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InputInfoView(Context context) {
        this(context, null);
    }

    private void initViews() {
        importantSign = (ImageView) findViewById(R.id.important_sign_input);
        titleTV = (TextView) findViewById(R.id.info_title_tv_input);
        contentET = (EditText) findViewById(R.id.info_content_tv_input);
        contentStr = "";
        if (isImportant) {
            importantSign.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space reserved, so the title does not shift when the
            // flag differs.
            importantSign.setVisibility(INVISIBLE);
        }
        titleTV.setText(titleStr);
        contentET.setHint(hintStr);
        if (onlyNum){
            // The arguments disallow a sign and allow a decimal point, so "12.5" can be typed but
            // "-3" cannot.
            contentET.setKeyListener(new DigitsKeyListener(false,true));
        }
    }

    public void setTitle(String title) {
        titleTV.setText(title);
    }

    public void setContent(String content) {
        contentStr = content;
        contentET.setText(contentStr);
    }

    /**
     * This reads the EditText rather than contentStr, so it reflects user edits; "  abc " returns
     * "abc".
     */
    public String getContent() {
        return contentET.getText().toString().trim();
    }

    public EditText getContentET() {
        return contentET;
    }

    public ImageView getImportantSign() {
        return importantSign;
    }
}
