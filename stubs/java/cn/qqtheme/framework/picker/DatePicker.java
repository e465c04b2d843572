/*
 * Stand-in for the picker SDK (cn.qqtheme.framework.picker): a dialog that picks a year and a
 * month, built in code.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lists the years of the range and the months "01".."12", starting on the current year (kept in
 * the range) and month; 确定 reports the checked year and two-digit month.
 */
public class DatePicker extends PickerDialog {

    /** Mode: year and month. */
    public static final int YEAR_MONTH = 1;

    private final ListView yearColumn;
    private final ListView monthColumn;
    private final List<String> years = new ArrayList<>();
    private final List<String> months = new ArrayList<>();
    private OnYearMonthPickListener listener;

    /** @param mode {@link #YEAR_MONTH}, the only mode */
    public DatePicker(Activity activity, int mode) {
        super(activity);
        yearColumn = addColumn();
        monthColumn = addColumn();
        for (int month = 1; month <= 12; month++) {
            months.add(String.format("%02d", month));
        }
        setRows(monthColumn, months, Calendar.getInstance().get(Calendar.MONTH));
    }

    /** Offers the years from startYear to endYear. */
    public void setRange(int startYear, int endYear) {
        years.clear();
        for (int year = startYear; year <= endYear; year++) {
            years.add(String.valueOf(year));
        }
        int current = Calendar.getInstance().get(Calendar.YEAR);
        setRows(yearColumn, years, Math.max(startYear, Math.min(endYear, current)) - startYear);
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        int year = yearColumn.getCheckedItemPosition();
        int month = monthColumn.getCheckedItemPosition();
        if (listener != null && year >= 0 && year < years.size() && month >= 0) {
            listener.onDatePicked(years.get(year), months.get(month));
        }
    }

    /** Reports the picked year and two-digit month. */
    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }
}
