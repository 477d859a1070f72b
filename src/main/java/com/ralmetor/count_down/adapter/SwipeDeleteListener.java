package com.ralmetor.count_down.adapter;

import com.ralmetor.count_down.model.CountDownBean;

/**
 * Receives a countdown only after the user confirms deletion. The adapters never remove it from
 * their list themselves. editItem receives the row's countdown when its edit button is clicked.
 */
public abstract class SwipeDeleteListener {

    public abstract void deleteItem(CountDownBean countDown);

    public abstract void editItem(CountDownBean countDown);
}
