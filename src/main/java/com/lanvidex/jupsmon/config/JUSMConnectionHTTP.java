/*
 * Fetches status data from a server over HTTP. The constructor builds a base URL from the connect
 * string and the applet's CGI path, then polls once to set the inherited connected flag and error
 * text. Each later poll appends "poll" and a counter to that URL, loads the reply as Properties
 * and updates the same flag and error.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.applet.JAppUpsmon;
import com.lanvidex.jupsmon.utils.Utils;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

/**
 * is the class for the http connection.
 *
 */
public class JUSMConnectionHTTP extends JUSMConnection
{
private URL upscgiURL;
private int outCount = 0;
private int pollCount = 0;

/**
 * creates the class.
 *
 */
public JUSMConnectionHTTP(JUpsmon jUpsmon,String connectstring)
{
  super(jUpsmon,connectstring);
  // Get the applet
  JAppUpsmon myApplet = Utils.getJAppUpsmon();
  Utils.sysout(this,"myApplet=" + myApplet.getCodeBase());
  Utils.sysout(this,"myApplet.upscgipath=" + myApplet.upscgipath);
  // Create network URL
  try
  {
    // The URL ends in "?proc=" so the poll can append its procedure name; if it is malformed,
    // upscgiURL stays null and every poll fails into its catch.
    upscgiURL = new URL(connectstring + myApplet.upscgipath + "?proc=");
  }
  catch (MalformedURLException e)
  {
    Utils.syserr(this,"JUSMConnectionHTTP: " + e.getMessage());
  }
  Utils.sysout(this,"upscgiURL=" + upscgiURL);
  Properties initProps = getPollProperties();
  if (initProps != null)
  {
    ConnectionError = initProps.getProperty("error");
    // In debug mode a server-reported error still counts as connected.
    if ((ConnectionError == null) || (jUpsmon.doDebug))
    {
      connected = true;
    }
  }
}

/**
 * get the data from the server.
 *
 * @return Properties     data block
 */
public Properties getPollProperties()
{
  Properties readProps = null;
  try
  {
    // The counter wraps to 0 before it would overflow, so each poll sends pc=0, 1, 2 and so on.
    if (pollCount == Integer.MAX_VALUE)
      pollCount = 0;
    URL urlx = new URL(upscgiURL.toString() + "poll" + "&pc=" + (pollCount++));
    InputStream is = null;
    URLConnection urlConn = urlx.openConnection();
    is = urlConn.getInputStream();
    readProps = new Properties();
    readProps.load(is);
    is.close();
    if (readProps != null)
    {
      // Only the first two polls are printed, and only when console output is on.
      if (((outCount++) < 2) && (Utils.getdosysout()))
        readProps.list(System.out);
      ConnectionError = readProps.getProperty("error");
      if ((ConnectionError != null) && (!jUpsmon.doDebug))
      {
        connected = false;
      }
      else
        connected = true;
    }
    return readProps;
  }
  catch (Exception ex)
  {
    Utils.syserr(this,"getVDPProperties: Exception=" + ex.getMessage());
    ConnectionError = ex.getMessage();
    // On failure the message is kept and null is returned, but the connected flag keeps its
    // previous value.
    return null;
  }
}

}
