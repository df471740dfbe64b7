/*
 * Loads the user's info in the background. It points the inherited service at the development or
 * the production editor endpoint, then reuses DataUtils.mUserInfo when it is set instead of
 * calling the service.
 */
package com.mirevio.edge.webservices;

import android.content.Context;

import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.loaders.MCBaseLoader;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;

public class UserLoader extends MCBaseLoader<UserInfo>{
	private int _userId;
	private boolean _isDev;

	public UserLoader(Context context, int userId, boolean isDev, boolean isEditor) {
		super(context);
		_userId = userId;
		_isDev = isDev;
		// Editor users go to the development endpoint whenever CompanionUtils.USE_PROD is false,
		// whatever isDev was passed.
		if(isEditor && !CompanionUtils.USE_PROD) {
			_isDev = true;
		}
	}
	
	@Override
	public UserInfo loadInBackground() {
		if (mcService == null) {
			mData = null;
			return null;
		}

		if(_isDev) {
			mcService.setUrl("https://dev.service.example/edgeEditorservice/edgeservice.svc?wsdl");
		} else {
			mcService.setUrl("https://api.service.example/EdgeEditorService/EdgeService.svc?wsdl");
		}

		if(DataUtils.mUserInfo == null) {
			mData = mcService.getUserInfo(_userId, false);
		} else {
			mData = DataUtils.mUserInfo;
		}
		
		return mData;
	}
}
