/*
 * Stand-in for the image selector library: picks one image file of the device.
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the jpg/png files of the device's pictures and camera folders (with their subfolders) as
 * a grid of thumbnails. Tapping one returns it to the starting screen: request code
 * {@link #REQUEST_IMAGE}, RESULT_OK and the {@link #REQUEST_OUTPUT} extra holding its path.
 */
public class ImageSelectorActivity extends Activity {

    /** The request code the selector is started with. */
    public static final int REQUEST_IMAGE = 66;
    /** Extra of the result: ArrayList&lt;String&gt; of the chosen path. */
    public static final String REQUEST_OUTPUT = "outputList";

    /**
     * Opens the selector for a result. The count, mode, camera, preview and crop choices are taken
     * as given: one image is chosen by a tap, with no camera, preview or crop step.
     */
    public static void start(Activity activity, int maxSelectNum, int mode, boolean isShow,
                             boolean enablePreview, boolean enableCrop) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        final List<String> paths = new ArrayList<>();
        listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
        listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView != null ? (ImageView) convertView : newTile(getContext(), size);
                iv.setImageBitmap(decodeThumbnail(getItem(position), size));
                return iv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> output = new ArrayList<>();
                output.add(paths.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(REQUEST_OUTPUT, output));
                finish();
            }
        });
        setContentView(grid);
    }

    private static ImageView newTile(Context context, int size) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
        return iv;
    }

    /** Decodes the file at about the tile's size. */
    private static android.graphics.Bitmap decodeThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, size));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Adds the jpg/png files under dir (with its subfolders) to paths. */
    private static void listImages(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                listImages(file, paths);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
