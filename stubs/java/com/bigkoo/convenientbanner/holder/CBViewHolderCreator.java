// Stand-in for ConvenientBanner's holder factory (com.bigkoo:convenientbanner, not served).
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    /** Wraps a view inflated from getLayoutId(). */
    Holder createHolder(View itemView);

    int getLayoutId();
}
