/*
 * Displays one saved photo full screen, with share and delete actions and a route back to the
 * photos tab of the creations list. The path arrives as the "photourl" extra, and a null path
 * sends the user to the main screen instead. Share and delete each check a storage permission
 * first; if it is missing they request it with codes 112 and 111, which onPermissionsGranted maps
 * back to the same action. A rate prompt may appear on creation depending on counters kept in
 * shared preferences, and the screen stays on until back or destroy.
 */
package app.fennovio.echomirror.maker.ActivityClasses;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.ViewPager.HorizontalCustom.utils.RateAppDialog;
import app.ViewPager.HorizontalCustom.utils.ResultCallback;
import app.ViewPager.HorizontalCustom.utils.VideoFileManager;
import app.fennovio.echomirror.maker.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.List;

public class EchoMirrorPicPreviewActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{

    String photoPath = "";
    ImageView viewPhoto;
    ImageView backButton,shareButton,deleteButton;
    private String fileExtension;
    private FrameLayout adContainer;
    private AdView bannerAd;
    /**
     * Deletion is handed to VideoFileManager with this photo's path; only a true result leaves the
     * screen through onBackPressed, back to the creations list.
     */
    private void showDeleteDialog(){
        VideoFileManager videoFileManager = new VideoFileManager(this, new ResultCallback() {
            @Override
            public void onResult(Boolean done) {
                if(done){
                    onBackPressed();
                }
            }
        });
        videoFileManager.showDeleteDialog(photoPath,
                "Do you want to delete?");

    }
    /**
     * Same width-in-dp calculation as the creations screen: the container width, or the screen
     * width while it is still 0, divided by density.
     */
    private AdSize createAdSize(){
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.a(this, adWidth);
    }
    private boolean hasPermissions(String... perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }
    private void loadBannerAfterLayout() {
        loadBannerAd();
    }

    /**
     * The new banner replaces any views already in the container. It relies on running after
     * layout, which the post in onCreate provides.
     */
    private void loadBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString( R.string.banner_preview));

        // Clear any previous ad views
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);

        // Size the ad to the container width
        AdSize adSize = createAdSize();
        bannerAd.setAdSize(adSize);


        // Load the banner ad
        AdRequest adRequest = new AdRequest.Builder().build();

        bannerAd.loadAd(adRequest);
    }
    boolean fromMain=false;
    public EchoMirrorPicPreviewActivity() {
        new Handler();
        fromMain = false;
    }
    /**
     * FileProvider.getUriForFile needs this authority declared by a provider in the manifest, with
     * a path covering photoPath, or it throws IllegalArgumentException.
     */
    private void sharePhoto() {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(this,
                        "app.fennovio.echomirror.maker.fileprovider",
                        new File(photoPath)));
        startActivity(Intent.createChooser(sharingIntent, "Where to share?"));

    }
    /**
     * Shows the rate dialog when no first-launch time is stored, or when at least a day has passed
     * since the last stored launch and the launch, never and rate counters are at most 3, 1 and 2.
     * For example, with a last launch at 1,000,000 ms the day test passes only from 87,400,000 ms
     * on. If neither holds and the screen was opened with isfrommain true, the default back
     * handling runs instead of the override.
     */
    public void showRateDialog() {
        SharedPreferences prefs = this.getSharedPreferences("app_rater", MODE_PRIVATE);
        int launchCount = prefs.getInt("total_launch_count", 1);
        int neverCount = prefs.getInt("never_count", 1);
        int rateCount = prefs.getInt("rate_count", 1);
        Long firstLaunch = prefs.getLong("first_launch_date_time", 0);
        Long lastLaunch = prefs.getLong("launch_date_time", 0);
        if (firstLaunch == 0 || (System.currentTimeMillis() >= lastLaunch + DateUtils.DAY_IN_MILLIS && launchCount <= 3 && neverCount <= 1 && rateCount <= 2))
            RateAppDialog.show(this, R.layout.rate_us_layout, R.id.never, R.id.not_now, R.id.rate_now);
        else if (fromMain) {
            super.onBackPressed();
        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // A permanent refusal points the user to the app settings screen, since the system
            // prompt will not appear again.
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Each request asks for exactly one permission, so a single granted entry with code 112
        // resumes sharing and with code 111 resumes deleting.
        if (requestCode == 112 && perms.size() == 1) {
            sharePhoto();
        } else if (requestCode == 111 && perms.size() == 1)
            showDeleteDialog();
    }

    /**
     * Clears keep-screen-on, opens the creations list with index 1 so it starts on the photos tab,
     * and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent=new Intent(EchoMirrorPicPreviewActivity.this, EchoMirrorMyCreationActivity.class);
        intent.putExtra("index",1);
        startActivity(intent);
        finish();
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glitch_cam_activity_photoview);



        adContainer = findViewById(R.id.ad_view_container);

        adContainer.post(() -> loadBannerAfterLayout());
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }
        // The screen stays on while the photo is viewed; onBackPressed and onDestroy clear the
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        Intent intent = getIntent();
        photoPath = intent.getStringExtra("photourl");
        Log.e("photoPaths","hii>>>>>    " +photoPath);

        Typeface.createFromAsset(getAssets(),
                "font/main.ttf");

        viewPhoto = (ImageView) findViewById(R.id.view_photo);
        backButton = (ImageView) findViewById(R.id.back);
        shareButton = (ImageView) findViewById(R.id.share_video);
        deleteButton = (ImageView) findViewById(R.id.delte_video);

        // With no path there is nothing to show, so the user goes to the main screen with
        // CLEAR_TOP and NEW_TASK and this activity finishes.
        if (photoPath == null) {
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
            intent=new Intent(EchoMirrorPicPreviewActivity.this,EchoMirror_MainActivityGlitchcam.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            intent.getIntExtra("position",0);
            fromMain = intent.getBooleanExtra("isfrommain", false);
            int length = photoPath.length();
            photoPath.charAt(length-5);
            length=photoPath.lastIndexOf(".");
            // Takes the text after the last dot: "/x/a.jpg" has its dot at index 4, giving "jpg".
            // With no dot, lastIndexOf returns -1 and the whole path is used.
            fileExtension=photoPath.substring(length+1);
            File file = new File(photoPath);
            // The MIME type comes from the extension; an extension that MimeTypeMap does not know
            // yields null.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)}, null);
            if (file.exists()) {
                // The photo is decoded only when the file exists, so a missing file leaves the
                // image view empty.
                viewPhoto.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String permission;
                // Up to Android 10 (Q, API 29) the check uses write permission and newer versions
                // use read permission; the share button makes the same choice.
                if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q){
                    permission=Manifest.permission.WRITE_EXTERNAL_STORAGE;
                }
                else{
                    permission=Manifest.permission.READ_EXTERNAL_STORAGE;
                }

                if (hasPermissions(permission))
                    showDeleteDialog();
                else
                    EasyPermissions.requestPermissions(EchoMirrorPicPreviewActivity.this, getString(R.string.rationale_storage),
                            111, permission);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String permission;
                if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q){
                    permission=Manifest.permission.WRITE_EXTERNAL_STORAGE;
                }
                else{
                    permission=Manifest.permission.READ_EXTERNAL_STORAGE;
                }
                if (hasPermissions(permission))
                    sharePhoto();
                else
                    EasyPermissions.requestPermissions(EchoMirrorPicPreviewActivity.this, getString(R.string.rationale_storage), 112,
                            permission);
            }
        });
        // Runs on every creation, after all listeners are set.
        showRateDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.preview_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The banner exists only once the posted load has run, so it may still be null here.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
