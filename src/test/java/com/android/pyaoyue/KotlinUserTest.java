/*
 * Runs the account and profile screens under Robolectric against the stub server, moving from
 * screen to screen by following each started activity. next follows plain starts, while
 * nextForResult and answer play the start-for-result exchange by hand: the requested screen is
 * launched, and its result code and intent are delivered back to the opener. pick stands in for
 * the system image picker, answering with content URIs served by the media provider registered in
 * setUp. SMS codes come from StubServer.lastSmsCode. registerOnServer creates accounts through raw
 * HTTP posts so that tests can begin from a signed-in state. WeChat identities come from system
 * properties, which tearDown clears after each test.
 */
package com.android.pyaoyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pyaoyue.app.BaseActivity;
import com.android.pyaoyue.app.BaseActivity2;
import com.android.pyaoyue.common.LookUserActivity;
import com.android.pyaoyue.common.MainActivity;
import com.android.pyaoyue.invitation.InvitationAddStpe1Activity;
import com.android.pyaoyue.invitation.InvitationYouPushActivity;
import com.android.pyaoyue.model.entity.User;
import com.android.pyaoyue.stub.StubServer;
import com.android.pyaoyue.user.UserCertificationActivity;
import com.android.pyaoyue.user.UserInfoActivity;
import com.android.pyaoyue.user.UserLoginActivity;
import com.android.pyaoyue.user.UserLoginMobileActivity;
import com.android.pyaoyue.user.UserLoginMobilePasswordActivity;
import com.android.pyaoyue.user.UserLoginMobileVerificationActivity;
import com.android.pyaoyue.user.UserLoginSetPasswordActivity;
import com.android.pyaoyue.user.UserPasswordUpdateActivity;
import com.android.pyaoyue.user.UserRegisterInfo1Activity;
import com.android.pyaoyue.user.UserRegisterInfo2Activity;
import com.android.pyaoyue.user.UserUpdateIndustryActivity;
import com.android.pyaoyue.user.UserUpdateIndustryEditActivity;
import com.android.pyaoyue.user.UserUpdateResumeActivity;
import com.android.pyaoyue.user.UserUpdateSecurityInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The Kotlin side's accounts and profile, against the stub server: registration by mobile with an
 * SMS code, password login and reset, password change, WeChat login and binding, profile edits, résumé,
 * change of mobile, real-name certification, and a user's page.
 */
@RunWith(RobolectricTestRunner.class)
public class KotlinUserTest {

