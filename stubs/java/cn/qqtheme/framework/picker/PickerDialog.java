/*
 * Stand-in for the picker SDK (cn.qqtheme.framework.picker): the dialog shared by the pickers, a
 * bar with 取消 and 确定 above side-by-side lists of choices, built in code.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Each column is a single-choice list; a tap on a row checks it. 确定 closes the dialog and calls
 * {@link #onConfirm()}; 取消 only closes it.
 */
abstract class PickerDialog extends Dialog {

    private final LinearLayout columns;
    /** Row text size in sp; 0 keeps the default. */
    protected int textSize;

    PickerDialog(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            dismiss();
            onConfirm();
        });
        bar.addView(cancel);
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);

        columns = new LinearLayout(activity);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220,
                activity.getResources().getDisplayMetrics());
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /** Called after 确定 with the checked rows. */
    protected abstract void onConfirm();

    /** Adds a list column to the right of the others. */
    protected ListView addColumn() {
        ListView column = new ListView(getContext());
        column.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return column;
    }

    /** Shows the rows in the column with row {@code checked} checked (none when out of range). */
    protected void setRows(ListView column, List<String> rows, int checked) {
        column.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                if (textSize > 0) {
                    row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }
                return row;
            }
        });
        column.clearChoices();
        if (checked >= 0 && checked < rows.size()) {
            column.setItemChecked(checked, true);
            column.setSelection(checked);
        }
    }
}
