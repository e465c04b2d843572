// Stand-in for the app's job server backend: the /grzx/app/ API, answered from the store.
package backend;

import backend.Store.Comment;
import backend.Store.Company;
import backend.Store.Dynamic;
import backend.Store.Job;
import backend.Store.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * Each path answers {status: 1, msg, result} on success and {status: 0, msg} on a refusal.
 * List pages count pageNo from 0; the comment pages of a job or dynamic detail count it from 1,
 * as their callers send it. User avatars and backgrounds are paths relative to /grzx/, other
 * image and file URLs are absolute, built on the request's Host header.
 */
final class Api {

    /** Thrown by a handler to answer status 0 with its message. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    final Store store;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Api(Store store) {
        this.store = store;
        routes.put("app/public/getVerifyCode", this::getVerifyCode);
        routes.put("app/public/checkVerifyCode", r -> {
            checkCode(r.str("phone"), r.str("type"), r.str("verifyCode"), false);
            return null;
        });
        routes.put("app/public/register", this::register);
        routes.put("app/public/login", this::login);
        routes.put("app/public/thirdLogin", this::thirdLogin);
        routes.put("app/public/resetPassword", this::resetPassword);
        routes.put("app/public/modifyPassword", this::modifyPassword);
        routes.put("app/public/logout", r -> {
            me(r);
            store.tokens.remove(r.token);
            return null;
        });
        routes.put("app/public/checkLogin", r -> {
            me(r);
            return null;
        });
        routes.put("app/public/batchUpload", this::batchUpload);
        routes.put("app/public/getHotCity", this::hotCity);
        routes.put("app/public/getCode", this::code);
        routes.put("app/public/checkVersion", this::checkVersion);
        routes.put("app/public/getProvinceCityDistinct", this::provinceCityDistinct);
        routes.put("app/public/updatePlace", this::updatePlace);

        routes.put("app/index/searchJobs", this::searchJobs);
        routes.put("app/index/getJobDetail", this::jobDetail);
        routes.put("app/index/getCommentList", r -> commentPage("2", job(r.str("jobId")).id, r));

        routes.put("app/dynamic/getDynamicList", this::dynamicList);
        routes.put("app/dynamic/getDynamicDetail", this::dynamicDetail);
        routes.put("app/dynamic/delDynamic", this::delDynamic);
        routes.put("app/dynamic/saveComment", this::saveComment);
        routes.put("app/dynamic/thumbUp", this::thumbUp);
        routes.put("app/dynamic/shareInfo", r -> {
            me(r);
            if (!List.of("1", "2", "3", "5", "6").contains(r.str("targetType"))) {
                throw new Fail("分享平台错误");
            }
            dynamic(r.str("businessId")).shares++;
            return null;
        });
        routes.put("app/dynamic/nearbyPersonList", this::nearby);
        routes.put("app/dynamic/addCare", this::addCare);
        routes.put("app/dynamic/getUserRelationList", this::relationList);
        routes.put("app/dynamic/saveDynamic", this::saveDynamic);

        routes.put("app/userCenter/getUserInfo", this::userInfo);
        routes.put("app/userCenter/updateUserInfo", this::updateUserInfo);
        routes.put("app/userCenter/updateUserImg", r -> {
            me(r).img = imagePath(r);
            return null;
        });
        routes.put("app/userCenter/updateUserBackImg", r -> {
            me(r).bgImg = imagePath(r);
            return null;
        });
        routes.put("app/userCenter/addUserBlack", r -> black(r, true));
        routes.put("app/userCenter/removeUserBlack", r -> black(r, false));
        routes.put("app/userCenter/getUserBlackList", r -> {
            User me = me(r);
            return page(users(Store.related(store.blacks, me.id, true)), r, 0, u -> userView(u, me));
        });
        routes.put("app/userCenter/saveFeedBack", this::feedBack);
        routes.put("app/userCenter/setSendPrivate", this::sendPrivate);
        routes.put("app/userCenter/aboutUs", this::aboutUs);
        routes.put("app/userCenter/dealWithRelation", this::dealWithRelation);
        routes.put("app/userCenter/getUserByImUser", r -> {
            String im = r.str("imUserName");
            return userView(found(store.userBy(u -> im.equals(u.imUserName)), "用户不存在"), caller(r));
        });
    }

    /** The answer for the path, or null when no such path exists. */
    Map<String, Object> call(String path, Req r) {
        Function<Req, Object> handler = routes.get(path);
        if (handler == null) {
            return null;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Object result = handler.apply(r);
            answer.put("status", 1);
            answer.put("msg", "成功");
            answer.put("result", result);
        } catch (Fail f) {
            answer.put("status", 0);
            answer.put("msg", f.getMessage());
        }
        return answer;
    }

