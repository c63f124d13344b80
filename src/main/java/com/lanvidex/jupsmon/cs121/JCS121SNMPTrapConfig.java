/*
 * Modal dialog that edits one SNMP trap receiver. The caller passes a CS121SNMPTrap, and the
 * constructor either copies its address, community and level into the fields or, in insert mode,
 * fills in defaults. OK, the default button, or Enter on the OK button checks that address and
 * community are non-empty, writes all three values back into that same trap object and sets ok.
 * Cancel, Escape and closing the window only hide the dialog. Because the dialog is modal, the
 * caller reads ok and the trap once setVisible(true) returns. The Test button replaces the typed
 * host name with its numeric address.
 */
package com.lanvidex.jupsmon.cs121;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMConfig;
import com.lanvidex.jupsmon.config.JUSMConfigButton;
import com.lanvidex.jupsmon.config.JUSMConfigComboBox;
import com.lanvidex.jupsmon.config.JUSMConfigLabel;
import com.lanvidex.jupsmon.config.JUSMConfigTextField;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.net.InetAddress;

import javax.swing.JDialog;
import javax.swing.SwingConstants;

public class JCS121SNMPTrapConfig extends JDialog 
{

	private JUpsmon jUpsmon;
	private ConfigData configData;
	private JUSMConfig jusmConfig;
	private CS121SNMPTrap cs121SNMPTrap;
	
	/**
	 * Chooses the window title and whether the fields start from the passed trap or from defaults.
	 */
	private boolean insertMode = false;
	
	/**
	 * Becomes true only after butSpeichern_action has stored valid values, so the caller can tell
	 * whether the trap object was changed; cancel, Escape and window close leave it false.
	 */
	public boolean ok = false;
	
	JUSMConfigLabel			addressLabel = new JUSMConfigLabel();
	JUSMConfigLabel			communityLabel = new JUSMConfigLabel();
	JUSMConfigLabel			levelLabel = new JUSMConfigLabel();
	JUSMConfigTextField		addressTF = new JUSMConfigTextField();
	JUSMConfigTextField		communityTF = new JUSMConfigTextField();
	JUSMConfigComboBox		cholevel = new JUSMConfigComboBox();
	JUSMConfigButton		butSpeichern = new JUSMConfigButton();
	JUSMConfigButton		butCancel = new JUSMConfigButton();
	JUSMConfigButton		butTestAddress = new JUSMConfigButton();

	public JCS121SNMPTrapConfig(JUpsmon jUpsmon, JUSMConfig jusmConfig, CS121SNMPTrap cs121SNMPTrap, boolean insertMode) {
		// The second argument makes the dialog modal, so showing it blocks the caller until one of
		// the actions below hides it again.
		super(jUpsmon, true);
		
		this.jUpsmon = jUpsmon;
		this.jusmConfig = jusmConfig;
		this.cs121SNMPTrap = cs121SNMPTrap;
		this.insertMode = insertMode;
		
		if (insertMode)
			setTitle(Bundle.getMyString("CS121_26"));
		else
			setTitle(Bundle.getMyString("CS121_27"));
		getContentPane().setLayout(null);
		// The size must be set before setPositions, which reads getSize to place the bottom
		// buttons; addNotify later grows it by the window insets.
		setSize(350, 300);
		setVisible(false);
		setPositions();
		setAllText();
		addObjects();
		
		// Combo index i stands for trap level i+1, so these four entries cover levels 1 to 4; they
		// must exist before the selected index is set below.
		cholevel.addItem(Bundle.getMyString("CS121_LEVEL1"));
		cholevel.addItem(Bundle.getMyString("CS121_LEVEL2"));
		cholevel.addItem(Bundle.getMyString("CS121_LEVEL3"));
		cholevel.addItem(Bundle.getMyString("CS121_LEVEL4"));

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		butSpeichern.addActionListener(lSymAction);
		butCancel.addActionListener(lSymAction);
		butTestAddress.addActionListener(lSymAction);
		
		// make butSpeichern the default button (not just focus)
		this.getRootPane().setDefaultButton(butSpeichern);
		
		SymKey aSymKey = new SymKey();
		butSpeichern.addKeyListener(aSymKey);
		butCancel.addKeyListener(aSymKey);

		if (!insertMode)
		{
			// update
			addressTF.setText(cs121SNMPTrap.getaddress());
			communityTF.setText(cs121SNMPTrap.getcommunity());
			// Level to index: a stored level of 3 selects index 2. A level outside 1 to 4 gives an
			// index the combo box does not hold, and JComboBox rejects that with
			// IllegalArgumentException.
			cholevel.setSelectedIndex(cs121SNMPTrap.getlevel()-1);
		} else
		{
			// insert
			communityTF.setText("public");
			cholevel.setSelectedIndex(0);
		}
	}
	
