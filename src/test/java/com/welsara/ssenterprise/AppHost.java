package com.welsara.ssenterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsara.ssenterprise.ui.activity.LoginActivity;
import com.welsara.ssenterprise.ui.activity.StartUpActivity;
import com.welsara.ssenterprise.utils.Bimp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

/**
 * The host's part under Robolectric, as Android does it on a phone: the backend stand-in behind the
 * proxy setting, Retrofit's main-thread callbacks, the launcher's start, the activity stack (starting,
 * covering, finishing, results), and the user's hands (tap, type, pick a row, back).
 */
public class AppHost {
    private static BackendServer server;
    private static Object serverApp;
    private static MediaProvider media;

    /**
     * Starts the backend stand-in, fresh from its seed for each test (each test has its own
     * Application), and points the JVM's HTTP proxy at it.
     */
    public static synchronized void startBackend() {
        // Retrofit calls back on the main looper only when it sees Android.
        System.setProperty("java.vm.name", "Dalvik");
        if (server != null && serverApp == RuntimeEnvironment.getApplication()) {
            return;
        }
        if (server != null) {
            // the last test's requests end on the old server, and what they would call back is dropped
            try {
                server.awaitQuiet(150, 3000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            server.stop();
            shadowOf(Looper.getMainLooper().getQueue()).reset();
        }
        server = new BackendServer();
        serverApp = RuntimeEnvironment.getApplication();
        try {
            System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    /** This test's backend stand-in. */
    public static BackendServer backend() {
        startBackend();
        return server;
    }

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;
        /** for an implicit intent the app sent out: the intent */
        final Intent intent;

        Entry(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this(controller, caller, requestCode, null);
        }

        Entry(ActivityController<? extends Activity> controller, Activity caller, int requestCode, Intent intent) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    /** Implicit intents the app sent to other apps (camera, browser, installer), oldest first. */
    private final List<Entry> asked = new ArrayList<>();
    /** Intents handed to other apps that the printed screen has not shown yet. */
    private final List<Intent> untold = new ArrayList<>();

    /** Launches StartUpActivity as the launcher does. */
    public AppHost launch() {
        startBackend();
        // a new process: no photos picked yet (the app keeps them in static fields)
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
        // the app as its build signed it, with the debug key (tools/update-apk.sh)
        try (InputStream cert = AppHost.class.getResourceAsStream("/update/debug.cer")) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] {new Signature(
                    CertificateFactory.getInstance("X.509").generateCertificate(cert).getEncoded())};
        } catch (java.io.IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // the device's media provider (the media store: its files and images)
        close();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        media = Robolectric.buildContentProvider(MediaProvider.class).create(info).get();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), StartUpActivity.class);
        stack.add(new Entry(Robolectric.buildActivity(StartUpActivity.class, intent).setup(), null, -1));
        settle();
        return this;
    }

    /** Closes the device's media store (its database). */
    public static void close() {
        if (media != null) {
            media.shutdown();
            media = null;
        }
    }

    /** From the launcher through the splash and the login screen to the user's home. */
    public static AppHost loggedIn(String loginName, String password) {
        AppHost host = new AppHost().launch();
        host.idleFor(3000);
        host.waitFor(LoginActivity.class);
        host.type("login_name", loginName);
        host.type("password", password);
        host.tap("enter_btn");
        if (!host.waitFor(() -> !(host.top() instanceof LoginActivity), 15000)) {
            throw new AssertionError("login failed:\n" + host.screen());
        }
        // the home loads before the user acts on it
        host.waitFor(() -> host.dialog() == null && server.isQuiet(150), 10000);
        return host;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Runs what is due on the main looper and does the activity manager's work until nothing changes. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!startNext() && !finishDone()) {
                return;
            }
        }
    }

    private boolean startNext() {
        Activity caller = top();
        ShadowActivity.IntentForResult next = caller == null ? null
                : shadowOf(caller).getNextStartedActivityForResult();
        if (next == null) {
            return false;
        }
        Intent intent = next.intent;
        if (intent.getComponent() == null) {
            // An implicit intent (browser, camera, installer): no activity of this app answers it.
            asked.add(new Entry(null, caller, next.requestCode, intent));
            untold.add(intent);
            return true;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!caller.isFinishing()) {
                stack.get(stack.size() - 1).controller.pause().stop();
            }
            stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), caller, next.requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private boolean finishDone() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.controller.get();
            if (!a.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (wasTop) {
                e.controller.pause();
            }
            e.controller.stop().destroy();
            if (e.caller != null && e.requestCode >= 0 && !e.caller.isFinishing()) {
                ShadowActivity s = shadowOf(a);
                shadowOf(e.caller).callOnActivityResult(e.requestCode, s.getResultCode(), s.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /** Lets time pass: runs the looper's delayed work and lets the network answer, until cond holds. */
    public boolean waitFor(BooleanSupplier cond, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            settle();
            if (holds(cond)) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** A condition on what is on screen; a view not (yet) there counts as false. */
    private static boolean holds(BooleanSupplier cond) {
        try {
            return cond.getAsBoolean();
        } catch (AssertionError | RuntimeException e) {
            return false;
        }
    }

    public void waitFor(Class<? extends Activity> cls) {
        if (!waitFor(() -> cls.isInstance(top()), 15000)) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but the screen is\n" + screen());
        }
    }

    /** Lets time pass as it does on a phone: the app's clock moves by millis in full, in small steps, while the network answers. */
    public void pass(long millis) {
        for (long t = 0; t < millis; t += 10) {
            settle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - t)));
        }
        settle();
    }

    /** Lets the given time pass on the main looper (postDelayed work). */
    public void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    // ---- the device: the camera app and the media store

    /** The implicit intents the app sent to other apps (a viewer, the browser), oldest first. */
    public List<Intent> askedOthers() {
        List<Intent> out = new ArrayList<>();
        for (Entry e : asked) {
            out.add(e.intent);
        }
        return out;
    }

    /**
     * The camera app answers the app's latest ACTION_IMAGE_CAPTURE: it saves a picture where
     * EXTRA_OUTPUT points (else hands back a thumbnail in "data") and returns RESULT_OK.
     */
    public File takePicture() {
        for (int i = asked.size() - 1; i >= 0; i--) {
            Entry e = asked.get(i);
            if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(e.intent.getAction())) {
                continue;
            }
            asked.remove(i);
            Uri out = e.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Intent data = null;
            File file = null;
            if (out != null) {
                // a file: uri, or the media store's content: uri that Android made of it
                file = new File(ContentResolver.SCHEME_FILE.equals(out.getScheme()) ? out.getPath()
                        : MediaProvider.path(out));
                writePicture(file);
            } else {
                data = new Intent().putExtra("data", picture());
            }
            if (e.caller.isFinishing()) {
                return file;
            }
            shadowOf(e.caller).callOnActivityResult(e.requestCode, Activity.RESULT_OK, data);
            settle();
            return file;
        }
        throw new AssertionError("the app asked the camera for nothing:\n" + screen());
    }

    /**
     * A picture on the device: saved in a folder of the external storage and listed in the media
     * store's images (MediaStore.Images.Media.EXTERNAL_CONTENT_URI), as the camera app leaves it.
     */
    public static File addDeviceImage(String folder, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        writePicture(file);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaProvider.row(file));
        return file;
    }

    /**
     * A document on the device: saved in a folder of the external storage and listed in the media
     * store's files table, as the media scanner leaves it.
     */
    public static File addDeviceFile(String folder, String name, byte[] content) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"),
                MediaProvider.row(file));
        return file;
    }

    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        return bitmap;
    }

    private static void writePicture(File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device's media provider, as far as apps use it here: its files table (content://media/external/file)
     * and the images in it (MediaStore.Images.Media.EXTERNAL_CONTENT_URI), each whole or by id, queried with
     * SQL selections and orders; rows come from insert, or from "scan_file", which Android asks of it for a
     * camera intent's file: uri.
     */
    public static class MediaProvider extends ContentProvider {
        private static final Uri FILES = MediaStore.Files.getContentUri("external");
        private SQLiteDatabase db;

        static ContentValues row(File file) {
            File dir = file.getParentFile();
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            v.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            v.put(MediaStore.MediaColumns.SIZE, file.length());
            v.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            v.put(MediaStore.MediaColumns.BUCKET_ID, String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
            v.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, dir.getName());
            String name = file.getName().toLowerCase();
            boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            v.put(MediaStore.MediaColumns.MIME_TYPE, image ? (name.endsWith(".png") ? "image/png" : "image/jpeg") : null);
            v.put(MediaStore.Files.FileColumns.MEDIA_TYPE, image ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    : MediaStore.Files.FileColumns.MEDIA_TYPE_NONE);
            return v;
        }

        /** The file behind one of the store's content: uris. */
        static String path(Uri uri) {
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
                    new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c == null || !c.moveToFirst()) {
                    throw new AssertionError("not in the media store: " + uri);
                }
                return c.getString(0);
            }
        }

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " _size INTEGER, date_modified INTEGER, bucket_id TEXT, bucket_display_name TEXT,"
                    + " mime_type TEXT, media_type INTEGER)");
            return true;
        }

        @Override
        public void shutdown() {
            db.close();
        }

        private static boolean images(Uri uri) {
            return uri.getPath().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath());
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if (!"scan_file".equals(method)) {
                throw new UnsupportedOperationException(method);
            }
            ContentValues v = row(new File(arg));
            boolean image = v.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE) == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, insert(image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : FILES, v));
            return out;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues v = new ContentValues(values);
            if (images(uri)) {
                v.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            }
            return ContentUris.withAppendedId(images(uri) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : FILES,
                    db.insertOrThrow("files", null, v));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("files");
            qb.appendWhere("1");
            if (images(uri)) {
                qb.appendWhere(" AND media_type = " + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            }
            String last = uri.getLastPathSegment();
            if (last != null && last.matches("\\d+")) {
                qb.appendWhere(" AND _id = " + last);
            }
            return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return images(uri) ? "image/jpeg" : null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }
    }

    // ---- what the user sees

    /** The dialog on top: the latest shown that is still showing, unless its activity is covered. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == top())) {
                return d;
            }
        }
        return null;
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The views the user's hands reach first: an open popup, then a dialog, then the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (popup() != null) {
            roots.add(popup().getContentView());
        }
        if (dialog() != null) {
            roots.add(dialog().getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether a view with this id name or text is visible to the user. */
    public boolean shows(String key) {
        for (View root : roots()) {
            if (find(root, key) != null) {
                return true;
            }
        }
        return false;
    }

    /** A view by its id name or its text, visible to the user. */
    public View find(String key) {
        for (View root : roots()) {
            View v = find(root, key);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no view '" + key + "' on the screen:\n" + screen());
    }

    /** The visible views with this id name or text under the first root that has one, in screen order. */
    private List<View> findAll(String key) {
        List<View> all = new ArrayList<>();
        for (View root : roots()) {
            findAll(root, key, all);
            if (!all.isEmpty()) {
                break;
            }
        }
        all.sort(Comparator.comparingInt((View v) -> onScreen(v)[1]).thenComparingInt(v -> onScreen(v)[0]));
        return all;
    }

    private void findAll(View v, String key, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        if (matches(v, key)) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                findAll(g.getChildAt(i), key, out);
            }
        }
    }

    private boolean matches(View v, String key) {
        return key.equals(idName(v)) || (v instanceof TextView && key.contentEquals(((TextView) v).getText()));
    }

    private static int[] onScreen(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return xy;
    }

    /** The page a pager shows. */
    public static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("the pager shows no page");
    }

    private View find(View v, String key) {
        if (!v.isShown()) {
            return null;
        }
        if (matches(v, key)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public String screen() {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(top() == null ? "(no activity)" : top().getClass().getSimpleName()).append('\n');
        if (top() != null) {
            dump(top().getWindow().getDecorView(), sb, "  ");
        }
        if (dialog() != null) {
            sb.append("== dialog\n");
            dump(dialog().getWindow().getDecorView(), sb, "  ");
        }
        if (popup() != null) {
            sb.append("== popup\n");
            dump(popup().getContentView(), sb, "  ");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("== toast: ").append(toast).append('\n');
        }
        for (StatusBarNotification n : shade().getActiveNotifications()) {
            Bundle extras = n.getNotification().extras;
            sb.append("== notification: ").append(extras.getCharSequence(Notification.EXTRA_TITLE)).append(" / ")
                    .append(extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        for (Intent i : untold) {
            sb.append("== handed to another app: ").append(i.getAction()).append(' ').append(i.getType()).append(' ')
                    .append(i.getData()).append('\n');
        }
        untold.clear();
        return sb.toString();
    }

    /** The notification manager: what the notification shade shows. */
    public static NotificationManager shade() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The user taps the newest notification in the shade: its content intent is sent, and an auto-cancel one goes. */
    public void openNotification() throws Exception {
        StatusBarNotification newest = null;
        for (StatusBarNotification n : shade().getActiveNotifications()) {
            if (newest == null || n.getPostTime() >= newest.getPostTime()) {
                newest = n;
            }
        }
        if (newest == null) {
            throw new AssertionError("no notification:\n" + screen());
        }
        newest.getNotification().contentIntent.send();
        if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            shade().cancel(newest.getTag(), newest.getId());
        }
        settle();
    }

    /** What a WebView shows: the page's address and text (fetched as the WebView would, tags dropped), or the data it was given. */
    private static String page(WebView web) {
        ShadowWebView s = shadowOf(web);
        String url = s.getLastLoadedUrl();
        String html = url != null ? fetch(url) : s.getLastLoadDataWithBaseURL() != null ? s.getLastLoadDataWithBaseURL().data
                : s.getLastLoadData() != null ? s.getLastLoadData().data : "";
        String text = Html.fromHtml(html.replaceAll("(?is)<head.*?</head>", "").replaceAll("<[^>]*>", " ")).toString()
                .replaceAll("\\s+", " ").trim();
        return (url == null ? "" : url + " ") + text;
    }

    private static String fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return (c.getResponseCode() == 200 ? "" : c.getResponseCode() + " ") + new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            return "not loaded: " + e;
        }
    }

    private void dump(View v, StringBuilder sb, String indent) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (v instanceof EditText && (text == null || text.length() == 0)) {
            CharSequence hint = ((EditText) v).getHint();
            text = hint == null ? "" : "(" + hint + ")";
        } else if (v instanceof WebView) {
            text = page((WebView) v);
        } else if (v instanceof ImageView) {
            text = drawableName((ImageView) v);
        }
        if (id != null || (text != null && text.length() > 0)) {
            sb.append(indent).append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(text.toString().replace("\n", " ")).append('"');
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), sb, id == null ? indent : indent + "  ");
            }
        }
    }

    /** The name of an image view's drawable resource (else its background's), where it has one. */
    private static String drawableName(ImageView v) {
        android.graphics.drawable.Drawable d = v.getDrawable() != null ? v.getDrawable() : v.getBackground();
        int id = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        return id > 0 ? "[" + v.getResources().getResourceEntryName(id) + "]" : null;
    }

    // ---- what the job tests read and wait for

    /** The text of a TextView by its id name or text. */
    public String text(String key) {
        return text(find(key));
    }

    /** The text of a TextView. */
    public String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** What a compound field (InputInfoView, ReviseInfoView) shows. */
    public String field(String id) {
        View v = find(id);
        TextView t = v.findViewById(R.id.info_content_tv_input);
        return (t != null ? t : (TextView) v.findViewById(R.id.info_content_tv)).getText().toString();
    }

    /** The list row that shows a text (or a view with that id name). */
    public View row(String rowText) {
        View row = find(rowText);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The text of a view in the list row that shows rowText. */
    public String inRow(String rowText, String id) {
        View row = row(rowText);
        int resId = row.getResources().getIdentifier(id, "id", row.getContext().getPackageName());
        return ((TextView) row.findViewById(resId)).getText().toString();
    }

    /** Waits up to 10 s until a view with this id name or text shows. */
    public void waitShows(String text) {
        if (!waitFor(() -> shows(text), 10000)) {
            throw new AssertionError("'" + text + "' never shows:\n" + screen());
        }
    }

    /** Waits up to 10 s until the latest toast says text. */
    public void waitToast(String text) {
        String message = "toast " + text + " expected:\n" + screen();
        if (!waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000)) {
            throw new AssertionError(message);
        }
    }

    /** Whether a toast said text, waiting up to 10 s for it (a later toast may cover it). */
    public boolean sawToast(String text) {
        return waitFor(() -> ShadowToast.showedToast(text), 10000);
    }

    /** Waits while the app's loading dialog shows (its network calls). */
    public void loaded() {
        if (!waitFor(() -> dialog() == null, 10000)) {
            throw new AssertionError();
        }
    }

    // ---- the user's hands

    public void tap(String key) {
        tap(find(key));
    }

    /** Taps the n-th (0 first) visible view with this id name or text, in screen order. */
    public void tap(int n, String key) {
        List<View> all = findAll(key);
        if (n >= all.size()) {
            throw new AssertionError("no view '" + key + "' number " + n + " on the screen:\n" + screen());
        }
        tap(all.get(n));
    }

    private void tap(View v) {
        if (v instanceof ViewPager) {
            v = shownPage((ViewPager) v);
        }
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        // a row whose own view has a click listener takes the touch itself, as on a phone
        if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        settle();
    }

    /** Types into an EditText, or into the first EditText inside a compound field. */
    public void type(String key, String text) {
        View v = find(key);
        EditText edit = firstEdit(v);
        if (edit == null) {
            throw new AssertionError("'" + key + "' holds no text field");
        }
        edit.requestFocus();
        edit.setText(text);
        settle();
    }

    private EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = firstEdit(g.getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** Picks row n (0 first, headers included) of a list or grid. */
    public void pick(String key, int row) {
        AdapterView<?> list = (AdapterView<?>) find(key);
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        if (child == null) {
            child = list.getAdapter().getView(row, null, list);
        }
        list.performItemClick(child, row, list.getItemIdAtPosition(row));
        settle();
    }

    /**
     * Scrolls a list or grid so that row n (0 first, headers included) is on the screen: the list
     * is found by its id name, or by the id or text of a view inside it.
     */
    public void scroll(String key, int row) {
        View v = find(key);
        while (!(v instanceof AdapterView) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        ((AdapterView<?>) v).setSelection(row);
        settle();
    }

    /**
     * Pulls down the pull-to-refresh list that holds a view (by id name or text) and lets go, as
     * the user's finger does: a drag of 40 small moves from its top, then up.
     */
    public void pullDown(String key) {
        View v = find(key);
        while (!(v instanceof com.welsara.ssenterprise.ui.widget.PullToRefreshLayout)) {
            if (!(v.getParent() instanceof View)) {
                throw new AssertionError("'" + key + "' is in no pull-to-refresh list:\n" + screen());
            }
            v = (View) v.getParent();
        }
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 40; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 10, 10 + i * 20, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, 10, 810, 0));
        settle();
        // the list refreshes, shows the result a moment and slides back up
        View content = ((ViewGroup) v).getChildAt(1);
        if (!waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return content.getTop() <= 0;
        }, 10000)) {
            throw new AssertionError("the list stays pulled down:\n" + screen());
        }
    }

    /** Turns a pager to a page as the user's swipe does, ending on it (no frames draw a smooth scroll here). */
    public void swipe(String key, int page) {
        ((ViewPager) find(key)).setCurrentItem(page, false);
        settle();
    }

    /** Presses a dialog's button by its text (an AlertDialog's buttons too). */
    public void button(String text) {
        Dialog d = dialog();
        if (d instanceof AlertDialog) {
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                TextView b = ((AlertDialog) d).getButton(which);
                if (b != null && text.contentEquals(b.getText())) {
                    b.performClick();
                    settle();
                    return;
                }
            }
        }
        tap(text);
    }

    public void back() {
        if (dialog() != null) {
            dialog().onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle();
    }

    /**
     * The Back key as Android delivers it, down then up, to an open dialog or else the top
     * activity: a screen that handles the key itself (onKeyDown) sees it.
     */
    public void backKey() {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog() != null) {
                dialog().dispatchKeyEvent(key);
            } else {
                top().dispatchKeyEvent(key);
            }
            settle();
        }
    }

    /** Taps a view by id name or text inside the list row that shows rowText. */
    public void tapInRow(String rowText, String key) {
        View text = find(rowText);
        View row = text;
        while (!(row.getParent() instanceof AdapterView)) {
            if (!(row.getParent() instanceof View)) {
                throw new AssertionError("'" + rowText + "' is in no list row:\n" + screen());
            }
            row = (View) row.getParent();
        }
        View v = find(row, key);
        if (v == null) {
            throw new AssertionError("no view '" + key + "' in the row of '" + rowText + "':\n" + screen());
        }
        v.performClick();
        settle();
    }

    /** Scrolls a list or grid, as the user's finger does, until one of its rows shows text. */
    public void scrollTo(String listKey, String text) {
        AbsListView list = (AbsListView) find(listKey);
        for (int n = 0; n < list.getCount(); n++) {
            if (find(list, text) != null) {
                return;
            }
            list.setSelection(n);
            int row = n;
            waitFor(() -> row >= list.getFirstVisiblePosition() && row <= list.getLastVisiblePosition(), 2000);
        }
        if (find(list, text) == null) {
            throw new AssertionError("no row of '" + listKey + "' shows '" + text + "':\n" + screen());
        }
    }

    /** Taps a view by id name or text inside row n (0 first) of a list or grid. */
    public void tapInRow(String listKey, int n, String key) {
        AdapterView<?> list = (AdapterView<?>) find(listKey);
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        View v = row == null ? null : find(row, key);
        if (v == null) {
            throw new AssertionError("no view '" + key + "' in row " + n + " of '" + listKey + "':\n" + screen());
        }
        v.performClick();
        settle();
    }

    /** Holds a finger on a view by id name or text: the long-click listener of it or of the nearest parent that has one. */
    public void longPress(String key) {
        View v = find(key);
        while (!v.isLongClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        v.performLongClick();
        settle();
    }

    /** Opens a date field's picker and takes what it shows (today) with 确定. */
    public void pickToday(String field) {
        tap(field);
        tap("tv_sure");
    }

    /**
     * Fills the hidden-danger registration form (DirectRegisterDangerFragment / RegisterDangerFragment),
     * every field from the industry on: 危险化学品, 不安全状态, 王五 13912345678, the department, today
     * to today, 限期整改, the place and the description.
     */
    public void fillDangerForm(String department, String place, String description) {
        tap("industry");
        tap("危险化学品");
        tap("danger_type");
        tap("不安全状态");
        type("depart_principal", "王五");
        type("principal_phone", "13912345678");
        type("depart_name", department);
        pickToday("start_time");
        pickToday("deadline");
        tap("rectification_type");
        tap("限期整改");
        type("danger_loaction", place);
        type("danger_depict", description);
    }

    /** Saves a PNG of the top activity's window. */
    public void shot(String file) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
