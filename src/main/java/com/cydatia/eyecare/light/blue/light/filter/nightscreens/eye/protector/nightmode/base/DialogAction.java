package com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base;

/**
 * The actions a RateDialog can be opened for, and the filter state shared between screens,
 * receivers and the overlay service.
 */
public class DialogAction {

    public static final int rate = 1;
    public static final int share = 2;
    public static final int moreApps = 3;
    public static final int privacyPolicy = 4;
    public static final int exit = 5;

    /**
     * Overlay intensity in percent that OverlayService uses while no intensity_percent is stored.
     */
    public static int overlayAlpha;
    public static boolean filterOn;
    /**
     * 1 once the user has moved the intensity bar.
     */
    public static int intensityChanged;
}
