/*
 * Drives the main tab screen and the base-class result round trip against the stub server. login
 * is the common entry: it opens the password screen with a mobile number as its form value and
 * submits, then waits until an activity start is queued. The tab test follows that start to
 * MainActivity and switches tabs with clicks. After each click it polls until the visible fragment
 * in mContentLayout is the right type and its server data is on screen. The result test launches
 * the address list and the edit screen as separate activities, so the edit screen's answer is
 * handed to the list by hand.
 */
package com.android.pyaoyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.pyaoyue.app.BaseActivity2;
import com.android.pyaoyue.common.HomeFragment;
import com.android.pyaoyue.common.MainActivity;
import com.android.pyaoyue.friends.fragments.FriendsFragment;
import com.android.pyaoyue.invitation.InvitationAddStpe1Activity;
import com.android.pyaoyue.invitation.InvitationAddStpe2AddressActivity;
import com.android.pyaoyue.invitation.InvitationAddStpe2AddressEditActivity;
import com.android.pyaoyue.invitation.fragments.InvitationFragment;
import com.android.pyaoyue.model.entity.User;
import com.android.pyaoyue.user.UserFragment;
import com.android.pyaoyue.user.UserLoginMobilePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The Kotlin side's main tabs (common/MainActivity), reached as the code reaches them: the password login
 * ends in MainActivity.start. Each tab shows its fragment with the stub server's data. And the base class's
 * round trip: a screen opened for a result with a value reads it (getFormValue), answers (setActivityResult),
 * and the opener takes the answer (getActivityResult).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each test needs the stub server for login and tab data, and granted permissions so no screen
     * stops on a permission request.
     */
    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.grantPermissions();
    }

    /** The password login screen as the mobile screen opens it (the mobile as its value), signed in. */
    private Activity login() {
        Bundle extras = new Bundle();
        // The mobile number goes in as the FORM_VALUE extra, the same way the mobile-number screen
        // passes it, so this screen reads it instead of asking for it.
        extras.putString(BaseActivity2.FORM_VALUE, "13900000003");
        Activity login = AppDriver.launch(UserLoginMobilePasswordActivity.class,
                AppDriver.intent(UserLoginMobilePasswordActivity.class, extras));
        ((EditText) login.findViewById(R.id.mPassowrdEditView)).setText("member123");
        login.findViewById(R.id.mOkView).performClick();
        // peekNextStartedActivity leaves the intent queued, so the caller's followStarted can
        // still take it.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return login;
    }

    private static boolean shows(Activity activity, String text) {
        return AppDriver.visibleTexts(activity).contains(text);
    }

    /**
     * Returns the first visible fragment whose container is mContentLayout, or null while a tab
     * switch has not yet attached one; hidden fragments of earlier tabs are skipped.
     */
    private static Fragment shown(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.mContentLayout && f.isVisible()) return f;
        }
        return null;
    }

    @Test
    public void loginOpensTheMainTabsAndEachTabShowsItsData() {
        login();
        Activity next = AppDriver.followStarted();
        assertSame(MainActivity.class, next.getClass());
        MainActivity main = (MainActivity) next;
        // The stored user's nickname shows the login saved the server's profile locally, not just
        // that the next screen opened.
        assertEquals("阿明", User.UserDao.INSTANCE.get().getNickname());

        // Home: the invitations others published in the user's city, from the server.
        assertTrue(((RadioButton) main.findViewById(R.id.m1View)).isChecked());
        // Polls because the home list fills only after the server answers.
        assertTrue(AppDriver.idleUntil(() -> shows(main, "喝咖啡") && shows(main, "打羽毛球")));
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(shows(main, "小红"));
        assertTrue(shows(main, "南宁市"));
        assertFalse(shows(main, "逛展览")); // in another city
        assertFalse(shows(main, "看电影")); // the user's own, already held

        // Friends: the user's friends.
        main.findViewById(R.id.m2View).performClick();
        // The check waits for both the fragment type and its data, since the switch and the load
        // finish at different times.
        assertTrue(AppDriver.idleUntil(() -> shown(main) instanceof FriendsFragment && shows(main, "主持人老王")));
        assertTrue(shows(main, "小红"));
        assertTrue(shows(main, "发约动态"));

        // Invitations: the user's invitations, promise keeping and time owed.
        main.findViewById(R.id.m4View).performClick();
        assertTrue(AppDriver.idleUntil(() -> shown(main) instanceof InvitationFragment && shows(main, "共2次邀约")));
        assertTrue(shows(main, "我赴约的 · 待赴约"));
        assertTrue(shows(main, "我发起的 · 已完成"));
        assertTrue(shows(main, "100%"));
        // "1人" is the count of people the user owes time to, here the one friend who attended.
        assertTrue(shows(main, "1人")); // the user owes the friend who attended

        // Me: the profile as the server has it.
        main.findViewById(R.id.m5View).performClick();
        assertTrue(AppDriver.idleUntil(() -> shown(main) instanceof UserFragment && shows(main, "感谢分 620")));
        assertTrue(shows(main, "阿明"));
        assertTrue(shows(main, "13900000003"));

        // The centre button opens the first step of a new invitation.
        main.findViewById(R.id.mAddInvitationView).performClick();
        // getNextStartedActivity consumes the intent, so only the start caused by the centre
        // button is checked here.
        assertEquals(InvitationAddStpe1Activity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Back once warns, twice closes the app.
        main.onBackPressed();
        // The first back press leaves the activity running; only a second press finishes it.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aScreenOpenedForResultReadsItsValueAndAnswers() {
        login();
        InvitationAddStpe2AddressActivity list = AppDriver.launch(InvitationAddStpe2AddressActivity.class,
                AppDriver.intent(InvitationAddStpe2AddressActivity.class, null));
        assertTrue(AppDriver.idleUntil(() -> shows(list, "青秀区民族大道88号3楼前台")));
        RecyclerView rows = list.findViewById(R.id.mAddressListView);
        // Clicking the edit button in the first row starts the edit screen for a result, carrying
        // that row's address.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mEditView).performClick();

        // The edit screen gets the address as its value.
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        InvitationAddStpe2AddressEditActivity edit = AppDriver.launch(InvitationAddStpe2AddressEditActivity.class, asked);
        // The edit field holds only the trailing part of the list row's text ("3楼前台" of the full
        // line), which is the part the user can change.
        assertEquals("3楼前台", ((EditText) edit.findViewById(R.id.mEditView)).getText().toString());

        // It answers with the saved address; the list takes the answer and shows the server's new one.
        ((EditText) edit.findViewById(R.id.mEditView)).setText("5楼会议室");
        edit.findViewById(R.id.mSaveView).performClick();
        assertTrue(AppDriver.idleUntil(edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The two activities were launched separately, so the system does not route the answer
        // back; receiveResult delivers the edit screen's result code and intent to the list with
        // the original request intent.
        shadowOf(list).receiveResult(asked, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertTrue(AppDriver.idleUntil(() -> {
            List<String> texts = AppDriver.visibleTexts(list);
            // The list shows the new address only after it takes the result and reloads from the
            // server, so the check polls.
            return texts.contains("青秀区民族大道88号5楼会议室");
        }));
    }
}
