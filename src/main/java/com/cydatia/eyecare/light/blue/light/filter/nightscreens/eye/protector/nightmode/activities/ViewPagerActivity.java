/*
 * Turns a fixed list of texts into swipeable pages and moves through them with one button. The
 * adapter builds a plain TextView for each page on demand and drops it when the pager releases it.
 * The button reads the pager's current page, so swipes and clicks share the same position.
 */
package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.R;

/**
 * Onboarding ("How it is"): a few pages that the button turns; on the last page it opens
 * StartActivity.
 */
public final class ViewPagerActivity extends BaseActivity {

  /**
   * The length sets both the page count and the last page index the button checks; with three
   * pages, the third click leaves.
   */
  private final String[] pages = {
    "Blue light from the screen strains your eyes and keeps you awake at night.",
    "The filter lays a warm colour over the screen. Choose its colour, intensity and brightness.",
    "Pick a mode or set a schedule, and the filter turns itself on and off."
  };
  private ViewPager viewPager;

  private void onNextClicked(View view) {
    int page = viewPager.getCurrentItem();
    // Example: on page 0 or 1 the click moves one page on; on page 2, the last of three, it opens
    // StartActivity.
    if (page < pages.length - 1) {
      viewPager.setCurrentItem(page + 1);
    } else {
      startActivity(new Intent(this, StartActivity.class));
      // Finishing takes this screen off the back stack, so going back from StartActivity does not
      // return to onboarding.
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_view_pager);
    viewPager = (ViewPager) findViewById(R.id.viewPager);
    viewPager.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return pages.length;
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view, because instantiateItem returns it.
        return view == object;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(ViewPagerActivity.this);
        page.setText(pages[position]);
        page.setTextSize(20);
        page.setGravity(Gravity.CENTER);
        page.setPadding(48, 0, 48, 0);
        container.addView(page);
        return page;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
      }
    });
    Button nextButton = (Button) findViewById(R.id.nextButton);
    nextButton.setOnClickListener(this::onNextClicked);
  }
}
