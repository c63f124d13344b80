/*
 * Tab panel for the CS121 device settings: two password-change buttons, four server on/off check
 * boxes and three e-mail text fields, all filled from ConfigData in the constructor. The passwords
 * are held in fields until save; each button opens a JPasswordChangeDialog, and the result is kept
 * only when the dialog reports isAuthorized. Clicks reach actionPerformed through the listener
 * taken from jusmConfig. checkChanged compares every on-screen value with ConfigData, and save
 * writes them all back, with the check boxes stored as "1" or "0".
 */
package com.lanvidex.jupsmon.cs121;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JPasswordChangeDialog;
import com.lanvidex.jupsmon.config.JUSMConfig;
import com.lanvidex.jupsmon.config.JUSMConfigButton;
import com.lanvidex.jupsmon.config.JUSMConfigCheckBox;
import com.lanvidex.jupsmon.config.JUSMConfigLabel;
import com.lanvidex.jupsmon.config.JUSMConfigTextField;
import com.lanvidex.jupsmon.gui.Line;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JPanelCS121CS121 extends JPanel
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

	
	// CS121-Password
	JUSMConfigButton	butCS121Password = new JUSMConfigButton();
	/**
	 * The current CS121 password, exactly as the dialog returned it; only an authorized change
	 * replaces it, and it is written to ConfigData on save.
	 */
	String			cs121Password;
	String			savecs121Password;
	JUSMConfigButton	butUpsmonPassword = new JUSMConfigButton();
	/**
	 * The current Upsmon password, in the encoded form produced by Utils.encodePassword and kept
	 * that way in ConfigData.
	 */
	String			UpsmonPassword;
	String			saveUpsmonPassword;
	
	// Server
	JUSMConfigCheckBox			telnetServer = new JUSMConfigCheckBox();
	JUSMConfigCheckBox			upsmonServer = new JUSMConfigCheckBox();
	JUSMConfigCheckBox			snmpServer = new JUSMConfigCheckBox();
	JUSMConfigCheckBox			httpServer = new JUSMConfigCheckBox();

	// E-Mail
	JUSMConfigTextField	emailServer = new JUSMConfigTextField();
	String			saveemailServer;
	JUSMConfigTextField	emailAddress = new JUSMConfigTextField();
	String			saveemailAddress;
	JUSMConfigTextField	emailPassword = new JUSMConfigTextField();
	String			saveemailPassword;

	public JPanelCS121CS121(JUpsmon jUpsmon, JTabbedPane jtp, ConfigData configData, JUSMConfig jusmConfig)
	{
		super();
		this.jUpsmon = jUpsmon;
		this.jtp = jtp;
		this.configData = configData;
		this.jusmConfig = jusmConfig;
		
		setLayout(null);
		setBounds(1,1,jtp.getWidth()-10,jtp.getHeight()-20);

		int ii = 15;
		
		// Passwords
		JUSMConfigLabel label1 = new JUSMConfigLabel();
		label1.setText(Bundle.getMyString("CS121_35"));
		label1.setBounds(5,ii,100,12);
		add(label1);
		ii+= 15;
		add(new Line(5,ii,2,getWidth()-10));
		ii+= 10;
	
		cs121Password = configData.getcs121password();
		savecs121Password = cs121Password;
		// The password buttons are 260 wide and centred, so on a panel 460 wide each one starts at
		// x (460-260)/2 = 100.
		butCS121Password.setBounds((getWidth()-260)/2, ii, 260, 20);
		butCS121Password.setText(Bundle.getMyString("CS121_36"));
		add(butCS121Password);
		// The listener comes from jusmConfig, so this panel's actionPerformed runs only if that
		// listener forwards events from these buttons here.
		butCS121Password.addActionListener(jusmConfig.getLSymAction());
		ii += butCS121Password.getHeight() + 10;

		UpsmonPassword = configData.getpassword();
		saveUpsmonPassword = UpsmonPassword;
		butUpsmonPassword.setBounds((getWidth()-260)/2, ii, 260, 20);
		butUpsmonPassword.setText(Bundle.getMyString("CS121_37"));
		add(butUpsmonPassword);
		butUpsmonPassword.addActionListener(jusmConfig.getLSymAction());
		ii += butUpsmonPassword.getHeight() + 30;

		
		// Server
		JUSMConfigLabel label2 = new JUSMConfigLabel();
		label2.setText(Bundle.getMyString("CS121_38"));
		label2.setBounds(5,ii,200,12);
		add(label2);
		ii+= 15;
		add(new Line(5,ii,2,getWidth()-10));
		ii+= 10;

		telnetServer.setBounds(15, ii, 200, 22);
		telnetServer.setText(Bundle.getMyString("CS121_40"));
		// A server counts as enabled only when its stored flag is exactly "1"; the getter must
		// return a non-null string, because equals is called on its result.
		telnetServer.setSelected(configData.gettelnetServer().equals("1"));
		add(telnetServer);
		ii += telnetServer.getHeight() + 10;

		upsmonServer.setBounds(15, ii, 200, 22);
		upsmonServer.setText(Bundle.getMyString("CS121_41"));
		upsmonServer.setSelected(configData.getupsmonServer().equals("1"));
		add(upsmonServer);
		ii += upsmonServer.getHeight() + 10;

		snmpServer.setBounds(15, ii, 200, 22);
		snmpServer.setText(Bundle.getMyString("CS121_42"));
		snmpServer.setSelected(configData.getsnmpServer().equals("1"));
		add(snmpServer);
		ii += snmpServer.getHeight() + 10;

		httpServer.setBounds(15, ii, 200, 22);
		httpServer.setText(Bundle.getMyString("CS121_43"));
		httpServer.setSelected(configData.gethttpServer().equals("1"));
		add(httpServer);
		ii += httpServer.getHeight() + 10;

				
		// E-Mail
		ii += 10;
		JUSMConfigLabel label3 = new JUSMConfigLabel();
		label3.setText(Bundle.getMyString("CS121_39"));
		label3.setBounds(5,ii,100,12);
		add(label3);
		ii+= 15;
		add(new Line(5,ii,2,getWidth()-10));
		ii+= 10;
						
		JUSMConfigLabel label10 = new JUSMConfigLabel();
		label10.setText(Bundle.getMyString("CS121_44"));
		// Each label starts 5 pixels below its 22-high field so that its 12-high text sits near
		// the field's middle; it spans from col1 to col2, which is 105 pixels.
		label10.setBounds(col1,ii+5,col2-col1,12);
		add(label10);
		emailServer.setBounds(col2,ii,200,22);
		emailServer.setToolTipText(Bundle.getMyString("CS121_TT11"));
		add(emailServer);
		emailServer.setText(configData.getemailServer());
		ii += emailServer.getHeight() + 10;

		JUSMConfigLabel label11 = new JUSMConfigLabel();
		label11.setText(Bundle.getMyString("CS121_45"));
		label11.setBounds(col1,ii+5,col2-col1,12);
		add(label11);
		emailAddress.setBounds(col2,ii,200,22);
		emailAddress.setToolTipText(Bundle.getMyString("CS121_TT12"));
		add(emailAddress);
		emailAddress.setText(configData.getemailAddress());
		ii += emailAddress.getHeight() + 10;

		JUSMConfigLabel label15 = new JUSMConfigLabel();
		label15.setText(Bundle.getMyString("CS121_46"));
		label15.setBounds(col1,ii+5,col2-col1,12);
		add(label15);
		emailPassword.setBounds(col2,ii,200,22);
		emailPassword.setToolTipText(Bundle.getMyString("CS121_TT13"));
		add(emailPassword);
		emailPassword.setText(configData.getemailPassword());
	}
	
	public void addTab()
	{
		jtp.add(this, Bundle.getMyString("TAB_CS121_CS121"));
	}

	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	/**
	 * Dispatches by event source; events from any other component are ignored.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if (object == butCS121Password)
			butCS121Password_action();
		else if (object == butUpsmonPassword)
			butUpsmonPassword_action();
	}
	

	private void butCS121Password_action()
	{
		JPasswordChangeDialog pcd = new JPasswordChangeDialog(jUpsmon, Bundle.getMyString("TIT10020"), false);
		pcd.setVisible(true);
		
		// If the dialog is cancelled or not authorized, the previous password stays in place.
		if (pcd.isAuthorized)
		{
			cs121Password = pcd.password;
		}
	}

	private void butUpsmonPassword_action()
	{
		JPasswordChangeDialog pcd = new JPasswordChangeDialog(jUpsmon, Bundle.getMyString("TIT10021"), true);
		pcd.setVisible(true);
		
		if (pcd.isAuthorized)
		{
			// stored encoded, as the System tab stores it
			UpsmonPassword = Utils.encodePassword(pcd.password);
		}
	}


	public boolean checkChanged()
	{
		boolean changed = false;
		
		// The comparisons use |= rather than ||, so all nine of them run and any single true from
		// Utils.checkChanged makes the result true.
		changed |= Utils.checkChanged(configData.getpassword(), UpsmonPassword);
		changed |= Utils.checkChanged(configData.getcs121password(), cs121Password);

		changed |= Utils.checkChanged(configData.gettelnetServer(), Utils.get1or0(telnetServer.isSelected()));
		changed |= Utils.checkChanged(configData.getupsmonServer(), Utils.get1or0(upsmonServer.isSelected()));
		changed |= Utils.checkChanged(configData.getsnmpServer(), Utils.get1or0(snmpServer.isSelected()));
		changed |= Utils.checkChanged(configData.gethttpServer(), Utils.get1or0(httpServer.isSelected()));

		changed |= Utils.checkChanged(configData.getemailServer(), emailServer.getText());
		changed |= Utils.checkChanged(configData.getemailAddress(), emailAddress.getText());
		changed |= Utils.checkChanged(configData.getemailPassword(), emailPassword.getText());
		
		return (changed);
	}
	

	public boolean save()
	{
		// Every value is written, changed or not; the Upsmon password goes out encoded and the
		// CS121 password as entered. The method returns true in every case.
		configData.setpassword(UpsmonPassword);
		configData.setcs121password(cs121Password);

		configData.settelnetServer(Utils.get1or0(telnetServer.isSelected()));
		configData.setupsmonServer(Utils.get1or0(upsmonServer.isSelected()));
		configData.setsnmpServer(Utils.get1or0(snmpServer.isSelected()));
		configData.sethttpServer(Utils.get1or0(httpServer.isSelected()));

		configData.setemailServer(emailServer.getText());
		configData.setemailAddress(emailAddress.getText());
		configData.setemailPassword(emailPassword.getText());
		
		return (true);
	}


	/**
	 * Nothing is validated here, so empty e-mail fields are accepted as they are.
	 */
	public boolean checkValues()
	{
		return (true);
	}
}
