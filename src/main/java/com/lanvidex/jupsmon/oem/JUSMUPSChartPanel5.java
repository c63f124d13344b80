/*
 * Builds a fixed-size, absolutely positioned chart panel for a UPS: a blue title bar on top and,
 * below it, a row of four bar panels for output load, charged capacity, temperature and autonomy
 * time, each a quarter of the row wide. The constructor lays everything out once, using the host
 * window's width and scale limits read from the resource bundle. setNewValues then copies the
 * latest readings from a USMThread into the four bars, choosing colors for capacity and
 * temperature. setNewValues relies on the constructor having created all four bars.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.applet.JBalkenPanel;
import com.lanvidex.jupsmon.applet.USMThread;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.utils.Bundle;

import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * OEM UPS Chart-Pannel
 */
public class JUSMUPSChartPanel5 extends javax.swing.JPanel
{
	JUpsmon jUpsmon;
	ConfigData configData;

	JPanel headlinePanel = new JPanel();
	JLabel header = new JLabel();
	JLabel header2 = new JLabel();
	JPanel set1Panel = new JPanel();
 	JBalkenPanel jInputFrequencyPanel;
	JBalkenPanel jLoadRatePanel;
	JBalkenPanel jBatteryVoltagePanel;
	JBalkenPanel jChargedCapacityPanel;
	JBalkenPanel jAutonomyTimePanel;
	JBalkenPanel jOutputVoltagePanel;
	JBalkenPanel jOutputFrequencyPanel;	
	JBalkenPanel jTemperaturePanel;
	
