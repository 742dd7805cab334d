/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no Maven registry
 * here serves: the listener told which date the user confirmed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
