/*
 * Keeps the UPS configuration as string key/value pairs in configProperties and gives the GUI a
 * get/set pair for each setting. Concrete subclasses supply the I/O: the model, event and function
 * lists, loading and saving, log files and file dialogs. configProperties starts as null, so a
 * subclass must assign it before any accessor runs. Several settings are written under two key
 * spellings and read with one spelling preferred. Some getters fall back to the first UPS model in
 * modelV. Events live in eventV, are replaced in place by id through setUPSEvent, and are written
 * back as EventN keys by saveEvents.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.MissingIcon;
import com.lanvidex.jupsmon.utils.Utils;

import java.applet.AppletContext;
import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;

/***************************************************************************
 * Configuration data interface (abstract class) connecting the GUI to the 
 * UPS software interface
******************************************************************************/
public abstract class ConfigData {

	/** Configuration values for UPS administrator tab
	 */
	public static final String CONFIG_FILENAME = "ups.cfg";
	public static final String UPSTYP_FILENAME = "upstyp.ups";

	/**
	 * Log file type codes; no method in this class reads them.
	 */
	public static final int LOGFILETYP_TEXT = 1;
	public static final int LOGFILETYP_DAT = 2;

	/**
	 * Read only by getDefaultListenport and getDefaulthttpport, so the GUI can offer the default
	 * beside the current value.
	 */
	Properties configDefaults = new Properties ();
	/**
	 * Null until a subclass assigns it; every setting accessor dereferences it, so calling one
	 * earlier throws NullPointerException.
	 */
	Properties configProperties = null;
	Properties configOrgProperties = new Properties (); // Original set from upsman
	boolean saveAll = false ;
	/**
	 * SNMPRestart starts true and changes only through setSNMPRestart; HTTPRestart is raised by
	 * sethttpport and never cleared in this class.
	 */
	boolean SNMPRestart = true;
	boolean HTTPRestart = false;

	protected boolean cs121 = false;
	protected int upstyp = 0;

	protected URL codeBase = null;

	String[] yesnoOption = new String[] {"YES", "NO"};

	Hashtable hiddenFields = new Hashtable ();

