/*
 * Robolectric tests of the start screen, each run against AppDriver's server with every permission
 * granted in setUp. firstRunToLogin walks the guide pager to its last page and returns the
 * activity that the login button starts. The later-run tests call it first, because only after
 * that walk do they expect the guide to stay hidden. Tests that need a refused permission deny it
 * after setUp, before StartActivity asks.
 */
package com.android.pyaoyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.ui.StartActivity;
import com.android.pyaoyue.ui.activity.TabMainActivity;
import com.android.pyaoyue.ui.activity.user.UserLoginActivity;
import com.android.pyaoyue.widget.NoScrollViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The program's start: launcher, guide on a first run, then login or the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.grantPermissions();
    }

    private Activity firstRunToLogin() {
        StartActivity start = AppDriver.launch(StartActivity.class, AppDriver.intent(StartActivity.class, null));
        // A visible guide confirms that the launch took the first-run branch.
        assertEquals(View.VISIBLE, start.findViewById(R.id.mGuileLayout).getVisibility());
        NoScrollViewPager pager = start.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // The adapter has five pages, so index 4 is the last one, where the login button sits.
        pager.setCurrentItem(4);
        AppDriver.idle(100);
        pager.findViewById(R.id.sbtn_tologin).performClick();
        // The click finishes the start screen and starts the next one, which followStarted then
        // returns.
        assertTrue(start.isFinishing());
        return AppDriver.followStarted();
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageOpensLogin() {
        assertSame(UserLoginActivity.class, firstRunToLogin().getClass());
    }

    @Test
    public void aPermissionDialogInterruptedByTurningThePhoneAsksAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<StartActivity> controller =
                Robolectric.buildActivity(StartActivity.class, AppDriver.intent(StartActivity.class, null)).setup();
        // setup() runs create, start and resume, so StartActivity has already asked for the camera
        // by now; its request code is kept to answer later.
        int asked = shadowOf(controller.get()).getLastRequestedPermission().requestCode;
        // recreate() stands for turning the phone: a new StartActivity replaces the old one and,
        // as read next, makes its own request.
        StartActivity start = controller.recreate().get();
        int askedAgain = shadowOf(start).getLastRequestedPermission().requestCode;
        // The interrupted dialog answers with empty arrays: the camera is still not granted.
        start.onRequestPermissionsResult(asked, new String[0], new int[0]);
        assertEquals("请允许获取权限！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(View.GONE, start.findViewById(R.id.mGuileLayout).getVisibility());
        // The new screen's dialog answers after that round.
        start.onRequestPermissionsResult(askedAgain, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void laterRunWithoutAccountOpensLogin() {
        firstRunToLogin();
        StartActivity start = AppDriver.launch(StartActivity.class, AppDriver.intent(StartActivity.class, null));
        assertEquals(View.GONE, start.findViewById(R.id.mGuileLayout).getVisibility());
        // With the guide hidden, the chain of launched screens ends at login rather than at the
        // main tabs.
        assertSame(UserLoginActivity.class, AppDriver.followAll(start).getClass());
    }

    @Test
    public void laterRunWithStoredAccountOpensMainTabs() {
        // The first run is needed so that the next launch skips the guide, and the login screen it
        // returns is used to sign in.
        Activity login = firstRunToLogin();
        ((EditText) login.findViewById(R.id.edt_phone)).setText("13900000003");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("member123");
        login.findViewById(R.id.sbtn_login).performClick();
        // Login does not finish inside the click, so the test idles until AccountModel has stored
        // the account; assertTrue fails if idleUntil gives up first.
        assertTrue(AppDriver.idleUntil(() -> AccountModel.getInstance().getAccount() != null));
        StartActivity start = AppDriver.launch(StartActivity.class, AppDriver.intent(StartActivity.class, null));
        // With an account stored, the next launch goes past the splash straight to the main tabs.
        assertSame(TabMainActivity.class, AppDriver.followAll(start).getClass());
    }

    @Test
    public void aPermanentlyDeniedPermissionIsAskedForAgainNotLeftOnTheSplash() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        StartActivity start = AppDriver.launch(StartActivity.class, AppDriver.intent(StartActivity.class, null));
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        // Denied without a rationale to show: permanently.
        start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AppDriver.idle(100);
        // The denial must leave this dialog up rather than leaving the app stuck on the splash.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("请允许获取权限！", shadowOf(dialog).getMessage().toString());
        // Allowed in the settings meanwhile, confirming asks again and goes on.
        AppDriver.grantPermissions();
        // The positive button asks again; with the permission now granted, the flow goes on to the
        // first-run guide.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(300);
        assertEquals(View.VISIBLE, start.findViewById(R.id.mGuileLayout).getVisibility());
    }
}
