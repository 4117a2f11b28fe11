// Small working replacement for DiscreteScrollView: a horizontal RecyclerView that snaps one item to the centre.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses its own horizontal LinearLayoutManager and a PagerSnapHelper. The side paddings are set
 * so that the first and the last item can reach the centre too (clipToPadding is off).
 */
public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private final List<OnItemChangedListener<?>> itemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentPosition = NO_POSITION;
    private int pendingPosition = NO_POSITION;
    private boolean slideOnFling;
    private int slideOnFlingThreshold;

    public DiscreteScrollView(Context context) {
        super(context);
        init(context);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    /** Called with the centred item's holder and position whenever that item changes, and after the first layout. */
    public <T extends ViewHolder> void addOnItemChangedListener(OnItemChangedListener<T> listener) {
        itemChangedListeners.add(listener);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        transformItems();
    }

    /** When on, only a fling of at least the threshold velocity slides to the next item; when off, a fling never does. */
    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    /** Velocity in pixels per second. */
    public void setSlideOnFlingThreshold(int threshold) {
        slideOnFlingThreshold = threshold;
    }

    /** Brings the item to the centre at the next layout. */
    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        currentPosition = NO_POSITION;
        super.setAdapter(adapter);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Returning false ends the gesture idle, and the snap helper then settles on the nearest item.
        if (!slideOnFling || Math.abs(velocityX) < slideOnFlingThreshold) {
            return false;
        }
        return super.fling(velocityX, velocityY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (updateSidePadding()) {
            // The items keep their old places: centre the current one again.
            if (pendingPosition == NO_POSITION) {
                pendingPosition = Math.max(0, currentPosition);
            }
            super.onLayout(changed, l, t, r, b);
        }
        centrePendingPosition();
        transformItems();
        updateCurrentItem();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transformItems();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            updateCurrentItem();
        }
    }

    private int itemWidth(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return layoutManager.getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    /** Returns true if the paddings changed, so the items have to be laid out again. */
    private boolean updateSidePadding() {
        if (getChildCount() == 0) {
            return false;
        }
        int side = Math.max(0, (getWidth() - itemWidth(getChildAt(0))) / 2);
        if (side == getPaddingLeft() && side == getPaddingRight()) {
            return false;
        }
        setPadding(side, getPaddingTop(), side, getPaddingBottom());
        return true;
    }

    private void centrePendingPosition() {
        if (pendingPosition == NO_POSITION || getAdapter() == null) {
            return;
        }
        if (pendingPosition >= getAdapter().getItemCount()) {
            pendingPosition = NO_POSITION;
            return;
        }
        View view = layoutManager.findViewByPosition(pendingPosition);
        if (view == null) {
            // Not laid out yet: the next layout starts from it.
            super.scrollToPosition(pendingPosition);
            return;
        }
        pendingPosition = NO_POSITION;
        int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
        if (distance != null && distance[0] != 0) {
            scrollBy(distance[0], 0);
        }
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        float centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = itemWidth(child);
            if (width == 0) {
                continue;
            }
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            itemTransformer.transformItem(child, (childCentre - centre) / width);
        }
    }

    @SuppressWarnings("unchecked")
    private void updateCurrentItem() {
        View view = getChildCount() == 0 ? null : snapHelper.findSnapView(layoutManager);
        if (view == null) {
            currentPosition = NO_POSITION;
            return;
        }
        int position = getChildAdapterPosition(view);
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        ViewHolder holder = getChildViewHolder(view);
        for (OnItemChangedListener<?> listener : new ArrayList<>(itemChangedListeners)) {
            ((OnItemChangedListener<ViewHolder>) listener).onCurrentItemChanged(holder, position);
        }
    }
}
