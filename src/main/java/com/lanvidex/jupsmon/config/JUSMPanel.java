/*
 * An abstract base for the content panels, holding references to the main window, the
 * configuration data and the connection. These can be supplied either through the three-argument
 * constructor or through the no-argument constructor followed by init. Each concrete panel
 * implements setNewValues.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.applet.JUSMUPSChartPanel;
import com.lanvidex.jupsmon.utils.Utils;

import javax.swing.JPanel;

public abstract class JUSMPanel
    extends JPanel
{
    protected JUpsmon jUpsmon;
    protected ConfigData configData;
    protected JUSMConnection jusmConnection;

    /**
     * Stays null unless a subclass creates it (JUSMPanel46).
     */
    public JUSMUPSChartPanel jusmUPSChartPanel  = null;

    /**
     * Leaves all three references null until init is called.
     */
    public JUSMPanel()
    {
        super();
    }
    public void init(
            JUpsmon jUpsmon,
            ConfigData configData,
            JUSMConnection jusmConnection)
    {
        Utils.sysout(this, "initx: 1");
        this.jUpsmon = jUpsmon;
        this.configData = configData;
        this.jusmConnection = jusmConnection;
        Utils.sysout(this, "initx: end");
    }
    public JUSMPanel(
            JUpsmon jUpsmon,
            ConfigData configData,
            JUSMConnection jusmConnection)
    {
        this.jUpsmon = jUpsmon;
        this.configData = configData;
        this.jusmConnection = jusmConnection;
    }
    /**
     * Each concrete panel provides its own implementation.
     */
    public abstract void setNewValues();
}
