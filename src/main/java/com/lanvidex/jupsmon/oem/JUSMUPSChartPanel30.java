/*
 * Draws a live single-line diagram of a UPS on a fixed 480-pixel-high panel, with an event list
 * above it and a selectable measurements box beside it. The constructor places every part at
 * absolute coordinates, each worked out from parts placed earlier. It then calls each painter with
 * null so the diagram starts in its no-data state. After that, each call to setNewValues with a
 * USMThread re-reads the bit flags in P23040x, P23042x and P23044x and repaints every breaker
 * icon, line colour and indicator. A painter only touches Swing when its result differs from the
 * cached image name or the current background, and most events are posted to the event list on
 * that change. The isPTX70 flag is fixed at construction from the configured model's status
 * screen. It switches which bits are read, which combo items and panels exist, and how the
 * measurement rows are laid out.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.applet.USMThread;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMConfigComboBox;
import com.lanvidex.jupsmon.config.JUSMEventlistPanel;
import com.lanvidex.jupsmon.config.UPSModel;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Swing panel with a null layout. Each child's bounds are set by hand, so moving one part means
 * following every later setLocation or setSize that reads its position. State carried between
 * updates lives in the cached image names, the line panels' backgrounds and the synch flags.
 */
public class JUSMUPSChartPanel30  extends JPanel {	
	JUpsmon jUpsmon;
	ConfigData configData;
	
	/**
	 * Yellow text colour shared by every label, the combo box and the measurement rows.
	 */
	Color textcolor               = new Color(255,255,0);
	/**
	 * On/off colours for the EPO and summary-alarm indicators. setEPOActive and setSummaryAlarm
	 * compare them with ==. That works because getBackground hands back the same Color object that
	 * was last passed to setBackground.
	 */
	Color cEPOActiveOn            = new Color(255,0,0);
	Color cEPOActiveOff           = new Color(230,230,230);
	Color cSummaryAlarmOn         = new Color(255,0,0);
	Color cSummaryAlarmOff        = new Color(230,230,230);
	
	JLabel eventheader                      = new JLabel("Events");
	/**
	 * Header of the measurement box. Its text also serves as the current selection key: the combo
	 * listener writes the chosen item here, and showUPSmeasures picks its branch by comparing
	 * against this text.
	 */
	JLabel lInputLine                       = new JLabel("Input Line");
	JLabel lInputLineVal1                   = new JLabel("L1:230 V    33.0 A 49.9 Hz");
	JLabel lInputLineVal2                   = new JLabel("L1:231 V    33.0 A 49.9 Hz");
	JLabel lInputLineVal3                   = new JLabel("L1:232 V    33.0 A 49.9 Hz");

	JLabel lUPSmeasures                     = new JLabel("UPS measures");

	JLabel lMaintenanceBypass               = new JLabel("Maintenance Bypass");
	JLabel lBypassLine                      = new JLabel("Bypass Line");
	JLabel lMainLine                        = new JLabel("Main Line");
	JLabel lBattery                         = new JLabel("Battery");
	JLabel lStaticSwitch                    = new JLabel("Static Switch");
	JLabel lLoad                            = new JLabel("Load");

	JLabel lEPOActive                       = new JLabel("EPO Active");
	JLabel lSummaryAlarm                    = new JLabel("Summary Alarm");
	JLabel lInverter                        = new JLabel("Inverter");
	/**
	 * Measurement selector. Its item strings must match the literals tested in showUPSmeasures
	 * exactly, or the rows are blanked instead of filled.
	 */
	JUSMConfigComboBox jcbUPSmeasures       = new JUSMConfigComboBox();
	
	/**
	 * Created in the constructor before any painter runs. Painters such as setstaticSwitchButton
	 * post to it on their first call.
	 */
	JUSMEventlistPanel jusmEventlistPanel   = null;
	
	/**
	 * Inverter block: panel 1 holds the rectifier, panel 2 the charger, panel 3 the tall inverter
	 * image and panel 4 the caption. The panels overlap by linethickness so neighbouring borders
	 * merge into one line.
	 */
	JPanel jInverterPanel                   = new JPanel();
	JPanel jInverterPanel1                  = new JPanel();
	JPanel jInverterPanel2                  = new JPanel();
	JPanel jInverterPanel3                  = new JPanel();
	JPanel jInverterPanel4                  = new JPanel();
	JPanel jInputLinePanel                  = new JPanel();
	JPanel jUPSmeasuresPanel                = new JPanel();
	JPanel jEPOActivePanel                  = new JPanel();
	JPanel jSummaryAlarmPanel               = new JPanel();

	JPanel jbatteryLine1Panel               = new JPanel();
	JPanel jbatteryLine2Panel               = new JPanel();
	JPanel jmainLine1Panel                  = new JPanel();
	JPanel jmainLine2Panel                  = new JPanel();
	JPanel jstaticSwitchLine1Panel          = new JPanel();
	JPanel jstaticSwitchLine2Panel          = new JPanel();
	JPanel joutputLine1Panel                = new JPanel();
	JPanel joutputLine2Panel                = new JPanel();
	
	JPanel jbypassLine1Panel                = new JPanel();
	JPanel jbypassLine2Panel                = new JPanel();
	JPanel jbypassLine3Panel                = new JPanel();
	JPanel jbypassMainLine1Panel            = new JPanel();
	JPanel jbypassMainLine2Panel            = new JPanel();
	JPanel jbypassMainLine3Panel            = new JPanel();
	JPanel jbypassMainLine4Panel            = new JPanel();
	
	/**
	 * Border width of the framed panels; the line panels themselves are drawn
	 * statePanelLinethickness+3 = 7 pixels thick.
	 */
	static final int statePanelLinethickness=4;
	/**
	 * Offset used to overlap adjacent panels by one border width and to inset children inside a
	 * border.
	 */
	static final int linethickness=4;
	
	JButton batteryButton                   = new JButton();
	JButton batteryBreakerButton            = new JButton();
	JButton mainLineBreakerButton           = new JButton();
	
	JButton inverterButton                  = new JButton();
	JButton rectifierButton                 = new JButton();
	JButton chargerButton                   = new JButton();
	JButton staticSwitchButton              = new JButton();
	
	JButton outputBreakerButton             = new JButton();
	JButton loadButton                      = new JButton();
	
	JButton bypassBreakerButton             = new JButton();
	JButton bypassMainBreakerButton         = new JButton();

	/**
	 * Set once in the constructor and never changed afterwards. Every PTX70 branch below reads the
	 * value fixed at that time.
	 */
	private boolean isPTX70                 = false;
	/**
	 * Starts true and is only ever set to false. The "Synch Tolerance 4%" event is therefore
	 * posted at most once per panel.
	 */
	private boolean synchTolerance          = true;
	/**
	 * Last seen synchronisation state; setNewValues posts an event only when the flag bit moves
	 * relative to it.
	 */
	private boolean synchOK                 = false;
		
	/**
	 * Image names currently shown on each button. They start null, and a painter's newImage is
	 * never null, so the first call always applies an icon and sets the button size.
	 */
	private String inverterImage            = null;
	private String rectifierImage           = null;
	private String chargerImage             = null;
	
	private String batteryImage             = null;
	private String batteryBreakerImage      = null;
	private String mainLineBreakerImage     = null;
	
	private String bypassBreakerImage       = null;
	private String bypassMainBreakerImage   = null;
	
	private String staticSwitchImage        = null;
	/**
	 * Message that went with the current static switch image. It lets a change from "Locked" to
	 * "Failure" be reported even though both use the same red image.
	 */
	private String staticSwitchMsg          = null;
	private String outputBreakerImage       = null;
	private String loadImage                = null;
	
