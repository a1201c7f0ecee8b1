/*
 * Feeds the home-page grid with one tile per entry in countList, each tile showing a fixed caption
 * and icon taken by position from two parallel arrays. For positions above zero, the count at that
 * position drives a numeric badge on the icon; for position zero it only toggles a red dot.
 * Clicking tile 0 offers to notify inspectors. Clicking tile 1 opens HeadCheckActivity, and any
 * later tile opens ContainerActivity with its position. Both activities start with request code
 * 11, so their results return to the hosting activity.
 */
package com.welsara.ssenterprise.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jauker.widget.BadgeView;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.bean.MessageBean;
import com.welsara.ssenterprise.ui.activity.ContainerActivity;
import com.welsara.ssenterprise.ui.activity.HeadCheckActivity;
import com.welsara.ssenterprise.utils.CustomDialog;
import com.welsara.ssenterprise.utils.LocalDbApi;
import com.welsara.ssenterprise.utils.MDateUtils;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.XGPushUtils;

import java.util.List;

/**
 * 首页用于创建GridView的适配器
 */
public class HomepageItemAdapter extends BaseAdapter {
    private Activity activity;
    private String[] strArr;
    private int[] imageArr;
    /**
     * Per-tile counts, read again on every getView and click, so a changed value shows once
     * notifyDataSetChanged is called.
     */
    private List<Integer> countList;
    /**
     * One BadgeView per tile, created the first time the tile is shown and reused afterwards; slot
     * 0 stays null because tile 0 uses the red dot instead.
     */
    private BadgeView[] viewArr;

    public HomepageItemAdapter(Activity activity, List<Integer> countList) {
        this.activity = activity;
        this.countList = countList;

        //资源文件的id，由于id是在系统编译的时候自动产生的，所以我们只能使用int类型来接收
        imageArr = new int[]{
                R.drawable.home_job_alert_2, R.drawable.home_jobalert_3, R.drawable.home_jobalert_4,
                R.drawable.home_jobalert_5, R.drawable.home_jobalert_6, R.drawable.home_jobalert_7};

        //GridView中每个子view的提示标示
        strArr = new String[]{
                "逾期未检查", "检查未处理隐患", "未整改一般隐患", "未整改重大隐患", "一般隐患升四级", "现场待检查确认"};
        // Sized from imageArr, giving six slots to match the six captions, so one position indexes
        // all three arrays together.
        viewArr = new BadgeView[imageArr.length];
    }

    @Override
    public int getCount() {
        // The tile count follows countList, while captions and icons exist for six positions only,
        // so countList is expected to hold at most six entries.
        return countList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //当Adapter中添加数据或者修改数据时，系统会回调getView方法，这时只要把BadgeView的数值修改即可
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            // Inflated with attachToRoot false because the GridView adds the returned view itself.
            view = LayoutInflater.from(activity).inflate(R.layout.homepage_fragment_item, parent, false);
        }
        TextView captionTV = (TextView) view.findViewById(R.id.item_str);
        ImageView captionImg = (ImageView) view.findViewById(R.id.item_image);

        ImageView dotImg = (ImageView) view.findViewById(R.id.red_dot);

        captionTV.setText(strArr[position]);
        captionImg.setImageResource(imageArr[position]);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.item_layout);
        //判断是否是GridView中的第一个item
        if (position > 0) {
            //viewArr[position]为null,就应该去new BadgeView，否则就会重复new，但是后面的数值更新了就需要通过badgeView.setBadgeCount(count[position])去更新
            if (viewArr[position] == null) {
                // A badge is created only once per position; creating one on every bind would
                // stack several badges on the same icon.
                viewArr[position] = new BadgeView(activity);
                // 把这个标示显示到图标之上
                viewArr[position].setTargetView(captionImg);

                // 设置标签是显示在View的右上角还是右下角，或者左上角，左下角
                viewArr[position].setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                // Example: if countList is [0, 3, ...], tile 1 gets a badge reading 3.
                viewArr[position].setBadgeCount(countList.get(position));

                viewArr[position].setTextColor(Color.WHITE);
                viewArr[position].setBackground(50, Color.RED);
            } else {
                // Later binds only refresh the number, so a new count replaces the old badge value
                // without adding a second badge.
                viewArr[position].setBadgeCount(countList.get(position));
            }

        }else {
            // Tile 0 shows whether any overdue checks exist, not how many: a count of 5 and a
            // count of 1 both just make the dot visible.
            if(countList.get(position)>0){
                dotImg.setVisibility(View.VISIBLE);
            }else {
                dotImg.setVisibility(View.INVISIBLE);
            }
        }
        // A fresh listener is set on every bind and replaces any listener left on a recycled view,
        // so a click acts on the position bound most recently.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0:
                        // With zero overdue checks a toast replaces the dialog; the log line runs
                        // in both cases.
                        if (countList.get(0) > 0) {
                            showNotificateDialog();
                        }else {
                            Toast.makeText(activity, "暂无逾期未做检查", Toast.LENGTH_LONG).show();
                        }
                        MLogUtils.mLog("点击,让检查员去做检查做检查");
                        break;
                    case 1:
                        // With no unhandled hazards, tile 1 ignores the click.
                        if (countList.get(1) > 0) {
                            Intent intent1 = new Intent(activity, HeadCheckActivity.class);
                            activity.startActivityForResult(intent1, 11);
                        }
                        break;
                    default:
                        // Every tile from index 2 up reaches this branch, and ContainerActivity
                        // tells them apart only by the position extra.
                        Intent intent = new Intent(activity, ContainerActivity.class);
                        intent.putExtra("position", position);
                        activity.startActivityForResult(intent, 11);
                        break;
                }
            }
        });
        return view;
    }

    /**
     * 显示是否通知检查员的对话框
     */
    public void showNotificateDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);

        builder.setMessage("是否通知检查人员进行检查");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                // The message carries the stored login name and user name, the current time and
                // the session open key; a missing stored value falls back to an empty string.
                MessageBean msg = new MessageBean("", LocalDbApi.getString("loginname", ""), "", LocalDbApi.getString("username", ""), "做一次必须检查", MDateUtils.getNowTimeStr(), 1, "需要做检查", 2, UseInfoUitls.getOpenKey());
                MLogUtils.mLog("推送的消息为：" + msg);
                // The message is saved only when the user confirms; the cancel button just closes
                // the dialog.
                XGPushUtils.saveMsgInServer(activity, msg, false, true);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
}
