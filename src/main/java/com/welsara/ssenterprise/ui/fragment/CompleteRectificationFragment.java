/*
 * Shows one hazard record, fetched by id, as a read-only detail screen. onCreateView inflates the
 * layout and reads the "investigationid" argument. initViews binds every widget field and then
 * calls getRegisterDanger. That method's success callback passes the first returned row to
 * fillDate, which writes the record into the bound views. fillDate hides the unqualified-item,
 * site-inspection and scale-case sections whenever their lists are null or empty.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.RegisterDangerBean;
import com.welsara.ssenterprise.bean.ScaleCaseInfo;
import com.welsara.ssenterprise.bean.SiteInfoBean;
import com.welsara.ssenterprise.bean.UnstandardItems;
import com.welsara.ssenterprise.ui.widget.ImageDisplayLinearLayout;
import com.welsara.ssenterprise.ui.widget.KeyValueLinearLayout;
import com.welsara.ssenterprise.ui.widget.ShrinkLinearLayout;
import com.welsara.ssenterprise.utils.LeachHtmlUtil;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

public class CompleteRectificationFragment extends Fragment {

  private View rootView;

  private LinearLayout unqualifiedLL;
  private TextView unqualifiedType;
  private ShrinkLinearLayout standardDesc;
  private ShrinkLinearLayout reasonView;

  private LinearLayout siteInspectionLL;
  private KeyValueLinearLayout checkUnitView;
  private KeyValueLinearLayout inspectorView;
  private KeyValueLinearLayout findTimeView;
  private KeyValueLinearLayout governDeadlineView;
  private ShrinkLinearLayout checkSituationView;

  private KeyValueLinearLayout dangerNameView;
  private KeyValueLinearLayout dangerNOView;
  private KeyValueLinearLayout industryView;
  private KeyValueLinearLayout principalView;
  private KeyValueLinearLayout phoneView;
  private KeyValueLinearLayout departView;
  private KeyValueLinearLayout dangerTypeView;
  private KeyValueLinearLayout startTimeView;
  private KeyValueLinearLayout deadlineView;
  private KeyValueLinearLayout rectificationView;

  private KeyValueLinearLayout departTypeView;
  private KeyValueLinearLayout locationET;
  private ShrinkLinearLayout decriptET;
  private ShrinkLinearLayout governProgramET;

  private ShrinkLinearLayout situationView;
  private LinearLayout scaleInfoContainer;
  private KeyValueLinearLayout checkerNameView;
  private KeyValueLinearLayout finishTimeView;
  private ImageDisplayLinearLayout imgTroList;

  private ImageDisplayLinearLayout imgScaleList;
  /**
   * Request id taken from the fragment arguments; Bundle.getInt yields 0 when the key is absent,
   * and that 0 would then be sent to the server.
   */
  private int investigationid;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_complete_rectification_layout, container, false);
    investigationid = getArguments().getInt("investigationid");
    // initViews both binds the views and starts the request, so it has to run after rootView is
    // assigned.
    initViews();
    return rootView;
  }

  private void initViews() {

    unqualifiedLL = (LinearLayout) rootView.findViewById(R.id.unqualified_ll);
    unqualifiedType = (TextView) rootView.findViewById(R.id.type_tv);
    standardDesc  = (ShrinkLinearLayout) rootView.findViewById(R.id.standard_descript);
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


    scaleInfoContainer = (LinearLayout) rootView.findViewById(R.id.scale_info_container);
    checkerNameView = (KeyValueLinearLayout) rootView.findViewById(R.id.checker_name);
    finishTimeView = (KeyValueLinearLayout) rootView.findViewById(R.id.finish_time);
    situationView = (ShrinkLinearLayout) rootView.findViewById(R.id.situation_of_check);

    imgScaleList = (ImageDisplayLinearLayout) rootView.findViewById(R.id.img_ll2);

    // The request is issued only after every field above is bound, because fillDate writes into
    // all of them when the callback arrives.
    getRegisterDanger(investigationid);
  }

  /**
   * Only the first element of each list in the record is displayed; any later entries are ignored.
   */
  private void fillDate(RegisterDangerBean dangerInfo) {

    List<UnstandardItems> unqualifiedInfoList = dangerInfo.getStdatainfodto();
    if(unqualifiedInfoList != null && unqualifiedInfoList.size() > 0) {
      UnstandardItems unstandardInfo = unqualifiedInfoList.get(0);
      // Joins the five node levels with "-" and skips empty ones; for example nodei "A", an empty
      // nodeii and nodeiii "C" give "A-C".
      String typeStr = "";
      if(!TextUtils.isEmpty(unstandardInfo.getNodei())) {
        typeStr = typeStr + unstandardInfo.getNodei();
      }
      if(!TextUtils.isEmpty(unstandardInfo.getNodeii())) {
        typeStr = typeStr + "-" + unstandardInfo.getNodeii();
      }
      if(!TextUtils.isEmpty(unstandardInfo.getNodeiii())) {
        typeStr = typeStr + "-" + unstandardInfo.getNodeiii();
      }
      if(!TextUtils.isEmpty(unstandardInfo.getNodeiiii())) {
        typeStr = typeStr + "-" + unstandardInfo.getNodeiiii();
      }
      if(!TextUtils.isEmpty(unstandardInfo.getNodeiiiii())) {
        typeStr = typeStr + "-" + unstandardInfo.getNodeiiiii();
      }

      unqualifiedType.setText(typeStr);
      standardDesc.setContent(unstandardInfo.getDatavalue());
      reasonView.setContent(unstandardInfo.getDatacriterion());
    } else {
      // The whole unqualified-item block is hidden rather than left with empty fields when no item
      // is returned.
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
    } else {
      // Same rule for the site inspection block: a null or empty record list hides it.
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

    // Null or empty enterprise department names fall back to the placeholder text "暂无部门" (no
    // department), so the row never shows blank.
    if(!TextUtils.isEmpty(dangerInfo.getEnterprisedepartname())) {
      departTypeView.setContent(dangerInfo.getEnterprisedepartname());
    } else {
      departTypeView.setContent("暂无部门");
    }
    locationET.setContent(dangerInfo.getTroaddress());
    // Description and plan text pass through delHTMLTag before display, unlike the plain key-value
    // fields above them.
    decriptET.setContent(LeachHtmlUtil.delHTMLTag(dangerInfo.getTroexplain()));
    governProgramET.setContent(LeachHtmlUtil.delHTMLTag(dangerInfo.getCureplan()));

    // The hazard image list is set without a null or size check, unlike the sections around it.
    imgTroList.setImgList(dangerInfo.getFiletro());

    // The scale-case section follows the same first-element-or-hide rule as the two sections at
    // the top.
    if(dangerInfo.getTrodelcaseinfo() != null && dangerInfo.getTrodelcaseinfo().size() > 0) {
      ScaleCaseInfo scaleInfo = dangerInfo.getTrodelcaseinfo().get(0);
      checkerNameView.setContent(scaleInfo.getFiller());
      finishTimeView.setContent(scaleInfo.getFilldate());
      situationView.setContent(LeachHtmlUtil.delHTMLTag(scaleInfo.getDelcasereason()));
    } else {
      scaleInfoContainer.setVisibility(View.GONE);
    }

    // The case image list sits outside the if/else, so it is set even when the scale-case
    // container above has been hidden.
    imgScaleList.setImgList(dangerInfo.getFiledelcase());
  }

  /**
   * Creates the INV_Request service from the NetUtils Retrofit instance and calls
   * getCompleteDangerInfo with the user's open key and the id. It then hands the call and the
   * success callback to NetUtils.baseNet2.
   */
  private void getRegisterDanger(int id) {
    MLogUtils.mLog("开始请求一般隐患信息");
    Retrofit retrofit = NetUtils.getINVRetrofit();
    INV_Request dangerdrafe = retrofit.create(INV_Request.class);
    Call<BaseBean2<List<RegisterDangerBean>>> call = dangerdrafe.getCompleteDangerInfo(UseInfoUitls.getOpenKey(), id);
    NetUtils.NetSuccess3<List<RegisterDangerBean>> success = new NetUtils.NetSuccess3<List<RegisterDangerBean>>() {
      @Override
      public void onSuccess(BaseBean2<List<RegisterDangerBean>> baseInfo) {
        // When rows are null or empty the response is only logged; fillDate is not called, so no
        // section is hidden and the views keep their layout defaults.
        if(baseInfo.getRows() != null && baseInfo.getRows().size() != 0) {
          fillDate(baseInfo.getRows().get(0));
        } else{
          MLogUtils.mLog("服务器返回数据为空");
        }
      }
    };
    // The host activity is passed as the first argument, so this call expects the fragment to be
    // attached when the request starts.
    NetUtils.baseNet2(getActivity(), call, success, null);
  }
}
