/*
 * Collapsible image grid: setImgList fills a GridView with images that Glide loads from
 * NetUtils.imgUrl joined with each item's file path. Tapping the header toggles the grid between
 * shown and gone and swaps the arrow icon. Tapping an image opens ViewLargeImageActivity with the
 * whole list, the tapped index and a fixed "position" extra. A null or empty list only hides the
 * grid and sets no listeners or adapter.
 */
package com.welsara.ssenterprise.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.bean.ImageInfo;
import com.welsara.ssenterprise.ui.activity.ViewLargeImageActivity;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;

import java.io.Serializable;
import java.util.List;

public class ImageDisplayLinearLayout extends LinearLayout {
    private TextView hasImgTV;
    private ImageView arrowIV;
    private RelativeLayout swithRL;
    /**
     * The state survives repeated setImgList calls, so a new list keeps the last expanded or
     * collapsed choice.
     */
    private boolean isOpen = true;
    private GridView imgListContainer;
    private List<ImageInfo> imgUrlList;
    private Context context;

    public ImageDisplayLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.display_img_linearlayout_layout, this, true);
        initView();
    }

    public ImageDisplayLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ImageDisplayLinearLayout(Context context) {
        this(context, null);
    }

    private void initView() {
        hasImgTV = (TextView) findViewById(R.id.has_img_tv);
        arrowIV = (ImageView) findViewById(R.id.switch_btn);
        swithRL = (RelativeLayout) findViewById(R.id.switch_btn_container);
        imgListContainer = (GridView) findViewById(R.id.img_list);
    }

    public void setImgList(final List<ImageInfo> imgUrlList) {
        if (imgUrlList != null && imgUrlList.size() > 0) {
            hasImgTV.setVisibility(INVISIBLE);
            arrowIV.setVisibility(VISIBLE);
            swithRL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOpen) {
                        imgListContainer.setVisibility(GONE);
                        arrowIV.setImageResource(R.drawable.icon_dropdown);
                    } else {
                        imgListContainer.setVisibility(VISIBLE);
                        arrowIV.setImageResource(R.drawable.icon_pullup);
                    }
                    isOpen = !isOpen;
                }
            });
            // This applies the current state right away, since the click listener only changes it
            // on the next tap.
            if (isOpen) {
                imgListContainer.setVisibility(VISIBLE);
            } else {
                imgListContainer.setVisibility(GONE);
            }
            // getItem and getItemId are not used by this grid; only getCount and getView drive
            // what is shown.
            imgListContainer.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return imgUrlList.size();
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
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view;
                    // Recycled rows are reused to avoid inflating on each scroll, but the image is
                    // still reloaded for every row shown.
                    if (convertView != null) {
                        view = convertView;
                    } else {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.display_img_linearlayout_item,parent,false);
                    }
                    ImageView dangerImg = (ImageView) view.findViewById(R.id.img_item_iv);
                    String path = NetUtils.imgUrl + imgUrlList.get(position).getFilepath();
                    // Backslashes in the stored path become forward slashes for the URL, so
                    // "a\b.jpg" becomes "a/b.jpg".
                    path = path.replace('\\', '/');
                    MLogUtils.mLog("图片路径为：" + path);
                    Glide.with(getContext()).load(path).into(dangerImg);
                    return view;
                }
            });
            imgListContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(ImageDisplayLinearLayout.this.context,
                            ViewLargeImageActivity.class);
                    // The cast succeeds only if the list's concrete class implements Serializable,
                    // as ArrayList does; otherwise it throws ClassCastException on tap.
                    intent.putExtra("list", (Serializable) imgUrlList);
                    intent.putExtra("position", "1");
                    // "ID" carries the tapped index, while "position" always holds the string "1".
                    intent.putExtra("ID", position);
                    ImageDisplayLinearLayout.this.context.startActivity(intent);
                }
            });
        } else {
            imgListContainer.setVisibility(GONE);
        }
    }
}