    // ---- account ----

    private Object getVerifyCode(Req r) {
        String phone = r.str("phone");
        String type = r.str("type");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("手机号码格式错误");
        }
        boolean registered = byPhone(phone) != null;
        if (type.equals("reg") && registered) {
            throw new Fail("该手机号已注册");
        } else if (type.equals("pwd") && !registered) {
            throw new Fail("该手机号尚未注册");
        } else if (!type.equals("reg") && !type.equals("pwd")) {
            throw new Fail("验证码类型错误");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        store.codesSent.put(phone + "/" + type, code);
        store.lastCodes.put(phone, code);
        User caller = caller(r);
        if (caller != null && type.equals("reg")) {
            caller.pendingPhone = phone;
        }
        System.out.println("[backend] verify code " + code + " sent to " + phone + " (" + type + ")");
        return null;
    }

    /** Refuses a wrong code; a code that is used up is removed. */
    private void checkCode(String phone, String type, String code, boolean use) {
        String key = phone + "/" + type;
        if (code.isEmpty() || !code.equals(store.codesSent.get(key))) {
            throw new Fail("验证码错误");
        }
        if (use) {
            store.codesSent.remove(key);
        }
    }

    private Object register(Req r) {
        String phone = r.str("phone");
        if (byPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        String pwd = password(r, "pwd");
        checkCode(phone, "reg", r.str("verifyCode"), true);
        User u = newUser("用户" + phone.substring(Math.max(0, phone.length() - 4)));
        u.phone = phone;
        u.pwd = pwd;
        return null;
    }

    private Object login(Req r) {
        User u = found(byPhone(r.str("phone")), "该手机号尚未注册");
        if (!r.str("pwd").equalsIgnoreCase(u.pwd)) {
            throw new Fail("密码错误");
        }
        return loginAs(u);
    }

    private Object thirdLogin(Req r) {
        String account = r.str("account");
        String platform = r.str("thirdType");
        if (account.isEmpty() || platform.isEmpty() || r.str("ascessToken").isEmpty()) {
            throw new Fail("第三方帐号信息不完整");
        }
        User u = store.userBy(x -> account.equals(x.platforms.get(platform)));
        if (u == null) {
            u = newUser(platform + "用户" + account.substring(Math.max(0, account.length() - 4)));
            u.platforms.put(platform, account);
        }
        return loginAs(u);
    }

    private Object resetPassword(Req r) {
        String phone = r.str("phone");
        User u = found(byPhone(phone), "该手机号尚未注册");
        String pwd = password(r, "pwd");
        checkCode(phone, "pwd", r.str("verifyCode"), true);
        u.pwd = pwd;
        return null;
    }

    private Object modifyPassword(Req r) {
        User u = me(r);
        if (!r.str("oldPwd").equalsIgnoreCase(u.pwd)) {
            throw new Fail("原密码错误");
        }
        u.pwd = password(r, "newPwd");
        return null;
    }

    private Object dealWithRelation(Req r) {
        User me = me(r);
        String platform = r.str("platForm");
        String account = r.str("account");
        if (platform.isEmpty()) {
            throw new Fail("平台不能为空");
        } else if (r.str("type").equals("solution")) {
            me.platforms.remove(platform);
        } else if (!r.str("type").equals("bind")) {
            throw new Fail("操作类型错误");
        } else if (platform.equals("phone")) {
            // Binds the phone (account) this user last asked a registration code for; credential is the password's MD5.
            if (!account.equals(me.pendingPhone)) {
                throw new Fail("请先获取验证码");
            } else if (byPhone(account) != null) {
                throw new Fail("该手机号已注册");
            }
            me.phone = account;
            me.pwd = password(r, "credential");
            me.pendingPhone = null;
        } else {
            User owner = store.userBy(x -> !account.isEmpty() && account.equals(x.platforms.get(platform)));
            if (account.isEmpty() || (owner != null && owner != me)) {
                throw new Fail(account.isEmpty() ? "帐号不能为空" : "该帐号已绑定其他用户");
            }
            me.platforms.put(platform, account);
        }
        return null;
    }

    private User newUser(String nickName) {
        User u = new User();
        u.id = store.nextId();
        u.nickName = nickName;
        u.sex = "";
        u.age = "";
        u.birth = "";
        u.signature = "";
        u.img = "files/pic1.png";
        u.bgImg = "files/pic3.png";
        u.imUserName = "im_" + u.id;
        u.imPwd = Integer.toHexString(random.nextInt());
        u.sendPrivate = "1";
        store.users.add(u);
        return u;
    }

    private Map<String, Object> loginAs(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, u.id);
        Map<String, Object> view = userView(u, u);
        view.put("token", token);
        return view;
    }

