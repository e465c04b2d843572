/*
 * Frame that stacks a ViewPager under a row of indicator dots at the bottom center. setPages
 * installs a PagerAdapter that creates a fresh holder and view for each page it instantiates, then
 * rebuilds the dots. setPageIndicator supplies the two dot images and also rebuilds them. A
 * page-change listener keeps the highlighted dot on the current page. A main-looper Handler
 * reposts one Runnable to advance pages on a timer until stopTurning removes it.
 */
package com.pellatra.job.core.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播控件：ViewPager 显示各页，底部居中为页码指示点，可定时自动翻页（末页之后回到第一页）。
 */
public class ConvenientBanner extends FrameLayout {

    /**
     * 翻页动画
     */
    public enum Transformer {
        /**
         * 普通滑动，不做额外变换
         */
        DefaultTransformer(null);

        /**
         * Null for DefaultTransformer, which ViewPager treats as no transform.
         */
        private final ViewPager.PageTransformer pageTransformer;

        Transformer(ViewPager.PageTransformer pageTransformer) {
            this.pageTransformer = pageTransformer;
        }
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> indicators = new ArrayList<>();
    private int[] indicatorIds;
    /**
     * Copied from the data list's size in setPages; it sets both the wrap-around of timed turns
     * and the number of dots.
     */
    private int pageCount;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long turningTime;
    /**
     * Reposts itself after each run, so once started it keeps ticking every turningTime ms until
     * removed. With zero or one page it only reposts.
     */
    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 1) {
                // Example: with 3 pages and current 2, (2 + 1) % 3 = 0, so the pager wraps back to
                // the first page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageCount);
            }
            handler.postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 8 dp converted to pixels by screen density, for example 16 px at density 2.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // Fires for swipes and timed turns alike, so the dots always follow the shown page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    /**
     * 设置各页：每项数据由 creator 新建的 holder 显示
     */
    public <T> void setPages(final CBViewHolderCreator<? extends CBViewHolderCreator.Holder<T>> creator,
                             final List<T> datas) {
        pageCount = datas.size();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new holder for every instantiated page, since each holder keeps only the view
                // it created.
                CBViewHolderCreator.Holder<T> holder = creator.createHolder();
                View view = holder.createView(container.getContext());
                holder.updateUI(container.getContext(), position, datas.get(position));
                // The same view object is returned as the page key, which isViewFromObject
                // compares by identity.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Rebuilt to match the new page count; no dots appear until setPageIndicator has supplied
        // images.
        buildIndicators();
    }

    /**
     * 设置指示点图片
     *
     * @param ids {普通状态, 当前页}
     */
    public void setPageIndicator(int[] ids) {
        // Needs at least two entries: index 0 for the other pages and index 1 for the current
        // page.
        indicatorIds = ids;
        buildIndicators();
    }

    public void setPageTransformer(Transformer transformer) {
        // The true flag makes ViewPager draw pages in reverse order.
        viewPager.setPageTransformer(true, transformer.pageTransformer);
    }

    /**
     * 开始每隔 ms 毫秒自动翻到下一页
     */
    public void startTurning(long ms) {
        turningTime = ms;
        // Removing first makes a repeated startTurning replace the ticking task instead of adding
        // a second one; the first turn comes after ms, not at once.
        handler.removeCallbacks(turningTask);
        handler.postDelayed(turningTask, ms);
    }

    /**
     * 停止自动翻页
     */
    public void stopTurning() {
        // Removes the pending run; since the task only reposts from inside run(), ticking ends
        // here.
        handler.removeCallbacks(turningTask);
    }

    private void buildIndicators() {
        indicatorLayout.removeAllViews();
        indicators.clear();
        // Without images the list stays empty, so updateIndicators loops zero times and never
        // reads the null array.
        if (indicatorIds == null) {
            return;
        }
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(dot, lp);
            indicators.add(dot);
        }
        // Highlights the page already shown, so the dots are right before any page change.
        updateIndicators(viewPager.getCurrentItem());
    }

    private void updateIndicators(int current) {
        for (int i = 0; i < indicators.size(); i++) {
            // Example: with current 1 and 3 dots, dot 1 gets ids[1] while dots 0 and 2 get ids[0].
            indicators.get(i).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }
}
