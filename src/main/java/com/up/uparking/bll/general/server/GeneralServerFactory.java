/*
 * Each call returns a new RemoteGeneralServerImpl built from the given context.
 */
package com.up.uparking.bll.general.server;

import android.content.Context;

public class GeneralServerFactory {
	public IGeneralServer getGeneralServer(boolean isTestModel, Context mContext){
		return new RemoteGeneralServerImpl(mContext);
	}

}
