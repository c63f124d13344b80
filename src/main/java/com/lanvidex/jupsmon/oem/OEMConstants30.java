/*
 * Maps a decimal status string to a label, with an optional battery-test string that counts as 0
 * when null. Bits 0x4, 0x1 and 0x8 give fixed English text rather than bundle strings, and
 * battery-test bit 0x100, checked last, overrides every status bit.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.utils.Bundle;

public class OEMConstants30
{
    public static String getUPSStatusText(String status, String batteryT)
    {
		int statusBits = Integer.valueOf(status).intValue();
		int batteryTest = 0;
		if (batteryT != null)
		{
			batteryTest = Integer.valueOf(batteryT).intValue();
		}
		
		String foundStatus = null;
		
		foundStatus = Bundle.getMyString("LAB13199");
		if((statusBits & 0x4) == 0x4)
		{
			foundStatus = "Normal Operation";
		}
		if((statusBits & 0x1) == 0x1)
		{
			foundStatus = "Bypass Operation";
		}
		if((statusBits & 0x8) == 0x8)
		{
			foundStatus = "Mains Failure";
		}
		if((statusBits & 0x40) == 0x40)
		{
			foundStatus = Bundle.getMyString("LAB13103");
		}
		if((batteryTest & 0x100) == 0x100)
		{
			foundStatus = Bundle.getMyString("LAB13104");
		}
				
		
		return foundStatus;
    }
}
