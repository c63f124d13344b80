/*
 * Draws a UPS front panel as a fixed Swing panel: a background image, six small LED squares, a
 * four-row text display and image buttons, all placed at absolute pixel positions. setNewValues
 * receives a USMThread snapshot and stores it in saveusmThread. It then recolors the LEDs from bit
 * fields of status properties and renders the currently selected measurement page into the four
 * labels. The arrow buttons cycle through seven pages and redraw from the stored snapshot. Reset
 * sends its UPS command directly, while bypass, off and on first look up a password in the
 * snapshot and must pass an authorization dialog.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.JAuthorizeDialog;
import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.applet.USMThread;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

/**
 * Every widget is created and added once in the constructor; later calls only change colors, texts
 * and tooltips in place, and nothing is added or removed afterwards.
 */
public class JUSMUPSChartPanel3_AS4 extends JPanel {
  /**
   * Supplies every icon through getImageIcon, gives its width to this panel and is the owner of
   * the authorization dialog.
   */
  JUpsmon        jUpsmon;
  /**
   * Receives the commands sent by the reset, bypass, off and on handlers through upsExeCommand.
   */
  ConfigData     configData;
  
  private int winupsmonydiff = 30;

  /**
   * Latest snapshot passed to setNewValues, kept so that a page change can redraw at once without
   * waiting for new data. It stays null until the first update, and a redraw with null clears the
   * display.
   */
  USMThread saveusmThread = null;

  /**
   * Foreground color of the four measurement labels.
   */
  Color textcolor      = Color.black;

  //##################### LED and buttons (and background chart)

  JButton backgroundButton = new JButton();

  /**
   * Up steps whichmeasure back and down steps it forward; each tooltip names the page that button
   * would show next.
   */
  JButton measureUpButton   ;
  JButton measureDownButton ;

  /**
   * Reset runs its command without any check, while bypass, off and on need the password and
   * dialog check in the mouse listener.
   */
  JButton resetButton       ;
  JButton bypassButton      ;
  JButton offButton         ;
  JButton onButton          ;

  JPanel jLogoPanel = new JPanel();
  JButton logoButton = new JButton();

  /**
   * Six 6 by 6 pixel squares whose background color is the only state they show; they start white
   * and are recolored only by the set...LED methods.
   */
  JPanel jMainsLEDPanel = new JPanel();
  JPanel jBatteryLEDPanel = new JPanel();
  JPanel jInverterLEDPanel = new JPanel();
  JPanel jOutputLEDPanel = new JPanel();
  JPanel jStaticLEDPanel = new JPanel();
  JPanel jBypassLEDPanel = new JPanel();

  /**
   * White display area holding four stacked rows; the labels use Courier, a monospaced font, so
   * the space padding the page renderers add lines numbers up in columns.
   */
  JPanel jUPSmeasuresPanel = new JPanel();
  JLabel lUPSmeasuresVal1 = new JLabel(" ");	
  JLabel lUPSmeasuresVal2 = new JLabel(" ");	
  JLabel lUPSmeasuresVal3 = new JLabel(" ");	
  JLabel lUPSmeasuresVal4 = new JLabel(" ");	
  
  
  //##################### the UPS
  private int leddiff = 1;
  
  /**
   * Page indices in the order the arrow buttons cycle; each also indexes measureSelect, so both
   * must keep the same order, and the wrap in the listener treats MEASURE_MAINS1 and
   * MEASURE_DEFAULT as the lowest and highest page.
   */
  private final static int MEASURE_MAINS1   = 0;
  private final static int MEASURE_MAINS2   = 1;
  private final static int MEASURE_INVERTER = 2;
  private final static int MEASURE_PHASE    = 3;
  private final static int MEASURE_DCLINK   = 4;
  private final static int MEASURE_BATTERY  = 5;
  private final static int MEASURE_DEFAULT  = 6;
  /**
   * Page shown now; previousmeasure and nextmeasure are kept one step behind and ahead of it with
   * wrap-around, and serve only as tooltip texts. The starting values 0, 1 and 6 already follow
   * that rule.
   */
  private int whichmeasure = MEASURE_MAINS1;
  private int nextmeasure  = MEASURE_MAINS2;
  private int previousmeasure = MEASURE_DEFAULT;
  /**
   * Tooltip texts, indexed by the MEASURE_ constants.
   */
  String measureSelect[] = {
  "Mains 1", 
  "Mains 2", 
  "Inverter", 
  "Phase", 
  "DC-Link", 
  "Battery", 
  "Default"
  };
  

