/*
 * Draws a single-line diagram of a UPS with fixed positions and labelled readings, and recolours
 * it from the property values of a USMThread. The constructor lays out coloured strip panels, icon
 * buttons and text labels at absolute coordinates, placing each piece from the location and size
 * of the one before, then calls most setters with null to show grey lines and default icons.
 * setNewValues is the per-update entry point: it reads P384x until one of three layout flags
 * (ubmk, ubok, ubs) is set, adjusts visibility and geometry from that flag, then calls every strip
 * and icon setter, the five text builders and the load bar update. Strip setters test a bit of
 * P359x and choose green or light grey; icon setters test bit pairs of P355x, P356x or P357x and
 * cache the last image name so an unchanged icon is not reloaded.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.applet.JBalkenPanel;
import com.lanvidex.jupsmon.applet.USMThread;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Holds every component of the diagram as a field so setNewValues and the setters reach them
 * directly; with the null layout set in the constructor nothing moves unless code here sets
 * bounds.
 */
public class JUSMUPSChartPanel3_UB3 extends JPanel {

	/**
	 * Used for getImageIcon when loading icons, for its width when sizing this panel, and passed
	 * on to the load bar.
	 */
	JUpsmon        jUpsmon;
	/**
	 * Only handed to the JBalkenPanel in the constructor; nothing else in this class reads it.
	 */
	ConfigData     configData;

	/**
	 * Title label; its text and bold blue style are set in the constructor and no other code here
	 * changes them.
	 */
	JLabel lUniblock = new JLabel("UNIBLOCK");

	/**
	 * Foreground applied to every reading label in the constructor; lBatteryVal5 is also reset to
	 * black on each battery update.
	 */
	Color   textcolor = Color.black;
	
	/**
	 * Four-row bypass block: row 1 holds power and frequency, rows 2 to 4 hold voltage and current
	 * for L1 to L3; filled by showBypassValues.
	 */
	JLabel lBypassVal1= new JLabel("");
	JLabel lBypassVal2= new JLabel("");
	JLabel lBypassVal3= new JLabel("");
	JLabel lBypassVal4= new JLabel("");
	
	/**
	 * Input block with the same four-row layout, filled by showInputValues from P229x-P231x,
	 * INVOLT and INFREQ.
	 */
	JLabel lInputVal1 = new JLabel("");
	JLabel lInputVal2 = new JLabel("");
	JLabel lInputVal3 = new JLabel("");
	JLabel lInputVal4 = new JLabel("");
	
	/**
	 * Five single-value battery rows: voltage, current, minutes left, Ah and temperature, filled
	 * by showBatteryValues.
	 */
	JLabel lBatteryVal1  = new JLabel("");
	JLabel lBatteryVal2  = new JLabel("");
	JLabel lBatteryVal3  = new JLabel("");
	JLabel lBatteryVal4  = new JLabel("");
	JLabel lBatteryVal5  = new JLabel("");
	
	/**
	 * First output block, fed from P116x-P122x by showOutput1Values.
	 */
	JLabel lOutput1Val1 = new JLabel("");
	JLabel lOutput1Val2 = new JLabel("");
	JLabel lOutput1Val3 = new JLabel("");
	JLabel lOutput1Val4 = new JLabel("");

	/**
	 * Second output block, fed from P125x-P131x by showOutput2Values and placed 154 pixels right
	 * of the first.
	 */
	JLabel lOutput2Val1 = new JLabel("");
	JLabel lOutput2Val2 = new JLabel("");
	JLabel lOutput2Val3 = new JLabel("");
	JLabel lOutput2Val4 = new JLabel("");

	
	/**
	 * Holds the background picture; it is added to the panel last, which puts it at the bottom of
	 * Swing's z-order so every other child paints over it.
	 */
	JButton backgroundButton = new JButton();
	/**
	 * Logo shown as a bare picture: disabled, with border and content fill switched off.
	 */
	JButton logoButton = new JButton();
	
	/**
	 * Icon buttons of the diagram. Each button gets its size only inside its setter, so the
	 * constructor must run the setter before the next component is positioned from this button's
	 * width.
	 */
	JButton mainLineBreakerButton = new JButton();
	JButton mainLine2BreakerButton = new JButton();
	JButton grButton = new JButton();
	JButton batteryButton = new JButton();
	JButton inverterButton = new JButton();
	JButton mgButton = new JButton();
	JButton outputBreakerButton = new JButton();
	JButton thyristorButton = new JButton();
	JButton bypassBreakerButton = new JButton();
	
	/**
	 * Bar gauge for the load value; created in the constructor and fed P189x by setjLoadRatePanel.
	 */
	JBalkenPanel jLoadRatePanel = null;
	 
	/**
	 * Thin strips that draw the connecting lines; their background is their only state, green when
	 * the bit tested by their setter is set and light grey otherwise.
	 */
	JPanel jmainLine1Panel = new JPanel(); 
	JPanel jmainLine2Panel = new JPanel(); 
	JPanel jmainLine21Panel = new JPanel(); 
	JPanel jmainLine22Panel = new JPanel(); 
	JPanel jbatteryLine1Panel = new JPanel(); 
	JPanel jbatteryLine2Panel = new JPanel(); 
	JPanel jmgLinePanel = new JPanel();
	JPanel joutputLine1Panel = new JPanel();
	JPanel joutputLine2Panel = new JPanel();
	JPanel jpremgLine1Panel = new JPanel();
	JPanel jpremgLine2Panel = new JPanel();
	JPanel jbypassLine1Panel = new JPanel();
	JPanel jbypassLine2Panel = new JPanel();
	JPanel jbypassLine3Panel = new JPanel();
	JPanel jbypassLine4Panel = new JPanel();
	
	
	final static int statePanelLinethickness = 4;
	final static int linethickness = 4;
	
	/**
	 * Layout flags chosen from P384x by setNewValues; the if-else chain sets at most one of them,
	 * and once one is true the choice is not made again.
	 */
	boolean ubok  = false;
	boolean ubmk  = false;
	boolean ubs   = false;
	
	/**
	 * Name of the image currently on each icon button. Null until the first setter call, so that
	 * first call always loads an icon and sizes the button; afterwards an equal name makes the
	 * setter return without touching the button.
	 */
	private String mainLineBreakerImage = null;
	private String grImage              = null;
	private String batteryImage         = null;
	private String inverterImage        = null;
	private String mgImage              = null;
	private String outputBreakerImage   = null;
	private String mainLine2BreakerImage = null;
	private String thyristorImage        = null;
	private String bypassBreakerImage    = null;
	
