/*
 * Holds at most one portrait app-open ad and shows it whenever onStart runs, over whichever
 * activity last started or resumed. A loaded ad counts as usable for four hours after it arrives.
 * After dismissal the reference is cleared and a new load begins. The static isShowingAd flag is
 * set once the ad reports it is on screen, and it blocks a second show while one is open.
 */
package app.fennovio.echomirror.maker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so the flag is shared by every AppOpenManager instance.
     */
    private static boolean isShowingAd = false;
    private static String adUnitId = "abc";
    private AppOpenAd appOpenAd;
    private Activity currentActivity;
    private MyApplication application;
    private long loadTimeMillis;
    private AppOpenAd.AppOpenAdLoadCallback  loadCallback;

    public AppOpenManager(MyApplication application) {
        this.application = application;
    }


    private AdRequest createAdRequest() {
        return new AdRequest.Builder()
                .build();
    }

    private boolean isLoadTimeValid(long numHours) {
        // With numHours 4 the limit is 14,400,000 ms, so an ad loaded at time T is still valid
        // until T plus four hours.
        long maxTimeMilliseconds = numHours * 3600 * 1000;
        long loadTimeDifference = new Date().getTime() - loadTimeMillis;
        return loadTimeDifference < maxTimeMilliseconds;
    }


    public void loadAd() {

        // A fresh ad is already held, so no new request is made.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        appOpenAd = ad;
                        // Stamps the arrival time that isLoadTimeValid measures against.
                        loadTimeMillis = (new Date()).getTime();

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load is not retried here; the next attempt comes from the next
                        // showAdIfAvailable call.
                        Log.d("AppOpenManager", "failed to load" );

                    }

                };
        AdRequest request = createAdRequest();
        AppOpenAd.load(
                application,
                adUnitId,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);
    }


    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadTimeValid(4);
    }


    public void showAdIfAvailable() {
        // Both conditions must hold: no ad on screen, and an ad present that is no older than four
        // hours. Otherwise the else branch starts a load for the next foreground.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad." );
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent(){
                    // Set the reference to null so isAdAvailable() returns false.
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {}

                @Override
                public void onAdShowedFullScreenContent() {
                    // The flag is raised only when the ad confirms it is visible, not when show is
                    // called.
                    isShowingAd = true;
                }
            };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad." );
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {
        // Started and resumed both record the activity, so the latest visible activity is the one
        // the ad is shown over.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, whichever activity it is.
        currentActivity = null;
    }


    /**
     * Runs on the ON_START event of whatever lifecycle this observer is added to, and tries to
     * show the held ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart" );
    }

}
