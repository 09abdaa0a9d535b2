/*
 * Requests the stored referrer URL and, on HTTP 200, deletes it from preferences so it is not sent
 * again.
 */
package com.ixtafen.nativead;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

final class InstallReportTask implements Runnable {

  final String url;
  final Context context;

  InstallReportTask(String url, Context context) {
    this.url = url;
    this.context = context;
  }

  @Override
  public void run() {
    HttpURLConnection httpURLConnection = null;
    try {
      URL call = new URL(url);
      httpURLConnection = (HttpURLConnection) call.openConnection();
      int responseCode = httpURLConnection.getResponseCode();
      if (responseCode == HttpURLConnection.HTTP_OK) {
        AdLog.info("reUpload install successfully");
        InstallReferrerHelper.clearReferrer(context);
      } else if (responseCode != HttpURLConnection.HTTP_INTERNAL_ERROR) {
        InstallReferrerHelper.enabled.set(true); // enable again
      }
    } catch (Exception e) {
      e.printStackTrace();
      InstallReferrerHelper.enabled.set(true); // enable again
    } finally {
      if (httpURLConnection != null) {
        httpURLConnection.disconnect();
      }
    }
  }
}
