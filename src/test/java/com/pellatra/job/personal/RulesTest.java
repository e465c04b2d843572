/*
 * Checks the small rules the screens depend on: the list pager's page and mode state, the stored
 * user and its bound third platforms, the saved dynamic draft and images, the province tree, age
 * from a birth year and month, user-entity flags and display fallbacks, menu-option conversion and
 * phone validation. Most tests call the utility or entity directly. A few first log in or fetch
 * through HttpMethod against the test backend with the base class's login and call helpers, so
 * that StorageUtil holds a real user or page. Several tests assert empty storage before acting, so
 * each test needs to begin with nothing stored.
 */
package com.pellatra.job.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.qqtheme.framework.picker.AddressPicker;

import com.pellatra.job.core.util.GsonUtil;
import com.pellatra.job.core.util.SharedPreferences;
import com.pellatra.job.core.util.ValidateUtil;
import com.pellatra.job.core.view.pulltorefreshview.library.ListPager;
import com.pellatra.job.personal.activity.SettingInfoActivity;
import com.pellatra.job.personal.activity.SplashActivity;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.common.PersonalApplication;
import com.pellatra.job.personal.model.entity.CodeEntity;
import com.pellatra.job.personal.model.entity.CommentInfoEntity;
import com.pellatra.job.personal.model.entity.ImageEntity;
import com.pellatra.job.personal.model.entity.JobDetailEntity;
import com.pellatra.job.personal.model.entity.JobListEntity;
import com.pellatra.job.personal.model.entity.NearbyListEntity;
import com.pellatra.job.personal.model.entity.ProvinceEntity;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.pellatra.job.personal.model.parse.JobListModel;
import com.pellatra.job.personal.model.parse.NearbyListModel;
import com.pellatra.job.personal.model.parse.ProvinceModel;
import com.pellatra.job.personal.ui.popup.MenuOptionModel;
import com.pellatra.job.personal.util.StorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The rules the jobs rest on: paging, storage, user entity rules, menus, area lookups, validation.
 * The list screens' last-page rule is checked by the job tests (BlackListGalleryTest, UserCenterTest).
 */
public class RulesTest extends AppTestBase {

    @Test
    public void listPagerMovesPagesAndResetsToARefreshOfPageZero() {
        // The defaults checked here are also what reset must restore: refresh mode, page 0 and a
        // limit of 10.
        ListPager pager = new ListPager();
        assertTrue(pager.isRefresh());
        assertEquals(0, pager.getCurrentPage());
        assertEquals(10, pager.getLimit());
        // Switching to load-more flips both mode flags but leaves the page alone; only moveToNext
        // advances it, so two calls give page 2.
        pager.setLoadMore();
        assertTrue(pager.isLoadMore());
        assertFalse(pager.isRefresh());
        pager.moveToNext();
        pager.moveToNext();
        assertEquals(2, pager.getCurrentPage());
        // reset has to undo both the mode and the page while leaving the limit at 10.
        pager.reset();
        assertTrue(pager.isRefresh());
        assertEquals(0, pager.getCurrentPage());
        assertEquals(10, pager.getLimit());
    }

    @Test
    public void thirdPlatformsSplitOnHashDroppingTrailingButKeepingLeadingEmptyParts() {
        // With no user stored the platform list is an empty list rather than null.
        assertEquals(Collections.emptyList(), StorageUtil.getUserThirdPlatform());
        // This account logs in already bound to QQ, so its stored platform string gives the single
        // entry QQ.
        login("13800000003", "654321");
        assertEquals(Collections.singletonList("QQ"), StorageUtil.getUserThirdPlatform());
        // The stored string is split on '#': "QQ#Wechat#" gives two entries because a trailing
        // empty part is dropped, as String.split does.
        StorageUtil.doSaveBindThirdPlatform("QQ#Wechat#");
        assertEquals(Arrays.asList("QQ", "Wechat"), StorageUtil.getUserThirdPlatform());
        // A leading '#' keeps an empty first entry, so "#Wechat" gives ["", "Wechat"], and callers
        // looking for a platform must cope with that blank element.
        StorageUtil.doSaveBindThirdPlatform("#Wechat");
        assertEquals(Arrays.asList("", "Wechat"), StorageUtil.getUserThirdPlatform());
    }

