/*
 * Holds the shared string keys: PROC_ names, CFG_ configuration keys, POLL_ field names and a file
 * dialog error marker. It also fills Swing combo boxes with fixed choices and converts cable
 * labels to and from numeric codes. The labels initCable adds are exactly the strings getCableText
 * returns, so a selected label passed to getCableValue gives back its code. Two checks parse a
 * hexadecimal sub code and report whether it appears in a fixed table of decimal values.
 */
package com.lanvidex.jupsmon;

import javax.swing.JComboBox;

public class Constants {

	/**
	 * Release number that the about dialog shows in brackets after the version text.
	 */
	public static final String RELEASE = "130";

	public final static String ucp = "/usr/ups";
	public final static String upscgipath = "/cgi-bin/upscgi";
	//PROC
	public static final String PROC_GETCFG = "getcfg";
	public static final String PROC_GETPASSWORD = "getpassword";
	public static final String PROC_GETMODELLIST = "getmodellist";
	public static final String PROC_GETCOMPORTLIST = "getcomportlist";
	public static final String PROC_GETEVENTLIST = "geteventlist";
	public static final String PROC_GETFUNCTIONLIST = "getfunctionlist";
	public static final String PROC_GETFILE = "getfile";
	public static final String PROC_PUTFILE = "putfile";
	public static final String PROC_GETDIR = "getdir";
	public static final String PROC_GETLOGFILETXT = "getlogfiletxt";
	public static final String PROC_GETLOGFILEDAT = "getlogfiledat";
	public static final String PROC_GETADDRESSBOOK = "getaddressbook";
	public static final String PROC_GETHIDDENFIELDS = "gethiddenfields";
	public static final String PROC_GETUPSAUTOSENSE = "getupsautosense";
	public static final String PROC_SAVEADDRESS = "saveaddress";
	public static final String PROC_DELETEADDRESS = "deleteaddress";
	public static final String PROC_SAVE = "save";
	public static final String PROC_POLL = "poll";
	/**
	 * PROC_ERROR, PROC_RETURNVAL_ERROR and PROC_RETURN_ERROR all hold "error", so a comparison
	 * against any of them matches the same text.
	 */
	public static final String PROC_ERROR = "error";
	public static final String PROC_RETURN = "return";
	public static final String PROC_RETURNVAL_OK = "ok";
	public static final String PROC_RETURNVAL_ERROR = "error";
	public static final String PROC_RETURN_ERROR = "error";
	public final static String PROC_UPSMAN_RESTART = "upsman_restart";
	public final static String PROC_UPSMAN_STATUS = "upsman_status";
	public final static String PROC_SNMP_RESTART = "snmp_restart";
	public final static String PROC_HTTP_RESTART = "http_restart";
	public static final String PROC_UPS_EXE_COMMAND = "ups_exe_command";
	public static final String PROC_SEARCH_UPS = "searchups";

