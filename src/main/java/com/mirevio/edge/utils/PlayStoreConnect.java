package com.mirevio.edge.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

/**
 * Wraps the Play install referrer client; the connection must be started before
 * GetPlayStoreResponse can read the referrer.
 */
public class PlayStoreConnect extends ContextWrapper 
{
	InstallReferrerClient referrerClient = null;
	int connectionCode = -1;
	
	public PlayStoreConnect(Context base) 
	{
		super(base);
		
		referrerClient = InstallReferrerClient.newBuilder(base).build();
	}
	
	public int StartConnection()
	{
		// Codes used here: -1 not connected or an unlisted response, 0 connected, 1 service
		// unavailable, 2 feature not supported. The setup usually finishes after this returns
		// -1; GetConnectionCode gives its outcome once the listener has run.
		connectionCode = -1;
		
		referrerClient.startConnection(new InstallReferrerStateListener()
		{
		    @Override
		    public void onInstallReferrerSetupFinished(int responseCode) 
		    {
		        switch (responseCode) 
		        {
		            case InstallReferrerClient.InstallReferrerResponse.OK:
		                // Connection established.
		                connectionCode = InstallReferrerClient.InstallReferrerResponse.OK;
		                break;
		            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
		                // API not available on the current Play Store app.
		                connectionCode = InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED;
		                break;
		            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
		                // Connection couldn't be established.
		                connectionCode = InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE;
		                break;
		        }
		    }

		    @Override
		    public void onInstallReferrerServiceDisconnected() 
		    {
		        // Try to restart the connection on the next request to
		        // Google Play by calling the startConnection() method.
		    	connectionCode = InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED;
		    }
		});
		
		return connectionCode;
	}
	
	public int GetConnectionCode()
	{
		return connectionCode;
	}
	
	public void EndConnection()
	{
		// Also safe to call when no connection was ever started.
		if(referrerClient != null)
			referrerClient.endConnection();
	}
	
	public String GetPlayStoreResponse()
	{
		String referrerUrl = null; 
		
		// Any failure, including asking before the connection is set up, ends in a null return
		// rather than an exception.
		try 
		{
		    ReferrerDetails response = referrerClient.getInstallReferrer();
		    referrerUrl = response.getInstallReferrer();
		    response.getReferrerClickTimestampSeconds();
		    response.getInstallBeginTimestampSeconds();
		    response.getGooglePlayInstantParam();
		} 
		catch (Exception e) 
		{
	    	Log.d("getPlayStoreResponse", "Error getting play store referral client.");
		}
		
		return referrerUrl;
	}
}
