/*
 * Picks a startup storage step and returns it as a code. It returns -2 without read-storage
 * permission. It returns -1 when the Android 11+ first run after an update does not apply. It
 * returns 1 after opening the restore screen because the app folder holds files. It returns 0
 * after marking the first run as done. The FIRST_TIME flag lives in a private SharedPreferences
 * file and is cleared only on the 0 path, so the 1 path repeats on each later call.
 */
package app.ViewPager.HorizontalCustom.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import app.fennovio.echomirror.maker.ActivityClasses.RestoreDataActivity;
import app.fennovio.echomirror.maker.R;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

public class StorageSetupHelper {
    Context context;


    PrefsHelper prefs;
    public StorageSetupHelper (Context context) {
        this.context = context;
        prefs = new PrefsHelper(context);
        // The FolderHelper is built only for its constructor's effect; the instance is not kept.
        new FolderHelper(context);

    }

    public int checkFirstRunState() {

        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            // All three conditions must hold: API level R or above, an install time that differs
            // from the last update time, and a FIRST_TIME flag that is still true. The flag
            // defaults to true when it has never been written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isAppUpdated(context) && prefs.getFlag("FIRST_TIME",true)) {
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.folder_name));
                if (folder.exists()) {
                    File[] files = folder.listFiles();
                    // listFiles gives null when the path is not a readable directory, so both null
                    // and an empty folder fall through to the 0 path.
                    if (files != null && files.length > 0) {
                        Log.d("CHECK_LOG", "1");

                        Intent intent = new Intent(context, RestoreDataActivity.class);
                        context.startActivity(intent);

                        return  1;
                    }
                }
                prefs.setFlag("FIRST_TIME", false);
                Log.d("CHECK_LOG", "2");
                //Change value to indicate that we have already set up
                return  0;
            }
            Log.d("CHECK_LOG", "3");
            return  -1;
        }
        else {
            Log.d("CHECK_LOG", "4");
            return  -2;
        }
    }

    /**
     * A fresh install has identical first-install and last-update times, so the two differ only
     * after at least one update. If the package lookup fails, the method returns false.
     */
    public boolean isAppUpdated(Context context) {
        try {
            return (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime !=
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    public static class PrefsHelper{
        private SharedPreferences prefs;


        public PrefsHelper(Context context) {
            prefs = context.getSharedPreferences("DiscoVideoMaker", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        }

        private void applyEditor(SharedPreferences.Editor editor) {
            editor.commit();
            editor.apply();
        }
        /**
         * The default is returned when the key has never been stored.
         */
        public boolean getFlag(String key, Boolean defaultValue) {
            return prefs.getBoolean(key, defaultValue);
        }
        public void setFlag(String key, boolean val) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, val);
            applyEditor(editor);
        }
    }
}
