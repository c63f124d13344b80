/*
 * Builds a fixed 270 by 310 pixel panel with absolute positions: a blue headline, a centred date
 * and time line, a status row between two separator lines, and eleven caption and value rows
 * below. setNewValues then copies the strings held by a USMThread into the value labels. For some
 * rows it also sets the text colour from a Constants46 helper that is given the same string. The
 * constructor must run first, because it creates every value label that setNewValues writes to.
 */
package com.lanvidex.jupsmon.applet;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMLabel;
import com.lanvidex.jupsmon.gui.Line;
import com.lanvidex.jupsmon.oem.Constants46;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JUSMUPSStatusPanel extends JPanel
{
  JUpsmon         jUpsmon;
  ConfigData      configData;

  JLabel          header = new JLabel();
  JPanel          headlinePanel = new JPanel();
  JLabel          datetime = new JLabel();
  /**
   * Only these value labels are kept in fields for setNewValues to update. Each caption label is
   * added once in the constructor and never touched again.
   */
  JUSMLabel       upsStatus, inputVoltage, outputVoltage, inputFrequency, outputFrequency, loadRate, batteryVoltage, chargedCapacity, temperature, avgTemperature, numOfDays, autonomyTime;
  /**
   * With the panel 270 wide, labelWidth is (270-4)/2-3 = 130. That places the value column at
   * 2+130+5 = 137, so it ends at 267, just inside the right border at 268.
   */
  int             labelWidth;
  int             labelColumn, valueColumn;

  public JUSMUPSStatusPanel(JUpsmon jus, ConfigData cd)
  {
    jUpsmon     = jus;
    configData  = cd;
    int y;

    // main panel
    setLayout(null);
    // The size must be set before any child is placed, because every width below is derived from
    // getWidth(). With 270 the inner width after the 2-pixel border is 266. The height of 310
    // holds the last data row (292 + 14) inside the border.
    setSize(270, 310);
    // A 2-pixel border means children placed at x=2, y=2 start just inside it, as the headline
    // does.
    setBorder(BorderFactory.createLineBorder(Color.gray, 2));
    setBackground(Color.white);

    // Headline panel
    headlinePanel.setBackground(new Color(0, 0, 200));
    headlinePanel.setLayout(null);
    this.add(headlinePanel);

    // Header in headlinePanel
    y = 5;

    header.setText(Bundle.getMyString("LAB13001"));
    header.setForeground(Color.white);
    header.setBackground(headlinePanel.getBackground());
    header.setFont(new Font("Dialog", Font.BOLD, 12));
    header.setHorizontalAlignment(SwingConstants.LEFT);

    headlinePanel.add(header);

    // The headline fills the inner width, 270-4 = 266, and is 25 high. Its size must be set before
    // the header and the date line are placed, because their widths are read from it.
    headlinePanel.setBounds(2,2,getWidth()-4,25);
    // The header starts 10 pixels in, so its width of 266-10 = 256 keeps its right edge at the
    // headline's edge.
    header.setBounds(10, y, headlinePanel.getWidth()-10, 14);

    // The date line starts 10 pixels below the 25-pixel headline, at y = 35.
    y = headlinePanel.getHeight()+10;

    datetime.setBounds(0, y, headlinePanel.getWidth(), 12);
    datetime.setBackground(getBackground());
    datetime.setHorizontalAlignment(SwingConstants.CENTER);

    this.add(datetime);
    // The next element starts 10 pixels below the 12-pixel date line: y = 35+12+10 = 57.
    y += datetime.getHeight()+10;

    // The first separator is placed at y = 57 and is given 270-14 = 256 as its last argument,
    // which is the panel width less 7 on each side.
    Line s = new Line(7, y, 2, getWidth()-14);
    s.setForeground(datetime.getForeground());
    this.add(s);

    labelWidth    = (getWidth()-4)/2-3;
    labelColumn   = 2;
    valueColumn   = 2+labelWidth+5;

    // The status row sits 6 pixels below the first separator, at y = 63. Its value label starts
    // with the text "unknown" rather than "0.0".
    this.add(new JUSMLabel(labelColumn, y+6, labelWidth, getBackground(), Bundle.getMyString("LAB13002")));
    upsStatus = new JUSMLabel(valueColumn, y+6, labelWidth, getBackground(), "unknown", "");
    this.add(upsStatus);

    // The second separator goes 25 pixels below the first, at y = 82.
    y+=25;

    s = new Line(7, y, 2, getWidth()-14);
    s.setForeground(datetime.getForeground());
    this.add(s);

    // Other data
    int rowstep = 20;
    // Each of the eleven data rows sits rowstep (20) pixels below the previous one, so the last
    // starts at 92+10*20 = 292.
    y+=10;

    this.add(new JUSMLabel(labelColumn, y, labelWidth, getBackground(), Bundle.getMyString("LAB13004")));
    // Each value label starts at "0.0" and is given a second bundle string as its last argument.
    // Its caption is built with only one string.
    inputVoltage = new JUSMLabel(valueColumn, y, labelWidth, getBackground(), "0.0", Bundle.getMyString("LAB13005"));
    this.add(inputVoltage);
    y+=rowstep;

    this.add(new JUSMLabel(labelColumn, y, labelWidth, getBackground(), Bundle.getMyString("LAB13006")));
    outputVoltage = new JUSMLabel(valueColumn, y, labelWidth, getBackground(), "0.0", Bundle.getMyString("LAB13007"));
    this.add(outputVoltage);
    y+=rowstep;

    this.add(new JUSMLabel(labelColumn, y, labelWidth, getBackground(), Bundle.getMyString("LAB13008")));
    inputFrequency = new JUSMLabel(valueColumn, y, labelWidth, getBackground(), "0.0", Bundle.getMyString("LAB13009"));
    this.add(inputFrequency);
    y+=rowstep;

    this.add(new JUSMLabel(labelColumn, y, labelWidth, getBackground(), Bundle.getMyString("LAB13010")));
    outputFrequency = new JUSMLabel(valueColumn, y, labelWidth, getBackground(), "0.0", Bundle.getMyString("LAB13011"));
    this.add(outputFrequency);
    y+=rowstep;

    this.add(new JUSMLabel(labelColumn, y, labelWidth, getBackground(), Bundle.getMyString("LAB13012")));
    loadRate = new JUSMLabel(valueColumn, y, labelWidth, getBackground(), "0.0", Bundle.getMyString("LAB13013"));
    this.add(loadRate);
    y+=rowstep;

    this.add(new JUSMLabel(labelColumn, y, labelWidth, getBackground(), Bundle.getMyString("LAB13014")));
    batteryVoltage = new JUSMLabel(valueColumn, y, labelWidth, getBackground(), "0.0", Bundle.getMyString("LAB13015"));
    this.add(batteryVoltage);
    y+=rowstep;

    this.add(new JUSMLabel(labelColumn, y, labelWidth, getBackground(), Bundle.getMyString("LAB13016")));
    chargedCapacity = new JUSMLabel(valueColumn, y, labelWidth, getBackground(), "0.0", Bundle.getMyString("LAB13017"));
    this.add(chargedCapacity);
    y+=rowstep;

    this.add(new JUSMLabel(labelColumn, y, labelWidth, getBackground(), Bundle.getMyString("LAB13018")));
    temperature = new JUSMLabel(valueColumn, y, labelWidth, getBackground(), "0.0", Bundle.getMyString("LAB13019"));
    this.add(temperature);
    y+=rowstep;

    this.add(new JUSMLabel(labelColumn, y, labelWidth, getBackground(), Bundle.getMyString("LAB13020")));
    avgTemperature = new JUSMLabel(valueColumn, y, labelWidth, getBackground(), "0.0", Bundle.getMyString("LAB13021"));
    this.add(avgTemperature);
    y+=rowstep;

    this.add(new JUSMLabel(labelColumn, y, labelWidth, getBackground(), Bundle.getMyString("LAB13022")));
    numOfDays = new JUSMLabel(valueColumn, y, labelWidth, getBackground(), "0.0", Bundle.getMyString("LAB13023"));
    this.add(numOfDays);
    y+=rowstep;

    this.add(new JUSMLabel(labelColumn, y, labelWidth, getBackground(), Bundle.getMyString("LAB13024")));
    autonomyTime = new JUSMLabel(valueColumn, y, labelWidth, getBackground(), "0.0", Bundle.getMyString("LAB13025"));
    this.add(autonomyTime);
  }


  /**
   * Reads the fields of the given thread directly. They hold whatever its last successful poll
   * stored, and before the first one they are still null.
   */
  public void setNewValues(USMThread usm)
  {
    // Java string concatenation turns a null date or time into the text "null". For example, with
    // only a time set, the label shows "null 12:34".
    datetime.setText(""+usm.date+" "+usm.time);

    // The status text is built from both the STATUS value and the RAWSTATEB value, with the number
    // 46 passed as given.
    upsStatus.setText(Utils.getUPSStatusText(46, usm.upsStatus, usm.rawstateb));

    // Each coloured row passes the same string to settext and to its colour helper, so the colour
    // always matches the value on display.
    inputVoltage.settext(usm.inputVoltage);
    inputVoltage.setForeground(Constants46.getInputVoltageValColor(usm.inputVoltage));

    outputVoltage.settext(usm.outputVoltage);
    outputVoltage.setForeground(Constants46.getOutputVoltageValColor(usm.outputVoltage));

    inputFrequency.settext(usm.inputFrequency);
    inputFrequency.setForeground(Constants46.getInputFrequencyValColor(usm.inputFrequency));

    // Output frequency, load, battery voltage, day count and autonomy time get no colour call
    // here, so they keep whatever foreground they already have.
    outputFrequency.settext(usm.outputFrequency);
    loadRate.settext(usm.outputLoad);
    batteryVoltage.settext(usm.batteryVoltage);
    chargedCapacity.settext(usm.battcap);
    chargedCapacity.setForeground(Constants46.getChargedCapacityValColor(usm.battcap));

    temperature.settext(usm.temperature);
    temperature.setForeground(Constants46.getAvgTemperatureValColor(usm.temperature));
    avgTemperature.settext(usm.avgTemperature);
    avgTemperature.setForeground(Constants46.getAvgTemperatureValColor(usm.avgTemperature));

    numOfDays.settext(usm.numOfDays);
    autonomyTime.settext(usm.autonomyTime);
  }
}
