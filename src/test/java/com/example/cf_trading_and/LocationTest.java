package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Clock;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tradingserver.Store;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	@Rule
	public final AppRun run = new AppRun();

	/** Saves a receipt through its screen (menu tile 7) where the phone's GPS stands: the menu it returns to. */
	static Activity receipt(AppRun run, Activity menu, String customer, String amount, double latitude, double longitude)
			throws Exception {
		Activity form = run.open(menu, 7);
		AppRun.voucher(R.id.sp_voucherIdForm_voucher, R.id.btn_voucherIdForm_ok);
		// The position is set before saving, so the receipt is stored with these coordinates.
		AppRun.fix(form, latitude, longitude);
		// The customer name needs at least three characters, or substring throws.
		AppRun.type(form, R.id.tv_receipt_supplierName, customer.substring(0, 3));
		AppRun.pick((AutoCompleteTextView) form.findViewById(R.id.tv_receipt_supplierName), customer);
		AppRun.type(form, R.id.tv_receipt_enterResponsibleperson, "Sur");
		AppRun.pick((AutoCompleteTextView) form.findViewById(R.id.tv_receipt_enterResponsibleperson), "Suresh Jadhav");
		AppRun.type(form, R.id.edt_receipt_enterAmt, amount);
		click(form, R.id.btn_receipt_save);
		AppRun.ok("Data Submit Successfully");
		return run.next(form);
	}

	static LatLng position(Marker marker) {
		// The marker's position is read by reflection through its "options" field.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(marker, "options"), "position");
	}

	@Test
	public void showMapsTheReceiptsAnEmployeeSavedThatDay() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		// Store.clock fixes the date the receipts are saved on. This clock shows as 10:00 in the
		// marker title.
		Store.clock = AppRun.day("2026-03-10");
		menu = receipt(run, menu, "Hotel Star", "500", 18.5204, 73.8567);
		// 100 minutes later: 10:00 + 1:40 = 11:40, the second receipt's end time.
		Store.clock = Clock.offset(AppRun.day("2026-03-10"), Duration.ofMinutes(100));
		receipt(run, menu, "Ram Traders", "700", 18.531, 73.8446);

		Activity map = run.adminMenuScreen(6);
		AppRun.date(map, R.id.btn_loc_Date, 2026, 3, 10);
		assertEquals("2026/03/10", text(map, R.id.btn_loc_Date));
		AppRun.type(map, R.id.auto_loc_EmployeeName, "S");
		AppRun.pick((AutoCompleteTextView) map.findViewById(R.id.auto_loc_EmployeeName), "Suresh Jadhav");
		click(map, R.id.btn_loc_Show);
		// After a newline the Show button displays how many receipts were found.
		assertEquals("Show\n2", text(map, R.id.btn_loc_Show));
		GoogleMap google = ((SupportMapFragment) ((FragmentActivity) map).getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		List<Marker> markers = ReflectionHelpers.getField(google, "markers");
		assertEquals(2, markers.size());
		assertEquals("Hotel Star\nEnd Time: 10:00", markers.get(0).getTitle());
		assertEquals(18.5204, position(markers.get(0)).latitude, 1e-9);
		assertEquals(73.8446, position(markers.get(1)).longitude, 1e-9);
		List<Object> lines = ReflectionHelpers.getField(google, "polylines");
		// The last polyline joins the receipts in order, so its second point is Ram Traders'.
		List<LatLng> line = ReflectionHelpers.getField(lines.get(lines.size() - 1), "points");
		assertEquals(2, line.size());
		assertEquals(18.531, line.get(1).latitude, 1e-9);

		((GoogleMap.OnMarkerClickListener) ReflectionHelpers.getField(google, "markerClickListener")).onMarkerClick(markers.get(1));
		// Runs the queued work so the marker's dialog is shown.
		AppRun.idle();
		assertEquals("Ram Traders\nEnd Time: 11:40",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_custom_toast)).getText().toString());

		// No receipts were saved on the 11th, so the screen only shows a toast.
		AppRun.date(map, R.id.btn_loc_Date, 2026, 3, 11);
		click(map, R.id.btn_loc_Show);
		assertEquals("Receipt Entry Not Done By Employee Through Mobile!!", ShadowToast.getTextOfLatestToast());
	}
}
