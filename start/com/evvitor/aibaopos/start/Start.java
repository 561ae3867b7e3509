/*
 * The start: runs the app as Android would, under Robolectric. It grants the manifest's permissions,
 * starts the stand-ins, launches the manifest's launcher activity on a landscape tablet screen and
 * reads commands from standard input (click, type, key, back, scale, show, quit). After each command it lets
 * the main looper and background tasks run until idle and prints what the screen shows. It acts as
 * the system (starting activities and services, handing back results) and holds no job logic.
 */
package com.evvitor.aibaopos.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Presentation;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.DataDownloadUtil;
import com.evvitor.stubs.AttachedPrinters;
import com.evvitor.stubs.BleScale;
import com.evvitor.stubs.StandIns;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * main runs in a plain JVM only to read the manifest and set system properties; the Robolectric
 * work happens in Session, which it runs through JUnitCore.
 */
public class Start {

    /**
     * Reads the manifest as text, not as parsed XML. It expects package on the first <manifest
     * tag, android:name on <application and on each <activity, and double-quoted values.
     */
    public static void main(String[] args) throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        String pkg = attr(manifest, "<manifest", "package");
        String app = qualify(pkg, attr(manifest, "<application", "android:name"));
        String launcher = null;
        // Matches each activity, either self-closed or up to its closing tag. DOTALL lets .*? span
        // lines, and the lazy quantifier stops at the first </activity>. When several blocks name
        // the LAUNCHER category, the last one wins.
        Matcher m = Pattern.compile("<activity\\b[^>]*?(/>|>.*?</activity>)", Pattern.DOTALL).matcher(manifest);
        while (m.find()) {
            if (m.group(0).contains("android.intent.category.LAUNCHER")) {
                launcher = qualify(pkg, attr(m.group(0), "<activity", "android:name"));
            }
        }
        // Loads both classes without initialising them, to check they are built. A null launcher
        // (no LAUNCHER activity) makes Class.forName throw NullPointerException, which is reported
        // the same way and ends main.
        for (String cls : new String[]{app, launcher}) {
            try {
                Class.forName(cls, false, Start.class.getClassLoader());
            } catch (ClassNotFoundException | NullPointerException e) {
                System.out.println("The launcher is not built yet: " + cls + " is not in the build.");
                return;
            }
        }
        // Session reads the launcher class and the account back from system properties, because
        // JUnitCore creates the test class itself and passes it no arguments.
        System.setProperty("start.launcher", launcher);
        // the system creates and binds a declared service whenever the app binds it, as from MyApp.onCreate
        System.setProperty("robolectric.bindRealServices", "true");
        // With --signed-in, the next two arguments are user name and password, or a default pair
        // if fewer are given. They are joined with a space and split again in run, so neither may
        // contain a space.
        if (args.length > 0 && args[0].equals("--signed-in")) {
            System.setProperty("start.signedIn", args.length > 2 ? args[1] + " " + args[2] : "demo 123456");
        }
        // The exit code is 0 only when the session test passed; failures print their stack traces
        // first.
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Looks only inside the first occurrence of tag, up to its first '>', and returns null when
     * the attribute is absent. For example, "<manifest package=\"a.b\">" with name package gives
     * "a.b".
     */
    private static String attr(String xml, String tag, String name) {
        int at = xml.indexOf(tag);
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(xml.substring(at, xml.indexOf('>', at)));
        return m.find() ? m.group(1) : null;
    }

    /**
     * A leading dot marks a name relative to the package: ".App" with package "a.b" becomes
     * "a.b.App". Full names and null pass through unchanged.
     */
    private static String qualify(String pkg, String name) {
        return name == null || !name.startsWith(".") ? name : pkg + name;
    }

    /** Where the device keeps its storage between runs; delete it for a new device. */
    static final File DEVICE = new File("target/device");

    /**
     * The manifest's application on a device whose storage outlives a run: before the app is
     * created, the storage that the last run left (app data, shared storage) is put back.
     */
    public static class Device extends com.evvitor.aibaopos.MyApp {
        @Override
        public void onCreate() {
            // The saved storage is copied back before super.onCreate, so anything the application
            // reads while starting already sees the last run's files.
            copy(new File(DEVICE, "data"), getDataDir());
            copy(new File(DEVICE, "sdcard"), android.os.Environment.getExternalStorageDirectory());
            super.onCreate();
        }

