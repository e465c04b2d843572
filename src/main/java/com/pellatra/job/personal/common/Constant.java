/*
 * Holds app-wide string constants: a privacy page address, a preference store name and a key for
 * the guide screen, default image addresses for a user's background and head picture, and, in
 * EventName, the names used to tag app events. All values are fixed at compile time.
 */
package com.pellatra.job.personal.common;

/**
 * 应用全局变量
 */
public class Constant {
    public static final String privacy_url = "http://203.0.113.10:8080/grzx/policy.jsp";
    public static final String GRZX_PREFERENCE = "grzx_pref";
    public static final String KEY_GUIDE_ACTIVITY = "guide_activity";
    public static final String default_userbg = "http://img0.imgtn.bdimg.com/it/u=3158019376,4061855484&fm=206&gp=0.jpg";
    public static final String default_userhead = "http://imgsrc.baidu.com/forum/w=580/sign=2e4367000fd162d985ee621421dea950/f188f603738da9771559afefb551f8198718e39c.jpg";

    /**
     * EventName is an inner class, but its fields are static compile-time constants, so they are
     * read as Constant.EventName.kUserLogout with no instance. Each value is the same text as its
     * field name.
     */
    public class EventName {
        /** 用户注册成功 */
        public static final String kUserRegisterFinished = "kUserRegisterFinished";
        /** 用户注销 */
        public static final String kUserLogout = "kUserLogout";
        /** 用户重置密码成功 */
        public static final String kUserResetPwdFinished = "kUserResetPwdFinished";
        /** 刷新聊天会话列表 */
        public static final String kRefreshConversationListData = "kRefreshConversationListData";
        /** 刷新评论列表 */
        public static final String kRefreshCommentListData = "kRefreshCommentListData";
        /** 刷新动态列表 */
        public static final String kRefreshDynamicData = "kRefreshDynamicData";
        /** 刷新公司详情 */
        public static final String kRefreshCompanyDetailData = "kRefreshCompanyDetailData";
        /** 刷新动态详情 */
        public static final String kRefreshDynamicDetailData = "kRefreshDynamicDetailData";
        /** 刷新用户信息 */
        public static final String kRefreshUserData = "kRefreshUserData";
        /** 刷新招聘发布列表 */
        public static final String kRefreshRecruitIsssueData = "kRefreshRecruitIsssueData";
    }
}
