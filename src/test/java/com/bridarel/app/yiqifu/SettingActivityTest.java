/*
 * Robolectric tests drive the settings screen and the password, phone and referrer screens through
 * their views, then check toasts, started intents, saved preferences and the URLs the app sent.
 * Per-test server answers are changed through ServerAnswers, and stop() clears them after every
 * test so a rewrite cannot leak into the next one. urlsSentBy puts a recording interceptor on the
 * shared OkHttpUtils client around a block of steps. Tests that change the seed account's password
 * or phone number change it back at their end, because other tests log in with the seed values.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import com.squareup.okhttp.Interceptor;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** SettingActivity and the account screens it opens: password, phone, referrer. */
public class SettingActivityTest extends AppTestBase {

    /**
     * Set by openSettings so the logout test can check that the main screen is finished as well as
     * the settings screen.
     */
    MainActivity main;

    @After
    public void stop() {
        ServerAnswers.clear();
    }

    /** The URLs of the requests that the app sends while steps run. */
    private static List<String> urlsSentBy(Runnable steps) {
        // The interceptor can run on an HTTP thread rather than the test thread, so the list must
        // tolerate concurrent adds and reads.
        List<String> urls = new CopyOnWriteArrayList<>();
        Interceptor record = chain -> {
            urls.add(chain.request().urlString());
            return chain.proceed(chain.request());
        };
        // The interceptor goes on the one shared client, so it sees every request the app makes
        // through OkHttpUtils, in the order they are sent.
        OkHttpUtils.getClient().interceptors().add(record);
        try {
            steps.run();
        } finally {
            // Removed in finally so that a failing step cannot leave the recorder attached to the
            // client for later tests.
            OkHttpUtils.getClient().interceptors().remove(record);
        }
        return urls;
    }

