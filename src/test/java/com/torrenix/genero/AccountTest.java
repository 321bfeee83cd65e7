/*
 * Robolectric tests that drive the account screens through the Screens helpers against a stub
 * server and push client. They check toasts, shown views, saved files and push settings. Most
 * tests reach the main screen's Mine tab by choosing a city and community, and the loggedIn helper
 * signs in with the seed account first. A null from Screens.logIn is taken to mean the login was
 * refused and no next screen opened.
 */
package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.torrenix.genero.service.PushServiceDispose;
import com.torrenix.genero.utils.FileUtils;
import com.torrenix.genero.utils.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import stubs.push.PushClient;
import stubs.server.StubServer;

/** Log in, register, forgotten password, the Mine tab and its screens, notice settings. */
public class AccountTest extends AppTest {
	/** The main screen of 阳光花园, picked in the community list of 北京, on its Mine tab. */
	private static MainActivity main() {
		return mine(Screens.chooseCommunityInCity("北京", "阳光花园"));
	}

	private static MainActivity mine(Activity main) {
		// Switches an opened MainActivity to tab2, which these tests treat as the Mine tab.
		return Screens.chooseMainScreenTab((MainActivity) main, "tab2");
	}

	/** The main screen after logging in as the seed user from the Mine tab. */
	private static MainActivity loggedIn() {
		// Taps the login row on the Mine tab, logs in, then returns to Mine on the screen that
		// opens.
		return mine(Screens.logIn(Screens.tapViewAndOpenTheNextScreen(main(), R.id.mine_rl), "13800000001", "123456"));
	}

	private static Activity login() {
		// Opens Login directly, without going through the main screen.
		return Screens.open(new Intent(RuntimeEnvironment.getApplication(), Login.class));
	}

	private static boolean shows(Activity screen, int id) {
		Screens.texts(screen);
		// isShown is true only when the view and all of its ancestors are visible.
		return screen.findViewById(id).isShown();
	}

