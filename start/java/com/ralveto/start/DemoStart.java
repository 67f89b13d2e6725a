package com.ralveto.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveto.demo.MainActivity;
import com.ralveto.remote.ApiManager;
import com.ralveto.server.SdkServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The demo's start: runs {@link MainActivity} under Robolectric (the host) with the server stand-in,
 * reading one command a line from the file given as the first argument (or standard input) and
 * printing what a person would see after each. Commands: click ID, type ID TEXT, back, wait MS,
 * js METHOD ARGS..., notice TEXT, update CODE, shot FILE.png, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealBackShadow.class)
public class DemoStart {

    /**
     * Bottom entry is MainActivity. The maps are keyed by object identity, and urls keeps each
     * WebView's last reported address.
     */
    private final List<Activity> stack = new ArrayList<>();
    private final Map<Activity, Intent> startedBy = new IdentityHashMap<>();
    private final Map<Activity, ActivityController<?>> controllers = new IdentityHashMap<>();
    private final Map<WebView, String> urls = new IdentityHashMap<>();
    /**
     * How many toasts and kk log lines were already printed, so each report shows only new ones.
     */
    private int toasts;
    private int logs;
    private boolean echo;
    private final StringBuilder seen = new StringBuilder();

    /** Arguments: the command file ("-" or none: standard input) and the server stand-in's port (8090). */
    public static void main(String[] args) throws Exception {
        // Robolectric loads this class again in its sandbox: the arguments travel as system properties.
        System.setProperty("start.commands", args.length > 0 ? args[0] : "-");
        System.setProperty("start.port", args.length > 1 ? args[1] : "8090");
        Result result = new JUnitCore().run(DemoStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        // Exit code 0 only when the run test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        launch(Integer.parseInt(System.getProperty("start.port", "8090")), true);
        String commandFile = System.getProperty("start.commands", "-");
        BufferedReader in = new BufferedReader(commandFile.equals("-")
                ? new InputStreamReader(System.in, "UTF-8") : new FileReader(commandFile));
        String line;
        while ((line = in.readLine()) != null) {
            // Blank lines and lines starting with # are skipped; quit ends the run before the end
            // of the input.
            line = line.trim();
            if (line.equals("quit")) {
                break;
            }
            if (!line.isEmpty() && !line.startsWith("#")) {
                exec(line);
            }
        }
        SdkServer.stop();
    }

    /** Starts the server stand-in (port 0: a free one) and the demo; echo prints what is seen. */
    public String launch(int port, boolean echo) throws Exception {
        this.echo = echo;
        SdkServer.stop();
        SdkServer.start(port);
        ApiManager.setBaseUrl("http://127.0.0.1:" + SdkServer.port() + "/");
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest asks for, so no permission check stops the demo.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        // The first activity has no start intent, so it never receives a result.
        open(Robolectric.buildActivity(MainActivity.class).setup(), null);
        say("> start");
        report();
        return take();
    }

    /** Runs one command line and returns what a person would see after it. */
    public String exec(String line) {
        say("> " + line);
        try {
            // At most three parts, so typed text keeps its spaces: "type et_x a b" gives ["type",
            // "et_x", "a b"].
            command(line.split("\\s+", 3));
        } catch (Exception e) {
            say("! " + e);
        }
        report();
        return take();
    }

    private void say(String text) {
        seen.append(text).append('\n');
        if (echo) {
            System.out.println(text);
        }
    }

    private String take() {
        String text = seen.toString();
        seen.setLength(0);
        return text;
    }

    private void command(String[] words) throws Exception {
        // A showing dialog covers the activity, so commands go to its window.
        View root = topRoot();
        // what follows the command word
        String rest = String.join(" ", Arrays.copyOfRange(words, 1, words.length));
        switch (words[0]) {
            case "click":
                // A tap goes to the nearest clickable view that holds the named one (the float ball).
                View tapped = find(root, rest);
                while (!tapped.isClickable() && tapped.getParent() instanceof View) {
                    tapped = (View) tapped.getParent();
                }
                tapped.performClick();
                break;
            case "type":
                ((EditText) find(root, words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                Dialog dialog = topDialog();
                KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
                if (dialog != null) {
                    dialog.dispatchKeyEvent(down);
                    dialog.dispatchKeyEvent(up);
                } else {
                    top().dispatchKeyEvent(down);
                    top().dispatchKeyEvent(up);
                }
                break;
            case "wait":
                // MS of the app's clock, in steps that each also give the network 20 ms of real time,
                // so a slow step (a first start of some screen) doesn't eat the others
                for (long step = 0; step < Long.parseLong(words[1]); step += 20) {
                    Thread.sleep(20);
                    // Held before the clock moves, so an answer under way lands in this step.
                    settle();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    host();
                }
                break;
            case "notice":
                // the operator publishes a login notice at the server stand-in ("notice" alone withdraws it)
                SdkServer.setNotice(rest.isEmpty() ? null : rest);
                break;
            case "update":
                // the operator publishes version CODE at the server stand-in ("update" alone withdraws it)
                SdkServer.setLatestVersion(words.length > 1 ? Integer.parseInt(words[1]) : 0);
                break;
            case "js":
                // With no ARGS only zero-argument bridge methods match.
                js(root, words.length > 1 ? words[1] : "", words.length > 2 ? words[2].split("\\s+") : new String[0]);
                break;
            case "shot":
                // A root not yet laid out is 0×0, and createBitmap refuses a zero size, so at
                // least 1×1 is drawn.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                        Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(words[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            default:
                say("? unknown command " + words[0]);
        }
    }

    /**
     * Holds the app's clock while a call to the SDK's server is under way (up to 10 s of real time),
     * so the answer comes after the same app time on a slow machine as on a fast one.
     */
    private static void settle() throws InterruptedException {
        // At most 2000 × 5 ms = 10 s.
        for (int i = 0; i < 2000 && serverCallRuns(); i++) {
            Thread.sleep(5);
        }
    }

    private static boolean serverCallRuns() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            Thread.State state = thread.getState();
            // A parked idle worker is WAITING, so only running or blocked I/O threads count as a
            // call under way.
            if (thread.getName().startsWith("RxIoScheduler") && !thread.getName().contains("Evictor")
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                return true;
            }
        }
        return false;
    }

    /** What the page in the top WebView would call on its JavaScript interface, on the bridge's own thread. */
    private void js(View root, String method, String[] args) throws Exception {
        for (WebView webView : webViews(root, new ArrayList<>())) {
            // Reads the shadow's private map of interfaces added to the WebView.
            Field field = ShadowWebView.class.getDeclaredField("javascriptInterfaces");
            field.setAccessible(true);
            for (Object bridge : ((Map<?, ?>) field.get(Shadow.extract(webView))).values()) {
                for (Method m : bridge.getClass().getMethods()) {
                    // The first method with that name and argument count wins.
                    if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                        Object[] values = new Object[args.length];
                        for (int i = 0; i < args.length; i++) {
                            Class<?> type = m.getParameterTypes()[i];
                            // Only int and boolean parameters are converted, and anything else
                            // gets the text. A non-number for an int throws, and exec reports it.
                            values[i] = type == int.class ? Integer.valueOf(args[i])
                                    : type == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                        }
                        Throwable[] failure = new Throwable[1];
                        // Calls arrive off the main thread, as from a page. join waits, so the
                        // call's output comes before this command's report.
                        Thread thread = new Thread(() -> {
                            try {
                                Object back = m.invoke(bridge, values);
                                if (back != null) {
                                    say("js returned: " + back);
                                }
                            } catch (Exception e) {
                                // Unwraps the invoke wrapper, so the method's own exception is
                                // shown.
                                failure[0] = e.getCause() != null ? e.getCause() : e;
                            }
                        }, "JavaBridge");
                        thread.start();
                        thread.join();
                        if (failure[0] != null) {
                            say("! " + failure[0]);
                        }
                        // Stops at the first match, even if another WebView has the same method.
                        return;
                    }
                }
            }
        }
        say("? no bridge method " + method + " with " + args.length + " arguments");
    }