    private static String password(Req r, String field) {
        String pwd = r.str(field);
        if (pwd.isEmpty()) {
            throw new Fail("密码不能为空");
        }
        return pwd;
    }

    // ---- common data ----

    private Object batchUpload(Req r) {
        if (r.files.isEmpty()) {
            throw new Fail("没有上传文件");
        } else if (!List.of("image", "sound", "file").contains(r.str("fileType"))
                || !List.of("1", "2").contains(r.str("uploadType"))) {
            throw new Fail("上传类型错误");
        }
        List<String> urls = new ArrayList<>();
        for (Req.Part part : r.files) {
            int dot = part.fileName.lastIndexOf('.');
            String ext = dot >= 0 && part.fileName.length() - dot <= 5 ? part.fileName.substring(dot).toLowerCase() : ".jpg";
            String name = "u" + store.nextId() + ext;
            store.uploads.put(name, part.data);
            urls.add(r.base + "upload/" + name);
        }
        return urls;
    }

    private Object hotCity(Req r) {
        List<Object> list = new ArrayList<>();
        for (String id : store.hotCities) {
            list.add(map("id", id, "name", store.areaName(id)));
        }
        return list;
    }

    private Object code(Req r) {
        return found(store.codes.get(r.str("codeType")), "码表类型不存在");
    }

    private Object provinceCityDistinct(Req r) {
        String id = r.str("provinceId");
        return filter(store.provinces, p -> id.isEmpty() || id.equals(p.id));
    }

    private Object checkVersion(Req r) {
        Store.Version v = store.version;
        if (r.num("version", 0) >= v.versionCode) {
            return map("upgrade", 1, "desc", "当前已是最新版本" + v.versionName);
        }
        return map("upgrade", 2, "desc", v.desc, "url", r.base + v.file);
    }

    private Object aboutUs(Req r) {
        Store.About a = store.aboutUs;
        return map("fllowerQQ", a.fllowerQQ, "customTel", a.customTel, "softVer", store.version.versionName,
                "softDesc", a.softDesc, "privateService", r.base + a.privateService, "privatePolicy", r.base + a.privatePolicy);
    }

    // ---- jobs ----

