/*
 * Extends the base menu bar for one OEM variant with a My1 item and an external-device log item.
 * setConnected relabels the connect item, enables the three log items only while connected and
 * stores configData. performAction forwards log requests to jUpsmon together with that stored
 * configData. It connects or disconnects according to the connect item's label.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMMenuBar;
import com.lanvidex.jupsmon.utils.Bundle;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class JUSMMenuBar30 extends JUSMMenuBar {

    JMenuItem my1Item = new JMenuItem();

	public void initMenu(boolean cs121) {
		super.initMenu(cs121);
		my1Item.setText("My1");
		my1Item.setActionCommand("My1");
		my1Item.setMnemonic((int) 'X');
        my1Item.addActionListener(jUpsmon.getLSymAction());
   }

	public void enableConnect(boolean bVal)
	{
	}

	public void enableConfigure(boolean bVal)
	{
		configureItem.setEnabled(bVal);
	}

	public void setConnected(boolean bConnect) {
		// The one-argument form stores null as configData, so log actions that follow it pass null
		// to jUpsmon.
		this.setConnected(bConnect, null);
	}

	public void setConnected(boolean bConnect, ConfigData configData) {
		// logfiles, log-export and disconnect enabled only if connected
	    if (bConnect == true)
		   connectItem.setText(Bundle.getMyString("MI_DISCONNECT"));
	    else
		   connectItem.setText(Bundle.getMyString("MI_CONNECT"));

        getTextLogItem.setEnabled(bConnect);
        getDataLogItem.setEnabled(bConnect);
        getExternalDeviceLogItem.setEnabled(bConnect);

		// Configure stays disabled while connected; while disconnected it follows
		// jUpsmon.enableConfigure.
		configureItem.setEnabled(!bConnect && jUpsmon.enableConfigure);
		this.configData = configData;
	}

	public void performAction(ActionEvent e) {
		Object source = e.getSource();

		if (source == exitItem) jUpsmon.exitApplication();
        else if (source == my1Item) System.out.println("my1Item selected");
		else if (source == aboutItem) jUpsmon.aboutItem_action();
		else if (source == connectItem)
		{   // Its a toggle
			// A label equal to MI_CONNECT means disconnected, so the click connects; any other
			// label disconnects.
			if (connectItem.getText().equals(Bundle.getMyString("MI_CONNECT")))
				jUpsmon.connectItem_action();
			else
				jUpsmon.disconnectItem_action();
		}
		else if (source == configureItem) jUpsmon.configureItem_action();
		else if (source == getDataLogItem) jUpsmon.getDataLogItem_action(configData);
		else if (source == getTextLogItem) jUpsmon.getTextLogItem_action(configData);
		else if (source == getExternalDeviceLogItem) jUpsmon.getExternalDeviceLogItem_action(configData);
	}

}
