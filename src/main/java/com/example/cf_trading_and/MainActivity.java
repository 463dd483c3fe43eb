/*
 * Implements a login screen that first asks a background service (ConnectionUrl227 or
 * ConnectionUrl170) for a status string, then lets the user log in against the base URL that
 * string carries. The reply reaches handler1, which stores the base URL in url, compares the
 * server version with versionName, and enables login or shows the update button. On login the
 * activity gathers a location fix and device id, then checkuser splits the typed id into a
 * database name and employee id and posts JSON to url + "Supplier_Login" through HTTPPoster.
 * Depending on the reply it stores name, database and URL in preferences and opens
 * AdminGridActivity or DriverKmActivity. The update button runs DownloadFileAsync, which downloads
 * an APK, checks its signer against this app and only then starts the installer.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself handles clicks on the login and update buttons; the radio buttons and
 * spinner use their own anonymous listeners.
 */
public class MainActivity extends Activity implements
		android.view.View.OnClickListener {

	EditText edt_user, edt_pass;
	RadioButton rb_emp, rb_admin, rb_170, rb_227;
	Spinner sp_idtype;
	Button yes, no, login, update;
	CheckBox cb_rem;
	SharedPreferences myprefs, sharedPreferences;
	/**
	 * Preference file written on each successful login with the user, database name and base URL;
	 * the remember-me data lives in a separate file named by remember.
	 */
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	/**
	 * doInBackground always downloads from this field and ignores the URL argument passed to
	 * execute.
	 */
	public String fileURL = "http://www.vendor.example/apk/TRADING.apk";
	File rootDir = Environment.getExternalStorageDirectory();
	File new_dir = null;
	/**
	 * Sent as the "login" field of a normal login post; insertCount sends "RenewCount" in that
	 * field instead.
	 */
	String Key = "Daily";
	int totalSize = 0;
	/**
	 * checkuser refuses to post the login and asks for an update when this equals 1.
	 */
	int versionFlag = 0;
	/**
	 * url is the server base taken from handler1's message; url227 and url170 reset it to empty
	 * until a new reply arrives, and checkuser and insertCount append "Supplier_Login" to it.
	 */
	String webSiteDate, sdCardDate, url, url1, SelectedIDType, war_version, imei, lati, longi, user, pass, shed, result, result2, versionName,get_dbName;
	TextView txt_title;
	ImageView iv_connectImage;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private ProgressDialog mProgressDialog;
	/**
	 * 0 when the employee radio was last clicked, 1 for admin; it is sent as report_flag and
	 * selects how checkuser reads the reply.
	 */
	int login_flag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		try {
			// If this lookup throws, versionName stays null, so the equals call in handler1 throws
			// too and its catch shows the red image with login disabled.
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
			TextView txt_versionName=(TextView)findViewById(R.id.txt_versionName);
			txt_versionName.setText("Rel.Ver." + versionName);
			
		} catch (Exception e) {

			Toast.makeText(
					getApplicationContext(),
					"In Exception (onCreate()):" + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}

		edt_user = (EditText) findViewById(R.id.edt_login_user);
		edt_pass = (EditText) findViewById(R.id.edt_login_password);
		iv_connectImage = (ImageView) findViewById(R.id.imageView1);
		sp_idtype = (Spinner) findViewById(R.id.sp_login_idtype);
		rb_227 = (RadioButton) findViewById(R.id.radio_login_C1);
		rb_170 = (RadioButton) findViewById(R.id.radio_login_C2);
		rb_emp = (RadioButton) findViewById(R.id.radio_login_supervisor);
		rb_admin = (RadioButton) findViewById(R.id.radio_login_admin);
		login = (Button) findViewById(R.id.btn_login_login);
		login.setOnClickListener(this);
		// Login stays disabled until handler1 receives a SUCCESS status.
		login.setEnabled(false);
		update = (Button) findViewById(R.id.btn_login_update);
		update.setOnClickListener(this);
		// The update button only appears once handler1 finds that the server version differs from
		// versionName.
		update.setVisibility(View.GONE);
		cb_rem = (CheckBox) findViewById(R.id.checkBox1);

		// The first status check goes to ConnectionUrl227; the Messenger wraps handler1 so the
		// status string comes back to handler1 as the "Result" entry of the message data.
		Intent intent = new Intent(MainActivity.this,
				ConnectionUrl227.class);
		intent.putExtra("handler1", new Messenger(handler1));
		startService(intent);

		sp_idtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// SelectedIDType is null until this callback runs; it is sent to the server, and
				// the value "Office Login" picks a branch in checkuser.
				SelectedIDType = parent.getItemAtPosition(pos).toString();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Restores the full typed id (database prefix plus employee id) that checkuser saved in
		// the "Remember" file; LoadPreferences returns "" when nothing is stored.
		if (LoadPreferences(remember, "REMEMBER").equals("yes")) {
			cb_rem.setChecked(true);
			edt_user.setText(LoadPreferences(remember, "UID"));
		}

		// These handlers only set login_flag; the value is read later, when checkuser builds the
		// post.
		rb_emp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login_flag = 0;
			}
		});

		rb_admin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login_flag = 1;
			}
		});

		// rb_170 and rb_227 are kept as a manual pair: checking one unchecks the other and reruns
		// the status check against its service, otherwise the other one is re-checked so one of
		// them stays selected.
		rb_170.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rb_170.isChecked()) {
					rb_227.setChecked(false);
					url170();
				} else
					rb_227.setChecked(true);
			}
		});
		rb_227.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rb_227.isChecked()) {
					rb_170.setChecked(false);
					url227();
				} else
					rb_170.setChecked(true);
			}
		});

		// No radio click can have happened yet during onCreate, so login_flag is 0 and this GPS
		// check runs on every creation. For example, API 8 starts GpsOnService, while API 10 and
		// above show the settings dialog, because SDK 10 fails the first test and passes the
		// second.
		if (login_flag == 0) {
			hasGPS = context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_LOCATION_GPS);
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			isGPSEnabled = mLocationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (hasGPS) {
				if (isGPSEnabled == false
						&& Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1)
				{
					startService(new Intent(getBaseContext(), GpsOnService.class));
				} else if (isGPSEnabled == false
						&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
				{
					showGpsSettingsAlert();
					
				}
			}
		}
	}

	/**
	 * Clears the base URL and hides the indicator and login button, so no login can use the
	 * previous server until handler1 handles the new reply and shows them again.
	 */
	public void url227() {
		url = "";
		iv_connectImage.setVisibility(View.GONE);
		login.setVisibility(View.GONE);
		Intent intent = new Intent(MainActivity.this,
				ConnectionUrl227.class);
		intent.putExtra("handler1", new Messenger(handler1));
		startService(intent);
	}

	/**
	 * Same as url227, but asks the ConnectionUrl170 service for the status.
	 */
	public void url170() {
		url = "";
		iv_connectImage.setVisibility(View.GONE);
		login.setVisibility(View.GONE);
		Intent intent = new Intent(MainActivity.this,
				ConnectionUrl170.class);
		intent.putExtra("handler1", new Messenger(handler1));
		startService(intent);
	}

	// Result has the form "STATUS_version##url"
	Handler handler1 = new Handler() {
		// Example: "SUCCESS_1.2##B" splits into "SUCCESS_1.2" and url "B", and then into result2
		// "SUCCESS" and war_version "1.2"; login stays enabled only if versionName is also "1.2".
		public void handleMessage(Message msg) {
			try {
				result = msg.getData().getString("Result");
				super.handleMessage(msg);
				// A reply without "##" or without "_" and a version makes an index access throw,
				// and the catch below shows the red image and disables login.
				String[] resultStr = result.split("##");
				String resultRes1 = resultStr[0];
				url = resultStr[1];
				String[] result1 = resultRes1.split("_");
				result2 = result1[0];
				if (result2.equals("SUCCESS")) {
					login.setEnabled(true);
					iv_connectImage.setVisibility(View.VISIBLE);
					login.setVisibility(View.VISIBLE);
					iv_connectImage
							.setImageResource(R.drawable.greenimage);
					war_version = result1[1];
					// A matching version keeps the green image and login. A mismatch hides login,
					// shows update and switches to the blue image, so the user can only install
					// the new build.
					if (versionName.equals(war_version)) {
						iv_connectImage
								.setImageResource(R.drawable.greenimage);
						login.setEnabled(true);
					} else {
						update.setVisibility(View.VISIBLE);
						login.setVisibility(View.GONE);
						iv_connectImage
								.setImageResource(R.drawable.blueimage);
					}
				} else {
					// Any status other than SUCCESS is treated as no connection.
					iv_connectImage.setImageResource(R.drawable.redimage);
					login.setEnabled(false);
				}
			} catch (Exception e) {
				iv_connectImage.setImageResource(R.drawable.redimage);
				login.setEnabled(false);
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
			// The activity creates this dialog on the first showDialog call for this id and reuses
			// it afterwards. It shows a 0 to 100 percent bar and cannot be cancelled, so the user
			// waits until onPostExecute dismisses it.
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Downloading file...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);

			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}

	/**
	 * Downloads the update off the UI thread: onPreExecute shows the progress dialog,
	 * doInBackground writes Download/TRADING.apk, progress strings move the bar, and onPostExecute
	 * verifies the file before starting the installer.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		@Override
		protected String doInBackground(String... aurl) {

			// Deleting any older TRADING.apk first means a failed download leaves no file. The
			// signer check in onPostExecute then fails and the user gets the "could not be
			// verified" message instead of an install.
			new_dir = new File(rootDir + "/Download/");
			if (!new_dir.exists()) {
				new_dir.mkdirs();
			} else {
				File oldApk = new File(rootDir + "/Download/TRADING.apk");
				if (oldApk.exists()) {
					oldApk.delete();
				}
			}
			try {
				String fileName = "TRADING.apk";// path in sd card
				URL url = new URL(fileURL);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoOutput(true);
				// connect
				urlConnection.connect();
				// set the path where we want to save the file
				FileOutputStream fileOutput = new FileOutputStream(new File(
						new_dir, fileName));
				InputStream inputStream = urlConnection.getInputStream();
				// get file length
				totalSize = urlConnection.getContentLength();
				byte[] buffer = new byte[1024];
				int bufferLength = 0;
				long downloadedSize = 0;

				// Example: with a content length of 2,000,000 bytes and 500,000 read, the bar
				// shows 500,000*100/2,000,000 = 25. When the length is unknown (-1), no progress
				// is published. downloadedSize is a long so the multiplication by 100 does not
				// overflow int.
				while ((bufferLength = inputStream.read(buffer)) > 0) {
					fileOutput.write(buffer, 0, bufferLength);
					downloadedSize = downloadedSize + bufferLength;
					if (totalSize > 0)
						publishProgress("" + (int) (downloadedSize * 100
								/ totalSize));
				}
				fileOutput.close();
				inputStream.close();
				urlConnection.disconnect();
			} catch (final Exception e) {
				// Errors are shown through runOnUiThread because this method runs on a background
				// thread. The method returns null either way, so onPostExecute always runs the
				// verification.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"In Exception :" + e.getMessage(), Toast.LENGTH_LONG)
								.show();
					}
				});
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// Each progress value is a decimal string made in doInBackground, parsed back to an
			// int percentage here.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String result) {
			// The installer is started only for a file signed like this app, and finish then
			// closes the login screen.
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			File file = new File(rootDir + "/Download/TRADING.apk");
			if (!hasSameSignerAsThisApp(file)) {
				file.delete();
				Toast.makeText(getApplicationContext(),
						"Downloaded update could not be verified",
						Toast.LENGTH_LONG).show();
				return;
			}
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
			finish();
		}

		/**
		 * Parses the archive with its signatures. It returns false if the archive cannot be read,
		 * carries no signatures, or names a different package; otherwise the signature arrays must
		 * match the installed package's, in the same order. Any exception also counts as a failed
		 * check.
		 */
		private boolean hasSameSignerAsThisApp(File apk) {
			try {
				PackageManager pm = getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(
						apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
				if (archive == null || archive.signatures == null
						|| archive.signatures.length == 0
						|| !getPackageName().equals(archive.packageName)) {
					return false;
				}
				PackageInfo installed = pm.getPackageInfo(getPackageName(),
						PackageManager.GET_SIGNATURES);
				return Arrays.equals(archive.signatures, installed.signatures);
			} catch (Exception e) {
				return false;
			}
		}
	}

	boolean hasGPS;
	private LocationManager mLocationManager;
	boolean isGPSEnabled;

	/**
	 * context is the activity itself, used for dialogs and the package manager; remember names the
	 * preference file for the remembered id.
	 */
	final Context context = this;
	final String remember = "Remember";
	private LocationListener mLocationListener;
	/**
	 * Both coordinates at 0.0 mean no fix yet. latLong holds the last fix as "lat;lon" and stays
	 * empty until a listener receives a location.
	 */
	double latitude = 0.0;
	double longitude = 0.0;
	String latLong = "";

	/**
	 * Shows a dialog that cannot be dismissed by tapping outside. Settings opens the system
	 * location settings, and Cancel only closes the dialog; the caller keeps running without
	 * waiting for either choice.
	 */
	public void showGpsSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("Settings");
		alertDialog.setMessage("Please Turn On Gps Provider.");
		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent in = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(in);
					}
				});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_login_login:
			// GPS availability is checked again at each login click because the user may have
			// changed it since onCreate.
			hasGPS = context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_LOCATION_GPS);
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			isGPSEnabled = mLocationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (hasGPS && isGPSEnabled == false) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1)
				{
					startService(new Intent(getBaseContext(), GpsOnService.class));
				} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
				{
					showGpsSettingsAlert();

				}
				// requestLocationUpdates is asynchronous, so latitude and longitude still hold the
				// previous values here; both at 0.0 means nothing has arrived yet, and the network
				// provider is asked as well.
				getGpsLocation();
				if (latitude == 0.0 && longitude == 0.0)
					getNetLocation();
				// With GPS present but switched off, this break ends the click after requesting
				// updates and does not post the login, so the next click performs it.
				break;
			} else {
				if (!hasGPS)
					getNetLocation();
				else {
					getGpsLocation();
					if (latitude == 0.0 && longitude == 0.0)
						getNetLocation();
				}
			}

			// With no fix in latLong, the passive provider's last known location is used. If that
			// is null, the exception is swallowed and the coordinates keep their current values.
			if (latLong.equals("")) {
				try {
					latitude = mLocationManager.getLastKnownLocation(
							LocationManager.PASSIVE_PROVIDER).getLatitude();
					longitude = mLocationManager.getLastKnownLocation(
							LocationManager.PASSIVE_PROVIDER).getLongitude();

				} catch (Exception ex) {

				}
			} else {
				// Example: "12.5;77.25" gives latitude 12.5 and longitude 77.25.
				String[] splitLocation = latLong.split(";");
				String lat = splitLocation[0];
				String lon = splitLocation[1];
				latitude = Double.parseDouble(lat);
				longitude = Double.parseDouble(lon);
			}
			
			lati = String.valueOf(latitude);
			longi = String.valueOf(longitude);
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			
			
				String uname = edt_user.getText().toString();
				String upass = edt_pass.getText().toString();
				// Both fields must be non-empty before checkuser runs; checkuser also checks that
				// the id has more than five characters.
				if ((uname.length() != 0) && (upass.length() != 0)) {
					checkuser();
				} else {
					Toast.makeText(getApplicationContext(),
							"Please Fill All Data", Toast.LENGTH_LONG).show();
				}
			
			break;

		case R.id.btn_login_update:
			// Starts the APK download, signer check and install described in DownloadFileAsync.
			new DownloadFileAsync().execute(fileURL);

			break;
		}

	}

	/**
	 * Registers only when the network provider is enabled. It shares the single mLocationListener
	 * with getGpsLocation, so one listener can receive both GPS and network updates, and a minimum
	 * time and distance of 0 deliver every update.
	 */
	public void getNetLocation() {
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		hasNetworkEnabled = mLocationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (hasNetworkEnabled) {
			mLocationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);
			if (mLocationListener == null)
			mLocationListener = new LocationListener() {

				public void onStatusChanged(String provider, int status,
						Bundle extras) {

				}

				public void onProviderEnabled(String provider) {
				}

				public void onProviderDisabled(String provider) {

				}

				@Override
				public void onLocationChanged(Location location) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					latLong = latitude + ";" + longitude;
				}
			};

			mLocationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
		}
	}

	/**
	 * Registers for GPS updates whether or not the provider is enabled, creating the shared
	 * listener on first use.
	 */
	public void getGpsLocation() {
		mLocationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		if (mLocationListener == null)
		mLocationListener = new LocationListener() {

			public void onStatusChanged(String provider, int status,
					Bundle extras) {

			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {

			}

			@Override
			public void onLocationChanged(Location location) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				latLong = latitude + ";" + longitude;
			}
		};

		mLocationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);
	}

	boolean hasNetworkEnabled = false;

	public void checkuser() {
		String user1 = edt_user.getText().toString();
		// Example: "shopE0001" has nine characters, so get_dbName is "shop" and user is "E0001";
		// an id of five characters or fewer is rejected below.
		if (user1.length() > 5) {
			// the last five characters are the employee id, the rest is the database name
			int username_length=user1.length();
			int get_dbName_length = user1.length() - 5;
			get_dbName =user1.substring(0,username_length-5);
			user = user1.substring(get_dbName_length, user1.length());
			pass = edt_pass.getText().toString();
			boolean isChecked = cb_rem.isChecked();
			// user is always five characters here, so this test in practice only rejects an empty
			// password.
			if ((user.length() != 0) && (pass.length() != 0)) {
				if (versionFlag == 1) {
					Toast.makeText(
							getApplicationContext(),
							"Please Update Software\nCheck Rel. Ver. It must be "
									+ war_version, Toast.LENGTH_LONG).show();
				} else {
					// A checked box saves the whole typed id and the "yes" flag for onCreate to
					// restore; an unchecked box clears the whole "Remember" file.
					if (isChecked == true && (user.length() == 0
							|| pass.length() == 0))
						Toast.makeText(getApplicationContext(),
								"Please Fill All Data", Toast.LENGTH_LONG)
								.show();
					else if (isChecked == true && !user.equals("")) {
						SavePreferences("Remember", "UID", user1);
						SavePreferences("Remember", "REMEMBER", "yes");
					} else if (isChecked == false && (!user.equals("")
							|| !pass.equals("")))
						ClearPreferences("Remember");
					JSONObject json = new JSONObject();
					JSONObject json1 = new JSONObject();
					try {
						json.put("Username", user).toString().trim()
								.replaceAll("\\s", "");
						json.put("Password", pass);
						json.put("dbName", get_dbName);
						json.put("SelectedIDType", SelectedIDType);
						json.put("RelVer", versionName);
						json.put("login", Key);
						json.put("report_flag", login_flag);
						// The reply's "login" field decides everything below; a reply without that
						// field throws JSONException.
						String url1 = url + "Supplier_Login";
						json1 = HTTPPoster.doPost(url1, json);
						 String temp = json1.get("login").toString();
						
						if (login_flag == 1) {
							// An admin reply longer than two characters has the form "STATUS:n",
							// e.g. "ALERT:1" gives alert "ALERT" and allow_report 1. The
							// subscription dialog appears only for ALERT with user E0001; other
							// admins go straight to the admin screen.
							if (temp.length() > 2) {
								String[] res = temp.split(":");
								String alert = res[0];
								int allow_report = Integer.parseInt(res[1]);
								if (allow_report == 1) {
									if (alert.equals("ALERT") && user.equalsIgnoreCase("E0001")) {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
										alertDialogBuilder.setTitle("Subscription duration ");
										// Renew only shows a contact dialog. Postpone calls
										// insertCount, which may open the admin screen after
										// reporting to the server.
										alertDialogBuilder.setMessage("Dear Voucher Prefix Test We apologize for disturbance. Your subscription has expired.Please renew your subscription.").setCancelable(false).setPositiveButton("Renew",new DialogInterface.OnClickListener() {
											@Override
											public void onClick(final DialogInterface dialog, int id) {
												
												AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
												alertDialogBuilder.setTitle("For Renewation");
												alertDialogBuilder.setMessage("Contact No.: +91-0000000000\nemail : info@vendor.example");
												
												// create alert dialog
												AlertDialog alertDialog = alertDialogBuilder.create();
												alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														 dialog.cancel();
													}
												});
												alertDialog.show();
											}
										}).setNegativeButton("Postpone",new DialogInterface.OnClickListener() {
	
											@Override
											public void onClick(DialogInterface dialog, int id) {
												insertCount();
												dialog.cancel();
												}
											});
										AlertDialog alertDialog = alertDialogBuilder.create();
										alertDialog.show();
										// show alert
									} else{
									// The admin database and URL are stored in preferences and
									// also passed as extras to AdminGridActivity.
									myprefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
									SharedPreferences.Editor prefsEditor = myprefs.edit();
									prefsEditor.putString("admin_dbName", get_dbName);
									prefsEditor.putString("URL", url);
									prefsEditor.commit();
									String des = "ADMIN";
									Intent myintent = new Intent(MainActivity.this,AdminGridActivity.class);
									Bundle myData = new Bundle();
									myData.putString("designation", des);
									myData.putString("get_dbName",get_dbName);
									myData.putString("URL", url);
									myintent.putExtras(myData);
									startActivity(myintent);}
								}else if(allow_report == 0)
								{
									// allow_report 0 blocks the reports screen; other values show
									// nothing.
									Toast.makeText(getBaseContext(),"No Authority to See Reports ", 
											Toast.LENGTH_SHORT).show();
								}
								
							} else {
								// A short admin reply of "0" means bad credentials; other short
								// replies show nothing.
								if (temp.equalsIgnoreCase("0")) {
									Toast.makeText(getBaseContext(),
											"Invalid EmpID or Password ",
											Toast.LENGTH_SHORT).show();
								}
							}
						
						} else {

							// Both employee branches act alike: a reply longer than two characters
							// stores the user, database and URL and opens DriverKmActivity; "0"
							// means bad credentials; "20" asks for an office login first.
							if (SelectedIDType.equals("Office Login")) {
								if (temp.length() > 2) {
									String[] res = temp.split(":");
									String s1 = res[0];
									myprefs = getSharedPreferences(PREF_NAME,
											MODE_PRIVATE);
									SharedPreferences.Editor prefsEditor = myprefs
											.edit();
									prefsEditor.putString("name", user);
									prefsEditor.putString("dbName", get_dbName);
									prefsEditor.putString("URL", url);
									prefsEditor.commit();
									Intent myintent = new Intent();

									myintent.setClass(getBaseContext(),
											DriverKmActivity.class);
									Bundle myData = new Bundle();
									myData.putString("SelectedIDType",
											SelectedIDType);
									myData.putString("get_dbName", get_dbName);
									myData.putString("URL", url);
									myintent.putExtras(myData);
									startActivity(myintent);
								} else if (temp.equalsIgnoreCase("0")) {
									Toast.makeText(getBaseContext(),
											"Invalid EmpID or Password ",
											Toast.LENGTH_SHORT).show();
								} else if (temp.equalsIgnoreCase("20")) {
									Toast.makeText(getBaseContext(),
											"Please do 'Office Login First'",
											Toast.LENGTH_SHORT).show();
								}
							} else {

								if (temp.length() > 2) {
									String[] res = temp.split(":");
									String s1 = res[0];
									// This branch also parses the part after ":" as an int, so a
									// non-numeric part throws and the general catch shows its
									// message.
									int v2 = Integer.parseInt(res[1]);
									myprefs = getSharedPreferences(PREF_NAME,
											MODE_PRIVATE);
									SharedPreferences.Editor prefsEditor = myprefs
											.edit();
									prefsEditor.putString("name", user);
									prefsEditor.putString("dbName", get_dbName);
									prefsEditor.putString("URL", url);
									prefsEditor.commit();
									Intent myintent = new Intent();

									myintent.setClass(getBaseContext(),
											DriverKmActivity.class);
									Bundle myData = new Bundle();
									myData.putString("SelectedIDType",
											SelectedIDType);
									myData.putString("get_dbName", get_dbName);
									myData.putString("URL", url);
									myintent.putExtras(myData);
									startActivity(myintent);
								} else if (temp.equalsIgnoreCase("0")) {
									Toast.makeText(getBaseContext(),
											"Invalid EmpID or Password",
											Toast.LENGTH_SHORT).show();
								} else if (temp.equalsIgnoreCase("20")) {
									Toast.makeText(getBaseContext(),
											"Please do 'Office Login First'",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
						
					} catch (JSONException e) {
					
						// Reached when the reply cannot be read as JSON or has no "login" field.
						Toast.makeText(
								getApplicationContext(),
								"JSONObject Error :\n Response is empty ",
								Toast.LENGTH_LONG).show();
					} catch (TimeoutException | ConnectException e) {

						// Timeouts and refused connections get a fixed message; any other
						// exception shows its own message.
						Toast.makeText(
								getApplicationContext(),
								"Connection Time Out Error :\n Exception is thrown when a timeout expired ",
								Toast.LENGTH_LONG).show();
					} catch (Exception e) {

						Toast.makeText(getApplicationContext(), e.getMessage(),
								Toast.LENGTH_LONG).show();
					}
				}

			} else {
				Toast.makeText(getApplicationContext(), "Please Fill All Data",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Please Check Employee ID (EMP ID)", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Sends the same credentials with "RenewCount" as login and "Count" as SelectedIDType. A reply
	 * of "1" stores the admin database and URL and opens AdminGridActivity, passing only the
	 * designation as an extra. Errors are shown as a toast.
	 */
	public void insertCount() {
		JSONObject json = new JSONObject();
		JSONObject json1 = new JSONObject();
		try {
			String key = "RenewCount";
			json.put("Username", user);
			json.put("Password", pass);
			json.put("dbName", get_dbName);
			json.put("login", key);
			json.put("SelectedIDType", "Count");
			json.put("report_flag", login_flag);
			url1 = url + "Supplier_Login";
			json1 = HTTPPoster.doPost(url1, json);
			String temp = json1.get("login").toString();
			if (temp.equals("1")) {
				 myprefs = getSharedPreferences(PREF_NAME,
						MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = myprefs.edit();
				prefsEditor.putString("admin_dbName", get_dbName);
				prefsEditor.putString("URL", url);
				prefsEditor.commit();
				String designation = "ADMIN";
				Intent ok = new Intent(this, AdminGridActivity.class);
				Bundle myData = new Bundle();
				myData.putString("designation", designation);
				ok.putExtras(myData);
				startActivity(ok);
			}
		} catch (Exception e) {

			Toast.makeText(getApplicationContext(), "In Exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens the named file and commits one string key synchronously on each call.
	 */
	protected void SavePreferences(String which_table, String key,
			String value) {
		sharedPreferences = getSharedPreferences(which_table, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * clear() empties the whole file on commit, so the remembered id and the "yes" flag are both
	 * removed.
	 */
	protected void ClearPreferences(String which_table) {
		sharedPreferences = getSharedPreferences(which_table, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(SelectedIDType);
		editor.clear();
		editor.commit();
	}

	/**
	 * Missing keys give "", so callers can call equals on the result without a null check.
	 */
	protected String LoadPreferences(String which_table, String what) {
		sharedPreferences = getSharedPreferences(which_table, MODE_PRIVATE);
		String value = "";
		value = sharedPreferences.getString(what, "");
		return value;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the shared listener from every provider it was added to. mLocationManager is
		// set whenever the listener is created, so it is non-null here.
		if (mLocationListener != null)
			mLocationManager.removeUpdates(mLocationListener);
	}
}
