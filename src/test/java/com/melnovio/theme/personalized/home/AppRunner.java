package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import com.melnovio.theme.personalized.home.customize.CustomizeJobsTest;

import cdn.ImageServer;
import feedbackserver.FeedbackServer;
import localserver.CallFlashServer;
import localserver.RewardsServer;
import localserver.SearchServer;
import localserver.WeatherServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: Robolectric creates the Application from the manifest, then this starts
 * the activity, service or receiver named by -Dapp.start (the HOME activity by default) with
 * -Dapp.action and -Dapp.extras, runs the steps of -Dapp.steps and, after each, prints the screen's
 * visible texts and writes a PNG into -Dapp.out (target/screens).
 *
 * Steps, separated by ';': click:ID_NAME_OR_TEXT, long:ID_NAME_OR_TEXT, type:ID_NAME_OR_TEXT=TEXT,
 * back, home, wait:MILLIS. Extras: name=value[,name:int=1,name:long=2,name:bool=true].
 * The loopback replacements of the servers (stubs/) run on the ports the shipped config names
 * (assets/config-r.ya) while the program runs; -Dapp.servers=false leaves them off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
/** Robolectric's own WallpaperManager shadow names an SDK 36 class: the customize tests' one stands in. */
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CustomizeJobsTest.WallpaperManagerShadow.class)
public class AppRunner {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private File out;
    private int shot;

    @Test
    public void run() throws Exception {
        List<AutoCloseable> servers = new ArrayList<>();
        if (Boolean.parseBoolean(System.getProperty("app.servers", "true"))) {
            startServers(servers);
        }
        try {
            start();
        } finally {
            for (AutoCloseable server : servers) {
                server.close();
            }
        }
    }

    private static void startServers(List<AutoCloseable> servers) {
        try {
            servers.add(FeedbackServer.start()::stop);
            servers.add(ImageServer.start(ImageServer.PORT, new File("stubs/cdn/files"))::stop);
            RewardsServer rewards = new RewardsServer(18460);
            rewards.start();
            servers.add(rewards::stop);
            WeatherServer weather = new WeatherServer(18470);
            weather.start();
            servers.add(weather::stop);
            CallFlashServer calls = new CallFlashServer(8712);
            calls.start();
            servers.add(calls::stop);
            SearchServer search = new SearchServer(18480);
            search.start();
            servers.add(search::stop);
        } catch (java.io.IOException e) {
            System.out.println("(a server could not start: " + e + ")");
        }
    }

