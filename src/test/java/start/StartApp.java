package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import server.ShopServer;

/**
 * The README's start, not a test (pom.xml's surefire excludes it; only the start command runs it):
 * the shop server stand-in on its default port 8080 over a copy of its data in target/start-data,
 * then the app as Android starts it: the Application, the launcher activity with the intent a
 * launcher sends, then each activity that one starts, in turn. Each screen reached is drawn to
 * target/screens/NN-Activity.png. A dialog that waits for the user is answered with its last
 * button, as said in the output.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private int shots;

    @Test
    public void start() throws Exception {
        ShopServer server = AppRun.startServer(8080, Paths.get("target/start-data"));
        System.out.println("shop server stand-in on http://127.0.0.1:" + server.port());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        new File("target/screens").mkdirs();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            while (intent != null) {
                ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
                if (target == null || !target.activityInfo.packageName.equals(app.getPackageName())) {
                    System.out.println("leaves the app: " + intent);
                    break;
                }
                String name = target.activityInfo.name;
                Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                System.out.println("started " + name);
                intent = run(activity);
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the activity until it starts another (returned) or finishes or settles. */
    private Intent run(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        while (true) {
            Intent next = AppRun.await(activity);
            Dialog dialog = AppRun.shownDialog();
            if (next != null || activity.isFinishing() || dialog == null) {
                shot(activity, null);
                if (next == null) {
                    System.out.println(name + (activity.isFinishing() ? " finished" : " is shown: the start ends here"));
                }
                return next;
            }
            shot(activity, dialog);
            View buttons = dialog.getWindow().getDecorView();
            String[] texts = AppRun.text(buttons).trim().split("\n");
            String last = texts[texts.length - 1];
            System.out.println("  dialog: " + String.join(" / ", texts) + "  -> the user presses \"" + last + "\"");
            AppRun.click(buttons, last);
        }
    }

    private void shot(Activity activity, Dialog dialog) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + file + ": " + activity.getClass().getName() + (dialog != null ? " with a dialog" : ""));
    }
}
