// Stand-in for the app's job server backend: its in-memory store, loaded from store.json beside it.
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data: what store.json holds, plus what requests write (tokens, codes, uploads,
 * feedback). Every instance starts fresh from the data file; nothing is written back to it.
 */
final class Store {

    /** A province, city or district. */
    static final class Area {
        String id, name;
        List<Area> childCode;
    }

    static final class Code {
        String codeValue, codeName;
    }

    static final class Company {
        String id, name, detail, size, type, tel, phone;
    }

    /** A job post; positions and welfare are code values of the matching code tables. */
    static final class Job {
        String id, companyId, province, city, district, town, address, salary, educational, recruitment, description;
        List<String> positions, socialWelfare, otherWelfare, images;
    }

    /** A user; pwd is the MD5 hex of the password, platforms maps a platform name to its account. */
    static final class User {
        String id, phone, pwd, nickName, sex, age, birth, province, city, signature, img, bgImg, imUserName, imPwd, sendPrivate;
        Double lng, lat;
        long placeTime;
        Map<String, String> platforms = new LinkedHashMap<>();
        /** Phone of this user's last registration code request, bound by dealWithRelation(phone). */
        transient String pendingPhone;
    }

    static final class Dynamic {
        String id, userId, content;
        List<String> images = new ArrayList<>();
        long time, views, shares;
    }

    /** A comment; type is CommentTypeEnum's value: 1 company, 2 job, 3 dynamic. */
    static final class Comment {
        String id, type, businessId, userId, content;
        long time;
    }

    static final class About {
        String fllowerQQ, customTel, softDesc, privateService, privatePolicy;
    }

    static final class Version {
        int versionCode;
        String versionName, desc, file;
    }

    // From the data file.
    List<Area> provinces;
    List<String> hotCities;
    Map<String, List<Code>> codes;
    List<Company> companies;
    List<Job> jobs;
    List<User> users;
    /** Pairs [follower, followed]. */
    List<List<String>> follows;
    /** Pairs [owner, blacklisted user]. */
    List<List<String>> blacks;
    List<Dynamic> dynamics;
    List<Comment> comments;
    /** Pairs [user, dynamic]. */
    List<List<String>> likes;
    About aboutUs;
    Version version;

    // Written by requests.
    transient Map<String, String> tokens = new HashMap<>();
    transient Map<String, String> codesSent = new HashMap<>();
    transient Map<String, String> lastCodes = new HashMap<>();
    transient Map<String, byte[]> uploads = new HashMap<>();
    transient List<String[]> feedback = new ArrayList<>();
    transient Map<String, Area> areaIndex = new HashMap<>();
    private transient long seq = 1000;

    static Store load() throws IOException {
        try (InputStream in = JobServer.class.getResourceAsStream("store.json")) {
            if (in == null) {
                throw new IOException("store.json is not on the class path beside backend.JobServer");
            }
            Store s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
            s.index(s.provinces);
            return s;
        }
    }

    private void index(List<Area> areas) {
        if (areas != null) {
            for (Area a : areas) {
                areaIndex.put(a.id, a);
                index(a.childCode);
            }
        }
    }

    /** A new id, distinct from the seeded ones. */
    String nextId() {
        return String.valueOf(++seq);
    }

    String areaName(String id) {
        Area a = id == null ? null : areaIndex.get(id);
        return a == null ? null : a.name;
    }

    String codeName(String type, String value) {
        for (Code c : codes.getOrDefault(type, List.of())) {
            if (c.codeValue.equals(value)) {
                return c.codeName;
            }
        }
        return null;
    }

    User user(String id) {
        return find(users, u -> u.id.equals(id));
    }

    User userBy(java.util.function.Predicate<User> test) {
        return find(users, test);
    }

    Job job(String id) {
        return find(jobs, j -> j.id.equals(id));
    }

    Company company(String id) {
        return find(companies, c -> c.id.equals(id));
    }

    Dynamic dynamic(String id) {
        return find(dynamics, d -> d.id.equals(id));
    }

    /** The first item that passes the test, or null. */
    static <T> T find(List<T> items, java.util.function.Predicate<T> test) {
        for (T item : items) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }

    static boolean has(List<List<String>> pairs, String a, String b) {
        return pairs.contains(List.of(a, b));
    }

    /** Adds or removes the pair [a, b]. */
    static void set(List<List<String>> pairs, String a, String b, boolean on) {
        pairs.remove(List.of(a, b));
        if (on) {
            pairs.add(new ArrayList<>(List.of(a, b)));
        }
    }

    /** The other members of the pairs whose first (byFirst) or second member is id, latest pair first. */
    static List<String> related(List<List<String>> pairs, String id, boolean byFirst) {
        List<String> ids = new ArrayList<>();
        for (int i = pairs.size() - 1; i >= 0; i--) {
            List<String> p = pairs.get(i);
            if (p.get(byFirst ? 0 : 1).equals(id)) {
                ids.add(p.get(byFirst ? 1 : 0));
            }
        }
        return ids;
    }

    List<Comment> commentsOf(String type, String businessId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.type.equals(type) && c.businessId.equals(businessId)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }
}
