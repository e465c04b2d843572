/*
 * Stand-in for the image picker library: preview of the picked images, where one can be deleted.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Pages through "extra_image_items" (ArrayList&lt;ImageItem&gt;) from "selected_image_position".
 * 删除 removes the shown image (the screen closes when none is left). Leaving - 完成 or Back -
 * returns result code 1005 with the remaining images in "extra_image_items".
 */
public class ImagePreviewDelActivity extends Activity {

    private static final int RESULT_CODE_BACK = 1005;
    private static final String EXTRA_IMAGE_ITEMS = "extra_image_items";

    private ArrayList<ImageItem> images;
    private ViewPager viewPager;
    private TextView title;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy: deleting here must not change the caller's list.
        images = new ArrayList<>((ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_ITEMS));

        title = new TextView(this);
        Button delete = new Button(this);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown image is removed at once, without asking first, unlike the library,
                // which asks for confirmation in a dialog before deleting.
                images.remove(viewPager.getCurrentItem());
                if (images.isEmpty()) {
                    finish();
                } else {
                    viewPager.getAdapter().notifyDataSetChanged();
                    showTitle();
                }
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout bar = new LinearLayout(this);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(delete);
        bar.addView(done);

        viewPager = new ViewPager(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(ImagePreviewDelActivity.this);
                int width = getResources().getDisplayMetrics().widthPixels;
                ImagePicker.getInstance().getImageLoader().displayImage(ImagePreviewDelActivity.this,
                        images.get(position).path, iv, width, width);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt after a delete.
                return POSITION_NONE;
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("selected_image_position", 0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
            }
        });
        showTitle();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** Shows "current/total" over the pages. */
    private void showTitle() {
        title.setText((viewPager.getCurrentItem() + 1) + "/" + images.size());
    }

    /** Every way out returns the remaining images. */
    @Override
    public void finish() {
        setResult(RESULT_CODE_BACK, new Intent().putExtra(EXTRA_IMAGE_ITEMS, images));
        super.finish();
    }
}
