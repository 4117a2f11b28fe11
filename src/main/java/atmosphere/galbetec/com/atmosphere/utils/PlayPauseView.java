package atmosphere.galbetec.com.atmosphere.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button that draws a play triangle, or two pause bars while its sound plays.
 */
public class PlayPauseView extends View {

    private final Paint fondo = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint icono = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path forma = new Path();
    private boolean mostrandoPlay = true;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fondo.setColor(Color.WHITE);
        icono.setColor(Color.DKGRAY);
        setClickable(true);
    }

    /**
     * Shows the other icon.
     */
    public void toggle(boolean animar) {
        change(!mostrandoPlay, animar);
    }

    /**
     * Shows the play icon when play is true, else the pause icon. There is no animation to run,
     * so animar only keeps the callers' form.
     */
    public void change(boolean play, boolean animar) {
        mostrandoPlay = play;
        invalidate();
    }

    public boolean isPlay() {
        return mostrandoPlay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2;
        canvas.drawCircle(w / 2, h / 2, r, fondo);
        forma.reset();
        if (mostrandoPlay) {
            forma.moveTo(w / 2 - r / 3, h / 2 - r / 2);
            forma.lineTo(w / 2 + r / 2, h / 2);
            forma.lineTo(w / 2 - r / 3, h / 2 + r / 2);
            forma.close();
        } else {
            forma.addRect(w / 2 - r / 2, h / 2 - r / 2, w / 2 - r / 8, h / 2 + r / 2, Path.Direction.CW);
            forma.addRect(w / 2 + r / 8, h / 2 - r / 2, w / 2 + r / 2, h / 2 + r / 2, Path.Direction.CW);
        }
        canvas.drawPath(forma, icono);
    }
}
