/*
 * Shows three tappable items that each open CheckContainerActivity, telling it which list to show
 * through an int extra named "TYPE": 1 for unstandard_item, 2 for general_danger and 3 for
 * major_danger.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.activity.CheckContainerActivity;

public class CManageFragment extends Fragment implements View.OnClickListener {

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.cmanage_fragment, container, false);
        initView();
        return view;
    }

    private void initView(){
        // All three items share this fragment as their click listener, and onClick tells them
        // apart by view id.
        view.findViewById(R.id.unstandard_item).setOnClickListener(this);
        TextView generalDanger = (TextView) view.findViewById(R.id.general_danger);
        generalDanger.setOnClickListener(this);
        TextView majorDanger = (TextView)view.findViewById(R.id.major_danger);
        majorDanger.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case builds its own intent with a fixed TYPE value; ids outside these three fall
        // through the switch and do nothing.
        switch (v.getId()){
            case R.id.unstandard_item:
                Intent intent1 = new Intent(getActivity(), CheckContainerActivity.class);
                intent1.putExtra("TYPE",1);
                startActivity(intent1);
                break;
            case R.id.general_danger:
                Intent intent = new Intent(getActivity(), CheckContainerActivity.class);
                intent.putExtra("TYPE",2);
                startActivity(intent);
                break;
            case R.id.major_danger:
                Intent intentm = new Intent(getActivity(), CheckContainerActivity.class);
                intentm.putExtra("TYPE",3);
                startActivity(intentm);
                break;

        }
    }
}
