/*
 * Initializes the mobile ads SDK and observes the process-wide lifecycle. An app-open ad is shown
 * each time the whole process returns to the foreground. The inner manager holds one loaded ad
 * with loading and showing flags and treats it as fresh for four hours. It reloads after the ad is
 * dismissed or fails to show. currentActivity is the activity the ad is shown over.
 */
package app.fennovio.echomirror.maker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Date;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first so that onActivityStarted can record currentActivity before any
        // foreground event needs it.
        registerActivityLifecycleCallbacks(this);

        // The initialization result is ignored; loading does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The process lifecycle reaches ON_START when the first activity starts after the app was
        // fully backgrounded, not on every switch between activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Both onActivityStarted and onMoveToForeground use this manager. They run only once an
        // activity starts, which is after onCreate returns.
        appOpenAdManager = new AppOpenAdManager();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // On the first launch no ad is loaded yet, so showAd only starts a load, and the ad
        // appears on the next return to the foreground.
        appOpenAdManager.showAdIfAvailable(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }
    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad is on screen, an activity starting in the meantime does not replace the
        // activity the ad was shown over.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


    private class AppOpenAdManager {

        private AppOpenAd appOpenAd = null;
        /**
         * Prevents a second request while one is still in flight.
         */
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        /**
         * Stays 0 until the first load, which makes any age check fail; appOpenAd is null then
         * anyway.
         */
        private long loadTimeMillis = 0;

        public AppOpenAdManager() {
        }

        private boolean isAdAvailable() {
            return appOpenAd != null && isLoadTimeValid(4);
        }

        private void loadAd(Context context) {
            // Skips loading when a request is pending or a fresh ad is already held.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            // The ad unit id comes from a string resource, and the request uses the passed
            // context.
            AppOpenAd.load(
                    context, getResources().getString(R.string.app_open_id), request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTimeMillis = new Date().getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded." );
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isLoadingAd = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.c());
                        }
                    });
        }

        /**
         * Uses a listener that does nothing, for callers that need no completion signal.
         */
        private void showAdIfAvailable(@NonNull final Activity activity) {
            showAd(activity, new OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                }
            });
        }

        private void showAd(
                @NonNull final Activity activity,
                @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing." );
                return;
            }

            // When no fresh ad is held, the listener is told at once that showing is finished, and
            // a load starts for the next foreground.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet." );
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad." );
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Dismissal frees the slot, clears the showing flag and preloads the next ad.
                    appOpenAd = null;
                    isShowingAd = false;
                    Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent." );
                    onShowAdCompleteListener.onShowAdComplete();
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failure to show is handled like a dismissal, so the manager never stays
                    // stuck with isShowingAd true.
                    appOpenAd = null;
                    isShowingAd = false;
                    Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: "
                            + adError.c());

                    onShowAdCompleteListener.onShowAdComplete();
                    loadAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("AppOpenAdManager", "onAdShowedFullScreenContent." );
                }
            });
            // The flag is set before show so that a call arriving while the ad opens is refused.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        private boolean isLoadTimeValid(long numHours) {
            // With numHours 4 this is 14,400,000 ms.
            long maxTimeMilliseconds = numHours * 3600000;
            long loadTimeDifference = (new Date()).getTime() - this.loadTimeMillis;
            return loadTimeDifference < maxTimeMilliseconds;
        }
    }

    /**
     * Signals that an ad attempt has finished, whether it was shown, skipped or failed.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    private AppOpenAdManager appOpenAdManager;
    private Activity currentActivity;

}
