/*
 * Handles uploading, downloading and opening files. uploadFile checks the file and routes it:
 * images above a size threshold go through compressImg, which compresses on an IO thread and
 * returns to the main thread, and everything then reaches uploadFile2. uploadFile2 sends a
 * Retrofit multipart request carrying the open key, a fixed business type and the caller's mark,
 * and passes the id from the response to UploadSuccess. downloadFile fetches a URL, lets
 * DownLoadManager write it to disk, then opens it through openLocalFile and openFile, which picks
 * a MIME type from the file name. fileIsHuge checks the shared Bimp selection list for oversized
 * images.
 */
package com.welsara.ssenterprise.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 文件操作工具类
 */
public class FileUtils {


    public static final int RULE_TYPE = 1;
    public static final int TROUBLE_TYPE = 2;
    public static final int LIST_TYPE = 5;

    /**
     * Receives the numeric id the server returns for an uploaded file.
     */
    public interface UploadSuccess {
        void onUploadSuccess(int id);
    }

    /**
     * 获取文件主目录
     *
     * @return 目录路径，创建失败时为null
     */
    public static String getPrimaryDir() {
        String saveDir = Environment.getExternalStorageDirectory().getPath() + "/com.welsara.ssenterprise/";
        File savePath = new File(saveDir);
        // Returns null when the directory is absent and mkdir fails; mkdir creates only the last
        // level under external storage.
        if (!savePath.exists() && !savePath.mkdir()) {
            saveDir = null;
        }
        return saveDir;
    }