        /** Keeps the device's storage for the next run. */
        static void save() {
            // Copies in the opposite direction. run calls it after the first screen and after
            // every command, so the saved device always holds the last settled state.
            Application app = RuntimeEnvironment.getApplication();
            copy(app.getDataDir(), new File(DEVICE, "data"));
            copy(android.os.Environment.getExternalStorageDirectory(), new File(DEVICE, "sdcard"));
        }

        /** Makes to a copy of from (files and folders), when from is there. */
        static void copy(File from, File to) {
            // A missing source leaves the target as it is, so a run with nothing saved starts from
            // the emulated device's own storage.
            if (!from.exists()) return;
            try {
                if (to.exists()) {
                    // Empties the target first. Reverse path order puts children before their
                    // parents, so each folder is already empty when it is deleted. The result is a
                    // mirror of the source, not a merge.
                    Files.walk(to.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
                // Files.walk yields a folder before its contents, so each target folder exists
                // before its files are copied into it.
                for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) Files.walk(from.toPath())::iterator) {
                    java.nio.file.Path t = to.toPath().resolve(from.toPath().relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(t);
                    } else {
                        Files.copy(p, t);
                    }
                }
            } catch (java.io.IOException e) {
                // IO errors are rethrown unchecked, because copy is called from onCreate, which
                // cannot throw checked exceptions.
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    /**
     * The qualifiers make the main screen a 1280×800 dp landscape tablet at mdpi. Device restores
     * storage, the two printer shadows replace the USB and Bluetooth printer links, and native
     * graphics lets views really draw for frames and screenshots.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi", application = Device.class,
            shadows = {AttachedPrinters.UsbLink.class, AttachedPrinters.BtLink.class})
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        // The open activities in launch order, top last. requestCodes runs parallel to it, one
        // entry per activity, with −1 meaning no result is expected, so the two lists must always
        // change together.
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private final List<int[]> requestCodes = new ArrayList<>();
        // The number of toasts already printed, so print reports only new ones; shots numbers the
        // screenshots saved in this run.
        private int toasts;
        private int shots;

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // Grants every permission the app requests up front, so no permission prompt
            // interrupts the session.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
            // the shop's devices: a customer-facing second display, whose window the user allows
            // over other apps, a paired Bluetooth printer, a USB printer and a Bluetooth LE scale
            int display = ShadowDisplayManager.addDisplay("w1024dp-h600dp-land-mdpi");
            ShadowSettings.setCanDrawOverlays(true);
            AttachedPrinters.echo = new File("target/stand-ins/printer");
            AttachedPrinters.attach(app);
            BleScale.attach();
            // a tablet is in touch mode, so a scanner's Enter reaches the screen, not a focused button
            ((android.app.Instrumentation) Class.forName("androidx.test.platform.app.InstrumentationRegistry")
                    .getMethod("getInstrumentation").invoke(null)).setInTouchMode(true);
            System.out.println(StandIns.startAll(app));
            System.out.println("devices: customer display " + display + ", Bluetooth printer " + AttachedPrinters.BLUETOOTH_NAME
                    + " " + AttachedPrinters.BLUETOOTH_ADDRESS + " (paired), USB printer " + AttachedPrinters.USB_PATH + " (allowed), Bluetooth LE scale " + BleScale.NAME + " " + BleScale.ADDRESS);
            // an exception that ends a background thread would end the app on a device: it is shown
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
                // Only stack frames of classes whose names start with "com." are printed, which
                // keeps library frames out.
                System.out.println("! " + t.getName() + ": " + e);
                for (StackTraceElement el : e.getStackTrace()) {
                    if (el.getClassName().startsWith("com.")) System.out.println("!   at " + el);
                }
            });
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, System.getProperty("start.launcher"));
            // The signed-in start opens LoginActivity itself; otherwise the launcher from the
            // manifest is the bottom of the stack, with no request code.
            if (System.getProperty("start.signedIn") != null) {
                signedIn(app, System.getProperty("start.signedIn").split(" "));
            } else {
                launch(main, -1);
            }
            // Lets the first screen finish loading before it is printed and the storage is saved.
            settle();
            print(false);
            Device.save();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            // Each non-empty line is one command. quit or the end of input ends the session, and
            // main then exits. A failing command prints its exception, and the loop still settles,
            // prints and saves.
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.equals("quit")) break;
                System.out.println("> " + line);
                // a person's commands are more than the click guard's 500 ms apart
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                try {
                    command(line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                settle();
                // Only the show command also saves a screenshot.
                print(line.equals("show"));
                Device.save();
            }
        }

        /**
         * Begins behind the cloud sign-in of the account (the stand-in refuses the sign-in itself, as
         * the store has expired): sets what a sign-in sets, as LocalCloudSelecterActivity.onSuccess
         * does (the Bearer authorization, the addresses, the store, its data downloaded by the app's
         * DataDownloadUtil, the stored account, the delivery keys, cloud mode), and opens the login screen.
         * A device that was signed in before downloads as a start of the app after its sign-in does.
         */
        private void signedIn(Application app, String[] account) throws Exception {
            // Reads the account's store from the cloud service by user name. An unknown account
            // has no row, so get(0) throws and the session ends.
            String store = String.valueOf(StandIns.cloudService.rows(
                    "SELECT StoreId FROM CloudAccount WHERE UserName = ?", account[0]).get(0).get("StoreId"));
            System.out.println("signed in as " + account[0] + " (store " + store + ")");
            Sp.setAuthorization("Bearer start");
            Sp.setApos_api_domain(StandIns.cloudService.url());
            Sp.setApos_webmgr_home(StandIns.cloudService.url());
            C.StoreId = store;
            C.isYun = true;
            // a device that holds the store's data and a server time takes SplashActivity.downloadLogin's
            // way: the store version that the sign-in gives, then the download since that time for the
            // versions that download; a new device downloads all, as the first sign-in does
            String since = Sp.getServerTime();
            // A device counts as kept only when it has both a saved server time and the store's
            // row. For example, an empty server time gives kept = false, so DataDownloadUtil is
            // built with true for a full download.
            boolean kept;
            try (android.database.Cursor c = PosHelper.instance().getWrite().rawQuery("SELECT 1 FROM POS_Store WHERE Id = ?", new String[]{store})) {
                kept = !since.isEmpty() && c.moveToFirst();
            }
            if (kept) {
                C.storeVersionType = String.valueOf(StandIns.cloudService.rows(
                        "SELECT StoreVersionType FROM POS_Store WHERE Id = ?", store).get(0).get("StoreVersionType"));
            }
            // a blank screen hosts the download's progress, as the sign-in screen does
            ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
            // Downloads for a new device, or for a kept device whose store version is professional
            // or enterprise; any other version skips the download.
            if (!kept || "professional".equals(C.storeVersionType) || "enterprise".equals(C.storeVersionType)) {
                // A one-element array so the anonymous listener can set it. If neither callback
                // has run by the time settle returns, null is printed.
                String[] result = {null};
                new DataDownloadUtil(host.get(), !kept).setOnDownloadListener(new DataDownloadUtil.OnDownloadListener() {
                    public void onDownloadSuccess() {
                        result[0] = "ok";
                    }

                    public void onDownloadFail(String text) {
                        result[0] = text;
                    }

                    public void onDownloadImageFail() {
                    }
                }).doExecuteDownload();
                // Runs the download's background tasks and looper messages until quiet, so result
                // is read after the listener has fired.
                settle();
                System.out.println((kept ? "incremental download since " + since : "full download") + ": " + result[0]);
            } else {
                System.out.println("no download (store version " + C.storeVersionType + ")");
            }
            // The host activity is torn down here and never enters the stack.
            host.pause().stop().destroy();
            // The local account is written after the download. The delivery keys come from the
            // store row that the local database holds at this point.
            new POS_UserWrite().initPOS_User(PosHelper.instance().getWrite(), account[0], account[1], store);
            POS_Store row = new POS_StoreRead().getItem();
            Sp.setAccessToken(row.getWaimaiAccessToken());
            Sp.setSignKey(row.getWaimaiSignKey());
            launch(new Intent(app, LoginActivity.class), -1);
        }

        private void command(String line) {
            // Splits into at most three parts, so the text after "type field" keeps its spaces.
            // click takes the whole rest of the line as its key, so that key may contain spaces
            // too.
            String[] parts = line.split(" ", 3);
            switch (parts[0]) {
                case "click": {
                    View v = find(line.substring(6).trim(), false);
                    if (v == null) throw new IllegalArgumentException("no such view");
                    // find can return a row of a list, because it climbs from a text view only up
                    // to just below an AdapterView.
                    if (!v.isClickable() && v.getParent() instanceof AdapterView) {
                        // a row of a list: a touch on it is the list's item click
                        AdapterView<?> list = (AdapterView<?>) v.getParent();
                        int position = list.getPositionForView(v);
                        list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    } else {
                        v.performClick();
                    }
                    break;
                }
                case "type": {
                    View v = find(parts[1], true);
                    if (!(v instanceof EditText)) throw new IllegalArgumentException("no such field");
                    // Focuses the field before setting text, as a tap would, so focus listeners
                    // run first. A missing third part clears the field.
                    v.requestFocus();
                    ((EditText) v).setText(parts.length > 2 ? parts[2] : "");
                    break;
                }
                case "key":
                    // keyCodeFromString takes names such as KEYCODE_ENTER; anything unknown yields
                    // KEYCODE_UNKNOWN, which key rejects.
                    key(KeyEvent.keyCodeFromString(parts[1]));
                    break;
                case "back":
                    key(KeyEvent.KEYCODE_BACK);
                    break;
                case "scale": {
                    double kg = Double.parseDouble(parts[1]);
                    // weigh returns false when no app is connected to the scale, and the printed
                    // line says so.
                    System.out.println("[scale: " + kg + " kg" + (BleScale.weigh(kg) ? "" : ", not sent: no app connected") + "]");
                    break;
                }
                case "show":
                    // Does nothing itself; the loop in run then prints the screen and saves a
                    // screenshot.
                    break;
                default:
                    throw new IllegalArgumentException("unknown command");
            }
        }

        private void key(int code) {
            // Sends a down and up pair to the topmost showing dialog other than a presentation,
            // otherwise to the current activity; with neither, the key is dropped.
            if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("unknown key");
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code), up = new KeyEvent(KeyEvent.ACTION_UP, code);
            Dialog d = topDialog();
            if (d != null) {
                d.dispatchKeyEvent(down);
                d.dispatchKeyEvent(up);
            } else if (current() != null) {
                current().dispatchKeyEvent(down);
                current().dispatchKeyEvent(up);
            }
        }

        private Activity current() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        }

