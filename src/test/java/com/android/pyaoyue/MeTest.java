/*
 * Exercises the Me tab and the screens it opens, end to end against the stub server. Most tests
 * start from meTab, which signs in through the login screen, builds TabMainActivity, switches to
 * the Me tab and waits for the profile to load. From there, clicks open screens that follow or
 * nextStarted pick up from the application's queue of started intents. Results of edit screens are
 * handed back with returnTo, because each activity is launched on its own. A fresh stub server is
 * started before and after every test, so profile, order and feedback changes do not leak into the
 * next test. The notification, guide and location tests launch their screens directly, with no
 * login.
 */
package com.android.pyaoyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.PrefCache;
import com.android.pyaoyue.jpush.MyJpushReceiver;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.bean.Account;
import com.android.pyaoyue.stub.StubServer;
import com.android.pyaoyue.ui.activity.AboutActivity;
import com.android.pyaoyue.ui.activity.ActivitiesDetailsStatusActivity;
import com.android.pyaoyue.ui.activity.FeedbackActivity;
import com.android.pyaoyue.ui.activity.GuideActivity;
import com.android.pyaoyue.ui.activity.H5WebViewActivity;
import com.android.pyaoyue.ui.activity.LocationActivity;
import com.android.pyaoyue.ui.activity.MemberServiceActivity;
import com.android.pyaoyue.ui.activity.ModifyNikeNameActivity;
import com.android.pyaoyue.ui.activity.ModifyPhoneActivity;
import com.android.pyaoyue.ui.activity.ModifySexActivity;
import com.android.pyaoyue.ui.activity.ModifyStatementActivity;
import com.android.pyaoyue.ui.activity.MoreSettingsActivity;
import com.android.pyaoyue.ui.activity.TabMainActivity;
import com.android.pyaoyue.ui.activity.UserInfoActivity;
import com.android.pyaoyue.ui.activity.universe.SystemSMSActivity;
import com.android.pyaoyue.ui.activity.user.UserForgetPwdActivity;
import com.android.pyaoyue.ui.activity.user.UserLoginActivity;
import com.android.pyaoyue.ui.fragment.UserCenterFragment;
import com.android.pyaoyue.widget.NoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The Me tab against the stub server: the profile summary and its entries, editing the profile,
 * buying VIP (pay refused), feedback, about and the web pages, more settings with logout, opened
 * push notifications, and the guide and location screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Kept as a field so backToTabs can pause and resume the same tab activity that meTab built;
     * it is replaced each time meTab runs.
     */
    private ActivityController<TabMainActivity> tabs;

    @Before
    public void setUp() {
        AppDriver.startServer();
        // A fresh server (seed state) for each test, and again after it: these tests change profiles.
        System.setProperty("pyaoyue.server", StubServer.start());
        AppDriver.grantPermissions();
    }

    @After
    public void tearDown() {
        // Runs what the last click left queued (ButterKnife re-enables clicks by a posted task).
        AppDriver.idle(100);
        // Started again after the test so whatever runs next sees the seed state, not this test's
        // edits.
        System.setProperty("pyaoyue.server", StubServer.start());
    }

    private static Intent nextStarted() {
        // Consumes the oldest queued start, so each call returns the next screen in the order the
        // app started them, or null when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Fails unless the app started exactly the expected class next, then returns it typed.
     */
    private static <T extends Activity> T follow(Class<T> expected) {
        Activity next = AppDriver.followStarted();
        assertNotNull(next);
        assertSame(expected, next.getClass());
        return expected.cast(next);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen, opens the main tabs and their Me tab; returns the tab's view. */
    private View meTab(String phone) {
        // Clears any stored account first, so the wait below can only succeed on this login and
        // not on an account left by an earlier call.
        AccountModel.getInstance().deleteAccount();
        UserLoginActivity login = AppDriver.launch(UserLoginActivity.class, AppDriver.intent(UserLoginActivity.class, null));
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("member123");
        login.findViewById(R.id.sbtn_login).performClick();
        // Login completes asynchronously; a non-null account means the server answered and the
        // account was stored.
        assertTrue(AppDriver.idleUntil(() -> AccountModel.getInstance().getAccount() != null));
        // Drops the start the login queued, so later nextStarted and follow calls see only what
        // the tabs and the Me tab start.
        nextStarted();
        // setup takes the activity through create, start and resume, so its fragments exist before
        // the tab is chosen.
        tabs = Robolectric.buildActivity(TabMainActivity.class, AppDriver.intent(TabMainActivity.class, null)).setup();
        AppDriver.findText(tabs.get(), "我").performClick();
        AppDriver.idle(300);
        for (Fragment f : tabs.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof UserCenterFragment) {
                View me = f.getView();
                // An empty nickname means the profile request has not answered yet; waiting for
                // text makes callers see the loaded profile.
                assertTrue(AppDriver.idleUntil(() -> ((TextView) me.findViewById(R.id.tv_nikename)).length() > 0));
                return me;
            }
        }
        // Reached when the tab click attached no UserCenterFragment.
        throw new AssertionError("no Me tab");
    }

    private static String meText(View me, int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    /** Back on the tabs from another screen. */
    private void backToTabs() {
        // Pausing and resuming the tabs re-runs the resume path, which is where the Me tab shows
        // the account's updated values.
        tabs.pause().resume();
        AppDriver.idle(300);
    }

    /** An edit screen closed: its caller gets the result, as the system delivers it. */
    private static void returnTo(Activity caller, Activity closed) {
        assertTrue(AppDriver.idleUntil(closed::isFinishing));
        // The closed screen's own intent is passed as the request, and its recorded code and data
        // as the answer, as the system would deliver them to the caller.
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    /** A small JPEG file, as a photo on the device. */
    private static File photo() throws Exception {
        // Written to the app's files directory with a fixed name, so each call overwrites the
        // previous photo.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        // A 40 by 30 bitmap is enough to give a real JPEG that the app can decode and upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Formats today plus plusDays in the default time zone and locale; for example day(30,
     * "yyyy-MM-dd") gives the date thirty days ahead, as the server's VIP expiry is expected to
     * be.
     */
    private static String day(int plusDays, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plusDays);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    @Test
    public void meTabShowsTheProfileAndVipExpiryAndOpensItsEntries() {
        View me = meTab("13900000003");
        assertEquals("阿明", meText(me, R.id.tv_nikename));
        // The phone number is masked after its first three digits.
        assertEquals("139*********", meText(me, R.id.tv_phone));
        assertEquals("您是普通用户", meText(me, R.id.tv_vip));

        int[] entries = {R.id.iv_avatar, R.id.member_service_settings, R.id.feekback_settings, R.id.sercurity_settings,
                R.id.about_settings, R.id.settings};
        Class<?>[] screens = {UserInfoActivity.class, MemberServiceActivity.class, FeedbackActivity.class,
                UserForgetPwdActivity.class, AboutActivity.class, MoreSettingsActivity.class};
        // The entries and screens arrays line up by index; each click's start is consumed right
        // away, so the next check sees only the next entry's screen.
        for (int i = 0; i < entries.length; i++) {
            me.findViewById(entries[i]).performClick();
            Intent opened = nextStarted();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            if (entries[i] == R.id.sercurity_settings) {
                // The security entry reuses the forgot-password screen, told by its title extra to
                // act as the change-password screen.
                assertEquals("修改密码", opened.getStringExtra("title"));
            }
        }

        // A VIP member sees the expiry date.
        me = meTab("13900000004");
        assertEquals("小红", meText(me, R.id.tv_nikename));
        assertEquals("VIP到期时间：" + day(30, "yyyy-MM-dd"), meText(me, R.id.tv_vip));
    }

    @Test
    public void editedNicknameSexStatementRegionAndAvatarShowOnTheMeTab() throws Exception {
        View me = meTab("13900000003");
        me.findViewById(R.id.iv_avatar).performClick();
        UserInfoActivity info = follow(UserInfoActivity.class);
        assertEquals("阿明", text(info, R.id.tv_nick_name));
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals("广西壮族自治区南宁市青秀区", text(info, R.id.tv_area));

        info.findViewById(R.id.layout_nick_name).performClick();
        ModifyNikeNameActivity nick = follow(ModifyNikeNameActivity.class);
        EditText name = nick.findViewById(R.id.edt_nikename);
        assertEquals("阿明", name.getText().toString());
        name.setText("明哥");
        nick.findViewById(R.id.sbtn_save).performClick();
        // Each edit screen ends with a result, and info refreshes its field only once returnTo
        // hands that result over; the wait covers the refresh.
        returnTo(info, nick);
        assertTrue(AppDriver.idleUntil(() -> "明哥".equals(text(info, R.id.tv_nick_name))));

        info.findViewById(R.id.layout_sex).performClick();
        ModifySexActivity sex = follow(ModifySexActivity.class);
        sex.findViewById(R.id.rb_female).performClick();
        sex.findViewById(R.id.sbtn_save).performClick();
        returnTo(info, sex);
        assertTrue(AppDriver.idleUntil(() -> "女".equals(text(info, R.id.tv_sex))));
        // Saved again unchanged, the sex stays (checked on the account below).
        info.findViewById(R.id.layout_sex).performClick();
        ModifySexActivity same = follow(ModifySexActivity.class);
        same.findViewById(R.id.sbtn_save).performClick();
        returnTo(info, same);

        info.findViewById(R.id.layout_autograph).performClick();
        ModifyStatementActivity statement = follow(ModifyStatementActivity.class);
        ((EditText) statement.findViewById(R.id.edt_nikename)).setText("周末爱徒步");
        statement.findViewById(R.id.sbtn_save).performClick();
        returnTo(info, statement);
        assertTrue(AppDriver.idleUntil(() -> "周末爱徒步".equals(text(info, R.id.tv_autograph))));

        // Region: the picker's first province and city (北京), second area (海淀区).
        info.findViewById(R.id.layout_area).performClick();
        List<NumberPicker> columns = new ArrayList<>();
        // The region picker shows inside the activity's content view, so its NumberPicker columns
        // are found by walking the view tree in order: province, city, then area.
        collect(info.findViewById(android.R.id.content), NumberPicker.class, columns);
        assertEquals("北京市", columns.get(0).getDisplayedValues()[columns.get(0).getValue()]);
        // Index 1 chooses the second area of the first city.
        columns.get(2).setValue(1);
        AppDriver.findText(info, "确定").performClick();
        assertTrue(AppDriver.idleUntil(() -> "北京市海淀区".equals(text(info, R.id.tv_area))));

        // Avatar: an image picked from the gallery is uploaded and served back.
        info.findViewById(R.id.layout_header).performClick();
        // The header row asks the system for an image with ACTION_PICK; the test answers that
        // request itself with the photo file's Uri.
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        assertTrue(AppDriver.idleUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast())));
        // headUrl is set only after the upload returns, which can come after the toast, so it gets
        // its own wait.
        assertTrue(AppDriver.idleUntil(() -> AccountModel.getInstance().getAccount().headUrl != null));
        assertTrue(AccountModel.getInstance().getAccount().headUrl.startsWith(StubServer.baseUrl() + "files/head/"));

        backToTabs();
        // Read after backToTabs, since the Me tab shows changed values only on resume.
        assertEquals("明哥", meText(me, R.id.tv_nikename));
        Account account = AccountModel.getInstance().getAccount();
        assertEquals("FEMALE", account.sex);
        assertEquals("周末爱徒步", account.resume);
    }

    /**
     * Pre-order depth-first walk that includes the root, so matches are listed in layout order.
     */
    private static <T> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    @Test
    public void phoneChangeNeedsTheSmsCodeSentToTheNewNumber() {
        View me = meTab("13900000003");
        me.findViewById(R.id.iv_avatar).performClick();
        UserInfoActivity info = follow(UserInfoActivity.class);
        info.findViewById(R.id.layout_phone).performClick();
        ModifyPhoneActivity phone = follow(ModifyPhoneActivity.class);
        String newPhone = "13800000099";
        ((EditText) phone.findViewById(R.id.edt_phone)).setText(newPhone);
        phone.findViewById(R.id.sbtn_sendcode).performClick();
        // The stub server records the code it sends, which stands in for reading the text message.
        assertTrue(AppDriver.idleUntil(() -> StubServer.lastSmsCode(newPhone) != null));
        String code = StubServer.lastSmsCode(newPhone);

        // A wrong code is refused with the server's message and the number stays.
        ((EditText) phone.findViewById(R.id.edt_vcode)).setText(code.equals("000000") ? "111111" : "000000");
        // Cleared so the wait below cannot pass on a toast shown earlier in the test.
        ShadowToast.reset();
        phone.findViewById(R.id.sbtn_sumit).performClick();
        assertTrue(AppDriver.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(phone.isFinishing());

        ((EditText) phone.findViewById(R.id.edt_vcode)).setText(code);
        phone.findViewById(R.id.sbtn_sumit).performClick();
        returnTo(info, phone);
        assertTrue(AppDriver.idleUntil(() -> newPhone.equals(text(info, R.id.tv_phone))));
        backToTabs();
        // The Me tab shows the new number masked the same way, after its first three digits.
        assertEquals("138*********", meText(me, R.id.tv_phone));
    }

    @Test
    public void vipPurchasePreviewsTheNewExpiryOrdersTheChosenPackageAndStaysNonVipWhenPayIsRefused() {
        View me = meTab("13900000003");
        me.findViewById(R.id.member_service_settings).performClick();
        MemberServiceActivity vip = follow(MemberServiceActivity.class);
        RecyclerView packages = vip.findViewById(R.id.recycler_view);
        // Waits for the three packages from the server to be laid out as list children.
        assertTrue(AppDriver.idleUntil(() -> packages.getChildCount() == 3));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.tv_no_vip).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.rlheader_vip).getVisibility());
        // The first package is chosen at first.
        assertEquals("已选开通7天会员服务", text(vip, R.id.tv_day_num));
        // The new expiry preview is today plus the chosen package's days, here seven for the first
        // package.
        assertEquals(day(7, "yyyy年M月d日"), text(vip, R.id.tvNewEndtime));

        packages.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("已选开通30天会员服务", text(vip, R.id.tv_day_num));
        assertEquals("19.9", text(vip, R.id.tv_pay));
        assertEquals(day(30, "yyyy年M月d日"), text(vip, R.id.tvNewEndtime));
        assertEquals("还有30天", text(vip, R.id.tvNewLeftdate));

        vip.findViewById(R.id.tv_openvip).performClick();
        // The pay choice is a popup window, not a dialog, so it is read from the application's
        // latest popup.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pay.isShowing());
        pay.getContentView().findViewById(R.id.rd_wechat).performClick();
        pay.getContentView().findViewById(R.id.bt_pay).performClick();
        // The popup closes as soon as pay is pressed, before any answer about the payment.
        assertFalse(pay.isShowing());
        // WeChat pay answers unpaid here: the order stays unpaid and the member non-VIP.
        assertTrue(AppDriver.idleUntil(() -> "未安装微信或微信版本过低".equals(ShadowToast.getTextOfLatestToast())));
        // The stub server records the order the app placed, so both the chosen package and its
        // unpaid state can be checked.
        Map<String, Object> order = StubServer.lastOrder();
        assertEquals("VIP30", order.get("productId"));
        assertEquals("UNPAID", order.get("status"));
        // Opened again, the screen syncs the account from the server: still not VIP.
        vip.finish();
        me.findViewById(R.id.member_service_settings).performClick();
        MemberServiceActivity again = follow(MemberServiceActivity.class);
        assertTrue(AppDriver.idleUntil(() -> ((RecyclerView) again.findViewById(R.id.recycler_view)).getChildCount() == 3));
        assertEquals("NO", AccountModel.getInstance().getAccount().isVip);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_no_vip).getVisibility());
    }

    @Test
    public void feedbackNeedsTextAndSendsItWithOnePhoto() throws Exception {
        View me = meTab("13900000003");
        me.findViewById(R.id.feekback_settings).performClick();
        FeedbackActivity feedback = follow(FeedbackActivity.class);

        // With the text empty the screen refuses at once with a toast and sends nothing.
        feedback.findViewById(R.id.sbtn_save).performClick();
        assertEquals("请输入您宝贵的意见", ShadowToast.getTextOfLatestToast());
        // The wait gives any stray request time to reach the server before checking that no
        // feedback arrived.
        AppDriver.idle(300);
        assertNull(StubServer.lastFeedback());

        // The add tile opens the photo picker, which asks the system picker for an image.
        RecyclerView photos = feedback.findViewById(R.id.recycler_view);
        // The add tile is the first child of the photo list; it is tapped with touch events rather
        // than performClick.
        tap(photos, photos.getChildAt(0));
        me.iwf.photopicker.PhotoPickerActivity picker = follow(me.iwf.photopicker.PhotoPickerActivity.class);
        Intent system = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        File file = photo();
        // The photo picker screen asked the system for content; its result is delivered to the
        // picker, and the picker's own result is then handed to the feedback screen.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        returnTo(feedback, picker);
        assertEquals(1, feedback.photoPaths.size());

        ((EditText) feedback.findViewById(R.id.edt_feedcontent)).setText("希望增加活动提醒");
        feedback.findViewById(R.id.sbtn_save).performClick();
        assertTrue(AppDriver.idleUntil(feedback::isFinishing));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = StubServer.lastFeedback();
        assertEquals("希望增加活动提醒", sent.get("suggContent"));
        // The photo is sent inline as a base64 data URI with the JPEG media type.
        assertTrue(sent.get("imgBase64").startsWith("data:image/jpeg;base64,"));
    }

    /** A finger tap on a list item. */
    private static void tap(RecyclerView list, View item) {
        // Coordinates are the item's centre inside the list; for example an item at left 0 and
        // width 100 gives x = 50.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is timed 50 after the down, so the gesture reads as a short tap instead of
        // a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle(100);
    }

    @Test
    public void aboutOpensTheTermsAndRulesPagesFromTheServerAndCallsTheHotline() throws Exception {
        View me = meTab("13900000003");
        me.findViewById(R.id.about_settings).performClick();
        AboutActivity about = follow(AboutActivity.class);

        about.findViewById(R.id.servicely).performClick();
        H5WebViewActivity terms = follow(H5WebViewActivity.class);
        assertNotNull(AppDriver.findText(terms, "服务条款"));
        String url = shadowOf((WebView) terms.findViewById(R.id.mWebView)).getLastLoadedUrl();
        // The web page is the server's page at a client-side route, with formApp=1 in the query;
        // the join-VIP button is hidden on the terms page.
        assertEquals(StubServer.baseUrl() + "#/user_agreement?formApp=1", url);
        assertEquals(View.GONE, terms.findViewById(R.id.tv_in).getVisibility());

        about.findViewById(R.id.layout_contact).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The hotline is called only after the confirm dialog's sure button is pressed.
        confirm.findViewById(R.id.dialog_sure).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000-1234567", call.getDataString());

        // The rules page (type 1), as an activity's details open it, offers joining VIP.
        Intent rules = AppDriver.intent(H5WebViewActivity.class, null).putExtra("INTENT_SHOW_TYPE_KEY", 1);
        H5WebViewActivity rulesPage = AppDriver.launch(H5WebViewActivity.class, rules);
        assertNotNull(AppDriver.findText(rulesPage, "参会规则"));
        assertEquals(StubServer.baseUrl() + "#/activityDetail_rule?formApp=1",
                shadowOf((WebView) rulesPage.findViewById(R.id.mWebView)).getLastLoadedUrl());
        rulesPage.findViewById(R.id.tv_in).performClick();
        assertEquals(MemberServiceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void moreSettingsShowsAndClearsTheCacheAndLogsOut() throws Exception {
        View me = meTab("13900000003");
        Account account = AccountModel.getInstance().getAccount();
        Context app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // A 4096-byte file in the cache directory makes the shown cache size non-zero before
            // clearing.
            out.write(new byte[4096]);
        }
        me.findViewById(R.id.settings).performClick();
        MoreSettingsActivity settings = follow(MoreSettingsActivity.class);
        assertEquals("1.1.186", text(settings, R.id.tv_version));
        assertFalse("0.0KB".equals(text(settings, R.id.tv_flash_size)));

        settings.findViewById(R.id.layout_clear_flash).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        // The size is shown as 0.0KB again and the file is gone once the confirm dialog's sure
        // button runs the clear.
        assertEquals("0.0KB", text(settings, R.id.tv_flash_size));
        assertFalse(cached.exists());

        // Lets the posted task from the previous click run, so the exit button accepts its click.
        AppDriver.idle(300);
        settings.findViewById(R.id.sbtn_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertNull(AccountModel.getInstance().getAccount());
        Intent login = nextStarted();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with CLEAR_TASK, so logging out leaves no earlier screen to
        // go back to.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The server no longer accepts the old token.
        assertTrue(AppDriver.idleUntil(() -> {
            HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + "v1/member/members/" + account.id).openConnection();
            c.setRequestProperty("Authorization", account.token);
            return c.getResponseCode() == 401;
        }));
    }

    @Test
    public void openedNotificationOpensTheScreenOfItsTypeAndRegistrationKeepsTheId() {
        Context app = RuntimeEnvironment.getApplication();
        // Indexed by msgType minus one: type 1 opens the system message screen, and types 2 to 5
        // open the activity details screen.
        Class<?>[] screens = {SystemSMSActivity.class, ActivitiesDetailsStatusActivity.class,
                ActivitiesDetailsStatusActivity.class, ActivitiesDetailsStatusActivity.class, ActivitiesDetailsStatusActivity.class};
        for (int type = 1; type <= 5; type++) {
            Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                    .putExtra("cn.jpush.android.EXTRA", "{\"actId\":\"A1001\",\"msgType\":" + type + "}");
            app.sendBroadcast(opened);
            AppDriver.idle(100);
            Intent started = nextStarted();
            assertEquals(screens[type - 1].getName(), started.getComponent().getClassName());
            // Only the activity details screens get the activity id; the system message screen for
            // type 1 does not.
            if (type > 1) {
                assertEquals("A1001", started.getStringExtra("activities_id"));
            }
            // Type 2 alone sets the sign-in flag and type 3 alone the sign-out flag; types 4 and 5
            // set neither.
            assertEquals(type == 2, started.getBooleanExtra("activities_signin", false));
            assertEquals(type == 3, started.getBooleanExtra("activities_signout", false));
        }

        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.REGISTRATION_ID", "1a0018970a8b7c6d5e4"));
        AppDriver.idle(100);
        // The registration id is kept both in the preference cache and in the receiver's static
        // field, and both are checked.
        assertEquals("1a0018970a8b7c6d5e4", PrefCache.instance.loadString("JP_REG_ID"));
        assertEquals("1a0018970a8b7c6d5e4", MyJpushReceiver.registrationId);
    }

    @Test
    public void guideEndsOnItsLastPageWhereBackOpensTheMainTabs() {
        GuideActivity guide = AppDriver.launch(GuideActivity.class, AppDriver.intent(GuideActivity.class, null));
        NoScrollViewPager pager = guide.findViewById(R.id.viewPager);
        // The guide has five pages; the indicators show on every page but the last.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.layout_indicators).getVisibility());
        // Page 4 is the last page, where the indicators are hidden.
        pager.setCurrentItem(4);
        AppDriver.idle(100);
        assertEquals(View.GONE, guide.findViewById(R.id.layout_indicators).getVisibility());
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
        // Leaving the guide stores isFirstIn as false, and the check's default of true would fail
        // if nothing was written.
        assertFalse(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void locationScreenShowsTheDevicePositionWhileLocating() {
        LocationActivity location = AppDriver.launch(LocationActivity.class, AppDriver.intent(LocationActivity.class, null));
        TextView toggle = location.findViewById(R.id.addfence);
        // The toggle's text reflects the locating state right after the click, before any position
        // arrives.
        toggle.performClick();
        assertEquals("停止定位", toggle.getText().toString());
        // Position text appears only after the first location fix, so it is polled for.
        assertTrue(AppDriver.idleUntil(() -> text(location, R.id.textView1).contains("latitude : ")));
        toggle.performClick();
        assertEquals("开始定位", toggle.getText().toString());
    }
}
