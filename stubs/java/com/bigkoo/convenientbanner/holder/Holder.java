// Stand-in for ConvenientBanner's page holder (com.bigkoo:convenientbanner, not served): the view of
// one banner page, built by CBViewHolderCreator from its layout and filled by updateUI.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {
    public final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
    }

    /** Shows one item of the list given to ConvenientBanner.setPages. */
    public abstract void updateUI(T data);
}
