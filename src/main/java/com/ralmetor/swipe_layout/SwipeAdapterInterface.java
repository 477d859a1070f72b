/*
 * Adapters report a swipe layout id per position and signal data changes.
 */
package com.ralmetor.swipe_layout;

public interface SwipeAdapterInterface {
    public int getSwipeLayoutResourceId(int position);

    public void notifySwipeDataSetChanged();
}
