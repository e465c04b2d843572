/*
 * Builds and shows two styled dialogs from the FlycoDialog library: a two-button prompt without a
 * title, and an action sheet whose single entry saves an image file to the album. Both methods
 * show the dialog themselves. The prompt also returns its dialog so callers can keep a reference
 * to it.
 */
package com.pellatra.job.personal.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.pellatra.job.core.util.FileUtil;

public class DialogUtil {

    public static NormalDialog PromptDialogCustomAttr(final Context context, String promptText, OnBtnClickL confirmClickL) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.isTitleShow(false).bgColor(Color.parseColor("#ffffff")).cornerRadius(5).content(promptText).contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#666666")).dividerColor(Color.parseColor("#d9d9d9")).btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#97d4ff"), Color.parseColor("#97d4ff")).widthScale(0.85f);
        dialog.show();
        // Listeners bind in order: the first button only dismisses, and the second runs the
        // caller's confirmClickL, for which this code does not dismiss.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, confirmClickL);
        return dialog;
    }


    public static void openSheetDialog(Context context, String imageFilePath) {

        String[] stringItems = {"保存图片"};

        // The null third argument means the sheet is built from the string items alone.
        final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the sole entry; any click closes the sheet once it has been
                // handled.
                if (position == 0) {
                    FileUtil.doParseImageToAlbum(context, imageFilePath);
                }
                dialog.dismiss();
            }
        });
    }
}
