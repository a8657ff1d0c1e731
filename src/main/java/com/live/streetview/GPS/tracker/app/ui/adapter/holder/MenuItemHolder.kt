package com.live.streetview.GPS.tracker.app.ui.adapter.holder

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.data.model.ListItems
import com.live.streetview.GPS.tracker.app.event.MenuClickEvent
import com.live.streetview.GPS.tracker.app.ui.base.BaseItemHolder
import com.live.streetview.GPS.tracker.app.utils.BusProvider
import com.live.streetview.GPS.tracker.app.utils.TinyDB
import com.live.streetview.GPS.tracker.app.utils.ViewUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Binds one menu row, and a tap on the row posts a MenuClickEvent for the bound item on the bus.
 */
class MenuItemHolder(itemView: View) : BaseItemHolder<ListItems>(itemView) {

    var mIcon: ImageView? = itemView.findViewById(R.id.iv_icon)
    var mName: TextView? = itemView.findViewById(R.id.tv_name)
    var mAd: TextView? = itemView.findViewById(R.id.tv_ads)
    var mRoot: RelativeLayout? = itemView.findViewById(R.id.rl_menu_item)

    // The row's look from its layout, which items 7, 9 and 10 change and every bind restores.
    private val iconBackground = mIcon?.background
    private val rootBackground = mRoot?.background
    private val nameColors = mName?.textColors
    private val margins = (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.run { intArrayOf(leftMargin, topMargin, rightMargin, bottomMargin) }

    override fun bindData(item: ListItems, position: Int, size: Int) {
        super.bindData(item, position, size)
        mName!!.text = mObject.menuName
        mIcon!!.setImageResource(mObject.icon)
        // A recycled holder may still show another item's ad label and look.
        mAd?.visibility = View.GONE
        mIcon?.background = iconBackground
        mIcon?.clearColorFilter()
        mRoot?.background = rootBackground
        mName?.setTextColor(nameColors)
        margins?.let { ViewUtils.setMargins(itemView, it[0], it[1], it[2], it[3]) }
        when (item.id) {
            // The ad label is shown for item 5 only when "is_premium" is false.
            5 -> if (!TinyDB.getInstance(itemView.context).getBoolean("is_premium")) {
                mAd?.visibility = View.VISIBLE
            }
            7, 9, 10 -> {
                mIcon?.background = null
                ViewUtils.setMargins(itemView, 0, ViewUtils.dpToPx(40), 0, 0)
                mIcon?.setColorFilter(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorPrimaryDark
                    ), PorterDuff.Mode.MULTIPLY
                )
                mRoot?.background = null
                mName?.setTextColor(Color.BLACK)
            }
        }
        // The average colour is worked out on the io scheduler and applied on the main thread, unless
        // the holder has been bound to another item meanwhile. Any failure, such as a drawable that
        // is not a BitmapDrawable, is only logged.
        Single.fromCallable<Int> {
            // A null drawable fails the cast too, and that error reaches the logging handler.
            ViewUtils.lighten(
                ViewUtils.calculateAverageColor(
                    (mIcon!!.drawable as BitmapDrawable).bitmap,
                    2
                ), 0.3
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ color ->
                if (mObject === item) ViewUtils.setDrawableColor(mRoot!!.background, color)
            }
                , { throwable -> Timber.e(throwable, "calculate Average Color") })
        // This alpha is set right away, before the async colour is applied to the same background.
        mRoot?.background?.alpha = 220
        itemView.findViewById<RelativeLayout>(R.id.rl_menu_item).setOnClickListener {
            BusProvider.getInstance().post(MenuClickEvent(item))
        }
    }

}