    /**
     * Builds the widget tree without reading any UPS data, so the LEDs stay white and the display
     * rows blank until setNewValues is first called.
     */
    public JUSMUPSChartPanel3_AS4(JUpsmon jUpsmon, ConfigData configData) {

    super();

    this.jUpsmon    = jUpsmon;
    this.configData = configData;

    // With a null layout every child keeps exactly the bounds set below; positions are pixels
    // inside this panel, whose background image starts at the origin and is 785 by 488.
    setLayout(null);
    // Width follows the owner window minus 10 pixels.
    setSize(jUpsmon.getSize().width - 10, 480);

    backgroundButton.setBounds(0, 0, 785, 488);
    backgroundButton.setIcon(jUpsmon.getImageIcon("images/backas.gif"));
    backgroundButton.setSize(785, 488);
    // Disabled so the background image does not react to clicks or hover.
    backgroundButton.setEnabled(false);

    logoButton.setBounds(651, 39, 86, 58);
    logoButton.setIcon(jUpsmon.getImageIcon("images/pill.gif"));
    logoButton.setSize(86, 58);
    // Disabled and drawn without border or filled area, so only the icon shows over the
    // background.
    logoButton.setEnabled(false);
    logoButton.setBorderPainted(false);
    logoButton.setContentAreaFilled(false);
    
    add(logoButton);

    // Panels (LEDs)

		add(jMainsLEDPanel);
	    jMainsLEDPanel.setLayout(null);
	    // leddiff moves every LED one pixel right and down; with leddiff 1 this square sits at
	    // 291, 355.
	    jMainsLEDPanel.setBounds(290+leddiff, 354+leddiff, 6, 6);
	    jMainsLEDPanel.setBorder(null);
	    jMainsLEDPanel.setBackground(Color.white);

		add(jBatteryLEDPanel);
	    jBatteryLEDPanel.setLayout(null);
	    jBatteryLEDPanel.setBounds(361+leddiff, 405+leddiff, 6, 6);
	    jBatteryLEDPanel.setBorder(null);
	    jBatteryLEDPanel.setBackground(Color.white);

		add(jOutputLEDPanel);
	    jOutputLEDPanel.setLayout(null);
	    jOutputLEDPanel.setBounds(515+leddiff, 342+leddiff, 6, 6);
	    jOutputLEDPanel.setBorder(null);
	    jOutputLEDPanel.setBackground(Color.white);

		add(jInverterLEDPanel);
	    jInverterLEDPanel.setLayout(null);
	    jInverterLEDPanel.setBounds(432+leddiff, 354+leddiff, 6, 6);
	    jInverterLEDPanel.setBorder(null);
	    jInverterLEDPanel.setBackground(Color.white);

		add(jStaticLEDPanel);
	    jStaticLEDPanel.setLayout(null);
	    jStaticLEDPanel.setBounds(361+leddiff, 304+leddiff, 6, 6);
	    jStaticLEDPanel.setBorder(null);
	    jStaticLEDPanel.setBackground(Color.white);

		add(jBypassLEDPanel);
	    jBypassLEDPanel.setLayout(null);
	    jBypassLEDPanel.setBounds(515+leddiff, 256+leddiff, 6, 6);
	    jBypassLEDPanel.setBorder(null);
	    jBypassLEDPanel.setBackground(Color.white);

    // Panels (measurements)

		add(jUPSmeasuresPanel);
	    jUPSmeasuresPanel.setLayout(null);
	    // The display is 177 by 58 at x 226; its width sets the width of every row label below.
	    jUPSmeasuresPanel.setBounds(225 + leddiff, 146, 177, 58);
	    jUPSmeasuresPanel.setBorder(null);
	    jUPSmeasuresPanel.setBackground(Color.white);

	    lUPSmeasuresVal1.setFont(new java.awt.Font("Courier", Font.BOLD, 12));
		 lUPSmeasuresVal1.setForeground(textcolor);
		 lUPSmeasuresVal1.setHorizontalAlignment(SwingConstants.LEFT);
		 lUPSmeasuresVal1.setLocation(10,1);
		 // The first row starts at x 10, y 1 and is 177 - 10 = 167 pixels wide and 12 high; this
		 // must follow the panel's setBounds because it reads the panel width.
		 lUPSmeasuresVal1.setSize(jUPSmeasuresPanel.getWidth() - lUPSmeasuresVal1.getLocation().x, 12);
	    jUPSmeasuresPanel.add(lUPSmeasuresVal1);

		 lUPSmeasuresVal2.setFont(new java.awt.Font("Courier", Font.BOLD, 12));
		    lUPSmeasuresVal2.setForeground(textcolor);
		    lUPSmeasuresVal2.setHorizontalAlignment(SwingConstants.LEFT);
		    // Each later row copies x, width and height of the row above and sits 2 pixels under
		    // it: y = 1 + 12 + 2 = 15 here, then 29 and 43, so the fourth row ends at 55 inside
		    // the 58-pixel panel.
		    lUPSmeasuresVal2.setBounds(lUPSmeasuresVal1.getLocation().x, lUPSmeasuresVal1.getLocation().y+lUPSmeasuresVal1.getHeight()+2, lUPSmeasuresVal1.getWidth(), lUPSmeasuresVal1.getHeight());
	    jUPSmeasuresPanel.add(lUPSmeasuresVal2);

	    lUPSmeasuresVal3.setFont(new java.awt.Font("Courier", Font.BOLD, 12));
		 lUPSmeasuresVal3.setForeground(textcolor);
		 lUPSmeasuresVal3.setHorizontalAlignment(SwingConstants.LEFT);
		 lUPSmeasuresVal3.setBounds(lUPSmeasuresVal2.getLocation().x, lUPSmeasuresVal2.getLocation().y+lUPSmeasuresVal2.getHeight()+2, lUPSmeasuresVal2.getWidth(), lUPSmeasuresVal2.getHeight());
	    jUPSmeasuresPanel.add(lUPSmeasuresVal3);

	    lUPSmeasuresVal4.setFont(new java.awt.Font("Courier", Font.BOLD, 12));
		 lUPSmeasuresVal4.setForeground(textcolor);
		 lUPSmeasuresVal4.setHorizontalAlignment(SwingConstants.LEFT);
		 lUPSmeasuresVal4.setBounds(lUPSmeasuresVal3.getLocation().x, lUPSmeasuresVal3.getLocation().y+lUPSmeasuresVal3.getHeight()+2, lUPSmeasuresVal3.getWidth(), lUPSmeasuresVal3.getHeight());
	    jUPSmeasuresPanel.add(lUPSmeasuresVal4);

	    //#################### buttons (other than background)
	   
	    measureUpButton = new JButton();
	    // The arrows are stacked at x 440; the lower one starts at 178, eight pixels below the
	    // upper one's bottom edge at 137 + 33 = 170.
	    measureUpButton.setBounds(440, 137, 35, 33);
		 measureUpButton.setEnabled(true);
		 measureUpButton.setBorderPainted(false);
		 // Starting tooltips match the first page MEASURE_MAINS1: up names the wrapped-around page
		 // Default, down names Mains 2.
		 measureUpButton.setToolTipText(measureSelect[previousmeasure]);
		 measureUpButton.setIcon(jUpsmon.getImageIcon("images/arrowup35x33.gif"));
		 add(measureUpButton);

	    measureDownButton = new JButton();
	    measureDownButton.setBounds(440, 178, 35, 33);
		 measureDownButton.setEnabled(true);
		 measureDownButton.setBorderPainted(false);
		 measureDownButton.setToolTipText(measureSelect[nextmeasure]);
		 measureDownButton.setIcon(jUpsmon.getImageIcon("images/arrowdown35x33.gif"));
		 add(measureDownButton);

	    resetButton = new JButton();
	    resetButton.setBounds(513, 159, 35, 33);
		 resetButton.setEnabled(true);
		 resetButton.setBorderPainted(false);
		 resetButton.setIcon(jUpsmon.getImageIcon("images/reset.gif"));
		 add(resetButton);

	    bypassButton = new JButton();
	    bypassButton.setBounds(466, 380, 34, 33);
		 bypassButton.setEnabled(true);
		 bypassButton.setBorderPainted(false);
		 bypassButton.setIcon(jUpsmon.getImageIcon("images/bypass34x33.gif"));
		 add(bypassButton);

	    offButton = new JButton();
	    offButton.setBounds(513, 380, 35, 33);
		 offButton.setEnabled(true);
		 offButton.setBorderPainted(false);
		 offButton.setIcon(jUpsmon.getImageIcon("images/off35x33.gif"));
		 add(offButton);

	    onButton = new JButton();
	    onButton.setBounds(561, 380, 35, 33);
		 onButton.setEnabled(true);
		 onButton.setBorderPainted(false);
		 onButton.setIcon(jUpsmon.getImageIcon("images/on35x33.gif"));
		 // Swing paints children added earlier on top of later ones, so backgroundButton is added
		 // only after every button, LED and the display, which keeps the image behind them all.
		 add(onButton);

	    // background's background

		add(backgroundButton);

		// enable Actions

		MytMouseListener mytMouseListener = new MytMouseListener();
		// One shared listener serves all six control buttons and tells them apart by event source;
		// the background and logo buttons get none.
		measureUpButton.addMouseListener(mytMouseListener);
		measureDownButton.addMouseListener(mytMouseListener);
		resetButton.addMouseListener(mytMouseListener);
		bypassButton.addMouseListener(mytMouseListener);
		offButton.addMouseListener(mytMouseListener);
		onButton.addMouseListener(mytMouseListener);

		// ToolTipManager is one instance for the whole application, so these delays change every
		// tooltip in the program: tips appear and reappear at once and stay up for 60 * 60 * 1000
		// = 3,600,000 ms, one hour.
		ToolTipManager ttm = ToolTipManager.sharedInstance();
		ttm.setInitialDelay(0);
		ttm.setReshowDelay(0);
		ttm.setDismissDelay(60 * 60 * 1000);
		
  }

