/*
 * Shows a web page in a WebView under a title bar, with both the title and the URL taken from the
 * starting intent. doStartActivity packs them as extras, initView reads them and sets the title,
 * and initData loads the URL that initView stored, so initView must have run first.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_provision_brouser)
public class ProvisionBrouserActivity extends BaseActivity {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;


    @ViewInject(R.id.webView)
    private WebView webView;
    private static String private_url;


    /**
     * The extra keys "title" and "url" must match the ones read back in initView.
     */
    public static void doStartActivity(Activity context, String title, String url) {
        Intent intent = new Intent(context, ProvisionBrouserActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        private_url=getIntent().getStringExtra("url");
        title_bar.setTitleNameWithLeftFinish(this, getIntent().getStringExtra("title"));
    }

    @Override
    public void initData() {
        webView.loadUrl(private_url);
    }
}
