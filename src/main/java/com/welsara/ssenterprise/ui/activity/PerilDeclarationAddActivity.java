/*
 * Collects and submits one major-hazard declaration: text fields, dialog choices and three
 * severity spinners, from which it derives a hazard level before posting the form through the
 * INV_Request Retrofit service. The three spinner listeners share one rule: each treats an
 * unselected position 0 as 9, takes the minimum of the three positions, and writes the matching
 * level label and the stored department name into two read-only fields, with minnum keeping that
 * level for submission. When the image switch is on, photos picked by camera or album gather in
 * the static Bimp.tempSelectBitmap list, and each one is uploaded first. The form is posted with
 * the collected ids only once the count of returned ids equals the count of images; with the
 * switch off the form is posted directly. Trade choices come from a network request, and the
 * result is kept in industryList so that a dialog index maps back to an id.
 */
package com.welsara.ssenterprise.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.adapter.GridAdapter;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.DangerIndustryBean;
import com.welsara.ssenterprise.bean.IndustryResponseBean;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.ui.widget.ReviseInfoView;
import com.welsara.ssenterprise.utils.Bimp;
import com.welsara.ssenterprise.utils.FileUtils;
import com.welsara.ssenterprise.utils.FileUtils.UploadSuccess;
import com.welsara.ssenterprise.utils.ImageItem;
import com.welsara.ssenterprise.utils.LocalDbApi;
import com.welsara.ssenterprise.utils.MDateUtils;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.PublicWay;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewParamsUtil;
import com.welsara.ssenterprise.utils.XGPushUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Implements OnClickListener itself so the back button, submit button and image switch all go
 * through the one onClick, which dispatches on view id.
 */
