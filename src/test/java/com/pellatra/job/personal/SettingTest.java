/*
 * Covers the settings screens end to end with Robolectric against the test backend: the
 * private-message switch and avatar upload on SettingActivity, where each setting row leads, the
 * cache confirmation, editing the profile on SettingInfoActivity, sending feedback, and the about
 * screen with its version check and provision pages. Changes are confirmed by reading them back
 * from the backend through mine() or by logging in again, not only from the screen. waitToast
 * turns a timeout into a message naming the toast actually shown. restartServer ends the session
 * twice to check how a screen handles the refused request.
 */
package com.pellatra.job.personal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.nostra13.universalimageloader.core.*;
import com.pellatra.job.core.service.*;
import com.pellatra.job.personal.activity.*;
import com.pellatra.job.personal.common.*;
import com.pellatra.job.personal.model.entity.*;
import com.pellatra.job.personal.util.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.*;
import java.util.*;

public class SettingTest extends AppTestBase {

    /** Private-message switch, avatar change, the rows, clear-cache confirmation. */
    @Test
    public void settingsScreen() throws Exception {
        // The private-message switch starts on for this account; one click saves "0" to the
        // backend, as both a reopened screen and mine() show.
        login("13800000001", "123456");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch msg = setting.findViewById(R.id.msg_switch);
        assertTrue(msg.isChecked());
        msg.performClick();
        waitToast("设置成功");
        Switch reopened = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.msg_switch);
        assertFalse(reopened.isChecked());
        assertEquals("0", mine().isSendPrivate);
        // Resetting the toasts keeps the second waitToast from matching the first success toast.
        ShadowToast.reset();
        msg.performClick();
        waitToast("设置成功");
        assertEquals("1", mine().isSendPrivate);

        // avatar: the gallery's edit action opens the image selector, the pick is uploaded
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The pictures folder is created and a 40 by 40 PNG written into it, so the image selector
        // has one picture to offer.
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // another user's center, opened from the black list and closed, leaves the edit to this screen
        Robolectric.buildActivity(UsercenterActivity.class, new Intent().putExtra("userId", "2")).setup()
                .pause().stop().destroy();
        // Tapping the head image opens the gallery on this user's avatar.
        tap(setting.findViewById(R.id.head_img));
        Activity gallery = follow();
        // once the cache is cleared a long press opens no sheet
        String avatar = StorageUtil.doGetUser().getUserHeadImg();
        // The avatar must be in the disk cache before clearing, so that the clear really removes
        // an entry.
        waitUntil(() -> ImageLoader.getInstance().getDiskCache().get(avatar) != null);
        ImageLoader.getInstance().clearDiskCache();
        views(gallery.getWindow().getDecorView(), ImageView.class).get(0).performLongClick();
        // No dialog has been shown in this test yet, so null means the long press opened nothing.
        assertNull(ShadowDialog.getLatestDialog());
        // pickAvatar chooses the picture written above and hands the selector's result to the
        // settings screen, which uploads it; the stored path then starts with upload/.
        pickAvatar(setting);
        waitToast("更新个人头像成功");
        assertTrue(mine().userImg.startsWith("upload/"));
        // the session gone with a restart, the refused update closes the progress dialog and says why
        restartServer();
        pickAvatar(setting);
        // The progress dialog shown for the upload is taken before the refusal arrives, and it
        // must then be closed.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitToast("请先登录");
        assertFalse(progress.isShowing());

