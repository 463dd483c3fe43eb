package com.example.cf_trading_and;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import tradingserver.Store;
import tradingserver.TradingServer;

/** Does what Android and the phone do for the app: the stub backend, the install, the launcher. */
class AppRun extends ExternalResource {
	TradingServer server;
	Application app;

	@Override
	protected void before() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Store.clock = Clock.systemDefaultZone();
		server = new TradingServer(0);
		app.getSharedPreferences(MainActivity.PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString("URL", server.url()).commit();
		// A device grants a targetSdk 17 app its permissions at install.
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH,
				Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
		gps(true);
	}

	@Override
	protected void after() {
		server.stop();
	}

	void gps(boolean on) {
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	/** Opens the app from the launcher, as a phone does. */
	MainActivity launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity main = (MainActivity) Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		idle();
		return main;
	}

	/** Runs each IntentService the app started; Robolectric only records startService. */
	void runServices() throws Exception {
		ShadowApplication shadow = shadowOf(app);
		Intent intent;
		while ((intent = shadow.getNextStartedService()) != null) {
			Class<?> type = Class.forName(intent.getComponent().getClassName());
			ServiceController<? extends IntentService> service = Robolectric
					.buildService(type.asSubclass(IntentService.class), intent).create();
			Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
			handle.setAccessible(true);
			handle.invoke(service.get(), intent);
			service.destroy();
		}
		idle();
	}

