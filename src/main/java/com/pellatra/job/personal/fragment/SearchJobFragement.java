/*
 * A job-search screen that combines a typed keyword, four drop-down filters (city, area, post,
 * wage) and a pull-to-refresh list into one set of search parameters for HttpMethod.doSearchJobs,
 * paged by a shared ListPager. Every request path first resets or advances the pager and then
 * sends all six filter fields. Replies pass through searchCallback, which discards answers for an
 * outdated keyword, into success, which replaces or appends list rows and switches pull-up loading
 * on or off. initView has to run before initData, doClickEvent, onKeyDown or doSelected, because
 * it creates the pager, popups and adapter they use.
 */
package com.pellatra.job.personal.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellatra.job.core.basic.content.BaseFragment;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.core.view.pulltorefreshview.library.ListPager;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshBase;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshListView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.activity.SearchJobDetailActivity;
import com.pellatra.job.personal.adapter.SearchJobAdapter;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.common.PersonalApplication;
import com.pellatra.job.personal.model.entity.JobListEntity;
import com.pellatra.job.personal.model.parse.JobListModel;
import com.pellatra.job.personal.ui.popup.CityFilterPopup;
import com.pellatra.job.personal.ui.popup.MenuFilterPopup;
import com.pellatra.job.personal.ui.popup.MenuSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 招聘搜索界面
 */
@ContentView(R.layout.fragment_searchjob)
public class SearchJobFragement extends BaseFragment implements MenuSelectedListener, HttpMethod.CommonApiCallbackWithModel {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;

    @ViewInject(R.id.job_pull_listview)
    private PullToRefreshListView job_pull_listview;

    @ViewInject(R.id.filter_layout)
    private LinearLayout filter_layout;

    @ViewInject(R.id.filter_city_layout)
    private LinearLayout filter_city_layout;
    @ViewInject(R.id.filter_area_layout)
    private LinearLayout filter_area_layout;
    @ViewInject(R.id.filter_post_layout)
    private LinearLayout filter_post_layout;
    @ViewInject(R.id.filter_wage_layout)
    private LinearLayout filter_wage_layout;

    @ViewInject(R.id.filter_city)
    private TextView filter_city;
    @ViewInject(R.id.filter_area)
    private TextView filter_area;
    @ViewInject(R.id.filter_post)
    private TextView filter_post;
    @ViewInject(R.id.filter_wage)
    private TextView filter_wage;

    /**
     * The four popups act as one exclusive group: doOperateMenuPopup closes the other three when
     * one opens, and onKeyDown closes all of them.
     */
    private CityFilterPopup cityFilterPopup;
    private MenuFilterPopup areaMenuList;
    private MenuFilterPopup postMenuList;
    private MenuFilterPopup wageMenuList;

    /**
     * Filter values sent with every search; all start empty, and an empty cityId keeps the area
     * menu from opening in doClickEvent.
     */
    private String cityId = "";
    private String district = "";
    private String town = "";
    private String position = "";
    private String salary = "";
    private String keyword = "";

    /**
     * Shared paging state: reset before a first-page search, setLoadMore before a pull-up, and
     * read by success through isRefresh to choose between replacing and appending rows.
     */
    private ListPager listPager;
    private List<JobListEntity.JobListData> itemListData;
    private SearchJobAdapter itemAdapter;
    /**
     * Whether pull-up paging stays on; success turns it off when a page returns fewer rows than
     * the pager limit, and turns it back on at each refresh.
     */
    private boolean isPullLoadEnable = true;

