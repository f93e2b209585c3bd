/*
 * Runnable that gives focus to a RecyclerView's first attached child; MainActivity posts it after
 * a short delay.
 */
package com.brivetor.pan;

import androidx.recyclerview.widget.RecyclerView;

public final class FocusFirstChildRunnable implements Runnable {
    public final RecyclerView view;

    public FocusFirstChildRunnable(RecyclerView v) {
        view = v;
    }

    @Override
    public final void run() {
        view.getChildAt(0).requestFocus(); // 获取第一个子视图并请求焦点
    }
}
