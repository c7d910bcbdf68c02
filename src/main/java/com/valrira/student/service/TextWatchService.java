/*
 * An accessibility service whose event and interrupt callbacks are empty, so every event it
 * receives is ignored.
 */
package com.valrira.student.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public class TextWatchService extends AccessibilityService {
    // 必须重写的方法：辅助功能出现系统事件回调的方法

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    }
    // 必须执行的方法：系统需要中断辅助功能的回调方法

    @Override
    public void onInterrupt() {

    }

}
