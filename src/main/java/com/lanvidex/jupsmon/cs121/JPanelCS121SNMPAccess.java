/*
 * Shows the list of SNMP manager access entries in a one-select-at-a-time table, with buttons to
 * add, edit and delete entries through the JCS121SNMPAccessConfig dialog. The entries live in
 * cs121SNMPAccessV, and sTM holds one comma-joined display row per entry in the same order. On its
 * first call with an empty list, setData fills the list from up to ten numbered property slots in
 * configData. save writes the list back to those slots in order, so a later read shows it
 * compacted and renumbered. Button enabling is refreshed after each list change and each selection
 * change.
 */
package com.lanvidex.jupsmon.cs121;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMConfig;
import com.lanvidex.jupsmon.config.JUSMConfigButton;
import com.lanvidex.jupsmon.gui.StringTableModel;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JPanelCS121SNMPAccess extends JPanel {
	JUpsmon jUpsmon;
	JTabbedPane jtp;
	ConfigData configData;
	JUSMConfig jusmConfig;
	/**
	 * Row i of the table always shows element i of cs121SNMPAccessV; butChange_action and
	 * butDelete_action rely on this to map the selected row to an entry.
	 */
	JTable accessTable = new JTable();
	JScrollPane JScrollPane1 = new JScrollPane();
	StringTableModel sTM = new StringTableModel();
	
	JUSMConfigButton butNew = new JUSMConfigButton();
	JUSMConfigButton butChange = new JUSMConfigButton();
	JUSMConfigButton butDelete = new JUSMConfigButton();
	
	CS121SNMPAccessV cs121SNMPAccessV = new CS121SNMPAccessV();


	public JPanelCS121SNMPAccess(JUpsmon jUpsmon, JTabbedPane jtp, ConfigData configData, JUSMConfig jusmConfig) {
		super();
		this.jUpsmon = jUpsmon;
		this.jtp = jtp;
		this.configData = configData;
		this.jusmConfig = jusmConfig;
		setLayout(null);
		setBounds(1, 1, jtp.getWidth()-10, jtp.getHeight()-20);
		
		// This single comma-separated item gives the model three columns, so the column model has
		// indices 0 to 2 when the widths below are set.
		String [] tmp = {"Manager_IPAddr,Community,Permission"};
		sTM.setItems(tmp);
		accessTable.setModel(sTM);
		sTM.setColumnHeaders(Bundle.getMyString("CS121_9") + "," + Bundle.getMyString("CS121_10") + "," + Bundle.getMyString("CS121_11"));
		accessTable.getColumnModel().getColumn(0).setMinWidth(120);
		accessTable.getColumnModel().getColumn(0).setPreferredWidth(120);

		accessTable.getColumnModel().getColumn(1).setMinWidth(100);
		accessTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		
		accessTable.getColumnModel().getColumn(2).setMinWidth(120);
		accessTable.getColumnModel().getColumn(2).setPreferredWidth(120);

		setPositions();
		setAllText();
		addObjects();

		// Removes the placeholder row once the columns are set up, leaving the table empty until
		// setData or butNew_action adds rows.
		sTM.removeRow(0);

		// Button events go to the shared listener from jusmConfig, not to this panel directly.
		butNew.addActionListener(jusmConfig.getLSymAction());
		butChange.addActionListener(jusmConfig.getLSymAction());
		butDelete.addActionListener(jusmConfig.getLSymAction());


		ListSelectionModel rowSM2 = accessTable.getSelectionModel();
		// Single selection keeps getSelectedRow a single index that maps to one vector element.
		rowSM2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		rowSM2.addListSelectionListener(new SymLSL());

		accessTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The row check stops a double click on empty space from calling butChange_action
				// with index -1.
				if (e.getClickCount() == 2 && accessTable.getSelectedRow() >= 0) {
					butChange_action();
				}
			}
		});

		// The table is empty at this point, so only New ends up enabled.
		enableObjects();
	}

	public void addTab() {
		jtp.add(this, Bundle.getMyString("TAB_CS121_SNMPACCESS"));
	}

	private void setPositions() {
		int x = 10;
		int y = 15;

		// Uses the size set in the constructor: the scroll pane starts at (10, 15), is 250 px
		// tall, and ends 10 px short of the right edge. The buttons then sit at y 275, at x 10,
		// 100 and 190.
		JScrollPane1.setBounds(x, y, getSize().width-10-x, 250);
		accessTable.setBounds(0, 0, JScrollPane1.getWidth() - 3, JScrollPane1.getHeight() - 3);

		butNew.setBounds(JScrollPane1.getLocation().x, JScrollPane1.getLocation().y+JScrollPane1.getHeight()+10, 80, 20);
		butChange.setBounds(butNew.getLocation().x+butNew.getWidth()+10, butNew.getLocation().y, butNew.getWidth(), butNew.getHeight());
		butDelete.setBounds(butChange.getLocation().x+butChange.getWidth()+10, butNew.getLocation().y, butNew.getWidth(), butNew.getHeight());
	}

	private void setAllText() {
		butNew.setText(Bundle.getMyString("BUT_10001"));
		butChange.setText(Bundle.getMyString("BUT_10002"));
		butDelete.setText(Bundle.getMyString("BUT_10003"));
	}

	private void addObjects() {
		add(JScrollPane1);
		JScrollPane1.getViewport().add(accessTable);
		add(butNew);
		add(butChange);
		add(butDelete);
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		if (source == butNew) 
			butNew_action();
		else if (source == butChange) 
			butChange_action();
		else if (source == butDelete) 
			butDelete_action();
	}

	/**
	 * A fresh entry goes to the dialog in add mode. It is stored only if the user confirms;
	 * otherwise it is dropped.
	 */
	public void butNew_action() {
		CS121SNMPAccess cs121SNMPAccess = new CS121SNMPAccess();
		JCS121SNMPAccessConfig acc = new JCS121SNMPAccessConfig(jUpsmon, jusmConfig, cs121SNMPAccess, true);
		acc.setVisible(true);
		// acc.ok is read as soon as setVisible(true) returns, which assumes that call blocks until
		// the dialog closes.
		if (acc.ok) {
			cs121SNMPAccessV.addElement(cs121SNMPAccess);
			// Appends one row instead of rebuilding, which keeps the table in step with the
			// vector, where the entry was added at the end.
			sTM.addRow(cs121SNMPAccess.getaddress() + "," + cs121SNMPAccess.getcommunity() + "," + cs121SNMPAccess.getpermission());
			// Refreshes buttons; New turns off once the tenth entry is added.
			enableObjects();
		}
		acc.dispose();
	}

	/**
	 * The dialog edits the selected entry in place. setData then rebuilds the table from the
	 * vector; configData is not reread.
	 */
	public void butChange_action() {
		// z is a valid row here only because Change is enabled, and the double-click handler acts,
		// only while a row is selected.
		int z = accessTable.getSelectedRow();
		CS121SNMPAccess cs121SNMPAccess = cs121SNMPAccessV.getelementAt(z);
		JCS121SNMPAccessConfig acc = new JCS121SNMPAccessConfig(jUpsmon, jusmConfig, cs121SNMPAccess, false);
		acc.setVisible(true);
		if (acc.ok) {
			cs121SNMPAccessV.setelementAt(cs121SNMPAccess, z);
			setData();
		}
		acc.dispose();
	}
	
	private void butDelete_action() {
		// Stops without changes if the user does not confirm.
		if (!Utils.ConfirmMessage(jUpsmon, Bundle.getMyString("CS121_25")))
			return;
		int z = accessTable.getSelectedRow();
		cs121SNMPAccessV.getelementAt(z);
		cs121SNMPAccessV.delete(z);
		// Rebuilds every row from the vector so the rows after the removed one shift up with it.
		setData();
	}

	public boolean checkChanged() {
		return false;
	}

	/**
	 * Entry i goes to the slot numbered i+1, and the slots after the last entry, up to ten, are
	 * reset.
	 */
	public boolean save() {
		for (int i = 0; i < cs121SNMPAccessV.size(); i++) {
			CS121SNMPAccess cs121SNMPAccess = cs121SNMPAccessV.getelementAt(i);
			String n = "";
			// Slot suffix: i = 0 gives "01", i = 8 gives "09", i = 9 gives "10".
			if ((i+1) < 10)
				n = "0" + (i+1);
			else
				n = "10";
			
			configData.setProperty("SND_SnmpAddress" + n, cs121SNMPAccess.getaddress());
			configData.setProperty("SND_SnmpCommunity" + n, cs121SNMPAccess.getcommunity());
			if (cs121SNMPAccess.getwritepermission())
				configData.setProperty("SND_SnmpCanWrite" + n,"yes");
			else
				configData.setProperty("SND_SnmpCanWrite" + n,"no");
		}
		// put default values in the rest
		for ( int i  = cs121SNMPAccessV.size(); i < 10; i++) {
			// Example: with 3 entries, slots 01 to 03 get them and slots 04 to 10 get the defaults
			// below.
			String n = "";
			if ((i+1) < 10)
				n = "0" + (i+1);
			else
				n = "10";
				
			// setData skips any slot whose address is this all-zero value, so reset slots are not
			// read back as entries.
			configData.setProperty("SND_SnmpAddress" + n,"000.000.000.000");
			configData.setProperty("SND_SnmpCommunity" + n,"public");
			configData.setProperty("SND_SnmpCanWrite" + n,"no");
		}
		return true;
	}

	public boolean checkValues() {
		return true;
	}
	
	/**
	 * Set on the first setData call that finds the list empty, so configData is read at most once.
	 */
	private boolean dataRead = false;

	public void setData() {
		// Removes rows from the last one down so each removal does not shift the indices still to
		// be removed.
		for (int i = sTM.getRowCount()-1; i >= 0; i--) {
			sTM.removeRow(i);
		}

		// The entries are read from configData only once, so deleting the last entry leaves the
		// table empty.
		if (!dataRead && cs121SNMPAccessV.size() == 0) {
			dataRead = true;
			// Filled slots are appended in slot order with no gaps. For example, if only slots 01
			// and 03 are set, they become elements 0 and 1, and the next save writes them to 01
			// and 02 and resets 03.
			if (configData.getProperty("SND_SnmpAddress01") != null && (!configData.getProperty("SND_SnmpAddress01").equals("000.000.000.000"))) {
				CS121SNMPAccess cs121SNMPAccess = getCS121SNMPAccess("01");
				cs121SNMPAccessV.addElement(cs121SNMPAccess);
			}
			if (configData.getProperty("SND_SnmpAddress02") != null && (!configData.getProperty("SND_SnmpAddress02").equals("000.000.000.000"))) {
				CS121SNMPAccess cs121SNMPAccess = getCS121SNMPAccess("02");
				cs121SNMPAccessV.addElement(cs121SNMPAccess);
			}
			if (configData.getProperty("SND_SnmpAddress03") != null && (!configData.getProperty("SND_SnmpAddress03").equals("000.000.000.000"))) {
				CS121SNMPAccess cs121SNMPAccess = getCS121SNMPAccess("03");
				cs121SNMPAccessV.addElement(cs121SNMPAccess);
			}
			if (configData.getProperty("SND_SnmpAddress04") != null && (!configData.getProperty("SND_SnmpAddress04").equals("000.000.000.000"))) {
				CS121SNMPAccess cs121SNMPAccess = getCS121SNMPAccess("04");
				cs121SNMPAccessV.addElement(cs121SNMPAccess);
			}
			if (configData.getProperty("SND_SnmpAddress05") != null && (!configData.getProperty("SND_SnmpAddress05").equals("000.000.000.000"))) {
				CS121SNMPAccess cs121SNMPAccess = getCS121SNMPAccess("05");
				cs121SNMPAccessV.addElement(cs121SNMPAccess);
			}
			if (configData.getProperty("SND_SnmpAddress06") != null && (!configData.getProperty("SND_SnmpAddress06").equals("000.000.000.000"))) {
				CS121SNMPAccess cs121SNMPAccess = getCS121SNMPAccess("06");
				cs121SNMPAccessV.addElement(cs121SNMPAccess);
			}
			if (configData.getProperty("SND_SnmpAddress07") != null && (!configData.getProperty("SND_SnmpAddress07").equals("000.000.000.000"))) {
				CS121SNMPAccess cs121SNMPAccess = getCS121SNMPAccess("07");
				cs121SNMPAccessV.addElement(cs121SNMPAccess);
			}
			if (configData.getProperty("SND_SnmpAddress08") != null && (!configData.getProperty("SND_SnmpAddress08").equals("000.000.000.000"))) {
				CS121SNMPAccess cs121SNMPAccess = getCS121SNMPAccess("08");
				cs121SNMPAccessV.addElement(cs121SNMPAccess);
			}
			if (configData.getProperty("SND_SnmpAddress09") != null && (!configData.getProperty("SND_SnmpAddress09").equals("000.000.000.000"))) {
				CS121SNMPAccess cs121SNMPAccess = getCS121SNMPAccess("09");
				cs121SNMPAccessV.addElement(cs121SNMPAccess);
			}
			if (configData.getProperty("SND_SnmpAddress10") != null && (!configData.getProperty("SND_SnmpAddress10").equals("000.000.000.000"))) {
				CS121SNMPAccess cs121SNMPAccess = getCS121SNMPAccess("10");
				cs121SNMPAccessV.addElement(cs121SNMPAccess);
			}
		}
		// Re-creates one display row per entry, in vector order.
		for (int i = 0; i < cs121SNMPAccessV.size(); i++) {
			CS121SNMPAccess cs121SNMPAccess = cs121SNMPAccessV.getelementAt(i);
			sTM.addRow(cs121SNMPAccess.getaddress() + "," + cs121SNMPAccess.getcommunity() + "," + cs121SNMPAccess.getpermission());
		}
		enableObjects();
	}
	
	private void enableObjects() {
		// The configuration holds ten entries at most.
		butNew.setEnabled(cs121SNMPAccessV.size() < 10);
		// Change and Delete start disabled and turn on only when the table has rows and a row is
		// selected.
		butChange.setEnabled(false);
		butDelete.setEnabled(false);
		
		if (sTM.getRowCount() > 0) {
			butChange.setEnabled(accessTable.getSelectedRow() >= 0);
			butDelete.setEnabled(accessTable.getSelectedRow() >= 0);
		}
	}
	
	/**
	 * Builds an entry from the three properties that share suffix n. A missing address or
	 * community, or an all-zero address, is not set, so the new object keeps its own default.
	 */
	private CS121SNMPAccess getCS121SNMPAccess(String n) {
		CS121SNMPAccess cs121SNMPAccess = new CS121SNMPAccess();
		
		if (configData.getProperty("SND_SnmpAddress" + n) != null && (!configData.getProperty("SND_SnmpAddress" + n).equals("000.000.000.000")))
			cs121SNMPAccess.setaddress(configData.getProperty("SND_SnmpAddress" + n));

		if (configData.getProperty("SND_SnmpCommunity" + n) != null)
			cs121SNMPAccess.setcommunity(configData.getProperty("SND_SnmpCommunity" + n));

		// Only the exact text "yes" grants write permission; any other value, or a missing key,
		// leaves the default.
		if (configData.getProperty("SND_SnmpCanWrite" + n) != null && configData.getProperty("SND_SnmpCanWrite" + n).equals("yes"))
			cs121SNMPAccess.setwritepermission(true);
		
		return cs121SNMPAccess; 
	}	

	
	/**
	 * Recomputes button states on each selection change, so Change and Delete follow whether a row
	 * is selected.
	 */
	class SymLSL implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			enableObjects();
		}
	}

}