    /** Goes 我的 -> settings as the user does. */
    SettingActivity openSettings(String account, String password, String nickname) {
        // The settings icon click only records an intent under Robolectric; nextStarted takes that
        // intent, and the activity is built from it so it gets the same extras as a real start.
        login(account, password);
        main = openMine(nickname).get();
        mine(main).findViewById(R.id.iv_settings).performClick();
        return Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void settingsShowTheReferrerAndOpenEachPage() {
        // A one-element array lets the lambda store the answer; the lambda returns the assigned
        // value, which is s itself, so the answer reaches the app unchanged.
        String[] aliKey = new String[1];
        ServerAnswers.rewrite("/api/user/ali_key", s -> aliKey[0] = s);
        SettingActivity settings = openSettings("13800000001", "123456", "张三");
        // the server signs the Alipay authorisation: its private key does not reach the app
        waitFor(() -> aliKey[0] != null);
        assertFalse(aliKey[0].contains("privateKey"));
        assertEquals("陈经理", text(settings, R.id.setting_intro_per));
        assertEquals("未授权", text(settings, R.id.setting_bind_alipay));
        // Each row click records exactly one started intent, and nextStarted takes them in order,
        // so each assertion has to follow its own click.
        click(settings, R.id.setting_editpass_lay);
        assertEquals(ModifyPWActivity.class, classOf(nextStarted()));
        click(settings, R.id.setting_bindphone_lay);
        assertEquals(BindPhoneActivity.class, classOf(nextStarted()));
        click(settings, R.id.setting_intro_per_lay);
        assertEquals(RefereeActivity.class, classOf(nextStarted()));
        click(settings, R.id.setting_content_lay);
        Intent agreement = nextStarted();
        assertEquals(DefaultDetailWapActivity.class, classOf(agreement));
        assertEquals("用户协议", agreement.getStringExtra("wap_title"));
        assertEquals("/api/agreements/us_agreement", agreement.getStringExtra("wap_url"));
        click(settings, R.id.setting_about_lay);
        Intent about = nextStarted();
        assertEquals("关于我们", about.getStringExtra("wap_title"));
        assertEquals("/api/agreements/us_about", about.getStringExtra("wap_url"));

        // the Alipay authorisation stand-in refuses: nothing is bound
        click(settings, R.id.setting_bind_alipay_lay);
        waitFor(() -> lastToast() != null && lastToast().startsWith("授权失败"));
        assertEquals("未授权", text(settings, R.id.setting_bind_alipay));
        // The default "0" is the expected value, so this holds both when the key is absent and
        // when it was written as "0".
        assertEquals("0", prefs.getString("alipay", "0"));
    }

    @Test
    public void logoutAsksThenClearsTheUserAndOpensLogin() {
        SettingActivity settings = openSettings("13800000002", "123456", "李四");
        click(settings, R.id.rl_exit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels, so the login flag must still be 1 after idle() has run the
        // posted work.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, prefs.getInt("isLogin", 0));
        click(settings, R.id.rl_exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The defaults (1 and "x") differ from the expected values, so these checks fail if the
        // keys were left unset instead of cleared.
        assertEquals(0, prefs.getInt("isLogin", 1));
        assertEquals("", prefs.getString("token", "x"));
        assertEquals("", prefs.getString("mobile", "x"));
        assertEquals(LoginActivity.class, classOf(nextStarted()));
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        // ShadowProcess records the kill of the app's own pid; clearing it afterwards stops later
        // tests from seeing this kill.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void modifyPasswordWithTheSentCode() {
        login("13800000003", "abc123");
        ModifyPWActivity pw = open(ModifyPWActivity.class, null);
        // The number is masked by keeping its first three and last four digits: 13800000003
        // becomes 138****0003.
        assertEquals("138****0003", text(pw, R.id.tv_phone_nember));
        click(pw, R.id.get_code);
        waitFor(() -> "验证码已发送".equals(lastToast()));
        waitFor(() -> text(pw, R.id.get_code).endsWith("s后重新发送"));
        // Reads the code the test backend issued for this number under the "resetpwd" purpose, so
        // the test needs no SMS.
        String code = backend().sentCode("13800000003", "resetpwd");
        type(pw, R.id.et_ma, code);
        // Characters such as &, + and % change meaning in URL-encoded data; logging in with this
        // exact string afterwards shows the password was stored as typed.
        type(pw, R.id.et_pass, "a&b+c#1%");
        click(pw, R.id.iv_input);
        // The eye icon switches the field to showing its text, which this transformation method
        // does.
        assertTrue(((EditText) pw.findViewById(R.id.et_pass)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        List<String> urls = urlsSentBy(() -> {
            click(pw, R.id.rl_button);
            waitFor(() -> "密码修改成功".equals(lastToast()));
        });
        assertTrue(pw.isFinishing());
        // The parameter name must not appear in any URL, so the new password is not sent in a
        // query string.
        assertFalse(urls.toString(), urls.toString().contains("newpassword"));
        prefs.edit().putInt("isLogin", 0).commit();
        login("13800000003", "a&b+c#1%");   // the password is kept as typed

        ModifyPWActivity back = open(ModifyPWActivity.class, null);   // back to the seed password for the other tests
        click(back, R.id.get_code);
        waitFor(() -> "验证码已发送".equals(lastToast()));
        type(back, R.id.et_ma, backend().sentCode("13800000003", "resetpwd"));
        type(back, R.id.et_pass, "abc123");
        click(back, R.id.rl_button);
        waitFor(() -> "密码修改成功".equals(lastToast()));
    }

    @Test
    public void modifyPasswordRefusesEmptyFieldsAndAWrongCode() {
        login("13800000003", "abc123");
        ModifyPWActivity pw = open(ModifyPWActivity.class, null);
        // Checks run in order: an empty code is refused first, then an empty password, and only
        // then does the server judge the code.
        click(pw, R.id.rl_button);
        assertEquals("验证码不能为空", lastToast());
        type(pw, R.id.et_ma, "0000");
        click(pw, R.id.rl_button);
        assertEquals("新密码不能为空", lastToast());
        type(pw, R.id.et_pass, "abc123");
        click(pw, R.id.rl_button);
        waitFor(() -> "验证码错误".equals(lastToast()));
        // The wrong code keeps the screen open so the user can try again.
        assertTrue(!pw.isFinishing());
    }

    /** Changes the signed-in user's phone through BindPhoneActivity with the code the server sent. */
    private void changeMobile(String password, String newMobile) {
        BindPhoneActivity bind = open(BindPhoneActivity.class, null);
        // The new number must be typed before requesting a code, because the code is sent to the
        // new number under the "changemobile" purpose.
        type(bind, R.id.et_phone, newMobile);
        click(bind, R.id.get_code);
        waitFor(() -> "验证码已发送".equals(lastToast()));
        type(bind, R.id.et_old_pass, password);
        type(bind, R.id.et_ma, backend().sentCode(newMobile, "changemobile"));
        click(bind, R.id.rl_button);
        waitFor(() -> "手机号修改成功".equals(lastToast()));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void bindPhoneMovesTheAccountToTheNewNumber() {
        login("13800000002", "123456");
        BindPhoneActivity bind = open(BindPhoneActivity.class, null);
        assertEquals("138****0002", text(bind, R.id.tv_phone_nember));
        List<String> urls = urlsSentBy(() -> changeMobile("123456", "13700000002"));
        // Neither the password nor the token may appear in a URL while the number is changed.
        assertFalse(urls.toString(), urls.toString().contains("password") || urls.toString().contains("token"));
        // Marks the session signed out so the next login runs with the new number.
        prefs.edit().putInt("isLogin", 0).commit();
        login("13700000002", "123456");
        changeMobile("123456", "13800000002");   // back to the seed number for the other tests
    }

    @Test
    public void bindPhoneRefusesEmptyFieldsAndAWrongPassword() {
        login("13800000002", "123456");
        BindPhoneActivity bind = open(BindPhoneActivity.class, null);
        // Requesting a code checks only the phone field; submitting checks the password, then the
        // phone, then the code, and finally the server rejects the wrong password.
        click(bind, R.id.get_code);
        assertEquals("请输入手机号", lastToast());
        click(bind, R.id.rl_button);
        assertEquals("密码不能为空", lastToast());
        type(bind, R.id.et_old_pass, "wrong");
        click(bind, R.id.rl_button);
        assertEquals("手机号不能为空", lastToast());
        type(bind, R.id.et_phone, "13700000012");
        click(bind, R.id.rl_button);
        assertEquals("验证码不能为空", lastToast());
        type(bind, R.id.et_ma, "1234");
        click(bind, R.id.rl_button);
        waitFor(() -> "登录密码错误".equals(lastToast()));
    }

    @Test
    public void refereeShowsTheParentOrTheRefusal() {
        login("13800000001", "123456");
        RefereeActivity referee = open(RefereeActivity.class, null);
        // The fields are filled when the server answers, so the test waits on the nickname and
        // then reads the rest directly.
        waitFor(() -> "陈经理".equals(text(referee, R.id.user_info_nick)));
        assertEquals("1980-01-20", text(referee, R.id.user_info_date));
        assertEquals("男", text(referee, R.id.user_info_sex));
        assertEquals("企业主", text(referee, R.id.user_info_work));
        assertEquals("硕士", text(referee, R.id.user_info_edu));
        assertEquals("广东省 广州市", text(referee, R.id.user_info_addr));
        assertEquals("13900000008", text(referee, R.id.user_info_tell));

        prefs.edit().putInt("isLogin", 0).commit();
        login("13800000003", "abc123");
        // This account has no referrer: the screen shows a toast and leaves its fields empty.
        RefereeActivity none = open(RefereeActivity.class, null);
        waitFor(() -> "您暂无推荐人".equals(lastToast()));
        assertEquals("", text(none, R.id.user_info_nick));
        assertNotNull(none);
    }
}