    @Test
    public void userUpdateKeepsTheSessionTokenAndIsDroppedWithoutAStoredUser() {
        // Updating with no stored user writes nothing, so user, phone and id all stay null.
        UserEntitiy stray = new UserEntitiy();
        stray.userImg = "files/pic1.png";
        StorageUtil.doUpdateUser(stray);
        assertNull(StorageUtil.doGetUser());
        assertNull(StorageUtil.doGetUserPhone());
        assertNull(StorageUtil.doGetUserId());

        login("13800000002", "123456");
        String token = StorageUtil.getToken();
        assertTrue(token != null && !token.isEmpty());
        // The profile answer carries no token; the stored one must survive the update.
        call(reply -> HttpMethod.doGetMineInfo(reply));
        assertEquals(token, StorageUtil.getToken());
        // The update still replaces the profile fields: the signature now comes from the profile
        // answer.
        assertEquals("想找一份包吃住的工作", StorageUtil.doGetUser().personSignature);
    }

    @Test
    public void dynamicDraftAndImageListAreEmptyUntilSaved() {
        // Before any save the draft reads as an empty string but the image list reads as null, so
        // callers must handle the two empty states differently.
        assertEquals("", StorageUtil.getDynamicDraft());
        assertNull(StorageUtil.doGetDynamicImageList());
        StorageUtil.doSaveDynamicDraft("今天开工");
        // parseToImageList wraps each path in an ImageEntity in order, so index 1 holds b.png
        // after the round trip through storage.
        StorageUtil.doSaveDynamicImageList(ImageEntity.parseToImageList(Arrays.asList("a.png", "b.png")));
        assertEquals("今天开工", StorageUtil.getDynamicDraft());
        assertEquals("b.png", StorageUtil.doGetDynamicImageList().get(1).imgPath);
    }

    @Test
    public void addressTreeAndDistrictsComeFromTheStoredProvinceData() {
        // Without stored province data the picker tree is an empty list and district lookups give
        // null.
        assertTrue(StorageUtil.getAddressProvince().isEmpty());
        assertNull(PersonalApplication.getDistrictList("320100"));
        // Starting the splash screen fetches and stores the province data; the test waits for
        // provinceModel to be set before reading anything back.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> PersonalApplication.provinceModel != null);

        // The tree nests provinces, cities and counties, and each city carries its own area id.
        List<AddressPicker.Province> tree = StorageUtil.getAddressProvince();
        assertEquals("江苏省", tree.get(0).getAreaName());
        AddressPicker.City nanjing = tree.get(0).getCities().get(0);
        assertEquals("320100", nanjing.getAreaId());
        assertEquals("玄武区", nanjing.getCounties().get(0).getAreaName());
        assertEquals(3, nanjing.getCounties().size());

        // getDistrictList takes a city code: 440300 gives its three districts, while a province
        // code such as 440000 or an empty code gives null.
        List<ProvinceEntity> districts = PersonalApplication.getDistrictList("440300");
        assertEquals("福田区", districts.get(0).name);
        assertEquals(3, districts.size());
        assertNull(PersonalApplication.getDistrictList("440000"));
        assertNull(PersonalApplication.getDistrictList(""));

        // A city without districts still gets an (empty) county list in the picker tree.
        ProvinceModel model = PersonalApplication.provinceModel;
        model.result.get(2).childCode.get(1).childCode = null;
        // The change is made on the in-memory model and also saved as JSON under ProvinceModel's
        // class name, so whichever copy the lookups read sees the city without districts.
        SharedPreferences.getInstance().putString(ProvinceModel.class.getName(), GsonUtil.getInstance().toJson(model));
        assertTrue(StorageUtil.getAddressProvince().get(2).getCities().get(1).getCounties().isEmpty());
        // That same city now has no districts, so its lookup gives null rather than an empty list.
        assertNull(PersonalApplication.getDistrictList("330200"));
    }

    @Test
    public void ageCountsYearsLessOneBeforeTheBirthMonthAndNeverBelowZero() {
        // The expectations are built from today's date, so the test holds in any month.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        String month = String.format("%02d", now.get(Calendar.MONTH) + 1);
        String born = String.valueOf(year - 30);
        // Born in January thirty years ago, the birth month has been reached, so the age is the
        // full 30.
        assertEquals(30, SettingInfoActivity.getAgeByBirthday(born, "01"));
        // The current month counts as reached, so a birth month equal to it also gives 30.
        assertEquals(30, SettingInfoActivity.getAgeByBirthday(born, month));
        // December is still ahead unless it is December now: born December thirty years ago and
        // checked in June gives 30 - 1 = 29.
        assertEquals(month.equals("12") ? 30 : 29, SettingInfoActivity.getAgeByBirthday(born, "12"));
        // Born this December with the month still ahead would come to -1, and the result is held
        // at 0.
        assertEquals(0, SettingInfoActivity.getAgeByBirthday(String.valueOf(year), "12"));
    }

