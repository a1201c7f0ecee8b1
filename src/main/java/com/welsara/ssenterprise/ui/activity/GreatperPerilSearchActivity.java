/*
 * Collects search criteria for major hidden dangers from four input views. When the search button
 * is pressed, it hides the form, shows the result container, and adds a GreatPerilSearchFragment
 * there with the criteria wrapped in a SerializableMap under the key "map". generateParam turns
 * the inputs into string parameters and leaves out any field that is empty or unselected. It runs
 * twice per click, once for the log and once for the fragment.
 */
package com.welsara.ssenterprise.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.fragment.GreatPerilSearchFragment;
import com.welsara.ssenterprise.ui.widget.DetailsTitle;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.ui.widget.ReviseInfoView;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.SerializableMap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 重大隐患查询
 */
public class GreatperPerilSearchActivity extends FragmentActivity {

    private FrameLayout resultContainerFL;
    private LinearLayout searchContainerLL;
    private InputInfoView dangerNameView;
    private ReviseInfoView et_class;
    private ReviseInfoView et_level;
    private ReviseInfoView startTimeView;
    private Button searchBtn;
    private DetailsTitle titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_greatper_peril_search);
        initViews();
    }

    private void initViews() {
        searchContainerLL = (LinearLayout) findViewById(R.id.search_container);
        resultContainerFL = (FrameLayout) findViewById(R.id.result_container);
        searchBtn = (Button) findViewById(R.id.search_btn);
        dangerNameView = (InputInfoView) findViewById(R.id.danger_name);
        et_level = (ReviseInfoView) findViewById(R.id.et_level);   //隐患级别
        et_class = (ReviseInfoView) findViewById(R.id.et_class);   //整改类型
        // The order of these lists fixes the selected index that generateParam turns into a code.
        et_level.setContentAndDialogList("", Arrays.asList("重大隐患一级","重大隐患二级","重大隐患三级","重大隐患四级"));
        et_class.setContentAndDialogList("", Arrays.asList("立即整改","限期整改","停业停产整顿"));
        startTimeView = (ReviseInfoView) findViewById(R.id.start_time);

        // The start date view gets a date picker instead of a choice list.
        startTimeView.setTimeDialog();
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLogUtils.mLog("生成参数： " + generateParam());
                searchContainerLL.setVisibility(View.GONE);
                resultContainerFL.setVisibility(View.VISIBLE);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                GreatPerilSearchFragment greatPerilSearchFragment = new GreatPerilSearchFragment();
                Bundle bundle = new Bundle();
                SerializableMap myMap = new SerializableMap();
                myMap.setMap(generateParam());
                //将查询参数放入Bundle
                bundle.putSerializable("map", myMap);
                //传递给Fragment
                greatPerilSearchFragment.setArguments(bundle);
                // add is used instead of replace, so each press puts another fragment into
                // result_container. Nothing in this class shows the search form again.
                transaction.add(R.id.result_container, greatPerilSearchFragment);
                // commit schedules the transaction, and it runs later on the main thread.
                transaction.commit();
            }
        });

    }

    /**
     *
     * invesPosition：问题描述
     * investigationLevel ：隐患级别
     * rectificationType：整改方式
     * startfinddate：开始时间
     * @return
     */
    private Map<String,String> generateParam(){
        // Only filled inputs add a key, so the map is empty when nothing was entered.
        Map<String,String> map = new HashMap<>();
        if(!TextUtils.isEmpty(dangerNameView.getContent())){
            map.put("invesPosition",dangerNameView.getContent());
        }
        if(et_level.getSelectedNum()!=-1){
            // The expression is evaluated left to right, so the number is added before the string
            // is joined. For example, choosing "重大隐患二级" gives index 1, which is sent as "2".
            map.put("investigationLevel",et_level.getSelectedNum()+1+"");   //选中的序号加1
        }
        if(et_class.getSelectedNum()!=-1){
            map.put("rectificationType",et_class.getSelectedNum()+1+"");   //选中的序号加1
        }

        // "请选择" is treated as the unset placeholder. Any other content X is sent as "X 00:00:00",
        // which starts the search at midnight of that day.
        if(!startTimeView.getContent().equals("请选择")){
            map.put("startfinddate",startTimeView.getContent()+" 00:00:00");
        }
        return map;
    }
}
