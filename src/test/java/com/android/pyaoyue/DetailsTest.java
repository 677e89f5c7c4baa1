/*
 * Drives the activity-details screens end to end under Robolectric against the stub server,
 * logging in as the seeded host, DJ or a member and then asserting on the texts, toasts, dialogs
 * and started intents the screens produce. Every test follows the same order: login() must run
 * first, because the screens read the signed-in account, and then details() or hostView() opens an
 * activity by id. The helpers all wait on the looper until something visible changes.
 * clickForToast() resets the toast shadow before clicking, and scan() plays the scanner's result
 * back into the calling activity. Each test gets a fresh server, and the server is started again
 * after it, so tests that enrol, sign in or end activities never see each other's changes.
 */
package com.android.pyaoyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.bean.EnrollActDetailMemberVos;
import com.android.pyaoyue.service.BroadcastManager;
import com.android.pyaoyue.service.WifiService;
import com.android.pyaoyue.stub.StubServer;
import com.android.pyaoyue.ui.activity.ActiveResponGroupActivity;
import com.android.pyaoyue.ui.activity.ActivitiesDetailsStatusActivity;
import com.android.pyaoyue.ui.activity.EvaluateActivity;
import com.android.pyaoyue.ui.activity.H5WebViewActivity;
import com.android.pyaoyue.ui.activity.MemberServiceActivity;
import com.android.pyaoyue.ui.activity.UserCenterActivity;
import com.android.pyaoyue.ui.activity.UserSignInQRCodeActivity;
import com.android.pyaoyue.ui.activity.activities.ActivitiesHostDetailsActivity;
import com.android.pyaoyue.ui.activity.user.UserLoginActivity;
import com.android.pyaoyue.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An activity's details as a member and as its host (seed: A1001 in two days, host 13900000001 at
 * 青秀会议中心; A1004 on since an hour, Wi-Fi WZ-Hall; A1003 ended; A1006 without staff), the staff group,
 * evaluations, a member's QR code and another member's profile.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that the lists lay out every row.
@Config(shadows = ShadowHotspotWifiManager.class, qualifiers = "w360dp-h2400dp")
public class DetailsTest {
    /**
     * Phone numbers of the seeded accounts; login() picks each one's password from which of these
     * it is.
     */
    private static final String HOST = "13900000001", DJ = "13900000002", MING = "13900000003", HONG = "13900000004";

    @Before
    public void setUp() {
        AppDriver.startServer();
        // Each test starts from the seed: these tests start and end activities.
        System.setProperty("pyaoyue.server", StubServer.start());
        AppDriver.grantPermissions();
    }

    @After
    public void tearDown() {
        // Starts a fresh server again after the test and clears the location and WeChat properties
        // that some tests set, so none of this carries into the next test or test class.
        System.setProperty("pyaoyue.server", StubServer.start());
        for (String p : new String[]{"pyaoyue.latitude", "pyaoyue.longitude", "pyaoyue.wechat.openid"}) {
            System.clearProperty(p);
        }
    }

