// The host's part of Android for the app under Robolectric (no device here): it starts the activities and
// services that the app asks for, finishes and returns results as the system would, answers a pick from
// the gallery with a picture and a crop with it, feeds GPS fixes to the LocationManager, and reads simple
// commands (show, tap, type, back, wait, shot, gps) for a person or a test.
package com.ixmevia.hipal.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class Host {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Intent> requestIntents = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    private final PrintStream out;
    private String lastToast;
    private final long startTime = System.currentTimeMillis();
    private final long startElapsed = SystemClock.elapsedRealtime();
    private final java.util.Map<String, Intent> answers = new java.util.HashMap<>();

    private static Host running;

    public Host(PrintStream out) {
        this.out = out;
        running = this;
        HostMediaPlayer.reset();
        LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as the launcher or an intent from outside would. */
    public Activity start(Intent intent) {
        launch(intent, -1);
        settle(300);
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            Intent answer = requestCode >= 0 && current() != null ? answer(intent) : null;
            if (answer != null) {
                shadowOf(current()).receiveResult(intent, Activity.RESULT_OK, answer);
                return;
            }
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && current() != null) {
                // the system's permission dialog, where the user allows
                String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(app()).grantPermissions(names);
                current().onRequestPermissionsResult(requestCode, names, new int[names.length]);
                out.println("(host) the user allows " + String.join(", ", names));
                return;
            }
            out.println("(host) no activity here handles " + intent);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            out.println("(host) no such activity " + intent.getComponent().getClassName());
            return;
        }
        int mode = launchMode(intent);
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.getClass() == cls && !a.isFinishing() && (mode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || (mode == ActivityInfo.LAUNCH_SINGLE_TOP && i == stack.size() - 1))) {
                // the manifest's launch mode: the system ends what stands above the instance and hands it the intent
                while (stack.size() - 1 > i) {
                    current().finish();
                    finishAt(stack.size() - 1);
                }
                stack.get(i).newIntent(intent);
                return;
            }
        }
        Activity top = current();
        if (top != null && !top.isFinishing()) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        requestCodes.add(requestCode);
        requestIntents.add(intent);
        c.setup();
        if (stack.size() > 1) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 2);
            if (!below.get().isFinishing()) {
                below.stop();
            }
        }
    }

    /** Does what the system does after the app ran: starts what it asked for, ends what it finished. */
    public void pump() {
        for (int round = 0; round < 50; round++) {
            boolean changed = false;
            Intent svc;
            while ((svc = shadowOf(app()).getNextStartedService()) != null) {
                startService(svc);
                changed = true;
            }
            while ((svc = shadowOf(app()).getNextStoppedService()) != null) {
                stopService(svc);
            }
            List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                ShadowActivity.IntentForResult r;
                while ((r = shadowOf(c.get()).getNextStartedActivityForResult()) != null) {
                    forResult.add(r);
                }
            }
            // Robolectric hands the started intents back newest first; the system starts them in order.
            List<Intent> started = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                started.add(0, next);
            }
            for (Intent i : started) {
                int code = -1;
                for (ShadowActivity.IntentForResult r : forResult) {
                    if (r.intent.filterEquals(i)) {
                        code = r.requestCode;
                        forResult.remove(r);
                        break;
                    }
                }
                launch(i, code);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    finishAt(i);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
            idle(50);
        }
    }

    private static int launchMode(Intent intent) {
        try {
            return app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE; // not declared: a plain start
        }
    }

    /** What the outside app that a request for a result goes to answers: the answer() a test set for its action (once), else
     *  the gallery's for a picture pick (a picture it draws) or the crop app's; null when none here answers. */
    private Intent answer(Intent request) {
        String action = request.getAction();
        String type = request.getType() != null ? request.getType() : String.valueOf(request.getData());
        if (answers.containsKey(action)) {
            return answers.remove(action);
        } else if ((Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) && (type.startsWith("image/") || type.contains("images"))) {
            File file = picture();
            out.println("(host) gallery picked " + file);
            return file == null ? null : new Intent().setData(Uri.fromFile(file));
        }
        return "com.android.camera.action.CROP".equals(action) ? crop(request) : null;
    }

    /** A picture the camera took (a small one the host draws), in the shared Pictures folder; null when it can't be written. */
    static File picture() {
        File file = new File(HostMediaStore.folder(), "picture-" + System.currentTimeMillis() + ".jpg");
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff2e86de);
        return write(b, file) ? file : null;
    }

    /** Writes a picture to the file, as a PNG when its name says so, else a JPEG; false (the error shown) when it can't. */
    private static boolean write(Bitmap b, File file) {
        try (FileOutputStream f = new FileOutputStream(file)) {
            return b.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, f);
        } catch (IOException e) {
            running.out.println("(host) " + file + ": " + e);
            return false;
        }
    }

    /** The crop app's answer as a user who keeps the whole picture: scaled to outputX x outputY in "data" for a return-data
     *  crop, else written where the request asks. */
    private Intent crop(Intent request) {
        Uri from = request.getData();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap b = null;
        try (java.io.InputStream in = "file".equals(from.getScheme()) ? new FileInputStream(from.getPath())
                : app().getContentResolver().openInputStream(from)) {
            b = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            out.println("(host) crop: " + e);
        }
        if (b == null) {
            out.println("(host) crop: no picture at " + from);
            return null;
        }
        if (!request.getBooleanExtra("return-data", false)) {
            out.println("(host) cropped to " + output.getPath());
            return write(b, new File(output.getPath())) ? new Intent().setData(output) : null;
        }
        out.println("(host) crop of " + from);
        return new Intent().putExtra("data", Bitmap.createScaledBitmap(b, request.getIntExtra("outputX", b.getWidth()), request.getIntExtra("outputY", b.getHeight()), true));
    }

    private void finishAt(int i) {
        ActivityController<? extends Activity> c = stack.get(i);
        Activity a = c.get();
        boolean wasTop = i == stack.size() - 1;
        int code = requestCodes.get(i);
        Intent request = requestIntents.get(i);
        stack.remove(i);
        requestCodes.remove(i);
        requestIntents.remove(i);
        if (!a.isDestroyed()) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                out.println("(host) " + a.getClass().getSimpleName() + " threw on finish: " + e);
            }
        }
        if (i > 0 && code >= 0) {
            ShadowActivity sa = shadowOf(a);
            shadowOf(stack.get(i - 1).get()).receiveResult(request, sa.getResultCode(), sa.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (!below.get().isFinishing()) {
                below.restart().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        if (intent.getComponent() == null) {
            return;
        }
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            for (Service s : services) {
                if (s.getClass() == cls) {
                    s.onStartCommand(intent, 0, 1);
                    return;
                }
            }
            Service s = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            services.add(s);
        } catch (ClassNotFoundException | RuntimeException e) {
            out.println("(host) service " + intent.getComponent().getShortClassName() + ": " + e);
        }
    }

    private void stopService(Intent intent) {
        for (Service s : new ArrayList<>(services)) {
            if (intent.getComponent() != null && s.getClass().getName().equals(intent.getComponent().getClassName())) {
                services.remove(s);
                s.onDestroy();
            }
        }
    }

    /** The binder that the service an intent names gives to bindService; the service is created if it doesn't run. */
    @SuppressWarnings("unchecked")
    static IBinder bind(Intent intent) throws ClassNotFoundException {
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        for (Service s : running.services) {
            if (s.getClass() == cls) {
                return s.onBind(intent);
            }
        }
        Service s = Robolectric.buildService(cls, intent).create().get();
        running.services.add(s);
        return s.onBind(intent);
    }

    /** Runs the main looper and the clock for ms, letting background threads work meanwhile. */
    public void idle(long ms) {
        long step = 50;
        for (long t = 0; t < ms; t += step) {
            // the host's clock never runs ahead of the wall clock, which the app reads as well
            long ahead = SystemClock.elapsedRealtime() - startElapsed + step - (System.currentTimeMillis() - startTime);
            try {
                Thread.sleep(Math.max(10, ahead));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void settle(long ms) {
        pump();
        idle(ms);
        frame();
        pump();
    }

    /** The latest dialog, unless it belongs to an activity that is no longer on top (its window went with it). */
    private Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        Context c = d == null ? null : d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity && c != current() ? null : d;
    }

    /** Draws the current screen once, as the display does (a map view loads on its first draw). */
    private void frame() {
        Activity a = current();
        View root = a == null ? null : a.getWindow().getDecorView();
        if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    public View root() {
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            return p.getContentView();
        }
        Dialog d = latestDialog();
        if (d != null && d.isShowing()) {
            return d.getWindow().getDecorView();
        }
        Activity a = current();
        return a == null ? null : a.getWindow().getDecorView();
    }

    public String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() < 0x01000000) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The current activity and its visible texts, with their view id names. */
    public String show() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("activity: ").append(a == null ? "(none)" : a.getClass().getName()).append('\n');
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            sb.append("popup:\n");
            texts(p.getContentView(), sb);
        }
        Dialog d = latestDialog();
        if (d != null && d.isShowing()) {
            sb.append("dialog:\n");
            texts(d.getWindow().getDecorView(), sb);
            sb.append("under the dialog:\n");
        }
        if (a != null) {
            texts(a.getWindow().getDecorView(), sb);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            sb.append("toast: ").append(toast).append('\n');
            lastToast = toast;
        }
        for (String clip : HostMediaPlayer.heard()) {
            sb.append("sound: ").append(clip).append('\n');
        }
        return sb.toString();
    }

    private void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            String kind = v instanceof EditText ? "edit" : v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "on" : "off") : "";
            if (t != null && t.length() > 0 || !id.isEmpty()) {
                sb.append("  ").append(id.isEmpty() ? "-" : id);
                if (!kind.isEmpty()) {
                    sb.append(" (").append(kind).append(')');
                }
                sb.append(": ").append(t == null ? "" : t);
                if ((t == null || t.length() == 0) && hint != null) {
                    sb.append(" [hint: ").append(hint).append(']');
                }
                sb.append('\n');
            }
        } else if (v instanceof ImageView && !id.isEmpty()) {
            sb.append("  ").append(id).append(" [image]\n");
        } else if (wheelItem(v, -1) != null) {
            // a wheel picker draws its items itself: the one in its middle is what the user reads
            List<View> wheels = new ArrayList<>();
            wheels(root(), wheels);
            sb.append("  @wheel#").append(wheels.indexOf(v) + 1).append(": ").append(wheelItem(v, -1)).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    /** A visible view by id name, else by its text (whole, then part); "name#n" is the n-th visible view of that id, "@wheel#n" the n-th wheel picker. */
    public View find(String target) {
        View root = root();
        if (root == null) {
            return null;
        }
        java.util.regex.Matcher wheel = java.util.regex.Pattern.compile("@wheel#(\\d+)").matcher(target);
        if (wheel.matches()) {
            List<View> all = new ArrayList<>();
            wheels(root, all);
            int n = Integer.parseInt(wheel.group(1));
            return n >= 1 && n <= all.size() ? all.get(n - 1) : null;
        }
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(target);
        if (nth.matches()) {
            List<View> all = new ArrayList<>();
            withId(root, nth.group(1), all);
            int n = Integer.parseInt(nth.group(2));
            return n >= 1 && n <= all.size() ? all.get(n - 1) : null;
        }
        View v = findBy(root, target, 0);
        if (v == null) {
            v = findBy(root, target, 1);
        }
        if (v == null) {
            v = findBy(root, target, 2);
        }
        return v;
    }

    private void withId(View v, String id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (id.equals(idName(v))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                withId(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    private View findBy(View v, String target, int mode) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (mode == 0 && target.equals(idName(v))) {
            return v;
        }
        if (mode > 0 && v instanceof TextView) {
            String t = String.valueOf(((TextView) v).getText());
            if (mode == 1 ? t.equals(target) : t.contains(target)) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findBy(g.getChildAt(i), target, mode);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public boolean tap(String target) {
        if (target.equals("@screen")) {
            // a finger on the middle of the screen: the top view there takes it (a full-screen picture with no id or text)
            View root = root();
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, root.getWidth() / 2f, root.getHeight() / 2f, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, root.getWidth() / 2f, root.getHeight() / 2f, 0));
            settle(300);
            return true;
        }
        View v = find(target);
        if (v == null) {
            out.println("(host) nothing to tap: " + target);
            return false;
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getChildCount() > 0) {
            // a list or grid itself (its rows have no id or text): the finger lands on its first row
            v = ((AdapterView<?>) v).getChildAt(0);
        }
        View c = v;
        while (c != null) {
            // a row (or a view in it) with its own click listener takes the touch before the list
            if (c.hasOnClickListeners()) {
                c.performClick();
                break;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (c.isClickable() || c.hasOnClickListeners()) {
                c.performClick();
                break;
            }
            c = c.getParent() instanceof View ? (View) c.getParent() : null;
        }
        if (c == null) {
            v.performClick();
        }
        settle(300);
        return true;
    }

    /** A long press: the first long-clickable view from the target up, else the list row it sits in (its item long-click). */
    public boolean hold(String target) {
        View v = find(target);
        if (v == null) {
            out.println("(host) nothing to hold: " + target);
            return false;
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isLongClickable()) {
                c.performLongClick();
                break;
            }
            // a list's own long press hands the row to its item long-click listener
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, c, pos, list.getItemIdAtPosition(pos));
                }
                break;
            }
        }
        settle(300);
        return true;
    }

    /** Drags a finger across a view (by id name, else the first one that scrolls that way): "left" shows what lies to the right, "up" what lies below. */
    public boolean swipe(String dir, String target) {
        boolean vertical = "up".equals(dir) || "down".equals(dir);
        boolean forward = !"right".equals(dir) && !"down".equals(dir);
        View root = root();
        View v = target == null ? scrollable(root, forward ? 1 : -1, vertical) : find(target);
        if (v == null) {
            out.println("(host) nothing to swipe " + dir);
            return false;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float from = forward ? 0.9f : 0.1f;
        float to = forward ? 0.1f : 0.9f;
        float x0 = at[0] + v.getWidth() * (vertical ? 0.5f : from);
        float x1 = at[0] + v.getWidth() * (vertical ? 0.5f : to);
        float y0 = at[1] + v.getHeight() * (vertical ? from : 0.5f);
        float y1 = at[1] + v.getHeight() * (vertical ? to : 0.5f);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
        settle(500);
        return true;
    }

    private View scrollable(View v, int direction, boolean vertical) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (vertical ? v.canScrollVertically(direction) : v.canScrollHorizontally(direction)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = scrollable(g.getChildAt(i), direction, vertical);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public boolean type(String id, String text) {
        View v = find(id);
        if (!(v instanceof TextView)) {
            out.println("(host) no text field: " + id);
            return false;
        }
        v.requestFocus();
        if (current() != null && v.getRootView() == current().getWindow().getDecorView()) {
            // Robolectric's activity keeps its own focus record for getCurrentFocus()
            shadowOf(current()).setCurrentFocus(v);
        }
        ((TextView) v).setText(text);
        settle(100);
        return true;
    }

    /** The outside app (gallery, crop) that the next intent of this action goes to answers RESULT_OK with this data, in place of its own answer. */
    public void answer(String action, Intent result) {
        answers.put(action, result);
    }

    /** Turns a number picker (the platform's or a library's) to a value, as the user's scroll does: its listener hears the change. */
    public boolean pick(String id, int value) {
        View v = find(id);
        if (v instanceof android.widget.AbsSpinner) {
            // a drop-down list (spinner): the user chooses its n-th item, counted from 1
            ((android.widget.AbsSpinner) v).setSelection(value - 1);
            settle(100);
            return true;
        }
        for (Class<?> c = v == null ? null : v.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Method m = c.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                m.setAccessible(true);
                m.invoke(v, value, true);
                settle(100);
                return true;
            } catch (NoSuchMethodException e) {
                // a subclass: look further up
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // a wheel picker: turned to the item that reads as the number, which its listeners hear as after a scroll
        for (int i = 0; v != null && wheelItem(v, i) != null; i++) {
            if (wheelItem(v, i).trim().matches("0*" + value)) {
                wheelCall(v, "setCurrentItem", i);
                settle(100);
                return true;
            }
        }
        out.println("(host) no number picker: " + id);
        return false;
    }

    /** The visible wheel pickers (views with a current item and item texts, no child views) in screen order. */
    private void wheels(View v, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (wheelItem(v, -1) != null) {
            found.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /** A wheel picker's item text at index (-1: its current item), or null when the view is no wheel or has no such item. */
    private static String wheelItem(View v, int index) {
        if (v instanceof ViewGroup || v instanceof TextView || v instanceof ImageView) {
            return null;
        }
        Object i = index >= 0 ? index : wheelCall(v, "getCurrentItem", null);
        Object count = wheelCall(v, "getItemsCount", null);
        Object t = i instanceof Integer && count instanceof Integer && (Integer) i < (Integer) count ? wheelCall(v, "getItemText", (Integer) i) : null;
        return t == null ? null : t.toString();
    }

    private static Object wheelCall(View v, String name, Integer arg) {
        for (Class<?> c = v.getClass(); c != View.class; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Method m = arg == null ? c.getDeclaredMethod(name) : c.getDeclaredMethod(name, int.class);
                m.setAccessible(true);
                return arg == null ? m.invoke(v) : m.invoke(v, arg);
            } catch (NoSuchMethodException e) {
                // a subclass: look further up
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return null;
    }

    public void back() {
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        Dialog d = latestDialog();
        if (p != null && p.isShowing()) {
            p.dismiss();
        } else if (d != null && d.isShowing()) {
            d.onBackPressed();
        } else if (current() != null) {
            // the back key as the system delivers it: down, then up (an activity's onKeyDown sees it first)
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle(300);
    }

    public void gps(double lat, double lon) {
        LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5f);
        // the fix's UTC time runs on the host's clock (the one the looper and the app's timers run on)
        l.setTime(startTime + SystemClock.elapsedRealtime() - startElapsed);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        ((HostLocationManager) Shadow.extract(lm)).fix(8);
        settle(100);
    }

    public void shot(String file) {
        View root = root();
        if (root == null) {
            return;
        }
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        write(b, new File(file));
    }

    /** Reads commands until the input ends, printing the screen after each. */
    public void run(BufferedReader in) throws IOException {
        out.print(show());
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            String[] p = line.split("\\s+", 3);
            try {
                switch (p[0]) {
                    case "show":
                        break;
                    case "tap":
                        tap(line.substring(4).trim());
                        break;
                    case "type":
                        type(p[1], p.length > 2 ? p[2] : "");
                        break;
                    case "pick":
                        pick(p[1], Integer.parseInt(p[2].trim()));
                        break;
                    case "hold":
                        hold(line.substring(5).trim());
                        break;
                    case "back":
                        back();
                        break;
                    case "swipe":
                        swipe(p.length > 1 ? p[1] : "left", p.length > 2 ? p[2] : null);
                        break;
                    case "wait":
                        settle(Long.parseLong(p[1]));
                        break;
                    case "shot":
                        shot(p[1]);
                        out.println("(host) wrote " + p[1]);
                        break;
                    case "start":
                        // an activity of the app started by intent, as another app or a link would
                        start(new Intent().setClassName(app(), p[1]));
                        break;
                    case "gps":
                        String[] q = line.split("\\s+");
                        gps(Double.parseDouble(q[1]), Double.parseDouble(q[2]));
                        break;
                    default:
                        out.println("(host) commands: show, tap <id|text|id#n|@screen>, hold <id|text|id#n>, type <id> <text>, pick <id|@wheel#n> <number>, back, swipe [left|right|up|down] [id], wait <ms>, shot <file.png>, gps <lat> <lon>, start <activity class>");
                }
            } catch (RuntimeException e) {
                out.println("(host) the app threw: " + e);
                e.printStackTrace(out);
                settle(100);
            }
            out.print(show());
        }
    }
}
