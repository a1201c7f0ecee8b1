/*
 * Drives a form for registering a general hazard, optionally tied to an inspection record whose
 * summary arrives in the fragment arguments. When an investigation id is present, a saved draft is
 * fetched and copied into both the widgets and the shared ReqRegisterDangerBean; the industry list
 * and, for non-admin users, the department list are loaded from the server to feed the pick-lists.
 * Submitting first validates, then uploads every selected image and only after the last upload id
 * arrives re-validates and posts the bean. Saving a draft instead copies whatever is filled in
 * without checks. The selected images live in the class-level Bimp.tempSelectBitmap list, which is
 * cleared when the fragment is destroyed.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.DialogInterface;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.adapter.GridAdapter;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.DangerDrafeInfoBean;
import com.welsara.ssenterprise.bean.DangerIndustryBean;
import com.welsara.ssenterprise.bean.DepartInfoBean;
import com.welsara.ssenterprise.bean.IndustryResponseBean;
import com.welsara.ssenterprise.bean.ReqRegisterDangerBean;
import com.welsara.ssenterprise.ui.activity.AlbumActivity;
import com.welsara.ssenterprise.ui.activity.GalleryActivity;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.ui.widget.KeyValueLinearLayout;
import com.welsara.ssenterprise.ui.widget.ReviseInfoView;
import com.welsara.ssenterprise.ui.widget.ShrinkLinearLayout;
import com.welsara.ssenterprise.utils.Bimp;
import com.welsara.ssenterprise.utils.CodeMessage;
import com.welsara.ssenterprise.utils.CustomDialog;
import com.welsara.ssenterprise.utils.FileUtils;
import com.welsara.ssenterprise.utils.ImageItem;
import com.welsara.ssenterprise.utils.MDateUtils;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.PublicWay;
import com.welsara.ssenterprise.utils.RegexUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Clicks on has_img_iv toggle whether images are attached, which decides both the grid's
 * visibility and which path commitRegisterInfo takes.
 */
