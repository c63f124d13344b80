/*
 * Runs a background thread that sends one HTTP request to the restart URL given at construction.
 * It reads the reply as a Properties stream and then waits ten seconds before it ends.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Utils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

/**
*
* Calls the restart URL of the upsman program,
* so that changed configuration values become active.
*
*/
public class JUSMConfigThread extends Thread
{
String restarturl = null;

public JUSMConfigThread(String url)
{
  restarturl = url;
}

public void run ()
{
  try
  {
    Utils.sysout(this,"runx 1");
    URL upscgiURL = new URL(restarturl);
    Utils.sysout(this,"runx 2");
    InputStream is = null;
    Utils.sysout(this,"runx 3");
    URLConnection urlConn = upscgiURL.openConnection();
    Utils.sysout(this,"runx 4");
    is = urlConn.getInputStream();
    Utils.sysout(this,"runx 5");
    Properties props = new Properties();
    Utils.sysout(this,"runx 6");
    // Loading the reply consumes the response; any failure, from building the URL to reading the
    // reply, goes to the catch below and is only logged.
    props.load(is);
    is.close();
    try
    {
      // Holds the thread for ten seconds after the call; an interrupt cuts the wait short without
      // error.
      sleep(10000);
    }
    catch (InterruptedException it) {}
    Utils.sysout(this,"runx 6");
  }
  catch (Exception ex)
  {
    Utils.syserr(this,"restartUpsman: Exception=" + ex.getMessage());
  }
}

}
