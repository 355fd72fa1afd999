/*
 * Keeps a stack of activity controllers, newest on top, with a parallel deque holding for each the
 * request it must answer. After each input line is acted on, settle starts what the top activity
 * asked for, queues requests aimed outside the app in pendingResults and closes finished
 * activities, feeding their results to the one below; then print dumps every visible window.
 * windows decides which windows count and in what order, and find, back and print all go through
 * it, so a view in a hidden activity's dialog is never found or printed.
 */
package com.valrobex.androidscanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrobex.androidscanner.testing.Gallery;
import com.valrobex.androidscanner.testing.GlFrames;

import loopback.LoopbackServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The README's start: runs the app under Robolectric as a phone would (the Application from the
 * manifest, then the launcher activity), reads one user action a line from standard input and
 * prints the screen after each. It does the phone's part only: it starts activities the app asks
 * for, answers activity results and permission requests, and never calls the app's code directly.
 * Run through start.sh, not as a unit test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartDriver {
    /**
     * Controllers of the started activities; peek is the one on screen. It and requests are always
     * pushed and popped together.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** For each activity on the stack, the request it answers, or null when it was just started. */
    private final Deque<Object> requests = new ArrayDeque<>();
    /**
     * Each entry is {asking activity, its IntentForResult} for an intent the app sent outside
     * itself; answerResult takes the newest first.
     */
    private final List<Object[]> pendingResults = new ArrayList<>();
    /**
     * getLastRequestedPermission keeps returning a request after it was answered, so the answered
     * one is remembered to avoid answering it twice.
     */
    private ShadowActivity.PermissionsRequest answeredPermissions;

    @Test
    public void run() throws Exception {
        LoopbackServers.start();
        // The phone's shared storage is there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The phone's gallery takes pictures with their file path.
        Gallery.install();
        // The device's id, which Android also answers from the System table.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60");
        // The same launch intent a home screen would use, read from the manifest.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launch);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so a script of actions can carry
            // comments.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            System.out.println("> " + line);
            // A failed action, including a key find cannot match, is printed and the session goes
            // on.
            try {
                act(line);
            } catch (Exception | AssertionError e) {
                System.out.println("! " + e);
            }
            settle();
            // settle pops finishing activities only while another lies below, so a finishing top
            // here is the app's last screen.
            if (top().isFinishing()) {
                // The app finished its last screen: it leaves, and the phone's home screen shows.
                stack.pop().pause().stop().destroy();
                System.out.println("(the app has left)");
                break;
            }
            print();
        }
    }

    private void act(String line) throws Exception {
        // Splits the verb from the rest; only the first run of whitespace separates them.
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "tap":
                tap(find(arg));
                break;
            case "drag": {
                String[] a = arg.split("\\s+");
                // DY is optional and defaults to 0.
                drag(find(a[0]), Float.parseFloat(a[1]), a.length > 2 ? Float.parseFloat(a[2]) : 0);
                break;
            }
            case "type": {
                // Limit 2 keeps spaces in the typed text; with no text the field is set empty.
                String[] a = arg.split("\\s+", 2);
                ((EditText) find(a[0])).setText(a.length > 1 ? a[1] : "");
                break;
            }
            case "back":
                back();
                break;
            case "result":
                answerResult(arg);
                break;
            case "grant":
            case "deny":
                answerPermissions(parts[0].equals("grant"));
                break;
            case "wait":
                // Twenty rounds of 100 ms real sleep plus 100 ms of main-looper time, about two
                // seconds of each, so background threads can finish and the callbacks they post
                // run.
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                break;
            case "shot":
                screenshot(arg.isEmpty() ? "screen.png" : arg);
                break;
            case "open": {
                String[] a = arg.split("\\s+");
                // The component is in the top activity's package and the class name is used as
                // written. Each key=value becomes a string extra; a key ending in :int loses that
                // 4-character suffix and gets an int, so count:int=3 puts the int 3 under count.
                Intent intent = new Intent().setComponent(new ComponentName(top().getPackageName(), a[0]));
                for (int i = 1; i < a.length; i++) {
                    String[] kv = a[i].split("=", 2);
                    if (kv[0].endsWith(":int")) {
                        intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
                    } else {
                        intent.putExtra(kv[0], kv[1]);
                    }
                }
                // Started as a plain start, so it answers no request when it finishes.
                start(intent);
                break;
            }
            default:
                System.out.println("actions: tap ID|TEXT, drag ID|TEXT DX, type ID TEXT, back, result FILE|cancel, grant, deny, wait, shot FILE.png, open CLASS [key=value|key:int=N ...], quit");
        }
    }

    /**
     * Touches the view's centre through the window that shows it, as a finger does; a view not
     * laid out yet is clicked through its nearest clickable ancestor.
     */
    private void tap(View view) {
        View root = view.getRootView();
        float[] centre = centre(view);
        float x = centre[0];
        float y = centre[1];
        long now = SystemClock.uptimeMillis();
        // A real touch is sent only when the view has a size and the window took the down event;
        // the up then completes the click where the down landed.
        if (view.getWidth() > 0 && root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        // Walks up the parents until one accepts the click; the walk ends at the first parent that
        // is not a View, and nothing happens if none is clickable.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() && v.performClick()) {
                return;
            }
        }
    }

    /**
     * The back key, pressed and released: it goes to the window on top, a focusable popup or
     * else the newest dialog, and only to the screen when neither shows.
     */
    private void back() {
        List<View> roots = windows();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup that takes no focus lets the key through to the window under it.
        boolean passes = popup != null && roots.get(0) == popup.getContentView() && !popup.isFocusable();
        // roots always ends with the activity, so index 1 exists whenever a popup is at index 0.
        View window = roots.get(passes ? 1 : 0).getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /** The view's centre in its window. */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Coordinates come from getLocationInWindow, matching the root view the events are
        // dispatched to.
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /**
     * Presses a finger on the view's centre for a long press, then drags it dx pixels sideways
     * and dy down, in ten steps.
     */
    private void drag(View view, float dx, float dy) {
        View root = view.getRootView();
        float[] centre = centre(view);
        float x = centre[0];
        float y = centre[1];
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the finger still past the long-press timeout, so the long press fires before any
        // move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        now = SystemClock.uptimeMillis();
        for (int i = 1; i <= 10; i++) {
            // Step i is i/10 of the way: with dx = 100, step 3 is at x + 30 and step 10 at x +
            // 100; event times are 500 ms apart.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 500 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 6000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void start(Intent intent) throws Exception {
        start(intent, null);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, ShadowActivity.IntentForResult request) throws Exception {
        // The intent must name a component; its class is loaded to build the activity.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            // The covered screen is paused and stopped, as on a phone, before the new one is
            // created, started and resumed.
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        // An empty string marks a plain start, since ArrayDeque holds no nulls; only an
        // IntentForResult entry later gets a result.
        requests.push(request == null ? "" : request);
    }

    /** Starts what the app asked for, and closes finished activities, handing back their result. */
    private void settle() throws Exception {
        // At most 20 rounds, so screens that keep starting or finishing one another cannot loop
        // forever.
        for (int round = 0; round < 20; round++) {
            ShadowLooper.idleMainLooper();
            // Draws the top window so GL surfaces render, then lets the work posted by that
            // drawing run.
            GlFrames.draw(top().getWindow().getDecorView());
            ShadowLooper.idleMainLooper();
            ShadowActivity shadow = shadowOf(top());
            // Plain starts come out here too, with a negative request code; they are started with
            // no request to answer.
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            if (forResult != null) {
                // Only explicit intents for the app's own package run in-process; anything else,
                // such as a camera or picker, waits for a result action.
                if (forResult.intent.getComponent() != null && isOurs(forResult.intent)) {
                    start(forResult.intent, forResult.requestCode >= 0 ? forResult : null);
                } else {
                    pendingResults.add(new Object[]{top(), forResult});
                    System.out.println("(waiting for a result: " + forResult.intent + ")");
                }
                continue;
            }
            // A finishing activity with another below is destroyed, the one below restarts, starts
            // and resumes, and only if the finished one was started for a result do its result
            // code and data go back.
            if (top().isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> done = stack.pop();
                Object request = requests.pop();
                Activity finished = done.get();
                done.pause().stop().destroy();
                stack.peek().restart().start().resume();
                if (request instanceof ShadowActivity.IntentForResult) {
                    ShadowActivity finishedShadow = shadowOf(finished);
                    shadowOf(top()).receiveResult(((ShadowActivity.IntentForResult) request).intent,
                            finishedShadow.getResultCode(), finishedShadow.getResultIntent());
                }
                continue;
            }
            // Nothing started or finished in this round, so the screen has settled.
            break;
        }
    }

    private boolean isOurs(Intent intent) {
        // Compares packages only, so any class of the app counts.
        return intent.getComponent().getPackageName().equals(top().getPackageName());
    }

    /** Answers the newest activity-for-result the app sent out of itself, as the user would. */
    private void answerResult(String arg) throws Exception {
        // Takes the newest pending request; with none queued this throws and run prints the error.
        Object[] pending = pendingResults.remove(pendingResults.size() - 1);
        Activity asker = (Activity) pending[0];
        ShadowActivity.IntentForResult request = (ShadowActivity.IntentForResult) pending[1];
        if (arg.equals("cancel")) {
            shadowOf(asker).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
            return;
        }
        String[] files = arg.split("\\s+");
        File file = new File(files[0]);
        Intent data = new Intent();
        // For more than one file, the first and the rest go into ClipData, as a multiple pick
        // returns them.
        if (files.length > 1) {
            // Several files answer a multiple pick.
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(file));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(new File(files[i]))));
            }
            data.setClipData(clip);
        }
        // A request with EXTRA_OUTPUT gets the first file's bytes written to that URI and no data
        // URI; otherwise the first file's URI is the result data.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = asker.getContentResolver().openOutputStream(output)) {
                out.write(Files.readAllBytes(file.toPath()));
            }
        } else {
            data.setData(Uri.fromFile(file));
        }
        shadowOf(asker).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    private void answerPermissions(boolean grant) throws Exception {
        Activity activity = top();
        // The all-files-access settings screen is a pending result, not a permission request:
        // grant gives the application MANAGE_EXTERNAL_STORAGE, and either way the screen is
        // answered as cancelled.
        if (!pendingResults.isEmpty()) {
            ShadowActivity.IntentForResult newest = (ShadowActivity.IntentForResult) pendingResults.get(pendingResults.size() - 1)[1];
            if (Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(newest.intent.getAction())) {
                if (grant) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                }
                answerResult("cancel");
                return;
            }
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answeredPermissions) {
            System.out.println("(no permission request)");
            return;
        }
        // Every requested permission gets the same answer.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
        }
        answeredPermissions = request;
        // The answer goes to the top activity's onRequestPermissionsResult with the request's own
        // code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The windows on screen, newest first: popups, dialogs, then the activity. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the latest popup counts, and only while it shows over the top activity.
        if (popup != null && popup.isShowing() && onTop(popup.getContentView().getContext())) {
            roots.add(popup.getContentView());
        }
        // Dialogs are inserted after the popup and before earlier dialogs: with popup P and
        // dialogs D1 then D2, the list becomes P, D2, D1, activity.
        int dialogs = roots.size();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && onTop(dialog.getContext())) {
                // Shown later, on top.
                roots.add(dialogs, dialog.getWindow().getDecorView());
            }
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** Whether a window of this context shows: one of an activity below the top one is hidden. */
    private boolean onTop(Context context) {
        // Unwraps ContextWrapper layers until an Activity or a bare context is reached; a context
        // with no activity, such as the application, counts as on top.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == top();
    }

    private View find(String key) {
        // A key matches a view's id entry name, with or without the id/ prefix, or a TextView
        // whose trimmed text equals the whole key; windows are searched newest first.
        String id = key.startsWith("id/") ? key.substring(3) : key;
        for (View root : windows()) {
            View found = find(root, id, key);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no view " + key);
    }

    private View find(View view, String id, String text) {
        // A hidden view and its whole subtree are skipped, so only what shows can be matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth-first with the parent checked before its children, so the first match in layout
        // order wins.
        if (id.equals(idName(view)) || (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            // An id with no resource entry makes getResourceEntryName throw, and such a view is
            // treated as unnamed.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void print() {
        System.out.println("== " + top().getClass().getName());
        List<View> roots = windows();
        // Windows print from the activity up to the newest, so the one on top comes last, each
        // after a -- window line.
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (i < roots.size() - 1) {
                System.out.println("-- window");
            }
            print(roots.get(i), "  ");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("toast \"" + toast + "\"");
            // Resetting the toasts means each toast is printed once.
            ShadowToast.reset();
        }
        System.out.flush();
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        // A view is printed only with an id name or non-empty text, but its children are always
        // visited, one level deeper.
        if (id != null || (text != null && !text.isEmpty())) {
            StringBuilder sb = new StringBuilder(indent);
            sb.append(id != null ? "id/" + id + " " : "").append(view.getClass().getSimpleName());
            if (text != null && !text.isEmpty()) {
                // Newlines are escaped so each view stays on one output line.
                sb.append(" \"").append(text.replace("\n", "\\n")).append('"');
            }
            if (view.isSelected()) {
                sb.append(" [selected]");
            }
            if (view instanceof WebView) {
                sb.append(' ').append(page(((WebView) view).getUrl()));
            }
            System.out.println(sb);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** A web page as the user reads it: its address, and for the app's own pages their text. */
    private static String page(String url) {
        String asset = "file:///android_asset/";
        // A null or non-asset address prints alone in angle brackets.
        if (url == null || !url.startsWith(asset)) {
            return "<" + url + ">";
        }
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(asset.length()))) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            // Drops the title, turns each tag into a space and collapses whitespace:
            // <title>T</title><p>Hi</p><b>there</b> becomes Hi there.
            return "<" + url + "> \"" + html.replaceAll("(?s)<title>.*?</title>", "").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim() + "\"";
        } catch (java.io.IOException e) {
            return "<" + url + "> (" + e + ")";
        }
    }

    private void screenshot(String path) throws Exception {
        View root = top().getWindow().getDecorView();
        // At least 1×1, because a bitmap cannot have a zero side, as before the window is laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && onTop(dialog.getContext())) {
                View decor = dialog.getWindow().getDecorView();
                canvas.save();
                // Each shown dialog of the top activity is drawn centred over the activity's
                // picture; popups are not drawn.
                canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
                decor.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot " + new File(path).getAbsolutePath() + ")");
    }
}
