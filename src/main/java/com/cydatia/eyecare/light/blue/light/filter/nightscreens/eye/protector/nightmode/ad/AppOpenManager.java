/*
 * Counts started activities across the whole app to spot when it comes back to the foreground, and
 * keeps at most one loaded app-open ad ready for that moment. Construction registers the callbacks
 * and starts the first load. Each show clears the field and starts the next load, whose callback
 * fills it again.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.R;

/**
 * Loads an app-open ad and shows it when the app comes to the foreground, that is when its first
 * activity starts, if one has loaded. A shown ad is used once and the next one is loaded.
 */
public final class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    private AppOpenAd appOpenAd;
    /**
     * Activities started and not yet stopped; 0 means no screen of the app is started.
     */
    private int startedActivities;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    private void fetchAd() {
        AppOpenAd.load(application, application.getString(R.string.appOpenAdId), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.d("AppOpenManager", "onAdFailedToLoad: " + error.getMessage());
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so only the start that lifts it from 0 to 1
        // qualifies. When one screen opens another, the new one starts before the old one stops,
        // so the count goes from 1 to 2 and no ad appears. The count rises even when no ad is
        // ready.
        if (startedActivities++ == 0 && appOpenAd != null) {
            appOpenAd.show(activity);
            appOpenAd = null;
            fetchAd();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
