/*
 * Hosts the app's four main tabs in one container and keeps the device's current location up to
 * date. The tab index lives in the static currIndex: it is set from the launch intent, a tab click
 * or saved state. Each time it changes, initTabViewData restyles the tab bar and showFragment
 * swaps the visible fragment, finding the fragment by its tag in fragmentTags or creating it. On
 * each resume, a one-shot AMap location request starts. Its result is posted to MainHandler, which
 * retries on error, and on success stores the location in AppContext and reports the place to the
 * server.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.basic.content.BaseFragment;
import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.common.PersonalApplication;
import com.pellatra.job.personal.fragment.DynamicFragement;
import com.pellatra.job.personal.fragment.ImMessageFragement;
import com.pellatra.job.personal.fragment.SearchJobFragement;
import com.pellatra.job.personal.fragment.UsercenterFragement;
import com.pellatra.job.personal.util.StorageUtil;
import com.pgyersdk.update.PgyUpdateManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Fragment currently shown; onKeyDown checks it so the search tab can handle keys first.
     */
    private Fragment fragment;
    private FragmentManager fragmentManager;
    /**
     * Tag for each tab index, in tab order; restored from saved state after the activity is
     * recreated.
     */
    private ArrayList<String> fragmentTags;
    private static final String CURR_INDEX = "currIndex";
    private static final String FRAGMENT_TAGS = "fragmentTags";

    public static final int MSG_LOCATION_START = 0;
    public static final int MSG_LOCATION_FINISH = 1;
    public static final int MSG_LOCATION_STOP = 2;

    /**
     * Static, so one client is shared by every instance; created in initLocalAction and released
     * in onDestroy.
     */
    private static AMapLocationClient locationClient = null;
    private static AMapLocationClientOption locationOption = null;

    /**
     * Static and shared across instances. onCreate sets it from the intent, and saved state then
     * overrides that value.
     */
    private static int currIndex = 0;


    @ViewInject(R.id.tab1_layout)
    private LinearLayout tab1_layout;
    @ViewInject(R.id.tab2_layout)
    private LinearLayout tab2_layout;
    @ViewInject(R.id.tab3_layout)
    private LinearLayout tab3_layout;
    @ViewInject(R.id.tab4_layout)
    private LinearLayout tab4_layout;

    @ViewInject(R.id.tab1_img)
    private ImageView tab1_img;
    @ViewInject(R.id.tab2_img)
    private ImageView tab2_img;
    @ViewInject(R.id.tab3_img)
    private ImageView tab3_img;
    @ViewInject(R.id.tab4_img)
    private ImageView tab4_img;

    @ViewInject(R.id.tab1_name)
    private TextView tab1_name;
    @ViewInject(R.id.tab2_name)
    private TextView tab2_name;
    @ViewInject(R.id.tab3_name)
    private TextView tab3_name;
    @ViewInject(R.id.tab4_name)
    private TextView tab4_name;

    private MainHandler mHandler = new MainHandler(this);
    /**
     * Runs location results on the thread it was created on (the UI thread here) and also receives
     * the result callback from doUpdatePlace.
     */
    private static class MainHandler extends Handler implements HttpMethod.CommonApiCallbackWithModel{

        /**
         * Weak reference, so pending messages do not keep a destroyed activity alive.
         */
        private final WeakReference<MainActivity> mActivity;
        public MainHandler(MainActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOCATION_FINISH:
                    AMapLocation loc = (AMapLocation)msg.obj;
                    // A null result or any non-zero error code restarts the one-shot request
                    // instead of storing a stale or partial location.
                    if (loc == null || loc.getErrorCode() != 0) {
                        // Location failed: request it again
                        locationClient.setLocationOption(locationOption);
                        locationClient.startLocation();
                        this.sendEmptyMessage(MSG_LOCATION_START);
                        return;
                    }

                    AppContext.location = loc;
                    AppContext.localProvince = loc.getProvince();
                    AppContext.localCityName = loc.getCity();
                    AppContext.localAddress = loc.getAddress();

                    // The option is one-shot, so the client is stopped here until the next
                    // onResume.
                    locationClient.stopLocation();

                    System.out.println("location：" + loc.getProvince() + "/" + loc.getCity() + "/"
                             + loc.getAddress() + " || " + loc.getLongitude() + "，" + loc.getLatitude());
                    // Coordinates come from PersonalApplication rather than from loc directly;
                    // this handler is the callback.
                    HttpMethod.doUpdatePlace(this, PersonalApplication.getLng().toString(), PersonalApplication.getLat().toString());

                    break;
                default:
                    break;
            }

        }

        @Override
        public void success(String apiName, Object retModel) {
            // Only UPDATE_PLACE is recognised; its result model is not used.
            if (apiName.equals(HttpApiData.UPDATE_PLACE)) {
                System.out.println("location apiName "+apiName);
            }

        }

        @Override
        public void failure(String apiName, String errorMsg) {

        }
    }

    /**
     * CLEAR_TOP drops activities stacked above an existing MainActivity in the task. The calling
     * activity is finished, and which selects the tab to open (0 to 3).
     */
    public static void doStartActivity(Activity context, int which) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index", which);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        // Missing extra means tab 0; when saved state exists, initFromSavedInstanceState
        // overwrites this value.
        currIndex = getIntent().getIntExtra("index", 0);
        if (savedInstanceState == null) {
            initData();
            showFragment();
        } else {
            initFromSavedInstanceState(savedInstanceState);
        }
    }

    @Override
    public void initView() {
        PgyUpdateManager.register(this);
        // Creates locationClient, which onResume uses, so this must run before the first onResume.
        initLocalAction();
    }

    @Override
    public void initData() {
        // Position in this list is the tab index, e.g. index 3 maps to the UsercenterFragement
        // class name used as the tag.
        fragmentTags = new ArrayList<String>(Arrays.asList(SearchJobFragement.class.getName(), DynamicFragement.class.getName(),
                EaseConversationListFragment.class.getName(), UsercenterFragement.class.getName()));
        initTabViewData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURR_INDEX, currIndex);
        outState.putStringArrayList(FRAGMENT_TAGS, fragmentTags);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        initFromSavedInstanceState(savedInstanceState);
    }

    /**
     * After recreation this runs from both onCreate and onRestoreInstanceState. The second pass
     * finds the fragment by tag and only shows it again.
     */
    private void initFromSavedInstanceState(Bundle savedInstanceState){
        currIndex = savedInstanceState.getInt(CURR_INDEX);
        fragmentTags = savedInstanceState.getStringArrayList(FRAGMENT_TAGS);
        initTabViewData();
        showFragment();
    }

    private void showFragment(){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Reuses a fragment the manager already holds (for example one restored by the system) so
        // a second copy is not added.
        fragment = fragmentManager.findFragmentByTag(fragmentTags.get(currIndex));
        if(fragment == null){
            fragment = instantFragment(currIndex);
        }
        // Hides every added tab fragment, the target included, then shows or adds only the target,
        // so exactly one stays visible.
        for (int i = 0; i < fragmentTags.size(); i++) {
            Fragment f = fragmentManager.findFragmentByTag(fragmentTags.get(i));
            if (f != null && f.isAdded()) {
                fragmentTransaction.hide(f);
            }
        }
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.fragment_container, fragment, fragmentTags.get(currIndex));
        }
        // Allowing state loss avoids an exception when a tab switch happens after state has been
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the transaction at once, so a later findFragmentByTag already sees the added
        // fragment.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Builds the fragment for a tab index; any index outside 0 to 3 yields null.
     */
    private Fragment instantFragment(int currIndex){
        BaseFragment fragment;
        switch (currIndex){
            case 0:
                fragment = new SearchJobFragement();
                break;
            case 1:
                fragment = new DynamicFragement();
                break;
            case 2:
                fragment= new ImMessageFragement();
                break;
            case 3:
                // The user centre tab opens for the stored current user id.
                fragment = UsercenterFragement.newInstance(StorageUtil.doGetUserId(), "isn't from Click");
                break;
            default:
                fragment = null;
        }
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The search fragment handles the key first; only if it declines does the back key move
        // the whole task to the background, keeping this activity alive.
        if (fragment instanceof SearchJobFragement && ((SearchJobFragement)fragment).onKeyDown(keyCode, event)) {
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Event(value = {R.id.tab1_layout, R.id.tab2_layout, R.id.tab3_layout, R.id.tab4_layout}, type = View.OnClickListener.class)
    private void doClickEvent(View view){
        switch(view.getId()){
            case R.id.tab1_layout:
                currIndex = 0;
                break;
            case R.id.tab2_layout:
                currIndex = 1;
                break;
            case R.id.tab3_layout:
                currIndex = 2;
                break;
            case R.id.tab4_layout:
                currIndex = 3;
                break;
        }
        initTabViewData();
        showFragment();
    }

    /**
     * Resets all four tabs to their unselected colour and icon before one is highlighted.
     */
    private void initTabState(){
        tab1_name.setTextColor(getResources().getColor(R.color.colorTxtBlackSub));
        tab2_name.setTextColor(getResources().getColor(R.color.colorTxtBlackSub));
        tab3_name.setTextColor(getResources().getColor(R.color.colorTxtBlackSub));
        tab4_name.setTextColor(getResources().getColor(R.color.colorTxtBlackSub));

        tab1_img.setImageResource(R.mipmap.shouye_normal);
        tab2_img.setImageResource(R.mipmap.dongtai_normal);
        tab3_img.setImageResource(R.mipmap.xiaoxi_normal);
        tab4_img.setImageResource(R.mipmap.wode_normal);
    }

    private void initTabViewData(){
        // Example: currIndex 2 resets every tab, then gives tab 3 the title colour and the
        // selected message icon.
        initTabState();
        switch (currIndex){
            case 0:
                tab1_name.setTextColor(getResources().getColor(R.color.colorTitle));
                tab1_img.setImageResource(R.mipmap.shouye_selected);
                break;
            case 1:
                tab2_name.setTextColor(getResources().getColor(R.color.colorTitle));
                tab2_img.setImageResource(R.mipmap.dongtai_selected);
                break;
            case 2:
                tab3_name.setTextColor(getResources().getColor(R.color.colorTitle));
                tab3_img.setImageResource(R.mipmap.xiaoxi_selected);
                break;
            case 3:
                tab4_name.setTextColor(getResources().getColor(R.color.colorTitle));
                tab4_img.setImageResource(R.mipmap.wode_selected);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the visible tab's fragment, found by that tab's tag.
        String curFragmentTag = fragmentTags.get(currIndex);
        Fragment f = fragmentManager.findFragmentByTag(curFragmentTag);
        f.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(){
        Intent intent= new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private void initLocalAction(){
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        // Battery-saving mode, with address lookup and caching, fetched once per start.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationOption.setNeedAddress(true);
        locationOption.setLocationCacheEnable(true);
        locationOption.setOnceLocation(true);

        //设置定位监听
        locationClient.setLocationListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null callbacks are dropped; every other result, failed ones included, goes to the
        // handler, which decides whether to retry.
        if (aMapLocation != null) {
            Message msg = mHandler.obtainMessage();
            msg.obj = aMapLocation;
            msg.what = MSG_LOCATION_FINISH;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //启动定位
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        mHandler.sendEmptyMessage(MSG_LOCATION_START);
    }

    @Override
    public void onDestroy() {
        // Clears queued location messages first, so none reaches dispatchMessage after the client
        // below is released.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if(null != locationClient){
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }

    }

    /**
     * Closes this screen on the main thread when the logout event is posted.
     */
    @Subscriber(tag = "kUserLogout", mode = ThreadMode.MAIN)
    public void checkUserLogout(Object object){
        finish();
    }

}