	/**
	 * Builds the whole diagram. Many later placements read the size of a button, and that size is
	 * only set inside its painter. So each setXxx(null) call must stay before the code that
	 * positions neighbours from that button.
	 */
	public JUSMUPSChartPanel30(JUpsmon jUpsmon,ConfigData cdata) {
		this.jUpsmon        = jUpsmon;
		this.configData     = cdata;
		cdata.getmodellist(null);
		
		// isPTX70 is true only when the model lookup succeeds and its status screen equals
		// "PTX70". A missing model or a null status screen leaves it false.
		UPSModel umodel=cdata.getUPSModelFromList(cdata.getmodel());
        if(umodel!=null)
            if(umodel.getstatusScreen()!=null)
                isPTX70=umodel.getstatusScreen().equals("PTX70");
        
        this.setLayout(null);
        // Width follows the parent window less 10 pixels. The load button's x is taken from
        // getWidth later, so this must come first.
        this.setSize(jUpsmon.getSize().width-10,480);
        this.setBorder(BorderFactory.createLineBorder(Color.blue, 5));
        this.setBackground(new Color(0xb2,0xb2,0xb2));

        this.add(eventheader);
        eventheader.setFont(new Font("Dialog", Font.BOLD, 19));
        eventheader.setForeground(textcolor);
        eventheader.setHorizontalAlignment(SwingConstants.CENTER);
        eventheader.setBounds(50,30,405,20);
        
        jusmEventlistPanel=new JUSMEventlistPanel(jUpsmon,configData);
        this.add(jusmEventlistPanel);
        // Places the event list directly under the header: x=50, y=30+20=50, width 405, height 77.
        jusmEventlistPanel.setBounds(eventheader.getLocation().x,eventheader.getLocation().y+eventheader.getHeight(),eventheader.getWidth(),77);
        jusmEventlistPanel.setPosition(false);
					
        this.add(jInverterPanel);
        jInverterPanel.setLayout(null);
        // Inverter block origin (240,280), 130x150. The battery, main and bypass rows are all
        // positioned relative to it.
        jInverterPanel.setBounds(240,280,130,150);
        jInverterPanel.setBorder(BorderFactory.createLineBorder(Color.blue,statePanelLinethickness));
        
        jInverterPanel1.setLayout(null);
        jInverterPanel1.setBounds(0,0,67,65);
        jInverterPanel1.setBorder(BorderFactory.createLineBorder(Color.blue,statePanelLinethickness));
        jInverterPanel.add(jInverterPanel1);
        
        jInverterPanel2.setLayout(null);
        // Charger panel sits below the rectifier panel: y = 0+65-4 = 61, so the two 4-pixel
        // borders overlap.
        jInverterPanel2.setBounds(jInverterPanel1.getLocation().x,jInverterPanel1.getLocation().y+jInverterPanel1.getHeight()-linethickness,jInverterPanel1.getWidth(),jInverterPanel1.getHeight());
        jInverterPanel2.setBorder(BorderFactory.createLineBorder(Color.blue,statePanelLinethickness));
        jInverterPanel.add(jInverterPanel2);
        
        jInverterPanel3.setLayout(null);
        // Inverter panel spans both left panels: x = 67-4 = 63, height = 65+65-4 = 126.
        jInverterPanel3.setBounds(jInverterPanel1.getLocation().x+jInverterPanel1.getWidth()-linethickness,jInverterPanel1.getLocation().y,jInverterPanel1.getWidth(),jInverterPanel1.getHeight()+jInverterPanel2.getHeight()-linethickness);
        jInverterPanel3.setBorder(BorderFactory.createLineBorder(Color.blue,statePanelLinethickness));
        jInverterPanel.add(jInverterPanel3);

        jInverterPanel4.setLayout(null);
        jInverterPanel4.setBackground(this.getBackground());
        jInverterPanel4.setLocation(jInverterPanel2.getLocation().x,jInverterPanel2.getLocation().y+jInverterPanel2.getHeight()-linethickness);
        // Caption panel fills the rest of the block: y = 61+65-4 = 122, height = 150-61-65+4 = 28,
        // width 130.
        jInverterPanel4.setSize(jInverterPanel.getWidth(),jInverterPanel.getHeight()-jInverterPanel2.getLocation().y-jInverterPanel2.getHeight()+linethickness);
        jInverterPanel4.setBorder(BorderFactory.createLineBorder(Color.blue,statePanelLinethickness));
        jInverterPanel4.add(lInverter);
        lInverter.setFont(new Font("Dialog", Font.BOLD, 15));
        lInverter.setForeground(textcolor);
        lInverter.setHorizontalAlignment(SwingConstants.CENTER);
        lInverter.setVerticalAlignment(SwingConstants.CENTER);
        // Caption inset by one border on each side: bounds (4,4,122,20).
        lInverter.setBounds(linethickness,linethickness,jInverterPanel4.getWidth()-2*linethickness,jInverterPanel4.getHeight()-2*linethickness);
        jInverterPanel.add(jInverterPanel4);
        
        jInverterPanel1.add(rectifierButton);
        rectifierButton.setLocation(linethickness,linethickness);
        rectifierButton.setBorderPainted(false);
        // Sets the rectifier icon and its 59x57 size; the null layout never sizes a button from
        // its icon.
        setrectifierButton(null);
        
        jInverterPanel2.add(chargerButton);
        chargerButton.setLocation(linethickness,linethickness);
        chargerButton.setBorderPainted(false);
        setchargerButton(null);
        
        jInverterPanel3.add(inverterButton);
        inverterButton.setLocation(linethickness,linethickness);
        inverterButton.setBorderPainted(false);
        setinverterButton(null);
        
        this.add(batteryButton);
        // Battery sits level with the charger row: y = 280+65 = 345.
        batteryButton.setLocation(30,jInverterPanel.getLocation().y+jInverterPanel1.getHeight());
        batteryButton.setBorderPainted(false);
        setbatteryButton(null);

        this.add(lBattery);
        lBattery.setFont(new Font("Dialog", Font.BOLD, 15));
        lBattery.setForeground(textcolor);
        lBattery.setHorizontalAlignment(SwingConstants.CENTER);
        // Caption 10 pixels wider on each side than the 59-pixel battery: x=20, y=345+59+5=409,
        // width 79.
        lBattery.setBounds((batteryButton.getLocation().x-10),(batteryButton.getLocation().y+batteryButton.getHeight()+5),(batteryButton.getWidth()+20),15);
        
        this.add(jbatteryLine1Panel);
        // Line runs from the battery's right edge (x=89) at its vertical centre: y = 345+29-2 =
        // 372, width 45, height 7.
        jbatteryLine1Panel.setBounds(batteryButton.getLocation().x+batteryButton.getWidth(),batteryButton.getLocation().y+batteryButton.getHeight()/2-linethickness/2,45,statePanelLinethickness+3);
        setbatteryLine1(null);
        
        this.add(batteryBreakerButton);
        // Breaker at x=134, raised 14 pixels so the 35-pixel icon centres on the 7-pixel line
        // (358+17 ≈ 372+3).
        batteryBreakerButton.setLocation(jbatteryLine1Panel.getLocation().x+jbatteryLine1Panel.getWidth(),jbatteryLine1Panel.getLocation().y-14);
        batteryBreakerButton.setBorderPainted(false);
        setbatteryBreakerButton(null);
        
        this.add(jbatteryLine2Panel);
        jbatteryLine2Panel.setLocation(batteryBreakerButton.getLocation().x+batteryBreakerButton.getWidth(),jbatteryLine1Panel.getLocation().y);
        // Second battery line fills the gap from the breaker's right edge (169) to the inverter
        // block (240): width 71.
        jbatteryLine2Panel.setSize(jInverterPanel.getLocation().x-jbatteryLine2Panel.getLocation().x,jbatteryLine1Panel.getHeight());
        
        this.add(jmainLine1Panel);
        // Main line centred on the rectifier row: y = 280+32-2-1 = 309. Its width 134-30 = 104 is
        // taken from the battery breaker's x, so both breakers line up in one column.
        jmainLine1Panel.setLocation(batteryButton.getLocation().x,jInverterPanel.getLocation().y+jInverterPanel1.getHeight()/2-linethickness/2-1);
        jmainLine1Panel.setSize(batteryBreakerButton.getLocation().x-jmainLine1Panel.getLocation().x,statePanelLinethickness+3);
        setmainLine1(null);

        this.add(lMainLine);
        lMainLine.setFont(new Font("Dialog", Font.BOLD, 15));
        lMainLine.setForeground(textcolor);
        lMainLine.setHorizontalAlignment(SwingConstants.LEFT);
        lMainLine.setBounds(jmainLine1Panel.getLocation().x,(jmainLine1Panel.getLocation().y+jmainLine1Panel.getHeight()+5),jmainLine1Panel.getWidth(),15);
        
        this.add(mainLineBreakerButton);
        // Main breaker at x = 30+104 = 134, y = 309-14 = 295.
        mainLineBreakerButton.setLocation(jmainLine1Panel.getLocation().x+jmainLine1Panel.getWidth(),jmainLine1Panel.getLocation().y-14);
        mainLineBreakerButton.setBorderPainted(false);
        setmainLineBreakerButton(null);
        
        this.add(jmainLine2Panel);
        jmainLine2Panel.setLocation(mainLineBreakerButton.getLocation().x+mainLineBreakerButton.getWidth(),jmainLine1Panel.getLocation().y);
        jmainLine2Panel.setSize(jInverterPanel.getLocation().x-jmainLine2Panel.getLocation().x,jmainLine1Panel.getHeight());
        
        this.add(staticSwitchButton);
        // Static switch 80 pixels right of the inverter block (x = 370+80 = 450), 5 pixels above
        // its top (y=275).
        staticSwitchButton.setLocation((jInverterPanel.getLocation().x+jInverterPanel.getWidth())+80,jInverterPanel.getLocation().y-5);
        staticSwitchButton.setBorderPainted(false);
        setstaticSwitchButton(null);
        
        this.add(jstaticSwitchLine1Panel);
        // Horizontal line out of the inverter at y = 275+59+30 = 364. It ends past the switch's
        // centre: width = (450+29+4-1)-370 = 112.
        jstaticSwitchLine1Panel.setLocation(jInverterPanel.getLocation().x+jInverterPanel.getWidth(),staticSwitchButton.getLocation().y+staticSwitchButton.getHeight()+30);
        jstaticSwitchLine1Panel.setSize((staticSwitchButton.getLocation().x+staticSwitchButton.getWidth()/2+linethickness-1)-jstaticSwitchLine1Panel.getLocation().x,statePanelLinethickness+3);
        setstaticSwitchLine1(null);
        
        this.add(jstaticSwitchLine2Panel);
        // Vertical stub from the switch's bottom (y=334) down to the horizontal line (height
        // 364-334 = 30). Its x = 370+112-7 = 475 makes its right edge meet the line's end.
        jstaticSwitchLine2Panel.setLocation((jstaticSwitchLine1Panel.getLocation().x+jstaticSwitchLine1Panel.getWidth())-jstaticSwitchLine1Panel.getHeight(),staticSwitchButton.getLocation().y+staticSwitchButton.getHeight());
        jstaticSwitchLine2Panel.setSize((statePanelLinethickness+3),jstaticSwitchLine1Panel.getLocation().y-jstaticSwitchLine2Panel.getLocation().y);
        setstaticSwitchLine2(null);
        
        this.add(lStaticSwitch);
        lStaticSwitch.setFont(new Font("Dialog", Font.BOLD, 15));
        lStaticSwitch.setForeground(textcolor);
        lStaticSwitch.setHorizontalAlignment(SwingConstants.CENTER);
        lStaticSwitch.setBounds((staticSwitchButton.getLocation().x-30),(jstaticSwitchLine1Panel.getLocation().y+jstaticSwitchLine1Panel.getHeight()+5),(staticSwitchButton.getWidth()+60),15);

        this.add(joutputLine1Panel);
        // Output line from the switch's right edge (x=509) at its centre: y = 275+29-2-1 = 301,
        // width 30.
        joutputLine1Panel.setBounds(staticSwitchButton.getLocation().x+staticSwitchButton.getWidth(),staticSwitchButton.getLocation().y+staticSwitchButton.getHeight()/2-linethickness/2-1,30,statePanelLinethickness+3);
        setoutputLine1(null);
        
        this.add(outputBreakerButton);
        outputBreakerButton.setLocation(joutputLine1Panel.getLocation().x+joutputLine1Panel.getWidth(),joutputLine1Panel.getLocation().y-14);
        outputBreakerButton.setBorderPainted(false);
        setoutputBreakerButton(null);
        
        this.add(joutputLine2Panel);
        joutputLine2Panel.setLocation(outputBreakerButton.getLocation().x+outputBreakerButton.getWidth(),joutputLine1Panel.getLocation().y);
        // Colour is set now but the size comes later, once the load button's x is known.
        setoutputLine2(null);

        this.add(loadButton);
        // Load button right edge sits 40 pixels inside the panel; 59 is the load icon width set in
        // setloadButton. For a panel 800 wide, x = 800-40-59 = 701.
        loadButton.setLocation((this.getWidth()-40-59),staticSwitchButton.getLocation().y);
        // Stretches the second output line from the output breaker's right edge to the load
        // button.
        joutputLine2Panel.setSize(loadButton.getLocation().x-joutputLine2Panel.getLocation().x,joutputLine1Panel.getHeight());
        loadButton.setBorderPainted(false);
        setloadButton(null);
        
        this.add(lLoad);
        lLoad.setFont(new Font("Dialog", Font.BOLD, 15));
        lLoad.setForeground(textcolor);
        lLoad.setHorizontalAlignment(SwingConstants.CENTER);
        lLoad.setBounds((loadButton.getLocation().x-10),(loadButton.getLocation().y+loadButton.getHeight()+5),(loadButton.getWidth()+20),15);
        
        this.add(jbypassLine1Panel);
        // Bypass row copies the main line's x and width, 60 pixels higher (y=249).
        jbypassLine1Panel.setLocation(jmainLine1Panel.getLocation().x,(jmainLine1Panel.getLocation().y-60));
        jbypassLine1Panel.setSize(jmainLine1Panel.getWidth(),jmainLine1Panel.getHeight());
        setbypassLine1(null);

        this.add(lBypassLine);
        lBypassLine.setFont(new Font("Dialog", Font.BOLD, 15));
        lBypassLine.setForeground(textcolor);
        lBypassLine.setHorizontalAlignment(SwingConstants.LEFT);
        lBypassLine.setBounds(jbypassLine1Panel.getLocation().x,(jbypassLine1Panel.getLocation().y+jbypassLine1Panel.getHeight()+5),jbypassLine1Panel.getWidth(),15);
        
        this.add(bypassBreakerButton);
        bypassBreakerButton.setLocation(jbypassLine1Panel.getLocation().x+jbypassLine1Panel.getWidth(),jbypassLine1Panel.getLocation().y-14);
        bypassBreakerButton.setBorderPainted(false);
        setbypassBreakerButton(null);
        
        this.add(jbypassLine2Panel);
        jbypassLine2Panel.setLocation(bypassBreakerButton.getLocation().x+bypassBreakerButton.getWidth(),jbypassLine1Panel.getLocation().y);
        // Bypass line runs from its breaker's right edge (169) to the static switch's vertical
        // stub (475), 306 pixels.
        jbypassLine2Panel.setSize(jstaticSwitchLine2Panel.getLocation().x-jbypassLine2Panel.getLocation().x,jbypassLine1Panel.getHeight());
        
        this.add(jbypassLine3Panel);
        jbypassLine3Panel.setLocation(jstaticSwitchLine2Panel.getLocation().x,jbypassLine2Panel.getLocation().y);
        // Vertical drop from the bypass line (y=249) down into the top of the static switch
        // (y=275), 26 pixels.
        jbypassLine3Panel.setSize(jbypassLine2Panel.getHeight(),staticSwitchButton.getLocation().y-jbypassLine3Panel.getLocation().y);
      
        this.add(jbypassMainLine1Panel);
        // Maintenance bypass riser starts above the first battery line's x (89). It goes from y =
        // 249-60 = 189 down to the bypass line, 60 pixels tall and 7 wide.
        jbypassMainLine1Panel.setLocation(jbatteryLine1Panel.getLocation().x,jbypassLine1Panel.getLocation().y-60);
        jbypassMainLine1Panel.setSize(jbypassLine1Panel.getHeight(),jbypassLine1Panel.getLocation().y-jbypassMainLine1Panel.getLocation().y);
        
        this.add(jbypassMainLine2Panel);
        jbypassMainLine2Panel.setLocation(jbypassMainLine1Panel.getLocation().x+jbypassMainLine1Panel.getWidth(),jbypassMainLine1Panel.getLocation().y);
        // Horizontal run of 230 pixels from the riser's right edge (x=96). Its height is taken
        // from the riser's width so both are 7 pixels thick.
        jbypassMainLine2Panel.setSize(230,jbypassMainLine1Panel.getWidth());
        // Paints both the riser and this run.
        setbypassMainLine1(null);
        
        this.add(bypassMainBreakerButton);
        // Breaker at x = 96+230 = 326, y = 189-14 = 175.
        bypassMainBreakerButton.setLocation(jbypassMainLine2Panel.getLocation().x+jbypassMainLine2Panel.getWidth(),jbypassMainLine2Panel.getLocation().y-14);
        bypassMainBreakerButton.setBorderPainted(false);
        setbypassMainBreakerButton(null);
        
        this.add(lMaintenanceBypass);
        lMaintenanceBypass.setFont(new Font("Dialog", Font.BOLD, 15));
        lMaintenanceBypass.setForeground(textcolor);
        lMaintenanceBypass.setHorizontalAlignment(SwingConstants.CENTER);
        // Caption 70 pixels wider on each side than the breaker: x=256, width 175, y = 175+35+5 =
        // 215.
        lMaintenanceBypass.setBounds((bypassMainBreakerButton.getLocation().x-70),(bypassMainBreakerButton.getLocation().y+bypassMainBreakerButton.getHeight()+5),(bypassMainBreakerButton.getWidth()+140),15);

        this.add(jbypassMainLine3Panel);
        jbypassMainLine3Panel.setLocation(bypassMainBreakerButton.getLocation().x+bypassMainBreakerButton.getWidth(),jbypassMainLine2Panel.getLocation().y);
        // Run continues 270 pixels from the breaker's right edge (x=361).
        jbypassMainLine3Panel.setSize(270,jbypassMainLine2Panel.getHeight());
        
        this.add(jbypassMainLine4Panel);
        jbypassMainLine4Panel.setLocation(jbypassMainLine3Panel.getLocation().x+jbypassMainLine3Panel.getWidth(),jbypassMainLine3Panel.getLocation().y);
        // Final drop at x = 361+270 = 631 from y=189 down to the output line (y=301), 112 pixels.
        // It joins the output between the output breaker and the load.
        jbypassMainLine4Panel.setSize(jbypassMainLine3Panel.getHeight(),joutputLine2Panel.getLocation().y-jbypassMainLine4Panel.getLocation().y);
        // Paints both the third run and the final drop.
        setbypassMainLine3(null);
        
        this.add(jInputLinePanel);
        jInputLinePanel.setLayout(null);
        // Measurement box with a header and three text rows in a monospaced font.
        jInputLinePanel.setBounds(530,40,220,66);
        jInputLinePanel.setBorder(BorderFactory.createLineBorder(Color.blue,4));
        jInputLinePanel.setBackground(new Color(160,180,180));
        jInputLinePanel.add(lInputLine);
        // On PTX70 the header starts as "Battery", matching the first combo item there, because
        // "Input Line" is not added for that model.
        if(isPTX70)
            lInputLine.setText("Battery");
        lInputLine.setFont(new Font("Courier", Font.BOLD, 15));
        lInputLine.setForeground(textcolor);
        lInputLine.setHorizontalAlignment(SwingConstants.CENTER);
        lInputLine.setBounds(4,4,jInputLinePanel.getWidth()-8,15);

        jInputLinePanel.add(lInputLineVal1);
        lInputLineVal1.setFont(new Font("Courier", Font.BOLD, 11));
        lInputLineVal1.setForeground(textcolor);
        lInputLineVal1.setHorizontalAlignment(SwingConstants.LEFT);
        // Rows start just under the header: y = 4+15+2 = 21, then 35 and 49, each 12 high.
        lInputLineVal1.setBounds(9,(lInputLine.getLocation().y+lInputLine.getHeight()+2),jInputLinePanel.getWidth()-5-8,12);

        jInputLinePanel.add(lInputLineVal2);
        lInputLineVal2.setFont(new Font("Courier", Font.BOLD, 11));
        lInputLineVal2.setForeground(textcolor);
        lInputLineVal2.setHorizontalAlignment(SwingConstants.LEFT);
        lInputLineVal2.setBounds(9,(lInputLineVal1.getLocation().y+lInputLineVal1.getHeight()+2),jInputLinePanel.getWidth()-5-8,12);

        jInputLinePanel.add(lInputLineVal3);
        lInputLineVal3.setFont(new Font("Courier", Font.BOLD, 11));
        lInputLineVal3.setForeground(textcolor);
        lInputLineVal3.setHorizontalAlignment(SwingConstants.LEFT);
        lInputLineVal3.setBounds(9,(lInputLineVal2.getLocation().y+lInputLineVal2.getHeight()+2),jInputLinePanel.getWidth()-5-8,12);

        this.add(jUPSmeasuresPanel);
        jUPSmeasuresPanel.setLayout(null);
        // Selector panel is 10 pixels inside the measurement box and 10 below it: (540,116),
        // 200x40.
        jUPSmeasuresPanel.setBounds(jInputLinePanel.getLocation().x+10,jInputLinePanel.getLocation().y+jInputLinePanel.getHeight()+10,jInputLinePanel.getWidth()-20,40);
        jUPSmeasuresPanel.setBorder(BorderFactory.createLineBorder(Color.blue, 1));
        jUPSmeasuresPanel.setBackground(new Color(160,180,180));
        jUPSmeasuresPanel.add(lUPSmeasures);
        lUPSmeasures.setFont(new Font("Dialog", Font.BOLD, 15));
        lUPSmeasures.setForeground(textcolor);
        lUPSmeasures.setHorizontalAlignment(SwingConstants.CENTER);
        lUPSmeasures.setBounds(1,2,jUPSmeasuresPanel.getWidth()-2,18);
        
        jcbUPSmeasures.setBounds(1,(lUPSmeasures.getLocation().y+lUPSmeasures.getHeight()),jUPSmeasuresPanel.getWidth()-2,19);
        // On PTX70 the list leaves out Input Line, Load, Temperature, UPS Model and Service
        // Contact.
        if(!isPTX70)
            jcbUPSmeasures.addItem("Input Line");
        jcbUPSmeasures.addItem("Battery");
        jcbUPSmeasures.addItem("Output");
        if(!isPTX70)
            jcbUPSmeasures.addItem("Load");
        if(!isPTX70)
            jcbUPSmeasures.addItem("Temperature");
        if(!isPTX70)
            jcbUPSmeasures.addItem("UPS Model");
        jcbUPSmeasures.addItem("Nom. Model Values");
        jcbUPSmeasures.addItem("Nom. AC Values");
        jcbUPSmeasures.addItem("Nom. Battery Values");
        jcbUPSmeasures.addItem("Nom. Load Values");
        if(!isPTX70)
            jcbUPSmeasures.addItem("Service Contact");
        jcbUPSmeasures.setForeground(textcolor);
        jcbUPSmeasures.setBackground(new Color(160,180,180));
        jUPSmeasuresPanel.add(jcbUPSmeasures);
 
		// On PTX70 the EPO panel and caption are configured but never added to the diagram;
		// setEPOActive also returns at once for that model.
		if(!isPTX70)
            this.add(jEPOActivePanel);
        jEPOActivePanel.setLayout(null);
        jEPOActivePanel.setBounds(530,400,40,14);
        jEPOActivePanel.setBorder(BorderFactory.createLineBorder(Color.blue, 1));
        jEPOActivePanel.setBackground(new Color(160,180,180));
		if(!isPTX70)
            this.add(lEPOActive);
		lEPOActive.setFont(new Font("Dialog", Font.BOLD, 15));
        lEPOActive.setForeground(textcolor);
        lEPOActive.setHorizontalAlignment(SwingConstants.CENTER);
		lEPOActive.setBounds((jEPOActivePanel.getLocation().x-30),(jEPOActivePanel.getLocation().y+jEPOActivePanel.getHeight()+5),(jEPOActivePanel.getWidth()+60),15);
		// Paints the off colour for the no-data state. The cast picks the USMThread parameter type
		// for the null argument.
		setEPOActive(false, (USMThread)null);
        
		this.add(jSummaryAlarmPanel);
		jSummaryAlarmPanel.setLayout(null);
		jSummaryAlarmPanel.setBounds(660,400,40,14);
		jSummaryAlarmPanel.setBorder(BorderFactory.createLineBorder(Color.blue, 1));
		jSummaryAlarmPanel.setBackground(new Color(160,180,180));
		
		this.add(lSummaryAlarm);
		lSummaryAlarm.setFont(new Font("Dialog", Font.BOLD, 15));
        lSummaryAlarm.setForeground(textcolor);
        lSummaryAlarm.setHorizontalAlignment(SwingConstants.CENTER);
        lSummaryAlarm.setBounds((jSummaryAlarmPanel.getLocation().x-50),(jSummaryAlarmPanel.getLocation().y+jSummaryAlarmPanel.getHeight()+5),(jSummaryAlarmPanel.getWidth()+100),15);
		// Summary alarm exists for both models and starts with the off colour.
		setSummaryAlarm(false, (USMThread)null);
		
		MytJCBListener myListener = new MytJCBListener();
        // Registered after the items are added, so only later selection changes reach it.
        jcbUPSmeasures.addItemListener(myListener);
		
	}
	
