/*
 * Each call returns a new RemoteAccountServerImpl built from the given context.
 */
package com.up.uparking.bll.account.server;

import android.content.Context;

public class AccountServerFactory {
	public IAccountServer getAccountServer(boolean isTestModel, Context mContext){
		return new RemoteAccountServerImpl(mContext);
	}

}
