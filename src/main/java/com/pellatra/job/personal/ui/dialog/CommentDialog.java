package com.pellatra.job.personal.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pellatra.job.personal.R;

/**
 * 评论输入框: the comment field {@code comment_edit} and the post button, which calls the
 * {@link OnPostListener}. The views exist once the dialog is shown; the caller places the window.
 */
public class CommentDialog extends Dialog {

    private final OnPostListener postListener;

    public CommentDialog(Activity activity, OnPostListener postListener) {
        super(activity);
        this.postListener = postListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.comment_post_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postListener.onClick(view);
            }
        });
    }

    /**
     * Called when the post button is tapped.
     */
    public interface OnPostListener {
        void onClick(View view);
    }
}