	//CFG
	public static final String CFG_YES = "yes";
	public static final String CFG_NO = "no";
	public static final String CFG_1 = "1";
	public static final String CFG_0 = "0";
	public static final String CFG_UPSMODEL = "UpsModel";
	public static final String CFG_UPSCABLE = "UpsCable";
	public static final String CFG_UPSDEVICE = "UpsDevice";
	public static final String CFG_UPSPOWER = "UpsPower";
	public static final String CFG_UPSLOAD = "UpsLoad";
	public static final String CFG_UPSRECHARGEHOURS = "UpsRechargeHours";
	public static final String CFG_UPSHOLDMINS = "UpsHoldMins";
	public static final String CFG_BATTERYINSTALLATIONDATE = "BatteryInstallationDate";
	public static final String CFG_FIXEDSHUTDOWNENABLED = "FixedShutdownEnabled";
	/**
	 * Keys whose constant name ends in 2 hold a second key name paired with the constant above it,
	 * e.g. FixedShutdownEnabled and UpTimeSupport; code reading a configuration may need to check
	 * both spellings.
	 */
	public static final String CFG_FIXEDSHUTDOWNENABLED2 = "UpTimeSupport";
	public static final String CFG_FIXEDDOWNTIME = "FixedDownTime";
	public static final String CFG_FIXEDDOWNTIME2 = "GarUpTime";
	public static final String CFG_UPSDOWNENABLED = "UpsDownEnabled";
	public static final String CFG_UPSDOWNDELAY = "UpsDownDelay";
	public static final String CFG_UPSRESTOREDELAY = "UpsRestoreDelay";
	public static final String CFG_SNMPENABLED = "SNMPSupport";
	public static final String CFG_SNMPRESTART = "SNMPRestart";
	public static final String CFG_LOCATION = "Location";
	public static final String CFG_LOCATION2 = "UpsLocation";
	public static final String CFG_KEYCODE = "KEYCODE";
	public static final String CFG_PASSWORD = "Password";
	public static final String CFG_PASSWORD2 = "PASSWORD";
	public static final String CFG_CHECKRATE = "CheckRate";
	public static final String CFG_SYSDOWNALLOWED = "SysDownAllowed";
	public static final String CFG_SYSDOWNMINS = "SysDownMins";
	public static final String CFG_UPSID = "UpsId";
	public static final String CFG_UPSID2 = "UpsID";
	public static final String CFG_LISTENPORT = "ListenPort";
	/**
	 * Holds the same text as CFG_KEYCODE, so either constant addresses the same key.
	 */
	public static final String CFG_LICENSEKEY = "KEYCODE";
	public static final String CFG_LOGFILETEXT = "LogFileTxt";
	public static final String CFG_LOGMINHOURS = "LogMinHours";
	public static final String CFG_LOGMAXMBYTE = "LogMaxMbyte";
	public static final String CFG_DATALOGGINGNAME = "DataLoggingName";
	public static final String CFG_LOGGINGDATA = "LoggingData";
	public static final String CFG_LOGFILEBIN = "LogFileBin";
	public static final String CFG_DATALOGGINGSIZE = "DataLoggingSize";
	public static final String CFG_DATALOGGINGRATE = "LogRate";
	public static final String CFG_NETMESSAGE = "NetMessage";
	public static final String CFG_NETPOWERFAIL = "NetPowerfail";
	public static final String CFG_NETRESTORE = "NetRestore";
	public static final String CFG_NETSHUTDOWN = "NetShutdown";
	public static final String CFG_NETBROADCASTRATE = "NetBroadcastRate";
	public static final String CFG_ENABLEEXTRA1 = "EnableExtra1";
	public static final String CFG_EXTRATIME1 = "ExtraTime1";
	public static final String CFG_EXTRAJOB1 = "ExtraJob1";
	public static final String CFG_ENABLEEXTRA2 = "EnableExtra2";
	public static final String CFG_EXTRATIME2 = "ExtraTime2";
	public static final String CFG_EXTRAJOB2 = "ExtraJob2";
	public static final String CFG_ENABLEEXTRA3 = "EnableExtra3";
	public static final String CFG_EXTRATIME3 = "ExtraTime3";
	public static final String CFG_EXTRAJOB3 = "ExtraJob3";
	public static final String CFG_ENABLEEXTRA4 = "EnableExtra4";
	public static final String CFG_EXTRATIME4 = "ExtraTime4";
	public static final String CFG_EXTRAJOB4 = "ExtraJob4";
	public static final String CFG_CNT_PF = "CNT_PF";
	public static final String CFG_CNT_BL = "CNT_BL";
	public static final String CFG_CNT_SD = "CNT_SD";
	public static final String CFG_CNT_SA = "CNT_SA";
	public static final String CFG_UPSHTTPPORT = "HTTPPort";
	public static final String CFG_MAILSUBJECT = "MailSubject";
	public static final String CFG_MAILENABLEFLAG = "MailEnableFlag";
	public static final String CFG_MAILFROMADDR = "MailFromAddr";
	public static final String CFG_MAILUPSADMIN = "UPSAdmin";
	public static final String CFG_SMTPHOST = "SmtpHost";
	public static final String CFG_SMTPUSER = "SmtpUser";
	public static final String CFG_SMTPPASSWD = "SmtpPassword";
	public static final String CFG_LOCALADDRESS="SND_IpAddress";
	public static final String CFG_GATEWAYADDRESS="SND_IpGateway";
	public static final String CFG_SUBNETMASK="SND_IpMask";
	public static final String CFG_SYSCONTACT="SND_SysContect";
	public static final String CFG_SYSLOCATION="SND_SysLocation";
	public static final String CFG_SYSNAME="SND_SysName";
	public static final String CFG_ATTACHEDDEVICES="SND_AttachedDevices";
	public static final String CFG_TIMESERVER="SND_TimedIp";
	public static final String CFG_TIMEDIFF="SND_TimedDiff";
	public static final String CFG_CS121PASSWORD="SND_Password";
	public static final String CFG_TELNETSERVER = "SND_UseTelnet";
	public static final String CFG_UPSMONSERVER = "SND_UseUpsmon";
	public static final String CFG_SNMPSERVER = "SND_UseSnmp";
	public static final String CFG_HTTPSERVER = "SND_UseHttp";
	public static final String CFG_CS121VERSION = "version";
	public static final String CFG_EMAILSERVER = "SND_EmailServer";
	public static final String CFG_EMAILADDRESS = "SND_EmailAddress";
	public static final String CFG_EMAILPASSWORD = "SND_EmailPassword";
	public static final String CFG_COM2MODE = "SND_Com2Mode";
	public static final String CFG_BATTHEALTHPERCENT = "BattHealthPercent";
	public static final String CFG_UPSVOUT = "UpsVout";