        // Rows and screens pair by index: each tap must start exactly the screen at the same
        // position.
        int[] rows = {R.id.info_layout, R.id.account_layout, R.id.bind_layout, R.id.tucao_layout, R.id.about_layout, R.id.black_layout};
        Class<?>[] screens = {SettingInfoActivity.class, SettingAccountChangePswActivity.class, SettingBindThirdActivity.class,
                SettingTucaoActivity.class, SettingAboutActivity.class, BlackListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(setting.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
        // Clearing the cache asks first, and confirming closes the dialog.
        tap(setting.findViewById(R.id.cache_layout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(confirm.getWindow().getDecorView()).contains("确认清除所有缓存吗？"));
        clickText(confirm, "确定");
        assertFalse(confirm.isShowing());
    }

    /** Name, sex, birth with age, location (provinces fetched first), signature; saved to the backend. */
    @Test
    public void editProfile() throws Exception {
        login("13800000002", "123456");
        SettingInfoActivity info = Robolectric.buildActivity(SettingInfoActivity.class).setup().get();
        // The name field starts with the stored nickname.
        assertEquals("李姐", text(info, R.id.name_et));
        setText(info, R.id.name_et, "李大姐");
        tap(info.findViewById(R.id.male));
        tap(info.findViewById(R.id.birth_layout));
        // The birth dialog holds a year list and a month list; position 1990 - 1970 = 20 gives
        // 1990 and position 6 gives July, as the 1990-07 text below confirms.
        List<ListView> date = lists(ShadowDialog.getLatestDialog());
        date.get(0).performItemClick(null, 1990 - 1970, 0);
        date.get(1).performItemClick(null, 6, 0);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        Calendar now = Calendar.getInstance();
        // The expected age follows the birth-month rule: born July 1990 and checked in March of
        // year Y gives Y - 1990 - 1, and in July or later Y - 1990.
        String age = String.valueOf(now.get(Calendar.YEAR) - 1990 - (now.get(Calendar.MONTH) + 1 < 7 ? 1 : 0));
        assertEquals("1990-07", text(info, R.id.birth_tv));
        assertEquals(age, text(info, R.id.age_tv));

        // no province data yet: the first tap only fetches it
        Dialog before = ShadowDialog.getLatestDialog();
        tap(info.findViewById(R.id.loacation_layout));
        waitUntil(() -> PersonalApplication.provinceModel != null);
        // The same dialog is still the latest, so the first tap opened no picker.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        tap(info.findViewById(R.id.loacation_layout));
        List<ListView> area = lists(ShadowDialog.getLatestDialog());
        // Position 1 in both lists picks the second province and its second city, shown as
        // 广东省-深圳市.
        area.get(0).performItemClick(null, 1, 0);
        area.get(1).performItemClick(null, 1, 0);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("广东省-深圳市", text(info, R.id.location_tv));
        setText(info, R.id.content_edt, "踏实肯干");
        // The title bar's right option saves, and the screen closes once the backend accepts.
        tap(info.findViewById(R.id.right_option));
        waitToast("修改成功");
        assertTrue(info.isFinishing());

        // Removing the stored user and logging in again fetches the profile fresh, so each saved
        // field is checked as the backend holds it.
        StorageUtil.doRemoveUser();
        login("13800000002", "123456");
        UserEntitiy u = StorageUtil.doGetUser();
        // Province and city are stored as codes, alongside the city name.
        assertEquals("李大姐|male|1990-07|" + age + "|440000|440300|深圳市|踏实肯干", u.nickName + "|" + u.userSex + "|"
                + u.userBirth + "|" + u.userAge + "|" + u.province + "|" + u.city + "|" + u.cityName + "|" + u.personSignature);
    }

    /** Empty feedback refused by the server, then sent. */
    @Test
    public void feedback() throws Exception {
        login("13800000003", "654321");
        SettingTucaoActivity tucao = Robolectric.buildActivity(SettingTucaoActivity.class).setup().get();
        tap(tucao.findViewById(R.id.tucao_btn));
        waitToast("反馈内容不能为空");
        // Once the content is filled in, the same button sends the feedback and the backend
        // accepts it.
        setText(tucao, R.id.content_edt, "希望多一些南京的岗位");
        tap(tucao.findViewById(R.id.tucao_btn));
        waitToast("吐槽成功");
    }

    /** About-us data, version check both ways with the download service, the two provision pages. */
    @Test
    public void about() throws Exception {
        login("13800000003", "654321");
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        // The about data arrives asynchronously, so the phone field is awaited before anything is
        // read.
        waitUntil(() -> text(about, R.id.tel_tv).length() > 0);
        assertEquals("400-800-1234", text(about, R.id.tel_tv));
        assertEquals("800012345", text(about, R.id.qq_tv));
        assertEquals("1.0", text(about, R.id.version_tv));

        // With the version code as installed, the check reports that no upgrade is needed.
        tap(about.findViewById(R.id.version_check_layout));
        waitToast("最新版本,无需升级");
        // Setting the package's versionCode to 0 makes the next check report that an upgrade is
        // needed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(about.getPackageName()).versionCode = 0;
        tap(about.findViewById(R.id.version_check_layout));
        waitToast("版本较低,需要升级");
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(upgrade.getWindow().getDecorView()).contains("升级提示"));
        // Accepting starts DownloadService with the apk URL, which ends in files/jobapp.apk under
        // /grzx/.
        clickText(upgrade, "马上跟新");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("url").endsWith("/grzx/files/jobapp.apk"));

        // Each provision row opens a page titled as given that loads its file under /grzx/.
        String[][] pages = {{"隐私条款", "files/privacy.html"}, {"服务条款", "files/service.html"}};
        int[] rows = {R.id.private_provision_layout, R.id.service_provision_layout};
        for (int i = 0; i < 2; i++) {
            tap(about.findViewById(rows[i]));
            Activity page = follow();
            assertEquals(pages[i][0], text(page, R.id.title_name));
            WebView web = page.findViewById(R.id.webView);
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/grzx/" + pages[i][1]));
        }
    }

    /**
     * A timeout is rethrown with the toast actually shown, so a failure names what appeared
     * instead.
     */
    private static void waitToast(String text) {
        try {
            waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + " instead of " + text);
        }
    }

    /** Head image, 编辑 in the gallery, then the first picture of the selector, as Android returns it. */
    private static void pickAvatar(SettingActivity setting) {
        tap(setting.findViewById(R.id.head_img));
        Activity gallery = follow();
        clickText(gallery.getWindow().getDecorView(), "编辑");
        Activity selector = follow();
        // Clicking the first grid item picks the one picture, and the selector's result is
        // delivered to the settings screen as the answer to the intent that started the selector.
        views(selector.getWindow().getDecorView(), GridView.class).get(0).performItemClick(null, 0, 0);
        shadowOf(setting).receiveResult(selector.getIntent(), Activity.RESULT_OK, shadowOf(selector).getResultIntent());
    }

    /**
     * The dialog's list views in layout order, used as the picker's columns.
     */
    private static List<ListView> lists(Dialog dialog) {
        return views(dialog.getWindow().getDecorView(), ListView.class);
    }
}
