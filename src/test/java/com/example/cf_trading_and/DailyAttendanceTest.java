package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.text;
import static com.example.cf_trading_and.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DailyAttendanceTest {
	@Rule
	public final AppRun run = new AppRun();

	/** The present (0) or half-day (1) box of an employee's row, the first row being 1. */
	static void tick(Activity form, int row, int box) {
		TableLayout boxes = (TableLayout) form.findViewById(R.id.tl_present_ScrollableTableLayout);
		((TableRow) boxes.getChildAt(row)).getChildAt(box).performClick();
		AppRun.idle();
	}

	@Test
	public void attendanceIsTakenOnceADay() throws Exception {
		// The names table holds a header row and three employees.
		Activity form = run.open(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"), 11);
		TableLayout names = (TableLayout) form.findViewById(R.id.tl_present_freezeTableLayout);
		assertEquals(4, names.getChildCount());
		assertEquals("Suresh Jadhav(E0002)", ((TextView) ((TableRow) names.getChildAt(2)).getChildAt(0)).getText().toString());
		// Row 1 is marked present and row 3 half day, leaving row 2 (Suresh Jadhav) as the one
		// absent.
		tick(form, 1, 0);
		tick(form, 3, 1);
		assertEquals("Total Absent Employee = 1", text(form, R.id.txt_attendance_absentCount));
		assertEquals("Total Present Employee = 1\nEmployee On Half Day = 1", text(form, R.id.txt_attendance_presentCount));
		click(form, R.id.btn_attendance_submit);
		// Success shows in a custom dialog, not an AlertDialog. Its OK button is pressed so the
		// screen can move on.
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("Data Submitted Successfully", ((TextView) done.findViewById(R.id.txt_custom_toast)).getText().toString());
		done.findViewById(R.id.btn_ok).performClick();
		AppRun.idle();

		form = run.open(run.next(form), 11);
		// A second opening the same day reports the existing entry in the absent-count field and
		// disables Submit.
		assertEquals("Already Exist !!!", text(form, R.id.txt_attendance_absentCount));
		assertFalse(form.findViewById(R.id.btn_attendance_submit).isEnabled());
	}
}