	//POLL
	public static final String POLL_DATE = "DATE";
	public static final String POLL_TIME = "TIME";
	public static final String POLL_STATUS = "STATUS";
	public static final String POLL_INPUTVOLTAGE = "INVOLT";
	public static final String POLL_OUTPUTVOLTAGE = "OUTPUT_VOLT";
	public static final String POLL_OUTPUTVOLTAGE2 = "OUTPUTVOLT";
	public static final String POLL_INPUTFREQUENCY = "INFREQ";
	public static final String POLL_OUTPUTFREQUENCY = "OUTFREQ";
	public static final String POLL_OUTPUTFREQUENCY2 = "OUTPUTFREQ";
	public static final String POLL_OUTPUTLOAD = "OUTPOWER";
	public static final String POLL_BATTERYVOLTAGE = "BATTVOLT";
	public static final String POLL_BATTCAP = "BATTCAP";
	public static final String POLL_TEMPERATURE = "TEMPDEG";
	public static final String POLL_AVGTEMPERATURE = "AVGBATTEMP";
	public static final String POLL_AVGTEMPERATURE2 = "AVG_BATTERYTEMP";
	public static final String POLL_NUMOFDAYS = "AVGDAYS";
	public static final String POLL_AUTONOMYTIME = "AUTONOMTIME";
	public static final String POLL_RAWSTATEB = "RAWSTATEB";
	public static final String POLL_MODEL = "MODEL";
	public static final String POLL_PHASES = "PHASES";

	//GLOBAL CONSTANTS
	public static final String FILEDIALOG_ERROR = "**ERROR**";

	/**
	 * Appends fifteen labels in the same order getCableText lists its codes, then selects R-Open;
	 * setSelectedItem only selects an item that is present, so that label must match an added
	 * string exactly. Items are appended, so calling this twice on one combo box lists every label
	 * twice.
	 */
	public static void initCable(JComboBox cableCombo){
		cableCombo.addItem("serial");
		cableCombo.addItem("Cable1");
		cableCombo.addItem("Cable2");
		cableCombo.addItem("Cable3");
		cableCombo.addItem("Cable4");
		cableCombo.addItem("Cable5");
		cableCombo.addItem("Cable6");
		cableCombo.addItem("Cable7");
		cableCombo.addItem("Cable8");
		cableCombo.addItem("Cable9");
		cableCombo.addItem("Cable10");
		cableCombo.addItem("R-Close");
		cableCombo.addItem("R-Open");
		cableCombo.addItem("SNMP");
		cableCombo.addItem("BACS");
		cableCombo.setSelectedItem("R-Open");
	}


	/**
	 * Compares the text exactly, so "01" or " 1" does not match "1" and falls through to the
	 * default; e.g. "111" gives "R-Open", "7" gives "Cable7". A null code throws
	 * NullPointerException at the first equals call.
	 */
	public static String getCableText(String code){
		if(code.equals("0")){
			return "serial";
		}else if(code.equals("1")){
			return "Cable1";
		}else if(code.equals("2")){
			return "Cable2";
		}else if(code.equals("3")){
			return "Cable3";
		}else if(code.equals("4")){
			return "Cable4";
		}else if(code.equals("5")){
			return "Cable5";
		}else if(code.equals("6")){
			return "Cable6";
		}else if(code.equals("7")){
			return "Cable7";
		}else if(code.equals("8")){
			return "Cable8";
		}else if(code.equals("9")){
			return "Cable9";
		}else if(code.equals("10")){
			return "Cable10";
		}else if(code.equals("99")){
			return "R-Close";
		}else if(code.equals("111")){
			return "R-Open";
		}else if(code.equals("112")){
			return "SNMP";
		}else if(code.equals("213")){
			return "BACS";
		}
		// Any unknown code gives "serial", the same result as "0", so the caller cannot tell an
		// unknown code from a real serial setting.
		return "serial";
	}

