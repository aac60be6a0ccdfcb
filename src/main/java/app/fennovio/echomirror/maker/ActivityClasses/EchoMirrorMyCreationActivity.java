/*
 * Shows the user's saved videos and photos in a two-tab pager, lets them select items to delete,
 * and opens a chosen item in a preview screen. Storage read permission gates the pager: without it
 * onCreate asks for it, and a grant recreates the activity so the pager gets built. The fragments
 * report their selection state, and updateSelectButtons plus the select-all and delete buttons act
 * on whichever page is current, with page 0 videos and page 1 photos. Opening a preview or leaving
 * goes through showInterstitialAd, which runs the next step once any loaded ad is finished, or at
 * once if none is ready.
 */
package app.fennovio.echomirror.maker.ActivityClasses;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fennovio.echomirror.maker.R;
import app.gallery.adapter.PhotoAdapter;
import app.gallery.fragment.PhotoFragment;
import app.gallery.fragment.VideoFragment;
import app.gallery.ui.model.PhotoItem;
import app.gallery.ui.model.VideoItem;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EchoMirrorMyCreationActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{

    ImageView deleteButton;
    InterstitialAd interstitialAd;
    String adLogTag="Full_ads";
    ImageView backButton;
    /**
     * Static, so each onCreate reassigns it and it refers to the select-all view of the most
     * recently created instance.
     */
    public static TextView selectAllButton;
    private AdView bannerAd;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Both fragments stay null when the pager is never built, which is why onBackPressed tests
     * viewPager before touching them.
     */
    PhotoFragment photosFragment;
    VideoFragment videosFragment;
    private FrameLayout adContainer;


    /**
     * Builds the banner size from the container width in dp, falling back to the full screen width
     * while the container is still unmeasured (width 0).
     */
    private AdSize createAdSize() {

        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();

        display.getMetrics(outMetrics);


        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {

            adWidthPixels = outMetrics.widthPixels;

        }

        // Dividing by the density gives dp. For example, 1080 px at density 2.75 gives 392.7,
        // which is truncated to 392.
        int adWidth = (int) (adWidthPixels / density);


        return AdSize.a(this, adWidth);

    }
    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void loadBannerAfterLayout() {
        loadBannerAd();
    }

    /**
     * Each call makes a new AdView and empties the container first, so only one banner is attached
     * at a time. It needs to run after layout because createAdSize reads the container width,
     * which is why onCreate posts it.
     */
    private void loadBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString( R.string.banner_my_creation));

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

    /**
     * The order of addFragment calls sets the page indices: videos become page 0 and photos page
     * 1, which updateSelectButtons, onBackPressed, the delete dialog and the select-all toggle all
     * depend on.
     */
    private void setupViewPager(ViewPager viewPager) {
        photosFragment = new PhotoFragment();
        videosFragment = new VideoFragment();
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(videosFragment, "Videos");
        adapter.addFragment(photosFragment, "Photos");
        viewPager.setAdapter(adapter);
    }
    /**
     * Keeps fragments and their tab titles in two parallel lists filled together by addFragment,
     * so position n returns the nth fragment and the nth title.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
    /**
     * Shows delete and select-all only while the fragment on the current page is in selection
     * mode, and hides both otherwise; page 1 checks photos, any other page checks videos.
     */
    public void updateSelectButtons(){
        if(viewPager.getCurrentItem()==1){
            if(photosFragment.isSelecting()){
                deleteButton.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.VISIBLE);
            }
            else{
                deleteButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.GONE);
            }
        }
        else {
            if(videosFragment.isSelecting()){
                deleteButton.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.VISIBLE);
            }
            else{
                deleteButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.GONE);
            }
        }
    }
    /**
     * The preview starts only after the interstitial is dismissed, fails to show, or was never
     * loaded; the path travels as the "photourl" extra that EchoMirrorPicPreviewActivity reads.
     */
    public void openPhotoPreview(final String path) {
        showInterstitialAd(new EchoMirrorMyCreationActivity.AdCompletionCallback() {
            @Override
            public void onAdFinished() {
                Intent intent = new Intent(EchoMirrorMyCreationActivity.this, EchoMirrorPicPreviewActivity.class);
                intent.putExtra("photourl", path);
                startActivity(intent);
            }
        });
    }

    /**
     * Same flow as openPhotoPreview, passing the path as the "videourl" extra to the saved-video
     * preview.
     */
    public void openVideoPreview(final String path) {
        showInterstitialAd(new EchoMirrorMyCreationActivity.AdCompletionCallback() {
            @Override
            public void onAdFinished() {
                Intent intent = new Intent(EchoMirrorMyCreationActivity.this, EchoMirrorPreviewSaved.class);
                intent.putExtra("videourl", path);
                startActivity(intent);
            }
        });
    }

    /**
     * Results come back through onRequestPermissionsResult, which hands them to EasyPermissions
     * and from there to onPermissionsGranted or onPermissionsDenied.
     */
    public void requestStoragePermission(int requestCode, String... permissions) {
        EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), requestCode, permissions);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Once a permission is permanently refused the system prompt no longer appears, so the
            // user is sent to the app settings screen instead.
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The pager is built in onCreate only with the permission held, so build the screen again.
        recreate();
    }
    /**
     * Stores the loaded ad in interstitialAd, or null on failure, and showInterstitialAd treats
     * null as not ready. Loading is asynchronous, so a tap soon after creation can find no ad yet.
     */
    void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getString(R.string.interstitial_my_creation),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                           Log.i(adLogTag,loadAdError.c());
                        EchoMirrorMyCreationActivity.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        EchoMirrorMyCreationActivity.this.interstitialAd = interstitialAd;
                        Log.i(adLogTag, "onAdLoaded");
                    }

                });
    }
    /**
     * Runs the step that was waiting on the interstitial, whether the ad was shown, failed to
     * show, or was skipped.
     */
    public interface AdCompletionCallback {
        void onAdFinished();
    }

    public void showInterstitialAd(final EchoMirrorMyCreationActivity.AdCompletionCallback callback) {
        // Show the ad if it's ready, otherwise continue right away.
        if (interstitialAd != null) {
            interstitialAd.show(this);
            // Dismissal and show failure both end in callback.onAdFinished, so the waiting step
            // still runs whichever way the ad ends.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("TAG", "The ad was dismissed.");
                    // Notify callback since ad is finished
                    callback.onAdFinished();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("TAG", "The ad failed to show.");
                    // Notify callback even if ad failed to show
                    callback.onAdFinished();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the field once the ad is shown means each loaded ad appears at most
                    // once; later calls go straight to the callback because nothing here loads
                    // another.
                    interstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
        } else {
            callback.onAdFinished();
            Log.d(adLogTag, "The interstitial ad wasn't ready yet.");

        }
    }

    /**
     * With nothing selected, or no pager (storage refused), back goes to the main screen, possibly
     * after an ad. Otherwise it only clears the selection on the current page (0 is videos).
     */
    @Override
    public void onBackPressed() {
        // && binds tighter than ||, so this reads as viewPager null OR neither fragment selecting.
        // With no pager the fragments are null too, and the short-circuit keeps them from being
        // touched.
        if(viewPager==null||!photosFragment.isSelecting()&&!videosFragment.isSelecting()) {
            showInterstitialAd(new EchoMirrorMyCreationActivity.AdCompletionCallback() {
                @Override
                public void onAdFinished() {
                    // Reset before leaving so the flag no longer moves the pager to the photos tab
                    // in onResume.
                    PhotoAdapter.openingPhoto=false;
                    Intent intent = new Intent(EchoMirrorMyCreationActivity.this, EchoMirror_MainActivityGlitchcam.class);
                    startActivity(intent);
                    finish();
                }
            });
        }else {
            if (viewPager.getCurrentItem()==0){
                videosFragment.clearSelection();
            }
            else
                photosFragment.clearSelection();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glitch_cam_activity_mycreation);
         deleteButton=findViewById(R.id.delte_video);

        backButton = (ImageView)findViewById(R.id.back);
        selectAllButton=findViewById(R.id.select_all);
        adContainer = findViewById(R.id.ad_view_container);

        // Posting defers the banner until the container has been laid out and has a real width for
        // createAdSize.
        adContainer.post(() -> loadBannerAfterLayout());
        // nextInt(5) returns 0 to 4 and the even values 0, 2 and 4 pass, so an interstitial is
        // loaded on about 3 of 5 creations; otherwise every ad-gated step runs immediately.
        if(new Random().nextInt(5)%2==0)
            loadInterstitialAd();


        Bundle bundle=getIntent().getExtras();
        try{
            bundle.getString("fromMain");}catch (NullPointerException e){}
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog;
                TextView exit_btn,cancel_btn;

                // Page 0 holds videos. The selected items are captured when the dialog opens, and
                // the confirm button deletes those files.
                if (viewPager.getCurrentItem()==0) {

                    final ArrayList<VideoItem> VideoList = videosFragment.getSelectedItems();
                    dialog = new Dialog(EchoMirrorMyCreationActivity.this);
                    dialog.setContentView(R.layout.delete_dailog);
                    TextView titleText = (TextView) dialog.findViewById(R.id.message);
                    cancel_btn = (TextView) dialog.findViewById(R.id.cancel_btn);
                    exit_btn = (TextView) dialog.findViewById(R.id.exit_btn);

                    titleText.setText("Do you want to delete selected video(s)?");
                    exit_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < VideoList.size(); i++) {
                                File file = new File(VideoList.get(i).getPath());
                                // Each file is removed from disk and then rescanned so the media
                                // store drops its entry; the fragment's list is updated only after
                                // the loop.
                                file.delete();
                                MediaScannerConnection.scanFile(EchoMirrorMyCreationActivity.this, new String[]{VideoList.get(i).getPath()}, null, null);
                            }
                            videosFragment.deleteSelected();
                            videosFragment.clearHint();
                            dialog.dismiss();
                        }
                    });
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                }else{
                    final ArrayList<PhotoItem> PhotoList = photosFragment.getSelectedItems();
                    dialog = new Dialog(EchoMirrorMyCreationActivity.this);
                    dialog.setContentView(R.layout.delete_dailog);
                    TextView titleText = (TextView) dialog.findViewById(R.id.message);
                    cancel_btn = (TextView) dialog.findViewById(R.id.cancel_btn);
                    exit_btn = (TextView) dialog.findViewById(R.id.exit_btn);

                    titleText.setText("Do you want to delete selected photo(s)?");
                    exit_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < PhotoList.size(); i++) {
                                File file = new File(PhotoList.get(i).getPath());
                                file.delete();
                                MediaScannerConnection.scanFile(EchoMirrorMyCreationActivity.this, new String[]{PhotoList.get(i).getPath()}, null, null);
                            }
                            // Removes the selected entries from the fragment's own list once their
                            // files are gone, then dismisses the dialog.
                            photosFragment.deleteSelected();
                            photosFragment.clearHint();
                            dialog.dismiss();
                        }
                    });
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                }
                dialog.show();
            }
        });
        // Navigation bar colour needs API 21 (Lollipop) or later, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.BLACK);
        }
        // Without read permission the pager, tabs and fragments are never created; the grant path
        // recreates the activity so it comes back through here.
        if (hasStoragePermission()) {

            Intent intent = getIntent();
            viewPager = (ViewPager)findViewById(R.id.viewpager);
            setupViewPager(viewPager);

            tabLayout = (TabLayout) findViewById(R.id.tabs);
            // The "index" extra picks the starting page; the photo preview sends 1, so returning
            // lands on the photos tab. Passing false to setCurrentItem skips the scroll animation.
            final int index = intent.getIntExtra("index", 0);
            viewPager.setCurrentItem(index, false);
            Log.e("viewpager",viewPager.getAdapter().getCount()+"");

            tabLayout.setupWithViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int position) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Switching pages clears the selection on the page just left, so only the
                    // visible page can be in selection mode.
                    if(position==0){
                        photosFragment.clearSelection();

                    }
                    else{
                        videosFragment.clearSelection();
                    }
                }
            });
        } else {
            requestStoragePermission(111, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Both buttons start hidden; updateSelectButtons shows them once a fragment enters
        // selection mode.
        selectAllButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selectAll;
                if(viewPager.getCurrentItem()==1)
                     selectAll=photosFragment.toggleSelection();
                else{
                    selectAll=videosFragment.toggleSelection();
                }
                // The result of toggleSelection picks the label: true shows Unselect All, false
                // shows Select All.
                if(selectAll){
                    selectAllButton.setText("Unselect All");
                }
                else{
                    selectAllButton.setText("Select All");
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // openingPhoto being set brings the pager to page 1, the photos tab.
        if(PhotoAdapter.openingPhoto&&viewPager!=null){
            viewPager.setCurrentItem(1);
        }
    }
}
