/*
 * Runs the Swing main window of a UPS monitor, either as a standalone program started through main
 * or built for an applet object. The long constructor sets the locale and string bundle, works out
 * the host name and a codeBase URL for images, then loads OEM constants and a menu bar class by
 * reflection, falling back to the variant numbered 0. Menu events flow through the menu bar back
 * to the *_action methods here. connectItem_action builds config data and a connection, picks a
 * JUSMPanel class, swaps it in for the logo panel and starts a USMThread, which disconnect and
 * exit stop through setFinishLoop.
 */
package com.lanvidex.jupsmon;

import com.lanvidex.jupsmon.applet.JAppUpsmon;
import com.lanvidex.jupsmon.applet.USMThread;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.ConfigDataFile;
import com.lanvidex.jupsmon.config.ConfigDataHTTP;
import com.lanvidex.jupsmon.config.JUSMConfig;
import com.lanvidex.jupsmon.config.JUSMConnection;
import com.lanvidex.jupsmon.config.JUSMConnectionHTTP;
import com.lanvidex.jupsmon.config.JUSMMenuBar;
import com.lanvidex.jupsmon.config.JUSMPanel;
import com.lanvidex.jupsmon.config.UPSFunctionDialog;
import com.lanvidex.jupsmon.config.UPSModel;
import com.lanvidex.jupsmon.oem.ConstantsOEM;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.MissingIcon;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class JUpsmon
extends JFrame
  {
    JAppUpsmon jappUpsmon = null;
    boolean isApplet = false;
    boolean cs121 = false;
    public int yadd = 20;

    /**
     * Selects the OEM variant: it is appended to class names such as Constants, JUSMMenuBar and
     * JUSMPanel; the constructor overwrites this default, and connectItem_action may rewrite it
     * for good.
     */
    private int upstyp = 46;
    private String arglocale = null;
    private Locale myLocale = null;
    private String encoding = null;
    private boolean immediateConfigure = false;
    private boolean immediateConnect = false;
    private boolean enableConnect    = false;
    public boolean enableConfigure  = true;
    protected String myHost = null          ;
    protected URL codeBase = null;
    public String hostAddress = null;
    /**
     * Placeholder labels; the constructor replaces both with localized strings from the bundle.
     */
    public String[] yesnoOption = {"YES", "NO"};
    public boolean doDebug = false;

    /**
     * Shared listener handed out through getLSymAction; it forwards events to the menu bar and,
     * when connected, to the chart panel.
     */
    SymAction lSymAction = new SymAction();
    public JUSMMenuBar JMenuBar1 = null;
    JPanel JPanelMain = new JPanel();
    JLabel mainLogoButton = new JLabel();
    Icon mainLogoIcon = null;

    JUSMPanel jusmPanel = null;
    public USMThread usmThread = null;
    ConstantsOEM constantsOEM = null;
    /**
     * Guards addNotify so insets and menu bar height are added to the frame size only once.
     */
    boolean frameSizeAdjusted = false;
    /**
     * Kept in a field so disconnectItem_action can hide the dialog when the panel is removed.
     */
    UPSFunctionDialog upsFunctionDialog = null;
    private boolean messageOn = false ;

    /**
     * Order matters here: the bundle must be set before any getMyString call, and the menu bar
     * must exist before the frame uses it.
     */
    public JUpsmon(boolean isApplet, URL codeBase, int upstyp, String arglocale, String encoding, boolean immediateConfigure, boolean immediateConnect, boolean enableConnect, boolean enableConfigure, boolean cs121, boolean doDebug)
      {

        this.isApplet = isApplet;
        this.codeBase = codeBase;
        this.upstyp = upstyp;

        this.arglocale = arglocale;
        this.encoding = encoding;
        this.immediateConfigure = immediateConfigure;
        this.immediateConnect = immediateConnect;
        this.enableConnect = enableConnect;
        this.enableConfigure = enableConfigure;
        this.cs121 = cs121;
        this.doDebug = doDebug;

        // The applet constructor replaces this value after this(...) returns, so during
        // construction the value already stored in Utils is used.
        jappUpsmon = Utils.getJAppUpsmon();
        // Default locale of the frame, used unless a locale argument overrides it.
        myLocale = getLocale();
        if (arglocale != null) {
            if (Utils.doDebug) System.out.println("JUpsmon:init: arglocal="+arglocale);
            // Takes language from characters 0-1 and country from 3-4, skipping the separator at
            // index 2; "de_DE" gives language "de", country "DE", and a plain "de" the language
            // alone.
            myLocale = arglocale.length() < 5 ? new Locale( arglocale.substring(0,2) ) : new Locale( arglocale.substring(0,2), arglocale.substring(3,5) );
            }
	// Must run before every Bundle.getMyString call below, including the yes/no labels, the title
	// and the frame size.
	Bundle.setInstance(upstyp, myLocale);
if (Utils.doDebug) System.out.println("JUpsmon: init: myLocale="+myLocale);

        yesnoOption[0] = Bundle.getMyString("OPTION_YES");
        yesnoOption[1] = Bundle.getMyString("OPTION_NO");

        // An applet takes its host from the codeBase and leaves hostAddress null; a standalone run
        // asks the local machine, with fixed fallbacks on lookup failure.
        if (isApplet)
          {
            yadd = 20                  ;
            myHost = codeBase.getHost();
          }
        else
          {
            try
              {
                myHost = InetAddress.getLocalHost().getHostName();
              }
            catch (Exception e)
              {
                myHost = "localhost";
              }
            try
              {
                hostAddress = InetAddress.getLocalHost().getHostAddress();
              }
            catch (Exception e)
              {
                hostAddress = "127.0.0.1";
              }
    	    // Picks the image root from the working directory: ./images wins, otherwise
    	    // ./www/images makes the root end in /www; if neither exists the working directory
    	    // itself is used.
    	    File fpath   = new File(".");
            try {
        	String www = fpath.getCanonicalPath();
                File fl = new File(fpath.getCanonicalPath()+"/images");
                if (!fl.exists()){
                    fl = new File(fpath.getCanonicalPath()+"/www/images");
                    if (fl.exists()) www = www+"/www";
                    }
                if (www.startsWith("/usr/ups")){
                        this.codeBase =  new URL("file:" + www);
                } else {
                    String www1 = www.replace('\\','/');
                    this.codeBase =  new URL("file:///" + www1.replace('\\','/').replaceAll(" ","%20"));
                    }
                } 
		catch (MalformedURLException e) {
                            e.printStackTrace();
			} 
		catch (IOException e1) {
                                     e1.printStackTrace();
				    }

          }

    // Loads the OEM constants class by name, for example upstyp 46 gives Constants46; a missing
    // class or failed instantiation is only logged in debug mode, and Constants0 is tried next.
    try {
        constantsOEM = (ConstantsOEM) Class.forName("com.lanvidex.jupsmon.oem.Constants"+upstyp).newInstance();
        }
    catch (Exception e) {
        if (Utils.doDebug) System.out.println("JUpsmon: "+e.getMessage());
        }
    if (constantsOEM == null) {
        try {
            constantsOEM = (ConstantsOEM) Class.forName("com.lanvidex.jupsmon.oem.Constants0").newInstance();
            }
        catch (Exception e) {
            if (Utils.doDebug) System.out.println("JUpsmon: "+e.getMessage());
            }
        }
    // Same two-step reflection lookup for the menu bar, falling back to JUSMMenuBar0.
    try {
        JMenuBar1 = (JUSMMenuBar) Class.forName("com.lanvidex.jupsmon.oem.JUSMMenuBar"+upstyp).newInstance();
        }
    catch (Exception e) {
        if (Utils.doDebug) System.out.println("JUpsmon: "+e.getMessage());
        }
    if (JMenuBar1 == null) {
        try {
            JMenuBar1 = (JUSMMenuBar) Class.forName("com.lanvidex.jupsmon.oem.JUSMMenuBar0").newInstance();
            }
        catch (Exception e) {
            if (Utils.doDebug) System.out.println("JUpsmon: "+e.getMessage());
            }
        }

    setResizable(false);
    setJMenuBar(JMenuBar1);
    // Gives the menu bar a back reference so its actions can call the *_action methods of this
    // frame.
    JMenuBar1.setFrame(this);
    setTitle(Bundle.getMyString("TIT10001"));
    // Closing is handled by SymWindow, which asks for confirmation through exitApplication.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE)   ;
    getContentPane().setLayout(new BorderLayout(0, 0))           ;
    // Frame size comes from the bundle strings MAINFRAME_W and MAINFRAME_H parsed as integers; a
    // non-numeric value throws NumberFormatException. addNotify later grows this size by the
    // insets and menu bar.
    setSize(new Integer(Bundle.getMyString("MAINFRAME_W")).intValue(), new Integer(Bundle.getMyString("MAINFRAME_H")).intValue())                   ;
    // The frame stays hidden here; main shows it, and the setVisible override then runs the
    // immediate actions.
    setVisible(false)            ;
// getImageIcon returns a MissingIcon instead of null, so the width and height calls below always
// have an icon.
mainLogoIcon = getImageIcon("images/logo.gif");

       // Window icon path is built from the working directory, not from codeBase; any failure
       // leaves the default icon.
       try {
           String mypath = (new File(".")).getCanonicalPath();
           String filename2 = mypath+"/www/images/gx_logo.gif";
           this.setIconImage(Toolkit.getDefaultToolkit().getImage(filename2));
           }
       catch(Exception e){
          }

    mainLogoButton = new JLabel(mainLogoIcon,JLabel.CENTER)           ;
    mainLogoButton.setSize(mainLogoIcon.getIconWidth(),
      mainLogoIcon.getIconHeight());
    JPanelMain.setLayout(new BorderLayout(0, 0));
    JPanelMain.add("Center", mainLogoButton);
    getContentPane().add("Center", JPanelMain);

    // Menu items are built with the cs121 flag first, then the connect and configure items are
    // enabled from the command line flags.
    JMenuBar1.initMenu(cs121);
    JMenuBar1.enableConnect(enableConnect);
    JMenuBar1.enableConfigure(enableConfigure);
        if (cs121) {
            // The debug flag is what setcs121 receives here.
            JMenuBar1.setcs121(doDebug);
            }

    SymWindow aSymWindow = new SymWindow()            ;
    addWindowListener(aSymWindow)                 ;

    setResizable(false);
    Utils.sysout(this,"init: ok");
    // Opens the configuration dialog during construction; with -c main exits right after the
    // constructor returns, so the frame is never shown.
    if (immediateConfigure)
      {
        this.doImmediateConfigureItem();
      }
  }

    /**
     * Standalone variant with upstyp 0 and only configuration enabled; the given title replaces
     * the bundle title.
     */
    public JUpsmon(String title)
      {
	this(false, null, 0, null, null, false, false, false, true, false, false);
        setTitle(title);
      }

    /**
     * Applet variant: codeBase comes from the applet, and the applet is registered in Utils only
     * after the main constructor has finished.
     */
    public JUpsmon(JAppUpsmon japp)
      {
	this(true, japp.getCodeBase(), 0, null, null, false, false, false, true, false, false);
        jappUpsmon = japp;
        Utils.setJAppUpsmon(jappUpsmon);
      }

    /**
     * Prints the options and ends the process with status 1; main calls it whenever an option
     * lacks its value.
     */
    private static void usage()
      {
	System.out.println("Usage: java JUpsmon:\n");
        System.out.println("\t-ec\tenable connect for monitoring\n");
        System.out.println("\t-dcnf\tdisable configuration\n");
        System.out.println("\t-c\tget in configure mode\n");
        System.out.println("\t-connect\tget in connect mode\n");
        System.out.println("\t-v\tshow version\n");
	System.exit(1);
      }

    private static void showversion()
      {
        ResourceBundle upsmonBundle = ResourceBundle.getBundle("jupsmon");
        String progname = upsmonBundle.getString("PROGRAM");
	String version = upsmonBundle.getString("VERSION");
        String copyright = upsmonBundle.getString("COPYRIGHT");
        
        String info = progname+" "+version+"  "+copyright ;
        Utils.showversion(info);
      }

    /**
     * Checks the runtime, parses options, sets the server OS type and builds the frame; display
     * errors raised by AWT are caught below and turned into a hint.
     */
    public static void main(String args[])
      {

        boolean doDebug = false;
        boolean configure    = false;
        boolean connect = false;
        boolean enableConnect = false;
        boolean enableConfigure = true;	
        String arglocale = null;
        String encoding = null;
        boolean cs121 = false;
        int upstyp = 0;

        // A non-empty first entry means the runtime is too old; every entry of the result is
        // printed before exiting with status 1.
        String[] javaRuntimeCheck = Utils.checkJavaRuntime();
        if (javaRuntimeCheck[0].length() > 0) {
            System.err.println("could not start because of old Java Runtime, 1.4.2 or higher is needed (Minor Version 48.0) !");
            System.err.println("Current version is:");
            for (int i=0; i<javaRuntimeCheck.length;i++) {
                System.err.println(javaRuntimeCheck[i]);
                }
            System.exit(1);
            }
        
        try {
	try {
	    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
	} catch (Exception ee) {
            ee.printStackTrace();
	}

        // Options that take a value read args[i] and advance i once more; unknown arguments are
        // skipped silently.
        int i = 0;
        while (i < args.length) {
	    String arg = args[i++];
	    if(arg.equals("-debug")){
        	doDebug = true;
                Utils.doDebug = true;
                } 
	    else if(arg.startsWith("-o")){
		if(i == args.length) usage();
                upstyp = Utils.get_int_para(args[i]);
		if (Utils.doDebug) System.out.println("args["+i+"]=upstyp="+upstyp);
                i++;
		}
            else if(arg.equals("-locale")){
		// The locale value must have at least five characters, such as "de_DE"; a missing or
		// shorter value ends the run through usage.
		if(i == args.length || args[i].length() < 5) usage();
                arglocale = args[i];
                i++;
                }
            else if(arg.equals("-encoding")){
		// The encoding value needs at least four characters, otherwise usage ends the run.
		if(i == args.length || args[i].length() < 4) usage();
                encoding = args[i];
                i++;
                }
	    else if(arg.equals("-ec"))
              {
        	enableConnect = true;
              }
	    else if(arg.equals("-dcnf"))
              {
        	enableConfigure = false;
              }
	    else if(arg.equals("-c"))
              {
        	configure = true;
              }
	    else if(arg.equals("-connect"))
              {
        	connect = true;
              }
	    else if(arg.equals("-cs121"))
              {
        	cs121 = true;
              }
	    else if(arg.equals("-v"))
              {
		showversion();
              }
        }

        try {
            // Any exception while reading the os.name property is ignored and no server OS is set.
            if (System.getProperty("os.name").toUpperCase().startsWith("WINDOWS")) Utils.setserveros("WINDOWS");
            else Utils.setserveros("UNIX");
            }
        catch (Exception e) {}
        
        Utils.setApplication(true);
        JUpsmon myJUpsmon = new JUpsmon(false, null, upstyp, arglocale, encoding, configure, connect, enableConnect, enableConfigure, cs121, doDebug);
        // In configure mode the dialog already ran inside the constructor, so the process exits
        // with status 1 instead of showing the frame.
        if (! configure) {
            myJUpsmon.setVisible(true);
            }
        else System.exit(1);   
        }
    
        catch(InternalError e) {
            System.err.println();
            if (e.getMessage().indexOf("Can't connect to X11") >= 0) {
                System.err.println("no grafical Environment available, please use remote browser configuration:");
                String ip = "<this host>";
                try {InetAddress addr = InetAddress.getLocalHost();
                    ip = addr.getHostName();
                    }
                catch(UnknownHostException uhe) {uhe.printStackTrace();}
                System.err.println("http://"+ip+":8081/jupscfg.html");
                }
            else System.err.println("InternalError="+e.getMessage());
            }
    catch (Throwable t){
        t.printStackTrace();
        System.exit(1);
    }

      } //end main


    public void setupstyp(int stp) {
        upstyp = stp;
        }

    public int getupstyp () {
        return this.upstyp;
        }

    /**
     * Each time the frame is shown, immediate configure takes precedence over immediate connect;
     * at most one of them runs.
     */
    public void setVisible(boolean b)
      {
	super.setVisible(b);
	if (b)
          {
            if (immediateConfigure)
              {
                configureItem_action();
              }
	    else
		if (immediateConnect)
		  {
		    connectItem_action();
		  }
          }
      }

    /**
     * The size set in the constructor is treated as content size; once the native peer exists the
     * insets are known and are added. Example: 400x300 with insets left 4, right 4, top 30, bottom
     * 4 and a 20 pixel menu bar gives 408x354.
     */
    public void addNotify()
      {
	// Record the size of the window prior to calling parents addNotify.
	Dimension d = getSize();
	super.addNotify();
	if (frameSizeAdjusted)
	    return;
	frameSizeAdjusted = true;
	// Adjust size of frame according to the insets and menu bar
	JMenuBar menuBar = getRootPane().getJMenuBar();
	int menuBarHeight = 0;
	if (menuBar != null)
	    menuBarHeight = menuBar.getPreferredSize().height;
	Insets insets = getInsets();
	setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height + menuBarHeight);
      }

    /**
     * Beeps and asks for confirmation, except when myHost equals the fixed demo host name, which
     * exits without asking. On confirmation the monitor loop is told to finish, the frame is
     * disposed, and either the process exits or the applet is stopped.
     */
    public void exitApplication()
      {
	try
          {
            Toolkit.getDefaultToolkit().beep();
	    if (myHost.equals("demo.vendor.example") ||
	        Utils.ConfirmMessage(this, Bundle.getMyString("LAB10001")))
              {
        	if (usmThread != null) usmThread.setFinishLoop(true);
                this.setVisible(false);
		this.dispose();
		if (!isApplet)
		    System.exit(0);
		else
		    Utils.getJAppUpsmon().stopJUpsmon();
              }
          }
        catch (Exception e)
          {
          }
      }

    void JUpsmon_windowClosing(WindowEvent event)
      {
        try
          {
	    exitApplication();
          }
        catch (Exception e)
          {
          }
      }

    /**
     * Failures opening the about dialog are only logged.
     */
    public void aboutItem_action()
      {
        try
          {
            JAboutDialog jabout = new JAboutDialog(this);
            jabout.setVisible(true);
          }

	catch (Exception e)
          {
            Utils.syserr(this, ":aboutItem_action: " + e.getMessage());
          }
      }

    /**
     * Needs a host name; builds config data for the UPS type, then a connection, loads the panel
     * class and only at the end swaps the panel in and starts the thread.
     */
    public void connectItem_action()
      {
	JUSMConnection connection = null;
        int oemtyp = 0;
        ConfigData configData = null;

	if (myHost == null)
          {
            Utils.showError(this, Bundle.getMyString("ERR10001"));
            return;
          }

        // An applet reads its configuration over HTTP from codeBase; a standalone run reads it
        // from file.
        if (isApplet){
            configData = new ConfigDataHTTP(jappUpsmon,codeBase);
            }
        else {
            configData = new ConfigDataFile();
            }
        configData.setcs121(cs121);
        // Configuration is loaded for the current upstyp before the model is looked up below.
        configData.initConfig(upstyp);

	// Only the applet path creates a connection; otherwise it stays null and the next check stops
	// with ERR10010.
	if (isApplet)
          {
            connection = new JUSMConnectionHTTP(this, codeBase.toString());
	  }

	if (connection == null)   
          {
            Utils.ErrorMessage(this, Bundle.getMyString("ERR10010"));
            return;
          }

	if (! connection.isConnected())   
          {
            Utils.ErrorMessage(this, Bundle.getMyString("ERR10010") + " " +connection.getConnectionError());
            return;
          }
        
        Utils.sysout(this, "connect1: upstyp="+upstyp);
	// The thread is created here but started only after the panel is in place, so any failure
	// below leaves it unstarted.
	usmThread = new USMThread(this, connection);

        Utils.sysout(this, "connect2: upstyp="+upstyp);
        System.out.println("configData.getmodel()="+configData.getmodel());
        System.out.println("upstyp="+upstyp);
        // Without a configured model upstyp becomes 0, which matches no case and so loads
        // JUSMPanel0.
        if (Utils.isNoUpsmodelDefined(configData.getmodel())) upstyp = 0;
        
        // Maps upstyp and the model's status screen to oemtyp, which names the panel class, and
        // may rewrite upstyp for later calls. Example: upstyp 50 with status screen ZEPHYR gives
        // oemtyp 30 and keeps upstyp 50, so JUSMPanel30 is loaded; another screen gives 0 for
        // both.
        switch (upstyp) {
            case 3:
                // The model list must be loaded before getUPSModelFromList can find the configured
                // model.
                configData.getmodellist(null);
                UPSModel model;
                model = configData.getUPSModelFromList(configData.getmodel());
                oemtyp = 0;
                upstyp = 0;
                if (model != null && model.getstatusScreen()!=null) {
                    if (model.getstatusScreen().equals("MODAS4") || model.getstatusScreen().equals("MODUB3")){
                        oemtyp = 3; 
                        upstyp = 3;
                        }
                    } 
                break;

            case 19:
                configData.getmodellist(null);
                model = configData.getUPSModelFromList(configData.getmodel());
                oemtyp = 0;
                upstyp = 0;
                if (model != null && model.getstatusScreen()!=null) {
                    if (model.getstatusScreen().equals("MODAS4")){
                        oemtyp = 3; 
                        upstyp = 3;
                        }
                    } 
                break;

            case 30:
            case 32:
                configData.getmodellist(null);
                model = configData.getUPSModelFromList(configData.getmodel());
                oemtyp = 0;
                upstyp = 0;
                if (model != null && model.getstatusScreen()!=null) {
                    if (model.getstatusScreen().equals("ZEPHYR") || model.getstatusScreen().equals("QUASAR") || model.getstatusScreen().equals("PTX70")){
                         oemtyp = 30;
                         upstyp = 30;
                         }
                    } 
                break;
            case 50:
                configData.getmodellist(null);
                model = configData.getUPSModelFromList(configData.getmodel());
                System.out.println(model);
                oemtyp = 0;
                upstyp = 0;
                if (model != null && model.getstatusScreen()!=null) {
                    if (model.getstatusScreen().equals("ZEPHYR") || model.getstatusScreen().equals("QUASAR") || model.getstatusScreen().equals("PTX70")){
                        oemtyp = 30;
                        upstyp = 50;
                        }
                    } 
                break;
            // These types have their own panel class named after upstyp; any type not listed keeps
            // oemtyp 0.
            case 5:
            case 6:
            case 40:
            case 46:
                oemtyp = upstyp;
                break;
            }
        try
          {
            // A missing panel class or a failing init shows ERR10010 with the connection error and
            // leaves the logo panel in place.
            Class cls = Class.forName("com.lanvidex.jupsmon.oem.JUSMPanel"+oemtyp);
Utils.sysout(this, "connect3: oemtyp="+oemtyp);   
            jusmPanel = (JUSMPanel) cls.newInstance();
Utils.sysout(this, "connect4: oemtyp="+oemtyp);   
            jusmPanel.init(this, configData, connection);
Utils.sysout(this, "connect5: oemtyp="+oemtyp);   
          }
        catch (Exception e)
          {
            System.out.println("JUpsmon: "+e.getMessage());
            Utils.ErrorMessage(this,Bundle.getMyString("ERR10010") + " " +connection.getConnectionError());
            return;          
          }
Utils.sysout(this, "connect6: oemtyp="+oemtyp);   
	// The logo panel and the monitor panel take turns in the Center slot; disconnectItem_action
	// reverses this swap.
	getContentPane().remove(JPanelMain);
	getContentPane().add("Center", jusmPanel);
	// The menu bar receives configData, which its actions pass back into the log and UPS function
	// methods.
	JMenuBar1.setConnected(true, configData);
	usmThread.start();
      }

    /**
     * Restores the logo panel, hides an open UPS function dialog and tells the monitor thread to
     * finish; jusmPanel itself stays referenced.
     */
    public void disconnectItem_action()
      {
Utils.sysout(this, "disconnectItem_action");
	getContentPane().remove(jusmPanel);
	getContentPane().add("Center", JPanelMain);
	JPanelMain.repaint();
	if (upsFunctionDialog != null)
	    upsFunctionDialog.setVisible(false);
	JMenuBar1.setConnected(false);
	usmThread.setFinishLoop(true);
      }

    /**
     * The dialog is shown only when authorize succeeds; otherwise the refusal is only logged.
     */
    public void configureItem_action()
      {
	if (myHost == null)
          {
            Utils.showError(this, Bundle.getMyString("ERR10001"));
            return;
          }
	JUSMConfig jusmConfig = new JUSMConfig(this, myHost);
	if (jusmConfig.authorize())
          {
            jusmConfig.setVisible(true);
          }
	else
          {
Utils.sysout(this, "configureItem_action: jusmConfig.isAuthorized=false");
          }
Utils.sysout(this, "configureItem_action: after jusmConfig.setVisible");
      }

    /**
     * Same steps as configureItem_action; the constructor calls this one when started in configure
     * mode.
     */
    public void doImmediateConfigureItem()
      {
	if (myHost == null)   
          {
            Utils.showError(this, Bundle.getMyString("ERR10001"));
            return;
          }
	JUSMConfig jusmConfig = new JUSMConfig(this, myHost);
	if (jusmConfig.authorize())
          {
            jusmConfig.setVisible(true);
          }
	else
          {
Utils.sysout(this, "configureItem_action: jusmConfig.isAuthorized=false");
          }
Utils.sysout(this, "configureItem_action: after jusmConfig.setVisible");
      }

    /**
     * Asks for the maximum transfer size first; after a cancel nothing is fetched. The applet
     * context comes from the applet stored in Utils.
     */
    public void getDataLogItem_action(ConfigData configData)
      {
	Utils.syserr(this, "performAction: call configData.getLogFile");
	JMaxTransferSizeDialog jmaxDialog = new JMaxTransferSizeDialog(this);
	jmaxDialog.setVisible(true);
	if (! jmaxDialog.isCancelled) configData.getLogFile(ConfigData.LOGFILETYP_DAT,Utils.getJAppUpsmon().getAppletContext());
      }

    public void getTextLogItem_action(ConfigData configData)
      {
	Utils.syserr(this, "performAction: call configData.getTextLog");
	JMaxTransferSizeDialog jmaxDialog = new JMaxTransferSizeDialog(this);
	jmaxDialog.setVisible(true);
	if (! jmaxDialog.isCancelled) configData.getLogFile(ConfigData.LOGFILETYP_TEXT,Utils.getJAppUpsmon().getAppletContext());
      }

    /**
     * Same flow as the other log items, but the log type is passed as the literal 3.
     */
    public void getExternalDeviceLogItem_action(ConfigData configData)
      {
	Utils.syserr(this, "performAction: call configData.getExternalDeviceLog");
	JMaxTransferSizeDialog jmaxDialog = new JMaxTransferSizeDialog(this);
	jmaxDialog.setVisible(true);
	if (! jmaxDialog.isCancelled) configData.getLogFile(3,Utils.getJAppUpsmon().getAppletContext());
      }

    /**
     * Uses the password from configData, else the OEM default, which is also stored back into
     * configData for later calls. When both are null the function dialog opens with no password
     * prompt.
     */
    public void UPSFunctionsItem_action(ConfigData configData)
      {
	JAuthorizeDialog authorizeDialog = null;
	String password = null;

	if ((password = configData.getpassword()) == null)
          {
            configData.setpassword(constantsOEM.getpassword());
            password = constantsOEM.getpassword();
          }

	if (password != null)
          {
            authorizeDialog = new JAuthorizeDialog(this,password);
            authorizeDialog.setVisible(true);
            if (! authorizeDialog.isAuthorized) return;
          }

	// Stored in the field so disconnectItem_action can hide it later.
	upsFunctionDialog = new UPSFunctionDialog(this, configData);
	upsFunctionDialog.setVisible(true);
      }