	private void setPositions()
	{
		// Rows start at y 10, each 22 high with a 20 pixel gap, giving address at 10, community at
		// 52 and level at 94; fields start at x 110 and the Test button at 110+150+10 = 270.
		int offset = 10;
		int ii = offset;

		// diverse Werte
		int w = this.getSize().width;
		int h = this.getSize().height;
		
		// Address
		addressLabel.setBounds(ii, offset, 100, 22);
		addressLabel.setVerticalAlignment(SwingConstants.CENTER);
		addressTF.setBounds(addressLabel.getLocation().x+addressLabel.getWidth(), offset, 150, addressLabel.getHeight());
		butTestAddress.setLocation(addressTF.getLocation().x+addressTF.getWidth()+10, offset);
		butTestAddress.setSize(70, addressLabel.getHeight());
		ii += addressLabel.getHeight();

		// Community
		ii += 20;
		communityLabel.setBounds(offset, ii, 100, 22);
		communityLabel.setVerticalAlignment(SwingConstants.CENTER);
		communityTF.setBounds(addressTF.getLocation().x, ii, addressTF.getWidth(), addressTF.getHeight());
		ii += communityLabel.getHeight();

		// Level
		ii += 20;
		levelLabel.setBounds(offset, ii, 100, 22);
		levelLabel.setVerticalAlignment(SwingConstants.CENTER);
		cholevel.setBounds(addressTF.getLocation().x, ii, addressTF.getWidth(), addressTF.getHeight());
		
		
		// ButtonLeiste unten
		// "Speichern"
		butSpeichern.setSize(80, 20);
		// With the 350x300 size the buttons sit at y 300-30-20 = 250; OK is at x (350-40-160)/2 =
		// 75 and Cancel at 75+80+40 = 195, which centres the 200 pixel pair including its
		// half-button gap.
		ii = h - 30 - butSpeichern.getHeight();
		butSpeichern.setLocation((w-butSpeichern.getWidth()/2-2*butSpeichern.getWidth())/2, ii);
		butCancel.setSize(80, 20);
		butCancel.setLocation(butSpeichern.getLocation().x + butSpeichern.getWidth() + butSpeichern.getWidth()/2, butSpeichern.getLocation().y);

	}

	private void setAllText()
	{
		addressLabel.setText(Bundle.getMyString("CS121_15"));
		communityLabel.setText(Bundle.getMyString("CS121_16"));
		levelLabel.setText(Bundle.getMyString("CS121_17"));

		// OK / Cancel
		butSpeichern.setText(Bundle.getMyString("BUT_OK"));
		// The mnemonic is the first character of the localized string, so the bundle entry must
		// not be empty.
		butSpeichern.setMnemonic((int) Bundle.getMyString("BUT_OK_MN").charAt(0));
		butCancel.setText(Bundle.getMyString("BUT_CANCEL"));
		butCancel.setMnemonic((int) Bundle.getMyString("BUT_CANCEL_MN").charAt(0));
		butTestAddress.setText("Test");
	}

	private void addObjects()
	{
		getContentPane().add(addressLabel);
		getContentPane().add(communityLabel);
		getContentPane().add(levelLabel);
		getContentPane().add(addressTF);
		getContentPane().add(communityTF);
		getContentPane().add(cholevel);
		getContentPane().add(butSpeichern);
		getContentPane().add(butCancel);
		getContentPane().add(butTestAddress);

	}

	
	/**
	 * Each time the dialog is shown it is first centred on the screen, then JDialog does the
	 * actual showing.
	 */
	public void setVisible(boolean b)
	{
		if (b)
		{
			Dimension d1 = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension d2 = getSize();
			setLocation((d1.width - d2.width) / 2, (d1.height - d2.height) / 2);
		}
		super.setVisible(b);
	}


	// set once the components have been shifted by the insets
	boolean fComponentsAdjusted = false;
	
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		
		super.addNotify();

		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}
	
	class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == JCS121SNMPTrapConfig.this)
				jCS121SNMPTrapConfig_windowClosing(event);
		}
	}

	void jCS121SNMPTrapConfig_windowClosing(java.awt.event.WindowEvent event)
	{
		jCS121SNMPTrapConfig_windowClosing_Interaction1(event);
	}

	/**
	 * Closing the window only hides it and leaves ok and the trap untouched, the same as Cancel.
	 */
	void jCS121SNMPTrapConfig_windowClosing_Interaction1(java.awt.event.WindowEvent event)
	{
		try
		{
			this.setVisible(false);
		}
		catch (Exception ioe)
		{
		}
	}


	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == butSpeichern)
				butSpeichern_action();
			else if (object == butCancel)
				butCancel_action();
			else if (object == butTestAddress)
			{
				// An empty field is left alone instead of being passed to the resolver.
				if (addressTF.getText() == null || addressTF.getText().length() == 0)
					return;
				
				try
				{
					// getByName parses a literal address or looks up a host name, and the field is
					// replaced with the numeric form, so a typed name becomes its dotted address.
					// If the host cannot be resolved, the exception is shown as an error and the
					// text stays as typed.
					InetAddress ia = InetAddress.getByName(addressTF.getText());
					String ip = ia.getHostAddress();
					addressTF.setText(ip);
				}
				catch (Exception ex)
				{
					Utils.ErrorMessage(jUpsmon, Bundle.getMyString("CS121_33"));
				}

			}
		}
	}

	void butSpeichern_action()
	{
		// Check...
		if (addressTF.getText() == null || addressTF.getText().length() == 0 || communityTF.getText() == null || communityTF.getText().length() == 0)
		{
			Utils.ErrorMessage(jUpsmon, Bundle.getMyString("CS121_24"));
			return;
		}
		
		cs121SNMPTrap.setaddress(addressTF.getText());
		cs121SNMPTrap.setcommunity(communityTF.getText());
		// Index back to level: index 0 is stored as level 1.
		cs121SNMPTrap.setlevel(cholevel.getSelectedIndex()+1);
		ok = true;
		setVisible(false);
	}

	void butCancel_action()
	{
		setVisible(false);
	}

	class SymKey extends java.awt.event.KeyAdapter
	{
		public void keyPressed(java.awt.event.KeyEvent event)
		{
			Object object = event.getSource();
			if (event.getKeyCode() == KeyEvent.VK_ENTER)
			{
				// Enter on the Cancel button cancels, while Enter on any other source, which here
				// can only be the OK button, saves. Escape cancels from either button.
				if (object == butCancel)
					butCancel_action();
				else
				
				butSpeichern_action();				

			} else if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
				butCancel_action();

		}
	}
}
