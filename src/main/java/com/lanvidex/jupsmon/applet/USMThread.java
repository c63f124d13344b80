/*
 * Runs a polling loop in its own thread. Each pass sleeps for a set interval, asks the connection
 * for a Properties set, and cuts each reading to at most one decimal, storing the results in
 * fields that the status panel reads. After a good poll the thread makes the application's panel
 * visible and asks it to refresh. A failed poll ends the loop, shows an error and disconnects,
 * unless the stop came from interrupt or setFinishLoop. The phase count is read once, on the first
 * good poll, and from then on decides whether voltage and load values are split per phase.
 */
package com.lanvidex.jupsmon.applet;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.config.JUSMConnection;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.util.Properties;
import java.util.StringTokenizer;

public class USMThread extends Thread
{
  JUpsmon               jUpsmon;
  JUSMConnection        jusmConnection;
  /**
   * This many milliseconds pass before every poll, including the first one. setintervall changes
   * it, and the new value takes effect from the next sleep.
   */
  private int           intervall = 5000;  // default 5 seconds
  /**
   * Counts successful polls only.
   */
  private int           pollcount = 0;
  /**
   * Holds the last non-null set received. A failed poll leaves the previous set in place.
   */
  private Properties    pollProperties = null;

  String                date = null;
  String                time = null;
  public String         upsStatus = null;
  /**
   * Zero means not yet known. The first good poll sets it to 1 or 3 through getphases, and it is
   * not read from the data again after that.
   */
  public int            phases = 0;

  public String         inputVoltage = null;
  public String         inputVoltage2 = null;
  public String         inputVoltage3 = null;
  public String         outputVoltage = null;
  public String         outputVoltage2 = null;
  public String         outputVoltage3 = null;
  String                inputFrequency = null;
  String                outputFrequency = null;
  public String         outputLoad = null;
  public String         outputLoad2 = null;
  public String         outputLoad3 = null;
  String                batteryVoltage = null;
  public String         battcap = null;
  public String         temperature = null;
  String                avgTemperature = null;
  String                numOfDays = null;
  public String         autonomyTime = null;
  public String         rawstateb = null;

  /**
   * Counts how many polls in a row returned no properties. A good poll resets it to zero.
   */
  int                   errorCount = 0;
  int                   outCount = 0;

  /**
   * Set by interrupt or setFinishLoop. run uses it to tell a requested stop from a failure, and
   * only a failure leads to the error message and disconnect.
   */
  protected boolean     finishLoop = false;

  public void setintervall(int ms)
  {
    intervall = ms;
  }


  /**
   * Splits a colon-separated value and cuts each part to one decimal. Only the first part is read
   * unless phases > 1 and a second part exists. For example, "12.34:5.67:8.9" gives "12.3", "5.6"
   * and "8.9". getLocalUpsman calls it only when phases == 3.
   */
  private void handleOutputpower(String outp)
  {
    if(outp != null)
    {
      StringTokenizer st = new StringTokenizer(outp, ":");
      if(st.hasMoreTokens())
      {
        outputLoad = st.nextToken();
        // Cut after one decimal: in "12.345" the dot is at 2, so substring(0,4) gives "12.3". A
        // whole number, a trailing dot or an empty string is left unchanged.
        if(outputLoad != null && outputLoad.indexOf('.')>=0 && outputLoad.indexOf('.')<outputLoad.length()-1)
          outputLoad = outputLoad.substring(0, outputLoad.indexOf('.')+2);
      }
      if(phases > 1)
      {
        if(st.hasMoreTokens())
        {
          outputLoad2 = st.nextToken();
          if(outputLoad2 != null && outputLoad2.indexOf('.')>=0 && outputLoad2.indexOf('.')<outputLoad2.length()-1)
            outputLoad2 = outputLoad2.substring(0, outputLoad2.indexOf('.')+2);

          outputLoad3 = st.nextToken();
          if(outputLoad3 != null && outputLoad3.indexOf('.')>=0 && outputLoad3.indexOf('.')<outputLoad3.length()-1)
            outputLoad3 = outputLoad3.substring(0, outputLoad3.indexOf('.')+2);
        }
      }
    }
  }
  /**
   * Works the same way as the output-power split. It is called for every phase count, so with one
   * phase only the first part, such as "230.45" from "230.45:231:229", is kept, and it becomes
   * "230.4".
   */
  private void handleInputvolt(String invol)
  {
    if(invol != null)
    {
      StringTokenizer st = new StringTokenizer(invol, ":");
      if(st.hasMoreTokens())
      {
        inputVoltage = st.nextToken();
        if(inputVoltage != null && inputVoltage.indexOf('.')>=0 && inputVoltage.indexOf('.')<inputVoltage.length()-1)
          inputVoltage = inputVoltage.substring(0, inputVoltage.indexOf('.')+2);
      }
      if(phases > 1)
      {
        if(st.hasMoreTokens())
        {
          inputVoltage2 = st.nextToken();
          if(inputVoltage2 != null && inputVoltage2.indexOf('.')>=0 && inputVoltage2.indexOf('.')<inputVoltage2.length()-1)
            inputVoltage2 = inputVoltage2.substring(0, inputVoltage2.indexOf('.')+2);

          inputVoltage3 = st.nextToken();
          if(inputVoltage3 != null && inputVoltage3.indexOf('.')>=0 && inputVoltage3.indexOf('.')<inputVoltage3.length()-1)
            inputVoltage3 = inputVoltage3.substring(0, inputVoltage3.indexOf('.')+2);
        }
      }
    }
  }


