/*
 * Stand-in for the dialog SDK (com.flyco.dialog): a prompt dialog with a message and two buttons,
 * 取消 on the left and 确定 on the right, built in code.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

/**
 * The chained setters style the dialog; {@link #setOnBtnClickL(OnBtnClickL, OnBtnClickL)} sets
 * what the buttons do. A button without a listener dismisses the dialog.
 */
public class NormalDialog extends Dialog {

    private final GradientDrawable background = new GradientDrawable();
    private final TextView titleView;
    private final TextView contentView;
    private final View[] dividers = new View[2];
    private final Button leftButton;
    private final Button rightButton;
    private float widthScale = 0.88f;
    private OnBtnClickL leftListener;
    private OnBtnClickL rightListener;

    public NormalDialog(Context context) {
        super(context);
        background.setColor(Color.WHITE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setText("提示");
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(15), dp(15), dp(15), 0);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setPadding(dp(15), dp(20), dp(15), dp(20));
        root.addView(contentView);

        dividers[0] = new View(context);
        root.addView(dividers[0], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = newButton(context, "取消");
        rightButton = newButton(context, "确定");
        dividers[1] = new View(context);
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, dp(45), 1));
        buttons.addView(dividers[1], new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, dp(45), 1));
        root.addView(buttons);
        dividerColor(Color.LTGRAY);

        leftButton.setOnClickListener(v -> click(leftListener));
        rightButton.setOnClickListener(v -> click(rightListener));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public NormalDialog isTitleShow(boolean show) {
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalDialog bgColor(int color) {
        background.setColor(color);
        return this;
    }

    /** @param radius corner radius in dp */
    public NormalDialog cornerRadius(float radius) {
        background.setCornerRadius(dp(radius));
        return this;
    }

    public NormalDialog content(String content) {
        contentView.setText(content);
        return this;
    }

    public NormalDialog contentGravity(int gravity) {
        contentView.setGravity(gravity);
        return this;
    }

    public NormalDialog contentTextColor(int color) {
        contentView.setTextColor(color);
        return this;
    }

    public NormalDialog dividerColor(int color) {
        for (View divider : dividers) {
            divider.setBackgroundColor(color);
        }
        return this;
    }

    /** Text sizes in sp of the left and right buttons. */
    public NormalDialog btnTextSize(float left, float right) {
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, left);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, right);
        return this;
    }

    public NormalDialog btnTextColor(int left, int right) {
        leftButton.setTextColor(left);
        rightButton.setTextColor(right);
        return this;
    }

    /** Dialog width as a share of the screen width. */
    public NormalDialog widthScale(float scale) {
        widthScale = scale;
        return this;
    }

    /** Sets the listeners of the left (取消) and right (确定) buttons. */
    public void setOnBtnClickL(OnBtnClickL left, OnBtnClickL right) {
        leftListener = left;
        rightListener = right;
    }

    private void click(OnBtnClickL listener) {
        if (listener != null) {
            listener.onBtnClick();
        } else {
            dismiss();
        }
    }

    private Button newButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
