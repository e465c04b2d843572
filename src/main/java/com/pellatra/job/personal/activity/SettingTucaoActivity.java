/*
 * Lets the user type feedback and send it to the server. The button passes the edit text's
 * contents to HttpMethod.doSaveFeedBack with this activity as the callback, and the reply comes
 * back through success or failure, each of which reports the outcome with a toast.
 */
package com.pellatra.job.personal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting_tucao)
public class SettingTucaoActivity extends BaseActivity implements HttpMethod.CommonApiCallbackWithModel {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;

    @ViewInject(R.id.tucao_btn)
    private Button tucao_btn;

    @ViewInject(R.id.content_edt)
    private EditText content_edt;


    @Override
    public void initView() {
        title_bar.setTitleNameWithLeftFinish(this, "产品吐槽");
    }

    @Override
    public void initData() {

    }

    /**
     * Only this one button is bound, so the switch always takes the first case; the text is sent
     * exactly as typed, with no check for empty input.
     */
    @Event(R.id.tucao_btn)
    private void doClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tucao_btn:
                HttpMethod.doSaveFeedBack(this, content_edt.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void success(String apiName, Object retModel) {
        // Only a success from the feedback API shows a toast; successes reported under any other
        // API name are ignored.
        if(apiName.equals(HttpApiData.SAVE_FEED_BACK)){
            ToastUtil.showToast("吐槽成功");
        }
    }

    @Override
    public void failure(String apiName, String msg) {
       // Shows the message HttpMethod reports, whichever call failed.
       ToastUtil.showToast(msg);
    }


}