    private Object searchJobs(Req r) {
        String city = r.str("cityId"), district = r.str("distinct"), town = r.str("town");
        String position = r.str("position"), salary = r.str("salary"), keyword = r.str("keyword").toLowerCase();
        List<Job> hits = filter(store.jobs, j -> (city.isEmpty() || city.equals(j.city))
                && (district.isEmpty() || district.equals(j.district))
                && (town.isEmpty() || town.equals(j.town))
                && (position.isEmpty() || j.positions.contains(position))
                && (salary.isEmpty() || salary.equals(j.salary))
                && (keyword.isEmpty() || jobText(j).toLowerCase().contains(keyword)));
        return page(hits, r, 0, j -> jobRow(j, r));
    }

    private String jobText(Job j) {
        StringBuilder text = new StringBuilder(store.company(j.companyId).name).append(j.description).append(j.address).append(j.town)
                .append(store.areaName(j.city)).append(store.areaName(j.district));
        j.positions.forEach(p -> text.append(store.codeName("position", p)));
        return text.toString();
    }

    private Map<String, Object> jobRow(Job j, Req r) {
        return map("jobId", j.id, "companyId", j.companyId, "companyName", store.company(j.companyId).name,
                "educational", j.educational, "province", j.province, "provinceName", store.areaName(j.province),
                "city", j.city, "cityName", store.areaName(j.city), "district", j.district, "districtName", store.areaName(j.district),
                "commentCount", String.valueOf(store.commentsOf("2", j.id).size()),
                "imagePaths", j.images.isEmpty() ? "" : url(j.images.get(0), r), "welfareList", welfare(j));
    }

    private Object jobDetail(Req r) {
        Job j = job(r.str("jobId"));
        Company c = store.company(j.companyId);
        Map<String, Object> m = map("jobId", j.id, "salary", j.salary, "salaryName", store.codeName("salary", j.salary),
                "educational", j.educational, "educationalName", store.codeName("edu", j.educational),
                "recruitment", j.recruitment, "recruitmentName", store.codeName("recruitment", j.recruitment),
                "provice", j.province, "proviceName", store.areaName(j.province), "city", j.city, "cityName", store.areaName(j.city),
                "distinct", j.district, "distinctName", store.areaName(j.district), "jobAddress", j.address,
                "welfareList", welfare(j), "socialWelfareList", codes("socialWelfare", j.socialWelfare),
                "otherWelfareList", codes("otherWelfare", j.otherWelfare), "positionList", codes("position", j.positions),
                "description", j.description, "imagePaths", String.join(",", urls(j.images, r)), "imgList", images(j.images, r),
                "companyId", c.id, "companyName", c.name, "companyDetail", c.detail, "companySize", c.size,
                "companySizeName", store.codeName("companySize", c.size), "companyType", c.type,
                "companyTypeName", store.codeName("companyType", c.type), "companyTel", c.tel, "companyPhone", c.phone);
        Map<String, Object> comments = commentPage("2", j.id, r);
        m.put("commentCount", comments.get("total"));
        m.put("commentList", comments.get("data"));
        return m;
    }

    private List<Object> welfare(Job j) {
        List<Object> list = codes("socialWelfare", j.socialWelfare);
        list.addAll(codes("otherWelfare", j.otherWelfare));
        return list;
    }

    private List<Object> codes(String type, List<String> values) {
        List<Object> list = new ArrayList<>();
        for (String v : values) {
            list.add(map("codeValue", v, "codeName", store.codeName(type, v)));
        }
        return list;
    }

    // ---- comments ----

    /** One page of comments, pageNo counted from 1. */
    private Map<String, Object> commentPage(String type, String businessId, Req r) {
        return page(store.commentsOf(type, businessId), r, 1, this::commentView);
    }

    private Map<String, Object> commentView(Comment c) {
        User u = store.user(c.userId);
        return map("commentId", c.id, "userId", c.userId, "userImg", u.img, "userName", u.nickName,
                "commentTime", c.time, "content", c.content);
    }

