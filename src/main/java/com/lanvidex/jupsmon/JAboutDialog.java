package com.lanvidex.jupsmon;

import com.lanvidex.jupsmon.utils.Bundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class JAboutDialog extends javax.swing.JDialog {

	/**
	 * Owner that supplies the logo image, the applet flag and the host name.
	 */
	JUpsmon jUpsmon;
	/**
	 * Reused for every label the constructor creates, so afterwards it refers only to the logo
	 * label.
	 */
	JLabel jLabel;
	public JTextArea infotext;
	/**
	 * Makes addNotify enlarge the window by its insets only once.
	 */
	boolean fComponentsAdjusted = false;

	JButton okButton = new JButton();

	/**
	 * Sets the null layout before adding components so that each setBounds call decides position
	 * and size. The setVisible(false) call goes through the override below, which touches infotext
	 * only when its argument is true, so it is harmless before infotext exists.
	 */
	public JAboutDialog(JUpsmon parent) {
		super(parent);

		jUpsmon = parent;
                        setTitle(Bundle.getMyString("TIT10003"));
                        setModal(true);
                        getContentPane().setLayout(null);
                        // 500 by 500 is the intended content size; addNotify later adds the frame
                        // insets on top.
                        setSize(500,500);
                        setVisible(false);
                        
                        jLabel = new JLabel(Bundle.getMyString("PROGRAM"));
                        jLabel.setBounds(25,20,250,35);
                        jLabel.setHorizontalAlignment(JLabel.CENTER);
                        jLabel.setVerticalAlignment(JLabel.CENTER);
                        jLabel.setFont(new Font("SansSerif", Font.BOLD, 20));
                        getContentPane().add(jLabel);
                        
                        jLabel = new JLabel(Bundle.getMyString("VERSION") + " (" + Constants.RELEASE + ")");
                        jLabel.setBounds(25,60,250,25);
                        jLabel.setHorizontalAlignment(JLabel.CENTER);
                        jLabel.setFont(new Font("SansSerif", Font.BOLD, 16));
                        getContentPane().add(jLabel);
                        
                        jLabel = new JLabel(Bundle.getMyString("COPYRIGHT_CFG"));
                        jLabel.setBounds(25,90,250,20);
                        jLabel.setHorizontalAlignment(JLabel.CENTER);
                        jLabel.setFont(new Font("SansSerif", Font.BOLD, 10));
                        getContentPane().add(jLabel);
                        
                        Icon icon = jUpsmon.getImageIcon("images/logos.gif");
                        jLabel = new JLabel();
                        // setBounds two lines below replaces this size with 200 by 54, so the icon
                        // size does not decide the final label size.
                        jLabel.setSize(icon.getIconWidth(), icon.getIconHeight());
                        jLabel.setIcon(icon);
                        jLabel.setBounds(300,20,200,54);
                        getContentPane().add(jLabel);
                        
                        infotext = new JTextArea(5,80);
                        infotext.setBackground(Color.white);
                        infotext.setFont(new Font("SansSerif", Font.BOLD, 10));
                        infotext.setBounds(25,120,450,300);
                        infotext.setEditable(false);
                        getContentPane().add(infotext);
                        
                        okButton.setText("OK");
                        okButton.setActionCommand("OK");
                        okButton.setOpaque(false);
                        okButton.setMnemonic('O');
                        getContentPane().add(okButton);
                        okButton.setBounds(200,450,100,25);
                        
                        // Pressing Enter anywhere in the dialog activates OK.
                        getRootPane().setDefaultButton(okButton);

		addWindowListener(new JAboutDialog.SymWindow());
		SymAction lSymAction = new SymAction();
		okButton.addActionListener(lSymAction);
	}


	/**
	 * Centers on the parent, e.g. parent x 100 and width 900 with dialog width 500 gives x = 100 +
	 * (900 - 500) / 2 = 300. setText clears the text from any earlier showing before the lines are
	 * appended again.
	 */
	public void setVisible(boolean b) {
		if (b) {
			Rectangle bounds = getParent().getBounds();
			Dimension size = this.getSize();
			this.setLocation(bounds.x + (bounds.width - size.width) / 2, bounds.y + (bounds.height - size.height) / 2);

			infotext.setText("JAVA:");
			infotext.append("\nVERSION="+System.getProperty("java.version"));
			infotext.append("\nVENDOR="+System.getProperty("java.vendor"));
			// System.getProperty can throw SecurityException under a security manager, as in an
			// applet; the empty catch drops that one line and continues.
			try{
			infotext.append("\nHOME="+System.getProperty("java.home"));
			} catch (Exception e1) {}
			if (!jUpsmon.isApplet)
				try{
				infotext.append("\nCLASSPATH="+System.getProperty("java.class.path"));
				} catch (Exception e1) {}

			infotext.append("\n\nOS:");
			infotext.append("\nNAME="+System.getProperty("os.name"));
			infotext.append("\nARCH="+System.getProperty("os.arch"));
			infotext.append("\nVERSION="+System.getProperty("os.version"));

			try{
			// In an applet user stays empty, so the NAME line is shown blank. The reads come
			// before the appends, so if any of them throws, the whole USER block is left out.
			String user = "";
			if (!jUpsmon.isApplet)
				user=System.getProperty("user.name");
			String home=System.getProperty("user.home");
			String workdir=System.getProperty("user.dir");

			infotext.append("\n\nUSER:");
			infotext.append("\nNAME="+user);
			infotext.append("\nHOME="+home);
			infotext.append("\nWORKDIR="+workdir);

			} catch (Exception e1) {}
			if (!jUpsmon.isApplet)
				try{
				String encoding=System.getProperty("file.encoding");
				infotext.append("\n\nENCODING="+encoding);
				} catch (Exception e1) {}

			infotext.append("\n\nHOST="+jUpsmon.myHost);
			
			// Requests focus for OK before super.setVisible shows the dialog.
			this.okButton.requestFocus();
		}
		super.setVisible(b);
	}

	/**
	 * The size is read before super.addNotify, because the insets are known only once the native
	 * window exists. E.g. insets of 30 at the top and 8 on the other sides turn 500 by 500 into
	 * 516 by 538.
	 */
	public void addNotify() {
                        Dimension size = getSize();

                        // Record the size of the window prior to calling parents addNotify.
                        super.addNotify();

                        // addNotify can run again if the dialog is disposed and shown again; the
                        // flag stops the window growing a second time.
                        if (fComponentsAdjusted)
                                                return;

                        // Grow the window by the insets so the content keeps its size
                        Insets insets = getInsets();
                        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
                        fComponentsAdjusted = true;
	}

	/**
	 * Reacts to a close request only when the event comes from this dialog.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowClosing(java.awt.event.WindowEvent event) {
                                                Object object = event.getSource();
                                                if (object == JAboutDialog.this)
                                                                        jAboutDialog_windowClosing(event);
		}
	}

	void jAboutDialog_windowClosing(java.awt.event.WindowEvent event) {
                        jAboutDialog_windowClosing_Interaction1(event);
	}

	/**
	 * Any exception while hiding is ignored, so a close request never propagates an error.
	 */
	void jAboutDialog_windowClosing_Interaction1(java.awt.event.WindowEvent event) {
                        try {
                                                this.setVisible(false);
                        } catch (java.lang.Exception e) {
                        }
	}

	void okButton_actionPerformed(java.awt.event.ActionEvent event) {
                        okButton_actionPerformed_Interaction1(event);
	}

	/**
	 * Hides the dialog in the same way as closing the window; any exception is ignored.
	 */
	void okButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
                        try {
                                                this.setVisible(false);
                        } catch (java.lang.Exception e) {
                        }
	}

	/**
	 * Acts only on events whose source is okButton.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
                                                Object object = event.getSource();
                                                if (object == okButton)
                                                                        okButton_actionPerformed(event);
		}
	}
}
