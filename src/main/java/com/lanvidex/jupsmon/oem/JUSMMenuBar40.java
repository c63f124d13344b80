/*
 * Adapts the shared menu bar for one OEM variant whose log retrieval goes through the applet
 * context. setConnected relabels the connect item, gates the configure and log items on the
 * connection and stores configData. In performAction, when the inherited cs121 flag is set, a log
 * request goes straight to configData.getLogFile. Otherwise a transfer-size dialog comes first,
 * and the request is made only if that dialog was not cancelled.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.JMaxTransferSizeDialog;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMMenuBar;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.event.ActionEvent;

public class JUSMMenuBar40 extends JUSMMenuBar {

	public void initMenu(boolean cs121) {
		super.initMenu(cs121);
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

		configureItem.setEnabled(!bConnect && jUpsmon.enableConfigure);
        getTextLogItem.setEnabled(bConnect);
        getDataLogItem.setEnabled(bConnect);
		// Stores the data that the log branches call getLogFile on; the one-argument setConnected
		// stores null here.
		this.configData = configData;
	}

	public void performAction(ActionEvent e) {
		Object source = e.getSource();

		if (source == exitItem)        { jUpsmon.exitApplication();}
		else if (source == aboutItem)  { jUpsmon.aboutItem_action(); }
		else if (source == connectItem)
		{   // Its a toggle
			// The connect item's label, set in setConnected, decides between connecting and
			// disconnecting.
			if (connectItem.getText().equals(Bundle.getMyString("MI_CONNECT")))
				jUpsmon.connectItem_action();
			else
				jUpsmon.disconnectItem_action();
		}
		else if (source == configureItem) jUpsmon.configureItem_action();
		else if (source == getDataLogItem)
		{
			Utils.sysout(this,"performAction: call configData.getLogFile");
			if (cs121)
			{
				// The cs121 path skips the transfer-size dialog and requests the data log at once,
				// using the applet context from Utils.getJAppUpsmon().
				configData.getLogFile(ConfigData.LOGFILETYP_DAT,Utils.getJAppUpsmon().getAppletContext());
			}
			else
			{
				JMaxTransferSizeDialog transDlg = new JMaxTransferSizeDialog( jUpsmon );
			    transDlg.setVisible(true);
				if (transDlg.isCancelled == false)
				{
					configData.getLogFile(ConfigData.LOGFILETYP_DAT,Utils.getJAppUpsmon().getAppletContext());
				}
			}
		}
		else if (source == getTextLogItem)
		{
			if (cs121)
			{
				configData.getLogFile(ConfigData.LOGFILETYP_TEXT,Utils.getJAppUpsmon().getAppletContext());
			}
			else
			{
				Utils.sysout(this,"performAction: call configData.getTextLog");
				JMaxTransferSizeDialog transDlg = new JMaxTransferSizeDialog( jUpsmon );
			    transDlg.setVisible(true);
				if (transDlg.isCancelled == false)
				{
					configData.getLogFile(ConfigData.LOGFILETYP_TEXT,Utils.getJAppUpsmon().getAppletContext());
				}
			}
		}
	}

}
