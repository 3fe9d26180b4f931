/*
 * Shows a list of color swatches built from color strings, tinting each item's swatch image with
 * its color. On every bind it reads the saved "selected_color" index from the settings preferences
 * and shows the selection marker only on that row. The last entry is treated as a custom picker:
 * its marker becomes a paint icon and is always shown. A click reports the position to the
 * listener and rebinds every row, so setOnColorSelectedListener must be called before any item can
 * be clicked.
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

import androidx.recyclerview.widget.RecyclerView;

import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.R;
import com.cydatia.eyecare.light.blue.light.filter.nightscreens.eye.protector.nightmode.base.SettingsPrefs;

public final class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {

    private Context context;
    private View itemView;
    private final String[] colorArray;
    private OnColorSelectedListener listener;
    /**
     * Holds a list position, with -1 for none; each bind overwrites it with the stored preference,
     * so the value set on click does not outlast the next rebind.
     */
    private int selectedColor = -1;
    private String logTag = "adapter";

    public ColorPickerAdapter(final Context context, final String[] colorArray) {

        this.context = context;
        this.colorArray = colorArray;

    }

    @Override
    public int getItemCount() {
        return colorArray.length;
    }


    @Override
    public void onBindViewHolder(final ColorViewHolder holder, final int position) {

        final SharedPreferences preferences = SettingsPrefs.getSettingsPrefs(context);
        // The marker follows the stored value, not the click: the listener must save the clicked
        // position under "selected_color" for the marker to move after notifyDataSetChanged.
        selectedColor = preferences.getInt("selected_color", -1);
        Log.d(logTag, "onBindViewHolder: " + selectedColor);

        // The last entry is the custom color picker
        if (position == (colorArray.length - 1)) {
            // The last row always shows the paint icon, whatever index is stored, so a stored
            // index equal to the last position never hides it.
            holder.getSelectedView().setImageResource(R.drawable.ic_paint);
            holder.getSelectedView().setVisibility(View.VISIBLE);
        } else if (position != selectedColor) {
            holder.getSelectedView().setVisibility(View.GONE);
        } else {
            holder.getSelectedView().setVisibility(View.VISIBLE);
        }

        // parseColor throws IllegalArgumentException for a string it cannot read; "#FF0000" tints
        // the swatch red, and SRC_IN keeps only the image's shape.
        holder.getColorView().setColorFilter(Color.parseColor(colorArray[position]), PorterDuff.Mode.SRC_IN);

        holder.itemView.setOnClickListener(v -> {
            selectedColor = position;
            listener.onColorSelected(position);
            // Rebinds every row, because the row losing the marker is not known here.
            notifyDataSetChanged();
        });

    }

    @Override
    public ColorViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.color_picker_list_item, parent, false);
        return new ColorViewHolder(itemView);

    }

    public static final class ColorViewHolder extends RecyclerView.ViewHolder {

        private ImageView colorView;
        private ImageView selectedView;

        public ColorViewHolder(final View itemView) {

            super(itemView);
            View frameLayout = itemView.findViewById(R.id.colorPickerItem);
            colorView = (ImageView) frameLayout;
            View imageView = itemView.findViewById(R.id.selectedColor);
            selectedView = (ImageView) imageView;

        }

        public final ImageView getColorView() {
            return colorView;
        }

        public final ImageView getSelectedView() {
            return selectedView;
        }
    }

    public final void setOnColorSelectedListener(final OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int position);
    }
}
