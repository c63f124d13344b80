/*
 * Builds the network, system and time tab of a settings dialog. Each setting gets a label and a
 * text field, placed at fixed pixel positions, and each field starts with the value from
 * configData. The tab's owner can then call checkChanged to compare every field with configData's
 * current value, or save to write all fields back. Both methods go through the same nine getter
 * and setter pairs as the constructor, so a new setting must be added in all three places.
 */
package com.lanvidex.jupsmon.cs121;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMConfig;
import com.lanvidex.jupsmon.config.JUSMConfigLabel;
import com.lanvidex.jupsmon.config.JUSMConfigNumTextField;
import com.lanvidex.jupsmon.config.JUSMConfigTextField;
import com.lanvidex.jupsmon.gui.Line;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JPanelCS121Network extends JPanel {
	JUpsmon jUpsmon;
	JTabbedPane jtp;
	ConfigData configData;
	JUSMConfig jusmConfig;
	public boolean isCancelled = false;

	// x position
	int col1 = 25;
	/**
	 * Each label runs from col1 to col2, so it is 105 px wide, and each field starts at col2 and
	 * is 200 px wide.
	 */
	int col2 = 130;
	int col3 = 230;
	int col4 = 320;
	
	//-----------------
	JUSMConfigTextField localAddress = new JUSMConfigTextField();
	String savelocalAddress;
	JUSMConfigTextField gatewayAddress = new JUSMConfigTextField();
	String savegatewayAddress;
	JUSMConfigTextField subnetMask = new JUSMConfigTextField();
	String savesubnetMask;
	//-----------------
	JUSMConfigTextField sysContact = new JUSMConfigTextField();
	String savesysContact;
	JUSMConfigTextField sysName = new JUSMConfigTextField();
	String savesysName;
	JUSMConfigTextField sysLocation = new JUSMConfigTextField();
	String savesysLocation;
	JUSMConfigTextField attachedDevices = new JUSMConfigTextField();
	String saveattachedDevices;
	//-----------------
	JUSMConfigTextField timeserver = new JUSMConfigTextField();
	String savetimeserver;
	JUSMConfigNumTextField timediff = new JUSMConfigNumTextField();
	String savetimediff;

	/**
	 * Builds the components top to bottom with a running y. Each row advances y by the field
	 * height plus 10, and each new section adds 30 more before its header.
	 */
	public JPanelCS121Network(JUpsmon jUpsmon, JTabbedPane jtp, ConfigData configData, JUSMConfig jusmConfig) {
		super();
		this.jUpsmon = jUpsmon;
		this.jtp = jtp;
		this.configData = configData;
		this.jusmConfig = jusmConfig;
		setLayout(null);
		// jtp must already have its final size, since the panel's size comes from it. This call
		// must also run before the Line objects are created, because their length is taken from
		// getWidth().
		setBounds(1, 1, jtp.getWidth()-10, jtp.getHeight()-20);
		
		// Worked y values: network header 15, rule 30, local address 40, gateway 72, subnet 104.
		int y = 15;
		//-------- Objects for Network --------------
		JUSMConfigLabel lnetwork = new JUSMConfigLabel();
		lnetwork.setText(Bundle.getMyString("CS121_0"));
		lnetwork.setBounds(5, y, 100, 12);
		this.add(lnetwork);

		y += 15;		
		// The rule starts at x 5 and ends 5 px short of the panel's right edge.
		Line l1 = new Line(5, y, 2, this.getWidth() - 10);
		this.add(l1);

		y += 10;
		JUSMConfigLabel llocaladdress = new JUSMConfigLabel();
		llocaladdress.setText(Bundle.getMyString("CS121_1"));
		// The label is 12 px high and drawn 5 px below the top of the 22 px field, which places it
		// near the field's vertical middle.
		llocaladdress.setBounds(col1, y + 5, (col2 - col1), 12);
		this.add(llocaladdress);
		localAddress.setBounds(col2, y, 200, 22);
		localAddress.setToolTipText(Bundle.getMyString("CS121_TT1"));
		this.add(localAddress);
		// jUpsmon.hostAddress is passed to the getter here and again in checkChanged, so both read
		// the same starting value.
		localAddress.setText(configData.getlocalAddress(jUpsmon.hostAddress));
		
		// With 22 px fields, each row sits 32 px below the one above it.
		y += localAddress.getHeight() + 10;
		JUSMConfigLabel lgatewayaddress = new JUSMConfigLabel();
		lgatewayaddress.setText(Bundle.getMyString("CS121_2"));
		lgatewayaddress.setBounds(col1, y + 5, (col2 - col1), 12);
		this.add(lgatewayaddress);
		gatewayAddress.setBounds(col2, y, 200, 22);
		gatewayAddress.setToolTipText(Bundle.getMyString("CS121_TT2"));
		this.add(gatewayAddress);
		gatewayAddress.setText(configData.getgatewayAddress());
		
		y += gatewayAddress.getHeight() + 10;
		JUSMConfigLabel lsubnetmask = new JUSMConfigLabel();
		lsubnetmask.setText(Bundle.getMyString("CS121_3"));
		lsubnetmask.setBounds(col1, y + 5, (col2 - col1), 12);
		this.add(lsubnetmask);
		subnetMask.setBounds(col2, y, 200, 22);
		subnetMask.setToolTipText(Bundle.getMyString("CS121_TT3"));
		this.add(subnetMask);
		subnetMask.setText(configData.getsubnetMask());
		
		//-------- Objects for System --------------
		y += subnetMask.getHeight() + 30;
		// The 30 px section gap puts this header at 104 + 22 + 30 = 156, with its rule at 171 and
		// the contact row at 181.
		JUSMConfigLabel lsystem = new JUSMConfigLabel();
		lsystem.setText(Bundle.getMyString("CS121_4"));
		lsystem.setBounds(5, y, 100, 12);
		this.add(lsystem);
		
		y += 15;
		Line l2 = new Line(5, y, 2, this.getWidth() - 10);
		this.add(l2);

		y += 10;
		JUSMConfigLabel lcontact = new JUSMConfigLabel();
		lcontact.setText(Bundle.getMyString("CS121_5"));
		lcontact.setBounds(col1, y + 5, (col2 - col1), 12);
		this.add(lcontact);
		sysContact.setBounds(col2, y, 200, 22);
		sysContact.setToolTipText(Bundle.getMyString("CS121_TT5"));
		this.add(sysContact);
		sysContact.setText(configData.getsysContact());
		
		y += sysContact.getHeight() + 10;
		JUSMConfigLabel lsysname = new JUSMConfigLabel();
		lsysname.setText(Bundle.getMyString("CS121_6"));
		lsysname.setBounds(col1, y + 5, (col2 - col1), 12);
		this.add(lsysname);
		sysName.setBounds(col2, y, 200, 22);
		sysName.setToolTipText(Bundle.getMyString("CS121_TT6"));
		this.add(sysName);
		sysName.setText(configData.getsysName());
		
		y += sysName.getHeight() + 10;
		JUSMConfigLabel llocation = new JUSMConfigLabel();
		llocation.setText(Bundle.getMyString("CS121_7"));
		llocation.setBounds(col1, y + 5, (col2 - col1), 12);
		this.add(llocation);
		sysLocation.setBounds(col2, y, 200, 22);
		sysLocation.setToolTipText(Bundle.getMyString("CS121_TT7"));
		this.add(sysLocation);
		// The location uses getLocation/setLocation rather than the sys-prefixed names, both here
		// and in checkChanged and save.
		sysLocation.setText(configData.getLocation());
		
		y += sysLocation.getHeight() + 10;
		JUSMConfigLabel lattacheddevices = new JUSMConfigLabel();
		lattacheddevices.setText(Bundle.getMyString("CS121_8"));
		lattacheddevices.setBounds(col1, y + 5, (col2 - col1), 12);
		this.add(lattacheddevices);
		attachedDevices.setBounds(col2, y, 200, 22);
		attachedDevices.setToolTipText(Bundle.getMyString("CS121_TT8"));
		this.add(attachedDevices);
		attachedDevices.setText(configData.getattachedDevices());
		
		//-------- Objects for Time --------------
		y += attachedDevices.getHeight() + 30;
		// Continuing the trace: name 213, location 245, attached devices 277, then this header at
		// 277 + 22 + 30 = 329, the rule at 344, time server 354 and time difference 386.
		JUSMConfigLabel ltime = new JUSMConfigLabel();
		ltime.setText(Bundle.getMyString("CS121_12"));
		ltime.setBounds(5, y, 100, 12);
		this.add(ltime);
		
		y += 15;
		Line l3 = new Line(5, y, 2, this.getWidth() - 10);
		this.add(l3);

		y += 10;
		JUSMConfigLabel ltimeserver = new JUSMConfigLabel();
		ltimeserver.setText(Bundle.getMyString("CS121_13"));
		ltimeserver.setBounds(col1, y + 5, (col2 - col1), 12);
		this.add(ltimeserver);
		timeserver.setBounds(col2, y, 200, 22);
		timeserver.setToolTipText(Bundle.getMyString("CS121_TT9"));
		this.add(timeserver);
		timeserver.setText(configData.gettimeserver());
		
		y += timeserver.getHeight() + 10;
		JUSMConfigLabel ltimediff = new JUSMConfigLabel();
		ltimediff.setText(Bundle.getMyString("CS121_14"));
		ltimediff.setBounds(col1, y + 5, (col2 - col1), 12);
		this.add(ltimediff);
		timediff.setBounds(col2, y, 200, 22);
		timediff.setToolTipText(Bundle.getMyString("CS121_TT10"));
		this.add(timediff);
		timediff.setText(configData.gettimediff());
	}
	
	/**
	 * Adds this panel to the shared tabbed pane, titled with the bundle text.
	 */
	public void addTab() {
		jtp.add(this, Bundle.getMyString("TAB_CS121_NETWORK"));
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	public void actionPerformed(ActionEvent evt) {
		evt.getSource();
	}
	
	/**
	 * Compares against what configData returns at call time, not against the text shown when the
	 * panel was built. As a result, a save() followed by this call compares the fields with the
	 * values just written.
	 */
	public boolean checkChanged() {
		boolean changed = false;

		// Because || short-circuits, once one field differs the later Utils.checkChanged calls are
		// skipped.
		changed = changed || Utils.checkChanged(configData.getlocalAddress(jUpsmon.hostAddress),localAddress.getText());
	    changed = changed || Utils.checkChanged(configData.getgatewayAddress(),gatewayAddress.getText());
	    changed = changed || Utils.checkChanged(configData.getsubnetMask(),subnetMask.getText());
	    changed = changed || Utils.checkChanged(configData.getsysContact(),sysContact.getText());
	    changed = changed || Utils.checkChanged(configData.getsysName(),sysName.getText());
	    changed = changed || Utils.checkChanged(configData.getLocation(),sysLocation.getText());
	    changed = changed || Utils.checkChanged(configData.getattachedDevices(),attachedDevices.getText());
	    changed = changed || Utils.checkChanged(configData.gettimeserver(),timeserver.getText());
	    changed = changed || Utils.checkChanged(configData.gettimediff(),timediff.getText());

		return changed;
	}
	
	/**
	 * Writes all nine fields unconditionally, even unchanged ones, and always reports success.
	 */
	public boolean save() {
		configData.setlocalAddress(localAddress.getText()) ;
		configData.setgatewayAddress(gatewayAddress.getText()) ;
		configData.setsubnetMask(subnetMask.getText()) ;
		configData.setsysContact(sysContact.getText()) ;
		configData.setsysName(sysName.getText()) ;
		configData.setLocation(sysLocation.getText()) ;
		configData.setattachedDevices(attachedDevices.getText()) ;
		configData.settimeserver(timeserver.getText()) ;
		configData.settimediff(timediff.getText()) ;

		return true;
	}

	public boolean checkValues() {
	
		return true;
	}

}