   /**
    * Builds the whole diagram once. colOffset 44 and rowOffset 91 shift most hard-coded
    * coordinates, so jmainLine1Panel lands at (54, 306). Later pieces take their position from the
    * piece before, so reordering statements changes the geometry, and a setter that sizes a button
    * must run before anything is placed from that button.
    */
   public JUSMUPSChartPanel3_UB3(JUpsmon jUpsmon, ConfigData configData) {
  	this.jUpsmon    = jUpsmon;
  	this.configData = configData;
     
	  // With a null layout every child needs explicit bounds, supplied by the setBounds,
	  // setLocation and setSize calls below.
	  setLayout(null);
	  // Width follows the owner's width at construction time less 10; nothing in this class
	  // adjusts it later.
	  setSize(jUpsmon.getSize().width-10,480);
	  
	     
  /* background panel begin */
	  backgroundButton.setBounds(0,0,785,488);
	  // The icon is changed while the button is hidden and the button is shown again afterwards,
	  // the same hide, change, show sequence the icon setters use.
	  backgroundButton.setVisible(false);
	  backgroundButton.setIcon(jUpsmon.getImageIcon("images/backu.gif"));
	  backgroundButton.setSize(785,488);
	  backgroundButton.setVisible(true);

  /* background panel end */
	  
	  add(lUniblock);
	  lUniblock.setFont(new Font("Sans Serif", Font.BOLD, 30));
	  lUniblock.setForeground(new Color(30,60,140));
	  lUniblock.setHorizontalAlignment(SwingConstants.CENTER);
	  lUniblock.setVerticalAlignment(SwingConstants.CENTER);
	  // A child of a null-layout container has zero size until bounds are given, so without this
	  // line the title would not appear.
	  lUniblock.setBounds(54,56,200,30);
	  
// ups logo 
	  logoButton.setBounds(639,38,86,58);
	  logoButton.setIcon(jUpsmon.getImageIcon("images/pill.gif"));
	  logoButton.setSize(86,58);
	  logoButton.setEnabled(false);
	  logoButton.setBorderPainted(false);
	  logoButton.setContentAreaFilled(false);
	  add(logoButton);
	  
	  // Added to most coordinates below; the input rows' y of 370, the battery and output x
	  // positions and the load bar's x are absolute instead.
	  int   rowOffset = 91;
	  int colOffset = 44;
	  
	  // One Courier font shared by all reading labels; the space padding done in the show methods
	  // lines numbers up only because every character has the same width.
	  Font f = new Font("Courier", Font.PLAIN, 10);
	  add(lBypassVal1);
	  // First bypass row at (69, 147), 150x12; the next three rows stack directly below, at y 159,
	  // 171 and 183.
	  lBypassVal1.setBounds(25+colOffset,56+rowOffset,150,12);
	  lBypassVal1.setForeground(textcolor);
	  lBypassVal1.setFont(f);
	  
	  add(lBypassVal2);
	  // Each following row copies x, width and height from row 1 and takes y from the bottom of
	  // the row above, so moving row 1 moves the whole block.
	  lBypassVal2.setBounds(lBypassVal1.getLocation().x,
			                lBypassVal1.getLocation().y+lBypassVal1.getHeight(),
			                lBypassVal1.getWidth(),
			                lBypassVal1.getHeight());
	  lBypassVal2.setForeground(textcolor);	
	  lBypassVal2.setFont(f);
	  
	  add(lBypassVal3);
	  lBypassVal3.setBounds(lBypassVal1.getLocation().x,
			                lBypassVal2.getLocation().y+lBypassVal2.getHeight(),
			                lBypassVal1.getWidth(),
			                lBypassVal1.getHeight());
	  lBypassVal3.setForeground(textcolor);
	  lBypassVal3.setFont(f);

	  add(lBypassVal4);
	  lBypassVal4.setBounds(lBypassVal1.getLocation().x,
			                lBypassVal3.getLocation().y+lBypassVal3.getHeight(),
			                lBypassVal1.getWidth(),
			                lBypassVal1.getHeight());
	  lBypassVal4.setForeground(textcolor);
	  lBypassVal4.setFont(f);
	  
	  add(lInputVal1);
	  // Input block keeps the bypass x of 69 but starts at the absolute y 370, giving rows at 370,
	  // 382, 394 and 406.
	  lInputVal1.setBounds(lBypassVal1.getLocation().x,
			               370,
			               150,12);
	  lInputVal1.setForeground(textcolor);
	  lInputVal1.setFont(f);
	  
	  add(lInputVal2);
	  lInputVal2.setBounds(lInputVal1.getLocation().x,
			               lInputVal1.getLocation().y+lInputVal1.getHeight(),
	                       lInputVal1.getWidth(),
	                       lInputVal1.getHeight());
	  lInputVal2.setForeground(textcolor);  
	  lInputVal2.setFont(f); 
	  
	  add(lInputVal3);
	  lInputVal3.setBounds(lInputVal1.getLocation().x,
			               lInputVal2.getLocation().y+lInputVal2.getHeight(),
			               lInputVal1.getWidth(),
			               lInputVal1.getHeight());	  
	  lInputVal3.setForeground(textcolor);   
	  lInputVal3.setFont(f); 
	  
	  add(lInputVal4);
	  lInputVal4.setBounds(lInputVal1.getLocation().x,
			               lInputVal3.getLocation().y+lInputVal3.getHeight(),
			               lInputVal1.getWidth(),
			               lInputVal1.getHeight());	  
	  lInputVal4.setForeground(textcolor);
	  lInputVal4.setFont(f);
	  
	  add(lBatteryVal1);
	  // Battery rows start 10 pixels above the input rows, at y 360, and the five 12-pixel rows
	  // end at 420.
	  lBatteryVal1.setBounds(339,
			                 lInputVal1.getLocation().y-10,
			                 150,
			                 12);
	  lBatteryVal1.setForeground(textcolor);
	  lBatteryVal1.setFont(f);
	  
	  add(lBatteryVal2);
	  lBatteryVal2.setBounds(lBatteryVal1.getLocation().x,
			                 lBatteryVal1.getLocation().y+lBatteryVal1.getHeight(),							
			                 lBatteryVal1.getWidth(),
			                 lBatteryVal1.getHeight());
	  lBatteryVal2.setForeground(textcolor);
	  lBatteryVal2.setFont(f);
	  
	  add(lBatteryVal3);
	  lBatteryVal3.setBounds(lBatteryVal1.getLocation().x,
			                 lBatteryVal2.getLocation().y+lBatteryVal2.getHeight(),							
			                 lBatteryVal1.getWidth(),
			                 lBatteryVal1.getHeight());
	  lBatteryVal3.setForeground(textcolor);
	  lBatteryVal3.setFont(f);
	  
	  add(lBatteryVal4);
	  lBatteryVal4.setBounds(lBatteryVal1.getLocation().x,
			                 lBatteryVal3.getLocation().y+lBatteryVal3.getHeight(),							
			                 lBatteryVal1.getWidth(),
			                 lBatteryVal1.getHeight());
	  lBatteryVal4.setForeground(textcolor);   
	  lBatteryVal4.setFont(f);
	  
	  add(lBatteryVal5);
	  lBatteryVal5.setBounds(lBatteryVal1.getLocation().x,
			                 lBatteryVal4.getLocation().y+lBatteryVal4.getHeight(),							
			                 lBatteryVal1.getWidth(),
			                 lBatteryVal1.getHeight());
	  lBatteryVal5.setForeground(textcolor); 
	  lBatteryVal5.setFont(f);
	  
	  add(lOutput1Val1);
	  // Output rows share the input block's y of 370 so the value columns align; output 1 sits at
	  // x 452.
	  lOutput1Val1.setBounds(452,
              lInputVal1.getLocation().y,
              150,12);
	  lOutput1Val1.setForeground(textcolor);
	  lOutput1Val1.setFont(f);
	  
	  add(lOutput1Val2);
	  lOutput1Val2.setBounds(lOutput1Val1.getLocation().x,
			                 lOutput1Val1.getLocation().y+lOutput1Val1.getHeight(),
	                         lOutput1Val1.getWidth(),
	                         lOutput1Val1.getHeight());
	  lOutput1Val2.setForeground(textcolor);  
	  lOutput1Val2.setFont(f); 
	  
	  add(lOutput1Val3);
	  lOutput1Val3.setBounds(lOutput1Val1.getLocation().x,
			                 lOutput1Val2.getLocation().y+lOutput1Val2.getHeight(),
			                 lOutput1Val1.getWidth(),
			                 lOutput1Val1.getHeight());	  
	  lOutput1Val3.setForeground(textcolor);   
	  lOutput1Val3.setFont(f); 
	  
	  add(lOutput1Val4);
	  lOutput1Val4.setBounds(lOutput1Val1.getLocation().x,
			                 lOutput1Val3.getLocation().y+lOutput1Val3.getHeight(),
			                 lOutput1Val1.getWidth(),
			                 lOutput1Val1.getHeight());	  
	  lOutput1Val4.setForeground(textcolor);
	  lOutput1Val4.setFont(f);
	  
	  add(lOutput2Val1);
	  // Output 2 sits at x 606 with the same y as the input block.
	  lOutput2Val1.setBounds(606,
                             lInputVal1.getLocation().y,
                             150,12);
	  lOutput2Val1.setForeground(textcolor);
	  lOutput2Val1.setFont(f);
	  
	  add(lOutput2Val2);
	  lOutput2Val2.setBounds(lOutput2Val1.getLocation().x,
			                 lOutput2Val1.getLocation().y+lOutput2Val1.getHeight(),
	                         lOutput2Val1.getWidth(),
	                         lOutput2Val1.getHeight());
	  lOutput2Val2.setForeground(textcolor);  
	  lOutput2Val2.setFont(f); 
	  
	  add(lOutput2Val3);
	  lOutput2Val3.setBounds(lOutput2Val1.getLocation().x,
			                 lOutput2Val2.getLocation().y+lOutput2Val2.getHeight(),
			                 lOutput2Val1.getWidth(),
			                 lOutput2Val1.getHeight());	  
	  lOutput2Val3.setForeground(textcolor);   
	  lOutput2Val3.setFont(f); 
	  
	  add(lOutput2Val4);
	  lOutput2Val4.setBounds(lOutput2Val1.getLocation().x,
			                 lOutput2Val3.getLocation().y+lOutput2Val3.getHeight(),
			                 lOutput2Val1.getWidth(),
			                 lOutput2Val1.getHeight());	  
	  lOutput2Val4.setForeground(textcolor);
	  lOutput2Val4.setFont(f);
	  
/* JLoadPanel begin */  
	  jLoadRatePanel=new JBalkenPanel(jUpsmon, configData, Bundle.getMyString("LAB14010"), 
				                      null, 70, 160,null);
	  jLoadRatePanel.setLocation(660,30+rowOffset);
	  jLoadRatePanel.setBackground(Color.white);
	  // Scale minimum, maximum and step are bundle texts; Integer.parseInt throws
	  // NumberFormatException if any is not a whole number, and construction fails with it.
	  jLoadRatePanel.drawScale(Integer.parseInt(Bundle.getMyString("SCALE_LOADMIN")), 
			                   Integer.parseInt(Bundle.getMyString("SCALE_LOADMAX")), 
			                   Integer.parseInt(Bundle.getMyString("SCALE_LOADSTEP")));
	  add(jLoadRatePanel);
/* JLoadPanel end */	  
	  
	  
	  add(jmainLine1Panel);
	  // Start of the lower chain at (54, 306), 43x7; every later part of the main, battery and
	  // output path is placed from here.
	  jmainLine1Panel.setLocation(10+colOffset,215+rowOffset);
	  jmainLine1Panel.setSize(43,7);
	  
	  setmainLine1(null);
	  
	  
	  add(mainLineBreakerButton);
	  // Breaker icon starts where the strip ends (x 97) and 14 pixels higher (y 292), so the
	  // centre of its 35-pixel icon, y 309.5, matches the centre of the 7-pixel line.
	  mainLineBreakerButton.setLocation(jmainLine1Panel.getLocation().x+jmainLine1Panel.getWidth(),
			                            jmainLine1Panel.getLocation().y-14);
	  mainLineBreakerButton.setBorderPainted(false);
	  // Must run before jmainLine2Panel is placed: the button has no width until this setter sizes
	  // it to 35x35, and the next strip is positioned at its x plus width.
	  setmainLineBreakerButton(null);
	  
	  
	  add(jmainLine2Panel);
	  // Placed at 97 + 35 = 132, right after the breaker icon.
	  jmainLine2Panel.setLocation(
			  mainLineBreakerButton.getLocation().x+mainLineBreakerButton.getWidth(),jmainLine1Panel.getLocation().y);
	  jmainLine2Panel.setSize(50,7);
	  setmainLine2(null);
	  
	  add(grButton);
	  // 50-pixel icons are raised 21 pixels (y 285) so their middle falls on the line; grButton
	  // lands at x 182.
	  grButton.setLocation(jmainLine2Panel.getLocation().x+jmainLine2Panel.getWidth(),
			               jmainLine2Panel.getLocation().y-21);
	  grButton.setBorderPainted(false);
	  setgrButton(null);
	  
	  add(jbatteryLine1Panel);
	  // Runs from x 232 for 140 pixels; its midpoint is where the battery branch drops down.
	  jbatteryLine1Panel.setLocation(grButton.getLocation().x+grButton.getWidth(),
			                         jmainLine2Panel.getLocation().y);
	  jbatteryLine1Panel.setSize(140,jmainLine2Panel.getHeight());
	  
	  add(jbatteryLine2Panel);
	  // Width and height are swapped from the line thickness so this strip is vertical, 7 wide and
	  // 60 tall.
	  jbatteryLine2Panel.setSize(jbatteryLine1Panel.getHeight(),60);
	  // x = 232 + 70 - 2 = 300 puts the vertical strip near the middle of the horizontal one,
	  // hanging from y 313, the bottom edge of that strip.
	  jbatteryLine2Panel.setLocation((jbatteryLine1Panel.getLocation().x)+(jbatteryLine1Panel.getWidth()/2)-2,
			                          jbatteryLine1Panel.getLocation().y+jbatteryLine1Panel.getHeight());
	  setbatteryLine2(null);
	  
	  add(batteryButton);
	  // Battery icon sits under the drop at x 300 + 2 - 25 = 277 and y 373, roughly centring the
	  // 50-pixel icon under the 7-pixel strip.
	  batteryButton.setLocation(jbatteryLine2Panel.getLocation().x+2-25,
			                    jbatteryLine2Panel.getLocation().y+jbatteryLine2Panel.getHeight());
	  batteryButton.setBorderPainted(false);
	  setbatteryButton(null);
	  
	  add(inverterButton);
	  // inverterButton follows the battery line at x 372, on the same icon row as grButton.
	  inverterButton.setLocation(jbatteryLine1Panel.getLocation().x+jbatteryLine1Panel.getWidth(),
			                     grButton.getLocation().y);
	  inverterButton.setBorderPainted(false);
	  setinverterButton(null);
	  
      add(jmgLinePanel);
	  // The chain continues strip, icon, strip, breaker, strip: jmgLinePanel at 422, mgButton at
	  // 482, joutputLine1Panel at 532, outputBreakerButton at 575 and joutputLine2Panel at 610,
	  // ending at 725.
	  jmgLinePanel.setLocation(inverterButton.getLocation().x+inverterButton.getWidth(),
			                   jbatteryLine1Panel.getLocation().y);
	  jmgLinePanel.setSize(60,jbatteryLine1Panel.getHeight());
	  
	  add(mgButton);
	  mgButton.setLocation(jmgLinePanel.getLocation().x+jmgLinePanel.getWidth(),
			               inverterButton.getLocation().y);
	  mgButton.setBorderPainted(false);
	  setmgButton(null);
	  
	  add(joutputLine1Panel);
	  joutputLine1Panel.setLocation(mgButton.getLocation().x+mgButton.getWidth(),
			                        jmgLinePanel.getLocation().y);
	  joutputLine1Panel.setSize(43,jmgLinePanel.getHeight());
	  
	  add(outputBreakerButton);
	  outputBreakerButton.setLocation(joutputLine1Panel.getLocation().x+joutputLine1Panel.getWidth(),
			                          joutputLine1Panel.getLocation().y-14);
	  outputBreakerButton.setBorderPainted(false);
	  setoutputBreakerButton(null);
	  
	  add(joutputLine2Panel);
	  joutputLine2Panel.setLocation(outputBreakerButton.getLocation().x+outputBreakerButton.getWidth(),
			                        joutputLine1Panel.getLocation().y);
	  joutputLine2Panel.setSize(115,joutputLine1Panel.getHeight());
	  
	  /* only for UB_MK or UB_OK */
	  
	  add(jmainLine21Panel);
	  // Upper-line parts start hidden; setNewValues shows them according to the layout flags.
	  jmainLine21Panel.setVisible(false);
	  // Upper line at (54, 216), 90 pixels above the main line.
	  jmainLine21Panel.setLocation(10+colOffset,125+rowOffset);
	  jmainLine21Panel.setSize(225,7);
	  // Returns at once because the strip was just hidden; its colour is first set after
	  // setNewValues makes it visible.
	  setmainLine21(null);
	  
      add(mainLine2BreakerButton);
      mainLine2BreakerButton.setVisible(false);
      mainLine2BreakerButton.setLocation(jmainLine21Panel.getLocation().x+jmainLine21Panel.getWidth(),
			                             jmainLine21Panel.getLocation().y-14);
      mainLine2BreakerButton.setBorderPainted(false);
      // Also returns at once because the button was hidden just before, so no icon is loaded here.
      setmainLine2BreakerButton(null);
      
      add(jmainLine22Panel);
      jmainLine22Panel.setVisible(false);
      jmainLine22Panel.setLocation(mainLine2BreakerButton.getLocation().x+mainLine2BreakerButton.getWidth(),
			                       jmainLine21Panel.getLocation().y);
      jmainLine22Panel.setSize(55,7);
	  setmainLine22(null);
	  
      add(thyristorButton);
      // thyristorButton shares the inverter's x of 372 and sits 21 pixels above the upper line (y
      // 195); it is not hidden here, so its setter loads the icon and sizes it to 50x50 right
      // away.
      thyristorButton.setLocation(inverterButton.getLocation().x,
			                      jmainLine22Panel.getLocation().y-21);
      // Stretches the second upper strip so it ends exactly at the thyristor icon; its width is
      // the gap between the two x positions.
      jmainLine22Panel.setSize(thyristorButton.getLocation().x-jmainLine22Panel.getLocation().x,7);

      thyristorButton.setBorderPainted(false);
      setthyristorButton(null);
      
      add(jpremgLine1Panel);
      jpremgLine1Panel.setVisible(false);
      // Starts right of the thyristor icon, at x 422 and y 216.
      jpremgLine1Panel.setLocation(thyristorButton.getLocation().x+thyristorButton.getWidth(),
			                       jmainLine22Panel.getLocation().y);
      // Runs to 3 pixels past the centre of mgButton: (482 + 25) + 3 - 422 = 88, so it ends at x
      // 510.
      jpremgLine1Panel.setSize((mgButton.getLocation().x+(mgButton.getWidth()/2))+3-jpremgLine1Panel.getLocation().x,
    		                   jmainLine22Panel.getHeight());
	  setpremgLine1(null);
	  
      add(jpremgLine2Panel);
      jpremgLine2Panel.setVisible(false);
      // Vertical drop 7 wide whose height fills the gap from this strip's bottom (223) to the top
      // of mgButton (285): 285 - 216 - 7 = 62.
      jpremgLine2Panel.setSize(jpremgLine1Panel.getHeight(),
    		                   mgButton.getLocation().y-jpremgLine1Panel.getLocation().y-jpremgLine1Panel.getHeight());
      // Right-aligned with the end of jpremgLine1Panel, x = 422 + 88 - 7 = 503, so the drop turns
      // the corner flush.
      jpremgLine2Panel.setLocation((jpremgLine1Panel.getLocation().x+jpremgLine1Panel.getWidth())-jpremgLine2Panel.getWidth(),
			                       jpremgLine1Panel.getLocation().y+jpremgLine1Panel.getHeight());
	  setpremgLine2(null);
	  
      add(jbypassLine1Panel);
      jbypassLine1Panel.setVisible(false);
      // Vertical 7x95 strip whose bottom touches the top of the upper line.
      jbypassLine1Panel.setSize(jmainLine22Panel.getHeight(),95);
      // x = 183 + 44 = 227 and y = 216 - 95 = 121.
      jbypassLine1Panel.setLocation(183+colOffset,jmainLine21Panel.getLocation().y-jbypassLine1Panel.getHeight());
      setbypassLine1(null);
      
      add(jbypassLine2Panel);
      // Top bypass line, 147 long, placed 7 pixels above jbypassLine1Panel at (227, 114).
      jbypassLine2Panel.setSize(147,jmainLine21Panel.getHeight());
      jbypassLine2Panel.setLocation(jbypassLine1Panel.getLocation().x,jbypassLine1Panel.getLocation().y-jmainLine21Panel.getHeight());
      setbypassLine2(null);
      
      add(bypassBreakerButton);
      // Bypass breaker follows at x 374, y 100, centred on the 7-pixel line like the other
      // breakers.
      bypassBreakerButton.setLocation(jbypassLine2Panel.getLocation().x+jbypassLine2Panel.getWidth(),
			                          jbypassLine2Panel.getLocation().y-14);
      bypassBreakerButton.setBorderPainted(false);
      setbypassBreakerButton(null);
      
      add(jbypassLine3Panel);
      // Runs from the breaker's right edge (409) for 216 pixels, to x 625.
      jbypassLine3Panel.setSize(216,jbypassLine2Panel.getHeight());
      jbypassLine3Panel.setLocation(bypassBreakerButton.getLocation().x+bypassBreakerButton.getWidth(),jbypassLine2Panel.getLocation().y);
      setbypassLine3(null);
      
      add(jbypassLine4Panel);  
      // Height spans from the bypass line's top (114) down to the output line's top (306): 306 -
      // 114 = 192.
      jbypassLine4Panel.setSize(jbypassLine1Panel.getWidth(),joutputLine2Panel.getLocation().y-jbypassLine3Panel.getLocation().y);
      // Right-aligned to the end of jbypassLine3Panel at 409 + 216 - 7 = 618 and starting at y
      // 121, so it ends at 313, the bottom of joutputLine2Panel.
      jbypassLine4Panel.setLocation(jbypassLine3Panel.getLocation().x+jbypassLine3Panel.getWidth()-jbypassLine4Panel.getWidth(),
    		                        jbypassLine3Panel.getLocation().y+jbypassLine3Panel.getHeight());
      setbypassLine4(null);
      
      // Added last so it is the lowest child in the z-order and every earlier component paints
      // over it.
      add(backgroundButton);
      // Disabled so the full-size background button does not react to clicks.
      backgroundButton.setEnabled(false);
	  
   }


