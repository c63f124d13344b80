/*
 * Builds a fixed-size, white, bordered panel that shows UPS readings as five bar gauges in one row
 * under a blue title strip: load, charged capacity, input voltage, output voltage and autonomy
 * time. The constructor lays out every child by hand. It sets the title strip first, then the area
 * below it, then each bar from the area's size and the previous bar's position. setNewValues must
 * come after construction. It copies readings from a USMThread into the bars, splitting load,
 * input and output voltage into three values when the thread reports three phases.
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
 * Load Rate | Charged Capacity | Input Voltage | Output Voltage | Autonomy Time
 */
public class JUSMUPSChartPanel40  extends JPanel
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

    public JUSMUPSChartPanel40(JUpsmon jUpsmon, ConfigData configData)
    {
        this.jUpsmon = jUpsmon;
        this.configData = configData;

        // With a null layout every child needs explicit bounds. A host 810 wide gives a panel 800
        // wide and 330 high, and all positions below follow from that.
        setLayout(null);
        setSize(jUpsmon.getSize().width -10, 330);
        setBorder(BorderFactory.createLineBorder(Color.gray,2));
        setBackground(Color.white);


        headlinePanel.setBackground(new Color(0,0,200));
        // Inset 2 pixels on each side to clear the 2-pixel border: 796 wide and 25 high for the
        // example.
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
        // Starts under the title strip at y = 2 + 25 = 27, with height 330 - 4 - 25 = 301. It
        // depends on this panel's size and the strip's bounds, so those lines must run first.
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
        // The load bar starts at x 0, so its width is the next bar's x.
        jChargedCapacityPanel.setLocation(jLoadRatePanel.getWidth(),0);
        jChargedCapacityPanel.setBackground(getBackground());
        // Charged capacity and autonomy time use a four-argument drawScale that takes one more
        // bundle value after the step.
        jChargedCapacityPanel.drawScale(Integer.parseInt(Bundle.getMyString("SCALE_BATTCAPMIN")),Integer.parseInt(Bundle.getMyString("SCALE_BATTCAPMAX")),Integer.parseInt(Bundle.getMyString("SCALE_BATTCAPSTEP")), Integer.parseInt(Bundle.getMyString("SCALE_BATTCAPMARKERDIFF")));

        jInputVoltagePanel = new JBalkenPanel(jUpsmon, configData, Bundle.getMyString("LAB14006"), Bundle.getMyString("LAB14007"), set1Panel.getWidth()/5, set1Panel.getHeight(), Bundle.getMyString("LAB13005"));
        // Each later bar is placed at the previous bar's x plus its width, giving 318, 477 and 636
        // for 159-wide bars.
        jInputVoltagePanel.setLocation(jChargedCapacityPanel.getLocation().x + jChargedCapacityPanel.getWidth(),0);
        jInputVoltagePanel.setBackground(getBackground());
        jInputVoltagePanel.drawScale(Integer.parseInt(Bundle.getMyString("SCALE_INPUTVOLTMIN")),Integer.parseInt(Bundle.getMyString("SCALE_INPUTVOLTMAX")),Integer.parseInt(Bundle.getMyString("SCALE_INPUTVOLTSTEP")));
        set1Panel.add(jInputVoltagePanel);

        jOutputVoltagePanel = new JBalkenPanel(jUpsmon, configData, Bundle.getMyString("LAB14018"), Bundle.getMyString("LAB14019"), set1Panel.getWidth()/5, set1Panel.getHeight(), Bundle.getMyString("LAB13007"));
        jOutputVoltagePanel.setLocation(jInputVoltagePanel.getLocation().x + jInputVoltagePanel.getWidth(),0);
        jOutputVoltagePanel.setBackground(getBackground());
        jOutputVoltagePanel.drawScale(Integer.parseInt(Bundle.getMyString("SCALE_OUTPUTVOLTMIN")),Integer.parseInt(Bundle.getMyString("SCALE_OUTPUTVOLTMAX")),Integer.parseInt(Bundle.getMyString("SCALE_OUTPUTVOLTSTEP")));
        set1Panel.add(jOutputVoltagePanel);

        jAutonomyTimePanel = new JBalkenPanel(jUpsmon, configData, Bundle.getMyString("LAB14016"), Bundle.getMyString("LAB14017"), set1Panel.getWidth()/5, set1Panel.getHeight(), Bundle.getMyString("LAB13025"));
        // Chained to the output-voltage bar, which holds the fourth slot here.
        jAutonomyTimePanel.setLocation(jOutputVoltagePanel.getLocation().x + jOutputVoltagePanel.getWidth(),0);
        jAutonomyTimePanel.setBackground(getBackground());
        jAutonomyTimePanel.drawScale(Integer.parseInt(Bundle.getMyString("SCALE_AUTOTIMEMIN")),Integer.parseInt(Bundle.getMyString("SCALE_AUTOTIMEMAX")),Integer.parseInt(Bundle.getMyString("SCALE_AUTOTIMESTEP")),Integer.parseInt(Bundle.getMyString("SCALE_AUTOTIMEDIFF")));
        set1Panel.add(jAutonomyTimePanel);
    }

    public void performAction(ActionEvent ev)
    {
        ev.getSource();
    }

    /**
     * Each bar gets its text before its bar is drawn, from the same reading. Colours come from
     * Constants40 helpers keyed on that reading; load and autonomy time pass null. Charged
     * capacity and autonomy time are the same in both phase modes.
     */
    public void setNewValues(final USMThread usmThread)
    {

        jChargedCapacityPanel.setValueString(usmThread.battcap, Constants40.getChargedCapacityValColor(usmThread.battcap));
        jChargedCapacityPanel.drawBalken(usmThread.battcap, Constants40.getChargedCapacityGrpColor(usmThread.battcap));

        // Only a phase count of exactly 3 takes this branch; any other value shows single
        // readings. Here load, input voltage and output voltage each show three values joined by
        // "/", for example 40, 38, 42 gives "40/38/42", and draw three bars. Colours are chosen
        // from the first phase only.
        if(usmThread.phases == 3)
        {
            jLoadRatePanel.setValueString(usmThread.outputLoad + "/" + usmThread.outputLoad2 + "/" + usmThread.outputLoad3, null);
            jLoadRatePanel.drawBalken(usmThread.outputLoad, usmThread.outputLoad2, usmThread.outputLoad3, null);

            jInputVoltagePanel.setValueString(usmThread.inputVoltage + "/" + usmThread.inputVoltage2 + "/" + usmThread.inputVoltage3, Constants40.getInputVoltageValColor(usmThread.inputVoltage));
            jInputVoltagePanel.drawBalken(usmThread.inputVoltage, usmThread.inputVoltage2, usmThread.inputVoltage3, Constants40.getInputVoltageGrpColor(usmThread.inputVoltage));

            jOutputVoltagePanel.setValueString(usmThread.outputVoltage + "/" + usmThread.outputVoltage2 + "/" + usmThread.outputVoltage3, Constants40.getOutputVoltageValColor(usmThread.outputVoltage));
            jOutputVoltagePanel.drawBalken(usmThread.outputVoltage, usmThread.outputVoltage2, usmThread.outputVoltage3, Constants40.getOutputVoltageGrpColor(usmThread.outputVoltage));
        }
        else
        {
            jLoadRatePanel.setValueString(usmThread.outputLoad, null);
            jLoadRatePanel.drawBalken(usmThread.outputLoad, null);

            jInputVoltagePanel.setValueString(usmThread.inputVoltage, Constants40.getInputVoltageValColor(usmThread.inputVoltage));
            jInputVoltagePanel.drawBalken(usmThread.inputVoltage, Constants40.getInputVoltageGrpColor(usmThread.inputVoltage));

            jOutputVoltagePanel.setValueString(usmThread.outputVoltage, Constants40.getOutputVoltageValColor(usmThread.outputVoltage));
            jOutputVoltagePanel.drawBalken(usmThread.outputVoltage, Constants40.getOutputVoltageGrpColor(usmThread.outputVoltage));
        }


        jAutonomyTimePanel.setValueString(usmThread.autonomyTime, null);
        jAutonomyTimePanel.drawBalken(usmThread.autonomyTime, null);
    }
}
