/*
 * Date picker dialog that writes the chosen date into a TextView supplied by the caller.
 */
package cn.brilelix.goa.common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Picks a date, today first, and writes it into date as year-month-day.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public TextView date;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month is zero-based, hence the +1. Nothing is zero-padded, so month 2 and day 5 give
        // "-3-5". date must be set before the user confirms a date.
        date.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
    }
}
