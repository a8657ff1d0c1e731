/*
 * RecyclerView adapter for a mixed list of menu entries and ad slots, where a null element marks
 * an ad slot. getItemViewType maps null to AD_VIEW_TYPE and anything else to MENU_ITEM_VIEW_TYPE.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the element, its
 * position and the list size to the holder. setData replaces the whole list and redraws it.
 */
package com.live.streetview.GPS.tracker.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.live.streetview.GPS.tracker.R;
import com.live.streetview.GPS.tracker.app.data.model.ListItems;
import com.live.streetview.GPS.tracker.app.ui.adapter.holder.AdContainerHolder;
import com.live.streetview.GPS.tracker.app.ui.adapter.holder.MenuItemHolder;
import com.live.streetview.GPS.tracker.app.ui.base.BaseItemHolder;

import java.util.ArrayList;

public class NearByAdapter extends RecyclerView.Adapter {

    private final static int MENU_ITEM_VIEW_TYPE = 0;
    private final static int AD_VIEW_TYPE = 1;

    /**
     * Raw, untyped list set by setData; getItemCount and the other methods read it directly, so
     * setData must run before the RecyclerView queries the adapter.
     */
    protected ArrayList mList;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseItemHolder holder;
        View nativeLayoutView;

        switch (viewType) {
            case AD_VIEW_TYPE:
                nativeLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.li_ad_container, parent, false);
                holder = new AdContainerHolder(nativeLayoutView);
                break;
            // Any view type other than AD_VIEW_TYPE lands here, so an unknown value still gets a
            // menu holder and the menu layout.
            default:
                View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_menu, parent, false);
                holder = new MenuItemHolder(menuItemLayoutView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the element, so an ad slot must still be null at bind
        // time to match the holder created for it.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case AD_VIEW_TYPE:
                ((AdContainerHolder) holder).bindData(mList.get(position), position, mList.size());
                break;
            default:
                ((MenuItemHolder) holder).bindData((ListItems) mList.get(position), position, mList.size());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position) == null ? AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    public void setData(ArrayList dataList) {
        // Keeps the caller's list rather than a copy, so later edits to it show only after another
        // notify call.
        mList = dataList;
        notifyDataSetChanged();
    }

    public ArrayList getData() {
        return mList;
    }
}
