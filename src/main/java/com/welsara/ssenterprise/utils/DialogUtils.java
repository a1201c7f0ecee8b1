/*
 * Builds three kinds of dialog, each returning the user's choice through a callback.
 * showReviseDailog edits one text value and checks it with RegexUtils before reporting it through
 * ConfrimListener. showTypeDailog shows a list of strings and reports the tapped item through
 * ItemSelected. showDataDiag picks a year-month-day date and writes the formatted result straight
 * into the given TextView. Every dialog dismisses itself once a valid result is delivered.
 */
package com.welsara.ssenterprise.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.wheel.dateviewlib.OnDateSetListener;
import com.wheel.dateviewlib.TimePickerDialog;
import com.wheel.dateviewlib.Type;

import java.util.List;

public class DialogUtils {
    /**
     * Shows the value being edited in a dialog with confirm, cancel and clear controls. The
     * caller's key is handed back unchanged alongside the new text, so one listener can serve
     * several fields.
     */
    public static void showReviseDailog(final Context context, String title, String content, final String key,
                                        final int regexType, boolean onlyNum, boolean onlyPhone, final ConfrimListener revise) {
        LinearLayout confirmInfoLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.revise_info_dialog, null);
        final AlertDialog dialog2 = new AlertDialog.Builder(context).create();

        final EditText contentET = confirmInfoLinearLayout.findViewById(R.id.info_content_et);
        if (!TextUtils.isEmpty(content)) {
            contentET.setText(content);
            // Puts the cursor after the prefilled text so that typing appends to it.
            contentET.setSelection(content.length());
        }
        if (onlyNum) {
            // Accepts digits only, with no sign but with a decimal point, e.g. "12.5" but not
            // "-3".
            contentET.setKeyListener(new DigitsKeyListener(false, true));
        }
        if (onlyPhone) {
            contentET.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        final TextView warnTV = confirmInfoLinearLayout.findViewById(R.id.warn_tv);
        TextView titleTV = confirmInfoLinearLayout.findViewById(R.id.dialog_title);
        titleTV.setText(title);
        TextView confirm = confirmInfoLinearLayout.findViewById(R.id.confrim_btn);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = contentET.getText().toString().trim();
                // Validation uses the trimmed text, so input made only of spaces counts as empty
                // and the dialog stays open.
                if (TextUtils.isEmpty(content)) {
                    warnTV.setText("输入内容为空");
                } else {
                    // An empty result from regexCheck means the value passed; anything else is a
                    // message shown in the warning line.
                    String result = RegexUtils.regexCheck(regexType, content);
                    if (TextUtils.isEmpty(result)) {
                        dialog2.dismiss();
                        // The listener receives the raw EditText text rather than the trimmed
                        // value that was validated, and only after the dialog is dismissed.
                        revise.onConfrim(key, contentET.getText().toString());
                    } else {
                        warnTV.setText(result);
                    }

                }

            }
        });
        TextView cancel = confirmInfoLinearLayout.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        ImageView clearImg = confirmInfoLinearLayout.findViewById(R.id.clear_btn);
        clearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentET.setText("");
            }
        });


        dialog2.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {  //显示时弹出软键盘
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(contentET, InputMethodManager.SHOW_IMPLICIT);
            }
        });


        // Zero spacing lets the inflated layout fill the dialog without AlertDialog's default
        // inner padding.
        dialog2.setView(confirmInfoLinearLayout, 0, 0, 0, 0);
        dialog2.show();


    }


    /**
     * Lists each string as a row; a tap reports the string and its index, then closes the dialog.
     */
    public static void showTypeDailog(final Context context, final List<String> contentList, final ItemSelected itemSelected) {
        LayoutInflater.from(context);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        ListView listView = new ListView(context);
        CommonAdapter<String> adapter = new CommonAdapter<String>(context, contentList, R.layout.type_dialog_listview_item) {
            @Override
            public void convert(ViewHolder holder, final String content, final int position) {
                holder.setText(R.id.content_tv, content);
                View contentView = holder.getView(R.id.content_tv);
                // The click handler sits on the row's text view rather than the whole row, so only
                // taps on the text select an item.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemSelected.itemSelected(content, position);
                        dialog.dismiss();
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        dialog.setView(listView, 0, 0, 0, 0);
        dialog.show();
    }


    /**
     * 选择年月日
     */
    public static void showDataDiag(final Context context, final TextView v) {
        final TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(Color.parseColor("#56BFCB"))
                .setTitleStringId("当前时间")
                .setCurrentMillseconds(System.currentTimeMillis())
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        v.setText(MDateUtils.stampToDate(millseconds));
                        v.setTextColor(context.getResources().getColor(R.color.black_22));
                    }
                })
                .build();


        // The cast requires the context to be a FragmentActivity, because the picker is shown as a
        // fragment.
        mDialogYearMonthDay.show(((FragmentActivity) context).getSupportFragmentManager(), "year_month_day");
    }


    public interface ConfrimListener {
        void onConfrim(String key, String content);

    }

    public interface ItemSelected {
        void itemSelected(String content, int position);

    }


}
