/*
 * Types an account and password into LoginActivity and taps login. A correct pair stores isLogin
 * and mobile in preferences and starts MainActivity. An empty field or a wrong password shows a
 * toast and leaves isLogin at 0.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void rightPasswordStoresTheUserAndOpensMain() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_account, "13800000002");
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        // The login answer arrives asynchronously, so the test waits for the stored flag before
        // checking the rest.
        waitFor(() -> prefs.getInt("isLogin", 0) == 1);
        assertEquals("13800000002", prefs.getString("mobile", ""));
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity login = open(LoginActivity.class, null);
        // With both fields empty, the account is the first field checked.
        click(login, R.id.tv_login);
        assertEquals("请输入账号", lastToast());
        type(login, R.id.et_account, "13800000002");
        click(login, R.id.tv_login);
        assertEquals("请输入密码", lastToast());
        type(login, R.id.et_password, "wrong");
        click(login, R.id.tv_login);
        waitFor(() -> "账号或密码错误".equals(lastToast()));
        // A refused login writes no login flag.
        assertEquals(0, prefs.getInt("isLogin", 0));
    }
}
