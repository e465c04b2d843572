/*
 * Wraps the app's server API as static methods that build RequestParams for an HttpApiData
 * endpoint through HttpParamUtil.initParams, add form fields, POST them with xUtils and parse the
 * JSON reply with GsonUtil into a model class. Each reply is judged by isSuccess() or status == 1
 * and passed to one of the three callback interfaces declared at the end, which carry the endpoint
 * name. Login, logout and profile calls also rewrite the stored user through StorageUtil and post
 * named EventBus events such as kRefreshUserData. Password and third-party login start a Hyphenate
 * IM login, which retries on a shared static counter, and logout ends the IM session.
 */
package com.pellatra.job.personal.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.core.util.GsonUtil;
import com.pellatra.job.core.util.MD5Util;
import com.pellatra.job.core.util.StringUtils;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.pulltorefreshview.library.ListPager;
import com.pellatra.job.personal.model.entity.DynamicListEntity;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.pellatra.job.personal.model.parse.AboutUsModel;
import com.pellatra.job.personal.model.parse.CityModel;
import com.pellatra.job.personal.model.parse.CodeModel;
import com.pellatra.job.personal.model.parse.CodeTypeEnum;
import com.pellatra.job.personal.model.parse.CommentModel;
import com.pellatra.job.personal.model.parse.DynamicDetailModel;
import com.pellatra.job.personal.model.parse.DynamicListModel;
import com.pellatra.job.personal.model.parse.FileTypeEnum;
import com.pellatra.job.personal.model.parse.FriendListModel;
import com.pellatra.job.personal.model.parse.JobDetailModel;
import com.pellatra.job.personal.model.parse.JobListModel;
import com.pellatra.job.personal.model.parse.NearbyListModel;
import com.pellatra.job.personal.model.parse.ProvinceModel;
import com.pellatra.job.personal.model.parse.UploadModel;
import com.pellatra.job.personal.model.parse.UploadTypeEnum;
import com.pellatra.job.personal.model.parse.UserModel;
import com.pellatra.job.personal.model.parse.VerifCodeEnum;
import com.pellatra.job.personal.util.StorageUtil;

