/*
 * Picks the IUserServer implementation from a flag and builds it with the given context.
 */
package com.up.uparking.bll.user.server;

import android.content.Context;

public class UserServerFactory {
    /**
     * A new instance is built on every call; true gives RemoteUserServerImpl, false gives
     * LocalUserServerImpl.
     */
    public IUserServer getUserServer(boolean isRemote,Context context) {
        if(isRemote)
            return new RemoteUserServerImpl(context);
        else
            return new LocalUserServerImpl(context);
    }
}
