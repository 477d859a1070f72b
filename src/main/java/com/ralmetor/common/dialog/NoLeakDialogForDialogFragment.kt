/*
 * A dialog that ignores every show, dismiss and cancel listener or message it is given, and whose
 * dismissal also dismisses the host DialogFragment held through a weak reference. The host is only
 * closed if setDialogFragmentWeakReference was called before dismiss.
 */
package com.ralmetor.common.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Message
import androidx.fragment.app.DialogFragment
import java.lang.ref.WeakReference

/**
 * 不保存任何监听和消息的Dialog,dismiss时同时关闭宿主DialogFragment
 */
class NoLeakDialogForDialogFragment(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {
    /**
     * Weak, so the dialog never keeps the host fragment alive; null until the setter runs.
     */
    private var dialogFragmentWeakReference: WeakReference<DialogFragment>? = null

    fun setDialogFragmentWeakReference(hostFragment: DialogFragment?) {
        // A null host still gives a non-null reference whose get returns null, so dismiss then
        // closes only the dialog.
        dialogFragmentWeakReference = WeakReference(hostFragment)
    }

    override fun setDismissMessage(msg: Message?) {
        // 忽略,不保存该消息
    }

    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        // 忽略,不保存该监听
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        // 忽略,不保存该监听
    }

    override fun setCancelMessage(msg: Message?) {
        // 忽略,不保存该消息
    }

    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        // 忽略,不保存该监听
    }

    override fun dismiss() {
        super.dismiss()
        try {
            if (dialogFragmentWeakReference != null) {
                val dialogFragment = dialogFragmentWeakReference!!.get()
                // Allowing state loss lets the host close even after its state was saved; any
                // exception is caught and printed.
                dialogFragment?.dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
