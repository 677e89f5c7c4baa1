/*
 * Drives the invitation screens through Robolectric against a stub server, from sign-in to
 * publishing, saving drafts and editing a published invitation. Each test clicks real views, then
 * uses next to pop the intent the app started and build that activity, and answer to hand a
 * finished screen's result back to its opener. Because network replies arrive later, checks wait
 * with AppDriver.idleUntil, and the list helpers look only at rows already on screen. State
 * carries over between tests through the server, so the class restarts it once at the end.
 */
package com.android.pyaoyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.pyaoyue.app.BaseActivity2;
import com.android.pyaoyue.common.MainActivity;
import com.android.pyaoyue.common.cityselect.CitySelectActivity;
import com.android.pyaoyue.invitation.InvitationAddStpe1Activity;
import com.android.pyaoyue.invitation.InvitationAddStpe2Activity;
import com.android.pyaoyue.invitation.InvitationAddStpe2AddressActivity;
import com.android.pyaoyue.invitation.InvitationAddStpe2AddressSearchActivity;
import com.android.pyaoyue.invitation.InvitationAddStpe2SceneAllActivity;
import com.android.pyaoyue.invitation.InvitationAddStpe2SceneDiyActivity;
import com.android.pyaoyue.invitation.InvitationAddStpe3Activity;
import com.android.pyaoyue.invitation.InvitationDetailsActivity;
import com.android.pyaoyue.model.entity.Scene;
import com.android.pyaoyue.stub.StubServer;
import com.android.pyaoyue.user.UserLoginMobilePasswordActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Creating an invitation, started as the code starts it: the centre button of the Kotlin main
 * screen opens step 1 (day and times), step 2 (scene and place) and step 3 (message), then publish; or
 * save for later (the drafts) and save changes of a published one from its details. Against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationCreateTest {

    /**
     * Runs before every test, so each one starts with a running server and granted permissions
     * before any screen is launched.
     */
    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.grantPermissions();
    }

    /** The invitations made here are forgotten: later test classes find the server's starting data. */
    @AfterClass
    public static void restartTheServer() {
        // Runs once after all tests; the fresh server's address replaces the old one in the system
        // property the app reads.
        System.setProperty("pyaoyue.server", StubServer.start());
    }

    @Test
    public void anInvitationMadeThroughTheThreeStepsIsPublishedAndItsDetailsShow() {
        Activity step1 = newInvitation(login());
        pickDay(step1, 1);
        pickTime(step1, R.id.mStartTimeLayout, 10, 0);
        pickTime(step1, R.id.mEndTimeLayout, 12, 0);
        // Ten to twelve is 120 minutes, shown as a two-digit hour count, so 02.
        assertEquals("累计 02 小时", text(step1, R.id.mTimeCountView));
        // This view is step 1's forward button here, and its save button when step 1 is opened
        // from the details.
        step1.findViewById(R.id.mMobileLoginView).performClick();

        // Step 2: a listed scene, and a new place found by search in a chosen city.
        Activity step2 = next(InvitationAddStpe2Activity.class).get();
        assertTrue(AppDriver.idleUntil(() -> row(step2, R.id.mSceneListView, "喝咖啡") != null));
        row(step2, R.id.mSceneListView, "喝咖啡").performClick();
        step2.findViewById(R.id.mSelectCityLayout).performClick();
        Activity search = next(InvitationAddStpe2AddressSearchActivity.class).get();
        search.findViewById(R.id.mSelectCityView).performClick();
        Activity cities = next(CitySelectActivity.class).get();
        row(cities, R.id.mHotListView, "南宁市").performClick();
        // The city list answers the search screen, not step 2, because the search screen is the
        // one that opened it.
        answer(search, cities);
        assertEquals("南宁市", text(search, R.id.mSelectCityView));
        ((EditText) search.findViewById(R.id.mSearchView)).setText("会展");
        assertTrue(AppDriver.idleUntil(() -> row(search, R.id.mAddressListView, "南宁国际会展中心") != null));
        row(search, R.id.mAddressListView, "南宁国际会展中心").performClick();
        answer(step2, search);
        assertEquals("南宁国际会展中心", text(step2, R.id.mAddressTagView));
        ((EditText) step2.findViewById(R.id.mAddressInfoView)).setText("2号馆A厅");
        step2.findViewById(R.id.mNextButtonView).performClick();

        // Step 3: the message, then publish: the home tab shows and the details open from the server.
        Activity step3 = next(InvitationAddStpe3Activity.class).get();
        assertEquals("发布", text(step3, R.id.mPushView));
        ((EditText) step3.findViewById(R.id.mInvitationMessageView)).setText("一起去看车展");
        step3.findViewById(R.id.mPushView).performClick();
        Activity details = next(InvitationDetailsActivity.class).get();
        assertTrue(AppDriver.idleUntil(() -> shows(details, "一起去看车展")));
        assertTrue(shows(details, "喝咖啡"));
        assertTrue(shows(details, "南宁国际会展中心"));
        assertTrue(shows(details, "2号馆A厅"));
        assertTrue(shows(details, "10:00-12:00"));
        // All three step screens must be finishing, so publishing leaves no step of the flow on
        // the back stack.
        assertTrue(step1.isFinishing() && step2.isFinishing() && step3.isFinishing());

        // The new place is now one of the user's saved addresses.
        Activity saved = AppDriver.launch(InvitationAddStpe2AddressActivity.class,
                AppDriver.intent(InvitationAddStpe2AddressActivity.class, null));
        // Opened fresh with no extras, the saved-address screen loads from the server, so seeing
        // the place proves the search result was stored.
        assertTrue(AppDriver.idleUntil(() -> shows(saved, "南宁国际会展中心")));
    }

    @Test
    public void aDraftIsKeptForLaterAndAPublishedInvitationSavesItsChanges() {
        Activity step1 = newInvitation(login());
        pickDay(step1, 2);
        pickTime(step1, R.id.mStartTimeLayout, 9, 0);
        pickTime(step1, R.id.mEndTimeLayout, 10, 0);
        step1.findViewById(R.id.mMobileLoginView).performClick();

        // Step 2 left at once, before its scenes arrive, keeps a draft with no scene picked.
        assertTrue(AppDriver.idleUntil(() -> peek() != null));
        // Popping the intent here also clears it, so the next click on step 1 produces a new step
        // 2 request for next to find.
        Robolectric.buildActivity(InvitationAddStpe2Activity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().destroy();
        step1.findViewById(R.id.mMobileLoginView).performClick();

        // Step 2: a scene from all scenes, a saved address.
        Activity step2 = next(InvitationAddStpe2Activity.class).get();
        // The reopened step 2 shows this title, since the scene was left unpicked in the kept
        // draft.
        assertEquals("自定义", text(step2, R.id.mTitleView));
        AppDriver.idle(300);
        step2.findViewById(R.id.mSceneAllView).performClick();
        Activity all = next(InvitationAddStpe2SceneAllActivity.class).get();
        assertTrue(AppDriver.idleUntil(() -> row(all, R.id.mSceneListView, "看电影") != null));
        row(all, R.id.mSceneListView, "看电影").performClick();
        answer(step2, all);
        step2.findViewById(R.id.mMyAddressView).performClick();
        Activity mine = next(InvitationAddStpe2AddressActivity.class).get();
        assertTrue(AppDriver.idleUntil(() -> row(mine, R.id.mAddressListView, "公司") != null));
        row(mine, R.id.mAddressListView, "公司").performClick();
        answer(step2, mine);
        step2.findViewById(R.id.mNextButtonView).performClick();

        // Leaving step 3 keeps the message typed; coming back shows it.
        ActivityController<InvitationAddStpe3Activity> left = next(InvitationAddStpe3Activity.class);
        ((EditText) left.get().findViewById(R.id.mInvitationMessageView)).setText("周末看场电影");
        // Pausing, stopping and destroying without publishing is what the test treats as leaving
        // step 3; the typed text must survive this.
        left.pause().stop().destroy();
        step2.findViewById(R.id.mNextButtonView).performClick();
        Activity step3 = next(InvitationAddStpe3Activity.class).get();
        assertEquals("周末看场电影", text(step3, R.id.mInvitationMessageView));
        step3.findViewById(R.id.mPushView).performClick();
        Activity details = next(InvitationDetailsActivity.class).get();
        assertTrue(AppDriver.idleUntil(() -> shows(details, "周末看场电影")));
        assertTrue(shows(details, "看电影") && shows(details, "公司") && shows(details, "09:00-10:00"));

        // From the details: the message is saved (step 3 says 保存), then the times (step 1).
        details.findViewById(R.id.mMessageTitleView).performClick();
        Activity message = next(InvitationAddStpe3Activity.class).get();
        assertEquals("保存", text(message, R.id.mPushView));
        ((EditText) message.findViewById(R.id.mInvitationMessageView)).setText("改成看下午场");
        message.findViewById(R.id.mPushView).performClick();
        // Saving goes through the server, so the screen finishes only after the reply; answer
        // asserts that it is finishing.
        assertTrue(AppDriver.idleUntil(message::isFinishing));
        answer(details, message);
        assertTrue(AppDriver.idleUntil(() -> shows(details, "改成看下午场")));

        details.findViewById(R.id.mTimeLayout).performClick();
        Activity times = next(InvitationAddStpe1Activity.class).get();
        // Gives step 1 time to load the invitation being edited before its button text is read.
        AppDriver.idle(500);
        assertEquals("保存", text(times, R.id.mMobileLoginView));
        pickDay(times, 2);
        pickTime(times, R.id.mStartTimeLayout, 15, 30);
        pickTime(times, R.id.mEndTimeLayout, 17, 0);
        times.findViewById(R.id.mMobileLoginView).performClick();
        assertTrue(AppDriver.idleUntil(times::isFinishing));
        answer(details, times);
        assertTrue(AppDriver.idleUntil(() -> shows(details, "15:30-17:00")));
    }

    @Test
    public void theTimesFollowTheRulesAsWritten() {
        Activity step1 = newInvitation(login());
        // No end before a start.
        pickTime(step1, R.id.mEndTimeLayout, 12, 0);
        // The end picker is refused when no start has been set.
        assertEquals("请先选择开始时间", refusal());
        // Today: a start under 29 minutes from now (unless 23:30 or later, where the next rule speaks first).
        Calendar now = Calendar.getInstance();
        // Example: at 14:05 the start is 845 minutes past midnight, under 1410 (23:30), so the
        // 30-minute-from-now refusal is expected; at 23:40 the duration refusal is expected
        // instead.
        pickTime(step1, R.id.mStartTimeLayout, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertEquals(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) < 23 * 60 + 30
                ? "发约时间时间至少距离当前时间30分钟以上" : "邀约时长应在30分钟以上", refusal());
        // Another day: 30 minutes at least, not past midnight.
        pickDay(step1, 3);
        // On another day, 23:45 leaves only 15 minutes before midnight, so the duration rule
        // refuses it.
        pickTime(step1, R.id.mStartTimeLayout, 23, 45);
        assertEquals("邀约时长应在30分钟以上", refusal());
        pickTime(step1, R.id.mStartTimeLayout, 14, 30);
        // 14:30 to 14:50 is 20 minutes, under the 30-minute minimum.
        pickTime(step1, R.id.mEndTimeLayout, 14, 50);
        assertEquals("邀约时长应在30分钟以上", refusal());
        // The refused end is not kept, so the hint still says the end is missing.
        assertEquals("结束时间还没设置！", text(step1, R.id.mMessageView));
        // The server refuses a time taken by another invitation (the one the user attends 3 days on, 14:00-15:00).
        pickTime(step1, R.id.mEndTimeLayout, 15, 30);
        assertEquals("已完成时间设置，进行下一步吧！", text(step1, R.id.mMessageView));
        ShadowToast.reset();
        step1.findViewById(R.id.mMobileLoginView).performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("该时间段您已有邀约"));
        // After the refusal no step 2 was requested.
        assertEquals(null, peek());
    }

    @Test
    public void aCustomSceneNeedsAtLeastOneImage() throws Exception {
        login();
        Activity diy = AppDriver.launch(InvitationAddStpe2SceneDiyActivity.class, AppDriver.intent(InvitationAddStpe2SceneDiyActivity.class, null));
        ((EditText) diy.findViewById(R.id.mSceneNameView)).setText("爬山");
        ShadowToast.reset();
        diy.findViewById(R.id.mSaveView).performClick();
        assertEquals("至少上传一张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(diy.isFinishing());

        // One picked through the system picker is uploaded; the scene then comes back with its URL.
        Robolectric.setupContentProvider(AppDriver.Media.class, "media");
        AppDriver.findText(diy, "+").performClick();
        Intent picker = shadowOf(diy).getNextStartedActivityForResult().intent;
        // The add button starts a chooser for a result rather than a picker directly.
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(diy).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        me.zhouzhuo.zzimagebox.ZzImageBox box = diy.findViewById(R.id.mZzImageBoxView);
        // Waits until the single image's address starts with http, meaning the upload replaced the
        // local URI.
        assertTrue(AppDriver.idleUntil(() -> box.getCount() == 1 && box.getAllImages().get(0).startsWith("http")));
        diy.findViewById(R.id.mSaveView).performClick();
        assertTrue(diy.isFinishing());
        // The helper is given the request code for the scene screen's class, plus the result code
        // and intent that screen set, and is asked for a Scene.
        Scene scene = ((BaseActivity2) diy).getActivityResult(BaseActivity2.Companion.requestCodeOf(InvitationAddStpe2SceneDiyActivity.class),
                shadowOf(diy).getResultCode(), shadowOf(diy).getResultIntent(), Scene.class, InvitationAddStpe2SceneDiyActivity.class);
        assertEquals("爬山", scene.getSceneName());
        // The saved scene must carry exactly the uploaded URLs in the box's order.
        assertEquals(box.getAllImages(), scene.getPicUrls());
    }

    // ------------------------------------------------------------------ driving

    /** Signs in with the password screen, as the mobile screen opens it; the main tabs open. */
    private static MainActivity login() {
        // The phone number goes in under FORM_VALUE, as if passed on from the mobile screen.
        Bundle extras = new Bundle();
        extras.putString(BaseActivity2.FORM_VALUE, "13900000003");
        Activity login = AppDriver.launch(UserLoginMobilePasswordActivity.class,
                AppDriver.intent(UserLoginMobilePasswordActivity.class, extras));
        ((EditText) login.findViewById(R.id.mPassowrdEditView)).setText("member123");
        login.findViewById(R.id.mOkView).performClick();
        // A successful sign-in must start the main tabs next; any other screen fails the assertion
        // in next.
        return next(MainActivity.class).get();
    }

    /** The centre button of the main tabs: step 1 of a new invitation. */
    private static Activity newInvitation(MainActivity main) {
        main.findViewById(R.id.mAddInvitationView).performClick();
        Activity step1 = next(InvitationAddStpe1Activity.class).get();
        // Lets step 1 build its month and day pages before pickDay looks at them.
        AppDriver.idle(500);
        return step1;
    }

    private static Intent peek() {
        // Only looks at the next started intent without consuming it; next is what removes it.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Starts the screen the app asks for (waiting for it), which must be of the class. */
    private static <T extends Activity> ActivityController<T> next(Class<T> cls) {
        // The wait's result is ignored; if nothing was started in time, the null check below fails
        // instead.
        AppDriver.idleUntil(() -> peek() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        // Compares the started component with the expected class, so an unexpected screen fails
        // here rather than later.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the app's own intent,
        // so it sees its extras.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        AppDriver.idle(300);
        return controller;
    }

    /** Gives the answer of the screen (setActivityResult) to the one that opened it for a result. */
    private static void answer(Activity opener, Activity opened) {
        assertTrue(opened.isFinishing());
        // Robolectric matches the opened screen's intent to the pending request to find its
        // request code, so the opener must have started this same intent for a result.
        shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        AppDriver.idle(300);
    }

    /** Picks the day so many days from today in step 1 (through the month list when it is in another month). */
    private static void pickDay(Activity step1, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        Calendar now = Calendar.getInstance();
        if (day.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
            // Crossing a year selects the year row first; for example, 30 December plus 3 days is
            // 2 January, which needs the year row and then the 1月 row.
            if (day.get(Calendar.YEAR) != now.get(Calendar.YEAR)) row(step1, R.id.mDateListView, day.get(Calendar.YEAR) + "年").performClick();
            AppDriver.idle(200);
            row(step1, R.id.mDateListView, (day.get(Calendar.MONTH) + 1) + "月").performClick();
            AppDriver.idle(200);
        }
        // The page that starts with the day; until no day picked by the screen itself (today) follows.
        ViewPager pager = step1.findViewById(R.id.mTimeViewPagerView);
        for (int tries = 0; tries < 5; tries++) {
            // Page index is day-of-month minus one; for example, a target of the 2nd selects page
            // 1.
            pager.setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
            AppDriver.idle(400);
            for (int i = 0; i < pager.getChildCount(); i++) {
                CheckBox first = pager.getChildAt(i).findViewById(R.id.mItem1View);
                // Pages around the current one are also attached, so it checks every child for a
                // first item whose text ends with a newline and the day number.
                if (first.getText().toString().endsWith("\n" + day.get(Calendar.DAY_OF_MONTH))) {
                    first.performClick();
                    AppDriver.idle(400);
                    // A click that leaves the box unchecked, such as when the screen resets its
                    // selection, causes another try; after five passes the search fails.
                    if (first.isChecked()) return;
                }
            }
        }
        throw new AssertionError("no page for " + day.getTime());
    }

    /** Opens the start or end time picker of step 1 and sets the time. */
    private static void pickTime(Activity step1, int layout, int hour, int minute) {
        step1.findViewById(layout).performClick();
        // Assumes the click opened a TimePickerDialog; any other latest dialog fails the cast.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // Pressing the positive button is what calls the dialog's time-set listener; updateTime
        // alone does not.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        picker.dismiss();
        AppDriver.idle(100);
    }

    /** The message of the refusal dialog shown last, which is closed. */
    private static String refusal() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog was already closed, which means no new refusal appeared.
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.dialog_text2)).getText().toString();
        // Clicking the confirm button closes the dialog, so the next refusal check cannot read
        // this one again.
        dialog.findViewById(R.id.dialog_sure).performClick();
        return message;
    }

    /** The row of the list that shows the text (its item view), or null. */
    private static View row(Activity activity, int list, String text) {
        RecyclerView rows = activity.findViewById(list);
        // Only attached children are scanned, so a row not yet bound or scrolled off screen gives
        // null; callers wait with idleUntil.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View item = rows.getChildAt(i);
            if (has(item, text)) return item;
        }
        return null;
    }

    private static boolean has(View view, String text) {
        // Depth-first search for an exact text match; contentEquals compares characters, so styled
        // text counts too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        // EditText is a TextView, so this reads typed input as well as labels.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity activity, String text) {
        // Requires an exact entry among the texts AppDriver reports as visible, not a substring.
        return AppDriver.visibleTexts(activity).contains(text);
    }
}
