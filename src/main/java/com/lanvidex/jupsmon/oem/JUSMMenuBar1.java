/*
 * Builds a minimal menu bar from scratch instead of calling the base initMenu: a file menu holding
 * My1, a separator and Exit, plus a Help menu with About. Connection calls leave the menus
 * untouched, and performAction reacts only to these three items.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMMenuBar;
import com.lanvidex.jupsmon.utils.Bundle;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * Implements menu bar
*/

public class JUSMMenuBar1 extends JUSMMenuBar {

    JMenuItem my1Item = new JMenuItem();

	public void setFrame(JUpsmon jFrame) {
		this.jUpsmon = jFrame;
	}

   	/**
   	 * jUpsmon must be set before initMenu runs, for example by setFrame, because every listener
   	 * comes from jUpsmon.getLSymAction().
   	 */
   	public void initMenu(boolean cs121)
   	{
		fileMenu.setText(Bundle.getMyString("MI_FILE"));
		// The mnemonic is the first character of the localized MI_FILE_MN string.
		fileMenu.setMnemonic((int) Bundle.getMyString("MI_FILE_MN").charAt(0));
		this.add(fileMenu);

		fileMenu.add(JSeparator1);
		exitItem.setText(Bundle.getMyString("MI_EXIT"));
		exitItem.setMnemonic((int) Bundle.getMyString("MI_EXIT_MN").charAt(0));
		fileMenu.add(exitItem);
		exitItem.addActionListener(jUpsmon.getLSymAction());

		my1Item.setText("My1");
		my1Item.setActionCommand("My1");
		my1Item.setMnemonic((int) 'X');
		// Inserting at index 0 places My1 above the separator and Exit, which were added earlier.
		fileMenu.insert(my1Item,0);
        my1Item.addActionListener(jUpsmon.getLSymAction());

		helpMenu.setText("Help");
		helpMenu.setActionCommand("Help");
		helpMenu.setMnemonic((int) 'H');
		this.add(helpMenu);

		aboutItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		aboutItem.setText("About...");
		aboutItem.setActionCommand("About...");
		aboutItem.setMnemonic((int) 'A');
		helpMenu.add(aboutItem);
        aboutItem.addActionListener(jUpsmon.getLSymAction());
    }

	public void enableConnect(boolean bVal)
	{
	}

	public void enableConfigure(boolean bVal)
	{
		configureItem.setEnabled(bVal);
	}

	public void setConnected(boolean bConnect) {
		this.setConnected(bConnect, null);
	}

	public void setConnected(boolean bConnect, ConfigData configData) {
	}

	public void performAction(ActionEvent e) {
		Object source = e.getSource();

		if (source == exitItem) jUpsmon.exitApplication();
        else if (source == my1Item) System.out.println("my1Item selected");
		else if (source == aboutItem) jUpsmon.aboutItem_action();
	}

}
