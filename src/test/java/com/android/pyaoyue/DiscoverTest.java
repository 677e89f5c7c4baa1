/*
 * Drives the Discover tab of the main screen against the stub server: unread counts and the
 * launcher badge, the notice lists, QR sign-in and sign-out, activity records and applications.
 * discover() must run first, because it logs in, builds the tab activity and stores its controller
 * in tabs, which badges(), backToTabs() and scan() all use. Screens opened from the tab are
 * followed from the started-activity queue, and scanner results are delivered back to the tab
 * activity. A fresh server before each test keeps changes to messages and sign-ins from leaking
 * between tests.
 */
package com.android.pyaoyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.bean.EnrollActDetailMemberVos;
import com.android.pyaoyue.stub.StubServer;
import com.android.pyaoyue.ui.activity.ActivitiesDetailsStatusActivity;
import com.android.pyaoyue.ui.activity.ApplyActiveOrderActivity;
import com.android.pyaoyue.ui.activity.TabMainActivity;
import com.android.pyaoyue.ui.activity.UserSignInQRCodeActivity;
import com.android.pyaoyue.ui.activity.activities.ActivitiesHostDetailsActivity;
import com.android.pyaoyue.ui.activity.universe.ActivitiesApplyActivity;
import com.android.pyaoyue.ui.activity.universe.ActivitiesRecordActivity;
import com.android.pyaoyue.ui.activity.universe.ActivitiesSMSActivity;
import com.android.pyaoyue.ui.activity.universe.SystemSMSActivity;
import com.android.pyaoyue.ui.activity.user.UserLoginActivity;
import com.android.pyaoyue.ui.fragment.MainThreeFragment;
import com.android.pyaoyue.zxinglibrary.android.CaptureActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The Discover tab against the stub server: unread badges and the app badge, activity and system
 * notices, a member's QR sign-in / sign-out with the host's code, my records, and applying as host or DJ.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    /**
     * Set by discover(); the helpers that read the tab activity fail if it has not run yet.
     */
    private ActivityController<TabMainActivity> tabs;

    @Before
    public void setUp() {
        AppDriver.startServer();
        // A fresh server (seed state) for each test: these tests change messages and sign-ins.
        System.setProperty("pyaoyue.server", StubServer.start());
        AppDriver.grantPermissions();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void login(String phone, String password) {
        // Deleting the old account first means the wait below can only end with the new login.
        AccountModel.getInstance().deleteAccount();
        UserLoginActivity login = AppDriver.launch(UserLoginActivity.class, AppDriver.intent(UserLoginActivity.class, null));
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        login.findViewById(R.id.sbtn_login).performClick();
        assertTrue(AppDriver.idleUntil(() -> AccountModel.getInstance().getAccount() != null));
        // Discards the activity the login started, so follow() later sees the right screen.
        nextStarted();
    }

    /** Logs in, opens the main tabs and their Discover tab; returns the Discover fragment's view. */
    private View discover(String phone, String password) {
        login(phone, password);
        tabs = Robolectric.buildActivity(TabMainActivity.class, AppDriver.intent(TabMainActivity.class, null)).setup();
        AppDriver.findText(tabs.get(), "发现").performClick();
        AppDriver.idle(300);
        // Returns the first MainThreeFragment's view; the click above must have made the fragment
        // manager hold it.
        for (Fragment f : tabs.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MainThreeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Discover tab");
    }

    /** The count badges over the tab: [system notices, activity notices] ("" when hidden). */
    private String[] badges() {
        ViewGroup content = tabs.get().findViewById(android.R.id.content);
        String[] out = new String[2];
        int n = 0;
        // Takes the TextView children of the content root in layout order: the first is the system
        // count, the second the activity count. A third such child would overrun the array.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView) {
                TextView badge = (TextView) content.getChildAt(i);
                out[n++] = badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
            }
        }
        return out;
    }

    /** Back on the tabs from another screen. */
    private void backToTabs() {
        // Pauses and resumes the tabs as a return from another screen would, then idles so
        // whatever the resume sets off can finish.
        tabs.pause().resume();
        AppDriver.idle(500);
    }

    private static <T extends Activity> T follow(Class<T> expected) {
        Activity next = AppDriver.followStarted();
        assertNotNull(next);
        // The exact class is required, not a subclass.
        assertSame(expected, next.getClass());
        return expected.cast(next);
    }

    private static int rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_data);
        // Counts the adapter's items, not the rows laid out on screen.
        return list.getAdapter().getItemCount();
    }

    /** Scrolls the list until a row shows the text; returns that text view. */
    private static TextView shownRow(Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.rv_data);
        // Scrolls one position at a time, since only laid-out rows can be found. Returns the first
        // match, or null once every position has been tried.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.idle(100);
            if (AppDriver.findText(screen, text) != null) {
                return AppDriver.findText(screen, text);
            }
        }
        return null;
    }

    @Test
    public void unreadCountsShowOnTheTabAndTheAppBadge() {
        // A launcher that takes badge counts, as a device's home screen does.
        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // A fake launcher registered for the badge intent, so the app finds a receiver and sends
        // its count.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "BadgeReceiver";
        launcher.resolvePackageName = "com.example.launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(badge, launcher);

        discover("13900000003", "member123");
        assertTrue(AppDriver.idleUntil(() -> !badges()[1].isEmpty()));
        // Seed: one welcome notice, three enrolments.
        assertEquals("1", badges()[0]);
        // The launcher count is the sum of both, 1 + 3 = 4. The last such broadcast is the one
        // checked, because earlier ones may carry stale counts.
        assertEquals("3", badges()[1]);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = null;
        for (Intent i : sent) {
            if (badge.getAction().equals(i.getAction())) last = i;
        }
        assertNotNull(last);
        assertEquals(4, last.getIntExtra("badge_count", -1));
    }

    @Test
    public void openingTheNoticeListsMarksThemReadAndAnActivityNoticeOpensItsActivity() {
        View tab = discover("13900000003", "member123");
        assertTrue(AppDriver.idleUntil(() -> "3".equals(badges()[1])));

        tab.findViewById(R.id.ll_bell).performClick();
        ActivitiesSMSActivity notices = follow(ActivitiesSMSActivity.class);
        assertTrue(AppDriver.idleUntil(() -> rows(notices) == 3));
        TextView notice = null;
        for (String text : AppDriver.visibleTexts(notices)) {
            // Finds the enrolment notice for A1001 among the visible texts; its row's details
            // button opens that activity.
            if (text.startsWith("您已成功报名活动「周末创业分享会」")) notice = AppDriver.findText(notices, text);
        }
        assertNotNull(notice);
        ((View) notice.getParent()).findViewById(R.id.tv_lookdetails).performClick();
        assertTrue(AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent details = nextStarted();
        assertEquals(ActivitiesDetailsStatusActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("A1001", details.getStringExtra("activities_id"));
        backToTabs();
        // Opening the activity notices clears their count only; the system count stays at 1 until
        // the system list is opened.
        assertEquals("", badges()[1]);
        assertEquals("1", badges()[0]);

        tab.findViewById(R.id.ll_message).performClick();
        SystemSMSActivity system = follow(SystemSMSActivity.class);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(system, "欢迎加入，阿明！") != null));
        backToTabs();
        assertEquals("", badges()[0]);
    }

    /**
     * The codes the host's screen shows for a member of an activity ([sign-in, sign-out]), opened as
     * the attendance list opens it (UserSignInQRCodeActivity; the server draws them).
     */
    private static String[] hostShownCodes(String memberPhone, String memberPassword, String actId) {
        // Logs in as the member only to learn their id and nickname, then logs in as the host, who
        // opens the code screen.
        login(memberPhone, memberPassword);
        EnrollActDetailMemberVos member = new EnrollActDetailMemberVos();
        member.id = AccountModel.getInstance().getAccount().id;
        member.nickname = AccountModel.getInstance().getAccount().nickname;
        login("13900000001", "host1234");
        String[] codes = new String[2];
        // flag 0 asks for the sign-in code and 1 for the sign-out code. Each wait looks for the
        // matching endpoint, because the server keeps one last code per member and the sign-in
        // code would otherwise still be there when flag 1 starts.
        for (int flag = 0; flag < 2; flag++) {
            Bundle extras = new Bundle();
            extras.putInt("flag", flag);
            extras.putSerializable("signin_user", member);
            extras.putString("activities_id", actId);
            AppDriver.launch(UserSignInQRCodeActivity.class, AppDriver.intent(UserSignInQRCodeActivity.class, extras));
            String[] done = {(flag == 0 ? "doMemberQRSignIn" : "doMemberQRSignOut") + "?"};
            assertTrue(AppDriver.idleUntil(() -> String.valueOf(StubServer.lastQrCode(memberPhone)).contains(done[0])));
            codes[flag] = StubServer.lastQrCode(memberPhone);
        }
        return codes;
    }

    /** Taps scan on the Discover tab, types the code into the scanner and returns the toast shown. */
    private String scan(View tab, String code) {
        ShadowToast.reset();
        tab.findViewById(R.id.ll_scan).performClick();
        // Kept before following, so receiveResult can match the scanner's result to the tab
        // activity's request code.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        CaptureActivity scanner = follow(CaptureActivity.class);
        AppDriver.findText(scanner, "输入二维码内容").setText(code);
        AppDriver.findText(scanner, "确定").performClick();
        // The result goes to the tab activity, which owns the request even though the fragment
        // started the scan.
        shadowOf(tabs.get()).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void memberSignsInAndOutByScanningTheHostsCodeButNotTwice() {
        String[] codes = hostShownCodes("13900000004", "member123", "A1004");
        View tab = discover("13900000004", "member123");
        assertEquals("签到成功！", scan(tab, codes[0]));
        // The same sign-in code is refused the second time, while the sign-out code still works.
        assertEquals("该会员已签到", scan(tab, codes[0]));
        assertEquals("签退成功！", scan(tab, codes[1]));
    }

    @Test
    public void badQrContentIsRefused() {
        View tab = discover("13900000004", "member123");
        // Ordered from no endpoint at all, to an endpoint without parameters, to a missing member
        // id, to an unknown member with a signature that does not match.
        assertEquals("二维码无效", scan(tab, "https://example.com/hello"));
        assertEquals("对不起，服务器出错，请稍后再试", scan(tab, "doMemberQRSignIn"));
        assertEquals("对不起，服务器出错，请稍后再试", scan(tab, "doMemberQRSignOut"));
        assertEquals("对不起，会员ID参数出错！", scan(tab, "x/doMemberQRSignIn?checkSign=AB&actConfeId=A1004"));
        assertEquals("二维码已失效，请会员刷新二维码",
                scan(tab, "x/doMemberQRSignIn?checkSign=0123456789ABCDEF&memberId=nobody&actConfeId=A1004"));
    }

    @Test
    public void myRecordsListEnrolledActivitiesSearchAndOpenOne() {
        View tab = discover("13900000003", "member123");
        tab.findViewById(R.id.ll_record).performClick();
        ActivitiesRecordActivity records = follow(ActivitiesRecordActivity.class);
        // Seed: three enrolments, one of them already ended.
        assertTrue(AppDriver.idleUntil(() -> rows(records) == 3));
        assertNotNull(AppDriver.findText(records, "活动记录"));
        assertNotNull(shownRow(records, "摄影沙龙（已结束）"));
        assertNotNull(AppDriver.findText(records, "已结束"));

        // The search narrows the list to one title, and clicking that row opens the member details
        // for A1002.
        records.edit_search.setText("读书");
        records.findViewById(R.id.btn_search).performClick();
        assertTrue(AppDriver.idleUntil(() -> rows(records) == 1));
        TextView title = AppDriver.findText(records, "产品经理读书会");
        assertNotNull(title);
        ((View) title.getParent()).performClick();
        assertTrue(AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent details = nextStarted();
        assertEquals(ActivitiesDetailsStatusActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("A1002", details.getStringExtra("activities_id"));
    }

    @Test
    public void hostedRecordsOpenTheHostView() {
        View tab = discover("13900000001", "host1234");
        tab.findViewById(R.id.ll_my_record).performClick();
        ActivitiesRecordActivity records = follow(ActivitiesRecordActivity.class);
        // The host's records list his four hosted activities, and a running one opens the host
        // view rather than the member view.
        assertTrue(AppDriver.idleUntil(() -> rows(records) == 4));
        assertNotNull(AppDriver.findText(records, "我主持的活动记录"));
        TextView running = shownRow(records, "午后行业交流会");
        assertNotNull(AppDriver.findText(records, "进行中"));
        ((View) running.getParent()).performClick();
        assertTrue(AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent details = nextStarted();
        assertEquals(ActivitiesHostDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("A1004", details.getStringExtra("activities_id"));

        // He has no activity notices and enrolled in nothing: pulling those empty lists ends the refresh.
        for (Class<? extends Activity> empty : Arrays.asList(ActivitiesSMSActivity.class, ActivitiesRecordActivity.class)) {
            RefreshLayout list = AppDriver.launch(empty, AppDriver.intent(empty, null)).findViewById(R.id.xRefreshView);
            // The first autoRefresh must start. The wait passes only once another autoRefresh can
            // start too, which shows that the refresh on the empty list has finished.
            assertTrue(list.autoRefresh());
            assertTrue(AppDriver.idleUntil(list::autoRefresh));
        }
    }

    private static String apply(Activity screen, int button) {
        ShadowToast.reset();
        // Each application asks for confirmation; the dialog's positive button sends it, and the
        // toast that follows is returned.
        screen.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        AppDriver.idle(300);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void memberAppliesAsHostOnceAndAsDj() {
        View tab = discover("13900000003", "member123");
        tab.findViewById(R.id.ll_toggles).performClick();
        ApplyActiveOrderActivity apply = follow(ApplyActiveOrderActivity.class);
        assertNotNull(AppDriver.findText(apply, "权利与责任"));
        assertEquals("申请成功！", apply(apply, R.id.sbtn_host));
        // Applying to host a second time fails, and a separate toast says an application is
        // already pending; showedToast finds it among every toast shown since the reset.
        assertEquals("申请失败！", apply(apply, R.id.sbtn_host));
        assertTrue(ShadowToast.showedToast("您已提交过主持人申请，请等待安排"));
        assertEquals("申请成功！", apply(apply, R.id.sbtn_dj));
    }

    @Test
    public void responsibleGroupApplicationScreenOpens() {
        // Opened with no extras and no login, the screen still shows its title.
        Activity screen = AppDriver.launch(ActivitiesApplyActivity.class, AppDriver.intent(ActivitiesApplyActivity.class, null));
        assertNotNull(AppDriver.findText(screen, "活动负责小组申请"));
    }
}
