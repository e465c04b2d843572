/*
 * Lists users who are on the blacklist. Each row shows the avatar, name and signature; a tap on
 * the avatar opens that user's user center. A tap on the out button sends a removal request for
 * that row's user. On success, that user is deleted from the shared list and the adapter's own
 * success redraws the list with a toast. On failure, a fixed toast is shown.
 */
package com.pellatra.job.personal.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.pellatra.job.core.basic.adapter.absListView.HelperAdapter;
import com.pellatra.job.core.basic.adapter.absListView.HelperHolder;
import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.image.SelectableRoundedImageView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.activity.UsercenterActivity;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description 黑名单Adapter
 */
public class BlackListAdapter extends HelperAdapter<UserEntitiy> implements HttpMethod.CommonApiCallbackWithModel {

    /**
     * The same list object that is handed to the super constructor, so removing an entry here
     * changes the rows the adapter draws.
     */
    private List<UserEntitiy> mList;
    public BlackListAdapter(List<UserEntitiy> list, Activity context) {
        super(list, context, R.layout.item_black_list);
        // Keeps the reference only; the caller's list is not copied.
        mList = list;
    }

    @Override
    public void convert(final HelperHolder viewHolder, final int position, final UserEntitiy friendListData) {
        final SelectableRoundedImageView head_img = (SelectableRoundedImageView) viewHolder.getView(R.id.head_img);
        // Rows are reused, so the avatar, the click listeners and the text are set again for every
        // position.
        ImageLoader.getInstance().displayImage(friendListData.getUserHeadImg(), head_img, AppContext.options);

        head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsercenterActivity.doStartActivity(mContext, friendListData.userId);
            }
        });

        viewHolder.setText(R.id.name_txt, friendListData.userName);
        viewHolder.setText(R.id.signature_txt, friendListData.personSignature);

        Button out_btn = (Button) viewHolder.getView(R.id.out_btn);
        out_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toast appears on the tap itself, before any reply comes back.
                ToastUtil.showToast("移出黑名单");
                // Each request keeps the user of its row, so replies to several taps, in any
                // order, each remove their own user.
                HttpMethod.doRemoveUserBlack(new HttpMethod.CommonApiCallbackWithModel() {
                    @Override
                    public void success(String apiName, Object retModel) {
                        // Removes by equals on the entity; if that entity is no longer in the
                        // list, nothing changes, and the redraw after it is harmless.
                        mList.remove(friendListData);
                        BlackListAdapter.this.success(apiName, retModel);
                    }

                    @Override
                    public void failure(String apiName, String msg) {
                        BlackListAdapter.this.failure(apiName, msg);
                    }
                }, friendListData.userId);
            }
        });
    }

    @Override
    public void success(String apiName, Object retModel) {
        ToastUtil.showToast("移除成功");
        // The row's request has removed its user already; this redraws the list.
        notifyDataSetChanged();
    }

    @Override
    public void failure(String apiName, String msg) {
        // Shows a fixed message and ignores the server's msg.
        ToastUtil.showToast("移除失败");
    }
}
