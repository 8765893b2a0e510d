/*
 * Keeps the hosting activity, the request code and public readiness and setup-result fields for
 * other code to read or set.
 */
package org.cocos2dx.help.plugin;

import android.content.Intent;

import org.cocos2dx.cpp.AppActivity;

public class PubGooglePay
{
	private AppActivity activity;
	private boolean is_debug_log = false;
	static final int RC_REQUEST = 9001111;
	// Debug tag, for logging
	static final String TAG = "google Iab Helper";
	
	private String BASE64KEY = "YOUR_BASE64_PUBLIC_KEY";

	public boolean is_ready = false;
	public boolean is_setup_finish = false;		
	public String is_setup_result = "";
	
	public PubGooglePay(AppActivity act)
	{
		try
		{
			activity = act;
		}catch (Exception e){ e.printStackTrace(); }	
		
	}

	/**
	 * Returns false for every request code and intent, so callers treat no activity result as
	 * handled by this class.
	 */
	public boolean onActivityResult(int requestCode, int resultCode,Intent data)
	{
		return false;
	}	
	
	public void of_buy(String as_id)
	{
	}
	
	public void onDestroy()
	{
	}		

	void of_alert(String as_msg)
	{
	}
	
}
