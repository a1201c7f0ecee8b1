/*
 * Shows the details of one registered hazard, fetched by the investigation id passed in the
 * fragment arguments, and lets the user fill in a rectification close-out: checker name,
 * completion date, check situation and optional photos. Photos are collected in the shared static
 * list Bimp.tempSelectBitmap through a camera or album popup and shown in a grid. On submit, the
 * form is validated first, each photo is uploaded, and the returned file ids are gathered in
 * imgIdList. Once ids exist for every photo, the form is validated again and posted as JSON. A
 * server status of "200" posts an EventBus CodeMessage(67) and closes the host activity.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.adapter.GridAdapter;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.RegisterDangerBean;
import com.welsara.ssenterprise.bean.ReqScaleCaseBean;
import com.welsara.ssenterprise.bean.SiteInfoBean;
import com.welsara.ssenterprise.bean.UnstandardItems;
import com.welsara.ssenterprise.ui.activity.AlbumActivity;
import com.welsara.ssenterprise.ui.activity.GalleryActivity;
import com.welsara.ssenterprise.ui.widget.ImageDisplayLinearLayout;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.ui.widget.KeyValueLinearLayout;
import com.welsara.ssenterprise.ui.widget.ReviseInfoView;
import com.welsara.ssenterprise.ui.widget.ShrinkLinearLayout;
import com.welsara.ssenterprise.utils.Bimp;
import com.welsara.ssenterprise.utils.CodeMessage;
import com.welsara.ssenterprise.utils.FileUtils;
import com.welsara.ssenterprise.utils.ImageItem;
import com.welsara.ssenterprise.utils.LeachHtmlUtil;
import com.welsara.ssenterprise.utils.MDateUtils;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.PublicWay;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 填写销案的Fragment
 */
