/*
 * Robolectric tests that drive the real account screens from end to end. Each test launches
 * activities with AppDriver, types into fields and clicks, then runs the main looper until a
 * toast, a finishing activity, a started activity or a stored account appears. Requests go to the
 * stub server, which starts once per JVM and keeps its state. For that reason each test that
 * registers uses its own phone number, and seed accounts are left as they were found. The stored
 * account in the AccountModel singleton is the main outcome checked.
 */
package com.android.pyaoyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.UserInfoModel;
import com.android.pyaoyue.modle.bean.Account;
import com.android.pyaoyue.stub.StubServer;
import com.android.pyaoyue.ui.activity.TabMainActivity;
import com.android.pyaoyue.ui.activity.user.UserBindingActivity;
import com.android.pyaoyue.ui.activity.user.UserForgetPwdActivity;
import com.android.pyaoyue.ui.activity.user.UserForgetPwdSubmitActivity;
import com.android.pyaoyue.ui.activity.user.UserLoginActivity;
import com.android.pyaoyue.ui.activity.user.UserPasswordUpdateActivity;
import com.android.pyaoyue.ui.activity.user.UserRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The network core through the app's own code against the stub server: password login stores the
 * account and its token, the server's message is shown on failure, and an expired token sends the
 * user back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountNetworkTest {
    @Before
    public void setUp() {
        // Must run before any screen is launched, so that requests reach the stub server and
        // ButterKnife clicks are enabled.
        AppDriver.startServer();
        AppDriver.grantPermissions();
    }

    /** The WeChat identity is a JVM setting: forget it so other tests see no WeChat user. */
    @After
    public void tearDown() {
        // Clearing both matters because the bound-user test first expects a cancelled sign-in with
        // no identity set.
        System.clearProperty("pyaoyue.wechat.openid");
        System.clearProperty("pyaoyue.wechat.unionid");
    }

    /**
     * The cast fails loudly if the id does not point to an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the toast the click (or its request) shows. */
    private static String clickForToast(Activity a, int id) {
        // Clearing toasts first means a message from an earlier step cannot be mistaken for this
        // click's result.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Runs the looper once, as time passes between taps (ButterKnife takes one tap per frame).
        shadowOf(Looper.getMainLooper()).idle();
        // Fails the test if no toast shows within AppDriver's 10 s limit.
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks "send code" and, once the app says it was sent, reads the code the stub server sent to this phone. */
    private static String sendCode(Activity a, String phone) {
        // If the app shows any other text, the test stops here instead of reading a code.
        assertEquals("验证码已发送", clickForToast(a, R.id.sbtn_sendcode));
        return StubServer.lastSmsCode(phone);
    }

    /** A code that is not the one sent. */
    private static String wrong(String code) {
        // Changes only the first digit, so "123456" becomes "923456" and "987654" becomes
        // "087654". The result always differs from the code, which must not be empty.
        return (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
    }

    /** Waits until the app asks for another screen, then starts it as the system would. */
    private static Activity follow() {
        // peek leaves the intent queued, so followStarted can still take it and launch it.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return AppDriver.followStarted();
    }

    /**
     * Launches a fresh login screen on every call and clicks once without idling; callers wait for
     * the outcome themselves.
     */
    private UserLoginActivity loginWith(String phone, String password) {
        UserLoginActivity login = AppDriver.launch(UserLoginActivity.class, AppDriver.intent(UserLoginActivity.class, null));
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        login.findViewById(R.id.sbtn_login).performClick();
        return login;
    }

    private static Intent nextStarted() {
        // Unlike peek, this takes the intent off the queue, so a second call sees the next start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void passwordLoginStoresTheAccountAndOpensTheMainTabs() {
        UserLoginActivity login = loginWith("13900000003", "member123");
        // The login screen finishing is the sign that the request succeeded.
        assertTrue(AppDriver.idleUntil(login::isFinishing));
        Account account = AccountModel.getInstance().getAccount();
        assertNotNull(account);
        assertEquals("阿明", account.nickname);
        assertFalse(account.token.isEmpty());
        // Finishing alone is not enough; the screen must also have asked for the main tabs.
        assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The stored token authorises later requests: the profile comes back from the server.
        final Account[] loaded = new Account[1];
        // Sends a request authorised by the token just stored. Only onNext is overridden, so
        // errors keep the subscriber's own handling, and the one-element array carries the result
        // back to the test.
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
        // Exact match: the app must show the server's own text.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A failed login stores no account.
        assertNull(AccountModel.getInstance().getAccount());
    }

    @Test
    public void expiredTokenSendsTheUserToLogin() {
        // Stores an account directly, so the next request carries a token the stub server treats
        // as expired.
        Account stale = new Account();
        stale.id = "gone";
        stale.token = "expired-token";
        AccountModel.getInstance().saveAccount(stale);
        UserInfoModel.getInstance().getUserInfo(stale.id, new HttpErrorSubscriber<Account>());
        // The app must clear the stored account by itself once the server refuses the token.
        assertTrue(AppDriver.idleUntil(() -> AccountModel.getInstance().getAccount() == null));
        // Gives the app a little more looper time to ask for the login screen after it clears the
        // account.
        AppDriver.idle(100);
        assertEquals(UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void registerWithTheSmsCodeLogsTheNewUserIn() {
        String phone = "13712345678";
        UserRegisterActivity register = AppDriver.launch(UserRegisterActivity.class, AppDriver.intent(UserRegisterActivity.class, null));
        ((EditText) register.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) register.findViewById(R.id.edt_vcode)).setText(sendCode(register, phone));
        ((EditText) register.findViewById(R.id.edt_nickname)).setText("新朋友");
        ((EditText) register.findViewById(R.id.edt_pwd)).setText("secret1");
        ((EditText) register.findViewById(R.id.edt_repwd)).setText("secret1");
        register.findViewById(R.id.sbtn_register).performClick();
        assertTrue(AppDriver.idleUntil(() -> AccountModel.getInstance().getAccount() != null));
        // The nickname on the new account shows that the register form's data reached the server.
        assertEquals("新朋友", AccountModel.getInstance().getAccount().nickname);
        assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The same number cannot be registered twice: the server's message is shown.
        ShadowToast.reset();
        register.findViewById(R.id.sbtn_sendcode).performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRefusesAnEmptyOrMalformedPhoneAndAnUnknownOne() {
        // The empty-account check runs during the click itself, so the toast is there without any
        // idling.
        UserLoginActivity login = loginWith("", "member123");
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
        // The following checks reuse the same screen and change only the phone field.
        type(login, R.id.edt_phone, "12345678901");
        assertEquals("手机号格式不正确", clickForToast(login, R.id.sbtn_login));
        type(login, R.id.edt_phone, "13799999999");
        assertEquals("该手机号未注册", clickForToast(login, R.id.sbtn_login));
        // None of the refused attempts stores an account.
        assertNull(AccountModel.getInstance().getAccount());
    }

    @Test
    public void registerChecksThePhoneAndTheCodeAndCountsDownTheSendButton() {
        String phone = "13712340002";
        UserRegisterActivity register = AppDriver.launch(UserRegisterActivity.class, AppDriver.intent(UserRegisterActivity.class, null));
        TextView send = register.findViewById(R.id.sbtn_sendcode);
        assertEquals("获取手机验证码", send.getText().toString());
        // Sending with an empty phone field is refused with a toast.
        assertEquals("手机号不能为空！", clickForToast(register, R.id.sbtn_sendcode));
        type(register, R.id.edt_phone, phone);
        String code = sendCode(register, phone);
        // After a successful send, the button is disabled and counting down.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().startsWith("重新发送("));
        type(register, R.id.edt_nickname, "新朋友二");
        // Every field except the code is valid, so the only refusal left is the wrong code.
        type(register, R.id.edt_vcode, wrong(code));
        type(register, R.id.edt_pwd, "secret1");
        type(register, R.id.edt_repwd, "secret1");
        assertEquals("验证码错误", clickForToast(register, R.id.sbtn_register));
        assertNull(AccountModel.getInstance().getAccount());
        // Advances the main looper's clock by 61 s without waiting in real time, so the
        // countdown's finish runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After the countdown, the button is usable again and shows its original label.
        assertTrue(send.isEnabled());
        assertEquals("获取手机验证码", send.getText().toString());
    }

    /** Changes a seed member's password and back, so the seed stays as other tests expect it. */
    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeThenChangedBackOnThePasswordScreen() {
        // A seed member whose usual password is member123, which this test restores at the end.
        String phone = "13900000004";
        UserLoginActivity login = AppDriver.launch(UserLoginActivity.class, AppDriver.intent(UserLoginActivity.class, null));
        // The forgot-password link opens the first reset step.
        login.findViewById(R.id.tv_forgetpwd).performClick();
        Activity forget = follow();
        assertEquals(UserForgetPwdActivity.class, forget.getClass());
        // Next is refused while the phone field is empty.
        assertEquals("手机号不能为空！", clickForToast(forget, R.id.sbtn_forget_next));
        type(forget, R.id.edt_phone, "13799999999");
        // An unknown number is refused before any code is sent.
        assertEquals("该手机号未注册", clickForToast(forget, R.id.sbtn_sendcode));
        type(forget, R.id.edt_phone, phone);
        String code = sendCode(forget, phone);
        type(forget, R.id.edt_vcode, wrong(code));
        // A wrong code keeps the user on this step.
        assertEquals("验证码错误", clickForToast(forget, R.id.sbtn_forget_next));
        type(forget, R.id.edt_vcode, code);
        // With the right code, Next moves on to the new-password step.
        forget.findViewById(R.id.sbtn_forget_next).performClick();
        Activity submit = follow();
        assertEquals(UserForgetPwdSubmitActivity.class, submit.getClass());
        type(submit, R.id.edt_pwd, "newpass1");
        type(submit, R.id.edt_repwd, "newpass2");
        // Mismatched new passwords are refused.
        assertEquals("密码不一致！", clickForToast(submit, R.id.sbtn_submit));
        type(submit, R.id.edt_repwd, "newpass1");
        submit.findViewById(R.id.sbtn_submit).performClick();
        // A successful reset returns to the login screen.
        assertEquals(UserLoginActivity.class, follow().getClass());

        // The old password stops working, the new one logs in.
        assertEquals("密码错误", clickForToast(loginWith(phone, "member123"), R.id.sbtn_login));
        // The method reference evaluates loginWith once, so a single login screen is launched and
        // then polled until it finishes.
        assertTrue(AppDriver.idleUntil(loginWith(phone, "newpass1")::isFinishing));
        assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Signed in, the password screen changes it back and sends the user to log in again.
        UserPasswordUpdateActivity update = AppDriver.launch(UserPasswordUpdateActivity.class, AppDriver.intent(UserPasswordUpdateActivity.class, null));
        // The update screen works on the account just signed in; its old password is the one set
        // by the reset.
        type(update, R.id.edt_pwd, "newpass1");
        type(update, R.id.edt_newpwd, "member123");
        type(update, R.id.edt_repwd, "member123");
        update.findViewById(R.id.sbtn_submit).performClick();
        // Changing the password signs the user out and reopens the login screen.
        assertEquals(UserLoginActivity.class, follow().getClass());
        assertNull(AccountModel.getInstance().getAccount());
        // Logging in again with the original password confirms that the seed member is restored.
        loginWith(phone, "member123");
        assertTrue(AppDriver.idleUntil(() -> AccountModel.getInstance().getAccount() != null));
    }

    @Test
    public void passwordScreenChecksTheInputsAndTheOldPassword() {
        // Signs in first, so the password screen has a stored account to work on.
        assertTrue(AppDriver.idleUntil(loginWith("13900000001", "host1234")::isFinishing));
        UserPasswordUpdateActivity update = AppDriver.launch(UserPasswordUpdateActivity.class, AppDriver.intent(UserPasswordUpdateActivity.class, null));
        // Submitting with every field empty is refused at the old-password check.
        assertEquals("请输入旧密码！", clickForToast(update, R.id.sbtn_submit));
        type(update, R.id.edt_pwd, "wrong-old");
        type(update, R.id.edt_newpwd, "host5678");
        type(update, R.id.edt_repwd, "host9999");
        // The old password is wrong here too, so the mismatch message shows that the new passwords
        // are compared first.
        assertEquals("两次新密码输入不一样！", clickForToast(update, R.id.sbtn_submit));
        type(update, R.id.edt_repwd, "host5678");
        // With matching new passwords, the wrong old password is refused.
        assertEquals("旧密码错误", clickForToast(update, R.id.sbtn_submit));
        // A failed change keeps the user signed in.
        assertNotNull(AccountModel.getInstance().getAccount());
    }

    @Test
    public void wechatSignInOfAnUnboundUserBindsAPhoneAndLogsIn() {
        // An identity that no seed account is bound to, so sign-in must ask for a phone number.
        System.setProperty("pyaoyue.wechat.openid", "wx-open-new");
        System.setProperty("pyaoyue.wechat.unionid", "wx-union-new");
        UserLoginActivity login = AppDriver.launch(UserLoginActivity.class, AppDriver.intent(UserLoginActivity.class, null));
        login.findViewById(R.id.ll_wxlogin).performClick();
        Activity binding = follow();
        assertEquals(UserBindingActivity.class, binding.getClass());
        // No account is stored until a phone is bound.
        assertNull(AccountModel.getInstance().getAccount());
        String phone = "13712340003";
        type(binding, R.id.edt_phone, phone);
        String code = sendCode(binding, phone);
        type(binding, R.id.edt_vcode, wrong(code));
        assertEquals("验证码错误", clickForToast(binding, R.id.btn_login));
        type(binding, R.id.edt_vcode, code);
        // The correct code binds the phone and signs the user in.
        binding.findViewById(R.id.btn_login).performClick();
        assertTrue(AppDriver.idleUntil(() -> AccountModel.getInstance().getAccount() != null));
        assertEquals(phone, AccountModel.getInstance().getAccount().phoneNum);
        assertFalse(AccountModel.getInstance().getAccount().token.isEmpty());
        assertEquals(TabMainActivity.class, follow().getClass());
    }

    @Test
    public void wechatSignInOfABoundUserLogsInAndWithoutWechatIsCancelled() {
        UserLoginActivity login = AppDriver.launch(UserLoginActivity.class, AppDriver.intent(UserLoginActivity.class, null));
        // With no identity properties set, the sign-in counts as cancelled.
        assertEquals("您已取消", clickForToast(login, R.id.ll_wxlogin));
        assertNull(AccountModel.getInstance().getAccount());

        // This identity belongs to a seed account, so sign-in goes straight through without
        // binding.
        System.setProperty("pyaoyue.wechat.openid", "wx-open-seed-3");
        System.setProperty("pyaoyue.wechat.unionid", "wx-union-seed-3");
        login.findViewById(R.id.ll_wxlogin).performClick();
        assertTrue(AppDriver.idleUntil(login::isFinishing));
        // It signs in the same seed member that the password-login test uses.
        assertEquals("阿明", AccountModel.getInstance().getAccount().nickname);
        assertEquals(TabMainActivity.class, follow().getClass());
    }
}