	/**
	 * Copies the chosen combo text into the header and blanks the three rows. They are filled
	 * again on the next setNewValues using the new header text.
	 */
	class MytJCBListener implements ItemListener{
        public void itemStateChanged(ItemEvent e) {
            if (e.getSource() == jcbUPSmeasures) {
                String st=(String)jcbUPSmeasures.getSelectedItem();
                // A repeated event for the selection already shown returns here, so the rows are
                // not blanked twice.
                if(st.equals(lInputLine.getText()))
                    return;
                lInputLine.setText(st);
                showUPSmeasures(null);
            }
        }
	}
	
	public void performAction(ActionEvent e) {
	}
	
	// maps the UPS status bits to 1 (battery), 3 (bypass) or 0
	private int getupsstatus(USMThread usmThread) {
	    int val=new Integer(usmThread.upsStatus);
            Utils.sysdmp(this, "getupsstatus: upsStatus="+usmThread.upsStatus+" upsStatusVal="+val);
	    
	    if((val&0x0004)==0x0004){
	        return 1;// battery
	    }
	    if(((val&0x0008)==0x0008)){
	        return 3;// bypass
	    }
	    return 0;
	}
        
	/**
	 * Entry point for each new reading: stores a raw state, then repaints every diagram part, the
	 * indicators and the measurement box, and finally tracks synchronisation edges. Painters
	 * compare against their own cached image or current colour, so calling this with unchanged
	 * data repaints nothing and posts no repeated breaker events.
	 */
	public void setNewValues(USMThread usmThread) {
	    // Raw state b gets the P23040x value only on PTX70 when that key is present; every other
	    // case stores "0".
	    if(isPTX70) {
	        if(usmThread!=null&&usmThread.getPropertyValue("P23040x")!=null) {
	            usmThread.setrawstateb(usmThread.getPropertyValue("P23040x"));
	        } else 
	            usmThread.setrawstateb("0");
	    } else
	        usmThread.setrawstateb("0");
	    
	    // Event list updates first, then each part of the diagram. Within a refresh, events are
	    // posted in this call order.
	    jusmEventlistPanel.setNewValues(usmThread);
        setbatteryButton(usmThread);
        setbatteryLine1(usmThread);
        setbatteryBreakerButton(usmThread);
        setbatteryLine2(usmThread);

        setmainLine1(usmThread);
        setmainLineBreakerButton(usmThread);
        setmainLine2(usmThread);
        
        setbypassLine1(usmThread);
        setbypassBreakerButton(usmThread);
        setbypassLine2(usmThread);
        
        setbypassMainLine1(usmThread);
        setbypassMainBreakerButton(usmThread);
        setbypassMainLine3(usmThread);

        setchargerButton(usmThread);
        setinverterButton(usmThread);
        setrectifierButton(usmThread);

        setstaticSwitchButton(usmThread);
        setstaticSwitchLine1(usmThread);
        setstaticSwitchLine2(usmThread);

        setoutputLine1(usmThread);
        setoutputBreakerButton(usmThread);
        setoutputLine2(usmThread);
        setloadButton(usmThread);

        // The false argument is only a fallback; when P23042x is present, its bit overrides it.
        setEPOActive(false, usmThread);
        setSummaryAlarm(false, usmThread);
        
        showUPSmeasures(usmThread);
        // Bit 0x4000 of P23040x reports in opposite directions per model. PTX70 posts
        // "Synchronisation not ok" when the bit goes from set to clear. Other models post
        // "Synchronisation ok" when it goes from clear to set. With synchOK starting false, a
        // first non-PTX70 reading with the bit set posts the event, while a first PTX70 reading
        // with it clear posts nothing.
        if(usmThread!=null&&usmThread.getPropertyValue("P23040x")!=null) {
            int val=new Integer(usmThread.getPropertyValue("P23040x")).intValue();
            if(isPTX70) {
                if((val&0x4000)==0) {
                    if(synchOK)
                        jusmEventlistPanel.setNewEvent("Synchronisation not ok");
                    synchOK=false;
                } else {
                    synchOK=true;                            
                }
            } else  if((val&0x4000)==0x4000) {
                if(!synchOK)
                    jusmEventlistPanel.setNewEvent("Synchronisation ok");
                synchOK=true;
            } else {
                synchOK=false;
            }
            // Keeps only bit 0x8000. Because synchTolerance is never reset, the tolerance event
            // fires on the first reading with that bit and never again.
            val&=0x8000;
            if(val==0x8000) {
                if(synchTolerance)
                    jusmEventlistPanel.setNewEvent("Synch Tolerance 4%");
                synchTolerance=false;
            }
        }
       
	}
	
