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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.adapter.GridAdapter;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.DangerIndustryBean;
import com.welsara.ssenterprise.bean.DepartInfoBean;
import com.welsara.ssenterprise.bean.IndustryResponseBean;
import com.welsara.ssenterprise.bean.InvestigationIdBean;
import com.welsara.ssenterprise.bean.ReqRegisterDangerBean;
import com.welsara.ssenterprise.ui.activity.AlbumActivity;
import com.welsara.ssenterprise.ui.activity.GalleryActivity;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.ui.widget.ReviseInfoView;
import com.welsara.ssenterprise.ui.widget.ShrinkLinearLayout;
import com.welsara.ssenterprise.utils.Bimp;
import com.welsara.ssenterprise.utils.CodeMessage;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 直接登记一般隐患（没有计划检查项）。参数 "type"：1 直接登记，2 安全检查中不达标项的登记；
 * 后者还带 "parentid"（不达标检查项 id）、"title"（检查项路径）、"datavalue"（执行标准）和
 * "datacriterion"（检查依据），并显示在表单上方。提交时先取得新的隐患 id（INV_Request.getDangerId），
 * 上传图片后保存登记信息，成功后以结果码 1 和该 id 返回。
 */
public class DirectRegisterDangerFragment extends Fragment implements OnClickListener {
    private View rootView;
    private ImageView hasImgIV;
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
    private ReqRegisterDangerBean registerDanger;
    private List<Integer> imgIdList;
    /**
     * 登记类型（INV_Request.DIRECT_REGISTER 或 SAFE_CHECK_REGISTER）
     */
    private int type;
    /**
     * 不达标检查项 id，直接登记时为 0
     */
    private int parentid;
    private String title, datavalue, datacriterion;
    private boolean needImg = true;
    private GridView noScrollgridview;
    private GridAdapter adapter;
    private PopupWindow pop;
    private String fileName;
    public static final int TAKE_PICTURE = 0x000002;
    public static final int TAKE_ALBUM = 0x000003;
    public static final int TAKE_PREVIEW = 0x000004;
    private List<DangerIndustryBean> industryList;
    private List<DepartInfoBean> departList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hdanger_register_info, container, false);
        registerDanger = new ReqRegisterDangerBean();
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        parentid = bundle.getInt("parentid");
        title = bundle.getString("title");
        datavalue = bundle.getString("datavalue");
        datacriterion = bundle.getString("datacriterion");
        initPhotoView();
        initView();
        return rootView;
    }

    public void commitRegisterInfo() {
        // Same counting as RegisterDangerFragment: the registration goes on once every selected
        // image has come back with its file id.
        FileUtils.UploadSuccess upload = new FileUtils.UploadSuccess() {
            @Override
            public void onUploadSuccess(int fileid) {
                synchronized (this) {
                    imgIdList.add(fileid);
                    if (Bimp.tempSelectBitmap.size() == imgIdList.size()) {
                        requestDangerId();
                    }
                }
            }
        };
        imgIdList.clear();
        if (needImg) {
            if (Bimp.tempSelectBitmap.size() == 0) {
                Toast.makeText(getActivity(), "您还未上传图片", Toast.LENGTH_LONG).show();
            } else {
                if (checkReqData() && !FileUtils.fileIsHuge(getActivity())) {
                    for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                        String path = Bimp.tempSelectBitmap.get(i).getImagePath();
                        File file = new File(path);
                        FileUtils.uploadFile(getActivity(), file, 2, upload);
                    }
                }
            }
        } else {
            if (checkReqData()) {
                requestDangerId();
            }
        }
    }

    public void initPhotoView() {
        pop = new PopupWindow(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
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
                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                startActivityForResult(intent, TAKE_ALBUM);
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        noScrollgridview = (GridView) rootView.findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(getActivity());
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell after the last image opens the picker popup; an image opens the preview.
                if (position == Bimp.tempSelectBitmap.size()) {
                    pop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                } else {
                    Intent intent = new Intent(getActivity(), GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivityForResult(intent, TAKE_ALBUM);
                }
            }
        });
    }

    private void initView() {
        // 不达标检查项：只在安全检查的不达标项登记时显示
        if (parentid != 0) {
            ((TextView) rootView.findViewById(R.id.type_tv)).setText(title);
            ((ShrinkLinearLayout) rootView.findViewById(R.id.standard_descript)).setContent(datavalue);
            ((ShrinkLinearLayout) rootView.findViewById(R.id.reason)).setContent(datacriterion);
        } else {
            rootView.findViewById(R.id.unqualified_ll).setVisibility(View.GONE);
        }

        imgIdList = new ArrayList<>();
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
        // Unlike the planned registration, the image switch is offered here, so a hazard can be
        // registered without photos (isExistImage 2).
        hasImgIV.setOnClickListener(this);

        dangerTypeView.setContentAndDialogList("", Arrays.asList("不安全行为", "不安全状态", "管理缺陷"));
        startTimeView.setTimeDialog();
        deadlineView.setTimeDialog();
        rectificationView.setContentAndDialogList("", Arrays.asList("立即整改", "限期整改", "停业停产整顿"));
        // 管理员没有所属部门
        if (UseInfoUitls.getIsAdmin()) {
            departTypeView.setContentStr(UseInfoUitls.NO_DEPART);
        } else {
            requestDepart();
        }
        requestIndustry();
    }

    /**
     * 取得新的隐患 id，再保存登记信息
     */
    private void requestDangerId() {
        MLogUtils.mLog("生成一般隐患id, type = " + type + ", parentid = " + parentid);
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqDangerId = retrofit.create(INV_Request.class);
        Call<BaseBean> call = reqDangerId.getDangerId(UseInfoUitls.getOpenKey(), type, parentid);
        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {
                InvestigationIdBean invBean = new Gson().fromJson(baseInfo.getRows().toString(),
                        InvestigationIdBean.class);
                requestRegisterDanger(invBean.getInvestigationid());
            }
        };
        NetUtils.baseNetNoData(getActivity(), call, success);
    }

    /**
     * 请求登记一般隐患
     */
    private void requestRegisterDanger(final int investigationid) {
        MLogUtils.mLog("请求登记一般隐患");
        // Checked again so that fileids holds the ids the uploads returned.
        if (checkReqData()) {
            registerDanger.setInvestigationid(investigationid);
            Retrofit retrofit = NetUtils.getINVRetrofit();
            INV_Request reqProduction = retrofit.create(INV_Request.class);
            Call<BaseBean> call = reqProduction.getRegisterDanger(registerDanger);
            NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
                @Override
                public void onSuccess(BaseBean baseInfo) {
                    if (baseInfo.getStatus().equals("200")) {
                        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_LONG).show();
                        EventBus.getDefault().post(new CodeMessage(67));
                        // UnstandardItemFragment reloads on result 1; SafeCheckTypeActivity
                        // reloads when "investigationid" is set.
                        Intent data = new Intent();
                        data.putExtra("investigationid", investigationid);
                        getActivity().setResult(1, data);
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
        industryList = new ArrayList<>();
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request reqIndustry = retrofit.create(INV_Request.class);
        Call<BaseBean2<IndustryResponseBean>> call = reqIndustry.getIndustry(UseInfoUitls.getOpenKey());
        NetUtils.NetSuccess3<IndustryResponseBean> success = new NetUtils.NetSuccess3<IndustryResponseBean>() {
            @Override
            public void onSuccess(BaseBean2<IndustryResponseBean> baseInfo) {
                IndustryResponseBean industryResponse = baseInfo.getRows();
                industryList = industryResponse.getTrade();
                if (industryList != null && industryList.size() > 0) {
                    ArrayList<String> indStrList = new ArrayList<>();
                    for (int i = 0; i < industryList.size(); i++) {
                        indStrList.add(industryList.get(i).getName());
                    }
                    industryView.setContentAndDialogList("", indStrList);
                }
            }
        };
        NetUtils.baseNet2(getActivity(), call, success, null);
    }

    /**
     * 查询所属部门
     */
    private void requestDepart() {
        departList = new ArrayList<>();
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request reqDepart = retrofit.create(BASE_Request.class);
        Call<BaseBean2<List<DepartInfoBean>>> call = reqDepart.getDepartList(UseInfoUitls.getOpenKey());
        NetUtils.NetSuccess3<List<DepartInfoBean>> success = new NetUtils.NetSuccess3<List<DepartInfoBean>>() {
            @Override
            public void onSuccess(BaseBean2<List<DepartInfoBean>> baseInfo) {
                if (baseInfo.getRows() != null && baseInfo.getRows().size() > 0) {
                    departList.addAll(baseInfo.getRows());
                    ArrayList<String> departStrList = new ArrayList<>();
                    for (int i = 0; i < departList.size(); i++) {
                        departStrList.add(departList.get(i).getEnterprisedepartname());
                    }
                    departTypeView.setContentAndDialogList("", departStrList);
                }
            }
        };
        NetUtils.baseNet2(getActivity(), call, success, null);
    }

    /**
     * Validates the form in order and copies each field into registerDanger, as
     * RegisterDangerFragment.checkReqData does; the first failure shows a toast and returns false.
     */
    private boolean checkReqData() {
        String dangerName = dangerNameView.getContent();
        if (TextUtils.isEmpty(dangerName)) {
            Toast.makeText(getActivity(), "您还未填写隐患名称", Toast.LENGTH_LONG).show();
            return false;
        }
        registerDanger.setTroname(dangerName);

        String prinplce = principalView.getContent();
        if (TextUtils.isEmpty(prinplce)) {
            Toast.makeText(getActivity(), "您还未填写整改负责人", Toast.LENGTH_LONG).show();
            return false;
        }
        registerDanger.setDutyperson(prinplce);

        String phone = phoneView.getContent();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), "您还未填写负责人电话", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!RegexUtils.checkMobilePhone(phone) && !RegexUtils.checkPhone(phone)) {
            Toast.makeText(getActivity(), "您输入的电话格式错误", Toast.LENGTH_LONG).show();
            return false;
        }
        registerDanger.setDutypersontel(phone);

        String depart = departView.getContent();
        if (TextUtils.isEmpty(depart)) {
            Toast.makeText(getActivity(), "您还未填写负责部门信息", Toast.LENGTH_LONG).show();
            return false;
        }
        registerDanger.setDutydept(depart);

        // "请选择" is the hint shown before a date is picked.
        String startTime = startTimeView.getContent();
        if (TextUtils.isEmpty(startTime) || startTime.equals("请选择")) {
            Toast.makeText(getActivity(), "您还未选择排查日期", Toast.LENGTH_LONG).show();
            return false;
        }
        startTime = MDateUtils.dateToFromat(startTime);
        registerDanger.setFinddatetime(startTime);

        String deadline = deadlineView.getContent();
        if (TextUtils.isEmpty(deadline) || deadline.equals("请选择")) {
            Toast.makeText(getActivity(), "您还未选择治理截止日期", Toast.LENGTH_LONG).show();
            return false;
        }
        deadline = MDateUtils.dateToFromat(deadline);
        registerDanger.setCuredatetime(deadline);

        if (MDateUtils.strToTimeWithHours(startTime) - System.currentTimeMillis() > 0) {
            Toast.makeText(getActivity(), "排查日期不能大于当前时间，请重新选择", Toast.LENGTH_LONG).show();
            return false;
        }
        if (MDateUtils.compareDate(startTime, deadline) > 0) {
            Toast.makeText(getActivity(), "治理截止日期不能小于排查日期，请重新选择", Toast.LENGTH_LONG).show();
            return false;
        }

        // The industry list is sent by its server value, not by the picked index.
        int position = industryView.getSelectedNum();
        if (position == -1) {
            Toast.makeText(getActivity(), "您还未选择隐患所属行业", Toast.LENGTH_LONG).show();
            return false;
        }
        registerDanger.setCallingid(industryList.get(position).getValue());

        // Codes are the list index plus one.
        if (rectificationView.getSelectedNum() == -1) {
            Toast.makeText(getActivity(), "您还未选择整改类型", Toast.LENGTH_LONG).show();
            return false;
        }
        registerDanger.setRectificationtype(rectificationView.getSelectedNum() + 1);

        if (dangerTypeView.getSelectedNum() == -1) {
            Toast.makeText(getActivity(), "您还未选择类型分类", Toast.LENGTH_LONG).show();
            return false;
        }
        registerDanger.setTrotype(dangerTypeView.getSelectedNum() + 1);

        // A department is asked of non-admins once their department list has loaded.
        if (!UseInfoUitls.getIsAdmin() && departList != null && departList.size() > 0) {
            if (departTypeView.getSelectedNum() == -1) {
                Toast.makeText(getActivity(), "您还未选择所属部门", Toast.LENGTH_LONG).show();
                return false;
            }
            registerDanger.setEnterprisedepartid(departList.get(departTypeView.getSelectedNum()).getEnterprisedepartid());
        }

        String location = locationET.getText().toString().trim();
        if (TextUtils.isEmpty(location)) {
            Toast.makeText(getActivity(), "您还未输入隐患具体位置", Toast.LENGTH_LONG).show();
            return false;
        }
        registerDanger.setTroaddress(location);

        String decript = decriptET.getText().toString().trim();
        if (TextUtils.isEmpty(decript)) {
            Toast.makeText(getActivity(), "您还未输入隐患描述", Toast.LENGTH_LONG).show();
            return false;
        }
        registerDanger.setTroexplain(decript);

        // 治理方案选填
        String govern = governProgramET.getText().toString().trim();
        if (!TextUtils.isEmpty(govern)) {
            registerDanger.setCureplan(govern);
        }

        if (needImg) {
            registerDanger.setFileids(UseInfoUitls.listToString(imgIdList));
            registerDanger.setIsExistImage(1);
        } else {
            registerDanger.setIsExistImage(2);
        }
        registerDanger.setOpenkey(UseInfoUitls.getOpenKey());
        registerDanger.setSavestatus(2);
        registerDanger.setType(type);
        registerDanger.setParentid(parentid);
        return true;
    }

    /**
     * 拍照
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The same name rebuilds the photo's path in onActivityResult.
        fileName = String.valueOf(System.currentTimeMillis());
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName + ".jpg"));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The host forwards results a second time with the fragment-encoded request code, which
        // matches none of these cases.
        switch (requestCode) {
            case TAKE_PICTURE:
                if (Bimp.tempSelectBitmap.size() < PublicWay.num && resultCode == getActivity().RESULT_OK) {
                    String path = Environment.getExternalStorageDirectory() + "/" + fileName + ".jpg";
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
            case TAKE_ALBUM:
                adapter.notifyDataSetChanged();
                break;
            case TAKE_PREVIEW:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.has_img_iv:
                // switch_on: 不上传图片. Switching images off clears the selection.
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
        // The selection is shared, so the next screen starts with none.
        Bimp.tempSelectBitmap.clear();
    }
}
