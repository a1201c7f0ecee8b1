/*
 * The Builder collects a title, the department rows, a shared check-state array and the button
 * callbacks. create() inflates the layout and binds an adapter whose rows read that array. It then
 * wires row taps, the optional select-all box and both buttons so that they write into the same
 * array and refresh the list. Because the array is the caller's own object, the choices can be
 * read from it, or from getCheckedItems, once the dialog closes. setMultiChoiceItems must be
 * called before create().
 */
package com.welsara.ssenterprise.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.bean.EntDeaprtBean;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.List;

/**
 * Dialog for picking several departments (layout dialog_multichoice_layout, rows
 * dialog_multichoice_item), made by its Builder. The Builder keeps the check states:
 * getCheckedItems() reads them, e.g. in the positive button's listener. Both buttons dismiss.
 */
public class CustomMultiChoiceDialog extends Dialog {

	public CustomMultiChoiceDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private List<EntDeaprtBean> items;
		/**
		 * This is the same array object the caller passed, and every row tap or select-all writes
		 * into it. Its length must match items, since rows index into it by position.
		 */
		private boolean[] checkedItems;
		private DialogInterface.OnMultiChoiceClickListener multiChoiceClickListener;
		private boolean showSelectAll;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Rows show each department's name; checkedItems holds one state per row and is changed
		 * in place. showSelectAll adds a "全选" box above the rows.
		 */
		public Builder setMultiChoiceItems(List<EntDeaprtBean> items, boolean[] checkedItems,
				DialogInterface.OnMultiChoiceClickListener listener, boolean showSelectAll) {
			this.items = items;
			this.checkedItems = checkedItems;
			this.multiChoiceClickListener = listener;
			this.showSelectAll = showSelectAll;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public boolean[] getCheckedItems() {
			return checkedItems;
		}

		public CustomMultiChoiceDialog create() {
			// The dialog is built first so that the listeners below can pass it to their callbacks
			// and dismiss it.
			final CustomMultiChoiceDialog dialog = new CustomMultiChoiceDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_multichoice_layout, null);
			dialog.setContentView(layout);
			((TextView) layout.findViewById(R.id.multichoic_title)).setText(title);

			final CommonAdapter<EntDeaprtBean> adapter = new CommonAdapter<EntDeaprtBean>(context,
					items, R.layout.dialog_multichoice_item) {
				@Override
				public void convert(ViewHolder holder, EntDeaprtBean depart, int position) {
					holder.setText(R.id.contact_name, depart.getEnterprisedepartname());
					CheckBox box = holder.getView(R.id.chk_selectone);
					// Each bind takes the check state from the array, not from the recycled
					// CheckBox, so reused row views show the right state after
					// notifyDataSetChanged.
					box.setChecked(checkedItems[position]);
				}
			};
			ListView listView = (ListView) layout.findViewById(R.id.multichoiceList);
			listView.setAdapter(adapter);

			final CheckBox selectAll = (CheckBox) layout.findViewById(R.id.chk_selectall);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row's checkbox changes only through the array and the adapter refresh.
					// For example, tapping row 2 when the array is {false,false,false} gives
					// {false,false,true}, and the listener receives (dialog, 2, true).
					checkedItems[position] = !checkedItems[position];
					adapter.notifyDataSetChanged();
					if (multiChoiceClickListener != null) {
						multiChoiceClickListener.onClick(dialog, position, checkedItems[position]);
					}
				}
			});
			// Without showSelectAll the box keeps whatever visibility the layout gives it and gets
			// no listener.
			if (showSelectAll) {
				selectAll.setVisibility(View.VISIBLE);
				selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Checking or unchecking the box sets every entry to that same value. Row
						// taps never update the box itself.
						for (int i = 0; i < checkedItems.length; i++) {
							checkedItems[i] = isChecked;
						}
						adapter.notifyDataSetChanged();
					}
				});
			}

			Button positive = (Button) layout.findViewById(R.id.positiveButton);
			positive.setText(positiveButtonText);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The positive listener runs before dismiss, so it can still read
					// getCheckedItems. setPositiveButton must have been given a listener, because
					// it is invoked directly.
					positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					dialog.dismiss();
				}
			});
			Button negative = (Button) layout.findViewById(R.id.negativeButton);
			negative.setText(negativeButtonText);
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When no negative listener is set, the button only dismisses the dialog.
					if (negativeButtonClickListener != null) {
						negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
					dialog.dismiss();
				}
			});
			return dialog;
		}
	}
}