    private Object saveComment(Req r) {
        User me = me(r);
        String type = r.str("commentType");
        String id = r.str("businessId");
        if (r.str("content").isEmpty()) {
            throw new Fail("评论内容不能为空");
        }
        boolean exists = type.equals("1") ? store.company(id) != null
                : type.equals("2") ? store.job(id) != null
                : type.equals("3") && store.dynamic(id) != null;
        if (!exists) {
            throw new Fail("评论的对象不存在");
        }
        Comment c = new Comment();
        c.id = store.nextId();
        c.type = type;
        c.businessId = id;
        c.userId = me.id;
        c.content = r.str("content");
        c.time = System.currentTimeMillis();
        store.comments.add(c);
        return null;
    }

    // ---- dynamics ----

    private Object dynamicList(Req r) {
        User caller = caller(r);
        String type = r.str("type");
        List<String> owners;
        if (type.equals("all")) {
            owners = null;
        } else if (type.equals("care")) {
            owners = Store.related(store.follows, me(r).id, true);
        } else if (type.equals("person")) {
            String id = r.str("userId").isEmpty() && caller != null ? caller.id : r.str("userId");
            owners = List.of(found(store.user(id), "用户不存在").id);
        } else {
            throw new Fail("动态类型错误");
        }
        List<Dynamic> list = filter(store.dynamics, d -> owners == null || owners.contains(d.userId));
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return page(list, r, 0, d -> dynamicView(d, caller, r));
    }

    private Map<String, Object> dynamicView(Dynamic d, User caller, Req r) {
        User u = store.user(d.userId);
        return map("dynamicId", d.id, "userId", d.userId, "userImg", u.img, "userName", u.nickName, "content", d.content,
                "imgList", images(d.images, r), "publicTime", d.time,
                "thumbUpTimes", filter(store.likes, l -> l.get(1).equals(d.id)).size(),
                "isThumpUp", caller != null && Store.has(store.likes, caller.id, d.id) ? "1" : "0",
                "commentTimes", store.commentsOf("3", d.id).size(), "shareTimes", d.shares, "browsingTimes", d.views);
    }

    private Object dynamicDetail(Req r) {
        Dynamic d = dynamic(r.str("dynamicId"));
        d.views++;
        Map<String, Object> m = dynamicView(d, caller(r), r);
        m.putAll(commentPage("3", d.id, r));
        return m;
    }

    private Object delDynamic(Req r) {
        User me = me(r);
        Dynamic d = dynamic(r.str("dynamicId"));
        if (!d.userId.equals(me.id)) {
            throw new Fail("只能删除自己的动态");
        }
        store.dynamics.remove(d);
        store.comments.removeIf(c -> c.type.equals("3") && c.businessId.equals(d.id));
        store.likes.removeIf(l -> l.get(1).equals(d.id));
        return null;
    }

    private Object thumbUp(Req r) {
        User me = me(r);
        Dynamic d = dynamic(r.str("businessId"));
        String type = r.str("type");
        if (!type.equals("add") && !type.equals("del")) {
            throw new Fail("点赞类型错误");
        }
        Store.set(store.likes, me.id, d.id, type.equals("add"));
        return null;
    }

    private Object saveDynamic(Req r) {
        User me = me(r);
        Dynamic d = new Dynamic();
        String imgList = r.str("imgList");
        if (!imgList.isEmpty()) {
            for (JsonElement e : JsonParser.parseString(imgList).getAsJsonArray()) {
                d.images.add(relative(e.getAsJsonObject().get("imgPath").getAsString()));
            }
        }
        d.content = r.str("content");
        if (d.content.isEmpty() && d.images.isEmpty()) {
            throw new Fail("发送内容不能为空");
        }
        d.id = store.nextId();
        d.userId = me.id;
        d.time = System.currentTimeMillis();
        store.dynamics.add(d);
        return null;
    }

    // ---- people ----

