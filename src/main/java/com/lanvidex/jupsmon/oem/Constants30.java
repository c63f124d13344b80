/*
 * Supplies one OEM variant's password, OEM banner and reading colors, with every Val method
 * returning bluecolor and every Grp method Color.green regardless of the value. Most color methods
 * parse sValue with no null guard, so a null argument makes the Double constructor throw
 * NullPointerException and a non-numeric one NumberFormatException.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;

public class Constants30 extends ConstantsOEM {
    private String OEM         = "30";
	private String OEMName = "Voltara";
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
		// bluecolor is returned only once sValue has parsed as a double.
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
		Double value = new Double(sValue);
		return bluecolor;
     }

    public static Color getOutputVoltageGrpColor(String sValue) {
		// The OutputVoltage, ChargedCapacity and AvgTemperature Grp colors skip parsing, so they
		// return Color.green even for null or non-numeric input.
		Color c = bluecolor;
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
