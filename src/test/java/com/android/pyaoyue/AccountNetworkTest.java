package com.android.pyaoyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.UserInfoModel;
import com.android.pyaoyue.modle.bean.Account;
import com.android.pyaoyue.stub.StubServer;
import com.android.pyaoyue.ui.activity.TabMainActivity;
import com.android.pyaoyue.ui.activity.user.UserLoginActivity;
import com.android.pyaoyue.ui.activity.user.UserRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The network core through the app's own code against the stub server: password login stores the
 * account and its token, the server's message is shown on failure, and an expired token sends the
 * user back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountNetworkTest {
    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.grantPermissions();
    }

    private UserLoginActivity loginWith(String phone, String password) {
        UserLoginActivity login = AppDriver.launch(UserLoginActivity.class, AppDriver.intent(UserLoginActivity.class, null));
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        login.findViewById(R.id.sbtn_login).performClick();
        return login;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void passwordLoginStoresTheAccountAndOpensTheMainTabs() {
        UserLoginActivity login = loginWith("13900000003", "member123");
        assertTrue(AppDriver.idleUntil(login::isFinishing));
        Account account = AccountModel.getInstance().getAccount();
        assertNotNull(account);
        assertEquals("阿明", account.nickname);
        assertFalse(account.token.isEmpty());
        assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The stored token authorises later requests: the profile comes back from the server.
        final Account[] loaded = new Account[1];
        UserInfoModel.getInstance().getUserInfo(account.id, new HttpErrorSubscriber<Account>() {
            @Override
            public void onNext(Account a) {
                loaded[0] = a;
            }
        });
        assertTrue(AppDriver.idleUntil(() -> loaded[0] != null));
        assertEquals("13900000003", loaded[0].phoneNum);
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStaysOnLogin() {
        UserLoginActivity login = loginWith("13900000003", "wrong-password");
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(AccountModel.getInstance().getAccount());
    }

    @Test
    public void expiredTokenSendsTheUserToLogin() {
        Account stale = new Account();
        stale.id = "gone";
        stale.token = "expired-token";
        AccountModel.getInstance().saveAccount(stale);
        UserInfoModel.getInstance().getUserInfo(stale.id, new HttpErrorSubscriber<Account>());
        assertTrue(AppDriver.idleUntil(() -> AccountModel.getInstance().getAccount() == null));
        AppDriver.idle(100);
        assertEquals(UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void registerWithTheSmsCodeLogsTheNewUserIn() {
        String phone = "13712345678";
        UserRegisterActivity register = AppDriver.launch(UserRegisterActivity.class, AppDriver.intent(UserRegisterActivity.class, null));
        ((EditText) register.findViewById(R.id.edt_phone)).setText(phone);
        register.findViewById(R.id.sbtn_sendcode).performClick();
        assertTrue(AppDriver.idleUntil(() -> StubServer.lastSmsCode(phone) != null));
        ((EditText) register.findViewById(R.id.edt_vcode)).setText(StubServer.lastSmsCode(phone));
        ((EditText) register.findViewById(R.id.edt_nickname)).setText("新朋友");
        ((EditText) register.findViewById(R.id.edt_pwd)).setText("secret1");
        ((EditText) register.findViewById(R.id.edt_repwd)).setText("secret1");
        register.findViewById(R.id.sbtn_register).performClick();
        assertTrue(AppDriver.idleUntil(() -> AccountModel.getInstance().getAccount() != null));
        assertEquals("新朋友", AccountModel.getInstance().getAccount().nickname);
        assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The same number cannot be registered twice: the server's message is shown.
        ShadowToast.reset();
        register.findViewById(R.id.sbtn_sendcode).performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }
}
