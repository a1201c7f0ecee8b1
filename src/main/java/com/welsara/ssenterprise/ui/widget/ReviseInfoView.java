/*
 * A settings-style row that shows a title, a value or grey hint and an optional required mark, and
 * lets the user edit the value through dialogs. Layout attributes read in the constructor set the
 * title, hint, required flag, input limits and a validation type that is handed to the edit
 * dialog. setContent, setContentAndDialogList and setTimeDialog each install a click listener on
 * the whole row, so whichever of them is called last decides which dialog a tap opens. The shared
 * confrimListener gets the edited key and value and, by the string stored under update_info_type,
 * posts a user update, posts an enterprise update, or only redraws the value.
 */
package com.welsara.ssenterprise.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.EntInfoBean;
import com.welsara.ssenterprise.utils.DialogUtils;
import com.welsara.ssenterprise.utils.LocalDbApi;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 修改信息的视图
 *
 */
public class ReviseInfoView extends LinearLayout {
    private String titleStr;//标题
    private String contentStr;//内容
    private String hintStr;//显示的提示信息
    private String key;//修改数据的请求参数
    private TextView titleTV;//标题
    private TextView contentTV;//内容
    private boolean isImportant;//是否是关键信息
    private boolean onlyNum;//是否只能输入数字
    private boolean onlyPhone;//是否只能输入手机号
    private Context context;
    private ImageView importantSign;//必选标志
    /**
     * Stays -1 until an item is picked in the list dialog, so getSelectedNum returns -1 when
     * nothing was chosen.
     */
    private int selectedItemNum=-1;
    /**
     * Built once in initViews and shared by every edit dialog that setContent opens.
     */
    private DialogUtils.ConfrimListener confrimListener;
    //输入校验类型
    private int regexType;
    //企业信息
    private EntInfoBean entInfo;
    public ReviseInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        // Passing true attaches the inflated row to this LinearLayout, which is why initViews can
        // find its children with this view's findViewById.
        LayoutInflater.from(context).inflate(R.layout.revise_info_view_layout,this,true);
        // The indices 0 to 5 below are positions in the R.styleable.ReviseInfoView array, so they
        // must follow the order in which those attributes are declared; regexType falls back to -1
        // when the attribute is absent.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.ReviseInfoView);
        titleStr=typedArray.getString(0);
        hintStr=typedArray.getString(1);
        isImportant=typedArray.getBoolean(2, false);
        onlyNum=typedArray.getBoolean(3, false);
        onlyPhone=typedArray.getBoolean(4, false);
        regexType=typedArray.getInt(5,-1);
        // Recycling has to come after the last read, since the TypedArray may not be used once it
        // is returned.
        typedArray.recycle();
        initViews();
    }

    public ReviseInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ReviseInfoView(Context context) {
        this(context, null);
    }

    private void initViews() {
        importantSign=(ImageView)findViewById(R.id.important_sign);
        titleTV=(TextView)findViewById(R.id.info_title_tv);
        contentTV=(TextView)findViewById(R.id.info_content_tv);
        // Starting from an empty value means the branch below always shows the hint in grey until
        // setContent supplies real content.
        contentStr="";
        if(isImportant){
            importantSign.setVisibility(View.VISIBLE);
        }else {
            importantSign.setVisibility(View.INVISIBLE);
        }
        if(!TextUtils.isEmpty(titleStr))titleTV.setText(titleStr);
        if(TextUtils.isEmpty(contentStr)) {
            if (!TextUtils.isEmpty(hintStr)) {
                contentTV.setText(hintStr);
                contentTV.setTextColor(getResources().getColor(R.color.gray_cc));
            }
        }

        confrimListener=new DialogUtils.ConfrimListener() {
            @Override
            public void onConfrim(final String key, final String value) {
                // The mode is read when the dialog is confirmed, not when the view is built, so a
                // screen can set update_info_type beforehand; a missing entry reads as empty and
                // goes to the default enterprise update.
                switch (LocalDbApi.getString("update_info_type","")){
                    case "200":
                        // The cached profile fields are written straight away, before the server
                        // answers; note that the request key phone is cached under tel.
                        updateUserInfo(key,value);
                        if(key.equals("username")){
                            LocalDbApi.update("username",value);
                        }
                        if(key.equals("phone")){
                            LocalDbApi.update("tel",value);
                        }
                        if(key.equals("email")){
                            LocalDbApi.update("email",value);
                        }
                        break;
                    case "300":
                        updateUserInfo(key,value);
                        break;
                    case "500"://直接改变显示的值，不请求网络
                        contentTV.setText(value);
                        break;
                    default:
                        // Any mode other than the three listed sends the change against the
                        // current enterprise id.
                        reqReviseEntInfo(key,value, UseInfoUitls.getEntId());
                        MLogUtils.mLog("企业id为"+UseInfoUitls.getEntId());
                        break;
                }
            }
        };
    }
    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title){
        // An empty or null title shows the fixed placeholder text instead of leaving the title
        // blank.
        if (TextUtils.isEmpty(title)){
            titleTV.setText("未初始化");
        }else {
            titleTV.setText(title);
        }

    }

    /**
     * 设置内容
     *
     * @param content
     */
    public void setContent(final String key, final String content){
        // Also keeps the request key that the dialog returns on confirm; the listener below
        // captures content as passed here, so the dialog opens with this value until setContent
        // runs again, as reqReviseEntInfo does after a successful save.
        contentStr=content;
        this.key=key;
        if (!TextUtils.isEmpty(contentStr)){
            contentTV.setText(content);
            contentTV.setTextColor(getResources().getColor(R.color.black_33));
        }else {
            if(!TextUtils.isEmpty(hintStr)) {
                contentTV.setText(hintStr);
                contentTV.setTextColor(getResources().getColor(R.color.gray_cc));
            }
        }
        // Replaces any listener set before, for example by setContentAndDialogList or
        // setTimeDialog.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showReviseDailog(context,"编辑"+titleStr,content,key,regexType,onlyNum,onlyPhone,confrimListener);
            }
        });

    }

    /**
     * 显示弹出内容是列表的EditView
     *
     * @param content
     * @param list
     */
    public void setContentAndDialogList(String content, final List<String> list){
        // Unlike setContent, empty content leaves contentStr as it was and only shows the hint.
        if (!TextUtils.isEmpty(content)){
            contentStr=content;
            contentTV.setText(content);
            contentTV.setTextColor(getResources().getColor(R.color.black_33));
        }else {
            if(!TextUtils.isEmpty(hintStr)) {
                contentTV.setText(hintStr);
                contentTV.setTextColor(getResources().getColor(R.color.gray_cc));
            }
        }
        final DialogUtils.ItemSelected itemSelected=new DialogUtils.ItemSelected() {
            @Override
            public void itemSelected(String item, int selectedNum) {
                // The picked index is kept for getSelectedNum and the picked text becomes both the
                // shown value and contentStr.
                selectedItemNum=selectedNum;
                contentTV.setText(item);
                contentTV.setTextColor(getResources().getColor(R.color.black_33));
                contentStr=item;
            }
        };
        // With a null or empty list no listener is set, so a tap keeps whatever listener an
        // earlier call installed.
        if(list!=null&&list.size()>0)
            ReviseInfoView.this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showTypeDailog(context,list,itemSelected);
                }
            });
    }

    /**
     * 设置日期选择器
     */
    public void setTimeDialog(){
        // Replaces any listener from setContent or setContentAndDialogList, so no confirm callback
        // or network request is tied to this row afterwards.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showDataDiag(context, contentTV);
            }
        });
    }

    public ImageView getImportantSign() {
        return importantSign;
    }

    /**
     * 获取选择数据
     * @return
     */
    public String getContent(){
        // Reads the shown text rather than contentStr, so when no value was set it returns the
        // trimmed hint.
        return contentTV.getText().toString().trim();
    }
    public void setContentStr(String str){
        // Empty or null input is ignored, leaving the current text and colour unchanged.
        if (!TextUtils.isEmpty(str)){
            contentTV.setText(str);
            contentTV.setTextColor(getResources().getColor(R.color.black_33));
        }
    }

    public TextView getContentTV() {
        return contentTV;
    }
    public int getSelectedNum(){
        return selectedItemNum;
    }

    /**
     * 更新用户编辑后的信息
     * @param key
     * @param value
     */
    private void updateUserInfo(String key,final String value) {
        // Request body: the session openkey, the edited field under its own key, and the target
        // user ids stored under update_info_userid.
        Map<String,String> map=new HashMap<>();
        map.put("openkey", UseInfoUitls.getOpenKey());
        map.put(key,value);
        map.put("userids",LocalDbApi.getString("update_info_userid",""));
        Retrofit rf= NetUtils.getBASERetrofit();
        final BASE_Request BASE_Request=rf.create(BASE_Request.class);
        Call<BaseBean> rd= BASE_Request.updateUserInfo(map);
        NetUtils.NetSuccess2 success=new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean model) {
                // Only status 200 changes the shown value; any other status keeps the old text and
                // toasts the server's message.
                if (model.getStatus().equals("200")) {
                    contentTV.setText(value);
                    Toast.makeText(ReviseInfoView.this.context, "修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    MLogUtils.mLog("服务器Msg" +model.getMsg());
                    Toast.makeText(ReviseInfoView.this.context, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The cast requires the view to have been created with an Activity context; any other
        // context throws ClassCastException here.
        NetUtils.baseNetNoData400((Activity) context, rd,success);
    }
    //----------------接口请求---------------
    /**
     * 修改企业信息  修改成功后更新显示内容，然后提示
     * @param key
     * @param value
     */
    public void reqReviseEntInfo(final String key, final String value, int entId){
        Map<String,String> map=new HashMap<>();
        map.put("openkey", UseInfoUitls.getOpenKey());
        map.put(key,value);
        // The enterprise id is sent as its decimal string, for example 15 becomes "15".
        map.put("enterpriseid",String.valueOf(entId));
        Retrofit rf= NetUtils.getBASERetrofit();
        final BASE_Request reqRevise=rf.create(BASE_Request.class);
        Call<BaseBean> reqReviseCall= reqRevise.reviseEntInfo(map);
        NetUtils.NetSuccess2 success=new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean model) {
                // setContent redraws the value in black and rebinds the click listener, so the
                // next edit opens with the saved value.
                setContent(key,value);
                Toast.makeText(context,"修改成功",Toast.LENGTH_LONG).show();
            }
        };
        NetUtils.baseNetNoData((Activity) context,reqReviseCall,success);
    }

}
