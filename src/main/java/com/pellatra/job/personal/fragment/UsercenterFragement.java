/*
 * Shows one user's profile as a pull-to-zoom list: the header holds the avatar, sex icon,
 * location, signature and counts, the zoom area holds a background image, and the rows are that
 * user's dynamics. initView reads the arguments and builds the header, zoom view and adapters, and
 * initData then requests the user info and the dynamic list; every response returns through
 * success or failure, which branch on the API name. On one's own profile, tapping the avatar or
 * background opens an edit gallery whose edit request opens the image selector, and the chosen
 * picture is shown, compressed, uploaded and then saved as avatar or background. imgSetType
 * carries which of the two across those steps, scrolling switches the title bar between
 * transparent and solid, and event-bus messages rerun initData.
 */
package com.pellatra.job.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGallery2EditActivity;
import com.etiennelawlor.imagegallery.library.activities.ImageGalleryActivity;
import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;
import com.etiennelawlor.imagegallery.library.adapters.ImageGalleryAdapter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.pellatra.job.core.basic.content.BaseFragment;
import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.core.util.ColorUtil;
import com.pellatra.job.core.util.CompressUtil;
import com.pellatra.job.core.util.DeviceUtil;
import com.pellatra.job.core.util.StringUtils;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.image.SelectableRoundedImageView;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.core.view.pulltorefreshview.library.ListPager;
import com.pellatra.job.core.view.pulltozoomview.PullToZoomBase;
import com.pellatra.job.core.view.pulltozoomview.PullToZoomListViewEx;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.activity.DynamicDetailActivity;
import com.pellatra.job.personal.activity.FriendsListActivity;
import com.pellatra.job.personal.activity.ImageGalleyFullScreen2EditActivity;
import com.pellatra.job.personal.activity.ImageGalleyFullScreenActivity;
import com.pellatra.job.personal.activity.SettingActivity;
import com.pellatra.job.personal.activity.UserChatActivity;
import com.pellatra.job.personal.adapter.DynamicListSquareAdapter;
import com.pellatra.job.personal.adapter.EmptyListAdapter;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.common.PersonalApplication;
import com.pellatra.job.personal.model.entity.DynamicListEntity;
import com.pellatra.job.personal.model.entity.ImageEntity;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.pellatra.job.personal.model.parse.DynamicListModel;
import com.pellatra.job.personal.model.parse.FileTypeEnum;
import com.pellatra.job.personal.model.parse.UploadModel;
import com.pellatra.job.personal.model.parse.UploadTypeEnum;
import com.pellatra.job.personal.model.parse.UserModel;
import com.pellatra.job.personal.util.DialogUtil;
import com.pellatra.job.personal.util.StorageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_usercenter_fragement)
public class UsercenterFragement extends BaseFragment implements View.OnClickListener, PullToZoomListViewEx.OnScrollViewListener, ImageGalleryAdapter.ImageThumbnailLoader, FullScreenImageGalleryAdapter.FullScreenImageLoader, FullScreenImageGalleryAdapter.EditImageLoader, HttpMethod.CommonApiCallbackWithModel{
    /**
     * Holds the dynamics and hosts both the header and the zoom view; doItemClickEvent is bound to
     * its item clicks through the same id.
     */
    @ViewInject(value = R.id.pulltozoom_listlview)
    private PullToZoomListViewEx pulltozoomListlview;
    @ViewInject(value = R.id.title_bar)
    private TitleCommonBarView title_bar;
    @ViewInject(value = R.id.tab_layout_backup)
    private View tab_layout_backup;