	/**
	 * Inverter image is red when bit 0x0800 or 0x1000 of P23040x is set, otherwise green, and also
	 * green without data. Both flags can post an event on the same change. If the image is already
	 * red because of one bit, the other bit turning on posts nothing, since the image name does
	 * not change.
	 */
	private void setinverterButton(USMThread usmThread) {
	    String newImage;
	    boolean invOff=false;
	    boolean invOverload=false;
	    
	        newImage="WRgr.gif";
        if(usmThread!=null&&usmThread.getPropertyValue("P23040x")!=null) {
            int val=new Integer(usmThread.getPropertyValue("P23040x")).intValue();
            if((val&0x0800)==0x0800) {
                newImage="WRr.gif";
                invOff=true;
            }
            if((val&0x1000)==0x1000) {
                newImage="WRr.gif";
                invOverload=true;
            }
        } else
        	newImage="WRgr.gif";
        // Early return before any event, so events appear only on a change of image.
        if(newImage.equals(inverterImage))
            return;
        if(invOff) {
            jusmEventlistPanel.setNewEvent("Inverter Off");            
        }
        if(invOverload) {
            jusmEventlistPanel.setNewEvent("Inverter Overload");            
        }
        inverterImage =  newImage;           
        // The inverter panel is hidden while the icon and size change, then shown again.
        jInverterPanel3.setVisible(false);
        inverterButton.setIcon(jUpsmon.getImageIcon("images/"+inverterImage));
        // 117 fits inside the 126-pixel inverter panel below its 4-pixel inset.
        inverterButton.setSize(59,117);
        jInverterPanel3.setVisible(true);                    
	}

	/**
	 * Rectifier turns red on the same 0x0800 bit of P23040x that turns the inverter red;
	 * otherwise, with or without data, it is green.
	 */
	private void setrectifierButton(USMThread usmThread) {
	    String newImage;
	    
	        newImage="GRw.gif";
	        if(usmThread!=null&&usmThread.getPropertyValue("P23040x")!=null) {
                int val=new Integer(usmThread.getPropertyValue("P23040x")).intValue();
        	    newImage="GRgr.gif";
                if((val&0x0800)==0x0800) 
                    newImage="GRr.gif";
	        } else
	            newImage="GRgr.gif";
        
	        if(newImage.equals(rectifierImage))
                return;
	        
	        rectifierImage =  newImage;           
            rectifierButton.setVisible(false);
            rectifierButton.setIcon(jUpsmon.getImageIcon("images/"+rectifierImage));
            rectifierButton.setSize(59,57);
            rectifierButton.setVisible(true);                    
	}

	/**
	 * Charger is red when bit 0x0004 or 0x0800 of P23040x is set, and green otherwise or without
	 * data. Only 0x0004 marks a failure.
	 */
	private void setchargerButton(USMThread usmThread) {
	    String newImage;
	    boolean hasFailure=false;
	    
	        newImage="CHSWw.gif";
	        if(usmThread!=null&&usmThread.getPropertyValue("P23040x")!=null) {
                int val=new Integer(usmThread.getPropertyValue("P23040x")).intValue();
                if((val&0x0004)==0x0004||(val&0x0800)==0x0800) {
                    newImage="CHSWr.gif";
                    if((val&0x0004)==0x0004)// Charger Failure                            
                        hasFailure=true;
                } else {
                    newImage="CHSWgr.gif";
                }
	        } else
	            newImage="CHSWgr.gif";
	        if(newImage.equals(chargerImage))
                return;
	        chargerImage =  newImage;           
	        // The failure event is posted only for non-PTX70 models, and only when the image
	        // actually changes.
	        if(hasFailure&!isPTX70) {
                jusmEventlistPanel.setNewEvent("Battery Charger Failure");            
	        }
            chargerButton.setVisible(false);
            chargerButton.setIcon(jUpsmon.getImageIcon("images/"+chargerImage));
	        chargerButton.setSize(59,57);
            chargerButton.setVisible(true);                    
	}
	
	
	
	/**
	 * Without data the battery is green. With data, a PTX70 shows yellow for bit 0x0100 and red
	 * for 0x0080, with red winning when both are set. Other models show red for 0x0100. For
	 * example, a PTX70 value of 0x0180 gives BATr and posts "Battery Empty".
	 */
	private void setbatteryButton(USMThread usmThread) {
        String newImage = "BATw.gif";
        boolean bat_err=false;
        
        if(usmThread!=null&&usmThread.getPropertyValue("P23040x")!=null) {
            int val=new Integer(usmThread.getPropertyValue("P23040x")).intValue();
            newImage="BATgr.gif";// Battery green
        	if(isPTX70) {
                if ((val&0x0100)==0x0100||(val&0x0080)==0x0080) {
                    if ((val&0x0100)==0x0100)
                        newImage="BATge.gif";
                    if ((val&0x0080)==0x0080) {
                    	bat_err=true;
                        newImage="BATr.gif";
                    }
                }
        	} else 
                if ((val&0x0100)==0x0100) {
                    newImage="BATr.gif";
                    bat_err=true;
                } else
                    newImage="BATgr.gif";
        } else
            newImage="BATgr.gif";
            
        if(newImage.equals(batteryImage))
            return;
        // "Battery Empty" is posted only on PTX70, and only when the image changes to red.
        if(bat_err&&isPTX70)
            jusmEventlistPanel.setNewEvent("Battery Empty");
        batteryImage =  newImage;           
        batteryButton.setVisible(false);
        batteryButton.setIcon(jUpsmon.getImageIcon("images/"+batteryImage));
        batteryButton.setSize(59,59);
        batteryButton.setVisible(true);                    
	}

	/**
	 * Each later check overwrites the earlier image, so priority runs bottom up. The open order
	 * bit 0x0020 of P23042x beats everything. On PTX70, 0x0080 red beats 0x0100 yellow, which
	 * beats 0x0001 green; elsewhere 0x0100 red beats 0x0001 green. With no data, or data and no
	 * bits, the image stays brkyc.
	 */
	private void setbatteryBreakerButton(USMThread usmThread) {
        String newImage = "brkyc.gif";
        boolean brokenOpen=false;
        
        if(usmThread!=null&&usmThread.getPropertyValue("P23040x")!=null) {
            int val=new Integer(usmThread.getPropertyValue("P23040x")).intValue();
            // P23042x is parsed whenever P23040x is present.
            int val2=new Integer(usmThread.getPropertyValue("P23042x")).intValue();
            if(isPTX70) {
                if ((val&0x0001)==0x0001) 
                    newImage="brkgc.gif";// Breaker closed
                if ((val&0x0100)==0x0100) 
                    newImage="brkyc.gif";
                if ((val&0x0080)==0x0080)
                    newImage="brkrc.gif";
                if ((val2&0x0020)==0x0020) {//  breaker open order
                    newImage="brkro.gif";// Breaker open
                    brokenOpen=true;
                }
            } else {
                if ((val&0x0001)==0x0001) 
                    newImage="brkgc.gif";// Breaker closed
                if ((val&0x0100)==0x0100) 
                    newImage="brkrc.gif";
                if ((val2&0x0020)==0x0020) {//  breaker open order
                    newImage="brkro.gif";// Breaker open
                    brokenOpen=true;
                }
            }
        }
            
        if(newImage.equals(batteryBreakerImage))
            return;
        batteryBreakerImage =  newImage;           
        if(brokenOpen) {
            jusmEventlistPanel.setNewEvent("Battery Breaker open");            
        }
        batteryBreakerButton.setVisible(false);
        batteryBreakerButton.setIcon(jUpsmon.getImageIcon("images/"+batteryBreakerImage));
        batteryBreakerButton.setSize(35,35);
        batteryBreakerButton.setVisible(true);                    
	}
	
	/**
	 * Yellow without data or without a matching bit. PTX70 needs 0x0001 set and 0x0100 clear for
	 * green, and 0x0080 turns it red. Other models go green on 0x0001 and red on 0x0100, with red
	 * winning.
	 */
	private void setbatteryLine1(USMThread usmThread) {
	    Color newColor = Color.yellow;

        if(usmThread!=null&&usmThread.getPropertyValue("P23040x")!=null) {
            int val=new Integer(usmThread.getPropertyValue("P23040x")).intValue();
        	if(isPTX70) {
        	    if ((val&0x0001)==0x0001&&(val&0x0100)==0x0000)
        	        newColor = Color.green;
        	    if ((val&0x0080)==0x0080) 
        	        newColor = Color.red;
        	} else {
                if ((val&0x0001)==0x0001)
                    newColor = Color.green;
                if ((val&0x0100)==0x0100) 
                    newColor = Color.red;
        	}
        }
            
        // Color.yellow, green and red are shared constants, so == is enough once one of them has
        // been set. The first call differs from the panel's default background and always sets.
        if(jbatteryLine1Panel.getBackground()==newColor)
            return;
        jbatteryLine1Panel.setBackground(newColor);                            
	}
	
