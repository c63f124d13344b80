/*
 * Builds a fixed-size, white, bordered panel that shows UPS readings as five bar gauges in one row
 * under a blue title strip: load, charged capacity, input voltage, temperature and autonomy time.
 * The constructor lays out every child by hand. It sets the title strip first, then the area below
 * it, then each bar from the area's size and the previous bar's position. Call setNewValues after
 * construction. It reads fields of a USMThread and hands each bar its text, bar values and colour.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.applet.JBalkenPanel;
import com.lanvidex.jupsmon.applet.USMThread;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.utils.Bundle;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Standard Panel, where the Information is displayed in one row like this:
 *   Load Rate | Charged Capacity | Input Voltage | Temperature | Autonomy Time
 */
public class JUSMUPSChartPanel0  extends JPanel
{
    /**
     * Host component whose width sets this panel's width; it is also passed, with configData, to
     * every bar panel.
     */
    JUpsmon jUpsmon;
    ConfigData configData;

    JPanel headlinePanel = new JPanel();
    JLabel header = new JLabel();
    JLabel header2 = new JLabel();

    JPanel set1Panel = new JPanel();


    JBalkenPanel jInputVoltagePanel;
    JBalkenPanel jInputFrequencyPanel;
    JBalkenPanel jLoadRatePanel;
    JBalkenPanel jBatteryVoltagePanel;
    JBalkenPanel jChargedCapacityPanel;
    JBalkenPanel jAutonomyTimePanel;
    JBalkenPanel jOutputVoltagePanel;
    JBalkenPanel jOutputFrequencyPanel;
    JBalkenPanel jTemperaturePanel;

    public JUSMUPSChartPanel0(JUpsmon jUpsmon, ConfigData configData)
    {
        this.jUpsmon = jUpsmon;
        this.configData = configData;

        // With a null layout nothing is sized automatically, so all geometry comes from the
        // explicit bounds below. For example, a host 810 wide gives a panel 800 wide and 330 high.
        setLayout(null);
        setSize(jUpsmon.getSize().width -10, 330);
        setBorder(BorderFactory.createLineBorder(Color.gray,2));
        setBackground(Color.white);


        headlinePanel.setBackground(new Color(0,0,200));
        // Inset 2 pixels on each side to sit inside the 2-pixel border: for a panel 800 wide the
        // strip is 796 wide and 25 high.
        headlinePanel.setBounds(2,2,getWidth()-4, 25);
        headlinePanel.setLayout(null);
        add(headlinePanel);


        header.setText(Bundle.getMyString("LAB14001"));
        header.setForeground(Color.white);
        header.setBackground(headlinePanel.getBackground());
        header.setBounds(10,5,100,14);
        header.setFont(new Font("Dialog",Font.BOLD,12));
        header.setHorizontalAlignment(JLabel.LEFT);
        headlinePanel.add(header);

        set1Panel.setLayout(null);
        set1Panel.setBackground(getBackground());
        // Placed directly under the title strip: y = 2 + 25 = 27, height = 330 - 4 - 25 = 301. The
        // bounds read this panel's size and the strip's bounds, so both must already be set.
        set1Panel.setBounds(2,headlinePanel.getLocation().y + headlinePanel.getHeight(),headlinePanel.getWidth(),getHeight()-4 - headlinePanel.getHeight());

//        Balkenpanels
        jLoadRatePanel = new JBalkenPanel(jUpsmon, configData, Bundle.getMyString("LAB14010"), Bundle.getMyString("LAB14011"), set1Panel.getWidth()/5, set1Panel.getHeight(), Bundle.getMyString("LAB13013"));
        jLoadRatePanel.setLocation(0,0);
        jLoadRatePanel.setBackground(getBackground());
        jLoadRatePanel.drawScale(Integer.parseInt(Bundle.getMyString("SCALE_LOADMIN")),Integer.parseInt(Bundle.getMyString("SCALE_LOADMAX")),Integer.parseInt(Bundle.getMyString("SCALE_LOADSTEP")));
        set1Panel.add(jLoadRatePanel);
        add(set1Panel);

        jChargedCapacityPanel = new JBalkenPanel(jUpsmon, configData, Bundle.getMyString("LAB14014"), Bundle.getMyString("LAB14015"), set1Panel.getWidth()/5, set1Panel.getHeight(), Bundle.getMyString("LAB13017"));
        set1Panel.add(jChargedCapacityPanel);
        // The load bar sits at x 0, so its width is also its right edge.
        jChargedCapacityPanel.setLocation(jLoadRatePanel.getWidth(),0);
        jChargedCapacityPanel.setBackground(getBackground());
        // Charged capacity uses the four-argument drawScale, with an extra bundle value after the
        // step.
        jChargedCapacityPanel.drawScale(Integer.parseInt(Bundle.getMyString("SCALE_BATTCAPMIN")),Integer.parseInt(Bundle.getMyString("SCALE_BATTCAPMAX")),Integer.parseInt(Bundle.getMyString("SCALE_BATTCAPSTEP")), Integer.parseInt(Bundle.getMyString("SCALE_BATTCAPMARKERDIFF")));

        jInputVoltagePanel = new JBalkenPanel(jUpsmon, configData, Bundle.getMyString("LAB14006"), Bundle.getMyString("LAB14007"), set1Panel.getWidth()/5, set1Panel.getHeight(), Bundle.getMyString("LAB13005"));
        // Each later bar starts at the previous bar's x plus that bar's width. With 159-wide bars
        // this gives 318 here, then 477 and 636.
        jInputVoltagePanel.setLocation(jChargedCapacityPanel.getLocation().x + jChargedCapacityPanel.getWidth(),0);
        jInputVoltagePanel.setBackground(getBackground());
        jInputVoltagePanel.drawScale(Integer.parseInt(Bundle.getMyString("SCALE_INPUTVOLTMIN")),Integer.parseInt(Bundle.getMyString("SCALE_INPUTVOLTMAX")),Integer.parseInt(Bundle.getMyString("SCALE_INPUTVOLTSTEP")));
        set1Panel.add(jInputVoltagePanel);


        jTemperaturePanel = new JBalkenPanel(jUpsmon, configData, Bundle.getMyString("LAB14022"), null, set1Panel.getWidth()/5, set1Panel.getHeight(), Bundle.getMyString("LAB13019"));
        jTemperaturePanel.setLocation(jInputVoltagePanel.getLocation().x + jInputVoltagePanel.getWidth(),0);
        jTemperaturePanel.setBackground(getBackground());
        jTemperaturePanel.drawScale(Integer.parseInt(Bundle.getMyString("SCALE_TEMPMIN")),Integer.parseInt(Bundle.getMyString("SCALE_TEMPMAX")),Integer.parseInt(Bundle.getMyString("SCALE_TEMPSTEP")));
        set1Panel.add(jTemperaturePanel);

        jAutonomyTimePanel = new JBalkenPanel(jUpsmon, configData, Bundle.getMyString("LAB14016"), Bundle.getMyString("LAB14017"), set1Panel.getWidth()/5, set1Panel.getHeight(), Bundle.getMyString("LAB13025"));
        jAutonomyTimePanel.setLocation(jTemperaturePanel.getLocation().x + jTemperaturePanel.getWidth(),0);
        jAutonomyTimePanel.setBackground(getBackground());
        jAutonomyTimePanel.drawScale(Integer.parseInt(Bundle.getMyString("SCALE_AUTOTIMEMIN")),Integer.parseInt(Bundle.getMyString("SCALE_AUTOTIMEMAX")),Integer.parseInt(Bundle.getMyString("SCALE_AUTOTIMESTEP")),Integer.parseInt(Bundle.getMyString("SCALE_AUTOTIMEDIFF")));
        set1Panel.add(jAutonomyTimePanel);
    }

