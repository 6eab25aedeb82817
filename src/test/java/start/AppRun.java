package start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import app.base.BaseSessionActivity;
import app.settings.AppSettings;
import server.ShopServer;

/** The host's part for the start and the tests: the shop server stand-in, time, dialogs. */
public final class AppRun {
    private AppRun() {}

    /** The stand-in over a copy of stubs/server/data in dir; a Robolectric device is an emulator. */
    public static ShopServer startServer(int port, Path dir) throws IOException {
        Files.createDirectories(dir);
        try (Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, dir.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        ShadowBuild.setModel("Android SDK built for x86");
        return ShopServer.start(port, dir);
    }

    /** The stand-in on a free port over a copy of its data in dir, with AppSettings pointed at it. */
    public static ShopServer serveApp(Path dir) throws IOException {
        ShopServer server = startServer(0, dir);
        AppSettings.getInstance().setApiAddress("127.0.0.1:" + server.port());
        AppSettings.getInstance().setAppStoreDomain("127.0.0.1:" + server.port());
        return server;
    }

    /** Replaces from, which must be there, with to in the stand-in's data file in dir. */
    public static void edit(Path dir, String file, String from, String to) throws IOException {
        Path p = dir.resolve(file);
        String s = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        assertTrue(s.contains(from));
        Files.write(p, s.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** As in a new process: AppSettings and the activity stack are one per process, and
     *  Robolectric keeps static state from test to test. The Application starts again. */
    public static void freshProcess() throws ReflectiveOperationException {
        Field instance = AppSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BaseSessionActivity.getActivityStack().clear();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Lets 100 ms pass on the main looper and gives the network threads time to answer. */
    public static void pump() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits up to 20 s (app time) for the activity to start another, show a dialog or finish. */
    public static Intent await(Activity activity) {
        for (int i = 0; i < 200 && !activity.isFinishing() && shownDialog() == null; i++) {
            pump();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    public static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** All the texts the view shows, one a line. */
    public static String text(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** Clicks the shown view under v whose text is label; false when there is none. */
    public static boolean click(View v, String label) {
        if (v instanceof TextView && v.isShown() && label.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }
}
