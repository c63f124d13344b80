/*
 * Holds the password, OEM banner and reading colors for one OEM variant, with ConstantsOEM
 * covering only the password and banner. Every Val color method returns bluecolor and every Grp
 * method returns Color.green whatever the reading, so no value is ever flagged. The static color
 * methods sit outside ConstantsOEM, so callers reach them through this class directly.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;

public class Constants0 extends ConstantsOEM {
    private String OEM         = "0";
	private String OEMName = "ACMEPOWER";
    static String Password    = "";

   static Color  bluecolor   = new Color(51, 65, 170);
   static Color  yellowcolor = new Color(200, 200, 0);

	/**
	 * Returns the static Password, so every instance reports the same value.
	 */
	public String getpassword()
	{
		return Password;
	}

 	public void showOEM()
 	{
 		Utils.sysout(this,"showOEM: "+OEMName+" ("+OEM+")");
 	}

    /**
     * A non-null string that is not a number makes the Double constructor throw
     * NumberFormatException, while null skips the parse and still yields bluecolor.
     */
    public static Color getInputVoltageValColor(String sValue) {
 		if (sValue != null)
 		{
       		Double value = new Double(sValue);
		}
		return bluecolor;
     }

    public static Color getInputVoltageGrpColor(String sValue) {
 		if (sValue != null)
 		{
       		Double value = new Double(sValue);
		}
		return Color.green;
     }

    public static Color getInputFrequencyValColor(String sValue) {
 		if (sValue != null)
 		{
       		Double value = new Double(sValue);
		}
		return bluecolor;
     }


    public static Color getInputFrequencyGrpColor(String sValue) {
 		if (sValue != null)
 		{
       		Double value = new Double(sValue);
		}
		return Color.green;
     }

    public static Color getOutputVoltageValColor(String sValue) {
 		if (sValue != null)
 		{
       		Double value = new Double(sValue);
		}
		return bluecolor;
     }

    public static Color getOutputVoltageGrpColor(String sValue) {
		// c starts as bluecolor, so the identity check always passes and the result is always
		// Color.green.
		Color c = bluecolor;
		if (c == bluecolor)
		   c = Color.green;
		return c;
     }

    public static Color getChargedCapacityValColor(String sValue) {
 		if (sValue != null)
 		{
       		Double value = new Double(sValue);
		}
		return bluecolor;
     }

    public static Color getChargedCapacityGrpColor(String sValue) {
		Color c = bluecolor;
		if (c == bluecolor)
		   c = Color.green;
		return c;
     }

    public static Color getAvgTemperatureValColor(String sValue) {
 		if (sValue != null)
 		{
       		Double value = new Double(sValue);
		}
		return bluecolor;
     }

    public static Color getAvgTemperatureGrpColor(String sValue) {
		Color c = bluecolor;
		if (c == bluecolor)
		   c = Color.green;
		return c;
     }

}