	static final int codeKey[] = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};

	protected String encoding = null;

	/**
	 * Holds UPSModel entries in list order; the UpsPower, UpsLoad, UpsHoldMins and
	 * UpsRechargeHours getters fall back to element 0, so it must not be empty when such a key is
	 * missing.
	 */
	Vector modelV = new Vector (); // Models & ranges
	public abstract boolean getmodellist (JUSMConfigComboBox choice);

	/**
	 * Holds UPSEvent entries; their order fixes the combo box order in geteventlist and the index
	 * used by getUPSEventByIndex.
	 */
	Vector eventV = new Vector (); // Events,
    /**
     * Maps a function name to its UPSFunction, used by getUPSFunctionByName and list.
     */
    Hashtable functionTable = new Hashtable (); // Functions

	public abstract boolean getcomportlist(JUSMConfigComboBox comportChoice);
	public abstract String[] getsearchups(JUpsAutosense adlg);
	public abstract boolean initConfig(int upstyp);
	public abstract boolean initeventlist (String viewname);
	public abstract boolean initfunctionlist (String viewname);
	public abstract String getDirectory (String dlgname, DefaultMutableTreeNode topnode);
	public abstract boolean getFile (String dlgname, Vector V1);
	public abstract boolean getLogFile (int logfile, AppletContext parent);
	public abstract boolean getLogFile (int logfile, JTextArea parent);
	public abstract boolean saveFileEvents (String filename);
	public abstract boolean getAddressbook (String filename, Vector V1);
	public abstract boolean saveaddressbook (String filename, AddressEntry adrname);
	public abstract boolean deleteaddressbook (AddressEntry adrname);
	public abstract String save() ;
	public abstract boolean restartUpsman (StringBuffer status) ;
	public abstract boolean upsExeCommand (int cmdid, String exe, String dir);

	/** Browser functions 
	 *  to be overwritten by concrete subclasses
	 */
	public abstract String getReadFilename(Component comp, String filename);
	public abstract String getWriteFilename(Component comp, String filename);


	/**
	 * Same effect as setCs121.
	 */
	public void setcs121(boolean cs121){
		this.cs121 = cs121;
	}

	/**
	 * Return one UPS model from the model list. 
	 * @param  modelname model name,
	 *         null to take the first model of the list
	 * @return first matching UPS model, null if none matches
         */
	public UPSModel getUPSModelFromList (String modelname) {
		// Linear scan that returns the first match. A null name returns element 0, or null when
		// the list is empty.
		for (int i = 0 ; i < modelV.size () ; i++) {
			UPSModel model = (UPSModel) modelV.elementAt (i);
			// With a non-null name, every model passed before the match must have a non-null name,
			// or equals throws.
			if (modelname == null || model.name.equals(modelname))
				return model;
		}
		return null ;	// Not found
	}

	public void setmodel (String modelname) {
		// Properties is a Hashtable, so put throws NullPointerException for a null value; setters
		// here without a null check need a non-null argument.
		configProperties.put ("UpsModel", modelname);
	}

	public String getmodel () {
		return configProperties.getProperty ("UpsModel");
	}

	public void setUpsPower (String in_upspower) {
		configProperties.put ("UpsPower", in_upspower);
	}

	/**
	 * Return upspower from config data
	 * @return upspower short form (part before the first '.')
         */
	public String getUpsPower () {
		String it = configProperties.getProperty ("UpsPower");
		int ix;
		// Without a stored value, the default of the first model in modelV is used, so modelV must
		// not be empty then. Both are cut at their first '.' only when that '.' is not the first
		// character, e.g. "1000.5" gives "1000".
		if (it == null) {	// Undefined: take the model default
			// The model default is returned as it is, without the '.' cut applied to stored
			// values.
			it = getUPSModelFromList (null).getupspower ();
		} else if ((ix=it.indexOf('.')) > 0) {
			return it.substring (0, ix);
		} else
			return it;
		return it;
	}

	public void setUpsLoad (String in_upsload) {
		configProperties.put ("UpsLoad", in_upsload);
	}

	public String getUpsLoad () {
		// Same pattern as getUpsPower. A stored "80.0" gives "80", a stored ".5" stays ".5"
		// because its '.' is at index 0, and a missing key gives the first model's getupsload
		// uncut.
		String it = configProperties.getProperty ("UpsLoad");
		int ix;
		if (it == null) {	// Undefined: take the model default
			it = getUPSModelFromList (null).getupsload ();
		} else if ((ix=it.indexOf('.')) > 0) {
			return it.substring (0, ix);
		} else
			return it;
		return it;
	}

	public void setUpsHoldMins (String in_holdtime) {
		configProperties.put ("UpsHoldMins", in_holdtime);
	}

	public String getUpsHoldMins () {
		// Unlike the power and load getters, the value is never cut at '.'. A missing key takes
		// the holdtime field of the first model, which needs a non-empty modelV.
		String it = configProperties.getProperty ("UpsHoldMins");
		if (it == null) {	// Undefined: take the model default
			it =  getUPSModelFromList (null).holdtime;
		} else {
			return it;
		}
		return it;
	}

	public void setUpsRechargeHours (String in_rechargetime) {
		configProperties.put ("UpsRechargeHours", in_rechargetime);
	}

	public String getUpsRechargeHours () {
		String it = configProperties.getProperty ("UpsRechargeHours");
		if (it == null) {	// Undefined: take the model default
			it = getUPSModelFromList (null).rechargetime ;
		} else {
			return it;
		}
		return it;
	}

	public void setListenport (String listenport) {
		configProperties.put ("ListenPort", listenport);
	}

	public String getListenport () {
		return configProperties.getProperty ("ListenPort");
	}

	public String getDefaultListenport () {
		return configDefaults.getProperty ("ListenPort");
	}

	public void sethttpport (String httpport) {
		// A restart is flagged only when both the new and the stored port are non-null and differ.
		// Setting the port for the first time, when no HTTPPort is stored, leaves HTTPRestart as
		// it was.
		if (httpport != null && configProperties.getProperty ("HTTPPort") != null
			&& !httpport.equals (configProperties.getProperty ("HTTPPort"))) {
			HTTPRestart = true;
		}
		Utils.sysout (this,"sethttpport: httpport="+httpport+" HTTPRestart="+HTTPRestart);

		
		configProperties.put ("HTTPPort", httpport);
	}

	public String gethttpport () {
		return configProperties.getProperty ("HTTPPort");
	}

	public String getDefaulthttpport () {
		return configDefaults.getProperty ("HTTPPort");
	}

	public void setUpsId (String upsid) {
		// Both spellings are written so that either key read later holds the same value; getUpsId
		// prefers UpsID.
		configProperties.put ("UpsId", upsid);
		configProperties.put ("UpsID", upsid);
	}

	public String getUpsId () {
		if (configProperties.getProperty ("UpsID") != null) {
			return configProperties.getProperty ("UpsID");
		} else {
			return configProperties.getProperty ("UpsId");	
		}
	}

	public void setLicensekey (String license){
		configProperties.put ("KEYCODE", license);
	}

	public String getLicensekey () {
		return configProperties.getProperty ("KEYCODE");
	}

	public void setUpsCable (String cable){
		configProperties.put ("UpsCable", cable);
	}

	public String getUpsCable () {		
		return configProperties.getProperty ("UpsCable");
	}

	public void setUpsDevice (String device) {
		// The comport taken from the current UpsDevice is joined directly to device, with no
		// separator added. For example, stored "COM1:9600,n,8,1" and device ":19200,n,8,1" give
		// "COM1:19200,n,8,1". With no usable comport, device is stored alone.
		String comPort = getcomport();	// get comport from existing config value
		if (comPort != null) {
			configProperties.put ("UpsDevice", comPort+device);
		} else {
			configProperties.put ("UpsDevice", device);
		}
	}

	public void setcomport (String comPort) {
		String upsdevice = configProperties.getProperty ("UpsDevice");

		// UpsDevice has the form port:baud,rest. If a ':' follows at least one character, the part
		// before it is replaced, so "COM1:9600" with "COM2" gives "COM2:9600". Otherwise comPort
		// is prefixed, so ":9600" gives "COM2:9600". UpsDevice must already be set.
		if (upsdevice.indexOf (':') > 0) {
			Utils.sysout (this,"ConfigData:setcomport: UpsDevice="+comPort+upsdevice.substring (upsdevice.indexOf (':'))+"!");
			configProperties.put ("UpsDevice", comPort+upsdevice.substring (upsdevice.indexOf (':')));
		} else {
			configProperties.put ("UpsDevice", comPort+upsdevice);
		}
	}

	public String getcomport () {
		String upsdevice = configProperties.getProperty ("UpsDevice");
		
		// Returns the text before the first ':' only when that ':' is not the first character; the
		// placeholder "<dev>" counts as no port and gives null.
		if (upsdevice != null && upsdevice.indexOf (':') > 0) {
			if (upsdevice.substring (0,upsdevice.indexOf (':')).equals ("<dev>")) {
				return null;
			} else
				return upsdevice.substring (0,upsdevice.indexOf (':'));
		} else {
			return null;
		}
	}

	public void setbaudrate (String baudrate) {
		String upsdevice = configProperties.getProperty ("UpsDevice");
		// Only the field between ':' and the first following ',' is replaced. "COM1:9600,n,8,1"
		// with "19200" gives "COM1:19200,n,8,1". When no ',' follows the ':' at index 1 or later,
		// UpsDevice is left unchanged.
		if (upsdevice.indexOf (':') >= 0) {
			String upsdevpart2 = upsdevice.substring (upsdevice.indexOf (':')+1);
			if (upsdevpart2.indexOf (',') > 0) {
				configProperties.put ("UpsDevice", upsdevice.substring (0,upsdevice.indexOf (':'))+":"+baudrate+upsdevpart2.substring (upsdevpart2.indexOf (',')));
			}
		}
	}

	public String getbaudrate () {
		String upsdevice = configProperties.getProperty ("UpsDevice");
		// "COM1:9600,n,8,1" gives "9600". With no comma the whole tail after ':' is returned, so
		// "COM1:9600" also gives "9600". A missing key or a value without ':' gives null.
		if (upsdevice != null && upsdevice.indexOf (':') >= 0) {
			String upsdevpart2 = upsdevice.substring (upsdevice.indexOf (':')+1);
			if (upsdevpart2.indexOf (',') > 0) {
				return upsdevpart2.substring (0,upsdevpart2.indexOf (','));
			} else
				return upsdevpart2;
		} else {
			return null;
		}
	}

	public void setLocation (String location){
		configProperties.put ("Location", location);
		configProperties.put ("UpsLocation", location);
	}

	public String getLocation () {
		if (configProperties.getProperty ("UpsLocation") != null) {
			return configProperties.getProperty ("UpsLocation");	
		} else {
			return configProperties.getProperty ("Location");
		}
	}

	public void setpassword (String password){
		configProperties.put ("Password", password);
		configProperties.put ("PASSWORD", password);
	}

	public String getpassword () {
		String password = null;
		// PASSWORD is preferred over Password. A password equal to the stored KEYCODE is treated
		// as unset and gives null, and a stored "0" is returned as the empty string.
		if (configProperties.getProperty ("PASSWORD") != null) {
			password = configProperties.getProperty ("PASSWORD");	
		} else {
			password = configProperties.getProperty ("Password");
		}

		if (password != null) {
			if (configProperties.getProperty ("KEYCODE")!= null && password.equals (configProperties.getProperty ("KEYCODE"))) {
				password = null;
			}
		}
		if (password != null) {
			if (password.equals ("0"))
				password = "";
		}
		return password;
	}

	public void setCheckRate (String checkRate) {
		configProperties.put ("CheckRate", checkRate);
	}

	public String getCheckRate () {
		return configProperties.getProperty ("CheckRate");
	}

	public void setSysDownAllowed (String sysdownallowed) {
		configProperties.put ("SysDownAllowed", sysdownallowed);
	}

	public String getSysDownAllowed () {
		return configProperties.getProperty ("SysDownAllowed");
	}

	public void setSysDownMins (String sysdownmins) {
		configProperties.put ("SysDownMins", sysdownmins);
	}

	public String getSysDownMins () {
		return configProperties.getProperty ("SysDownMins");
	}

	public void setFixedShutdownEnabled (String fixedshutdownenabled) {
		configProperties.put ("FixedShutdownEnabled", fixedshutdownenabled);
		configProperties.put ("UpTimeSupport", fixedshutdownenabled);
	}

	public String getFixedShutdownEnabled () {
		if (configProperties.getProperty ("UpTimeSupport") != null) {
			return configProperties.getProperty ("UpTimeSupport");	
		} else {
			return configProperties.getProperty ("FixedShutdownEnabled");
		}		
	}

	public void setFixedDownTime (String fixeddowntime) {
		configProperties.put ("FixedDownTime", fixeddowntime);
		configProperties.put ("GarUpTime", fixeddowntime);
	}

	public String getFixedDownTime () {
		if (configProperties.getProperty ("GarUpTime") != null) {
			return configProperties.getProperty ("GarUpTime");	
		} else {
			return configProperties.getProperty ("FixedDownTime");
		}
	}

	public void setUpsDownEnabled (String sysdownenabled) {
		configProperties.put ("UpsDownEnabled", sysdownenabled);
	}

	public String getUpsDownEnabled () {
		return configProperties.getProperty ("UpsDownEnabled");
	}

	public void setUpsDownDelay (String sysdowndelay) {
		configProperties.put ("UpsDownDelay", sysdowndelay);
	}

	public String getUpsDownDelay () {
		return configProperties.getProperty ("UpsDownDelay");
	}

	public void setUpsRestoreDelay (String sysrestoredelay) {
		// Updates the value only when the key already exists; otherwise the call is silently
		// ignored.
		if (configProperties.getProperty ("UpsRestoreDelay") != null) {
			configProperties.put ("UpsRestoreDelay", sysrestoredelay);	
		}
		
	}

	public String getUpsRestoreDelay () {
		return configProperties.getProperty ("UpsRestoreDelay");
	}

	public void setSNMPEnabled (String snmpenabled) {
		configProperties.put ("SNMPSupport", snmpenabled);
	}

	public String getSNMPEnabled () {
		return configProperties.getProperty ("SNMPSupport");
	}

	public void setSNMPRestart (boolean snmprestart) {
		SNMPRestart = snmprestart;
	}

	public boolean getSNMPRestart () {
		return SNMPRestart;
	}

	public void setLogFileText (String logfiletext) {
		configProperties.put ("LogFileTxt", logfiletext);
	}

	public String getLogFileText () {
		return configProperties.getProperty ("LogFileTxt");
	}

	// Stored in MByte, given in KByte
	public void setLogMaxMbyte (String logmaxmbyte) {
		// The argument is in kilobytes and is stored in megabytes. "250" becomes 250/1000.0 = 0.25
		// and is stored as "0.25". Null or empty input stores "0.200". Non-numeric input throws
		// NumberFormatException from parseInt, because nothing here catches it.
		int x;
		String logmax = "0.200";	// Default
		if (logmaxmbyte != null && logmaxmbyte.length () > 0) {
			x = Integer.parseInt (logmaxmbyte);
			Double log = new Double (x/1000.0);
			logmax = ""+log;
		}
		configProperties.put ("LogMaxMbyte", logmax);
	}

	public String getLogMaxMbyte () {
		Double logmax;
		int kb = 200;
		try {
			// Converts the stored megabytes back to whole kilobytes, so "0.25" gives 250. A
			// missing key makes the Double constructor throw NullPointerException, and unparsable
			// text throws NumberFormatException; both leave the 200 default. The int cast
			// truncates any fraction.
			logmax = new Double (configProperties.getProperty ("LogMaxMbyte"));
			kb = (int) (logmax.doubleValue ()*1000);
		}
		catch (MissingResourceException e) {
			Utils.syserr (null,"configData.getLogMaxMByte: "+ configProperties.getProperty ("LogMaxMbyte")+ "\n"+  e.getMessage ());
		}
		catch (NumberFormatException e) {
			// Keep the default value
		}
		catch (NullPointerException e) {
			// No LogMaxMbyte: keep the default value
		}
		return ""+kb;
	}

	public void setDataLoggingName (String filename) {
		configProperties.put ("DataLoggingName", filename);
	}

	public String getDataLoggingName () {
		return configProperties.getProperty ("DataLoggingName");
	}

	public void setLoggingData (String logdata) {
		configProperties.put ("LoggingData", logdata);
	}

	public String getLoggingData () {
		return configProperties.getProperty ("LoggingData");
	}

	public void setLogFileBin (String logfilebin) {
		configProperties.put ("LogFileBin", logfilebin);
	}

	public String getLogFileBin () {
		return configProperties.getProperty ("LogFileBin");
	}

	public void setDataLoggingSize (String logsize) {
		configProperties.put ("DataLoggingSize", logsize);
	}

	public String getDataLoggingSize () {
		return configProperties.getProperty ("DataLoggingSize");
	}

	public void setDataLoggingRate (String lograte) {
		configProperties.put ("LogRate", lograte);
	}

	public String getDataLoggingRate () {
		return configProperties.getProperty ("LogRate");
	}

	public void setNetMessage (String netmessage) {
		configProperties.put ("NetMessage", netmessage);
	}

	public String getNetMessage () {
		String x =configProperties.getProperty ("NetMessage");
		x = Utils.replaceStrings (x, "\\\\", "###");	// xxx\\r\\n -> xxx###r###n
		x = Utils.replaceStrings (x, "###", "\\");	//  -> xxx\r\n
		return x;
	}

	public void setNetPowerfail (String netpowerfail) {
		configProperties.put ("NetPowerfail", netpowerfail);
	}

	public String getNetPowerfail () {
		String x =configProperties.getProperty ("NetPowerfail");
		// Same unescaping as getNetMessage: each doubled backslash collapses to one. Any "###"
		// already in the value also turns into a backslash.
		x = Utils.replaceStrings (x, "\\\\", "###");	
		x = Utils.replaceStrings (x, "###", "\\");	
		return x;
	}

	public void setNetRestore (String netpowerfail) {
		configProperties.put ("NetRestore", netpowerfail);
	}

	public String getNetRestore () {
		String x =configProperties.getProperty ("NetRestore");
		x = Utils.replaceStrings (x, "\\\\", "###");	
		x = Utils.replaceStrings (x, "###", "\\");	
		return x;
	}

	public void setNetShutdown (String netpowerfail) {
		configProperties.put ("NetShutdown", netpowerfail);
	}

	public String getNetShutdown () {
		String x =configProperties.getProperty ("NetShutdown");
		x = Utils.replaceStrings (x, "\\\\", "###");	
		x = Utils.replaceStrings (x, "###", "\\");	
		return  x;
	}

	public void setNetBroadcastRate (String broadcastrate) {
		configProperties.put ("NetBroadcastRate", broadcastrate);
	}

	public String getNetBroadcastRate () {
		return configProperties.getProperty ("NetBroadcastRate");
	}

	// Extra jobs #1 to #4

	public void setEnableExtra1 (String data) {
		configProperties.put ("EnableExtra1", data);
	}

	public String getEnableExtra1 () {
		return configProperties.getProperty ("EnableExtra1");
	}

	public void setExtraTime1 (String data) {
		configProperties.put ("ExtraTime1", data);
	}

	public String getExtraTime1 () {
		return configProperties.getProperty ("ExtraTime1");
	}

	public void setExtraJob1  (String data) {
		configProperties.put ("ExtraJob1", data);
	}

	public String getExtraJob1 () {
		String x =configProperties.getProperty ("ExtraJob1");
		// Same backslash unescaping as the Net* message getters; the ExtraJob2 to ExtraJob4
		// getters repeat it.
		x = Utils.replaceStrings (x, "\\\\", "###");	
		x = Utils.replaceStrings (x, "###", "\\");	
		return x;
	}

	public void setEnableExtra2 (String data) {
		configProperties.put ("EnableExtra2", data);
	}

	public String getEnableExtra2 () {
		return configProperties.getProperty ("EnableExtra2");
	}

	public void setExtraTime2 (String data) {
		configProperties.put ("ExtraTime2", data);
	}

	public String getExtraTime2 () {
		return configProperties.getProperty ("ExtraTime2");
	}

	public void setExtraJob2  (String data) {
		configProperties.put ("ExtraJob2", data);
	}

	public String getExtraJob2 () {
		String x =configProperties.getProperty ("ExtraJob2");
		x = Utils.replaceStrings (x, "\\\\", "###");	
		x = Utils.replaceStrings (x, "###", "\\");	
		return x;
	}

	public void setEnableExtra3 (String data) {
		configProperties.put ("EnableExtra3", data);
	}

	public String getEnableExtra3 () {
		return configProperties.getProperty ("EnableExtra3");
	}

	public void setExtraTime3 (String data) {
		configProperties.put ("ExtraTime3", data);
	}

	public String getExtraTime3 () {
		return configProperties.getProperty ("ExtraTime3");
	}

	public void setExtraJob3  (String data) {
		configProperties.put ("ExtraJob3", data);
	}

	public String getExtraJob3 () {
		String x =configProperties.getProperty ("ExtraJob3");
		x = Utils.replaceStrings (x, "\\\\", "###");	
		x = Utils.replaceStrings (x, "###", "\\");	
		return x;
	}

	public void setEnableExtra4 (String data) {
		configProperties.put ("EnableExtra4", data);
	}

	public String getEnableExtra4 () {
		return configProperties.getProperty ("EnableExtra4");
	}

	public void setExtraTime4 (String data) {
		configProperties.put ("ExtraTime4", data);
	}

	public String getExtraTime4 () {
		return configProperties.getProperty ("ExtraTime4");
	}

	public void setExtraJob4  (String data) {
		configProperties.put ("ExtraJob4", data);
	}

	public String getExtraJob4 () {
		String x =configProperties.getProperty ("ExtraJob4");
		x = Utils.replaceStrings (x, "\\\\", "###");	
		x = Utils.replaceStrings (x, "###", "\\");	
		return x;
	}


	/** This section reads the names of all configured events */

	public boolean  geteventlist (JUSMConfigComboBox eventChoice) {
		// The combo box is cleared and refilled with each event's description in eventV order. The
		// method returns false in every case.
		eventChoice.removeAllItems ();

		for (int i = 0 ; i < eventV.size () ; i++) {
			UPSEvent newupsEvent = (UPSEvent) eventV.elementAt (i);
			eventChoice.addItem (newupsEvent.description);
		}
		return false ;
	}

	public UPSEvent  getUPSEventByDescription (String eventname) {
		for (int i = 0 ; i < eventV.size () ; i++) {
			UPSEvent ev = (UPSEvent) eventV.elementAt (i);
			// A null name returns the first event. The first event whose description matches wins,
			// so with duplicate descriptions the later events cannot be reached this way.
			if ( eventname == null || (ev.description.equals (eventname))) {
				return ev;
			}
		}
		return null ;	// Not found
	}

	public UPSEvent  getUPSEventByIndex (int index) {
		// An index at or past the end gives null, but a negative index reaches elementAt and
		// throws ArrayIndexOutOfBoundsException.
		if (index < eventV.size ()) {
			return  (UPSEvent) eventV.elementAt (index);
		}
		return null ;	// Not found
	}

	/**
	 * store event values in vector, replacing the event with the same id
	 * @param  upsevent	one event from upsevent page
         */
	public void  setUPSEvent (UPSEvent upsevent) {
		Utils.sysout (this,"setUPSEvent:");
		// The event with an equal id is replaced at the same position, so list order and indexes
		// stay stable. When no id matches, the error is only logged and the event is not added.
		for (int i = 0 ; i < eventV.size () ; i++) {
			UPSEvent ev = (UPSEvent) eventV.elementAt (i);
			if (ev.id.equals (upsevent.id)) {
				Utils.sysout (this,"setUPSEvent: at "+i);
				eventV.setElementAt (upsevent, i);	// !!! Never change id here
				return ;
			}
		}
		Utils.syserr (this,"setUPSEvent: at nowwhere !!!!!!!!!");
	}

	/** This section stores all modifications for upsevents back into the config file
	 */
	public boolean saveEvents () {
            String skey;

            // Keys Event0 to Event29 are removed first, so events that are gone from eventV do not
            // survive in the properties. Every event is then rewritten as Event<id> with its
            // config string. A stored key with an id of 30 or more is never removed, only
            // overwritten when an event with that id still exists. Events sharing an id end up as
            // one key, and the last one wins. The method returns true in every case.
            int maxKeyId = 30;
            /* remove old keys (they will be replaced by new keys) */
            for (int i = 0 ; i < maxKeyId ; i++) {
                skey = "Event"+i;
                if (configProperties.containsKey (skey)) {
                    configProperties.remove (skey);
                }
            }

            for (int i = 0 ; i < eventV.size () ; i++ ) {
				UPSEvent ev = (UPSEvent) eventV.elementAt (i);
                skey = "Event"+ev.id;
                configProperties.put (skey, ev.getCfgEventString()); 
                Utils.sysout (this,"saveEvents:"+skey+"="+configProperties.getProperty (skey));
            }
            return (true);
	}

        /**
         * Function return by name
         */
        public UPSFunction  getUPSFunctionByName (String name) {
		// Returns null for an unknown name; a null name throws NullPointerException because
		// functionTable is a Hashtable.
		return (UPSFunction) functionTable.get (name);
	}

	

	public void setcnt_pf (String val) {
            configProperties.put ("CNT_PF", val);
	}

	public String getcnt_pf () {
		return configProperties.getProperty ("CNT_PF");
	}

	public void setcnt_bl (String val) {
            configProperties.put ("CNT_BL", val);
	}

	public String getcnt_bl () {
		return configProperties.getProperty ("CNT_BL");
	}

	public void setcnt_sd (String val) {
            configProperties.put ("CNT_SD", val);
	}

	public String getcnt_sd () {
            return configProperties.getProperty ("CNT_SD");
	}

	public void setcnt_sa (String val) {
            configProperties.put ("CNT_SA", val);
	}

	public String getcnt_sa () {
            return configProperties.getProperty ("CNT_SA");
	}





