package com.lanvidex.jupsmon.applet;

import com.lanvidex.jupsmon.Constants;
import com.lanvidex.jupsmon.config.JUSMConfig;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JApplet;
import javax.swing.JLabel;


/**
 * Basic applet for accessing JUCF
 */
public class JAppUpscfg extends JApplet
{
	/** UPSCGI path - defaults to "/cgi-bin/upscgi" but can be overridden via UPSCGIPATH parameter */
    public String upscgipath = "/cgi-bin/upscgi";

    /** UCP path - defaults to "/usr/ups" but can be overridden via UCP parameter */
    public String ucp = "/usr/ups";

    /**
     * Copied unchanged from the ENCODING parameter, so null when it is absent, and passed to the
     * JUSMConfig constructor.
     */
    public String encoding = null;

    /**
     * Becomes true only for RUNCONFIGURE=YES and is forced back to false when configuration is
     * disabled.
     */
    public boolean immediateConfigure = false;

    /**
     * Becomes true only for RUNCONNECT=YES, and stays true only if CONNECT=YES also enabled
     * connecting.
     */
    public boolean immediateConnect = false;

    /**
     * Opt-in: only the exact value YES in the CONNECT parameter turns it on.
     */
    public boolean enableConnect = false;

    /**
     * Opt-out: only the exact value NO in the CONFIGURE parameter turns it off.
     */
    public boolean enableConfigure = true;

    /**
     * Stays null until the end of init, and also when init returns early or construction throws.
     */
    protected JUSMConfig jusmConfig = null;

    /**
     *
     * @see java.applet.Applet#getParameter(java.lang.String)
     */
    public String getParameter(String name)
    {
		return super.getParameter(name);
    }

