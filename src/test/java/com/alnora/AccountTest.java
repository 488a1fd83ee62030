/*
 * Robolectric tests of signing in and out against StubServer. An empty field is refused locally
 * with no request, and a wrong password shows the server's error message. A successful login
 * stores the granting ticket and fills the menu with the user's name and red dot. The account page
 * then logs out and the menu returns to "登录".
 */
package com.alnora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnora.zhijiao.android.activity.AccountInfoActivity;
import com.alnora.zhijiao.android.activity.HomeActivity;
import com.alnora.zhijiao.android.activity.ZhijiaoLoginActivity;
import com.alnora.zhijiao.android.domainmanager.AccountManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ServerCase {
	@Test
	public void loginRefusesEmptyFieldAndWrongPassword() throws Exception {
		login("learner", "");
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		// Zero requests proves the empty password was rejected before any network call.
		assertEquals(0, server.requests.size());
		login("learner", "wrong");
		// This text is StubServer's fail message for an unknown user or a mismatched password. The
		// toast arrives asynchronously, so it is polled.
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(AccountManager.getZhijiaoUserInfo());
	}

	@Test
	public void loginShowsUserInMenuThenLogout() throws Exception {
		HomeActivity home = menu();
		TextView name = (TextView) home.findViewById(R.id.tv_account_name);
		assertEquals("登录", name.getText().toString());
		home.findViewById(R.id.tv_account_icon).performClick();
		// When logged out, the account icon opens the login page.
		assertEquals(ZhijiaoLoginActivity.class, started(home));

		ZhijiaoLoginActivity login = login("learner", "secret");
		waitFor(login::isFinishing);
		// "TGT-1" because a fresh StubServer's serial starts at 0 and the SSO login is the first
		// request to take a number from it.
		assertEquals("TGT-1", AccountManager.getGrantingTickit());
		// Both login steps must have gone over HTTPS, which is what the secure list records.
		assertTrue(server.secure.containsAll(Arrays.asList("/sso/1.0/sso/login", "/api/1/user/login")));
		home = menu();
		name = (TextView) home.findViewById(R.id.tv_account_name);
		View dot = home.findViewById(R.id.iv_hongdian);
		assertEquals("小明", name.getText().toString());
		// The dot depends on a later asynchronous answer, so it is polled rather than asserted at
		// once.
		waitFor(() -> dot.getVisibility() == View.VISIBLE);

		home.findViewById(R.id.tv_account_icon).performClick();
		assertEquals(AccountInfoActivity.class, started(home));
		// The info page is built on its own and not from the started intent, so it gets no extras.
		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		LinearLayout layout = (LinearLayout) shadowOf(info).getContentView();
		assertEquals("昵称：小明\nID：1001", ((TextView) layout.getChildAt(0)).getText().toString());
		// Child 1 of the info layout is the logout control. Afterwards the user info must be null
		// and a new menu shows "登录" again.
		layout.getChildAt(1).performClick();
		waitFor(info::isFinishing);
		assertNull(AccountManager.getZhijiaoUserInfo());
		assertEquals("登录", ((TextView) menu().findViewById(R.id.tv_account_name)).getText().toString());
	}
}
