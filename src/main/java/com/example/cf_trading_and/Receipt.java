/*
 * Runs a receipt-entry screen. On creation it reads session values from shared preferences, then
 * posts a series of requests to the server's "Receipt" endpoint to fill lists and widgets with
 * vouchers, sale totals, party names, payment modes and responsible persons. The user picks a
 * voucher in a dialog, then a party (which triggers a pending-amount lookup), a payment mode and a
 * responsible person, and each pick maps the chosen name back to its id through parallel name and
 * id lists. save() checks those picks and the amount, then posts one "#:#"-joined record with the
 * current coordinates and device id. Coordinates come from platform updates requested in onCreate
 * and from a Play services client connected in onResume, and both write the shared latitude and
 * longitude fields.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * Both location interfaces declare onLocationChanged(Location), so the one method below receives
 * fixes from the platform manager and from the Play services client alike.
 */
public class Receipt extends Activity implements OnClickListener,
		ConnectionCallbacks, OnConnectionFailedListener, LocationListener,android.location.LocationListener {
	TextView user;
	String TraderName, Name;
	EditText edt_amount,edt_cheque_number;
	Spinner sp_voucherIdForm_voucher;
	TextView txt_showSaleAmt, txt_receiptAmt, txt_saleWt, txt_pendingAmt,
			txt_remainingAmt, txt_vehicle ,txt_actualpendingAmt, txt_actualremainingAmt;

	AutoCompleteTextView auto_responsible_person,tv;

	private LocationManager mLocationManager;
	private LocationListener mLocationListener;
	boolean hasGPS;

	private LocationClient mLocationClient;

	/**
	 * These are loop counters kept as fields; getVoucher and getPartyName both reuse rowIndex.
	 */
	int rowIndex, personRowIndex;

	String url, VoucherName;

	Spinner sp_paymentMode;

	Button save, ok;
	final Context context = this;

	public static final String PREF_NAME = "PEOPLE_PREFERENCES";

	String TraderStockId;

	String VoucherId;
	String PesronId;
	String emp_id, Pay_Ledger_ID;
	String dbName, km;
	String Expense_Mode;
	String PayMode_ledgerid;
	String PayMode_ledgername;
	String Selected_Trader;
	String Selected_person;

	String lati, longi, vehical, imei;

	int pay_cnt;
	double latitude = 0;
	double longitude = 0;

	/**
	 * voucher_id stays empty until getVoucherId runs, and save sends whatever it holds as the
	 * fifth data segment.
	 */
	String SelectedVoucher = "", voucher_id = "";

	String[] traderRows, personRows, voucherRows;
	/**
	 * Trader_Count and Person_Count hold positions found by the name searches and are used
	 * directly as indexes into the matching id lists.
	 */
	int Trader_Count, Person_Count;
	String Trader_ID, Person_ID;
	int traderIndex = 0;
	int personIndex = 0;
	/**
	 * TraderNameValidation sets this to 1 when the typed party is not the picked one, and save
	 * refuses to post while it is 1.
	 */
	int traderFlag = 0;
	int voucher_Count = 0, vcnt = 0;
	LinearLayout layout_parent;
	/**
	 * Set to 1 only by the OK button of the voucher dialog.
	 */
	int voucherFlag = 0;

	/**
	 * Each pair of lists is parallel: the name at index i belongs to the id at index i, because
	 * both lists are appended together while parsing.
	 */
	List<String> TraderIdlist = new ArrayList<String>();
	List<String> Trader_List = new ArrayList<String>();

	List<String> PayMode_ledgeridList = new ArrayList<String>();
	List<String> PayMode_ledgernamedList = new ArrayList<String>();

	List<String> VoucherIdlist = new ArrayList<String>();
	List<String> VoucherList = new ArrayList<String>();

	List<String> PesronName_List = new ArrayList<String>();
	List<String> PesronNameIdlist = new ArrayList<String>();
	
	boolean hasNetworkEnabled = false;
	 /* flag for GPS status */
    boolean isGPSEnabled = false;
 
    double Lat=0;
    double Long=0;
    String latLong = "";
    String PersonName;


	
	
	/**
	 * Used in onConnected to ask the Play services client for high-accuracy fixes every 2000 ms,
	 * and no more often than every 16 ms.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(2000).setFastestInterval(16)
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receipt);
		
		// The GPS check runs only on devices that have GPS hardware. When GPS is off, the two
		// version tests split at API 10: below it GpsOnService is started, and from API 10 upward
		// the settings dialog is shown.
		hasGPS = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
		mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		
		if (hasGPS) {
			if (!isGPSEnabled && Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD_MR1) {
				startService(new Intent(getBaseContext(), GpsOnService.class));
			}else if (!isGPSEnabled && Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD) {
				showGpsSettingsAlert();
			}
		}

		layout_parent = (LinearLayout) findViewById(R.id.layout_receipt_parent);
		// The form stays hidden until a voucher is settled, either in getVoucher or by the voucher
		// dialog's OK button.
		layout_parent.setVisibility(View.INVISIBLE);
		
		user = (TextView) findViewById(R.id.txt_receiptsession_username);
		txt_vehicle = (TextView) findViewById(R.id.txt_receiptsession_sid);

		edt_amount = (EditText) findViewById(R.id.edt_receipt_enterAmt);
		edt_cheque_number = (EditText) findViewById(R.id.edt_receipt_cheque_number);

		auto_responsible_person = (AutoCompleteTextView) findViewById(R.id.tv_receipt_enterResponsibleperson);

		sp_paymentMode = (Spinner) findViewById(R.id.sp_receipt_paymentmode);
		tv = (AutoCompleteTextView) findViewById(R.id.tv_receipt_supplierName);
		txt_saleWt = (TextView) findViewById(R.id.txt_receipt_showSaleWt);
		txt_receiptAmt = (TextView) findViewById(R.id.txt_receipt_showReceiptAmt);
		txt_showSaleAmt = (TextView) findViewById(R.id.txt_receipt_showSaleAmt);
		txt_actualpendingAmt=(TextView) findViewById(R.id.txt_receipt_actualpendingAmt);
		txt_actualremainingAmt=(TextView) findViewById(R.id.txt_receipt_actualremainigAmt);
		// Pending and remaining amounts stay hidden until a party name is typed; the watcher on tv
		// toggles them.
		txt_actualpendingAmt.setVisibility(View.GONE);
		txt_actualremainingAmt.setVisibility(View.GONE);
		
		txt_remainingAmt = (TextView) findViewById(R.id.txt_receipt_remainigAmt);
		txt_pendingAmt = (TextView) findViewById(R.id.txt_receipt_pendingAmt);
		txt_pendingAmt.setVisibility(View.GONE);
		txt_remainingAmt.setVisibility(View.GONE);

		save = (Button) findViewById(R.id.btn_receipt_save);

		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		String prefName = (shared.getString("name", ""));
		vehical = (shared.getString("Vehicle", ""));
		dbName = (shared.getString("dbName", ""));
		url = (shared.getString("URL", ""));

		user.setText(prefName);
		txt_vehicle.setText(vehical);

		// emp_id is read back from the label, so it equals the stored "name" preference, which was
		// set just above.
		emp_id = user.getText().toString();

		// Each loader posts and parses its reply in turn, using the dbName, url and emp_id set
		// above, so it must run after those assignments.
		getVoucher();
		getTotalSale();
		getPartyName();
		getPaymentMode();
		getResponsiblePerson();

		// An empty Criteria picks the best enabled provider. Its last known fix seeds latitude and
		// longitude, then updates every 20 s with no distance limit go to this class's
		// onLocationChanged.
		Criteria criteria = new Criteria();
		String bestProvider = mLocationManager.getBestProvider(criteria, true);
		Location location = mLocationManager.getLastKnownLocation(bestProvider);
		if (location != null) {
			onLocationChanged(location);
		}
		mLocationManager.requestLocationUpdates(bestProvider, 20000, 0, this);

		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});

		tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty party field hides the amount views and clears both remaining values, so
				// a stale amount is not shown for the next party.
				if (tv.getText().toString().length() == 0) {
					txt_pendingAmt.setVisibility(View.GONE);
					txt_remainingAmt.setVisibility(View.GONE);
					txt_remainingAmt.setText("");
					
					txt_actualpendingAmt.setVisibility(View.GONE);
					txt_actualremainingAmt.setVisibility(View.GONE);
					txt_actualremainingAmt.setText("");
				} else {
					txt_pendingAmt.setVisibility(View.VISIBLE);
					txt_remainingAmt.setVisibility(View.VISIBLE);
					
					txt_actualpendingAmt.setVisibility(View.VISIBLE);
					txt_actualremainingAmt.setVisibility(View.VISIBLE);
				}

			}
		});
		
		auto_responsible_person.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field reloads the person list from the server; getResponsiblePerson
				// clears both lists first, so the reload replaces entries rather than duplicating
				// them.
				if(auto_responsible_person.getText().toString().length() == 0){
					getResponsiblePerson();
				}
				
			}
		});

	}

	/**
	 * Posts the "GetVoucher" command with the database name under "1", the command under "2" and
	 * the employee under "3", the same key layout the other loaders use. A reply of "false" means
	 * the user may not fill the form, and the dialog then leads to SupervisorGridActivity.
	 */
	@SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
	public void getVoucher() {
		try {
			String Key = "GetVoucher";
			JSONObject json = new JSONObject();
			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);

			String url1 = url + "Receipt";
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String VoucherResponse = json1.get("GetVoucher").toString();
			if (!VoucherResponse.equalsIgnoreCase("false")) {

				// Response is "<rows>#<count>", rows separated by newlines, data rows start at index 1
				String VoucherResponse1 = VoucherResponse;
				String[] Vcount = VoucherResponse1.split("#");
				VoucherResponse1 = Vcount[0];
				String Voucher_Count = Vcount[1];
				voucher_Count = Integer.parseInt(Voucher_Count);

				// Each row splits on ">" into name then id. For example, "hdr\nCash>5\nBank>7#2"
				// gives a count of 2, rows 1 and 2 are read, and the lists become [Cash, Bank] and
				// [5, 7]. A row with several pairs adds each of them.
				for (rowIndex = 1; rowIndex <= voucher_Count; rowIndex++) {
					voucherRows = VoucherResponse1.split("\n");
					StringTokenizer stringtokenizer2 = new StringTokenizer(
							voucherRows[rowIndex], ">");
					while (stringtokenizer2.hasMoreElements()) {
						VoucherName = stringtokenizer2.nextElement().toString();
						VoucherId = stringtokenizer2.nextElement().toString();
						VoucherIdlist.add(VoucherId);
						VoucherList.add(VoucherName);
					}
				}

				// With one or more vouchers the picker dialog opens. Dialog.show returns at once,
				// so voucherFlag is still 0 here on the first call. Exactly one voucher also shows
				// the form straight away, while several leave it hidden behind a toast.
				if (voucher_Count >= 1) {
					VoucherFunction();
				} else {
					layout_parent.setVisibility(View.VISIBLE);
				}
				if (voucherFlag == 1 || voucher_Count == 1) {
					layout_parent.setVisibility(View.VISIBLE);
				} else if (voucher_Count > 1) {
					Toast.makeText(getBaseContext(), "Please Select Voucher", Toast.LENGTH_LONG)
							.show();
				}

			} else {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setMessage("You Are Not Allowed To Fill This Form");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								Intent myintent = new Intent();
								myintent.setClass(getBaseContext(),
										SupervisorGridActivity.class);
								startActivity(myintent);
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();
				save.setEnabled(true);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The "sale" reply holds weight, sale amount and receipt amount in that order, split on "#".
	 * For example, "120#5000#3000" fills the three labels with those values. A reply with fewer
	 * than three parts throws an index error, which ends in the toast.
	 */
	public void getTotalSale() {
		try {
			String Key = "SaleWt";
			JSONObject json = new JSONObject();
			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);
			String url1 = url + "Receipt";
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String res_sale = json1.get("sale").toString();
			String res[] = res_sale.split("#");

			String saleWt = res[0];
			String saleAmt = res[1];
			String receiptAmt = res[2];

			txt_saleWt.setText(saleWt);
			txt_receiptAmt.setText(receiptAmt);
			txt_showSaleAmt.setText(saleAmt);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"In Exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void getResponsiblePerson(){
		try {
			PesronNameIdlist.clear();
			PesronName_List.clear();
			String Key = "ResponsiblePersonName";
			JSONObject json = new JSONObject();
			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);
			String url1 = url + "Receipt";
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String PersonResponse = json1.get("ResponsiblePersonName").toString();
			String[] Pcount = PersonResponse.split("#");
			String PersonResponse1 = Pcount[0];
			String Person_Cnt = Pcount[1];
			int Prs_Count = Integer.parseInt(Person_Cnt);
			for (personRowIndex = 1; personRowIndex <= Prs_Count; personRowIndex++) {
				personRows = PersonResponse1.split("\n");
				personIndex = personRowIndex;

				StringTokenizer stringtokenizer2 = new StringTokenizer(
						personRows[personRowIndex], "$");
				while (stringtokenizer2.hasMoreElements()) {
					PersonName = stringtokenizer2.nextElement().toString();
					PesronId = stringtokenizer2.nextElement().toString();
					PesronNameIdlist.add(PesronId);
					PesronName_List.add(PersonName);
				}
			}

			ArrayAdapter<String> ada = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1,
					PesronName_List);
			auto_responsible_person = (AutoCompleteTextView) findViewById(R.id.tv_receipt_enterResponsibleperson);
			auto_responsible_person.setAdapter(ada);
			// Picking a suggestion records the exact name, then resolves Person_ID. This must
			// happen in that order because GetPersonID reads the index that GetPersonIDList
			// computes.
			auto_responsible_person
					.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long rowId) {
							Selected_person = (String) parent
									.getItemAtPosition(position);
							GetPersonIDList();
							GetPersonID();
						}
					});
			// Suggestions appear after one typed character.
			auto_responsible_person.setThreshold(1);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"In Exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	public void getPartyName() {
		try {
			String Key = "PartyName";
			JSONObject json = new JSONObject();
			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);
			String url1 = url + "Receipt";
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String TraderResponse = json1.get("Party").toString();
			String[] Tcount = TraderResponse.split("#");
			String TraderResponse1 = Tcount[0];
			String Trader_Count = Tcount[1];
			int Trd_Count = Integer.parseInt(Trader_Count);
			for (rowIndex = 1; rowIndex <= Trd_Count; rowIndex++) {
				traderRows = TraderResponse1.split("\n");
				traderIndex = rowIndex;

				StringTokenizer stringtokenizer2 = new StringTokenizer(
						traderRows[rowIndex], "$");
				while (stringtokenizer2.hasMoreElements()) {
					TraderName = stringtokenizer2.nextElement().toString();
					TraderStockId = stringtokenizer2.nextElement().toString();
					TraderIdlist.add(TraderStockId);
					Trader_List.add(TraderName);
				}
			}

			ArrayAdapter<String> ada = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, Trader_List);
			tv = (AutoCompleteTextView) findViewById(R.id.tv_receipt_supplierName);
			tv.setAdapter(ada);
			tv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long rowId) {
					// The order matters: the name is resolved to an index, the index to Trader_ID,
					// and only then is the pending amount fetched, because getPendingAmt sends
					// Trader_ID.
					Selected_Trader = (String) parent.getItemAtPosition(position);
					GetTraderIDList();
					GetTraderID();
					getPendingAmt();
				}
			});
			tv.setThreshold(1);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"In Exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Linear search for the first name equal to Selected_Trader. With [A, B, C] and B picked,
	 * Trader_Count becomes 1. Duplicate names resolve to the first entry's id, and with no match
	 * the count ends at the list size.
	 */
	public void GetTraderIDList() {
		Trader_Count = 0;
		for (int i = 0; i < Trader_List.size(); i++) {
			if ((Selected_Trader.equals(Trader_List.get(i)))) {
				break;
			}
			Trader_Count++;
		}
	}

	public void GetTraderID() {
		Trader_ID = TraderIdlist.get(Trader_Count);
	}

	/**
	 * Same first-match search as GetTraderIDList, over the person names.
	 */
	public void GetPersonIDList() {
		Person_Count = 0;
		for (int i = 0; i < PesronName_List.size(); i++) {
			if ((Selected_person.equals(PesronName_List.get(i)))) {
				break;
			}
			Person_Count++;
		}
	}

	public void GetPersonID() {
		Person_ID = PesronNameIdlist.get(Person_Count);
	}
	

	@SuppressWarnings({ "rawtypes", "deprecation", "unchecked" })
	public void getPendingAmt() {
		try {
			String amount, res[];
			String Key = "PendingAmt";
			JSONObject json = new JSONObject();
			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);
			json.put("Trader_ID", Trader_ID);
			String url1 = url + "Receipt";
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String pending_amt = json1.get("pendingAmount").toString();
			res = pending_amt.split("##");
			amount = res[0];
			String actual_amt = res[1];
			txt_remainingAmt.setText(amount);
			txt_actualremainingAmt.setText(actual_amt);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"In Exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void getPaymentMode() {
		try {
			String Key = "GetPaymentMode";
			JSONObject json = new JSONObject();
			json.put("1", dbName);
			json.put("2", Key);
			json.put("3", emp_id);
			String url1 = url + "Receipt";
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String Response = json1.get("PaymentMode").toString();
			String Res[] = Response.split("#");
			String res_remain = Res[0];
			String res_pay_cnt = Res[1];
			int P_Count = Integer.parseInt(res_pay_cnt);
			for (int i = 1; i <= P_Count; i++) {
				String paymentRows[] = res_remain.split("\n");
				StringTokenizer stringtokenizer1 = new StringTokenizer(
						paymentRows[i], "$");
				while (stringtokenizer1.hasMoreElements()) {
					PayMode_ledgername = stringtokenizer1.nextElement()
							.toString();
					PayMode_ledgerid = stringtokenizer1.nextElement().toString();
					PayMode_ledgeridList.add(PayMode_ledgerid);
					PayMode_ledgernamedList.add(PayMode_ledgername);
				}
			}

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,
					PayMode_ledgernamedList);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_paymentMode.setAdapter(dataAdapter);
			sp_paymentMode.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {

					// The spinner position is kept in pay_cnt so getPayLedger can take the ledger
					// id from the same index in the parallel id list.
					Expense_Mode = parent.getItemAtPosition(pos).toString();
					pay_cnt = pos;
					getPayLedger();

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The loop has the effect of PayMode_ledgeridList.get(pay_cnt) when pay_cnt is in range;
	 * otherwise Pay_Ledger_ID keeps its previous value.
	 */
	public void getPayLedger() {
		int len = PayMode_ledgeridList.size();
		for (int j = 0; j < len; j++) {
			if (j == pay_cnt) {
				Pay_Ledger_ID = PayMode_ledgeridList.get(j);
				break;
			}
		}
	}

	/**
	 * Builds the voucher picker dialog. Selecting an entry stores its position and maps it to
	 * voucher_id, and OK reveals the form and sets voucherFlag.
	 */
	public void VoucherFunction() {
		final Dialog dialog2 = new Dialog(context);
		dialog2.setContentView(R.layout.voucher_id_window2);
		dialog2.setTitle("Select Voucher");

		sp_voucherIdForm_voucher = (Spinner) dialog2
				.findViewById(R.id.sp_voucherIdForm_voucher);
		ok = (Button) dialog2.findViewById(R.id.btn_voucherIdForm_ok);

		// Each pass installs an equivalent adapter and listener over VoucherList, so the spinner
		// ends with a single adapter whatever voucher_Count is.
		for (int i = 1; i <= voucher_Count; i++) {
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, VoucherList);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_voucherIdForm_voucher.setAdapter(dataAdapter);
			sp_voucherIdForm_voucher
					.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {

							SelectedVoucher = parent.getItemAtPosition(pos)
									.toString();
							vcnt = pos;
							getVoucherId();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
		}

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK does not check the selection; voucher_id holds whatever the last spinner
				// selection produced.
				layout_parent.setVisibility(View.VISIBLE);
				voucherFlag = 1;
				dialog2.cancel();
			}
		});
		dialog2.show();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void save() {
		// Coordinates are captured as text at save time, so they read "0.0" if no fix has arrived
		// yet.
		this.lati = String.valueOf(latitude);
		this.longi = String.valueOf(longitude);
	
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();

		TraderNameValidation();

		// traderFlag comes from the validation just above, so a party name edited after picking
		// blocks the post.
		if (traderFlag == 1) {
			Toast.makeText(getApplicationContext(),
					"Please Enter Register Customer Name", Toast.LENGTH_LONG)
					.show();
		} else {
			String responsible_person = auto_responsible_person.getText()
					.toString();
			String cheque_no = edt_cheque_number.getText().toString();
			String advanceAmt = edt_amount.getText().toString();

			// The responsible person must be the one picked from the list, unedited, and the amount
			// non-empty. A lone "." is also rejected as an amount.
			if (responsible_person.equals(Selected_person) && advanceAmt.length() != 0) {
				if (advanceAmt.equals("") || advanceAmt.equals(".")) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Amount", Toast.LENGTH_LONG).show();
				} else {

					String PayLedgerID = "";
					// A zero or negative amount sends the literal "NULL" instead of the selected
					// ledger id.
					if (Float.parseFloat(advanceAmt) <= 0) {
						PayLedgerID = "NULL";
					} else {
						PayLedgerID = Pay_Ledger_ID;
					}

					JSONObject json = new JSONObject();
					String Key = "InsertReceipt";
					try {
						json.put("1", dbName);
						json.put("2", Key);
						json.put("3", emp_id);
						// Fields are joined in a fixed order that the server splits on "#:#". For
						// example, trader 12, amount 500, ledger 7, person 3 and voucher 5 give
						// "12#:#500#:#7#:#3#:#5#:#" followed by latitude, longitude and device id.
						String data = Trader_ID + "#:#" + advanceAmt + "#:#"
								+ PayLedgerID + "#:#" + Person_ID + "#:#"
								+ voucher_id + "#:#" + lati + "#:#" + longi
								+ "#:#" + imei;
						json.put("Data", data);
						json.put("cheque_no", cheque_no);

						String url1 = url + "Receipt";
						JSONObject json1 = HTTPPoster.doPost(url1, json);
						String Respose = json1.get("receipt").toString();

						// Only a "SUCCESS" reply shows the confirmation and returns to
						// SupervisorGridActivity; any other reply leaves the form as it is, with
						// no message.
						if (Respose.equals("SUCCESS")) {
							AlertDialog.Builder builder1 = new AlertDialog.Builder(
									this);
							builder1.setMessage("Data Submit Successfully");
							builder1.setCancelable(true);
							builder1.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											Intent myintent = new Intent();
											myintent.setClass(getBaseContext(),
													SupervisorGridActivity.class);
											startActivity(myintent);
										}
									});
							AlertDialog alert11 = builder1.create();
							alert11.show();
						}

					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),
								e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Please Fill All Data", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Clears the selection when the field text differs from the picked name. For example, picking
	 * "Alpha Traders" and then deleting a letter sets Selected_Trader to "", so traderFlag becomes
	 * 1. When no party was ever picked, Selected_Trader is null, which also differs from the text
	 * and is cleared. The "==" test compares against the same interned literal assigned above.
	 */
	public void TraderNameValidation() {
		String enter_trader = "" + tv.getEditableText();
		if (!enter_trader.equals(Selected_Trader)) {
			Selected_Trader = "";
		}
		if (Trader_List.contains(Selected_Trader)) {
			traderFlag = 0;
		}
		if (Selected_Trader == "") {
			traderFlag = 1;
		}
	}
	
	/**
	 * Has the same effect as VoucherIdlist.get(vcnt) when vcnt is in range; otherwise voucher_id
	 * is left unchanged.
	 */
	public void getVoucherId() {
		int len=VoucherIdlist.size();
		for(int j=0;j<len;j++){
			if(j==vcnt){
				voucher_id=VoucherIdlist.get(j);
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent myintent = new Intent(this, SupervisorGridActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Null fixes are ignored, so the last good coordinates remain. Both the platform and the
		// Play services sources update the same two fields here.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
		
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
		// Starts Play services updates under REQUEST once connected; they arrive at the shared
		// onLocationChanged.
		mLocationClient.requestLocationUpdates(REQUEST, this); 
	}

	@Override
	public void onDisconnected() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The client is built once, on the first resume, and must exist before connect is called.
		// Each resume connects it, and onPause disconnects it.
		setUpLocationClientIfNeeded();
		mLocationClient.connect();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mLocationClient != null) {
			mLocationClient.disconnect();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The platform updates asked for in onCreate end with the screen.
		mLocationManager.removeUpdates(this);
	}
	
	private void setUpLocationClientIfNeeded() {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getApplicationContext(), this,
					this);
		}
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}
	
	public void onConnectionSuspended(int arg0) {

	}

	@Override
	public void onClick(View arg0) {

	}
	
	 @SuppressWarnings("deprecation")
		public void showGpsSettingsAlert() {
	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
	        alertDialog.setTitle("Settings");
	        alertDialog
	                .setMessage("Please Turn On Gps Provider.");
	        alertDialog.setPositiveButton("Settings",
	                new DialogInterface.OnClickListener() {
	 
	                    public void onClick(DialogInterface dialog, int which) {
	                        Intent in = new Intent(
	                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	                        startActivity(in);
	                    }
	                });
	        alertDialog.setNegativeButton("Cancel",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.cancel();
	                    }
	                });
	        alertDialog.setCancelable(false);
	        alertDialog.show();
	    }

	/**
	 * Writes the system auto-rotate setting as 1 or 0 through the context's resolver rather than
	 * the resolver argument; writing system settings needs the WRITE_SETTINGS permission.
	 */
	@SuppressWarnings("deprecation")
	public void setAutoOrientationEnabled(ContentResolver resolver,
			boolean enabled) {
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
	}
	
	/**
	 * The GPS request is made first. Fixes arrive later, so the network request is made only when
	 * both coordinates are still exactly 0, for example when onCreate has not yet seen any fix.
	 */
	public void callLocation() {
		getGpsLocation();
		if (latitude == 0 && longitude == 0) {
			getNetLocation();
		}
	}
	
	/**
	 * Replaces mLocationManager and mLocationListener, then asks GPS for updates with no time or
	 * distance limit. Each fix also sets latLong, for example "18.5;73.8".
	 */
	public void getGpsLocation() {    
	       mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE); 
	        mLocationListener = new LocationListener() { 
	            public void onLocationChanged(Location location) { 
	                 latitude = location.getLatitude();  
	                 longitude = location.getLongitude(); 
	                latLong = latitude + ";" + longitude;
	            } 

	            public void onStatusChanged(String provider, int status, Bundle extras) {} 

	            public void onProviderEnabled(String provider) {} 

	            public void onProviderDisabled(String provider) {} 
	        }; 
	        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, (android.location.LocationListener) mLocationListener); 
	    } 
	 
	 /**
	  * Registers the same kind of listener on the network provider, but only when that provider is
	  * enabled; otherwise nothing is requested.
	  */
	 public void getNetLocation() {
	        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
	        hasNetworkEnabled =  mLocationManager
	    			.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	        if(hasNetworkEnabled){
	            mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE); 
	            mLocationListener = new LocationListener() { 
	                public void onLocationChanged(Location location) { 
	                	latitude = location.getLatitude();  
		                longitude = location.getLongitude(); 	                

		                latLong = latitude + ";" + longitude;
	                } 
	                public void onStatusChanged(String provider, int status, Bundle extras) {} 
	                public void onProviderEnabled(String provider) {} 
	                public void onProviderDisabled(String provider) 
	                {} 
	            }; 
	            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, (android.location.LocationListener) mLocationListener); 
	        } 
	        } 
		
}
