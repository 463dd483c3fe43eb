package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.idle;
import static com.example.cf_trading_and.AppRun.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	/**
	 * The services are run so the server check behind the status light finishes before the test
	 * acts.
	 */
	MainActivity open() throws Exception {
		MainActivity main = run.launch();
		run.runServices();
		return main;
	}

	int light(MainActivity main) {
		// Resource id of the status light image.
		return shadowOf(((ImageView) main.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
	}

	SharedPreferences prefs() {
		return run.app.getSharedPreferences(MainActivity.PREF_NAME, Context.MODE_PRIVATE);
	}

	/** Supervisors do Office Login first; Employee Login then needs that day's km entry. */
	@Test
	public void supervisorSignsInWithOfficeThenEmployeeLogin() throws Exception {
		MainActivity main = open();
		signIn(main, false, "Employee Login", "CFTRDE0002", "sup2");
		// Employee Login is refused until Office Login has been done.
		assertEquals("Please do 'Office Login First'", ShadowToast.getTextOfLatestToast());

		signIn(main, false, "Office Login", "CFTRDE0002", "sup2");
		Intent km = shadowOf(main).getNextStartedActivity();
		assertEquals(DriverKmActivity.class.getName(), km.getComponent().getClassName());
		assertEquals("Office Login", km.getStringExtra("SelectedIDType"));
		// The ID is split: "CFTRDE0002" gives database "CFTRD" and employee "E0002", both saved in
		// the preferences.
		assertEquals("CFTRD", km.getStringExtra("get_dbName"));
		assertEquals(run.server.url(), km.getStringExtra("URL"));
		assertEquals("E0002", prefs().getString("name", ""));
		assertEquals("CFTRD", prefs().getString("dbName", ""));
		assertEquals(run.server.url(), prefs().getString("URL", ""));
	}

	@Test
	public void signInRefusesBadInput() throws Exception {
		MainActivity main = open();
		signIn(main, false, "Employee Login", "CFTRDE0002", "wrong");
		assertEquals("Invalid EmpID or Password", ShadowToast.getTextOfLatestToast());
		signIn(main, false, "Office Login", "CFTRDE0002", "wrong");
		// Office Login's message ends in a space and Employee Login's does not. Both are compared
		// exactly.
		assertEquals("Invalid EmpID or Password ", ShadowToast.getTextOfLatestToast());
		signIn(main, false, "Office Login", "CFTRDE0002", "");
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
		signIn(main, false, "Office Login", "E0002", "sup2");
		// An ID without the database prefix, such as "E0002", is refused.
		assertEquals("Please Check Employee ID (EMP ID)", ShadowToast.getTextOfLatestToast());
		// None of the refused sign-ins started another screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void serverCheckLightsGreenBlueOrRed() throws Exception {
		MainActivity main = open();
		Button login = (Button) main.findViewById(R.id.btn_login_login);
		assertEquals(R.drawable.greenimage, light(main));
		assertTrue(login.isEnabled());
		assertEquals("Rel.Ver.1.0", ((TextView) main.findViewById(R.id.txt_versionName)).getText().toString());

		// Ticking C2 probes again, here against a server that expects another version.
		main.versionName = "0.9";
		click(main, R.id.radio_login_C2);
		run.runServices();
		assertEquals(R.drawable.blueimage, light(main));
		assertEquals(View.GONE, login.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login_update).getVisibility());

		// With the server down the probe fails: red light, Login disabled.
		run.server.stop();
		click(main, R.id.radio_login_C1);
		run.runServices();
		assertEquals(R.drawable.redimage, light(main));
		assertFalse(login.isEnabled());
	}

	@Test
	public void updateDownloadsAndRefusesAnUnsignedPackage() throws Exception {
		MainActivity main = run.launch();
		main.versionName = "0.9";
		run.runServices();
		// Points the download at the server's package path.
		main.fileURL = run.server.url().replace("TRADING/", "apk/TRADING.apk");
		click(main, R.id.btn_login_update);
		// The download runs off the main thread. This polls up to 200 × 50 ms = 10 s, running the
		// main looper each time, until a toast appears.
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		// The unverified package starts no install screen.
		assertEquals("Downloaded update could not be verified", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// A failed download says so on the screen.
		run.server.stop();
		// Reset so that only this attempt's toasts are counted. Two are expected.
		ShadowToast.reset();
		click(main, R.id.btn_login_update);
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() < 2; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void adminSignInOpensReportsOrSubscriptionDialog() throws Exception {
		MainActivity main = open();
		signIn(main, true, "Employee Login", "CFTRDE0004", "acct4");
		Intent grid = shadowOf(main).getNextStartedActivity();
		assertEquals(AdminGridActivity.class.getName(), grid.getComponent().getClassName());
		assertEquals("ADMIN", grid.getStringExtra("designation"));
		// An admin sign-in saves the database under its own key, admin_dbName.
		assertEquals("CFTRD", prefs().getString("admin_dbName", ""));

		signIn(main, true, "Employee Login", "CFTRDE0002", "sup2");
		// A supervisor passes the password check but may not open reports.
		assertEquals("No Authority to See Reports ", ShadowToast.getTextOfLatestToast());
		signIn(main, true, "Employee Login", "CFTRDE0002", "bad");
		assertEquals("Invalid EmpID or Password ", ShadowToast.getTextOfLatestToast());

		signIn(main, true, "Employee Login", "CFTRDE0001", "admin1");
		AlertDialog subscription = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Subscription duration ", shadowOf(subscription).getTitle().toString());
		// Accepting the subscription dialog leads on to the renewal contact dialog.
		subscription.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("For Renewation", shadowOf(contact).getTitle().toString());
		contact.dismiss();
		signIn(main, true, "Employee Login", "CFTRDE0001", "admin1");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// The stand-in never grants a renewal: the sign-in screen stays.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void rememberMeFillsTheUserNextTime() throws Exception {
		MainActivity main = open();
		// Ticking Remember me stores the user. Ticking it again on the next visit clears it.
		click(main, R.id.checkBox1);
		signIn(main, false, "Office Login", "CFTRDE0002", "sup2");
		main = open();
		assertEquals("CFTRDE0002", ((EditText) main.findViewById(R.id.edt_login_user)).getText().toString());
		click(main, R.id.checkBox1);
		signIn(main, false, "Office Login", "CFTRDE0002", "sup2");
		main = open();
		assertEquals("", ((EditText) main.findViewById(R.id.edt_login_user)).getText().toString());
	}

	/** Each tap on Login listens for the phone's position; leaving the screen stops it. */
	@Test
	public void leavingTheSignInScreenStopsItsLocationUpdates() throws Exception {
		// setup brings the screen to resumed. Two Login taps add listeners twice, and destroy must
		// remove all of them.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		run.runServices();
		signIn(screen.get(), false, "Office Login", "CFTRDE0002", "wrong");
		signIn(screen.get(), false, "Office Login", "CFTRDE0002", "wrong");
		screen.pause().stop().destroy();
		assertTrue(shadowOf((LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE))
				.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void gpsOffAsksForSettingsAndStopsLogin() throws Exception {
		// GPS is off before the screen opens, so the settings dialog shows at start.
		run.gps(false);
		MainActivity main = open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please Turn On Gps Provider.", shadowOf(dialog).getMessage().toString());
		assertEquals("Settings", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// After Cancel, sign-in starts no screen.
		signIn(main, false, "Office Login", "CFTRDE0002", "sup2");
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
