package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import com.melnovio.theme.personalized.home.customize.CustomizeJobsTest;

import cdn.ImageServer;
import feedbackserver.FeedbackServer;
import localserver.CallFlashServer;
import localserver.RewardsServer;
import localserver.RewardsServerCoins;
import localserver.SearchServer;
import localserver.WeatherServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: Robolectric creates the Application from the manifest, then this starts
 * the activity, service or receiver named by -Dapp.start (the HOME activity by default) with
 * -Dapp.action and -Dapp.extras, runs the steps of -Dapp.steps and, after each, prints the screen's
 * visible texts and the toasts shown, and writes a PNG into -Dapp.out (target/screens); windows the app adds over
 * everything (overlays) are printed, drawn and searched first too.
 *
 * Steps, separated by ';' (ID_NAME_OR_TEXT#N: the Nth such view, top to bottom, left to right; a
 * disabled one is not clicked): click:ID_NAME_OR_TEXT, long:ID_NAME_OR_TEXT (either at X,Y: fractions
 * of the window, a finger's tap or press there), type:ID_NAME_OR_TEXT=TEXT,
 * swipe:ID_NAME_OR_TEXT=up|down|left|right[@0.2], drag:FROM=TO (TO: VIA>TO, X,Y), pattern:ID_NAME=1-2-3-5, back, home,
 * wait:MILLIS, later:MINUTES, plug:ac|usb|off, battery:LEVEL, screen:off|on, pick:FILE (the picker's answer), uninstall:PKG, install:PKG/Label,
 * file:PATH:MB|file:PATH=FILE, notify:PKG=TITLE, notification:TEXT (a tap on the app's posted notification).
 * Extras: name=value[,name:int=1,name:long=2,name:bool=true].
 * Before the start the device gets its installed apps (-Dapp.apps=package/Label,...), files on
 * storage indexed by the media provider (-Dapp.files=path:MB,...) and running apps
 * (-Dapp.running=package:MB,...): see DeviceHost; -Dapp.process=NAME starts it as the process <package>:NAME. Services the app starts are created and started;
 * the HOME activity (singleTask) is brought back, not created again.
 * The loopback replacements of the servers (stubs/) run on the ports the shipped config names
 * (assets/config-r.ya) while the program runs (-Dapp.coins=N: the rewards server's starting balance);
 * -Dapp.servers=false leaves them off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
/**
 * Robolectric's own WallpaperManager shadow names an SDK 36 class: the customize tests' one stands in.
 * The app's own classes are instrumented so that their System.currentTimeMillis() reads the device's
 * clock, which later: moves; the Application is the app's, started on that clock.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {CustomizeJobsTest.WallpaperManagerShadow.class, DeviceHost.RunningApps.class, DeviceHost.OtherProcesses.class},
        application = DeviceHost.StartedApplication.class,
        instrumentedPackages = {"com.melnovio.", "com.tormerio.", "net.vallara.", "com.belbetra.", "com.bravoria.",
                "com.calbefen.", "com.daltator.", "com.eltaria.", "com.obvelia."})
public class AppRunner {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** An activity of the app started for a result: its caller and the caller's request. */
    private final Map<Activity, Object[]> resultFor = new IdentityHashMap<>();
    /** Another package's activity is in front: the app's top activity is paused and stopped. */
    private boolean outside;
    /** The activity whose window has the focus: the app's one in front. */
    private ActivityController<? extends Activity> focused;
    /** Until when the frames an animation asks for run: 1 s after a step's start; within a wait, its own time. */
    private static long framesUntil;
    /** The services the app started, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId;
    /** Where the finger stays down after a long press: the window's root view, x and y. */
    private View heldRoot;
    private float heldX;
    private float heldY;
    private File out;
    private int shot;
    private int toastsShown;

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
            RewardsServerCoins.set(rewards, Integer.getInteger("app.coins", 0)); // the user's balance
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
                PhoneHost.bindListener(app, service);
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
        DeviceHost.installApps(app, System.getProperty("app.apps", ""));
        DeviceHost.installWidgets(app, System.getProperty("app.widgets", ""));
        DeviceHost.putFiles(app, System.getProperty("app.files", ""));
        if (shadowOf(app.getSystemService(android.app.ActivityManager.class)) instanceof DeviceHost.RunningApps) {
            DeviceHost.RunningApps.start(app, System.getProperty("app.running", ""));
        }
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
        framesUntil = SystemClock.uptimeMillis() + 1000;
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        if (Activity.class.isAssignableFrom(cls)) {
            push(intent);
        } else if (Service.class.isAssignableFrom(cls)) {
            startService(intent);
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
            framesUntil = SystemClock.uptimeMillis() + 1000;
            if (heldRoot != null && !step.startsWith("drag:")) {
                release();
                settle();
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

    /**
     * Starts the activity as Android does: another package's activity is outside the app and the
     * screen stays; an alias starts its target; a singleTask activity that runs already is brought
     * back (the activities above it finish) and gets the intent through onNewIntent.
     */
    private void push(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        DeviceHost.front(app, component.getPackageName()); // the device's usage stats
        if (!app.getPackageName().equals(component.getPackageName())) {
            System.out.println("(started outside the app: " + intent + ")");
            if (!outside && !stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            outside = !stack.isEmpty();
            return;
        }
        ActivityInfo info;
        try {
            info = app.getPackageManager().getActivityInfo(component, PackageManager.MATCH_DISABLED_COMPONENTS);
        } catch (PackageManager.NameNotFoundException notDeclared) {
            info = new ActivityInfo(); // Robolectric starts an activity the manifest lacks as a standard one
        }
        String name = info.targetActivity != null ? info.targetActivity : component.getClassName();
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            for (ActivityController<? extends Activity> running : stack) {
                if (running.get().getClass() == cls && !running.get().isFinishing()) {
                    if (stack.peek() == running) {
                        (outside ? running.restart() : running.pause()).newIntent(intent).resume();
                        outside = false;
                        return;
                    }
                    while (stack.peek() != running) { // only the one in front still runs
                        ActivityController<? extends Activity> above = stack.pop();
                        (outside ? above : above.pause().stop()).destroy();
                        outside = true;
                    }
                    running.restart().newIntent(intent).resume();
                    outside = false;
                    return;
                }
            }
        }
        if (!stack.isEmpty() && !outside) {
            stack.peek().pause().stop();
        }
        outside = false;
        unanimated(() -> stack.push(Robolectric.buildActivity(cls, intent).setup()));
    }

    /** Creates the service once, as Android does, and hands it each start. */
    private void startService(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, 0);
            if (found.isEmpty()) {
                System.out.println("(no service for " + intent + ")");
                return;
            }
            intent = new Intent(intent).setClassName(found.get(0).serviceInfo.packageName, found.get(0).serviceInfo.name);
        }
        String name = intent.getComponent().getClassName();
        if (!app.getPackageName().equals(intent.getComponent().getPackageName())) {
            System.out.println("(service outside the app: " + intent + ")");
            return;
        }
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent);
            unanimated(service::create);
            services.put(name, service);
            System.out.println("(service started: " + intent.getComponent().getShortClassName() + ")");
        }
        ServiceController<? extends Service> started = service.withIntent(intent);
        unanimated(() -> started.startCommand(0, ++startId));
    }

    /** Services stopped by the app (stopService) or by themselves (stopSelf) are destroyed. */
    private boolean stopServices() {
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        if (stopped != null && stopped.getComponent() != null
                && services.containsKey(stopped.getComponent().getClassName())) {
            services.remove(stopped.getComponent().getClassName()).destroy();
            System.out.println("(service stopped: " + stopped.getComponent().getShortClassName() + ")");
            return true;
        }
        for (Map.Entry<String, ServiceController<? extends Service>> running : services.entrySet()) {
            if (shadowOf(running.getValue().get()).isStoppedBySelf()) {
                services.remove(running.getKey()).destroy();
                System.out.println("(service stopped: " + running.getKey() + ")");
                return true;
            }
        }
        return stopped != null;
    }

    private void step(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogUp = dialog != null && dialog.isShowing();
        float[] point = (step.startsWith("click:") || step.startsWith("long:")) && !stack.isEmpty() ? point(root(), arg) : null;
        if (point != null) { // a finger at X,Y of the window on top: a tap, or held there
            touch(root(), MotionEvent.ACTION_DOWN, point[0], point[1]);
            run(step.startsWith("long:") ? ViewConfiguration.getLongPressTimeout() : 50);
            if (step.startsWith("long:")) {
                heldRoot = root();
                heldX = point[0];
                heldY = point[1];
            } else {
                touch(root(), MotionEvent.ACTION_UP, point[0], point[1]);
            }
        } else if (step.startsWith("click:")) {
            click(find(arg));
        } else if (step.startsWith("long:")) {
            View v = find(arg);
            float[] at = centre(v);
            touch(v.getRootView(), MotionEvent.ACTION_DOWN, at[0], at[1]);
            run(ViewConfiguration.getLongPressTimeout()); // the held finger's own long press, as at X,Y
            heldRoot = v.getRootView();
            heldX = at[0];
            heldY = at[1];
        } else if (step.startsWith("type:")) {
            int eq = arg.lastIndexOf('=');
            View v = find(arg.substring(0, eq));
            ((EditText) v).setText(arg.substring(eq + 1));
        } else if (step.startsWith("swipe:")) {
            int eq = arg.lastIndexOf('=');
            swipe(find(arg.substring(0, eq)), arg.substring(eq + 1));
        } else if (step.startsWith("drag:")) {
            int eq = arg.lastIndexOf('=');
            drag(arg.substring(0, eq), arg.substring(eq + 1));
        } else if (step.startsWith("pattern:")) {
            int eq = arg.lastIndexOf('=');
            pattern(find(arg.substring(0, eq)), arg.substring(eq + 1));
        } else if (step.startsWith("wait:")) {
            // Real time passes too, so that background work and server replies arrive; an activity
            // started or finished meanwhile comes up or goes at once, as on a device.
            for (long left = Long.parseLong(arg); left > 0; left -= 50) {
                Thread.sleep(Math.min(50, left));
                run(Math.min(50, left));
                framesUntil = SystemClock.uptimeMillis(); // the device's clock moves on by the wait alone
                settle();
            }
        } else if (step.equals("allow")) {
            PhoneHost.allow(stack.peek().get());
        } else if (step.startsWith("call:")) {
            PhoneHost.call(RuntimeEnvironment.getApplication(), arg);
        } else if (step.startsWith("notification:")) {
            PhoneHost.tap(RuntimeEnvironment.getApplication(), arg);
        } else if (step.startsWith("notify:")) {
            PhoneHost.notify(RuntimeEnvironment.getApplication(), arg);
        } else if (step.startsWith("uninstall:")) {
            DeviceHost.uninstall(RuntimeEnvironment.getApplication(), arg);
        } else if (step.startsWith("install:")) {
            DeviceHost.install(RuntimeEnvironment.getApplication(), arg);
        } else if (step.startsWith("file:")) {
            DeviceHost.putFile(RuntimeEnvironment.getApplication(), arg);
        } else if (step.startsWith("plug:")) {
            DeviceHost.plug(RuntimeEnvironment.getApplication(), arg);
        } else if (step.startsWith("battery:")) {
            DeviceHost.level(RuntimeEnvironment.getApplication(), arg);
        } else if (step.startsWith("screen:")) {
            DeviceHost.screen(RuntimeEnvironment.getApplication(), arg);
        } else if (step.startsWith("later:")) {
            // The device's clock moves on, and what falls due runs, minute by minute, with no real wait.
            for (long minute = 0; minute < Long.parseLong(arg); minute++) {
                run(60_000);
                settle();
            }
        } else if (step.startsWith("pick:")) {
            // The system's picker answers the app's last request for a result with this file.
            Activity activity = stack.peek().get();
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(new File(arg))));
        } else if (step.equals("back")) {
            PopupWindow popup = popup();
            if (outside) { // back from the other app to the app's activity
                DeviceHost.front(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageName());
                stack.peek().restart().resume();
                outside = false;
            } else if (popup != null) {
                popup.dismiss();
            } else if (dialogUp) {
                dialog.onBackPressed();
            } else if (!stack.isEmpty()) {
                stack.peek().get().onBackPressed();
            }
        } else if (step.equals("home")) {
            Context app = RuntimeEnvironment.getApplication();
            // The system closes its dialogs for the Home key, as it tells every app.
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.setComponent(resolve(app, home));
            push(home);
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The view's id name, else its text. */
    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noId) {
            return v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
        }
    }

    /** The view's centre in its window, as drawn (scaled with its parents, as the shrunk desktop). */
    private static float[] centre(View v) {
        int[] at = new int[2];
        int[] root = new int[2];
        v.getLocationInWindow(at);
        v.getRootView().getLocationInWindow(root);
        return new float[] {at[0] - root[0] + v.getWidth() * scale(v) / 2f, at[1] - root[1] + v.getHeight() * scale(v) / 2f};
    }

    private static float scale(View v) {
        return v.getParent() instanceof View ? v.getScaleX() * scale((View) v.getParent()) : v.getScaleX();
    }

    /** A finger event through the window, as the device's input delivers it. */
    private static void touch(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The finger moves in steps of 16 ms of device time. */
    private static void moveTo(View root, float fromX, float fromY, float toX, float toY, int steps) {
        for (int i = 1; i <= steps; i++) {
            run(16);
            touch(root, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
        }
    }

    /**
     * The finger held since a long press is lifted where it is: after a drag the drop; where the
     * long press started no drag and the view is still pressed, lifting clicks nothing.
     */
    private void release() {
        View root = heldRoot;
        heldRoot = null;
        touch(root, MotionEvent.ACTION_MOVE, heldX, heldY);
        touch(root, pressed(root) ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP, heldX, heldY);
    }

    private static boolean pressed(View v) {
        if (v.isPressed()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (pressed(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The finger goes across the view, from one side to the other, in the direction named; with
     * {@code @F} (0..1) its line lies at that fraction of the view's height (or width), else through the centre.
     */
    private static void swipe(View v, String direction) {
        float[] c = centre(v);
        int at = direction.indexOf('@');
        if (at >= 0) {
            boolean sideways = direction.startsWith("left") || direction.startsWith("right");
            c[sideways ? 1 : 0] += (Float.parseFloat(direction.substring(at + 1)) - 0.5f) * (sideways ? v.getHeight() : v.getWidth()) * scale(v);
            direction = direction.substring(0, at);
        }
        float dx = v.getWidth() * scale(v) * 0.4f;
        float dy = v.getHeight() * scale(v) * 0.4f;
        float[] from;
        float[] to;
        switch (direction) {
            case "left": from = new float[] {c[0] + dx, c[1]}; to = new float[] {c[0] - dx, c[1]}; break;
            case "right": from = new float[] {c[0] - dx, c[1]}; to = new float[] {c[0] + dx, c[1]}; break;
            case "up": from = new float[] {c[0], c[1] + dy}; to = new float[] {c[0], c[1] - dy}; break;
            case "down": from = new float[] {c[0], c[1] - dy}; to = new float[] {c[0], c[1] + dy}; break;
            default: throw new IllegalArgumentException("no direction " + direction);
        }
        View root = v.getRootView();
        touch(root, MotionEvent.ACTION_DOWN, from[0], from[1]);
        moveTo(root, from[0], from[1], to[0], to[1], 10);
        touch(root, MotionEvent.ACTION_UP, to[0], to[1]);
    }

    /**
     * A long press on FROM (unless the finger is held there already), a move to TO's centre, a lift.
     * TO may be {@code VIA>...>TO}: the finger rests on each point in turn, each found when it gets
     * there; a point is a view or {@code X,Y}, fractions of the window's width and height.
     */
    private void drag(String from, String to) throws Exception {
        if (heldRoot == null) {
            step("long:" + from);
        }
        run(0); // the dragged view is laid out
        View root = heldRoot;
        heldRoot = null;
        float[] at = {heldX, heldY};
        for (String point : to.split(">")) {
            float[] last = at;
            at = point(root, point) != null ? point(root, point) : centre(find(root, point)); // in the window where the finger is
            moveTo(root, last[0], last[1], at[0], at[1], 10);
            // the finger rests on the point a moment before it goes on or lets go
            run(ViewConfiguration.getLongPressTimeout());
            touch(root, MotionEvent.ACTION_MOVE, at[0], at[1]);
        }
        touch(root, MotionEvent.ACTION_UP, at[0], at[1]);
    }

    /** The point X,Y (fractions of the window's width and height) in the window, else null. */
    private static float[] point(View root, String arg) {
        String[] xy = arg.split(",");
        return xy.length == 2 && xy[0].matches("[0-9.]+") && xy[1].matches("[0-9.]+")
                ? new float[] {Float.parseFloat(xy[0]) * root.getWidth(), Float.parseFloat(xy[1]) * root.getHeight()} : null;
    }

    /**
     * Draws through the cells of a 3x3 pattern view, numbered 1-9 by rows: its nine children when it
     * has them, else the nine squares of a grid centred in it.
     */
    private static void pattern(View v, String cells) {
        float[] c = centre(v);
        float size = Math.min(v.getWidth(), v.getHeight()) / 3f;
        View root = v.getRootView();
        float[] last = null;
        for (String cell : cells.split("-")) {
            int n = Integer.parseInt(cell.trim()) - 1;
            float[] at;
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 9) {
                View dot = ((ViewGroup) v).getChildAt(n);
                at = new float[] {c[0] - v.getWidth() / 2f + dot.getLeft() + dot.getWidth() / 2f,
                        c[1] - v.getHeight() / 2f + dot.getTop() + dot.getHeight() / 2f};
            } else {
                at = new float[] {c[0] + (n % 3 - 1) * size, c[1] + (n / 3 - 1) * size};
            }
            if (last == null) {
                touch(root, MotionEvent.ACTION_DOWN, at[0], at[1]);
            } else {
                moveTo(root, last[0], last[1], at[0], at[1], 4);
            }
            last = at;
        }
        touch(root, MotionEvent.ACTION_UP, last[0], last[1]);
    }

    /**
     * Clicks the view, else the nearest parent that takes the click; a row of a
     * list or grid is clicked as its list clicks an item: through the list's item listener.
     */
    private static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                long id = list.getItemIdAtPosition(position);
                list.performItemClick(v, position, id);
                return;
            }
            v = parent;
        }
        if (!v.isEnabled()) { // a finger's tap on a disabled view does nothing
            System.out.println("(disabled: " + v.getClass().getSimpleName() + " " + name(v) + ")");
            return;
        }
        v.performClick();
    }

    /**
     * The shown view on the window with the id name, else with the text (see find(View, String)). An
     * overlay window's view first (top down), else the screen's.
     */
    private View find(String what) {
        List<View> overlays = overlays();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            try {
                return find(overlays.get(i), what);
            } catch (IllegalArgumentException notThere) {
                // under it
            }
        }
        return find(root(), what);
    }

    /**
     * The shown windows that the app added over everything (system window types: its tips, locks and
     * call screens), in the order they were added, as the WindowManager holds them.
     */
    private static List<View> overlays() {
        List<View> found = new ArrayList<>();
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                AppRunner.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(global, "mParams");
        for (int i = 0; i < views.size(); i++) {
            int type = params.get(i).type;
            View v = views.get(i);
            if (type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW && type <= WindowManager.LayoutParams.LAST_SYSTEM_WINDOW
                    && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0) {
                found.add(v);
            }
        }
        return found;
    }

    /**
     * A view whose rect meets the window (not one of a pager's pages off screen) with the id name, else
     * one whose text is (or starts with) it. {@code WHAT#N}: the Nth of them in screen order (top to
     * bottom, then left to right); else the first as touches go (children last to first).
     */
    private static View find(View root, String what) {
        Context app = RuntimeEnvironment.getApplication();
        int hash = what.lastIndexOf('#');
        int nth = hash > 0 && what.substring(hash + 1).matches("[0-9]+") ? Integer.parseInt(what.substring(hash + 1)) : 0;
        String name = nth > 0 ? what.substring(0, hash) : what;
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        if (id != 0) {
            collect(root, root, v -> v.getId() == id, found);
        }
        for (int exact = 1; exact >= 0 && found.isEmpty(); exact--) {
            boolean whole = exact == 1;
            collect(root, root, v -> v instanceof TextView && (whole ? String.valueOf(((TextView) v).getText()).equals(name)
                    : String.valueOf(((TextView) v).getText()).startsWith(name))
                    || name.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription()), found);
        }
        if (found.size() < Math.max(1, nth)) {
            throw new IllegalArgumentException("no view " + what);
        }
        if (nth == 0) {
            return found.get(0);
        }
        found.sort(java.util.Comparator.comparingDouble((View v) -> centre(v)[1] - v.getHeight() / 2f)
                .thenComparingDouble(v -> centre(v)[0] - v.getWidth() / 2f));
        return found.get(nth - 1);
    }

    private static void collect(View root, View v, java.util.function.Predicate<View> match, List<View> into) {
        if (!v.isShown()) {
            return;
        }
        int[] at = new int[2];
        int[] base = new int[2];
        v.getLocationInWindow(at);
        root.getLocationInWindow(base);
        int x = at[0] - base[0];
        int y = at[1] - base[1];
        if (match.test(v) && x < root.getWidth() && x + v.getWidth() > 0 && y < root.getHeight() && y + v.getHeight() > 0) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) { // top-most first, as touches go
                collect(root, g.getChildAt(i), match, into);
            }
        }
    }

    /**
     * The main looper runs what falls due while the device's clock moves ms on; with ms 0, what is due
     * now and the frames it brings, for 1 s after the step's start at most (an endless animation asks for
     * frames forever), within a wait none beyond it.
     */
    private static void run(long ms) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        long until = ms == 0 ? Math.max(framesUntil, end) : end;
        while (SystemClock.uptimeMillis() <= until) { // a frame moves the clock on by itself
            if (!main.isIdle()) {
                main.runOneTask();
                continue;
            }
            long next = main.getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > until) {
                break;
            }
            SystemClock.setCurrentTimeMillis(next);
        }
        if (SystemClock.uptimeMillis() < end) {
            SystemClock.setCurrentTimeMillis(end);
        }
    }

    /**
     * Runs what is due, creates and starts the services that were started, follows activities that
     * were started and drops finished ones.
     */
    private void settle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 20; i++) {
            run(0);
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                startService(service);
                continue;
            }
            if (stopServices()) {
                continue;
            }
            Intent next = stack.isEmpty()
                    ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                    : shadowOf(stack.peek().get()).getNextStartedActivity();
            if (next == null && !stack.isEmpty()) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                Activity caller = stack.isEmpty() ? null : stack.peek().get();
                ShadowActivity.IntentForResult request =
                        caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
                if (request == null || !request.intent.filterEquals(next)) {
                    request = null;
                }
                if (next.getComponent() == null) {
                    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(next, 0);
                    if (found.isEmpty()) {
                        System.out.println("(started outside the app: " + next + ")");
                        continue;
                    }
                    next.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
                }
                if (request != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    shadowOf(caller).getNextStartedActivityForResult(); // the app's own activity answers it
                    request = request.requestCode < 0 ? null : request; // a plain start: no result
                } else {
                    request = null;
                }
                push(next);
                if (request != null && !stack.isEmpty() && stack.peek().get() != caller) {
                    resultFor.put(stack.peek().get(), new Object[] {caller, request.intent});
                }
                continue;
            }
            if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> finished = stack.pop();
                (outside ? finished : finished.pause().stop()).destroy();
                // As on a device, the caller gets the result of what it started for one before it resumes.
                Object[] request = resultFor.remove(finished.get());
                if (!stack.isEmpty() && !outside) {
                    stack.peek().restart();
                    if (request != null && request[0] == stack.peek().get()) {
                        shadowOf(stack.peek().get()).receiveResult((Intent) request[1],
                                shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
                    }
                    stack.peek().resume();
                }
                continue;
            }
            break;
        }
        // The window of the app's activity in front has the focus, as it comes back after another's.
        ActivityController<? extends Activity> front = stack.isEmpty() || outside ? null : stack.peek();
        if (front != focused) {
            if (focused != null && stack.contains(focused)) {
                unanimated(() -> focused.windowFocusChanged(false));
            }
            if (front != null) {
                unanimated(() -> front.windowFocusChanged(true));
            }
            focused = front;
        }
    }

    /**
     * A call of Robolectric's that runs the main looper till it idles (an activity coming up, a service starting, its window's
     * focus): an animation running meanwhile (the desktop's charging guide) gets its next frame only, not
     * all its frames, which would move the device's clock on by its length.
     */
    private static void unanimated(Runnable call) {
        ShadowChoreographer.setPaused(true);
        try {
            call.run();
        } finally {
            ShadowChoreographer.setPaused(false);
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + ShadowChoreographer.getFrameDelay().toMillis());
        }
    }

    /** The popup window on screen (an overflow menu), if one is shown. */
    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView() != null ? popup : null;
    }

    /** The window on top: a shown popup, else a shown dialog, else the activity. */
    private View root() {
        PopupWindow popup = popup();
        if (popup != null) {
            return popup.getContentView().getRootView();
        }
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
        System.out.println("== " + step + (stack.isEmpty() ? "" : " [" + stack.peek().get().getLocalClassName()
                + (outside ? ", stopped: another app in front" : "") + "]"));
        if (stack.isEmpty()) {
            return;
        }
        View root = root();
        List<View> windows = new ArrayList<>();
        windows.add(root);
        windows.addAll(overlays());
        List<String> texts = new ArrayList<>();
        for (View window : windows) {
            texts(window, texts);
        }
        for (String t : texts) {
            System.out.println("  " + t);
        }
        for (String posted : PhoneHost.posted(RuntimeEnvironment.getApplication())) {
            System.out.println("  (notification: " + posted + ")");
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        String toasted = null;
        for (; toastsShown < toasts.size(); toastsShown++) { // the toasts shown since the last step
            Toast toast = toasts.get(toastsShown);
            List<String> said = new ArrayList<>();
            if (toast.getView() != null) {
                PhoneHost.texts(toast.getView(), said);
            }
            String text = ReflectionHelpers.getField(shadowOf(toast), "text");
            toasted = text != null ? text : String.join(" / ", said);
            System.out.println("  (toast: " + toasted + ")");
        }
        View screen = stack.peek().get().getWindow().getDecorView();
        int w = Math.max(1, screen.getWidth());
        int h = Math.max(1, screen.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] base = new int[2];
        screen.getLocationOnScreen(base);
        Rect placed = null;
        if (root != screen) { // a dialog or popup over the activity, dimmed as its window asks
            screen.draw(canvas);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if (lp != null && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Math.round(lp.dimAmount * 255) << 24);
            }
            if (lp != null && popup() == null) { // a dialog stands where its gravity puts it
                placed = new Rect();
                Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, placed);
            }
        }
        for (View window : windows) {
            // each window drawn where it stands on the screen, the overlays over the rest
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            if (window == root && placed != null) {
                at = new int[] {base[0] + placed.left, base[1] + placed.top};
            }
            canvas.save();
            canvas.translate(at[0] - base[0], at[1] - base[1]);
            window.draw(canvas);
            canvas.restore();
        }
        if (toasted != null) { // the last toast over the screen's foot, as the system shows it
            TextView toast = new TextView(root.getContext());
            toast.setText(toasted);
            toast.setTextColor(0xffffffff);
            toast.setBackgroundColor(0xff333333);
            toast.setPadding(32, 20, 32, 20);
            toast.measure(View.MeasureSpec.makeMeasureSpec(w * 4 / 5, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
            toast.layout(0, 0, toast.getMeasuredWidth(), toast.getMeasuredHeight());
            canvas.translate((w - toast.getWidth()) / 2f, h - toast.getHeight() - h / 10f);
            toast.draw(canvas);
        }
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
