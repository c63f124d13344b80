/*
 * Holds one UPS model's serial settings, connection id, power rating, status screen, event topic
 * and event slot, parsed by position from a '|'-separated descriptor. Defaults remain where the
 * descriptor is too short to reach a field. Getters format the serial settings and cut fractions
 * from power values.
 */
package com.lanvidex.jupsmon.config;

import java.util.StringTokenizer;

public class UPSModel {

	String name;
	/**
	 * These defaults hold only when the descriptor ends before the field's position; a blank field
	 * stores an empty string instead.
	 */
	String baudrate= "2400";
	String parity="n";
	String databits="8";
	String stopbits="1";
	String connectid;
	String cablestring;
	int    cable;
	String upspower;
	String upsload;
	String holdtime;
	String rechargetime;
	String dummy;
	String eventtopic;
	String eventslot;
	String statusScreen = null;
	
	public UPSModel ()
	{
		name=null;
	}

	/**
	 *  Parses a '|' separated UPS model descriptor string
	 *  (name, baud, parity, databits, stopbits, ...)
	 */
	public UPSModel(String description)
	{
		// StringTokenizer drops empty tokens, so a space before each separator keeps blank fields
		// in place: "A||B" becomes "A | |B", giving tokens "A ", " " and "B".
		description=description.replace("|", " |");
		StringTokenizer st = new StringTokenizer(description,"|");
		if (st.hasMoreTokens()) name       = st.nextToken().replace('"',' ').trim(); 
		if (st.hasMoreTokens()) baudrate   = st.nextToken().trim();
		if (st.hasMoreTokens()) parity     = st.nextToken().trim();
		if (st.hasMoreTokens()) databits   = st.nextToken().trim();
		if (st.hasMoreTokens()) stopbits   = st.nextToken().trim();
		if (st.hasMoreTokens()) connectid  = st.nextToken().trim();
		if (st.hasMoreTokens()) cablestring= st.nextToken().trim();
		if (st.hasMoreTokens()) upspower   = st.nextToken().trim();
		// Load copies power, and is null if that field is missing.
		upsload=upspower;
		if (st.hasMoreTokens()) holdtime   = st.nextToken().trim();
		if (st.hasMoreTokens()) rechargetime= st.nextToken().trim();
		// Fields 11 to 17 are read only to advance the tokenizer, so status screen is field 18,
		// event topic 19 and event slot 22.
		if (st.hasMoreTokens()) dummy = st.nextToken().trim();
		if (st.hasMoreTokens()) dummy = st.nextToken().trim();
		if (st.hasMoreTokens()) dummy = st.nextToken().trim();
		if (st.hasMoreTokens()) dummy = st.nextToken().trim();
		if (st.hasMoreTokens()) dummy = st.nextToken().trim();
		if (st.hasMoreTokens()) dummy = st.nextToken().trim();
		if (st.hasMoreTokens()) dummy = st.nextToken().trim();
		if (st.hasMoreTokens()) 
		{
			statusScreen = st.nextToken().trim();
			if (statusScreen.length() == 0)
				statusScreen = null;
		}
		if (st.hasMoreTokens()) eventtopic = st.nextToken().trim();
		if (st.hasMoreTokens()) dummy = st.nextToken().trim();
		if (st.hasMoreTokens()) dummy = st.nextToken().trim();
		if (st.hasMoreTokens()) eventslot = st.nextToken().trim();
		// Event slot must not be null
		if (eventslot==null) eventslot = "DEFAULTSLOT";
	}

	/**
	 * Gets the upsDevice attribute of the UPSModel object
	 *
	 * @return The upsDevice value
	 */
	public String getUpsDevice()
	{
		// With the defaults this gives ":2400,n,8,1".
		return ":" + baudrate + "," + parity
			+ "," + databits + "," + stopbits;
	}
	
	public String getupspower()
	{
		/**
		 * Strip out the fractional part if present.
		 */
		int o=upspower.indexOf('.');
		// Cuts at the first '.' only when it lies past index 0: "1500.0" gives "1500", while ".5"
		// is returned as is.
		if (o>0) return upspower.substring(0,o);
		return upspower;
	}
	
	public String getupsload()
	{
		/**
		 * Strip out the fractional part if present.
		 */
		int o=upsload.indexOf('.');
		if (o>0) return upsload.substring(0,o);
		return upsload;
	}
	
	public String getstatusScreen()
	{
		return statusScreen;
	}
	
	public String getConnectid()
	{
		return connectid;
	}
	
	
  	public String toString()
	{	
		return "Model:name=" + name
			+ "|eventtopic=" + eventtopic
			+ "|statusscreen=" + statusScreen
			+ "|eventslot=" + eventslot
			+ "!";
	}
}
