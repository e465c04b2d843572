package com.pellatra.job.personal.common;

/**
 * 接口地址类
 */
public class HttpApiData {
    // http域名: the "job.domain" setting points runs and tests at another server
    public static String DO_MAIN = System.getProperty("job.domain", "http://api.jobserver.example:8080/grzx/");

    /** 获取验证码 */
    public static String GET_VERIFCODE = DO_MAIN + "app/public/getVerifyCode";
    /** 校验验证码 */
    public static String CHECK_VERIFCODE = DO_MAIN + "app/public/checkVerifyCode";
    /** 用户注册 */
    public static String USER_REGISTER = DO_MAIN + "app/public/register";
    /** 用户登录 */
    public static String USER_LOGIN = DO_MAIN + "app/public/login";
    /** 第三方登录 */
    public static String USER_THIRD_LOGIN = DO_MAIN + "app/public/thirdLogin";
    /** 重置密码 */
    public static String RESET_PASSWORD = DO_MAIN + "app/public/resetPassword";
    /** 更新密码 */
    public static String CHANGE_PASSWORD = DO_MAIN + "app/public/modifyPassword";
    /** 注销登录 */
    public static String USER_LOGOUT = DO_MAIN + "app/public/logout";


    /** 公共批量上传接口 */
    public static String COMMON_BATCH_UPLOAD = DO_MAIN + "app/public/batchUpload";
    /** 所有地区 接口 */
    public static String COMMON_GET_ALLCITY = DO_MAIN + "app/public/getAllCity";
    /** 获取热门城市 */
    public static String COMMON_GET_HOTCITY = DO_MAIN + "app/public/getHotCity";
    /** 获取码表数据  */
    public static String COMMON_GET_CODE = DO_MAIN + "app/public/getCode";
    /** 检查版本更新 */
    public static String COMMON_CHECK_VERSION = DO_MAIN + "app/public/checkVersion";
    /** 检测是否登录 */
    public static String COMMON_CHECKLOGIN = DO_MAIN + "app/public/checkLogin";
    /** 省市数据接口 */
    public static String COMMON_GET_PROVINCECITY = DO_MAIN + "app/public/getProvinceCity";
    /** 省市区数据接口 */
    public static String COMMON_GET_PROVINCECITY_DISTINCT = DO_MAIN + "app/public/getProvinceCityDistinct";


    /** 保存公司信息和招聘信息 */
    public static String COMPANY_SAVEISSUE = DO_MAIN + "app/company/saveCompanyAndJob";
    /** 获取公司详情信息 接口 */
    public static String COMPANY_GETINFO = DO_MAIN + "app/company/getCompany";
    /** 公司招聘职位列表 */
    public static String COMPANY_GETJOBS = DO_MAIN + "app/company/getPublicJobs";
    /** 获取公司评论列表 接口 */
    public static String COMPANY_GETCOMMENT_LIST = DO_MAIN + "app/company/getCommentList";

    /** 获取招聘职位信息 */
    public static String INDEX_SEARCHJOBS = DO_MAIN + "app/index/searchJobs";
    /** 获取招聘职位详情 */
    public static String INDEX_SEARCHJOBS_DETAIL = DO_MAIN + "app/index/getJobDetail";
    /** 查看此职位的留言列表 */
    public static String INDEX_JOBS_COMMENTLIST = DO_MAIN + "app/index/getCommentList";
    /** 发表留言 */
    public static String INDEX_JOBS_SAVECOMMENT = DO_MAIN + "app/index/saveComment";


    /** 朋友圈 获取动态列表 */
    public static String GET_DYNAMIC_LIST = DO_MAIN + "app/dynamic/getDynamicList";
    /** 朋友圈 获取动态详情 */
    public static String GET_DYNAMIC_DETAIL = DO_MAIN + "app/dynamic/getDynamicDetail";
    /** 删除动态 */
    public static String DELETE_DYNAMIC = DO_MAIN + "app/dynamic/delDynamic";
    /** 朋友圈 评论回复 */
    public static String SAVE_COMMENT = DO_MAIN + "app/dynamic/saveComment";
    /** 朋友圈 点赞 */
    public static String THUMBUP = DO_MAIN + "app/dynamic/thumbUp";
    /** 朋友圈 分享信息 */
    public static String SHARE_INFO = DO_MAIN + "app/dynamic/shareInfo";
    /** 获取附近的人 */
    public static String GET_NEARBY_PERSON_LIST = DO_MAIN + "app/dynamic/nearbyPersonList";
    /** 上传位置 */
    public static String UPDATE_PLACE = DO_MAIN + "app/public/updatePlace";
    /** 朋友圈 添加关注 */
    public static String ADD_CARE = DO_MAIN + "app/dynamic/addCare";
    /** 朋友圈 获取用户之间关系 */
    public static String GET_USER_RELATION_LIST = DO_MAIN + "app/dynamic/getUserRelationList";
    /** 朋友圈 保存动态 */
    public static String SAVE_DYNAMIC = DO_MAIN + "app/dynamic/saveDynamic";


    /** 朋友圈 个人中心 获取用户信息 接口 */
    public static String GET_USER_INFO = DO_MAIN + "app/userCenter/getUserInfo";
    /** 朋友圈 个人中心 更新用户信息 接口 */
    public static String UPDATE_USER_INFO = DO_MAIN + "app/userCenter/updateUserInfo";
    /** 朋友圈 个人中心 更改用户头像信息 接口 */
    public static String USER_UPDATE_USERIMG = DO_MAIN + "app/userCenter/updateUserImg";
    /** 朋友圈 个人中心 更改用户背景信息 接口 */
    public static String USER_UPDATE_USERBACKIMG = DO_MAIN + "app/userCenter/updateUserBackImg";
    /** 朋友圈 个人中心 添加黑名单 接口 */
    public static String ADD_USER_BLACK = DO_MAIN + "app/userCenter/addUserBlack";
    /** 朋友圈 个人中心 移除黑名单 接口 */
    public static String REMOVE_USER_BLACK = DO_MAIN + "app/userCenter/removeUserBlack";
    /** 朋友圈 个人中心 获取黑名单 接口 */
    public static String GET_BLACK_LIST = DO_MAIN + "app/userCenter/getUserBlackList";
    /** 朋友圈 个人中心 提交意见反馈 接口 */
    public static String SAVE_FEED_BACK = DO_MAIN + "app/userCenter/saveFeedBack";
    /** 朋友圈 个人中心 设置是否允许私信 接口 */
    public static String SET_SEND_PRIVATE = DO_MAIN + "app/userCenter/setSendPrivate";
    /** 朋友圈 个人中心 关于我们 接口 */
    public static String ABOUT_US = DO_MAIN + "app/userCenter/aboutUs";
    /** 朋友圈 个人中心 处理用户关系 接口 */
    public static String DEAL_WITH_RELATION = DO_MAIN + "app/userCenter/dealWithRelation";
    /** 朋友圈 个人中心 根据IM用户获取用户信息 接口 */
    public static String GETUSER_BY_IMUSER = DO_MAIN + "app/userCenter/getUserByImUser";
}