public class ScaleCaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Request body for the close-out. generateDate replaces it with a new instance on every call,
     * so only the most recent validation is sent.
     */
    private ReqScaleCaseBean reqScale;
    private ShrinkLinearLayout checkSituationView, reasonView, standardDesc, decriptET, governProgramET;
    private KeyValueLinearLayout inspectorView,checkUnitView, findTimeView, governDeadlineView;
    private KeyValueLinearLayout dangerNameView, dangerNOView, industryView, principalView, phoneView,
            departView, dangerTypeView, startTimeView, deadlineView, departTypeView;
    private KeyValueLinearLayout rectificationView, locationET;
    private ImageDisplayLinearLayout imgTroList;
    private InputInfoView checkerNameView;
    private ReviseInfoView finishTimeView;
    private LinearLayout  siteInspectionLL, ll_popup, unqualifiedLL;
    private TextView unqualifiedType;
    private EditText situationView;
    private ImageView hasImgIV;
    private GridView imgGrideView;
    /**
     * Server file ids returned by uploads, in the order the uploads finish. This is not
     * necessarily the order of the selected images.
     */
    private List<Integer> imgIdList;
    /**是否需要隐患图片证明**/
    private boolean needImg = true;
    private View rootView;
    private PopupWindow pop;
    private GridView noScrollgridview;
    private GridAdapter adapter;
    /**
     * Find date of the hazard in milliseconds, set by fillDate. generateDate uses it as the lower
     * bound for the completion date.
     */
    private long startTime;
    /**
     * Investigation id from the fragment arguments, or -1 when the argument is absent. It is used
     * for both the detail fetch and the submission.
     */
    private int investigationid;
    /**
     * The same name is used to build the camera output path in photo() and again in
     * onActivityResult. The field carries it between the two calls.
     */
    private String fileName;//拍照生成图片的文件名
    private RelativeLayout switchContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scale_case, container, false);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        investigationid = getArguments().getInt("investigationid", -1);
        // Runs before initViews because initPopupWindow needs rootView to be inflated already and
        // creates imgIdList, which later steps use.
        initPopupWindow();
        initViews();// 控件的初始化
        return rootView;
    }

    /**
     * Validates the form before any upload starts, so missing fields are reported without wasting
     * uploads. With images enabled, each selected image is uploaded and requestScaleCase fires
     * from the callback once all are done. Without images, the request goes out directly and
     * requestScaleCase does the validation itself.
     */
    public void commitRegisterInfo(){
        FileUtils.UploadSuccess upload = new FileUtils.UploadSuccess() {
            @Override
            public void onUploadSuccess(int fileid) {
                // Locks on the anonymous callback object, which is shared by every upload started
                // in this call. The add and the count check therefore happen as one step.
                synchronized (this) {
                    imgIdList.add(fileid);
                    // Example: with three selected images, the first two callbacks only log. The
                    // third makes both sizes equal to 3 and triggers the submission.
                    if (Bimp.tempSelectBitmap.size() == imgIdList.size()) {
                        requestScaleCase();
                    }else{
                        MLogUtils.mLog("列表中的文件还未全部上传");
                    }
                }
            }
        };
        // Ids left over from an earlier attempt are dropped so the count comparison in the
        // callback starts from zero.
        imgIdList.clear();
        if(needImg) {
            if (Bimp.tempSelectBitmap.size() == 0) {
                Toast.makeText(getActivity(), "您还未上传图片", Toast.LENGTH_LONG).show();
            }else {
                // This first generateDate call only checks the fields. Its fileids are still
                // empty, and requestScaleCase rebuilds the request after the uploads finish.
                if (generateDate(investigationid)) {
                    // When fileIsHuge returns true, no upload starts, so the callback never fires
                    // and nothing is submitted.
                    if (!FileUtils.fileIsHuge(getActivity())) {
                        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                            String path = Bimp.tempSelectBitmap.get(i).getImagePath();
                            File file = new File(path);
                            // Each upload reports back through the shared callback. The argument 2
                            // is passed on unchanged to FileUtils.uploadFile.
                            FileUtils.uploadFile(getActivity(), file, 2, upload);
                        }
                    }
                }
            }
        }else{
            requestScaleCase();
        }
    }
    /**
     * Sets up the bottom popup with camera, album and cancel actions, and the photo grid that
     * opens it. It also creates imgIdList.
     */
    public void initPopupWindow() {
        imgIdList = new ArrayList<>();
        pop = new PopupWindow(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(RadioGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
        // On older Android versions a PopupWindow needs a background drawable for outside touches
        // and the back key to dismiss it. That is why an empty BitmapDrawable is set here.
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
        // Tapping the popup's root layout outside the buttons dismisses it, the same as cancel.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photo();
                pop.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        AlbumActivity.class);
                // The album activity is started with TAKE_ALBUM. onActivityResult then only
                // refreshes the grid from the shared list.
                startActivityForResult(intent, TAKE_ALBUM);
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        noScrollgridview = (GridView) rootView.findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(getActivity());
        noScrollgridview.setAdapter(adapter);
        noScrollgridview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // A position equal to the number of selected images is the cell after the
                        // last image, and it opens the source popup. Example: with two images,
                        // tapping position 2 opens the popup, while positions 0 and 1 open the
                        // gallery for that image.
                        if (arg2 == Bimp.tempSelectBitmap.size()) {
                            Log.i("ddddddd", "----------");
                            pop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        } else {
                            Intent intent = new Intent(getActivity(),
                                    GalleryActivity.class);
                            intent.putExtra("position", "1");
                            // The index of the tapped image is passed as "ID" so the gallery can
                            // open at that image.
                            intent.putExtra("ID", arg2);
                            startActivityForResult(intent, TAKE_ALBUM);
                        }
                    }
                });
    }

    /**
     * Starts the camera and has it write the photo to a timestamp-named JPEG in the root of
     * external storage, given as a file Uri. The image is added to the list only when the result
     * comes back.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileName = String.valueOf(System.currentTimeMillis());
        Uri uri = Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), fileName + ".jpg"));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * Request codes that onActivityResult uses to tell the camera result apart from the album and
     * preview results.
     */
    public static final int TAKE_PICTURE = 2;
    public static final int TAKE_ALBUM = 3;
    public static final int TAKE_PREVIEW = 4;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLogUtils.mLog("进入fragment的onActivityResult");
        switch (requestCode) {
            case TAKE_PICTURE:
                // A photo is added only if the list is still below the PublicWay.num limit and the
                // camera returned RESULT_OK. A cancelled capture therefore adds nothing.
                if (Bimp.tempSelectBitmap.size() < PublicWay.num
                        && resultCode == getActivity().RESULT_OK) {
                    // Rebuilds the exact path given to the camera in photo(), which depends on
                    // fileName still holding the same value.
                    String path = Environment.getExternalStorageDirectory() + "/"
                            + fileName + ".jpg";
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Album and preview results need only a grid refresh, so the grid reflects whatever is
            // now in the shared selection list.
            case TAKE_ALBUM:
                adapter.notifyDataSetChanged();
                break;
            case TAKE_PREVIEW:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Binds every view first and only then starts the detail request, because fillDate writes into
     * these views when the response arrives.
     */
    private void initViews() {
        unqualifiedLL = (LinearLayout) rootView.findViewById(R.id.unqualified_ll);
        unqualifiedType = (TextView) rootView.findViewById(R.id.type_tv);
        standardDesc = (ShrinkLinearLayout) rootView.findViewById(R.id.standard_descript);
        reasonView = (ShrinkLinearLayout) rootView.findViewById(R.id.reason);
        siteInspectionLL = (LinearLayout) rootView.findViewById(R.id.site_inspection_info);
        checkUnitView = (KeyValueLinearLayout) rootView.findViewById(R.id.law_enforcement_unit);
        inspectorView = (KeyValueLinearLayout) rootView.findViewById(R.id.inspector);
        findTimeView = (KeyValueLinearLayout) rootView.findViewById(R.id.find_time);
        governDeadlineView = (KeyValueLinearLayout) rootView.findViewById(R.id.govern_deadline);
        checkSituationView = (ShrinkLinearLayout) rootView.findViewById(R.id.check_situation);
        dangerNameView = (KeyValueLinearLayout) rootView.findViewById(R.id.danger_name);
        dangerNOView = (KeyValueLinearLayout) rootView.findViewById(R.id.danger_no);
        industryView = (KeyValueLinearLayout) rootView.findViewById(R.id.industry);
        principalView = (KeyValueLinearLayout) rootView.findViewById(R.id.depart_principal);
        phoneView = (KeyValueLinearLayout) rootView.findViewById(R.id.principal_phone);
        departView = (KeyValueLinearLayout) rootView.findViewById(R.id.depart_name);
        dangerTypeView = (KeyValueLinearLayout) rootView.findViewById(R.id.danger_type);
        startTimeView = (KeyValueLinearLayout) rootView.findViewById(R.id.start_time);
        deadlineView = (KeyValueLinearLayout) rootView.findViewById(R.id.deadline);
        rectificationView = (KeyValueLinearLayout) rootView.findViewById(R.id.rectification_type);
        departTypeView = (KeyValueLinearLayout) rootView.findViewById(R.id.depart_type);
        locationET = (KeyValueLinearLayout) rootView.findViewById(R.id.danger_loaction);
        decriptET = (ShrinkLinearLayout) rootView.findViewById(R.id.danger_depict);
        governProgramET = (ShrinkLinearLayout) rootView.findViewById(R.id.govern_program);
        imgTroList = (ImageDisplayLinearLayout) rootView.findViewById(R.id.img_ll1);
        checkerNameView = (InputInfoView) rootView.findViewById(R.id.checker_name);
        finishTimeView = (ReviseInfoView) rootView.findViewById(R.id.finish_time);
        situationView = (EditText) rootView.findViewById(R.id.situation_of_check);
        switchContainer = (RelativeLayout) rootView.findViewById(R.id.switch_container);
        hasImgIV = (ImageView) rootView.findViewById(R.id.has_img_iv);
        imgGrideView = (GridView) rootView.findViewById(R.id.noScrollgridview);

        // setTimeDialog sets up the completion-date field; generateDate later treats its "请选择"
        // value as not chosen.
        finishTimeView.setTimeDialog();
        // The image-required toggle is hidden, so needImg keeps its initial value of true unless
        // onClick is reached some other way.
        switchContainer.setVisibility(View.GONE);
        getRegisterDanger(investigationid);
    }

    /**
     * Copies the fetched hazard into the display views. Only the first nonconformity item and the
     * first site-inspection record are shown, and each section is hidden when its list is null or
     * empty.
     */
    private void fillDate(RegisterDangerBean dangerInfo){
        List<UnstandardItems> unqualifiedInfoList = dangerInfo.getStdatainfodto();
        if(unqualifiedInfoList != null && unqualifiedInfoList.size() > 0) {
            UnstandardItems unstandardInfo = unqualifiedInfoList.get(0);
            // Joins the non-empty node levels with "-". Example: nodei "A", nodeii empty, nodeiii
            // "C" gives "A-C". If nodei is empty but nodeii is "B", the result starts with "-B".
            String typeStr = "";
            if (!TextUtils.isEmpty(unstandardInfo.getNodei())) {
                typeStr += unstandardInfo.getNodei();
            }
            if (!TextUtils.isEmpty(unstandardInfo.getNodeii())) {
                typeStr += "-"+unstandardInfo.getNodeii();
            }
            if (!TextUtils.isEmpty(unstandardInfo.getNodeiii())) {
                typeStr += "-"+unstandardInfo.getNodeiii();
            }
            if (!TextUtils.isEmpty(unstandardInfo.getNodeiiii())) {
                typeStr += "-"+unstandardInfo.getNodeiiii();
            }
            if (!TextUtils.isEmpty(unstandardInfo.getNodeiiiii())) {
                typeStr += "-"+unstandardInfo.getNodeiiiii();
            }
            unqualifiedType.setText(typeStr);
            standardDesc.setContent(unstandardInfo.getDatavalue());
            reasonView.setContent(unstandardInfo.getDatacriterion());
        }else{
            unqualifiedLL.setVisibility(View.GONE);
        }
        List<SiteInfoBean> siteInfoList = dangerInfo.getOrgCheckRecord();
        if(siteInfoList != null && siteInfoList.size() > 0) {
            SiteInfoBean siteInfo = siteInfoList.get(0);
            checkUnitView.setContent(siteInfo.getDepartname());
            inspectorView.setContent(siteInfo.getCheckname());
            findTimeView.setContent(siteInfo.getFinddate());
            governDeadlineView.setContent(siteInfo.getCurrentdate());
            checkSituationView.setContent(siteInfo.getQuestion());
        }else{
            siteInspectionLL.setVisibility(View.GONE);
        }
        dangerNameView.setContent(dangerInfo.getTroname());
        dangerNOView.setContent(dangerInfo.getTrono());
        industryView.setContent(dangerInfo.getCallingname());
        principalView.setContent(dangerInfo.getDutyperson());
        phoneView.setContent(dangerInfo.getDutypersontel());
        departView.setContent(dangerInfo.getDutydept());
        dangerTypeView.setContent(dangerInfo.getDutydeptname());
        startTimeView.setContent(dangerInfo.getFinddate());
        deadlineView.setContent(dangerInfo.getCuredate());
        rectificationView.setContent(dangerInfo.getRectificationtypename());
        // An empty enterprise department name is replaced with the fixed text "暂无部门".
        if(!TextUtils.isEmpty(dangerInfo.getEnterprisedepartname())) {
            departTypeView.setContent(dangerInfo.getEnterprisedepartname());
        }else{
            departTypeView.setContent("暂无部门");
        }
        locationET.setContent(dangerInfo.getTroaddress());
        // Both description and plan are passed through delHTMLTag before display.
        decriptET.setContent(LeachHtmlUtil.delHTMLTag(dangerInfo.getTroexplain()));
        governProgramET.setContent(LeachHtmlUtil.delHTMLTag(dangerInfo.getCureplan()));

        imgTroList.setImgList(dangerInfo.getFiletro());
        // Stores the find date as milliseconds so later validation can reject a completion date
        // earlier than it.
        startTime = MDateUtils.strToTime(dangerInfo.getFinddate());
    }

    /**
     * 校验填写的数据并生成提交服务器的请求数据，校验通过返回true
     */
    private boolean generateDate(int id) {
        // Each call starts a fresh request object, so a failed check never leaves a partly filled
        // request from an earlier call.
        reqScale = new ReqScaleCaseBean();
        String checkName = checkerNameView.getContent();
        if (TextUtils.isEmpty(checkName)) {
            Toast.makeText(getActivity(), "您还未填写检查人信息", Toast.LENGTH_LONG).show();
            return false;
        } else {
            reqScale.setFiller(checkName);
        }
        String finishTime = finishTimeView.getContent();
        // "请选择" is treated the same as an empty value, meaning no date was picked.
        if (TextUtils.isEmpty(finishTime) || finishTime.equals("请选择")) {
            Toast.makeText(getActivity(), "您还未选择整改完成日期", Toast.LENGTH_LONG).show();
            return false;
        } else {
            MLogUtils.mLog("finishTime = " + finishTime);
            // The picked date is reformatted before it is stored and before it is compared below.
            finishTime = MDateUtils.dateToFromat(finishTime);
            reqScale.setFilldatetime(finishTime);
        }
        // Rejects a completion date later than the current moment; a result exactly equal to now
        // passes.
        if(MDateUtils.strToTimeWithHours(finishTime) - System.currentTimeMillis() > 0){
            Toast.makeText(getActivity(), "整改完成日期不能大于当前时间，请重新选择", Toast.LENGTH_LONG).show();
            return false;
        }
        // Rejects a completion date earlier than the find date stored in startTime. Example: find
        // date the 10th and completion the 9th gives a negative difference and fails.
        if(MDateUtils.strToTimeWithHours(finishTime) - startTime < 0){
            Toast.makeText(getActivity(), "整改完成日期不能小于排查日期，请重新选择", Toast.LENGTH_LONG).show();
            return false;
        }
        MLogUtils.mLog("整改完成日期大于排查日期");
        String situation = situationView.getText().toString().trim();
        if (TextUtils.isEmpty(situation)) {
            Toast.makeText(getActivity(), "您还未填写核查情况", Toast.LENGTH_LONG).show();
            return false;
        } else {
            reqScale.setDelcasereason(situation);
        }
        if (needImg) {
            // Takes whatever ids are in imgIdList at this moment. That is empty during the
            // pre-upload check and the full set during the final call from requestScaleCase.
            String idStr = UseInfoUitls.listToString(imgIdList);
            reqScale.setFileids(idStr);
        }
        reqScale.setOpenkey(UseInfoUitls.getOpenKey());
        reqScale.setInvestigationid(id);
        // isexistimage is sent as 1 when images are required and 2 otherwise.
        if(needImg) {
            reqScale.setIsexistimage(1);
        }else{
            reqScale.setIsexistimage(2);
        }
        return true;
    }
    /**
     * Fetches the hazard details with the user's open key and the investigation id. Only the first
     * returned row is shown; an empty or null result is only logged.
     */
    private void getRegisterDanger(int id){
        MLogUtils.mLog("开始请求一般隐患信息");
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request dangerInfo = retrofit.create(INV_Request.class);
        Call<BaseBean2<List<RegisterDangerBean>>> call = dangerInfo.getCompleteDangerInfo(UseInfoUitls.getOpenKey(), id);
        MLogUtils.mLog("id = " + id);
        NetUtils.NetSuccess3<List<RegisterDangerBean>> success = new NetUtils.NetSuccess3<List<RegisterDangerBean>>() {
            @Override
            public void onSuccess(BaseBean2<List<RegisterDangerBean>> baseInfo) {
                if(baseInfo.getRows() != null && baseInfo.getRows().size() > 0) {
                    fillDate(baseInfo.getRows().get(0));
                }else{
                    MLogUtils.mLog("服务器返回数据为空");
                }
            }
        };
        // Null is passed as the last argument, so this method sets no handler of its own beyond
        // the success callback.
        NetUtils.baseNet2(getActivity(),call, success, null);
    }
    /**
     * Re-runs generateDate so the request carries the uploaded file ids. The JSON is posted only
     * if validation passes again.
     */
    private void requestScaleCase(){
        MLogUtils.mLog("开始请求提交整改销案信息");
        if(generateDate(investigationid)) {
            Gson gson = new Gson();
            String dangerInfo = gson.toJson(reqScale);
            // The request is sent as a JSON body in UTF-8 rather than as form fields.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dangerInfo);
            MLogUtils.mLog("siteInsp =" + dangerInfo);
            Retrofit retrofit = NetUtils.getINVRetrofit();
            INV_Request reqScaleCase = retrofit.create(INV_Request.class);
            Call<BaseBean> call = reqScaleCase.scaleCase(body);
            NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
                @Override
                public void onSuccess(BaseBean baseInfo) {
                    // Only status "200" counts as success here; any other status does nothing in
                    // this callback.
                    if(baseInfo.getStatus().equals("200")){
                        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_LONG).show();
                        MLogUtils.mLog("整改隐患后，开始发送消息");
                        // Code 67 is broadcast so other subscribers can react to the completed
                        // close-out before this activity closes.
                        EventBus.getDefault().post(new CodeMessage(67));
                        getActivity().finish();
                    }
                }
            };
            NetUtils.baseNetNoData(getActivity(), call, success);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.has_img_iv:
                // Turning images off clears the shared selection and refreshes the grid, so hidden
                // images are neither counted nor uploaded. Turning images back on only shows the
                // grid again, and it starts empty.
                if(needImg) {
                    hasImgIV.setImageResource(R.drawable.switch_on);
                    needImg = false;
                    imgGrideView.setVisibility(View.INVISIBLE);
                    Bimp.tempSelectBitmap.clear();
                    adapter.notifyDataSetChanged();
                }else{
                    hasImgIV.setImageResource(R.drawable.switch_off);
                    needImg = true;
                    imgGrideView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bimp.tempSelectBitmap is static and outlives this fragment. Clearing it here keeps the
        // next screen that uses it from starting with these images.
        Bimp.tempSelectBitmap.clear();
    }
}
