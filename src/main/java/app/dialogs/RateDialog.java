/*
 * Presents one confirmation dialog whose texts and OK action depend on the action code given to
 * the constructor. That code is matched against the DialogAction constants rate, share, moreApps,
 * privacyPolicy and exit. onCreate picks the header, message and button label from string
 * resources. onOkClicked repeats the same branching to open a page through openUrl, send a share
 * intent through shareApp, or go to the home screen, and then dismisses. A code that matches none
 * of the constants keeps the layout's own texts, and OK then only dismisses.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.R;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.DialogAction;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;

public final class RateDialog extends Dialog {

    private Dialog dialog;
    private Activity activity; //activity instance obtained using constructor for dialog to work
    private CardView okButton;
    private CardView cancelButton;
    private TextView headerText;
    private TextView messageText;
    private TextView actionText;
    /**
     * Holds one of the DialogAction values and is fixed for the dialog's lifetime. Both onCreate
     * and onOkClicked read it, so the shown texts and the action taken on OK come from the same
     * value.
     */
    private int actionType;
    private SharedPreferences preferences;

    //dialog class constructor
    public RateDialog(Activity mActivity, int action) {
        // set context (activity)
        super(mActivity);
        this.activity = mActivity;
        this.actionType = action;
    }

    /**
     * The branches test the constants in the same order as onCreate, using ==. If two constants
     * shared a value, the earlier branch would win in both places.
     */
    private static final void onOkClicked(RateDialog rateDialog, View v) {
        String packageName;
        if (rateDialog.actionType == DialogAction.rate) {
            StringBuilder sb2 = new StringBuilder();
            // The store link is built from the running app's package name, so it follows whatever
            // id the app is installed under.
            sb2.append("http://play.google.com/store/apps/details?id=");
            packageName = rateDialog.activity.getPackageName();
            sb2.append(packageName);
            rateDialog.openUrl(sb2.toString());

        } else if (rateDialog.actionType == DialogAction.share) {
            rateDialog.shareApp();
        } else if (rateDialog.actionType == DialogAction.moreApps) {
            rateDialog.openUrl("https://play.google.com/store/apps/developer?id=Example+Studio");
        } else if (rateDialog.actionType == DialogAction.privacyPolicy) {
            rateDialog.openUrl("https://sites.google.com/view/examplestudio/home");
        } else if (rateDialog.actionType == DialogAction.exit) {
            // setFlags replaces any existing flags
            // rather than adding to them. Opening the launcher and then finishing the activity
            // leaves the user on the home screen.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            rateDialog.activity.startActivity(intent);
            rateDialog.activity.finish();
        }
        // Reached after every branch, including exit and an unmatched action code.
        rateDialog.dismiss();
    }

    private static final void onCancelClicked(RateDialog rateDialog, View v) {
        rateDialog.dismiss();
    }

    /**
     * Sends an ACTION_VIEW intent for the URL from the activity. Nothing here checks that some app
     * can handle it, and startActivity throws ActivityNotFoundException in that case.
     */
    private final void openUrl(String url) {
        Intent mIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        activity.startActivity(mIntent);
    }

    /**
     * Builds a plain-text ACTION_SEND intent whose body is the store link for this package. It is
     * started directly rather than through a chooser.
     */
    private final void shareApp() {
        Intent share = new Intent();
        share.setAction("android.intent.action.SEND");
        share.putExtra("android.intent.extra.SUBJECT", "Share Vua");
        StringBuilder sb = new StringBuilder();
        sb.append("https://play.google.com/store/apps/details?id=");
        String packageName = activity.getPackageName();
        sb.append(packageName);
        share.putExtra("android.intent.extra.TEXT", sb.toString());
        share.setType("text/plain");
        activity.startActivity(share);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_open);
        dialog = new Dialog(this.activity);
        dialog.setCancelable(false);
        this.okButton = (CardView) findViewById(R.id.okCardView);
        this.cancelButton = (CardView) findViewById(R.id.cancelCardView);
        // The view ids map as follows: yesButton becomes actionText, titleTextView becomes
        // messageText, and titleTextViewHeader becomes headerText.
        this.actionText = (TextView) findViewById(R.id.yesButton);
        this.messageText = (TextView) findViewById(R.id.titleTextView);
        this.headerText = (TextView) findViewById(R.id.titleTextViewHeader);
        SharedPreferences settingsPrefs = SettingsPrefs.getSettingsPrefs(this.activity);
        this.preferences = settingsPrefs;
        settingsPrefs.getBoolean("switchTextValue", false);
        // Each branch sets all three texts from the activity's string resources. With no matching
        // branch, the texts from the dialog_open layout remain.
        if (actionType == DialogAction.rate) {
            TextView textView = this.headerText;
            textView.setText(activity.getResources().getString(R.string.rate_us_));
            TextView textView2 = this.messageText;
            textView2.setText(activity.getResources().getString(R.string.do_you_want_to_rate_this_app));
            TextView textView3 = this.actionText;
            textView3.setText(activity.getResources().getString(R.string.rate_us));
        } else if (actionType == DialogAction.share) {
            TextView textView4 = this.headerText;
            textView4.setText(activity.getResources().getString(R.string.share_app_));
            TextView textView5 = this.messageText;
            textView5.setText(activity.getResources().getString(R.string.do_you_want_to_share_this_app));
            TextView textView6 = this.actionText;
            textView6.setText(activity.getResources().getString(R.string.share_app));
        } else if (actionType == DialogAction.moreApps) {
            TextView textView7 = this.headerText;
            textView7.setText(activity.getResources().getString(R.string.more_apps_));
            TextView textView8 = this.messageText;
            textView8.setText(activity.getResources().getString(R.string.do_you_want_to_view_more_apps));
            TextView textView9 = this.actionText;
            textView9.setText(activity.getResources().getString(R.string.more_apps));
        } else if (actionType == DialogAction.privacyPolicy) {
            TextView textView10 = this.headerText;
            textView10.setText(activity.getResources().getString(R.string.privacy_policy));
            TextView textView11 = this.messageText;
            // The message shown here is the privacy_policy_link string resource, while the page
            // opened on OK is the fixed URL in onOkClicked; changing one does not change the
            // other.
            textView11.setText(activity.getResources().getString(R.string.privacy_policy_link));
            TextView textView12 = this.actionText;
            textView12.setText(activity.getResources().getString(R.string.read_policy));
        } else if (actionType == DialogAction.exit) {
            TextView textView13 = this.headerText;
            textView13.setText(activity.getResources().getString(R.string.exit_app));
            TextView textView14 = this.messageText;
            textView14.setText(activity.getResources().getString(R.string.do_you_want_to_exit));
            TextView textView15 = this.actionText;
            textView15.setText(activity.getResources().getString(R.string.yes));
        }
        FrameLayout frameLayout = this.okButton;
        frameLayout.setOnClickListener(v -> onOkClicked(this, v));
        FrameLayout frameLayout2 = this.cancelButton;
        frameLayout2.setOnClickListener(v -> onCancelClicked(this, v));
    }
}
