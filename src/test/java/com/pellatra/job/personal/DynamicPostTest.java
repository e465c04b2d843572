/*
 * Covers the post screen opened from the square's camera button. It checks that a draft survives
 * the screen being destroyed, that empty text is refused, that a text post lands on top of the
 * square, and that an image post can be built through the image picker and the preview-delete
 * screens. Robolectric does not hand activity results back by itself, so each result is passed to
 * the post screen with receiveResult. The picture helper writes two small images into the public
 * pictures folder first so that the picker has something to list. The test ends with an upload
 * that fails while the server is stopped, then a successful retry.
 */
package com.pellatra.job.personal;

import static com.pellatra.job.personal.DynamicListTest.contents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshListView;
import com.pellatra.job.personal.activity.DynamicPostActivity;
import com.pellatra.job.personal.activity.MainActivity;
import com.pellatra.job.personal.model.entity.DynamicListEntity;
import com.pellatra.job.personal.model.entity.ImageEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

public class DynamicPostTest extends AppTestBase {

    /** The draft, empty text refused, a text post, a post with two picked images. */
    @Test
    public void postDynamic() throws Exception {
        // Writes one PNG and one JPEG before anything opens the picker.
        picture("a.png", Color.RED);
        picture("b.jpg", Color.BLUE);
        login("13800000003", "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
        ListView square = ((PullToRefreshListView) main.findViewById(R.id.square_pull_listview)).getRefreshableView();
        waitUntil(() -> contents(square).size() == 5);

        ActivityController<DynamicPostActivity> post = open(main);
        ((EditText) post.get().findViewById(R.id.content_edt)).setText("明天去面试");
        // Destroying the screen after typing, then opening it again, shows that the typed text is
        // kept as a draft.
        post.pause().stop().destroy();
        post = open(main);
        EditText content = post.get().findViewById(R.id.content_edt);
        assertEquals("明天去面试", content.getText().toString());
        content.setText("");
        // With the text cleared, posting only shows the empty-content toast and the screen stays
        // open.
        post.get().findViewById(R.id.right_option).performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        content.setText("面试通过了");
        post.get().findViewById(R.id.right_option).performClick();
        // After an accepted post, the square shows it first and the post screen finishes.
        waitUntil(() -> "面试通过了".equals(contents(square).get(0)));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post.get().isFinishing());
        post.pause().stop().destroy();

        post = open(main);
        content = post.get().findViewById(R.id.content_edt);
        // A successful post leaves no draft behind.
        assertEquals("", content.getText().toString());
        content.setText("新工地的照片");
        RecyclerView photos = post.get().findViewById(R.id.photos_gridView);
        // Position 0 is the add tile while no image is picked. After two picks the count is 3: two
        // images plus the add tile.
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        ImageGridActivity picker = follow();
        // The picker's grid is found by layout position: the second child of the content view's
        // first child.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Picks the first two listed images by position.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        clickText(picker.getWindow().getDecorView(), "完成");
        shadowOf(post.get()).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(3, photos.getAdapter().getItemCount());
        // Idling lets the RecyclerView lay out its new holders before
        // findViewHolderForAdapterPosition is called.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the second image. Deleting it in the preview leaves one image plus the add
        // tile, a count of 2.
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        ImagePreviewDelActivity preview = follow();
        clickText(preview.getWindow().getDecorView(), "删除");
        clickText(preview.getWindow().getDecorView(), "完成");
        shadowOf(post.get()).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(2, photos.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is now the add tile, so the click opens the picker again. Adding one image
        // brings the count back to 3.
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker = follow();
        grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        grid.performItemClick(null, 1, 1);
        clickText(picker.getWindow().getDecorView(), "完成");
        shadowOf(post.get()).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(3, photos.getAdapter().getItemCount());
        // with the server gone the upload fails and its progress dialog closes
        server.stop();
        post.get().findViewById(R.id.right_option).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        startServer();
        login("13800000003", "654321");
        post.get().findViewById(R.id.right_option).performClick();
        waitUntil(() -> "新工地的照片".equals(contents(square).get(0)));
        // The first item after the header views is the newest post.
        DynamicListEntity.DynamicListData top = (DynamicListEntity.DynamicListData) square.getAdapter().getItem(square.getHeaderViewsCount());
        assertEquals(2, top.imgList.size());
        for (ImageEntity image : top.imgList) {
            // Both stored paths must end in .jpg, the one from the PNG included.
            assertTrue(image.imgPath, image.imgPath.endsWith(".jpg"));
        }
    }

    /** Opens the post screen from the camera button of the square. */
    private static ActivityController<DynamicPostActivity> open(MainActivity main) {
        // The camera button only records a started intent. The test builds the post activity from
        // that intent itself and then idles 100 ms so work the screen posted has run.
        main.findViewById(R.id.right_option).performClick();
        Intent next = nextStarted();
        ActivityController<DynamicPostActivity> post = Robolectric.buildActivity(DynamicPostActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return post;
    }

    /** A small picture in the device's pictures folder, where the picker looks. */
    private static void picture(String name, int color) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs creates the folder when it is missing.
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // The format follows the file extension. The quality of 90 affects only JPEG, because
            // PNG compression is lossless.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