	/**
	 * Inverse of getCableText: the match is case sensitive, so "snmp" is not "SNMP"; e.g. "SNMP"
	 * gives "112", "BACS" gives "213". A null label throws NullPointerException.
	 */
	public static String getCableValue(String cable){
		if(cable.equals("serial")){
			return "0";
		}else if(cable.equals("Cable1")){
			return "1";
		}else if(cable.equals("Cable2")){
			return "2";
		}else if(cable.equals("Cable3")){
			return "3";
		}else if(cable.equals("Cable4")){
			return "4";
		}else if(cable.equals("Cable5")){
			return "5";
		}else if(cable.equals("Cable6")){
			return "6";
		}else if(cable.equals("Cable7")){
			return "7";
		}else if(cable.equals("Cable8")){
			return "8";
		}else if(cable.equals("Cable9")){
			return "9";
		}else if(cable.equals("Cable10")){
			return "10";
		}else if(cable.equals("R-Close")){
			return "99";
		}else if(cable.equals("R-Open")){
			return "111";
		}else if(cable.equals("SNMP")){
			return "112";
		}else if(cable.equals("BACS")){
			return "213";
		}
		// Any unknown label gives "0", the code that also maps back to "serial".
		return "0";
	}

	/**
	 * Adds ten rates in ascending order and selects 2400 as the default.
	 */
	public static void initBaudrate(JComboBox baudrateCombo){
		baudrateCombo.addItem("110");
		baudrateCombo.addItem("300");
		baudrateCombo.addItem("600");
		baudrateCombo.addItem("1200");
		baudrateCombo.addItem("2400");
		baudrateCombo.addItem("4800");
		baudrateCombo.addItem("9600");
		baudrateCombo.addItem("14400");
		baudrateCombo.addItem("19200");
		baudrateCombo.addItem("38400");
		baudrateCombo.setSelectedItem("2400");
	}
	
	
	/**
	 * Adds 5 to 30 in steps of 5 with no explicit selection; an empty JComboBox with its default
	 * model selects the first item added, so "5" starts selected.
	 */
	public static void initBattHealthPercent(JComboBox combo){
		
		combo.addItem("5");
		combo.addItem("10");
		combo.addItem("15");
		combo.addItem("20");
		combo.addItem("25");
		combo.addItem("30");
		
	}
	
	/**
	 * Parses the sub code as hexadecimal and scans the table for the value. E.g. "80" parses to
	 * 128, which is listed, so the result is true; "8063" parses to 32867, also listed. Text that
	 * is not hex, the empty string and null all raise NumberFormatException and give false; "-80"
	 * parses to -128, which is not listed, so it is false too.
	 */
	public static boolean supportBattHealthPercent(String upsSubCode){
		
		boolean result = false;
		
		// Values are decimal while the input is hex text, so a sub code must be converted before
		// it is added here, e.g. hex "8063" is entered as 32867.
		int[] codes = new int[]{
				128,32867, 16384, 32823, 32842,
				32925, 32844, 32866, 32820, 32817,
				32900, 32930, 32967, 32861, 32923,
				32924, 32865, 32922, 32793, 32871,
				32841
			};
		
		int subCode;
		
		try {
			subCode = Integer.valueOf(upsSubCode, 16);
			
		} catch (NumberFormatException e) {
			return result;
		}
		
		// Linear scan that stops at the first match; the order of the table does not change the
		// result.
		for(int i = 0;i < codes.length; i ++ ){
			
			if(codes[i] == subCode){
				result = true;
				break;
			}
			
		}
		
		return result;
	}
	
	/**
	 * Adds three voltages with no explicit selection, so the first one added, "220", starts
	 * selected in an empty default combo box.
	 */
	public static void initUPSVout(JComboBox vout){
		
		vout.addItem("220");
		vout.addItem("230");
		vout.addItem("240");
		
	}
	
	/**
	 * Same hex parse and table lookup as supportBattHealthPercent with its own table, e.g. "8077"
	 * parses to 32887 and gives true; input that cannot be parsed gives false.
	 */
	public static boolean supportOutputVoltage(String upsSubCode){
		
		boolean result = false;
		int subCode = 0;
		
		int[] codes = new int[]{
				32887,32887, 32918, 32919, 32911
			};
			
		 try {
			subCode = Integer.valueOf(upsSubCode, 16);
		} catch (NumberFormatException e) {
			return result;
		}
			
		for(int i = 0;i < codes.length; i ++ ){
			
			if(codes[i] == subCode){
				result = true;
				break;
			}
			
		}
		
		return result;
	}
	

}
