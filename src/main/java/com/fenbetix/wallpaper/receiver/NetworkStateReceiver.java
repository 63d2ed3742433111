/*
 * On each broadcast, starts UpdateCategoryService to refresh the album list, but only when
 * ConnectionDetector reports an internet connection.
 */
package com.fenbetix.wallpaper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenbetix.wallpaper.service.UpdateCategoryService;
import com.fenbetix.wallpaper.util.ConnectionDetector;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionDetector cd = new ConnectionDetector(context);
        if (cd.isConnectingToInternet()){
	        Intent serviceIntent = new Intent(context,UpdateCategoryService.class);
			context.startService(serviceIntent);
        }
    }
}
