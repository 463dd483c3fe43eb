/*
 * Picks a server base URL, checks that it answers, and reports the outcome to the caller. It first
 * tries the local-network address and switches to the remote one only if that request throws. It
 * then sends a GET to Supplier_Login under the chosen base and passes the READY value, joined to
 * the URL with "##", to the Messenger found in the intent.
 */
package com.example.cf_trading_and;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class ConnectionService extends IntentService{
	 Message msg;
	 Messenger messenger;
	 String result;
	 String url;
	 String url1;
	 String finalResult;
	 public ConnectionService() {
			super("myintentservice11");
		}
	 
	@Override
	protected void onHandleIntent(Intent intent) {
		
		// Probe the local server; only a failed request falls back to the remote one
		try{
			url="http://192.168.1.31:8080/TRADING_ANDROID/";
			url1=url+"Supplier_Login";
			// The contains() result is discarded, so only an exception changes the URL.
			HTTPPoster.executeHttpGet(url1).get("READY").toString().contains("SUCCESS");
		}catch(Exception e){
			url="http://203.0.113.10:8800/TRADING_ANDROID/";
		}
		
		try{
		Log.d("URL###################################",url);
		messenger = (Messenger) intent.getExtras().get("handler1");
		msg = Message.obtain();
		url1=url+"Supplier_Login";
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