    @Override
    public void initView() {
        title_bar.setTitleName("招聘搜索");
        title_bar.addSearchEditAction();
        title_bar.setSearchTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, deletions included, starts a new first-page search with no delay, so
                // several requests can be in flight at once; searchCallback's keyword snapshot
                // keeps an older reply from overwriting the list.
                keyword = editable.toString();
                listPager.reset();
                HttpMethod.doSearchJobs(searchCallback(), cityId, district, town, position, salary, keyword, listPager);
            }
        });

        // 菜单类型: 1 区域, 2 职位, 3 薪资
        cityFilterPopup = new CityFilterPopup(context,this);
        // The numbers 1, 2 and 3 are the menu types that doSelected switches on; doSelected
        // handles type 0 as the city choice.
        areaMenuList = new MenuFilterPopup(context, 1, this);
        postMenuList = new MenuFilterPopup(context, 2, this);
        wageMenuList = new MenuFilterPopup(context, 3, this);

        listPager = new ListPager();
        itemListData = new ArrayList<JobListEntity.JobListData>();
        itemAdapter = new SearchJobAdapter(itemListData, context);
        job_pull_listview.setAdapter(itemAdapter);

        // BOTH allows pull-down refresh and pull-up load-more; success narrows this to
        // PULL_FROM_START once the last page has arrived.
        job_pull_listview.setMode(PullToRefreshBase.Mode.BOTH);//刷新模式
        job_pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listPager.reset();
                HttpMethod.doSearchJobs(searchCallback(), cityId, district, town, position, salary, keyword, listPager);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks the request as a next-page load, so success appends the rows instead of
                // clearing the list.
                listPager.setLoadMore();
                HttpMethod.doSearchJobs(searchCallback(), cityId, district, town, position, salary, keyword, listPager);
            }
        });
    }

    @Override
    public void initData() {
        // Always restarts from the first page with the current filters; filter selections and the
        // refresh event both go through here.
        listPager.reset();
        HttpMethod.doSearchJobs(searchCallback(), cityId, district, town, position, salary, keyword, listPager);
    }

    /**
     * The callback of a search sent now. Its reply is dropped when the keyword has changed since,
     * so a late answer for an older keyword does not replace the list of the text now typed.
     */
    private HttpMethod.CommonApiCallbackWithModel searchCallback() {
        // Captured at send time for comparison when the reply arrives.
        final String sentKeyword = keyword;
        return new HttpMethod.CommonApiCallbackWithModel() {
            @Override
            public void success(String apiName, Object retModel) {
                // Example: typing "a" and then "ab" sends two requests; if the "a" reply comes
                // last, "a" does not equal "ab" and it is ignored. A dropped failure also skips
                // the onRefreshComplete call in failure.
                if (sentKeyword.equals(keyword)) {
                    SearchJobFragement.this.success(apiName, retModel);
                }
            }

            @Override
            public void failure(String apiName, String msg) {
                if (sentKeyword.equals(keyword)) {
                    SearchJobFragement.this.failure(apiName, msg);
                }
            }
        };
    }

    @Event(value = {R.id.filter_city_layout, R.id.filter_area_layout, R.id.filter_post_layout, R.id.filter_wage_layout})
    private void doClickEvent(View v) {
        switch (v.getId()) {
            case R.id.filter_city_layout:
                // The city popup is given the current local city name each time, before it is
                // shown.
                cityFilterPopup.setLocalCity(PersonalApplication.localCityName);
                doOperateMenuPopup(cityFilterPopup,v);
                break;
            case R.id.filter_area_layout:
                // The area menu depends on the city id that doSelected case 0 passes to it with
                // setCityId.
                if (!TextUtils.isEmpty(cityId)) {
                    doOperateMenuPopup(areaMenuList,v);
                } else {
                    ToastUtil.showToast("请先选择城市");
                }
                break;
            case R.id.filter_post_layout:
                doOperateMenuPopup(postMenuList,v);
                break;
            case R.id.filter_wage_layout:
                doOperateMenuPopup(wageMenuList,v);
                break;
        }
    }

    @Event(value = {R.id.job_pull_listview}, type = AdapterView.OnItemClickListener.class)
    private void doItemClickEvent(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row is read back from the list's adapter by position and opens the detail
        // screen for its jobId.
        JobListEntity.JobListData jobListData = (JobListEntity.JobListData) parent.getAdapter().getItem(position);
        SearchJobDetailActivity.doStartActivity(context, jobListData.jobId);
    }

    @Event(value = {R.id.job_pull_listview}, type = PullToRefreshBase.OnRefreshListener.class)
    private void doListViewRefreshEvent(PullToRefreshBase<ListView> refreshView) {
        // Treated as a full refresh: the list restarts from the first page.
        initData();
    }

    /**
     * Returns true only when back is pressed while a filter popup is open. In that case it closes
     * all four popups and clears every filter highlight, reporting the key as consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcessKeyDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cityFilterPopup.isShowing() || areaMenuList.isShowing() || postMenuList.isShowing() || wageMenuList.isShowing()) {
                areaMenuList.dismiss();
                postMenuList.dismiss();
                wageMenuList.dismiss();
                cityFilterPopup.dismiss();
                filter_area_layout.setSelected(false);
                filter_post_layout.setSelected(false);
                filter_wage_layout.setSelected(false);
                filter_city_layout.setSelected(false);
                isProcessKeyDown = true;
            }
        }
        return isProcessKeyDown;
    }

    private void doOperateMenuPopup(PopupWindow menuListViewPopup, View view) {
        // Clicking the layout of an open popup toggles it closed and removes that layout's
        // highlight.
        if (menuListViewPopup != null && menuListViewPopup.isShowing()) {
            menuListViewPopup.dismiss();
            view.setSelected(false);
        } else {
            // Popups drop down under the whole filter bar. Opening one closes the other three and
            // clears their highlights, so only one menu and one highlighted layout remain.
            menuListViewPopup.showAsDropDown(filter_layout);
            view.setSelected(true);
            if(menuListViewPopup == cityFilterPopup){
                areaMenuList.dismiss();
                postMenuList.dismiss();
                wageMenuList.dismiss();
                filter_area_layout.setSelected(false);
                filter_post_layout.setSelected(false);
                filter_wage_layout.setSelected(false);
            }else if(menuListViewPopup == areaMenuList){
                cityFilterPopup.dismiss();
                postMenuList.dismiss();
                wageMenuList.dismiss();
                filter_city_layout.setSelected(false);
                filter_post_layout.setSelected(false);
                filter_wage_layout.setSelected(false);
            }else if(menuListViewPopup == postMenuList ){
                cityFilterPopup.dismiss();
                areaMenuList.dismiss();
                wageMenuList.dismiss();
                filter_area_layout.setSelected(false);
                filter_city_layout.setSelected(false);
                filter_wage_layout.setSelected(false);
            }else if(menuListViewPopup == wageMenuList ){
                cityFilterPopup.dismiss();
                areaMenuList.dismiss();
                postMenuList.dismiss();
                filter_area_layout.setSelected(false);
                filter_post_layout.setSelected(false);
                filter_city_layout.setSelected(false);
            }
        }
    }

    @Override
    public void doSelected(int menuType, String menuVal, String menuName) {
        switch (menuType) {
            case 0:
                // A new city invalidates the chosen district. The area menu gets the new city id,
                // and district and its label are reset before searching.
                cityId = menuVal;
                areaMenuList.setCityId(cityId);
                district = "";
                filter_area.setText("区域");
                filter_city.setText(menuName);
                filter_city_layout.setSelected(false);
                initData();
                break;
            case 1:
                // Each menu selection stores its value, shows the chosen name as the label, clears
                // the highlight and starts a first-page search with the new filters.
                district = menuVal;
                filter_area.setText(menuName);
                filter_area_layout.setSelected(false);
                initData();
                break;
            case 2:
                position = menuVal;
                filter_post.setText(menuName);
                filter_post_layout.setSelected(false);
                initData();
                break;
            case 3:
                salary = menuVal;
                filter_wage.setText(menuName);
                filter_wage_layout.setSelected(false);
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void success(String apiName, Object retModel) {
        // The instanceof test also rules out null; other reply types are ignored and the refresh
        // spinner keeps running.
        if(retModel != null && retModel instanceof JobListModel) {
            JobListEntity jobListEntity  = ((JobListModel) retModel).result;
            // A refresh page clears old rows and re-enables paging. A load-more page advances the
            // pager only when it brought rows, so an empty page leaves the offset unchanged for
            // the next pull-up.
            if (listPager.isRefresh()) {
                itemListData.clear();
                isPullLoadEnable = true;
            } else if (jobListEntity.data != null && jobListEntity.data.size() > 0) {
                listPager.moveToNext();
            }
            // Example with a limit of 20: a page of 20 rows keeps paging on, while 7 rows or null
            // data marks the last page and switches to PULL_FROM_START below.
            if (jobListEntity.data == null || (jobListEntity.data != null && jobListEntity.data.size() < listPager.getLimit())) {
                isPullLoadEnable = false;
            }

            if (jobListEntity.data != null) {
                itemListData.addAll(jobListEntity.data);
            }
            itemAdapter.notifyDataSetChanged();

            // The spinner is stopped before the mode changes, so the pull that triggered this
            // request finishes first.
            job_pull_listview.onRefreshComplete();

            if (isPullLoadEnable) {
                job_pull_listview.setMode(PullToRefreshBase.Mode.BOTH);//刷新模式
            } else {
                job_pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//不加载更多
            }
        }
    }

    @Override
    public void failure(String apiName, String msg) {
        // On failure only the spinner stops; rows and pager are kept, so after a failed pull-up
        // the pager stays marked as load-more at the same page.
        job_pull_listview.onRefreshComplete();
    }
    
}