        private Dialog topDialog() {
            // Takes the last showing dialog in the list. Presentations are skipped because they
            // sit on the customer display.
            Dialog top = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && !(d instanceof Presentation)) top = d;
            }
            return top;
        }

        // Orders the windows as: showing dialogs, newest in the list first (each is inserted at
        // index 0), then the current activity's window, then presentations. find searches in this
        // order, so a dialog's view beats a same-named view on the screen behind it.
        private List<View> roots() {
            List<View> roots = new ArrayList<>();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && !(d instanceof Presentation)) roots.add(0, d.getWindow().getDecorView());
            }
            if (current() != null) roots.add(current().getWindow().getDecorView());
            // a presentation is on the customer's display, after the cashier's windows
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d instanceof Presentation) roots.add(d.getWindow().getDecorView());
            }
            return roots;
        }

        /** Finds a shown view by its id name or, unless byIdOnly, by its visible text or content description. */
        private View find(String key, boolean byIdOnly) {
            for (View root : roots()) {
                List<View> all = new ArrayList<>();
                collect(root, all);
                // Within one root, an id match is tried before text. Because roots are searched in
                // order, an id in a dialog is found before any text on the screen.
                for (View v : all) if (key.equals(idName(v))) return v;
                if (byIdOnly) continue;
                for (View v : all) {
                    if (v instanceof TextView && key.equals(((TextView) v).getText().toString().trim())) {
                        View c = v;
                        // Climbs from the matching text view to the nearest clickable ancestor,
                        // stopping just below an AdapterView. A list row's label thus yields the
                        // row, which command turns into an item click. If no such ancestor is
                        // found, the text view itself is returned.
                        while (!c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof AdapterView)) {
                            c = (View) c.getParent();
                        }
                        return c.isClickable() || c.getParent() instanceof AdapterView ? c : v;
                    }
                }
                // an icon button is named by its content description (the toolbar's 打开菜单)
                for (View v : all) {
                    if (v.isClickable() && key.equals(String.valueOf(v.getContentDescription()))) return v;
                }
            }
            return null;
        }

        private static boolean onCustomerDisplay(View root) {
            // A view not attached to any display counts as being on the main one.
            return root.getDisplay() != null && root.getDisplay().getDisplayId() != android.view.Display.DEFAULT_DISPLAY;
        }

        private void collect(View v, List<View> out) {
            // A view that is not VISIBLE is skipped together with its whole subtree, so find and
            // print see only what is shown.
            if (v.getVisibility() != View.VISIBLE) return;
            out.add(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
            }
        }

        private String idName(View v) {
            // Ids with a zero top byte are not resource ids; View.generateViewId, for example,
            // stays below 0x01000000, so such ids have no entry name. A failed lookup also gives
            // null.
            if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null;
            try {
                return v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                return null;
            }
        }

        /**
         * Runs the main looper, the due delayed tasks and the background work until all is quiet. The
         * clock moves on by at most 15 s a command, so a repeating task (a cursor's blink) ends the wait.
         */
        private void settle() throws InterruptedException {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            int quiet = 0;
            long advanced = 0;
            java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // Each round runs the looper, draws frames and does the system's work. A round is
            // quiet only when the looper is idle, nothing was started or finished, no pool thread
            // is active, nothing is printing and no delayed task is jumped to. Eight quiet rounds
            // in a row end the wait, as does the 600-round cap. The 50 ms sleep gives background
            // threads real time to run.
            for (int round = 0; round < 600 && quiet < 8; round++) {
                looper.idle();
                frame();
                boolean moved = system();
                Duration next = looper.getNextScheduledTaskTime();
                // next is 0 when nothing is scheduled. wait is negative for an overdue task, which
                // then runs with idleFor(0) and uses 1 ms of the budget.
                long wait = next.toMillis() - android.os.SystemClock.uptimeMillis();
                if (!looper.isIdle() || moved || tasks.getActiveCount() > 0 || AttachedPrinters.printing()) {
                    quiet = 0;
                } else if (next.toMillis() > 0 && wait <= 5000 && advanced < 15000) {
                    looper.idleFor(Duration.ofMillis(Math.max(wait, 0)));
                    advanced += Math.max(wait, 1);
                    quiet = 0;
                } else {
                    quiet++;
                }
                Thread.sleep(50);
            }
        }

        /** Draws the windows that asked for it, as a device draws frames (a sliding drawer moves on draw). */
        private void frame() {
            for (View r : roots()) {
                // Only dirty windows that have a size are drawn, each into a throwaway bitmap;
                // drawing is what moves animations that advance on draw.
                if (r.isDirty() && r.getWidth() > 0 && r.getHeight() > 0) {
                    r.draw(new Canvas(Bitmap.createBitmap(r.getWidth(), r.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
        }

        /** Does what the system does for started activities and services and for finished activities. */
        private boolean system() {
            // Started services are handled first. Then at most one started activity is launched
            // per call, returning true at once. Finished activities are handled last.
            boolean moved = false;
            Application app = RuntimeEnvironment.getApplication();
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                try {
                    Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                    // Each started service is created and given one start command with startId 1;
                    // its controller is not kept.
                    Robolectric.buildService(cls, service).create().startCommand(0, 1);
                    System.out.println("[service started: " + cls.getSimpleName() + "]");
                } catch (ClassNotFoundException e) {
                    System.out.println("! " + e);
                }
                moved = true;
            }
            Activity top = current();
            if (top != null) {
                ShadowActivity shadow = shadowOf(top);
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    ShadowActivity.IntentForResult r = shadow.peekNextStartedActivityForResult();
                    int code = -1;
                    // The start counts as for a result only when the top activity's pending
                    // for-result record holds this same Intent object. Only then is the record
                    // consumed and its request code kept; otherwise the code is −1.
                    if (r != null && r.intent == next) {
                        shadow.getNextStartedActivityForResult();
                        code = r.requestCode;
                    }
                    launch(next, code);
                    return true;
                }
            }
            // Walks from the top down, so removing an entry leaves the indices still to visit
            // valid. A finished activity below the top is simply destroyed.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    ActivityController<? extends Activity> c = stack.remove(i);
                    int[] code = requestCodes.remove(i);
                    c.pause().stop().destroy();
                    // When the top finishes and an activity remains, that activity receives the
                    // finished one's result code and data only if the finished one was started
                    // with a request code of 0 or more. It is then restarted and resumed.
                    if (wasTop && !stack.isEmpty()) {
                        Activity back = current();
                        if (code[0] >= 0) {
                            shadowOf(back).receiveResult(new Intent(back, a.getClass()), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                        }
                        stack.get(stack.size() - 1).restart().resume();
                    }
                    moved = true;
                }
            }
            return moved;
        }

        private void launch(Intent intent, int requestCode) {
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // Pauses and stops the previous top before the new activity is set up (created,
                // started and resumed), and both lists gain an entry together.
                if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
                stack.add(c);
                requestCodes.add(new int[]{requestCode});
                c.setup();
            } catch (ClassNotFoundException e) {
                // A class that cannot be loaded leaves the stack and the request codes unchanged.
                System.out.println("! cannot open " + intent.getComponent().getClassName() + ": it is not built yet");
            }
        }

        private void print(boolean save) throws Exception {
            Activity a = current();
            System.out.println("== activity: " + (a == null ? "none" : a.getClass().getSimpleName()));
            List<View> roots = roots();
            // Each root is headed as the screen (the current activity's window), the customer
            // display (a window on another display) or a dialog.
            for (View root : roots) {
                if (a != null && root == a.getWindow().getDecorView()) {
                    System.out.println("-- screen");
                } else if (onCustomerDisplay(root)) {
                    System.out.println("-- customer display");
                } else {
                    System.out.println("-- dialog");
                }
                List<View> all = new ArrayList<>();
                collect(root, all);
                for (View v : all) {
                    String id = idName(v);
                    String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
                    // Text falls back to the content description in brackets, and an empty
                    // EditText falls back to its hint in parentheses. text is non-null for an
                    // EditText, since it is a TextView.
                    if (text == null && v.getContentDescription() != null) {
                        text = "[" + v.getContentDescription() + "]";
                    }
                    if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) {
                        text = "(" + ((EditText) v).getHint() + ")";
                    }
                    // Views with no id and only blank text are left out. The rest print their
                    // class, #id, quoted text with newlines escaped, and [x] or [ ] for checkable
                    // views.
                    if (id == null && (text == null || text.trim().isEmpty())) continue;
                    System.out.println("  " + v.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                            + (text == null ? "" : " \"" + text.replace("\n", "\\n") + "\"")
                            + (v instanceof android.widget.Checkable ? (((android.widget.Checkable) v).isChecked() ? " [x]" : " [ ]") : ""));
                }
            }
            List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            // Lists only the toasts shown since the last print, reading each one's text from its
            // shadow's private field.
            for (int i = toasts; i < shown.size(); i++) {
                System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(i)), "text"));
            }
            toasts = shown.size();
            if (save && a != null) {
                View decor = a.getWindow().getDecorView();
                // The screenshot is the size of the activity window, at least 1×1, on white. Roots
                // are drawn from last to first, so dialogs land on top of the screen, each
                // centred, and customer-display windows are left out.
                Bitmap bmp = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                canvas.drawColor(Color.WHITE);
                for (int i = roots.size() - 1; i >= 0; i--) {
                    View r = roots.get(i);
                    if (onCustomerDisplay(r)) continue;
                    canvas.save();
                    canvas.translate((bmp.getWidth() - r.getWidth()) / 2f, (bmp.getHeight() - r.getHeight()) / 2f);
                    r.draw(canvas);
                    canvas.restore();
                }
                File dir = new File("target/screens");
                dir.mkdirs();
                // Numbering restarts at 001 each run, so a new run replaces the earlier run's
                // files of the same number.
                File f = new File(dir, String.format("screen-%03d.png", ++shots));
                try (FileOutputStream out = new FileOutputStream(f)) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + f.getPath());
            }
        }
    }
}
