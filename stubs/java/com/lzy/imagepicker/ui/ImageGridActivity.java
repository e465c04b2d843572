/*
 * Stand-in for the image picker library: the grid where images of the device are picked.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the jpg/png files of the device's pictures and camera folders (with their subfolders).
 * A tap selects or unselects an image, up to {@link ImagePicker#getSelectLimit()}; 完成 returns
 * result code 1004 with the selected images (ArrayList&lt;ImageItem&gt;) in "extra_result_items".
 */
public class ImageGridActivity extends Activity {

    private static final int RESULT_CODE_ITEMS = 1004;
    private static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private final List<ImageItem> images = new ArrayList<>();
    /**
     * The selection belongs to this screen alone and starts empty on each visit, unlike the
     * library, which keeps the chosen images in the shared ImagePicker so that a new visit starts
     * with them.
     */
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private ArrayAdapter<ImageItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        // Only the public pictures and camera folders are walked, file by file, on the main thread
        // before the grid is shown, unlike the library, which queries the MediaStore for images in
        // every folder in the background.
        listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));

        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CODE_ITEMS, new Intent().putExtra(EXTRA_RESULT_ITEMS, selected));
                finish();
            }
        });

        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new ArrayAdapter<ImageItem>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(getContext());
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    iv.setPadding(6, 6, 6, 6);
                }
                ImageItem item = getItem(position);
                // A selected image is framed in green.
                iv.setBackgroundColor(selected.contains(item) ? 0xff20c040 : 0);
                ImagePicker.getInstance().getImageLoader()
                        .displayImage(ImageGridActivity.this, item.path, iv, size, size);
                return iv;
            }
        };
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                int limit = ImagePicker.getInstance().getSelectLimit();
                if (selected.contains(item)) {
                    selected.remove(item);
                } else if (selected.size() < limit) {
                    selected.add(item);
                } else {
                    Toast.makeText(ImageGridActivity.this, "最多选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** Adds the jpg/png files under dir (with its subfolders) to the grid's images. */
    private void listImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                listImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                ImageItem item = new ImageItem();
                item.path = file.getAbsolutePath();
                images.add(item);
            }
        }
    }
}
