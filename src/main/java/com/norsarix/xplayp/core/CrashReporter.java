/*
 * Reports Java exceptions to a crash server. As the default uncaught-exception handler, it formats
 * the stack trace and names it by timestamp, then runs MusicUtils.clearAllPreferences. It then
 * uploads the trace and passes the exception on to the handler captured at construction.
 * reportException sends a caught exception the same way. Both paths go through uploadReport, which
 * posts a version-prefixed name and the trace as a UTF-8 form to the given URL on the calling
 * thread.
 */
package com.norsarix.xplayp.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class CrashReporter implements Thread.UncaughtExceptionHandler
  {
  private Thread.UncaughtExceptionHandler defaultHandler;
  private String prefix;
  private String uploadUrl;
  public static String sharedTag;
  // The crash-report server; the system property xplayp.crash.url points it at another address.
  public static final String REPORT_URL = System.getProperty("xplayp.crash.url", "http://203.0.113.10/Home/UploadCrash/");

  public CrashReporter(final String prefix)
    {
    this.prefix = prefix;
    this.uploadUrl = null;
    this.uploadUrl = REPORT_URL;
    // Captured once here; the crash path forwards every exception to it after the upload attempt.
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

  @Override
  public final void uncaughtException(final Thread thread, final Throwable ex)
    {
    // format current date
    final String now = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss").format(new Date(System.currentTimeMillis()));

    // dump the exception
    final StringWriter sw = new StringWriter();
    final PrintWriter pw = new PrintWriter(sw);
    ex.printStackTrace(pw);

    final String stacktrace = sw.toString();
    pw.close();
    // The name is the timestamp plus .stacktrace; uploadReport later puts the version name in
    // front of it.
    final String filename = new StringBuilder(String.valueOf(now)).append(".stacktrace").toString();

    MusicUtils.clearAllPreferences();

    // The upload runs synchronously on the crashing thread, before the default handler ever sees
    // the exception.
    uploadReport(stacktrace, filename,this.uploadUrl);

    this.defaultHandler.uncaughtException(thread, ex);
    }

  public static void reportException(final Exception ex, final String reportTag,String suffix)
    {
	    // dump the exception
	    final StringWriter sw = new StringWriter();
	    final PrintWriter pw = new PrintWriter(sw);
	    ex.printStackTrace(pw);
	
	    // suffix is appended right after the trace; string concatenation turns a null suffix into
	    // the text null.
	    final String stacktrace = sw.toString()+suffix;
	    pw.close();
	
        uploadReport(stacktrace, reportTag, REPORT_URL);
        
    }

  public static void uploadReport(final String stacktrace, final String filename, String url)
    {
	// MusicUtils.appContext must be set before any report, since only NameNotFoundException is
	// caught around its use.
	Context context=MusicUtils.appContext;

      PackageManager manager;
      PackageInfo info;
      String version = "";

      try {
          manager = context.getPackageManager();
          info = manager.getPackageInfo(context.getPackageName(), 0);
          version = info.versionName;
      } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
      }
      
      // Any failure in building or sending the request is printed and swallowed, so the crash path
      // still goes on to the default handler.
      try
        {
        final DefaultHttpClient client = new DefaultHttpClient();

        final HttpPost post = new HttpPost(url);

        // content
        final List<NameValuePair> nvps = new ArrayList<NameValuePair>();

        // The server-side name is version_filename, e.g. version name V and tag T give V_T; a
        // failed version lookup leaves version empty, giving _T.
        nvps.add(new BasicNameValuePair("filename", new StringBuilder(String.valueOf(version)).append("_").append(filename).toString()));

        nvps.add(new BasicNameValuePair("stacktrace", stacktrace));

        post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

        // send the request
        client.execute(post);
        client.getConnectionManager().shutdown();
        }
      catch (final Exception e)
        {
        e.printStackTrace();
        }
    }
}
