/*
 * Gives a TextView a long-click listener that returns true, so long presses are consumed; a null
 * view is left untouched.
 */
package com.ralmetor.common.utils

import android.widget.TextView

object FixBugForTextViewUseSpannableStringHelper {

    /**
     * 关闭TextView的长按,并直接消费长按事件
     */
    fun fixBugForTextViewUseSpannableString(textView: TextView?){
        textView?.run {
            isLongClickable = false
            setOnLongClickListener {
                true
            }
        }
    }
}
