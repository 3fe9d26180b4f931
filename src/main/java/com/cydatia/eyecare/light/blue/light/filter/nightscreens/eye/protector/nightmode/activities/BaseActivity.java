/*
 * Base for the screens below. Each subclass inherits one interstitial slot and two loaders that
 * fetch ads in the background and report back through callbacks. The slot starts null and is
 * filled only by a successful loadInterstitial or by setInterstitialAd. The native loader writes
 * into a container the caller owns and sets that container's visibility itself.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.R;

/**
 * The ads every screen can show: one interstitial slot, filled when a load succeeds, and a native
 * ad put into a container of the layout.
 */
public class BaseActivity extends AppCompatActivity {

  /**
   * Null until a load succeeds; a failed load leaves whatever was there before.
   */
  private InterstitialAd interstitialAd;

  public final InterstitialAd getInterstitialAd() {
    return interstitialAd;
  }

  public final void setInterstitialAd(InterstitialAd interstitialAd) {
    this.interstitialAd = interstitialAd;
  }

  public final void loadInterstitial(String adUnitId) {
    // The call returns at once, and the result arrives later in one of the two callbacks below.
    InterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
      @Override
      public void onAdLoaded(InterstitialAd ad) {
        setInterstitialAd(ad);
      }

      @Override
      public void onAdFailedToLoad(LoadAdError error) {
        Log.d("BaseActivity", "onAdFailedToLoad: " + error.getMessage());
      }
    });
  }

  /**
   * Shows the loaded ad's headline in the container, and hides the container when none loads.
   */
  public final void loadNativeAd(FrameLayout container) {
    new AdLoader.Builder(this, getString(R.string.nativeAdId))
      .forNativeAd(nativeAd -> {
        TextView headline = new TextView(this);
        headline.setText(nativeAd.getHeadline());
        // Clearing first keeps a second successful load from stacking a second headline in the
        // same container.
        container.removeAllViews();
        container.addView(headline);
        container.setVisibility(View.VISIBLE);
      })
      .withAdListener(new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
          container.setVisibility(View.GONE);
        }
      })
      .build()
      .loadAd(new AdRequest.Builder().build());
  }
}