	/** A resend button counts down the seconds: "label(59)". */
	private static boolean counts(Activity screen, String label) {
		for (String text : Screens.texts(screen)) {
			// The label is used as a regex and must be followed by at least one digit in brackets,
			// so the plain label or label() does not match.
			if (text.matches(label + "\\(\\d+\\)")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks the logged-out view, the success toast, the push service start with the community tag
	 * and the login key, and that the login survives a fresh app start.
	 */
	@Test
	public void logInFromTheMineTabLastsOverARestart() {
		MainActivity main = main();
		assertTrue(shows(main, R.id.mine_rl));
		assertFalse(shows(main, R.id.mine_info));
		Activity next = Screens.logIn(Screens.tapViewAndOpenTheNextScreen(main, R.id.mine_rl), "13800000001", "123456");
		assertEquals("登录成功", Screens.latestToastText());
		Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushServiceDispose.class.getName(), push.getComponent().getClassName());
		// Robolectric only records the started service, so it is created and run by hand here.
		Robolectric.buildService(PushServiceDispose.class, push).create().startCommand(0, 1);
		// Logging in sets the push tag of the chosen community and the account's key.
		assertEquals("[community_1]", PushClient.getTags().toString());
		assertEquals(LoginManager.getInstance(next).loginInfo.getKey(), PushClient.getKey());
		main = mine(next);
		assertTrue(shows(main, R.id.mine_info));
		assertFalse(shows(main, R.id.mine_rl));

		// Restarts the app and follows its opening screens, so the saved login must be picked up
		// from disk.
		Activity screen = Screens.followTheScreensThatOpen(Screens.startTheAppAfresh());
		assertTrue(shows(mine(screen), R.id.mine_info));
	}

	/**
	 * An empty password and a wrong one each keep the login screen and leave no login stored.
	 */
	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		Activity login = login();
		assertEquals(null, Screens.logIn(login, "13800000001", ""));
		assertEquals("输入内容不能为空", Screens.latestToastText());
		assertEquals(null, Screens.logIn(login, "13800000001", "654321"));
		assertEquals("登录失败", Screens.latestToastText());
		assertEquals(null, LoginManager.getInstance(login).loginInfo);
	}

	/**
	 * Registration reuses one field: first the mobile number, then the SMS code, then the number
	 * again, shown next to the nickname and password fields.
	 */
	@Test
	public void registerInThreeStepsWithTheSmsCode() {
		Activity regist = Screens.tapViewAndOpenTheNextScreen(login(), R.id.register_text);
		Screens.tapTitleBarRightButton(regist);
		assertEquals("请输入内容后再继续", Screens.latestToastText());
		Screens.typeIntoField(regist, R.id.input_mobile_edit, "13700000008");
		Screens.tapTitleBarRightButton(regist);
		EditText field = (EditText) regist.findViewById(R.id.input_mobile_edit);
		// The field is cleared once the code request returns, and its hint switches to the code
		// prompt.
		Screens.waitFor(() -> field.getText().length() == 0);
		assertEquals("请输入短信验证码", field.getHint().toString());
		// The resend button now counts down.
		assertTrue(counts(regist, "重新发送"));

		Screens.typeIntoField(regist, R.id.input_mobile_edit, "000000");
		Screens.tapTitleBarRightButton(regist);
		assertEquals("验证码错误", Screens.latestToastText());
		// A wrong code keeps the password step hidden.
		assertFalse(shows(regist, R.id.input_psd_layout));

		// The stub server keeps the last code it sent to each number.
		Screens.typeIntoField(regist, R.id.input_mobile_edit, StubServer.lastSmsCode("13700000008"));
		Screens.tapTitleBarRightButton(regist);
		Screens.waitFor(() -> shows(regist, R.id.input_psd_layout));
		assertEquals("13700000008", field.getText().toString());
		assertTrue(Screens.texts(regist).contains("完成"));
		Screens.typeIntoField(regist, R.id.input_nickname_edit, "李四");
		Screens.typeIntoField(regist, R.id.input_psd_edit, "pass1");
		Screens.tapTitleBarRightButton(regist);
		// Finishing registration logs the new user in and opens the main screen.
		MainActivity main = mine(Screens.next(regist));
		assertEquals("登录成功", Screens.latestToastText());

		// the new user is logged in, but holds no house
		Activity info = Screens.tapViewAndOpenTheNextScreen(main, R.id.mine_details);
		List<String> texts = Screens.texts(info);
		assertTrue(texts.contains("李四") && texts.contains("13700000008") && texts.contains("暂无"));
		Screens.tapView(info, R.id.address_details);
		assertEquals("您还不是业主，不能查看", Screens.latestToastText());
		// The refusal toast comes with no new screen started.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * Rejects a ten-digit number, sends a code to a valid one and sets the new password, after
	 * which only the new password logs in.
	 */
	@Test
	public void resetAForgottenPassword() {
		Activity login = login();
		Activity forget = Screens.tapViewAndOpenTheNextScreen(login, R.id.forget_password);
		Screens.typeIntoField(forget, R.id.user_name_edit, "1380000000");
		Screens.tapView(forget, R.id.btn_get_code);
		assertEquals("请输入正确的手机号码", Screens.latestToastText());
		Screens.typeIntoField(forget, R.id.user_name_edit, "13800000001");
		Screens.tapView(forget, R.id.btn_get_code);
		// Waits for the stub server to hold a code for the number before the countdown is read.
		Screens.waitFor(() -> StubServer.lastSmsCode("13800000001") != null);
		// The screen texts serve as the failure message.
		assertTrue(Screens.texts(forget).toString(), counts(forget, "获取"));
		Screens.typeIntoField(forget, R.id.mobile_code_edit, StubServer.lastSmsCode("13800000001"));
		Screens.typeIntoField(forget, R.id.new_psd_edit, "newpw1");
		Screens.tapView(forget, R.id.btn_reset_psd);
		assertEquals("密码重置成功", Screens.latestToastText());

		// The old password is refused and the new one opens the main screen.
		assertEquals(null, Screens.logIn(login, "13800000001", "123456"));
		assertTrue(Screens.logIn(login, "13800000001", "newpw1") instanceof MainActivity);
	}

	/**
	 * The info screen lists the seed user's two houses. Binding a phone needs a valid number and a
	 * chosen house, and a bound phone shows again on a new visit and can be unbound.
	 */
	@Test
	public void personalInfoAndBoundAddresses() {
		Activity info = Screens.tapViewAndOpenTheNextScreen(loggedIn(), R.id.mine_details);
		List<String> texts = Screens.texts(info);
		assertTrue(texts.contains("张三") && texts.contains("13800000001"));
		assertTrue(texts.contains("1号楼101") && texts.contains("1号楼102"));

		Activity addresses = Screens.tapViewAndOpenTheNextScreen(info, R.id.address_details);
		Screens.waitFor(() -> Screens.texts(addresses).contains("13900000002"));
		Screens.tapView(addresses, R.id.bind_phone);
		assertEquals("请输入正确的手机号码", Screens.latestToastText());
		Screens.typeIntoField(addresses, R.id.phone_edit, "13900000003");
		Screens.tapView(addresses, R.id.bind_phone);
		assertEquals("请选择房号", Screens.latestToastText());
		Screens.tapView(addresses, R.id.selete_address);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 1);
		Screens.tapView(addresses, R.id.bind_phone);
		Screens.waitFor(() -> Screens.texts(addresses).contains("13900000003"));
		assertTrue(Screens.texts(addresses).contains("1号楼102"));

		// stored: a new visit lists it; deleting it asks, unbinds and removes it
		Activity again = Screens.tapViewAndOpenTheNextScreen(info, R.id.address_details);
		Screens.waitFor(() -> Screens.texts(again).contains("13900000003"));
		// The test takes the last row to be the new binding and taps its delete button.
		ViewGroup rows = (ViewGroup) again.findViewById(R.id.address_layout);
		rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.delete_address_btn).performClick();
		assertTrue(Screens.texts(again).contains("确定要删除吗？"));
		// Confirming the dialog unbinds the phone and removes its row at once.
		Screens.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("解绑成功", Screens.latestToastText());
		assertFalse(Screens.texts(again).contains("13900000003"));
		// A fresh visit still lists the older binding but not the deleted one.
		Activity last = Screens.tapViewAndOpenTheNextScreen(info, R.id.address_details);
		Screens.waitFor(() -> Screens.texts(last).contains("13900000002"));
		assertFalse(Screens.texts(last).contains("13900000003"));
	}

