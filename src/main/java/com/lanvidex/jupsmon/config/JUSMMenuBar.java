/*
 * An abstract base for the application's menu bar. It builds the File and Help menus and routes
 * every item to the main window's action listener, while subclasses supply enabling, connection
 * state and action handling. setFrame must be called before initMenu, because initMenu reads the
 * window for its listener and for isApplet. Most texts come from the "jupsmon" resource bundle,
 * but the Help menu texts are fixed strings.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.utils.Bundle;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public abstract class JUSMMenuBar
    extends JMenuBar
{
    protected JMenu fileMenu            = new JMenu();
    JMenuItem cs121Item             = new JMenuItem();
    protected JSeparator JSeparator1    = new JSeparator();
    protected JMenuItem exitItem        = new JMenuItem();
    protected JMenu functionsMenu       = new JMenu();
    protected JMenuItem UPSFunctionsItem  = new JMenuItem();
    protected JMenu helpMenu            = new JMenu();
    protected JMenuItem aboutItem       = new JMenuItem();
    protected JMenuItem connectItem     = new JMenuItem();
    protected JMenuItem configureItem   = new JMenuItem();
    protected JMenuItem getTextLogItem  = new JMenuItem();
    protected JMenuItem getDataLogItem  = new JMenuItem();
    protected JMenuItem getExternalDeviceLogItem  = new JMenuItem();
    protected JSeparator JSeparator2    = new JSeparator();
    protected JUpsmon jUpsmon;
    protected ConfigData configData	= null;
    protected boolean cs121 = false;
    /**
     * Loaded at construction, so a missing "jupsmon" bundle makes ResourceBundle.getBundle throw
     * MissingResourceException and construction fail.
     */
    ResourceBundle res = ResourceBundle.getBundle("jupsmon");
    public void setFrame(JUpsmon jUpsmon)
    {
        this.jUpsmon  = jUpsmon;
    }
    /**
     * The item's text is always set, but it is appended to the end of the File menu only when the
     * flag is true.
     */
    public void setcs121(boolean flag)
    {
        cs121Item.setText("CS121");
        if ( flag )
        {
            fileMenu.add(cs121Item);
        }
    }
    /**
     * Items are built around two separators with a running insert index. Starting from [sep1,
     * sep2, exit], connect goes in at 0 and configure at 1, then m is bumped past sep1, so the log
     * items land between the separators: connect, configure, sep1, text, data, external, sep2,
     * exit. With cs121 set, configure is skipped, m reaches 2 at the same step, and the text log
     * still lands right after sep1.
     */
    public void initMenu(boolean cs121)
    {
        this.cs121  = cs121;
        int m = 0;  //  menu insert position counter
        fileMenu.setText(res.getString("MI_FILE"));
        fileMenu.setMnemonic(
            (int) res.getString("MI_FILE_MN").charAt(0));
        this.add(fileMenu);
        fileMenu.add(JSeparator1);
        fileMenu.add(JSeparator2);
        
        
        exitItem.setText(res.getString("MI_EXIT"));
        exitItem.setMnemonic((int) res.getString("MI_EXIT_MN").charAt(0));
        fileMenu.add(exitItem);
        exitItem.addActionListener(jUpsmon.getLSymAction());
        
        connectItem.setText(res.getString("MI_CONNECT"));
        connectItem.setMnemonic((int) res.getString("MI_CONNECT_MN").charAt(0));
        connectItem.setEnabled(jUpsmon.isApplet());
        fileMenu.insert(connectItem,m++);
        connectItem.addActionListener(jUpsmon.getLSymAction());
        
        configureItem.setText(res.getString("MI_CONFIGURE"));
        configureItem.setMnemonic((int) res.getString("MI_CONFIGURE_MN").charAt(0));
        if ( !cs121 )
            fileMenu.insert(configureItem,m++);
        configureItem.addActionListener(jUpsmon.getLSymAction());
        
        getTextLogItem.setText(res.getString("MI_GETTEXTLOG"));
        getTextLogItem.setEnabled(jUpsmon.isApplet());
        m++;  // log items go below the first separator
        fileMenu.insert(getTextLogItem,m++);
        getTextLogItem.addActionListener(jUpsmon.getLSymAction());
        // All three log items start disabled.
        getTextLogItem.setEnabled(false);
        
        getDataLogItem.setText(res.getString("MI_GETDATALOG"));
        fileMenu.insert(getDataLogItem,m++);
        getDataLogItem.addActionListener(jUpsmon.getLSymAction());
        getDataLogItem.setEnabled(false);

        getExternalDeviceLogItem.setText(Bundle.getMyString("MI_GETEXTERNALDEVICELOG"));
        fileMenu.insert(getExternalDeviceLogItem,m++);
        getExternalDeviceLogItem.addActionListener(jUpsmon.getLSymAction());
        getExternalDeviceLogItem.setEnabled(false);

        
        helpMenu.setText("Help");
        helpMenu.setActionCommand("Help");
        helpMenu.setMnemonic(KeyEvent.VK_H);
        this.add(helpMenu);
        aboutItem.setHorizontalTextPosition(SwingConstants.RIGHT);	
        aboutItem.setText("About...");
        aboutItem.setActionCommand("About...");
        aboutItem.setMnemonic(KeyEvent.VK_A);
        helpMenu.add(aboutItem);
        aboutItem.addActionListener(jUpsmon.getLSymAction());
    }
    /**
     * Subclasses decide how these change the menu items and how menu actions are carried out.
     */
    public abstract void enableConnect(boolean flag);
    public abstract void enableConfigure(boolean flag);
    public abstract void setConnected(boolean flag);
    public abstract void setConnected(boolean flag, ConfigData cData);
    public abstract void performAction(ActionEvent actionEvent);
}
