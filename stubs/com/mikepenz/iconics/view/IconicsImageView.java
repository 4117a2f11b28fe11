// Small replacement for the iconics-views library (not served): the drawer's expandable item shows its arrow in it.
package com.mikepenz.iconics.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.mikepenz.iconics.IconicsDrawable;

public class IconicsImageView extends AppCompatImageView {

    public IconicsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(IconicsDrawable icon) {
        setImageDrawable(icon);
    }

    public void setColor(int color) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).color(color);
        }
    }
}