   /**
    * Only reads the event source and discards it; no state changes.
    */
   public void performAction(ActionEvent e) {
  	e.getSource();
  }
   

	
   /**
    * Maps the thread's upsStatus text to a code: 1 if bit 0x04 is set, else 3 if bit 0x08 is set,
    * else 0. Bit 0x04 wins when both are set, so 12 gives 1. Text that is not an integer makes the
    * Integer constructor throw NumberFormatException, which is not caught here.
    */
   private int getupsstatus(USMThread usmThread) {

	String upsStatus = usmThread.upsStatus;

    int upsSt = new Integer(upsStatus).intValue();
    
	// Reports both the raw text and the parsed value through Utils.sysdmp before deciding.
	Utils.sysdmp(this,"getupsstatus: upsStatus="
			+ usmThread.upsStatus 
			+ " upsStatusVal=" + upsSt);
	if ( (upsSt & 0x04) == 0x04) {
		return (1);
	} else if ((upsSt & 0x08) == 0x08) {
		return (3); 
	} else 
		return (0);
   }


   /**
    * Per-update entry point. Order matters: layout flags and visibility are settled first because
    * the upper-line and bypass setters return early while their component is hidden; then all
    * setters run, then the text blocks, and the load bar last. A null thread is accepted: setters
    * fall back to grey and default icons, and the text methods catch the resulting exceptions.
    */
   public void setNewValues(USMThread usmThread) {
	  
	  // the UPS type is determined only once
	  if ( ( ubs || ubok || ubmk) || usmThread == null ||  usmThread.getPropertyValue("P384x") == null ) {
	  } else {
		  // A P384x value that is not an integer throws NumberFormatException here; it is not
		  // caught, so setNewValues exits before anything is redrawn.
		  int ups_func = (new Integer(usmThread.getPropertyValue("P384x"))).intValue();

		  // Bits are tested in priority order: 0x108 gives ubmk (0x100 wins), 12 gives ubok, 5
		  // gives ubs. A value of 8 or more with neither bit, such as 16, sets no flag, so
		  // detection repeats on the next call and the upper-line parts stay hidden.
		  if ((ups_func & 0x100) == 0x100) {
			  ubmk = true;
		  } else if ((ups_func & 8) == 8) {
			  ubok = true;
		  } else if (ups_func < 8) {
			  ubs = true;
		  }  
	  }
	  

	  // Visibility is re-applied on every call: the upper strips, the thyristor and the drop to
	  // mgButton appear for ubmk or ubok, while mainLine2BreakerButton and the vertical
	  // jbypassLine1Panel appear only for ubmk.
	  jmainLine21Panel.setVisible(ubmk || ubok);
      mainLine2BreakerButton.setVisible(ubmk);
      jmainLine22Panel.setVisible(ubmk || ubok);
      thyristorButton.setVisible(ubmk || ubok);
      jpremgLine1Panel.setVisible(ubmk || ubok);
      jpremgLine2Panel.setVisible(ubmk || ubok);
      jbypassLine1Panel.setVisible(ubmk);
      // For ubok and ubs the top bypass line is extended left to x 54 and right to the bypass
      // breaker, 374 - 54 = 320 pixels; repeating this on later calls gives the same bounds.
      if (ubok || ubs) {
    	  jbypassLine2Panel.setLocation(jmainLine1Panel.getLocation().x,jbypassLine2Panel.getLocation().y);
    	  jbypassLine2Panel.setSize(bypassBreakerButton.getLocation().x-jbypassLine2Panel.getLocation().x,jbypassLine2Panel.getHeight());
      }
      // For ubok the first upper strip becomes a vertical link down to the middle of
      // jmainLine2Panel: x = 132 + 25 - 3 = 154, y = 216 + 7 = 223, size 7 x (306 - 223) = 7x83.
      // jmainLine22Panel then runs from x 154 along y 216 to the thyristor at 372, width 218.
      if (ubok) {
    	  jmainLine21Panel.setLocation((jmainLine2Panel.getLocation().x+(jmainLine2Panel.getWidth()/2))-(jmainLine2Panel.getHeight()/2),
					  jpremgLine1Panel.getLocation().y+jpremgLine1Panel.getHeight());
    	  jmainLine21Panel.setSize(jmainLine2Panel.getHeight(),jmainLine2Panel.getLocation().y-jmainLine21Panel.getLocation().y);
    	  jmainLine22Panel.setLocation(jmainLine21Panel.getLocation().x,jpremgLine1Panel.getLocation().y);
          jmainLine22Panel.setSize(thyristorButton.getLocation().x-jmainLine22Panel.getLocation().x,jpremgLine1Panel.getHeight());
      }
	  // Each setter reads its own property, so their order here matters only through the
	  // visibility checks, which are already settled above.
	  setmainLine1(usmThread);
	  setmainLineBreakerButton(usmThread);
	  setmainLine2(usmThread);
	  setgrButton(usmThread);
	  setbatteryButton(usmThread);
	  setbatteryLine1(usmThread);
	  setbatteryLine2(usmThread);
	  setinverterButton(usmThread);
	  setmgLine(usmThread);
	  setmgButton(usmThread);
	  setoutputLine1(usmThread);
	  setoutputBreakerButton(usmThread);
	  setoutputLine2(usmThread);
	  setmainLine21(usmThread);
	  setmainLine2BreakerButton(usmThread);
	  setmainLine22(usmThread);
	  setthyristorButton(usmThread);
	  setpremgLine1(usmThread);
	  setpremgLine2(usmThread);
	  setbypassLine1(usmThread);
	  setbypassLine2(usmThread);
	  setbypassBreakerButton(usmThread);
	  setbypassLine3(usmThread);
	  setbypassLine4(usmThread);
	  
	  showBypassValues(usmThread);
	  showInputValues(usmThread);
	  showBatteryValues(usmThread);
	  showOutput1Values(usmThread);
	  showOutput2Values(usmThread);
	  // setValueString is called with two nulls before every redraw; when P189x is missing,
	  // setjLoadRatePanel draws nothing, so this call is the only one that reaches the bar in that
	  // update.
	  jLoadRatePanel.setValueString(null,null);
	  setjLoadRatePanel(usmThread);
   }
   