  /**
   * Works the same way as the input-voltage split, but getLocalUpsman uses it only with three
   * phases.
   */
  private void handleOutputvolt(String outvol)
  {
    if(outvol != null)
    {
      StringTokenizer st = new StringTokenizer(outvol, ":");
      if(st.hasMoreTokens())
      {
        outputVoltage = st.nextToken();
        if(outputVoltage != null && outputVoltage.indexOf('.')>=0 && outputVoltage.indexOf('.')<outputVoltage.length()-1)
          outputVoltage = outputVoltage.substring(0, outputVoltage.indexOf('.')+2);
      }
      if(phases > 1)
      {
        if(st.hasMoreTokens())
        {
          outputVoltage2 = st.nextToken();
          if(outputVoltage2 != null && outputVoltage2.indexOf('.')>=0 && outputVoltage2.indexOf('.')<outputVoltage2.length()-1)
            outputVoltage2 = outputVoltage2.substring(0, outputVoltage2.indexOf('.')+2);

          outputVoltage3 = st.nextToken();
          if(outputVoltage3 != null && outputVoltage3.indexOf('.')>=0 && outputVoltage3.indexOf('.')<outputVoltage3.length()-1)
            outputVoltage3 = outputVoltage3.substring(0, outputVoltage3.indexOf('.')+2);
        }
      }
    }
  }


  /**
   * Returns 1 for null, for text that cannot be parsed (which is also logged) and for any number
   * other than 1 or 3. For example, "2" gives 1 and "3" gives 3. When parsing fails, ph keeps its
   * starting value of 1 because the assignment never happens.
   */
  private int getphases(String str)
  {
    int            ph = 1;

    if(str == null) return(ph);

    try
    {
      ph = Integer.parseInt(str);
    }
    catch(Exception ee)
    {
      Utils.syserr(this, "getphases("+str+")", ee);
    }

    if(ph != 1 && ph != 3)
      ph = 1;

    return(ph);
  }


  /**
   * get value of property via key STATUS, INVOLT, ...
   * @param key property name
   * @return the property value, or null if unknown
   */
  public String getPropertyValue(String key)
  {
    // Answers from the last successful poll. It returns null before that poll, for a null key, or
    // for a key the set does not hold.
    if(pollProperties != null && key != null)
      return(pollProperties.getProperty(key));
    else
      return(null);
  }