public class RegisterDangerFragment extends Fragment implements OnClickListener {
    private View rootView;
    private KeyValueLinearLayout checkUnitView;
    private KeyValueLinearLayout inspectorView;
    private KeyValueLinearLayout findTimeView;
    private KeyValueLinearLayout governDeadlineView;
    private ShrinkLinearLayout checkSituationView;
    private ImageView hasImgIV;
    private RelativeLayout switchContainer;
    private InputInfoView dangerNameView;
    private ReviseInfoView dangerTypeView;
    private InputInfoView principalView;
    private InputInfoView departView;
    private InputInfoView phoneView;
    private ReviseInfoView industryView;
    private ReviseInfoView startTimeView;
    private ReviseInfoView deadlineView;
    private ReviseInfoView rectificationView;
    private ReviseInfoView departTypeView;
    private EditText locationET;
    private EditText decriptET;
    private EditText governProgramET;
    private LinearLayout siteInspectionLL;
    /**
     * Single request bean shared by validation, draft loading, draft saving and submission; each
     * path overwrites the fields it sets, so values from an earlier pass stay unless replaced.
     */
    private ReqRegisterDangerBean registerDanger;
    /**
     * Server file ids of uploaded images, filled by upload callbacks and compared against the
     * selected-image count to decide when to submit.
     */
    private List<Integer> imgIdList;
    /**
     * Zero means no inspection record, in which case no draft is requested.
     */
    private int investigationid;
    /**
     * Inspection summary copied from the fragment arguments and shown only when both departname
     * and checkname are non-empty.
     */
    private String endtime, context, checkname, departname, starttime;
    /**
     * True while images are required; it selects the upload path in commitRegisterInfo and the
     * image flag written into the request.
     */
    private boolean needImg = true;
    private GridView noScrollgridview;
    private GridAdapter adapter;
    private PopupWindow pop;
    /**
     * Millisecond timestamp used as the camera output file name, kept so onActivityResult can
     * rebuild the same path.
     */
    private String fileName;
    /**
     * Request codes for startActivityForResult; the album button passes the literal 3, which
     * equals TAKE_ALBUM, so its result is handled by that case.
     */
    public static final int TAKE_PICTURE = 0x000002;
    public static final int TAKE_ALBUM = 0x000003;
    public static final int TAKE_PREVIEW = 0x000004;
    /**
     * Industry entries from the server, index-aligned with the names given to industryView so a
     * selected index maps back to an entry's value.
     */
    private List<DangerIndustryBean> industryList;
    /**
     * Industry name from the draft, reapplied after the industry list arrives because loading the
     * list resets the view's content.
     */
    private String industryStr;
    /**
     * Draft loaded from the server; its ids serve as fallbacks in checkReqData when the user
     * leaves a pick-list untouched.
     */
    private DangerDrafeInfoBean dangerDrafe;
    private boolean getDeaprt = false;
    /**
     * Department entries index-aligned with departTypeView's list; stays null unless requestDepart
     * has run.
     */
    private List<DepartInfoBean> departList;
    private String departStr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register_hidden_danger, container, false);
        registerDanger = new ReqRegisterDangerBean();
        Bundle bundle = getArguments();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle; a missing investigationid reads as 0.
        investigationid = bundle.getInt("investigationid");
        departname = bundle.getString("departname");
        checkname = bundle.getString("checkname");
        starttime = bundle.getString("starttime");
        context = bundle.getString("context");
        endtime = bundle.getString("endtime");
        // initPhotoView runs first and already needs rootView, which is why the layout is inflated
        // before both init calls.
        initPhotoView();
        initView();
        return rootView;
    }

    /**
     * With images required, each selected image is uploaded and the callback counts returned ids;
     * once the count equals the number of selected images, the form is submitted. For example,
     * with 3 images the third successful callback triggers requestRegisterDanger. Without images
     * the form is submitted directly.
     */
    public void commitRegisterInfo() {
        FileUtils.UploadSuccess upload = new FileUtils.UploadSuccess() {
            @Override
            public void onUploadSuccess(int fileid) {
                // Locks on the callback object so adding an id and comparing the counts happen as
                // one step for every upload callback.
                synchronized (this) {
                    imgIdList.add(fileid);
                    if (Bimp.tempSelectBitmap.size() == imgIdList.size()) {
                        requestRegisterDanger();
                    }
                }
            }
        };
        // Cleared before each attempt so ids from an earlier commit do not count toward the new
        // batch.
        imgIdList.clear();
        if (needImg) {
            if (Bimp.tempSelectBitmap.size() == 0) {
                Toast.makeText(getActivity(), "您还未上传图片", Toast.LENGTH_LONG).show();
            } else {
                // Validation runs here as a gate before any upload, and runs again inside
                // requestRegisterDanger once all ids exist so that fileids is written with the
                // complete list.
                if (checkReqData(investigationid) && !FileUtils.fileIsHuge(getActivity())) {
                    for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                        String path = Bimp.tempSelectBitmap.get(i).getImagePath();
                        File file = new File(path);
                        // The second argument to uploadFile is passed through as given; results
                        // return only via the upload callback.
                        FileUtils.uploadFile(getActivity(), file, 2, upload);
                    }
                }
            }
        } else {
            // In this branch checkReqData marks the request as having no images and sets no file
            // ids.
            requestRegisterDanger();
        }
    }

    /**
     * Builds the bottom popup offering camera, album or cancel, and wires the image grid that
     * opens that popup or the gallery.
     */
    public void initPhotoView() {
        pop = new PopupWindow(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable so a touch outside the
        // popup dismisses it.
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
        // Tapping the popup's root layout dismisses it, as does cancel; camera and album dismiss
        // after launching their activity.
        parent.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        bt1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                photo();
                pop.dismiss();
            }
        });
        bt2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        AlbumActivity.class);
                startActivityForResult(intent, 3);
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        /** 获取GridView 显示图片 **/
        noScrollgridview = (GridView) rootView.findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(getActivity());
        noScrollgridview.setAdapter(adapter);

        /** 图片GridView 点击事件监听 **/
        noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position equal to the selected-image count is the cell after the last image,
                // which opens the picker popup; for example with 2 images, position 2 opens the
                // popup while 0 and 1 open the gallery.
                if (position == Bimp.tempSelectBitmap.size()) {
                    pop.showAtLocation(rootView,
                            Gravity.BOTTOM, 0, 0);
                } else { // 查看图片方法
                    // GalleryActivity receives the tapped index as ID; its result arrives under
                    // TAKE_ALBUM, which only refreshes the grid.
                    Intent intent = new Intent(getActivity(), GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivityForResult(intent, TAKE_ALBUM);
                }
            }
        });
    }

    /**
     * Binds all form widgets, fills the inspection summary, sets up the fixed pick-lists and
     * starts the draft and industry requests.
     */
    private void initView() {
        /** 视察情况 */
        siteInspectionLL = (LinearLayout) rootView.findViewById(R.id.site_inspection_info);
        checkUnitView = (KeyValueLinearLayout) rootView.findViewById(R.id.law_enforcement_unit);
        inspectorView = (KeyValueLinearLayout) rootView.findViewById(R.id.inspector);
        findTimeView = (KeyValueLinearLayout) rootView.findViewById(R.id.find_time);
        governDeadlineView = (KeyValueLinearLayout) rootView.findViewById(R.id.govern_deadline);
        checkSituationView = (ShrinkLinearLayout) rootView.findViewById(R.id.check_situation);
        // Both unit and inspector must be present to show the inspection section; otherwise the
        // whole section is hidden even if other fields were passed.
        if (!TextUtils.isEmpty(departname) && !TextUtils.isEmpty(checkname)) {
            checkUnitView.setContent(departname);
            inspectorView.setContent(checkname);
            findTimeView.setContent(starttime);
            checkSituationView.setContent(context);
            governDeadlineView.setContent(endtime);
        } else {
            siteInspectionLL.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.unqualified_ll).setVisibility(View.GONE);

        // Created here, so commitRegisterInfo must not run before the view has been created.
        imgIdList = new ArrayList<>();
        /** 获取视图 */
        dangerNameView = (InputInfoView) rootView.findViewById(R.id.danger_name);
        industryView = (ReviseInfoView) rootView.findViewById(R.id.industry);
        principalView = (InputInfoView) rootView.findViewById(R.id.depart_principal);
        phoneView = (InputInfoView) rootView.findViewById(R.id.principal_phone);
        departView = (InputInfoView) rootView.findViewById(R.id.depart_name);
        dangerTypeView = (ReviseInfoView) rootView.findViewById(R.id.danger_type);
        startTimeView = (ReviseInfoView) rootView.findViewById(R.id.start_time);
        deadlineView = (ReviseInfoView) rootView.findViewById(R.id.deadline);
        rectificationView = (ReviseInfoView) rootView.findViewById(R.id.rectification_type);
        departTypeView = (ReviseInfoView) rootView.findViewById(R.id.department_view);
        locationET = (EditText) rootView.findViewById(R.id.danger_loaction);
        decriptET = (EditText) rootView.findViewById(R.id.danger_depict);
        governProgramET = (EditText) rootView.findViewById(R.id.govern_program);
        hasImgIV = (ImageView) rootView.findViewById(R.id.has_img_iv);
        switchContainer = (RelativeLayout) rootView.findViewById(R.id.switch_container);

        /** 设置视图数据 */
        dangerTypeView.setContentAndDialogList("", Arrays.asList("不安全行为", "不安全状态", "管理缺陷"));
        startTimeView.setTimeDialog();
        deadlineView.setTimeDialog();
        // Same index-plus-one mapping: the second entry, index 1, is sent as rectification type 2.
        rectificationView.setContentAndDialogList("", Arrays.asList("立即整改", "限期整改", "停业停产整顿"));
        // The image switch container is hidden, so needImg stays at its initial true unless
        // onClick is called.
        switchContainer.setVisibility(View.GONE);
        if (investigationid != 0) {
            getDangerDrafe(investigationid);
        }

        // Requested independently of the draft, so either response may arrive first; industryStr
        // lets the draft's industry name survive the list load.
        requestIndustry();
    }

    /**
     * 填充数据
     */
    private void fillDate(DangerDrafeInfoBean dangerInfo) {
        // Copies a draft's ids into registerDanger so they are kept when the user does not
        // reselect, and shows its text fields and names in the widgets.
        MLogUtils.mLog("调用填充数据的方法");
        dangerDrafe = dangerInfo;
        registerDanger.setCallingid(dangerInfo.getCallingid());
        registerDanger.setTrotype(dangerInfo.getTrotype());
        registerDanger.setRectificationtype(dangerInfo.getRectificationType());
        registerDanger.setEnterprisedepartid(dangerInfo.getEnterprisedepartid());
        dangerNameView.setContent(dangerInfo.getTroname());
        principalView.setContent(dangerInfo.getDutyperson());
        phoneView.setContent(dangerInfo.getDutypersontel());
        departView.setContent(dangerInfo.getDutydept());
        dangerTypeView.setContentStr(dangerInfo.getDutydeptname());
        startTimeView.setContentStr(dangerInfo.getFinddate());
        deadlineView.setContentStr(dangerInfo.getCuredate());
        rectificationView.setContentStr(dangerInfo.getRectificationtypename());
        String departName = dangerInfo.getEnterprisedepartname();
        // An empty department name from the draft falls back to the placeholder text.
        if (!TextUtils.isEmpty(departName)) {
            departTypeView.setContentStr(departName);
        } else {
            departTypeView.setContentStr("暂无部门");
        }
        // Admins always get the placeholder and no department list; only non-admins fetch
        // departments, which is also what makes departList non-null for checkReqData.
        if (UseInfoUitls.getIsAdmin()) {
            departTypeView.setContentStr("暂无部门");
        } else {
            requestDepart();
        }
        locationET.setText(dangerInfo.getTroaddress());
        decriptET.setText(dangerInfo.getTroexplain());
        governProgramET.setText(dangerInfo.getCureplan());
        industryView.setContentStr(dangerInfo.getCallingname());
        // Stored so requestIndustry can reapply it if the industry list arrives after the draft.
        industryStr = dangerInfo.getCallingname();
    }

    /**
     * 请求填充草稿信息
     */
    private void getDangerDrafe(int id) {
        MLogUtils.mLog("开始请求草稿信息");
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request dangerdrafe = retrofit.create(INV_Request.class);
        // The open key and investigation id identify the draft; only the first row of the response
        // is used.
        Call<BaseBean2<List<DangerDrafeInfoBean>>> call = dangerdrafe.getDangerDrafe(UseInfoUitls.getOpenKey(), id);
        MLogUtils.mLog("investigationid:" + id);
        NetUtils.NetSuccess3<List<DangerDrafeInfoBean>> success = new NetUtils.NetSuccess3<List<DangerDrafeInfoBean>>() {
            @Override
            public void onSuccess(BaseBean2<List<DangerDrafeInfoBean>> baseInfo) {
                // An empty or missing row list leaves the form blank and only logs.
                if (baseInfo.getRows() != null && baseInfo.getRows().size() > 0) {
                    fillDate(baseInfo.getRows().get(0));
                } else {
                    MLogUtils.mLog("服务器返回数据为空");
                }

            }
        };
        NetUtils.baseNet2(getActivity(), call, success, null);

    }

    /**
     * 请求登记一般隐患
     */
    private void requestRegisterDanger() {
        MLogUtils.mLog("请求登记一般隐患");
        // Re-validating here rebuilds every field of registerDanger, including fileids from the
        // now complete imgIdList.
        if (checkReqData(investigationid)) {
            Retrofit retrofit = NetUtils.getINVRetrofit();
            INV_Request reqProduction = retrofit.create(INV_Request.class);
            Call<BaseBean> call = reqProduction.getRegisterDanger(registerDanger);
            NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
                @Override
                public void onSuccess(BaseBean baseInfo) {
                    // Only status "200" counts as success; any other status leaves the screen open
                    // with no message from this callback.
                    if (baseInfo.getStatus().equals("200")) {
                        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_LONG).show();
                        MLogUtils.mLog("登记隐患后，开始发送消息");
                        // Posted on the default EventBus before finishing so subscribers can react
                        // to the new registration.
                        EventBus.getDefault().post(new CodeMessage(67));
                        getActivity().finish();
                    }
                }
            };
            NetUtils.baseNetNoData(getActivity(), call, success);
        }
    }

    /**
     * 请求隐患所属行业
     */
    private void requestIndustry() {
        // The list is reset before the call so a failed request leaves an empty list rather than a
        // stale one.
        MLogUtils.mLog("请求隐患所属行业");
        industryList = new ArrayList<>();
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqIndustry = retrofit.create(INV_Request.class);
        Call<BaseBean2<IndustryResponseBean>> call = reqIndustry.getIndustry(UseInfoUitls.getOpenKey());
        NetUtils.NetSuccess3<IndustryResponseBean> success = new NetUtils.NetSuccess3<IndustryResponseBean>() {
            @Override
            public void onSuccess(BaseBean2<IndustryResponseBean> baseInfo) {
                // getRows() is dereferenced without a null check; names are copied in server order
                // so indices match industryList.
                IndustryResponseBean industryResponse = baseInfo.getRows();
                industryList = industryResponse.getTrade();
                if (industryList != null && industryList.size() > 0) {
                    ArrayList<String> indStrList = new ArrayList<>();
                    for (int i = 0; i < industryList.size(); i++) {
                        indStrList.add(industryList.get(i).getName());
                    }
                    industryView.setContentAndDialogList("", indStrList);
                    // The view's content was just reset with an empty string, so a draft's
                    // industry name is restored here.
                    if (!TextUtils.isEmpty(industryStr)) {
                        industryView.setContentStr(industryStr);
                    }
                }
            }
        };
        NetUtils.baseNet2(getActivity(), call, success, null);
    }

    /**
     * 查询所属部门
     */
    private void requestDepart() {
        // Departments come from the base service rather than the INV service used for hazards.
        MLogUtils.mLog("查询用户所属部门");
        departList = new ArrayList<>();
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request reqDepart = retrofit.create(BASE_Request.class);
        Call<BaseBean2<List<DepartInfoBean>>> call = reqDepart.getDepartList(UseInfoUitls.getOpenKey());
        NetUtils.NetSuccess3<List<DepartInfoBean>> success = new NetUtils.NetSuccess3<List<DepartInfoBean>>() {
            @Override
            public void onSuccess(BaseBean2<List<DepartInfoBean>> baseInfo) {
                // Rows are appended to the list created just above, so each call starts from an
                // empty list.
                if (baseInfo.getRows() != null && baseInfo.getRows().size() > 0) {
                    departList.addAll(baseInfo.getRows());
                    ArrayList<String> departStrList = new ArrayList<>();
                    for (int i = 0; i < departList.size(); i++) {
                        departStrList.add(departList.get(i).getEnterprisedepartname());
                    }
                    // Display names are index-aligned with departList, which checkReqData relies
                    // on to map a selection back to an id.
                    departTypeView.setContentAndDialogList("", departStrList);
                }
            }
        };
        NetUtils.baseNet2(getActivity(), call, success, null);
    }

    /**
     * 请求保存一般隐患草稿
     */
    private void requestSaveDangerDrafe() {
        // Saves whatever is filled in and closes the screen on success, without the checks used
        // for submission.
        MLogUtils.mLog("请求保存一般隐患草稿");
        // Fills registerDanger leniently, leaving any field unchanged when its widget has no
        // selection or placeholder.
        getDateNoCheck(investigationid);
        Gson gson = new Gson();
        // Unlike submission, the draft bean is serialized to JSON with Gson and sent as an
        // explicit UTF-8 JSON request body.
        String dangerInfo = gson.toJson(registerDanger);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dangerInfo);
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqSaveDrafe = retrofit.create(INV_Request.class);
        Call<BaseBean> call = reqSaveDrafe.saveDangerDrafe(body);
        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {
                if (baseInfo.getStatus().equals("200")) {
                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_LONG).show();
                    getActivity().finish();
                }
            }
        };
        NetUtils.baseNetNoData(getActivity(), call, success);
    }

    /**
     * Validates fields in form order, showing a toast and returning false at the first failure;
     * fields checked before the failure have already been written into registerDanger.
     */
    private boolean checkReqData(int id) {
        boolean result;
        String dangerName = dangerNameView.getContent();
        if (TextUtils.isEmpty(dangerName)) {
            Toast.makeText(getActivity(), "您还未填写隐患名称", Toast.LENGTH_LONG).show();
            return false;
        } else {
            registerDanger.setTroname(dangerName);
        }

        String prinplce = principalView.getContent();
        if (TextUtils.isEmpty(prinplce)) {
            Toast.makeText(getActivity(), "您还未填写整改负责人", Toast.LENGTH_LONG).show();
            return false;
        } else {
            registerDanger.setDutyperson(prinplce);
        }

        String phone = phoneView.getContent();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), "您还未填写负责人电话", Toast.LENGTH_LONG).show();
            return false;
        } else {
            MLogUtils.mLog("电话不为空");
            // A number passes if it matches either the mobile or the landline pattern.
            if (RegexUtils.checkMobilePhone(phone) || RegexUtils.checkPhone(phone)) {
                result = true;
            } else {
                result = false;
            }
            if (!result) {
                Toast.makeText(getActivity(), "您输入的电话格式错误", Toast.LENGTH_LONG).show();
                return false;
            } else {
                MLogUtils.mLog("电话匹配正则表达式");
            }
            MLogUtils.mLog("电话校验通过");
            registerDanger.setDutypersontel(phone);
        }

        String depart = departView.getContent();
        if (TextUtils.isEmpty(depart)) {
            Toast.makeText(getActivity(), "您还未填写负责部门信息", Toast.LENGTH_LONG).show();
            return false;
        } else {
            registerDanger.setDutydept(depart);
        }

        String startTime = startTimeView.getContent();
        // The literal "请选择" is the date widget's placeholder and counts as no date chosen.
        if (TextUtils.isEmpty(startTime) || startTime.equals("请选择")) {
            Toast.makeText(getActivity(), "您还未选择排查日期", Toast.LENGTH_LONG).show();
            return false;
        } else {
            // The reformatted date string is reused below for both the future check and the
            // comparison with the deadline.
            startTime = MDateUtils.dateToFromat(startTime);
            registerDanger.setFinddatetime(startTime);
        }

        String deadline = deadlineView.getContent();
        if (TextUtils.isEmpty(deadline) || deadline.equals("请选择")) {
            Toast.makeText(getActivity(), "您还未选择治理截止日期", Toast.LENGTH_LONG).show();
            return false;
        } else {
            deadline = MDateUtils.dateToFromat(deadline);
            registerDanger.setCuredatetime(deadline);
        }

        // Rejects a find date later than now; a date equal to the current instant passes because
        // the difference must be strictly positive.
        long nowTime = System.currentTimeMillis();
        long getStartTime = MDateUtils.strToTimeWithHours(startTime);
        if (getStartTime - nowTime > 0) {
            Toast.makeText(getActivity(), "排查日期不能大于当前时间，请重新选择", Toast.LENGTH_LONG).show();
            return false;
        }
        // A positive result from compareDate(start, deadline) is rejected, matching the rule that
        // the deadline may not precede the find date.
        int dateResult = MDateUtils.compareDate(startTime, deadline);
        if (dateResult > 0) {
            Toast.makeText(getActivity(), "治理截止日期不能小于排查日期，请重新选择", Toast.LENGTH_LONG).show();
            return false;
        }

        // Without a selection, fall back to the value loaded from the draft
        int position = industryView.getSelectedNum();
        if (position == -1) {
            if (dangerDrafe == null || dangerDrafe.getCallingid() == 0) {
                Toast.makeText(getActivity(), "您还未选择隐患所属行业", Toast.LENGTH_LONG).show();
                return false;
            } else {
                registerDanger.setCallingid(dangerDrafe.getCallingid());
            }
        } else {
            if (industryList != null && industryList.size() > 0) {
                // The selected index addresses industryList directly; if the list is empty,
                // callingid keeps whatever value it already had, such as the draft's.
                int callingid = industryList.get(position).getValue();
                registerDanger.setCallingid(callingid);
            }
        }

        // Zero in the draft is treated as unset, so a draft with type 0 still requires a choice.
        if (rectificationView.getSelectedNum() == -1) {
            if (dangerDrafe == null || dangerDrafe.getRectificationType() == 0) {
                Toast.makeText(getActivity(), "您还未选择整改类型", Toast.LENGTH_LONG).show();
                return false;
            } else {
                registerDanger.setRectificationtype(dangerDrafe.getRectificationType());
            }
        } else {
            // Index plus one: choosing the third entry, index 2, sends rectification type 3.
            registerDanger.setRectificationtype(rectificationView.getSelectedNum() + 1);
        }

        if (dangerTypeView.getSelectedNum() == -1) {
            if (dangerDrafe == null || dangerDrafe.getTrotype() == 0) {
                Toast.makeText(getActivity(), "您还未选择类型分类", Toast.LENGTH_LONG).show();
                return false;
            } else {
                registerDanger.setTrotype(dangerDrafe.getTrotype());
            }
        } else {
            registerDanger.setTrotype(dangerTypeView.getSelectedNum() + 1);
        }

        // The department check only applies to non-admins with a loaded department list; otherwise
        // enterprisedepartid keeps any earlier value.
        if (!UseInfoUitls.getIsAdmin() && departList != null && departList.size() > 0) {
            if (departTypeView.getSelectedNum() == -1) {
                if (dangerDrafe == null || dangerDrafe.getEnterprisedepartid() == 0) {
                    Toast.makeText(getActivity(), "您还未选择类型分类", Toast.LENGTH_LONG).show();
                    return false;
                } else {
                    registerDanger.setEnterprisedepartid(dangerDrafe.getEnterprisedepartid());
                }
            } else {
                registerDanger.setEnterprisedepartid(departList.get(departTypeView.getSelectedNum()).getEnterprisedepartid());
            }
        }

        String location = locationET.getText().toString().trim();
        if (TextUtils.isEmpty(location)) {
            Toast.makeText(getActivity(), "您还未输入隐患具体位置", Toast.LENGTH_LONG).show();
            return false;
        } else {
            registerDanger.setTroaddress(location);
        }

        String decript = decriptET.getText().toString().trim();
        if (TextUtils.isEmpty(decript)) {
            Toast.makeText(getActivity(), "您还未输入隐患描述", Toast.LENGTH_LONG).show();
            return false;
        } else {
            registerDanger.setTroexplain(decript);
        }

        String govern = governProgramET.getText().toString().trim();
        // The plan is optional; when blank, any earlier value in the bean is kept.
        if (!TextUtils.isEmpty(govern)) {
            registerDanger.setCureplan(govern);
        }

        // With images, fileids holds the uploaded ids joined by UseInfoUitls.listToString and the
        // image flag is 1; without images the flag is 2 and fileids is left as it was.
        if (needImg) {
            String idStr = UseInfoUitls.listToString(imgIdList);
            registerDanger.setFileids(idStr);
            registerDanger.setIsExistImage(1);
        } else {
            registerDanger.setIsExistImage(2);
        }
        // Submission always sends save status 2 and type 3, while the draft path sends save status
        // 1.
        registerDanger.setOpenkey(UseInfoUitls.getOpenKey());
        registerDanger.setSavestatus(2);
        registerDanger.setInvestigationid(id);
        registerDanger.setType(3);
        return true;
    }

    /**
     * Lenient counterpart of checkReqData for drafts: every text field is copied even if empty,
     * and pick-lists and dates are written only when chosen.
     */
    private void getDateNoCheck(int id) {
        String dangerName = dangerNameView.getContent();
        registerDanger.setTroname(dangerName);

        int position = industryView.getSelectedNum();
        // The industry is written only when the list has loaded and an entry is selected, so a
        // draft's callingid from fillDate survives otherwise.
        if (industryList != null && industryList.size() > 0 && position != -1) {
            int callingid = industryList.get(position).getValue();
            registerDanger.setCallingid(callingid);
        }
        if (dangerTypeView.getSelectedNum() != -1) {
            registerDanger.setTrotype(dangerTypeView.getSelectedNum() + 1);
        }
        if (rectificationView.getSelectedNum() != -1) {
            registerDanger.setRectificationtype(rectificationView.getSelectedNum() + 1);
        }
        // For non-admins a chosen department index is looked up in departList, which is only
        // populated once requestDepart has returned.
        if (!UseInfoUitls.getIsAdmin() && departTypeView.getSelectedNum() != -1) {
            registerDanger.setEnterprisedepartid(departList.get(departTypeView.getSelectedNum()).getEnterprisedepartid());
        }
        String prinplce = principalView.getContent();
        registerDanger.setDutyperson(prinplce);
        String phone = phoneView.getContent();
        registerDanger.setDutypersontel(phone);
        String depart = departView.getContent();
        registerDanger.setDutydept(depart);
        String startTime = startTimeView.getContent();
        MLogUtils.mLog("startTime = " + startTime);
        // Placeholder or empty dates are skipped, so an unset date stays as loaded from an earlier
        // draft.
        if (!TextUtils.isEmpty(startTime) && !startTime.equals("请选择")) {
            startTime = MDateUtils.dateToFromat(startTime);
            registerDanger.setFinddatetime(startTime);
        }
        String deadline = deadlineView.getContent();
        if (!TextUtils.isEmpty(deadline) && !deadline.equals("请选择")) {
            deadline = MDateUtils.dateToFromat(deadline);
            registerDanger.setCuredatetime(deadline);
        }
        String location = locationET.getText().toString().trim();
        registerDanger.setTroaddress(location);
        String decript = decriptET.getText().toString().trim();
        registerDanger.setTroexplain(decript);
        String govern = governProgramET.getText().toString().trim();
        registerDanger.setCureplan(govern);
        // Ids are appended one after another as text, for example ids 12 and 34 give "1234".
        if (needImg) {
            String idStr = "";
            for (int i = 0; i < imgIdList.size(); i++) {
                idStr += imgIdList.get(i);
            }
            registerDanger.setFileids(idStr);
        }
        registerDanger.setOpenkey(UseInfoUitls.getOpenKey());
        // Drafts always send image flag 2 and save status 1, regardless of needImg.
        registerDanger.setIsExistImage(2);
        registerDanger.setSavestatus(1);
        registerDanger.setInvestigationid(id);
    }

    /**
     * 拍照
     */
    public void photo() {
        // The camera writes its full-size result to the file named by EXTRA_OUTPUT rather than
        // returning it in the result intent.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The timestamp gives a distinct name per capture, for example 12345 becomes 12345.jpg in
        // the external storage root.
        fileName = String.valueOf(System.currentTimeMillis());
        Uri uri = Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), fileName + ".jpg"));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // A photo is added only if the selection is still below PublicWay.num and the
                // camera reported RESULT_OK; a cancelled capture adds nothing.
                if (Bimp.tempSelectBitmap.size() < PublicWay.num && resultCode == getActivity().RESULT_OK) {
                    // Rebuilt from the saved fileName so it names the same file handed to the
                    // camera in photo().
                    String path = Environment.getExternalStorageDirectory() + "/" + fileName + ".jpg";
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
            case TAKE_ALBUM:
                // Album and preview screens change the shared selection themselves, so only the
                // grid needs redrawing here.
                adapter.notifyDataSetChanged();
                break;
            case TAKE_PREVIEW:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Asks whether to keep a draft when leaving: confirm saves and finishes only after a
     * successful save, cancel finishes at once without saving.
     */
    public void saveDrafeDailog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("是否需要保存一般隐患的草稿");
        builder.setTitle("提示");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestSaveDangerDrafe();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching images off also clears the shared selection, so turning them back on
            // starts with an empty grid.
            case R.id.has_img_iv:
                if (needImg) {
                    hasImgIV.setImageResource(R.drawable.switch_on);
                    needImg = false;
                    noScrollgridview.setVisibility(View.INVISIBLE);
                    Bimp.tempSelectBitmap.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    hasImgIV.setImageResource(R.drawable.switch_off);
                    needImg = true;
                    noScrollgridview.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The selection is class-level, so it is cleared here so the next screen that uses Bimp
        // starts empty.
        Bimp.tempSelectBitmap.clear();
    }
}
