/*
 * Tab panel where the user picks one of five operating modes for the COM2 port, stored in
 * ConfigData as a string from "0" to "4". The constructor builds five grouped radio buttons and
 * selects the one matching the stored mode. checkChanged and save turn the current selection back
 * into that string through getSelected. addTab has to be called to place the panel in the tabbed
 * pane.
 */
package com.lanvidex.jupsmon.cs121;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMConfig;
import com.lanvidex.jupsmon.config.JUSMConfigLabel;
import com.lanvidex.jupsmon.config.JUSMConfigRadioButton;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JPanelCS121COM2 extends JPanel
{
	// used to access parent frame
	JUpsmon			jUpsmon;
	JTabbedPane		jtp;
	
	ConfigData		configData;
	JUSMConfig		jusmConfig;

	public boolean	isCancelled = false;
	
	int col1 = 25;
	int col2 = 130;
	int col3 = 230;
	int col4 = 320;

	JUSMConfigRadioButton 	com2Configuration = new JUSMConfigRadioButton();
	JUSMConfigRadioButton 	com2PipeThrough = new JUSMConfigRadioButton();
	JUSMConfigRadioButton 	com2Internet = new JUSMConfigRadioButton();
	JUSMConfigRadioButton 	com2UPSDialer = new JUSMConfigRadioButton();
	JUSMConfigRadioButton 	com2Modbus = new JUSMConfigRadioButton();
	ButtonGroup		 		jButtonGroup = new ButtonGroup();


	public JPanelCS121COM2(JUpsmon jUpsmon, JTabbedPane jtp, ConfigData configData, JUSMConfig jusmConfig)
	{
		super();
		this.jUpsmon = jUpsmon;
		this.jtp = jtp;
		this.configData = configData;
		this.jusmConfig = jusmConfig;
		
		setLayout(null);
		// The panel fills the tabbed pane minus a margin, so jtp must already have its final size
		// when this runs.
		setBounds(1,1,jtp.getWidth()-10,jtp.getHeight()-20);

		int ii = 15;

		// COM2
		JUSMConfigLabel label12 = new JUSMConfigLabel();
		label12.setText(Bundle.getMyString("CS121_47"));
		label12.setBounds(5,ii,100,15);
		add(label12);
		// The heading sits at y 15, and the radio rows are 25 apart, landing at y 45, 70, 95, 120
		// and 145.
		ii += 30;
		
		com2Configuration.setBounds(10,ii,250,20);
		com2Configuration.setText(Bundle.getMyString("CS121_48"));
		add(com2Configuration);
		// The ButtonGroup keeps at most one of the five modes selected.
		jButtonGroup.add(com2Configuration);
		ii += 25;
		com2PipeThrough.setBounds(10,ii,250,20);
		com2PipeThrough.setText(Bundle.getMyString("CS121_49"));
		add(com2PipeThrough);
		jButtonGroup.add(com2PipeThrough);
		ii += 25;
		com2Internet.setBounds(10,ii,250,20);
		com2Internet.setText(Bundle.getMyString("CS121_50"));
		add(com2Internet);
		jButtonGroup.add(com2Internet);
		ii += 25;
		com2UPSDialer.setBounds(10,ii,250,20);
		com2UPSDialer.setText(Bundle.getMyString("CS121_51"));
		add(com2UPSDialer);
		jButtonGroup.add(com2UPSDialer);
		ii += 25;
		com2Modbus.setBounds(10,ii,250,20);
		com2Modbus.setText(Bundle.getMyString("CS121_52"));
		add(com2Modbus);
		jButtonGroup.add(com2Modbus);
		
		String com2Mode = configData.getCOM2Mode();
		// A missing mode, or any value outside "0" to "4", falls back to the configuration choice.
		// For example, a stored "7" shows as configuration, and save would then write "0".
		if (com2Mode == null || com2Mode.equals("0"))
			com2Configuration.setSelected(true);
		else if (com2Mode.equals("1"))
			com2PipeThrough.setSelected(true);
		else if (com2Mode.equals("2"))
			com2Internet.setSelected(true);
		else if (com2Mode.equals("3"))
			com2UPSDialer.setSelected(true);
		else if (com2Mode.equals("4"))
			com2Modbus.setSelected(true);
		else
			com2Configuration.setSelected(true);
		
	}
	
	public void addTab()
	{
		jtp.add(this, Bundle.getMyString("TAB_CS121_COM2"));
	}

	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	public void actionPerformed(ActionEvent event)
	{
		event.getSource();
	}
	

	/**
	 * Reverses the constructor mapping; when none of the four other buttons is selected it returns
	 * "0".
	 */
	private String getSelected()
	{
		if (com2PipeThrough.isSelected())
			return "1";
		if (com2Internet.isSelected())
			return "2";
		if (com2UPSDialer.isSelected())
			return "3";
		if (com2Modbus.isSelected())
			return "4";
			
		return "0";
	}
	
	public boolean checkChanged()
	{
		boolean changed = false;
		
		// Hands the stored mode string and the current selection's string to Utils.checkChanged.
		changed |= Utils.checkChanged(configData.getCOM2Mode(), getSelected());
		
		return (changed);
	}
	

	public boolean save()
	{
		configData.setCOM2Mode(getSelected());
				
		return (true);
	}


	public boolean checkValues()
	{
		return (true);
	}
}
