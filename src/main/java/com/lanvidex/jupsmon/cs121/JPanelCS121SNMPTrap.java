/*
 * Edits the list of up to ten SNMP trap receivers that the configuration keeps as numbered slots,
 * shown as a three-column table of address, community and severity with New, Change and Delete
 * buttons. setData loads the slots into cs121SNMPTrapV once and then rebuilds the table from that
 * vector. Each button changes the vector, through a JCS121SNMPTrapConfig dialog or a confirmation,
 * and then refreshes the rows. Table row i shows vector element i, and the Change and Delete
 * actions rely on this when they use the selected row as an index. save writes the vector back to
 * slots from 01 and fills the unused slots with placeholders.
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

public class JPanelCS121SNMPTrap extends JPanel {

    /**
     * Parent for the trap dialog and the delete confirmation.
     */
    JUpsmon			jUpsmon;
    JTabbedPane			jtp;
    ConfigData			configData;
    JUSMConfig			jusmConfig;

    JTable			trapTable = new JTable();
    JScrollPane			JScrollPane1 = new JScrollPane();
    StringTableModel		sTM = new StringTableModel();
    JUSMConfigButton		butNew = new JUSMConfigButton();
    JUSMConfigButton		butChange = new JUSMConfigButton();
    JUSMConfigButton		butDelete = new JUSMConfigButton();

    /**
     * Holds the traps in table-row order; the button actions change it, and only save copies it
     * into configData.
     */
    CS121SNMPTrapV		cs121SNMPTrapV = new CS121SNMPTrapV();

    public JPanelCS121SNMPTrap(JUpsmon jUpsmon,
				    JTabbedPane jtp,
				    ConfigData configData,
				    JUSMConfig jusmConfig) {

	this.jUpsmon = jUpsmon;
	this.jtp = jtp;
	this.configData = configData;
	this.jusmConfig = jusmConfig;

	setLayout(null);
	// The panel size must be set before setPositions, which sizes the scroll pane from this
	// panel's width.
	setBounds(1,1,jtp.getWidth() - 10, jtp.getHeight() - 20);

	// One comma-separated string names the three fields, one per column, matching the three column
	// widths set below.
	String[] elementNames = new String[1];
	elementNames[0] = "Receiver_IPAddr" + "," +
			  "Community" + "," +
			  "Severity";

	sTM.setItems(elementNames);

	trapTable.setModel(sTM);
        sTM.setColumnHeaders(
		Bundle.getMyString("CS121_15") + "," +
		Bundle.getMyString("CS121_16") + "," +
		Bundle.getMyString("CS121_17"));
	trapTable.getColumnModel().getColumn(0).setMinWidth(120);
	trapTable.getColumnModel().getColumn(0).setPreferredWidth(120);
	trapTable.getColumnModel().getColumn(1).setMinWidth(100);
	trapTable.getColumnModel().getColumn(1).setPreferredWidth(100);
	trapTable.getColumnModel().getColumn(2).setMinWidth(120);
	trapTable.getColumnModel().getColumn(2).setPreferredWidth(120);

	setPositions();
	setAllText();
	addObjects();
	// Clears row 0 after setup, so the table starts empty until setData fills it.
	sTM.removeRow(0);

	// The buttons report to the configuration window's shared action listener rather than to this
	// panel.
	butNew.addActionListener(jusmConfig.getLSymAction());
	butChange.addActionListener(jusmConfig.getLSymAction());
	butDelete.addActionListener(jusmConfig.getLSymAction());

	ListSelectionModel rowSM = trapTable.getSelectionModel();
	// Single selection keeps getSelectedRow a single index, which Change and Delete use directly
	// as the vector position.
	rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	rowSM.addListSelectionListener(new SymLSL());

	trapTable.addMouseListener(new MouseAdapter() {
	    public void mouseClicked(MouseEvent e) {
		int clickcount = e.getClickCount();

		// A double-click acts like the Change button only when a row is selected; with no
		// selection getSelectedRow is -1 and nothing happens.
		if(clickcount == 2 && trapTable.getSelectedRow() >= 0) {
		    butChange_action();
		}

	    } // End mouseClicked
	});// end mouseAdapter

	// With the vector still empty, this leaves only New enabled.
	enableObjects();

    } // End Constructor

    public void addTab() {

	jtp.add( this, Bundle.getMyString("TAB_CS121_SNMPTRAP") );

    } // End addTab

    private void setPositions() {

	// With border 10 the table's top is at 15 and it is 250 high, so the buttons sit at y 275,
	// each 80 wide with 10 between them, at x 10, 100 and 190.
	int border = 10;

        // BEGIN of Layout
        // JTable
        JScrollPane1.setBounds(border, border + 5
			       ,this.getSize().width - border - border, 250);
	trapTable.setBounds(0, 0, JScrollPane1.getWidth()-3, JScrollPane1.getHeight()-3);

	int butX = JScrollPane1.getLocation().x;
	int butY = JScrollPane1.getLocation().y + JScrollPane1.getHeight() + border;
	int butW = 80;
	int butH = 20;
	int butGap=10;
	butNew.setBounds(butX, butY, butW, butH);
	butX+=butW+butGap;
	butChange.setBounds(butX,butY,butW, butH);
	butX+=butW+butGap;
	butDelete.setBounds(butX,butY,butW, butH);

    } // End setPositions

    private void setAllText() {

	butNew.setText(Bundle.getMyString("BUT_10001"));
	butChange.setText(Bundle.getMyString("BUT_10002"));
	butDelete.setText(Bundle.getMyString("BUT_10003"));

    } // End setAllText

    private void addObjects() {

	this.add(JScrollPane1);
	JScrollPane1.getViewport().add(trapTable);
	this.add(butNew);
	this.add(butChange);
	this.add(butDelete);

    } // End addObjects()

    public void setVisible(boolean b) {

	super.setVisible(b);

    } // End setVisible

    /**
     * Dispatches by comparing the event source with the three buttons; any other source is
     * ignored.
     */
    public void actionPerformed(ActionEvent actionEvent) {

	Object object = actionEvent.getSource();

	if(object == butNew) {
	    butNew_action();

	} else if(object == butChange) {
	    butChange_action();

	} else if(object == butDelete) {
	    butDelete_action();

	}
    }

    public void butNew_action() {

	// A fresh trap is handed to the dialog, which fills it in place; it is kept only if ok is set
	// once setVisible returns.
	CS121SNMPTrap
	    cs121SNMPTrap = new CS121SNMPTrap();
	JCS121SNMPTrapConfig
	    jCS121SNMPTrapConfig = new JCS121SNMPTrapConfig(
		 jUpsmon, jusmConfig, cs121SNMPTrap, true);
	jCS121SNMPTrapConfig.setVisible(true);

	if(jCS121SNMPTrapConfig.ok == true) {
	    cs121SNMPTrapV.addElement(cs121SNMPTrap);
	    // The label key is "CS121_LEVEL" plus the level, as in setData.
	    sTM.addRow(cs121SNMPTrap.getaddress() + "," +
		       cs121SNMPTrap.getcommunity() + "," +
		       Bundle.getMyString("CS121_LEVEL"+cs121SNMPTrap.getlevel()));

	    enableObjects();
	}

	// The dialog is disposed whether or not it was confirmed.
	jCS121SNMPTrapConfig.dispose();

    } // End butNew_action

    public void butChange_action() {

	// The selected row doubles as the vector index, since rows are built in vector order.
	int row = trapTable.getSelectedRow();
	CS121SNMPTrap
	    cs121SNMPTrap = cs121SNMPTrapV.getelementAt(row);

	JCS121SNMPTrapConfig
	    jCS121SNMPTrapConfig = new JCS121SNMPTrapConfig(
		jUpsmon, jusmConfig, cs121SNMPTrap, false);
	jCS121SNMPTrapConfig.setVisible(true);

	if(jCS121SNMPTrapConfig.ok == true) {
	    cs121SNMPTrapV.setelementAt(cs121SNMPTrap, row);
	    // setData rebuilds the rows from the vector without reading the config again.
	    setData();
	}

	jCS121SNMPTrapConfig.dispose();

    } //End butChange_action

    private void butDelete_action() {

	// Declining the confirmation leaves both the vector and the table unchanged.
	if(!Utils.ConfirmMessage(jUpsmon,Bundle.getMyString("CS121_28")))
	     return;

	int row = trapTable.getSelectedRow();
	cs121SNMPTrapV.getelementAt(row);

	// After the delete, later elements move up one index, and setData rebuilds every row so the
	// table follows.
	cs121SNMPTrapV.delete(row);
	setData();

    } // End butDelete_action

    public boolean checkChanged() {

	return false;

    } // End checkChanged

    /**
     * Traps go to consecutive slots from 01, whatever slot they were read from, so traps loaded
     * from slots 01 and 03 are saved as 01 and 02.
     */
    public boolean save() {

	for(int i = 0; i < cs121SNMPTrapV.size(); i++) {
	    CS121SNMPTrap
		cs121SNMPTrap = cs121SNMPTrapV.getelementAt(i);
	    // The slot suffix has two digits: i 0 gives 01, i 8 gives 09, and i 9 keeps the default
	    // 10.
	    String cnt = "10";
	    if((i+1) < 10)
		cnt = "0" + (i+1);

	    configData.setProperty("SND_TrapAddress"+cnt,
				   cs121SNMPTrap.getaddress());
	    configData.setProperty("SND_TrapCommunity"+cnt,
		cs121SNMPTrap.getcommunity());
	    configData.setProperty("SND_TrapLevel"+cnt,
		" " + cs121SNMPTrap.getlevel());
	}

	// Each slot after the last trap gets the placeholder address that setData and getCS121SNMPTrap
	// skip, so a deleted trap does not come back from its old keys.
	for(int i = cs121SNMPTrapV.size(); i < 10; i++) {
	    String cnt = "10";
	    if((i+1) < 10)
		cnt = "0" + (i+1);
	    configData.setProperty("SND_TrapAddress"+cnt,"000.000.000.000");
	    configData.setProperty("SND_TrapCommunity"+cnt,"public");
	    configData.setProperty("SND_TrapLevel"+cnt,"1");
	}

	// Reports success without checking any of the writes.
	return true;

    } // End save

    public boolean checkValues() {

	return true;

    } // End checkValues

    /**
     * Set on the first load, so later setData calls only redraw from the vector.
     */
    private boolean dataRead = false;

    /**
     * Clears the table, then reads slots 01 to 10 only the first time, while the vector is empty,
     * so deleting the last trap leaves the table empty. Each slot is checked on its own, so with 01
     * and 03 set, two rows appear.
     */
    public void setData() {

	// Rows are removed from the end, so the indices still to be removed stay valid.
	for(int i = sTM.getRowCount()-1; i >=0; i--)
	    sTM.removeRow(i);

	if(!dataRead && cs121SNMPTrapV.size() == 0) {
	    dataRead = true;
	    if(configData.getProperty("SND_TrapAddress01") != null &&
	       !configData.getProperty("SND_TrapAddress01").equals("000.000.000.000")) {
		CS121SNMPTrap
		    cs121SNMPTrap = getCS121SNMPTrap("01");
		cs121SNMPTrapV.addElement(cs121SNMPTrap);
	    }

	    if(configData.getProperty("SND_TrapAddress02") != null &&
	       !configData.getProperty("SND_TrapAddress02").equals("000.000.000.000")) {
		CS121SNMPTrap
		    cs121SNMPTrap = getCS121SNMPTrap("02");
		cs121SNMPTrapV.addElement(cs121SNMPTrap);
	    }

	    if(configData.getProperty("SND_TrapAddress03") != null &&
	       !configData.getProperty("SND_TrapAddress03").equals("000.000.000.000")) {
		CS121SNMPTrap
		    cs121SNMPTrap = getCS121SNMPTrap("03");
		cs121SNMPTrapV.addElement(cs121SNMPTrap);
	    }

	    if(configData.getProperty("SND_TrapAddress04") != null &&
	       !configData.getProperty("SND_TrapAddress04").equals("000.000.000.000")) {
		CS121SNMPTrap
		    cs121SNMPTrap = getCS121SNMPTrap("04");
		cs121SNMPTrapV.addElement(cs121SNMPTrap);
	    }

	    if(configData.getProperty("SND_TrapAddress05") != null &&
	       !configData.getProperty("SND_TrapAddress05").equals("000.000.000.000")) {
		CS121SNMPTrap
		    cs121SNMPTrap = getCS121SNMPTrap("05");
		cs121SNMPTrapV.addElement(cs121SNMPTrap);
	    }

	    if(configData.getProperty("SND_TrapAddress06") != null &&
	       !configData.getProperty("SND_TrapAddress06").equals("000.000.000.000")) {
		CS121SNMPTrap
		    cs121SNMPTrap = getCS121SNMPTrap("06");
		cs121SNMPTrapV.addElement(cs121SNMPTrap);
	    }

	    if(configData.getProperty("SND_TrapAddress07") != null &&
	       !configData.getProperty("SND_TrapAddress07").equals("000.000.000.000")) {
		CS121SNMPTrap
		    cs121SNMPTrap = getCS121SNMPTrap("07");
		cs121SNMPTrapV.addElement(cs121SNMPTrap);
	    }

	    if(configData.getProperty("SND_TrapAddress08") != null &&
	       !configData.getProperty("SND_TrapAddress08").equals("000.000.000.000")) {
		CS121SNMPTrap
		    cs121SNMPTrap = getCS121SNMPTrap("08");
		cs121SNMPTrapV.addElement(cs121SNMPTrap);
	    }

	    if(configData.getProperty("SND_TrapAddress09") != null &&
	       !configData.getProperty("SND_TrapAddress09").equals("000.000.000.000")) {
		CS121SNMPTrap
		    cs121SNMPTrap = getCS121SNMPTrap("09");
		cs121SNMPTrapV.addElement(cs121SNMPTrap);
	    }

	    if(configData.getProperty("SND_TrapAddress10") != null &&
	       !configData.getProperty("SND_TrapAddress10").equals("000.000.000.000")) {
		CS121SNMPTrap
		    cs121SNMPTrap = getCS121SNMPTrap("10");
		cs121SNMPTrapV.addElement(cs121SNMPTrap);
	    }
	}

	// Rows are added in vector order, which keeps row i matched to element i.
	for(int i = 0; i < cs121SNMPTrapV.size(); i++) {
	    CS121SNMPTrap
		cs121SNMPTrap = cs121SNMPTrapV.getelementAt(i);
	    sTM.addRow(cs121SNMPTrap.getaddress() + "," +
		       cs121SNMPTrap.getcommunity() + "," +
		       Bundle.getMyString("CS121_LEVEL"+cs121SNMPTrap.getlevel())
		       );
	}

	enableObjects();

    } // End setData

    /**
     * New is enabled while fewer than ten traps, the slots of the configuration, are held. Change
     * and Delete need at least one row and a selected row.
     */
    private void enableObjects() {

	butNew.setEnabled(cs121SNMPTrapV.size() < 10);
	butChange.setEnabled(false);
	butDelete.setEnabled(false);

	if(sTM.getRowCount() > 0) {
	    butChange.setEnabled((trapTable.getSelectedRow()>=0) ?
				 true : false);
	    butDelete.setEnabled((trapTable.getSelectedRow()>=0) ?
				 true : false);
	}

    } // End enableObjects

    /**
     * Keys that are absent leave the defaults of a new CS121SNMPTrap. The community comes from
     * SND_TrapCommunity plus the slot number.
     */
    private CS121SNMPTrap getCS121SNMPTrap(String cnt) {

	CS121SNMPTrap
	    cs121SNMPTrap = new CS121SNMPTrap();

	if(configData.getProperty("SND_TrapAddress"+cnt) != null &&
	   !configData.getProperty("SND_TrapAddress"+cnt).equals("000.000.000.000")) {
	    cs121SNMPTrap.setaddress(
		configData.getProperty("SND_TrapAddress"+cnt));
	}

	if(configData.getProperty("SND_TrapCommunity"+cnt) != null) {
	    cs121SNMPTrap.setcommunity(
		configData.getProperty("SND_TrapCommunity"+cnt));
	}

	if(configData.getProperty("SND_TrapLevel"+cnt) != null) {
	    cs121SNMPTrap.setlevel(
		(new Integer(configData.getProperty("SND_TrapLevel"+cnt))).intValue());
	}

	return cs121SNMPTrap;

    } // End getCS121SNMPTrap

    /**
     * Runs enableObjects on each selection change, so Change and Delete follow whether a row is
     * selected.
     */
    class SymLSL implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {
	    enableObjects();
	}
    }

} // End JPanelCS121SNMPTrap