  public void performAction(ActionEvent e) {


  }
  
	/**
	 * Shows the authorization dialog and returns true if the user has
	 * provided the proper authorization, otherwise false.
	 * 
	 * @param password the password to check against, or null for no check
	 * @return true if authorized
	 */
	private boolean authorize(String password) {
		
		// A null password grants access without a dialog; the listener calls this only with a
		// non-null password, so from there a dialog is always shown.
		if(password == null) 
			return(true);
			
	   JAuthorizeDialog authorizeDialog 
	   				= new JAuthorizeDialog(jUpsmon, password);
		
		authorizeDialog.setVisible(true);

	   // The answer is taken from the dialog's isAuthorized field once setVisible has returned.
	   if(authorizeDialog.isAuthorized) 
	 		return(true); 
	 	else {
	 	   return(false);
	 	}

	}

  /**
   * Sends its command with no password check, unlike bypass, off and on; the three arguments go to
   * ConfigData.upsExeCommand as they stand.
   */
  private void resetButton_Action() {
	  
		Utils.sysout(this, "resetButton_Action: resetButton pressed");

		configData.upsExeCommand(2000, 
	 										"5",
	 										"2"
	 										);

	}  

  /**
   * Reached only after authorize succeeded in the listener; it passes null as third argument,
   * where reset passes "2".
   */
  private void bypassButton_Action() {
 	 Utils.sysout(this, "bypassButton_Action: bypassButton pressed");
	  
	  configData.upsExeCommand(2000,
				  						  "3",
										  null
				  						  );
  }

  /**
   * Reached only after authorize succeeded; same call shape as bypass with a different second
   * argument.
   */
  private void offButton_Action() {
 	 Utils.sysout(this, "offButton_Action: offButton pressed");
     
	  configData.upsExeCommand(2000,
				  						  "2",
										  null
				  						  );
  }

  /**
   * Reached only after authorize succeeded; same call shape as off with a different second
   * argument.
   */
  private void onButton_Action() {
 	 Utils.sysout(this, "onButton_Action: onButton pressed");
	  
	  configData.upsExeCommand(2000,
				  						  "1",
										  null
				  						  );
  }

  // return values:
  //    1 if status bit 0x04 is set
  //    3 if status bit 0x08 is set
  //    0 otherwise

  private int getupsstatus(USMThread usmThread) {
    Integer upsStatusVal = new Integer(usmThread.upsStatus);

    Utils.sysdmp(this, "getupsstatus: upsStatus=" + usmThread.upsStatus + " upsStatusVal=" + upsStatusVal);
            
	  // Bit 0x04 is tested before 0x08, so a status holding both, such as 12 (0x0C), returns 1.
	  if((upsStatusVal.intValue() & 0x04) == 0x04) return(1);
	  else if((upsStatusVal.intValue() & 0x08) == 0x08) return(3);
	    else return(0);
  }    

  /**
   * Entry point for each new snapshot: stores it for later page changes, recolors the six LEDs and
   * redraws the current page. A null argument leaves every LED color unchanged and clears the four
   * rows.
   */
  public void setNewValues(USMThread newusmThread) {

	  // save USMThread data
	  
     saveusmThread = newusmThread;

     // Mains and battery read P341x, static reads P342x and the other three share P340x; each LED
     // depends only on the snapshot, so their order here does not change the result.
     setMainsLED(saveusmThread);
     setBatteryLED(saveusmThread);
     setOutputLED(saveusmThread);
     setInverterLED(saveusmThread);
     setStaticLED(saveusmThread);
     setBypassLED(saveusmThread);

     showUPSmeasures(saveusmThread);
     
  }    

 /**
  * Parses P341x as a decimal integer and tests bits 0x1000 and 0x0100: both set gives yellow, only
  * 0x0100 green, only 0x1000 red, neither white.
  */
 private void setMainsLED(USMThread usmThread) {
	Color ledcolor = jMainsLEDPanel.getBackground();

	// without UPS values the LED keeps its color, otherwise
	// set the LED depending on the status value
	if ((usmThread != null) && (usmThread.getPropertyValue("P341x") != null)) {
		Integer statusVal = new Integer(usmThread.getPropertyValue("P341x"));
		// Example: "4352" is 0x1100 and gives yellow, "256" gives green, "4096" gives red, "0"
		// gives white.
		if ((statusVal.intValue() & 0x1100) == 0x1100)
			ledcolor = Color.yellow;
		else if ((statusVal.intValue() & 0x0100) == 0x0100)
			ledcolor = Color.green;
		else if ((statusVal.intValue() & 0x1000) == 0x1000)
			ledcolor = Color.red;
		else ledcolor = Color.white;
	} 
	
	// Colors are compared by reference; only Color constants are ever assigned, so an unchanged
	// state skips setBackground.
	if (ledcolor != jMainsLEDPanel.getBackground())
		jMainsLEDPanel.setBackground(ledcolor);
	return;
}

 /**
  * Same four-way scheme as the mains LED, on the low bits of P341x. Example: "17" (0x11) gives
  * yellow, "1" green, "16" red.
  */
 private void setBatteryLED(USMThread usmThread) {
	Color ledcolor = jBatteryLEDPanel.getBackground();

	// without UPS values the LED keeps its color, otherwise
	// set the LED depending on the status value
	if ((usmThread != null) && (usmThread.getPropertyValue("P341x") != null)) {
		Integer statusVal = new Integer(usmThread.getPropertyValue("P341x"));
		if ((statusVal.intValue() & 0x0011) == 0x0011)
			ledcolor = Color.yellow;
		else if ((statusVal.intValue() & 0x0001) == 0x0001)
			ledcolor = Color.green;
		else if ((statusVal.intValue() & 0x0010) == 0x0010)
			ledcolor = Color.red;
		else ledcolor = Color.white;
	} 
	
	if (ledcolor != jBatteryLEDPanel.getBackground())
		jBatteryLEDPanel.setBackground(ledcolor);
	return;
}