    /**
     * Logs in through the real login screen. The wait checks the phone number, not just that an
     * account exists, because the previous login's account is never deleted here and would satisfy
     * a plain null check at once.
     */
    private static void login(String phone) {
        UserLoginActivity login = AppDriver.launch(UserLoginActivity.class, AppDriver.intent(UserLoginActivity.class, null));
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(phone.equals(HOST) ? "host1234" : phone.equals(DJ) ? "dj123456" : "member123");
        login.findViewById(R.id.sbtn_login).performClick();
        assertTrue(AppDriver.idleUntil(() -> AccountModel.getInstance().getAccount() != null
                && phone.equals(AccountModel.getInstance().getAccount().phoneNum)));
        // Drops the activities the login started, so nextStarted() and followStarted() later see
        // only what the screen under test starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Opens an activity's details as Home does (extra activities_id) and waits for them. */
    private static ActivitiesDetailsStatusActivity details(String id) {
        Bundle extras = new Bundle();
        extras.putString("activities_id", id);
        ActivitiesDetailsStatusActivity d = AppDriver.launch(ActivitiesDetailsStatusActivity.class,
                AppDriver.intent(ActivitiesDetailsStatusActivity.class, extras));
        // Either outcome ends the wait: the member view loads its data, or it finishes because it
        // handed over to the host view (see hostView()).
        assertTrue(AppDriver.idleUntil(() -> d.activities != null || d.isFinishing()));
        AppDriver.idle(300);
        return d;
    }

    /** Details of an activity the viewer hosts: the member view hands over to the host view. */
    private static ActivitiesHostDetailsActivity hostView(String id) {
        // The member view must have finished and started the host view; followStarted() then picks
        // up that started activity, and the test waits for its data.
        assertTrue(details(id).isFinishing());
        ActivitiesHostDetailsActivity h = (ActivitiesHostDetailsActivity) AppDriver.followStarted();
        assertTrue(AppDriver.idleUntil(() -> h.activity != null));
        AppDriver.idle(300);
        return h;
    }

    /** Clicks and returns the toast shown while the requests run. */
    private static String clickForToast(View view) {
        // Resetting first keeps a toast left over from earlier steps from ending the wait.
        ShadowToast.reset();
        view.performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        AppDriver.idle(300);
        return ShadowToast.getTextOfLatestToast();
    }

    private static TextView text(Activity a, String text) {
        // The wait's result is ignored so that the assertion below can fail with the list of
        // visible texts, which shows what the screen actually says.
        AppDriver.idleUntil(() -> AppDriver.findText(a, text) != null);
        TextView v = AppDriver.findText(a, text);
        assertNotNull(text + " not among " + AppDriver.visibleTexts(a), v);
        return v;
    }

    /** Clicks and lets the looper run (ButterKnife ignores a second click until then). */
    private static void tap(View view) {
        view.performClick();
        AppDriver.idle(100);
    }

    /** Clicks the list row (the ancestor with the given id) that shows the text. */
    private static void tapRow(Activity a, String text, int rowId) {
        View v = text(a, text);
        // Climbs from the text view to its row. The text must lie inside a view with rowId, or the
        // climb runs off the top of the hierarchy.
        while (v.getId() != rowId) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Gives the class name for an explicit intent, or "action data" for an implicit one, e.g.
        // the call button yields ACTION_DIAL + " tel:" + HOST. Gives null when nothing more was
        // started. Each call takes one intent off the queue.
        return next == null ? null : next.getComponent() == null ? next.getAction() + " " + next.getData() : next.getComponent().getClassName();
    }

    private static void connectWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Only the SSID is set on the shadowed connection info; the detail screens' Wi-Fi check
        // compares against it.
        WifiInfo info = ShadowWifiInfo.newInstance();
        ((ShadowWifiInfo) Shadow.extract(info)).setSSID(ssid);
        ((ShadowWifiManager) Shadow.extract(wifi)).setConnectionInfo(info);
    }