    @Test
    public void userEntityFollowBlackNameAndAvatarRules() {
        // isConcern is true only for "2"; "1", "0" and null all count as not followed, and
        // getCareType gives "del" when followed and "add" otherwise.
        UserEntitiy user = new UserEntitiy();
        user.isConcern = "2";
        assertTrue(user.isConcern());
        assertEquals("del", user.getCareType());
        user.isConcern = "1";
        assertFalse(user.isConcern());
        assertEquals("add", user.getCareType());
        user.isConcern = "0";
        assertFalse(user.isConcern());
        user.isConcern = null;
        assertEquals("add", user.getCareType());
        // isBlack is true for "1" and false for "0".
        user.isBlack = "1";
        assertTrue(user.isBlack());
        user.isBlack = "0";
        assertFalse(user.isBlack());

        // The display name falls back in the order nickName, userName, phone, and an empty
        // nickName counts as missing.
        user.phone = "13800000009";
        user.nickName = "";
        assertEquals("13800000009", user.getUserNickName());
        user.userName = "老王";
        assertEquals("老王", user.getUserNickName());
        user.nickName = "王师傅";
        assertEquals("王师傅", user.getUserNickName());

        // A relative avatar path gets HttpApiData.DO_MAIN put in front; a path that already starts
        // with http is used unchanged.
        user.userImg = "files/pic1.png";
        assertEquals(HttpApiData.DO_MAIN + "files/pic1.png", user.getUserHeadImg());
        user.userImg = "http://img.example/a.png";
        assertEquals("http://img.example/a.png", user.getUserHeadImg());
    }

    @Test
    public void entitiesTakeMissingImagesAndAbsoluteAvatarsAndListPagesSerialize() throws Exception {
        // A job detail with no images gives an empty list, not null.
        assertTrue(new JobDetailEntity().getLocalImageList().isEmpty());
        CommentInfoEntity comment = new CommentInfoEntity();
        // A comment's avatar is null when no image is set, and an absolute https URL passes
        // through unchanged.
        assertNull(comment.getUserHeadImg());
        comment.userImg = "https://img.example/a.png";
        assertEquals("https://img.example/a.png", comment.getUserHeadImg());

        // Real pages are fetched from the test backend so that the serialization check covers the
        // nested row types as the server fills them.
        login("13800000001", "123456");
        JobListEntity jobs = ((JobListModel) call(reply -> HttpMethod.doSearchJobs(reply,
                null, null, null, null, null, null, new ListPager()))).result;
        NearbyListEntity people = ((NearbyListModel) call(reply -> HttpMethod.doGetNearbyPersonList(reply,
                "118.7969", "32.0603", 0, new ListPager()))).result;
        // A nearby person with no image also gives a null avatar.
        people.data.get(0).userImg = null;
        assertNull(people.data.get(0).getUserHeadImg());
        // writeObject throws NotSerializableException if any object reachable from the page is not
        // Serializable, so every nested type must be.
        for (Object page : Arrays.asList(jobs, people)) {
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(page);
        }
    }

    @Test
    public void menuOptionsTakeCodeValueOrAreaIdAsKeyAndNothingForEmptyLists() {
        // In each CodeEntity the second constructor argument becomes the key and the first becomes
        // the shown value, in list order.
        List<MenuOptionModel> salary = MenuOptionModel.parseCodeList(
                Arrays.asList(new CodeEntity("3000-5000", "3"), new CodeEntity("5000以上", "4")));
        assertEquals("3", salary.get(0).key);
        assertEquals("3000-5000", salary.get(0).value);
        assertEquals(2, salary.size());
        // parseProvinceList uses the area id as the key and the name as the value.
        ProvinceEntity district = new ProvinceEntity();
        district.id = "320102";
        district.name = "玄武区";
        MenuOptionModel option = MenuOptionModel.parseProvinceList(Collections.singletonList(district)).get(0);
        assertEquals("320102", option.key);
        assertEquals("玄武区", option.value);
        // An empty list and a null list both give null rather than an empty option list, so
        // callers must check for null.
        assertNull(MenuOptionModel.parseCodeList(new ArrayList<CodeEntity>()));
        assertNull(MenuOptionModel.parseProvinceList(null));
    }

    @Test
    public void phoneNumbersAreElevenDigitsFrom13To19() {
        // Valid numbers are exactly eleven digits with a prefix from 13 to 19; a 12 prefix, ten or
        // twelve digits, a letter and the empty string all fail.
        assertTrue(ValidateUtil.isPhoneNumber("13800000001"));
        assertTrue(ValidateUtil.isPhoneNumber("19912345678"));
        assertFalse(ValidateUtil.isPhoneNumber("12800000001"));
        assertFalse(ValidateUtil.isPhoneNumber("1380000000"));
        assertFalse(ValidateUtil.isPhoneNumber("138000000012"));
        assertFalse(ValidateUtil.isPhoneNumber("1380000000a"));
        assertFalse(ValidateUtil.isPhoneNumber(""));
    }
}
