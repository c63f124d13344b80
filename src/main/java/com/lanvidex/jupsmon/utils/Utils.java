package com.lanvidex.jupsmon.utils;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.applet.JAppUpscfg;
import com.lanvidex.jupsmon.applet.JAppUpsmon;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMConfig;
import com.lanvidex.jupsmon.oem.OEMConstants0;
import com.lanvidex.jupsmon.oem.OEMConstants30;
import com.lanvidex.jupsmon.oem.OEMConstants40;
import com.lanvidex.jupsmon.oem.OEMConstants46;
import com.lanvidex.jupsmon.oem.OEMConstants6;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class Utils {
    public static boolean doDebug = false;
    private static boolean dosysout = false;
    static boolean confirm_message1=false;
    private static JAppUpsmon jappUpsmon=null;
    private static JAppUpscfg  jappUpscfg =null;
    private static String serveros="WINDOWS";
    public static boolean isApplication=false;
    private static String maxTransferSize="0";
	/**
	* ErrorMessage(Component component, String strmsg)
	* show an Error Message Dialog with Message strmsg
	* Title set to Error
	*/
	public static void ErrorMessage(Component component,String strmsg){
		showError(component,strmsg);
    }

    public static void showError(Component com, String message) {
		if (com instanceof JUSMConfig) {
			JOptionPane.showMessageDialog(com, message,Bundle.getMyString("TIT10005_CFG"),
				JOptionPane.ERROR_MESSAGE);
			}
		else {
			JOptionPane.showMessageDialog(com, message,Bundle.getMyString("TIT10005"),
				JOptionPane.ERROR_MESSAGE);
			}
	}
	/**
	* InfoMessage(Component component,String strmsg)
	* show an Info Message Dialog with Message strmsg
	* Title set to Information
	*/
    public static void InfoMessage(Component component,String strmsg){
		if (component instanceof JUSMConfig) {
			JOptionPane.showMessageDialog(component, strmsg, Bundle.getMyString("TIT10007_CFG"),
				JOptionPane.INFORMATION_MESSAGE);
			}
		else {
			JOptionPane.showMessageDialog(component, strmsg, Bundle.getMyString("TIT10007"),
				JOptionPane.INFORMATION_MESSAGE);
			}
	}
	/**
	* ConfirmMessage(JUpsmon dlg,String strMessage)
	* show a Confirm Message (Y)es, (N)o to Message strmsg
	*/
    public static boolean ConfirmMessage(JUpsmon dlg,String strMessage){
    	boolean confirmed = false;
		if (JOptionPane.showOptionDialog(dlg,
			strMessage, Bundle.getMyString("TIT10009"),
			JOptionPane.DEFAULT_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null,
			dlg.yesnoOption,
			dlg.yesnoOption[0]) == 0) {
			confirmed = true;
		}
		return confirmed;
	}

	public static boolean ConfirmMessage(Component component,ConfigData cd,String strMessage){
		boolean confirmed = false;
		if (JOptionPane.showOptionDialog(component,
			strMessage, Bundle.getMyString("TIT10009_CFG"),
			JOptionPane.DEFAULT_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null,
			cd.getYesnoOption(),
			cd.getYesnoOption()[0]) == 0) {
			confirmed = true;
		}
		return confirmed;
	}

	/**
	* ConfirmMessage1(Dialog dlg,ConfigData cd,String strMessage)
	* show a modal Confirm Message with OK and NO buttons to Message strMessage
	*/
    public static boolean ConfirmMessage1(Dialog dlg,ConfigData cd,String strMessage){

		String msg_title=Bundle.getMyString("TIT10009_CFG");
		final JDialog jDialog = new JDialog(dlg,msg_title,true);
		jDialog.getContentPane().setLayout(new BorderLayout());
		jDialog.setLayout(new BorderLayout());
		JLabel msg_label = new JLabel(strMessage, JLabel.CENTER);
		msg_label.setIcon(new ImageIcon(Utils.class.getResource("msgquest.gif")));
		final JButton ok_Button   = new JButton("OK");
		final JButton no_Button   = new JButton("NO");
		confirm_message1=false;
		ok_Button.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e ){
			jDialog.setModal(false);
			jDialog.setVisible(false);
			jDialog.setVisible(true);
			no_Button.setEnabled(false);
			ok_Button.setEnabled(false);
			((JComponent)jDialog.getContentPane()).getTopLevelAncestor().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			jDialog.update(jDialog.getGraphics());
			confirm_message1=true;
			jDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			    }
		});
		no_Button.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e ){
		    	jDialog.dispose();
				confirm_message1=false;
		    }
		});
		JPanel pan1 = new JPanel();
		pan1.add(ok_Button);
		pan1.add(no_Button);
		jDialog.getContentPane().add(msg_label , "Center");
		jDialog.getContentPane().add(pan1    , "South");
		jDialog.setSize(260,100);
		jDialog.setLocationRelativeTo(dlg);
		jDialog.show();
		return confirm_message1;
	}

	/**
	* decodePassword(String s)
	* decode the password in the parameter into a different string to hide the password made a little
	* more secure and return this modified string to the caller.
	*/
    public static String decodePassword(String s){
    	if ( s == null ) return s;
		StringBuffer strbuf = new StringBuffer(s);
		for (int i=0;i<strbuf.length();i++){
			strbuf.setCharAt(i,(char)(128-strbuf.charAt(i)+32));
		}
		return strbuf.toString();
	}

	/**
	* encodePassword(String s)
	* encode the password in the parameter into a different string to hide the password made a little
	* more secure and return this modified string to the caller.
	*/
    public static String encodePassword(String s){
    	StringBuffer strbuf = new StringBuffer(s);
    	for (int i=0;i<strbuf.length();i++){
    		strbuf.setCharAt(i,(char)(128-strbuf.charAt(i)+32));
    	}
    	return strbuf.toString();
	}

	/**
	* checkChanged(String a, String b)
	* compare the two strings and returns a boolean value
	*/
    public static boolean checkChanged(String a, String b){
		if ( a == null && b == null ) return false;
		if ( ( a == null && b != null ) ||
			( a != null && b == null ) ||
			( !a.equals(b) ) ){
			return true;
		}else{
			return false;
		}
	}

	/**
	* getYesNo(boolean bool_val)
	* convert a boolean field 1 or 0 to
	* a string yes or no respectivly and return it to the caller
	*/
    public static String getYesNo(boolean bool_val){
    	if ( bool_val ){
    		return "yes";
    	}else{
    		return "no";
    	}
	}

	/**
	* get1or0(boolean bool_val)
	* convert a boolean field yes or no to
	* a string 1 or 0 respectivly and return it to the caller
	*/
    public static String get1or0(boolean bool_val){
    	if ( bool_val ){
	    	return "1";
    	}else{
	    	return "0";
    	}
	}

	/**
	* compare two strings and return the result to the caller, false if either is null
	*/
    public static boolean compareProperty(String pvalue,String cvalue){
    	Utils.sysout(null,"compareProperty: new="+pvalue+" old="+cvalue+"!");
		if ( pvalue == null ) return false;
		if ( cvalue == null ) return false;
		Utils.sysout(null,"compareProperty: return "+(pvalue.equals(cvalue)?"true":"false"));
		return ( pvalue.equals(cvalue) );
	}

	/**
	* getUPSStatusText(int driverIndex, String szStatus, String szCode)
	* get statustext for UPS
	* depending on the UPS-driverindexnumber
	* the status string and the code returned from upsc
	* by calling the appropriate class
	* and methode
	*/
    public static String getUPSStatusText(int driverIndex, String szStatus,String szCode){
    	switch (driverIndex) {
			case 0:
				return OEMConstants0.getUPSStatusText(szStatus);
			case 5:
				return OEMConstants0.getUPSStatusText(szStatus);
			case 6:
				return OEMConstants6.getUPSStatusText(szStatus);
			case 30:
				return OEMConstants30.getUPSStatusText(szStatus,szCode);
			case 40:
				return OEMConstants40.getUPSStatusText(szStatus);
			case 46:
				return OEMConstants46.getUPSStatusText(szStatus,szCode);

    	default:
    		return Bundle.getMyString("LAB13199");
    	}
	}

	/**
	* replaceStrings(String sourceString,String searchString, String substitutestring )
	* search a sourceString for a searchstring and replace this searchstring with the substitutestring
	*/
    public static String replaceStrings(String sourceString,String searchString,String substitutestring){
    	String workingstring  = sourceString;
    	int i;
    	int from = 0;

    	if ( sourceString == null ) return null;
    	if ( searchString.length() == 0 ) return sourceString;
    	// the search goes on behind each substitute, so a substitute holding the search text is not replaced again
    	while ( ( i=workingstring.indexOf(searchString, from) ) >= 0 ){
    		workingstring = workingstring.substring(0,i)+
	    			substitutestring+
			    	workingstring.substring(i+searchString.length());
    		from = i+substitutestring.length();
    	}
  		return workingstring;
	}

	/**
	* getDate()
	* returns a date as string in DateFormat Medium
	*/
    public static String getDate(){
		Date date = new Date();
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
	}

	/**
	* getDate(String frmt_parm)
	* returns a date as ujsed format as specified in the parameter
	* frmt_param is to be specified as the java SimeDatFormat specifies
	* Type                    Format                 Map
	* Date and Time    	 DateFormat.FULL        EEEE July 10
	*      		         DateFormat.LONG        July 10
	*      		         DateFormat.MEDIUM      10-Jul-2001
	*      		         DateFormat.SHORT        7/10/01
    */
    public static String getDate(String frmt_parm){
       	return new SimpleDateFormat(frmt_parm).format(new Date());
	}

	/**
	* getTime()
	* returns the current time of the day as hh:mm as string
	*/
    public static String getTime(){
    	Date date = new Date();
    	return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
	}

	/**
	* getdirsep()
	* returns the char directory seperator depending on the operation system
	*/
    public static String getdirsep(){
    	if ( Utils.isWindows() ){
        	return "\\";
    	}else{
        	return "/";
    	}
	}

	/**
	* getPropertyLineKey(String line)
	* returns the key from a string line from a config file
	* the string before the equal sign
	*/
    public static String getPropertyLineKey(String line){
    	return line.substring(0,line.indexOf('='));
	}

	/**
	* getPropertyLineValue(String line)
	* returns the value from a string line from a config file
	* the string behind the equal sign
	*/
    public static String getPropertyLineValue(String line){
		if ( ( line.indexOf('=') ) == line.length() ){
			return "";
		}
    	return line.substring(line.indexOf('=')+1);
	}

	/**
	* getnvl( string a,string b)
	* if first parameter is null use secondd else use first
	* Return the non-null value
	*/
    public static String getnvl(String a,String b){
    	if ( a == null ) return b;
    	return a;
    }

	/**
	* setJAppUpsmon( JAppUpsmon jappUpsmon)
	* set the pointer to the main window class object
	*/
    public static void setJAppUpsmon(JAppUpsmon jappUpsmon){
		Utils.jappUpsmon=jappUpsmon;
	}

	/**
	* getJAppUpsmon()
	* get the pointer to the main window class object
	*/
    public static JAppUpsmon getJAppUpsmon(){
    	return Utils.jappUpsmon;
	}

	/**
	* setJAppUpscfg( JAppUpscfg  jappUpscfg )
	* set the pointer to the main config class object
	*/
    public static void setJAppUpscfg(JAppUpscfg  jappUpscfg ){
		Utils.jappUpscfg =jappUpscfg ;
	}

	/**
	* getJAppUpscfg()
	* get the pointer to the main config window class object
	*/
    public static JAppUpscfg getJAppUpscfg(){
    	return Utils.jappUpscfg;
	}

	/**
	* syserr(Object o, String s)
	* print out a Error Message
	* ***ERROR***:classname:Message
	*/
    public static void syserr(Object o, String s){
		if ( o != null ) {
		    System.err.println("***ERROR***:"+o.getClass().getName()+":"+s);
		}else{
		    System.err.println("***ERROR***:"+s);
		}
	}
	public static void syserr(Object o, String s, Exception e){
		if ( o != null ) {
		    System.err.println("***ERROR***:"+o.getClass().getName()+":"+s+":"+e.getMessage());
		}else{
		    System.err.println("***ERROR***:"+s+":"+e.getMessage());
		}
		e.printStackTrace();
	}
	/**
	* sysdmp(Object o, String s)
	* print out a message
	** classname:Message
	*/
    public static void sysdmp(Object o, String s){
		if ( doDebug==false ) return;
		if ( o != null ) {
		    System.err.println("**:"+o.getClass().getName()+":"+s);
		}else{
		    System.err.println("**:"+s);
		}
	}

	public static void setdosysout(boolean parmyes){
		dosysout=parmyes;
	}
	public static boolean getdosysout(){
		return dosysout;
	}
	/**
	* sysout(Object o, String s)
	* print out a Message
	** classname:Message
	*/
    public static void sysout(Object o, String s){
		if ( doDebug==false ) return;
		if ( o != null ) {
		    System.out.println(o.getClass().getName()+":"+s);
		}else{
		    System.out.println(s);
		}
	}
    public static void write_debug(Object o, String s) {

	    try {
	    	FileWriter fw = new FileWriter("debug.txt", true);
		    if ( o != null ) {
		    	fw.write(o.getClass().getName()+":"+s);
		    }else{
		    	fw.write(s);
		    }

		    fw.close();
	    } catch (IOException ioe) {
	    	System.out.println("Error appending to file debug.txt");
		}

}
    public static void debugout(Object o, String szdescr, String szattribute){
		if ( o != null ) {
		    System.out.println(o.getClass().getName()+":"+szdescr+"|"+szattribute+"|");
		}else{
		    System.out.println(szdescr+"|"+szattribute+"|");
		}
		if ( szattribute == null ) {
			System.out.println("v=null");
			return;
		}
		for (int i = 0;i< szattribute.length();i++ ) {
			System.out.print(" "+i+"="+szattribute.charAt(i)+"("+(int)szattribute.charAt(i)+")");
		}
		System.out.println("!");
		return;

	}

	/**
	* setserveros(String osname)
	* set the global value depending on the parameter
	*/
    public static void setserveros(String osname){
		if ( osname.startsWith("/dev") || osname.equals("UNIX") ) {
			serveros="UNIX";
		}else{
			serveros="WINDOWS";
		}
	}
	/**
	* isWindows()
	* returns the boolean value if the server operating system is windows
	*/
    public static boolean isWindows(){
		return serveros.equals("WINDOWS");
	}

	/**
	* isUnix()
	* returns the boolean value if the server operating system is Unix
	*/
    public static boolean isUnix(){
		return serveros.equals("UNIX");
	}
    public static void setApplication(boolean isappl){
   		isApplication=isappl;
	}

	/**
	* valueCheck(String fieldname,String s1, boolean canbenull)
	* check the value s1 only allow digits and only to be null if fieldname is optional
	*/
	public static boolean valueCheck(Component component,String fieldname,String s1, boolean canbenull) {
		double maxval=0;
		double minval=0;
		String maxvalstr="";
	 	String minvalstr="";
		int    err_ind=0;
		if ( s1==null || s1.length() == 0) {
			if( canbenull ){
				return true;
			}else{
				ErrorMessage(component,Bundle.getMyString("ERR10015"));
				return false;
			}
		}
		try {
	 		minvalstr=Bundle.getMyString("MIN_"+fieldname.toUpperCase());
	 		minval=(new Double(minvalstr)).doubleValue();
	 		maxvalstr=Bundle.getMyString("MAX_"+fieldname.toUpperCase());
	 		maxval=(new Double(maxvalstr)).doubleValue();
			double s1_value = (new Double(s1)).doubleValue();
	 		Utils.sysout(null,"Utils:valueCheck:minvalstr="+minvalstr+"! minval="+minval);
	 		Utils.sysout(null,"Utils:valueCheck:maxvalstr="+maxvalstr+"! maxval="+maxval);

			if ( !( s1_value >= minval && s1_value <= maxval ) ) {
				err_ind=1;
			}
		} catch (MissingResourceException mre) {
			Utils.syserr(null,"Utils.valueCheck: "+fieldname+" value="+s1+ "\n" +mre.getMessage());
			err_ind=1 ;
		} catch (NumberFormatException nfe ) {
			err_ind=1;
	 	}
	 	if ( err_ind == 1) {
	 		ErrorMessage(component,
	 			(Utils.replaceStrings(Utils.replaceStrings(Bundle.getMyString("ERR10014"),"#MIN",String.valueOf(minval)),"#MAX",String.valueOf(maxval))));
			return false;
		} else {
		return true;
		}
	}

	/**
	* filenameCheck(JUSMConfig cfg,String s1)
	* check if the value of the string is valid for using it as filename
	* return check status as boolean value
	*/
	public static boolean filenameCheck(JUSMConfig cfg,String s1) {
		int    err_ind=0;
		if (s1==null) {
			return true;
		}
		if ( err_ind == 0 ) {
			if ( s1.length() > 67 ) err_ind=1;
		}
		if ( err_ind == 0 ) {
			if ( s1.indexOf(';')>=0 ) err_ind=1;
		}
		if ( err_ind == 0 ) {
			if ( s1.indexOf('!')>=0 ) err_ind=1;
		}
		if ( err_ind == 0 ) {
			if ( s1.indexOf('|')>=0 ) err_ind=1;
		}
		if ( err_ind == 0 ) {
			if ( s1.indexOf(':')>=0 && isUnix() ) err_ind=1;
		}
		if ( err_ind == 0 ) {
			if ( s1.indexOf('?')>=0 ) err_ind=1;
		}
		if ( err_ind == 0 ) {
			if ( s1.indexOf('<')>=0 ) err_ind=1;
		}
		if ( err_ind == 0 ) {
			if ( s1.indexOf('&')>=0 ) err_ind=1;
		}
		if ( err_ind == 0 ) {
			if ( s1.indexOf('>')>=0 ) err_ind=1;
		}
		if ( err_ind == 0 ) {
			if ( s1.indexOf('*')>=0 ) err_ind=1;
		}
		if ( err_ind == 0 ) {
			if ( s1.indexOf('^')>=0 ) err_ind=1;
		}
		if ( err_ind == 0 ) {
			if ( s1.indexOf(',')>=0 ) err_ind=1;
		}
		if ( err_ind == 0 ) {
			if ( s1.indexOf('/')>=0 && Utils.isWindows() ) err_ind=1;
		}
		if ( err_ind == 0 ) {
			if ( s1.indexOf('\\')>=0 && Utils.isUnix() ) err_ind=1;
		}
	 	if ( err_ind != 0) {
			syserr(null,"filenameCheck:filename="+s1+"! error !!!");
			ErrorMessage(cfg,Bundle.getMyString("ERR10016"));

			return false;
		} else {
			return true;
		}
	}

	/**
	* filenameCheck( KeyEvent e)
	* check if the value of the KeyEvent is valid for using it as filename
	* return check status as boolean value
	* this method is for not allowing the following chars on file names
	* ! & * , ; < > ? ^ | and, depending on the operating system, " / \ NUL;
	* allowvertical lets | pass
	*/
    public static boolean filenameCheck( KeyEvent e) {
		return Utils.filenameCheck(e,false);
	}
    public static boolean filenameCheck( KeyEvent e, boolean allowvertical) {
	    try{
			if ( e.isActionKey() ) return true;
			switch ( e.getKeyChar() ) {
			case '"':
				if ( isWindows() ) return true;
			case '!':
			case '&':
			case '*':
			case ',':
			case '/':
			case ';':
			case '<':
			case '>':
			case '?':
			case '^':
			case '|':
				if ( (e.getKeyChar() == '|') && allowvertical ){
					return true;
				}
				if ( (e.getKeyChar() == '/') && isUnix() ){
					return true;
				}
			case '\\':
				if ( (e.getKeyChar()=='\\') && isWindows() ) {
					return true;
				}
			case '\0':
				if ( (e.getKeyChar()=='\0') && isWindows() ) {
					return true;
				}
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
        }catch(Exception ex){
        	Utils.syserr(null,"Utils:filenameCheck: "+ex);
            return true;
        }
		return true;

	}

	/**
	* passwordCheck( KeyEvent e)
	* check is value is digit
	* or lower or uppercase charecter
	* if so return true else return false
	*/
	public static boolean passwordCheck( KeyEvent e) {
	    try{
			if ( e.isActionKey() ) return true;
			if ( ( (e.getKeyChar() >= 'a' ) && (e.getKeyChar() <= 'z' ))
				|| ( (e.getKeyChar() >= '0' ) && (e.getKeyChar() <= '9' ))
				|| ( (e.getKeyChar() >= 'A' ) && (e.getKeyChar() <= 'Z' )) ) {
				return true;
	    }
			Toolkit.getDefaultToolkit().beep();
	    return false;
        }catch(Exception ex){
        	Utils.syserr(null,"Utils:passwordCheck: "+ex);
            return true;
        }
	}

	/**
	* intvalCheck( KeyEvent e)
	* check is value is digit
	* if so return true else return false
	*/
	public static boolean intvalCheck( KeyEvent e) {
	    try{
			if ( e.isActionKey() ) return true;
			switch ( e.getKeyChar() ) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				return true;
			default:
			Toolkit.getDefaultToolkit().beep();
				return false;
			}
		}catch(Exception ex){
			Utils.syserr(null,"Utils:intvalCheck: "+ex);
            return true;
			}
	}
	/**
	* datevalCheck( KeyEvent e)
	* check is value is digit, dot, space, backspace or delete
	* if so return true else return false
	*/
	public static boolean datevalCheck( KeyEvent e) {
	    try{
			if ( e.isActionKey() ) return true;
			switch ( e.getKeyChar() ) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
			case '.':
			case ' ':
			case '\b':
			case '\u007f':
				return true;
			default:
			Toolkit.getDefaultToolkit().beep();
				return false;
			}
		}catch(Exception ex){
			Utils.syserr(null,"Utils:datevalCheck: "+ex);
            return true;
			}
	}
	/**
	 * locationCheck
	 * returns false if the string, encoded with the given charset, contains a '|' byte
	 */
	 public static boolean locationCheck(String encoding, String s1) {
		if ( encoding == null) {
			return true;
		} else {
			if ( s1 == null ) {
				return true;
			}
		}
		try {
			byte [] bytes = s1.getBytes(encoding);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			int read;
			while( (read = bais.read()) >= 0 ){
				if(read == '|'){
					return false;
					}
				}
			} catch(UnsupportedEncodingException e) {
			return true;
			}
		return true;
		}
	/**
	 * setmaxTransferSize
	 * global for the maximum size of client write request
	 * default "0"
	 */
	 public static void setmaxTransferSize(String parmbytes) {
	 	if ( parmbytes == null ) {
	 		maxTransferSize="0";
	 	} else {
	 		maxTransferSize=parmbytes;
	 	}
	 	return;
	 }
	/**
	 * getmaxTransferSize
	 * global for the maximum size of client write request
	 * default "0"
	 */
	 public static String getmaxTransferSize() {
	 	return maxTransferSize;
	 }
	 public static boolean isNoUpsmodelDefined(String model){
	 	return(model.equals("No UPS model defined"));
	 	}
	/*
	* method cnvString2Table
	* convert to table , could have special char depending on language
	*/
	public static String cnvString2Table(String inputstring) {
		String retval;
		if ( inputstring==null) return " ";
		retval = inputstring.replace(',','~');
		return retval;
	}
	/*
	* method cnvTable2String
	* convert from table back to normal comma
	*/
	public static String cnvTable2String(String inputstring) {
		String retval;
		if ( inputstring==null) return "";
		retval = inputstring.replace('~',',');
		return retval;
	}
	/*
	* method checkJavaRuntime
	* check the java runtime, if not valid for using it as runtime
	* return a msg indicating what problem;
	*/
	public static String[] checkJavaRuntime() {
		String jvendor = System.getProperty("java.vm.vendor");
		String jversion = System.getProperty("java.vm.version");
		String javaversion = System.getProperty("java.class.version");
		Double java_class_version;
		String[] retval={"","",""} ;
		java_class_version=new Double(javaversion);
		if ( java_class_version < 48.0 ) {
			retval[0]=jvendor;
			retval[1]=jversion;
			retval[2]=javaversion;
		}
		return retval;
		}
	public static void showversion(String message){
		System.out.println(message);
		System.out.println("\nJAVA:");
		System.out.println("VERSION="+(System.getProperty("java.version")));
		System.out.println("VENDOR="+(System.getProperty("java.vendor")));
		System.out.println("HOME="+(System.getProperty("java.home")));
		System.out.println("CLASSPATH="+(System.getProperty("java.class.path")));
		System.out.println("\nOS:");
		System.out.println("NAME="+(System.getProperty("os.name")));
		System.out.println("ARCH="+(System.getProperty("os.arch")));
		System.out.println("VERSION="+(System.getProperty("os.version")));

		System.out.println("\nUSER:");
		System.out.println("NAME="+(System.getProperty("user.name")));
		System.out.println("HOME="+(System.getProperty("user.home")));
		System.out.println("WORKDIR="+(System.getProperty("user.dir")));
		System.exit(1);
	}
	/*
	*
	* get a numeric integer parameter
	* set to 150 default if error
	*/
	public static int get_int_para( String parm){
		Integer intpart = new Integer(150);
		try {
			intpart = Integer.valueOf(parm.trim());
		} catch (NumberFormatException nfe ) {
			System.out.println("invalid numeric Parameter:"+parm+"->"+nfe.getMessage());
			}
		return intpart;
		}
}
