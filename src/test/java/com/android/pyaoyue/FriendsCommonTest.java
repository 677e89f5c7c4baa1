/*
 * Robolectric tests that drive the app's friends and settings screens end to end against the stub
 * server. Each test first calls tab(), which signs in through the password login screen and
 * returns the shown fragment of the Friends tab (R.id.m2View) or the Me tab (R.id.m5View). From
 * there open() taps a view and follows the activity it starts. The test then waits with
 * AppDriver.idleUntil until shows() or row() finds the text the server's answer renders. Some
 * tests install a fake contacts or media provider, or change system properties and the shared
 * App.nowLocation; only the location-service test restores its changes in a finally block.
 */
package com.android.pyaoyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.android.pyaoyue.app.BaseActivity2;
import com.android.pyaoyue.common.AboutActivity;
import com.android.pyaoyue.common.DataAndCacherActivity;
import com.android.pyaoyue.common.FeedbackActivity;
import com.android.pyaoyue.common.FractionaRuleActivity;
import com.android.pyaoyue.common.GuideForUseActivity;
import com.android.pyaoyue.common.H5WebViewActivity;
import com.android.pyaoyue.common.MainActivity;
import com.android.pyaoyue.common.cityselect.CitySelectActivity;
import com.android.pyaoyue.friends.FriendAddActivity;
import com.android.pyaoyue.friends.FriendsAddSearchActivity;
import com.android.pyaoyue.friends.FriendsDtListActivity;
import com.android.pyaoyue.friends.FriendsSearchActivity;
import com.android.pyaoyue.invitation.InvitationDetailsActivity;
import com.android.pyaoyue.service.LocationService;
import com.android.pyaoyue.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The Kotlin side's friends screens (add, search, the invitation feed) and its common screens (about, data &
 * cache, feedback, score rules, guide, web page), reached from the Friends and Me tabs of common/MainActivity
 * after the password login, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsCommonTest {

    @Before
    public void setUp() {
        // Runs before every test, so the stub server is up and permissions are granted before
        // tab() sends its login.
        AppDriver.startServer();
        AppDriver.grantPermissions();
    }

    /** The phone's contacts (one), as the device's provider gives them. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes its columns from whatever projection the caller passes, and the row
            // holds two values, so a projection of any other length makes addRow throw. The test
            // below finds this contact by searching 13800138000 and expects the SMS to go to
            // smsto:13800138000, so the spaces stored here do not stop that match.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"张三", "138 0013 8000"});
            return c;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the write methods change
         * nothing, since the tests only read contacts.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Signed in as 阿明 (password login), on the main tabs with the given tab shown. */
    private static Fragment tab(int tabId) {
        // The phone number goes to the login screen in its FORM_VALUE extra, so only the password
        // is typed below.
        Bundle extras = new Bundle();
        extras.putString(BaseActivity2.FORM_VALUE, "13900000003");
        Activity login = AppDriver.launch(com.android.pyaoyue.user.UserLoginMobilePasswordActivity.class,
                AppDriver.intent(com.android.pyaoyue.user.UserLoginMobilePasswordActivity.class, extras));
        ((EditText) login.findViewById(R.id.mPassowrdEditView)).setText("member123");
        login.findViewById(R.id.mOkView).performClick();
        // The wait ends once the app has asked for its next activity, which happens only after the
        // login request has been answered.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // followStarted launches the requested activity; the cast fails if the login led anywhere
        // other than MainActivity.
        MainActivity main = (MainActivity) AppDriver.followStarted();
        main.findViewById(tabId).performClick();
        // Gives the fragment transaction started by the tab click time to run before the fragments
        // are inspected.
        AppDriver.idle(300);
        // Other tabs' fragments can stay in the manager while hidden, so only the visible one in
        // the content layout is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.mContentLayout && f.isVisible()) return f;
        }
        throw new AssertionError("no tab shown");
    }

    /** Taps the view and starts the screen it asks for. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(View view, Class<T> cls) {
        // The click only records the start request; followStarted then builds the activity, and
        // assertSame demands the exact class, not a subclass.
        view.performClick();
        Activity next = AppDriver.followStarted();
        assertNotNull(next);
        assertSame(cls, next.getClass());
        return (T) next;
    }

    private static boolean shows(Activity activity, String text) {
        // True only when one of the texts AppDriver reports as visible for the activity equals the
        // given text.
        return AppDriver.visibleTexts(activity).contains(text);
    }

    /** The view holder's item of the shown row with this text. */
    private static View row(Activity activity, int listId, String text) {
        // Only attached child views are searched, not the adapter's items, so a row scrolled out
        // of the list cannot be found; the first shown match wins.
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (item.isShown() && contains(item, text)) return item;
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean contains(View view, String text) {
        // contentEquals compares the whole text, so looking for "添加" does not match a view showing
        // "已添加", which the friend tests rely on to tell the two states apart.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        // Descends depth first through every child, so a text nested in inner layouts of the row
        // still counts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static Intent nextStarted() {
        // Each call removes the intent it returns from the shadow's queue, so consecutive calls
        // see successive start requests, and it returns null when none is pending.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void addFriendShowsTheFourTabsFindsAUserAndSendsTheRequest() {
        // Registered before the screens open, so the contacts tab of the add screen reads the
        // single row of Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        View friends = tab(R.id.m2View).getView();
        FriendAddActivity add = open(friends.findViewById(R.id.mAddFriendView), FriendAddActivity.class);

        // Friends, contacts, groups (by initial), recommended users with their relation.
        assertTrue(AppDriver.idleUntil(() -> shows(add, "小红") && shows(add, "主持人老王")));
        // These ids are looked up in the add screen, not in the main tabs, even though the Friends
        // tab itself uses R.id.m2View.
        add.findViewById(R.id.m2View).performClick();
        assertTrue(AppDriver.idleUntil(() -> shows(add, "张三") && shows(add, "邀请")));
        add.findViewById(R.id.m3View).performClick();
        assertTrue(AppDriver.idleUntil(() -> shows(add, "小红") && !shows(add, "张三")));
        add.findViewById(R.id.m4View).performClick();
        // Recommended users show both the "添加" and "已添加" states; the exact text match of shows()
        // keeps the two apart.
        assertTrue(AppDriver.idleUntil(() -> shows(add, "DJ小李") && shows(add, "添加") && shows(add, "已添加")));

        // Search a user by nickname and ask them: the dialog, then the row shows the request sent.
        FriendsAddSearchActivity search = open(add.findViewById(R.id.mSearchView), FriendsAddSearchActivity.class);
        ((EditText) search.findViewById(R.id.mSearchView)).setText("DJ");
        search.findViewById(R.id.mSearchBtnView).performClick();
        assertTrue(AppDriver.idleUntil(() -> shows(search, "DJ小李") && shows(search, "添加")));
        // row() finds the result row by its nickname, then its own add button is tapped.
        row(search, R.id.mListView, "DJ小李").findViewById(R.id.mAddView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation names the target member by ID M13900000002, not the signed-in user.
        assertEquals("感谢圈ID:M13900000002", ((TextView) dialog.findViewById(R.id.mMessageView)).getText().toString());
        dialog.findViewById(R.id.mOkView).performClick();
        // Both conditions are needed: the dialog must close and the row must switch to the sent
        // state.
        assertTrue(AppDriver.idleUntil(() -> !dialog.isShowing() && shows(search, "已添加")));
        search.findViewById(R.id.mSearchBtnView).performClick(); // the server keeps the request
        assertTrue(AppDriver.idleUntil(() -> shows(search, "已添加") && !shows(search, "添加")));
    }

    @Test
    public void anUnknownNumberFallsBackToTheContactsAndIsInvitedBySms() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        View friends = tab(R.id.m2View).getView();
        FriendAddActivity add = open(friends.findViewById(R.id.mAddFriendView), FriendAddActivity.class);
        FriendsAddSearchActivity search = open(add.findViewById(R.id.mSearchView), FriendsAddSearchActivity.class);

        // No member has it: the contact with that number, to invite by SMS with one's ID.
        ((EditText) search.findViewById(R.id.mSearchView)).setText("13800138000");
        search.findViewById(R.id.mSearchBtnView).performClick();
        assertTrue(AppDriver.idleUntil(() -> shows(search, "张三") && shows(search, "通讯录好友")));
        // The add button of a contact row starts an SMS instead of a friend request.
        row(search, R.id.mListView, "张三").findViewById(R.id.mAddView).performClick();
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800138000", sms.getDataString());
        // The body carries the signed-in user's ID, built from the phone number tab() logs in
        // with.
        assertTrue(sms.getStringExtra("sms_body").contains("感谢圈ID:M13900000003"));

        // Neither a member nor a contact: the number itself.
        ((EditText) search.findViewById(R.id.mSearchView)).setText("13700000000");
        search.findViewById(R.id.mSearchBtnView).performClick();
        assertTrue(AppDriver.idleUntil(() -> shows(search, "未注册手机号") && shows(search, "13700000000")));
    }

    @Test
    public void searchMyFriendsByNicknameOrFindsNone() {
        View friends = tab(R.id.m2View).getView();
        FriendsSearchActivity search = open(friends.findViewById(R.id.mSearchView), FriendsSearchActivity.class);
        EditText field = search.findViewById(R.id.mSearchView);
        field.setText("小红");
        // The search runs from the keyboard's search action, triggered here without a real
        // keyboard.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.idleUntil(() -> shows(search, "小红") && !shows(search, "主持人老王")));
        field.setText("DJ小李"); // a member, but not a friend
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The earlier result must be gone, so the empty message is not shown next to stale rows.
        assertTrue(AppDriver.idleUntil(() -> shows(search, "未找到对应内容") && !shows(search, "小红")));
    }

    @Test
    public void theInvitationFeedFiltersByCityAreaDateAndTimeAndOpensOne() {
        // Set before the feed opens so its city is the one in this fix; this test does not reset
        // App.nowLocation afterwards.
        AMapLocation here = new AMapLocation("lbs"); // the device's fix, as the location service keeps it
        here.setCity("南宁市");
        here.setCityCode("450100");
        App.nowLocation = here;
        View friends = tab(R.id.m2View).getView();
        FriendsDtListActivity feed = open(friends.findViewById(R.id.mFeedView), FriendsDtListActivity.class);
        assertTrue(AppDriver.idleUntil(() -> shows(feed, "2条发约动态") && shows(feed, "喝咖啡") && shows(feed, "打羽毛球")));

        // Area 西乡塘区 only.
        feed.findViewById(R.id.mFriendsFilterView).performClick();
        assertTrue(shows(feed, "发约动态筛选"));
        // The first tap unticks "全部", so picking the area afterwards limits the feed to that area
        // alone.
        AppDriver.findText(feed, "全部").performClick();
        AppDriver.findText(feed, "西乡塘区").performClick();
        feed.findViewById(R.id.mOkView).performClick();
        assertTrue(AppDriver.idleUntil(() -> shows(feed, "1条发约动态") && shows(feed, "打羽毛球") && !shows(feed, "喝咖啡")));

        // Afternoons in the whole city: the coffee at 15:00; tomorrow: still the coffee; today: none.
        feed.findViewById(R.id.mFriendsFilterView).performClick();
        // The afternoon slot, in which the coffee at 15:00 falls.
        feed.findViewById(R.id.mSjxxXwView).performClick();
        feed.findViewById(R.id.mOkView).performClick();
        assertTrue(AppDriver.idleUntil(() -> shows(feed, "1条发约动态") && shows(feed, "喝咖啡") && !shows(feed, "打羽毛球")));
        feed.findViewById(R.id.mFriendsFilterView).performClick();
        feed.findViewById(R.id.mRqxzZtRadio).performClick();
        feed.findViewById(R.id.mOkView).performClick();
        assertTrue(AppDriver.idleUntil(() -> shows(feed, "1条发约动态") && shows(feed, "喝咖啡")));
        feed.findViewById(R.id.mFriendsFilterView).performClick();
        feed.findViewById(R.id.mRqxzJrRadio).performClick();
        feed.findViewById(R.id.mOkView).performClick();
        // Today's range leaves nothing, so the count drops to zero and the empty text appears.
        assertTrue(AppDriver.idleUntil(() -> shows(feed, "0条发约动态") && shows(feed, "这里还是什么都没有")));
        // From the empty list, no area ("全部" unticked) and tomorrow: the coffee again.
        feed.findViewById(R.id.mFriendsFilterView).performClick();
        // Tapping "全部" again here leaves no area selected, as the comment above says.
        AppDriver.findText(feed, "全部").performClick();
        feed.findViewById(R.id.mRqxzZtRadio).performClick();
        feed.findViewById(R.id.mOkView).performClick();
        assertTrue(AppDriver.idleUntil(() -> shows(feed, "1条发约动态") && shows(feed, "喝咖啡")));

        // Another city: its invitations.
        feed.findViewById(R.id.mCityView).performClick();
        // The city screen is requested for a result; Robolectric does not start it, so it is
        // launched here with the same intent.
        Intent asked = shadowOf(feed).getNextStartedActivityForResult().intent;
        CitySelectActivity cities = AppDriver.launch(CitySelectActivity.class, asked);
        ((EditText) cities.findViewById(R.id.mSearchView)).setText("北");
        AppDriver.idle(100);
        ((EditText) cities.findViewById(R.id.mSearchView)).setText("北京");
        AppDriver.idle(100);
        // The matching city row has its mFirstView shown before it is tapped.
        assertTrue(row(cities, R.id.mCityListView, "北京市").findViewById(R.id.mFirstView).isShown());
        row(cities, R.id.mCityListView, "北京市").performClick();
        // Passing the requested intent back lets the feed match the result to its request and
        // reload for the new city.
        shadowOf(feed).receiveResult(asked, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertTrue(AppDriver.idleUntil(() -> shows(feed, "1条发约动态") && shows(feed, "逛展览")));

        // Opening one shows its details.
        row(feed, R.id.mFriendsDtListView, "逛展览").performClick();
        // Tapping the row only records the start; the intent is read rather than launched.
        Intent details = nextStarted();
        assertEquals(InvitationDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The invitation's ID travels in the FORM_VALUE extra.
        assertEquals("INV1005", details.getStringExtra(BaseActivity2.FORM_VALUE));
    }

    @Test
    public void theMainScreensLocationServiceSendsThePositionAndTheFeedFiltersByDistance() {
        System.setProperty("pyaoyue.city", "南宁市"); // the device stands in 西乡塘, 0.5 km from the badminton
        System.setProperty("pyaoyue.latitude", "22.8465");
        System.setProperty("pyaoyue.longitude", "108.2900");
        // The properties are set before tab(), so they are in place when the main screen starts
        // LocationService.
        try {
            View friends = tab(R.id.m2View).getView();
            // Robolectric records the start but does not run services, so the test builds and
            // creates the service itself from the recorded intent.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
            org.robolectric.android.controller.ServiceController<LocationService> location =
                    Robolectric.buildService(LocationService.class, started).create();
            AppDriver.idle(100);
            // After create and a short idle, App.nowLocation carries the city code of the position
            // given above.
            assertEquals("450100", App.nowLocation.getCityCode());

            FriendsDtListActivity feed = open(friends.findViewById(R.id.mFeedView), FriendsDtListActivity.class);
            // Distances are shown for both invitations, measured from the position set above.
            assertTrue(AppDriver.idleUntil(() -> shows(feed, "2条发约动态") && shows(feed, "0.5km") && shows(feed, "11.2km")));
            feed.findViewById(R.id.mFriendsFilterView).performClick();
            ((android.widget.SeekBar) feed.findViewById(R.id.mJlSeekBar)).setProgress(1); // within 2 km
            feed.findViewById(R.id.mOkView).performClick();
            assertTrue(AppDriver.idleUntil(() -> shows(feed, "1条发约动态") && shows(feed, "打羽毛球") && !shows(feed, "喝咖啡")));

            // Once the service ends, its positioning ends too.
            location.destroy();
            System.setProperty("pyaoyue.latitude", "22.9");
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(3));
            assertEquals(22.8465, App.nowLocation.getLatitude(), 1e-9);
        } finally {
            // Clears the properties, removes the position headers from Kalle's shared config and
            // resets App.nowLocation, so later tests do not inherit this position.
            for (String p : new String[]{"pyaoyue.city", "pyaoyue.latitude", "pyaoyue.longitude"}) System.clearProperty(p);
            com.yanzhenjie.kalle.Kalle.getConfig().getHeaders().remove("x-longitude");
            com.yanzhenjie.kalle.Kalle.getConfig().getHeaders().remove("x-latitude");
            App.nowLocation = new AMapLocation("lbs");
        }
    }

    @Test
    public void aboutShowsTheVersionRatesSharesAndOpensTheAgreementFromTheServer() throws Exception {
        View me = tab(R.id.m5View).getView();
        AboutActivity about = open(me.findViewById(R.id.mAboutView), AboutActivity.class);
        // The version text is checked at once, with no wait on the server.
        assertTrue(shows(about, "版本号：1.1.10.17"));

        about.findViewById(R.id.mTab1View).performClick();
        // Rating opens the store page for the app's own package.
        assertEquals("market://details?id=com.android.pyaoyue", nextStarted().getDataString());

        about.findViewById(R.id.mTab2View).performClick();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sharing shows a list dialog with exactly two entries.
        assertEquals(2, board.getListView().getAdapter().getCount());

        // The about screen also has a view with the id mAboutView, here the entry for the user
        // agreement.
        H5WebViewActivity agreement = open(about.findViewById(R.id.mAboutView), H5WebViewActivity.class);
        assertTrue(shows(agreement, "用户协议"));
        // The agreement is a route of the stub server's web app, read from the WebView shadow's
        // last loaded URL.
        String url = shadowOf((WebView) agreement.findViewById(R.id.mWebView)).getLastLoadedUrl();
        assertEquals(StubServer.baseUrl() + "#/user_agreement", url);
    }

    @Test
    public void theGuideOpensItsTwoHelpPagesFromTheServer() throws Exception {
        View me = tab(R.id.m5View).getView();
        GuideForUseActivity guide = open(me.findViewById(R.id.mGuideView), GuideForUseActivity.class);
        // Each entry holds the view's id name, the page route and the page title.
        String[][] pages = {{"mText1View", "/h5_question", "如何发起邀约"}, {"mText2View", "/h5_question3", "如何赴约"}};
        for (String[] p : pages) {
            // The id is resolved by name at run time; a missing name gives 0, and open() would
            // then fail on a null view.
            int id = guide.getResources().getIdentifier(p[0], "id", guide.getPackageName());
            // Each round opens a fresh web screen from the same guide screen.
            H5WebViewActivity web = open(guide.findViewById(id), H5WebViewActivity.class);
            String url = shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl();
            assertEquals(StubServer.baseUrl() + "#" + p[1], url);
        }
    }

    @Test
    public void dataAndCacheShowsTheSizeAndClearsItAfterConfirming() throws Exception {
        // Writes 4096 zero bytes into the cache directory so the screen has a nonzero size to
        // show.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        View me = tab(R.id.m5View).getView();
        DataAndCacherActivity cache = open(me.findViewById(R.id.mCacheView), DataAndCacherActivity.class);
        TextView size = cache.findViewById(R.id.mCacherSizeView);
        // Only requires a size other than "0.0KB"; the exact figure is not checked.
        assertFalse("0.0KB".equals(size.getText().toString()));
        cache.findViewById(R.id.mCleanView).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The clearing runs only after the confirm button; the file check and label check that
        // follow run without idling.
        confirm.findViewById(R.id.dialog_sure).performClick();
        assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertEquals("0.0KB", size.getText().toString());
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsTheTextWithItsImages() throws Exception {
        View me = tab(R.id.m5View).getView();
        FeedbackActivity feedback = open(me.findViewById(R.id.mFeedbackView), FeedbackActivity.class);
        // Submitting with no text must be refused with a toast while the screen stays open.
        feedback.findViewById(R.id.mOkView).performClick();
        assertTrue(AppDriver.idleUntil(() -> "请填写反馈内容".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(feedback.isFinishing());

        // An image picked from the system picker is uploaded and shown.
        Robolectric.setupContentProvider(AppDriver.Media.class, MediaStore.AUTHORITY);
        ViewGroup box = feedback.findViewById(R.id.mZzImageBoxView);
        // The last child of the image box is the one that opens the picker; after one picked image
        // the box has two children.
        box.getChildAt(box.getChildCount() - 1).performClick();
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertTrue(AppDriver.idleUntil(() -> box.getChildCount() == 2));

        ((EditText) feedback.findViewById(R.id.mMessageEditView)).setText("希望能按兴趣推荐邀约");
        feedback.findViewById(R.id.mOkView).performClick();
        assertTrue(AppDriver.idleUntil(feedback::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stub server records the fields of the last feedback; the image field must point at
        // an upload stored on it.
        Map<String, String> sent = StubServer.lastFeedback();
        assertEquals("希望能按兴趣推荐邀约", sent.get("remark"));
        assertEquals("M13900000003", sent.get("memberId"));
        assertTrue(sent.get("images").startsWith(StubServer.baseUrl() + "files/up/"));
    }

    @Test
    public void scoreRulesHighlightTheUsersGradeAndListTheRecords() {
        View me = tab(R.id.m5View).getView();
        FractionaRuleActivity rules = open(me.findViewById(R.id.mScoreRuleView), FractionaRuleActivity.class);
        assertTrue(AppDriver.idleUntil(() -> shows(rules, "守约完成「看电影」") && shows(rules, "+20")));
        // The highlight color is read from the resources so the test compares actual text colors.
        int highlight = rules.getResources().getColor(R.color.info_scoreDJContent);
        assertEquals(highlight, ((TextView) rules.findViewById(R.id.mPfdj3View)).getCurrentTextColor()); // 620: grade 3
        // A neighbouring grade must not share the highlight, so only one grade is marked.
        assertFalse(highlight == ((TextView) rules.findViewById(R.id.mPfdj4View)).getCurrentTextColor());
    }
}