   /**
    * Green when bit 0x400 of P359x is set, light grey otherwise. A missing or non-numeric P359x
    * makes the Integer constructor throw; the exception is reported and the grey default stays.
    */
   private void setmainLine1(USMThread usmThread) {

	 Color color = Color.lightGray;
	   
	 if (usmThread != null) {
	   try {
		 String inputSensors = usmThread.getPropertyValue("P359x");
       
		 if ((new Integer(inputSensors).intValue() & 0x400) == 0x400) {
			// Input good
			color = Color.green;
		 }
	    } catch (Exception e) {
	  	  Utils.syserr(this,"setmainLine1: " + e.getMessage());
	  	  e.printStackTrace();
	    } 
	}	 
     // Compares by identity, which works because the colours set here are the Color.green and
     // Color.lightGray constants; an unchanged state returns before setBackground.
     if (jmainLine1Panel.getBackground() == color) return;
     jmainLine1Panel.setBackground(color);
   } 
   
   /**
    * Picks the main breaker icon from bits 0x10 and 0x20 of P355x. Both bits together are tested
    * first because the closed test alone would also match them: 0x30 gives the unknown-position
    * image, 0x10 the closed one, 0x20 the open one, and neither keeps brkwo.gif. A non-numeric
    * P355x throws out of this method uncaught.
    */
   private void setmainLineBreakerButton(USMThread usmThread){
	  
	   String theImage = "brkwo.gif";
		 
	   if (usmThread != null && usmThread.getPropertyValue("P355x")!=null) {
	
  		   String input_breaker  = usmThread.getPropertyValue("P355x");
         
  		    if ((new Integer(input_breaker).intValue() & 0x30) == 0x30) {
  		    	// Breaker position unknown
  		    	theImage = "brkyo.gif";
            
            } else if ((new Integer(input_breaker).intValue() & 0x10) == 0x10) {
  		    	// Breaker is Closed
  		    	theImage = "brkgc.gif";
            
            } else if ((new Integer(input_breaker).intValue() & 0x20) == 0x20) {
  		    	// Breaker is Open
  		    	theImage = "brkro.gif";
            }
  	   }
      

	  // Returns when the icon would not change. On a change the name is cached first, then the
	  // button is hidden, given the icon, sized 35x35 and shown again; this sizing is what gives
	  // the button its width on the first call from the constructor.
	  if (theImage.equals(mainLineBreakerImage)) return;	   
	  mainLineBreakerImage=theImage;
	  mainLineBreakerButton.setVisible(false);
	     
	  mainLineBreakerButton.setIcon(jUpsmon.getImageIcon("images/" + mainLineBreakerImage));
	  mainLineBreakerButton.setSize(35,35);
	  mainLineBreakerButton.setVisible(true);
   }
   
   /**
    * Same scheme as setmainLine1, but tests bit 8 of P359x.
    */
   private void setmainLine2(USMThread usmThread) {
	  
	   Color color = Color.lightGray;
		 
	   if (usmThread != null) {
		  try {
	         String inputSensors = usmThread.getPropertyValue("P359x");
	        
			 if ((new Integer(inputSensors).intValue() & 8) == 8) {
			 // Input good
	             color = Color.green;
			 }
		   } catch (Exception e) {
		  	    Utils.syserr(this,"setmainLine2: " + e.getMessage());
		  	    e.printStackTrace();
		   } 
	   }	
     if (jmainLine2Panel.getBackground() == color) return;
     jmainLine2Panel.setBackground(color);
   }
   
   /**
    * Same priority scheme on bits 0x1000 and 0x2000 of P355x: 0x3000 selects gry.gif, 0x1000
    * grg.gif, 0x2000 grr.gif, and neither leaves grw.gif.
    */
   private void setgrButton(USMThread usmThread){
	   
	 String theImage = "grw.gif";
	   
	 if (usmThread != null && usmThread.getPropertyValue("P355x")!=null) {
      
  		   String input_breaker = usmThread.getPropertyValue("P355x");
         
  		    if ((new Integer(input_breaker).intValue() & 0x3000) == 0x3000) {
  		    	theImage = "gry.gif";
            
            } else if ((new Integer(input_breaker).intValue() & 0x1000) == 0x1000) {
  		    	theImage = "grg.gif";
            
            } else if ((new Integer(input_breaker).intValue() & 0x2000) == 0x2000) {
  		    	theImage = "grr.gif";
            }
  	   }

	  // Icon buttons other than the breakers are sized 50x50, matching the 21-pixel raise used
	  // when they were positioned.
	  if (theImage.equals(grImage)) return;
      grImage=theImage;
      grButton.setVisible(false);
     
      grButton.setIcon(jUpsmon.getImageIcon("images/" + grImage));
      grButton.setSize(50,50);
      grButton.setVisible(true);
   } 
   
   /**
    * Uses the two lowest bits of P357x: 3 gives baty.gif, 1 batg.gif, 2 batr.gif, and 0 or a
    * missing value batw.gif.
    */
   private void setbatteryButton(USMThread usmThread){
	   
	 String theImage = "batw.gif";
	   
	 if (usmThread != null && usmThread.getPropertyValue("P357x")!=null) {
      
  		   String input_breaker = usmThread.getPropertyValue("P357x");
         
  		    if ((new Integer(input_breaker).intValue() & 3) == 3) {
  		    	theImage = "baty.gif";
            
            } else if ((new Integer(input_breaker).intValue() & 1) == 1) {
  		    	theImage = "batg.gif";
            
            } else if ((new Integer(input_breaker).intValue() & 2) == 2) {
  		    	theImage = "batr.gif";
            }
  	  }

	  if (theImage.equals(batteryImage)) return;
      batteryImage=theImage;
      batteryButton.setVisible(false);
     
      batteryButton.setIcon(jUpsmon.getImageIcon("images/" + batteryImage));
      batteryButton.setSize(50,50);
      batteryButton.setVisible(true);
   }
   
   /**
    * Horizontal battery strip, driven by bit 0x10 of P359x.
    */
   private void setbatteryLine1(USMThread usmThread) {

	    Color color = Color.lightGray;
	   
		 if (usmThread != null) {
		   try {
			 String inputSensors = usmThread.getPropertyValue("P359x");
	       
			 if ((new Integer(inputSensors).intValue() & 0x10) == 0x10) {
				// Input good
	             color = Color.green;
			 }
		     } catch (Exception e) {
		  	    Utils.syserr(this,"setbatteryLine1: " + e.getMessage());
		  	    e.printStackTrace();
		     } 
		}	 
	 if (jbatteryLine1Panel.getBackground() == color) return;
	 jbatteryLine1Panel.setBackground(color);
   }
   
   /**
    * Vertical drop to the battery icon with its own bit, 0x20, so it can be grey while the
    * horizontal strip is green.
    */
   private void setbatteryLine2(USMThread usmThread) {

	    Color color = Color.lightGray;
	   
		 if (usmThread != null) {
		   try {
			 String inputSensors = usmThread.getPropertyValue("P359x");
	       
			 if ((new Integer(inputSensors).intValue() & 0x20) == 0x20) {
				// Input good
				 color = Color.green;
			 }
		     } catch (Exception e) {
		  	    Utils.syserr(this,"setbatteryLine2: " + e.getMessage());
		  	    e.printStackTrace();
		     } 
		}	 
	 if (jbatteryLine2Panel.getBackground() == color) return;
	 jbatteryLine2Panel.setBackground(color);
   }
   
   /**
    * Lowest two bits of P356x, with 3 checked before 1 and 2. P356x also drives
    * outputBreakerButton (0x100/0x200), mgButton (0x1000/0x2000) and thyristorButton (0x10/0x20),
    * each on its own bit pair.
    */
   private void setinverterButton(USMThread usmThread){
	   
	 String theImage = "wrw.gif";
	   
	 if (usmThread != null && usmThread.getPropertyValue("P356x")!=null) {
      
  		   String input_breaker = usmThread.getPropertyValue("P356x");
         
  		    if ((new Integer(input_breaker).intValue() & 3) == 3) {
  		    	theImage = "wry.gif";
            
            } else if ((new Integer(input_breaker).intValue() & 1) == 1) {
  		    	theImage = "wrg.gif";
            
            } else if ((new Integer(input_breaker).intValue() & 2) == 2) {
  		    	theImage = "wrr.gif";
            }
  	  }

	  if (theImage.equals(inverterImage)) return;
	  inverterImage=theImage;
	  inverterButton.setVisible(false);   
	  inverterButton.setIcon(jUpsmon.getImageIcon("images/" + inverterImage));
	  inverterButton.setSize(50,50);
	  inverterButton.setVisible(true);
   }
   
   /**
    * Bit 0x40 of P359x.
    */
   private void setmgLine(USMThread usmThread) {

	    Color color = Color.lightGray;
	   
		 if (usmThread != null) {
		   try {
			 String inputSensors = usmThread.getPropertyValue("P359x");
	       
			 if ((new Integer(inputSensors).intValue() & 0x40) == 0x40) {
				// Input good
			     color = Color.green;
			 }
		     } catch (Exception e) {
		  	    Utils.syserr(this,"setmgLine: " + e.getMessage());
		  	    e.printStackTrace();
		     } 
		}	 
	 if ( jmgLinePanel.getBackground() == color) return;
	 jmgLinePanel.setBackground(color);
   }
   
   /**
    * Bits 0x1000 and 0x2000 of P356x, in the same priority order as the other icons.
    */
   private void setmgButton(USMThread usmThread){
	   
	 String theImage = "mgw.gif";
	   
	 if (usmThread != null && usmThread.getPropertyValue("P356x")!=null) {
      
  		   String input_breaker = usmThread.getPropertyValue("P356x");
         
  		    if ((new Integer(input_breaker).intValue() & 0x3000) == 0x3000) {
  		    	theImage = "mgy.gif";
            
            } else if ((new Integer(input_breaker).intValue() & 0x1000) == 0x1000) {
  		    	theImage = "mgg.gif";
            
            } else if ((new Integer(input_breaker).intValue() & 0x2000) == 0x2000) {
  		    	theImage = "mgr.gif";
            }
  	  }

	  if (theImage.equals(mgImage)) return;
      mgImage=theImage;
      mgButton.setVisible(false);
     
      mgButton.setIcon(jUpsmon.getImageIcon("images/" + mgImage));
      mgButton.setSize(50,50);
      mgButton.setVisible(true);
   }
   
