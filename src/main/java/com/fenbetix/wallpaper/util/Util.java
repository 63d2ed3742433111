/*
 * Builds Amazon S3 clients for the US East 1 region, with credentials from a Cognito identity pool
 * that the provider caches. Each call creates a new client.
 */
package com.fenbetix.wallpaper.util;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

/**
 * S3 access with the anonymous credentials of the app's Cognito identity pool.
 */
public class Util {

    public static AmazonS3Client getS3Client(Context context) {
        // The application context is used so that the provider does not keep the caller's activity
        // alive.
        CognitoCachingCredentialsProvider provider = new CognitoCachingCredentialsProvider(
                context.getApplicationContext(), Constants.WALLPAPER_APP_POOL_ID, Regions.US_EAST_1);
        return new AmazonS3Client(provider, Region.getRegion(Regions.US_EAST_1));
    }

    public static TransferUtility getTransferUtility(Context context) {
        // Wraps a fresh client from getS3Client, so transfers use the same pool and region.
        return new TransferUtility(getS3Client(context), context.getApplicationContext());
    }
}
