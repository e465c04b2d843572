package com.pellatra.job.core.view.banner;

import android.content.Context;
import android.view.View;

/**
 * 为 {@link ConvenientBanner} 的每一页创建 holder
 *
 * @param <H> holder 类型
 */
public interface CBViewHolderCreator<H extends CBViewHolderCreator.Holder<?>> {

    H createHolder();

    /**
     * 一页轮播的视图：先创建视图，再把该页数据显示上去
     *
     * @param <T> 页面数据类型
     */
    interface Holder<T> {

        View createView(Context context);

        void updateUI(Context context, int position, T data);
    }
}
