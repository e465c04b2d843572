/*
 * Lists nearby people in a pull-to-refresh list, loaded page by page, that can be narrowed by a
 * filter value. Each request sends the current longitude and latitude from PersonalApplication as
 * strings, along with the filter and the ListPager. Results come back in success(), which follows
 * the same replace or append and pull-mode rules as the focus tab. Failures show a toast.
 */
package com.pellatra.job.personal.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellatra.job.core.basic.content.BaseFragment;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.pulltorefreshview.library.ListPager;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshBase;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshListView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.activity.UsercenterActivity;
import com.pellatra.job.personal.adapter.NearbyAdapter;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.common.PersonalApplication;
import com.pellatra.job.personal.model.entity.NearbyListEntity;
import com.pellatra.job.personal.model.parse.NearbyListModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_dynamic_nearby)
public class DynamicTabNearbyFragement extends BaseFragment implements HttpMethod.CommonApiCallbackWithModel{
    private boolean isPullLoadEnable = true;
    /**
     * Sent as is with every request; the parent sets it to the filter sheet position, 0 to 2.
     */
    private int filter = 0;
    private ListPager listPager;

    @ViewInject(R.id.nearby_pull_listview)
    private PullToRefreshListView nearby_pull_listview;
    private NearbyAdapter itemAdapter;
    private List<NearbyListEntity.NearbyListData> itemListData;


    /**
     * Reloads from the first page right away, so a new filter takes effect without a pull.
     */
    public void setFilter(int filter) {
        this.filter = filter;
        // Without this reset the response would count as an append and be added below the previous
        // filter's items. listPager is created in initView, so this needs initView to have run.
        listPager.reset();
        initData();
    }

    public static DynamicTabNearbyFragement newInstance() {
        return new DynamicTabNearbyFragement();
    }

    @Override
    public void initView() {
        listPager = new ListPager();
        itemListData = new ArrayList<NearbyListEntity.NearbyListData>();
        itemAdapter = new NearbyAdapter(itemListData, context);
        nearby_pull_listview.setAdapter(itemAdapter);

        nearby_pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listPager.reset();
                // Coordinates are read at each request, so a changed location affects the next
                // pull.
                HttpMethod.doGetNearbyPersonList(DynamicTabNearbyFragement.this,
                        PersonalApplication.getLng().toString(),
                        PersonalApplication.getLat().toString(),
                        filter,
                        listPager);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listPager.setLoadMore();
                HttpMethod.doGetNearbyPersonList(DynamicTabNearbyFragement.this,
                        PersonalApplication.getLng().toString(),
                        PersonalApplication.getLat().toString(),
                        filter,
                        listPager);
            }
        });
    }

    @Override
    public void initData() {
        // Sends the pager as it is; the pull handlers and setFilter() reset it or set it to load more.
        HttpMethod.doGetNearbyPersonList(DynamicTabNearbyFragement.this,
                PersonalApplication.getLng().toString(),
                PersonalApplication.getLat().toString(),
                filter,
                listPager);
    }

    @Event(value = R.id.nearby_pull_listview,type = AdapterView.OnItemClickListener.class)
    private void doItemClickEvent(AdapterView<?> parent,View view,int position,long id){
        NearbyListEntity.NearbyListData nearby = (NearbyListEntity.NearbyListData) parent.getAdapter().getItem(position);
        // Opens the user centre for the tapped person's userId.
        UsercenterActivity.doStartActivity(context,nearby.userId);
    }

    @Override
    public void success(String apiName,Object retModel) {

        // Only the nearby-person API with a NearbyListModel is handled; other responses are
        // ignored.
        if(apiName.equals(HttpApiData.GET_NEARBY_PERSON_LIST) && (retModel != null) & (retModel instanceof NearbyListModel)){
            NearbyListEntity nearbyListEntity = ((NearbyListModel) retModel).result;

            if(listPager.isRefresh()){
                itemListData.clear();
                isPullLoadEnable = true;
            }else{
                if(nearbyListEntity.data != null && nearbyListEntity.data.size() > 0){
                    // The page moves forward only when an append brought items, so the same page
                    // is asked for again after an empty result.
                    listPager.moveToNext();
                }
            }

            // With a limit of 10, a page of 7 items or a null list disables pull-up; 10 items keep
            // it enabled.
            if((nearbyListEntity.data == null) ||
                    (nearbyListEntity.data != null) && (nearbyListEntity.data.size() < listPager.getLimit())){
                isPullLoadEnable = false;
            }

            if(nearbyListEntity.data != null){
                itemListData.addAll(nearbyListEntity.data);
            }
            itemAdapter.notifyDataSetChanged();

            nearby_pull_listview.onRefreshComplete();

            if(isPullLoadEnable){
                nearby_pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
            }else{
                // Keeps pull-down refresh while removing pull-up loading.
                nearby_pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

        }

    }

    @Override
    public void failure(String apiName, String msg) {
        // Shows the server or error message and stops the pull animation.
        ToastUtil.showToast(msg);
        // The list and filter are left unchanged after a failure.
        nearby_pull_listview.onRefreshComplete();
    }

}
