/*
 * Builds a UPS chart panel of nine JBalkenPanel bar gauges in three pages of three. The pages
 * share identical bounds under a headline that carries two labels and three page buttons, and only
 * one page is visible at a time. All panel sizes are derived from the owning JUpsmon's width, so
 * the constructor sets its own size before placing any child. performAction switches the visible
 * page according to which button fired, and setNewValues pushes the latest USMThread readings into
 * every gauge. Some gauges get colors from the Constants46 lookups and the rest get null.
 */
package com.lanvidex.jupsmon.applet;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMConfigButton;
import com.lanvidex.jupsmon.oem.Constants46;
import com.lanvidex.jupsmon.utils.Bundle;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JUSMUPSChartPanel extends JPanel {

  JUpsmon jUpsmon;
  ConfigData configData;

  JPanel headlinePanel = new JPanel();

  JLabel header = new JLabel();
  JLabel header2 = new JLabel();

  JUSMConfigButton set1Button = new JUSMConfigButton();
  JUSMConfigButton set2Button = new JUSMConfigButton();
  JUSMConfigButton set3Button = new JUSMConfigButton();

  /**
   * Three pages that overlap exactly; visibility alone decides which group of gauges is shown.
   */
  JPanel set1Panel = new JPanel();
  JPanel set2Panel = new JPanel();
  JPanel set3Panel = new JPanel();

  JBalkenPanel jInputVoltagePanel;
  JBalkenPanel jInputFrequencyPanel;
  JBalkenPanel jLoadRatePanel;

  JBalkenPanel jBatteryVoltagePanel;
  JBalkenPanel jChargedCapacityPanel;
  JBalkenPanel jAutonomyTimePanel;

  JBalkenPanel jOutputVoltagePanel;
  JBalkenPanel jOutputFrequencyPanel;
  JBalkenPanel jTemperaturePanel;


  public JUSMUPSChartPanel( JUpsmon jUpsmon, ConfigData configData) {
    this.jUpsmon = jUpsmon;
    this.configData = configData;

    setLayout( null);
    // Width follows the parent (parent width minus 270) and height is fixed at 340; every child
    // bound below is computed from these, so this must come first.
    setSize( jUpsmon.getSize().width-270, 340 );
    setBackground( Color.green );
    setBorder(BorderFactory.createLineBorder(Color.gray,2));
    setBackground( Color.white );


    headlinePanel.setBackground( new Color( 0, 0, 200));
    headlinePanel.setBounds( 2, 2, getWidth()-4, 25);
    headlinePanel.setLayout( null);

    add( headlinePanel);

    header.setText( Bundle.getMyString("LAB14001"));
    header.setForeground( Color.white);
    header.setBackground( headlinePanel.getBackground());
    header.setBounds( 10, 5, 100, 14);
    header.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    header.setHorizontalAlignment(SwingConstants.LEFT);
    headlinePanel.add( header);

    header2.setText( Bundle.getMyString("LAB14002"));
    header2.setForeground( Color.white);
    header2.setBackground( headlinePanel.getBackground());
    // header2 and the buttons are placed from the right edge of the headline. With a headline 400
    // wide, header2 spans 200 to 260 and the buttons span 260 to 300, 305 to 345 and 350 to 390,
    // leaving 5-pixel gaps and a 10-pixel right margin.
    header2.setBounds( headlinePanel.getWidth()-200, 6, 60, 12);
    header2.setFont(new java.awt.Font("Dialog", Font.BOLD, 10));
    header2.setHorizontalAlignment(SwingConstants.RIGHT);
    headlinePanel.add( header2);

    set1Button.setText( Bundle.getMyString("LAB14003"));
    set1Button.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
    set1Button.setHorizontalAlignment(SwingConstants.CENTER);
    set1Button.setBounds( headlinePanel.getWidth()-140, 2, 40, 20);
    headlinePanel.add( set1Button);

    set2Button.setText( Bundle.getMyString("LAB14004"));
    set2Button.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
    set2Button.setHorizontalAlignment(SwingConstants.CENTER);
    set2Button.setBounds( headlinePanel.getWidth()-95, 2, 40, 20);
    headlinePanel.add( set2Button);

    set3Button.setText(Bundle.getMyString("LAB14005"));
    set3Button.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
    set3Button.setHorizontalAlignment(SwingConstants.CENTER);
    set3Button.setBounds( headlinePanel.getWidth()-50, 2, 40, 20);
    headlinePanel.add( set3Button);

    set1Panel.setLayout( null);
    set1Panel.setBackground( getBackground());
    // Each page starts under the headline at y = 27 and is 340 - 4 - 25 = 311 pixels high.
    set1Panel.setBounds( 2, headlinePanel.getLocation().y + headlinePanel.getHeight(),
                             headlinePanel.getWidth(), getHeight()-4-headlinePanel.getHeight());
    // Gauge width is a third of the page width by integer division, so a 397-pixel page gives 132
    // each and the one pixel left over stays empty on the right.
    jInputVoltagePanel = new JBalkenPanel( jUpsmon, configData, Bundle.getMyString("LAB14006"), Bundle.getMyString("LAB14007"), set1Panel.getWidth()/3, set1Panel.getHeight(),Bundle.getMyString("LAB13005"));
    jInputVoltagePanel.setLocation( 0, 0);
    jInputVoltagePanel.setBackground( getBackground());
    jInputVoltagePanel.drawScale( 80,120, 10);
    set1Panel.add( jInputVoltagePanel);

    jInputFrequencyPanel = new JBalkenPanel( jUpsmon, configData, Bundle.getMyString("LAB14008"), Bundle.getMyString("LAB14009"), set1Panel.getWidth()/3, set1Panel.getHeight(),Bundle.getMyString("LAB13009"));
    set1Panel.add( jInputFrequencyPanel);
    // Each gauge is placed at the right edge of the previous one, so the three sit side by side
    // from x = 0; set2Panel and set3Panel repeat this pattern.
    jInputFrequencyPanel.setLocation( jInputVoltagePanel.getWidth(), 0);
    jInputFrequencyPanel.setBackground( getBackground());
    jInputFrequencyPanel.drawScale( 40,75, 10);

    jLoadRatePanel = new JBalkenPanel( jUpsmon, configData, Bundle.getMyString("LAB14010"), Bundle.getMyString("LAB14011"), set1Panel.getWidth()/3, set1Panel.getHeight(),Bundle.getMyString("LAB13013"));
    jLoadRatePanel.setLocation( jInputFrequencyPanel.getLocation().x + jInputFrequencyPanel.getWidth(), 0);
    jLoadRatePanel.setBackground( getBackground());
    jLoadRatePanel.drawScale( 0,150, 50);
    set1Panel.add( jLoadRatePanel);

    add( set1Panel);

    set2Panel.setVisible( true);
    set2Panel.setLayout( null);
    set2Panel.setBackground( getBackground());
    set2Panel.setBounds( 2, headlinePanel.getLocation().y + headlinePanel.getHeight(),
                             headlinePanel.getWidth(), getHeight()-4-headlinePanel.getHeight());
    jBatteryVoltagePanel = new JBalkenPanel( jUpsmon, configData, Bundle.getMyString("LAB14012"), Bundle.getMyString("LAB14013"), set2Panel.getWidth()/3, set2Panel.getHeight(),Bundle.getMyString("LAB13015"));
    jBatteryVoltagePanel.setLocation( 0, 0);
    jBatteryVoltagePanel.setBackground( getBackground());
    jBatteryVoltagePanel.drawScale( 30,65, 10);
    set2Panel.add( jBatteryVoltagePanel);

    jChargedCapacityPanel = new JBalkenPanel( jUpsmon, configData, Bundle.getMyString("LAB14014"), Bundle.getMyString("LAB14015"), set2Panel.getWidth()/3, set2Panel.getHeight(),Bundle.getMyString("LAB13017"));
    set2Panel.add( jChargedCapacityPanel);
    jChargedCapacityPanel.setLocation( jBatteryVoltagePanel.getWidth(), 0);
    jChargedCapacityPanel.setBackground( getBackground());
    jChargedCapacityPanel.drawScale( 0,100, 10,1);

    jAutonomyTimePanel = new JBalkenPanel( jUpsmon, configData, Bundle.getMyString("LAB14016"), Bundle.getMyString("LAB14017"), set2Panel.getWidth()/3, set2Panel.getHeight(),Bundle.getMyString("LAB13025"));
    jAutonomyTimePanel.setLocation( jChargedCapacityPanel.getLocation().x + jChargedCapacityPanel.getWidth(), 0);
    jAutonomyTimePanel.setBackground( getBackground());
    jAutonomyTimePanel.drawScale( 0,100, 20,1);
    set2Panel.add( jAutonomyTimePanel);

    add( set2Panel);

    // Pages 2 and 3 are hidden so that page 1 is shown first; because all three overlap, more than
    // one visible page would stack on top of each other.
    set2Panel.setVisible( false);

    set3Panel.setLayout( null);
    set3Panel.setBackground( getBackground());
    set3Panel.setBounds( 2, headlinePanel.getLocation().y + headlinePanel.getHeight(),
                             headlinePanel.getWidth(), getHeight()-4-headlinePanel.getHeight());
    jOutputVoltagePanel = new JBalkenPanel( jUpsmon, configData, Bundle.getMyString("LAB14018"), Bundle.getMyString("LAB14019"), set3Panel.getWidth()/3, set3Panel.getHeight(),Bundle.getMyString("LAB13007"));
    jOutputVoltagePanel.setLocation( 0, 0);
    jOutputVoltagePanel.setBackground( getBackground());
    jOutputVoltagePanel.drawScale( 80,120, 10);
    set3Panel.add( jOutputVoltagePanel);

    jOutputFrequencyPanel = new JBalkenPanel( jUpsmon, configData, Bundle.getMyString("LAB14020"), Bundle.getMyString("LAB14021"), set3Panel.getWidth()/3, set3Panel.getHeight(),Bundle.getMyString("LAB13011"));
    set3Panel.add( jOutputFrequencyPanel);
    jOutputFrequencyPanel.setLocation( jOutputVoltagePanel.getWidth(), 0);
    jOutputFrequencyPanel.setBackground( getBackground());
    jOutputFrequencyPanel.drawScale( 40,75, 10);

    jTemperaturePanel = new JBalkenPanel( jUpsmon, configData, Bundle.getMyString("LAB14022"), null, set3Panel.getWidth()/3, set3Panel.getHeight(),Bundle.getMyString("LAB13019"));
    jTemperaturePanel.setLocation( jOutputFrequencyPanel.getLocation().x + jOutputFrequencyPanel.getWidth(), 0);
    jTemperaturePanel.setBackground( getBackground());
    jTemperaturePanel.drawScale( 0,60, 20);
    set3Panel.add( jTemperaturePanel);

    add( set3Panel);

    set3Panel.setVisible( false);

    //---- Register Listeners for all important components  ----
    set1Button.addActionListener(jUpsmon.getLSymAction());
    set2Button.addActionListener(jUpsmon.getLSymAction());
    set3Button.addActionListener(jUpsmon.getLSymAction());

    // Diagnostic output of the computed sizes and positions to standard output.
    System.out.println( getClass().getName()+":init:ChartPanel.h="+ getHeight()+" head="+headlinePanel.getSize()+headlinePanel.getLocation()+" set1Panel="+set1Panel.getSize()+set1Panel.getLocation()+" jInputVoltagePanel="+jInputVoltagePanel.getSize()+jInputVoltagePanel.getLocation());

  }

  /**
   * The event source is compared by identity with the three buttons, and any other source changes
   * nothing. The other two pages are hidden before the chosen one is shown.
   */
  public void performAction( ActionEvent evt) {
    Object o = evt.getSource();
    if (o==set1Button) {
      set2Panel.setVisible( false);
      set3Panel.setVisible( false);
      set1Panel.setVisible( true);
    } else if (o==set2Button) {
      set1Panel.setVisible( false);
      set3Panel.setVisible( false);
      set2Panel.setVisible( true);
    } else if (o==set3Button) {
      set1Panel.setVisible( false);
      set2Panel.setVisible( false);
      set3Panel.setVisible( true);
    }
  }

  /**
   * All nine gauges are updated whether their page is visible or not, so switching pages shows
   * current values at once. Each gauge gets its value text first and then its bar, each with its
   * own color.
   */
  public void setNewValues(USMThread usm) {
    jInputVoltagePanel.setValueString(usm.inputVoltage, Constants46.getInputVoltageValColor(usm.inputVoltage));
    jInputVoltagePanel.drawBalken(usm.inputVoltage, Constants46.getInputVoltageGrpColor(usm.inputVoltage));
    jInputFrequencyPanel.setValueString(usm.inputFrequency, Constants46.getInputFrequencyValColor(usm.inputFrequency));
    jInputFrequencyPanel.drawBalken(usm.inputFrequency, Constants46.getInputFrequencyGrpColor(usm.inputFrequency));
    // Load rate, battery voltage, autonomy time and output frequency get no Constants46 color
    // lookup; null is passed for both value and bar.
    jLoadRatePanel.setValueString(usm.outputLoad, null);
    jLoadRatePanel.drawBalken(usm.outputLoad, null);
    jBatteryVoltagePanel.setValueString(usm.batteryVoltage, null);
    jBatteryVoltagePanel.drawBalken(usm.batteryVoltage, null);
    jChargedCapacityPanel.setValueString(usm.battcap, Constants46.getChargedCapacityValColor(usm.battcap));
    jChargedCapacityPanel.drawBalken(usm.battcap, Constants46.getChargedCapacityGrpColor(usm.battcap));
    jAutonomyTimePanel.setValueString(usm.autonomyTime, null);
    jAutonomyTimePanel.drawBalken(usm.autonomyTime, null);
    jOutputVoltagePanel.setValueString(usm.outputVoltage, Constants46.getOutputVoltageValColor(usm.outputVoltage));
    jOutputVoltagePanel.drawBalken(usm.outputVoltage, Constants46.getOutputVoltageGrpColor(usm.outputVoltage));
    jOutputFrequencyPanel.setValueString(usm.outputFrequency, null);
    jOutputFrequencyPanel.drawBalken(usm.outputFrequency, null);
    jTemperaturePanel.setValueString(usm.temperature, Constants46.getAvgTemperatureValColor(usm.temperature));
    jTemperaturePanel.drawBalken(usm.temperature, Constants46.getAvgTemperatureGrpColor(usm.temperature));
  }

}
