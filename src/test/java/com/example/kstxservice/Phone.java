/*
 * A single test, run(), plays the role of the phone. It restores the kept storage, registers media
 * metadata for the files it finds and grants the permissions, then opens the launcher activity and
 * runs step, settle and print for each script line. The screens deque acts as the back stack. On
 * every settle round, follow() brings it into line with the starts and finishes that Robolectric
 * recorded, and uses callers to hand results back to the screen that asked. root, dialog and popup
 * decide what is on top. find, byText, box and click search and act on that topmost view tree.
 */
package com.example.kstxservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.stream.Stream;

import backend.Backend;
import com.alibaba.fastjson.JSONObject;

/**
 * The phone: starts the app as a phone would (the manifest's Application, then its launcher activity),
 * with the backend stand-in running, and plays a script of user actions, one a line:
 * {@code tap <text, id or #number>}, {@code type <id> <text>}, {@code back}, {@code wait <ms>}, {@code shot <file.png>},
 * {@code js <method> [arg]} (what the screen's web page script would do), {@code sms <id> <phone>} (type the code
 * that the stand-in last texted to that phone, as its owner would read it), {@code photo <name.jpg>} (take a picture
 * with the phone's camera app: it lands in DCIM/Camera), {@code video <name.mp4>} / {@code audio <name.mp3>} (a video
 * recorded with the camera app, in DCIM/Camera / a recording in Music: the phone's media framework gives them 15 s and
 * a video a frame), {@code drag <id> <x1> <y1> <x2> <y2>} (a finger moved across the view, in its pixels).
 * The owner allows the permissions the app asks for. With {@code -Dphone.keep=<dir>} the phone is not new: the app's
 * storage (its data and the public folders) and the backend stand-in's store are kept in dir when the run ends, and
 * are there when the next run with that dir starts.
 * After each step it prints the current screen's class and its visible texts.
 * Run by name only: {@code mvn -q test -Dtest=Phone -Dphone.script=phone/start.txt} (README).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON) // the storage is put back before the Application is created
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Phone {
    /**
     * The top screen is at the head (push/peek).
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** For a screen started for a result: the screen that asked, and its request code. */
    private final Map<Activity, Object[]> callers = new HashMap<>();
    /**
     * The toast text printed last, so that print() reports a toast once and not again on every
     * later step.
     */
    private String lastToast;

    @Test
    public void run() throws Exception {
        String keep = System.getProperty("phone.keep");
        Path storage = RuntimeEnvironment.getTempDirectory().getBasePath(); // the app's data and the public folders
        if (keep != null) {
            // This is done before getApplication() below, which creates the Application under lazy
            // loading, so the app starts on the kept files.
            copy(Paths.get(keep, "phone"), storage);
            Backend.start().load(Paths.get(keep, "backend"));
        }
        // The phone has free space, and its shared storage is mounted.
        ShadowStatFs.registerStats("/", 8_000_000, 4_000_000, 4_000_000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // Every audio or video file already in storage, such as one restored from keep, is
        // registered the same way a new video or audio step registers its file.
        try (Stream<Path> all = Files.walk(storage)) {
            all.forEach(p -> media(p.toFile()));
        }
        Backend.start();
        // Installs the other app that open() hands requests for its package to.
        WeChatApp.install(app);
        System.out.println("== Application " + app.getClass().getName() + " created");
        // The owner allows what the app asks for (storage, camera, microphone...) when it first asks.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Lets the Application's start-up work on the main looper run before anything is read or
        // opened.
        settle(1500);
        // Shows what start-up stored under this preference file and key, or (none).
        System.out.println("== Qiniu domain in the preferences: "
                + app.getSharedPreferences("QINIUDomain", 0).getString("qiNiuDomain", "(none)"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            System.out.println("== no launcher activity in the manifest yet");
        } else {
            // Only the first launcher activity is opened. Its intent carries the main action and
            // the launcher category, as a home screen would send it.
            Class<? extends Activity> cls = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
            screens.push(Robolectric.buildActivity(cls, new Intent(launch).setClassName(app, cls.getName())).setup());
            settle(1000);
        }
        print("start");
        String script = System.getProperty("phone.script");
        // With no script property, only the start screen is printed.
        for (String line : script == null ? List.<String>of() : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped as comments.
            if (line.isEmpty() || line.startsWith("#")) continue;
            step(line);
            settle(800);
            print(line);
        }
        if (keep != null) {
            // The app is closed: what it wrote (preferences are written late) and the backend's store are kept.
            ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
            for (String part : new String[] {"phone", "backend"}) {
                if (!Files.exists(Paths.get(keep, part))) continue;
                try (Stream<Path> old = Files.walk(Paths.get(keep, part))) {
                    // Reverse order deletes children before their directory, so each directory is
                    // empty when its own delete runs. The old copy is cleared so that files the
                    // app removed do not come back.
                    old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            copy(storage, Paths.get(keep, "phone"));
            Backend.start().save(Paths.get(keep, "backend"));
            System.out.println("== kept in " + keep);
        }
    }

    /**
     * Mirrors from's tree into to, overwriting files that have the same path; a missing source
     * copies nothing. Files.walk yields a directory before its contents, so each parent exists
     * before its files are copied.
     */
    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                // Resolving the relative path as a string works even when the two paths come from
                // different file systems.
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The phone's media framework for a video or audio file: it lasts 15 s, and a video shows a frame. */
    private static void media(File f) {
        String name = f.getName().toLowerCase();
        // The name is lowercased first, so VIDEO.MP4 matches too; files of any other type get
        // nothing.
        boolean video = name.matches(".*\\.(mp4|3gp|mov)");
        if (!video && !name.matches(".*\\.(mp3|m4a|aac|amr|wav)")) return;
        // The duration is in milliseconds: 15000 is 15 s.
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        if (!video) return;
        // A small video (under the 96-px micro thumbnail, whose frame ThumbnailUtils then takes as it is).
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "80");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "60");
        Bitmap frame = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        // The colour comes from the name's hash with full alpha, so each name always gets the same
        // colour.
        frame.eraseColor(0xFF000000 | name.hashCode());
        // The frame is registered at the middle of the clip, in microseconds: 15000 ms * 1000 / 2
        // = 7,500,000.
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 15000 * 1000 / 2, frame);
    }

    private void step(String line) throws Exception {
        // The limit of 3 keeps the rest of a type line in one piece: "type name John Smith" gives
        // w[2] = "John Smith".
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "tap":
                // The target is everything after "tap ", so a label of several words can be
                // tapped.
                click(find(line.substring(4).trim(), false));
                break;
            case "type":
                // A type step with no text leaves the box empty.
                box(find(w[1], true)).setText(w.length > 2 ? w[2] : "");
                break;
            case "back":
                // Back closes what is on top first: a popup, then a dialog, and only then the
                // screen.
                PopupWindow popup = popup();
                Dialog dialog = dialog();
                if (popup != null) popup.dismiss();
                else if (dialog != null) dialog.onBackPressed();
                else if (!screens.isEmpty()) screens.peek().get().onBackPressed();
                break;
            case "wait":
                settle(Long.parseLong(w[1]));
                break;
            case "shot":
                shot(new File(w[1]));
                break;
            case "js":
                js(w[1], w.length > 2 ? w[2] : null);
                break;
            case "photo":
                File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
                camera.mkdirs();
                // A 320x240 JPEG coloured from the name's hash, so a picture taken again under the
                // same name looks the same.
                Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                picture.eraseColor(0xFF000000 | w[1].hashCode());
                try (FileOutputStream out = new FileOutputStream(new File(camera, w[1]))) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                break;
            case "video":
            case "audio":
                File media = new File(Environment.getExternalStoragePublicDirectory(w[0].equals("video")
                        ? Environment.DIRECTORY_DCIM + "/Camera" : Environment.DIRECTORY_MUSIC), w[1]);
                media.getParentFile().mkdirs();
                // 64 KiB of zeros. What the app's retriever reports comes from the metadata that
                // media() registers, not from these bytes.
                Files.write(media.toPath(), new byte[64 * 1024]);
                media(media);
                break;
            case "drag":
                // Split with no limit, because drag takes five words after the step name.
                String[] d = line.split("\\s+");
                drag(find(d[1], true), Float.parseFloat(d[2]), Float.parseFloat(d[3]), Float.parseFloat(d[4]), Float.parseFloat(d[5]));
                break;
            case "sms":
                // Takes the stored sms_code record whose phone field equals the given number; if
                // there is none, the box is set empty.
                JSONObject sms = Backend.start().store().findOne("sms_code", x -> w[2].equals(x.getString("phone")));
                box(find(w[1], true)).setText(sms == null ? "" : sms.getString("code"));
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** A finger put down on the view at (x1, y1), moved to (x2, y2) and lifted: DOWN, MOVEs, UP, as a phone sends them. */
    private static void drag(View v, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        // Twelve events. i = 0 is DOWN at the start, i = 1 to 10 are MOVEs at tenths of the way,
        // and i = 11 is UP at the end point, where k stays 1.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float k = Math.min(i, 10) / 10f;
            // Event times step 16 ms apart, all sharing the down time, as one continuous gesture.
            MotionEvent e = MotionEvent.obtain(down, down + 16 * i, action, x1 + (x2 - x1) * k, y1 + (y2 - y1) * k, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Runs the main looper (and its clock) for about ms, following the activities that start and finish. */
    private void settle(long ms) {
        // The bound is wall-clock time. Each round advances the looper's clock by 50 ms and then
        // sleeps 25 ms so other threads can post back. The loop always runs at least once, even
        // for 0 ms.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Checked every round, so a screen opened during the wait gets the rest of the looper
            // time.
            follow();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * New starts are opened before finished screens are closed. A screen that starts another and
     * finishes in the same round is therefore replaced without its caller flashing back to the
     * top.
     */
    private void follow() {
        Activity top = screens.isEmpty() ? null : screens.peek().get();
        // Robolectric hands out the latest start first: take them all, then open them in the order they were started.
        Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
        // Pushing reverses the order they are handed out in, so the earliest start is opened
        // first.
        for (ShadowActivity.IntentForResult s; (s = nextStarted(top)) != null; ) started.push(s);
        for (ShadowActivity.IntentForResult forResult : started) open(top, forResult);
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        // Finished screens are collected first because screens cannot be changed while it is being
        // iterated.
        for (ActivityController<? extends Activity> c : screens) {
            if (c.get().isFinishing()) finished.add(c);
        }
        for (ActivityController<? extends Activity> c : finished) {
            boolean wasTop = c == screens.peek();
            screens.remove(c);
            // A screen started for a result gives its result code and intent to the screen that
            // asked, under that screen's request code.
            Object[] caller = callers.remove(c.get());
            if (caller != null) {
                shadowOf((Activity) caller[0]).callOnActivityResult((Integer) caller[1],
                        shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
            }
            c.pause().stop().destroy();
            // The screen below comes back only when the top one went; open() had paused and
            // stopped it.
            if (wasTop && !screens.isEmpty()) screens.peek().start().resume();
        }
    }

    /**
     * Takes one recorded start: first a start for result from the top screen, otherwise a plain
     * start from the application's record. It returns null when none is left. A plain start gets
     * request code -1, which open() treats as asking for no result.
     */
    private static ShadowActivity.IntentForResult nextStarted(Activity top) {
        ShadowActivity.IntentForResult forResult = top != null ? shadowOf(top).getNextStartedActivityForResult() : null;
        Intent next = forResult != null ? forResult.intent
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric records a start by an activity twice: for the activity and for the application.
        Intent twin = forResult != null ? shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() : null;
        // filterEquals compares action, data, type, class and categories but not extras, which is
        // enough to spot the same start.
        if (twin != null && twin.filterEquals(next)) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return forResult != null || next == null ? forResult : new ShadowActivity.IntentForResult(next, -1);
    }

    /** Opens a started screen over the current one (or hands the intent to another app). */
    private void open(Activity top, ShadowActivity.IntentForResult forResult) {
        Intent next = forResult.intent;
        // The WeChat app answers a request by starting the app's own entry screen.
        if (next != null && next.getComponent() != null
                && WeChatApp.PACKAGE.equals(next.getComponent().getPackageName())) next = WeChatApp.answer(next);
        // An intent with no component, such as an implicit one meant for another app, is only
        // printed.
        if (next != null && next.getComponent() != null) {
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                if (!screens.isEmpty()) screens.peek().pause().stop(); // covered, as on a phone
                screens.push(Robolectric.buildActivity(cls, next).setup());
                // Only a start for result (request code 0 or more) records its caller, keyed by
                // the new activity.
                if (forResult.requestCode >= 0) {
                    callers.put(screens.peek().get(), new Object[] {top, forResult.requestCode});
                }
            } catch (ClassNotFoundException e) {
                // A class that is not on the classpath is reported, and the script goes on.
                System.out.println("   (started a missing activity: " + next.getComponent().getClassName() + ")");
            }
        } else if (next != null) {
            System.out.println("   (intent to another app: " + next + ")");
        }
    }

    /**
     * What the screen's page script would do (Robolectric's WebView runs none): call the page bridge's method, with
     * one argument or none, or answer the page function that the Java last evaluated (e.g. getJSData) with arg.
     */
    private void js(String method, String arg) throws Exception {
        WebView page = webView(root());
        if (page == null) throw new IllegalArgumentException("no web page on this screen");
        ShadowWebView web = shadowOf(page);
        // If the last script the Java evaluated was exactly javascript:<method>(), arg goes to its
        // result callback and the bridge is not called. The match is exact, so an evaluation with
        // arguments is not answered here.
        if (("javascript:" + method + "()").equals(web.getLastEvaluatedJavascript())) {
            web.getLastEvaluatedJavascriptCallback().onReceiveValue(arg);
            return;
        }
        // The bridge registered as AndroidWebView is searched for a public method with that name
        // whose parameter count matches: 0 with no arg, 1 with one.
        Object bridge = web.getJavascriptInterface("AndroidWebView");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == (arg == null ? 0 : 1)) {
                Object result = arg == null ? m.invoke(bridge) : m.invoke(bridge, arg);
                if (result != null) System.out.println("   " + method + " -> " + result);
                return;
            }
        }
        throw new IllegalArgumentException("no page bridge method: " + method);
    }

    /**
     * Depth-first search; the first WebView in child order wins.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * What is on top, in the order popup, dialog, screen; find() and js() search only this tree.
     */
    private View root() {
        PopupWindow popup = popup();
        if (popup != null) return popup.getContentView().getRootView();
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        if (screens.isEmpty()) throw new IllegalStateException("no screen");
        return screens.peek().get().getWindow().getDecorView();
    }

    /** The latest dialog that shows over the current screen (a progress dialog closed since may be later). */
    private Dialog dialog() {
        // Searched from the newest. Closed dialogs and dialogs that belong to screens below the
        // top are skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && !screens.isEmpty() && ownedByTop(d.getContext())) return d;
        }
        return null;
    }

    /** The latest popup window (a menu, a share panel...) if it shows over the current screen. */
    private PopupWindow popup() {
        // Only the latest popup is checked; an older popup still open under it is not seen.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() && !screens.isEmpty() && ownedByTop(p.getContentView().getContext()) ? p : null;
    }

    private boolean ownedByTop(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return !(c instanceof Activity) || c == screens.peek().get();
    }

    /** A view by its id name (or #number, e.g. #3 for a TopBar's right button), or (unless byIdOnly) the visible view whose text equals or contains the words. */
    private View find(String what, boolean byIdOnly) {
        View root = root();
        // "#3" is taken as the raw id 3. Any other word is looked up as an id resource of the
        // app's package, where 0 means there is no such id.
        int id = what.matches("#\\d+") ? Integer.parseInt(what.substring(1))
                : root.getResources().getIdentifier(what, "id", RuntimeEnvironment.getApplication().getPackageName());
        // Tried in order: a shown view with that id, then any view with that id, then (for taps)
        // text equal to the words, then text containing them.
        View v = id != 0 ? shownById(root, id) : null;
        if (v == null && id != 0) v = root.findViewById(id);
        if (v == null && !byIdOnly) v = byText(root, what, true);
        if (v == null && !byIdOnly) v = byText(root, what, false);
        if (v == null) throw new IllegalArgumentException("nothing to tap or type into: " + what);
        return v;
    }

    /** The view with that id that shows (pages of a pager may repeat ids: only the page on screen counts). */
    private static View shownById(View v, int id) {
        // A hidden view hides its whole subtree, so the search stops there.
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            // Skips pager pages other than the current one, which would otherwise match repeated
            // ids first.
            if (offPage((ViewGroup) v, ((ViewGroup) v).getChildAt(i))) continue;
            View found = shownById(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** The text box: the view itself, or the first one inside it (a custom field wrapping its box). */
    private static EditText box(View v) {
        if (v instanceof EditText) return (EditText) v;
        // Depth-first search; the first EditText in child order is used.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText inner = box(((ViewGroup) v).getChildAt(i));
            if (inner != null) return inner;
        }
        return null;
    }

    private static View byText(View v, String text, boolean exact) {
        if (!v.isShown()) return null;
        if (v instanceof TextView) {
            // The text is trimmed before comparing, so spaces around a label do not matter.
            String t = String.valueOf(((TextView) v).getText()).trim();
            if (exact ? t.equals(text) : t.contains(text)) return v;
        }
        // The content description must equal the words exactly, in both passes.
        if (text.equals(v.getContentDescription())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest clickable ancestor, or the list item it stands in. */
    private static void click(View v) {
        // Walks up from the view. The first view whose parent is a list gets an item click at its
        // position, as a tap on a row does. Otherwise the first view that is clickable or has a
        // listener is clicked.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            ViewParent p = c.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.isClickable() || c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
        }
        // With nothing clickable up the tree, the view itself is clicked.
        v.performClick();
    }

    private void print(String step) {
        StringBuilder texts = new StringBuilder();
        String screen = "(none)";
        if (!screens.isEmpty()) {
            // The screen line lists the top screen's texts, then a dialog's and a popup's if one
            // shows over it.
            screen = screens.peek().get().getClass().getSimpleName();
            collect(screens.peek().get().getWindow().getDecorView(), texts);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            texts.append(" || dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        PopupWindow popup = popup();
        if (popup != null) {
            texts.append(" || popup:");
            collect(popup.getContentView().getRootView(), texts);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // A toast is printed only when its text differs from the last one printed, so the same
        // text shown twice in a row appears once.
        if (toast != null && !toast.equals(lastToast)) texts.append(" || toast: ").append(toast);
        lastToast = toast;
        System.out.println("== " + step + " -> " + screen + ":" + texts);
    }

    private static void collect(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty text box shows its hint in brackets, as the user sees it.
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                t = "[" + ((EditText) v).getHint() + "]";
            }
            // Line breaks become spaces so each step prints on one line.
            if (t.length() > 0) out.append(" | ").append(t.toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** A page of a pager beside the one it shows (laid out off screen, yet "shown" to the view tree). */
    private static boolean offPage(ViewGroup g, View child) {
        // Decor children, such as a tab strip, belong to every page. The page position is read
        // from the layout params by reflection.
        return g instanceof ViewPager && !((ViewPager.LayoutParams) child.getLayoutParams()).isDecor
                && (Integer) ReflectionHelpers.getField(child.getLayoutParams(), "position") != ((ViewPager) g).getCurrentItem();
    }

    private void shot(File file) throws Exception {
        if (screens.isEmpty()) {
            System.out.println("   no screen to shoot");
            return;
        }
        View decor = screens.peek().get().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The screen is drawn over white, so transparent areas come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            // A dialog is drawn over a translucent black dim and centred: on a 720 px wide screen,
            // a 600 px dialog is shifted 60 px right.
            canvas.drawColor(0x66000000);
            canvas.translate((bmp.getWidth() - d.getWidth()) / 2f, (bmp.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        // A path such as shots/a.png gets its folders made; a bare file name has no parent and is
        // written to the working directory.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file.getAbsolutePath());
    }
}
