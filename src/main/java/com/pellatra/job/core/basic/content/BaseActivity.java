/*
 * Base activity that also owns one progress dialog, created lazily and not cancelable by the user,
 * shared by every showDialog call on the activity. onDestroy closes that dialog and unregisters
 * from the EventBus before the framework teardown, so both end with the activity.
 */
package com.pellatra.job.core.basic.content;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.simple.eventbus.EventBus;
import org.xutils.x;

/**
 * 界面基类：注入 {@code @ContentView} 布局和控件，注册事件总线，再调用 initView()、initData()。
 */
public abstract class BaseActivity extends FragmentActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before initView, which works with the injected views.
        x.view().inject(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 显示带文字的进度框
     *
     * @param message 提示文字
     */
    public void showDialog(String message) {
        // Created once and reused, so repeated calls only change the message on the same dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 关闭进度框
     */
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a still-showing dialog from outliving the window it belongs to.
        dismissDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