    /**
     * Java interface methods
     */
    public void init() {
    	// Stays 0 unless UPSTYP matches one of the listed values.
    	int UPStyp = 0;
    	String locale = null;

		// Asks the Swing root pane to skip its system event queue access check; it is set before
		// any component is added.
		getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
		// With no layout manager, each label is placed by its own setBounds call inside the 400 by
		// 220 area.
		getContentPane().setLayout(null);
		setSize(400,220);

	    try {
	    	ResourceBundle buildrb = ResourceBundle.getBundle("build");
	    	ResourceBundle rb = ResourceBundle.getBundle("jupsmon");
	      	System.out.println(rb.getString("PROGRAM_CFG")+": "+buildrb.getString("BUILD"));
	    	//Label to hold Program Name
    		JLabel progbl = new JLabel(rb.getString("PROGRAM_CFG"));
	        progbl.setBounds(25,20,350,35);
	        progbl.setHorizontalAlignment(JLabel.CENTER);
	        progbl.setVerticalAlignment(JLabel.CENTER);
			progbl.setFont(new Font("SansSerif", Font.BOLD, 20));
			getContentPane().add(progbl);
    		//Label to hold Program version information
			JLabel versbl = new JLabel(rb.getString("VERSION")+" ("+Constants.RELEASE+")");
			versbl.setBounds(25,60,350,25);
			versbl.setHorizontalAlignment(JLabel.CENTER);
			versbl.setFont(new Font("SansSerif", Font.BOLD, 16));
			getContentPane().add(versbl);
	    	//Label to hold Company Copyright information
			JLabel copybl = new JLabel(rb.getString("COPYRIGHT_CFG"));
			copybl.setBounds(25,90,350,20);
			copybl.setHorizontalAlignment(JLabel.CENTER);
			copybl.setFont(new Font("SansSerif", Font.BOLD, 10));
			getContentPane().add(copybl);
			//get current java runtime
    		String java_ver[] = Utils.checkJavaRuntime();
    		// A non-empty first entry from the runtime check switches to the error view; an empty
    		// one falls through to the parameter handling.
    		if( java_ver[0].length() > 0 ) {
    			//Label to hold error line 1
				JLabel errbl1 = new JLabel(rb.getString("ERR_JAVARUNTIME1"));
				errbl1.setBounds(25,120,350,15);
				errbl1.setHorizontalAlignment(JLabel.CENTER);
				errbl1.setFont(new Font("SansSerif", Font.BOLD, 10));
				errbl1.setForeground(Color.red);
				getContentPane().add(errbl1);
    			//Label to hold error line 2
				JLabel errbl2 = new JLabel(rb.getString("ERR_JAVARUNTIME2"));
				errbl2.setBounds(25,135,350,15);
				errbl2.setHorizontalAlignment(JLabel.CENTER);
				errbl2.setFont(new Font("SansSerif", Font.BOLD, 10));
				errbl2.setForeground(Color.red);
				getContentPane().add(errbl2);
			    //Label to additional error line "Current Version is:"
				JLabel vbl = new JLabel("Current Version is:");
				vbl.setBounds(25,150,350,15);
				vbl.setHorizontalAlignment(JLabel.CENTER);
				vbl.setFont(new Font("SansSerif", Font.BOLD, 10));
				vbl.setForeground(Color.red);
				getContentPane().add(vbl);
    			//output java versions found
				for(int i=0;i<java_ver.length;i++) {
					JLabel jvbl = new JLabel(java_ver[i]);
					jvbl.setBounds(25,165+(i*15),350,15);
					jvbl.setHorizontalAlignment(JLabel.CENTER);
					jvbl.setFont(new Font("SansSerif", Font.BOLD, 10));
					jvbl.setForeground(Color.red);
					getContentPane().add(jvbl);
				}
	    	    // Leaves init here, so no parameter is read and no config window is created.
	    	    return;
    		}
	    } catch (Exception e) {
	    }

		// Any exception above, such as a missing bundle or key, is ignored, and init goes on as if
		// the runtime check had passed.
		setVisible(true);

		// Raw parameter values are printed before parsing, showing null for absent ones.
		System.out.println("UCP="+getParameter("UCP"));
		System.out.println("UPSCGIPATH="+getParameter("UPSCGIPATH"));
		System.out.println("UPSTYP="+getParameter("UPSTYP"));
		System.out.println("DEBUG="+getParameter("DEBUG"));

		String parUPSCGIPATH = getParameter("UPSCGIPATH");
		if (parUPSCGIPATH != null) {
		    upscgipath = parUPSCGIPATH;
		}

		String parUCP = getParameter("UCP");
		if (parUCP != null) {
		    ucp = parUCP;
		}

		String parDEBUG = getParameter("DEBUG");
		// Only DEBUG is compared ignoring case; every other YES/NO flag below needs the exact
		// uppercase value.
		if( (parDEBUG != null) && (parDEBUG.equalsIgnoreCase("YES")) ) {
			Utils.setdosysout(true);
    }

		String parUPSTYP = getParameter("UPSTYP");
		// Only exact matches of the listed strings are accepted; anything else, including null,
		// leaves UPStyp at 0.
		if ( (parUPSTYP != null) && (parUPSTYP.equals("3")) ) {
			UPStyp = 3;
		} else if ( (parUPSTYP != null) && (parUPSTYP.equals("5")) ) {
			UPStyp = 5;
		} else if ( (parUPSTYP != null) && (parUPSTYP.equals("6")) ) {
			UPStyp = 6;
		} else if ( (parUPSTYP != null) && (parUPSTYP.equals("19")) ) {
			UPStyp = 19;
		} else if ( (parUPSTYP != null) && (parUPSTYP.equals("23")) ) {
			UPStyp = 23;
		} else if ( (parUPSTYP != null) && (parUPSTYP.equals("30")) ) {
			UPStyp = 30;
		} else if ( (parUPSTYP != null) && (parUPSTYP.equals("32")) ) {
			// The value 32 is mapped to the same type as 30.
			UPStyp = 30;
		} else if ( (parUPSTYP != null) && (parUPSTYP.equals("40")) ) {
			UPStyp = 40;
		} else if ( (parUPSTYP != null) && (parUPSTYP.equals("46")) ) {
			UPStyp = 46;
		} else if ( (parUPSTYP != null) && (parUPSTYP.equals("50")) ) {
			UPStyp = 50;
		}

		String parENCODING = getParameter("ENCODING");
		encoding = parENCODING;

		String parLOCALE = getParameter("LOCALE");
		locale = parLOCALE;
		String parRUNCONFIG = getParameter("RUNCONFIGURE");
		if( (parRUNCONFIG != null) && (parRUNCONFIG.equals("YES")) ) {
		    immediateConfigure = true;
		}

		String parRUNCONN = getParameter("RUNCONNECT");
		if ( (parRUNCONN != null) && (parRUNCONN.equals("YES")) ) {
		    immediateConnect = true;
		}

		String parCONNECT = getParameter("CONNECT");
		if ( (parCONNECT != null) && (parCONNECT.equals("YES")) ) {
		    enableConnect = true;
		}
		// Connecting must be enabled for an immediate connect, so RUNCONNECT=YES without
		// CONNECT=YES ends up false.
		if( !enableConnect ) {
			immediateConnect = false;
		}

		String parCONFIG = getParameter("CONFIGURE");
		if ( (parCONFIG != null) && (parCONFIG.equals("NO")) ) {
		    enableConfigure = false;
		}
		// In the same way, CONFIGURE=NO overrides RUNCONFIGURE=YES.
		if( !enableConfigure ) {
			immediateConfigure = false;
		}

		String parCS121 = getParameter("CS121");
		if ( (parCS121 != null) && (parCS121.equals("YES")) ) {
			//TBD
		}
    	try {
    		// The applet is registered with Utils before the bundle and the config window are set
    		// up.
    		Utils.setJAppUpscfg(this);
    		Locale l = null;
    		l = this.getLocale();
    		// Without a LOCALE parameter the applet's own locale is kept; a value shorter than two
    		// characters makes substring throw, which is caught below and leaves the config window
    		// unbuilt.
    		if( locale != null ) {
    			// Expects a form like "de_DE": characters 0-1 give the language, 3-4 the country. A
    			// plain "de" gives the language alone.
    			l = locale.length() < 5 ? new Locale(locale.substring(0,2)) : new Locale(locale.substring(0,2),locale.substring(3,5));
    		}
    		Bundle.setInstance(UPStyp, l);
    		// The code base URL is passed as a string together with the UPS type and the encoding.
    		jusmConfig = new JUSMConfig(this, getCodeBase().toString(), UPStyp, encoding);
        	jusmConfig.setVisible(true);
    		// The window is shown first and hidden again when authorize returns false.
    		if( !jusmConfig.authorize() ) {
    			jusmConfig.setVisible(false);
    		}
    	} catch (Exception e) {
    		// Failures in this block are only printed, and init then returns normally.
    		e.printStackTrace();
    	}

    }

    /**
     * Prints the program name, version and build string from the same bundles; any exception, such
     * as a missing bundle, is printed instead.
     */
    public static void main(String args[]) {
		try {
		    System.getProperties();
			ResourceBundle buildrb = ResourceBundle.getBundle("build");
		    ResourceBundle rb = ResourceBundle.getBundle("jupsmon");
	      	System.out.println(rb.getString("PROGRAM_CFG")+": "+rb.getString("VERSION")+" ("+"130"+")  "+buildrb.getString("BUILD"));
		} catch (Exception e) {
		    System.out.println(e);
		}
	}
}
