/*
 * Modal dialog that asks for a person's name and e-mail address, prefilled with the current
 * values, and checks a changed name against the address book before closing. The caller calls
 * setVisible(true), which blocks until the dialog hides, then reads isCancelled, getName and
 * getEmail. OK counts as a cancel when either field is empty or both are unchanged, and a taken
 * name shows an error while the dialog stays open. Cancel, Escape and the window close button
 * clear both fields and set isCancelled.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class AddressbookUserDialog extends JDialog {
	private JUSMConfig jUSMConfig;
	private AddressBookDialog abd;
	JLabel jLabel;
	/**
	 * Only ever set to true in this class; callers read it after the modal setVisible returns.
	 */
	public boolean isCancelled = false;
	JUSMConfigTextField nameTF = new JUSMConfigTextField();
	JUSMConfigTextField emailTF = new JUSMConfigTextField();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	private String name;
	private String email;

	public AddressbookUserDialog(JUSMConfig f, String title, String name, String email, AddressBookDialog abd) {
		super(f);
		this.jUSMConfig = f;
		this.name = name;
		this.email = email;
		this.abd = abd;
		setTitle(title);
		setModal(true);
		getContentPane().setLayout(null);
		setSize(300, 200);
		setVisible(false);

		jLabel = new JLabel(Bundle.getMyString("LAB10921"));
		jLabel.setBounds(25, 10, 250, 12);
		jLabel.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel.setVerticalAlignment(SwingConstants.CENTER);
		jLabel.setForeground(Color.black);
		jLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		getContentPane().add(jLabel);

		// Each row is placed below the previous one: label at y 10, name field at 32, e-mail label
		// at 72, e-mail field at 94 and buttons at 139, so the buttons end at 164 inside the
		// 200-pixel height.
		nameTF.setBounds(25, jLabel.getLocation().y+jLabel.getHeight()+10, 250, 25);
		nameTF.setText(name);
		getContentPane().add(nameTF);

		// Reassigns the jLabel field, so after construction it refers to the e-mail label.
		jLabel = new JLabel(Bundle.getMyString("LAB10922"));
		jLabel.setBounds(25, nameTF.getLocation().y+nameTF.getHeight()+15, 250, 12);
		jLabel.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel.setVerticalAlignment(SwingConstants.CENTER);
		jLabel.setForeground(Color.black);
		jLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		getContentPane().add(jLabel);

		emailTF.setBounds(25, jLabel.getLocation().y+jLabel.getHeight()+10, 250, 25);
		emailTF.setText(email);
		getContentPane().add(emailTF);

		okButton.setText(Bundle.getMyString("BUT_OK"));
		okButton.setOpaque(false);
		okButton.setMnemonic((int) Bundle.getMyString("BUT_OK_MN").charAt(0));
		okButton.setDefaultCapable(true);
		getContentPane().add(okButton);
		okButton.setBounds(25, emailTF.getLocation().y+emailTF.getHeight()+20, 100, 25);
		getRootPane().setDefaultButton(okButton);

		cancelButton.setText(Bundle.getMyString("BUT_CANCEL"));
		cancelButton.setOpaque(false);
		cancelButton.setMnemonic((int) Bundle.getMyString("BUT_CANCEL_MN").charAt(0));
		getContentPane().add(cancelButton);
		// Cancel shares OK's row, read back from okButton after it was placed.
		cancelButton.setBounds(175, okButton.getLocation().y, 100, 25);

		//{{REGISTER_LISTENERS
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		nameTF.addActionListener(lSymAction);
		emailTF.addActionListener(lSymAction);
		okButton.addActionListener(lSymAction);
		cancelButton.addActionListener(lSymAction);
		MytKey lSymKey = new MytKey();
		nameTF.addKeyListener(lSymKey);
		emailTF.addKeyListener(lSymKey);
	}

	/**
	 * Centres the dialog over the parent's bounds and focuses the name field; a 300x200 dialog
	 * over an 800x600 parent at (0,0) lands at (250,200).
	 */
	public void setVisible(boolean b) {
		if (b) {
			Rectangle bounds = getParent().getBounds();
			Dimension size = this.getSize();
			this.setLocation(bounds.x + (bounds.width - size.width) / 2, bounds.y + (bounds.height - size.height) / 2);
			nameTF.requestFocus();
		}
		super.setVisible(b);
	}

	boolean fComponentsAdjusted = false;

	/**
	 * Grows the dialog by the window insets on first peer creation and shifts every component by
	 * the left and top insets, since the constructor's coordinates ignore the border; the flag
	 * keeps a later call from shifting them twice.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	} //------------------------------------------------------------

	class SymWindow extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			Object object = e.getSource();
			if (object == AddressbookUserDialog.this) {
				windowClosing_action();
			}
		}
	}

	public void windowClosing_action() {
		nameTF.setText(null);
		emailTF.setText(null);
		isCancelled = true;
		setVisible(false);
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object object = e.getSource();
			if (object == okButton)
				okButton_action();
			else if (object == cancelButton)
				cancelButton_action();
		}
	}

	/**
	 * Empty fields or an unchanged pair need no save and end like a cancel. Otherwise
	 * checkDuplicate runs with the new name and e-mail but no group, and on true the error shows
	 * and the return leaves the dialog open for editing.
	 */
	void okButton_action() {
		if (nameTF.getText() == null
			|| nameTF.getText().length() == 0
			|| emailTF.getText() == null
			|| emailTF.getText().length() == 0
			|| (nameTF.getText().equals(name) && emailTF.getText().equals(email))) {
				isCancelled = true;
		} else {
			// The user's own name is no duplicate when only the e-mail address changes.
			if (!nameTF.getText().equals(name) && abd.checkDuplicate(null,nameTF.getText(),emailTF.getText())){
				Utils.ErrorMessage(jUSMConfig,Bundle.getMyString("ERR10019"));
				return;
			}
		}
		setVisible(false);
	}

	void cancelButton_action() {
		try {
			isCancelled = true;
			nameTF.setText(null);
			emailTF.setText(null);
			setVisible(false);
		} catch (Exception e) {
		}
	}

	class MytKey extends KeyAdapter {
		public void keyPressed(KeyEvent e) {
			Object object = e.getSource();
			// Enter in either text field submits through here, since SymAction ignores their
			// action events.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				if ((object == nameTF) || (object == emailTF) || (object == okButton))
					okButton_action();
				if (object == cancelButton)
					cancelButton_action();
			}
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				cancelButton_action();
			}
		}
		public void keyTyped(KeyEvent e) {
			Object object = e.getSource();
			// Blocks typed @ in the name field only; the e-mail field accepts it.
			if (object == nameTF)
				if (e.getKeyChar() == '@')
					e.consume();
		}
	}
	/**
	 * Overrides Component.getName, so any code asking this dialog for its component name gets the
	 * name field's text.
	 */
	public String getName() {
		return nameTF.getText();
	}

	public String getEmail() {
		return emailTF.getText();
	}

}
