/*
 * Downloads an APK over HttpURLConnection on a background thread and shows progress in a
 * caller-supplied ProgressDialog. It checks that the file carries this app's package name and
 * signatures, then starts the system installer. The worker thread never touches UI directly: it
 * posts what-coded Messages to a Handler, which shows, updates or dismisses the dialog, cancels
 * the speed Timer and launches installation. showNetSpeed measures throughput between calls and
 * sends its text through the same Handler. updateFile is written by the worker and read later by
 * the Handler, so it refers to the most recent download.
 */
package com.welsara.ssenterprise.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;

/**
 * 下载帮助类
 */
public class DownLoadHelper {

    /**
     * Message what-codes shared by sendMsg, showNetSpeed and the Handler.
     */
    private static final int DOWN_BEGIN = 0;
    private static final int DOWN_UPDATA = 1;
    private static final int DOWN_FINISH = 2;
    private static final int DOWN_ERROR = 3;
    private static final int DOWN_speed = 4;

    private Timer timer;

    private Context mContext;

    /**
     * Must be set through setProgressDialog before startDownLoad, because the begin message calls
     * show() on it without a null check.
     */
    ProgressDialog pd;// 进度条对话框
    // 设置下载速度
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    // 保存最新的 APK
    private File updateFile;

    public DownLoadHelper(Context context) {
        this.mContext = context;

    }


    public void setProgressDialog(ProgressDialog pd) {
        this.pd = pd;
    }


    /**
     * Each call replaces the stored Timer, and only the last one returned is cancelled when the
     * download ends.
     */
    public Timer getTimer() {
        timer = new Timer();
        return timer;
    }

    public void startDownLoad(final String url, final String path) {
        new Thread() {
            public void run() {
                sendMsg(DOWN_BEGIN, 0); // 允许显示进度条
                try {
                    // A zero-byte download sends neither a finish nor an error message.
                    long downSucsess = downloadUpdateFile(url, path);
                    // 下载成功
                    if (downSucsess > 0) {
                        // A file that fails the package and signature check is deleted instead of
                        // installed.
                        if (isSignedLikeThisApp(updateFile)) {
                            sendMsg(DOWN_FINISH, 0);
                        } else {
                            updateFile.delete();
                            sendMsg(DOWN_ERROR, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMsg(DOWN_ERROR, 0);
                }
            }
        }.start();
    }


    /***
     * 下载更新的程序文件
     * @return 已下载的字节数
     */
    private long downloadUpdateFile(String down_url, String path) throws Exception {
        int down_step = 1;// 提示step
        int totalSize = 0;// 文件总大小
        int downloadCount = 0;// 已经下载好的大小
        int updateCount = 0;// 已经更新的进度

        // 建立连接发起请求
        URL url = new URL(down_url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url
                .openConnection();
        // 超时时间
        httpURLConnection.setConnectTimeout(30 * 1000);
        httpURLConnection.setReadTimeout(30 * 1000);

        totalSize = httpURLConnection.getContentLength();

        // Only a 404 is treated as a failure here; other status codes fall through to
        // getInputStream.
        if (httpURLConnection.getResponseCode() == 404) {
            sendMsg(DOWN_ERROR, 0);
            throw new Exception("fail!");
        }

        InputStream inputStream = httpURLConnection.getInputStream();
        // 判断文件夹是否存在，不存在就新建文件夹
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdir creates only the last directory level, so the parent of path must already
            // exist.
            dir.mkdir();
        }
        updateFile = new File(dir, "senterprise.apk");

        OutputStream outputStream = new FileOutputStream(updateFile, false);// 文件存在则覆盖掉
        byte buffer[] = new byte[1024];
        int readsize = 0;
        while ((readsize = inputStream.read(buffer)) != -1) {

            outputStream.write(buffer, 0, readsize);
            downloadCount += readsize;// 时时获取下载到的大小

            /*** 每次增张1%**/
            if (updateCount == 0 || ((long) downloadCount * 100 / totalSize - down_step) >= updateCount) {
                updateCount += down_step;

                // 改变进度条
                sendMsg(DOWN_UPDATA, updateCount);
            }
        }
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        inputStream.close();
        outputStream.close();

        return downloadCount;
    }

    /**
     * 显示下载速度
     */
    public void showNetSpeed() {

        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;

        Message msg = handler.obtainMessage();
        msg.what = DOWN_speed;// 消息标识
        msg.obj = String.valueOf(speed) + " kb/s";// 消息内容
        handler.sendMessage(msg);// 发送消息
    }

    /**
     * Only the progress message carries a payload, the percentage in arg1; other codes send just
     * what.
     */
    private void sendMsg(int flag, int factor) {
        Message msg = new Message();

        switch (flag) {
            case DOWN_UPDATA:
                msg.arg1 = factor;
                break;

            default:
                break;
        }
        msg.what = flag;
        handler.sendMessage(msg);
    }

    // 利用消息处理机制适时更新UI
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case DOWN_BEGIN:
                        pd.show();
                        break;

                    case DOWN_UPDATA:
                        Log.i("cx", "下载中");
                        int factor = msg.arg1;
                        if (pd != null) {
                            pd.setProgress(factor);// 动态改变进度值
                        }
                        break;

                    case DOWN_FINISH:
                        Log.i("cx", "下载成功");
                        if (pd != null) {
                            pd.dismiss();
                        }
                        if (timer != null) {
                            timer.cancel();// 结束定时获取网速
                        }
                        // Installation runs only after the worker has passed the signature check
                        // and sent the finish message.
                        installApk(updateFile);
                        break;

                    case DOWN_ERROR:
                        Log.i("cx", "下载失败");
                        Toast.makeText(mContext, "下载失败,错误的下载路径", 2000)
                                .show();// 调试时看到相关错误信息
                        if (pd != null) {
                            pd.dismiss();// 关闭进度条
                        }
                        if (timer != null) {
                            timer.cancel();// 结束定时获取网速
                        }
                        break;

                    // 下载速度
                    case DOWN_speed:
                        String speedStr = "当前下载速度：" + String.valueOf(msg.obj);
                        if (pd != null) {
                            pd.setMessage(speedStr);
                        }
                        break;

                }
            }
        }
    };

    // 得到用户下载文件的流量
    public long getTotalRxBytes() {
        // Returns 0 when per-app traffic stats are unsupported; otherwise it returns the
        // device-wide received total, converted from bytes to KB.
        return TrafficStats.getUidRxBytes(mContext.getApplicationContext().getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getTotalRxBytes() / 1024);// 转为KB
    }

    // 安装包须与当前应用包名相同且签名一致
    private boolean isSignedLikeThisApp(File file) {
        PackageManager pm = mContext.getPackageManager();
        // Reads the package name and signatures from the downloaded archive without installing it.
        // A null result means the file could not be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals requires both signature arrays to have the same length and equal
            // signatures in the same order.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(File file) {
        Uri uri = Uri.fromFile(file);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);

        // NEW_TASK is needed because mContext may not be an Activity when starting the installer.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        mContext.startActivity(installIntent);
    }
}
