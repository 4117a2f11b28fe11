// Small working replacement for the colour picker's ColorPickerSwatch: only its listener interface.
package org.xdty.preference.colorpicker;

public class ColorPickerSwatch {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
