/*
 * Shows the UPS status panel: a blue headline with a localized title sits above a JUSMStatusGraph
 * child, which paints the rectifier, inverter, battery and bypass symbols. The panel holds a table
 * of JUSMStatusFlagsStd entries, each pairing a status bit mask with four colors and a message.
 * setNewValues parses the thread's status string and passes it to update. update picks the first
 * entry whose mask shares a bit with that status word and stores its index in usvstatusidx, which
 * the child graph reads the next time it paints.
 */
package com.lanvidex.jupsmon.applet;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.utils.Bundle;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <p>A little graph to show the current status of rectifier, inverter, bypass
 * and battery.</p>
 */
public class JUSMStatusGraphStd extends JPanel {


  JUpsmon jUpsmon;
  ConfigData configData;

  JPanel headlinePanel = new JPanel();
  JPanel graphPanel;

  JLabel header = new JLabel();
  Font HeaderFont = new Font("SansSerif", Font.BOLD, 12);
  Font LegendFont = new Font("SansSerif", Font.PLAIN, 10);

  FontMetrics fm;


  /**
   * Index into statusflags that JUSMStatusGraph reads when painting; it starts at 0, so before any
   * successful update the graph shows the colors of the bypass entry.
   */
  int usvstatusidx = 0;
  static int UPS_SB_BYPASS_MODE = 0x0001;
  static int UPS_SB_SHUTDOWN    = 0x0002;
  static int UPS_SB_OUTPUT_ACT  = 0x0004;
  static int UPS_SB_BACKUP_MODE = 0x0008;
  static int UPS_SB_BATTERY_LOW = 0x0010;
  static int UPS_SB_OVER_TEMP   = 0x0020;
  static int UPS_SB_TEST_ACT    = 0x0040;
  static int UPS_SB_INPUT_HIGH  = 0x0080;
  static int UPS_SB_OUTPUT_HIGH = 0x0100;
  static int UPS_SB_OVERLOAD    = 0x1000;


  /**
   * Table masks are built from these aliases; the ones equal to 0 can never match in update, and
   * putting one into the table would end the search there just like USV_NOTHING.
   */
  static int USV_ONLINE     = UPS_SB_OUTPUT_ACT;
  static int USV_BYPASS     = UPS_SB_BYPASS_MODE;
  static int USV_POWERFAIL  = UPS_SB_BACKUP_MODE;
  static int USV_BATT_LOW   = UPS_SB_BATTERY_LOW;
  static int USV_INV_FAIL   = 0;
  static int USV_SHUTDOWN   = UPS_SB_SHUTDOWN;
  static int USV_UPSERROR   = 0;
  static int USV_BATT_ERR   = 0;
  static int USV_INPUT_HIGH = UPS_SB_INPUT_HIGH;
  static int USV_OVERLOAD   = UPS_SB_OVERLOAD;
  static int USV_NOTHING    = 0;

  /**
   * Only slots 0 to 7 are filled and the rest stay null, so update's scan must reach the
   * USV_NOTHING entry before it runs into an empty slot.
   */
  static int MAX_STATUSFLAGS = 20;

  JUSMStatusFlagsStd statusflags[];


  /**
   * Creates a panel to show the status of the UPS (black box).
   */
  public JUSMStatusGraphStd(JUpsmon jUpsmon, ConfigData configData) {
    this.jUpsmon = jUpsmon;
    this.configData = configData;

    setLayout( null);
    // The size is set first because the headline and graph bounds below are computed from getWidth
    // and getHeight: 150 - 4 = 146 wide, inside the 2-pixel border.
    setSize( 150, 150 );
    setBorder(BorderFactory.createLineBorder(Color.gray,2));
    setBackground( Color.white );


    headlinePanel.setBackground( new Color( 0, 0, 200));
    headlinePanel.setBounds( 2, 2, getWidth()-4, 25);
    headlinePanel.setLayout( null);

    add( headlinePanel);

    header.setText( Bundle.getMyString("LAB13001"));
    header.setForeground( Color.white);
    header.setBackground( headlinePanel.getBackground());
    header.setBounds( 10, 5, 100, 14);
    header.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    header.setHorizontalAlignment(SwingConstants.LEFT);
    headlinePanel.add( header);

    graphPanel = new JUSMStatusGraph( this);
    graphPanel.setLayout( null);
    graphPanel.setBackground( getBackground());
    // The graph starts right under the headline at y = 2 + 25 = 27 and is 150 - 4 - 25 = 121
    // pixels high.
    graphPanel.setBounds( 2, headlinePanel.getLocation().y + headlinePanel.getHeight(),
                               headlinePanel.getWidth(), getHeight()-4-headlinePanel.getHeight());
    add( graphPanel);




    // the list ends with the USV_NOTHING entry, which update() relies on
    statusflags = new JUSMStatusFlagsStd[ MAX_STATUSFLAGS ];
    // Table order is priority: update takes the first match, so status 0x000C (output active plus
    // backup) skips entry 0 (0x0001 & 0x000C = 0) and stops at entry 1, power fail.
    statusflags[0] = new JUSMStatusFlagsStd(USV_BYPASS,       Color.green, Color.yellow,Color.yellow,Color.green,"UPS Status Bypass");
    statusflags[1] = new JUSMStatusFlagsStd(USV_POWERFAIL,    Color.red,   Color.green, Color.green, Color.yellow,"UPS Status Power fail");
    statusflags[2] = new JUSMStatusFlagsStd(USV_BATT_LOW,     Color.red,   Color.red, Color.green, Color.yellow,"UPS Status Battery Low");
    statusflags[3] = new JUSMStatusFlagsStd(USV_SHUTDOWN,     Color.green, Color.green, Color.yellow, Color.yellow,"UPS Status shutdown ups");
    statusflags[4] = new JUSMStatusFlagsStd(USV_INPUT_HIGH,   Color.red,   Color.yellow,Color.green,Color.yellow,"UPS Status Over Power Error");
    statusflags[5] = new JUSMStatusFlagsStd(USV_OVERLOAD,     Color.green, Color.yellow, Color.red,   Color.yellow,"UPS Status Over Load Error");

    statusflags[6] = new JUSMStatusFlagsStd(USV_ONLINE,       Color.green,  Color.yellow, Color.green, Color.yellow,"UPS Status Inverter on");
    statusflags[7] = new JUSMStatusFlagsStd(USV_NOTHING,               Color.gray,Color.gray,Color.gray,Color.gray,"UPS Status nothing");
  }

  /**
   * upsStatus is parsed as a decimal number; text that is not a number becomes update(0). That
   * finds no entry, leaves usvstatusidx as it was and returns null, so the previous display stays.
   * The returned message is ignored here.
   */
  public void setNewValues(USMThread usm) {
    try {
      update( Integer.parseInt(usm.upsStatus));
    } catch( NumberFormatException ne ) {
      update( USV_NOTHING);
    }
  }

  public String update( int nStatus) {
    int i = 0;

    // The scan stops either at the first entry sharing a bit with nStatus or at the USV_NOTHING
    // entry, whose mask 0 always ends the loop.
    while ((statusflags[i].status != USV_NOTHING) &&
           ((statusflags[i].status & nStatus) == 0)) {
      i++;
    }
    // Reaching the terminating entry means nothing matched: the index and the display are kept,
    // and null is returned instead of a message.
    if (statusflags[i].status != USV_NOTHING) {
      usvstatusidx = i;
      // change something thats my repainter is recalled...
      setVisible( false);
      setVisible( true);
      return statusflags[i].msg;
    } else {
      return null;
    }
  }

}
