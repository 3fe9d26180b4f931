package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Wraps a context in the overlay from materialThemeOverlay, then layers any theme attribute from
 * the AttributeSet on top of it.
 */
public class ThemeOverlayWrapper {
  /**
   * Index 0 is the platform theme attribute and index 1 the library one; readThemeOverlay reads
   * them by these positions.
   */
  private static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
  private static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

  /**
   * Wraps a Context if a theme overlay resource id is set to the provided AttributeSet and/or the
   * provided styleAttribute & defaultStyleRes. Otherwise, returns the original Context.
   */
  public static Context wrapContext(
      Context context,
      AttributeSet attributeSet,
      int styleAttribute,
      int defaultStyleRes) {
    int themeOverlayResId = readStyleAttr(context, attributeSet, styleAttribute, defaultStyleRes);

    // Skips wrapping when the context already carries this exact theme resource, so repeated
    // inflation does not stack identical wrappers.
    boolean wrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayResId;
    if (themeOverlayResId != 0 && !wrapped) {
      Context wrappedContext = new ContextThemeWrapper(context, themeOverlayResId);

      // Apply the theme set in the AttributeSet, if any, on top of the theme overlay.
      int themeResId = readThemeOverlay(context, attributeSet);
      if (themeResId != 0) {
        // force=true lets the view's own theme attribute override values the overlay already set.
        wrappedContext.getTheme().applyStyle(themeResId, true);
      }
      return wrappedContext;
    }

    return context;
  }

  private static int readThemeOverlay(Context context, AttributeSet attributeSet) {
    TypedArray a = context.obtainStyledAttributes(attributeSet, themeAttrs);
    int theme = a.getResourceId(0, 0);
    int themeOverlay = a.getResourceId(1, 0);
    a.recycle();

    // The platform attribute wins and the library one is only a fallback. 0 means neither is set.
    return theme != 0 ? theme : themeOverlay;
  }

  private static int readStyleAttr(
          Context context,
          AttributeSet attributeSet,
          int styleAttribute,
          int defaultStyleRes) {
    TypedArray a =
            context.obtainStyledAttributes(
                    attributeSet, overlayAttrs, styleAttribute, defaultStyleRes);
    int themeOverlayResId = a.getResourceId(0, 0);
    a.recycle();

    return themeOverlayResId;
  }
}
