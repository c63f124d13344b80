/*
 * Provides one OEM variant's password, OEM banner and reading colors. Val methods return bluecolor
 * and Grp methods Color.green for any value they accept. getOutputVoltageGrpColor derives its
 * color from getOutputVoltageValColor by swapping bluecolor for green, the pattern Constants46
 * uses with real thresholds.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;

public class Constants40 extends ConstantsOEM {
    private String OEM         = "40";
	private String OEMName = "ACMEPOWER";
    static String Password    = "";

   static Color  bluecolor   = new Color(51, 65, 170);
   static Color  yellowcolor = new Color(200, 200, 0);

	public String getpassword()
	{
		return Password;
	}

 	public void showOEM()
 	{
 		Utils.sysout(this,"showOEM: "+OEMName+" ("+OEM+")");
 	}

    public static Color getInputVoltageValColor(String sValue) {
		Double value = new Double(sValue);
		return bluecolor;
     }

    public static Color getInputVoltageGrpColor(String sValue) {
		Double value = new Double(sValue);
		return Color.green;
     }

    public static Color getInputFrequencyValColor(String sValue) {
		Double value = new Double(sValue);
		return bluecolor;
     }


    public static Color getInputFrequencyGrpColor(String sValue) {
		Double value = new Double(sValue);
		return Color.green;
     }

    public static Color getOutputVoltageValColor(String sValue) {
		// Does not parse sValue, so this getter and the Grp method built on it accept null or
		// non-numeric input.
		return bluecolor;
     }

    public static Color getOutputVoltageGrpColor(String sValue) {
		// The == test works because getOutputVoltageValColor returns the very bluecolor instance;
		// a newly built Color with the same components would fail it.
		Color c = getOutputVoltageValColor(sValue);
		if (c == bluecolor)
		   c = Color.green;
		return c;
     }

    public static Color getChargedCapacityValColor(String sValue) {
		Double value = new Double(sValue);
		return bluecolor;
     }

    public static Color getChargedCapacityGrpColor(String sValue) {
		Color c = bluecolor;
		if (c == bluecolor)
		   c = Color.green;
		return c;
     }

    public static Color getAvgTemperatureValColor(String sValue) {
		Double value = new Double(sValue);
		return bluecolor;
     }

    public static Color getAvgTemperatureGrpColor(String sValue) {
		Color c = bluecolor;
		if (c == bluecolor)
		   c = Color.green;
		return c;
     }

}
