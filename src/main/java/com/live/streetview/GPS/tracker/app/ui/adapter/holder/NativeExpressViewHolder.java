/*
 * Holder for an untyped item that adds no binding of its own: bindData only defers to
 * BaseItemHolder, so what it shows depends entirely on the base class.
 */
package com.live.streetview.GPS.tracker.app.ui.adapter.holder;

import android.view.View;

import com.live.streetview.GPS.tracker.app.ui.base.BaseItemHolder;

public class NativeExpressViewHolder  extends BaseItemHolder<Object> {

    public NativeExpressViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object object, int position, int dataSize) {
        super.bindData(object, position, dataSize);
    }
}
