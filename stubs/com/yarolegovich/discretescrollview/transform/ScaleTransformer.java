// Small working replacement for DiscreteScrollView's ScaleTransformer: shrinks items the further they are from the centre.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Scale falls linearly from maxScale for the centred item to minScale at one item width away; the
 * defaults give 0.9 at half a width.
 */
public class ScaleTransformer implements DiscreteScrollItemTransformer {

    public static class Builder {
        private float minScale = 0.8f;
        private float maxScale = 1f;

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public Builder setMaxScale(float maxScale) {
            this.maxScale = maxScale;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(minScale, maxScale);
        }
    }

    private final float minScale;
    private final float maxScale;

    private ScaleTransformer(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    @Override
    public void transformItem(View item, float position) {
        float scale = maxScale - (maxScale - minScale) * Math.min(1f, Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
