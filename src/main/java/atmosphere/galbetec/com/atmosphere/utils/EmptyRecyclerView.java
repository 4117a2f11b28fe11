/*
 * Swaps a RecyclerView with a separate empty view according to whether the adapter has items. An
 * observer registered on the current adapter re-checks on a full change, an insertion or a
 * removal. setAdapter and setEmptyView also re-check, so the two can be called in either order.
 * Nothing changes visibility until both an adapter and an empty view are set.
 */
package atmosphere.galbetec.com.atmosphere.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that shows another view in its place while its adapter has no items.
 */
public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    private final AdapterDataObserver observador = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            comprobarVacio();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            comprobarVacio();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            comprobarVacio();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is taken off the old adapter first, so changes to an adapter that is no
        // longer shown cannot toggle the views.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observador);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observador);
        }
        comprobarVacio();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        comprobarVacio();
    }

    private void comprobarVacio() {
        // With either one still null this does nothing. Zero items shows the empty view and hides
        // the list, and any other count does the opposite.
        if (emptyView != null && getAdapter() != null) {
            boolean vacio = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(vacio ? VISIBLE : GONE);
            setVisibility(vacio ? GONE : VISIBLE);
        }
    }
}
