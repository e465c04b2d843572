/*
 * Hosts three tab pages in a ViewPager, with three tab labels and a sliding underline one third of
 * the screen wide. initView sets up the title bar, creates the three child fragments and sizes the
 * underline. initData then hands those fragments to the pager, so it needs initView to have run
 * first. The title bar's right button depends on the page shown when it is clicked. On page 1 it
 * opens a filter sheet for the nearby tab. On the other pages it asks HttpMethod for the login
 * status, and the success or failure callback below opens either the post screen or the login
 * screen.
 */
package com.pellatra.job.personal.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.pellatra.job.core.basic.adapter.viewpager.ViewPagerAdapter;
import com.pellatra.job.core.basic.content.BaseFragment;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.activity.DynamicPostActivity;
import com.pellatra.job.personal.activity.UserLoginActivity;
import com.pellatra.job.personal.common.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_dynamic)
public class DynamicFragement extends BaseFragment implements HttpMethod.CommonApiCallback{

    private ViewPagerAdapter viewPagerAdapter;

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;

    @ViewInject(R.id.main_viewpager)
    private ViewPager main_viewpager;

    /**
     * Created once in initView and kept here so the pager list and the filter sheet both reach the
     * same instances.
     */
    private DynamicTabSquareFragement squareFragement;
    private DynamicTabNearbyFragement nearbyFragement;
    private DynamicTabFoucsFragement foucsFragement;

    @ViewInject(R.id.dynamic_tab1)
    private TextView dynamic_tab1;
    @ViewInject(R.id.dynamic_tab2)
    private TextView dynamic_tab2;
    @ViewInject(R.id.dynamic_tab3)
    private TextView dynamic_tab3;

    @ViewInject(R.id.slide_line)
    private View slide_line;
    /**
     * One third of the display width in pixels, e.g. 1080 / 3 = 360. It is the underline's width
     * and also the step its left margin moves per page.
     */
    private int widthScreen1_3;

    private static final int ADD_CHOOSE = 0;
    private static final int MAX_PIC_NUM = 9;

    private ArrayList<String> imgPaths = new ArrayList<>();

    @Override
    public void initView() {

        title_bar.setTitleName("动态");
        // The first page starts on the camera icon. The listener is set only once and reads the
        // current page at click time, so the icon swaps in onPageSelected need no new listener.
        title_bar.setRightOption(0, R.mipmap.dynamic_camera, null);
        title_bar.setRightOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTitleRightAction();
            }
        });

        squareFragement = DynamicTabSquareFragement.newInstance();
        nearbyFragement = DynamicTabNearbyFragement.newInstance();
        foucsFragement  = DynamicTabFoucsFragement.newInstance();

        resetTabView();
        initTabLine();

    }


    private void initTitleRightAction() {
        // Branches on the page index, not on the icon. Index 1 is the nearby page because of the
        // order fragments are added in initViewPager.
        switch (main_viewpager.getCurrentItem()){
            case 1:
                // The position picked in this array (0, 1 or 2) is passed straight to the nearby
                // fragment as its filter value.
                final String[] stringItems = {"全部", "只看女生", "只看男生" };
                final ActionSheetDialog dialog = new ActionSheetDialog(getContext(), stringItems, null);
                dialog.isTitleShow(false).show();

                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // setFilter resets the nearby pager and reloads at once, so the list
                        // changes without a pull.
                        nearbyFragement.setFilter(position);
                        dialog.dismiss();
                    }
                });

                break;
            default:
                // The answer comes back through success() or failure() in this class.
                HttpMethod.doCheckLoginStatus(this);
                break;
        }
    }


    @Override
    public void initData() {

        initViewPager();

    }

    /**
     * Sets every label to the normal colour; callers then highlight just one.
     */
    private void resetTabView() {
        dynamic_tab1.setTextColor(getResources().getColor(R.color.colorTabNormal));
        dynamic_tab2.setTextColor(getResources().getColor(R.color.colorTabNormal));
        dynamic_tab3.setTextColor(getResources().getColor(R.color.colorTabNormal));
    }


    private void initTabLine() {
        // Uses the full display width, not the pager's width, so the underline math assumes the
        // tab strip spans the screen.
        Display display = context.getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Integer division drops any remainder, e.g. 1081 px gives 360.
        widthScreen1_3 = displayMetrics.widthPixels / 3;

        // The cast requires slide_line's parent to be a RelativeLayout; any other layout would
        // throw ClassCastException here and in onPageScrolled.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) slide_line.getLayoutParams();
        lp.width = widthScreen1_3;
        slide_line.setLayoutParams(lp);
    }

    private void initViewPager() {
        List<Fragment> list = new ArrayList<>();
        list.add(squareFragement);
        list.add(nearbyFragement);
        list.add(foucsFragement);
        // List order fixes the page indices: 0 square, 1 nearby, 2 focus. The switches in
        // initTitleRightAction, onPageSelected and doClickEvent depend on this order.
        viewPagerAdapter = new ViewPagerAdapter(context.getSupportFragmentManager(), list);
        main_viewpager.setAdapter(viewPagerAdapter);
        main_viewpager.setCurrentItem(0, true);
        // The page-change listener is registered below, after setCurrentItem(0), so it does not
        // run for this first selection and tab 1 must be highlighted directly.
        dynamic_tab1.setTextColor(getResources().getColor(R.color.colorTabPressed));

        main_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                resetTabView();

                switch (position){
                    case 0:
                        dynamic_tab1.setTextColor(getResources().getColor(R.color.colorTabPressed));
                        // Only page 1 shows the "more" icon, matching the filter sheet its button
                        // opens; pages 0 and 2 show the camera.
                        title_bar.setRightOption(0, R.mipmap.dynamic_camera, null);
                        break;
                    case 1:
                        dynamic_tab2.setTextColor(getResources().getColor(R.color.colorTabPressed));
                        title_bar.setRightOption(0, R.mipmap.dynamic_more, null);
                        break;
                    case 2:
                        dynamic_tab3.setTextColor(getResources().getColor(R.color.colorTabPressed));
                        title_bar.setRightOption(0, R.mipmap.dynamic_camera, null);
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffPx) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) slide_line.getLayoutParams();
                // Moves the underline in step with the swipe, e.g. position 1, offset 0.5, width
                // 360 gives a left margin of (1 + 0.5) × 360 = 540.
                lp.leftMargin = (int)((position + positionOffset) * widthScreen1_3);
                slide_line.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * xUtils binds this method as the click handler of the three tab labels.
     */
    @Event({R.id.dynamic_tab1,R.id.dynamic_tab2,R.id.dynamic_tab3})
    private void doClickEvent(View v){
        switch (v.getId()){
            case R.id.dynamic_tab1:
                // Selecting a page also fires onPageSelected, which recolours the tabs and swaps
                // the icon.
                main_viewpager.setCurrentItem(0, true);
                break;
            case R.id.dynamic_tab2:
                main_viewpager.setCurrentItem(1, true);
                break;
            case R.id.dynamic_tab3:
                main_viewpager.setCurrentItem(2, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void success(String apiName) {
        // Reached after doCheckLoginStatus reports success, so the user goes to the post screen.
        DynamicPostActivity.doStartActivity(context);

    }

    /**
     * Every failure leads to the login screen, whatever apiName or msg holds.
     */
    @Override
    public void failure(String apiName, String msg) {

        // 没有登录
        UserLoginActivity.doStartActivity(getActivity());
    }
}