	public JUSMUPSChartPanel5(JUpsmon jUpsmon, ConfigData configData)
	{
		super();
		
		this.jUpsmon = jUpsmon;
		this.configData = configData;
		
		// With no layout manager, every child must be given explicit bounds or a location, and
		// sizes are fixed at construction rather than following later resizing of the host window.
		setLayout(null);
		
		// Width follows the host window at this moment, 10 pixels narrower, and this must run
		// before the header bounds, which read getWidth(); for a host 810 wide the panel is 800 by
		// 330.
		setSize(jUpsmon.getSize().width - 10, 330);
		setBorder(BorderFactory.createLineBorder(java.awt.Color.gray ,2));
		setBackground(java.awt.Color.white);

		headlinePanel.setBackground(new java.awt.Color(0, 0, 200));
		// Inset by 2 on each side to sit inside the 2-pixel border, so an 800-wide panel gives a
		// 796-wide title bar.
		headlinePanel.setBounds(2, 2, getWidth()-4, 25);
	   
		headlinePanel.setLayout(null);
		add(headlinePanel);

		header.setText(Bundle.getMyString("LAB14001"));
		header.setForeground(java.awt.Color.white);
		header.setBackground(headlinePanel.getBackground());
		header.setBounds(10, 5, 100, 14);
		
		
		header.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		header.setHorizontalAlignment(SwingConstants.LEFT);
		headlinePanel.add(header);

		set1Panel.setLayout(null);
		set1Panel.setBackground(getBackground());
		// Fills the area under the title bar: y is 2 + 25 = 27 and height is 330 - 4 - 25 = 301,
		// which keeps the bottom border clear.
		set1Panel.setBounds(2, headlinePanel.getLocation().y+
		                    headlinePanel.getHeight(), 
		                    headlinePanel.getWidth(),
		                    getHeight() - 4 - headlinePanel.getHeight());
		    
		// Each bar gets a quarter of the row width by integer division, so 796 gives 199 each; a
		// width not divisible by four leaves up to 3 pixels unused at the right.
		jLoadRatePanel = new JBalkenPanel(jUpsmon, 
		                                  configData,
		                                  Bundle.getMyString("LAB14010"),
		                                  Bundle.getMyString("LAB14011"),
		                                  set1Panel.getWidth()/4,
		                                  set1Panel.getHeight(),
		                                  Bundle.getMyString("LAB13013"));
		jLoadRatePanel.setLocation(0, 0);
		jLoadRatePanel.setBackground(this.getBackground());
		// Scale limits are bundle strings parsed as integers, so a missing key or a non-numeric
		// value throws and aborts construction.
		jLoadRatePanel.drawScale(Integer.parseInt(Bundle.getMyString("SCALE_LOADMIN")),
		                         Integer.parseInt(Bundle.getMyString("SCALE_LOADMAX")), 
		                         Integer.parseInt(Bundle.getMyString("SCALE_LOADSTEP")));
		set1Panel.add(jLoadRatePanel);
		add(set1Panel);

		jChargedCapacityPanel = new JBalkenPanel(jUpsmon, 
		                                  configData,
		                                  Bundle.getMyString("LAB14014"),
		                                  Bundle.getMyString("LAB14015"),
		                                  set1Panel.getWidth()/4,
		                                  set1Panel.getHeight(),
		                                  Bundle.getMyString("LAB13017"));
		set1Panel.add(jChargedCapacityPanel);
		// Placed right after the first bar, which sits at x = 0, so the first bar's width alone is
		// the offset.
		jChargedCapacityPanel.setLocation(jLoadRatePanel.getWidth(), 0);
		jChargedCapacityPanel.setBackground(this.getBackground());
		jChargedCapacityPanel.drawScale(Integer.parseInt(Bundle.getMyString("SCALE_BATTCAPMIN")),
		                                Integer.parseInt(Bundle.getMyString("SCALE_BATTCAPMAX")), 
		                                Integer.parseInt(Bundle.getMyString("SCALE_BATTCAPSTEP")),
		                                Integer.parseInt(Bundle.getMyString("SCALE_BATTCAPMARKERDIFF")));
		
		jTemperaturePanel = new JBalkenPanel(jUpsmon, 
		                                      configData,
		                                      Bundle.getMyString("LAB14022"),
		                                      null,
		                                      set1Panel.getWidth()/4,
		                                      set1Panel.getHeight(),
		                                      Bundle.getMyString("LAB13019"));
		// Each later bar starts at the previous bar's x plus its width, giving x positions 0, 199,
		// 398 and 597 for 199-wide bars.
		jTemperaturePanel.setLocation(jChargedCapacityPanel.getLocation().x+
		                              jChargedCapacityPanel.getWidth(), 0);
		jTemperaturePanel.setBackground(this.getBackground());
		jTemperaturePanel.drawScale(Integer.parseInt(Bundle.getMyString("SCALE_TEMPMIN")), 
		                            Integer.parseInt(Bundle.getMyString("SCALE_TEMPMAX")), 
		                            Integer.parseInt(Bundle.getMyString("SCALE_TEMPSTEP")));
		set1Panel.add(jTemperaturePanel);
		
		jAutonomyTimePanel= new JBalkenPanel(jUpsmon, 
		                                      configData,
		                                      Bundle.getMyString("LAB14016"),
		                                      Bundle.getMyString("LAB14017"),
		                                      set1Panel.getWidth()/4,
		                                      set1Panel.getHeight(),
		                                      Bundle.getMyString("LAB13025"));
		jAutonomyTimePanel.setLocation(jTemperaturePanel.getLocation().x+
		                               jTemperaturePanel.getWidth(), 0);
		jAutonomyTimePanel.setBackground(this.getBackground());
		jAutonomyTimePanel.drawScale(Integer.parseInt(Bundle.getMyString("SCALE_AUTOTIMEMIN")), 
    								 Integer.parseInt(Bundle.getMyString("SCALE_AUTOTIMEMAX")), 
		                             Integer.parseInt(Bundle.getMyString("SCALE_AUTOTIMESTEP")),
		                             Integer.parseInt(Bundle.getMyString("SCALE_AUTOTIMEDIFF")));

		set1Panel.add(jAutonomyTimePanel);
		
	}
	
	

	public void performAction(ActionEvent evt)
	{
		evt.getSource();
	}
	
	/**
	 * Pushes one set of readings into the bars, writing each text value before redrawing its bar.
	 * Load and autonomy time pass null as color, while capacity and temperature pass colors that
	 * Constants0 picks from the reading itself, separately for the text and the bar.
	 */
	public void setNewValues(USMThread t)
	{

		jLoadRatePanel.setValueString(t.outputLoad, null);
		jLoadRatePanel.drawBalken    (t.outputLoad, null);

		jChargedCapacityPanel.setValueString(t.battcap, 
		              Constants0.getChargedCapacityValColor(t.battcap));
		jChargedCapacityPanel.drawBalken(t.battcap, 
		              Constants0.getChargedCapacityGrpColor(t.battcap));
		
		jTemperaturePanel.setValueString(t.temperature, 
		              Constants0.getAvgTemperatureValColor(t.temperature));
		jTemperaturePanel.drawBalken(t.temperature, 
		              Constants0.getAvgTemperatureGrpColor(t.temperature));

		jAutonomyTimePanel.setValueString(t.autonomyTime, null);
		jAutonomyTimePanel.drawBalken    (t.autonomyTime, null);
	
	}

}