import java.io.File;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpMethod {

    /**
     * 通用接口
     */
    public static void doCheckLoginStatus(final CommonApiCallback callback){

        // The stored token is checked before any request is built. With no session, the call fails
        // at once through callback.failure, with the fixed text shown instead of a server msg, and
        // no network round trip is made.
        String token = StorageUtil.getToken();
        if(TextUtils.isEmpty(token)){
            callback.failure(HttpApiData.COMMON_CHECKLOGIN,"没有登录，Token Is Null");
            return;
        }

        // Only this status check and the logout call pass the stored token to the two-argument
        // initParams overload. The other methods use the one-argument form and add their own
        // fields.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.COMMON_CHECKLOGIN,token);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A parsed reply whose isSuccess() holds counts as a live session and fires
                // success(COMMON_CHECKLOGIN). Otherwise the server's msg goes to failure. A
                // network error or a cancellation also maps to failure, with the exception's
                // message, which Throwable allows to be null.
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.COMMON_CHECKLOGIN);
                }else{
                    callback.failure(HttpApiData.COMMON_CHECKLOGIN,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.COMMON_CHECKLOGIN,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.COMMON_CHECKLOGIN,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 登陆接口
     */
    public static void doUserLogin(final  CommonApiCallback callback, String username, String password){

        // The phone goes in as phone and the password as its MD5Util.Md5 digest, so the plain
        // password is never added to the form. Registration, password reset and password change
        // hash the same way, so one password gives the same pwd value across these calls.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.USER_LOGIN);

        params.addParameter("phone",username);
        params.addParameter("pwd", MD5Util.Md5(password));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The success steps run in this order. The raw JSON is persisted first, so a
                // kRefreshUserData listener that reads StorageUtil finds the new user. Then the
                // bound third-party platforms and login type 1 are saved and the IM login is
                // started. Only then is the caller told. doSyncLoginIm is asynchronous, so
                // success() fires before the chat server has answered.
                UserModel returnModel = GsonUtil.parseJsonObject(result,UserModel.class);
                if(returnModel.isSuccess()){
                    StorageUtil.doSaveUser(result);
                    EventBus.getDefault().post(returnModel,"kRefreshUserData");
                    StorageUtil.doSaveBindThirdPlatform(returnModel.result.thirdPlatform);
                    StorageUtil.doSaveLoginType(1);
                    doSyncLoginIm(returnModel.result);
                    ///登录成功需要同步IM登录
                    callback.success(HttpApiData.USER_LOGIN);
                }else{
                    // A parsed reply that is not a success keeps everything local unchanged: no
                    // user is saved, no event is posted and no IM login starts.
                    callback.failure(HttpApiData.USER_LOGIN,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.USER_LOGIN,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.USER_LOGIN,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 第三方登陆
     */
    public static void doThirdLogin(final  CommonApiCallback callback, String account, String thirdType , String accessToken ){

        // The access token is sent under the key ascessToken, spelled exactly as shown, beside
        // account and thirdType. Success and failure are reported under HttpApiData.USER_LOGIN,
        // not USER_THIRD_LOGIN, so a listener that switches on apiName handles both login paths in
        // one branch.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.USER_THIRD_LOGIN);
        params.addParameter("account",account);
        params.addParameter("thirdType",thirdType);
        params.addParameter("ascessToken", accessToken);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Follows doUserLogin's success sequence step for step, except that the saved
                // login type is 2 instead of 1. Later code can use that stored value to tell a
                // third-party session from a password session.
                UserModel returnModel = GsonUtil.parseJsonObject(result,UserModel.class);
                if(returnModel.isSuccess()){
                    StorageUtil.doSaveUser(result);
                    EventBus.getDefault().post(returnModel,"kRefreshUserData");
                    StorageUtil.doSaveBindThirdPlatform(returnModel.result.thirdPlatform);
                    StorageUtil.doSaveLoginType(2);
                    ///登录成功需要同步IM登录
                    doSyncLoginIm(returnModel.result);
                    callback.success(HttpApiData.USER_LOGIN);
                }else{
                    callback.failure(HttpApiData.USER_LOGIN,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.USER_LOGIN,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.USER_LOGIN,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });

    }

    /** 登录聊天服务器失败后已重试的次数 */
    private static int imLoginRetries = 0;

    /**
     * 登陆IM
     */
    public static void doSyncLoginIm(final UserEntitiy userEntitiy) {
        // A null user returns silently, with no IM call and no retry. The counter imLoginRetries
        // is static, so every call to this method shares it. A login started while retries are
        // still pending continues the same count instead of getting a fresh budget.
        if(userEntitiy == null)
            return;
        // The IM credentials come from the imUserName and imPwd fields of the user returned by the
        // login reply, not from the phone and password the user typed.
        EMClient.getInstance().login(userEntitiy.imUserName, userEntitiy.imPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Success puts the shared counter back to zero, so a later run of failures gets
                // the full three retries again.
                imLoginRetries = 0;

                // 登录成功后加载会话列表, 预加载好友默认不加载
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                // EaseUserUtils.doCacheConversationUser gets a hook that takes an IM user name.
                // For each name it is given, the hook calls the silent doGetUserByImUser overload,
                // which caches that user's nickname and head image and posts
                // kRefreshConversationListData. Nothing is reported back here.
                EaseUserUtils.doCacheConversationUser(new EaseUserUtils.SyncUserDataFromServer() {
                    @Override
                    public void doSyncEaseUserNickAndImage(String imUserName) {
                        HttpMethod.doGetUserByImUser(imUserName);
                    }
                });

                Log.d("main", "登录聊天服务器成功！");

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
                // The post-increment compares the old value. Failures with the counter at 0, 1 and
                // 2 each schedule a retry. The fourth failure in a row sees 3, skips the retry and
                // resets the counter to 0. That gives one first attempt plus three retries, each
                // started 5000 ms after the previous failure.
                Log.d("main", "登录聊天服务器失败！");
                // 5秒后重试，最多3次
                if (imLoginRetries++ < 3) {
                    // The retry is posted to a Handler on the main Looper. It reuses the same
                    // captured userEntitiy, so a retry logs in with the same IM credentials even
                    // if the stored user has changed in the meantime.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doSyncLoginIm(userEntitiy);
                        }
                    }, 5000);
                } else {
                    // Resetting after the last failure means the next login attempt, from a new
                    // login or a later call, starts again with three retries.
                    imLoginRetries = 0;
                }
            }
        });
    }

    /**
     * 推出IM 登陆
     */
    private static void doSyncLogoutIm() {
        // logout is called with true as its first argument, and all three result callbacks are
        // empty. The outcome of the IM logout is not passed on, and callers of doUserLogout cannot
        // wait for it.
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * 退出登陆
     */
    public static void doUserLogout(final CommonApiCallback callback){

        // With no stored token there is no server session to end, so the local teardown runs
        // directly in this order. success is reported, the stored user is removed,
        // kRefreshUserData and then kUserLogout are posted with bare Object payloads, and the IM
        // session is logged out.
        String token = StorageUtil.getToken();
        if(TextUtils.isEmpty(token)){
            // success() runs before doRemoveUser, so a listener that reads StorageUtil inside
            // success() still sees the departing user.
            callback.success(HttpApiData.USER_LOGOUT);
            StorageUtil.doRemoveUser();
            EventBus.getDefault().post(new Object(),"kRefreshUserData");
            EventBus.getDefault().post(new Object(),"kUserLogout");
            doSyncLogoutIm();
            return;
        }

        RequestParams params = HttpParamUtil.initParams(HttpApiData.USER_LOGOUT,token);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // The reply body is not parsed here. Any completed request counts as a logout,
                // whatever status it carries, and runs the same teardown sequence as the no-token
                // branch.
                callback.success(HttpApiData.USER_LOGOUT);
                StorageUtil.doRemoveUser();
                EventBus.getDefault().post(new Object(),"kRefreshUserData");
                EventBus.getDefault().post(new Object(),"kUserLogout");
                doSyncLogoutIm();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error or a cancellation the local user, the events and the IM
                // session are all left alone. Only failure is reported, so the app stays signed in
                // locally.
                callback.failure(HttpApiData.USER_LOGOUT,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.USER_LOGOUT,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 注册接口
     */
    public static void doUserRegister(final  CommonApiCallback callback, String phone, String authcode, String password){

        // Registration sends the phone, the code under verifyCode and the hashed password. A
        // successful reply only notifies the caller. Nothing is stored and no IM login starts, so
        // a separate login is still needed to get a session.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.USER_REGISTER);

        params.addParameter("phone", phone);
        params.addParameter("verifyCode", authcode);
        params.addParameter("pwd", MD5Util.Md5(password));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){
                    ///注册成功
                    callback.success(HttpApiData.USER_REGISTER);
                }else{
                    callback.failure(HttpApiData.USER_REGISTER,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.USER_REGISTER,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.USER_REGISTER,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 获取验证码
     * phone,type
     */
    public static void doGetVerifCode(final CommonApiCallbackWithModel callback, String phone, VerifCodeEnum verifCodeEnum){

        // verifCodeEnum.val goes in as type beside the phone. doCheckVerifCode sends these same
        // two fields plus the entered code under verifyCode, so both calls must be given the same
        // enum value for one flow.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.GET_VERIFCODE);
        params.addParameter("phone", phone);
        params.addParameter("type",verifCodeEnum.val);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){

                    // A successful send posts kUserRegisterFinished whichever verifCodeEnum was
                    // passed, reset flows included. The parsed BaseModel is then handed to the
                    // caller.
                    EventBus.getDefault().post(new Object(),"kUserRegisterFinished");
                    callback.success(HttpApiData.GET_VERIFCODE,returnModel);

                }else{
                    callback.failure(HttpApiData.GET_VERIFCODE,returnModel.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.GET_VERIFCODE,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.GET_VERIFCODE,cex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 校验验证码
     */
    public static void doCheckVerifCode(final CommonApiCallbackWithModel callback, String phone,String authcode, VerifCodeEnum verifCodeEnum){

        // Carries the same phone and type fields as doGetVerifCode plus verifyCode. A success only
        // returns the parsed BaseModel, with no event posted and nothing stored, so moving to the
        // next step is left to the caller.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.CHECK_VERIFCODE);
        params.addParameter("phone", phone);
        params.addParameter("type",verifCodeEnum.val);
        params.addParameter("verifyCode",authcode);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.CHECK_VERIFCODE,returnModel);
                }else{
                    callback.failure(HttpApiData.CHECK_VERIFCODE,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.CHECK_VERIFCODE,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.CHECK_VERIFCODE,cex.getMessage());
            }
            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 重置密码
     */
    public static void  doResetPassword(final  CommonApiCallback callback, String phone, String authcode, String password){

        // Uses the same form as registration (phone, verifyCode and hashed pwd) against
        // RESET_PASSWORD. On success kUserResetPwdFinished is posted before the caller's success()
        // is invoked.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.RESET_PASSWORD);

        params.addParameter("phone", phone);
        params.addParameter("verifyCode", authcode);
        params.addParameter("pwd", MD5Util.Md5(password));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){
                    ///重置成功
                    EventBus.getDefault().post(new Object(),"kUserResetPwdFinished");
                    callback.success(HttpApiData.RESET_PASSWORD);
                }else{
                    callback.failure(HttpApiData.RESET_PASSWORD,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.RESET_PASSWORD,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.RESET_PASSWORD,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 修改密码
     */
    public static void doChangePassword( final CommonApiCallback callback, String oldPwd,String newPwd){

        // Both passwords are hashed before sending. Apart from whatever initParams puts in, no
        // user id, phone or token is added here.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.CHANGE_PASSWORD);
        params.addParameter("oldPwd",MD5Util.Md5(oldPwd));
        params.addParameter("newPwd",MD5Util.Md5(newPwd));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);

                // A success posts kUserResetPwdFinished and then kUserLogout. This method does not
                // remove the stored user itself and does not log out of IM. Any sign-out after a
                // password change depends on whatever subscribes to kUserLogout.
                if(returnModel.isSuccess()){

                    ///更改成功
                    EventBus.getDefault().post(new Object(),"kUserResetPwdFinished");
                    EventBus.getDefault().post(new Object(),"kUserLogout");
                    callback.success(HttpApiData.CHANGE_PASSWORD);
                }else{
                    callback.failure(HttpApiData.CHANGE_PASSWORD,returnModel.msg);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.CHANGE_PASSWORD,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.CHANGE_PASSWORD,cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });

    }


    /**
     * 省市区
     */
    public static void doGetProvinceCityDistinct(final CommonApiCallbackWithModel callback,String provinceId) {

        // TextUtils.isEmpty treats null and "" alike. In either case provinceId is left out of the
        // form instead of being sent blank. A non-empty id adds the field.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.COMMON_GET_PROVINCECITY_DISTINCT);
        if(!TextUtils.isEmpty(provinceId))
         params.addParameter("provinceId",provinceId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ProvinceModel returnModel = GsonUtil.parseJsonObject(result,ProvinceModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.COMMON_GET_PROVINCECITY_DISTINCT,returnModel);
                }else{
                    callback.failure(HttpApiData.COMMON_GET_PROVINCECITY_DISTINCT,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.COMMON_GET_PROVINCECITY_DISTINCT,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.COMMON_GET_PROVINCECITY_DISTINCT,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取城市列表
     */
    public static void doGetHotCityData(final CommonApiCallbackWithModel callback) {

        // Takes nothing but the callback. The raw reply is printed to standard output before
        // parsing. The CityModel is passed to success only when isSuccess() holds.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.COMMON_GET_HOTCITY);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                System.out.println("onSuccess result= "+result);

                CityModel returnModel = GsonUtil.parseJsonObject(result,CityModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.COMMON_GET_HOTCITY,returnModel);
                }else{
                    callback.failure(HttpApiData.COMMON_GET_HOTCITY,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.COMMON_GET_HOTCITY,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.COMMON_GET_HOTCITY,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取数据字典
     */
    public static void doGetCode(final CodeApiCallback callback, CodeTypeEnum codeTypeEnum){

        // CodeApiCallback has no apiName. The codeTypeEnum passed in is handed back with the
        // parsed CodeModel, so one listener that requested several dictionaries can tell which one
        // arrived. Failures carry only a message and cannot be matched to the type that was
        // requested.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.COMMON_GET_CODE);
        params.addParameter("codeType",codeTypeEnum.val);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeModel returnModel = GsonUtil.parseJsonObject(result,CodeModel.class);
                if(returnModel.isSuccess()){
                    callback.success(returnModel,codeTypeEnum);
                }else{
                    callback.failure(returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }



    /**
     * 批量上传文件
     */
    public static void doBatchUploadByFile(final CommonApiCallbackWithModel callback, FileTypeEnum fileTypeEnum, UploadTypeEnum uploadTypeEnum, List<File> files){

        // A null or empty list returns before any request is built, and neither callback method
        // fires. A caller that waits on the callback gets no answer in that case.
        if(files == null || files.size() == 0){
            return;
        }

        RequestParams params = HttpParamUtil.initParams(HttpApiData.COMMON_BATCH_UPLOAD);
        params.addParameter("fileType",fileTypeEnum.val);
        params.addParameter("uploadType",uploadTypeEnum.val);
        // Multipart mode is switched on before the body parts are added. The loop adds every file
        // under the same body field name, file, so the server gets them as repeated parts of one
        // field. fileType and uploadType ride along through addParameter.
        params.setMultipart(true);
        for(File file: files){
            params.addBodyParameter("file", file);
        }

        // Success and failure are both reported under COMMON_BATCH_UPLOAD. On success the parsed
        // UploadModel goes to the caller.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UploadModel returnModel = GsonUtil.parseJsonObject(result,UploadModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.COMMON_BATCH_UPLOAD,returnModel);
                }else{
                    callback.failure(HttpApiData.COMMON_BATCH_UPLOAD,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.COMMON_BATCH_UPLOAD,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.COMMON_BATCH_UPLOAD,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 批量上传文件
     */
    public static void doBatchUpload(final CommonApiCallbackWithModel callback, FileTypeEnum fileTypeEnum, UploadTypeEnum uploadTypeEnum, List<String> filePathList){

        // The path-based twin of doBatchUploadByFile. It has the same early return with no
        // callback for a null or empty list, the same endpoint and the same fields. Each path
        // string is wrapped in a File as given, and this method makes no existence check on it.
        if(filePathList == null || filePathList.size() == 0){
            return;
        }

        RequestParams params = HttpParamUtil.initParams(HttpApiData.COMMON_BATCH_UPLOAD);
        params.addParameter("fileType",fileTypeEnum.val);
        params.addParameter("uploadType",uploadTypeEnum.val);
        params.setMultipart(true);
        for(String filePath: filePathList){
            params.addBodyParameter("file", new File(filePath));
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // The raw reply is printed to standard output before it is parsed as an
                // UploadModel.
                System.out.println("doBatchUpload result="+result);

                UploadModel returnModel = GsonUtil.parseJsonObject(result,UploadModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.COMMON_BATCH_UPLOAD,returnModel);
                }else{
                    callback.failure(HttpApiData.COMMON_BATCH_UPLOAD,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.COMMON_BATCH_UPLOAD,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.COMMON_BATCH_UPLOAD,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 上传单个文件
     */
    public static void doUpload(final CommonApiCallbackWithModel callback, FileTypeEnum fileTypeEnum, UploadTypeEnum uploadTypeEnum, File file){

        // A null file, or one for which exists() is false, returns with no callback. The single
        // file goes to COMMON_BATCH_UPLOAD with the same multipart layout as the batch methods,
        // and results are reported under that apiName. A listener cannot tell a single upload from
        // a batch by apiName alone.
        if(file == null || !file.exists()){
            return;
        }

        RequestParams params = HttpParamUtil.initParams(HttpApiData.COMMON_BATCH_UPLOAD);
        params.addParameter("fileType",fileTypeEnum.val);
        params.addParameter("uploadType",uploadTypeEnum.val);
        params.setMultipart(true);
        params.addBodyParameter("file", file);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                System.out.println("doUpload result="+result);
                UploadModel returnModel = GsonUtil.parseJsonObject(result,UploadModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.COMMON_BATCH_UPLOAD,returnModel);
                }else{
                    callback.failure(HttpApiData.COMMON_BATCH_UPLOAD,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.COMMON_BATCH_UPLOAD,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.COMMON_BATCH_UPLOAD,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }



    /**
     * 搜索职位
     */
    public static void doSearchJobs(final CommonApiCallbackWithModel callback,
                                           String cityId, String district, String town,
                                           String position, String salary, String keyword,ListPager listPager){

        // Each filter is added only when it is non-empty, so a filter that is not used is absent
        // from the form and not sent blank. The district argument goes out under the key distinct,
        // not district.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.INDEX_SEARCHJOBS);

        if(!TextUtils.isEmpty(cityId)){
            params.addParameter("cityId",cityId);
        }
        if(!TextUtils.isEmpty(district)){
            params.addParameter("distinct",district);
        }
        if(!TextUtils.isEmpty(town)){
            params.addParameter("town",town);
        }
        if(!TextUtils.isEmpty(position)){
            params.addParameter("position",position);
        }
        if(!TextUtils.isEmpty(salary)){
            params.addParameter("salary",salary);
        }
        if(!TextUtils.isEmpty(keyword)){
            params.addParameter("keyword",keyword);
        }
        // This paging rule is repeated in the list calls below. pageSize is the pager's limit.
        // pageNo is the current page on a refresh and the next page on load-more. Example: limit
        // 20 and current page 3 send pageSize=20 with pageNo=3 on refresh and pageNo=4 on
        // load-more. This method does not move the pager itself.
        params.addParameter("pageSize",String.valueOf(listPager.getLimit()));

        if(listPager.isRefresh()){
            params.addParameter("pageNo",String.valueOf(listPager.getCurrentPage()));
        }else{
            params.addParameter("pageNo",String.valueOf(listPager.getCurrentPage() + 1));
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                JobListModel returnModel = GsonUtil.parseJsonObject(result,JobListModel.class);
                // Success here is judged by status == 1, not by isSuccess(). Several list and
                // detail calls below use the same test.
                if(returnModel.status == 1){
                    callback.success(HttpApiData.INDEX_SEARCHJOBS,returnModel);
                }else{
                    callback.failure(HttpApiData.INDEX_SEARCHJOBS,returnModel.msg);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.INDEX_SEARCHJOBS,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.INDEX_SEARCHJOBS,cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });

    }



    /**
     * 获取职位详情
     */
    public static void doSearchJobDetail(final CommonApiCallbackWithModel callback, String jobId, int pageNo, int pageSize){


        // Paged by explicit pageNo and pageSize ints, converted to strings, instead of a
        // ListPager. The detail endpoint is asked for one page of its content along with the job
        // id.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.INDEX_SEARCHJOBS_DETAIL);

        params.addParameter("jobId",jobId);
        params.addParameter("pageNo",String.valueOf(pageNo));
        params.addParameter("pageSize",String.valueOf(pageSize));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The parsed JobDetailModel is returned as is, and the pageNo that was sent is not
                // echoed back. A caller that loads several pages has to keep track of which page
                // it asked for.
                JobDetailModel returnModel = GsonUtil.parseJsonObject(result,JobDetailModel.class);
                if(returnModel.status == 1){
                    callback.success(HttpApiData.INDEX_SEARCHJOBS_DETAIL,returnModel);
                }else{
                    callback.failure(HttpApiData.INDEX_SEARCHJOBS_DETAIL,returnModel.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.INDEX_SEARCHJOBS_DETAIL,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.INDEX_SEARCHJOBS_DETAIL,cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 职位评论列表
     */
    public static void doGetJobDetailCommentList(final CommonApiCallbackWithModel callback, String jobId, int pageNo, int pageSize){

        // Same paging shape as doSearchJobDetail: jobId plus explicit page number and size. The
        // reply is parsed as a CommentModel and judged by status == 1.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.INDEX_JOBS_COMMENTLIST);
        params.addParameter("jobId",jobId);
        params.addParameter("pageNo",String.valueOf(pageNo));
        params.addParameter("pageSize",String.valueOf(pageSize));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommentModel returnModel = GsonUtil.parseJsonObject(result,CommentModel.class);
                if(returnModel.status == 1){
                    callback.success(HttpApiData.INDEX_JOBS_COMMENTLIST,returnModel);
                }else{
                    callback.failure(HttpApiData.INDEX_JOBS_COMMENTLIST,returnModel.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.INDEX_JOBS_COMMENTLIST,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.INDEX_JOBS_COMMENTLIST,cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }


    ///个人中心接口
    /**
     * 获取动态列表
     */
    public static void doGetDynamicList(final  CommonApiCallbackWithModel callback, String type,ListPager listPager){
        // A convenience overload that forwards an empty userId. The four-argument form still adds
        // userId with that empty value instead of leaving it out.
        doGetDynamicList(callback,type,"",listPager);
    }


    public static void doGetDynamicList(final CommonApiCallbackWithModel callback, String type, String userId, ListPager listPager){

        // type is optional and dropped when empty. userId is added whatever its value, so an empty
        // string goes out as an empty field. Paging follows the ListPager rule used by
        // doSearchJobs.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.GET_DYNAMIC_LIST);

        if(!TextUtils.isEmpty(type)){
            params.addParameter("type",type);
        }
        params.addParameter("userId",userId);

        params.addParameter("pageSize",String.valueOf(listPager.getLimit()));
        if(listPager.isRefresh()){
            params.addParameter("pageNo",String.valueOf(listPager.getCurrentPage()));
        }else{
            params.addParameter("pageNo",String.valueOf(listPager.getCurrentPage() + 1));
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DynamicListModel returnModel = GsonUtil.parseJsonObject(result,DynamicListModel.class);
                if(returnModel.status == 1){
                    callback.success(HttpApiData.GET_DYNAMIC_LIST,returnModel);
                }else{
                    callback.failure(HttpApiData.GET_DYNAMIC_LIST,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.GET_DYNAMIC_LIST,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.GET_DYNAMIC_LIST,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 获取动态详情
     */

    public static void doGetDynamicDetail(final  CommonApiCallbackWithModel callback, String dynamicId, int pageNo, int pageSize){

        // Takes explicit page numbers like the job detail call, here keyed by dynamicId. A success
        // returns the parsed DynamicDetailModel.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.GET_DYNAMIC_DETAIL);
        params.addParameter("dynamicId",dynamicId);
        params.addParameter("pageNo",String.valueOf(pageNo));
        params.addParameter("pageSize",String.valueOf(pageSize));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DynamicDetailModel returnModel = GsonUtil.parseJsonObject(result,DynamicDetailModel.class);
                if(returnModel.status == 1){
                    callback.success(HttpApiData.GET_DYNAMIC_DETAIL,returnModel);
                }else{
                    callback.failure(HttpApiData.GET_DYNAMIC_DETAIL,returnModel.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.GET_DYNAMIC_DETAIL,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.GET_DYNAMIC_DETAIL,cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 删除动态
     */
    public static void doDeleteDynamic(final  CommonApiCallbackWithModel callback, final DynamicListEntity.DynamicListData dynamicListData){
        // A null item, or one with an empty dynamicId, returns with no callback. On success the
        // caller gets back the same DynamicListData it passed in, not the parsed reply, so a list
        // can drop that exact row.
        if(dynamicListData == null || TextUtils.isEmpty(dynamicListData.dynamicId))
            return;

        RequestParams params = HttpParamUtil.initParams(HttpApiData.DELETE_DYNAMIC);
        params.addParameter("dynamicId",dynamicListData.dynamicId);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.DELETE_DYNAMIC,dynamicListData);
                }else{
                    callback.failure(HttpApiData.DELETE_DYNAMIC,returnModel.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.DELETE_DYNAMIC,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.DELETE_DYNAMIC,cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 评论
     */
    public static void doPostComment(final CommonApiCallbackWithModel callback, String businessId , String content ,String commentType){

        // The generic comment form. The target id goes in as businessId, and content and
        // commentType are passed through unchanged. A success returns the parsed BaseModel.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.SAVE_COMMENT);
        params.addParameter("businessId",businessId);
        params.addParameter("content",content);
        params.addParameter("commentType",commentType);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.SAVE_COMMENT,returnModel);
                }else{
                    callback.failure(HttpApiData.SAVE_COMMENT,returnModel.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.SAVE_COMMENT,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.SAVE_COMMENT,cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 评论
     */
    public static void doPostComment(final CommonApiCallbackWithModel callback, final DynamicListEntity.DynamicListData dynamicListData , String content ,String commentType){

        // The item-based overload. It applies the same null and empty-dynamicId guard as the
        // delete call, returning with no callback, and uses dynamicId as businessId. It reports
        // under SAVE_COMMENT like the first overload but returns the item instead of the model.
        if(dynamicListData == null || TextUtils.isEmpty(dynamicListData.dynamicId))
            return;

        RequestParams params = HttpParamUtil.initParams(HttpApiData.SAVE_COMMENT);
        params.addParameter("businessId",dynamicListData.dynamicId);
        params.addParameter("content",content);
        params.addParameter("commentType",commentType);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.SAVE_COMMENT,dynamicListData);
                }else{
                    callback.failure(HttpApiData.SAVE_COMMENT,returnModel.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.SAVE_COMMENT,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.SAVE_COMMENT,cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }



    /**
     * 点赞
     */
    public static void doThumbUp (final  CommonApiCallbackWithModel callback,final DynamicListEntity.DynamicListData dynamicListData, String type){

        // Guarded the same way as the delete call, with no callback on a bad item. dynamicId is
        // sent as businessId with the caller's type string. A success hands back the same item for
        // in-place updating.
        if(dynamicListData == null || TextUtils.isEmpty(dynamicListData.dynamicId))
            return;

        RequestParams params = HttpParamUtil.initParams(HttpApiData.THUMBUP);

        params.addParameter("businessId",dynamicListData.dynamicId);
        params.addParameter("type",type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.THUMBUP,dynamicListData);
                }else{
                    callback.failure(HttpApiData.THUMBUP,returnModel.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.THUMBUP,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.THUMBUP,cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 分享
     */
    public static void doShareInfo(final CommonApiCallbackWithModel callback,final DynamicListEntity.DynamicListData dynamicListData, String targetType){

        // Same guard and item hand-back as the like call. The share target goes in as targetType
        // next to the dynamicId sent as businessId.
        if(dynamicListData == null || TextUtils.isEmpty(dynamicListData.dynamicId))
            return;

        RequestParams params = HttpParamUtil.initParams(HttpApiData.SHARE_INFO);
        params.addParameter("businessId",dynamicListData.dynamicId);
        params.addParameter("targetType",targetType);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.SHARE_INFO,dynamicListData);
                }else{
                    callback.failure(HttpApiData.SHARE_INFO,returnModel.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.SHARE_INFO,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.SHARE_INFO,cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * 更新位置信息
     */
    public static void doUpdatePlace(final  CommonApiCallbackWithModel callback, String lng, String lat){

        // lng and lat are sent as the strings given. No range or format check is made here, and a
        // success returns the parsed BaseModel judged by status == 1.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.UPDATE_PLACE);

        params.addParameter("lng",lng);
        params.addParameter("lat",lat);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.status == 1){
                    callback.success(HttpApiData.UPDATE_PLACE,returnModel);
                }else{
                    callback.failure(HttpApiData.UPDATE_PLACE,returnModel.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.UPDATE_PLACE,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.UPDATE_PLACE,cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取附近的人接口
     */
    public static void doGetNearbyPersonList(final CommonApiCallbackWithModel callback, String lng, String lat, int filterType, ListPager listPager){

        RequestParams params = HttpParamUtil.initParams(HttpApiData.GET_NEARBY_PERSON_LIST);

        params.addParameter("lng",lng);
        params.addParameter("lat",lat);
        //filterType    0:不限，1：女性，2：男性
        String userSex = "";
        // filterType 0 gives an empty userSex, 1 gives female and 2 gives male. Any other value
        // keeps the empty default and so acts like 0. userSex is added even when empty. Example:
        // filterType 2 sends userSex=male, followed by the usual pageSize and pageNo.
        if(filterType == 0){
            userSex = "";
        }else if(filterType == 1){
            userSex = "female";
        }else if(filterType == 2){
            userSex = "male";
        }
        params.addParameter("userSex",userSex);
        params.addParameter("pageSize",String.valueOf(listPager.getLimit()));
        if(listPager.isRefresh()){
            params.addParameter("pageNo",String.valueOf(listPager.getCurrentPage()));
        }else{
            params.addParameter("pageNo",String.valueOf(listPager.getCurrentPage() + 1));
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                NearbyListModel returnModel = GsonUtil.parseJsonObject(result,NearbyListModel.class);

                if(returnModel.status == 1){
                    callback.success(HttpApiData.GET_NEARBY_PERSON_LIST,returnModel);
                }else{
                    callback.failure(HttpApiData.GET_NEARBY_PERSON_LIST,returnModel.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.GET_NEARBY_PERSON_LIST,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.GET_NEARBY_PERSON_LIST,cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * 关注加好友接口
     */
    public static void doAddCare(final CommonApiCallbackWithModel callback, final UserEntitiy friendEntity){

        // A null friend, or an empty userId, shows a toast and returns without calling the
        // callback. Otherwise the target id and friendEntity.getCareType() are sent.
        if(friendEntity == null || TextUtils.isEmpty(friendEntity.userId)){
            ToastUtil.showToast("当前关注用户为空");
            return;
        }

        RequestParams params = HttpParamUtil.initParams(HttpApiData.ADD_CARE);

        params.addParameter("toUserId",friendEntity.userId);
        params.addParameter("careType",friendEntity.getCareType());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){

                    // After a success the same entity is changed in place. Its isConcern string
                    // becomes 1 when isConcern() was true and 2 otherwise. That same object is
                    // then passed to success(), so any view holding the entity sees the new value.
                    if(friendEntity.isConcern()){
                        friendEntity.isConcern = "1";
                    }else{
                        friendEntity.isConcern = "2";
                    }
                    callback.success(HttpApiData.ADD_CARE,friendEntity);
                }else{
                    callback.failure(HttpApiData.ADD_CARE,returnModel.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.ADD_CARE,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.ADD_CARE,cex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 用户关系列表
     */
    public static void doGetUserRelationList(final CommonApiCallbackWithModel callback, String type,ListPager listPager){

        // With no stored user, a toast is shown and the method returns with no callback. The user
        // id sent is read from storage again for the parameter, and paging follows the shared
        // ListPager rule.
        if(StorageUtil.doGetUser() == null){
            ToastUtil.showToast("当前登录用户失效，请重新登录");
            return;
        }

        RequestParams params = HttpParamUtil.initParams(HttpApiData.GET_USER_RELATION_LIST);

        params.addParameter("userId",StorageUtil.doGetUser().userId);
        params.addParameter("type",type);
        params.addParameter("pageSize",String.valueOf(listPager.getLimit()));
        if(listPager.isRefresh()){
            params.addParameter("pageNo",String.valueOf(listPager.getCurrentPage()));
        }else{
            params.addParameter("pageNo",String.valueOf(listPager.getCurrentPage() + 1));
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                FriendListModel returnModel = GsonUtil.parseJsonObject(result,FriendListModel.class);
                if(returnModel.status == 1){
                    callback.success(HttpApiData.GET_USER_RELATION_LIST,returnModel);
                }else{
                    callback.failure(HttpApiData.GET_USER_RELATION_LIST,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.GET_USER_RELATION_LIST,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.GET_USER_RELATION_LIST,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 发动态
     */
    public static void doPostDynamic(final CommonApiCallbackWithModel callback, String content, String imageListJson){

        // imgList is added only when StringUtils.isEmpty reports the JSON string as non-empty, so
        // a text-only post leaves the field out. content is always sent.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.SAVE_DYNAMIC);
        params.addParameter("content",content);
        if(!StringUtils.isEmpty(imageListJson)){
            params.addParameter("imgList",imageListJson);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.status == 1){
                    callback.success(HttpApiData.SAVE_DYNAMIC,returnModel);
                }else{
                    callback.failure(HttpApiData.SAVE_DYNAMIC,returnModel.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.SAVE_DYNAMIC,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.SAVE_DYNAMIC,cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取个人信息
     */
    public static void doGetMineInfo( final CommonApiCallbackWithModel callback){
        // Delegates with an empty id, which leaves toUserId out of the form and makes the reply be
        // saved as the current stored user.
        doGetUserInfo("",callback);
    }


    public static void doGetUserInfo(final String toUserId, final CommonApiCallbackWithModel callback){

        RequestParams params = HttpParamUtil.initParams(HttpApiData.GET_USER_INFO);
        // An empty toUserId means the current user. The field is then omitted, and on success the
        // returned entity overwrites the stored user through doUpdateUser. Looking up another user
        // leaves storage alone and just returns the UserModel.
        if(!TextUtils.isEmpty(toUserId)) {
            params.addParameter("toUserId", toUserId);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UserModel returnModel = GsonUtil.parseJsonObject(result,UserModel.class);
                if(returnModel.isSuccess()){
                    //获取到了当前登录用户的信息
                    if(TextUtils.isEmpty(toUserId)){
                        StorageUtil.doUpdateUser(returnModel.result);
                    }
                    callback.success(HttpApiData.GET_USER_INFO,returnModel);
                }else{
                    callback.failure(HttpApiData.GET_USER_INFO,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.GET_USER_INFO,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.GET_USER_INFO,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 根据IM查询用户信息
     */
    public static void doGetUserByImUser(final String imUserName , final CommonApiCallbackWithModel callback) {


        // An empty name returns without a request and without calling the callback. On a reply, a
        // null model, a non-success status or a missing result all go to failure, with the model's
        // msg when there is one and null otherwise.
        if(!TextUtils.isEmpty(imUserName)){

            RequestParams params = HttpParamUtil.initParams(HttpApiData.GETUSER_BY_IMUSER);

            params.addParameter("imUserName",imUserName);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    UserModel returnModel = GsonUtil.parseJsonObject(result, UserModel.class);
                    if(returnModel == null || !returnModel.isSuccess() || returnModel.result == null){
                        callback.failure(HttpApiData.GETUSER_BY_IMUSER,returnModel != null ? returnModel.msg : null);
                        return;
                    }
                    // The nickname, head image and IM user name are saved into the Ease user cache
                    // first. kRefreshConversationListData is posted next so conversation lists can
                    // redraw with them, and success is reported last.
                    EaseUserUtils.doSaveEaseUser(returnModel.result.getUserNickName(),returnModel.result.getUserHeadImg(),returnModel.result.imUserName);
                    EventBus.getDefault().post(new Object(),"kRefreshConversationListData");
                    callback.success(HttpApiData.GETUSER_BY_IMUSER,returnModel);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callback.failure(HttpApiData.GETUSER_BY_IMUSER,ex.getMessage());
                }
                @Override
                public void onCancelled(CancelledException cex) {
                    callback.failure(HttpApiData.GETUSER_BY_IMUSER,cex.getMessage());
                }
                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * 根据IM查询用户信息
     */
    public static void doGetUserByImUser(final String imUserName) {

        // A callback-free variant, used by the conversation sync hook in doSyncLoginIm. It sends
        // the same request and does the same cache update and event. Failed parses, errors and
        // cancellations are dropped without any notice.
        if(!TextUtils.isEmpty(imUserName)){

            RequestParams params = HttpParamUtil.initParams(HttpApiData.GETUSER_BY_IMUSER);

            params.addParameter("imUserName",imUserName);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    UserModel returnModel = GsonUtil.parseJsonObject(result, UserModel.class);
                    if(returnModel == null || !returnModel.isSuccess() || returnModel.result == null){
                        return;
                    }
                    EaseUserUtils.doSaveEaseUser(returnModel.result.getUserNickName(),returnModel.result.getUserHeadImg(),returnModel.result.imUserName);
                    EventBus.getDefault().post(new Object(),"kRefreshConversationListData");
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }
                @Override
                public void onCancelled(CancelledException cex) {
                }
                @Override
                public void onFinished() {
                }
            });
        }
    }


    ////设置相关接口
    /**
     * 更新基本信息，个性签名的入口
     */
    public static void doChangeUserInfo(final CommonApiCallbackWithModel callback,final UserEntitiy userEntitiy){

        // Every field is read from userEntitiy and added unconditionally. nickName goes out under
        // userName, and province under proviceId, spelled as shown. The caller fills the entity
        // with the full intended profile, since blank fields are sent too.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.UPDATE_USER_INFO);
        params.addParameter("userName", userEntitiy.nickName);
        params.addParameter("userSex", userEntitiy.userSex);
        params.addParameter("userBirth", userEntitiy.userBirth);
        params.addParameter("userAge", userEntitiy.userAge);
        params.addParameter("proviceId", userEntitiy.province);
        params.addParameter("cityId", userEntitiy.city);
        params.addParameter("personSignature", userEntitiy.personSignature);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){
                    // The reply is a plain BaseModel, so the stored user is updated from the
                    // entity the caller passed in, not from server data. kRefreshUserData is then
                    // posted with the reply model as its payload.
                    StorageUtil.doUpdateUser(userEntitiy);
                    EventBus.getDefault().post(returnModel,"kRefreshUserData");
                    callback.success(HttpApiData.UPDATE_USER_INFO,returnModel);
                }else{
                    callback.failure(HttpApiData.UPDATE_USER_INFO,returnModel.msg);
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.UPDATE_USER_INFO,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.UPDATE_USER_INFO,cex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 更新头像
     */
    public static void doUpdateUserHeadImg(final CommonApiCallbackWithModel callback, final String userHeadImg){

        RequestParams params = HttpParamUtil.initParams(HttpApiData.USER_UPDATE_USERIMG);
        params.addParameter("imgPath",userHeadImg);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){

                    // The stored user is read, its userImg is set to the path that was sent, and
                    // it is written back. The new value comes from the request, not from the
                    // reply, and the stored user's other fields stay as they were.
                    UserEntitiy currentUser = StorageUtil.doGetUser();
                    currentUser.userImg = userHeadImg;
                    StorageUtil.doUpdateUser(currentUser);
                    EventBus.getDefault().post(returnModel,"kRefreshUserData");
                    callback.success(HttpApiData.USER_UPDATE_USERIMG,returnModel);
                }else{
                    callback.failure(HttpApiData.USER_UPDATE_USERIMG,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.USER_UPDATE_USERIMG,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.USER_UPDATE_USERIMG,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 更新个人中心背景图
     */
    public static void doUpdateUserBackImg(final CommonApiCallbackWithModel callback, final String userBackImg){

        RequestParams params = HttpParamUtil.initParams(HttpApiData.USER_UPDATE_USERBACKIMG);
        params.addParameter("imgPath",userBackImg);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){

                    // Same read, modify and write pattern as the head image update, here for
                    // userBgimg. kRefreshUserData is posted after the stored user has been
                    // updated.
                    UserEntitiy currentUser = StorageUtil.doGetUser();
                    currentUser.userBgimg = userBackImg;
                    StorageUtil.doUpdateUser(currentUser);
                    EventBus.getDefault().post(returnModel,"kRefreshUserData");
                    callback.success(HttpApiData.USER_UPDATE_USERBACKIMG,returnModel);
                }else{
                    callback.failure(HttpApiData.USER_UPDATE_USERBACKIMG,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.USER_UPDATE_USERBACKIMG,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.USER_UPDATE_USERBACKIMG,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 添加黑名单
     */
    public static void  doAddUserBlack(final CommonApiCallbackWithModel callback, String blackUserId){

        RequestParams params = HttpParamUtil.initParams(HttpApiData.ADD_USER_BLACK);
        params.addParameter("blackUserId",blackUserId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed as a FriendListModel. status 4 is accepted alongside
                // isSuccess(), so either one passes the parsed model to success.
                FriendListModel returnModel = GsonUtil.parseJsonObject(result,FriendListModel.class);
                if(returnModel.isSuccess() || returnModel.status == 4){
                    callback.success(HttpApiData.ADD_USER_BLACK,returnModel);
                }else{
                    callback.failure(HttpApiData.ADD_USER_BLACK,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.ADD_USER_BLACK,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.ADD_USER_BLACK,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 移除黑名单
     */
    public static void  doRemoveUserBlack(final CommonApiCallbackWithModel callback, String blackUserId){

        // Sends only blackUserId and checks isSuccess(). No local list or stored user is touched,
        // so refreshing a displayed blacklist is left to the caller.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.REMOVE_USER_BLACK);
        params.addParameter("blackUserId",blackUserId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.REMOVE_USER_BLACK,returnModel);
                }else{
                    callback.failure(HttpApiData.REMOVE_USER_BLACK,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.REMOVE_USER_BLACK,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.REMOVE_USER_BLACK,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取黑名单列表
     */
    public static void  doGetBlackList(final CommonApiCallbackWithModel callback,ListPager listPager){

        // Paged with the shared ListPager rule but carries no user id field, and success is judged
        // by isSuccess() instead of status == 1.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.GET_BLACK_LIST);

        params.addParameter("pageSize",String.valueOf(listPager.getLimit()));
        if(listPager.isRefresh()){
            params.addParameter("pageNo",String.valueOf(listPager.getCurrentPage()));
        }else{
            params.addParameter("pageNo",String.valueOf(listPager.getCurrentPage() + 1));
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                FriendListModel returnModel = GsonUtil.parseJsonObject(result,FriendListModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.GET_BLACK_LIST,returnModel);
                }else{
                    callback.failure(HttpApiData.GET_BLACK_LIST,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.GET_BLACK_LIST,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.GET_BLACK_LIST,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }


    /**
     *提交意见反馈
     */
    public static void  doSaveFeedBack(final CommonApiCallbackWithModel callback, String content){

        // Sends the feedback text as content with no length or emptiness check here. A success
        // returns the parsed BaseModel.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.SAVE_FEED_BACK);
        params.addParameter("content",content);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.SAVE_FEED_BACK,returnModel);
                }else{
                    callback.failure(HttpApiData.SAVE_FEED_BACK,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.SAVE_FEED_BACK,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.SAVE_FEED_BACK,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 隐私权限设置
     */
    public static void doSetSendPrivate(final CommonApiCallbackWithModel callback, String sendPrivate){

        // The sendPrivate string is passed through unchanged. Nothing is written to the stored
        // user, so a cached setting is not refreshed by this call.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.SET_SEND_PRIVATE);
        params.addParameter("sendPrivate", sendPrivate);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.isSuccess()){
                    callback.success(HttpApiData.SET_SEND_PRIVATE,returnModel);
                }else{
                    callback.failure(HttpApiData.SET_SEND_PRIVATE,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.SET_SEND_PRIVATE,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.SET_SEND_PRIVATE,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *关于我们
     */
    public static void doAboutUs( final CommonApiCallbackWithModel callback){

        // Takes no input beyond the callback. The reply is parsed as an AboutUsModel and judged by
        // status == 1.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.ABOUT_US);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AboutUsModel returnModel = GsonUtil.parseJsonObject(result,AboutUsModel.class);
                if(returnModel.status == 1){
                    callback.success(HttpApiData.ABOUT_US,returnModel);
                }else{
                    callback.failure(HttpApiData.ABOUT_US,returnModel.msg);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.ABOUT_US,ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.ABOUT_US,cex.getMessage());
            }
            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 绑定解绑第三方登陆平台
     */
    public static void doDealWithRelation(final CommonApiCallbackWithModel callback, String platForm,String account,String credential,String type){

        // All four strings go through unchanged. Whether this binds or unbinds is carried by type
        // and is not read here. Success is judged by status == 1, and the stored bound-platform
        // list saved at login is not updated.
        RequestParams params = HttpParamUtil.initParams(HttpApiData.DEAL_WITH_RELATION);

        params.addParameter("platForm",platForm);
        params.addParameter("account",account);
        params.addParameter("credential",credential);
        params.addParameter("type",type);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseModel returnModel = GsonUtil.parseJsonObject(result,BaseModel.class);
                if(returnModel.status == 1){
                    callback.success(HttpApiData.DEAL_WITH_RELATION,returnModel);
                }else{
                    callback.failure(HttpApiData.DEAL_WITH_RELATION,returnModel.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failure(HttpApiData.DEAL_WITH_RELATION,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.failure(HttpApiData.DEAL_WITH_RELATION,cex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }




    /**
     * Listener for calls that return no payload. apiName is the HttpApiData constant the method
     * reports under, which lets one implementation branch on it. message is a server msg, an
     * exception message or the fixed not-logged-in text, and may be null.
     */
    public interface CommonApiCallback {
        public abstract void success(String apiName);
        public abstract void failure(String apiName, String message);
    }


    /**
     * returnModel is typed Object because its class depends on the call. It is a parsed model such
     * as JobListModel or UserModel for most calls, the caller's own DynamicListData or UserEntitiy
     * for the delete, like, share, follow and item-based comment calls, and either form under
     * SAVE_COMMENT depending on the overload. Implementations cast accordingly.
     */
    public interface CommonApiCallbackWithModel {
        public abstract void success(String apiName, Object returnModel);
        public abstract void failure(String apiName, String message);
    }

    /**
     * Dictionary listener. success gets the parsed CodeModel with the CodeTypeEnum that was
     * requested, and failure gets only a message, which may be null.
     */
    public interface CodeApiCallback {
        public abstract void success(CodeModel codeModel, CodeTypeEnum codeTypeEnum);
        public abstract void failure(String message);
    }




}