   /**
    * Bit 0x80 of P359x.
    */
   private void setoutputLine1(USMThread usmThread) {

	    Color color = Color.lightGray;
	   
		 if (usmThread != null) {
		   try {
			 String inputSensors = usmThread.getPropertyValue("P359x");
	       
			 if ((new Integer(inputSensors).intValue() & 0x80) == 0x80) {
				// Input good
				 color = Color.green;
			 }
		   } catch (Exception e) {
		  	    Utils.syserr(this,"setoutputLine1: " + e.getMessage());
		  	    e.printStackTrace();
		   } 
		}	 

		 if (joutputLine1Panel.getBackground() == color) return;
		 joutputLine1Panel.setBackground(color);
   }
   
   /**
    * Bits 0x100 and 0x200 of P356x; 0x301, for example, gives the unknown-position image whatever
    * the low bits read by the inverter icon say.
    */
   private void setoutputBreakerButton(USMThread usmThread){
	   
	 String theImage = "brkwo.gif";
   
	 if (usmThread != null && usmThread.getPropertyValue("P356x")!=null) {
      
  		   String input_breaker = usmThread.getPropertyValue("P356x");
         
  		    if ((new Integer(input_breaker).intValue() & 0x300) == 0x300) {
  		    	// Breaker position unknown
  		    	theImage = "brkyo.gif";
            
            } else if ((new Integer(input_breaker).intValue() & 0x100) == 0x100) {
  		    	// Breaker is Closed
  		    	theImage = "brkgc.gif";
            
            } else if ((new Integer(input_breaker).intValue() & 0x200) == 0x200) {
  		    	// Breaker is Open
  		    	theImage = "brkro.gif";
            }
  	  }

	  if (theImage.equals(outputBreakerImage)) return;
	  outputBreakerImage=theImage;
	  outputBreakerButton.setVisible(false);
	     
	  outputBreakerButton.setIcon(jUpsmon.getImageIcon("images/" + outputBreakerImage));
	  outputBreakerButton.setSize(35,35);
	  outputBreakerButton.setVisible(true);
   }
   
   /**
    * Last strip to the output side, bit 4 of P359x.
    */
   private void setoutputLine2(USMThread usmThread) {

   	Color color = Color.lightGray;
   
	 if (usmThread != null) {
       try {
	        String inputSensors = usmThread.getPropertyValue("P359x");
       
		    if ( (new Integer(inputSensors).intValue() & 4) == 4) {	
			    color = Color.green;
		    }
       } catch (Exception e) {
  	      Utils.syserr(this,"setoutputLine2: " + e.getMessage());
  	      e.printStackTrace();
       } 
	}	
 if ( joutputLine2Panel.getBackground() == color) return;
  joutputLine2Panel.setBackground(color);
}
   
   /**
    * Returns unchanged while hidden, so the colour is first set once setNewValues shows the strip.
    * ubmk tests bit 1 of P359x; for ubok, where setNewValues moves this strip to join
    * jmainLine2Panel, it tests bit 8, the same bit as that line. With ubs neither test applies and
    * the colour stays grey.
    */
   private void setmainLine21(USMThread usmThread) {

	 Color color=Color.lightGray;
	   
	 if (!jmainLine21Panel.isVisible()) return;
	   
	 if (usmThread != null) {
	   try {
		 String inputSensors = usmThread.getPropertyValue("P359x");
         
		 if (((ubmk && ((new Integer(inputSensors).intValue() & 1) == 1)) || (ubok && ((new Integer(inputSensors).intValue() & 0x8) == 0x8)))) {
			 color = Color.green;
		 }
	   } catch (Exception e) {
		 Utils.syserr(this,"setmainLine21: " + e.getMessage());
		 e.printStackTrace();
	   } 
	 }	 
	 if (jmainLine21Panel.getBackground() == color) return;
	 jmainLine21Panel.setBackground(color);
   } 
   
   /**
    * Shown only for ubmk. Uses the two lowest bits of P355x: 3 gives the unknown image, 1 the
    * closed one, 2 the open one.
    */
   private void setmainLine2BreakerButton(USMThread usmThread){
	   
	   String theImage = "brkwo.gif";
		
	   // Nothing is loaded while the button is hidden, so the first call after setNewValues shows
	   // it loads the icon and sets its size.
	   if (!mainLine2BreakerButton.isVisible()) return;
	   
	   if (usmThread != null && usmThread.getPropertyValue("P355x")!=null) {

  		   String input_breaker  = usmThread.getPropertyValue("P355x");
         
  		    if ((new Integer(input_breaker).intValue() & 3) == 3) {
  		    	theImage = "brkyo.gif";
          
           } else if ((new Integer(input_breaker).intValue() & 1) == 1) {
  		    	theImage = "brkgc.gif";
           
           } else if ((new Integer(input_breaker).intValue() & 2) == 2) {
  		    	theImage = "brkro.gif";
           }
  	   }
      

	  if (theImage.equals(mainLine2BreakerImage)) return;	   
	  mainLine2BreakerImage=theImage;
	  mainLine2BreakerButton.setVisible(false);
	     
	  mainLine2BreakerButton.setIcon(jUpsmon.getImageIcon("images/" + mainLine2BreakerImage));
	  mainLine2BreakerButton.setSize(35,35);
	  mainLine2BreakerButton.setVisible(true);
   }
   
   /**
    * ubmk tests bit 0x100 of P359x; ubok again tests bit 8, so for ubok both parts of the upper
    * link turn green together.
    */
   private void setmainLine22(USMThread usmThread) {

	 Color color = Color.lightGray;
	   
	 if (!jmainLine22Panel.isVisible()) return;
	   
	 if (usmThread != null) {
	   try {
		 String inputSensors = usmThread.getPropertyValue("P359x");
         
		 if (((ubmk && ((new Integer(inputSensors).intValue() & 0x100) == 0x100)) || (ubok && ((new Integer(inputSensors).intValue() & 0x8) == 0x8)))) {
			 color = Color.green;
		 }
	   } catch (Exception e) {
		 Utils.syserr(this,"setmainLine22: " + e.getMessage());
		 e.printStackTrace();
	   } 
	 }	 
	 if (jmainLine22Panel.getBackground() == color) return;
	 jmainLine22Panel.setBackground(color);
   } 
   
   /**
    * Bits 0x10 and 0x20 of P356x in the same priority order; the guard returns while the button is
    * hidden, as it is for ubs.
    */
   private void setthyristorButton(USMThread usmThread){
	   
		String theImage = "thyrw.gif";
		
		if (!thyristorButton.isVisible()) return;
		
		if (usmThread != null && usmThread.getPropertyValue("P356x")!=null) {

 		   String input_breaker  = usmThread.getPropertyValue("P356x");
        
 		    if ((new Integer(input_breaker).intValue() & 0x30) == 0x30) {
 		    	theImage = "thyry.gif";
         
          } else if ((new Integer(input_breaker).intValue() & 0x10) == 0x10) {
 		    	theImage = "thyrg.gif";
          
          } else if ((new Integer(input_breaker).intValue() & 0x20) == 0x20) {
 		    	theImage = "thyrr.gif";
          }
 	   }
     

		if (theImage.equals(thyristorImage)) return;	   
		thyristorImage=theImage;
		thyristorButton.setVisible(false);
	     
		thyristorButton.setIcon(jUpsmon.getImageIcon("images/" + thyristorImage));
		thyristorButton.setSize(50,50);
		thyristorButton.setVisible(true);
   }
   
   /**
    * Bit 0x200 of P359x. The try here also wraps the null check, but the result matches the other
    * strips: grey for a missing thread or unparsable value.
    */
   private void setpremgLine1(USMThread usmThread) {
	   
	 Color color = Color.lightGray;

	 if (!jpremgLine1Panel.isVisible()) return;

	 try {
	   if (usmThread != null) {
		 String inputSensors = usmThread.getPropertyValue("P359x");
       
		 if (((new Integer(inputSensors).intValue() & 0x200) == 0x200)) {
			 color = Color.green;
		 }
	   } 
	 } catch (Exception e) {
	     Utils.syserr(this,"setpremgLine1: " + e.getMessage());
	     e.printStackTrace();
	 } 
	 if (jpremgLine1Panel.getBackground() == color) return;
	 jpremgLine1Panel.setBackground(color);
   } 
   
   /**
    * Tests the same bit 0x200 as jpremgLine1Panel, and both share one visibility rule, so the
    * horizontal part and the drop to mgButton show one colour whenever they are shown.
    */
   private void setpremgLine2(USMThread usmThread) {

	 Color color = Color.lightGray;
	   
	 if (!jpremgLine2Panel.isVisible()) return;
		
	 try {  
	   if (usmThread != null) {   
		   String inputSensors = usmThread.getPropertyValue("P359x");
       
		    if (((new Integer(inputSensors).intValue() & 0x200) == 0x200)) {
			   color = Color.green;
		    }
	    } 
	 } catch (Exception e) {
	    Utils.syserr(this,"setpremgLine2: " + e.getMessage());
	    e.printStackTrace();
	 } 
	 if (jpremgLine2Panel.getBackground() == color) return;
	 jpremgLine2Panel.setBackground(color);
   } 
   
   /**
    * Vertical bypass piece, shown only for ubmk; bit 1 of P359x, the same bit as
    * jbypassLine2Panel.
    */
   private void setbypassLine1(USMThread usmThread) {

	 Color color = Color.lightGray;
	   
	 if (!jbypassLine1Panel.isVisible()) return;
	 
	 try {
	   if (usmThread != null) {
	     String inputSensors = usmThread.getPropertyValue("P359x");
         
		 if (((new Integer(inputSensors).intValue() & 1) == 1)) {
			 // OK
		     color = Color.green;
		 }
	   } 
	 } catch (Exception e) {
	     Utils.syserr(this,"setbypassLine1: " + e.getMessage());
	     e.printStackTrace();
	 } 
	 if (jbypassLine1Panel.getBackground() == color) return;
	 jbypassLine1Panel.setBackground(color);
   } 
   
   /**
    * No visibility guard: no code here hides this strip, so it is coloured for every layout, also
    * before a layout is detected.
    */
   private void setbypassLine2(USMThread usmThread) {

	   Color color = Color.lightGray;
	   
	   if (usmThread != null) {
		   try {
			   String inputSensors = usmThread.getPropertyValue("P359x");
	       
			   if ((new Integer(inputSensors).intValue() & 1) == 1) {
			   // OK
				 color = Color.green;
			   }
		   } catch (Exception e) {
			   Utils.syserr(this,"setbypassLine2: " + e.getMessage());
		  	    e.printStackTrace();
		   } 
		}	 
	 if (jbypassLine2Panel.getBackground() == color) return;
	 jbypassLine2Panel.setBackground(color);
   }
   
