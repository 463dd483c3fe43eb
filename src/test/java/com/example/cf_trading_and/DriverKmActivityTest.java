package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.select;
import static com.example.cf_trading_and.AppRun.signIn;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DriverKmActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	/** Signs in from the start and opens the kilometre screen. */
	Activity kmScreen(String idType, String user, String password) throws Exception {
		MainActivity main = run.launch();
		run.runServices();
		signIn(main, false, idType, user, password);
		return run.next(main);
	}

	/** The Office Login step, a company vehicle and its opening kilometre: the screen it opens. */
	String officeEntry(String user, String password, String vehicle, String km) throws Exception {
		Activity screen = kmScreen("Office Login", user, password);
		select(screen, R.id.sp_km_vehicleNo, vehicle);
		type(screen, R.id.edt_km_km, km);
		click(screen, R.id.btn_km_ok);
		// Only the class of the started screen is returned. That screen is not opened.
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	SharedPreferences prefs() {
		return run.app.getSharedPreferences(MainActivity.PREF_NAME, Context.MODE_PRIVATE);
	}

	@Test
	public void employeeLoginSavesKmAndOpensTheMenu() throws Exception {
		// The office step records 1000 as the vehicle's opening kilometre for today.
		assertEquals(SupervisorGridActivity.class.getName(),
				officeEntry("CFTRDE0002", "sup2", "MH12CD5678", "1000"));

		Activity km = kmScreen("Employee Login", "CFTRDE0002", "sup2");
		EditText vehicle = (EditText) km.findViewById(R.id.edt_km_vehicle);
		// Employee login shows the vehicle taken out today and does not let it be changed.
		assertEquals("MH12CD5678", vehicle.getText().toString());
		assertFalse(vehicle.isEnabled());
		AutoCompleteTextView godown = (AutoCompleteTextView) km.findViewById(R.id.tv_km_godown);
		ListAdapter offered = godown.getAdapter();
		// City Godown is the second entry offered.
		assertEquals("City Godown", offered.getItem(1));
		AppRun.pick(godown, "City Godown");
		type(km, R.id.edt_km_km, "1100");
		click(km, R.id.btn_km_ok);

		assertEquals(SupervisorGridActivity.class.getName(),
				shadowOf(km).getNextStartedActivity().getComponent().getClassName());
		// Km is kept as typed, while PreKm is the last reading written as a decimal ("1000.0").
		assertEquals("1100", prefs().getString("Km", ""));
		assertEquals("MH12CD5678", prefs().getString("Vehicle", ""));
		assertEquals("1000.0", prefs().getString("PreKm", ""));
		assertEquals("1", prefs().getString("Batch", ""));
		assertEquals("1", prefs().getString("FIFO", ""));
		assertEquals("G02", prefs().getString("Godown", ""));
		assertEquals("City Godown", prefs().getString("GodownName", ""));
	}

	@Test
	public void kmChecksRefuseBadReadings() throws Exception {
		officeEntry("CFTRDE0002", "sup2", "MH12CD5678", "1000");
		Activity km = kmScreen("Employee Login", "CFTRDE0002", "sup2");
		// With nothing typed, the missing-data check comes before the kilometre checks.
		click(km, R.id.btn_km_ok);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
		type(km, R.id.edt_km_km, "900");
		click(km, R.id.btn_km_ok);
		assertEquals("Check Vehicle Number & it's Kilometer\n It must greater than: 1000.0",
				ShadowToast.getTextOfLatestToast());
		// 1301 is 301 above the last 1000 and is refused, while 1100 (100 above) passes in the
		// test above.
		type(km, R.id.edt_km_km, "1301");
		click(km, R.id.btn_km_ok);
		assertEquals("Please insert proper kilometer", ShadowToast.getTextOfLatestToast());
		// No screen opens after any refusal.
		assertNull(shadowOf(km).getNextStartedActivity());
	}

	@Test
	public void vehicleTakenByAnotherSupervisorTodayIsRefused() throws Exception {
		officeEntry("CFTRDE0002", "sup2", "MH12AB1234", "500");
		// E0001 drives MH12AB1234, which E0002 took out today.
		Activity km = kmScreen("Employee Login", "CFTRDE0001", "admin1");
		assertEquals("MH12AB1234", ((EditText) km.findViewById(R.id.edt_km_vehicle)).getText().toString());
		type(km, R.id.edt_km_km, "600");
		click(km, R.id.btn_km_ok);
		// The expected text keeps its trailing space, so it must match exactly.
		assertEquals("Already Exist (Vehicle Number)!!! ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(km).getNextStartedActivity());
	}

	@Test
	public void officeLoginTakesAHiredVehicleWithAValidNumber() throws Exception {
		Activity km = kmScreen("Office Login", "CFTRDE0003", "sup3");
		Spinner vehicles = (Spinner) km.findViewById(R.id.sp_km_vehicleNo);
		// The company vehicles come with a HIRED VEHICLE entry.
		assertEquals(4, vehicles.getCount());
		// Office login picks from the list, so the fixed vehicle box is GONE.
		assertEquals(View.GONE, km.findViewById(R.id.edt_km_vehicle).getVisibility());
		select(km, R.id.sp_km_vehicleNo, "HIRED VEHICLE");
		assertEquals(View.VISIBLE, km.findViewById(R.id.edt_km_hiredVehicle).getVisibility());
		type(km, R.id.edt_km_hiredVehicle, "MH12XY9999");
		click(km, R.id.btn_km_ok);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
		// A number with a space and a dash is refused, while "MH12XY9999" passes.
		type(km, R.id.edt_km_hiredVehicle, "MH 12-XY");
		type(km, R.id.edt_km_km, "50");
		click(km, R.id.btn_km_ok);
		assertEquals("Please Check Vehicle Number", ShadowToast.getTextOfLatestToast());
		type(km, R.id.edt_km_hiredVehicle, "MH12XY9999");
		click(km, R.id.btn_km_ok);
		assertEquals(SupervisorGridActivity.class.getName(),
				shadowOf(km).getNextStartedActivity().getComponent().getClassName());
		// The kilometre screen finishes, so Back does not return to it.
		assertTrue(km.isFinishing());

		// The hired vehicle is what the supervisor drives today.
		km = kmScreen("Employee Login", "CFTRDE0003", "sup3");
		assertEquals("MH12XY9999", ((EditText) km.findViewById(R.id.edt_km_vehicle)).getText().toString());
	}

	@Test
	public void administratorEmployeeLoginSavesKmAndOpensReports() throws Exception {
		Activity km = kmScreen("Employee Login", "CFTRDE0001", "admin1");
		type(km, R.id.edt_km_km, "200");
		click(km, R.id.btn_km_ok);
		assertEquals(AdminGridActivity.class.getName(),
				shadowOf(km).getNextStartedActivity().getComponent().getClassName());
		// The entry is kept: its kilometre is now the vehicle's last one.
		km = kmScreen("Employee Login", "CFTRDE0001", "admin1");
		type(km, R.id.edt_km_km, "150");
		click(km, R.id.btn_km_ok);
		assertEquals("Check Vehicle Number & it's Kilometer\n It must greater than: 200.0",
				ShadowToast.getTextOfLatestToast());
	}
}
