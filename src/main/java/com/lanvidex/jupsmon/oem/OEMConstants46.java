/*
 * Maps a decimal status string plus a battery-test string to a bundle label. Here the battery-test
 * string is required, since a null or non-numeric value throws when parsed. Its bit 0x2 is checked
 * last and so overrides every status bit, for example turning status "4" into LAB13105.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.utils.Bundle;

public class OEMConstants46
{

    public static String getUPSStatusText(String status, String batteryT)
    {
		int statusBits = Integer.valueOf(status).intValue();
		int batteryTest = Integer.valueOf(batteryT).intValue();
		
		String foundStatus = null;
		
		foundStatus = Bundle.getMyString("LAB13199");
		if((statusBits & 0x4) == 0x4)
		{
			foundStatus = Bundle.getMyString("LAB13100");
		}
		if((statusBits & 0x1) == 0x1)
		{
			foundStatus = Bundle.getMyString("LAB13101");
		}
		if((statusBits & 0x8) == 0x8)
		{
			foundStatus = Bundle.getMyString("LAB13102");
		}
		if((statusBits & 0x40) == 0x40)
		{
			foundStatus = Bundle.getMyString("LAB13103");
		}
		if((statusBits & 0x10) == 0x10)
		{
			foundStatus = Bundle.getMyString("LAB13104");
		}
		if((batteryTest & 0x2) == 0x2)
		{
			foundStatus = Bundle.getMyString("LAB13105");
		}
				
		
		return foundStatus;
    }
}
