/*
 * Binds a fixed promotional list row whose install button and whole row both open one hard-coded
 * app package through UrlUtils.openAppUrl; the bound item itself is never read.
 */
package com.live.streetview.GPS.tracker.app.ui.adapter.holder

import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatButton
import android.view.View
import android.widget.RelativeLayout

import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.ui.base.BaseItemHolder
import com.live.streetview.GPS.tracker.app.utils.UrlUtils

class AdContainerHolder(itemView: View) : BaseItemHolder<Any>(itemView), View.OnClickListener {
    private var mInstall: AppCompatButton? = null
    private var mRoot: RelativeLayout? = null

    init {
        mInstall = itemView.findViewById(R.id.btn_install)
        mRoot = itemView.findViewById(R.id.rl_root)
    }

    override fun onClick(v: View?) {
        UrlUtils.openAppUrl(itemView.context, "com.flashlight.strobe.torch.sos")
    }

    override fun bindData(o: Any?, position: Int, size: Int) {
        super.bindData(o, position, size)
        // The green tint uses MULTIPLY, so it darkens the button's existing background drawable
        // rather than replacing it, and it is applied again on each bind.
        mInstall!!.background.setColorFilter(ContextCompat.getColor(itemView.context, R.color.btn_green), PorterDuff.Mode.MULTIPLY)
        mInstall!!.setOnClickListener(this)
        mRoot!!.setOnClickListener(this)
    }
}