   /**
    * Bits 256 (0x100) and 512 (0x200) of P355x written in decimal; 768 is both together and is
    * tested first.
    */
   private void setbypassBreakerButton(USMThread usmThread){
	   
	 String theImage = "brkwo.gif";
   
	 if (usmThread != null && usmThread.getPropertyValue("P355x")!=null) {
      
  		   String input_breaker = usmThread.getPropertyValue("P355x");
         
  		    if ((new Integer(input_breaker).intValue() & 768) == 768) {
  		    	// Bypass Breaker position unknown
  		    	theImage = "brkyo.gif";
            
            } else if ((new Integer(input_breaker).intValue() & 256) == 256) {
  		    	// Bypass Breaker is Closed
  		    	theImage = "brkgc.gif";
            
            } else if ((new Integer(input_breaker).intValue() & 512) == 512) {
  		    	// Bypass Breaker is Open
  		    	theImage = "brkro.gif";
            }
  	  }

	  if (theImage.equals(bypassBreakerImage)) return;
	  bypassBreakerImage=theImage;
	  bypassBreakerButton.setVisible(false);
	     
	  bypassBreakerButton.setIcon(jUpsmon.getImageIcon("images/" + bypassBreakerImage));
	  bypassBreakerButton.setSize(35,35);
	  bypassBreakerButton.setVisible(true);
   }
   
   /**
    * Bit 2 of P359x, shared with jbypassLine4Panel so both legs after the bypass breaker change
    * colour together.
    */
   private void setbypassLine3(USMThread usmThread) {

	   Color color = Color.lightGray;
	   
	   if (usmThread != null) {
		   try {
			   String inputSensors = usmThread.getPropertyValue("P359x");
	       
			   if ((new Integer(inputSensors).intValue() & 0x2) == 0x2) {
			   // OK
				 color = Color.green;
			   }
		   } catch (Exception e) {
			   Utils.syserr(this,"setbypassLine3: " + e.getMessage());
		  	    e.printStackTrace();
		   } 
		}	 
	 if (jbypassLine3Panel.getBackground() == color) return;

	 jbypassLine3Panel.setBackground(color);
   }
   
   
   /**
    * Vertical leg down to the output line; shares bit 2 with setbypassLine3.
    */
   private void setbypassLine4(USMThread usmThread) {

	   Color color = Color.lightGray;
	   
	   if (usmThread != null) {
		   try {
			   String inputSensors = usmThread.getPropertyValue("P359x");
	       
			   if ((new Integer(inputSensors).intValue() & 0x2) == 0x2) {
			   // OK
				 color = Color.green;
			   }
		   } catch (Exception e) {
			   Utils.syserr(this,"setbypassLine4: " + e.getMessage());
		  	    e.printStackTrace();
		   } 
		}	 
	 
	 if (jbypassLine4Panel.getBackground() == color) return;
	 jbypassLine4Panel.setBackground(color);
	   
   }
   

   /**
    * Builds the four bypass rows. Each group of values sits in its own try, so a failing property
    * only shortens that group's text and later groups still run; with a null thread every group
    * throws and only the row prefixes are shown.
    */
   private void showBypassValues(USMThread usmThread) {

	 String str1 = "   ";
	 String str2 = "L1: ";
	 String str3 = "L2: ";
	 String str4 = "L3: ";

	 String val = null;
	 
	 // true: currents P133x-P135x, false: currents P112x-P114x
	 boolean bypassdata = true;
	 
	 try {
	   val = usmThread.getPropertyValue("P294x");
		 
	   if (val != null) {
		   int bypassState = new Integer(val).intValue();
		   
		   // With ubs or ubok, or with ubmk and bit 256 of P294x set, the else branch sums power
		   // from currents P133x-P135x. With ubmk and bit 256 clear, P112x-P114x are used and
		   // bypassdata becomes false for the current rows too. With no flag set the inner test
		   // fails, so no number is added and row 1 shows only kVA and frequency.
		   if (!ubs && !ubok && (!ubmk || ((bypassState & 256) != 256))) {
			   if (ubmk) {
				   bypassdata = false;
				   // Each phase contributes volts times amps over 1000 and the int cast truncates
				   // the sum: three phases of 230 V and 100 A give 3 × 23.0 = 69 kVA. A missing
				   // property makes new Double throw, which also skips the kVA suffix below.
				   int num =  (int)((new Double(usmThread.getPropertyValue("P109x")).doubleValue() *
	                   new Double(usmThread.getPropertyValue("P112x")).doubleValue()) / 1000.0 +
			              (new Double(usmThread.getPropertyValue("P110x")).doubleValue() *
	                   new Double(usmThread.getPropertyValue("P113x")).doubleValue() / 1000.0) +
			              (new Double(usmThread.getPropertyValue("P111x")).doubleValue() *
			           	   new Double(usmThread.getPropertyValue("P114x")).doubleValue() / 1000.0));
		             
		             str1 = str1+num+" ";
			   }
		   } else {
			   bypassdata = true;
			   int num =  (int)((new Double(usmThread.getPropertyValue("P109x")).doubleValue() *
		                         new Double(usmThread.getPropertyValue("P133x")).doubleValue()) / 1000.0 +
		                        (new Double(usmThread.getPropertyValue("P110x")).doubleValue() *
		                         new Double(usmThread.getPropertyValue("P134x")).doubleValue() / 1000.0) +
		                        (new Double(usmThread.getPropertyValue("P111x")).doubleValue() *
		                         new Double(usmThread.getPropertyValue("P135x")).doubleValue() / 1000.0));
		                 
		             str1 = str1+num+" ";
		   }
	   } else {
	        // A missing P294x shows a zero power while still adding the kVA suffix.
	        str1 = str1+"  0 ";
	   }    
	   str1 = str1+"kVA ";
	 } catch (Exception e) {
	   Utils.syserr(this,"showBypassValues1: " + e.getMessage());
	   e.printStackTrace();
	 } 
     
	 try {
	   val = usmThread.getPropertyValue("P108x");
		 
	   if (val != null) {
       
		  // P108x is in tenths: 500 becomes 50.0 Hz.
		  double dFreq = new Double(val).doubleValue()/ 10.0;
          str1 = str1+dFreq+" Hz";
          
	   }     
	 } catch (Exception e) {
	   Utils.syserr(this,"showBypassValues2: " + e.getMessage());
	   e.printStackTrace();
	 } 
	   
	 /* voltages */ 
	 try {
	   // Voltages are shown as received, without parsing; a missing phase shows as zero.
	   val = usmThread.getPropertyValue("P109x");
	    if (val != null) {
		  str2 = str2+val;           
	      /* UPS A L-1 */
	    } else {
	      str2 = str2+"  0";
	    }
	  
		val = usmThread.getPropertyValue("P110x");
		   
		if (val != null) {
		  str3 = str3+val;           
	      /* UPS A L-2 */
		} else {
		  str3 = str3+"  0";
		}
	 
		val = usmThread.getPropertyValue("P111x");
	   
		if (val != null) {
		  str4 = str4+val;           
	       /* UPS A L-3 */
		} else {
		  str4 = str4+"  0";
		}	
		   
		  str2 = str2+" V  ";
		  str3 = str3+" V  ";
		  str4 = str4+" V  ";
	  
	} catch (Exception e) {
	  Utils.syserr(this,"showBypassValues3: " + e.getMessage());
	  e.printStackTrace();
	} 

	/* currents */
	 
	try {
		// Uses the same current properties that the power sum above chose.
		if (bypassdata) {
		   val = usmThread.getPropertyValue("P133x");
		} else {
		   val = usmThread.getPropertyValue("P112x");
		}
      
		if (val != null) {
		   // Pads the current to three characters for the fixed-width font: 5 gets two leading
		   // spaces, 42 gets one, and three or more digits are shown as they are.
		   if (val.length() == 1) {
             str2 = str2+"  ";
		   } else if (val.length() == 2) {
           	str2 = str2+" ";
		   }
		  str2 = str2+val;           
	      /* UPS A L-1 */
		} else {
		  str2 = str2+"  0";
		}
		 
		str2 = str2+" A";
	  
	} catch (Exception e) {
	  Utils.syserr(this,"showBypassValues4: " + e.getMessage());
	  e.printStackTrace();
	} 
	   
	try {
       if (bypassdata) {
	      val = usmThread.getPropertyValue("P134x");
       } else {
    	  val = usmThread.getPropertyValue("P113x");
       }
      
	   if (val != null) {
		  if (val.length() == 1) {
	        str3 = str3+"  ";
		  } else if (val.length() == 2) {
		    str3 = str3+" ";
		  }
		  str3 = str3+val;           
	      /* UPS A L-2 */ 
	   } else {
	      str3 = str3+"  0";
	   }
	 
	   str3 = str3+" A";
	  
	} catch (Exception e) {
	  Utils.syserr(this,"showBypassValues5: " + e.getMessage());
	  e.printStackTrace();
	} 

	try {
	   if (bypassdata) {
		   val = usmThread.getPropertyValue("P135x");
	   } else {
	      val = usmThread.getPropertyValue("P114x");
	   }
	   
	   if (val != null) {
		   if (val.length() == 1) {
		        str4 = str4+"  ";
			  } else if (val.length() == 2) {
			    str4 = str4+" ";
			  }
	      str4 = str4+val;           
	          /* UPS A L-3 */
	   } else {
		  str4 = str4+"  0";
	    }

	   str4 = str4+" A";
	  
	} catch (Exception e) {
	  Utils.syserr(this,"showBypassValues6: " + e.getMessage());
	  e.printStackTrace();
	} 	 
	 
	// Labels are set once at the end, so after a partial failure each row still shows what it
	// built.
	lBypassVal1.setText(str1);        
	lBypassVal2.setText(str2); 
	lBypassVal3.setText(str3); 
	lBypassVal4.setText(str4); 
}

