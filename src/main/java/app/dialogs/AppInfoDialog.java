/*
 * Shows a dialog with no title bar that fills two text views with the installed package's version
 * code and version name. Both values come from the package manager when the dialog is created.
 * Both buttons only dismiss it. The whole of onCreate runs inside a try block so that the checked
 * lookup failure from getPackageInfo can be rethrown unchanged through sneakyThrow, because
 * onCreate cannot declare it.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.R;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;

public final class AppInfoDialog extends Dialog {

    private Dialog dialog;
    private Activity activity; //activity instance obtained using constructor for dialog to work
    private CardView okButton;
    private CardView cancelButton;
    private TextView versionCodeText; // app version code
    private TextView versionNameText; // app version name
    private SharedPreferences preferences;

    //dialog class constructor
    public AppInfoDialog(Activity mActivity) {
        // set context (activity)
        super(mActivity);
        // Kept apart from the Dialog's own context because onCreate reaches the package manager
        // and the settings preferences through it.
        this.activity = mActivity;
    }

    private static final void onOkClicked(AppInfoDialog appInfoDialog, View v) {
        appInfoDialog.dismiss();
    }

    private static final void onCancelClicked(AppInfoDialog appInfoDialog, View v) {
       appInfoDialog.dismiss(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // It must be requested before setContentView, or the
            // platform throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_app_info);
            dialog = new Dialog(this.activity);
            dialog.setCancelable(false);
            this.okButton = (CardView) findViewById(R.id.okCardView);
            this.cancelButton = (CardView) findViewById(R.id.cancelCardView);
            this.versionCodeText = (TextView) findViewById(R.id.appVersion);
            this.versionNameText = (TextView) findViewById(R.id.appVersionName);
            SharedPreferences settingsPrefs = SettingsPrefs.getSettingsPrefs(this.activity);
            this.preferences = settingsPrefs;
            settingsPrefs.getBoolean("switchTextValue", false);
            // Flag 0 asks for the basic package record only. The name looked up is this app's own
            // package, and if it does not resolve, the NameNotFoundException reaches the catch
            // block below.
            PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
            String str = packageInfo.versionName;
            int i = packageInfo.versionCode;
            TextView textView = this.versionCodeText;
            // versionCode is an int, so it is turned into a String first; passing the bare int to
            // setText would be read as a string resource id.
            textView.setText(String.valueOf(i));
            TextView textView2 = versionNameText;
            textView2.setText(str.toString());
            FrameLayout frameLayout = this.okButton;
            frameLayout.setOnClickListener(v -> onOkClicked(this, v));
            FrameLayout frameLayout2 = this.cancelButton;
            frameLayout2.setOnClickListener(v -> onCancelClicked(this, v));
        } catch (Throwable throwable) {
            // sneakyThrow throws by itself, so this throw is never reached; it only lets the
            // compiler see the catch block end in a throw.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions (e.g. from getPackageInfo) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception, checked or not,
        // propagates without being wrapped.
        throw (T) thrown;
    }
}