    /**
     * Sends the file as the "upFile" part with three plain-text fields. The call is handed to
     * NetUtils, so the result arrives asynchronously through the success callback.
     */
    public static void uploadFile2(final Activity context, File file, int mark, final UploadSuccess uploadSuccess) {
        MLogUtils.mLog("开始发送文件");
        Retrofit retrofit = NetUtils.getBASERetrofit();

        BASE_Request uploadFile = retrofit.create(BASE_Request.class);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part body = MultipartBody.Part.createFormData("upFile", file.getName(), requestFile);

        RequestBody openkey = RequestBody.create(MediaType.parse("text/plain"), UseInfoUitls.getOpenKey());
        RequestBody businesstype = RequestBody.create(MediaType.parse("text/plain"), "investigation");
        RequestBody markBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mark));


        Call<BaseBean> call = uploadFile.uploadFile(openkey, businesstype, markBody, body);
        NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
            @Override
            public void onSuccess(BaseBean baseInfo) {

                if (uploadSuccess != null && baseInfo.getRows() != null) {
                    // The rows value is parsed as a double and truncated, so "12.0" or 12.0 yields
                    // id 12. No callback fires when the listener or rows is null.
                    uploadSuccess.onUploadSuccess((int) Double.parseDouble(baseInfo.getRows().toString()));
                }
            }
        };
        NetUtils.baseNetNoData(context, call, success);

    }

    public static void downloadFile(final Activity activity, final String url, final String saveFilePath) {

        Retrofit retrofit = NetUtils.getRetrofit("");
        BASE_Request downloadFile = retrofit.create(BASE_Request.class);
        Call<ResponseBody> call = downloadFile.downloadFile(url);
        final Dialog dialog = UIHelper.showDialogForLoading(activity, "下载中...", true);
        // The loading dialog is dismissed on both success and failure before any other handling.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    MLogUtils.mLog("server contacted and has file");

                    boolean writtenToDisk = DownLoadManager.writeResponseBodyToDisk(activity, response.body(), url, saveFilePath);
                    Toast.makeText(activity, "文件下载成功", Toast.LENGTH_LONG).show();
                    MLogUtils.mLog("file download was a success? " + writtenToDisk);
                    // The file is opened only if DownLoadManager reports the write succeeded.
                    if (writtenToDisk) {
                        openLocalFile(activity, url, saveFilePath);
                    }

                } else {
                    MLogUtils.mLog("server contact failed");
                    Toast.makeText(activity, "文件下载失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(activity, "网络错误", Toast.LENGTH_LONG).show();
                MLogUtils.mLog("error");
            }
        });


    }

    /**
     * 打开本地文件
     *
     * @param url
     * @param filePath
     */
    public static void openLocalFile(Activity activity, String url, String filePath) {
        //本地无该文件
        if (!new File(filePath).exists()) {
            // A missing file also drops the stored record keyed by url, so the next tap downloads
            // it again.
            LocalDbApi.delete(url);//删除本地记录
            Toast.makeText(activity, "文件不存在，请重新点击", Toast.LENGTH_LONG).show();
        } else {
            MLogUtils.mLog("打开文件");
            openFile(activity, filePath);
        }
    }

    //打开文件
    public static void openFile(Activity activity, String fileName) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        String type = "";
        // Matching uses contains rather than endsWith, and later checks overwrite earlier ones.
        // "a.pdf.txt" becomes text/plain, "b.docx" matches ".doc" and becomes msword, and a name
        // that matches none keeps the empty type.
        if (fileName.contains(".pdf")) {

            type = "application/pdf";

        }
        if (fileName.contains(".txt")) {

            type = "text/plain";
        }
        if (fileName.contains(".doc") || fileName.contains(".docx")) {
            type = "application/msword";
        }

        intent.setDataAndType(Uri.fromFile(new File(fileName)), type);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 压缩图片后上传文件
     *
     * @param file
     */
    public static void compressImg(final Activity context, File file, final int mark, final UploadSuccess uploadSuccess) {
        final android.app.Dialog dialog = UIHelper.showDialogForLoading(context, "正在处理图片...", true);
        // Compression runs on the IO scheduler and both outcomes come back on the main thread. The
        // loading dialog is hidden on either path, and on failure the upload is not attempted.
        new Compressor(context)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        UIHelper.hideDialogForLoading(dialog);
                        uploadFile2(context, file, mark, uploadSuccess);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        UIHelper.hideDialogForLoading(dialog);
                        throwable.printStackTrace();
                        MLogUtils.mLog(throwable.getMessage());
                        Toast.makeText(context, "图片处理失败", Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * 上传文件。过大的图片先压缩 -》 上传
     *
     * @param context
     * @param file
     * @return 文件为null时返回false
     */
    public static boolean uploadFile(final Activity context, File file, int mark, final UploadSuccess uploadSuccess) {
        if (file == null) {
            MLogUtils.mLog("uploadFile: 文件对象为null");
            return false;
        } else {
            long filesize = file.length();

            // Only files larger than 2196608 bytes that are also images are compressed. For
            // example, a 3,000,000-byte .png is compressed, a 3,000,000-byte .pdf is sent as-is,
            // and a 1,000,000-byte .jpg is sent directly.
            if (filesize > 2196608L) {
                if (isImage(file)) {
                    compressImg(context, file, mark, uploadSuccess);
                } else {
                    MLogUtils.mLog("不是图片文件，不需要压缩");
                    uploadFile2(context, file, mark, uploadSuccess);
                }

            } else {
                MLogUtils.mLog("图片不需要压缩");
                uploadFile2(context, file, mark, uploadSuccess);
            }
        }
        // True only means an upload was started; the outcome arrives later through UploadSuccess.
        return true;
    }

    public static boolean isImage(File file) {
        String path = file.getName();
        // The check is a case-sensitive substring test on the name, so "photo.JPG" is not an image
        // while "x.png.bak" is.
        if (path.contains(".jpg") || path.contains(".jpeg") || path.contains(".png")) {
            return true;
        }

        return false;
    }


    /**
     * 检查图片是否过大
     *
     * @return 如果有任意一张图片超过10M
     */
    public static boolean fileIsHuge(Activity activity) {
        boolean flag = false;
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            String pathStr = Bimp.tempSelectBitmap.get(i).getImagePath();
            File file = new File(pathStr);
            // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. The first file over it shows one
            // toast and ends the scan, and an empty selection returns false.
            if (file.length() > 1024 * 1024 * 10) {
                Toast.makeText(activity, "图片超过10M，请重新选择", Toast.LENGTH_LONG).show();
                flag = true;
                break;
            }
        }

        return flag;
    }


}