   /**
    * Fills the input block. Voltages come from the colon-separated INVOLT, frequency from INFREQ
    * and currents from P229x-P231x; the numbers are held in locals that default to 0, so later
    * steps still run when parsing fails.
    */
   private void showInputValues(USMThread usmThread) {
	  String str1 = "  ";
	  String str2 = "L1: ";
	  String str3 = "L2: ";
	  String str4 = "L3: ";
	 
	 double dInVolt1 = 0.0;
	 double dInVolt2 = 0.0;
	 double dInVolt3 = 0.0;

	 double dInCurr1 = 0.0;
	 double dInCurr2 = 0.0;
	 double dInCurr3 = 0.0;
	 
	 try {
	     /* UPS A L-1 P229x*/
	     /* UPS A L-2 P230x*/
	     /* UPS A L-3 P231x*/
		 dInCurr1 = new Double(usmThread.getPropertyValue("P229x")).doubleValue();
	     // The three currents are parsed before INVOLT; if any is missing the exception skips
	     // INVOLT too, so voltages and power stay 0 and row 1 gets no kVA text.
	     dInCurr2 = new Double(usmThread.getPropertyValue("P230x")).doubleValue();
		 dInCurr3 = new Double(usmThread.getPropertyValue("P231x")).doubleValue();
		 
		 String inVolt = usmThread.getPropertyValue("INVOLT");

		 if (inVolt != null) {
           
			 // INVOLT is split on ':'; "230:231:229" gives the three phase voltages, and fewer
			 // tokens leave the remaining phases at 0.
			 StringTokenizer st = new StringTokenizer(inVolt,":");
		     
		 if (st.hasMoreTokens()) {
		     dInVolt1 = (new Double(st.nextToken())).doubleValue();
		 }
		 if (st.hasMoreTokens()) {
		     dInVolt2 = (new Double(st.nextToken())).doubleValue();
		 }
		 if (st.hasMoreTokens()) {
		     dInVolt3 = (new Double(st.nextToken())).doubleValue();
		 }
		 /* apparent power in kVA */
		 int num =  (int)((dInVolt1 * dInCurr1)/1000.0
				         +(dInVolt2 * dInCurr2)/1000.0
				         +(dInVolt3 * dInCurr3)/1000.0);
		         // Same truncated sum as the bypass block: 230 V at 50 A on each phase gives 3 ×
		         // 11.5 = 34.5, shown as 34.
		         str1 = str1+num+" ";
		         str1 = str1+"kVA ";
		} else{
		   // Without INVOLT the power shows as zero.
		   str1 = str1+" 0 kVA ";
		}
     
	    
	} catch (Exception e) {
	   Utils.syserr(this,"showInputValues1: " + e.getMessage());
	   e.printStackTrace();
	} 
	 

	try {
	   // Only the first ':'-separated token of INFREQ is shown.
	   String inFreq = usmThread.getPropertyValue("INFREQ");
	      
	    StringTokenizer st = new StringTokenizer(inFreq,":");
		      
	    if (st.hasMoreTokens()) {
	     // XX.X
	    	String strFreq = st.nextToken();
	    	// The value is cut to one digit after the point without rounding: 49.97 becomes 49.9; a
	    	// whole number stays as it is.
	    	// A missing INFREQ throws in the tokenizer, the exception is caught, and no Hz is
	    	// added.
	    	if (strFreq.indexOf('.') >= 0 && strFreq.indexOf('.') < (strFreq.length()-1)) {
	    		strFreq = strFreq.substring(0,strFreq.indexOf('.')+2);
	    	}
	        str1 = str1+strFreq+" Hz";
		 }
	} catch (Exception e) {
	    Utils.syserr(this,"showInputValues2: " + e.getMessage());
		 e.printStackTrace();
	 } 
	 
	/* voltages */ 
	 try {
		   /* UPS A L-1 */

		   str2 = str2+(int)dInVolt1+" V  ";           
	 

		   /* UPS A L-2 */
		  
		   str3 = str3+(int)dInVolt2+" V  ";           
		   /* UPS A L-3 */
		  
		   str4 = str4+(int)dInVolt3+" V  ";           

	 } catch (Exception e) {
		 Utils.syserr(this,"showInputValues3: " + e.getMessage());
		 e.printStackTrace();
	 } 

	/* currents */
	 
	try {
	   // Currents are truncated to whole amps before the padding: 12.8 becomes 12, shown with one
	   // leading space.
	   String val1 = ""+(int)dInCurr1;        
	   val1 = val1.trim();
	   if (val1 != null) {
	      if (val1.length() == 1) {
            str2 = str2+"  ";
	      } else if (val1.length() == 2) {
           	str2 = str2+" ";
	      }
	      str2 = str2+val1;           
	      /* UPS A L-1 */
	   } else {
	      str2 = str2+"  0";
	   }
		 
	   str2 = str2+" A";
	  
	} catch (Exception e) {
	  Utils.syserr(this,"showInputValues4: " + e.getMessage());
	  e.printStackTrace();
	} 
	   
	try {
	     String val1 = ""+(int)dInCurr2;        
	     val1 = val1.trim();

	     if (val1 != null) {
	        if (val1.length() == 1) {
	     	  str3 = str3+"  ";
	        } else if (val1.length() == 2) {
	     	  str3 = str3+" ";
	        }
	        str3 = str3+val1;           
	        /* UPS A L-2 */ 
	     } else {
	        str3 = str3+"  0";
	     }

	     str3 = str3+" A";
	  
	   } catch (Exception e) {
	       Utils.syserr(this,"showInputValues5: " + e.getMessage());
	       e.printStackTrace();
	   } 

	try {
	     String val1 = ""+(int)dInCurr3;        
	     val1 = val1.trim();

	     if (val1 != null) {
	     	if (val1.length() == 1) {
	             str4 = str4+"  ";
	     	} else if (val1.length() == 2) {
	     	  str4 = str4+" ";
	     	}
	     	str4 = str4+val1;           
	          /* UPS A L-3 */
	     } else {
	    	  str4 = str4+"  0";
	     }

	       str4 = str4+" A";
	  
	} catch (Exception e) {
		Utils.syserr(this,"showInputValues6: " + e.getMessage());
		e.printStackTrace();
		   } 	 
	 
	
	lInputVal1.setText(str1);        
	lInputVal2.setText(str2); 
	lInputVal3.setText(str3); 
	lInputVal4.setText(str4); 

	 
	 
}	 

   /**
    * Fills the five battery rows from BATTVOLT, P149x, P152x, P215x and TEMPDEG. Each row has its
    * own try whose catch appends a zero placeholder, so a missing value shows as 0 or 0.0 instead
    * of a bare unit.
    */
   private void showBatteryValues(USMThread usmThread)  {
       /* P149x => Batt Current   */
       /* P152x => Batt Time Left */
       /* P215x => Batt Ah        */
       
       String str1 = " ";
       String str2 = " ";
       String str3 = " ";
       String str4 = " ";
       String str5 = " ";
	 	 
	  double dBattVolt = 0,dBattCurr = 0,dBattMinLeft = 0,dBattAh=0,dTemp = 0;
	   
      try {
        
         /* Batt Volt */
         String battVolt = usmThread.getPropertyValue("BATTVOLT");
         // Voltage is truncated to whole volts and padded to three characters like the currents.
         dBattVolt = (new Double(battVolt)).doubleValue();
	     	
            String val1 = ""+(int)dBattVolt;        
            val1 = val1.trim();
	        if (val1 != null) {
               if (val1.length() == 1) {
            	   str1 = str1+"  ";
	            } else if (val1.length() == 2) {
	            	str1 = str1+" ";
	               }
               	           
	               str1 = str1+val1;
	        } else {
	               str1 = str1+"  0";
	        }
         
      } catch (Exception e) {
	      Utils.syserr(this,"showBatteryValues1: " + e.getMessage());
	      e.printStackTrace();
	      str1 = str1+"  0";
	  }        

      String battVoltText = str1+" V";
      
      try {
         String battCurr = usmThread.getPropertyValue("P149x");
         dBattCurr = (new Double(battCurr)).doubleValue();
	    
         String val1 = "" + (int) dBattCurr;
         val1 = val1.trim();

         if (val1 != null) {
        	 if (val1.length() == 1) {
                  str2 = str2 + "  ";
             } else if (val1.length() == 2) {
                  str2 = str2 + " ";
	         }
	     
	            str2 = str2 + val1;
	     } else {
	            str2 = str2 + "  0";
	     }

      } catch (Exception e) {
	       Utils.syserr(this, "showBatteryValues2: " + e.getMessage());
	       e.printStackTrace();
	       str2 = str2 + "  0";
      }
          
      
      String battCurrText = str2+" A";
	   
      try {
         /* Batt Min Left*/
         String battMinLeft = usmThread.getPropertyValue("P152x");
         dBattMinLeft =(new Double(battMinLeft)).doubleValue();

         // Minutes above 99 are capped, so 150 shows as 99 and the value fits the three-character
         // padding.
         if (dBattMinLeft > 99.0) {
        	 dBattMinLeft = 99.0;
         }

         String val1 = "" + (int) dBattMinLeft;
         val1 = val1.trim();

         if (val1 != null) {
            if (val1.length() == 1) {
                str3 = str3 + "  ";
            } else if (val1.length() == 2) {
                str3 = str3 + " ";
            }
            str3 = str3 + val1;
         } else {
            str3 = str3 + "  0";
         }

	  } catch (Exception e) {
	      Utils.syserr(this,"showBatteryValues3: " + e.getMessage());
		  e.printStackTrace();
		  str3 = str3+"  0";
	  } 
	  
      
      String battMinLeftText = str3+" Min.";
	  
      try {
	      /* Batt Ah */
	      String battAh = usmThread.getPropertyValue("P215x");
          // P215x is in tenths: 655 becomes 65.5. The substring keeps one digit after the point,
          // and a three-character result such as 6.5 gets one leading space.
          dBattAh = new Double(battAh).doubleValue()/10.0;
	      
          String val1 = " "+dBattAh;        
	      val1 = val1.trim();
	      
          if (val1 != null) {
             if (val1.indexOf('.') < (val1.length()-1)) {
                  val1 = val1.substring(0,val1.indexOf('.')+2);
             }
             if (val1.length() == 3) {
                  str4 = str4+" ";
             }
	          
	          str4 = str4+val1;
	     } else {
	          str4 = str4+"  0.0";
	     }

	  } catch (Exception e) {
		  Utils.syserr(this,"showBatteryValues5: " + e.getMessage());
	      e.printStackTrace();
          str4 = str4+"  0.0";
	  } 
	      
	  String battAhText = str4+" Ah";
	   	  
	  // Reset on each update; no code in this class sets another colour on this label.
	  lBatteryVal5.setForeground(Color.black);
      try {
	      /* temp */
	      String temp1 = usmThread.getPropertyValue("TEMPDEG");
	      // Parsing runs before the null check below, so a missing TEMPDEG throws here and the
	      // catch shows 0.0.
	      dTemp = new Double(usmThread.getPropertyValue("TEMPDEG")).doubleValue();
	       
          // A temperature of exactly 0 is shown as "--".
          if (dTemp == 0) {
               str5 = str5+"  --";
          } else if (temp1 != null) {
	          
	           // Cut to one decimal without rounding, so 23.46 becomes 23.4; text without a point
	           // stays as it is.
	           if (temp1.indexOf('.') >= 0 && temp1.indexOf('.') < (temp1.length()-1)) {
	        	   temp1 = temp1.substring(0,temp1.indexOf('.')+2);
	           }
	           if (temp1.length() == 3) {
	                str5 = str5+" ";
	           }
	          
	           str5 = str5+temp1;
	     } else {
	          str5 = str5+"  0.0";
	     }

	  } catch (Exception e) {
		  Utils.syserr(this,"showBatteryValues5: " + e.getMessage());
	      e.printStackTrace();
          str5 = str5+"  0.0";
	  } 
	 
	  String tempText = str5+" C";

	  lBatteryVal1.setText(battVoltText);        
	  lBatteryVal2.setText(battCurrText); 
	  lBatteryVal3.setText(battMinLeftText); 
	  // The single space that str4 and str5 start with is dropped here, so the Ah and temperature
	  // rows sit one column further left than the first three rows.
	  lBatteryVal4.setText(battAhText.substring(1)); 
	  lBatteryVal5.setText(tempText.substring(1)); 
   }  

