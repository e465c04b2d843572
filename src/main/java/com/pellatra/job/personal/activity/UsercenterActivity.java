/*
 * Hosts the user-center fragment for a given user. The launcher puts the user id and a fixed
 * "fromClick" source tag into the intent, and initView passes both to
 * UsercenterFragement.newInstance. It adds the fragment to uc_fragment only when none is already
 * there, and it forwards every activity result to that fragment.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.fragment.UsercenterFragement;

import org.xutils.view.annotation.ContentView;

/**
 * Description 个人中心
 */
@ContentView(R.layout.activity_usercenter)
public class UsercenterActivity extends BaseActivity {

    private String userId;
    private String fromType;

    /**
     * Every launch through this method sets fromType to "fromClick"; the fragment gets the value
     * unchanged.
     */
    public static void doStartActivity(Activity context, String userId) {
        Intent intent = new Intent(context, UsercenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("fromType", "fromClick");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Read before the restore check, so both fields are set even when an existing fragment is
        // kept.
        userId = getIntent().getStringExtra("userId");
        fromType = getIntent().getStringExtra("fromType");

        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.uc_fragment) != null) {
            return; // recreated: the restored fragment is already in uc_fragment
        }
        UsercenterFragement usercenterFragement = UsercenterFragement.newInstance(userId, fromType);
        FragmentTransaction transaction = fm.beginTransaction();
        // commit is asynchronous, so the fragment joins the layout later rather than when this
        // line returns.
        transaction.add(R.id.uc_fragment, usercenterFragement).commit();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image selector answers this activity; its result goes to the fragment in uc_fragment.
        getSupportFragmentManager().findFragmentById(R.id.uc_fragment).onActivityResult(requestCode, resultCode, data);
    }
}