    /**
     * Services the app binds to get their binder from their own onBind, as Android gives it. Android
     * binds an explicit intent by its component whatever its action; Robolectric matches the whole
     * intent, so the binder stands for the plain intent and for each action the service declares.
     */
    private static void bindableServices(Context app) throws Exception {
        android.content.pm.ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_SERVICES).services;
        for (android.content.pm.ServiceInfo info : services == null ? new android.content.pm.ServiceInfo[0] : services) {
            try {
                Intent intent = new Intent().setClassName(app, info.name);
                Service service = Robolectric.buildService(
                        Class.forName(info.name).asSubclass(Service.class), intent).create().get();
                android.os.IBinder binder = service.onBind(intent);
                if (binder != null) {
                    List<String> actions = new ArrayList<>();
                    actions.add(null);
                    for (IntentFilter filter : shadowOf(app.getPackageManager())
                            .getIntentFiltersForService(intent.getComponent())) {
                        for (int i = 0; i < filter.countActions(); i++) {
                            actions.add(filter.getAction(i));
                        }
                    }
                    for (String action : actions) {
                        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                                new Intent(intent).setAction(action), intent.getComponent(), binder);
                    }
                }
            } catch (Throwable notBindable) {
                // Not built yet, or not a bound service.
            }
        }
    }

    private void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        bindableServices(app);
        out = new File(System.getProperty("app.out", "target/screens"));
        out.mkdirs();
        Intent intent = new Intent(System.getProperty("app.action", Intent.ACTION_MAIN));
        String start = System.getProperty("app.start", "");
        if (start.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setComponent(resolve(app, intent));
        } else {
            intent.setClassName(app, start.startsWith(".") ? app.getPackageName() + start : start);
        }
        putExtras(intent, System.getProperty("app.extras", ""));
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        if (Activity.class.isAssignableFrom(cls)) {
            push(intent);
        } else if (Service.class.isAssignableFrom(cls)) {
            Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
        } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            ((BroadcastReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(app, intent);
        }
        settle();
        report("start " + intent.getComponent().getShortClassName());
        for (String step : System.getProperty("app.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            step(step);
            settle();
            report(step);
        }
    }

    private static ComponentName resolve(Context app, Intent intent) {
        intent.setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no activity for " + intent);
        }
        return new ComponentName(app, found.get(0).activityInfo.name);
    }

    private static void putExtras(Intent intent, String extras) {
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1);
            if (name.endsWith(":int")) {
                intent.putExtra(name.substring(0, name.length() - 4), Integer.parseInt(value));
            } else if (name.endsWith(":long")) {
                intent.putExtra(name.substring(0, name.length() - 5), Long.parseLong(value));
            } else if (name.endsWith(":bool")) {
                intent.putExtra(name.substring(0, name.length() - 5), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(name, value);
            }
        }
    }

    private void push(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    private void step(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogUp = dialog != null && dialog.isShowing();
        if (step.startsWith("click:")) {
            click(find(arg), false);
        } else if (step.startsWith("long:")) {
            click(find(arg), true);
        } else if (step.startsWith("type:")) {
            int eq = arg.lastIndexOf('=');
            View v = find(arg.substring(0, eq));
            ((EditText) v).setText(arg.substring(eq + 1));
        } else if (step.startsWith("wait:")) {
            // Real time passes too, so that background work and server replies arrive.
            for (long left = Long.parseLong(arg); left > 0; left -= 50) {
                Thread.sleep(Math.min(50, left));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
            }
        } else if (step.equals("back")) {
            if (dialogUp) {
                dialog.onBackPressed();
            } else if (!stack.isEmpty()) {
                stack.peek().get().onBackPressed();
            }
        } else if (step.equals("home")) {
            Context app = RuntimeEnvironment.getApplication();
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            home.setComponent(resolve(app, home));
            push(home);
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /**
     * Clicks (or long-presses) the view, else the nearest parent that takes the click; a row of a
     * list or grid is clicked as its list clicks an item: through the list's item listener.
     */
    private static void click(View v, boolean longPress) {
        while (!(longPress ? v.isLongClickable() : v.isClickable()) && v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                long id = list.getItemIdAtPosition(position);
                if (!longPress) {
                    list.performItemClick(v, position, id);
                } else if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, v, position, id);
                }
                return;
            }
            v = parent;
        }
        if (longPress) {
            v.performLongClick();
        } else {
            v.performClick();
        }
    }

    /** The view with the id name, else the shown text view whose text is (or starts with) it. */
    private View find(String what) {
        View root = root();
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
        View v = id != 0 ? root.findViewById(id) : null;
        if (v == null) {
            v = byText(root, what, true);
        }
        if (v == null) {
            v = byText(root, what, false);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + what);
        }
        return v;
    }

    private static View byText(View v, String text, boolean exact) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView) {
            String t = String.valueOf(((TextView) v).getText());
            if (exact ? t.equals(text) : t.startsWith(text)) {
                return v;
            }
        }
        if (text.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs what is due, follows activities that were started and drops finished ones. */
    private void settle() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = stack.isEmpty()
                    ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                    : shadowOf(stack.peek().get()).getNextStartedActivity();
            if (next == null && !stack.isEmpty()) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                if (next.getComponent() == null) {
                    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(next, 0);
                    if (found.isEmpty()) {
                        System.out.println("(started outside the app: " + next + ")");
                        continue;
                    }
                    next.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
                }
                push(next);
                continue;
            }
            if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
                continue;
            }
            break;
        }
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        if (stack.isEmpty()) {
            throw new IllegalStateException("no activity on screen");
        }
        return stack.peek().get().getWindow().getDecorView();
    }

    private void report(String step) throws Exception {
        System.out.println("== " + step + (stack.isEmpty() ? "" : " [" + stack.peek().get().getLocalClassName() + "]"));
        if (stack.isEmpty()) {
            return;
        }
        View root = root();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        for (String t : texts) {
            System.out.println("  " + t);
        }
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(out, String.format("step-%02d.png", shot++));
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  (" + file + ")");
    }

    private static void texts(View v, List<String> into) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                into.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), into);
            }
        }
    }
}