    /**
     * Swapped onto the list in place of itemAdapter when a dynamic-list response leaves no items,
     * and swapped back once items arrive.
     */
    private EmptyListAdapter emptyListAdapter;
    private DynamicListSquareAdapter itemAdapter;
    /**
     * Shared with itemAdapter; success clears and refills this same list in place, so the adapter
     * sees new rows after notifyDataSetChanged.
     */
    private List<DynamicListEntity.DynamicListData> itemListData;
    private View headView;
    private View zoomView;
    /**
     * Passed with every dynamic-list request; it is reset once in initView and not moved here, so
     * each reload sends the same paging state.
     */
    private ListPager listPager;
    private SelectableRoundedImageView uc_userhead;
    private Button foucs_btn;
    private Button chat_btn;
    private ImageView usersex_img;
    private TextView uc_location;
    private TextView uc_signature;
    private LinearLayout btn_layout;
    private TextView dynamic_count_in_head;
    private TextView foucs_count_in_head;
    private TextView fans_count_in_head;
    private LinearLayout tab_item_foucs_in_head;
    private LinearLayout tab_item_fans_in_head;
    private LinearLayout tab_item_dynamic_in_head;
    private ImageView iv_zoom;

    private String photo = null;
    private int maxSelectNum = 9;
    /**
     * Passed to the image selector as its mode, together with the three flags below.
     */
    private int selectMode = MODE_SINGLE;
    private boolean showCamera = true;
    private boolean enablePreview = true;
    private boolean enableCrop = true;
    /**
     * Sent with userId as the filter of each dynamic-list request.
     */
    private String type = "person";

    /**
     * REQUEST_USER_IMG and REQUEST_USER_BG are the request codes for opening the edit gallery, and
     * they also become the values of imgSetType.
     */
    public static final int REQUEST_USER_IMG = 0;
    public static final int REQUEST_USER_BG = 1;
    /**
     * Stays -1 until the edit gallery returns; success only calls an update after an upload when
     * this is 0 or 1.
     */
    private int imgSetType = -1;
    /**
     * True only when the argument userId equals the stored user id; it decides whether the header
     * comes from storage, whether the buttons show and whether images can be edited.
     */
    private boolean isMine = false;
    /**
     * True when fromType is "fromClick"; it gives even one's own profile the title with a back
     * action.
     */
    private boolean isFromClick = false;
    /**
     * Kept in a field so the confirm callback can dismiss the dialog it belongs to.
     */
    private NormalDialog dialog;

    public static final int MODE_SINGLE = 2;
    /**
     * Set only by initViewData with a non-null user, so it stays null until user data arrives; the
     * avatar, follow and chat handlers check it.
     */
    private UserEntitiy userEntitiy;
    private String userId;

