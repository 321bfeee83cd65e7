package com.torrenix.genero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.torrenix.genero.service.PushServiceDispose;
import com.torrenix.genero.utils.AreaManager;
import com.torrenix.genero.utils.FileUtils;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.genero.utils.NoticeManager;
import com.torrenix.genero.view.ActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stubs.push.PushClient;
import stubs.server.StubServer;

/** Log in, register, forgotten password, the Mine tab and its screens, notice settings (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Before
	public void startServer() {
		StubServer.start();
		// a new process: the app's cached singletons start empty
		LoginManager.clearInstance();
		AreaManager.clearInstance();
		NoticeManager.clearInstance();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** The main screen of 阳光花园, picked in the community list of 北京, on its Mine tab. */
	private static MainActivity main() {
		AreaList areas = (AreaList) Screens.open(new Intent(RuntimeEnvironment.getApplication(), AreaList.class)
				.putExtra("map_city", "北京"));
		Screens.waitFor(() -> areas.adapter.getCount() > 0, 30000);
		((ListView) areas.findViewById(R.id.area_list)).performItemClick(null, 0, 0);
		return mine((MainActivity) Screens.next(areas));
	}

	private static MainActivity mine(MainActivity main) {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab2");
		Screens.waitFor(() -> main.findViewById(R.id.mine_rl) != null);
		return main;
	}

	/** Logs in on the Login screen: the screen that opens (the main screen), or null, once the toast shows. */
	private static Activity logIn(Activity login, String phone, String password) {
		type(login, R.id.login_name, phone);
		type(login, R.id.login_password, password);
		click(login, R.id.login_btn);
		toast();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return opened == null ? null : Screens.open(opened);
	}

	/** The main screen after logging in as the seed user from the Mine tab. */
	private static MainActivity loggedIn() {
		return mine((MainActivity) logIn(open(main(), R.id.mine_rl), "13800000001", "123456"));
	}

	private static void click(Activity screen, int id) {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
	}

	/** Clicks the view and gives the screen that it opens. */
	private static Activity open(Activity screen, int id) {
		click(screen, id);
		return Screens.next(screen);
	}

	/** Clicks the right button of the title bar (next, finish, save). */
	private static void right(Activity screen) {
		ShadowToast.reset();
		((ActionBar) screen.findViewById(R.id.actionbar)).getRightBtn().performClick();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String toast() {
		Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
		return ShadowToast.getTextOfLatestToast();
	}

	private static Activity login() {
		return Screens.open(new Intent(RuntimeEnvironment.getApplication(), Login.class));
	}

	private static boolean shows(Activity screen, int id) {
		Screens.texts(screen);
		return screen.findViewById(id).isShown();
	}

	/** A resend button counts down the seconds: "label(59)". */
	private static boolean counts(Activity screen, String label) {
		for (String text : Screens.texts(screen)) {
			if (text.matches(label + "\\(\\d+\\)")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void logInFromTheMineTabLastsOverARestart() {
		MainActivity main = main();
		assertTrue(shows(main, R.id.mine_rl));
		assertFalse(shows(main, R.id.mine_info));
		Activity next = logIn(open(main, R.id.mine_rl), "13800000001", "123456");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushServiceDispose.class.getName(), push.getComponent().getClassName());
		Robolectric.buildService(PushServiceDispose.class, push).create().startCommand(0, 1);
		assertEquals("[community_1]", PushClient.getTags().toString());
		assertEquals(LoginManager.getInstance(next).loginInfo.getKey(), PushClient.getKey());
		main = mine((MainActivity) next);
		assertTrue(shows(main, R.id.mine_info));
		assertFalse(shows(main, R.id.mine_rl));

		LoginManager.clearInstance();
		AreaManager.clearInstance();
		Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
		for (Activity opened = Screens.next(screen); opened != null; opened = Screens.next(screen, 2000)) {
			screen = opened;
		}
		assertTrue(shows(mine((MainActivity) screen), R.id.mine_info));
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		Activity login = login();
		assertEquals(null, logIn(login, "13800000001", ""));
		assertEquals("输入内容不能为空", toast());
		assertEquals(null, logIn(login, "13800000001", "654321"));
		assertEquals("登录失败", toast());
		assertEquals(null, LoginManager.getInstance(login).loginInfo);
	}

	@Test
	public void registerInThreeStepsWithTheSmsCode() {
		Activity regist = open(login(), R.id.register_text);
		right(regist);
		assertEquals("请输入内容后再继续", toast());
		type(regist, R.id.input_mobile_edit, "13700000008");
		right(regist);
		EditText field = (EditText) regist.findViewById(R.id.input_mobile_edit);
		Screens.waitFor(() -> field.getText().length() == 0);
		assertEquals("请输入短信验证码", field.getHint().toString());
		assertTrue(counts(regist, "重新发送"));

		type(regist, R.id.input_mobile_edit, "000000");
		right(regist);
		assertEquals("验证码错误", toast());
		assertFalse(shows(regist, R.id.input_psd_layout));

		type(regist, R.id.input_mobile_edit, StubServer.lastSmsCode("13700000008"));
		right(regist);
		Screens.waitFor(() -> shows(regist, R.id.input_psd_layout));
		assertEquals("13700000008", field.getText().toString());
		assertTrue(Screens.texts(regist).contains("完成"));
		type(regist, R.id.input_nickname_edit, "李四");
		type(regist, R.id.input_psd_edit, "pass1");
		right(regist);
		MainActivity main = mine((MainActivity) Screens.next(regist));
		assertEquals("登录成功", toast());

		// the new user is logged in, but holds no house
		Activity info = open(main, R.id.mine_details);
		List<String> texts = Screens.texts(info);
		assertTrue(texts.contains("李四") && texts.contains("13700000008") && texts.contains("暂无"));
		click(info, R.id.address_details);
		assertEquals("您还不是业主，不能查看", toast());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void resetAForgottenPassword() {
		Activity login = login();
		Activity forget = open(login, R.id.forget_password);
		type(forget, R.id.user_name_edit, "1380000000");
		click(forget, R.id.btn_get_code);
		assertEquals("请输入正确的手机号码", toast());
		type(forget, R.id.user_name_edit, "13800000001");
		click(forget, R.id.btn_get_code);
		Screens.waitFor(() -> StubServer.lastSmsCode("13800000001") != null);
		assertTrue(Screens.texts(forget).toString(), counts(forget, "获取"));
		type(forget, R.id.mobile_code_edit, StubServer.lastSmsCode("13800000001"));
		type(forget, R.id.new_psd_edit, "newpw1");
		click(forget, R.id.btn_reset_psd);
		assertEquals("密码重置成功", toast());

		assertEquals(null, logIn(login, "13800000001", "123456"));
		assertTrue(logIn(login, "13800000001", "newpw1") instanceof MainActivity);
	}

	@Test
	public void personalInfoAndBoundAddresses() {
		Activity info = open(loggedIn(), R.id.mine_details);
		List<String> texts = Screens.texts(info);
		assertTrue(texts.contains("张三") && texts.contains("13800000001"));
		assertTrue(texts.contains("1号楼101") && texts.contains("1号楼102"));

		Activity addresses = open(info, R.id.address_details);
		Screens.waitFor(() -> Screens.texts(addresses).contains("13900000002"));
		click(addresses, R.id.bind_phone);
		assertEquals("请输入正确的手机号码", toast());
		type(addresses, R.id.phone_edit, "13900000003");
		click(addresses, R.id.bind_phone);
		assertEquals("请选择房号", toast());
		click(addresses, R.id.selete_address);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 1);
		click(addresses, R.id.bind_phone);
		Screens.waitFor(() -> Screens.texts(addresses).contains("13900000003"));
		assertTrue(Screens.texts(addresses).contains("1号楼102"));

		// stored: a new visit lists it; deleting it asks, unbinds and removes it
		Activity again = open(info, R.id.address_details);
		Screens.waitFor(() -> Screens.texts(again).contains("13900000003"));
		ViewGroup rows = (ViewGroup) again.findViewById(R.id.address_layout);
		rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.delete_address_btn).performClick();
		assertTrue(Screens.texts(again).contains("确定要删除吗？"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("解绑成功", toast());
		assertFalse(Screens.texts(again).contains("13900000003"));
		Activity last = open(info, R.id.address_details);
		Screens.waitFor(() -> Screens.texts(last).contains("13900000002"));
		assertFalse(Screens.texts(last).contains("13900000003"));
	}

	@Test
	public void changePassword() {
		MainActivity main = loggedIn();
		Activity modify = open(main, R.id.mine_modify_password);
		right(modify);
		assertEquals("原密码不能为空", toast());
		type(modify, R.id.personal_info_old_password, "123456");
		type(modify, R.id.personal_info_new_password, "abc123");
		right(modify);
		assertEquals("确认密码不能为空", toast());
		type(modify, R.id.personal_info_sure_password, "abc124");
		right(modify);
		assertEquals("两次输入的新密码不一致", toast());
		type(modify, R.id.personal_info_sure_password, "abc123");
		right(modify);
		assertEquals("密码修改成功", toast());
		assertTrue(modify.isFinishing());
		assertTrue(new File(FileUtils.getCacheDir(main, "config"), "logininfo").exists());
		assertEquals(null, logIn(login(), "13800000001", "123456"));
		assertTrue(logIn(login(), "13800000001", "abc123") instanceof MainActivity);
	}

	@Test
	public void changePhoneInThreeSteps() {
		Activity change = open(loggedIn(), R.id.mine_change_mobile);
		assertTrue(Screens.texts(change).contains("13800000001"));
		type(change, R.id.change_edit, "000000");
		right(change);
		assertEquals("密码验证失败", toast());
		type(change, R.id.change_edit, "123456");
		right(change);
		Screens.waitFor(() -> shows(change, R.id.second));
		type(change, R.id.new_phone, "13700000007");
		right(change);
		Screens.waitFor(() -> shows(change, R.id.third));
		assertTrue(counts(change, "重新获取"));
		type(change, R.id.code, "000000");
		right(change);
		assertEquals("修改失败", toast());
		type(change, R.id.code, StubServer.lastSmsCode("13700000007"));
		right(change);
		assertEquals("修改成功", toast());
		assertTrue(change.isFinishing());
		assertTrue(logIn(login(), "13700000007", "123456") instanceof MainActivity);
	}

	@Test
	public void quitClearsTheLoginAndOpensLogin() {
		MainActivity main = loggedIn();
		File config = FileUtils.getCacheDir(main, "config");
		assertTrue(new File(config, "logininfo").exists());
		Activity login = open(main, R.id.setting_quit);
		assertTrue(login instanceof Login);
		assertFalse(new File(config, "logininfo").exists() || new File(config, "notice").exists());
		assertEquals(null, LoginManager.getInstance(main).loginInfo);
		assertTrue(shows(mine((MainActivity) logIn(login, "13800000001", "123456")), R.id.mine_info));
	}

	@Test
	public void noticeSettingsAreSavedAndSetThePush() {
		MainActivity main = loggedIn();
		String key = LoginManager.getInstance(main).loginInfo.getKey();
		Activity settings = open(main, R.id.mine_setting);
		CheckBox area = (CheckBox) settings.findViewById(R.id.setting_type_area_switch);
		CheckBox bill = (CheckBox) settings.findViewById(R.id.setting_type_tip_switch);
		assertTrue(area.isChecked() && bill.isChecked());
		area.performClick();
		SharedPreferences saved = main.getSharedPreferences("notice_checked", 0);
		assertFalse(saved.getBoolean("area_checked", true));
		assertTrue(PushClient.getTags().isEmpty());
		assertEquals(key, PushClient.getKey());
		bill.performClick();
		assertFalse(saved.getBoolean("bill_checked", true));
		assertEquals(null, PushClient.getKey());

		settings = open(main, R.id.mine_setting);
		area = (CheckBox) settings.findViewById(R.id.setting_type_area_switch);
		assertFalse(area.isChecked() || ((CheckBox) settings.findViewById(R.id.setting_type_tip_switch)).isChecked());
		area.performClick();
		assertEquals("[community_1]", PushClient.getTags().toString());
	}
}
