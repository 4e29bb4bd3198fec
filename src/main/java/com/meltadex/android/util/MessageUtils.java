/*
 * Builds the text of a support request: the user's message, a dashed separator, then key-value
 * lines for the app, OS, device and account. isSubscribed supplies the subscription value for
 * those lines.
 */
package com.meltadex.android.util;

import android.content.Context;
import android.os.Build;

import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.model.Subscription;

import java.util.List;

public class MessageUtils {

    public static Boolean isSubscribed(Context context){

        List<Subscription> subscriptionList = AccountManager.getInstance(context).getCurrentUser().getSubscriptions();
        for(Subscription item : subscriptionList){
            // Expiry is compared with the current time in milliseconds; any unexpired subscription
            // gives true, and an empty list gives false.
            if(item.getExpired() > System.currentTimeMillis())
                return true;
        }
        return false;
    }

    /**
     * Each detail line ends with a newline. isVerified prints as a number and isSubscribed prints
     * as true, false or null, while IsLoggedIn is always written as 1.
     */
    public static String requestMessageBuilder(String message, String userEmail, int isVerified,Boolean isSubscribed, String creationDate){
        return new StringBuilder(message)
                .append("\n\n--------------------\n\n")
                .append("FeedbackSource: Sidebar")
                .append("\n\n")
                .append("AppVersion: MeltaDex 3.6.81")
                .append("\n")
                .append("AndroidVersion: Android " + android.os.Build.VERSION.RELEASE)
                .append("\n")
                .append("Device: " + Build.MANUFACTURER + " " + android.os.Build.MODEL)
                .append("\n")
                .append("User: " + userEmail)
                .append("\n")
                .append("IsActive: " + isVerified)
                .append("\n")
                .append("IsLoggedIn: " + 1)
                .append("\n")
                .append("HasSubscription: " + isSubscribed)
                .append("\n")
                .append("AccountCreationDate: " + creationDate)
                .append("\n")
                .toString();
    }



}