	/** Opens the screen the activity started, from that very intent. */
	Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			return null;
		Activity next = (Activity) Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		idle();
		runServices();
		return next;
	}

	/** From the start: Office Login with a vehicle and its km, then Employee Login, which opens the menu. */
	Activity supervisorMenu(String user, String password, String vehicle) throws Exception {
		MainActivity main = launch();
		runServices();
		signIn(main, false, "Office Login", user, password);
		Activity km = next(main);
		select(km, R.id.sp_km_vehicleNo, vehicle);
		type(km, R.id.edt_km_km, "100");
		click(km, R.id.btn_km_ok);
		next(km);
		main = launch();
		runServices();
		signIn(main, false, "Employee Login", user, password);
		km = next(main);
		type(km, R.id.edt_km_km, "150");
		click(km, R.id.btn_km_ok);
		return next(km);
	}

	/** Signs E0002 in again, working at a godown that day: the menu. */
	Activity atGodown(String godown) throws Exception {
		MainActivity main = launch();
		runServices();
		signIn(main, false, "Employee Login", "CFTRDE0002", "sup2");
		Activity km = next(main);
		pick((AutoCompleteTextView) km.findViewById(R.id.tv_km_godown), godown);
		type(km, R.id.edt_km_km, "200");
		click(km, R.id.btn_km_ok);
		return next(km);
	}

	/** The phone's GPS gets a fix at a position, as the location shadow stands in for the device. */
	static void fix(Activity screen, double latitude, double longitude) {
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
	}

	/** Taps a menu tile and opens the screen it starts. */
	Activity open(Activity menu, int tile) throws Exception {
		tap((AdapterView<?>) menu.findViewById(R.id.gridView1), tile);
		return next(menu);
	}

	/** Picks the first voucher in the "Select Voucher" dialog a form opens with, and presses its Ok. */
	static void voucher(int spinner, int ok) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(spinner)).setSelection(0);
		idle();
		dialog.findViewById(ok).performClick();
		idle();
	}

	/** Opens the purchase screen (menu tile 0), picks the voucher and batch B-101 and fills one purchase. */
	Activity purchaseForm(Activity menu, String supplier, String item, String weight, String qty, String rate)
			throws Exception {
		Activity form = open(menu, 0);
		// A tenant without purchase vouchers opens the form without the voucher dialog.
		if (ShadowDialog.getLatestDialog() != null)
			voucher(R.id.sp_voucherIdForm_voucher, R.id.btn_voucherIdForm_ok);
		AutoCompleteTextView batch = (AutoCompleteTextView) form.findViewById(R.id.auto_purchase_batchno);
		if (batch.getVisibility() == View.VISIBLE)
			pick(batch, "B-101");
		type(form, R.id.autoCompleteTextView1, supplier.substring(0, 3));
		pick((AutoCompleteTextView) form.findViewById(R.id.autoCompleteTextView1), supplier);
		select(form, R.id.sp_purchase_birds, item);
		type(form, R.id.edt_purchase_Weight, weight);
		type(form, R.id.edt_purchase_qty, qty);
		type(form, R.id.edt_purchase_rate, rate);
		return form;
	}

	/** Saves a purchase through its screen and answers the success dialog's Ok: the menu it opens. */
	Activity purchase(Activity menu, String supplier, String item, String weight, String qty, String rate)
			throws Exception {
		Activity form = purchaseForm(menu, supplier, item, weight, qty, rate);
		click(form, R.id.btn_purchase_save);
		ok("Data Submit Successfully.");
		return next(form);
	}

	/** Opens the bird sale screen (menu tile 4), picks the voucher and the customer, and fills one sale. */
	Activity saleForm(Activity menu, String customer, String weight, String qty, String rate) throws Exception {
		Activity form = open(menu, 4);
		voucher(R.id.sp_voucherIdForm_voucher, R.id.btn_voucherIdForm_ok);
		type(form, R.id.autoCompleteTextView1, customer.substring(0, 3));
		pick((AutoCompleteTextView) form.findViewById(R.id.autoCompleteTextView1), customer);
		select(form, R.id.sp_Bsale_item, "Broiler");
		type(form, R.id.edt_Bsale_Wt, weight);
		type(form, R.id.edt_Bsale_qty, qty);
		type(form, R.id.edt_Bsale_rate, rate);
		return form;
	}

	/** Saves a bird sale through its screen and answers the success dialog's Ok: the menu it opens. */
	Activity sale(Activity menu, String customer, String weight, String qty, String rate) throws Exception {
		Activity form = saleForm(menu, customer, weight, qty, rate);
		click(form, R.id.btn_Bsale_save);
		ok("Data Submit Successfully");
		return next(form);
	}

	/** Checks the message of the latest alert dialog and presses its positive button. */
	static void ok(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		org.junit.Assert.assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A server clock standing on a day, so what is stored is stamped with that date. */
	static Clock day(String isoDate) {
		return Clock.fixed(LocalDate.parse(isoDate).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant(),
				ZoneId.systemDefault());
	}

	/** From the start: an admin signs in and opens a report tile of the admin menu. */
	Activity adminMenuScreen(int tile) throws Exception {
		MainActivity main = launch();
		runServices();
		signIn(main, true, "Employee Login", "CFTRDE0004", "acct4");
		return open(next(main), tile);
	}

	/** Presses a date button and sets the date picker dialog it opens (month 1 to 12). */
	static void date(Activity screen, int button, int year, int month, int day) {
		click(screen, button);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The texts of the views named "<prefix><name>", joined by spaces: a report's row of figures. */
	static String texts(Activity screen, String prefix, String... names) {
		StringBuilder texts = new StringBuilder();
		for (String name : names)
			texts.append(" ").append(text(screen, screen.getResources().getIdentifier(prefix + name, "id",
					screen.getPackageName())));
		return texts.toString().trim();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
		idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void select(Activity activity, int id, String item) {
		Spinner spinner = (Spinner) activity.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().equals(item))
				spinner.setSelection(i);
		}
		idle();
	}

	/** Picks a suggestion from the dropdown, as a finger would. */
	static void pick(AutoCompleteTextView box, String item) {
		box.showDropDown();
		idle();
		ListView list = ((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).toString().equals(item))
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
		}
		idle();
	}

	/** Signs in from the start screen: role, id type, user and password, then Login. */
	static void signIn(MainActivity main, boolean admin, String idType, String user, String password) {
		click(main, admin ? R.id.radio_login_admin : R.id.radio_login_supervisor);
		select(main, R.id.sp_login_idtype, idType);
		type(main, R.id.edt_login_user, user);
		type(main, R.id.edt_login_password, password);
		click(main, R.id.btn_login_login);
	}

	/** Taps a grid tile as a finger would: scrolled into sight, on the tile's own view. */
	static void tap(AdapterView<?> grid, int position) {
		grid.setSelection(position);
		idle();
		View tile = grid.getChildAt(position - grid.getFirstVisiblePosition());
		grid.performItemClick(tile, position, grid.getItemIdAtPosition(position));
		idle();
	}
}
