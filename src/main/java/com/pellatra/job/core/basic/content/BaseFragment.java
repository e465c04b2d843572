/*
 * Base fragment that depends on its host activity. onAttach casts the context to BaseActivity, and
 * showDialog and dismissDialog forward to that activity's single progress dialog. Bus registration
 * spans onCreate to onDestroy, while initView and initData run each time a view is created, after
 * xUtils has inflated and injected it in onCreateView.
 */
package com.pellatra.job.core.basic.content;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.simple.eventbus.EventBus;
import org.xutils.x;

/**
 * Fragment 基类：由 {@code @ContentView} 注入布局和控件，视图建好后调用 initView()、initData()，
 * 并注册事件总线。宿主必须是 {@link BaseActivity}。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 宿主界面
     */
    protected BaseActivity context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is not a BaseActivity.
        this.context = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view that xUtils inflates from the @ContentView layout, with annotated
        // fields already bound.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs again whenever the view is recreated, for example after the fragment returns from
        // the back stack.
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

    public void showDialog(String message) {
        context.showDialog(message);
    }

    public void dismissDialog() {
        context.dismissDialog();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
