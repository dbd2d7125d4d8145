/*
 * Declares a RecyclerView adapter with three item-type constants. As written it reports zero
 * items, so RecyclerView never asks it to create or bind a holder.
 */
package com.bridarel.app.yiqifu.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class EveryDayTaskAdapter extends RecyclerView.Adapter {

    public enum ITEM_TYPE {
        ITEM_TYPE_TASK,
        ITEM_TYPE_LINE,
        ITEM_TYPE_GOODS
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }


    @Override
    public int getItemCount() {
        return 0;
    }


}
