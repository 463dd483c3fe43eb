package com.example.cf_trading_and;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Started on phones older than API 10 to turn GPS on: the settings widget toggles GPS when poked,
 * so it is poked only while GPS is off.
 */
public class GpsOnService extends IntentService {

	public GpsOnService() {
		super("gpsonservice");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String provider = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (provider == null || !provider.contains("gps")) {
			Intent poke = new Intent();
			poke.setClassName("com.android.settings",
					"com.android.settings.widget.SettingsAppWidgetProvider");
			poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
			poke.setData(Uri.parse("3"));
			sendBroadcast(poke);
		}
	}
}
