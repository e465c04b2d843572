/*
 * Shows the settings screen: it loads the stored user's avatar, keeps the private-message switch
 * in step with the server, and sends each settings row to its own screen or dialog. Changing the
 * avatar runs as a chain. Tapping the avatar opens a full-screen gallery whose edit loader is this
 * screen, and the image selector it starts returns its pick to onActivityResult. There the file is
 * compressed and uploaded, and a successful upload triggers a second request that sets the new
 * head image. Both requests report back through success and failure, keyed by API name, and these
 * also close the progress dialog.
 */
package com.pellatra.job.personal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGallery2EditActivity;
import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.core.util.CompressUtil;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.image.SelectableRoundedImageView;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.common.PersonalApplication;
import com.pellatra.job.personal.model.entity.ImageEntity;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.pellatra.job.personal.model.parse.FileTypeEnum;
import com.pellatra.job.personal.model.parse.UploadModel;
import com.pellatra.job.personal.model.parse.UploadTypeEnum;
import com.pellatra.job.personal.util.DialogUtil;
import com.pellatra.job.personal.util.StorageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置界面
 */

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements
        HttpMethod.CommonApiCallback,
        HttpMethod.CommonApiCallbackWithModel,
        FullScreenImageGalleryAdapter.FullScreenImageLoader,
        FullScreenImageGalleryAdapter.EditImageLoader {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;
    @ViewInject(R.id.msg_switch)
    private Switch msg_switch;
    @ViewInject(R.id.head_img)
    private SelectableRoundedImageView head_img;
    @ViewInject(R.id.info_layout)
    private RelativeLayout info_layout;
    @ViewInject(R.id.account_layout)
    private RelativeLayout account_layout;
    @ViewInject(R.id.bind_layout)
    private RelativeLayout bind_layout;
    @ViewInject(R.id.cache_layout)
    private RelativeLayout cache_layout;
    @ViewInject(R.id.tucao_layout)
    private RelativeLayout tucao_layout;
    @ViewInject(R.id.about_layout)
    private RelativeLayout about_layout;
    @ViewInject(R.id.black_layout)
    private RelativeLayout black_layout;

    /**
     * Holds the cache prompt so its button listener can dismiss it; a new dialog replaces it on
     * each tap of the cache row.
     */
    private NormalDialog dialog;
    /**
     * Local path of the image chosen in the selector; it is set only in onActivityResult.
     */
    private String photo = null;
    private int maxSelectNum = 9;
    /**
     * Selection mode handed to ImageSelectorActivity.start in loadFullScreenEditImage, together
     * with the three flags below.
     */
    private int selectMode = MODE_SINGLE;

    private boolean showCamera = true;
    private boolean enablePreview = true;
    private boolean enableCrop = true;

    public static final int MODE_SINGLE = 2;
    /**
     * Request code of the gallery screen; onActivityResult does not act on results under this
     * code.
     */
    public static final int REQUEST_USER_IMG_2 = 0x03;

    @Override
    public void initView() {

        title_bar.setTitleNameWithLeftFinish(this, "设置");

        // The switch shows the stored value before its listener is attached. Each flip sends the
        // new value to the server right away. The result comes back through success or failure
        // under SET_SEND_PRIVATE.
        msg_switch.setChecked("1".equals(StorageUtil.doGetUser().isSendPrivate));
        msg_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The server takes the flag as the text "1" or "0", the same form in which
                    // isSendPrivate is stored and read above.
                    HttpMethod.doSetSendPrivate(SettingActivity.this, "1");//1允许 0不允许
                } else {
                    HttpMethod.doSetSendPrivate(SettingActivity.this, "0");//1允许 0不允许
                }
            }
        });

        head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery reaches this screen's loaders only through these two setters, so they
                // are set as it opens.
                FullScreenImageGallery2EditActivity.setFullScreenImageLoader(SettingActivity.this);
                FullScreenImageGallery2EditActivity.setFullScreenEditImageLoader(SettingActivity.this);
                // The gallery gets a one-item list holding the current head image URL.
                ArrayList<String> mImages = new ArrayList<>();
                mImages.add(StorageUtil.doGetUser().getUserHeadImg());

                Intent intent = new Intent(SettingActivity.this, ImageGalleyFullScreen2EditActivity.class);
                intent.putStringArrayListExtra("images", mImages);
                // The new avatar does not come back under this code but through the selector's
                // REQUEST_IMAGE result, because the selector is started from this screen.
                startActivityForResult(intent, REQUEST_USER_IMG_2);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful selector result is handled; a cancel or any other request code leaves
        // the avatar as it is.
        if (resultCode == RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            // The selector returns its paths under "outputList"; only the first is used, which
            // fits the single mode passed when it was opened.
            ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");

            photo = images.get(0);
            ImageLoader.getInstance().displayImage("file://" + photo, head_img,
                    PersonalApplication.options);

            if (!TextUtils.isEmpty(photo)) {
                // The progress dialog stays up until USER_UPDATE_USERIMG succeeds or either
                // request of the chain fails.
                showDialog("正在上传");
                // The random suffix gives each compressed copy its own name, so repeated uploads
                // are unlikely to reuse a file.
                String compactImgFileName = "user_img_" + Math.random();
                File file = CompressUtil.compressJpeg(photo, compactImgFileName);
                // The upload reply arrives in success or failure under COMMON_BATCH_UPLOAD.
                HttpMethod.doUpload(SettingActivity.this, FileTypeEnum.Image, UploadTypeEnum.Person, file);
            }
        }
    }

    @Override
    public void initData() {
        UserEntitiy userEntitiy = StorageUtil.doGetUser();
        // Only the avatar is filled here; the switch state is set in initView.
        ImageLoader.getInstance().displayImage(userEntitiy.getUserHeadImg(), head_img,
                AppContext.options);
    }

    /**
     * xUtils routes clicks on the listed ids to this private method; an id with no matching case
     * below does nothing.
     */
    @Event({
            R.id.info_layout,
            R.id.account_layout,
            R.id.bind_layout,
            R.id.tucao_layout,
            R.id.cache_layout,
            R.id.about_layout,
            R.id.black_layout,
            2131558626
    })
    private void doClickEvent(View view) {
        // One Intent serves the rows that open a plain screen; the add-phone flow uses its own
        // start helper instead.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.info_layout:
                intent.setClass(this, SettingInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.account_layout:
                // Login type 1 opens password change and type 2 opens the add-phone flow with the
                // stored phone; any other value does nothing.
                if (StorageUtil.getLoginType() == 1) {
                    intent.setClass(this, SettingAccountChangePswActivity.class);
                    startActivity(intent);
                } else if (StorageUtil.getLoginType() == 2) {
                    SettingAccountAddPhone1Activity.doStartActivity(this,
                            StorageUtil.doGetUser().phone);
                }
                break;
            case R.id.bind_layout:
                intent.setClass(this, SettingBindThirdActivity.class);
                startActivity(intent);
                break;
            case R.id.cache_layout:
                dialog = DialogUtil.PromptDialogCustomAttr(this, "确认清除所有缓存吗？", new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tucao_layout:
                intent.setClass(this, SettingTucaoActivity.class);
                startActivity(intent);
                break;
            case R.id.about_layout:
                intent.setClass(this, SettingAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.black_layout:
                intent.setClass(this, BlackListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void success(String apiName) {
        // Only logout is handled by this form of the callback; it sends the user to the login
        // screen through doStartActivityWithClearTop.
        if (apiName.equals(HttpApiData.USER_LOGOUT)) {
            UserLoginActivity.doStartActivityWithClearTop(this, "");
        }
    }

    @Override
    public void success(String apiName, Object retModel) {
        if (apiName.equals(HttpApiData.SET_SEND_PRIVATE)) {
            ToastUtil.showToast("设置成功");
            UserEntitiy userEntitiy = StorageUtil.doGetUser();
            // The stored flag is taken from the switch as it is now rather than from the value
            // that was sent.
            userEntitiy.isSendPrivate = msg_switch.isChecked() ? "1" : "0";
            StorageUtil.doUpdateUser(userEntitiy);
        } else if (apiName.equals(HttpApiData.COMMON_BATCH_UPLOAD)) {
            if (retModel instanceof UploadModel) {
                UploadModel uploadModel = (UploadModel) retModel;
                // The upload result is parsed as an image list, and only the first entry's imgPath
                // is sent, which starts the second request of the chain.
                ImageEntity imageEntity = ImageEntity.parseToImageList(uploadModel.result).get(0);
                HttpMethod.doUpdateUserHeadImg(this, imageEntity.imgPath);
            }
        } else if (apiName.equals(HttpApiData.USER_UPDATE_USERIMG)) {
            // End of the avatar chain: the dialog opened in onActivityResult is closed here.
            dismissDialog();
            ToastUtil.showToast("更新个人头像成功");
        }
    }

    @Override
    public void failure(String apiName, String msg) {
        if (apiName.equals(HttpApiData.USER_LOGOUT)) {
            ToastUtil.showToast(msg);
        } else if (apiName.equals(HttpApiData.SET_SEND_PRIVATE)) {
            // A SET_SEND_PRIVATE failure only shows the message; the switch and the stored flag
            // stay as they are.
            ToastUtil.showToast(msg);
        } else if (apiName.equals(HttpApiData.COMMON_BATCH_UPLOAD) || apiName.equals(HttpApiData.USER_UPDATE_USERIMG)) {
            // A failure at either step of the avatar chain closes the progress dialog, since no
            // later callback would close it.
            dismissDialog();
            ToastUtil.showToast(msg);
        }
    }

    /**
     * Closes the screen when an event tagged kUserResetPwdFinished is delivered; simple-eventbus
     * runs it on the main thread.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "kUserResetPwdFinished")
    public void kUserResetPwdFinished(Object object) {
        finish();
    }

    /**
     * 退出登录成功后的操作
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "kUserLogout")
    public void checkUserLogout(Object object) {
        finish();
    }

    /**
     * The gallery's loaders are static, so this screen lets go of them when it closes.
     */
    @Override
    protected void onDestroy() {
        FullScreenImageGallery2EditActivity.setFullScreenImageLoader(null);
        FullScreenImageGallery2EditActivity.setFullScreenEditImageLoader(null);
        super.onDestroy();
    }

    @Override
    public void loadFullScreenImage(ImageView iv, String imageUrl, int width, LinearLayout bglinearLayout) {
        // Called by the gallery for each full-screen image; width and the background layout are
        // not used.
        ImageLoader.getInstance().displayImage(imageUrl, iv, AppContext.options);
    }

    @Override
    public void saveFullScreenImage(String imageUrl) {

    }

    @Override
    public void loadFullScreenEditImage() {
        // The selector is started with this screen as the caller, so its pick returns to
        // onActivityResult under REQUEST_IMAGE; mode and flags come from the fields above.
        ImageSelectorActivity.start(this, 1, selectMode, showCamera,
                enablePreview, enableCrop);
    }
}
