/*
 * Collects signature photos and a description, uploads the photos, then saves the list entry on
 * the server through a chain of requests. Photos come from the camera, AlbumActivity or
 * GalleryActivity and are tracked in the static Bimp.tempSelectBitmap, which onDestroy clears.
 * Pressing tv_add uploads each photo, and once every upload has returned an id the chain runs
 * reqAddEntTableFile, reqSeavMusterInfo, reqSeavMusterStateTextInfo and, unless riskMap is "404",
 * reqSeavMusterRiskBound. Each step starts only when the reply before it has status "200"; any
 * other reply stops the chain and shows the server message as a toast.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.adapter.GridAdapter;
import com.welsara.ssenterprise.api.INV_Request;
import com.welsara.ssenterprise.api.SsEnterpriseApplication;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.MusterItemBean;
import com.welsara.ssenterprise.utils.ActivityCollector;
import com.welsara.ssenterprise.utils.Bimp;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.CxGsonUtil;
import com.welsara.ssenterprise.utils.FileUtils;
import com.welsara.ssenterprise.utils.ImageItem;
import com.welsara.ssenterprise.utils.ImmersedStatusbarUtils;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.PublicWay;
import com.welsara.ssenterprise.utils.TextHandle;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 签名拍照上传
 */

public class MusterSignatureUploadActivity extends Activity implements View.OnClickListener {
    private EditText et_describe;
    private ImageView title_back;
    private Button tv_add;
    private ArrayList<MusterItemBean> musteritemList;
    private CommonAdapter<MusterItemBean> adapters;

    private long time = 0;
    /**
     * All three come from MusterRiskBoundActivity: riskMap is a JSON string or "404", musterMap is
     * the JSON body for saveGuideItem, and guideid is the enttableid sent with the requests.
     */
    private String guideid, musterMap, riskMap;//风险点传递数据
    /**
     * Server file ids returned by the uploads, in the order the callbacks arrive; it is cleared at
     * the start of each submit.
     */
    private List<Integer> imgIdList;

