/*
 * Maps UPS readings to alert colors for one OEM variant and supplies its password and OEM banner.
 * Each Val method parses the string, tests thresholds and returns red, yellowcolor or bluecolor.
 * Grp methods return the same alert colors but Color.green where the value is normal, either by
 * repeating the thresholds or by calling the Val method and swapping bluecolor for green. Null or
 * non-numeric input makes the Double constructor throw rather than return a color.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;

public class Constants46 extends ConstantsOEM {
   private String OEM = "46";
   private String OEMName = "KESTREL";

   static String Password = "<PASSWORD>";

   static Color  bluecolor   = new Color(51, 65, 170);
   static Color  yellowcolor = new Color(200, 200, 0);

	public String getpassword()
	{
		return Password;
	}

   public static Color getInputVoltageValColor(String sValue) {
      Double valueObj = new Double(sValue);
      double value = valueObj.doubleValue();

      /*
       * Red if < 85 V or > 115 V
       * Yellow if > 110V
       * Yellow if <= 89.9 V
       * Blue otherwise
       */
      if(value < 85.0 || value > 115.0)
      {
         return Color.red;
      }

      // The red test must run first because 120 V also satisfies value > 110; e.g. 112 V gives
      // yellow, 88 V yellow, 89.95 V blue and 116 V red.
      if(value > 110 || value <= 89.9)
      {
         return yellowcolor;
      }

      return bluecolor;
   }

   public static Color getInputVoltageGrpColor(String sValue)
   {
      Double valueObj = new Double(sValue);
      double value = valueObj.doubleValue();

      /*
       * Red if < 85 V or > 115 V
       * Yellow if > 110V
       * Yellow if <= 89.9 V
       * Green otherwise
       */
      if(value < 85.0 || value > 115.0)
      {
         return Color.red;
      }

      if(value > 110 || value <= 89.9)
      {
         return yellowcolor;
      }

      return Color.green;
   }

   public static Color getInputFrequencyValColor(String sValue) {
      Double valueObj = new Double(sValue);
      double value = valueObj.doubleValue();

      /*
       * Red if < 45 Hz or > 60 Hz
       * Blue otherwise
       */
      if(value < 45.0 || value > 60.0)
      {
         return Color.red;
      }

      // Both limits are inclusive on the normal side: 45.0 and 60.0 Hz give bluecolor, 60.1 Hz
      // gives red.
      return bluecolor;
   }


   public static Color getInputFrequencyGrpColor(String sValue)
   {
      Double valueObj = new Double(sValue);
      double value = valueObj.doubleValue();

      /*
       * Red if < 45 Hz or > 60 Hz
       * Green otherwise
       */
      if(value < 45.0 || value > 60.0)
      {
         return Color.red;
      }

      return Color.green;
   }

   public static Color getOutputVoltageValColor(String sValue)
   {
      Double valueObj = new Double(sValue);
      double value = valueObj.doubleValue();

      /*
       * Red if > 110V
       * Red if <= 89.9 V
       * Blue otherwise
       */
      if(value > 110 || value <= 89.9)
      {
         return Color.red;
      }

      // There is no yellow band here: 110 V and 90 V give bluecolor, while 110.1 V and 89.9 V give
      // red.
      return bluecolor;
   }

   public static Color getOutputVoltageGrpColor(String sValue)
   {
      Color c = getOutputVoltageValColor(sValue);
      // Identity comparison against bluecolor is reliable because the Val method returns that same
      // static instance; red and yellowcolor pass through unchanged.
      if (c == bluecolor)
         c = Color.green;
		return c;
   }

   public static Color getChargedCapacityValColor(String sValue) {
      Double valueObj = new Double(sValue);
      double value = valueObj.doubleValue();

      /*
       * Red if < 50%
       * Yellow if < 80%
       * Blue otherwise
       */
      if(value < 50)
      {
         return Color.red;
      } else if(value < 80)
      {
         // The else-if order makes anything below 50 red, 50 up to below 80 yellow, and 80 or more
         // blue; e.g. 79.9 gives yellow, 80 gives blue.
         return yellowcolor;
      }

      return bluecolor;
   }

   public static Color getChargedCapacityGrpColor(String sValue)
   {
      Color c = getChargedCapacityValColor(sValue);
      if (c == bluecolor)
         c = Color.green;
		return c;
   }

   public static Color getAvgTemperatureValColor(String sValue) {
      Double valueObj = new Double(sValue);
      double value = valueObj.doubleValue();

      /*
       * Red if > 40 C
       * Blue otherwise
       */
      if(value > 40)
      {
         return Color.red;
      }

      // 40 C itself counts as normal; only values strictly above 40 turn red.
      return bluecolor;
   }

   public static Color getAvgTemperatureGrpColor(String sValue)
   {
      Color c = getAvgTemperatureValColor(sValue);
      if (c == bluecolor)
         c = Color.green;
		return c;
   }
 	public void showOEM()
 	{
 		Utils.sysout(this,"showOEM: "+OEMName+" ("+OEM+")");
 	}
}
