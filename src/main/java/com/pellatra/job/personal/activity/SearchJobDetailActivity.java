/*
 * Shows one job posting: its images, pay, company facts, tag chips, address, recent comments, and
 * a two-tab switch between the job description and the company profile. initView reads jobId from
 * the intent and sizes the tab underline to half the screen. initData asks HttpMethod for the
 * details with this activity as the callback. success passes the parsed entity to initViewData,
 * which fills every view and selects the first tab. The banner only pages while the screen is
 * resumed. A bus event repeats the request and redraws the screen.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.core.util.DateUtil;
import com.pellatra.job.core.util.DeviceUtil;
import com.pellatra.job.core.view.banner.BannerImageHolderView;
import com.pellatra.job.core.view.banner.CBViewHolderCreator;
import com.pellatra.job.core.view.banner.ConvenientBanner;
import com.pellatra.job.core.view.flowlayout.FlowLayout;
import com.pellatra.job.core.view.image.SelectableRoundedImageView;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.CodeEntity;
import com.pellatra.job.personal.model.entity.CommentInfoEntity;
import com.pellatra.job.personal.model.entity.JobDetailEntity;
import com.pellatra.job.personal.model.parse.JobDetailModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_searchjob_detail)
public class SearchJobDetailActivity extends BaseActivity implements HttpMethod.CommonApiCallbackWithModel {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;

    @ViewInject(R.id.banner_layout)
    private ConvenientBanner banner_layout;

    @ViewInject(R.id.post_name_txt)
    private TextView post_name_txt;
    @ViewInject(R.id.post_wage_txt)
    private TextView post_wage_txt;

    @ViewInject(R.id.option_content)
    private FlowLayout option_content;
    @ViewInject(R.id.other_content)
    private FlowLayout other_content;

    @ViewInject(R.id.company_name_txt)
    private TextView company_name_txt;
    @ViewInject(R.id.company_scale_txt)
    private TextView company_scale_txt;
    @ViewInject(R.id.company_type_txt)
    private TextView company_type_txt;

    @ViewInject(R.id.position_content)
    private FlowLayout position_content;
    @ViewInject(R.id.intro_module_name)
    private TextView intro_module_name;
    @ViewInject(R.id.intro_module_content)
    private TextView intro_module_content;

    @ViewInject(R.id.job_address)
    private TextView job_address;

    @ViewInject(R.id.comment_layout)
    private LinearLayout comment_layout;

    @ViewInject(R.id.job_option_layout)
    private LinearLayout job_option_layout;

    @ViewInject(R.id.slide_line)
    private View slide_line;
    @ViewInject(R.id.job_intro)
    private TextView job_intro;
    @ViewInject(R.id.company_intro)
    private TextView company_intro;

    @ViewInject(R.id.call_interview_btn)
    private Button call_interview_btn;
    @ViewInject(R.id.sms_interview_btn)
    private Button sms_interview_btn;

    @ViewInject(R.id.get_comments_btn)
    private Button get_comments_btn;


    /**
     * Half the screen width in pixels; the width of the underline and the step it moves per tab.
     */
    private int widthScreen1_2;

    private String jobId;

    /**
     * Last loaded detail. It stays null until a non-null result arrives, so the tab switch and the
     * call button check it.
     */
    private JobDetailEntity recruitEntity;

    /**
     * jobId is passed through the intent; initView reads it back under the same key.
     */
    public static void doStartActivity(Activity context, String jobId) {
        Intent intent = new Intent(context, SearchJobDetailActivity.class);
        intent.putExtra("jobId", jobId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        jobId = getIntent().getStringExtra("jobId");
        title_bar.setTitleNameWithLeftFinish(this, "职位详情");
        title_bar.setLeftOption(R.mipmap.titlebar_back, 0,null);
        initTabLine();

    }

    /**
     * Two indicator images are given: normal first, then focused.
     */
    private void initPageBanners(List<String> imageList) {
        banner_layout.setPages(new CBViewHolderCreator<BannerImageHolderView>() {
            @Override
            public BannerImageHolderView createHolder() {
                return new BannerImageHolderView();
            }
        }, imageList);
        banner_layout.setPageIndicator(new int[]{R.mipmap.banner_page_indicator, R.mipmap.banner_page_indicator_focused});
        banner_layout.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
    }

    @Override
    public void initData() {
        // The result comes back through success or failure below.
        HttpMethod.doSearchJobDetail(this, jobId, 1, 10);
    }

    /**
     * A null entity leaves the screen as it was.
     */
    private void initViewData(JobDetailEntity recruitEntity){
        if(recruitEntity != null){
            this.recruitEntity = recruitEntity;
            initPageBanners(recruitEntity.getImageList());

            post_name_txt.setText(recruitEntity.getPositionName());
            post_wage_txt.setText(recruitEntity.salaryName);

            company_name_txt.setText(recruitEntity.companyName);
            company_scale_txt.setText(recruitEntity.companySizeName);
            company_type_txt.setText(recruitEntity.companyTypeName);

            initPositionList(recruitEntity.positionList, position_content);
            initWelfareList(recruitEntity.socialWelfareList, option_content, true);
            initWelfareList(recruitEntity.otherWelfareList, other_content, false);

            // Temporary text: doCheckOptionTab(0) at the end replaces it with the job description.
            intro_module_content.setText(recruitEntity.companyDetail);
            job_address.setText(recruitEntity.getJobAddressWithPcd());
            initCommentData(recruitEntity.commentList);

            doCheckOptionTab(0);
        }

    }

    private void initPositionList(List<CodeEntity> positionList, FlowLayout container){
        // A null or empty list leaves the container as it is, so chips from an earlier load stay
        // visible.
        if(positionList != null && positionList.size()>0){
            container.removeAllViews();
            for(final CodeEntity codeEntity:positionList){
                // The item is inflated without a parent, so its root layout attributes are not
                // applied; addView then supplies the container's default params.
                View view = LayoutInflater.from(this).inflate(R.layout.item_searchjob_intro_content_option,null);
                TextView content_option = (TextView)view.findViewById(R.id.content_option);
                content_option.setBackgroundColor(getResources().getColor(R.color.colorBg_Position));
                content_option.setTextColor(getResources().getColor(R.color.colorTxt_Position));
                content_option.setText(codeEntity.codeName);
                container.addView(view);
            }
        }
    }

    /**
     * isMain picks the colour pair: true for the social welfare list, false for the other welfare
     * list.
     */
    private void initWelfareList(List<CodeEntity> welfareList, FlowLayout container, boolean isMain){
        if(welfareList != null && welfareList.size()>0){
            container.removeAllViews();
            for(final CodeEntity codeEntity:welfareList){
                View view = LayoutInflater.from(this).inflate(R.layout.item_searchjob_intro_content_option,null);
                TextView content_option = (TextView)view.findViewById(R.id.content_option);
                if(isMain){
                    content_option.setBackgroundColor(getResources().getColor(R.color.colorBg_MainWelfare));
                    content_option.setTextColor(getResources().getColor(R.color.colorTxt_MainWelfare));
                }else{
                    content_option.setBackgroundColor(getResources().getColor(R.color.colorBg_OtherWelfare));
                    content_option.setTextColor(getResources().getColor(R.color.colorTxt_OtherWelfare));
                }
                content_option.setText(codeEntity.codeName);
                container.addView(view);
            }
        }
    }

    private void initCommentData(List<CommentInfoEntity> commentList){
        // As with the chip lists, an empty result does not clear comments already shown.
        if(commentList!=null && commentList.size()>0){
            comment_layout.removeAllViews();
            for(final CommentInfoEntity commentInfoEntity:commentList){
                View view = LayoutInflater.from(this).inflate(R.layout.item_comment,null);

                TextView username_txt = (TextView)view.findViewById(R.id.username_txt);
                username_txt.setText(commentInfoEntity.userName);

                TextView addtime_txt = (TextView)view.findViewById(R.id.addtime_txt);
                // commentTime is read as epoch milliseconds by new Date(long) and shown as month,
                // day, hour and minute.
                addtime_txt.setText(DateUtil.DateToString(new Date(commentInfoEntity.commentTime), DateUtil.DateStyle.MM_DD_HH_MM));

                TextView comment_txt = (TextView)view.findViewById(R.id.comment_txt);
                comment_txt.setText(commentInfoEntity.content);

                comment_layout.addView(view);

                final SelectableRoundedImageView userhead_img = (SelectableRoundedImageView) view.findViewById(R.id.userhead_img);
                ImageLoader.getInstance().displayImage(commentInfoEntity.getUserHeadImg(), userhead_img, AppContext.options);

                // The listener captures this comment's entity, so tapping an avatar opens that
                // commenter's user centre.
                userhead_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UsercenterActivity.doStartActivity(SearchJobDetailActivity.this, commentInfoEntity.userId);
                    }
                });

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-paging runs only while the screen is in front; onPause stops it.
        banner_layout.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        banner_layout.stopTurning();
    }

    private void initTabLine() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Example: a 1080-pixel-wide screen gives 540, so each tab's underline spans half the
        // width.
        widthScreen1_2 = displayMetrics.widthPixels/2;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) slide_line.getLayoutParams();
        lp.width = widthScreen1_2;
        slide_line.setLayoutParams(lp);
    }

    /**
     * Moves the underline to position × half width, e.g. 1 × 540 = 540 on a 1080-pixel screen.
     * Then it recolours the two tab labels and swaps the section heading and body. Any position
     * other than 0 or 1 only moves the line.
     */
    private void doCheckOptionTab(int position) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) slide_line.getLayoutParams();
        lp.leftMargin = widthScreen1_2 * position;
        slide_line.setLayoutParams(lp);
        switch (position) {
            case 0:
                job_intro.setTextColor(getResources().getColor(R.color.colorTitle));
                company_intro.setTextColor(getResources().getColor(R.color.colorTxtBlackSub));
                job_option_layout.setVisibility(View.VISIBLE);
                intro_module_name.setText("职位描述");
                if(recruitEntity != null)
                    intro_module_content.setText(recruitEntity.description);
                break;
            case 1:
                job_intro.setTextColor(getResources().getColor(R.color.colorTxtBlackSub));
                company_intro.setTextColor(getResources().getColor(R.color.colorTitle));
                // The job option block only belongs to the job tab, so it is hidden on the company
                // tab.
                job_option_layout.setVisibility(View.GONE);
                intro_module_name.setText("公司简介");
                if(recruitEntity != null)
                    intro_module_content.setText(recruitEntity.companyDetail);
                break;
            default:
                break;
        }

    }

    @Event(value = {R.id.call_interview_btn, R.id.get_comments_btn, R.id.sms_interview_btn, R.id.job_intro, R.id.company_intro}, type = View.OnClickListener.class)
    private void doClickEvent(View view){
        switch(view.getId()) {
            case R.id.call_interview_btn:
                // Dials only when details are loaded and a company phone number is present.
                if(recruitEntity != null && !TextUtils.isEmpty(recruitEntity.companyPhone))
                    DeviceUtil.doTel(SearchJobDetailActivity.this, recruitEntity.companyPhone);
                break;
            case R.id.get_comments_btn:
                JobCommentListActivity.doStartActivity(SearchJobDetailActivity.this, jobId);
                break;
            case R.id.job_intro:
                doCheckOptionTab(0);
                break;
            case R.id.company_intro:
                doCheckOptionTab(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void success(String apiName, Object retModel) {
        // apiName is ignored; any JobDetailModel result is rendered.
        if(retModel instanceof JobDetailModel){
            initViewData(((JobDetailModel)retModel).result);
        }
    }

    @Override
    public void failure(String apiName, String errorMsg) {

    }

    @Subscriber(tag = "kRefreshCompanyDetailData", mode = ThreadMode.MAIN)
    public void refreshCompanyDetailData(Object obj){
        initData();
    }

}