public void setMessageOn(boolean messageOn) {
	this.messageOn = messageOn;
	}

public boolean getMessageOn() {
	return messageOn;
	}
public boolean isCs121() {
        return cs121;
    }

    public void setCs121(boolean cs121) {
        this.cs121 = cs121;
    }

    public boolean isApplet() {
        return isApplet;
    }

    public void setApplet(boolean isApplet) {
        this.isApplet = isApplet;
    }

    public SymAction getLSymAction() {
        return lSymAction;
    }

    public void setLSymAction(SymAction symAction) {
        lSymAction = symAction;
    }

    public JUSMPanel getJusmPanel() {
        return jusmPanel;
    }

    public void setJusmPanel(JUSMPanel jusmPanel) {
        this.jusmPanel = jusmPanel;
    }

    public ConstantsOEM getConstantsOEM() {
        return constantsOEM;
    }

    /**
     * Clicks on the logo label are ignored; every other event goes to the menu bar, then to the
     * chart panel when one is connected, and chart errors are only logged.
     */
    class SymAction
      implements ActionListener
      {
	public void actionPerformed(ActionEvent event)
          {
	    Object object = event.getSource();
	    if (object == mainLogoButton)
	        return;
	    else
              {
		JMenuBar1.performAction(event);
                if (jusmPanel != null && jusmPanel.jusmUPSChartPanel != null){
                    try {
                        jusmPanel.jusmUPSChartPanel.performAction(event);
                        }
                    catch (Exception e) {
                       Utils.syserr(this, ":actionPerformed: " +e.getMessage());
                       }
                    }
              }
          }
      }

    /**
     * Reacts only to closing events of this frame and routes them to the confirmation in
     * exitApplication.
     */
    class SymWindow
      extends WindowAdapter
      {
	public void windowClosing(WindowEvent event)
          {
	    Object object = event.getSource();
	    if (object == JUpsmon.this)
	        JUpsmon_windowClosing(event);
          }
      }
    public URL getCodeBase() {
        return codeBase;
    }

    public void setCodeBase(URL codeBase) {
        this.codeBase = codeBase;
    }

    public String getMyHost() {
        return myHost;
    }

    public void setMyHost(String myHost) {
        this.myHost = myHost;
    }

    /**
     * Resolves filename against codeBase, for example "file:/usr/ups/www" plus "images/logo.gif".
     * A failed load reports width and height -1; when both are -1 or the URL is malformed a
     * MissingIcon is returned, so the result is never null.
     */
    public Icon getImageIcon(String filename) {
	String urlPath = codeBase + "/"+filename;
	URL url = null;
	ImageIcon icon = null;
	try {
		url = new URL(urlPath);
    		icon = new ImageIcon(url);
		}
	    catch (MalformedURLException e) {
		e.printStackTrace();
		}
	
	if ((icon != null) && ((icon.getIconHeight() != -1) || (icon.getIconWidth() != -1))) {
		return icon;
		}

        return new MissingIcon();
        }

  };