public class PerilDeclarationAddActivity extends FragmentActivity implements OnClickListener{
    /**
     * et_name is typed by the user, while the level and evaluation department fields are made
     * read-only in initViews and are filled only by the spinner listeners.
     */
    private InputInfoView et_name,et_peril_level,et_evaluation_department;
    /**
     * Dialog-chosen fields; the code treats a getSelectedNum of -1 as no choice, and the submitted
     * value is the chosen index.
     */
    private ReviseInfoView et_type,et_trade,et_class,et_date;
    private EditText et_location,et_hiddenDescription,et_indicationsScheme;
    /**
     * Each spinner's selected position is both the value sent to the server and an input to the
     * level rule; position 0 is the placeholder.
     */
    private Spinner tv_casualty,tv_economicLoss,tv_amountOfTimeRange;
    private Button tv_add;
    private ScrollView sllv_declaration;
    /**
     * Trade entries in the same order as the names shown in et_trade's dialog, so the dialog index
     * picks the entry whose value is sent as industryid.
     */
    private List<DangerIndustryBean> industryList;
    /**
     * Department name read from LocalDbApi in initViews; it is shown as the evaluating department
     * whenever a level is derived.
     */
    String departname;
//进行添加条件初始化
    List<String> casualty_list = new ArrayList<>();//人员伤亡
    List<String> economicLoss_list = new ArrayList<>();//经济损失
    List<String> amountOfTimeRange_list = new ArrayList<>();//时间金额范围
    private ImageView title_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_greatperil_declaration_add);
        // Created before the views so that both the upload callback and the image-id save always
        // find a list.
        imgIdList = new ArrayList<Integer>();
        initPhotoView();
        initViews();
    }


    /**
     * Builds the photo source popup (camera, album, cancel) and the image grid backed by
     * GridAdapter; the grid starts hidden because needImg starts false.
     */
    public void initPhotoView(){
        sllv_declaration = (ScrollView)findViewById(R.id.sllv_declaration);
        pop = new PopupWindow(PerilDeclarationAddActivity.this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable is set along with focusable and outside-touchable so that a touch
        // outside the popup dismisses it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // A tap on the popup's root layout, outside its buttons, closes it just as cancel does.
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // Camera: photo() starts the capture, and the result arrives in onActivityResult under
        // TAKE_PICTURE.
        bt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
                pop.dismiss();
            }
        });
        // Album: started with request code 3, the value of TAKE_ALBUM, so onActivityResult answers
        // it by redrawing the grid from Bimp.tempSelectBitmap.
        bt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PerilDeclarationAddActivity.this,
                        AlbumActivity.class);
                startActivityForResult(intent, 3);
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setVisibility(View.GONE);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        noScrollgridview.setAdapter(adapter);
        // A tap at a position equal to the number of selected images, one past the last image,
        // opens the source popup; a tap on any lower position opens GalleryActivity with that
        // index as ID. Example: with two images, position 2 opens the popup and position 1 opens
        // the second image.
        noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position == Bimp.tempSelectBitmap.size()) {
                    Log.i("ddddddd", "----------");
                    pop.showAtLocation(sllv_declaration, Gravity.BOTTOM, 0, 0);
                }
                else {
                    Intent intent = new Intent(PerilDeclarationAddActivity.this,
                            GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    // Also uses request code 3, so on return the grid is redrawn from the shared
                    // list.
                    startActivityForResult(intent, 3);
                }
            }
        });
    }

    /**
     * Binds the form, fills the spinner lists and the fixed dialog choices, starts the trade
     * request, then attaches the three spinner listeners; initdata runs first so the adapters
     * below see filled lists.
     */
    private void initViews() {
        departname = LocalDbApi.getString("departname","示例单位");
        initdata();

        et_name = (InputInfoView) findViewById(R.id.et_name);
        et_type = (ReviseInfoView) findViewById(R.id.et_type);
        et_trade = (ReviseInfoView) findViewById(R.id.et_trade);
        et_class = (ReviseInfoView) findViewById(R.id.et_class);
        et_date = (ReviseInfoView) findViewById(R.id.et_date);
        et_location = (EditText) findViewById(R.id.et_location);
        et_hiddenDescription = (EditText) findViewById(R.id.et_hiddenDescription);
        et_indicationsScheme = (EditText) findViewById(R.id.et_indicationsScheme);
        tv_casualty = (Spinner) findViewById(R.id.tv_casualty);
        tv_economicLoss = (Spinner) findViewById(R.id.tv_economicLoss);
        tv_amountOfTimeRange = (Spinner) findViewById(R.id.tv_amountOfTimeRange);
        et_peril_level = (InputInfoView) findViewById(R.id.et_peril_level);
        et_evaluation_department = (InputInfoView) findViewById(R.id.et_evaluation_department);
        tv_add = (Button) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        hasImgIV = (ImageView) findViewById(R.id.has_img_iv);
        hasImgIV.setOnClickListener(this);

        // Gives the required-field marker of each labelled field the same left offset of 12.
        ViewParamsUtil.setMargins(et_date.getImportantSign(),12,0,0,0);
        ViewParamsUtil.setMargins(et_name.getImportantSign(),12,0,0,0);
        ViewParamsUtil.setMargins(et_type.getImportantSign(),12,0,0,0);
        ViewParamsUtil.setMargins(et_trade.getImportantSign(),12,0,0,0);
        ViewParamsUtil.setMargins(et_class.getImportantSign(),12,0,0,0);
        ViewParamsUtil.setMargins(et_peril_level.getImportantSign(),12,0,0,0);
        ViewParamsUtil.setMargins(et_evaluation_department.getImportantSign(),12,0,0,0);
        // et_date gets its value from a date dialog; checkReqData later parses that text as
        // yyyy-MM-dd.
        et_date.setTimeDialog();
        // Removing the key listener blocks typing, so level and department change only through
        // setContent in the spinner logic.
        et_peril_level.getContentET().setKeyListener(null);
        et_evaluation_department.getContentET().setKeyListener(null);
        // Choice order matters: the submitted trotype is the selected index plus one, so the first
        // entry is sent as 1.
        et_type.setContentAndDialogList("", Arrays.asList("不安全行为","不安全状态","管理缺陷"));
        // Starts the asynchronous trade request; et_trade has no choices until its success
        // callback fills them.
        requestIndustry();
        // The same index-plus-one rule applies to rectificationtype, so the third option is sent
        // as 3.
        et_class.setContentAndDialogList("", Arrays.asList("立即整改","限期整改","停业停产整顿"));

        ArrayAdapter<String> casualty_Adapter = new ArrayAdapter<>(this, R.layout.mspinner_item, casualty_list);
        tv_casualty.setAdapter(casualty_Adapter);/*将适配器加载到控件中*/
        // Level rule, repeated in each spinner listener; the changed spinner's new position comes
        // from the callback and the other two are read back from their spinners.
        tv_casualty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override/*选择监听*/
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears level and department first when all three spinners are at the
                // placeholder; the minimum below is then 9 and no case matches, so the fields stay
                // empty.
                checkSelectSetClear(position,tv_economicLoss.getSelectedItemPosition(),tv_amountOfTimeRange.getSelectedItemPosition());

                // Placeholder 0 becomes 9 so that an unselected spinner never wins the minimum.
                int a=position ;
                if (a==0){
                    a=9;
                }
                int b = tv_economicLoss.getSelectedItemPosition();
                if (b==0){
                    b=9;
                }
                int c = tv_amountOfTimeRange.getSelectedItemPosition();
                if (c==0){
                    c=9;
                }
                // The smallest position is the most severe option, so the level follows the worst
                // choice. Example: casualty 3, economic loss 0 (taken as 9) and range 2 give
                // minnum 2 and the second-level label.
                int[] num = { a, b, c };
                minnum=num[0];
                for (int i = 0; i < num.length; i++) {
                    if (num[i] < minnum) {
                        minnum = num[i];
                    }
                }
                // Each of 1 to 4 sets its level label and the department name, and minnum keeps
                // the same number for the investigationlevel field.
                switch (minnum){
                    case 1:
                        et_peril_level.setContent("重大隐患一级");
                        et_evaluation_department.setContent(departname);
                        break;
                    case 2:
                        et_peril_level.setContent("重大隐患二级");
                        et_evaluation_department.setContent(departname);
                        break;
                    case 3:
                        et_peril_level.setContent("重大隐患三级");
                        et_evaluation_department.setContent(departname);
                        break;
                    case 4:
                        et_peril_level.setContent("重大隐患四级");
                        et_evaluation_department.setContent(departname);
                        break;
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        ArrayAdapter<String> economicLoss_Adapter = new ArrayAdapter<>(this, R.layout.mspinner_item, economicLoss_list);
        tv_economicLoss.setAdapter(economicLoss_Adapter);/*将适配器加载到控件中*/
        tv_economicLoss.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override/*选择监听*/
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The arguments are this spinner's position, then casualty and range; the helper
                // only tests whether all three are 0.
                checkSelectSetClear(position,tv_casualty.getSelectedItemPosition(),tv_amountOfTimeRange.getSelectedItemPosition());

                int a=tv_casualty.getSelectedItemPosition() ;
                if (a==0){
                    a=9;
                }
                int b;
                // Same rule as the casualty listener, with this spinner's position taken from the
                // callback.
                if (position==0){
                    b=9;
                }else {
                    b=position;
                }
                int c = tv_amountOfTimeRange.getSelectedItemPosition();
                if (c==0){
                    c=9;
                }
                // Example: casualty 4, economic loss 1 and range 0 (taken as 9) give minnum 1 and
                // the first-level label.
                int[] num = { a, b, c };
                minnum = num[0];
                for (int i = 0; i < num.length; i++) {
                    if (num[i] < minnum) {
                        minnum = num[i];
                    }
                }
                switch (minnum){
                    case 1:
                        et_peril_level.setContent("重大隐患一级");
                        et_evaluation_department.setContent(departname);
                        break;
                    case 2:
                        et_peril_level.setContent("重大隐患二级");
                        et_evaluation_department.setContent(departname);
                        break;
                    case 3:
                        et_peril_level.setContent("重大隐患三级");
                        et_evaluation_department.setContent(departname);
                        break;
                    case 4:
                        et_peril_level.setContent("重大隐患四级");
                        et_evaluation_department.setContent(departname);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        ArrayAdapter<String> amountOfTimeRange_Adapter = new ArrayAdapter<>(this, R.layout.mspinner_item, amountOfTimeRange_list);
        tv_amountOfTimeRange.setAdapter(amountOfTimeRange_Adapter);/*将适配器加载到控件中*/
        tv_amountOfTimeRange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override/*选择监听*/
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the derived fields when all three spinners, this one included, are at the
                // placeholder.
                checkSelectSetClear(position,tv_casualty.getSelectedItemPosition(),tv_economicLoss.getSelectedItemPosition());
                int a=tv_casualty.getSelectedItemPosition() ;
                if (a==0){
                    a=9;
                }
                int b = tv_economicLoss.getSelectedItemPosition();
                if (b==0){
                    b=9;
                }
                int c;
                if (position==0){
                    c=9;
                }else {
                    c=position;
                }
                // Example: all three at 3 give minnum 3 and the third-level label.
                int[] num = { a, b, c };
                minnum = num[0];
                for (int i = 0; i < num.length; i++) {
                    if (num[i] < minnum) {
                        minnum = num[i];
                    }
                }
                switch (minnum){
                    case 1:
                        et_peril_level.setContent("重大隐患一级");
                        et_evaluation_department.setContent(departname);
                        break;
                    case 2:
                        et_peril_level.setContent("重大隐患二级");
                        et_evaluation_department.setContent(departname);
                        break;
                    case 3:
                        et_peril_level.setContent("重大隐患三级");
                        et_evaluation_department.setContent(departname);
                        break;
                    case 4:
                        et_peril_level.setContent("重大隐患四级");
                        et_evaluation_department.setContent(departname);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // -1 is Activity.RESULT_OK; the photo is added only while the selection is below
                // PublicWay.num, so a cancelled capture adds nothing.
                if (Bimp.tempSelectBitmap.size() < PublicWay.num && resultCode == -1) {
                    // Rebuilds the same path that photo() passed as EXTRA_OUTPUT, so photo() must
                    // have set fileName for this request.
                    String path = Environment.getExternalStorageDirectory() +"/"+ fileName+".jpg";
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Album results need only a redraw; this method does not change the list for them.
            case TAKE_ALBUM:
                adapter.notifyDataSetChanged();
                break;
            case TAKE_PREVIEW:
                adapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * Clears the derived level and department only when all three positions passed in are 0; any
     * nonzero one leaves both fields as they are.
     */
    private void checkSelectSetClear(int position,int casualty ,int economicloss) {
        if (position == 0 && casualty == 0 && economicloss == 0){
            et_peril_level.setContent("");
            et_evaluation_department.setContent("");
        }

    }

    /**
     * Fills the three option lists; each entry's index is both the value sent to the server and
     * the level it can produce, with index 1 holding the widest range and index 4 the narrowest,
     * so new options must keep that order.
     */
    private void initdata() {
        // Index 0 is the placeholder, which the level rule maps to 9 and checkReqData rejects.
        casualty_list.add(0,"请选择");
        casualty_list.add(1,"可能造成30人以上死亡或者100人以上重伤的");
        casualty_list.add(2,"可能造成10人以上30人以下死亡或者50人以上100人以下重伤的");
        casualty_list.add(3,"可能造成3人以上10人以下死亡或者10人以上50人以下重伤的");
        casualty_list.add(4,"可能造成3人以下死亡或者10人以下重伤的");


        economicLoss_list.add(0,"请选择");
        economicLoss_list.add(1,"可能造成1亿元以上直接经济损失的");
        economicLoss_list.add(2,"可能造成5000万元以上1亿元以下直接经济损失的");
        economicLoss_list.add(3,"可能造成1000万元以上5000万元以下直接经济损失的");
        economicLoss_list.add(4,"可能造成1000万元以下直接经济损失的");

        amountOfTimeRange_list.add(0,"请选择");
        amountOfTimeRange_list.add(1,"可能造成全省乃至全国范围内的重大影响、整改时间达到或超过一年、投入资金超过5000万元的");
        amountOfTimeRange_list.add(2,"可能造成市（州）乃至全省范围内的重大影响、整改时间在300天以上一年以下、投入资金在1000万元以上5000万元以下的");
        amountOfTimeRange_list.add(3,"可能造成县（市）乃至周边地区范围内的重大影响、整改时间在180天以上300天以下、投入资金在100万元以上1000万元以下的");
        amountOfTimeRange_list.add(4,"可能造成事发当地范围内的重大影响、且整改时间在30天以上180天以下、投入资金在10万元以上100万元以下的");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_add:
                // Image path: validate, require at least one picture, upload each one, and save
                // only after the last id comes back.
                if (needImg) {
                    // Each success adds the returned file id, and the save with ids runs when the
                    // count of ids reaches the count of selected images. Example: three images
                    // give three callbacks, and only the third triggers the save.
                    UploadSuccess upload = new UploadSuccess() {
                        @Override
                        public void onUploadSuccess(int fileid) {
                            // Locks on the callback object, which every upload from this tap
                            // shares, so each add and its count check happen together.
                            synchronized (this) {
                                imgIdList.add(fileid);
                                MLogUtils.mLog("imgIdList = " + String.valueOf(imgIdList));
                                if (Bimp.tempSelectBitmap.size() == imgIdList.size()){
                                    MLogUtils.mLog("文件全部上传成功之后，才开始保存重大隐患信息 ");
                                    reqPerilDeclarationbyimgids();
                                }
                            }
                        }
                    };
                    if (checkReqData()) {
                        if (Bimp.tempSelectBitmap.size() == 0) {
                            Toast.makeText(this, "您还未上传图片，如果无法上传图片，请打开环境受限按钮再提交", Toast.LENGTH_LONG).show();
                        } else {
                            // Ids from an earlier attempt are dropped so the count check starts
                            // from zero.
                            imgIdList.clear();
                            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                                String path = Bimp.tempSelectBitmap.get(i).getImagePath();
                                
                                File file = new File(path);
                                // Each selected image path is uploaded with the shared callback,
                                // which collects the returned ids.
                                FileUtils.uploadFile(this, file, 2, upload);
                            }
                        }
                    }
                } else {
                    // Without images the save method runs its own validation.
                    reqPerilDeclaration();
                }
                break;
            case R.id.has_img_iv:
                // Flips needImg, shows the grid only while images are required, and sets the
                // switch drawable for each state.
                if (needImg) {
                    hasImgIV.setImageResource(R.drawable.switch_on);
                    needImg = false;
                    noScrollgridview.setVisibility(View.GONE);
                } else {
                    hasImgIV.setImageResource(R.drawable.switch_off);
                    needImg = true;
                    noScrollgridview.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Validates, then posts the form without image ids; the fields built here match
     * reqPerilDeclarationbyimgids apart from imagesIds, so a new field must be added to both.
     */
    private void reqPerilDeclaration() {
        if (!checkReqData()) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("openkey", UseInfoUitls.getOpenKey());
        map.put("invesposition", et_name.getContent());
        // Dialog index plus one; for example, index 1 is sent as 2.
        map.put("trotype", String.valueOf(et_type.getSelectedNum() + 1));
        int position = et_trade.getSelectedNum();
        // industryid is included only when the trade list has loaded and a trade is chosen; the
        // request callback replaces industryList and may set it to null if the response had no
        // list.
        if (industryList != null  && industryList.size() > 0 && position != -1) {
            map.put("industryid", String.valueOf(industryList.get(position).getValue()));
        }
        map.put("rectificationtype",
                String.valueOf(et_class.getSelectedNum() + 1));
        // The date text is converted by MDateUtils.dateToFromat before it is sent.
        map.put("finddate", MDateUtils.dateToFromat(et_date.getContent()));
        map.put("troaddress", et_location.getText().toString().trim());
        map.put("datacriterion", et_hiddenDescription.getText().toString().trim());// 隐患描述
        map.put("reportsummaries",
                et_indicationsScheme.getText().toString().trim());
        // Raw spinner positions 1 to 4; validation has already ruled out 0.
        map.put("death_casualties", String.valueOf(tv_casualty.getSelectedItemPosition()));
        map.put("economic_loss", String.valueOf(tv_economicLoss.getSelectedItemPosition()));
        map.put("time_money_scope", String.valueOf(tv_amountOfTimeRange.getSelectedItemPosition()));
        // minnum is the level from the last spinner change; because all three spinners are nonzero
        // here, it is between 1 and 4.
        map.put("investigationlevel", String.valueOf(minnum));
        map.put("departName",et_evaluation_department.getContent());
        // A departid missing from LocalDbApi is sent as -1.
        map.put("departid", new StringBuilder(String.valueOf(LocalDbApi.getInt("departid",-1))).toString());
        Gson gson = new Gson();
        // The logged copy drops openkey so the key stays out of the log.
        Map<String, String> logMap = new HashMap<String, String>(map);
        logMap.remove("openkey");
        String map2 = gson.toJson(logMap);
        MLogUtils.mLog("map==" + map2);

        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request inv = retrofit.create(INV_Request.class);
        Call<BaseBean> call = inv.savePerilDeclaration(map);

        // Status 200 counts as success: a user whose isadmin flag is not 1 also triggers
        // XGPushUtils.sendTwoTypeMsg with a message naming their username, and then the screen
        // closes. Any other status shows the server message and keeps the form open.
        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                MLogUtils.mLog("baseInfo==" + baseBean.toString());
                if(baseBean.getStatus().equals("200")) {
                    if (LocalDbApi.getInt("isadmin", -1) != 1) {
                        XGPushUtils.sendTwoTypeMsg(PerilDeclarationAddActivity.this, "有一条重大隐患申报信息", LocalDbApi.getString("username", "")+"申报了一条重大隐患", 2, true);
                    }
                    finish();
                    Toast.makeText(PerilDeclarationAddActivity.this, "申报成功", Toast.LENGTH_SHORT).show();
                } else {
                    MLogUtils.mLog("服务器Msg"+ baseBean.getMsg());
                    Toast.makeText(PerilDeclarationAddActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetUtils.baseNetNoData400(this, call, success);

    }

    /*图片上传完毕之后再提交保存*/
    private void reqPerilDeclarationbyimgids() {

        // Called from the upload callback after checkReqData passed on the submit tap, so it does
        // not validate again; the form is read from the views at the moment it runs.
        Map<String, String> map = new HashMap<String, String>();
        map.put("openkey", UseInfoUitls.getOpenKey());
        map.put("invesposition", et_name.getContent());
        map.put("trotype", String.valueOf(et_type.getSelectedNum() + 1));

        int position = et_trade.getSelectedNum();
        if (industryList != null  && industryList.size() > 0 && position != -1) {
            map.put("industryid", String.valueOf(industryList.get(position).getValue()));
        }

        map.put("rectificationtype",
                String.valueOf(et_class.getSelectedNum() + 1));
        map.put("finddate", MDateUtils.dateToFromat(et_date.getContent()));
        map.put("troaddress", et_location.getText().toString().trim());
        map.put("datacriterion", et_hiddenDescription.getText().toString().trim());// 隐患描述
        map.put("reportsummaries",
                et_indicationsScheme.getText().toString().trim());
        map.put("death_casualties", String.valueOf(tv_casualty.getSelectedItemPosition()));
        map.put("economic_loss", String.valueOf(tv_economicLoss.getSelectedItemPosition()));
        map.put("time_money_scope", String.valueOf(tv_amountOfTimeRange.getSelectedItemPosition()));
        map.put("investigationlevel", String.valueOf(minnum));
        map.put("departName",et_evaluation_department.getContent());
        // imagesIds joins the collected upload ids with UseInfoUitls.listToString.
        map.put("imagesIds", UseInfoUitls.listToString(imgIdList));
        map.put("departid", new StringBuilder(String.valueOf(LocalDbApi.getInt("departid",-1))).toString());
        Gson gson = new Gson();
        Map<String, String> logMap = new HashMap<String, String>(map);
        logMap.remove("openkey");
        String json = gson.toJson(logMap);
        MLogUtils.mLog("json==" +json );
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request inv = retrofit.create(INV_Request.class);
        Call<BaseBean> call = inv.savePerilDeclaration(map);

        // Same success handling as reqPerilDeclaration: status 200 closes the screen, and anything
        // else shows the server message.
        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                MLogUtils.mLog("baseInfo"+baseBean.toString());
                if(baseBean.getStatus().equals("200")) {
                    if (LocalDbApi.getInt("isadmin", -1) != 1) {
                        XGPushUtils.sendTwoTypeMsg(PerilDeclarationAddActivity.this, "有一条重大隐患申报信息", LocalDbApi.getString("username", "")+"申报了一条重大隐患", 2, true);
                    }
                    finish();
                    Toast.makeText(PerilDeclarationAddActivity.this, "申报成功", Toast.LENGTH_SHORT).show();
                } else {
                    MLogUtils.mLog("服务器Msg"+ baseBean.getMsg());
                    Toast.makeText(PerilDeclarationAddActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetUtils.baseNetNoData400(this, call, success);

    }

    /**
     * Checks the fields in screen order and stops at the first problem with a toast naming it;
     * returns true only when every check passes.
     */
    private boolean checkReqData() {

        String perilName = et_name.getContent();
        if (TextUtils.isEmpty(perilName)) {
            Toast.makeText(this, "您还未填写隐患名称", Toast.LENGTH_SHORT).show();
            return  false;
        } else if (et_type.getSelectedNum() == -1) {
            Toast.makeText(this, "您还未选择类型分类", Toast.LENGTH_SHORT).show();
            return  false;
        } else if (et_trade.getSelectedNum() == -1) {
            Toast.makeText(this, "您还未选择隐患所属行业", Toast.LENGTH_SHORT).show();
            return  false;
        } else if (et_class.getSelectedNum() == -1) {
            Toast.makeText(this, "您还未选择整改类型", Toast.LENGTH_SHORT).show();
            return  false;
        } else {
            String deadline = et_date.getContent();
            // The date field's placeholder text counts as empty.
            if (TextUtils.isEmpty(deadline) || deadline.equals("请选择")) {
                Toast.makeText(this, "您还未选择排查日期", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                try {
                    // The parsed date is midnight of that day, so today passes and only later days
                    // are rejected. Example: on any afternoon, today's midnight is below the
                    // current time.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    long today = new Date().getTime();
                    long paidate = formatter.parse(et_date.getContent()).getTime();
                    if (paidate > today) {
                        Toast.makeText(this, "排查时间不能大于当前时间", Toast.LENGTH_SHORT).show();
                        return  false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            String location = et_location.getText().toString().trim();
            if (TextUtils.isEmpty(location)) {
                Toast.makeText(this, "您还未输入隐患地点", Toast.LENGTH_SHORT).show();
                return  false;
            }
            String decript = et_hiddenDescription.getText().toString().trim();
            if (TextUtils.isEmpty(decript)) {
                Toast.makeText(this, "您还未输入隐患描述", Toast.LENGTH_SHORT).show();
                return  false;
            }
            String indicationsScheme = et_indicationsScheme.getText().toString().trim();
            if (TextUtils.isEmpty(indicationsScheme)) {
                Toast.makeText(this, "您还未输入隐患报告摘要", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Position 0 is the placeholder in each spinner; all three must be chosen, which also
            // keeps minnum between 1 and 4 for the save.
            int a = tv_casualty.getSelectedItemPosition();
            int b = tv_economicLoss.getSelectedItemPosition();
            int c = tv_amountOfTimeRange.getSelectedItemPosition();
            if (a == 0){
                Toast.makeText(this, "您还未选择伤亡人数", Toast.LENGTH_SHORT).show();
                return false;
            } else if (b == 0){
                Toast.makeText(this, "您还未选择经济损失", Toast.LENGTH_SHORT).show();
                return false;
            } else if (c == 0){
                Toast.makeText(this, "您还未选择时间金额范围", Toast.LENGTH_SHORT).show();
                return false;
            }


        }
        return true;
    }

    /**
     * Request codes for onActivityResult; TAKE_ALBUM equals the literal 3 used when starting the
     * album and gallery screens.
     */
    public static final int TAKE_PICTURE = 0x000002;
    public static final int TAKE_ALBUM = 0x000003;
    public static final int TAKE_PREVIEW = 0x000004;
    private GridAdapter adapter;
    private GridView noScrollgridview;
    private ImageView hasImgIV;
    private LinearLayout ll_popup;
    private PopupWindow pop;
    /**
     * Starts false, matching the hidden grid set in initPhotoView.
     */
    private boolean needImg = false;
    /**
     * Timestamp name of the last camera capture, set by photo() and read back in onActivityResult.
     */
    private String fileName;
    /**
     * Cleared at each image submit, then filled by the upload callback until its size matches the
     * selected image count.
     */
    private List<Integer> imgIdList;// 记录每次上传成功之后自带的id
    /**
     * Level derived by the spinner listeners (1 to 4, or 9 when no spinner is chosen), sent as
     * investigationlevel.
     */
    int minnum;

    /**
     * Starts the camera with an output file under external storage named by the current time in
     * milliseconds; the same name rebuilds the path when the result returns.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        fileName = String.valueOf(System.currentTimeMillis());
        openCameraIntent
                .putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), fileName + ".jpg")));
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bimp.tempSelectBitmap is static, so clearing it here keeps this form's pictures from
        // appearing on the next screen that uses the list.
        Bimp.tempSelectBitmap.clear();
    }

    /**
     * Loads trades; industryList is set to an empty list first so the save methods see no trades
     * until the response arrives.
     */
    private void requestIndustry() {
        MLogUtils.mLog("请求隐患所属行业");
        industryList = new ArrayList<DangerIndustryBean>();
        //网络请求
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqIndustry = retrofit.create(INV_Request.class);
        Call<BaseBean2<IndustryResponseBean>> call = reqIndustry.getIndustry(UseInfoUitls.getOpenKey());
        NetUtils.NetSuccess3<IndustryResponseBean> success = new NetUtils.NetSuccess3<IndustryResponseBean>() {
            @Override
            public void onSuccess(BaseBean2<IndustryResponseBean> baseInfo) {
                IndustryResponseBean industryResponse = baseInfo.getRows();

                // The response list replaces industryList, and names are added in the same order
                // so that et_trade's selected index picks the matching entry.
                industryList = industryResponse.getTrade();
                if (industryList != null && industryList.size() > 0) {
                    List<String> indStrList = new ArrayList<String>();
                    for(int i = 0 ; i < industryList.size() ; i ++) {
                        indStrList.add(industryList.get(i).getName());
                    }
                    // The dialog is filled only when the list is non-empty; otherwise et_trade
                    // keeps no choices.
                    et_trade.setContentAndDialogList("", indStrList);
                }
            }
        };
        NetUtils.baseNet2(this, call, success, null);
    }
}
