/*
 * Stand-in for the chat UI kit's alert dialog: an optional title, the message, and the buttons
 * 取消 (when asked for) and 确定; either button closes the dialog and reports the choice.
 */
package com.hyphenate.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EaseAlertDialog extends Dialog {

    /**
     * Receives the choice: confirmed is true for 确定, false for 取消; bundle is the one given to
     * the dialog.
     */
    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    public EaseAlertDialog(Context context, String title, String msg, final Bundle bundle,
                           final AlertDialogUser user, boolean showCancel) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            root.addView(titleView);
        }
        TextView msgView = new TextView(context);
        msgView.setText(msg);
        msgView.setPadding(0, pad, 0, pad);
        root.addView(msgView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        if (showCancel) {
            buttons.addView(button(context, "取消", false, bundle, user));
        }
        buttons.addView(button(context, "确定", true, bundle, user));
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(Context context, String text, final boolean confirmed, final Bundle bundle,
                          final AlertDialogUser user) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                user.onResult(confirmed, bundle);
            }
        });
        return button;
    }
}