	/**
	 * An empty old password, an empty confirmation and a mismatch are each refused before the
	 * change succeeds and closes the screen.
	 */
	@Test
	public void changePassword() {
		MainActivity main = loggedIn();
		Activity modify = Screens.tapViewAndOpenTheNextScreen(main, R.id.mine_modify_password);
		Screens.tapTitleBarRightButton(modify);
		assertEquals("原密码不能为空", Screens.latestToastText());
		Screens.typeIntoField(modify, R.id.personal_info_old_password, "123456");
		Screens.typeIntoField(modify, R.id.personal_info_new_password, "abc123");
		Screens.tapTitleBarRightButton(modify);
		assertEquals("确认密码不能为空", Screens.latestToastText());
		Screens.typeIntoField(modify, R.id.personal_info_sure_password, "abc124");
		Screens.tapTitleBarRightButton(modify);
		assertEquals("两次输入的新密码不一致", Screens.latestToastText());
		Screens.typeIntoField(modify, R.id.personal_info_sure_password, "abc123");
		Screens.tapTitleBarRightButton(modify);
		assertEquals("密码修改成功", Screens.latestToastText());
		assertTrue(modify.isFinishing());
		// The login file is still present after the change.
		assertTrue(new File(FileUtils.getCacheDir(main, "config"), "logininfo").exists());
		// Only the new password logs in afterwards.
		assertEquals(null, Screens.logIn(login(), "13800000001", "123456"));
		assertTrue(Screens.logIn(login(), "13800000001", "abc123") instanceof MainActivity);
	}

