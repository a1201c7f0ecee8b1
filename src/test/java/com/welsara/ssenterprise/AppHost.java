package com.welsara.ssenterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsara.ssenterprise.ui.activity.LoginActivity;
import com.welsara.ssenterprise.ui.activity.StartUpActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The host's part under Robolectric, as Android does it on a phone: the backend stand-in behind the
 * proxy setting, Retrofit's main-thread callbacks, the launcher's start, the activity stack (starting,
 * covering, finishing, results), and the user's hands (tap, type, pick a row, back).
 */
public class AppHost {
    private static BackendServer server;
    private static Object serverApp;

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
            server.stop();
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

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();

    /** Launches StartUpActivity as the launcher does. */
    public AppHost launch() {
        startBackend();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), StartUpActivity.class);
        stack.add(new Entry(Robolectric.buildActivity(StartUpActivity.class, intent).setup(), null, -1));
        settle();
        return this;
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
                stack.get(stack.size() - 1).controller.restart().start().resume();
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
            if (cond.getAsBoolean()) {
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

    public void waitFor(Class<? extends Activity> cls) {
        if (!waitFor(() -> cls.isInstance(top()), 15000)) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but the screen is\n" + screen());
        }
    }

    /** Lets the given time pass on the main looper (postDelayed work). */
    public void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    // ---- what the user sees

    public Dialog dialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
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

    private View find(View v, String key) {
        if (!v.isShown()) {
            return null;
        }
        if (key.equals(idName(v)) || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) {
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
        return sb.toString();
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

    // ---- the user's hands

    public void tap(String key) {
        View v = find(key);
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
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