    /**
     * Stores both values under "userId" and "fromType", the keys initView reads back; either may
     * be null, and initView treats null like empty.
     */
    public static UsercenterFragement newInstance(String mUserId, String fromType) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", mUserId);
        bundle.putString("fromType", fromType);
        UsercenterFragement fragment = new UsercenterFragement();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView() {
        // Without arguments userId stays null and initData sends nothing.
        Bundle bundle = getArguments();
        if (null != bundle) {
            userId = getArguments().getString("userId");
            // For example, stored id "A" and argument "A" give isMine true; an empty argument
            // never does.
            if (!StringUtils.isEmpty(userId) && userId.equals(StorageUtil.doGetUserId())) {
                isMine = true;
            }
            String fromType = getArguments().getString("fromType");
            if (!StringUtils.isEmpty(fromType) && fromType.equals("fromClick")) {
                isFromClick = true;
            }
        }

        listPager = new ListPager();
        listPager.reset();

        // The header and zoom layouts are inflated without a parent, since the pull-to-zoom view
        // hosts them itself.
        headView = LayoutInflater.from(context).inflate(R.layout.uc_head_view, null, false);
        pulltozoomListlview.setHeaderView(headView);
        // The header is full screen width and four ninths of screen height, with integer division:
        // a height of 1920 gives 7680 / 9 = 853.
        pulltozoomListlview.setHeaderViewSize(DeviceUtil.getWidth(context), DeviceUtil.getHeight(context) * 4 / 9);
        pulltozoomListlview.setParallax(false);

        zoomView = LayoutInflater.from(context).inflate(R.layout.uc_zoom_view, null, false);
        // iv_zoom shows the background image and is also the tap target for changing it.
        iv_zoom = (ImageView) zoomView.findViewById(R.id.iv_zoom);
        pulltozoomListlview.setZoomView(zoomView);
        emptyListAdapter = new EmptyListAdapter(EmptyListAdapter.Dynamic_Empty_Prompt, context);

        itemListData = new ArrayList<>();
        itemAdapter = new DynamicListSquareAdapter(itemListData, context);
        // setMine is applied before the adapter is attached, so rows are built knowing whose list
        // it is.
        itemAdapter.setMine(isMine);
        pulltozoomListlview.setAdapter(itemAdapter);
        pulltozoomListlview.setOnScrollViewListener(this);
        // Releasing a pull-zoom reruns initData, reloading both header and dynamics, so the
        // gesture works as a refresh.
        pulltozoomListlview.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            @Override
            public void onPullZooming(int newScrollValue) {

            }

            @Override
            public void onPullZoomEnd() {
                initData();
            }
        });

        // These views live in headView, which is not part of the fragment layout, so they are
        // looked up in headView.
        uc_userhead = (SelectableRoundedImageView) headView.findViewById(R.id.uc_userhead);
        foucs_btn = (Button) headView.findViewById(R.id.foucs_btn);
        chat_btn = (Button) headView.findViewById(R.id.chat_btn);
        usersex_img = (ImageView) headView.findViewById(R.id.usersex_img);
        btn_layout = (LinearLayout) headView.findViewById(R.id.btn_layout);
        uc_location = (TextView) headView.findViewById(R.id.uc_location);
        uc_signature = (TextView) headView.findViewById(R.id.uc_signature);
        chat_btn = (Button) headView.findViewById(R.id.chat_btn);

        dynamic_count_in_head = (TextView) headView.findViewById(R.id.dynamic_count);
        foucs_count_in_head = (TextView) headView.findViewById(R.id.foucs_count);
        fans_count_in_head = (TextView) headView.findViewById(R.id.fans_count);

        tab_item_foucs_in_head = (LinearLayout) headView.findViewById(R.id.tab_item_foucs);
        tab_item_fans_in_head = (LinearLayout) headView.findViewById(R.id.tab_item_fans);
        tab_item_dynamic_in_head = (LinearLayout) headView.findViewById(R.id.tab_item_dynamic);


        // Each of these clicks reaches onClick, which branches on the view id.
        uc_userhead.setOnClickListener(this);
        iv_zoom.setOnClickListener(this);
        foucs_btn.setOnClickListener(this);
        chat_btn.setOnClickListener(this);
        tab_item_foucs_in_head.setOnClickListener(this);
        tab_item_fans_in_head.setOnClickListener(this);
        tab_item_dynamic_in_head.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // With an empty userId no request is sent and the header stays blank.
        if (!TextUtils.isEmpty(userId)) {
            if (isMine) {
                // Own profile: the header is filled at once from the stored user, before
                // doGetMineInfo is sent for fresh data.
                initViewData(StorageUtil.doGetUser());
                // Follow and chat buttons make no sense on one's own profile, so the layout
                // holding them is hidden.
                btn_layout.setVisibility(View.GONE);
                HttpMethod.doGetMineInfo(this);

                // Only one's own profile gets the settings icon on the right of the title bar.
                title_bar.setRightOptionWithBg(R.mipmap.setting, 0, null, R.color.colorTransparent);
                title_bar.setRightOptionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, SettingActivity.class);
                        context.startActivity(intent);
                    }
                });

            } else {
                HttpMethod.doGetUserInfo(userId, this);
                btn_layout.setVisibility(View.VISIBLE);
            }

            // The bar starts transparent over the header; onScrollChanged later switches it.
            title_bar.setBarBackgroundColor(R.color.colorTransparent);
            // The dynamics request goes out for own and other profiles alike; its result lands in
            // success under GET_DYNAMIC_LIST.
            HttpMethod.doGetDynamicList(this, type, userId, listPager);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered through static setters before super inflates the view, so the gallery
        // activities load images through this fragment.
        ImageGalleryActivity.setImageThumbnailLoader(this);
        ImageGalleyFullScreenActivity.setFullScreenImageLoader(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * A null user is ignored and the header keeps what it showed before.
     */
    private void initViewData(UserEntitiy userEntitiy) {
        if (null != userEntitiy) {
            this.userEntitiy = userEntitiy;
            // Someone else's profile, or any profile opened by a click, gets a title with a finish
            // action; only one's own profile reached otherwise gets a plain title. In both cases
            // tapping the title scrolls the list back to the top.
            if (!isMine||isFromClick) {
                title_bar.setTitleNameWithLeftFinish(context, userEntitiy.getUserNickName());
                title_bar.setCenterOptionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ListView) pulltozoomListlview.getPullRootView()).setSelection(0);
                    }
                });
            } else {
                title_bar.setTitleName(userEntitiy.getUserNickName());
                title_bar.setCenterOptionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ListView) pulltozoomListlview.getPullRootView()).setSelection(0);
                    }
                });
            }
            // The avatar uses the shared image options and the background its own
            // personal_bg_options.
            ImageLoader.getInstance().displayImage(userEntitiy.getUserHeadImg(), uc_userhead, AppContext.options);
            ImageLoader.getInstance().displayImage(userEntitiy.getUserBgImg(), iv_zoom, AppContext.personal_bg_options);
            // Only the exact values "male" and "female" pick a sex icon; empty or any other value
            // shows the neutral one.
            if (!TextUtils.isEmpty(userEntitiy.userSex)&&userEntitiy.userSex.equals("male")) {
                usersex_img.setImageResource(R.mipmap.man);
            } else if (!TextUtils.isEmpty(userEntitiy.userSex)&&userEntitiy.userSex.equals("female")) {
                usersex_img.setImageResource(R.mipmap.women);
            } else {
                usersex_img.setImageResource(R.mipmap.sex);
            }
            // Province "X" and city "Y" give "X-Y"; only a city gives "-Y"; neither gives an empty
            // line.
            String provinceCity = "";
            if (!TextUtils.isEmpty(userEntitiy.provinceName)) {
                provinceCity += userEntitiy.provinceName;
            }
            if (!TextUtils.isEmpty(userEntitiy.cityName)) {
                provinceCity += "-" + userEntitiy.cityName;
            }
            uc_location.setText(provinceCity);
            uc_signature.setText(userEntitiy.personSignature);
            // The counts are ints and are turned into text before being set, since an int passed
            // to setText would be taken as a resource id.
            dynamic_count_in_head.setText(Integer.toString(userEntitiy.dynamicCount));
            foucs_count_in_head.setText(Integer.toString(userEntitiy.careCount));
            fans_count_in_head.setText(Integer.toString(userEntitiy.fllowerCount));

            // "add" shows the follow label and "del" the unfollow label; any other value leaves
            // the button text as it was.
            if (userEntitiy.getCareType().equals("add")) {
                foucs_btn.setText("关注");
            } else if (userEntitiy.getCareType().equals("del")) {
                foucs_btn.setText("取消关注");
            }

        }

    }


    /**
     * The position counts the header view, so the item is read through the parent's adapter, which
     * allows for that offset, not from itemListData by index.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.pulltozoom_listlview)
    private void doItemClickEvent(AdapterView<?> parent, View view, int position, long id) {
        DynamicListEntity.DynamicListData dynamic = (DynamicListEntity.DynamicListData) parent.getAdapter().getItem(position);
        DynamicDetailActivity.doStartActivity(context, dynamic);
    }


    /**
     * width and bglinearLayout are not used; the image is loaded with the shared options.
     */
    @Override
    public void loadFullScreenImage(final ImageView iv, String imageUrl, int width, LinearLayout bglinearLayout) {
        ImageLoader.getInstance().displayImage(imageUrl, iv, AppContext.options);
    }

    @Override
    public void saveFullScreenImage(String imageUrl) {

    }

    /**
     * dimension is not used; thumbnails load with the same options as full images.
     */
    @Override
    public void loadImageThumbnail(final ImageView iv, String imageUrl, int dimension) {
        ImageLoader.getInstance().displayImage(imageUrl, iv, AppContext.options);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_item_foucs:
                // The follows and fans tabs open the same friends list, told apart only by the
                // argument "1" or "2".
                FriendsListActivity.doStartActivity(getActivity(), "1");
                break;
            case R.id.tab_item_fans:
                FriendsListActivity.doStartActivity(getActivity(), "2");
                break;
            case R.id.uc_userhead:
                ArrayList<String> mImages = new ArrayList<String>();
                // Own avatar opens the edit gallery for a result, and a later edit request from it
                // leads to the image selector; others' avatars only open a viewer.
                if (isMine) {
                    // Static setters on the edit gallery class route its image loading and edit
                    // requests back to the fragment that opens it.
                    FullScreenImageGallery2EditActivity.setFullScreenImageLoader(this);
                    FullScreenImageGallery2EditActivity.setFullScreenEditImageLoader(this);
                    mImages.add(StorageUtil.doGetUser().getUserHeadImg());
                    Intent intent = new Intent(getContext(), ImageGalleyFullScreen2EditActivity.class);
                    intent.putStringArrayListExtra("images", mImages);
                    startActivityForResult(intent, REQUEST_USER_IMG);

                } else if (userEntitiy != null) {
                    // Another user's avatar is known once the user info has come back.
                    mImages.add(userEntitiy.getUserHeadImg());
                    Intent intent = new Intent(getContext(), ImageGalleyFullScreenActivity.class);
                    intent.putStringArrayListExtra("images", mImages);
                    startActivity(intent);
                }
                break;

            case R.id.foucs_btn:
                // The server's reply under ADD_CARE carries the new care type, which success shows
                // on the button.
                if (userEntitiy != null) {
                    HttpMethod.doAddCare(this, userEntitiy);
                }
                break;

            case R.id.chat_btn:
                // Chat needs the user's IM name; nickname and avatar are saved for it first so the
                // chat screen can show them, then the user is fetched again by IM name.
                if (userEntitiy != null && !TextUtils.isEmpty(userEntitiy.imUserName)) {
                    EaseUserUtils.doSaveEaseUser(userEntitiy.getUserNickName(), userEntitiy.getUserHeadImg(), userEntitiy.imUserName);
                    UserChatActivity.doStartActivity(context, userEntitiy.imUserName);
                    HttpMethod.doGetUserByImUser(userEntitiy.imUserName);
                }
                break;
            case R.id.iv_zoom:
                // Only one's own background can be changed, and only after the confirm dialog.
                if (isMine) {
                    dialog = DialogUtil.PromptDialogCustomAttr(getContext(), "确定更换背景吗？", new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            ArrayList<String> mImages = new ArrayList<String>();
                            FullScreenImageGallery2EditActivity.setFullScreenImageLoader(UsercenterFragement.this);
                            FullScreenImageGallery2EditActivity.setFullScreenEditImageLoader(UsercenterFragement.this);
                            // The current background is read from the stored user, not from
                            // userEntitiy.
                            mImages.add(StorageUtil.doGetUser().getUserBgImg());
                            Intent intent = new Intent(getContext(), ImageGalleyFullScreen2EditActivity.class);
                            intent.putStringArrayListExtra("images", mImages);
                            startActivityForResult(intent, REQUEST_USER_BG);
                            dialog.dismiss();
                        }
                    });
                }
                break;
        }
    }


    @Override
    public void success(String apiName, Object retModel) {
        if (apiName.equals(HttpApiData.GET_DYNAMIC_LIST)) {
            if (null != retModel && retModel instanceof DynamicListModel) {
                DynamicListEntity dynamicListEntity = ((DynamicListModel) retModel).result;
                // The old rows are replaced, not appended, so each response shows exactly one
                // page.
                itemListData.clear();
                itemListData.addAll(dynamicListEntity.data);
            }
            // Runs even when the response was not a DynamicListModel; then the rows already held
            // decide which adapter is set.
            if (itemListData.size() > 0) {
                pulltozoomListlview.setAdapter(itemAdapter);
                itemAdapter.notifyDataSetChanged();
            } else {
                pulltozoomListlview.setAdapter(emptyListAdapter);
            }
        } else if (apiName.equals(HttpApiData.ADD_CARE)) {
            if (retModel != null && retModel instanceof UserEntitiy) {
                UserEntitiy entity = ((UserEntitiy) retModel);
                if (entity.getCareType().equals("add")) {
                    foucs_btn.setText("关注");
                } else if (entity.getCareType().equals("del")) {
                    foucs_btn.setText("取消关注");
                }
            }
        } else if (apiName.equals(HttpApiData.GET_USER_INFO)) {
            if (retModel instanceof UserModel) {
                initViewData(((UserModel) retModel).result);
            }
        } else if (apiName.equals(HttpApiData.COMMON_BATCH_UPLOAD)) {
            if (retModel instanceof UploadModel) {
                // Only the first uploaded image is used, and imgSetType decides whether it becomes
                // the avatar or the background.
                List<ImageEntity> imageLists = ImageEntity.parseToImageList(((UploadModel) retModel).result);
                if (imgSetType == REQUEST_USER_IMG) {
                    HttpMethod.doUpdateUserHeadImg(this, imageLists.get(0).imgPath);
                } else if (imgSetType == REQUEST_USER_BG) {
                    HttpMethod.doUpdateUserBackImg(this, imageLists.get(0).imgPath);
                }
            }
        } else if (apiName.equals(HttpApiData.USER_UPDATE_USERIMG)) {
            // Both update replies close the upload dialog opened in onActivityResult before
            // showing a success toast.
            dismissDialog();
            ToastUtil.showToast("更新个人头像成功");
        } else if (apiName.equals(HttpApiData.USER_UPDATE_USERBACKIMG)) {
            dismissDialog();
            ToastUtil.showToast("更新背景成功");
        }
    }


    /**
     * Follow/unfollow failures and failed image uploads or updates are shown to the user. Other
     * failures are silent.
     */
    @Override
    public void failure(String apiName, String msg) {
        if (apiName.equals(HttpApiData.ADD_CARE)) {
            ToastUtil.showToast("关注|取关失败");
        } else if (apiName.equals(HttpApiData.COMMON_BATCH_UPLOAD) || apiName.equals(HttpApiData.USER_UPDATE_USERIMG)
                || apiName.equals(HttpApiData.USER_UPDATE_USERBACKIMG)) {
            dismissDialog();
            ToastUtil.showToast(msg);
        }
    }

    /**
     * The request code records imgSetType when the edit gallery returns. The later image selector
     * result comes back under request code 66 only, so imgSetType is what tells the preview and the
     * upload step whether it was the avatar or the background.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detached view is the fallback target for request codes other than the two edit codes.
        ImageView iv = new ImageView(getContext());
        if (requestCode == REQUEST_USER_IMG) {
            iv = uc_userhead;
            imgSetType = REQUEST_USER_IMG;
        } else if (REQUEST_USER_BG == requestCode) {
            iv = iv_zoom;
            imgSetType = REQUEST_USER_BG;
        }
        // 66 is the request code used by the image selector
        if (resultCode == Activity.RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            List<String> images;
            // The selector returns its picks under "outputList" as a list of local paths.
            images = (ArrayList<String>) data.getSerializableExtra("outputList");
            // Only the first selected path is used. It is shown in the view of the edit that
            // opened the selector, as imgSetType tells.
            photo = images.get(0);
            iv = imgSetType == REQUEST_USER_IMG ? uc_userhead : imgSetType == REQUEST_USER_BG ? iv_zoom : iv;
            // The picture shows at once from local storage, before the upload has finished.
            ImageLoader.getInstance().displayImage("file://" + photo, iv, PersonalApplication.options);
            if (!TextUtils.isEmpty(photo)) {
                showDialog("正在上传");
                // Math.random gives each compressed file a different name, so uploads in a row do
                // not share one.
                String compactImgFileName = "user_img_" + Math.random();
                File file = CompressUtil.compressJpeg(photo, compactImgFileName);
                // The upload result returns to success under COMMON_BATCH_UPLOAD, which goes on to
                // the avatar or background update.
                HttpMethod.doUpload(this, FileTypeEnum.Image, UploadTypeEnum.Person, file);
            }
        }
    }

    @Override
    public void loadFullScreenEditImage() {
        // Opens the image selector with 1 and selectMode 2 (the value of MODE_SINGLE), with
        // camera, preview and crop enabled. Its result reaches the activity with request code 66,
        // which hands it to onActivityResult here.
        ImageSelectorActivity.start(getActivity(), 1, selectMode, showCamera, enablePreview, enableCrop);
    }

    @Override
    public void onScrollChanged(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header height minus the header container's bottom is how far the header has scrolled
        // out: height 800 with bottom 300 gives 500.
        float height = pulltozoomListlview.getmHeaderHeight() - pulltozoomListlview.getmHeaderContainer().getBottom();
        handleTitleBarBgEvaluate(height, pulltozoomListlview.getmHeaderHeight(), firstVisibleItem);
    }

    /**
     * The fraction is clamped to 0..1. 500 / 800 = 0.625 keeps the bar transparent while the first
     * row is item 0; 800 / 800 = 1 or any first visible item of 1 or more turns it to the title
     * color.
     */
    private void handleTitleBarBgEvaluate(float space, float basicSpace, int firstVisibleItem) {
        float fraction = space / basicSpace;
        if (fraction < 0f)
            fraction = 0f;
        if (fraction > 1f)
            fraction = 1f;
        if (fraction >= 1f || firstVisibleItem >= 1) {
            title_bar.setBarBackgroundColor(R.color.colorTitle);
        }else {
            title_bar.setBarBackgroundColor(R.color.colorTransparent);
        }

    }


    /**
     * Uses the same fraction as the alpha of the title background view and, below 1 and while item
     * 0 is first, as the blend point between transparent and the title color from ColorUtil; for
     * example 0.5 gives half alpha.
     */
    private void handleTitleBarColorEvaluate(float space, float basicSpace, int firstVisibleItem) {
        float fraction = space / basicSpace;
        if (fraction < 0f)
            fraction = 0f;
        if (fraction > 1f)
            fraction = 1f;
        title_bar.getTitleBgView().setAlpha(fraction);
        if (fraction >= 1f || firstVisibleItem >= 1) {
            title_bar.getTitleBgView().setBackgroundColor(context.getResources().getColor(R.color.colorTitle));
        } else {
            title_bar.getTitleBgView().setBackgroundColor(ColorUtil.getNewColorByStartEndColor(context, fraction, R.color.colorTransparent, R.color.colorTitle));
        }

    }

    /**
     * Both subscribers run initData on the main thread, reloading the header and the dynamics when
     * the matching tag is posted.
     */
    @Subscriber(tag = "kRefreshDynamicData", mode = ThreadMode.MAIN)
    public void reloadDynamicData(Object object) {
        initData();
    }

    @Subscriber(tag = "kRefreshUserData", mode = ThreadMode.MAIN)
    public void reLoadUserInfoData(Object object) {
        initData();
    }
}
