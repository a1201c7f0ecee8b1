/*
 * Lets the user filter common hazards by name, number, responsible person and four date bounds,
 * then shows the results in place of the form. On create the views are looked up and the search
 * button is wired. A click turns the filled-in fields into a request map, hides the search form,
 * shows the result container and adds a CommonPerilFragment that receives the map as its
 * arguments. Results appear in the same screen instead of opening another activity.
 */
package com.welsara.ssenterprise.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.welsara.ssenterprise.ui.fragment.CommonPerilFragment;
import com.welsara.ssenterprise.ui.widget.DetailsTitle;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.ui.widget.ReviseInfoView;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.SerializableMap;

import java.util.HashMap;
import java.util.Map;

public class CommonPerilSearchActivity extends FragmentActivity{
    private Button searchBtn;
    private LinearLayout searchContainerLL;
    private FrameLayout resultContainerFL;
    private InputInfoView dangerNameView;
    private InputInfoView dangerNUView;
    private InputInfoView principalView;
    private ReviseInfoView investigationStartTimeView;
    private ReviseInfoView investigationDeadlineView;
    private ReviseInfoView rectificationStartTimeView;
    private ReviseInfoView rectificationDeadlineView;
    private DetailsTitle titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title bar has to happen before setContentView, because Android rejects
        // window features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_common_peril_search);
        initViews();
    }


    private void initViews(){
        searchContainerLL = (LinearLayout) findViewById(R.id.search_container);
        resultContainerFL = (FrameLayout) findViewById(R.id.result_container);
        searchBtn = (Button) findViewById(R.id.search_btn);
        dangerNameView = (InputInfoView) findViewById(R.id.danger_name);
        dangerNUView = (InputInfoView) findViewById(R.id.danger_no);
        principalView = (InputInfoView) findViewById(R.id.principal);
        investigationStartTimeView = (ReviseInfoView) findViewById(R.id.investigation_start_time);
        investigationDeadlineView = (ReviseInfoView) findViewById(R.id.investigation_deadline);
        rectificationStartTimeView = (ReviseInfoView) findViewById(R.id.rectification_start_time);
        rectificationDeadlineView = (ReviseInfoView) findViewById(R.id.rectification_deadline);

        investigationStartTimeView.setTimeDialog();
        investigationDeadlineView.setTimeDialog();
        rectificationStartTimeView.setTimeDialog();
        rectificationDeadlineView.setTimeDialog();

        // Each click builds the criteria again from the current field contents, so the fragment
        // always gets the values as they are at that moment.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // generateParam is called here only for the log line, and again below for the
                // fragment; both calls read the same field contents.
                MLogUtils.mLog("生成参数： " + String.valueOf(generateParam()));
                // Swapping visibility hides the form and shows the result container that the
                // fragment is added to.
                searchContainerLL.setVisibility(View.GONE);
                resultContainerFL.setVisibility(View.VISIBLE);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                Fragment commonPerilFragment = new CommonPerilFragment();
                Bundle bundle = new Bundle();
                // The criteria go into the arguments inside a SerializableMap under the key "map",
                // which the fragment has to read back under that same key.
                SerializableMap myMap = new SerializableMap();
                myMap.setMap(generateParam());
                bundle.putSerializable("map", myMap);
                commonPerilFragment.setArguments(bundle);
                transaction.add(R.id.result_container, commonPerilFragment);
                transaction.commit();
            }
        });
    }

    /**
     * Builds the search criteria, adding only the fields the user filled in, so an untouched form
     * gives an empty map. A text field is skipped when it is empty. A date field is skipped while
     * its content still equals the placeholder string, and a chosen date gets " 00:00:00" appended
     * to it. For example, if only the hazard name "Pump leak" is typed, the result is
     * {troname=Pump leak}.
     */
    private Map<String, String> generateParam(){
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(dangerNameView.getContent())) map.put("troname", dangerNameView.getContent());
        if (!TextUtils.isEmpty(dangerNUView.getContent()))map.put("trono", dangerNUView.getContent());
        if (!TextUtils.isEmpty(principalView.getContent()))map.put("dutyperson", principalView.getContent());
        if (!investigationStartTimeView.getContent().equals("请选择"))map.put("startfinddate",investigationStartTimeView.getContent() + " 00:00:00");
        if (!investigationDeadlineView.getContent().equals("请选择"))map.put("endfinddate", investigationDeadlineView.getContent() + " 00:00:00");
        if (!rectificationStartTimeView.getContent().equals("请选择"))map.put("startfactenddate", rectificationStartTimeView.getContent() + " 00:00:00");
        if (!rectificationDeadlineView.getContent().equals("请选择"))map.put("endfactenddate",rectificationDeadlineView.getContent() + " 00:00:00");
        return map;
    }
}