    /**
     * The server and permissions must be ready before any screen sends a request.
     */
    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.grantPermissions();
        Robolectric.setupContentProvider(AppDriver.Media.class, "media");
    }

    /**
     * System properties live for the whole JVM, so a WeChat identity left over from one test would
     * change the WeChat login outcome in the next.
     */
    @After
    public void tearDown() {
        for (String p : new String[]{"openid", "unionid", "name", "gender"}) System.clearProperty("pyaoyue.wechat." + p);
    }

    // ------------------------------------------------------------------ helpers

    private static Activity next() {
        // Waits for any newly started activity on the application's queue, then follows it.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return AppDriver.followStarted();
    }

    /** Starts the screen the opener asked for a result from. */
    private static Activity nextForResult(Activity opener) {
        // The request stays on the opener's queue for answer to take later; only the application's
        // copy is removed below, so next does not pick the same start up again.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(opener).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult asked = shadowOf(opener).peekNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // The class to launch comes from the intent's component name, and the screen receives
            // the opener's own intent with its extras.
            return AppDriver.launch(Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class), asked.intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the screen's answer to the opener. */
    private static void answer(Activity opener, Activity screen) {
        // The screen must have finished, so its result code and intent are final before they are
        // read.
        assertTrue(AppDriver.idleUntil(screen::isFinishing));
        Intent asked = shadowOf(opener).getNextStartedActivityForResult().intent;
        // Taking the request off the opener's queue and delivering the result this way stands in
        // for the framework returning to the opener; for nested screens the inner answer must be
        // given before the outer one.
        shadowOf(opener).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.idle(300);
    }

    /** As the system picker: the opener gets the count images of the media store. */
    private static void pick(Activity opener, int count) {
        assertTrue(AppDriver.idleUntil(() -> shadowOf(opener).peekNextStartedActivityForResult() != null));
        // Unlike nextForResult, the request is removed here, since no screen is launched for it.
        ShadowActivity.IntentForResult asked = shadowOf(opener).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent data = new Intent();
        // One image travels as the intent's data, and several travel as ClipData; for count 4 the
        // first URI creates the clip and three more are added as items. System.nanoTime gives each
        // URI a distinct id.
        if (count == 1) {
            data.setData(Uri.parse("content://media/external/images/media/" + System.nanoTime()));
        } else {
            android.content.ClipData clip = null;
            for (int i = 0; i < count; i++) {
                Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
                if (clip == null) clip = android.content.ClipData.newRawUri("", uri);
                else clip.addItem(new android.content.ClipData.Item(uri));
            }
            data.setClipData(clip);
        }
        shadowOf(opener).receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    private static String clickForToast(View view) {
        // Clearing toasts first means the wait below ends only on a toast shown by this click.
        ShadowToast.reset();
        view.performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean shows(Activity activity, String text) {
        return AppDriver.visibleTexts(activity).contains(text);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T launch(Class<T> cls, String value) {
        Bundle extras = new Bundle();
        // A null value leaves the extras empty, for screens that take no argument.
        if (value != null) extras.putString(BaseActivity2.FORM_VALUE, value);
        return AppDriver.launch(cls, AppDriver.intent(cls, extras));
    }

    /** The verification screen: the code it had sent on opening, typed into the boxes (a wrong one first). */
    private static Activity verify(String phone) {
        Activity verify = next();
        assertSame(UserLoginMobileVerificationActivity.class, verify.getClass());
        // The screen sends the code when it opens, so the test waits until the stub server has
        // recorded one for this phone.
        assertTrue(AppDriver.idleUntil(() -> StubServer.lastSmsCode(phone) != null));
        String code = StubServer.lastSmsCode(phone);
        ShadowToast.reset();
        // The wrong code is any value other than the sent one: "1111" when the sent code is
        // "0000", otherwise "0000". Typing alone submits it, with no button pressed.
        type(verify, R.id.mCodeEditView, code.equals("0000") ? "1111" : "0000");
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code clears the box, so the right code is typed into an empty field.
        assertEquals("", text(verify, R.id.mCodeEditView));
        type(verify, R.id.mCodeEditView, code);
        return verify;
    }

    /** An account made on the server (its REGISTER code and the password). */
    private static void registerOnServer(String phone, String password) throws IOException {
        // The REGISTER code must be sent first, because the register call takes the last code
        // recorded for the phone.
        post("api/sms/send", "mobile=" + phone + "&type=REGISTER");
        post("api/account/register", "mobile=" + phone + "&code=" + StubServer.lastSmsCode(phone) + "&password=" + password);
    }

    private static void post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form values are written as given, without URL encoding, so callers pass only digits
        // and letters.
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Any status other than 200 fails the test here, before it reaches the screens.
        assertEquals(200, c.getResponseCode());
    }

    /** Signed in through the password screen, as the mobile screen opens it; answers the main tabs. */
    private static Activity signIn(String phone, String password) {
        Activity login = launch(UserLoginMobilePasswordActivity.class, phone);
        type(login, R.id.mPassowrdEditView, password);
        login.findViewById(R.id.mOkView).performClick();
        Activity main = next();
        // The password screen must lead straight to the main tabs, which is what marks a
        // successful sign-in.
        assertSame(MainActivity.class, main.getClass());
        return main;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void registerByMobileFillsTheProfileAndLandsOnTheMainTabs() {
        Activity login = AppDriver.launch(UserLoginActivity.class, AppDriver.intent(UserLoginActivity.class, null));
        login.findViewById(R.id.mRegisterView).performClick();
        Activity mobile = next();
        assertTrue(shows(mobile, "手机账号注册"));
        View ok = mobile.findViewById(R.id.mOkView);
        // A seven-digit number is rejected before the server is asked; the next number is a seeded
        // account, and the one after that is free.
        type(mobile, R.id.mMobileEditView, "1390000");
        assertEquals("请输入正确的手机号码！", clickForToast(ok));
        type(mobile, R.id.mMobileEditView, "13900000003");
        assertEquals("该手机号码已注册", clickForToast(ok));
        type(mobile, R.id.mMobileEditView, "13710000001");
        ok.performClick();
        verify("13710000001");

        Activity password = next();
        assertSame(UserLoginSetPasswordActivity.class, password.getClass());
        // Five characters falls below the six-to-twelve range, and the next pair differs by its
        // last character.
        type(password, R.id.mPassowrdEdit1View, "12345");
        type(password, R.id.mPassowrdEdit2View, "12345");
        assertEquals("密码长度应为 6-12位", clickForToast(password.findViewById(R.id.mOkView)));
        type(password, R.id.mPassowrdEdit1View, "abc12345");
        type(password, R.id.mPassowrdEdit2View, "abc12346");
        assertEquals("两次输入的密码不一致", clickForToast(password.findViewById(R.id.mOkView)));
        type(password, R.id.mPassowrdEdit2View, "abc12345");
        password.findViewById(R.id.mOkView).performClick();

        Activity info1 = next();
        assertSame(UserRegisterInfo1Activity.class, info1.getClass());
        assertEquals("请输入用户昵称", clickForToast(info1.findViewById(R.id.mOkView)));
        type(info1, R.id.mUserNameView, "新朋友");
        assertEquals("请选择性别", clickForToast(info1.findViewById(R.id.mOkView)));
        // Choosing mSexNvView is what later makes the stored sex "FEMALE".
        info1.findViewById(R.id.mSexNvView).performClick();
        info1.findViewById(R.id.mUserShengRiView).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the field shows 1995-05-20.
        date.updateDate(1995, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.idleUntil(() -> "1995-05-20".equals(text(info1, R.id.mUserShengRiView))));
        info1.findViewById(R.id.mOkView).performClick();

        Activity info2 = next();
        assertSame(UserRegisterInfo2Activity.class, info2.getClass());
        info2.findViewById(R.id.mUserPhotoView).performClick();
        // The single picked image becomes the profile photo, which is uploaded to the stub server,
        // as the head URL check at the end shows.
        pick(info2, 1);
        info2.findViewById(R.id.mOkView).performClick();

        Activity industry = next();
        assertSame(UserUpdateIndustryActivity.class, industry.getClass());
        assertTrue(AppDriver.idleUntil(() -> shows(industry, "金融")));
        // Saving with no industry chosen is refused until one of the list's entries is clicked.
        assertEquals("请选择行业!", clickForToast(industry.findViewById(R.id.mOkView)));
        AppDriver.findText(industry, "金融").performClick();
        industry.findViewById(R.id.mOkView).performClick();
        assertSame(MainActivity.class, next().getClass());

        User user = User.UserDao.INSTANCE.get();
        assertEquals("13710000001", user.getPhoneNum());
        assertEquals("新朋友", user.getNickname());
        assertEquals("FEMALE", user.getSex());
        assertEquals("1995-05-20", user.getBirthday());
        assertEquals("金融", user.getIndustry());
        assertTrue(user.getHeadUrl().startsWith(StubServer.baseUrl()));
    }

    @Test
    public void passwordLoginResetAndChange() throws IOException {
        registerOnServer("13710000002", "first123");
        // The value "login" opens the mobile screen for signing in rather than registering.
        Activity mobile = launch(UserLoginMobileActivity.class, "login");
        type(mobile, R.id.mMobileEditView, "13710009999");
        // An unknown number is refused by the server before the password step.
        assertEquals("用户不存在", clickForToast(mobile.findViewById(R.id.mOkView)));
        type(mobile, R.id.mMobileEditView, "13710000002");
        mobile.findViewById(R.id.mOkView).performClick();
        Activity login = next();
        type(login, R.id.mPassowrdEditView, "wrong123");
        assertEquals("密码错误", clickForToast(login.findViewById(R.id.mOkView)));

        // forgotten: a new password with the code (RET_PWD)
        login.findViewById(R.id.mActionBarMenu).performClick();
        Activity forgot = next();
        assertTrue(shows(forgot, "忘记密码"));
        type(forgot, R.id.mMobileEditView, "13710009998");
        assertEquals("手机号码有误或不存在! ", clickForToast(forgot.findViewById(R.id.mOkView)));
        type(forgot, R.id.mMobileEditView, "13710000002");
        forgot.findViewById(R.id.mOkView).performClick();
        verify("13710000002");
        Activity set = next();
        assertTrue(shows(set, "设置新密码"));
        type(set, R.id.mPassowrdEdit1View, "new12345");
        type(set, R.id.mPassowrdEdit2View, "new12345");
        assertEquals("设置成功", clickForToast(set.findViewById(R.id.mOkView)));
        // After a reset the app returns to the mobile login screen, and signing in with the new
        // password proves the server stored it.
        Activity again = next();
        assertTrue(shows(again, "手机账号登录"));
        signIn("13710000002", "new12345");

        // changed with the old one
        Activity change = AppDriver.launch(UserPasswordUpdateActivity.class, AppDriver.intent(UserPasswordUpdateActivity.class, null));
        // The three fields are the old password, the new one and its confirmation; a wrong old
        // password is refused by the server.
        type(change, R.id.mPassowrdEdit1View, "wrong123");
        type(change, R.id.mPassowrdEdit2View, "next1234");
        type(change, R.id.mPassowrdEdit3View, "next1234");
        assertEquals("原密码错误", clickForToast(change.findViewById(R.id.mOkView)));
        type(change, R.id.mPassowrdEdit1View, "new12345");
        // Only the confirmation changes here, so the mismatch check fires even though the old
        // password is now right.
        type(change, R.id.mPassowrdEdit3View, "next12345");
        assertEquals("两次输入的密码不一致", clickForToast(change.findViewById(R.id.mOkView)));
        type(change, R.id.mPassowrdEdit3View, "next1234");
        assertEquals("密码修改成功！", clickForToast(change.findViewById(R.id.mOkView)));
        // A successful change closes the screen, and the next sign-in uses the changed password.
        assertTrue(change.isFinishing());
        signIn("13710000002", "next1234");
    }

    @Test
    public void weChatLoginAndBindingAPhone() {
        Activity login = AppDriver.launch(UserLoginActivity.class, AppDriver.intent(UserLoginActivity.class, null));
        View weChat = login.findViewById(R.id.mWeiXinLoginView);
        // With no openid property set, the WeChat step reports a cancelled login.
        assertEquals("您已取消登录！", clickForToast(weChat));

        // This union id belongs to a seeded account, so the login goes straight to the main tabs
        // as that account.
        System.setProperty("pyaoyue.wechat.openid", "wx-open-3");
        System.setProperty("pyaoyue.wechat.unionid", "wx-union-seed-3");
        weChat.performClick();
        assertSame(MainActivity.class, next().getClass());
        assertEquals("阿明", User.UserDao.INSTANCE.get().getNickname());

        // an identity bound to no account binds a new phone
        System.setProperty("pyaoyue.wechat.openid", "wx-open-kotlin");
        System.setProperty("pyaoyue.wechat.unionid", "wx-union-kotlin");
        System.setProperty("pyaoyue.wechat.name", "微信新人");
        System.setProperty("pyaoyue.wechat.gender", "女");
        weChat.performClick();
        Activity bind = next();
        assertTrue(shows(bind, "绑定手机"));
        // A number that already belongs to an account is refused for binding.
        type(bind, R.id.mMobileEditView, "13900000004");
        assertEquals("该手机号码已存在", clickForToast(bind.findViewById(R.id.mOkView)));
        type(bind, R.id.mMobileEditView, "13710000003");
        bind.findViewById(R.id.mOkView).performClick();
        verify("13710000003");
        Activity set = next();
        type(set, R.id.mPassowrdEdit1View, "wx123456");
        type(set, R.id.mPassowrdEdit2View, "wx123456");
        set.findViewById(R.id.mOkView).performClick();
        assertSame(MainActivity.class, next().getClass());
        User user = User.UserDao.INSTANCE.get();
        assertEquals("微信新人", user.getNickname());
        assertEquals("13710000003", user.getPhoneNum());
        // The gender property "女" is stored as "FEMALE".
        assertEquals("FEMALE", user.getSex());

        // bound now: signs in at once
        weChat.performClick();
        assertSame(MainActivity.class, next().getClass());
    }

    @Test
    public void profileEdits() throws IOException {
        registerOnServer("13710000004", "prof1234");
        signIn("13710000004", "prof1234");
        UserInfoActivity info = AppDriver.launch(UserInfoActivity.class, AppDriver.intent(UserInfoActivity.class, null));

        info.findViewById(R.id.mUserNameLayout).performClick();
        // Each profile field opens its editor for a result; the action bar menu saves, and answer
        // hands the edited value back to the profile screen.
        Activity name = nextForResult(info);
        type(name, R.id.mUserNameView, "改过的名字");
        name.findViewById(R.id.mActionBarMenu).performClick();
        answer(info, name);
        assertEquals("改过的名字", text(info, R.id.mUserNameView));

        info.findViewById(R.id.mSexLayout).performClick();
        Activity sex = nextForResult(info);
        sex.findViewById(R.id.mSexNanView).performClick();
        sex.findViewById(R.id.mActionBarMenu).performClick();
        answer(info, sex);
        assertEquals("男", text(info, R.id.mSexView));

        info.findViewById(R.id.mBirthdayLayout).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 is May again, but this screen shows the date with slashes, as 1990/05/17.
        date.updateDate(1990, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.idleUntil(() -> "1990/05/17".equals(text(info, R.id.mBirthdayView))));

        // industry: one of the list, then free text
        info.findViewById(R.id.mIndustryLayout).performClick();
        Activity industry = nextForResult(info);
        assertTrue(AppDriver.idleUntil(() -> shows(industry, "教育培训")));
        AppDriver.findText(industry, "教育培训").performClick();
        industry.findViewById(R.id.mActionBarMenu).performClick();
        answer(info, industry);
        assertEquals("教育培训", text(info, R.id.mIndustryView));
        info.findViewById(R.id.mIndustryLayout).performClick();
        Activity industry2 = nextForResult(info);
        // The add-tag button opens a free-text editor as a nested for-result screen, so the editor
        // answers the industry list first and the list then answers the profile.
        industry2.findViewById(R.id.mAddTagView).performClick();
        Activity edit = nextForResult(industry2);
        assertSame(UserUpdateIndustryEditActivity.class, edit.getClass());
        type(edit, R.id.mTextView, "宠物美容");
        edit.findViewById(R.id.mActionBarMenu).performClick();
        answer(industry2, edit);
        answer(info, industry2);
        assertEquals("宠物美容", text(info, R.id.mIndustryView));

        info.findViewById(R.id.mUserPhotoView).performClick();
        pick(info, 1);
        // The head URL is set only after the picked photo is uploaded, so the test waits for it.
        assertTrue(AppDriver.idleUntil(() -> User.UserDao.INSTANCE.get().getHeadUrl() != null));
    }

    @Test
    public void resumeWithPicturesAndChangeOfMobile() throws IOException {
        registerOnServer("13710000005", "resu1234");
        signIn("13710000005", "resu1234");
        Activity resume = AppDriver.launch(UserUpdateResumeActivity.class, AppDriver.intent(UserUpdateResumeActivity.class, null));
        View box = resume.findViewById(R.id.mZzImageBoxView);
        // The "+" tile opens the picker, and four images are returned in one ClipData.
        AppDriver.findText(resume, "+").performClick();
        pick(resume, 4);
        me.zhouzhuo.zzimagebox.ZzImageBox images = (me.zhouzhuo.zzimagebox.ZzImageBox) box;
        assertTrue(AppDriver.idleUntil(() -> images.getCount() == 4));
        type(resume, R.id.mMessageEditView, "喜欢徒步和摄影");
        // Saving is refused while more than three images are in the box; removing one with the
        // first "×" brings the count to three.
        assertEquals("最多上传3张图片", clickForToast(resume.findViewById(R.id.mActionBarMenu)));
        AppDriver.findText(resume, "×").performClick();
        assertEquals(3, images.getCount());
        assertEquals("修改成功！", clickForToast(resume.findViewById(R.id.mActionBarMenu)));
        // Reopening the screen loads the three stored images from the server.
        Activity more = AppDriver.launch(UserUpdateResumeActivity.class, AppDriver.intent(UserUpdateResumeActivity.class, null));
        me.zhouzhuo.zzimagebox.ZzImageBox stored = more.findViewById(R.id.mZzImageBoxView);
        assertTrue(AppDriver.idleUntil(() -> stored.getCount() == 3));
        AppDriver.findText(more, "+").performClick();
        pick(more, 1); // one more picture joins the three stored
        assertTrue(AppDriver.idleUntil(() -> stored.getCount() == 4));
        UserInfoActivity info = AppDriver.launch(UserInfoActivity.class, AppDriver.intent(UserInfoActivity.class, null));
        assertTrue(AppDriver.idleUntil(() -> "喜欢徒步和摄影".equals(text(info, R.id.mUserResumeView))));
        // The profile screen shows the saved résumé text and makes the résumé photo row visible
        // once pictures exist.
        assertEquals(View.VISIBLE, info.findViewById(R.id.mUserResumePhotoLayout).getVisibility());

        // a new mobile with its code (UPDATE_PHONE)
        Activity security = AppDriver.launch(UserUpdateSecurityInfoActivity.class, AppDriver.intent(UserUpdateSecurityInfoActivity.class, null));
        // The security screen shows the stored mobile with a "+86 " prefix.
        assertEquals("+86 13710000005", text(security, R.id.mMobileView));
        security.findViewById(R.id.mTab1View).performClick();
        Activity mobile = next();
        assertTrue(shows(mobile, "输入新的手机号"));
        // A number that already belongs to an account is refused before any code is sent.
        type(mobile, R.id.mMobileEditView, "13900000001");
        assertEquals("该手机号码已注册", clickForToast(mobile.findViewById(R.id.mOkView)));
        type(mobile, R.id.mMobileEditView, "13710000055");
        mobile.findViewById(R.id.mOkView).performClick();
        verify("13710000055");
        // Typing the right code completes the change, and the stored user and a freshly opened
        // security screen both show the new mobile.
        assertTrue(AppDriver.idleUntil(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("13710000055", User.UserDao.INSTANCE.get().getPhoneNum());
        Activity again = AppDriver.launch(UserUpdateSecurityInfoActivity.class, AppDriver.intent(UserUpdateSecurityInfoActivity.class, null));
        assertEquals("+86 13710000055", text(again, R.id.mMobileView));
    }

    @Test
    public void realNameCertificationRefusedThenPassed() throws IOException {
        registerOnServer("13710000006", "cert1234");
        signIn("13710000006", "cert1234");
        Activity cert = AppDriver.launch(UserCertificationActivity.class, AppDriver.intent(UserCertificationActivity.class, null));
        assertTrue(shows(cert, "未实名认证"));
        cert.findViewById(R.id.mOkView).performClick();
        assertTrue(shows(cert, "认证资料填写"));
        assertEquals("手机号不能为空", clickForToast(cert.findViewById(R.id.mGetCodeView)));
        type(cert, R.id.mMobileView, "13710000006");
        // The last code sent so far is the one from registration, so a different last code proves
        // the get-code button sent a new one.
        String registerCode = StubServer.lastSmsCode("13710000006");
        cert.findViewById(R.id.mGetCodeView).performClick();
        assertTrue(AppDriver.idleUntil(() -> !registerCode.equals(StubServer.lastSmsCode("13710000006"))));
        type(cert, R.id.mPhoneCodeView, StubServer.lastSmsCode("13710000006"));
        type(cert, R.id.mUserNameView, "张三");
        type(cert, R.id.mIdCarView, "110105199003071234");
        // The first ID number is refused with a dialog whose text view is read directly;
        // dialog_sure dismisses it.
        cert.findViewById(R.id.mPushView).performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text) != null));
        assertEquals("认证失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();

        // Only the last digit changes, and the server now accepts the certification.
        type(cert, R.id.mIdCarView, "110105199003071239");
        cert.findViewById(R.id.mPushView).performClick();
        assertTrue(AppDriver.idleUntil(() -> shows(cert, "已实名认证") && shows(cert, "张三")));
        assertTrue(shows(cert, "实名认证通过"));
        // The accepted ID is shown with only its first three and last four characters.
        assertTrue(shows(cert, "110***********1239"));
        assertTrue(shows(cert, "13710000006"));
    }

    @Test
    public void lookAtOneselfAndAnotherUser() {
        BaseActivity main = (BaseActivity) signIn("13900000003", "member123");
        // The user page is opened through the Kotlin companion with "M" plus the phone as the id,
        // from the main tabs.
        LookUserActivity.Companion.launch(main, "M13900000003", "");
        Activity me = next();
        assertSame(LookUserActivity.class, me.getClass());
        assertTrue(shows(me, "阿明"));
        assertTrue(shows(me, "620"));
        assertTrue(shows(me, "我欠时间"));
        assertEquals("2", text(me, R.id.mTqsjXsView)); // two hours owed for the film the friend attended
        assertTrue(AppDriver.idleUntil(() -> shows(me, "看电影")));
        // On one's own page the action buttons are hidden, and the résumé edit button opens the
        // résumé screen for a result.
        assertEquals(View.GONE, me.findViewById(R.id.mButtonLayout).getVisibility());
        me.findViewById(R.id.mResumeEditView).performClick();
        assertSame(UserUpdateResumeActivity.class, nextForResult(me).getClass());

        LookUserActivity.Companion.launch(main, "M13900000004", "");
        Activity other = next();
        assertTrue(shows(other, "小红"));
        assertTrue(shows(other, "她欠时间"));
        // On another user's page the owed-time label is worded for that user, and mButton1View and
        // mButton2View open the invite and pushed-invitations screens.
        assertFalse(shows(other, "我欠时间"));
        other.findViewById(R.id.mButton1View).performClick();
        assertSame(InvitationAddStpe1Activity.class, next().getClass());
        other.findViewById(R.id.mButton2View).performClick();
        assertSame(InvitationYouPushActivity.class, next().getClass());
    }
}
