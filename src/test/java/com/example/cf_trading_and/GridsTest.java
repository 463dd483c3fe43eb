package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.signIn;
import static com.example.cf_trading_and.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridsTest {
	@Rule
	public final AppRun run = new AppRun();

	/**
	 * Checks that the grid holds exactly these tiles, in order, and that tapping tile i starts
	 * screens[i]. Tiles count from 0.
	 */
	void assertTiles(Activity menu, Class<?>... screens) {
		GridView grid = (GridView) menu.findViewById(R.id.gridView1);
		assertEquals(screens.length, grid.getCount());
		for (int i = 0; i < screens.length; i++) {
			tap(grid, i);
			// getNextStartedActivity takes the intent off the queue, so each tap's intent is read
			// before the next tap.
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	void assertBackGoesToSignIn(Activity menu) {
		menu.onBackPressed();
		Intent back = shadowOf(menu).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// The flags are compared as a whole, so any extra flag on the back intent fails here.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
	}

	@Test
	public void supervisorMenuWithFifoHasLastDC() throws Exception {
		// This tenant keeps batches, so tile 3 opens Daily and a thirteenth tile, Last DC, is
		// added.
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		GridView grid = (GridView) menu.findViewById(R.id.gridView1);
		assertEquals("Purchase", ((TextView) grid.getChildAt(0).findViewById(R.id.grid_item_label)).getText());
		assertEquals(R.drawable.purchase, shadowOf(((ImageView) grid.getChildAt(0)
				.findViewById(R.id.grid_item_image)).getDrawable()).getCreatedFromResId());
		assertTiles(menu, PurchaseActivity.class, ExpensesActivity.class, CrossingActivity.class,
				DailyActivity.class, BirdsSaleActivity.class, BirdsProcessingActivity.class,
				ChickenSaleActivity.class, Receipt.class, RegionMasterActivity.class,
				RegionPriceListActivity.class, CustomerPriceListActivity.class, DailyAttendance.class,
				LastDCActivity.class);
		assertBackGoesToSignIn(menu);
	}

	@Test
	public void supervisorMenuWithoutBatchesOpensMortality() throws Exception {
		// In the tenant without batches, tile 3 opens Mortality and the grid has no Last DC tile.
		Activity menu = run.supervisorMenu("CFTRXE0002", "sup2", "MH11ZZ8765");
		assertTiles(menu, PurchaseActivity.class, ExpensesActivity.class, CrossingActivity.class,
				MortalityActivity.class, BirdsSaleActivity.class, BirdsProcessingActivity.class,
				ChickenSaleActivity.class, Receipt.class, RegionMasterActivity.class,
				RegionPriceListActivity.class, CustomerPriceListActivity.class, DailyAttendance.class);
	}

	@Test
	public void adminMenuOpensEachReport() throws Exception {
		MainActivity main = run.launch();
		run.runServices();
		signIn(main, true, "Employee Login", "CFTRDE0004", "acct4");
		Activity menu = run.next(main);
		assertTiles(menu, Report_PurchaseActivity.class, Report_SaleActivity.class,
				Report_MortalityActivity.class, Report_CashActivity.class, Report_PaybleReceivable.class,
				Report_BillwisePayableReceivable.class, Location.class, Report_birdStock.class);
		assertBackGoesToSignIn(menu);
	}
}