/* ====================================================================================
		Cs121 or Snmp Web or Snmp Card MIB information for UPSCard Tab
 =====================================================================================*/

	public void setlocalAddress (String localAddress) {
		configProperties.put ("SND_IpAddress", localAddress);
	}

	public String getlocalAddress (String localAddress) {
		// fall back to the given 'localAddress' if SND_IpAddress is not set
		if (configProperties.getProperty ("SND_IpAddress") != null) {
			return configProperties.getProperty ("SND_IpAddress");
		} else 
			return localAddress;
	}

	public void setgatewayAddress (String gwAddress) {
		configProperties.put ("SND_IpGateway", gwAddress);
	}

	public String getgatewayAddress () {
			return configProperties.getProperty ("SND_IpGateway");
	}

	public void setsubnetMask (String ipMask) {
		configProperties.put ("SND_IpMask", ipMask);
	}

	public String getsubnetMask () {
		return configProperties.getProperty ("SND_IpMask");
	}

	public void setsysContact (String contact) {
		configProperties.put ("SND_SysContect", contact);
	}

	public String getsysContact () {
		return configProperties.getProperty ("SND_SysContect");
	}

	public void setsysLocation (String location) {
		configProperties.put ("SND_SysLocation", location);
	}

	public String getsysLocation () {
		return configProperties.getProperty ("SND_SysLocation");
	}

	public void setsysName (String sysName) {
		configProperties.put ("SND_SysName", sysName);
	}

	public String getsysName () {
		return configProperties.getProperty ("SND_SysName");
	}

	public void setattachedDevices (String attachedDevices) {
		configProperties.put ("SND_AttachedDevices", attachedDevices);
	}

	public String getattachedDevices () {
		return configProperties.getProperty ("SND_AttachedDevices");
	}

