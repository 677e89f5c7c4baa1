/*
 * Runs the invitation details screen and the screens around it under Robolectric, signed in as
 * several accounts against the stub server. Each test switches account with login, makes a new
 * invitation with publish or uses a seeded one, and opens it with details. It then clicks shown
 * texts and dialog entries and follows each newly started activity with AppDriver.followStarted.
 * Server data persists across logins within a test, so one account sees what another did. The
 * application's started-activity queue is shared too: peek reads it without removing anything, and
 * login empties it so that later waits only see new starts.
 */
package com.android.pyaoyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.pyaoyue.app.BaseActivity2;
import com.android.pyaoyue.invitation.InvitationDetailsActivity;
import com.android.pyaoyue.model.entity.Invitation;
import com.android.pyaoyue.model.entity.User;
import com.android.pyaoyue.user.UserLoginMobilePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * An invitation's details and the actions on it (sign up, choose the attendee, contact, cancel,
 * evaluate, delete), the evaluation screen, records and owed time, inviting friends and sharing. Each
 * starts from an invitation published through the app's repository (or seed.json's), against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationDetailsTest {

    /**
     * Runs before every test, because login and publish both wait on the stub server's answers;
     * permissions are granted up front so no screen stops on a permission request.
     */
    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.grantPermissions();
    }

    @Test
    public void aMemberSignsUpThePromoterChoosesAndCancelsAndEachSeesItsCard() {
        // The first account publishes and opens its own invitation, whose card offers editing
        // feedback, inviting and deleting.
        login("13900000001", "host1234");
        String id = publish(5, "一起喝茶");
        Activity prom = details(id);
        assertTrue(shows(prom, "编辑成功"));
        assertTrue(shows(prom, "去邀约"));
        assertTrue(shows(prom, "删除本次邀约"));

        // Another member: "我要赴约", confirmed, becomes a sign-up that waits and can remind the promoter.
        login("13900000003", "member123");
        // The status view is captured before signing up so the test can later check that this same
        // view no longer changes once the card is replaced.
        Activity other = details(id);
        TextView countdown = other.findViewById(R.id.mStatusMessageView);
        click(other, "我要赴约");
        // dialog() waits for the latest dialog to be showing, and its confirm entry completes the
        // sign-up.
        click(dialog(), "确定赴约");
        assertTrue(AppDriver.idleUntil(() -> shows(other, "取消报名")));
        String left = countdown.getText().toString(); // the replaced card's countdown has stopped
        // If the captured view were still counting down, its text would differ after a second of
        // idle time; equal texts show it stopped.
        AppDriver.idle(1000);
        assertEquals(left, countdown.getText().toString());
        assertTrue(shows(other, "等待对方回复"));
        click(other, "提醒他");
        // The reminder reports back only through a toast, so the test polls the latest toast text.
        assertTrue(AppDriver.idleUntil(() -> "提醒已发送".equals(ShadowToast.getTextOfLatestToast())));

        // The promoter chooses the attendee from the list; both then see the appointment.
        login("13900000001", "host1234");
        // With one sign-up, the promoter's card shows a one-person agreed count, and clicking it
        // opens the list of people who agreed.
        Activity chooser = details(id);
        click(chooser, "有1位好友同意赴约");
        Activity list = AppDriver.followStarted();
        assertTrue(AppDriver.idleUntil(() -> shows(list, "已有1人想赴约")));
        RecyclerView agreed = list.findViewById(R.id.mList1View);
        // The first row opens the member's page; the wait on peek is needed because the start
        // happens after the row's click is processed.
        agreed.getChildAt(0).performClick();
        assertTrue(AppDriver.idleUntil(() -> peek() != null));
        Activity user = AppDriver.followStarted();
        // mButton0View on the member's page picks this member, and the app then starts the
        // appointed details screen.
        user.findViewById(R.id.mButton0View).performClick();
        assertTrue(AppDriver.idleUntil(() -> peek() != null));
        Activity appointed = AppDriver.followStarted();
        assertTrue(AppDriver.idleUntil(() -> shows(appointed, "请准时赴约")));
        click(appointed, "联系他");
        click(dialog(), "拨打");
        // The dial intent is the next started activity after "拨打", and its data must be the
        // attendee's number as a tel: URI.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13900000003", dial.getDataString());

        // The promoter cancels: "您取消了本次邀约" and delete; the attendee sees the promoter's cancel.
        click(appointed, "取消本次邀约");
        click(dialog(), "确定取消");
        assertTrue(AppDriver.idleUntil(() -> shows(appointed, "您取消了本次邀约")));
        assertTrue(shows(appointed, "删除本次邀约"));
        // The attendee logs back in and reopens the same id; the server state now carries the
        // promoter's cancel.
        login("13900000003", "member123");
        Activity told = details(id);
        assertTrue(shows(told, "对方取消了本次邀约"));

        // It was appointed, so the attendee tells how it was cancelled (the cancel-reason evaluation).
        click(told, "写评价");
        Activity evaluate = AppDriver.followStarted();
        evaluate.findViewById(R.id.mLayoutBottomView).performClick(); // nothing chosen yet: nothing is sent
        AppDriver.idle(500);
        // A null peek shows that the bottom button started no screen while no reason level was
        // chosen.
        assertTrue(peek() == null);
        // Choosing mLevelSelect2View gives the evaluation a value, so the same bottom click now
        // sends it and starts the result screen.
        evaluate.findViewById(R.id.mLevelSelect2View).performClick();
        evaluate.findViewById(R.id.mLayoutBottomView).performClick();
        assertTrue(AppDriver.idleUntil(() -> peek() != null));
        Activity after = AppDriver.followStarted();
        assertTrue(AppDriver.idleUntil(() -> shows(after, "对方未告知就取消了")));

        // Reached from the evaluation, "完成" closes it (delete stays hidden while the canceller has not evaluated).
        assertTrue(AppDriver.findText(after, "删除本次赴约") == null);
        click(after, "完成");
        assertTrue(after.isFinishing());
    }

    @Test
    public void thePromoterDeletesAPublishedOneAndItIsWithdrawn() {
        // A fresh account publishes, so nothing else refers to this invitation when it is deleted.
        login("13900000004", "member123");
        String id = publish(6, "打场球");
        Activity prom = details(id);
        click(prom, "删除本次邀约");
        click(dialog(), "确定删除");
        // Confirming the delete finishes the details screen; the wait is on isFinishing because
        // the finish comes after the server answers.
        assertTrue(AppDriver.idleUntil(prom::isFinishing));
        login("13900000003", "member123");
        Activity other = details(id);
        // Seen by another member, the deleted invitation shows as cancelled by the other side and
        // ended.
        assertTrue(shows(other, "对方取消了本次邀约"));
        assertTrue(shows(other, "邀约结束"));
    }

    @Test
    public void bothSidesEvaluateACompletedInvitationWithStarsAndTags() {
        // seed.json's INV1003 ended four days ago: promoter 13900000003, attendee 13900000004.
        login("13900000004", "member123");
        Activity attendee = details("INV1003");
        assertTrue(shows(attendee, "等待评价"));
        click(attendee, "写评价");
        Activity evaluate = AppDriver.followStarted();
        ((android.widget.RatingBar) evaluate.findViewById(R.id.mRatingBar)).setRating(5);
        assertTrue(AppDriver.idleUntil(() -> shows(evaluate, "热情友好")));
        click(evaluate, "热情友好");
        evaluate.findViewById(R.id.mLayoutBottomView).performClick();
        // Sending the evaluation starts the result screen, which shows the stars and the chosen
        // tag joined as one text.
        assertTrue(AppDriver.idleUntil(() -> peek() != null));
        Activity done = AppDriver.followStarted();
        assertTrue(AppDriver.idleUntil(() -> shows(done, "评价完成")));
        assertTrue(shows(done, "5星 · 热情友好"));

        // The promoter evaluates second: the result window tells what the attendee said.
        login("13900000003", "member123");
        Activity prom = details("INV1003");
        click(prom, "写评价");
        Activity second = AppDriver.followStarted();
        ((android.widget.RatingBar) second.findViewById(R.id.mRatingBar)).setRating(4);
        assertTrue(AppDriver.idleUntil(() -> shows(second, "健谈")));
        // The second side sends with a rating and no tag clicked; because both sides have now
        // evaluated, the result comes as a dialog rather than a new screen.
        second.findViewById(R.id.mLayoutBottomView).performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("双方评价完成")));
        // texts returns a list, and its toString puts every shown text into one string, so the
        // check finds the attendee's evaluation wherever it sits in the dialog.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("给您的评价：5星 · 热情友好"));
    }

    @Test
    public void recordsShowOwedTimeBothWaysAndTheDealingsOpenDetails() {
        // INV1003 (2 hours, kept): its promoter 13900000003 owes the attendee 13900000004.
        login("13900000004", "member123");
        // The FORM_VALUE "1" opens the owed-to-you list; the "2" below opens the owing list, as
        // their headers assert.
        Activity owed = launch(com.android.pyaoyue.invitation.InvitationDealingsRecordListActivity.class, "1");
        assertTrue(AppDriver.idleUntil(() -> shows(owed, "1人欠您时间")));
        RecyclerView rows = owed.findViewById(R.id.mListView);
        assertTrue(AppDriver.idleUntil(() -> rows.getChildCount() > 0));
        // The row's texts are joined with toString so the owed amount is found even when its parts
        // are in separate views.
        assertTrue(texts(rows).toString().contains("欠您 2小时"));
        rows.getChildAt(0).performClick();
        Activity dealings = AppDriver.followStarted();
        assertTrue(AppDriver.idleUntil(() -> shows(dealings, "看电影")));
        RecyclerView list = dealings.findViewById(R.id.mListView);
        // The first row of the dealings list opens that invitation's details, shown by its content
        // description.
        list.getChildAt(0).performClick();
        Activity opened = AppDriver.followStarted();
        assertTrue(opened instanceof InvitationDetailsActivity);
        assertTrue(AppDriver.idleUntil(() -> shows(opened, "新片上映一起去看")));

        login("13900000003", "member123");
        Activity owes = launch(com.android.pyaoyue.invitation.InvitationDealingsRecordListActivity.class, "2");
        assertTrue(AppDriver.idleUntil(() -> shows(owes, "您欠1人时间")));
        // The completed record screen takes a JSON array as its value; the percentage in its first
        // element is what appears in the keep-rate text.
        Activity completed = launch(com.android.pyaoyue.invitation.InvitationCompletedRecordActivity.class, "[\"100%\",1,0,0]");
        assertTrue(AppDriver.idleUntil(() -> shows(completed, "看电影")));
        assertTrue(shows(completed, "守约率100%"));
    }

    @Test
    public void thePromoterInvitesAFriendWhoSeesItAndTheShareImageIsSaved() {
        login("13900000003", "member123");
        String id = publish(7, "一起看展");
        Activity prom = details(id);
        click(prom, "去邀约");
        click(dialog(), "邀请好友");
        Activity friends = AppDriver.followStarted();
        RecyclerView rows = friends.findViewById(R.id.mListView);
        assertTrue(AppDriver.idleUntil(() -> rows.getChildCount() > 0));
        // The first friend row is selected and mOKView sends the invitation, which finishes the
        // friend list.
        rows.getChildAt(0).performClick();
        friends.findViewById(R.id.mOKView).performClick();
        assertTrue(AppDriver.idleUntil(friends::isFinishing));

        // Sharing: the picture comes from the file address and is saved to the album.
        click(prom, "去邀约");
        click(dialog(), "分享邀约");
        Activity share = AppDriver.followStarted();
        // Idling gives the share screen time to load its picture before the save button is
        // pressed.
        AppDriver.idle(1500);
        share.findViewById(R.id.mShareToSaveView).performClick();
        assertEquals("图片已保存至相册", ShadowToast.getTextOfLatestToast());

        // The invited friend sees the invitation addressed to them and agrees.
        String friend = texts(rows.getChildAt(0)).toString();
        // Only two seeded accounts can appear, so the ternary logs in as the one whose name the
        // row showed, with that account's password.
        login(friend.contains("小红") ? "13900000004" : "13900000001", friend.contains("小红") ? "member123" : "host1234");
        Activity invited = details(id);
        assertTrue(AppDriver.findText(invited, "同意赴约") != null);
    }

    @Test
    public void aUsersRecordAndTheInvitationsTheyPushedOpenDetails() {
        // 小红 pushes one; 阿明 opens his own record from the Me tab, then her record and what she pushed from her page.
        login("13900000004", "member123");
        publish(9, "周末去爬山");
        // The date is formatted the same way the rows show it, nine days ahead to match
        // publish(9), and identifies the published row.
        String day = new SimpleDateFormat("MM月dd日", Locale.CHINA).format(daysAhead(9));
        // mainTabs signs in as the other account and keeps the main tabs activity, whose own views
        // are clicked next.
        Activity main = mainTabs("13900000003", "member123");
        // The short idle after switching to the m5View tab lets it lay out before mRecordView is
        // clicked.
        main.findViewById(R.id.m5View).performClick();
        AppDriver.idle(300);
        main.findViewById(R.id.mRecordView).performClick();
        Activity mine = AppDriver.followStarted();
        assertTrue(mine instanceof com.android.pyaoyue.invitation.InvitationUserRecordActivity);
        assertTrue(AppDriver.idleUntil(() -> shows(mine, "阿明") && texts(mine.findViewById(R.id.mListView)).toString().contains("我发起的")));
        assertTrue(AppDriver.visibleTexts(mine).toString().contains("次邀约记录"));
        ((RecyclerView) mine.findViewById(R.id.mListView)).getChildAt(0).performClick();
        assertTrue(AppDriver.followStarted() instanceof InvitationDetailsActivity);

        // The user page is opened by calling the Kotlin companion directly with "M" plus the phone
        // as the user id, using the main tabs as the launching screen.
        com.android.pyaoyue.common.LookUserActivity.Companion.launch((com.android.pyaoyue.app.BaseActivity) main, "M13900000004", "");
        assertTrue(AppDriver.idleUntil(() -> peek() != null));
        Activity her = AppDriver.followStarted();
        her.findViewById(R.id.mUserInvitationView).performClick();
        Activity record = AppDriver.followStarted();
        // The wait needs both the owner's name and a row for the published day, because the rows
        // load after the header.
        assertTrue(AppDriver.idleUntil(() -> shows(record, "小红") && row(record, day) != null));
        row(record, day).performClick();
        Activity fromRecord = AppDriver.followStarted();
        assertTrue(AppDriver.idleUntil(() -> shows(fromRecord, "周末去爬山")));

        her.findViewById(R.id.mButton2View).performClick();
        Activity pushed = AppDriver.followStarted();
        assertTrue(pushed instanceof com.android.pyaoyue.invitation.InvitationYouPushActivity);
        assertTrue(AppDriver.idleUntil(() -> shows(pushed, "小红") && row(pushed, day) != null));
        // The pattern accepts any count, since seeded and earlier pushes also count.
        assertTrue(AppDriver.visibleTexts(pushed).toString().matches(".*有\\d+条邀约.*"));
        row(pushed, day).performClick();
        Activity fromPushed = AppDriver.followStarted();
        assertTrue(AppDriver.idleUntil(() -> shows(fromPushed, "周末去爬山")));
        assertTrue(shows(fromPushed, "我要赴约"));
    }

    @Test
    public void anAttendeeCancelsAndDeletesTheirAttendance() {
        login("13900000001", "host1234");
        String id = publish(11, "下盘棋");
        login("13900000004", "member123");
        Activity signUp = details(id);
        click(signUp, "我要赴约");
        click(dialog(), "确定赴约");
        assertTrue(AppDriver.idleUntil(() -> shows(signUp, "取消报名")));
        login("13900000001", "host1234");
        // The one-element array lets the lambda set a flag; a plain local variable would have to
        // be effectively final.
        boolean[] accepted = new boolean[1];
        // The promoter accepts the sign-up through the repository directly, with a details screen
        // as the context; the callback returns Unit because it is a Kotlin function.
        com.android.pyaoyue.api.InvitationRepository.INSTANCE.acceptInvitation(id, "M13900000004", details(id),
                () -> { accepted[0] = true; return kotlin.Unit.INSTANCE; });
        assertTrue(AppDriver.idleUntil(() -> accepted[0]));

        // The attendee cancels, then deletes it (as the attendee) from their lists; it is gone for them.
        login("13900000004", "member123");
        Activity attendee = details(id);
        click(attendee, "取消本次赴约");
        click(dialog(), "确定取消");
        // After the attendee cancels, the card offers deleting the attendance.
        assertTrue(AppDriver.idleUntil(() -> shows(attendee, "删除本次赴约")));
        click(attendee, "删除本次赴约");
        click(dialog(), "确定删除");
        assertTrue(AppDriver.idleUntil(attendee::isFinishing));
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        launch(InvitationDetailsActivity.class, id);
        // Opening the deleted id again shows only a toast for this account.
        assertTrue(AppDriver.idleUntil(() -> "邀约已删除".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theShareImageGoesToWeChatAndMoments() {
        // The property supplies a WeChat identity so the share targets are enabled; the finally
        // block clears it because system properties outlive the test.
        System.setProperty("pyaoyue.wechat.openid", "wx-open-share");
        try {
            login("13900000003", "member123");
            Activity prom = details(publish(12, "一起骑车"));
            click(prom, "去邀约");
            click(dialog(), "分享邀约");
            Activity share = AppDriver.followStarted();
            // The share buttons get listeners only after the screen loads, so clicking earlier
            // would do nothing.
            assertTrue(AppDriver.idleUntil(() -> share.findViewById(R.id.mShareToCircleView).hasOnClickListeners()));
            share.findViewById(R.id.mShareToCircleView).performClick();
            assertTrue(AppDriver.idleUntil(() -> com.umeng.socialize.ShareAction.lastShared() == com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE));
            share.findViewById(R.id.mShareToFriendsView).performClick();
            assertTrue(AppDriver.idleUntil(() -> com.umeng.socialize.ShareAction.lastShared() == com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN));
        } finally {
            System.clearProperty("pyaoyue.wechat.openid");
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in on the password screen and follows it to the main tabs. */
    private static Activity mainTabs(String phone, String password) {
        Bundle extras = new Bundle();
        extras.putString(BaseActivity2.FORM_VALUE, phone);
        Activity login = AppDriver.launch(UserLoginMobilePasswordActivity.class,
                AppDriver.intent(UserLoginMobilePasswordActivity.class, extras));
        ((EditText) login.findViewById(R.id.mPassowrdEditView)).setText(password);
        login.findViewById(R.id.mOkView).performClick();
        // Unlike login, this waits for any started activity and follows it, so the returned
        // activity is the screen the login opened.
        assertTrue(AppDriver.idleUntil(() -> peek() != null));
        return AppDriver.followStarted();
    }

    /**
     * Only the date moves; the time of day stays the current one, which is enough for a date-only
     * format.
     */
    private static java.util.Date daysAhead(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** The list row (mListView) that shows the text among its own. */
    private static View row(Activity a, String text) {
        // Only children the RecyclerView has laid out are searched; null is returned when none of
        // them shows the text.
        RecyclerView list = a.findViewById(R.id.mListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).toString().contains(text)) return list.getChildAt(i);
        }
        return null;
    }


    private static void login(String phone, String password) {
        Bundle extras = new Bundle();
        extras.putString(BaseActivity2.FORM_VALUE, phone);
        Activity login = AppDriver.launch(UserLoginMobilePasswordActivity.class,
                AppDriver.intent(UserLoginMobilePasswordActivity.class, extras));
        ((EditText) login.findViewById(R.id.mPassowrdEditView)).setText(password);
        login.findViewById(R.id.mOkView).performClick();
        // Waiting for the stored user's phone to match, and not merely for any stored user,
        // prevents a previous account's record from ending the wait early.
        assertTrue(AppDriver.idleUntil(() -> User.UserDao.INSTANCE.get() != null && phone.equals(User.UserDao.INSTANCE.get().getPhoneNum())));
        // This wait is not asserted, and the loop below then removes every started intent, so the
        // screens the login opened are never followed.
        AppDriver.idleUntil(() -> peek() != null);
        while (peek() != null) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Publishes through the app's repository, the days ahead at 10:00-12:00; its id. */
    private static String publish(int days, String message) {
        // The start is set to 10:00:00 and the end two hours later; for days = 5 the times are
        // 10:00:00 and 12:00:00 five days from today.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Invitation inv = new Invitation();
        inv.setStartTime(f.format(c.getTime()));
        c.add(Calendar.HOUR_OF_DAY, 2);
        inv.setEndTime(f.format(c.getTime()));
        inv.setSceneId("SC01");
        inv.setSceneName("喝咖啡");
        inv.setAddrTag("万象城咖啡馆");
        inv.setLatitude("22.817");
        inv.setLongitude("108.395");
        inv.setContentDesc(message);
        // The array holds the id set by the callback; the refused callback throws AssertionError
        // so a rejected publish fails the test.
        String[] id = new String[1];
        com.android.pyaoyue.repository.InvitationRepository.INSTANCE.publishInvitation(inv, RuntimeEnvironment.getApplication(),
                published -> { id[0] = published.getId(); return kotlin.Unit.INSTANCE; },
                refused -> { throw new AssertionError(refused); });
        assertTrue(AppDriver.idleUntil(() -> id[0] != null));
        return id[0];
    }

    private static Activity details(String id) {
        Activity a = launch(InvitationDetailsActivity.class, id);
        // The screen counts as loaded once mContentLayout has a child, since the card goes there
        // after the details arrive.
        assertTrue(AppDriver.idleUntil(() -> ((ViewGroup) a.findViewById(R.id.mContentLayout)).getChildCount() > 0));
        return a;
    }

    /**
     * The value goes under BaseActivity2.FORM_VALUE, the key every screen here reads its argument
     * from.
     */
    private static Activity launch(Class<? extends Activity> cls, String value) {
        Bundle extras = new Bundle();
        extras.putString(BaseActivity2.FORM_VALUE, value);
        return AppDriver.launch(cls, AppDriver.intent(cls, extras));
    }

    private static Dialog dialog() {
        // The latest dialog must also be showing, so one dismissed earlier in the test is never
        // returned.
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Activity a, String text) {
        TextView v = AppDriver.findText(a, text);
        // On failure the message lists the visible texts, which shows what the screen offered
        // instead.
        assertNotNull(text + " in " + AppDriver.visibleTexts(a), v);
        v.performClick();
        // A short idle lets the click's effects run before the next step.
        AppDriver.idle(200);
    }

    private static void click(Dialog d, String text) {
        // The view is looked up first but used only when the text is not an item of an
        // AlertDialog's list.
        View v = findIn(d.getWindow().getDecorView(), text);
        if (d instanceof android.app.AlertDialog) {
            android.widget.ListView items = ((android.app.AlertDialog) d).getListView();
            // List items are matched by the string value of their adapter items and clicked
            // through performItemClick, which runs the dialog's item handler; a match returns at
            // once.
            for (int i = 0; items != null && i < items.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                    items.performItemClick(items.getChildAt(i), i, i);
                    AppDriver.idle(300);
                    return;
                }
            }
        }
        assertNotNull(text + " in " + texts(d.getWindow().getDecorView()), v);
        v.performClick();
        AppDriver.idle(300);
    }

    private static View findIn(View v, String text) {
        // The search is depth-first and returns the first exact match; contentEquals compares the
        // text even when it is not a String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findIn(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Any view that is not VISIBLE is skipped with its whole subtree, so hidden texts never
        // reach the list.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Empty texts are left out; the rest are collected in depth-first order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static boolean shows(Activity a, String text) {
        // AppDriver.findText decides what counts as shown, so these checks match that helper's
        // notion of the text.
        return AppDriver.findText(a, text) != null;
    }

    private static Intent peek() {
        // Peeking leaves the intent queued, so a following AppDriver.followStarted still receives
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }
}