    public void performAction(ActionEvent ev)
    {
        ev.getSource();
    }

    /**
     * For each bar the text is set before the bar is drawn, and both use the same reading. Colours
     * come from Constants0 helpers keyed on that reading; load and autonomy time pass null
     * instead.
     */
    public void setNewValues(final USMThread usmThread)
    {
        jLoadRatePanel.setValueString(usmThread.outputLoad, null);
        jLoadRatePanel.drawBalken(usmThread.outputLoad, null);

        jChargedCapacityPanel.setValueString(usmThread.battcap, Constants0.getChargedCapacityValColor(usmThread.battcap));
        jChargedCapacityPanel.drawBalken(usmThread.battcap, Constants0.getChargedCapacityGrpColor(usmThread.battcap));

        // Only a phase count of exactly 3 shows three input voltages; any other count, including 0
        // or 2, takes the single-value path. In the three-phase case the text joins the values
        // with "/", for example 230, 228, 231 gives "230/228/231". Colours are chosen from the
        // first phase only.
        if(usmThread.phases == 3)
        {
            jInputVoltagePanel.setValueString(usmThread.inputVoltage + "/" + usmThread.inputVoltage2 + "/" + usmThread.inputVoltage3, Constants0.getInputVoltageValColor(usmThread.inputVoltage));
            jInputVoltagePanel.drawBalken(usmThread.inputVoltage, usmThread.inputVoltage2, usmThread.inputVoltage3, Constants0.getInputVoltageGrpColor(usmThread.inputVoltage));
        }
        else
        {
            jInputVoltagePanel.setValueString(usmThread.inputVoltage, Constants0.getInputVoltageValColor(usmThread.inputVoltage));
            jInputVoltagePanel.drawBalken(usmThread.inputVoltage, Constants0.getInputVoltageGrpColor(usmThread.inputVoltage));
        }

        jTemperaturePanel.setValueString(usmThread.temperature, Constants0.getAvgTemperatureValColor(usmThread.temperature));
        jTemperaturePanel.drawBalken(usmThread.temperature, Constants0.getAvgTemperatureGrpColor(usmThread.temperature));
        jAutonomyTimePanel.setValueString(usmThread.autonomyTime,null);
        jAutonomyTimePanel.drawBalken(usmThread.autonomyTime, null);
    }
}