	/**
	 * Same rules as the first battery line, plus red whenever the open order bit 0x0020 of P23042x
	 * is set, because the breaker sits between the two lines.
	 */
	private void setbatteryLine2(USMThread usmThread) {
	    Color newColor = Color.yellow;
	    
	    if(usmThread!=null&&usmThread.getPropertyValue("P23040x")!=null) {
            int val=new Integer(usmThread.getPropertyValue("P23040x")).intValue();
        	if(isPTX70) {
                if ((val&0x0001)==0x0001&&(val&0x0100)==0x0000)
                    newColor = Color.green;
        	     if ((val&0x0080)==0x0080) 
                     newColor = Color.red;
            	if((new Integer(usmThread.getPropertyValue("P23042x")).intValue()&0x0020)==0x0020) {
                    newColor = Color.red;
        	    }
        	} else {
                if ((val&0x0001)==0x0001)
            	    newColor = Color.green;
        	    if ((val&0x0100)==0x0100) 
        	        newColor = Color.red;
            	if((new Integer(usmThread.getPropertyValue("P23042x")).intValue()&0x0020)==0x0020) {
        	        newColor = Color.red;
        	    }        	        
            }
        }
        if(jbatteryLine2Panel.getBackground()==newColor)
            return;
        jbatteryLine2Panel.setBackground(newColor);                            
	}
	
	/**
	 * On PTX70 the image is always brkwc and the data is ignored. Otherwise it starts at brkgc.
	 * Bit 0x0001 of P23040x or 0x0080 of P23042x makes it brkrc, and 0x0080 then moves on to
	 * brkro. Bit 0x0004 of P23044x overrides all of these with brkyc.
	 */
	private void setmainLineBreakerButton(USMThread usmThread) {
        String newImage = "brkgc.gif";
        if(isPTX70)
            newImage = "brkwc.gif";
        boolean brokenOpen=false;
        
        if(!isPTX70) {
        	if(usmThread!=null&&usmThread.getPropertyValue("P23040x")!=null) {
                int val=new Integer(usmThread.getPropertyValue("P23040x")).intValue();
                int val2=new Integer(usmThread.getPropertyValue("P23042x")).intValue();
                if ((val&0x0001)==0x0001||(val2&0x0080)==0x0080) 
                    newImage="brkrc.gif";// Breaker Error
                // brokenOpen stays true even if the warning bit below replaces the image, so
                // "Input Breaker open" can accompany a yellow icon.
                if ((val2&0x0080)==0x0080) {
                    newImage="brkro.gif";// Breaker open
                    brokenOpen=true;
                }
                if((new Integer(usmThread.getPropertyValue("P23044x")).intValue()&0x0004)==0x0004)
                    newImage="brkyc.gif";// Breaker Warning
        	}
        }
            
        if(newImage.equals(mainLineBreakerImage))
            return;
        mainLineBreakerImage =  newImage;           
        mainLineBreakerButton.setVisible(false);
        mainLineBreakerButton.setIcon(jUpsmon.getImageIcon("images/"+mainLineBreakerImage));
        mainLineBreakerButton.setSize(35,35);
        mainLineBreakerButton.setVisible(true);                    
        // Event goes out after the icon is swapped, and only on an image change.
        if(brokenOpen) {
            jusmEventlistPanel.setNewEvent("Input Breaker open");            
        }
	}
	
	/**
	 * Green by default and with no data. Bit 0x0001 of P23040x makes it red, and bit 0x0004 of
	 * P23044x then makes it yellow, overriding red. The model is not checked.
	 */
	private void setmainLine1(USMThread usmThread) {
	    Color newColor = Color.green;

        if(usmThread!=null&&usmThread.getPropertyValue("P23040x")!=null) {
            if((new Integer(usmThread.getPropertyValue("P23040x")).intValue()&0x0001)==0x0001)
                newColor = Color.red;
            if ((new Integer(usmThread.getPropertyValue("P23044x")).intValue()&0x0004)==0x0004) 
                newColor = Color.yellow;
        }
            
        if(jmainLine1Panel.getBackground()==newColor)
            return;
        jmainLine1Panel.setBackground(newColor);                            
	}
	
	/**
	 * Like the first main line, but bit 0x0080 of P23042x also turns it red; the P23044x warning
	 * still wins with yellow.
	 */
	private void setmainLine2(USMThread usmThread) {
	    Color newColor = Color.green;
	    
	    if(usmThread!=null&&usmThread.getPropertyValue("P23040x")!=null) {
            int val=new Integer(usmThread.getPropertyValue("P23040x")).intValue();
            int val2=new Integer(usmThread.getPropertyValue("P23042x")).intValue();
            if ((val&0x0001)==0x0001||(val2&0x0080)==0x0080) 
                newColor = Color.red;
            if ((new Integer(usmThread.getPropertyValue("P23044x")).intValue()&0x0004)==0x0004) 
                newColor = Color.yellow;
        }
        if(jmainLine2Panel.getBackground()==newColor)
            return;
        jmainLine2Panel.setBackground(newColor);                            
	}	

	/**
	 * PTX70 always shows brkwc. Otherwise the default is brkyc. Bit 0x0004 of P23044x gives brkgc,
	 * bit 0x8000 of P23042x gives brkrc, and bit 0x0040 gives brkro plus the open event, in rising
	 * priority.
	 */
	private void setbypassBreakerButton(USMThread usmThread) {
        String newImage = "brkyc.gif";
        if(isPTX70)
            newImage = "brkwc.gif";
        boolean byPassError=false;
        
        if(!isPTX70) {
                // Only P23044x is checked for presence, though P23042x is read inside as well.
                if(usmThread!=null&&usmThread.getPropertyValue("P23044x")!=null) {
                    if((new Integer(usmThread.getPropertyValue("P23044x")).intValue()&0x0004)==0x0004) 
                        newImage="brkgc.gif";// Breaker close
                    int val2=new Integer(usmThread.getPropertyValue("P23042x")).intValue();
                    if ((val2&0x8000)==0x8000) 
                        newImage="brkrc.gif";// Breaker Error
                    if ((val2&0x0040)==0x0040) {
                        newImage="brkro.gif";//  breaker open
                        byPassError=true;
                    }
                }
        }
            
        if(newImage.equals(bypassBreakerImage))
            return;
        bypassBreakerImage =  newImage;           
        bypassBreakerButton.setVisible(false);
        bypassBreakerButton.setIcon(jUpsmon.getImageIcon("images/"+bypassBreakerImage));
	    bypassBreakerButton.setSize(35,35);
        bypassBreakerButton.setVisible(true);                    
        if(byPassError) {
                jusmEventlistPanel.setNewEvent("Reserver Line Breaker open");            
        }
	}
	
	/**
	 * The no-data colour is yellow, or white on PTX70. With data, green when bit 0x0004 of P23044x
	 * is set or bit 0x0100 of P23042x is clear. Red on 0x8000 of P23042x overrides that.
	 */
	private void setbypassLine1(USMThread usmThread) {
	    
	    Color newColor = Color.yellow;// if no data is received from ups it is yellow

	    if(isPTX70)
            newColor = Color.white;// if no data is received from ups it is white
	    
        if(usmThread!=null&&usmThread.getPropertyValue("P23044x")!=null) {
            int val=new Integer(usmThread.getPropertyValue("P23044x")).intValue();
            int val2=new Integer(usmThread.getPropertyValue("P23042x")).intValue();
            if ((val&0x0004)==0x0004||(val2&0x0100)==0x0000) 
                newColor = Color.green;
            
            if ((val2&0x8000)==0x8000) 
                newColor = Color.red;
        }
            
        if(jbypassLine1Panel.getBackground()==newColor)
            return;
        jbypassLine1Panel.setBackground(newColor);                            
	}
	
	/**
	 * Green on bit 0x0004 of P23044x, and red on 0x8000 or 0x0040 of P23042x. Unlike the first
	 * bypass line, a clear 0x0100 does not make it green.
	 */
	private void setbypassLine2(USMThread usmThread) {
        Color newColor = Color.yellow;
        
        if(isPTX70)
            newColor = Color.white;
        
        if(usmThread!=null&&usmThread.getPropertyValue("P23044x")!=null) {
            if((new Integer(usmThread.getPropertyValue("P23044x")).intValue()&0x0004)==0x0004) 
                newColor = Color.green;
            int val2=new Integer(usmThread.getPropertyValue("P23042x")).intValue();
            if ((val2&0x8000)==0x8000||(val2&0x0040)==0x0040) 
                newColor = Color.red;
        }
        // Only the horizontal part is compared. The vertical drop is always painted in the same
        // call, so the two never differ.
        if(jbypassLine2Panel.getBackground()==newColor)
            return;
        jbypassLine2Panel.setBackground(newColor);                            
        jbypassLine3Panel.setBackground(newColor);                            
	}

	/**
	 * Starts as brkyo. A clear bit 0x0100 of P23042x gives brkgc; bit 0x8000 then overrides with
	 * brkro. Both flags can be true together: P23042x = 0x8000 has 0x0100 clear, so both
	 * "Maintenance Bypass closed" and "Reserver Line Failure" are posted when the image changes.
	 */
	private void setbypassMainBreakerButton(USMThread usmThread) {
	    String newImage = "brkyo.gif";
	    boolean mainBypassClosed=false;
	    boolean serviceBypassError=false;
	    
        if(usmThread!=null&&usmThread.getPropertyValue("P23042x")!=null) {
            int val2=new Integer(usmThread.getPropertyValue("P23042x")).intValue();
            if ((val2&0x0100)==0x0000) {
                newImage="brkgc.gif";// Breaker close
                mainBypassClosed=true;
            }
            if ((val2&0x8000)==0x8000) { 
                newImage="brkro.gif";// Breaker Error
                serviceBypassError=true;
            }
        }
            
        if(newImage.equals(bypassMainBreakerImage))
            return;
        bypassMainBreakerImage =  newImage;           
        bypassMainBreakerButton.setVisible(false);
        bypassMainBreakerButton.setIcon(jUpsmon.getImageIcon("images/"+bypassMainBreakerImage));
        bypassMainBreakerButton.setSize(35,35);
        bypassMainBreakerButton.setVisible(true);                    
        if(mainBypassClosed) {
            jusmEventlistPanel.setNewEvent("Maintenance Bypass closed");            
        }
        if(serviceBypassError) {
            jusmEventlistPanel.setNewEvent("Reserver Line Failure");            
        }
	}
	
	/**
	 * No-data colour is yellow, or white on PTX70. A clear bit 0x0100 of P23042x gives green, and
	 * bit 0x8000 gives red, overriding green. The riser and its first run are painted together.
	 */
	private void setbypassMainLine1(USMThread usmThread) {
	    Color newColor = Color.yellow;
        
        if(isPTX70)
            newColor = Color.white;
        
	    if(usmThread!=null&&usmThread.getPropertyValue("P23042x")!=null) {
            int val=new Integer(usmThread.getPropertyValue("P23042x")).intValue();
    	    if ((val&0x0100)==0x0000) 
    	        newColor = Color.green;
        	// Masks down to bit 0x8000 alone before the comparison.
        	val&=0x8000;
        	if(val==0x8000) 
                newColor = Color.red;
        }
        if(jbypassMainLine1Panel.getBackground()==newColor)
            return;
        jbypassMainLine1Panel.setBackground(newColor);                            
        jbypassMainLine2Panel.setBackground(newColor);                            
	}
	
