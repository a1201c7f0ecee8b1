/*
 * Shows a plain list of strings and reports each tap to the host activity, which must implement
 * TextItemCallback. setDatas replaces the held list's contents in place and refreshes the adapter
 * created in initAdapter.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.view.View;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.List;

public class TextListFragment  extends BaseListFragment<String> {
	public List<String> datas;//数据源
	public BaseListFragment<String>.BaseListAdapter baseListapdater;
	public TextItemCallback tic;

	public TextListFragment(List<String> datas) {
		this.datas = datas;
	}

	@Override
	public void initView() {
		super.initView();
		lview.setDividerHeight(1);
		// The host activity must implement TextItemCallback, or this cast throws
		// ClassCastException.
		tic = (TextItemCallback) getActivity();
		rootView.findViewById(R.id.loadmore_view).setVisibility(View.GONE);
	}
	private BaseListAdapter baseListAdapter;

	/**
	 * initAdapter must have run first. Passing the same list object this fragment already holds
	 * leaves it empty, because the list is cleared before the copy.
	 */
	public void setDatas(List<String> datas) {
		this.datas.clear();
		for (String data : datas) {
			this.datas.add(data);
		}
		baseListAdapter.notifyDataSetChanged();
	}

   @Override
	public CommonAdapter<String> initAdapter() {
    	baseListAdapter = new BaseListAdapter(getActivity(), datas, R.layout.text_item) {
			@Override
			public void convert(final ViewHolder holder,final String t, int position) {

				holder.setText(R.id.tv_type, t).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// selectPos is 1-based, so tapping the first row reports 1.
						tic.setTextViewContent(t,holder.getmPosition()+1 );
					}
				});
			}
		};
    	return baseListAdapter;
    }

	public interface TextItemCallback{
		void setTextViewContent(String content,int selectPos);
	}
}
