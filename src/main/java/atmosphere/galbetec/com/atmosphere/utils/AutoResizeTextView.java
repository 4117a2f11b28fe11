/*
 * Shrinks the text of a TextView until it fits the width left after the compound padding and the
 * allowed line count. After every layout, ajustarTexto starts again from the size the view had
 * when it was built and steps down one pixel at a time. Each step is measured with a StaticLayout
 * built on the view's own paint. The final size is applied only if it differs from the current
 * one.
 */
package atmosphere.galbetec.com.atmosphere.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A title that lowers its text size until the text fits its width and line count.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private static final float TAMANO_MINIMO_SP = 8;

    private float tamanoOriginal;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once, when the view is built, so each layout starts from this size and the text can
        // grow back when the view gets wider.
        tamanoOriginal = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ajustarTexto(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
    }

    private void ajustarTexto(int ancho) {
        if (ancho <= 0 || getText().length() == 0) {
            return;
        }
        float minimo = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TAMANO_MINIMO_SP,
                getResources().getDisplayMetrics());
        float tamano = tamanoOriginal;
        getPaint().setTextSize(tamano);
        // A max line count below 1 counts as one line. For example, starting at 24 px with a
        // minimum of 8 sp (16 px at density 2), the loop tries 24, 23 and so on, stopping at the
        // first size that fits or at 16 px.
        while (tamano > minimo && lineas(ancho) > Math.max(1, getMaxLines())) {
            tamano -= 1;
            getPaint().setTextSize(tamano);
        }
        // Only a real change calls setTextSize, which requests a new layout; when the size is
        // unchanged, no further pass is started from here.
        if (tamano != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tamano);
        }
    }

    private int lineas(int ancho) {
        return new StaticLayout(getText(), getPaint(), ancho, Layout.Alignment.ALIGN_NORMAL, 1, 0, false)
                .getLineCount();
    }
}