    private static double coordinate(Req r, String field) {
        try {
            return Double.parseDouble(r.str(field));
        } catch (NumberFormatException e) {
            throw new Fail("位置信息错误");
        }
    }

    private Object updatePlace(Req r) {
        User me = me(r);
        me.lng = coordinate(r, "lng");
        me.lat = coordinate(r, "lat");
        me.placeTime = System.currentTimeMillis();
        return null;
    }

    private Object nearby(Req r) {
        double lng = coordinate(r, "lng");
        double lat = coordinate(r, "lat");
        User caller = caller(r);
        String sex = r.str("userSex");
        List<User> people = filter(store.users, u -> u != caller && u.lng != null && u.lat != null
                && (sex.isEmpty() || sex.equals(u.sex)));
        people.sort((a, b) -> Integer.compare(distance(lng, lat, a), distance(lng, lat, b)));
        return page(people, r, 0, u -> {
            int age;
            try {
                age = Integer.parseInt(u.age);
            } catch (NumberFormatException e) {
                age = 0;
            }
            return map("userId", u.id, "userImg", u.img, "userName", u.nickName, "userSex", u.sex, "userAge", age,
                    "personSignature", u.signature, "lastTime", u.placeTime, "distance", distance(lng, lat, u));
        });
    }

    /** Metres between the point and the user's place. */
    private static int distance(double lng, double lat, User u) {
        double dLat = Math.toRadians(u.lat - lat), dLng = Math.toRadians(u.lng - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(u.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    private Object addCare(Req r) {
        User me = me(r);
        User to = other(me, r.str("toUserId"));
        String type = r.str("careType");
        if (!type.equals("add") && !type.equals("del")) {
            throw new Fail("关注类型错误");
        }
        Store.set(store.follows, me.id, to.id, type.equals("add"));
        return null;
    }

    private Object relationList(Req r) {
        User me = me(r);
        String id = r.str("userId").isEmpty() ? me.id : found(store.user(r.str("userId")), "用户不存在").id;
        String type = r.str("type");
        if (!type.equals("1") && !type.equals("2")) {
            throw new Fail("关系类型错误");
        }
        return page(users(Store.related(store.follows, id, type.equals("1"))), r, 0, u -> userView(u, me));
    }

    private Object userInfo(Req r) {
        String id = r.str("toUserId");
        if (id.isEmpty()) {
            User me = me(r);
            return userView(me, me);
        }
        return userView(found(store.user(id), "用户不存在"), caller(r));
    }

    private Object updateUserInfo(Req r) {
        User me = me(r);
        me.nickName = r.get("userName") != null ? r.str("userName") : me.nickName;
        me.sex = r.get("userSex") != null ? r.str("userSex") : me.sex;
        me.birth = r.get("userBirth") != null ? r.str("userBirth") : me.birth;
        me.age = r.get("userAge") != null ? r.str("userAge") : me.age;
        me.province = r.get("proviceId") != null ? r.str("proviceId") : me.province;
        me.city = r.get("cityId") != null ? r.str("cityId") : me.city;
        me.signature = r.get("personSignature") != null ? r.str("personSignature") : me.signature;
        return null;
    }

    private String imagePath(Req r) {
        if (r.str("imgPath").isEmpty()) {
            throw new Fail("图片地址不能为空");
        }
        return relative(r.str("imgPath"));
    }

    private Object black(Req r, boolean add) {
        User me = me(r);
        Store.set(store.blacks, me.id, other(me, r.str("blackUserId")).id, add);
        return null;
    }

    private Object feedBack(Req r) {
        User me = me(r);
        if (r.str("content").isEmpty()) {
            throw new Fail("反馈内容不能为空");
        }
        store.feedback.add(new String[]{me.id, r.str("content")});
        return null;
    }

    private Object sendPrivate(Req r) {
        User me = me(r);
        String value = r.str("sendPrivate");
        if (!value.equals("0") && !value.equals("1")) {
            throw new Fail("私信设置错误");
        }
        me.sendPrivate = value;
        return null;
    }

    /** The user as the caller sees it; only the caller's own record has phone, chat password and platforms. */
    private Map<String, Object> userView(User u, User caller) {
        Map<String, Object> m = map("userId", u.id, "nickName", u.nickName, "userName", u.nickName, "userImg", u.img,
                "userBgimg", u.bgImg, "userSex", u.sex, "userAge", u.age, "userBirth", u.birth, "personSignature", u.signature,
                "province", u.province, "provinceName", store.areaName(u.province), "city", u.city, "cityName", store.areaName(u.city),
                "imUserName", u.imUserName, "isSendPrivate", u.sendPrivate,
                "isConcern", caller != null && Store.has(store.follows, caller.id, u.id) ? "2" : "1",
                "isBlack", caller != null && Store.has(store.blacks, caller.id, u.id) ? "1" : "0",
                "fllowerCount", Store.related(store.follows, u.id, false).size(),
                "careCount", Store.related(store.follows, u.id, true).size(),
                "dynamicCount", filter(store.dynamics, d -> d.userId.equals(u.id)).size());
        if (u == caller) {
            m.put("phone", u.phone);
            m.put("imPwd", u.imPwd);
            m.put("thirdPlatform", String.join("#", u.platforms.keySet()));
        }
        return m;
    }

    // ---- lookups and helpers ----

    private User caller(Req r) {
        String id = r.token == null ? null : store.tokens.get(r.token);
        return id == null ? null : store.user(id);
    }

    private User me(Req r) {
        return found(caller(r), "请先登录");
    }

    private User other(User me, String id) {
        User u = found(store.user(id), "用户不存在");
        if (u == me) {
            throw new Fail("不能对自己操作");
        }
        return u;
    }

    private User byPhone(String phone) {
        return store.userBy(u -> phone.equals(u.phone));
    }

    private List<User> users(List<String> ids) {
        List<User> list = new ArrayList<>();
        ids.forEach(id -> list.add(store.user(id)));
        return list;
    }

    private Job job(String id) {
        return found(store.job(id), "职位不存在");
    }

    private Dynamic dynamic(String id) {
        return found(store.dynamic(id), "动态不存在或已删除");
    }

    private static <T> T found(T value, String msg) {
        if (value == null) {
            throw new Fail(msg);
        }
        return value;
    }

    private static <T> List<T> filter(List<T> list, java.util.function.Predicate<T> test) {
        List<T> hits = new ArrayList<>();
        for (T t : list) {
            if (test.test(t)) {
                hits.add(t);
            }
        }
        return hits;
    }

    /** {data, total, pageCount} for the pageNo/pageSize of the request (10 rows when absent). */
    private static <T> Map<String, Object> page(List<T> all, Req r, int firstPage, Function<T, Object> view) {
        int size = r.num("pageSize", 10) > 0 ? r.num("pageSize", 10) : 10;
        int from = Math.max(r.num("pageNo", firstPage) - firstPage, 0) * size;
        List<Object> data = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            data.add(view.apply(all.get(i)));
        }
        return map("data", data, "total", all.size(), "pageCount", (all.size() + size - 1) / size);
    }

    /** A stored path made absolute on the request's host. */
    private static String url(String path, Req r) {
        return path.startsWith("http://") ? path : r.base + path;
    }

    private static List<String> urls(List<String> paths, Req r) {
        List<String> list = new ArrayList<>();
        paths.forEach(p -> list.add(url(p, r)));
        return list;
    }

    private static List<Object> images(List<String> paths, Req r) {
        List<Object> list = new ArrayList<>();
        paths.forEach(p -> list.add(map("imgPath", url(p, r))));
        return list;
    }

    /** An uploaded file's URL stored relative to /grzx/, so it works on any host. */
    private static String relative(String path) {
        int i = path.indexOf("/grzx/");
        return i >= 0 ? path.substring(i + "/grzx/".length()) : path;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}
