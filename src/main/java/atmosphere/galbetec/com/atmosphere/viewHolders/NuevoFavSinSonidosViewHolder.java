/*
 * Holds the card for a new favorite that has no sounds; it keeps no views or state and only logs
 * the item view's layout parameters.
 */
package atmosphere.galbetec.com.atmosphere.viewHolders;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class NuevoFavSinSonidosViewHolder extends RecyclerView.ViewHolder
{
    private final String TAG = "NueFavSinSonViewHolder";

    public NuevoFavSinSonidosViewHolder(View itemView, Activity context)
    {
        super(itemView);
        Log.d(TAG, "tamaño: " + itemView.getLayoutParams().toString());
    }
}
