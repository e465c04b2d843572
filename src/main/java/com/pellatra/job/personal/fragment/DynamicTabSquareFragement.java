/*
 * Shows a paged, pull-to-refresh list of dynamic posts of type "all", and also loads images for
 * the gallery activities. initView builds the list, the adapter and the pager. Four things send a
 * request through HttpMethod.doGetDynamicList, all sharing one pager: initData, a pull-down, a
 * pull-up and the kRefreshDynamicData event. The success callback either replaces or appends the
 * returned rows and decides whether pull-up stays enabled, while failure only ends the refresh
 * animation.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_dynamic_square)
public class DynamicTabSquareFragement extends BaseFragment implements ImageGalleryAdapter.ImageThumbnailLoader,
        FullScreenImageGalleryAdapter.FullScreenImageLoader, HttpMethod.CommonApiCallbackWithModel {

    @ViewInject(R.id.square_pull_listview)
    private PullToRefreshListView dynamic_pull_listview;


    private DynamicListSquareAdapter itemAdapter;
    /**
     * Backing list shared with itemAdapter; it is cleared and refilled in place so the adapter
     * sees each change after notifyDataSetChanged.
     */
    private List<DynamicListEntity.DynamicListData> itemListData;

    ///刷新逻辑
    private ListPager listPager;
    /**
     * Set back to true on every refresh response and to false once a response holds fewer items
     * than the pager limit; success uses it to pick the list mode.
     */
    private boolean isPullLoadEnable = true;
    private String type = "all";


    public static DynamicTabSquareFragement newInstance() {
        return new DynamicTabSquareFragement();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment as the thumbnail and full-screen loader of the gallery
        // activities, so their images are drawn through the load methods below with ImageLoader.
        ImageGalleryActivity.setImageThumbnailLoader(this);
        ImageGalleyFullScreenActivity.setFullScreenImageLoader(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        listPager = new ListPager();
        itemListData = new ArrayList<DynamicListEntity.DynamicListData>();
        itemAdapter = new DynamicListSquareAdapter(itemListData,
                context);

        dynamic_pull_listview.setAdapter(itemAdapter);

        dynamic_pull_listview.setMode(PullToRefreshBase.Mode.BOTH);


        dynamic_pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Calls reset on the pager before requesting, so success sees isRefresh and
                // replaces the rows instead of appending them.
                listPager.reset();
                HttpMethod.doGetDynamicList(DynamicTabSquareFragement.this, type, listPager);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // setLoadMore marks the request as a next-page load; the page itself is only
                // advanced in success, and only when data comes back.
                listPager.setLoadMore();
                HttpMethod.doGetDynamicList(DynamicTabSquareFragement.this, type, listPager);
            }
        });

    }


    /**
     * 点击item
     */
    @Event(value = R.id.square_pull_listview, type = AdapterView.OnItemClickListener.class)
    private void doItemClickEvent(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the parent's adapter rather than itemListData, so the position is
        // resolved by the adapter the list view actually hands out.
        DynamicListEntity.DynamicListData dynamic = (DynamicListEntity.DynamicListData) parent.getAdapter().getItem(position);
        DynamicDetailActivity.doStartActivity(context, dynamic);
    }




    @Override
    public void initData() {
        // Same request as a pull-down, used for the first load and for the refresh event.
        listPager.reset();
        HttpMethod.doGetDynamicList(DynamicTabSquareFragement.this, type, listPager);
    }


    //Gallery的代理方法
    @Override
    public void loadFullScreenImage(ImageView iv, String imageUrl, int width, final LinearLayout bglinearLayout) {
        ImageLoader.getInstance().displayImage(imageUrl, iv, AppContext.options);
    }

    @Override
    public void saveFullScreenImage(String imageUrl) {

    }

    @Override
    public void loadImageThumbnail(ImageView iv, String imageUrl, int dimension) {
        ImageLoader.getInstance().displayImage(imageUrl, iv, AppContext.options);

    }


    //网络接口数据回调
    @Override
    public void success(String apiName, Object retModel) {
        // Null or other model types are ignored, which leaves the pull animation running.
        if (retModel == null || !(retModel instanceof DynamicListModel)) {
            return;
        }
        DynamicListEntity dynamicListEntity = ((DynamicListModel) retModel).result;
        ///处理加载更多,上拉加载增大页码
        if (listPager.isRefresh()) {
            // On a refresh the old rows go and pull-up is re-enabled; on a load-more the pager
            // moves on only when at least one item came back, so an empty page is asked for again
            // next time.
            itemListData.clear();
            isPullLoadEnable = true;
        } else if (dynamicListEntity.data != null
                && dynamicListEntity.data.size() > 0) {
            listPager.moveToNext();///移动到下一页
        }

        //加载更多标记
        if (dynamicListEntity.data == null || dynamicListEntity.data != null
                && dynamicListEntity.data.size() < listPager.getLimit()) {
            // && binds tighter than ||, so this runs when data is null or shorter than the limit;
            // with a limit of 10, for example, 7 items turn pull-up off while 10 keep it on.
            isPullLoadEnable = false;
        }

        if (dynamicListEntity.data != null) {
            itemListData.addAll(dynamicListEntity.data);
        }

        itemAdapter.notifyDataSetChanged();
        // Ends the running pull animation before the mode is switched below.
        dynamic_pull_listview.onRefreshComplete();

        //设置上拉
        if (isPullLoadEnable) {
            dynamic_pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            // Leaves only pull-down, which resets the pager and turns pull-up back on.
            dynamic_pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }

    @Override
    public void failure(String apiName, String msg) {
        // The rows and the pager stay as they were; only the pull animation stops.
        dynamic_pull_listview.onRefreshComplete();
    }

    /**
     * Runs initData on the main thread whenever the kRefreshDynamicData event is posted.
     */
    @Subscriber(tag = "kRefreshDynamicData", mode = ThreadMode.MAIN)
    public void reloadDynamicData(Object object) {
        initData();
    }

}