    /************* 选图片模块数据 ********************/
    private PopupWindow pop;
    private LinearLayout ll_popup, ll_main;
    private GridAdapter adapter;
    private GridView noScrollgridview;
    /**
     * Request codes for startActivityForResult; the album button and taps on grid images both use
     * TAKE_ALBUM.
     */
    public static final int TAKE_PICTURE = 2;
    public static final int TAKE_ALBUM = 3;
    public static final int TAKE_PREVIEW = 4;
    /**
     * Name, without extension, of the latest camera photo; it is kept so onActivityResult can
     * rebuild the path the camera wrote to.
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_muster_signatureupload);
        ActivityCollector.addActivity(this);
        riskMap = getIntent().getStringExtra("riskMap");
        musterMap = getIntent().getStringExtra("musterMap");
        guideid = getIntent().getStringExtra("guideid");
        // Created before any click, so the upload callback always has a list to add to.
        imgIdList = new ArrayList<>();
        initPhotoView();
        initViews();
        setStatus();
    }

    /**
     * Builds the bottom popup with its camera, album and cancel buttons, then the image grid; the
     * popup is shown only from the grid's extra cell.
     */
    public void initPhotoView() {
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LayoutParams.FILL_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // The background drawable, together with focusable and outside-touchable, is what lets a
        // touch outside the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the popup's own backdrop dismisses it, the same as cancel.
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // photo() launches the camera; its result arrives later in onActivityResult under
                // TAKE_PICTURE.
                photo();
                pop.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusterSignatureUploadActivity.this, AlbumActivity.class);
                startActivityForResult(intent, TAKE_ALBUM);
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setVisibility(View.VISIBLE);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at the position equal to the number of selected images (position 2 when
                // there are two images) opens the picker popup; a tap at a lower position opens
                // GalleryActivity at that index.
                if (position == Bimp.tempSelectBitmap.size()) {
                    Log.i("ddddddd", "----------");
                    pop.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);
                } else {
                    Intent intent = new Intent(MusterSignatureUploadActivity.this,
                            GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    // Shares TAKE_ALBUM, so returning from the gallery only redraws the grid.
                    startActivityForResult(intent, TAKE_ALBUM);
                }
            }
        });

    }
    // 打开摄像机
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The current time in ms gives each photo a distinct name; because EXTRA_OUTPUT is set,
        // the camera writes the image to <external storage>/<fileName>.jpg.
        fileName = String.valueOf(System.currentTimeMillis());
        Uri uri = Uri.fromFile((new File(Environment.getExternalStorageDirectory(), fileName + ".jpg")));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }
    private void initViews() {
        et_describe = (EditText) findViewById(R.id.et_describe);
        tv_add = (Button) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);

        musteritemList = new ArrayList<>();
    }
    /**
     * Applies the immersive status bar to the fl_toolbar view; it needs the content view already
     * set.
     */
    @TargetApi(19)
    public void setStatus() {
        View topView = findViewById(R.id.fl_toolbar);
        ImmersedStatusbarUtils.initAfterSetContentView(this, topView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // A photo is added only if the camera reported RESULT_OK and the list holds fewer
                // than PublicWay.num images; a cancelled shot or a full list leaves the selection
                // unchanged.
                if (Bimp.tempSelectBitmap.size() < PublicWay.num && resultCode == RESULT_OK) {
                    // The same path photo() passed to the camera, rebuilt from fileName.
                    String path = Environment.getExternalStorageDirectory() + "/" + fileName + ".jpg";
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
            case TAKE_ALBUM:
                // Nothing is added to the selection here; the grid is only redrawn.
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
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_add:
                //先上传签名图片到服务器
                FileUtils.UploadSuccess upload = new FileUtils.UploadSuccess() {
                    @Override
                    public void onUploadSuccess(int fileid) {
                        synchronized(this) {
                            imgIdList.add(fileid);
                            MLogUtils.mLog("imgIdList = " + String.valueOf(imgIdList));
                            // The chain starts once there are as many ids as images: with three
                            // images, the third callback, from whichever upload finishes last,
                            // sees 3 == 3. The ids stay in arrival order, not image order, and are
                            // passed through TextHandle.listToString with a comma.
                            if (Bimp.tempSelectBitmap.size() == imgIdList.size()) {
                                MLogUtils.mLog("签名图片保存成功");
                                String fileids = TextHandle.listToString(imgIdList, ",");
                                reqAddEntTableFile(fileids);
                            }
                        }
                    }
                };

                // A submit needs at least one image and a description that is not blank after
                // trimming; otherwise a toast names what is missing, with images checked first.
                if (Bimp.tempSelectBitmap.size() != 0 && !TextUtils.isEmpty(et_describe.getText().toString().trim())) {
                    MLogUtils.mLog("开始上传图片");
                    // Clearing first makes a repeated tap count from zero instead of adding to the
                    // ids of an earlier attempt.
                    imgIdList.clear();
                    for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                        String path = Bimp.tempSelectBitmap.get(i).getImagePath();
                        File file = new File(path);
                        // One upload is started per image, all with the same callback.
                        FileUtils.uploadFile(this, file, 5, upload);
                    }
                } else if (Bimp.tempSelectBitmap.size() == 0) {
                    Toast.makeText(MusterSignatureUploadActivity.this, "您还未选择签名图片，请选择" , Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MusterSignatureUploadActivity.this, "请填写完善说明", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Links the uploaded file ids to the table guideid; on status "200" it moves on to saving the
     * list entry.
     */
    private void reqAddEntTableFile(String fileids) {
        MLogUtils.mLog("开始关联清单图片id");
        // The map only holds the three values before they are read back out as separate call
        // arguments.
        Map<String, String> stateTextMap = new LinkedHashMap<>();
        stateTextMap.put("openkey", UseInfoUitls.getOpenKey());
        stateTextMap.put("enttableid", guideid);
        stateTextMap.put("fileids", fileids);
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request inv_request = retrofit.create(INV_Request.class);
        Call<BaseBean> call = inv_request.addEntTableFile(stateTextMap.get("openkey"), stateTextMap.get("enttableid"), stateTextMap.get("fileids"));
        NetUtils.NetSuccess2 success2 = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {
                // Status is compared as the string "200"; any other value ends the chain here.
                if (baseInfo.getStatus().equals("200")) {
                    MLogUtils.mLog("关联清单图片id成功");
                    reqSeavMusterInfo();
                } else {
                    MLogUtils.mLog("服务器Msg" + baseInfo.getMsg());
                    Toast.makeText(MusterSignatureUploadActivity.this, baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetUtils.baseNetNoData400(MusterSignatureUploadActivity.this, call, success2);
    }
    /**
     * Posts musterMap as it is, as a JSON request body; it is the string passed along unchanged
     * from MusterRiskBoundActivity. On "200" it goes on to save the description.
     */
    private void reqSeavMusterInfo() {
        MLogUtils.mLog("开始保存清单项");
        Retrofit retrofit = NetUtils.getINVRetrofit();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, musterMap);
        INV_Request request = retrofit.create(INV_Request.class);
        Call<BaseBean> call = request.saveGuideItem(body);
        NetUtils.NetSuccess2 success2 = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {
                if (baseInfo.getStatus().equals("200")) {
                    MLogUtils.mLog("清单项保存成功");
                    reqSeavMusterStateTextInfo();
                } else {
                    MLogUtils.mLog("服务器Msg" + baseInfo.getMsg());
                    Toast.makeText(MusterSignatureUploadActivity.this, baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetUtils.baseNetNoData400(MusterSignatureUploadActivity.this, call, success2);
    }
    /**
     * Saves the description for guideid, then either finishes or binds the risk points, depending
     * on riskMap.
     */
    private void reqSeavMusterStateTextInfo() {
        MLogUtils.mLog("开始保存清单说明");

        Map<String, String> stateTextMap = new LinkedHashMap<>();
        stateTextMap.put("openkey", UseInfoUitls.getOpenKey());
        stateTextMap.put("enttableid", guideid);
        // The text is sent untrimmed, although the submit check trimmed it.
        stateTextMap.put("manual", et_describe.getText().toString());
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request request = retrofit.create(INV_Request.class);
        Call<BaseBean> call = request.addEntTableManual(stateTextMap.get("openkey"), stateTextMap.get("enttableid"), stateTextMap.get("manual"));
        NetUtils.NetSuccess2 success2 = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {
                if (baseInfo.getStatus().equals("200")) {
                    MLogUtils.mLog("清单说明保存成功");
                    // "404" is the marker MusterRiskBoundActivity sends when no risk point was
                    // checked, so the chain ends here with the success toast.
                    if (riskMap.equals("404")) {
                        MLogUtils.mLog("清单编制成功");
                        Toast.makeText(MusterSignatureUploadActivity.this, "清单编制成功", Toast.LENGTH_SHORT).show();
                    } else {
                        reqSeavMusterRiskBound();
                    }
                } else {
                    MLogUtils.mLog("服务器Msg" + baseInfo.getMsg());
                    Toast.makeText(MusterSignatureUploadActivity.this, baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetUtils.baseNetNoData400(MusterSignatureUploadActivity.this, call, success2);
    }
    /**
     * Last step: parses riskMap back into the openkey, enttableid and dangerids keys that
     * MusterRiskBoundActivity wrote and sends them to addEntTableDanger; status "200" shows the
     * success toast.
     */
    private void reqSeavMusterRiskBound() {
        MLogUtils.mLog("开始绑定风险点");
        Map<String, String> TextMap = CxGsonUtil.parseData(riskMap);
        Retrofit retrofit = NetUtils.getINVRetrofit();
        INV_Request request = retrofit.create(INV_Request.class);
        // The openkey here is the one stored when the risk points were chosen, not a freshly read
        // one.
        Call<BaseBean> call = request.addEntTableDanger(TextMap.get("openkey"), TextMap.get("enttableid"), TextMap.get("dangerids"));
        NetUtils.NetSuccess2 success2 = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {
                if (baseInfo.getStatus().equals("200")) {
                    MLogUtils.mLog("风险点绑定成功");
                    MLogUtils.mLog("清单编制成功");
                    Toast.makeText(MusterSignatureUploadActivity.this, "清单编制成功", Toast.LENGTH_SHORT).show();
                } else {
                    MLogUtils.mLog("服务器Msg" + baseInfo.getMsg());
                    Toast.makeText(MusterSignatureUploadActivity.this, baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetUtils.baseNetNoData400(MusterSignatureUploadActivity.this, call, success2);
    }

    //连按两次退出APP
    @Override
    public void onBackPressed() {
        long temp = System.currentTimeMillis();
        // As on the risk list screen: a second press no more than 2000 ms after the first closes
        // all activities, and a later press only restarts the window.
        if (time != 0 && temp - time <= 2000) {
            SsEnterpriseApplication.getInstance().closeActivitys();
        } else {
            time = temp;
            Toast.makeText(MusterSignatureUploadActivity.this, "再按一次退出清单编制", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bimp.tempSelectBitmap is static and would outlive this screen, so it is emptied here and
        // the next visit starts with no images.
        Bimp.tempSelectBitmap.clear();
    }
}
