/*
 * Shows rows that pair an icon with a title, and a mode value fixed at construction picks both the
 * row layout and how icons are styled. On each bind it reads "selected_temperature" and
 * "switchSettings" from the settings preferences. The switch turns titles white, and otherwise
 * black. Mode 101 marks the row whose position matches the stored temperature index with a
 * selected background and a white icon. Mode 103 tints icons white or with the default menu color,
 * following the switch. A click rebinds every row and then passes the position and mode to the
 * listener.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.R;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;

public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private Context context;
    private View inflatedView;
    private final String[] titles;
    private final int[] icons;
    /**
     * Set on click, but each bind reloads it from preferences, so only a saved value survives a
     * rebind.
     */
    private int selectedPosition = -1;
    private int mode;
    private OnItemSelectedListener listener;
    private boolean isSwitchOn;
    private String logTag = "adapter";

    /**
     * Titles and icons are read at the same position, so iconArray needs at least as many entries
     * as titleArray; otherwise binding a row past its end throws ArrayIndexOutOfBoundsException.
     */
    public MenuAdapter(final Context context, final String[] titleArray,
                       final int[] iconArray, final int mode, final OnItemSelectedListener listener) {

        this.context = context;
        this.titles = titleArray;
        this.icons = iconArray;
        this.mode = mode;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, final int position) {

        final SharedPreferences preferences = SettingsPrefs.getSettingsPrefs(context);
        // The default of -1 matches no row, so nothing is highlighted until a value is stored.
        selectedPosition = preferences.getInt("selected_temperature", -1);
        isSwitchOn = preferences.getBoolean("switchSettings", false);

        Log.d(logTag, "onBindViewHolder: " + selectedPosition);

        if (isSwitchOn) {
            holder.getTitleView().setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.getTitleView().setTextColor(Color.parseColor("#000000"));
        }

        // Example: with 2 stored, row 2 gets the selected background and a white icon, and every
        // other row gets the plain selector tinted with the selected color.
        if (mode == 101) {
            if (position == selectedPosition) {
                holder.getIconView().setBackgroundResource(R.drawable.mode_selector_selected);
                holder.getIconView().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            } else {
                holder.getIconView().setBackgroundResource(R.drawable.mode_selector);
                holder.getIconView().setColorFilter(ContextCompat.getColor(context, R.color.selected), PorterDuff.Mode.SRC_IN);
            }
        }

        // Modes other than 101 and 103 set no color filter here, so their icons keep whatever tint
        // the layout gives them.
        if (mode == 103) {
            if (isSwitchOn) {
                holder.getIconView().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            } else {
                holder.getIconView().setColorFilter(ContextCompat.getColor(context, R.color.default_menu), PorterDuff.Mode.SRC_IN);
            }
        }

        holder.getIconView().setImageResource(icons[position]);
        holder.getTitleView().setText(titles[position]);

        // notifyDataSetChanged runs before the listener, so the new highlight depends on what the
        // preferences hold when the rows are rebound.
        holder.itemView.setOnClickListener(v -> {
            selectedPosition = position;
            notifyDataSetChanged();
            listener.onItemSelected(position, mode);
        });

    }

    @Override
    public MenuViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId;

        // Mode 103, like any value other than 101 and 102, uses the drawer item layout.
        switch (mode) {
            case 101:
                layoutId = R.layout.mode_item;
                break;
            case 102:
                layoutId = R.layout.fix_mode_item;
                break;
            default:
                layoutId = R.layout.drawer_item;
        }

        // attachToRoot is false because the RecyclerView attaches the row itself.
        inflatedView = inflater.inflate(layoutId, parent, false);
        return new MenuViewHolder(inflatedView);

    }

    public static final class MenuViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;

        public MenuViewHolder(final View itemView) {

            super(itemView);

            View imageView = itemView.findViewById(R.id.iconImage);
            iconView = (ImageView) imageView;
            View textView = itemView.findViewById(R.id.titleText);
            titleView = (TextView) textView;

        }

        public final ImageView getIconView() {
            return iconView;
        }

        public final TextView getTitleView() {
            return titleView;
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, int mode);
    }
}