    /** The host's part: idles the main looper, starts the activities the app asked for and returns their results. */
    private void host() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs pending work first, so activity starts it posts are queued below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = intent.resolveActivity(app.getPackageManager());
            // An intent no app activity resolves is reported and not started.
            if (component == null) {
                say("activity started outside the app: " + intent);
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
                say("activity started: " + component.getClassName());
                open(Robolectric.buildActivity(type, intent).setup(), intent);
            } catch (Exception e) {
                say("! could not start " + component.getClassName() + ": " + e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Walks down from the top and stops above index 0, so the first activity is never removed.
        for (int i = stack.size() - 1; i > 0; i--) {
            Activity activity = stack.get(i);
            if (activity.isFinishing()) {
                stack.remove(i);
                Activity below = stack.get(i - 1);
                // Delivers the result for the intent the finished activity was started with. That
                // intent is removed with it.
                shadowOf(below).receiveResult(startedBy.remove(activity),
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                // a finished activity is destroyed, as on a phone
                controllers.remove(activity).pause().stop().destroy();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private void open(ActivityController<?> controller, Intent intent) {
        Activity activity = controller.get();
        controllers.put(activity, controller);
        stack.add(activity);
        if (intent != null) {
            startedBy.put(activity, intent);
        }
    }

    public Activity top() {
        return stack.get(stack.size() - 1);
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View topRoot() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private View find(View root, String name) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // no id of that name: the shown view with that text
        View view = id == 0 ? shown(root, v -> v instanceof TextView && name.contentEquals(((TextView) v).getText()))
                : shown(root, v -> v.getId() == id);
        view = view != null || id == 0 ? view : root.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on top");
        }
        return view;
    }

    /** The view a person can see that matches (two pages may hold the same id). */
    private static View shown(View view, Predicate<View> match) {
        // An invisible or gone view hides its whole subtree; the search is depth-first and the
        // first match wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void report() {
        host();
        say("  on top: " + top().getClass().getName() + (stack.size() > 1 ? " (" + stack.size() + " deep)" : "")
                + (top().isFinishing() ? " (finished)" : ""));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                List<String> texts = new ArrayList<>();
                texts(dialog.getWindow().getDecorView(), texts);
                say("  dialog " + dialog.getClass().getSimpleName() + ": " + String.join(" | ", texts));
            }
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            say("  toast: " + toastText(shown.get(toasts)));
        }
        List<ShadowLog.LogItem> kk = ShadowLog.getLogsForTag("kk");
        for (; logs < kk.size(); logs++) {
            say("  kk: " + kk.get(logs).msg);
        }
        for (Activity activity : stack) {
            for (WebView webView : webViews(activity.getWindow().getDecorView(), new ArrayList<>())) {
                String url = ((ShadowWebView) Shadow.extract(webView)).getLastLoadedUrl();
                // put returns the previous address, so only a first or changed load is reported.
                if (url != null && !url.equals(urls.put(webView, url))) {
                    say("  webview loaded: " + url);
                }
            }
        }
    }

    private static String toastText(Toast toast) {
        try {
            // The toast's text is read from the shadow's private field.
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(Shadow.extract(toast)));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(e);
        }
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id get no [name] suffix.
            String id = view.getId() > 0 && view.getResources() != null ? "[" + idName(view) + "]" : "";
            out.add(((TextView) view).getText().toString().replace('\n', ' ') + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    private static List<WebView> webViews(View view, List<WebView> out) {
        if (view instanceof WebView) {
            out.add((WebView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