	/**
	 * Checks the password, takes the new number, then needs its SMS code; afterwards the new
	 * number logs in with the old password.
	 */
	@Test
	public void changePhoneInThreeSteps() {
		Activity change = Screens.tapViewAndOpenTheNextScreen(loggedIn(), R.id.mine_change_mobile);
		assertTrue(Screens.texts(change).contains("13800000001"));
		Screens.typeIntoField(change, R.id.change_edit, "000000");
		Screens.tapTitleBarRightButton(change);
		assertEquals("密码验证失败", Screens.latestToastText());
		Screens.typeIntoField(change, R.id.change_edit, "123456");
		Screens.tapTitleBarRightButton(change);
		// The next panel appears asynchronously, hence the wait.
		Screens.waitFor(() -> shows(change, R.id.second));
		Screens.typeIntoField(change, R.id.new_phone, "13700000007");
		Screens.tapTitleBarRightButton(change);
		Screens.waitFor(() -> shows(change, R.id.third));
		assertTrue(counts(change, "重新获取"));
		Screens.typeIntoField(change, R.id.code, "000000");
		Screens.tapTitleBarRightButton(change);
		assertEquals("修改失败", Screens.latestToastText());
		Screens.typeIntoField(change, R.id.code, StubServer.lastSmsCode("13700000007"));
		Screens.tapTitleBarRightButton(change);
		assertEquals("修改成功", Screens.latestToastText());
		assertTrue(change.isFinishing());
		assertTrue(Screens.logIn(login(), "13700000007", "123456") instanceof MainActivity);
	}

	/**
	 * Quitting deletes the saved login and notice files, clears the in-memory login and opens
	 * Login, from which logging in again works.
	 */
	@Test
	public void quitClearsTheLoginAndOpensLogin() {
		MainActivity main = loggedIn();
		File config = FileUtils.getCacheDir(main, "config");
		assertTrue(new File(config, "logininfo").exists());
		Activity login = Screens.tapViewAndOpenTheNextScreen(main, R.id.setting_quit);
		assertTrue(login instanceof Login);
		// notice is the file NoticeManager saves into config.
		assertFalse(new File(config, "logininfo").exists() || new File(config, "notice").exists());
		assertEquals(null, LoginManager.getInstance(main).loginInfo);
		assertTrue(shows(mine(Screens.logIn(login, "13800000001", "123456")), R.id.mine_info));
	}

	/**
	 * Each notice switch is saved to the notice_checked preferences and updates push. Area off
	 * drops the community tags, both off clears the key, and turning area on again restores the
	 * tag.
	 */
	@Test
	public void noticeSettingsAreSavedAndSetThePush() {
		MainActivity main = loggedIn();
		String key = LoginManager.getInstance(main).loginInfo.getKey();
		Activity settings = Screens.tapViewAndOpenTheNextScreen(main, R.id.mine_setting);
		CheckBox area = (CheckBox) settings.findViewById(R.id.setting_type_area_switch);
		CheckBox bill = (CheckBox) settings.findViewById(R.id.setting_type_tip_switch);
		assertTrue(area.isChecked() && bill.isChecked());
		area.performClick();
		// A default of true makes these asserts fail if the key was never written.
		SharedPreferences saved = main.getSharedPreferences("notice_checked", 0);
		assertFalse(saved.getBoolean("area_checked", true));
		assertTrue(PushClient.getTags().isEmpty());
		assertEquals(key, PushClient.getKey());
		bill.performClick();
		assertFalse(saved.getBoolean("bill_checked", true));
		assertEquals(null, PushClient.getKey());

		// Reopening the screen shows both switches restored as off.
		settings = Screens.tapViewAndOpenTheNextScreen(main, R.id.mine_setting);
		area = (CheckBox) settings.findViewById(R.id.setting_type_area_switch);
		assertFalse(area.isChecked() || ((CheckBox) settings.findViewById(R.id.setting_type_tip_switch)).isChecked());
		area.performClick();
		assertEquals("[community_1]", PushClient.getTags().toString());
	}
}
