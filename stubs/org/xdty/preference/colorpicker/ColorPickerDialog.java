// Small working replacement for the colour picker's ColorPickerDialog: a grid of round colour swatches in an AlertDialog.
package org.xdty.preference.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerDialog extends DialogFragment {

    private static final String KEY_TITLE = "title_id";
    private static final String KEY_COLORS = "colors";
    private static final String KEY_SELECTED = "selected_color";
    private static final String KEY_COLUMNS = "columns";
    private static final String KEY_SIZE = "size";
    private static final String KEY_FLAG = "flag";

    private ColorPickerSwatch.OnColorSelectedListener listener;

    /**
     * size 1 gives 64dp swatches, any other value 48dp. The last argument is kept in the
     * arguments but changes nothing.
     */
    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor,
                                                int columns, int size, boolean flag) {
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE, titleResId);
        args.putIntArray(KEY_COLORS, colors);
        args.putInt(KEY_SELECTED, selectedColor);
        args.putInt(KEY_COLUMNS, columns);
        args.putInt(KEY_SIZE, size);
        args.putBoolean(KEY_FLAG, flag);
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        int[] colors = args.getIntArray(KEY_COLORS);
        int selected = args.getInt(KEY_SELECTED);
        int columns = Math.max(1, args.getInt(KEY_COLUMNS));
        float density = context.getResources().getDisplayMetrics().density;
        int side = Math.round((args.getInt(KEY_SIZE) == 1 ? 64 : 48) * density);
        int margin = Math.round(4 * density);

        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(margin * 4, margin * 4, margin * 4, margin * 4);
        LinearLayout row = null;
        for (int i = 0; colors != null && i < colors.length; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row);
            }
            final int color = colors[i];
            View swatch = new View(context);
            swatch.setBackground(swatchDrawable(color, color == selected, density));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getArguments().putInt(KEY_SELECTED, color);
                    if (listener != null) {
                        listener.onColorSelected(color);
                    }
                    dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(side, side);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(swatch, lp);
        }

        return new AlertDialog.Builder(context)
                .setTitle(args.getInt(KEY_TITLE))
                .setView(grid)
                .create();
    }

    /** An oval of the colour; the selected one also gets a white ring just inside its edge. */
    private static Drawable swatchDrawable(int color, boolean selected, float density) {
        // The selected swatch is marked here only by a white ring inside its edge, whereas the
        // library's swatch draws a check mark image over the colour.
        GradientDrawable fill = new GradientDrawable();
        fill.setShape(GradientDrawable.OVAL);
        fill.setColor(color);
        if (!selected) {
            return fill;
        }
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(Color.TRANSPARENT);
        ring.setStroke(Math.round(3 * density), Color.WHITE);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{fill, ring});
        int inset = Math.round(4 * density);
        layers.setLayerInset(1, inset, inset, inset, inset);
        return layers;
    }
}