	/**
	 * Same rules as the first maintenance bypass segment, applied to the run after the breaker and
	 * its drop to the output line.
	 */
	private void setbypassMainLine3(USMThread usmThread) {
	    Color newColor = Color.yellow;

        if(isPTX70)
            newColor = Color.white;

        if(usmThread!=null&&usmThread.getPropertyValue("P23042x")!=null) {
            int val=new Integer(usmThread.getPropertyValue("P23042x")).intValue();
            if ((val&0x0100)==0x0000) {
                newColor = Color.green;
            }
            if ((val&0x8000)==0x8000) {
                newColor = Color.red;
            }
        }
        if(jbypassMainLine3Panel.getBackground()==newColor)
            return;
        jbypassMainLine3Panel.setBackground(newColor);                            
        jbypassMainLine4Panel.setBackground(newColor);                            
	}

	/**
	 * Bit 0x02 of P23044x gives the red "Locked" state; bit 0x01 gives red "Failure" and takes the
	 * message when both are set. Otherwise, and without data, the switch is green with no message.
	 */
	private void setstaticSwitchButton(USMThread usmThread) {
        String newImage = "SSWgr.gif";
        String newMessage=null;
        
        if(usmThread!=null&&usmThread.getPropertyValue("P23044x")!=null) {
            int val=new Integer(usmThread.getPropertyValue("P23044x")).intValue();
            if ((val&0x02)==0x02) {
                newImage="SSWr.gif";// Static Switch Locked
                newMessage="Static Switch Locked";
            }
            if ((val&0x01)==0x01) {
                newImage="SSWr.gif";// Static Switch Failure
                newMessage="Static Switch Failure";
            }
        }
        else
            newImage="SSWgr.gif";
            
        // Skips only when the image is unchanged and the message is null or equal. A switch
        // already red from "Locked" that turns to "Failure" passes and posts the new message.
        if(newImage.equals(staticSwitchImage)&&(newMessage==null||newMessage.equals(staticSwitchMsg)))
            return;
        staticSwitchImage =  newImage;           
        staticSwitchMsg =  newMessage;           
        // newMessage is passed even when null, for example when the switch returns to green or on
        // the first call without data.
        jusmEventlistPanel.setNewEvent(newMessage);            
        staticSwitchButton.setVisible(false);
        staticSwitchButton.setIcon(jUpsmon.getImageIcon("images/"+staticSwitchImage));
        staticSwitchButton.setSize(59,59);
        staticSwitchButton.setVisible(true);                    
	}
	
	/**
	 * Yellow without data. On PTX70, bit 0x0008 of P23044x makes it green and bit 0x0800 of
	 * P23040x turns it red afterwards. Other models test in the reverse order, so green wins. With
	 * both bits set, a PTX70 shows red and other models show green.
	 */
	private void setstaticSwitchLine1(USMThread usmThread) {
	    Color newColor = Color.yellow;
	    
	    if(usmThread!=null&&usmThread.getPropertyValue("P23040x")!=null) {
            int val=new Integer(usmThread.getPropertyValue("P23040x")).intValue();
            if(isPTX70) {
                int val2=new Integer(usmThread.getPropertyValue("P23044x")).intValue();
                if((val2&0x0008)==0x0008)
                    newColor = Color.green;
                if((val&0x0800)==0x0800) {
                    newColor = Color.red;
                }
            } else {
                if((val&0x0800)==0x0800) {// inverter Failure
                    newColor = Color.red;
                }
                if((new Integer(usmThread.getPropertyValue("P23044x")).intValue()&0x0008)==0x0008)
                    newColor = Color.green;
            }
        }
        if(jstaticSwitchLine1Panel.getBackground()==newColor)
            return;
        jstaticSwitchLine1Panel.setBackground(newColor);                            
	}
	
	/**
	 * Same rules as the horizontal static-switch line, so the vertical stub always matches it in
	 * colour.
	 */
	private void setstaticSwitchLine2(USMThread usmThread) {
	    Color newColor = Color.yellow;
	    
	    if(usmThread!=null&&usmThread.getPropertyValue("P23040x")!=null) {
            int val=new Integer(usmThread.getPropertyValue("P23040x")).intValue();
            if(isPTX70) {
                int val2=new Integer(usmThread.getPropertyValue("P23044x")).intValue();
                if((val2&0x0008)==0x0008)
                    newColor = Color.green;
                if((val&0x0800)==0x0800) {
                    newColor = Color.red;
                }
            } else {
                if((val&0x0800)==0x0800) {// inverter Failure
                    newColor = Color.red;
                }
                if((new Integer(usmThread.getPropertyValue("P23044x")).intValue()&0x0008)==0x0008)
                    newColor = Color.green;
            }
        }
        if(jstaticSwitchLine2Panel.getBackground()==newColor)
            return;
        jstaticSwitchLine2Panel.setBackground(newColor);                            
	}
	
	/**
	 * PTX70 always shows brkwc. Other models start at brkro. Bit 0x0008 or 0x0004 of P23044x gives
	 * brkgc, and bit 0x0010 of P23042x gives brkro plus the event. Without data they stay brkro
	 * and post nothing.
	 */
	private void setoutputBreakerButton(USMThread usmThread) {
	    String newImage = "brkro.gif";
	    boolean breakerLine=false;
	    
        if(isPTX70) {
            newImage = "brkwc.gif";
        }
        if(!isPTX70) {
	            if(usmThread!=null&&usmThread.getPropertyValue("P23044x")!=null) {
                    int val=new Integer(usmThread.getPropertyValue("P23044x")).intValue();
                    if ((val&0x0008)==0x0008||(val&0x0004)==0x0004) {// nominell oder reserve verbunden
                    newImage="brkgc.gif";// Breaker closed
                }
                    if((new Integer(usmThread.getPropertyValue("P23042x")).intValue()&0x0010)==0x0010) {// intermittend circuit break opend
                        newImage="brkro.gif";//  breaker open
                        breakerLine=true;
                    }
                }
        }
            
        if(newImage.equals(outputBreakerImage))
            return;
        outputBreakerImage =  newImage;           
        outputBreakerButton.setVisible(false);
        outputBreakerButton.setIcon(jUpsmon.getImageIcon("images/"+outputBreakerImage));
        outputBreakerButton.setSize(35,35);
        outputBreakerButton.setVisible(true);                    
        if(breakerLine)
            jusmEventlistPanel.setNewEvent("Output Breaker open");            
	}
	
	/**
	 * Red unless bit 8 or 4 of P23044x is set, on either model.
	 */
	private void setoutputLine1(USMThread usmThread) {
	    Color newColor = Color.red;
	    
	    if(usmThread!=null&&usmThread.getPropertyValue("P23044x")!=null) {
	        int val=new Integer(usmThread.getPropertyValue("P23044x")).intValue();
            if ((val&8)==8||(val&4)==4) {
                newColor = Color.green;
            }
	    }
	    if(joutputLine1Panel.getBackground()==newColor)
	        return;
	    joutputLine1Panel.setBackground(newColor);                            
	}
	
	/**
	 * Starts from the first output line's rule. Bit 0x0010 of P23042x then makes it red, and a
	 * clear 0x0100 makes it green again, overriding that red. For example, P23042x = 0x0010 ends
	 * green because 0x0100 is clear.
	 */
	private void setoutputLine2(USMThread usmThread) {
	    Color newColor = Color.red;
	    
	    if(usmThread!=null&&usmThread.getPropertyValue("P23044x")!=null) {
	        int val=new Integer(usmThread.getPropertyValue("P23044x")).intValue();
            if ((val&8)==8||(val&4)==4) {
                newColor = Color.green;
            }
            val=new Integer(usmThread.getPropertyValue("P23042x")).intValue();
            if ((val&0x0010)==0x0010)
                newColor = Color.red;
            if ((val&0x0100)==0x0000) 
                newColor = Color.green;
        }
	    if(joutputLine2Panel.getBackground()==newColor)
	        return;
	    joutputLine2Panel.setBackground(newColor);                            
	}

	/**
	 * Red without data. The last matching check wins. Bit 0x0004 of P23044x gives Loadge, and
	 * 0x0008 gives Loadgr. Bit 0x0010 of P23042x gives Loadr. The final combined test gives
	 * Loadge. The two models differ only in that test: PTX70 checks bit 0x0080 of P23040x, while
	 * other models check 0x0100. For example, P23044x=0x0008, P23042x=0x0100 and P23040x=0 end as
	 * Loadgr.
	 */
	private void setloadButton(USMThread usmThread) {
	    String newImage = "Loadr.gif";
	    
	    if(usmThread!=null&&usmThread.getPropertyValue("P23044x")!=null) {
	        int val=new Integer(usmThread.getPropertyValue("P23044x")).intValue();
	        if(isPTX70) {
                if((val&0x0004)==0x0004)// Load on bypass
                    newImage = "Loadge.gif";
                if((val&0x0008)==0x0008)//Load on Inverter
                    newImage = "Loadgr.gif";

                val=new Integer(usmThread.getPropertyValue("P23042x")).intValue();
                 if((val&0x0010)==0x0010)// inermittend ciruit breaker open
                     newImage = "Loadr.gif";
    	       int val2=new Integer(usmThread.getPropertyValue("P23040x")).intValue();
                 if(((val&0x0100)==0x0000)||((val2&0x0080)==0x0080)||((val&0x0020)==0x0020)||((val2&0x0800)==0x0800)||((val2&0x1000)==0x1000))// by Pass Line closed || low Battery || Internal Failur || Inverter
                     newImage = "Loadge.gif";
	        } else {
                if((val&0x0004)==0x0004)// Load on bypass
                    newImage = "Loadge.gif";
                if((val&0x0008)==0x0008)//Load on Inverter
                    newImage = "Loadgr.gif";
                val=new Integer(usmThread.getPropertyValue("P23042x")).intValue();
                if((val&0x0010)==0x0010)// inermittend ciruit breaker open
                    newImage = "Loadr.gif";
               int val2=new Integer(usmThread.getPropertyValue("P23040x")).intValue();
                if(((val&0x0100)==0x0000)||((val2&0x0100)==0x0100)||((val&0x0020)==0x0020)||((val2&0x0800)==0x0800)||((val2&0x1000)==0x1000))// by Pass Line closed || DC line in low battery || Internal Failur || Inverter
                    newImage = "Loadge.gif";
	        }
	    }
        if(newImage.equals(loadImage))
            return;
        loadImage =  newImage;           
        loadButton.setVisible(false);
        loadButton.setIcon(jUpsmon.getImageIcon("images/"+loadImage));
        loadButton.setSize(59,59);
        loadButton.setVisible(true);                    
	}
	
	/**
	 * Does nothing on PTX70, whose EPO panel is never added. Bit 0x0004 of P23042x replaces the
	 * passed state when that key is present.
	 */
	private void setEPOActive(boolean state, USMThread usmThread) {
	    if(isPTX70)
	        return;
	    if(usmThread!=null&&usmThread.getPropertyValue("P23042x")!=null) {
	        state=(new Integer(usmThread.getPropertyValue("P23042x")).intValue()&0x004)==0x0004;
	    }
	    if(state) {
	        // The event is posted only on the transition to the on colour; staying on posts
	        // nothing more.
	        if(jEPOActivePanel.getBackground()==cEPOActiveOn)
	            return;
	        jEPOActivePanel.setBackground(cEPOActiveOn);
	        jusmEventlistPanel.setNewEvent("EPO Active");
	    } else {
	        if(jEPOActivePanel.getBackground()==cEPOActiveOff)
	            return;
	        jEPOActivePanel.setBackground(cEPOActiveOff);
	    }
	}

	/**
	 * Works like setEPOActive using bit 0x0002 of P23042x, but for both models and without posting
	 * events.
	 */
	private void setSummaryAlarm(boolean state, USMThread usmThread) {
	    if(usmThread!=null&&usmThread.getPropertyValue("P23042x")!=null) {
	        state=(new Integer(usmThread.getPropertyValue("P23042x")).intValue()&0x0002)==0x0002;
	    }
        
	    if(state) {
	        if(jSummaryAlarmPanel.getBackground()==cSummaryAlarmOn)
	            return;
	        jSummaryAlarmPanel.setBackground(cSummaryAlarmOn);
	    } else {
	        if(jSummaryAlarmPanel.getBackground()==cSummaryAlarmOff)
	            return;
		    jSummaryAlarmPanel.setBackground(cSummaryAlarmOff);		    		    
		}
	}
	
