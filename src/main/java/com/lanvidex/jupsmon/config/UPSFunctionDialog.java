/*
 * Shows a non-modal window with a 3x3 grid of function buttons placed at fixed pixel positions.
 * Only the battery-test and extended-commands buttons are enabled and have a listener. Each of
 * them re-enables the UPS functions menu item on the main window and hides the dialog. The dialog
 * centers itself on its parent whenever it is shown. On its first addNotify it grows by the window
 * insets so the laid-out area keeps its intended size.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.utils.Bundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

// Jupsmon: UPS function menu window
public class UPSFunctionDialog extends javax.swing.JDialog {
    /**
     * Used by the button actions to reach the main window's menu bar.
     */
    JUpsmon jUpsmon ;
    ConfigData configData;
    //    {{DECLARE_CONTROLS
    JUSMConfigButton butBatteryVoltage = new JUSMConfigButton();
    JUSMConfigButton butTemperature = new JUSMConfigButton();
    JUSMConfigButton butBatteryTest = new JUSMConfigButton();
    JUSMConfigButton butUPSSelftest = new JUSMConfigButton();
    JUSMConfigButton butFullUPSTest = new JUSMConfigButton();
    JUSMConfigButton butCustomTest = new JUSMConfigButton();
    JUSMConfigButton butCancelAllTests = new JUSMConfigButton();
    JUSMConfigButton butBuzzerOff = new JUSMConfigButton();
    JUSMConfigButton butExtendedCmds = new JUSMConfigButton();
    //    }}
    SymAction lSymAction;

    public UPSFunctionDialog( JUpsmon parent,ConfigData configData) {
        super(parent, false);
        //{{INIT_CONTROLS
        int x,y,x1,y1 ;
        this.jUpsmon = parent ;
        this.configData = configData ;
        setResizable(false);
        setVisible(false);
        // Width and height come from the UPSFUNCTION_W and UPSFUNCTION_H resource strings, with
        // the parent's yadd added to the height. A non-numeric resource value makes the
        // constructor throw NumberFormatException.
        setSize( new Integer(Bundle.getMyString("UPSFUNCTION_W")).intValue(), new Integer(Bundle.getMyString("UPSFUNCTION_H")).intValue()+parent.yadd);
        setTitle(Bundle.getMyString("TIT10014"));
        // A null layout means setBounds places every button: 130 px wide, columns 180 px apart,
        // and rows at y 10, 45 and 80 (25 px height plus a 10 px gap).
        getContentPane().setLayout(null);
        y=10; x=20;
        butBatteryVoltage.setText(Bundle.getMyString("LAB10802"));
        butBatteryVoltage.setOpaque(false);
        getContentPane().add(butBatteryVoltage);
        butBatteryVoltage.setBounds(x,y,130,25);
        x=x+180;
        butTemperature.setText(Bundle.getMyString("LAB10803"));
        butTemperature.setOpaque(false);
        getContentPane().add(butTemperature);
        butTemperature.setBounds(x,y,130,25);
        x=x+180;
        butBatteryTest.setText(Bundle.getMyString("LAB10804"));
        butBatteryTest.setOpaque(false);
        getContentPane().add(butBatteryTest);
        butBatteryTest.setBounds(x,y,130,25);

        y1=y+(butBatteryVoltage.getHeight()+10);x1=20;
        butUPSSelftest.setText(Bundle.getMyString("LAB10805"));
        butUPSSelftest.setOpaque(false);
        getContentPane().add(butUPSSelftest);
        butUPSSelftest.setBounds(x1,y1,130,25);
        x1=x1+180;
        butFullUPSTest.setText(Bundle.getMyString("LAB10806"));
        butFullUPSTest.setOpaque(false);
        getContentPane().add(butFullUPSTest);
        butFullUPSTest.setBounds(x1,y1,130,25);
        x1=x1+180;
        butCustomTest.setText(Bundle.getMyString("LAB10807"));
        butCustomTest.setOpaque(false);
        getContentPane().add(butCustomTest);
        butCustomTest.setBounds(x1,y1,130,25);
        
        y=y1+(butUPSSelftest.getHeight()+10);x=20;
        butCancelAllTests.setText(Bundle.getMyString("LAB10808"));
        butCancelAllTests.setOpaque(false);
        getContentPane().add(butCancelAllTests);
        butCancelAllTests.setBounds(x,y,130,25);
        x=x+180;
        butBuzzerOff.setText(Bundle.getMyString("LAB10809"));
        butBuzzerOff.setOpaque(false);
        getContentPane().add(butBuzzerOff);
        butBuzzerOff.setBounds(x,y,130,25);
        x=x+180;
        butExtendedCmds.setText(Bundle.getMyString("LAB10810"));
        butExtendedCmds.setOpaque(false);
        getContentPane().add(butExtendedCmds);
        butExtendedCmds.setBounds(x,y,130,25);

        
        //}}
        //{{REGISTER_LISTENERS
        SymWindow aSymWindow = new SymWindow();
        // Only two buttons are registered with the action listener; the others, all disabled
        // below, would do nothing even if enabled.
        this.addWindowListener(aSymWindow);
        lSymAction = new SymAction();
        butBatteryTest.addActionListener(lSymAction);
        butExtendedCmds.addActionListener(lSymAction);
        //}}
//    two Buttons in Jupsmon
                  butBatteryVoltage.setEnabled( false );
                  butTemperature.setEnabled( false );
                  butBatteryTest.setEnabled( true );
                  butUPSSelftest.setEnabled( false );
                  butFullUPSTest.setEnabled( false );
                  butCustomTest.setEnabled( false );
                  butCancelAllTests.setEnabled( false );
                  butBuzzerOff.setEnabled( false );
                  butExtendedCmds.setEnabled( true );

    }

    /**
     * Centers on the parent with integer division: a parent at (100,100) of 800x600 and a 560x200
     * dialog give (220,300). Hiding skips the positioning.
     */
    public void setVisible(boolean b)
    {
    if (b) {
        Rectangle r = getParent().getBounds();
        Dimension d = getSize();
        setLocation(r.x + (r.width - d.width) / 2, r.y + (r.height - d.height) / 2);
    }
    super.setVisible(b);
    }

    public void addNotify() {
        // The size is taken before super.addNotify, and the insets are read after it, once the
        // native window exists. The window grows by the insets and each child shifts right and
        // down by the left and top insets.
        Dimension size = getSize();
        super.addNotify();
        if (fComponentsAdjusted) return;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point point = components[i].getLocation();
            point.translate(insets.left, insets.top);
            components[i].setLocation(point);
       }
       fComponentsAdjusted = true;
    }

    /**
     * Set after the first adjustment, so a later addNotify call does not enlarge the window or
     * shift the buttons again.
     */
    boolean fComponentsAdjusted = false;

    /**
     * Closing the window only hides it, so the same dialog instance can be shown again.
     */
    class SymWindow extends java.awt.event.WindowAdapter {
        public void windowClosing(java.awt.event.WindowEvent e) {
            Object object = e.getSource();
            if (object == UPSFunctionDialog.this) {
                windowClosing_action();
            }
        }
    }

    public void windowClosing_action() {
        setVisible(false);         // hide the Dialog window       
    }

    /**
     * Dispatches by comparing the event source with the two registered buttons.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == butBatteryTest)
                butBatteryTest_action();
            else if (object == butExtendedCmds)
                butExtendedCmds_action();
         }
    }

    /**
     * Both enabled actions do the same thing: turn the main menu's UPS functions item back on,
     * then hide the dialog.
     */
    void butBatteryTest_action() {
        jUpsmon.JMenuBar1.UPSFunctionsItem.setEnabled( true );
        setVisible(false);         // hide the Dialog window        
    }

    void butExtendedCmds_action() {
        jUpsmon.JMenuBar1.UPSFunctionsItem.setEnabled( true );
        setVisible(false);         // hide the Dialog window        
    }
}
