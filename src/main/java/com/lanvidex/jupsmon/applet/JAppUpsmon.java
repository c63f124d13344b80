/*
 * Applet that shows the same title panel and runtime check as the configuration applet, then
 * parses its parameters and opens a JUpsmon window. If the runtime check reports entries, init
 * lists them in red and returns before any parameter is read. Otherwise the parsed values go to
 * the JUpsmon constructor: the UPS type, the raw LOCALE string, the encoding, the four connect and
 * configure flags, and the CS121 and DEBUG flags. stopJUpsmon hides and disposes that window and
 * then calls destroy.
 */
package com.lanvidex.jupsmon.applet;

import com.lanvidex.jupsmon.Constants;
import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JApplet;
import javax.swing.JLabel;


/**
 * Basic applet for accessing JUPSMON
 */
public class JAppUpsmon extends JApplet
{
    /**
     * Overridden by the UPSCGIPATH parameter when present.
     */
    public String upscgipath = "/cgi-bin/upscgi";

    /**
     * Overridden by the UCP parameter when present.
     */
    public String ucp = "/usr/ups";

    /**
     * Raw ENCODING parameter, null when absent, passed on to JUpsmon.
     */
    public String encoding = null;

    /**
     * Set by RUNCONFIGURE=YES and cleared when CONFIGURE=NO; passed to JUpsmon.
     */
    public boolean immediateConfigure = false;

    /**
     * Set by RUNCONNECT=YES but kept only when CONNECT=YES; passed to JUpsmon.
     */
    public boolean immediateConnect = false;

    public boolean enableConnect = false;

    public boolean enableConfigure = true;

    /**
     * Null until the constructor in init succeeds; stopJUpsmon checks it.
     */
    protected JUpsmon jUpsmon = null;

    public void init() {
    	// Local flags set from the CS121 and DEBUG parameters and passed to the JUpsmon
    	// constructor.
    	boolean CS121 = false;
    	boolean DEBUG = false;

		getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
		getContentPane().setLayout(null);
		setSize(400,200);

		try {
	    	ResourceBundle buildrb = ResourceBundle.getBundle("build");
	    	ResourceBundle rb = ResourceBundle.getBundle("jupsmon");
	      	System.out.println(rb.getString("PROGRAM")+": "+buildrb.getString("BUILD"));
			//Label to hold Program Name
    		JLabel progbl = new JLabel(rb.getString("PROGRAM"));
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
    		// A non-empty first entry from the runtime check shows the red error view and ends
    		// init.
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
	    	    // Returns before any parameter is read, so jUpsmon stays null.
	    	    return;
    		}
	    } catch (Exception e) {
	    }

		// Exceptions in the label block are ignored, and init continues with the parameters.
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
		// DEBUG is matched ignoring case and also turns on Utils output; the other flags need
		// exact uppercase values.
		if ( (parDEBUG != null) && (parDEBUG.equalsIgnoreCase("YES")) ) {
			DEBUG = true;
			Utils.setdosysout(true);
		}

		int UPStyp = 0;
		String parUPSTYP = getParameter("UPSTYP");
		// Unlisted or absent UPSTYP values leave the type at 0, and 32 is treated as 30.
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

		// LOCALE is not parsed here; the raw string goes to JUpsmon, null when absent.
		String parLOCALE = getParameter("LOCALE");
		String parRUNCONFIG = getParameter("RUNCONFIGURE");
		if ( (parRUNCONFIG != null) && (parRUNCONFIG.equals("YES")) ) {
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
		// An immediate connect is kept only when connecting is enabled.
		if( !enableConnect ) {
			immediateConnect = false;
		}

		String parCONFIG = getParameter("CONFIGURE");
		if ( (parCONFIG != null) && (parCONFIG.equals("NO")) ) {
		    enableConfigure = false;
		}
		// CONFIGURE=NO cancels an immediate configure.
		if( !enableConfigure ) {
			immediateConfigure = false;
		}

		String parCS121 = getParameter("CS121");
		if ( (parCS121 != null) && (parCS121.equals("YES")) ) {
			CS121 = true;
		}

    	try {
    		// Registers the applet with Utils before JUpsmon is built.
    		Utils.setJAppUpsmon(this);
    		URL u = getCodeBase();
    		String parMT = getParameter("MYTRIXTEST");
    		// Any MYTRIXTEST value, even an empty one, replaces the code base with a fixed test
    		// URL.
    		if( parMT != null ) {
    			u = new URL("http://192.168.1.2:8081");
    		}
    		// If this or anything before it in the block throws, the exception is dropped without
    		// any output.
    		jUpsmon = new JUpsmon(true, u, UPStyp, parLOCALE, encoding, immediateConfigure, immediateConnect, enableConnect, enableConfigure, CS121, DEBUG);
        	jUpsmon.setVisible(true);
    	} catch (Exception e) {
    	}
    }

    public void stopJUpsmon() {
    	// The null check covers an early return from init or a failed construction; the window is
    	// hidden before it is disposed.
    	if( jUpsmon != null ) {
    	jUpsmon.setVisible(false);
    	jUpsmon.dispose();
    	destroy();
    	}
    }
}
