package com.ralmetor.count_down.adapter;

import com.ralmetor.count_down.bean.CountDownBean;

/**
 * Receives a countdown only after the user confirms deletion. The adapters never remove it from
 * their list themselves.
 */
public interface SwipeDeleteListener {

    void deleteItem(CountDownBean countDown);
}
