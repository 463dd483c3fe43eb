/*
 * Checks the saved server URL by sending a GET to its Supplier_Login endpoint. It then sends the
 * READY value, joined to the base URL with "##", to the Messenger passed under "handler1", in a
 * Bundle keyed "Result".
 */
package com.example.cf_trading_and;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class ConnectionUrl170 extends IntentService{
	 Message msg;
	 Messenger messenger;
	 String result = "FAIL";
	 String url;
	 String url1;
	 String finalResult;
	 public ConnectionUrl170() {
			super("myintentservice");
		}
	 
	@Override
	protected void onHandleIntent(Intent intent) {
		url=getSharedPreferences(MainActivity.PREF_NAME, MODE_PRIVATE).getString("URL", "http://203.0.113.20:8080/TRADING/");
		url1=url+"Supplier_Login";
		// The field is reset on every intent because it lives longer than one call, so any failure
		// yields "FAIL##" followed by the URL.
		result = "FAIL";
		try{
		messenger = (Messenger) intent.getExtras().get("handler1");
		msg = Message.obtain();
		result = HTTPPoster.executeHttpGet(url1).get("READY").toString();
		finalResult = result+"##"+url;
		}
		catch (Exception e) {
			finalResult = result+"##"+url;
		}
		Bundle bundle = new Bundle();
		bundle.putString("Result", finalResult);
		msg.setData(bundle);
		try {
			messenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	}

}