/* ====================================================================================
		Cs121 or Snmp Web or Snmp Card MIB information for UPSCard Tab
 =====================================================================================*/

 	public void settimeserver (String ipadr) {
		configProperties.put ("SND_TimedIp", ipadr);
	}

	public String gettimeserver () {
		return configProperties.getProperty ("SND_TimedIp");
	}

	public void settimediff (String timediff) {
		configProperties.put ("SND_TimedDiff", timediff);
	}

	public String gettimediff () {
		return configProperties.getProperty ("SND_TimedDiff");
	}

	public void settelnetServer (String ipadr) {
		configProperties.put ("SND_UseTelnet", ipadr);
	}

	public String gettelnetServer () {
		return configProperties.getProperty ("SND_UseTelnet");
	}

	public void setupsmonServer (String upsmon) {
		configProperties.put ("SND_UseUpsmon", upsmon);
	}

	public String getupsmonServer () {
		return configProperties.getProperty ("SND_UseUpsmon");
	}

	public void setsnmpServer (String snmp) {
		configProperties.put ("SND_UseSnmp", snmp);
	}

	public String getsnmpServer () {
		return configProperties.getProperty ("SND_UseSnmp");
	}

	public void sethttpServer (String http) {
		configProperties.put ("SND_UseHttp", http);
	}

	public String gethttpServer () {
		return configProperties.getProperty ("SND_UseHttp");
	}

	public void setcs121password (String password) {
		configProperties.put ("SND_Password", password);
	}

	public String getcs121password () {
		return configProperties.getProperty ("SND_Password");
	}

	// cs121 version
	public String getcs121version () {
		// Read-only here; no setter for "version" exists in this class.
		return configProperties.getProperty ("version");
	}


