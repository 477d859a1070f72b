/*
 * Supplies a plain RecyclerView.ViewHolder subclass that only passes its item view to the
 * superclass constructor.
 */
package com.ralmetor.common.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {

    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }

}
