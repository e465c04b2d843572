/*
 * Shows a pull-to-refresh list, loaded page by page, of dynamics fetched with type "care". It also
 * loads images for the gallery screens, registering itself as their loader before its view is
 * built. Pulling down resets the ListPager and pulling up sets it to load more. Both then call
 * HttpMethod.doGetDynamicList, which reports back through success(). success() clears or appends
 * the list, moves the pager on, and turns off pull-up once a short page arrives. An event-bus
 * message reloads the first page.
 */
package com.pellatra.job.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.etiennelawlor.imagegallery.library.activities.ImageGalleryActivity;
import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;
import com.etiennelawlor.imagegallery.library.adapters.ImageGalleryAdapter;
import com.pellatra.job.core.basic.content.BaseFragment;
import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.core.view.pulltorefreshview.library.ListPager;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshBase;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshListView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.activity.DynamicDetailActivity;
import com.pellatra.job.personal.activity.ImageGalleyFullScreenActivity;
import com.pellatra.job.personal.adapter.DynamicListSquareAdapter;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.DynamicListEntity;
import com.pellatra.job.personal.model.parse.DynamicListModel;
import com.pellatra.job.personal.util.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_dynamic_foucs)
public class DynamicTabFoucsFragement extends
        BaseFragment implements ImageGalleryAdapter.ImageThumbnailLoader, FullScreenImageGalleryAdapter.FullScreenImageLoader,HttpMethod.CommonApiCallbackWithModel{

    /**
     * True while the last page came back full; it decides whether pull-up to load more stays
     * enabled.
     */
    private boolean isPullLoadEnable = true;
    /**
     * Shared by the pull handlers, initData and success(); success() checks isRefresh() to choose
     * between replacing and appending.
     */
    private ListPager listPager;
    private String type = "care";

    @ViewInject(R.id.foucs_pull_listview)
    private PullToRefreshListView foucs_pull_listview;
    private DynamicListSquareAdapter itemAdapter;
    /**
     * The same list the adapter holds; it is cleared and refilled in place, so
     * notifyDataSetChanged shows the new rows.
     */
    private List<DynamicListEntity.DynamicListData> itemListData;


    public static DynamicTabFoucsFragement newInstance() {
        return new DynamicTabFoucsFragement();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageGalleryActivity.setImageThumbnailLoader(this);
        ImageGalleyFullScreenActivity.setFullScreenImageLoader(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {

        listPager = new ListPager();
        itemListData = new ArrayList<DynamicListEntity.DynamicListData>();
        itemAdapter = new DynamicListSquareAdapter(itemListData, context);
        foucs_pull_listview.setAdapter(itemAdapter);
        // Both pulls start enabled; success() narrows this to pull-down only when no more pages
        // remain.
        foucs_pull_listview.setMode(PullToRefreshBase.Mode.BOTH);

        foucs_pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listPager.reset();
                HttpMethod.doGetDynamicList(DynamicTabFoucsFragement.this, type, listPager);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only marks a load-more; the page moves forward in success(), once non-empty data
                // has arrived.
                listPager.setLoadMore();
                HttpMethod.doGetDynamicList(DynamicTabFoucsFragement.this, type, listPager);
            }
        });

    }

    @Event(value = R.id.foucs_pull_listview,type = AdapterView.OnItemClickListener.class)
    private void doItemClickEvent(AdapterView<?> parent,View view,int position,long id){
        // Reads the item through the parent's adapter, because with header views the ListView's
        // position also counts headers and its wrapping adapter accounts for them.
        DynamicListEntity.DynamicListData dynamic = (DynamicListEntity.DynamicListData) parent.getAdapter().getItem(position);
        DynamicDetailActivity.doStartActivity(context, dynamic);
    }

    @Override
    public void initData() {

        // Resetting first makes the response count as a refresh, so old items are cleared rather
        // than duplicated.
        listPager.reset();
        HttpMethod.doGetDynamicList(DynamicTabFoucsFragement.this, type, listPager);

    }


    @Override
    public void loadFullScreenImage(ImageView iv, String imageUrl,
                                    int width, LinearLayout bglinearLayout) {
        ImageLoader.getInstance().displayImage(imageUrl, iv, AppContext.options);
    }

    @Override
    public void saveFullScreenImage(String imageUrl) {
        // The path comes from the loader's disk cache, so the image must already have been stored
        // there by the display calls.
        String imageFilePath = ImageLoader.getInstance().getDiskCache().get(imageUrl).getPath();
        DialogUtil.openSheetDialog(context, imageFilePath);
    }

    @Override
    public void loadImageThumbnail(ImageView iv, String imageUrl, int dimension) {
        ImageLoader.getInstance().displayImage(imageUrl, iv, AppContext.options);
    }


    @Override
    public void success(String apiName, Object retModel) {
        // Responses carrying any other model type are ignored; apiName is not checked here.
        if((retModel != null) && (retModel instanceof DynamicListModel)){
            DynamicListEntity dynamicListEntity = ((DynamicListModel) retModel).result;

                // A refresh empties the list and re-enables pull-up. An append moves the pager
                // only when it brought items, so an empty page is asked for again next time.
                if(listPager.isRefresh()){
                    itemListData.clear();
                    isPullLoadEnable = true;
                }else{
                    if(dynamicListEntity.data != null && dynamicListEntity.data.size() > 0){
                        listPager.moveToNext();
                    }
                }

                // With a limit of 10, a page of 7 items or a null list disables pull-up; a full
                // page of 10 keeps it.
                if((dynamicListEntity.data == null) ||
                        (dynamicListEntity.data != null) && (dynamicListEntity.data.size() < listPager.getLimit())){
                    isPullLoadEnable = false;
                }

                if(dynamicListEntity.data != null){
                    itemListData.addAll(dynamicListEntity.data);
                }
                itemAdapter.notifyDataSetChanged();

                // Ends the pull animation before the mode change below.
                foucs_pull_listview.onRefreshComplete();

                if(isPullLoadEnable){
                    foucs_pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                }else{
                    // PULL_FROM_START keeps pull-down refresh but removes pull-up loading.
                    foucs_pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }


        }

    }

    @Override
    public void failure(String apiName, String msg) {
        // On failure only the pull animation stops; the list stays as it was.
        foucs_pull_listview.onRefreshComplete();
    }

    /**
     * Any event posted with this tag reloads from the first page on the main thread.
     */
    @Subscriber(tag = "kRefreshDynamicData", mode = ThreadMode.MAIN)
    public void reloadDynamicData(Object object){
        initData();
    }
}
