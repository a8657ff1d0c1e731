package com.live.streetview.GPS.tracker.app.ui.base;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One layout, one holder class: inflates the layout for each row, makes the holder through its
 * (View) constructor and binds each item with its position and the list size.
 */
public class BaseAdapter<T, VH extends BaseItemHolder<T>> extends RecyclerView.Adapter<VH> {
    private final int mLayout;
    private final Class<VH> mHolderClass;
    private List<T> mList = new ArrayList<>();

    public BaseAdapter(@LayoutRes int layout, Class<VH> holderClass) {
        mLayout = layout;
        mHolderClass = holderClass;
    }

    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);
        try {
            return mHolderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No (View) constructor in " + mHolderClass, e);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bindData(mList.get(position), position, mList.size());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
