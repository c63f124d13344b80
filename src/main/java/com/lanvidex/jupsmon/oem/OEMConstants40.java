/*
 * Turns a decimal status string into a bundle label, with later matches overriding earlier ones.
 * For example, "65" (0x40|0x1) yields LAB13103, since 0x40 is checked after 0x1; the unchanged
 * default is LAB13199 when no tested bit is set.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.utils.Bundle;

public class OEMConstants40
{
    public static String getUPSStatusText(String status)
    {
		int statusBits = Integer.valueOf(status).intValue();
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
				
		
		return foundStatus;
    }
}