  /**
   * fetch the UPS data from the connection
   * @return - false if polling should stop
   */
  private boolean getLocalUpsman()
  {
    // Returns false when the connection is down. A missing property set is tolerated twice:
    // errorCount goes from 0 to 1 and from 1 to 2, and both calls return true. The third missing
    // set in a row finds 2 < 2 false and returns false, which ends run's loop.
    Utils.sysout(this, "getLocalUpsman 1");

    if(!jusmConnection.isConnected())
      return(false);

    Utils.sysout(this, "getLocalUpsman 2");

    Properties cfgproperties = jusmConnection.getPollProperties();

    if(cfgproperties == null)
    {
      if(errorCount++ < 2)
        return(true);
      else
        return(false);
    }

    // The new set is stored before parsing, so getPropertyValue already sees it even if parsing
    // fails further down.
    pollProperties = cfgproperties;

    Utils.sysout(this, "getLocalUpsman 3");

    errorCount = 0;
    try
    {
      Utils.sysout(this, "getLocalUpsman 31");
      upsStatus = pollProperties.getProperty("STATUS");
      Utils.sysout(this, "getLocalUpsman: upsStatus="+upsStatus);
      date      = pollProperties.getProperty("DATE");
      time      = pollProperties.getProperty("TIME");
      Utils.sysout(this, "getLocalUpsman 32");
      // Keeps the first five characters, so "12:34:56" becomes "12:34".
      if(time != null && time.length()>5)
        time = time.substring(0,5);

      Utils.sysout(this, "getLocalUpsman 33");
      if(phases == 0)
        phases = getphases(pollProperties.getProperty("PHASES"));

      Utils.sysout(this, "getLocalUpsman 34");
      handleInputvolt(pollProperties.getProperty("INVOLT"));

      if(phases == 3)
      {
        handleOutputvolt(pollProperties.getProperty("OUTPUT_VOLT"));
      }
      else
      {
        // With one phase, a value without a dot is kept whole, and "230.45" becomes "230.4". Null,
        // an empty string or a trailing dot ("230.") fail the length test and become "0.0".
        outputVoltage = pollProperties.getProperty("OUTPUT_VOLT");
        if(outputVoltage != null && outputVoltage.indexOf('.')<outputVoltage.length()-1)
          outputVoltage = outputVoltage.indexOf('.')<0 ? outputVoltage : outputVoltage.substring(0, outputVoltage.indexOf('.')+2);
        else
          outputVoltage = "0.0";

        // Any result starting with "0.", including the "0.0" default, is replaced from OUTPUTVOLT
        // using the same rule. If that value is null or ends in a dot, the first result stays.
        if(outputVoltage.startsWith("0."))
        {
          String val = pollProperties.getProperty("OUTPUTVOLT");
          if(val != null && val.indexOf('.')<val.length()-1)
            outputVoltage = val.indexOf('.')<0 ? val : val.substring(0, val.indexOf('.')+2);
        }
      }

      Utils.sysout(this, "getLocalUpsman 35: pollProperties="+pollProperties);
      inputFrequency   = pollProperties.getProperty("INFREQ");
      Utils.sysout(this, "getLocalUpsman 35: inputFrequency="+inputFrequency+"!");
      // Unlike the output frequency, a missing INFREQ stays null rather than becoming "0.0".
      if(inputFrequency != null && inputFrequency.indexOf('.')>=0 && inputFrequency.indexOf('.')<inputFrequency.length()-1)
      {
      Utils.sysout(this, "getLocalUpsman 35: inputFrequency="+inputFrequency.indexOf('.')+"!");
        inputFrequency = inputFrequency.substring(0, inputFrequency.indexOf('.')+2);
      }

      Utils.sysout(this, "getLocalUpsman 36");
      outputFrequency   = pollProperties.getProperty("OUTFREQ");
      if(outputFrequency != null && outputFrequency.indexOf('.')<outputFrequency.length()-1)
        outputFrequency = outputFrequency.indexOf('.')<0 ? outputFrequency : outputFrequency.substring(0, outputFrequency.indexOf('.')+2);
      else
        outputFrequency = "0.0";

      // Works like the output-voltage fallback: a result starting with "0." is replaced from
      // OUTPUTFREQ when that key gives a usable value.
      if(outputFrequency.startsWith("0."))
      {
        String val = pollProperties.getProperty("OUTPUTFREQ");
        if(val != null && val.indexOf('.')<val.length()-1)
          outputFrequency = val.indexOf('.')<0 ? val : val.substring(0, val.indexOf('.')+2);
      }

      Utils.sysout(this, "getLocalUpsman 37");
      if(phases == 3)
      {
        handleOutputpower(pollProperties.getProperty("OUTPOWER"));
      }
      else
      {
        // With one phase, the whole OUTPOWER string is trimmed as a single value. outputLoad2 and
        // outputLoad3 are not touched here.
        outputLoad   = pollProperties.getProperty("OUTPOWER");
        if(outputLoad != null && outputLoad.indexOf('.')>=0 && outputLoad.indexOf('.')<outputLoad.length()-1)
          outputLoad = outputLoad.substring(0, outputLoad.indexOf('.')+2);
      }

      Utils.sysout(this, "getLocalUpsman 38");
      batteryVoltage   = pollProperties.getProperty("BATTVOLT");
      if(batteryVoltage != null && batteryVoltage.indexOf('.')>=0 && batteryVoltage.indexOf('.')<batteryVoltage.length()-1)
        batteryVoltage = batteryVoltage.substring(0, batteryVoltage.indexOf('.')+2);

      Utils.sysout(this, "getLocalUpsman 39");
      battcap   = pollProperties.getProperty("BATTCAP");
      if(battcap != null && battcap.indexOf('.')>=0 && battcap.indexOf('.')<battcap.length()-1)
        battcap = battcap.substring(0, battcap.indexOf('.')+2);

      temperature   = pollProperties.getProperty("TEMPDEG");
      if(temperature != null && temperature.indexOf('.')>=0 && temperature.indexOf('.')<temperature.length()-1)
        temperature = temperature.substring(0, temperature.indexOf('.')+2);

      Utils.sysout(this, "getLocalUpsman 40");
      avgTemperature   = pollProperties.getProperty("AVGBATTEMP");
      if(avgTemperature != null && avgTemperature.indexOf('.')<avgTemperature.length()-1)
        avgTemperature = avgTemperature.indexOf('.')<0 ? avgTemperature : avgTemperature.substring(0, avgTemperature.indexOf('.')+2);
      else
        avgTemperature = "0.0";

      // A result starting with "0." is replaced from AVG_BATTERYTEMP, following the same pattern
      // as output voltage and frequency.
      if(avgTemperature.startsWith("0."))
      {
        String val = pollProperties.getProperty("AVG_BATTERYTEMP");
        if(val != null && val.indexOf('.')<val.length()-1)
          avgTemperature = val.indexOf('.')<0 ? val : val.substring(0, val.indexOf('.')+2);
      }

      Utils.sysout(this, "getLocalUpsman 41");
      numOfDays   = pollProperties.getProperty("AVGDAYS");
      // Drops the fraction completely, without rounding, so "12.7" becomes "12". A leading dot
      // (".5"), a trailing dot ("12.") or no dot at all leaves the value unchanged.
      if(numOfDays != null && numOfDays.indexOf('.')<numOfDays.length()-1 && numOfDays.indexOf('.')>0)
        numOfDays = numOfDays.substring(0, numOfDays.indexOf('.'));

      autonomyTime   = pollProperties.getProperty("AUTONOMTIME");
      if(autonomyTime != null && autonomyTime.indexOf('.')<autonomyTime.length()-1 && autonomyTime.indexOf('.')>0)
        autonomyTime = autonomyTime.substring(0, autonomyTime.indexOf('.'));

      // This is overwritten on every good poll, so a value set through setrawstateb lasts only
      // until the next one.
      rawstateb = pollProperties.getProperty("RAWSTATEB");
    }
    catch(NullPointerException e)
    {
      // A NullPointerException anywhere in the parsing is logged and counts as a failed poll,
      // which makes run stop and disconnect.
      Utils.syserr(this, "getLocalUpsman", e);
      return(false);
    }
    return(true);
  }