/* ====================================================================================
		Email information for UPSCard Tab
 =====================================================================================*/

	public void setMailEnableFlag (String enableflag) {
		configProperties.put ("MailEnableFlag", enableflag);
	}

	public String getMailEnableFlag () {
		return configProperties.getProperty ("MailEnableFlag");
	}

	public void setMailFromAddr (String email) {
		configProperties.put ("MailFromAddr", email);
	}

	public String getMailFromAddr () {
		return configProperties.getProperty ("MailFromAddr");
	}

	public void setemailServer (String email) {
		configProperties.put ("SND_EmailServer", email);
	}

	public String getemailServer () {
		return configProperties.getProperty ("SND_EmailServer");
	}

	public void setMailUPSAdmin (String upsadmin) {
		configProperties.put ("UPSAdmin", upsadmin);
	}

	public String getMailUPSAdmin () {
		return configProperties.getProperty ("UPSAdmin");
	}

	public void setSmtpHost (String smtphost) {
		configProperties.put ("SmtpHost", smtphost);
	}

	public String getSmtpHost () {
		return configProperties.getProperty ("SmtpHost");
	}

	public void setSmtpUser (String smtpUser) {
		configProperties.put ("SmtpUser", smtpUser);
	}

	public String getSmtpUser () {
		return configProperties.getProperty ("SmtpUser");
	}

	public void setSmtpPassword (String smtpPassword) {
		configProperties.put ("SmtpPassword", smtpPassword);
	}

	public String getSmtpPassword () {
		return configProperties.getProperty ("SmtpPassword");
	}

	public void setemailAddress (String email) {
		configProperties.put ("SND_EmailAddress", email);
	}

	public String getemailAddress () {
		return configProperties.getProperty ("SND_EmailAddress");
	}

	public void setemailPassword (String emailpw) {
		configProperties.put ("SND_EmailPassword", emailpw);
	}

	public String getemailPassword () {
		return configProperties.getProperty ("SND_EmailPassword");
	}

	public void setCOM2Mode (String com2mode) {
		configProperties.put ("SND_Com2Mode", com2mode);
	}

	public String getCOM2Mode () {
		return configProperties.getProperty ("SND_Com2Mode");
	}
	/**
	 * Battery data
	 *
	 */
	public void setBatteryInstallationDate (String installdate) {
		configProperties.put ("BatteryInstallationDate", installdate);
	}

	/** 
	 * Battery date init only if not yet set
	 *
	 */
	private void initBatteryInstallationDate () {
		// Fills in today's date as dd.MM.yyyy only when the value is missing or empty. Since
		// getBatteryInstallationDate calls this method, simply reading the date can add the key to
		// configProperties.
		String currentDate = getProperty ("BatteryInstallationDate");
		if (currentDate == null || currentDate.length () == 0) {
			setBatteryInstallationDate (Utils.getDate ("dd.MM.yyyy"));
		}
	}

	public String getBatteryInstallationDate () {
		initBatteryInstallationDate ();
		return getProperty ("BatteryInstallationDate");
	}

	public String getProperty (String name) {
		return configProperties.getProperty (name);
	}

	public void setProperty (String name, String value) {
		// The value is trimmed before it is stored, so a null value throws NullPointerException at
		// trim.
		configProperties.put (name, value.trim ());
	}

	/**
	 * Battery health % method
	 *
	 */
	public String getBattHealthPercent () {
		return configProperties.getProperty ("BattHealthPercent");
	}

	public void setBattHealthPercent (String data) {
		// Unlike most setters, null is ignored here and leaves the stored value unchanged; any
		// other value is stored trimmed.
		if (data == null) {
			return ;
		}
		configProperties.put ("BattHealthPercent", data.trim ());
	}

	/**
	 * UPS output voltage method
	 *
	 */
	public String getVout () {
		return configProperties.getProperty ("UpsVout");
	}

	public void setVout (String data) {
		if (data == null) {
			return ;
		}
		configProperties.put ("UpsVout", data.trim ());
	}

	public void list () {
		Utils.sysout (this,"list:"+"functionTable");
		// Functions are listed in Hashtable key order, which is unspecified; the events that
		// follow are listed in eventV order.
		Enumeration enFunction = functionTable.keys ();
		for ( ; enFunction.hasMoreElements () ; ) {
			String fname = (String)enFunction.nextElement ();
			UPSFunction fentry = (UPSFunction) functionTable.get (fname);
			fentry.list ();
		}
		Utils.sysout (this,"list:"+"eventV");
		for (int i = 0 ; i < eventV.size () ; i++ ) {
			UPSEvent ev = (UPSEvent) eventV.elementAt (i);
			ev.list ();
		}
	}

	

	public URL getCodeBase () {
		return codeBase;
	}

	public void setCodeBase (URL codeBase) {
		// A code base using the "filex" protocol is swapped for a fixed http URL. If building that
		// URL failed, the given codeBase would be kept. A null argument throws
		// NullPointerException at getProtocol.
		if (codeBase.getProtocol ().equals ("filex")) {
			try {
				codeBase = new URL ("http://server:8081");
			} catch (MalformedURLException e) {
				e.printStackTrace ();
			}
		}
		this.codeBase = codeBase;
	}

	public Icon getImageIcon (String res) {
		URL IMAGE_URL = null;
		// The URL is built from the string form of codeBase plus '/' and res. If codeBase is null
		// the text starts with "null/", the URL constructor throws MalformedURLException, imgicon
		// stays null and a MissingIcon is returned.
		String resource = codeBase +"/"+ res;
		ImageIcon imgicon = null;
		
		try {
			IMAGE_URL = new URL (resource);
			imgicon = new ImageIcon (IMAGE_URL);
		} catch (MalformedURLException e) {
			e.printStackTrace ();
		}

		// Image could not be loaded
		if (imgicon == null || (imgicon.getIconHeight () == -1 &&  imgicon.getIconWidth () == -1)) {
			return new MissingIcon ();
		}

		return imgicon;

	}

	public boolean isCs121 () {
		return cs121;
	}

	public void setCs121 (boolean cs121) {
		this.cs121 = cs121;
	}

	public int getUpstyp () {
		return upstyp;
	}

	public void setUpstyp (int upstyp) {
		this.upstyp = upstyp;
	}

	public String[] getYesnoOption () {
		return yesnoOption;
	}

	public void setYesnoOption (String[] yesnoOption) {
		this.yesnoOption = yesnoOption;
	}

	public String getEncoding () {
		return encoding;
	}

	public void setEncoding (String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Patch event topic "EV_NEWAVE" depending on the UPS id
	 */
	protected void patchEventSection (UPSModel ups) {
		// Only a topic equal to "EV_NEWAVE" is changed. After a suffix is added the topic no
		// longer compares equal, so calling this method again on the same model leaves it
		// unchanged. A null ups is ignored, but a null eventtopic throws.
		if (ups == null)
			return;

		if (ups.eventtopic.compareTo ("EV_NEWAVE") != 0)
			return ;

		// The UPS id decides the suffix. "0" gives EV_NEWAVE_MULTI, and an id without '_' gives
		// EV_NEWAVE_NEW. An id containing '_' gets _MULTI only when splitting it on '_' yields
		// exactly two tokens; any other id leaves EV_NEWAVE as it is. getUpsId must not return
		// null here.
		if (getUpsId ().compareTo ("0") == 0) {
			ups.eventtopic += "_MULTI";
		} else {
			if (!getUpsId ().contains ("_")) {
				ups.eventtopic += "_NEW";
			} else {
				StringTokenizer st = new StringTokenizer (getUpsId (),"_");
				if (st.countTokens () != 2) {
					// ignore UPS id of other form
					return;
				}
				
				// StringTokenizer never returns empty tokens, so with exactly two tokens this test
				// holds. "1_2" gives EV_NEWAVE_MULTI, while "_2" yields one token and "1_2_3"
				// three, and both leave the topic unchanged.
				if (!st.nextToken ().isEmpty () && !st.nextToken ().isEmpty ()) {
					ups.eventtopic += "_MULTI";
				} 
			}
		}
	}

	/**
	 * Patch event slot "CONCESLOT"
	 */
	protected void patchEventSlot (UPSModel ups) {
		if (ups == null)
			return;

		// Appends "_MULTI" only to the exact slot "CONCESLOT", so a repeated call leaves the slot
		// unchanged; eventslot must not be null.
		if (ups.eventslot.compareTo ("CONCESLOT") == 0) {
			ups.eventslot += "_MULTI";
		} 		
	}

}
