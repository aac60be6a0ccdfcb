/*
 * Robolectric tests of how the app starts. They find the launcher activity through the package's
 * launch intent, which is also how every test in this package starts the app. The first test
 * checks the home screen, the permission request and the app-open ad request once the process
 * reaches the foreground. The two first-run tests give the package a last-update time and differ
 * only in whether an old image sits in the app folder on external storage. With the image, the
 * restore screen must start and FIRST_TIME stays set. Without it, nothing starts and FIRST_TIME is
 * cleared.
 */
package app.fennovio.echomirror.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;


import androidx.startup.InitializationProvider;

import app.ViewPager.HorizontalCustom.utils.StorageSetupHelper;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirror_MainActivityGlitchcam;
import app.fennovio.echomirror.maker.ActivityClasses.RestoreDataActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** Starts the launcher activity the way the system does: through the package's launch intent. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the manifest's launch intent lets the later instanceof check test the
        // manifest's choice of launcher rather than a class named in the test.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass turns the component name into a typed activity class and throws
        // ClassCastException when the named class is no Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the activity's start-up
        // work has run before the caller looks at it.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Runs a tool (ffmpeg, ffprobe) to its end and gives its output; it must succeed. */
    public static String run(String... command) throws Exception {
        // Standard error is merged into standard output, so one read collects everything the tool
        // printed.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // readAllBytes returns only once the process closes its output; the bytes are decoded with
        // the platform default charset and trimmed.
        String out = new String(process.getInputStream().readAllBytes()).trim();
        // waitFor returns false if the process still runs after 60 seconds, and the test then
        // fails.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        // The captured output is the failure message, so a non-zero exit code shows what the tool
        // printed.
        assertEquals(out, 0, process.exitValue());
        return out;
    }

    @Test
    public void launcherOpensHomeAndAsksForPermissions() throws Exception {
        // The manifest's startup provider starts the process lifecycle; Robolectric creates no
        // providers by itself.
        Robolectric.setupContentProvider(InitializationProvider.class, "app.fennovio.echomirror.maker.androidx-startup");
        ActivityController<? extends Activity> started = launch();
        Activity home = started.get();
        // The launch intent must lead straight to the home activity.
        assertTrue(home instanceof EchoMirror_MainActivityGlitchcam);
        assertTrue(home.getApplication() instanceof MyApplication);
        // The list comparison fails on a missing, extra or reordered permission; these four must
        // be requested in exactly this order.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        // The process came to the foreground: MyApplication offered an app-open ad, had none and
        // asked for one, which the ads stand-in never delivers.
        shadowOf(Looper.getMainLooper()).idle();
        // Any AppOpenAdManager log whose message starts with onAdFailedToLoad shows that a load
        // was attempted and its failure callback ran.
        assertTrue(ShadowLog.getLogsForTag("AppOpenAdManager").stream()
                .anyMatch(log -> log.msg.startsWith("onAdFailedToLoad")));
        // Back to the background, so the process lifecycle does not stay started for later tests.
        started.pause().stop().destroy();
        // The process lifecycle reports the move to background after a delay, so the main looper
        // is advanced one second to let that delayed event run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void firstRunAfterAnUpdateWithOldFilesOpensRestore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Grants the same four permissions the home screen requests in the first test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A lastUpdateTime of 1000 on the package info makes this launch the first run after an
        // update.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).lastUpdateTime = 1000;
        // The old folder is named by the folder_name string and sits directly under external
        // storage.
        File old = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.folder_name));
        old.mkdirs();
        // The file stays empty; the test expects its presence alone to send the user to the
        // restore screen.
        new FileOutputStream(new File(old, "IMG 1.jpg")).close();

        Activity home = launch().get();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The first activity the home screen started must be RestoreDataActivity.
        assertEquals(RestoreDataActivity.class.getName(), started.getComponent().getClassName());
        // The flag stays set until the user restores or skips, so the check repeats.
        assertTrue(new StorageSetupHelper.PrefsHelper(context).getFlag("FIRST_TIME", true));
    }

    @Test
    public void firstRunAfterAnUpdateWithoutOldFilesClearsTheFlag() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).lastUpdateTime = 1000;

        Activity home = launch().get();
        // Without old files the home screen starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        // getFlag is read with a default of true, so false here means the app stored false.
        assertFalse(new StorageSetupHelper.PrefsHelper(context).getFlag("FIRST_TIME", true));
    }
}