 /**
  * Uses the 0x1000 and 0x0100 pair of P340x in the same yellow, green, red, white order as the
  * mains LED.
  */
 private void setInverterLED(USMThread usmThread) {
	Color ledcolor = jInverterLEDPanel.getBackground();

	// without UPS values the LED keeps its color, otherwise
	// set the LED depending on the status value
	if ((usmThread != null) && (usmThread.getPropertyValue("P340x") != null)) {
		Integer statusVal = new Integer(usmThread.getPropertyValue("P340x"));
		if ((statusVal.intValue() & 0x1100) == 0x1100)
			ledcolor = Color.yellow;
		else if ((statusVal.intValue() & 0x0100) == 0x0100)
			ledcolor = Color.green;
		else if ((statusVal.intValue() & 0x1000) == 0x1000)
			ledcolor = Color.red;
		else ledcolor = Color.white;
	} 
	
	if (ledcolor != jInverterLEDPanel.getBackground())
		jInverterLEDPanel.setBackground(ledcolor);
	return;
}

 /**
  * Two-state LED: green when bit 0x0010 of P340x is set, white otherwise, so it never shows yellow
  * or red.
  */
 private void setOutputLED(USMThread usmThread) {
	Color ledcolor = jOutputLEDPanel.getBackground();

	// without UPS values the LED keeps its color, otherwise
	// set the LED depending on the status value
	if ((usmThread != null) && (usmThread.getPropertyValue("P340x") != null)) {
		Integer statusVal = new Integer(usmThread.getPropertyValue("P340x"));
		if ((statusVal.intValue() & 0x0010) == 0x0010)
			ledcolor = Color.green;
		else  ledcolor = Color.white;
	} 
	
	if (ledcolor != jOutputLEDPanel.getBackground())
		jOutputLEDPanel.setBackground(ledcolor);
	return;
}

 /**
  * Same scheme as the battery LED, but on P342x.
  */
 private void setStaticLED(USMThread usmThread) {
	Color ledcolor = jStaticLEDPanel.getBackground();

	// without UPS values the LED keeps its color, otherwise
	// set the LED depending on the status value
	if ((usmThread != null) && (usmThread.getPropertyValue("P342x") != null)) {
		Integer statusVal = new Integer(usmThread.getPropertyValue("P342x"));
		if ((statusVal.intValue() & 0x0011) == 0x0011)
			ledcolor = Color.yellow;
		else if ((statusVal.intValue() & 0x0001) == 0x0001)
			ledcolor = Color.green;
		else if ((statusVal.intValue() & 0x0010) == 0x0010)
			ledcolor = Color.red;
		else ledcolor = Color.white;
	} 
	
	if (ledcolor != jStaticLEDPanel.getBackground())
		jStaticLEDPanel.setBackground(ledcolor);
	return;
}

 /**
  * Green when bit 0x0001 of P340x is set, else white; "17", for example, turns both this and the
  * output LED green.
  */
 private void setBypassLED(USMThread usmThread) {
	Color ledcolor = jBypassLEDPanel.getBackground();

	// without UPS values the LED keeps its color, otherwise
	// set the LED depending on the status value
	if ((usmThread != null) && (usmThread.getPropertyValue("P340x") != null)) {
		Integer statusVal = new Integer(usmThread.getPropertyValue("P340x"));
		if ((statusVal.intValue() & 0x0001) == 0x0001)
			ledcolor = Color.green;
		else ledcolor = Color.white;
	} 
	
	if (ledcolor != jBypassLEDPanel.getBackground())
		jBypassLEDPanel.setBackground(ledcolor);
	return;
}

 /**
  * Dispatches on whichmeasure to one page renderer; every renderer sets all four rows, so no page
  * keeps text left over from the page before.
  */
 private void showUPSmeasures(USMThread usmThread) {
			
		// Reached with null when an arrow is clicked before the first setNewValues, or when
		// setNewValues is given null.
		if (usmThread == null) {
			lUPSmeasuresVal1.setText(null);
			lUPSmeasuresVal2.setText(null);
			lUPSmeasuresVal3.setText(null);
			lUPSmeasuresVal4.setText(null);
			return;
		}
		
		switch(whichmeasure) {
		case MEASURE_MAINS1: 	showUPSmeasureMains1(usmThread); break;
		case MEASURE_MAINS2: 	showUPSmeasureMains2(usmThread); break;
		case MEASURE_INVERTER: 	showUPSmeasureInverter(usmThread); break;
		case MEASURE_PHASE: 		showUPSmeasurePhase(usmThread); break;
		case MEASURE_DCLINK: 	showUPSmeasureDCLink(usmThread); break;
		case MEASURE_BATTERY: 	showUPSmeasureBattery(usmThread); break;
		case MEASURE_DEFAULT: 	showUPSmeasureDefault(usmThread); break;
		// The arrow handling always wraps whichmeasure into 0 to 6, so this branch only blanks the
		// display for other values.
		default: 
			lUPSmeasuresVal1.setText(null);
			lUPSmeasuresVal2.setText(null);
			lUPSmeasuresVal3.setText(null);
			lUPSmeasuresVal4.setText(null);
			break;
		}
		return;
 }

