/*
 * Sends ACRA crash reports to the HockeyApp crash API as one URL-encoded form POST. send first
 * turns the report into a plain-text log with createCrashLog and builds the endpoint from the ACRA
 * form key. When a Context was given, it also reads the current user id and account from
 * AccountManager. These values go out in the raw, userID, contact and description fields. One HTTP
 * client is created per send and shut down afterwards.
 */
package com.meltadex.android.util.ACRA;

import android.content.Context;
import android.os.Build;

import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HockeySender implements ReportSender {

    /**
     * The endpoint is BASE_URL, then the form key from ACRA's config, then CRASHES_PATH, so a form
     * key of abc gives a path ending in apps/abc/crashes.
     */
    private static String BASE_URL = "https://rink.hockeyapp.net/api/2/apps/";
    private static String CRASHES_PATH = "/crashes";

    /**
     * May be null; send then skips AccountManager and posts empty userID and contact values.
     */
    private Context context;

    public HockeySender(Context context) {
        this.context = context;
    }

    @Override
    public void send(CrashReportData report) throws ReportSenderException {
        String log = createCrashLog(report);
        String url = BASE_URL
                + ACRA.getConfig().formKey()
                + CRASHES_PATH;
        // Empty defaults keep the userID and contact fields in every post, even with no context or
        // no logged-in user.
        String userId = "";
        String account = "";
        if (context != null
                && AccountManager.getInstance(context) != null) {
            User user = AccountManager.getInstance(context).getCurrentUser();
            account = AccountManager.getInstance(context).getCurrentAccount();
            // With no current user, only the account is filled in.
            if (user != null) {
                userId = user.getId();
            }
        }
        // Any network or encoding failure is rethrown as ReportSenderException, so ACRA keeps
        // the report and can retry it.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {

            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> parameters = new ArrayList<>();
            parameters.add(new BasicNameValuePair("raw", log));
            parameters.add(new BasicNameValuePair("userID", userId));
            parameters.add(new BasicNameValuePair("contact",  account));
            parameters.add(new BasicNameValuePair("description", report.get(ReportField.USER_COMMENT)));
            // UTF-8 keeps non-ASCII text from logs and user comments intact in the form body.
            httpPost.setEntity ( new UrlEncodedFormEntity (parameters, "UTF-8") );
            httpClient.execute(httpPost);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ReportSenderException("Error while sending crash report", e);
        } finally {
            // Runs on success and on failure, releasing the client's connections before send
            // returns or rethrows.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Builds the raw log in this order: labelled header lines, a blank line, the stack trace, the
     * memory sizes, then LOGCAT, APPLICATION_LOG and THREAD_DETAILS sections, each under its own
     * heading. A field missing from the report shows up as the text null, because string
     * concatenation turns null into "null".
     */
    private String createCrashLog(CrashReportData report) {
        String log;
        // The Date line records when the log is built, not when the crash happened.
        Date now = new Date();
        String packageName = "Package: " + report.get(ReportField.PACKAGE_NAME) + "\n";
        String version = "Version: " +  report.get(ReportField.APP_VERSION_CODE) + "\n";
        String androidVersion = "Android: " + report.get(ReportField.ANDROID_VERSION) + "\n";
        // Manufacturer comes from the running device's Build, unlike the other header values,
        // which are read from the report.
        String manufacturer = "Manufacturer: " + Build.MANUFACTURER + "\n";
        String model = "Model: " + report.get(ReportField.PHONE_MODEL) + "\n";
        String brand = "Brand: " + report.get(ReportField.BRAND) + "\n";
        String date = "Date: " + now + "\n";
        String stackTrace = report.get(ReportField.STACK_TRACE);
        String totalMemory = "TOTAL_MEM_SIZE: " + report.get(ReportField.TOTAL_MEM_SIZE) + "\n";
        String availableMemory = "AVAILABLE_MEM_SIZE: " + report.get(ReportField.AVAILABLE_MEM_SIZE) + "\n";
        // The trailing newline ends this block before the next section heading.
        String LOGCAT = report.get(ReportField.LOGCAT)+"\n";
        String APPLICATION_LOG = report.get(ReportField.APPLICATION_LOG)+"\n";
        String THREAD_DETAILS = report.get(ReportField.THREAD_DETAILS);

        log = packageName
                + version
                + androidVersion
                + manufacturer
                + model
                + brand
                + date
                + "\n"
                + stackTrace
                + "\n"
                + totalMemory
                + availableMemory
                +"\nLOGCAT: \n"
                +LOGCAT
                +"\nAPPLICATION_LOG: \n"
                +APPLICATION_LOG
                +"\nTHREAD_DETAILS: \n"+THREAD_DETAILS;

        return log;
    }
}
