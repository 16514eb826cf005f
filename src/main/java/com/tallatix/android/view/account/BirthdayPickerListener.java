/*
 * Writes a date picked in a dialog to both the birthday label and the edited profile as yyyy-MM-dd
 * text, then refreshes the save state.
 */
package com.tallatix.android.view.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
    final UserProfileActivity activity;

    BirthdayPickerListener(UserProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // The picker's month is zero-based, as Calendar's is, so it passes through unchanged; e.g.
        // year 1990, month 4, day 7 formats as 1990-05-07.
        cal.set(year, month, day);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(cal.getTimeInMillis());
        String formated = dateFormat.format(date);
        activity.birthdayText.setText(formated);
        activity.editingProfile.setBirthday(formated);
        activity.updateSaveState();
    }
}