	/**
	 * With null, as from the combo listener, all three rows are blanked whatever is selected. With
	 * data, the header text picks the filler. Any text with no branch blanks the rows.
	 */
	private void showUPSmeasures(USMThread usmThread) {
	    if(usmThread==null) {
	        if(lInputLine.getText().equals("Input Line")) {
                lInputLineVal1.setText(null);
                lInputLineVal2.setText(null);
                lInputLineVal3.setText(null);
	        } else {
                lInputLineVal1.setText(null);
                lInputLineVal2.setText(null);
                lInputLineVal3.setText(null);
	        }
	    } else {
	        if(lInputLine.getText().equals("Input Line")) {
	            showInputLine(usmThread);
	        } else
	        if(lInputLine.getText().equals("Battery")) {
                showBattery(usmThread);
	        } else
	        if(lInputLine.getText().equals("Output")) {
	            showOutput(usmThread);
	        } else
	        if(lInputLine.getText().equals("Load")) {
	            showLoad(usmThread);
	        } else
	        if(lInputLine.getText().equals("Temperature")) {
                showTemperature(usmThread);
	        } else
	        if(lInputLine.getText().equals("UPS Model")) {
                showUPSModel(usmThread);
	        } else
	        if(lInputLine.getText().equals("Nom. Model Values")) {
                showNomModelValues(usmThread);
	        } else
	        if(lInputLine.getText().equals("Nom. AC Values")) {
                showNomACValues(usmThread);
	        } else
	        if(lInputLine.getText().equals("Nom. Battery Values")) {
                showNomBatteryValues(usmThread);
	        } else
	        if(lInputLine.getText().equals("Nom. Load Values")) {
                showNomLoadValues(usmThread);
	        } else
	        if(lInputLine.getText().equals("Service Contact")) {
                showServiceContact(usmThread);
	        } else {
	            lInputLineVal1.setText(null);
                lInputLineVal2.setText(null);
                lInputLineVal3.setText(null);
	        }
	    }
	}
	
	/**
	 * Builds one row per phase from colon-separated INVOLT and INFREQ and per-phase current keys.
	 * A phase with no voltage token gets a null row, which blanks that label and skips its
	 * current. If INVOLT or INFREQ is missing, StringTokenizer throws on the null. The catch logs
	 * it, and all three rows keep their previous text because they are only set at the end.
	 */
	private void showInputLine(USMThread usmThread) {
	    try {
	        String l1="L1: ";
	        String l2="L2: ";
	        String l3="L3: ";
	        
	        String vals=usmThread.getPropertyValue("INVOLT");
            StringTokenizer st = new StringTokenizer(vals, ":");
            if(st.hasMoreTokens()) {
                String val=st.nextToken();
                // Drops the decimals: "230.4" -> "230"; "230" stays.
                if(val.indexOf('.')>=0 && val.indexOf('.')<(val.length()-1))
                    val=val.substring(0,val.indexOf('.'));
                l1+=val+" V  ";
            }
            if(st.hasMoreTokens()) {
                String val=st.nextToken();
                if(val.indexOf('.')>=0 && val.indexOf('.')<(val.length()-1))
                    val=val.substring(0,val.indexOf('.'));
                l2+=val+" V  ";
            } else
                l2=null;
            if(st.hasMoreTokens()) {
                String val=st.nextToken();
                if(val.indexOf('.')>=0 && val.indexOf('.')<(val.length()-1))
                    val=val.substring(0,val.indexOf('.'));
                l3+=val+" V  ";
            } else
                l3=null;

            vals=usmThread.getPropertyValue("P22274x");
            // Current keeps at most its first four characters: "33.05" -> "33.0"; without data it
            // shows "00.0".
            if(vals!=null)
                l1+=vals.substring(0,Math.min(4,vals.length()));
            else
                l1+="00.0";
            l1+=" A ";
            // Currents are added only to phases that got a voltage token.
            if(l2!=null) {
                vals=usmThread.getPropertyValue("P22530x");
                if(vals!=null)
                    l2+=vals.substring(0,Math.min(4,vals.length()));
                else
                    l2+="00.0";
                l2+=" A ";
            }
            if(l3!=null) {
                vals=usmThread.getPropertyValue("P22786x");
                if(vals!=null)
                    l3+=vals.substring(0,Math.min(4,vals.length()));
                else
                    l3+="00.0";
                l3+=" A ";
            }

            vals=usmThread.getPropertyValue("INFREQ");
            st = new StringTokenizer(vals, ":");
            // the first phase frequency replaces zero readings of the other phases
            String firstFreq="0.0";
            if(st.hasMoreTokens()) {
                String val=st.nextToken();
                // Frequency keeps one decimal: "49.95" becomes "49.9". A value without a dot, or
                // with the dot last, is kept unchanged.
                if(val.indexOf('.')>=0 && val.indexOf('.')<(val.length()-1))
                    val=val.substring(0,val.indexOf('.')+2);
                firstFreq=val;
                l1+=val+" Hz";
            }
            if(st.hasMoreTokens()) {
                String val=st.nextToken();
                if(val.indexOf('.')>=0 && val.indexOf('.')<(val.length()-1))
                    val=val.substring(0,val.indexOf('.')+2);
                // A phase reading that starts with "0.0" shows the first phase's value instead;
                // "0.0:0.0:50.02" would make the first phase "0.0" and copy that.
                if(val.startsWith("0.0"))
                    val=firstFreq;
                l2+=val+" Hz";
            }
            if(st.hasMoreTokens()) {
                String val=st.nextToken();
                if(val.indexOf('.')>=0 && val.indexOf('.')<(val.length()-1))
                    val=val.substring(0,val.indexOf('.')+2);
                if(val.startsWith("0.0"))
                    val=firstFreq;
                l3+=val+" Hz";
            }
	        lInputLineVal1.setText(l1);
	        lInputLineVal2.setText(l2);
	        lInputLineVal3.setText(l3);
	    }
	    catch(Exception ex) {
	        Utils.syserr(this,"setInputLine: "+ex.getMessage());
	        ex.printStackTrace();
	    }
	}
	
	/**
	 * Each label is set right after its value is built. If a later key is missing, the earlier
	 * lines are already updated and the rest keep their previous text. Values are cut at the '.':
	 * "12.7" -> "12"; a whole number stays as it is.
	 */
	private void showBattery(USMThread usmThread) {
	    try {
	        String l1="Backup Time: ";
	        String l2="Battery Voltage: ";
	        String l3="Battery current: ";

	        String vals=usmThread.getPropertyValue("AUTONOMTIME");
            String val=vals.indexOf('.')<0 ? vals : vals.substring(0,vals.indexOf('.'));
            l1+=val+" min";
	        lInputLineVal1.setText(l1);

            vals=usmThread.getPropertyValue("BATTVOLT");
            l2+=(vals.indexOf('.')<0 ? vals : vals.substring(0,vals.indexOf('.')))+" V";
	        lInputLineVal2.setText(l2);

            vals=usmThread.getPropertyValue("P22018x");
            l3+=(vals.indexOf('.')<0 ? vals : vals.substring(0,vals.indexOf('.')))+" A";
	        lInputLineVal3.setText(l3);
	    }
	    catch(Exception ex) {
	        Utils.syserr(this,"showBattery: "+ex.getMessage());
	        ex.printStackTrace();
	    }
	}
	
	/**
	 * Non-PTX70 fills three phase rows with voltage cut at the dot, current limited to four
	 * characters, and one frequency from P22022x repeated on every row. PTX70 shows voltage on row
	 * 1, the first OUTPOWER token as a load percentage on row 2, and a blank row 3. The rows are
	 * set only after everything is built.
	 */
	private void showOutput(USMThread usmThread) {
	    try {
	        String l1="L1: ";
	        String l2="L2: ";
	        String l3="L3: ";
	        
            String vals;
            if(isPTX70) {
                l1="Voltage:   ";
                l2="Load:      ";
                l3=" ";
            }
            
            if((vals=usmThread.getPropertyValue("P22276x"))!=null) {
                vals=(vals.indexOf('.')>=0 && vals.indexOf('.')<(vals.length()-1))?vals.substring(0,vals.indexOf('.')):vals;
                l1+=vals+" V   ";
            }
            if(!isPTX70) {
                if((vals=usmThread.getPropertyValue("P22532x"))!=null) {
                    vals=(vals.indexOf('.')>=0 && vals.indexOf('.')<(vals.length()-1))?vals.substring(0,vals.indexOf('.')):vals;
                    l2+=vals+" V   ";
                }

                if((vals=usmThread.getPropertyValue("P22788x"))!=null) {
                    vals=(vals.indexOf('.')>=0 && vals.indexOf('.')<(vals.length()-1))?vals.substring(0,vals.indexOf('.')):vals;
                    l3+=vals+" V   ";
                }

                vals=usmThread.getPropertyValue("P22278x");
    	        if(vals!=null)
    	            l1+=vals.substring(0,Math.min(4,vals.length()));
    	        else
    	            l1+="00.0";
    	        l1+=" A ";
    
                vals=usmThread.getPropertyValue("P22534x");
    	        if(vals!=null)
    	            l2+=vals.substring(0,Math.min(4,vals.length()));
    	        else
    	            l2+="00.0";
    	        l2+=" A ";
    
                vals=usmThread.getPropertyValue("P22790x");
    	        if(vals!=null)
    	            l3+=vals.substring(0,Math.min(4,vals.length()));
    	        else
    	            l3+="00.0";
    	        l3+=" A ";
    
                vals=usmThread.getPropertyValue("P22022x");
                if(vals!=null) {
                    // Frequency keeps one decimal after the dot: "50.02" becomes "50.0".
                    l1+=(vals.indexOf('.')<0 ? vals : vals.substring(0,vals.indexOf('.')+2))+" Hz";
                    l2+=(vals.indexOf('.')<0 ? vals : vals.substring(0,vals.indexOf('.')+2))+" Hz";
                    l3+=(vals.indexOf('.')<0 ? vals : vals.substring(0,vals.indexOf('.')+2))+" Hz";
                } else {
                    l1+="00.0"+" Hz";
                    l2+="00.0"+" Hz";
                    l3+="00.0"+" Hz";
                }
                String model=usmThread.getPropertyValue("MODEL");
                if(model!=null) {
                    // For these three model prefixes, rows 2 and 3 are blanked after being built,
                    // leaving only the first phase.
                    if(model.startsWith("ZEPHYR")||
                       model.startsWith("QUASAR 3-1")||
                       model.startsWith("10-30kVA 3to1"))
                    {
                        l2=" ";
                        l3=" ";
                    }
                }
            } else {
                vals=usmThread.getPropertyValue("OUTPOWER");
                // On PTX70 a missing OUTPOWER throws in the tokenizer. The catch then leaves all
                // three rows unchanged.
                StringTokenizer st = new StringTokenizer(vals, ":");
                if (st.hasMoreTokens()) {
                    String val = st.nextToken();
                    if(val.indexOf('.')>=0 && val.indexOf('.')<val.length()-1)
                        val=val.substring(0,val.indexOf('.'));
                    l2+=val+" %";
                }
                else l2+="0 %";
            }
            lInputLineVal1.setText(l1);
            lInputLineVal2.setText(l2);
            lInputLineVal3.setText(l3);
	    }
	    catch(Exception ex) {
	        Utils.syserr(this,"showOutput: "+ex.getMessage());
	        ex.printStackTrace();
	    }
	}
	