  public void setrawstateb(String _rawstateb)
  {
    rawstateb = _rawstateb;
  }

  /*****************************************************************************
   * CONSTRUCTOR
   *
   * @param jUsm the application
   * @param jcon the connection to poll
   */
  public USMThread(JUpsmon jUsm, JUSMConnection jcon)
  {
    this.jUpsmon = jUsm;
    jusmConnection = jcon;
  }

  /******************************************************************************************************************************
   * INTERFACE - inside the class
   *
   * @see java.lang.Thread#interrupt()
   */
  public void interrupt()
  {
    // The flag is set before the thread is woken. The swallowed InterruptedException clears the
    // interrupted state, so the loop runs one more poll and then ends only because finishLoop is
    // true.
    finishLoop = true;

    super.interrupt();
  }

  /******************************************************************************************************************************
   * INTERFACE - inside the class
   *
   *
   * @see java.lang.Runnable#run()
   */
  public void run()
  {
    boolean done = false;

    while(!done && !finishLoop)
    {
      // Returning here skips the error message and disconnect at the end of run.
      if(isInterrupted()) return;

      try
      {
        // Sleeping before polling means the first data arrives one interval after start, which is
        // 5 seconds by default.
        sleep(intervall);
      }
      catch(InterruptedException iex1)
      {
      }

      Utils.sysout(this, "run: try to getLocalUpsman");
      if(getLocalUpsman())
      {
        // Ein Wert mehr
        pollcount++;

        // ... und auf der GUI anzeigen
        Utils.sysout(this, "run: updateValues");
        // The panel is shown on the first good poll and then refreshed after every good poll.
        if(!jUpsmon.getJusmPanel().isVisible())
          jUpsmon.getJusmPanel().setVisible(true);

        jUpsmon.getJusmPanel().setNewValues();
      }
      else
      {
        // Any failed poll ends the loop; the loop does not retry at this level.
        done = true;
      }
    }

    // This is reached only when the loop ended by failure. It shows the connection's error and
    // disconnects the application.
    if(!finishLoop)
    {
      Utils.ErrorMessage(jUpsmon, Bundle.getMyString("ERR10010")+" "+jusmConnection.getConnectionError());

      Utils.sysdmp(this, "run: ExitLoop");
      jUpsmon.disconnectItem_action();
    }
  }

  /**
   * @return Returns the finishLoop.
   */
  public boolean isFinishLoop()
  {
    return finishLoop;
  }

  /**
   * @param finishLoop The finishLoop to set.
   */
  public void setFinishLoop(boolean finishLoop)
  {
    // Setting this to true stops the loop after the current sleep and poll finish. Unlike
    // interrupt, it does not wake the sleep early.
    this.finishLoop = finishLoop;
  }
}
