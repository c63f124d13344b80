package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.JUpsmon;

import java.util.Properties;

/**
*
* is the basis of the connection class.
*
*/
public abstract class JUSMConnection
{
JUpsmon jUpsmon;

/**
 * Subclasses maintain connected and ConnectionError. The state starts as not connected with no
 * error.
 */
boolean connected = false;
String ConnectionError = null;
/**
 * Base address from which the subclass builds its request URL.
 */
String connectstring = null;

public abstract Properties getPollProperties();
/**
*
* creation of the class.
*
*/
public JUSMConnection(JUpsmon jUpsmon,String connectstring)
{
  this.jUpsmon = jUpsmon;
  this.connectstring = connectstring;
}

/**
*
* get the status of the connection to the server
*
* @return boolean     true: -connected
*                     false: no connection
*
*/
public boolean isConnected()
{
  return connected;
}

/**
*
* get a possible connection error
*
* @return String      Error message
*
*/
public String getConnectionError()
{
  return ConnectionError;
}

}