    /** Types the code into the scanner the activity opened and hands its result back. */
    private static void scan(Activity from, String code) {
        // Peeks rather than takes, so the request is still available to followStarted(). It is
        // also kept so receiveResult can match the scanner's result to the request code the
        // calling activity used.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        CaptureActivity scanner = (CaptureActivity) AppDriver.followStarted();
        AppDriver.findText(scanner, "输入二维码内容").setText(code);
        AppDriver.findText(scanner, "确定").performClick();
        // Delivers the result code and intent the scanner set, as if the scanner had finished and
        // returned to the calling activity.
        shadowOf(from).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void memberEnrolsQuitsSharesCallsAndOpensTheLinks() {
        login(HONG);
        ActivitiesDetailsStatusActivity d = details("A1001");
        text(d, "周末创业分享会");
        // The seeded count is 1 of 30; enrolling raises it to 2 and quitting brings it back to 1.
        text(d, "报名情况：1/30人");
        tap(d.findViewById(R.id.tv_details_gray));
        text(d, "取消报名");
        text(d, "报名情况：2/30人");
        // The rules open the web page; asking calls the host.
        tap(d.findViewById(R.id.tv_details_rule));
        assertEquals(H5WebViewActivity.class.getName(), nextStarted());
        tap(d.findViewById(R.id.tv_details_toask));
        assertEquals(Intent.ACTION_DIAL + " tel:" + HOST, nextStarted());
        tap(d.findViewById(R.id.tv_details_gray));
        text(d, "我要报名");
        text(d, "报名情况：1/30人");

        // Sharing (with a WeChat identity on the phone) counts on the activity.
        System.setProperty("pyaoyue.wechat.openid", "wx-open-hong");
        // With the WeChat property set, the share dialog's first item is clicked, and the share
        // count is then read on a newly opened details screen so the value comes from the server.
        tap(d.findViewById(R.id.tv_details_blue));
        assertTrue(AppDriver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowToast.reset();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(AppDriver.idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", ((TextView) details("A1001").findViewById(R.id.tv_details_share)).getText().toString());

        // Enrolled without VIP: the VIP offer opens the member service.
        login(MING);
        // A member enrolled without VIP sees the VIP offer instead.
        tap(text(details("A1001"), "开通VIP"));
        assertEquals(MemberServiceActivity.class.getName(), nextStarted());
    }

    @Test
    public void joiningAFullOrStartedActivityIsRefused() {
        login(DJ);
        // A1002 is full for the DJ, and A1004 has already started, so both refuse enrolment with a
        // toast rather than a request.
        assertEquals("报名人数已满", clickForToast(details("A1002").findViewById(R.id.tv_details_gray)));
        login(MING);
        ActivitiesDetailsStatusActivity d = details("A1004");
        assertEquals("活动已开始，无法报名", clickForToast(text(d, "我要报名")));
    }

    @Test
    public void aLateMemberSignsInByTheQrCodeTheHostShows() {
        // The host opens the attendance list and the member's sign-in QR code (drawn by the server).
        login(HOST);
        // A1004 is hosted by HOST and has already started, so the host view's attendance popup
        // shows the member and a sign-in code button.
        ActivitiesHostDetailsActivity h = hostView("A1004");
        h.findViewById(R.id.tv_details_bottom_checkindetails).performClick();
        assertTrue(AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppDriver.idle(300);
        View content = popup.getContentView();
        // None of the one enrolled members has signed in yet.
        assertEquals("0／1人", ((TextView) content.findViewById(R.id.tv_usertotals)).getText().toString());
        content.findViewById(R.id.btn_checkin).performClick();
        UserSignInQRCodeActivity qr = (UserSignInQRCodeActivity) AppDriver.followStarted();
        text(qr, "提供给 小红 签到的二维码");
        assertTrue(AppDriver.idleUntil(() -> ((ImageView) qr.findViewById(R.id.iv_user_code)).getDrawable() != null));
        // The code the server drew for this member; its content is what the member later feeds to
        // the scanner.
        String code = StubServer.lastQrCode(HONG);
        assertTrue(code, code.contains("doMemberQRSignIn?checkSign="));

        // The member is on the venue Wi-Fi but past the self sign-in window: the fallback is the scanner.
        login(HONG);
        connectWifi("WZ-Hall");
        ActivitiesDetailsStatusActivity d = details("A1004");
        // Self sign-in over Wi-Fi is refused because the window has passed. The dialog's positive
        // button opens the scanner.
        assertEquals("已过自助签到时间，请找主持人扫码签到", clickForToast(text(d, "签到")));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        tap(failed.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowToast.reset();
        // The first four hex digits after checkSign= are replaced, e.g. checkSign=AB12CD becomes
        // checkSign=0000CD, so the signature no longer matches and the server must call the code
        // expired.
        scan(d, code.replaceFirst("checkSign=[0-9A-F]{4}", "checkSign=0000"));
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("二维码已失效，请会员刷新二维码", ShadowToast.getTextOfLatestToast());

        AppDriver.idle(200);
        // A second attempt goes through the same refusal and dialog, now with the real code, and
        // the button must turn to signed in.
        clickForToast(d.findViewById(R.id.tv_details_signin));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowToast.reset();
        scan(d, code);
        assertTrue(AppDriver.idleUntil(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast())));
        text(d, "已签到");
    }

    @Test
    public void hostSignsInStartsWithHotspotEndsAndSignsOut() {
        // A created WifiService answers the hotspot request that starting the activity sends.
        Robolectric.buildService(WifiService.class).create();
        login(HOST);
        ActivitiesHostDetailsActivity far = hostView("A1001");
        // Without location properties the host is far from the venue, so sign-in is refused with
        // the distance.
        assertTrue(clickForToast(text(far, "签到")).startsWith("您距活动场地 "));

        // At the venue (青秀会议中心): sign in, start; the phone's hotspot becomes the sign-in Wi-Fi.
        System.setProperty("pyaoyue.latitude", "22.8161");
        System.setProperty("pyaoyue.longitude", "108.3881");
        ActivitiesHostDetailsActivity h = hostView("A1001");
        assertEquals("操作成功", clickForToast(text(h, "签到")));
        text(h, "开始活动").performClick();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(h, "结束活动") != null));
        // Starting the activity records the hotspot SSID as the sign-in Wi-Fi; the member below
        // has to be on this exact SSID.
        assertEquals("AndroidShare_2468", h.wifiName);

        // A member signs in by that Wi-Fi.
        login(MING);
        connectWifi("Cafe");
        ActivitiesDetailsStatusActivity d = details("A1001");
        // A different SSID is refused; switching to the hotspot's SSID lets the same button sign
        // in.
        assertEquals("请在活动现场的 WI-FI 范围内签到", clickForToast(text(d, "签到")));
        connectWifi("AndroidShare_2468");
        assertEquals("签到成功", clickForToast(text(d, "签到")));
        text(d, "已签到");

        login(HOST);
        ActivitiesHostDetailsActivity end = hostView("A1001");
        // Ending the activity switches the host's button from sign-in to sign-out. Signing out
        // then marks the activity ended.
        text(end, "结束活动").performClick();
        text(end, "签退情况");
        assertEquals("操作成功", clickForToast(text(end, "签退")));
        text(end, "已结束");
    }

    @Test
    public void aWifiServiceStoppedAndStartedAgainStartsTheHotspotOnce() {
        // A service created and destroyed, then a second one created, so that any receiver left
        // registered by the first instance would answer too.
        Robolectric.buildService(WifiService.class).create().destroy();
        Robolectric.buildService(WifiService.class).create();
        BroadcastManager broadcasts = BroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        List<String> results = new ArrayList<>();
        // Collects the SSID of every result broadcast, in order.
        broadcasts.registerReceiver("UPDATE_WIFI_RESULT", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra(WifiService.Companion.getSsidExtraKey()));
            }
        });
        Map<String, String> request = new HashMap<>();
        request.put(WifiService.Companion.getSsidExtraKey(), "Hall");
        request.put(WifiService.Companion.getPasswordExtraKey(), "123456789");
        // One status request with a requested SSID and password.
        broadcasts.sendBroadcast("UPDATE_WIFI_STATUS", request);
        AppDriver.idle(200);
        // Exactly one result, carrying the hotspot's SSID rather than the requested "Hall": only
        // one instance answered, and it answered once.
        assertEquals(Collections.singletonList("AndroidShare_2468"), results);
    }

    @Test
    public void staffGroupApplicationsAndTheRoleRedirects() {
        login(HONG);
        // A1006 has no staff yet, so the member can open its staff group and apply as DJ.
        ActivitiesDetailsStatusActivity d = details("A1006");
        text(d, "活动负责小组 >").performClick();
        ActiveResponGroupActivity group = (ActiveResponGroupActivity) AppDriver.followStarted();
        assertEquals("报名成功", clickForToast(group.findViewById(R.id.sbtnDj)));
        // Now the DJ: the details open as the host view; there the DJ row shows her.
        ActivitiesHostDetailsActivity h = hostView("A1006");
        text(h, "小红");

        login(MING);
        ActivitiesDetailsStatusActivity other = details("A1006");
        // With the DJ place taken, another member is not offered the DJ start button.
        assertEquals(View.GONE, other.findViewById(R.id.sbtn_dj_start).getVisibility());
        login(HOST);
        // The host has never been a DJ, so the server refuses his application to host.
        assertEquals("第二次申请主持人必须先做过一次DJ", clickForToast(text(details("A1006"), "申请主持")));

        // The host view of someone who is not staff hands back to the member view.
        login(MING);
        Bundle extras = new Bundle();
        extras.putString("activities_id", "A1002");
        // Opened straight with a member who is not staff, the host view must finish and start the
        // member view in its place.
        Activity back = AppDriver.launch(ActivitiesHostDetailsActivity.class, AppDriver.intent(ActivitiesHostDetailsActivity.class, extras));
        assertTrue(AppDriver.idleUntil(back::isFinishing));
        assertEquals(ActivitiesDetailsStatusActivity.class.getName(), nextStarted());
    }

    @Test
    public void memberRatesTheHostAndTheHostReportsAMember() {
        login(HOST);
        // The host's account id, kept so the member can rate him after logging in as someone else.
        String hostId = AccountModel.getInstance().getAccount().id;
        // The host view of the ended A1003: a member's row offers the report.
        ActivitiesHostDetailsActivity h = hostView("A1003");
        // The report icon on A1003's member row opens the evaluation screen already showing that
        // member.
        h.findViewById(R.id.iv_towrite).performClick();
        EvaluateActivity report = (EvaluateActivity) AppDriver.followStarted();
        text(report, "阿明");
        ((EditText) report.findViewById(R.id.edt_content)).setText("迟到且拖延发言");
        assertEquals("提交成功", clickForToast(report.findViewById(R.id.sbtn_submit)));
        assertTrue(report.isFinishing());

        // The member rates the host with the extras the member view passes.
        login(MING);
        // Builds the extras the member view passes: the activity id, the "user" role and the rated
        // person as a serializable member record.
        EnrollActDetailMemberVos rated = new EnrollActDetailMemberVos();
        rated.id = hostId;
        rated.nickname = "主持人老王";
        Bundle extras = new Bundle();
        extras.putString("activities_id", "A1003");
        extras.putString("user_auth", "user");
        extras.putSerializable("evaluate_user", rated);
        EvaluateActivity rate = AppDriver.launch(EvaluateActivity.class, AppDriver.intent(EvaluateActivity.class, extras));
        // An empty comment is refused before anything is sent.
        assertEquals("请输入评价意见！", clickForToast(rate.findViewById(R.id.sbtn_submit)));
        ((EditText) rate.findViewById(R.id.edt_content)).setText("主持得很好");
        // Lets the looper run so the refused click does not swallow the next one.
        AppDriver.idle(200);
        assertEquals("提交成功", clickForToast(rate.findViewById(R.id.sbtn_submit)));
        // A second screen with the same extras must be refused, because the server already holds
        // this member's rating of the host.
        EvaluateActivity again = AppDriver.launch(EvaluateActivity.class, AppDriver.intent(EvaluateActivity.class, extras));
        ((EditText) again.findViewById(R.id.edt_content)).setText("再评一次");
        assertEquals("您已评价过该工作人员", clickForToast(again.findViewById(R.id.sbtn_submit)));
    }

    @Test
    public void hostTimesAVipMembersRoadshowFromHisInvitations() {
        // A1011 (running, DJ hosts): VIP 路演老周 invited 小林 by his share link, so he has 5 minutes.
        login(DJ);
        ActivitiesHostDetailsActivity h = hostView("A1011");
        View row = text(h, "路演老周");
        while (row.findViewById(R.id.iv_tocheck) == null) row = (View) row.getParent();
        assertEquals("已邀约1人", ((TextView) row.findViewById(R.id.tv_hadyue)).getText().toString());
        // One invitation is worth five minutes of speaking time.
        assertEquals("5分钟", ((TextView) row.findViewById(R.id.tv_s_time)).getText().toString());
        tap(row.findViewById(R.id.iv_tocheck));
        // The countdown runs on the row (its label stays until the list is reloaded).
        AppDriver.idle(2000);
        // After two seconds the countdown has started from 05:00, e.g. it reads 04:58; "04:5"
        // allows for timing slack.
        assertTrue(((TextView) row.findViewById(R.id.tv_s_time)).getText().toString().startsWith("04:5"));

        // Reopened, the server has the roadshow running; the host ends it.
        ActivitiesHostDetailsActivity again = hostView("A1011");
        // Reopened, the list comes from the server and shows the roadshow as running; the button
        // now asks for confirmation before ending it.
        View ing = text(again, "正在演讲");
        while (ing.findViewById(R.id.iv_tocheck) == null) ing = (View) ing.getParent();
        tap(ing.findViewById(R.id.iv_tocheck));
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.dialog_sure));
        AppDriver.idle(1000);
        text(again, "演讲结束");
        text(again, "5分钟");
        // Once ended, the server refuses to run the roadshow again.
        assertEquals("该用户已结束演讲！", clickForToast(ing.findViewById(R.id.iv_tocheck)));
    }

    @Test
    public void anotherMembersProfileListsTheirActivities() {
        login(MING);
        ActivitiesDetailsStatusActivity d = details("A1002");
        // Climbs from her name to its list row and clicks it to open her profile.
        tapRow(d, "小红", R.id.ll_nostart);
        UserCenterActivity center = (UserCenterActivity) AppDriver.followStarted();
        // The profile shows her phone number masked.
        text(center, "139********");
        text(center, "产品经理读书会");
        ((android.support.v7.widget.RecyclerView) center.findViewById(R.id.rv_data)).scrollToPosition(2);
        AppDriver.idle(300);
        android.support.v7.widget.RecyclerView list = center.findViewById(R.id.rv_data);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // Only the row with this title is clicked, and only its record container.
            if (title != null && "午后行业交流会".contentEquals(title.getText())) {
                tap(list.getChildAt(i).findViewById(R.id.ll_activity_record));
            }
        }
        assertTrue(AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals(ActivitiesDetailsStatusActivity.class.getName(), nextStarted());
        // Exactly one screen was started: the clicked record's details.
        assertNull(nextStarted());
    }
}