 /**
  * Builds the input-1 page: the first row holds P099x power and the INFREQ frequency, and the
  * other rows one voltage and one current per phase. Each property has its own try block, so a
  * failure keeps what that row already holds and the rest still render.
  */
 private void showUPSmeasureMains1(USMThread usmThread) {
			
		String value1 = new String("IN1:  ");
		String value2 = new String("L1:   ");
		String value3 = new String("L2:   ");
		String value4 = new String("L3:   ");
		String P161x_lastvalue = null;
		
		try {
			String P099x_lastvalue = usmThread.getPropertyValue("P099x");
			if (P099x_lastvalue != null) {
				// Pads to width 3 so the numbers line up: "5" becomes "  5", "40" becomes " 40",
				// and longer values stay as they are. A missing value shows as "  0".
				if (P099x_lastvalue.length() == 1) value1 += "  ";
				else if (P099x_lastvalue.length() == 2) value1 += " ";
				value1 += P099x_lastvalue;
			} else value1 += "  0";
			value1 += " kVA ";
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureMains1: " + e.getMessage());
			e.printStackTrace();
		}

		try {
			P161x_lastvalue = usmThread.getPropertyValue("P161x");
			if (P161x_lastvalue != null) {
				// P161x picks the voltage source: "0" takes them from the colon-separated INVOLT
				// string, "1" from P104x to P106x, and any other value appends only the unit.
				if (P161x_lastvalue.equals("0")) {
					String mainsVoltage = usmThread.getPropertyValue("INVOLT");
					String mainsVoltage1 = "  0";
					if (mainsVoltage != null) {
						// Each of up to three tokens is cut to its whole part: "230.4:229.8:231"
						// gives 230, 229 and 231, while a token ending in a dot, such as "230.",
						// gives "  0".
						StringTokenizer st = new StringTokenizer(mainsVoltage, ":");
						if (st.hasMoreTokens()) {
							String str = st.nextToken();
							if (str.indexOf('.') < 0)
								mainsVoltage1 = str; // a whole number
							else if (str.indexOf('.') < str.length() - 1)
								mainsVoltage1 = str.substring(0, str.indexOf('.')); // non decimal part of value
							else
								 mainsVoltage1 = "  0";
						}
						value2 += mainsVoltage1;
						if (st.hasMoreTokens()) {
							String str = st.nextToken();
							if (str.indexOf('.') < 0)
								mainsVoltage1 = str; // a whole number
							else if (str.indexOf('.') < str.length() - 1)
								mainsVoltage1 = str.substring(0, str.indexOf('.')); // non decimal part of value
							else
								 mainsVoltage1 = "  0";
						}
						value3 += mainsVoltage1;
						if (st.hasMoreTokens()) {
							String str = st.nextToken();
							if (str.indexOf('.') < 0)
								mainsVoltage1 = str; // a whole number
							else if (str.indexOf('.') < str.length() - 1)
								mainsVoltage1 = str.substring(0, str.indexOf('.')); // non decimal part of value
							else
								 mainsVoltage1 = "  0";
						}
						value4 += mainsVoltage1;
					}
					else {
						value2 += mainsVoltage1;
						value3 += mainsVoltage1;
						value4 += mainsVoltage1;
					}
				} else if (P161x_lastvalue.equals("1")) {
					String P104x_lastvalue = usmThread.getPropertyValue("P104x");
					if (P104x_lastvalue != null) {
						value2 += P104x_lastvalue;
					} else value2 += "  0";
					String P105x_lastvalue = usmThread.getPropertyValue("P105x");
					if (P105x_lastvalue != null) {
						value3 += P105x_lastvalue;
					} else value3 += "  0";
					String P106x_lastvalue = usmThread.getPropertyValue("P106x");
					if (P106x_lastvalue != null) {
						value4 += P106x_lastvalue;
					} else value4 += "  0";
				}
			} else {
				value2 += "  0";
				value3 += "  0";
				value4 += "  0";
			}
			value2 += " V    ";
			value3 += " V    ";
			value4 += " V    ";
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureMains2: " + e.getMessage());
			e.printStackTrace();
		}

		String lastvalue = "    ";
		try {
			 // Only the first INFREQ token is used, cut to one decimal: "50.03:49.98" gives
			 // "50.0", "50" stays "50" and "50." becomes four spaces. If an exception is thrown,
			 // the catch leaves the four spaces.
			 String mainsFrequency = usmThread.getPropertyValue("INFREQ");
			 StringTokenizer st = new StringTokenizer(mainsFrequency, ":");
			 if (st.hasMoreTokens()) {
				 lastvalue = st.nextToken();
				 if (lastvalue.indexOf('.') >= 0 && lastvalue.indexOf('.') < lastvalue.length() - 1)
					 lastvalue = lastvalue.substring(0, lastvalue.indexOf('.') + 2); // one decimal digit
				 else if (lastvalue.indexOf('.') >= 0) // a whole number stays as it is
					 lastvalue = "    ";
			 }
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureMains3: " + e.getMessage());
			e.printStackTrace();
		}
		// The frequency follows the power, so the first row reads, for example, "IN1:   40 kVA
		// 50.0 Hz".
		value1 += lastvalue;
		value1 += " Hz";
		
		try {
			String P107x_lastvalue = usmThread.getPropertyValue("P107x");
			if (P107x_lastvalue != null) {
				// Currents use the same width-3 padding; with 230 V and 12 A the second row reads
				// "L1:   230 V     12 A".
				if (P107x_lastvalue.length() == 1) value2 += "  ";
				else if (P107x_lastvalue.length() == 2) value2 += " ";
				value2 += P107x_lastvalue;
			} else value2 += "  0";
			value2 += " A";
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureMains1: " + e.getMessage());
			e.printStackTrace();
		}
		
		try {
			String P108x_lastvalue = usmThread.getPropertyValue("P108x");
			if (P108x_lastvalue != null) {
				if (P108x_lastvalue.length() == 1) value3 += "  ";
				else if (P108x_lastvalue.length() == 2) value3 += " ";
				value3 += P108x_lastvalue;
			} else value3 += "  0";
			value3 += " A";
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureMains1: " + e.getMessage());
			e.printStackTrace();
		}

		try {
			String P109x_lastvalue = usmThread.getPropertyValue("P109x");
			if (P109x_lastvalue != null) {
				if (P109x_lastvalue.length() == 1) value4 += "  ";
				else if (P109x_lastvalue.length() == 2) value4 += " ";
				value4 += P109x_lastvalue;
			} else value4 += "  0";
			value4 += " A";
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureMains1: " + e.getMessage());
			e.printStackTrace();
		}
		
		lUPSmeasuresVal1.setText(value1);
		lUPSmeasuresVal2.setText(value2);
		lUPSmeasuresVal3.setText(value3);
		lUPSmeasuresVal4.setText(value4);
		return;
 }

