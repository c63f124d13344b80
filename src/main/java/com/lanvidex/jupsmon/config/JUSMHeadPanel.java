/*
 * A read-only header strip that shows the server host, the UPS model and the location as three
 * label/field pairs laid out left to right with fixed bounds. Its width is taken from the main
 * window and its height is 30. The fields are disabled but use black disabled text on the panel's
 * background, so they read like labels and cannot be edited. The values are read once, in the
 * constructor.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.utils.Bundle;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class JUSMHeadPanel
    extends JPanel
{
    JUpsmon jUpsmon;
    ConfigData configData;
    JLabel       LServer    = new JLabel();
    JTextField   FServer    = new JTextField();
    JLabel       LModel     = new JLabel();
    JTextField   FModel     = new JTextField();
    JLabel       LLocation  = new JLabel();
    JTextField   FLocation  = new JTextField();

    public JUSMHeadPanel(JUpsmon jUpsmon, ConfigData configData)
    {
        super();
        this.jUpsmon = jUpsmon;
        this.configData = configData;
        setLayout(null);

        setSize(jUpsmon.getSize().width, 30);

        setBorder(BorderFactory.createRaisedBevelBorder());

        // Each label is followed by a 5 px gap and each field by a 10 px gap, which puts LServer
        // at 50, FServer at 105, LModel at 265, FModel at 320, LLocation at 480 and FLocation at
        // 555, ending at x=705. Labels sit at y+5 so that the 14 px text lines up with the 25 px
        // fields.
        int x = 50, y = 3;
        
        LServer.setText(Bundle.getMyString("LAB11001"));
        LServer.setFont(
                new Font("Dialog", Font.BOLD, 12));
        LServer.setBounds(x, y + 5, 50, 14);
        LServer.setHorizontalAlignment(SwingConstants.RIGHT);
        LServer.setForeground(Color.black);
        add(LServer);
        x +=LServer.getWidth() + 5;
        
        FServer.setBounds(x, y, 150, 25);
        FServer.setFont(
                new Font("Dialog", Font.BOLD, 12));
        FServer.setBackground(this.getBackground());
        FServer.setText(jUpsmon.getMyHost());
        FServer.setHorizontalAlignment(SwingConstants.CENTER);
        // Without this, the disabled fields would draw their text in the look-and-feel's grey.
        FServer.setDisabledTextColor(Color.black);
        FServer.setEnabled(false);
        add(FServer);
        x +=FServer.getWidth() + 10;
        
        LModel.setText(Bundle.getMyString("LAB11002"));
        LModel.setFont(
                new Font("Dialog", Font.BOLD, 12));
        LModel.setBounds(x, y + 5, 50, 14);
        LModel.setHorizontalAlignment(SwingConstants.RIGHT);
        LModel.setForeground(Color.black);
        add(LModel);
        x +=LModel.getWidth() + 5;

        FModel.setBounds(x, y, 150, 25);
        FModel.setFont(
                new Font("Dialog", Font.BOLD, 12));
        FModel.setBackground(this.getBackground());
        FModel.setText(configData.getmodel());
        FModel.setHorizontalAlignment(SwingConstants.CENTER);
        FModel.setDisabledTextColor(Color.black);
        FModel.setEnabled(false);
        add(FModel);
        x +=FModel.getWidth() + 10;

        LLocation.setText(Bundle.getMyString("LAB11003"));
        LLocation.setFont(
                new Font("Dialog", Font.BOLD, 12));
        LLocation.setBounds(x, y + 5, 70, 14);
        LLocation.setHorizontalAlignment(SwingConstants.RIGHT);
        LLocation.setForeground(Color.black);
        add(LLocation);
        x +=LLocation.getWidth() + 5;

        FLocation.setBounds(x, y, 150, 25);
        FLocation.setFont(
                new Font("Dialog", Font.BOLD, 12));
        FLocation.setBackground(this.getBackground());
        FLocation.setText(configData.getLocation());
        FLocation.setHorizontalAlignment(SwingConstants.CENTER);
        FLocation.setDisabledTextColor(Color.black);
        FLocation.setEnabled(false);
        add(FLocation);
    }
}
