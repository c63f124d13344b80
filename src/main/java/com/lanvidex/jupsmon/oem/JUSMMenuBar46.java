/*
 * Extends the base menu bar for one OEM variant with a Functions menu holding a UPS functions
 * item. The menu starts disabled, and setConnected enables it only while connected, the same as
 * the log items. performAction hands the log and UPS-function requests to jUpsmon with the
 * configData stored by setConnected.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMMenuBar;
import com.lanvidex.jupsmon.utils.Bundle;

import java.awt.event.ActionEvent;

public class JUSMMenuBar46 extends JUSMMenuBar {

	public void initMenu(boolean cs121)
   	{
		super.initMenu(cs121);

		functionsMenu.setText(Bundle.getMyString("MI_FUNCTION"));
		// Stays disabled until setConnected is called with true.
		functionsMenu.setEnabled(false);
		this.add(functionsMenu);

                UPSFunctionsItem.setText(Bundle.getMyString("MI_UPSFUNCTION"));
		functionsMenu.add(UPSFunctionsItem);
		UPSFunctionsItem.addActionListener(jUpsmon.getLSymAction());

   }

	public void enableConnect(boolean bVal) {
          connectItem.setEnabled(bVal);
   }

	public void enableConfigure(boolean bVal)
	{
		configureItem.setEnabled(bVal);
	}

	public void setConnected(boolean bConnect) {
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

		// Configure is the inverse of the connection state, further gated by
		// jUpsmon.enableConfigure.
		configureItem.setEnabled(!bConnect && jUpsmon.enableConfigure);
		functionsMenu.setEnabled(bConnect);
		this.configData = configData;
	}

	public void performAction(ActionEvent e) {
		Object source = e.getSource();

		// Branches compare the event source by identity. The UPS functions branch disables that
		// item before UPSFunctionsItem_action runs, so a second click is ignored until the item is
		// enabled again; setConnected changes only the enclosing menu, not the item.
		if (source == exitItem)             { jUpsmon.exitApplication();}
		else if (source == aboutItem)       { jUpsmon.aboutItem_action(); }
		else if (source == getDataLogItem)  { jUpsmon.getDataLogItem_action(configData); }
		else if (source == getTextLogItem)  { jUpsmon.getTextLogItem_action(configData); }
		else if (source == connectItem)
		{   // Its a toggle
			// MI_CONNECT as the label means disconnected, so the click connects; any other label
			// disconnects.
			if (connectItem.getText().equals(Bundle.getMyString("MI_CONNECT")))
				jUpsmon.connectItem_action();
			else
				jUpsmon.disconnectItem_action();
		}
		else if (source == configureItem) jUpsmon.configureItem_action();
		else if (source == UPSFunctionsItem) { UPSFunctionsItem.setEnabled(false); jUpsmon.UPSFunctionsItem_action(configData); }
	}

}
