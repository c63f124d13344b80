/*
 * Adapts the shared menu bar for one OEM variant, keeping the base menu. setConnected relabels the
 * connect item, enables or disables the configure and log items, and stores configData for later
 * log retrieval. performAction dispatches on the event source. A connect click toggles according
 * to the item's label. Each log item first shows a transfer-size dialog, then fills a JShowLog
 * window from configData unless the dialog was cancelled.
 */
package com.lanvidex.jupsmon.oem;

import com.lanvidex.jupsmon.JMaxTransferSizeDialog;
import com.lanvidex.jupsmon.applet.JShowLog;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMMenuBar;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.event.ActionEvent;

public class JUSMMenuBar0 extends JUSMMenuBar {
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
		// Passing null clears the stored configData, so the log actions in performAction depend on
		// the two-argument form having supplied data while connected.
		this.setConnected(bConnect, null);
	}

	public void setConnected(boolean bConnect, ConfigData configData) {
		// logfiles, log-export and disconnect enabled only if connected
	    if (bConnect == true)
		   connectItem.setText(Bundle.getMyString("MI_DISCONNECT"));
	    else
		   connectItem.setText(Bundle.getMyString("MI_CONNECT"));

		// Configure is available only while disconnected and when jUpsmon.enableConfigure is true;
		// being connected always disables it.
		configureItem.setEnabled(!bConnect && jUpsmon.enableConfigure);
        getTextLogItem.setEnabled(bConnect);
        getDataLogItem.setEnabled(bConnect);
		this.configData = configData;
	}

	public void performAction(ActionEvent e) {
		Object source = e.getSource();

		if (source == exitItem)        { jUpsmon.exitApplication();}
		else if (source == aboutItem)  { jUpsmon.aboutItem_action(); }
		else if (source == connectItem)
		{   // Its a toggle
			// The label set by setConnected is the connection state: the MI_CONNECT text means not
			// connected, so a click connects, and any other text disconnects.
			if (connectItem.getText().equals(Bundle.getMyString("MI_CONNECT")))
				jUpsmon.connectItem_action();
			else
				jUpsmon.disconnectItem_action();
		}
		else if (source == configureItem) jUpsmon.configureItem_action();
		else if (source == getDataLogItem)
		{
			Utils.sysout(this,"performAction: call configData.getLogFile");
			JMaxTransferSizeDialog transDlg = new JMaxTransferSizeDialog( jUpsmon );
		    transDlg.setVisible(true);
			// The log is fetched only if the dialog's isCancelled flag is false once setVisible
			// returns.
			if (transDlg.isCancelled == false)
			{
				// LOGFILETYP_DAT pairs the data log item with both JShowLog and getLogFile, and the
				// text log branch uses LOGFILETYP_TEXT for both. The log area is filled before the
				// window is shown.
				JShowLog showLog = new JShowLog(jUpsmon,ConfigData.LOGFILETYP_DAT);
				configData.getLogFile(ConfigData.LOGFILETYP_DAT,showLog.getLogtext());
				showLog.setVisible(true);
			}
		}
		else if (source == getTextLogItem)
		{
			Utils.sysout(this,"performAction: call configData.getTextLog");
			JMaxTransferSizeDialog transDlg = new JMaxTransferSizeDialog( jUpsmon );
		    transDlg.setVisible(true);
			if (transDlg.isCancelled == false)
			{
				JShowLog showLog = new JShowLog(jUpsmon,ConfigData.LOGFILETYP_TEXT);
				configData.getLogFile(ConfigData.LOGFILETYP_TEXT,showLog.getLogtext());
				showLog.setVisible(true);
			}
		}
	}

}