   /**
    * Fills output block 1 from voltages P117x-P119x, currents P120x-P122x and frequency P116x. All
    * six numbers are parsed in one try, so a missing one leaves it and every later one at 0 and
    * replaces the power with " 0 kVA ", while earlier values keep their parsed numbers for the
    * rows below.
    */
   private void showOutput1Values(USMThread usmThread) {
	  String str1 = "  ";
	  String str2 = "L1: ";
	  String str3 = "L2: ";
	  String str4 = "L3: ";

	  double dOut1Volt1 = 0;
	  double dOut1Volt2 = 0;
	  double dOut1Volt3 = 0;

	  double dOut1Curr1 = 0;
	  double dOut1Curr2 = 0;
	  double dOut1Curr3 = 0;
	  
	  try {
	     /* UPS A L-1 */
	     dOut1Volt1 = new Double(usmThread.getPropertyValue("P117x")).doubleValue();
		 /* UPS A L-2 */
		 dOut1Volt2 = new Double(usmThread.getPropertyValue("P118x")).doubleValue();
	  /* UPS A L-3 */
		 dOut1Volt3 = new Double(usmThread.getPropertyValue("P119x")).doubleValue();
		 /* UPS A L-1 */
		 dOut1Curr1 = new Double(usmThread.getPropertyValue("P120x")).doubleValue();
		 /* UPS A L-2 */
		 dOut1Curr2 = new Double(usmThread.getPropertyValue("P121x")).doubleValue();
	  /* UPS A L-3 */
	  	 dOut1Curr3 = new Double(usmThread.getPropertyValue("P122x")).doubleValue();
			 
		 // 230 V at 40 A on each phase gives 3 × 9.2 = 27.6, shown as 27 kVA.
		 int num = (int)((dOut1Volt1 * dOut1Curr1)/1000.0
					   +(dOut1Volt2 * dOut1Curr2)/1000.0
					   +(dOut1Volt3 * dOut1Curr3)/1000.0);
	        str1 = str1+num+" ";
	        str1 = str1+"kVA ";       
	} catch (Exception e) {
	   Utils.syserr(this,"showOutput1Values1: " + e.getMessage());
	   e.printStackTrace();
	   str1 = str1+" 0 kVA ";
	} 
	 
	 try {
	    String val1 = usmThread.getPropertyValue("P116x");

	    // P116x is in tenths: 499 becomes 49.9; a three-character result such as 9.5 gets one
	    // leading space so the Hz column lines up.
	    double dVal1 = new Double(val1).doubleValue() / 10.0;

	    val1 = " " + dVal1;
	    val1 = val1.trim();
	       
	    if (val1 != null) {
	     // XX.X
	       if (val1.indexOf('.') < (val1.length() - 1)) {
	           val1 = val1.substring(0, val1.indexOf('.') + 2);
	       }
	       if (val1.length() == 3) {
	           str1 = str1+" ";
	       }
	        str1 = str1+val1;
	    } else {
	        str1 = str1+"  0.0";
	    }

	  } catch (Exception e) {
	      Utils.syserr(this,"showOutput1Values5: " + e.getMessage());
		  e.printStackTrace();
          str1 = str1+"  0.0";
	  } 
	 
	 // The Hz suffix is added even when the frequency failed and 0.0 was substituted.
	 str1 = str1+" Hz";
	    
	/* voltages */ 
	 try {
		   /* UPS A L-1  P117x*/

		   str2 = str2+(int)dOut1Volt1+" V  " ;           
	 

		   /* UPS A L-2 P118x*/

		   str3 = str3+(int)dOut1Volt2+" V  ";           
	 
		   /* UPS A L-3  P119x*/
		  
		   str4 = str4+(int)dOut1Volt3+" V  ";           

	 } catch (Exception e) {
		 Utils.syserr(this,"showOutput1Values3: " + e.getMessage());
		 e.printStackTrace();
	 } 
	 
	/* currents */
	 
	try {
	  // Same three-character right alignment as the other current rows.
	  String val1 = ""+(int)dOut1Curr1;        
	  val1 = val1.trim();
	  
	  if (val1 != null) {
	     if (val1.length() == 1) {
           str2 = str2+"  ";
	     } else if (val1.length() == 2) {
         	str2 = str2+" ";
	        }
	         str2 = str2+val1;  
	  } else {
	         str2 = str2+"  0";
	  }
		 
	         str2 = str2+" A";
	  
	} catch (Exception e) {
	  Utils.syserr(this,"showOutput1Values4: " + e.getMessage());
	  e.printStackTrace();
	  
	} 
	   
	try {
	     String val1 = ""+(int)dOut1Curr2;
	     val1 = val1.trim();

	     if (val1 != null) {
	       if (val1.length() == 1) {
	         str3 = str3+"  ";
	       } else if (val1.length() == 2) {
	         str3 = str3+" ";
	       }
	       str3 = str3+val1;
	     } else {
	       str3 = str3+"  0";
	     }

	     str3 = str3+" A";
	  
	   } catch (Exception e) {
	       Utils.syserr(this,"showOutput1Values5: " + e.getMessage());
	       e.printStackTrace();
	   } 

	try {
	   String val1 = ""+(int)dOut1Curr3;        
	   val1 = val1.trim();
	    
	   if (val1 != null) {
	     if (val1.length() == 1) {
	         str4 = str4+"  ";
	     } else if (val1.length() == 2) {
	         str4 = str4+" ";
	     }
	     str4 = str4+val1;           
	        /* UPS A L-3 */
	   } else {
	     str4 = str4+"  0";
	   }

	     str4 = str4+" A";
	  
	} catch (Exception e) {
		Utils.syserr(this,"showOutput1Values6: " + e.getMessage());
		e.printStackTrace();
	} 
	 
	lOutput1Val1.setText(str1.substring(0));        
	lOutput1Val2.setText(str2); 
	lOutput1Val3.setText(str3); 
	lOutput1Val4.setText(str4); 
   
	
}	 
   
   /**
    * Same layout, truncation and fallbacks as showOutput1Values, reading P125x-P131x for the
    * second output block.
    */
   private void showOutput2Values(USMThread usmThread) {
	  String str1 = "  ";
	  String str2 = "L1: ";
	  String str3 = "L2: ";
	  String str4 = "L3: ";

	  double dOut2Volt1 = 0;
	  double dOut2Volt2 = 0;
	  double dOut2Volt3 = 0;

	  double dOut2Curr1 = 0;
	  double dOut2Curr2 = 0;
	  double dOut2Curr3 = 0;
	  
	  try {
	     /* UPS A L-1 */
	     dOut2Volt1 = new Double(usmThread.getPropertyValue("P126x")).doubleValue();
		 /* UPS A L-2 */
		 dOut2Volt2 = new Double(usmThread.getPropertyValue("P127x")).doubleValue();
	  /* UPS A L-3 */
		 dOut2Volt3 = new Double(usmThread.getPropertyValue("P128x")).doubleValue();
		 /* UPS A L-1 */
		 dOut2Curr1 = new Double(usmThread.getPropertyValue("P129x")).doubleValue();
		 /* UPS A L-2 */
		 dOut2Curr2 = new Double(usmThread.getPropertyValue("P130x")).doubleValue();
	  /* UPS A L-3 */
	  	 dOut2Curr3 = new Double(usmThread.getPropertyValue("P131x")).doubleValue();
			 
	     int num =  (int)((dOut2Volt1 * dOut2Curr1)/1000.0
			             +(dOut2Volt2 * dOut2Curr2)/1000.0
	                     +(dOut2Volt3 * dOut2Curr3)/1000.0);
	          str1 = str1+num+" ";
	          str1 = str1+"kVA ";
	       
	} catch (Exception e) {
	  Utils.syserr(this,"showOutput2Values1: " + e.getMessage());
	  e.printStackTrace();
	  str1 = str1+" 0 kVA ";
	} 
	 
	 try {
	    String val1 = usmThread.getPropertyValue("P125x");

	    // P125x is in tenths, like P116x.
	    double dVal1 = new Double(val1).doubleValue() / 10.0;

	    val1 = " " + dVal1;
	    val1 = val1.trim();
	       
	    if (val1 != null) {
	     // XX.X
	       if (val1.indexOf('.') < (val1.length() - 1)) {
	          val1 = val1.substring(0, val1.indexOf('.') + 2);
	       }
	       if (val1.length() == 3) {
	          str1 = str1+" ";
	       }
	       str1 = str1+val1;
	    } else {
	         str1 = str1+"  0.0";
	    }

	  } catch (Exception e) {
	    Utils.syserr(this,"showOutput2Values5: " + e.getMessage());
	    e.printStackTrace();
	    str1 = str1+"  0.0";
	  } 
	 
	 str1 = str1+" Hz";
	 
	/* voltages */ 
	 try {
		   /* UPS A L-1  P126x*/

	       str2 = str2+(int)dOut2Volt1+" V  " ;           
	 
	       /* UPS A L-2 P127x*/

		   str3 = str3+(int)dOut2Volt2+" V  ";           
		       /* UPS A L-3  P128x*/
		  
		   str4 = str4+(int)dOut2Volt3+" V  ";           

	 } catch (Exception e) {
		 Utils.syserr(this,"showOutput2Values3: " + e.getMessage());
		 e.printStackTrace();
	 } 
	 
	/* currents */
	 
	try {
	  String val1 = ""+(int)dOut2Curr1;        
	  val1 = val1.trim();
	  
	  if (val1 != null) {
	       if (val1.length() == 1) {
           str2 = str2+"  ";
	     } else if (val1.length() == 2) {
         	str2 = str2+" ";
	     }
	    str2 = str2+val1;  
	  } else {
	         str2 = str2+"  0";
	  }
		 
	     str2 = str2+" A";
	  
	} catch (Exception e) {
	  Utils.syserr(this,"showOutput2Values4: " + e.getMessage());
	  e.printStackTrace();
	} 
	   
	try {
	    String val1 = ""+(int)dOut2Curr2;
	    val1 = val1.trim();
   
	    if (val1 != null) {
	        if (val1.length() == 1) {
	          str3 = str3+"  ";
	        } else if (val1.length() == 2) {
	        	str3 = str3+" ";
	        }
	        str3 = str3+val1;
	     } else {
	              str3 = str3+"  0";
	     }

	         str3 = str3+" A";
	  
	   } catch (Exception e) {
	        Utils.syserr(this,"showOutput2Values5: " + e.getMessage());
	        e.printStackTrace();
	   } 

	try {
	     String val1 = ""+(int)dOut2Curr3;        
	     val1 = val1.trim();
   
	if (val1 != null) {
	     	if (val1.length() == 1) {
	           str4 = str4+"  ";
	     	} else if (val1.length() == 2) {
	     	   str4 = str4+" ";
	     	}
	         str4 = str4+val1;           
	      /* UPS A L-3 */
	    } else {
	              str4 = str4+"  0";
	    }

	      str4 = str4+" A";
	  
	} catch (Exception e) {
	     Utils.syserr(this,"showOutput2Values6: " + e.getMessage());
	     e.printStackTrace();
	} 
	 
	lOutput2Val1.setText(str1.substring(0));        
	lOutput2Val2.setText(str2); 
	lOutput2Val3.setText(str3); 
	lOutput2Val4.setText(str4); 
   
	
}	 
   
   /**
    * Cuts the load value P189x to one decimal without rounding and passes it to the bar: "87.65"
    * becomes "87.6", while "87" and ".5" pass as they are, since the cut needs a point after the
    * first character that is not the last. A missing value draws nothing, and a null thread throws
    * and is caught.
    */
   private void setjLoadRatePanel(USMThread usmThread) {
	 String val=null;
	 try {
	   val = usmThread.getPropertyValue("P189x");
	   
	   if (val != null) {
	        // XX.X
	        if (val.indexOf('.') < (val.length()-1) && val.indexOf('.') > 0) {
	           val = val.substring(0,val.indexOf('.')+2);
	        }
	        jLoadRatePanel.drawBalken(val,null);
	   }  

	 } catch (Exception e) {
	    Utils.syserr(this,"setjLoadRatePanel: " + e.getMessage());
	    e.printStackTrace();
	 } 
   }
}
