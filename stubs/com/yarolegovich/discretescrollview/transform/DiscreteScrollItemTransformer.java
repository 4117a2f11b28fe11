// Small working replacement for DiscreteScrollView's item transformer interface.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position is the item's offset from the centre in item widths: 0 centred, -1 and 1 the neighbours. */
    void transformItem(View item, float position);
}
