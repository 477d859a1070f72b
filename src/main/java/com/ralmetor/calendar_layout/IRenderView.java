/*
 * Callbacks CalendarViewAdapter uses to inflate a cell, build its holder, draw each cell and
 * attach per-day data.
 */
package com.ralmetor.calendar_layout;

import android.view.View;

import java.util.Date;

public interface IRenderView<T> {
   int getResId();

   CalendarViewAdapter.ViewHolder createViewHolder(View convertView);

   void showItemView(CalendarViewAdapter.ViewHolder holder, int position, String day, Date date);

   void fillData(int position, T data);
}
