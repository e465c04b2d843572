package com.pellatra.job.personal.activity;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGallery2EditActivity;
import com.pellatra.job.personal.util.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class ImageGalleyFullScreen2EditActivity extends FullScreenImageGallery2EditActivity {

    @Override
    public void saveFullScreenImage(String imageUrl) {
        // Works from the disk-cached file of the shown URL and hands that file path to the sheet
        // dialog; an image not in the disk cache (still loading, or cleared) opens no sheet.
        File imageFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        if (imageFile == null) {
            return;
        }
        DialogUtil.openSheetDialog(this, imageFile.getPath());
    }
}
