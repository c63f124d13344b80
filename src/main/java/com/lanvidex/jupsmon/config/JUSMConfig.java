/*
 * Modal dialog that loads the monitor's settings into one ConfigData object, shows them on tabbed
 * panels, and saves, discards or restarts through three buttons. The first constructor uses
 * HTTP-backed data for applets and file-backed data otherwise. For CS121 it builds seven fixed
 * tabs; otherwise only the UPS tab shows until the advanced button adds five more. The second
 * constructor, used from the upscfg applet, builds the non-CS121 panels and hides the tabs until
 * authorize() succeeds. tabPanels mirrors tab order so tab switching and OK can validate the panel
 * being left; every panel must save before configData.save() runs.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.JAuthorizeDialog;
import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.applet.JAppUpscfg;
import com.lanvidex.jupsmon.cs121.JPanelCS121COM2;
import com.lanvidex.jupsmon.cs121.JPanelCS121CS121;
import com.lanvidex.jupsmon.cs121.JPanelCS121Network;
import com.lanvidex.jupsmon.cs121.JPanelCS121SNMPAccess;
import com.lanvidex.jupsmon.cs121.JPanelCS121SNMPTrap;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JUSMConfig extends JDialog {

	JUpsmon		jUpsmon = null;
	JAppUpscfg	jAppUpscfg = null;
	String		connectstring;
	public boolean isAuthorized = false;
	/**
	 * Extra height in pixels; the applet constructor sets it to 20 and adds it to the dialog
	 * height, while the first constructor offsets by the owner's yadd instead.
	 */
	public int yadd = 0;

	ConfigData		configData;
	/**
	 * Stored password from configData, or the OEM default when none is stored; authorize() checks
	 * against it or replaces it when empty.
	 */
	private String	password = null;
	private boolean	isAdvanced = false;
	/**
	 * -1 means no panel has locked the tab set; any value of 0 or more set through setnochangetab
	 * makes the advanced button refuse to collapse the tabs.
	 */
	private int		nochangetab = -1;

	/**
	 * Panels in tab order, so tabPanels[i] is the panel on tab i; maxtab is the last filled slot,
	 * -1 while empty. CS121 fills slots 0 to 6, the other variant slot 0 and, once expanded, 1 to
	 * 5.
	 */
	private JComponent[]		tabPanels = new JComponent[20];
	private int					maxtab = -1;
	/**
	 * Index of the last tab the user was allowed onto; MytChange and OK validate the panel at this
	 * index.
	 */
	private int					selectedTab = 0;

	JButton butOK = new JButton();
	JButton butCancel = new JButton();
	JButton butAdvanced = new JButton();

	JPanelUPS				jpUPS;
	JPanelSystem			jpSystem;
	JPanelFiles				jpFiles;
	JPanelSpecial			jpSpecial;
	JPanelMail				jpMail;
	JPanelEvents			jpEvents;
	JPanelCS121Network		jpCS121Network;
	JPanelCS121SNMPAccess	jpCS121SNMPAccess;
	JPanelCS121SNMPTrap		jpCS121SNMPTrap;
	JPanelCS121CS121		jpCS121CS121;
	JPanelCS121COM2			jpCS121COM2;
	JTabbedPane JTabbedPaneConfig	= new JTabbedPane();

	protected SymAction lSymAction;
	MytChange aMytChange;

	/**
	 * Makes addNotify grow the dialog by its insets only once.
	 */
	boolean fComponentsAdjusted = false;


	public JUSMConfig(JUpsmon Owner, String connectstring) {
		super(Owner, true);

		this.jUpsmon = Owner;
		this.connectstring = connectstring;

		setResizable(false);

		// Applets read and write the configuration over HTTP from the code base; applications use
		// local files.
		if (Owner.isApplet()) {
			configData = new ConfigDataHTTP(Utils.getJAppUpsmon(), Owner.getCodeBase());
			configData.setCodeBase(Owner.getCodeBase());
		} else {
			configData = new ConfigDataFile();
			configData.setCodeBase(Owner.getCodeBase());
		}
		configData.setcs121(Owner.isCs121());
		configData.initConfig(Owner.getupstyp());
		// Without a stored password the OEM default goes into both configData and the local field.
		if ((password = configData.getpassword()) == null) {
			configData.setpassword(Owner.getConstantsOEM().getpassword());
			password = Owner.getConstantsOEM().getpassword();
		}

		setVisible(false);
		setSize(550, 550);
		// CS121 starts with seven tabs and the dialog becomes 650 wide instead of 550.
		if (Owner.isCs121())
			setSize(getWidth()+100, getHeight());

		setTitle(Bundle.getMyString("TIT10008"));
		getContentPane().setLayout(null);

		butAdvanced.setText(Bundle.getMyString("BUT_ADVANCED"));
		butAdvanced.setOpaque(false);
		butAdvanced.setMnemonic((int) Bundle.getMyString("BUT_ADVANCED_MN").charAt(0));
		getContentPane().add(butAdvanced);
		// Relabelled for CS121; SymAction then sends this button to butReboot_action instead of
		// butAdvanced_action.
		if (Owner.isCs121())
			butAdvanced.setText(Bundle.getMyString("CS121_BUT_REBOOT"));
		// Buttons sit 35 pixels above the bottom, raised by the owner's yadd; with 550 by 550 and
		// yadd 0, all are at y 515, with OK at x 330 and Cancel at x 440.
		butAdvanced.setBounds(10,getSize().height-35-Owner.yadd,150,25);

		butOK.setText(Bundle.getMyString("BUT_OK"));
		butOK.setOpaque(false);
		butOK.setMnemonic((int) Bundle.getMyString("BUT_OK_MN").charAt(0));
		butOK.setDefaultCapable(true);
		getContentPane().add(butOK);
		butOK.setBounds(getSize().width-220,getSize().height-35-Owner.yadd,100,25);
		getRootPane().setDefaultButton(butOK);
		butCancel.setText(Bundle.getMyString("BUT_CANCEL"));
		butCancel.setOpaque(false);
		butCancel.setMnemonic((int) Bundle.getMyString("BUT_CANCEL_MN").charAt(0));
		getContentPane().add(butCancel);
		butCancel.setBounds(getSize().width-110,getSize().height-35-Owner.yadd,100,25);

		addWindowListener(new SymWindow());
		lSymAction = new SymAction();
		butOK.addActionListener(lSymAction);
		butCancel.addActionListener(lSymAction);
		butAdvanced.addActionListener(lSymAction);
		// Enter and Escape handling is attached only to OK and the advanced button.
		MytKey aKey = new MytKey();
		butOK.addKeyListener(aKey);
		butAdvanced.addKeyListener(aKey);

		// The tab pane leaves 55 pixels at the bottom for the buttons, for example 495 high in a
		// 550 dialog.
		JTabbedPaneConfig.setBounds(10,10,getSize().width-20,getSize().height-55-Owner.yadd);

		// UPS and Events exist in both variants; each addTab() is paired with storing the panel at
		// ++maxtab so array index and tab index stay equal.
		jpUPS = new JPanelUPS(JTabbedPaneConfig, configData, this);
		jpEvents = new JPanelEvents(JTabbedPaneConfig, configData, this);
		if (Owner.isCs121()) {
			jpCS121Network = new JPanelCS121Network(Owner, JTabbedPaneConfig, configData, this);
			jpCS121Network.addTab();
			tabPanels[++maxtab] = jpCS121Network;
			
			jpCS121SNMPAccess = new JPanelCS121SNMPAccess(Owner, JTabbedPaneConfig, configData, this);
			jpCS121SNMPAccess.addTab();
			tabPanels[++maxtab] = jpCS121SNMPAccess;
			
			jpCS121SNMPTrap = new JPanelCS121SNMPTrap(Owner, JTabbedPaneConfig, configData, this);
			jpCS121SNMPTrap.addTab();
			tabPanels[++maxtab] = jpCS121SNMPTrap;
			
			jpUPS.addTab();
			tabPanels[++maxtab] = jpUPS;

			jpEvents.addTab();
			tabPanels[++maxtab] = jpEvents;

			jpCS121CS121 = new JPanelCS121CS121(Owner, JTabbedPaneConfig, configData, this);
			jpCS121CS121.addTab();
			tabPanels[++maxtab] = jpCS121CS121;

			jpCS121COM2 = new JPanelCS121COM2(Owner, JTabbedPaneConfig, configData, this);
			jpCS121COM2.addTab();
			tabPanels[++maxtab] = jpCS121COM2;

		} else {
			// These four panels are created now but get tabs only when butAdvanced_action expands,
			// so the OK and Cancel checks still reach them.
			jpSystem = new JPanelSystem(this, JTabbedPaneConfig, configData);
			jpFiles = new JPanelFiles(JTabbedPaneConfig, configData, this);
			jpSpecial = new JPanelSpecial(JTabbedPaneConfig, configData, this);
			jpMail = new JPanelMail(JTabbedPaneConfig, configData, this);

			jpUPS.addTab();
			tabPanels[++maxtab] = jpUPS;
		}
		getContentPane().add(JTabbedPaneConfig);

		aMytChange = new MytChange();
		JTabbedPaneConfig.getModel().addChangeListener(aMytChange);
	}

	//called from applet
	public JUSMConfig(JAppUpscfg Owner, String connectstring, int upstyp, String encoding) {

		// No explicit super call, so the implicit JDialog() gives a dialog with no frame owner
		// that is not modal; jUpsmon stays null here.
		this.jAppUpscfg = Owner;
		this.connectstring = connectstring;

		yadd=20;

		setResizable(false);

		// Always HTTP-backed with the given encoding, and CS121 is forced off, so only the
		// non-CS121 panels are built below.
		configData = new ConfigDataHTTP(Owner, encoding);
		configData.initConfig(upstyp);
		configData.setCodeBase(Owner.getCodeBase());
		configData.setcs121(false);
		if ((password = configData.getpassword()) == null && jUpsmon != null) {
			configData.setpassword(jUpsmon.getConstantsOEM().getpassword());
			password = jUpsmon.getConstantsOEM().getpassword();
		}

		setVisible(false);
		// Size comes from the CONFIGFRAME_W and CONFIGFRAME_H bundle strings, with 20 plus yadd,
		// that is 40, pixels added to the height.
		setSize(new Integer(Bundle.getMyString("CONFIGFRAME_W")).intValue(),new Integer(Bundle.getMyString("CONFIGFRAME_H")).intValue() + 20 + yadd) ;

		setTitle(Bundle.getMyString("TIT10008"));
		getContentPane().setLayout(null);

		butAdvanced.setText(Bundle.getMyString("BUT_ADVANCED"));
		butAdvanced.setOpaque(false);
		butAdvanced.setMnemonic((int) Bundle.getMyString("BUT_ADVANCED_MN").charAt(0));
		getContentPane().add(butAdvanced);
		// Buttons sit a fixed 75 pixels above the bottom edge, 35 plus 40.
		butAdvanced.setBounds(10,getSize().height-35-40,150,25);

		butOK.setText(Bundle.getMyString("BUT_OK"));
		butOK.setOpaque(false);
		butOK.setMnemonic((int) Bundle.getMyString("BUT_OK_MN").charAt(0));
		butOK.setDefaultCapable(true);
		getContentPane().add(butOK);
		butOK.setBounds(getSize().width - 220,getSize().height-35-40,100,25);
		getRootPane().setDefaultButton(butOK);
		butCancel.setText(Bundle.getMyString("BUT_CANCEL"));
		butCancel.setOpaque(false);
		butCancel.setMnemonic((int) Bundle.getMyString("BUT_CANCEL_MN").charAt(0));
		getContentPane().add(butCancel);
		butCancel.setBounds(getSize().width - 110,getSize().height-35-40,100,25);

		addWindowListener(new SymWindow());
		lSymAction = new SymAction();
		butOK.addActionListener(lSymAction);
		butCancel.addActionListener(lSymAction);
		butAdvanced.addActionListener(lSymAction);
		MytKey aKey = new MytKey();
		butOK.addKeyListener(aKey);
		butAdvanced.addKeyListener(aKey);

		JTabbedPaneConfig.setBounds(10,10,getSize().width-20,getSize().height-55-40);

		jpUPS = new JPanelUPS(JTabbedPaneConfig, configData, this);
		jpEvents = new JPanelEvents(JTabbedPaneConfig, configData, this);
		jpSystem = new JPanelSystem(this, JTabbedPaneConfig, configData);
		jpFiles = new JPanelFiles(JTabbedPaneConfig, configData, this);
		jpSpecial = new JPanelSpecial(JTabbedPaneConfig, configData, this);
		jpMail = new JPanelMail(JTabbedPaneConfig, configData, this);


		// Only the UPS tab is shown at first, with its advanced controls off to match isAdvanced.
		jpUPS.addTab();
		tabPanels[++maxtab] = jpUPS;
		jpUPS.enableAdvanced(isAdvanced);
		getContentPane().add(JTabbedPaneConfig);
		// Hidden until authorize() accepts a password and shows it again.
		JTabbedPaneConfig.setVisible(false);

		aMytChange = new MytChange();
		JTabbedPaneConfig.getModel().addChangeListener(aMytChange);
	}

	/**
	 * The false branch touches no panel, which is why both constructors can call setVisible(false)
	 * before the panels exist.
	 */
	public void setVisible(boolean b) {
		if (b) {
			// CS121 SNMP panels reload their data from configData each time the dialog opens.
			if (configData.isCs121()) {
				jpCS121SNMPAccess.setData();
				jpCS121SNMPTrap.setData();
			}

			Rectangle bounds = getParent().getBounds();
			Dimension size = getSize();

			int x = bounds.x + (bounds.width - size.width) / 2;
			int y = bounds.y + (bounds.height - size.height) / 2;

			// Centering over the parent can yield a coordinate of 0 or less, for example a
			// 400-wide parent at x 0 gives x -75 for a 550 dialog; then it centres on the screen.
			if (x > 0 && y > 0)
				setLocation(x, y);
			else
				setLocationRelativeTo(null);

			// Each showing starts with the UPS panel's advanced controls collapsed and the focus
			// on it.
			jpUPS.enableAdvanced(false);
			jpUPS.requestFocusInWindow();
		}

		super.setVisible(b);
	}

	public void addNotify() {
		// Size is read before super.addNotify() because insets are only known once the native peer
		// exists; adding them makes the requested size the content area, for example 550 with
		// insets of 4 on each side becomes 558.
		Dimension size = getSize();

		super.addNotify();

		if (fComponentsAdjusted)
			return;

		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

		fComponentsAdjusted = true;
	}

	/**
	 * In the applet-config variant closing destroys the applet instead of exiting the VM as OK and
	 * Cancel do.
	 */
	public void windowClosing_action() {
		setVisible(false);
		if (jAppUpscfg != null)
			jAppUpscfg.destroy();
	}


	void butOK_action() {
		String		errmsg = null;

		// Only the panel on the current tab is validated here; earlier tabs were checked by
		// MytChange when the user left them, and CS121-only panels have no check.
		JComponent c = tabPanels[selectedTab];
		if ((c instanceof JPanelUPS     && !jpUPS.checkValues())     ||
			(c instanceof JPanelSystem  && !jpSystem.checkValues())  ||
			(c instanceof JPanelFiles   && !jpFiles.checkValues())   ||
			(c instanceof JPanelSpecial && !jpSpecial.checkValues()) ||
			(c instanceof JPanelMail    && !jpMail.checkValues())    ||
			(c instanceof JPanelEvents  && !jpEvents.checkValues())) {

			JTabbedPaneConfig.setSelectedIndex(selectedTab);
			return;
		}

		// Saves run in order and short-circuit: the first panel returning false stops the chain
		// before configData.save(); a null panel counts as success. configData.save() returns null
		// on success or error text, which is appended to the failure message.
		if (jpUPS.save() &&
			(jpSystem       == null ||   jpSystem.save()) &&
			(jpFiles        == null ||    jpFiles.save()) &&
			(jpSpecial      == null ||  jpSpecial.save()) &&
			(jpMail         == null ||     jpMail.save()) &&
			(jpEvents       == null ||   jpEvents.save()) &&
			(jpCS121Network == null || jpCS121Network.save()) &&
			(jpCS121SNMPAccess == null || jpCS121SNMPAccess.save()) &&
			(jpCS121SNMPTrap == null || jpCS121SNMPTrap.save()) &&
			(jpCS121CS121   == null || jpCS121CS121.save()) &&
			(jpCS121COM2    == null || jpCS121COM2.save()) &&
			(errmsg = configData.save()) == null) {

			Utils.InfoMessage(this, Bundle.getMyString("MSG10001")); //changes saved

			// Declining the restart closes the dialog without restarting.
			if (!Utils.ConfirmMessage1(this, configData, Bundle.getMyString("MSG10003"))) {
				setVisible(false);
				if (jAppUpscfg != null)
					jAppUpscfg.destroy();
				return;
			}

			// restartUpsman writes its failure text into strErrMsg; the branches report a restart,
			// an HTTP start flagged by HTTPRestart, that text, or a fixed message when no text
			// came back.
			StringBuffer strErrMsg = new StringBuffer("");
			if (configData.restartUpsman(strErrMsg))
				Utils.InfoMessage(this, Bundle.getMyString("MSG10004"));	//upsman restarted
			else if (configData.HTTPRestart)
				Utils.InfoMessage(this, Bundle.getMyString("MSG10005"));	//upsmon started
			else if (strErrMsg.length() != 0)							//upsman restart error
				Utils.ErrorMessage(this, strErrMsg.toString());
			else
				Utils.ErrorMessage(this, "UPSman is not started. Maybe UPS device cannot be opened!");

			setVisible(false);
			// After a successful save the applet-config variant ends the whole VM.
			if (jAppUpscfg != null)
				System.exit(0);

		} else {
			Utils.ErrorMessage(this, Bundle.getMyString("ERR10008") + (errmsg == null ? "" : ": " + errmsg));
		}
	}

	void butCancel_action() {
		// Any panel reporting changes requires confirming the discard; with no changes the dialog
		// closes at once.
		if (jpUPS.checkChanged() ||
			(jpSystem       != null &&   jpSystem.checkChanged()) ||
			(jpFiles        != null &&    jpFiles.checkChanged()) ||
			(jpSpecial      != null &&  jpSpecial.checkChanged()) ||
			(jpMail         != null &&     jpMail.checkChanged()) ||
			(jpEvents       != null &&   jpEvents.checkChanged()) ||
			(jpCS121Network != null && jpCS121Network.checkChanged()) ||
			(jpCS121SNMPAccess != null && jpCS121SNMPAccess.checkChanged()) ||
			(jpCS121SNMPTrap != null && jpCS121SNMPTrap.checkChanged()) ||
			(jpCS121CS121   != null &&    jpCS121CS121.checkChanged()) ||
			(jpCS121COM2    != null &&  jpCS121COM2.checkChanged())) {

			if (Utils.ConfirmMessage(this, configData, Bundle.getMyString("MSG10002"))) {
				// The System panel is told it was cancelled before the dialog hides.
				if (jpSystem != null)
					jpSystem.isCancelled = true;
				setVisible(false);
				if (jAppUpscfg != null)
					System.exit(0);
			}
		} else {
			if (jpSystem != null)
				jpSystem.isCancelled = true;
			setVisible(false);
			if (jAppUpscfg != null)
				System.exit(0);
		}
	}

	/**
	 * Toggles the five advanced tabs; collapsing is ignored while nochangetab is 0 or more.
	 */
	void butAdvanced_action() {

		if (isAdvanced) {
			if (nochangetab < 0) {
				isAdvanced = false;
				jpUPS.enableAdvanced(isAdvanced);
				JTabbedPaneConfig.remove(jpSystem);
				JTabbedPaneConfig.remove(jpFiles);
				JTabbedPaneConfig.remove(jpSpecial);
				JTabbedPaneConfig.remove(jpMail);
				if (!configData.isCs121()) {
					// Events is a permanent tab in the CS121 layout, so only the other layout
					// removes it.
					JTabbedPaneConfig.remove(jpEvents);
				}
				// Only the UPS tab in slot 0 stays, so the next expand writes the advanced tabs
				// into slots 1 to 5 again.
				maxtab = 0;
				// After removal only the UPS tab remains, so the tracked tab goes back to 0.
				selectedTab = 0;
			}
		} else {
			isAdvanced = true;
			jpUPS.enableAdvanced(isAdvanced);

			// Each new tab is stored at ++maxtab, filling slots 1 to 5 after the UPS tab in slot
			// 0.
			jpSystem.addTab();
			tabPanels[++maxtab] = jpSystem;
			jpFiles.addTab();
			tabPanels[++maxtab] = jpFiles;
			jpSpecial.addTab();
			tabPanels[++maxtab] = jpSpecial;
			jpMail.addTab();
			tabPanels[++maxtab] = jpMail;
			jpEvents.addTab();
			tabPanels[++maxtab] = jpEvents;
		}
	}

	/**
	 * Reached only from the relabelled CS121 button; pending changes need confirmation before
	 * restartUpsman(null), and messages are parented to the owner because this dialog is closing.
	 */
	void butReboot_action() {
		if (jpUPS.checkChanged() ||
				(jpSystem       != null &&   jpSystem.checkChanged()) ||
				(jpFiles        != null &&    jpFiles.checkChanged()) ||
				(jpSpecial      != null &&  jpSpecial.checkChanged()) ||
				(jpMail         != null &&     jpMail.checkChanged()) ||
				(jpEvents       != null &&   jpEvents.checkChanged()) ||
				(jpCS121Network != null && jpCS121Network.checkChanged()) ||
				(jpCS121SNMPAccess != null && jpCS121SNMPAccess.checkChanged()) ||
				(jpCS121SNMPTrap != null && jpCS121SNMPTrap.checkChanged()) ||
				(jpCS121CS121   != null &&    jpCS121CS121.checkChanged()) ||
				(jpCS121COM2    != null &&  jpCS121COM2.checkChanged())) {

				if (Utils.ConfirmMessage(this.getParent(), configData, Bundle.getMyString("MSG10002"))) {
					if (configData.restartUpsman(null)) {
						Utils.InfoMessage(this.getParent(), Bundle.getMyString("CS121_34"));		//page reloading
					}

					setVisible(false);
					if (jAppUpscfg != null)
						System.exit(0);
				}
			} else {
				if (configData.restartUpsman(null)) {
					Utils.InfoMessage(this.getParent(), Bundle.getMyString("CS121_34"));		//page reloading
				}

				setVisible(false);
				if (jAppUpscfg != null)
					System.exit(0);
			}
	}

	/**
	 * With a stored password the dialog's isAuthorized decides; without one the user's encoded
	 * entry becomes the new password, and null or empty refuses. Success marks the dialog
	 * authorized and shows the tabs.
	 */
	public boolean authorize() {
		JAuthorizeDialog dlg = new JAuthorizeDialog(this, password);
		dlg.setVisible(true);
		dlg.toFront();
		dlg.requestFocus();

		if (password != null && password.length() > 0) {
			if (!dlg.isAuthorized)
				return false;
		} else {
			String s = dlg.getEncodePW();
			if (s == null || s.length() <= 0)
				return false;

			password = s;
			configData.setpassword(s);
			// Lets the System panel show the newly set password.
			if (jpSystem != null)
				jpSystem.updatePW();
		}
		configData.setpassword(password);

		isAuthorized = true;
		JTabbedPaneConfig.setVisible(true);
		return true;
	}

	/**
	 * Logs the caller name with the value; any value of 0 or more blocks butAdvanced_action from
	 * collapsing the tabs.
	 */
	public void setnochangetab(String from, int val) {
		Utils.sysout(this, from+":setnochangetab=" + val);
		nochangetab = val;
	}

	public int getnochangetab() {
		return nochangetab;
	}

	/**
	 * Exposes the shared listener; events whose source is not one of the three buttons fall
	 * through to the panel forwarding in SymAction.
	 */
	public SymAction getLSymAction() {
		return lSymAction;
	}

	class SymWindow extends WindowAdapter {
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == JUSMConfig.this)
				windowClosing_action();
		}
	}

	class MytKey extends KeyAdapter {
		public void keyPressed(KeyEvent event) {

			Object object = event.getSource();

			// Enter runs OK from any source except Cancel.
			if (event.getKeyCode() == KeyEvent.VK_ENTER) {
				if (object != butCancel)
					butOK_action();
				if (object == butCancel)
					butCancel_action();
				// handled here, so the default button does not run OK a second time
				event.consume();
			}

			// Escape asks to cancel, discarding changes only after confirmation.
			if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
				butCancel_action();

		}
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == butOK)
				butOK_action();
			else if (object == butCancel)
				butCancel_action();
			else if (object == butAdvanced) {
				if (configData.isCs121())
					butReboot_action();
				else
					butAdvanced_action();
			} else {
				// Unknown sources go to every panel of the active layout; jpSystem and jpMail are
				// not among them.
				jpUPS.actionPerformed(event);
				if (configData.isCs121()) {
					jpCS121Network.actionPerformed(event);
					jpCS121SNMPAccess.actionPerformed(event);
					jpCS121SNMPTrap.actionPerformed(event);
					jpCS121CS121.actionPerformed(event);
					jpCS121COM2.actionPerformed(event);
				} else {
					jpFiles.actionPerformed(event);
					jpSpecial.actionPerformed(event);
				}
				jpEvents.actionPerformed(event);
			}
		}
	}

	class MytChange implements ChangeListener {

		/**
		 * Vetoes leaving a tab whose panel fails checkValues by reselecting it. On invalid UPS
		 * data at tab 0, clicking tab 2 fails the check, setSelectedIndex(0) fires this listener
		 * again, and that call returns early because 0 equals selectedTab.
		 */
		public void stateChanged(ChangeEvent event) {

			if (selectedTab == JTabbedPaneConfig.getSelectedIndex())
				return;

			JComponent c = tabPanels[selectedTab];
			if ((c instanceof JPanelUPS     && !jpUPS.checkValues())     ||
				(c instanceof JPanelSystem  && !jpSystem.checkValues())  ||
				(c instanceof JPanelFiles   && !jpFiles.checkValues())   ||
				(c instanceof JPanelSpecial && !jpSpecial.checkValues()) ||
				(c instanceof JPanelMail    && !jpMail.checkValues())    ||
				(c instanceof JPanelEvents  && !jpEvents.checkValues())) {
				JTabbedPaneConfig.setSelectedIndex(selectedTab);
				return;
			}

			selectedTab = JTabbedPaneConfig.getSelectedIndex();
		}
	}

}