	/**
	 * Apparent and real power keep one decimal ("12.34" becomes "12.3"). Each row is set as soon
	 * as it is built, so a missing later key leaves the remaining rows with their old text.
	 */
	private void showLoad(USMThread usmThread) {
	    try {
	        String l1="kVA:               ";
	        String l2="kW:                ";
	        String l3="Power factor: ";

	        String vals=usmThread.getPropertyValue("P22036x");
            vals=vals.indexOf('.')<0 ? vals : vals.substring(0,vals.indexOf('.')+2);
            l1+=vals+" kVA";
	        lInputLineVal1.setText(l1);

            vals=usmThread.getPropertyValue("P22034x");
            vals=vals.indexOf('.')<0 ? vals : vals.substring(0,vals.indexOf('.')+2);
            l2+=vals+" kW";
	        lInputLineVal2.setText(l2);

            vals=usmThread.getPropertyValue("P22038x");
            if(vals!=null) {
                // Power factor keeps two decimals: "0.856" (length 5, dot at 1, 5-1=4) becomes
                // "0.85". "0.8" is kept as it is. A value without a dot such as "1" gives 1-(-1)=2
                // and becomes "1.00". A missing key shows "0.00".
                if((vals.length()-vals.indexOf('.'))>=3)
                    l3+=vals.substring(0,vals.indexOf('.')+3);
                else
                if(vals.indexOf('.')>0)
                    l3+=vals;
                else
                if(vals.length()>0)
                    l3+=vals+".00";
            } else
                l3+="0.00";

	        lInputLineVal3.setText(l3);
	    }
	    catch(Exception ex) {
	        Utils.syserr(this,"showLoad: "+ex.getMessage());
	        ex.printStackTrace();
	    }
	}
	
	/**
	 * Shows the cabinet temperature cut at the dot ("31.6" becomes "31") and blanks rows 2 and 3.
	 * A missing TEMPDEG throws before any row is set.
	 */
	private void showTemperature(USMThread usmThread) {
	    try {
	        String l1="Cabinet:          ";
	        String l2=" ";
	        String l3=" ";

	        String vals=usmThread.getPropertyValue("TEMPDEG");
            vals=vals.indexOf('.')<0 ? vals : vals.substring(0,vals.indexOf('.'));
            l1+=vals+" C";
            
	        lInputLineVal1.setText(l1);
	        lInputLineVal2.setText(l2);
	        lInputLineVal3.setText(l3);
	    }
	    catch(Exception ex) {
	        Utils.syserr(this,"showTemperature: "+ex.getMessage());
	        ex.printStackTrace();
	    }
	}
	
	private void showUPSModel(USMThread usmThread) {
	    try {
	        String l1="Model: ";
	        String l2="Serial No: ";
	        String l3=" ";

	        // P21504x is preferred and MODEL is the fallback. If both are missing, row 1 keeps its
	        // previous text while rows 2 and 3 are still rewritten.
	        String vals=usmThread.getPropertyValue("P21504x");
	        if(vals==null) 
                vals=usmThread.getPropertyValue("MODEL");
	        if(vals!=null) {
	            l1+=vals;
	            lInputLineVal1.setText(l1);
	        }

	        vals=usmThread.getPropertyValue("P21544x");
            l2+=vals;

	        lInputLineVal2.setText(l2);
	        lInputLineVal3.setText(l3);
	    }
	    catch(Exception ex) {
	        Utils.syserr(this,"showUPSModel: "+ex.getMessage());
	        ex.printStackTrace();
	    }
	}
	
	/**
	 * Non-PTX70 shows revision and manufacturing date, leaving just the prefix when a key is
	 * missing. PTX70 instead shows the serial number on row 1 and blanks rows 2 and 3. The P21524x
	 * read above is then overwritten unused.
	 */
	private void showNomModelValues(USMThread usmThread) {
	    try {
	        String l1="Revision: ";
	        String l2="Manuf.date: ";
	        String l3=" ";

	        String vals=usmThread.getPropertyValue("P21524x");
	        if(!isPTX70) {
    	        if(vals!=null)
    	            l1+=vals;
    	        vals=usmThread.getPropertyValue("P21564x");
                if(vals!=null)
                    l2+=vals;
	        } else {
                l1="Serial no: ";
                l2=" ";
                l3=" ";
	            vals=usmThread.getPropertyValue("P21544x");
	            if(vals!=null)
	                l1+=vals;
	        }
	        lInputLineVal1.setText(l1);
	        lInputLineVal2.setText(l2);
	        lInputLineVal3.setText(l3);
	    }
	    catch(Exception ex) {
	        Utils.syserr(this,"showNomModelValues: "+ex.getMessage());
	        ex.printStackTrace();
	    }
	}
	
	/**
	 * Non-PTX70 builds three rows: IN with volts, amps and hertz, RES with volts and amps, and OUT
	 * with volts, amps and hertz. Each part is appended only when its key is present.
	 */
	private void showNomACValues(USMThread usmThread) {
	    try {
	        String l1=" IN: ";
	        String l2="RES: ";
	        String l3="OUT: ";

	        String vals=usmThread.getPropertyValue("P21578x");
            if(vals!=null)
                l1+=vals+" V  ";

            vals=usmThread.getPropertyValue("P21584x");
            if(vals!=null) {
                l1+=vals+" A  ";
            }
            vals=usmThread.getPropertyValue("P21594x");
            if(vals!=null)
                l1+=vals+" Hz";

            vals=usmThread.getPropertyValue("P21580x");
            if(vals!=null)
                l2+=vals+" V  ";
            // On PTX70 the reserve voltage and current are also appended to the OUT row in place
            // of the output keys, which are skipped below.
            if(isPTX70)
                l3+=vals+" V  ";

            vals=usmThread.getPropertyValue("P21586x");
            if(vals!=null)
                l2+=vals+" A  ";
            if(isPTX70)
                l3+=vals+" A  ";

            vals=usmThread.getPropertyValue("P21582x");
            if(vals!=null&&!isPTX70)
                l3+=vals+" V  ";
            
            vals=usmThread.getPropertyValue("P21588x");
            if(vals!=null&&!isPTX70)
                l3+=vals+" A  ";

            vals=usmThread.getPropertyValue("P21596x");
            if(vals!=null)
                l3+=vals+" Hz";

            // On PTX70 the OUT row moves up to row 2, replacing RES, and row 3 is blanked.
            if(isPTX70) {
                l2=l3;
                l3=" ";
            }
            
	        lInputLineVal1.setText(l1);
	        lInputLineVal2.setText(l2);
	        lInputLineVal3.setText(l3);
	    }
	    catch(Exception ex) {
	        Utils.syserr(this,"showNomACValues: "+ex.getMessage());
	        ex.printStackTrace();
	    }
	}
	
	/**
	 * Each field is read in its own try block, so a failure in one still lets the others and the
	 * final setText calls run. On PTX70 row 3 is blanked after it is built.
	 */
	private void showNomBatteryValues(USMThread usmThread) {
        String l1="Backup Time:      ";
        String l2="Battery capacity: ";
        String l3="Battery Voltage:  ";
        String vals=null;
        
        try {
            if((vals=usmThread.getPropertyValue("P21574x"))!=null) {
                // A dot anywhere past the first character cuts the decimals: "45.0" becomes "45
                // min".
                if(vals.indexOf('.')>0) {
                    vals=vals.substring(0,vals.indexOf('.'));
                    l1+=vals+" min";
                } else {
                    l1+=vals+" min";
                }
            } else
            if((vals=usmThread.getPropertyValue("P21577x"))!=null) {
                // Fallback takes everything after the "P21574=" marker inside P21577x:
                // "x;P21574=45" gives "45 min". A marker at position 0 is not matched, so nothing
                // is appended.
                if(vals.indexOf("P21574=")>0) {
                    vals=vals.substring(vals.indexOf("P21574=")+7);
                    l1+=vals+" min";
                }
            } else
                System.out.println("usmThread.getPropertyValue(P21577x)=null");
        }catch(Exception ex){
            Utils.syserr(this,"showNomBatteryValues: "+ex.getMessage());
            ex.printStackTrace();
        }
        
        try {
            vals=usmThread.getPropertyValue("P21572x");
            if(vals!=null) {
                l2+=vals+" Ah";
            }
        }catch(Exception ex){
            Utils.syserr(this,"showNomBatteryValues: "+ex.getMessage());
            ex.printStackTrace();
        }

        try {
            vals=usmThread.getPropertyValue("P21598x");
            if(vals!=null) {
                l3+=vals+" V";
            }
        }catch(Exception ex){
            Utils.syserr(this,"showNomBatteryValues: "+ex.getMessage());
            ex.printStackTrace();
        }
            
        if(isPTX70)
            l3=" ";
        lInputLineVal1.setText(l1);
        lInputLineVal2.setText(l2);
        lInputLineVal3.setText(l3);
	}
	
	/**
	 * Shows nominal apparent power, real power and power factor. On PTX70 row 1 is blanked, row 2
	 * shows the apparent power, and row 3 is blanked. The catch log includes the partly built
	 * rows.
	 */
	private void showNomLoadValues(USMThread usmThread) {
	    String l1="kVA:         ";
	    String l2="kW:          ";
	    String l3="Power factor: ";
	    
	    try {
	        String vals;
	        
	        vals=usmThread.getPropertyValue("P21590x");
            if(vals!=null) {
                // When the dot is at index 3 or later, the three digits before it and everything
                // after are dropped, then ".0" is added: "12000.0" gives "12.0 kVA". A value
                // without a dot, such as "12", simply becomes "12.0 kVA".
                if(vals.indexOf('.')>0&&(vals.indexOf('.')>=3)) {
                    vals=vals.substring(0,vals.indexOf('.')-3);
                    l1+=vals+".0 kVA";
                } else
                    l1+=vals+".0 kVA";
            }
            vals=usmThread.getPropertyValue("P21592x");
            if(vals!=null) {
                // Real power is taken as is and always gets ".0" appended: "10" gives "10.0 kW".
                l2+=vals+".0 kW";
            }
            lInputLineVal1.setText(l1);
            lInputLineVal2.setText(l2);
            if(isPTX70) {
                lInputLineVal1.setText(" ");
                lInputLineVal2.setText(l1);
            }
    
            vals=usmThread.getPropertyValue("P21600x");
            if(vals!=null) {
                // Power factor keeps two decimals after the dot: "0.856" gives "0.85"; a value
                // without a dot is appended unchanged.
                if(vals.indexOf('.')>0) {
                    vals=vals.substring(0,vals.indexOf('.')+3);
                    l3+=vals;
                } else
                    l3+=vals;
            }
            lInputLineVal3.setText(l3);
            if(isPTX70)
                lInputLineVal3.setText(" ");
            } catch(Exception ex) {
                Utils.syserr(this,"showNomLoadValues: "+ex.getMessage()+"\nl1="+l1+"\nl2="+l2+"\nl3="+l3);
                ex.printStackTrace();
            }
	}
	
	/**
	 * Shows the raw P21602x and P21622x values on rows 1 and 2 and blanks row 3. A missing key
	 * passes null to setText, which leaves that label empty.
	 */
	private void showServiceContact(USMThread usmThread) {
	    try {
	        String l1="";
	        String l2="";
	        String l3=" ";

            String vals=usmThread.getPropertyValue("P21602x");
            l1=vals;

            vals=usmThread.getPropertyValue("P21622x");
            l2=vals;

	        lInputLineVal1.setText(l1);
	        lInputLineVal2.setText(l2);
	        lInputLineVal3.setText(l3);
	    }
	    catch(Exception ex) {
	        Utils.syserr(this,"showServiceContact: "+ex.getMessage());
	        ex.printStackTrace();
	    }
	}
}
