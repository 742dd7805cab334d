/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no Maven registry
 * here serves: show() opens an android.app.DatePickerDialog set to today, and confirming it calls
 * OnTimeSelectListener.onTimeSelect with the chosen date at midnight.
 */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final String submitText;

    public TimePickerView(Context context, OnTimeSelectListener listener, String submitText) {
        this.context = context;
        this.listener = listener;
        this.submitText = submitText;
    }

    public void show() {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar selected = Calendar.getInstance();
            selected.clear();
            selected.set(year, month, dayOfMonth);
            // The view passed here is the DatePicker; the library passes the view given to
            // show(View), which is null after show().
            listener.onTimeSelect(selected.getTime(), view);
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        if (submitText != null) {
            // the dialog itself handles its positive button by reporting the date
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, submitText, dialog);
        }
        dialog.show();
    }
}
