/*
 * Lets the user write a text post with up to six images and publish it, keeping unsent text as a
 * draft. Images come through the picker grid. The add cell opens ImageGridActivity and any other
 * cell opens a preview, and onActivityResult folds their results into selImageList, which the
 * adapter shares. Sending with images is a two-step chain: the files are compressed and
 * batch-uploaded, then success for the upload posts the text with the stored image JSON. Without
 * images only the text is posted. onStop saves the edited text as a draft unless the post went
 * through, and initView restores it.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.CompressUtil;
import com.pellatra.job.core.util.StringUtils;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.ImageEntity;
import com.pellatra.job.personal.model.parse.FileTypeEnum;
import com.pellatra.job.personal.model.parse.UploadModel;
import com.pellatra.job.personal.model.parse.UploadTypeEnum;
import com.pellatra.job.personal.ui.wxImagePick.ImagePickerAdapter;
import com.pellatra.job.personal.ui.wxImagePick.PickerImageLoader;
import com.pellatra.job.personal.util.StorageUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 动态发布
 */
@ContentView(R.layout.activity_dynamic_post)
public class DynamicPostActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, HttpMethod.CommonApiCallbackWithModel {
    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;


    @ViewInject(R.id.content_edt)
    private EditText content_edt;


    /**
     * Cap on images per post. It is passed to both the picker and the adapter, and the picker
     * limit is recomputed from it on each add click.
     */
    private int maxImgCount = 6;

    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Same list object the adapter is given in initWidget, so onActivityResult changes it in place
     * and then hands it back through setImages.
     */
    private ArrayList<ImageItem> selImageList;
    private ImagePickerAdapter adapter;
    private List<File> compactImages;
    /**
     * Set only in success for the save call; onStop reads it to decide between keeping the draft
     * and clearing it.
     */
    private  Boolean isPublishSuccess = false;

    public static void doStartActivity(Activity context) {
        Intent intent = new Intent(context, DynamicPostActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        initImagePicker();
        initWidget();

        title_bar.setTitleNameWithLeftFinish(this, "发布");
        title_bar.setRightOption(0, 0, "发送");
        title_bar.setRightOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected images decide the path: with any selected, the post waits for the
                // upload and is sent from success; the empty-text check applies only to the
                // text-only path.
                if (selImageList != null && selImageList.size() != 0) {
                    showDialog("正在上传");
                    compactImages = new ArrayList<File>();
                    for (int i = 0; i < selImageList.size(); i++) {
                        // Math.random() gives each compressed file its own name, so several images
                        // in one send don't write over one another.
                        String compactImgFileName = "issue_img_" + Math.random();
                        compactImages.add(CompressUtil.compressJpeg(selImageList.get(i).path, compactImgFileName));
                    }
                    HttpMethod.doBatchUploadByFile(DynamicPostActivity.this, FileTypeEnum.Image, UploadTypeEnum.EnterPrise, compactImages);
                } else {
                    String content = content_edt.getText().toString();
                    if (StringUtils.isEmpty(content)) {
                        ToastUtil.showToast("发送内容不能为空");
                    } else {
                        // An empty string for the image argument marks a post with no images.
                        HttpMethod.doPostDynamic(DynamicPostActivity.this, content_edt.getText().toString(), "");
                    }
                }
            }
        });
        // Restoring the draft and moving the cursor to its end lets the user keep typing where
        // they left off.
        String draft=  StorageUtil.getDynamicDraft();
        if(!StringUtils.isEmpty(draft)){
            content_edt.setText(draft);
            Spannable spanText = content_edt.getText();
            Selection.setSelection(spanText, content_edt.getText().length());
        }
    }

    @Override
    public void initData() {

    }

    private void initImagePicker() {

        // ImagePicker is a shared singleton, so these settings carry over to every picker screen
        // opened from here.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //是否允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private void initWidget() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.photos_gridView);

        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position IMAGE_ITEM_ADD (-1) is treated as the add cell; any other value is taken as the
        // index of a shown image.
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                // The limit set just above is what remains: with 6 allowed and 2 already chosen,
                // the picker allows 4 more.
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the full current list plus the tapped index.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /**
     * 图片选择回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by result code and request code together. A pick appends to the
        // current list, while a return from preview replaces it, so images missing from the
        // preview's list drop out here too.
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                selImageList.addAll(images);
                adapter.setImages(selImageList);
            }
        } else if (resultCode == 1005) {
            //预览图片回来
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                // Clear before addAll because the preview hands back the whole list, not just
                // changes.
                selImageList.clear();
                selImageList.addAll(images);
                adapter.setImages(selImageList);
            }
        }
    }


    @Override
    public void success(String apiName, Object retModel) {
        if (apiName.equals(HttpApiData.SAVE_DYNAMIC)) {
            ToastUtil.showToast("发布成功");
            // Tells subscribers of the "kRefreshDynamicData" tag to reload; the payload is a bare
            // Object.
            EventBus.getDefault().post(new Object(), "kRefreshDynamicData");
            // Set before finish so that onStop, which follows, clears the draft rather than saving
            // the posted text.
            isPublishSuccess = true;
            finish();
        } else if (apiName.equals(HttpApiData.COMMON_BATCH_UPLOAD)) {
            // The progress dialog shown on the send click closes here, before the second request
            // that posts the text.
            dismissDialog();
            if (retModel instanceof UploadModel) {
                List<ImageEntity> imageLists = ImageEntity.parseToImageList(((UploadModel) retModel).result);
                // The parsed images are saved and then read back as JSON, so the post carries what
                // StorageUtil serialises rather than the raw response.
                StorageUtil.doSaveDynamicImageList(imageLists);
                String imgJson = StorageUtil.getDynamicImageListJson();
                HttpMethod.doPostDynamic(DynamicPostActivity.this, content_edt.getText().toString(), imgJson);
            }
        }
    }


    @Override
    public void failure(String apiName, String msg) {
        dismissDialog();
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onStop() {

        // Runs each time the screen stops, not only on exit, so the draft is saved whenever the
        // user leaves the screen.
        if(!isPublishSuccess){
            StorageUtil.doSaveDynamicDraft(content_edt.getText().toString());
        }else{
            StorageUtil.doSaveDynamicDraft("");
        }
        super.onStop();
    }
}