 /**
  * Same layout as the input-1 page, for input 2: power from P115x, voltages chosen by P163x,
  * currents from P112x to P114x, and the frequency again from the first INFREQ token.
  */
 private void showUPSmeasureMains2(USMThread usmThread) {
			
		String value1 = new String("IN2:  ");
		String value2 = new String("L1:   ");
		String value3 = new String("L2:   ");
		String value4 = new String("L3:   ");
		String P163x_lastvalue = null;
		
		try {
			String P115x_lastvalue = usmThread.getPropertyValue("P115x");
			if (P115x_lastvalue != null) {
				if (P115x_lastvalue.length() == 1) value1 += "  ";
				else if (P115x_lastvalue.length() == 2) value1 += " ";
				value1 += P115x_lastvalue;
			} else value1 += " 0";
			value1 += " kVA  ";
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureMains2: " + e.getMessage());
			e.printStackTrace();
		}
		
		try {
			P163x_lastvalue = usmThread.getPropertyValue("P163x");
			if (P163x_lastvalue != null) {
				// P163x "0" takes the voltages from P125x to P127x and "1" from P128x to P130x;
				// they are appended without padding, unlike the currents.
				if (P163x_lastvalue.equals("0")) {
					String P125x_lastvalue = usmThread.getPropertyValue("P125x");
					if (P125x_lastvalue != null) {
						value2 += P125x_lastvalue;
					} else value2 += "  0";
					String P126x_lastvalue = usmThread.getPropertyValue("P126x");
					if (P126x_lastvalue != null) {
						value3 += P126x_lastvalue;
					} else value3 += "  0";
					String P127x_lastvalue = usmThread.getPropertyValue("P127x");
					if (P127x_lastvalue != null) {
						value4 += P127x_lastvalue;
					} else value4 += "  0";
				} else if (P163x_lastvalue.equals("1")) {
					String P128x_lastvalue = usmThread.getPropertyValue("P128x");
					if (P128x_lastvalue != null) {
						value2 += P128x_lastvalue;
					} else value2 += "  0";
					String P129x_lastvalue = usmThread.getPropertyValue("P129x");
					if (P129x_lastvalue != null) {
						value3 += P129x_lastvalue;
					} else value3 += "  0";
					String P130x_lastvalue = usmThread.getPropertyValue("P130x");
					if (P130x_lastvalue != null) {
						value4 += P130x_lastvalue;
					} else value4 += "  0";
				}
			} else {
				value2 += "  0";
				value3 += "  0";
				value4 += "  0";
			}
			
			value2 += " V     ";
			value3 += " V     ";
			value4 += " V     ";
			
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureMains2_2: " + e.getMessage());
			e.printStackTrace();
		}
		
		String lastvalue = "    ";
		try {
			 String mainsFrequency = usmThread.getPropertyValue("INFREQ");
			 StringTokenizer st = new StringTokenizer(mainsFrequency, ":");
			 if (st.hasMoreTokens()) {
				 lastvalue = st.nextToken();
				 if (lastvalue.indexOf('.') >= 0 && lastvalue.indexOf('.') < lastvalue.length() - 1)
					 lastvalue = lastvalue.substring(0, lastvalue.indexOf('.') + 2); // one decimal digit
				 else if (lastvalue.indexOf('.') >= 0) // a whole number stays as it is
					 lastvalue = "    ";
			 }
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureMains2_3: " + e.getMessage());
			e.printStackTrace();
		}
		value1 += lastvalue;
		value1 += " Hz";
		
		try {
			String P112x_lastvalue = usmThread.getPropertyValue("P112x");
			if (P112x_lastvalue != null) {
				if (P112x_lastvalue.length() == 1) value2 += "  ";
				else if (P112x_lastvalue.length() == 2) value2 += " ";
				value2 += P112x_lastvalue;
			} else value2 += "  0";
			value2 += " A";
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureMains2_4: " + e.getMessage());
			e.printStackTrace();
		}

		try {
			String P113x_lastvalue = usmThread.getPropertyValue("P113x");
			if (P113x_lastvalue != null) {
				if (P113x_lastvalue.length() == 1) value3 += "  ";
				else if (P113x_lastvalue.length() == 2) value3 += " ";
				value3 += P113x_lastvalue;
			} else value3 += "  0";
			value3 += " A";
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureMains2_5: " + e.getMessage());
			e.printStackTrace();
		}
		
		try {
			String P114x_lastvalue = usmThread.getPropertyValue("P114x");
			if (P114x_lastvalue != null) {
				if (P114x_lastvalue.length() == 1) value4 += "  ";
				else if (P114x_lastvalue.length() == 2) value4 += " ";
				value4 += P114x_lastvalue;
			} else value4 += "  0";
			value4 += " A";
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureMains2_6: " + e.getMessage());
			e.printStackTrace();
		}

		lUPSmeasuresVal1.setText(value1);
		lUPSmeasuresVal2.setText(value2);
		lUPSmeasuresVal3.setText(value3);
		lUPSmeasuresVal4.setText(value4);
		return;
 }

 /**
  * Unlike the mains pages, a missing value here adds nothing, not even its unit, so a row can end
  * right after its label.
  */
 private void showUPSmeasureInverter(USMThread usmThread) {
			
		String value1 = new String("INV:  ");
		String value2 = new String("L1   ");
		String value3 = new String("L2   ");
		String value4 = new String("L3   ");
		String P162x_lastvalue = null;
		double temp;
		
		try {
			String P135x_lastvalue = usmThread.getPropertyValue("P135x");
			if (P135x_lastvalue != null) {
				// Power is appended unpadded, followed by two spaces before the frequency: "20"
				// with P134x "500" gives "INV:  20 kVA  50.0 Hz".
				value1 += P135x_lastvalue;
				value1 += " kVA  ";
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureInverter_1: " + e.getMessage());
			e.printStackTrace();
		}
		
		try {
			String P134x_lastvalue = usmThread.getPropertyValue("P134x");
			if (P134x_lastvalue != null) {
				// P134x is read as a number and divided by 10, so "500" shows as 50.0 and "499" as
				// 49.9; a non-numeric string throws, is logged, and leaves the frequency off the
				// first row.
				temp = (new Double(P134x_lastvalue)).doubleValue();
				value1 += temp/10;
				value1 += " Hz";
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureInverter_2: " + e.getMessage());
			e.printStackTrace();
		}
	
		try {
			P162x_lastvalue = usmThread.getPropertyValue("P162x");
			if (P162x_lastvalue != null) {
				// P162x "0" picks P116x to P118x for the three phase voltages and "1" picks P119x
				// to P121x; it is read again before each row.
				if (P162x_lastvalue.equals("0")) {
					String P116x_lastvalue = usmThread.getPropertyValue("P116x");
					if (P116x_lastvalue != null) {
						value2 += P116x_lastvalue;
						value2 += " V     ";
					}
				} else if (P162x_lastvalue.equals("1")) {
					String P119x_lastvalue = usmThread.getPropertyValue("P119x");
					if (P119x_lastvalue != null) {
						value2 += P119x_lastvalue;
						value2 += " V     ";
					}
				}
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureInverter_3: " + e.getMessage());
			e.printStackTrace();
		}
		
		try {
			String P131x_lastvalue = usmThread.getPropertyValue("P131x");
			if (P131x_lastvalue != null) {
				// Two length tests pad to width 3: "7" gains two spaces, "42" one, "120" none.
				if (P131x_lastvalue.length() < 3) value2 += " ";
				if (P131x_lastvalue.length() < 2) value2 += " ";
				value2 += P131x_lastvalue;
				value2 += " A";
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureInverter_4: " + e.getMessage());
			e.printStackTrace();
		}

		try {
			P162x_lastvalue = usmThread.getPropertyValue("P162x");
			if (P162x_lastvalue != null) {
				if (P162x_lastvalue.equals("0")) {
					String P117x_lastvalue = usmThread.getPropertyValue("P117x");
					if (P117x_lastvalue != null) {
						value3 += P117x_lastvalue;
						value3 += " V     ";
					}
				} else if (P162x_lastvalue.equals("1")) {
					String P120x_lastvalue = usmThread.getPropertyValue("P120x");
					if (P120x_lastvalue != null) {
						value3 += P120x_lastvalue;
						value3 += " V     ";
					}
				}
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureInverter_5: " + e.getMessage());
			e.printStackTrace();
		}

		try {
			String P132x_lastvalue = usmThread.getPropertyValue("P132x");
			if (P132x_lastvalue != null) {
				if (P132x_lastvalue.length() < 3) value3 += " ";
				if (P132x_lastvalue.length() < 2) value3 += " ";
				value3 += P132x_lastvalue;
				value3 += " A";
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureInverter_6: " + e.getMessage());
			e.printStackTrace();
		}

		try {
			P162x_lastvalue = usmThread.getPropertyValue("P162x");
			if (P162x_lastvalue != null) {
				if (P162x_lastvalue.equals("0")) {
					String P118x_lastvalue = usmThread.getPropertyValue("P118x");
					if (P118x_lastvalue != null) {
						value4 += P118x_lastvalue;
						value4 += " V     ";
					}
				} else if (P162x_lastvalue.equals("1")) {
					String P121x_lastvalue = usmThread.getPropertyValue("P121x");
					if (P121x_lastvalue != null) {
						value4 += P121x_lastvalue;
						value4 += " V     ";
					}
				}
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureInverter_7: " + e.getMessage());
			e.printStackTrace();
		}

		try {
			String P133x_lastvalue = usmThread.getPropertyValue("P133x");
			if (P133x_lastvalue != null) {
				if (P133x_lastvalue.length() < 3) value4 += " ";
				if (P133x_lastvalue.length() < 2) value4 += " ";
				value4 += P133x_lastvalue;
				value4 += " A";
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureInverter_8: " + e.getMessage());
			e.printStackTrace();
		}

		lUPSmeasuresVal1.setText(value1);
		lUPSmeasuresVal2.setText(value2);
		lUPSmeasuresVal3.setText(value3);
		lUPSmeasuresVal4.setText(value4);
		return;
 }

 private void showUPSmeasurePhase(USMThread usmThread) {
			
		// Shows two angle values; the fourth row is set to a single space so the text of the
		// previous page is overwritten.
		String value1 = new String("* * *    PHASE    * * *");
		String value2 = new String("MAINS-INVERTER: ");
		String value3 = new String("INVERTER-BUS:   ");
		String value4 = new String(" ");
		
		try {
			// Each angle is appended as received with " DGR"; a missing value leaves only the
			// label text.
			String P159x_lastvalue = usmThread.getPropertyValue("P159x");
			if (P159x_lastvalue != null) {
				value2 += P159x_lastvalue;
				value2 += " DGR";
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasurePhase_1: " + e.getMessage());
			e.printStackTrace();
		}

		try {
			String P160x_lastvalue = usmThread.getPropertyValue("P160x");
			if (P160x_lastvalue != null) {
				value3 += P160x_lastvalue;
				value3 += " DGR";
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasurePhase_2: " + e.getMessage());
			e.printStackTrace();
		}
		
		lUPSmeasuresVal1.setText(value1);
		lUPSmeasuresVal2.setText(value2);
		lUPSmeasuresVal3.setText(value3);
		lUPSmeasuresVal4.setText(value4);
		return;
 }

 private void showUPSmeasureDCLink(USMThread usmThread) {
			
		// Rows hold the DC-link voltage P150x, the switch-off voltage P151x and the equalize state
		// with its minutes.
		String value1 = new String("* * *   DC-LINK   * * *");
		String value2 = new String("DC-LINK        ");
		String value3 = new String("SWITCH OFF AT  ");
		String value4 = new String("EQUALIZE       ");
		
		// P184x is read twice: here only to change the fourth row's label to "EQUALIZE ON    "
		// when it is "1", and later to choose between "  OFF" and the P183x minutes.
		try {
			String P184x_lastvalue1 = usmThread.getPropertyValue("P184x");
			if (P184x_lastvalue1 != null) {
				if (P184x_lastvalue1.equals("1")) {
					value4 = "EQUALIZE ON    ";
				}
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureDCLink_0: " + e.getMessage());
			e.printStackTrace();
		}
		
		try {
			String P150x_lastvalue = usmThread.getPropertyValue("P150x");
			if (P150x_lastvalue != null) {
				if (P150x_lastvalue.length() < 3) value2 += " ";
				if (P150x_lastvalue.length() < 2) value2 += " ";
				value2 += P150x_lastvalue;
				value2 += " V";
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureDCLink_1: " + e.getMessage());
			e.printStackTrace();
		}

		try {
			String P151x_lastvalue = usmThread.getPropertyValue("P151x");
			if (P151x_lastvalue != null) {
				if (P151x_lastvalue.length() < 3) value3 += " ";
				if (P151x_lastvalue.length() < 2) value3 += " ";
				value3 += P151x_lastvalue;
				value3 += " V";
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureDCLink_2: " + e.getMessage());
			e.printStackTrace();
		}

		try {
			String P184x_lastvalue1 = usmThread.getPropertyValue("P184x");
			if (P184x_lastvalue1 != null) {
				// "0" appends OFF after the padded label; any other value shows P183x minutes, so
				// P184x "1" with P183x "45" reads "EQUALIZE ON     45 MIN".
				if (P184x_lastvalue1.equals("0")) {
					value4 += "  OFF";
				} else {
					String P183x_lastvalue = usmThread.getPropertyValue("P183x");
					if (P183x_lastvalue != null) {
						if (P183x_lastvalue.length() < 3) value4 += " ";
						if (P183x_lastvalue.length() < 2) value4 += " ";
						value4 += P183x_lastvalue;
						value4 += " MIN";
					}
				}
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureDCLink_3: " + e.getMessage());
			e.printStackTrace();
		}
		
		lUPSmeasuresVal1.setText(value1);
		lUPSmeasuresVal2.setText(value2);
		lUPSmeasuresVal3.setText(value3);
		lUPSmeasuresVal4.setText(value4);
		return;
 }

 /**
  * Shows battery current, temperature, remaining time and remaining capacity; a missing value
  * leaves only its label.
  */
 private void showUPSmeasureBattery(USMThread usmThread) {
			
		String value1 = new String("BATTERY         ");
		String value2 = new String("TEMPERATURE     ");
		String value3 = new String("REMAINING TIME  ");
		String value4 = new String("REM. CAPACITY   ");
		double temp;
		
		try {
			String P149x_lastvalue = usmThread.getPropertyValue("P149x");
			if (P149x_lastvalue != null) {
				// Current is shown as received, without padding.
				value1 += P149x_lastvalue;
				value1 += " A";
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureBattery_1: " + e.getMessage());
			e.printStackTrace();
		}
		
		try {
			String P177x_lastvalue = usmThread.getPropertyValue("P177x");
			if (P177x_lastvalue != null) {
				// Scaled down by 10, so "253" shows as 25.3 C; capacity below works the same way,
				// with "1200" giving 120.0 Ah.
				temp = (new Double(P177x_lastvalue)).doubleValue();
				value2 += temp/10;
				value2 += " C";
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureBattery_2: " + e.getMessage());
			e.printStackTrace();
		}

		try {
			String P178x_lastvalue = usmThread.getPropertyValue("P178x");
			if (P178x_lastvalue != null) {
				// Parsed as an integer and capped at 99, so "150" shows as 99 MIN; smaller values
				// pass unchanged.
				int tempint = (new Integer(P178x_lastvalue)).intValue();
				if (tempint > 99) tempint = 99;
				value3 += tempint;
				value3 += " MIN";
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureBattery_3: " + e.getMessage());
			e.printStackTrace();
		}
	
		try {
			String P153x_lastvalue = usmThread.getPropertyValue("P153x");
			if (P153x_lastvalue != null) {
				temp = (new Double(P153x_lastvalue)).doubleValue();
				value4 += temp/10;
				value4 += " Ah";
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureBattery_4: " + e.getMessage());
			e.printStackTrace();
		}
	
		lUPSmeasuresVal1.setText(value1);
		lUPSmeasuresVal2.setText(value2);
		lUPSmeasuresVal3.setText(value3);
		lUPSmeasuresVal4.setText(value4);
		return;
 }

 private void showUPSmeasureDefault(USMThread usmThread) {
			
		String value1 = new String("* * *   DEFAULT   * * *");
		String value2 = new String("HOURS       ");
		String value3 = new String("COUNTER     ");
		String value4 = new String("OUTPUT      ");
		
		// Both words start at 0, so a missing P158x or P157x counts as zero instead of dropping
		// the hours value.
		int tempint = 0;
		int tempint1 = 0;
		
		try {
			// Example: P158x "2" and P157x "100" give 2 * 65536 + 100 = 131172 H. A non-numeric
			// word throws before anything is appended, so only the label remains.
			String P158x_lastvalue = usmThread.getPropertyValue("P158x");
			if (P158x_lastvalue != null) {
				tempint = (new Integer(P158x_lastvalue)).intValue();
			}
			String P157x_lastvalue = usmThread.getPropertyValue("P157x");
			if (P157x_lastvalue != null) {
				tempint1 = (new Integer(P157x_lastvalue)).intValue();
			}
			// hours counter from high word (P158x) and low word (P157x)
			value2 += tempint * 65536 + tempint1;
			value2 += " H";
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureDefault_1: " + e.getMessage());
			e.printStackTrace();
		}
		
		try {
			String P154x_lastvalue = usmThread.getPropertyValue("P154x");
			if (P154x_lastvalue != null) {
				// Counter value is padded to width 3 and shown without a unit.
				if (P154x_lastvalue.length() < 3) value3 += " ";
				if (P154x_lastvalue.length() < 2) value3 += " ";
				value3 += P154x_lastvalue;
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureDefault_2: " + e.getMessage());
			e.printStackTrace();
		}
		
		try {
			String P124x_lastvalue = usmThread.getPropertyValue("P124x");
			// Output power gets the same width-3 padding, followed by " kW".
			if (P124x_lastvalue != null) {
				if (P124x_lastvalue.length() < 3) value4 += " ";
				if (P124x_lastvalue.length() < 2) value4 += " ";
				value4 += P124x_lastvalue;
				value4 += " kW";
			}
		} catch (Exception e) {
			Utils.syserr(this, "showUPSmeasureDefault_3: " + e.getMessage());
			e.printStackTrace();
		}
	
		lUPSmeasuresVal1.setText(value1);
		lUPSmeasuresVal2.setText(value2);
		lUPSmeasuresVal3.setText(value3);
		lUPSmeasuresVal4.setText(value4);
		return;
 }

 	/**
 	 * Serves the six control buttons, reading and changing the outer panel's page fields and using
 	 * its stored snapshot.
 	 */
 	class MytMouseListener extends MouseAdapter {

 			/**
 			 * Only mouseClicked is handled, so a press and release with the mouse on the same
 			 * button is needed; no ActionListener is registered, so keyboard activation does not
 			 * reach this code.
 			 */
 			public void mouseClicked(MouseEvent m) {

 				Object mouseSrc = m.getSource();

 				if ((mouseSrc == measureUpButton) 
 						|| (mouseSrc == measureDownButton)
 						) {
 					// Up goes to the previous page and down to the next, wrapping at both ends:
 					// from Mains 1 (0) up goes to Default (6), and from Default down returns to
 					// Mains 1.
 					if (mouseSrc == measureUpButton)
 						whichmeasure--;
 					else if (mouseSrc == measureDownButton)
 							whichmeasure++;
 					if (whichmeasure < MEASURE_MAINS1)
 						whichmeasure = MEASURE_DEFAULT;
 					else if (whichmeasure > MEASURE_DEFAULT)
 						whichmeasure = MEASURE_MAINS1;
 					
 					// The neighbours use the same wrap: at Default (6) the up tooltip names
 					// Battery (5) and the down tooltip Mains 1 (0).
 					previousmeasure = whichmeasure - 1;
 					if (previousmeasure < MEASURE_MAINS1)
 						previousmeasure = MEASURE_DEFAULT;
 					
 					nextmeasure = whichmeasure + 1;
 					if (nextmeasure > MEASURE_DEFAULT)
 						nextmeasure = MEASURE_MAINS1;
 					
 					measureUpButton.setToolTipText(measureSelect[previousmeasure]);
 					measureDownButton.setToolTipText(measureSelect[nextmeasure]);

 					// Redraws from the stored snapshot at once; before the first setNewValues it
 					// is null and the display is cleared.
 					showUPSmeasures(saveusmThread);
 					
 				} else if (mouseSrc == resetButton) {
 					resetButton_Action();
 				
 				
 				} else if ((mouseSrc == bypassButton)
 							  					|| (mouseSrc == offButton) 
 							  					|| (mouseSrc == onButton)
 												) {
 					
 					try {
 						// The password comes from the snapshot, first under "Password", then
 						// "PASSWORD". If neither exists the click does nothing; if saveusmThread
 						// is still null the lookup throws, is logged, and no command is sent.
 						String passwd = saveusmThread.getPropertyValue("Password");
 						if (passwd == null) 
 							passwd = saveusmThread.getPropertyValue("PASSWORD");
 						if (passwd != null) {
 							// Only after the dialog succeeds is the one command matching the
 							// clicked button sent.
 							if (authorize(passwd) == true) {
 								// bypass
 								if (mouseSrc == bypassButton)
 									bypassButton_Action();
 							
 								// off
 								if (mouseSrc == offButton)
 									offButton_Action();
 						
 								// on
 								if (mouseSrc == onButton)
 									onButton_Action();
 							}
 						}
 					} catch (Exception e) {
 						// Any Exception from the lookup, the dialog or a command is logged here,
 						// so none leaves the listener.
 						Utils.syserr(this, "showUPSmeasureMains1: " + e.getMessage());
 						e.printStackTrace();
 					}
 				} 
 		  }
 	  }
  }
