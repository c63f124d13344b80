/*
 * Modal dialog that asks for a group name, prefilled with the current one, and checks it against
 * the address book before closing. The caller builds it and calls setVisible(true), which blocks
 * until OK, Cancel, Escape or the window close button hides it, then reads isCancelled and
 * getGroup. OK with an empty or unchanged name counts as a cancel, and a name that checkDuplicate
 * reports as taken shows an error and keeps the dialog open. Cancel and window close clear the
 * field as well as setting isCancelled.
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

/**
 * Dialog für die Eingabe der Gruppenbezeichnung
 * @see JUSMConfig
 */
public class AddressbookGroupDialog extends JDialog {
	private JUSMConfig jUSMConfig;
	JLabel jLabel;
	/**
	 * Only ever set to true in this class; callers read it after the modal setVisible returns.
	 */
	public boolean isCancelled = false;
	JUSMConfigTextField groupTF = new JUSMConfigTextField();
	JButton okButton	= new JButton();
	JButton cancelButton	= new JButton();
	
	private AddressBookDialog abd;
	private String group;

public AddressbookGroupDialog(JUSMConfig f,String title, String group,AddressBookDialog abd) {
	super(f);
	this.jUSMConfig=f;
	this.group=group;
	this.abd=abd;
	setTitle(title);
	setModal(true);
	getContentPane().setLayout(null);
	setSize(300,140);
	setVisible(false);
	jLabel = new JLabel(Bundle.getMyString("LAB10920"));
	jLabel.setBounds(25,10,250,12);
	jLabel.setHorizontalAlignment(SwingConstants.LEFT);
	jLabel.setVerticalAlignment(SwingConstants.CENTER);
	jLabel.setForeground(Color.black);
	jLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
	getContentPane().add(jLabel);
	
	groupTF.setBounds(25,50,250,25);
	groupTF.setText(group);
	getContentPane().add(groupTF);
	
	okButton.setText(Bundle.getMyString("BUT_OK"));
	okButton.setOpaque(false);
	okButton.setMnemonic((int) Bundle.getMyString("BUT_OK_MN").charAt(0));
	
	okButton.setDefaultCapable(true);
	getContentPane().add(okButton);
	okButton.setBounds(25,80,100,25);
	getRootPane().setDefaultButton(okButton);
	
	cancelButton.setText(Bundle.getMyString("BUT_CANCEL"));
	cancelButton.setOpaque(false);
	cancelButton.setMnemonic((int) Bundle.getMyString("BUT_CANCEL_MN").charAt(0));
	getContentPane().add(cancelButton);
	cancelButton.setBounds(175,80,100,25);
	
	//{{REGISTER_LISTENERS
	SymWindow aSymWindow = new SymWindow();
	this.addWindowListener(aSymWindow);
	SymAction lSymAction = new SymAction();
	groupTF.addActionListener(lSymAction);
	okButton.addActionListener(lSymAction);
	cancelButton.addActionListener(lSymAction);
	MytKey lSymKey = new MytKey();
	groupTF.addKeyListener(lSymKey);
}

/**
 * Centres the dialog on the parent's bounds and moves focus to the group field before showing; a
 * 300x140 dialog over a parent at (100,100) sized 800x600 lands at (350,330).
 */
public void setVisible(boolean b) {
	if (b) {
		Rectangle bounds = getParent().getBounds();
		Dimension size = this.getSize();
		this.setLocation(bounds.x + (bounds.width - size.width) / 2,
		bounds.y + (bounds.height - size.height) / 2);
		groupTF.requestFocus();
	}
	super.setVisible(b);
}

boolean fComponentsAdjusted = false;

/**
 * The constructor's sizes and positions ignore the window border, so on first peer creation the
 * dialog grows by the insets and every component shifts by the left and top insets; insets of 30
 * on top and 5 elsewhere make it 310x175 and move OK from (25,80) to (30,110). The flag stops a
 * later addNotify from shifting them again.
 */
public void addNotify() {
	Dimension size = getSize();
	super.addNotify();
	if (fComponentsAdjusted) return;
	// Adjust components according to the insets
	Insets insets = getInsets();
	setSize(insets.left + insets.right + size.width,insets.top + insets.bottom + size.height);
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
		if (object == AddressbookGroupDialog.this) {
			windowClosing_action();
		}
	}
}

public void windowClosing_action() {
	groupTF.setText(null);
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
 * Empty or unchanged text needs no save, so it ends like a cancel; otherwise checkDuplicate with
 * only the group set decides, and on true the error shows and the return keeps the dialog open for
 * editing.
 */
void okButton_action() {
	if (groupTF.getText()==null ||
		groupTF.getText().length()==0 ||
		groupTF.getText().equals(group)){
		isCancelled = true;
	}else{
		if (abd.checkDuplicate(groupTF.getText(),null,null)){
			Utils.ErrorMessage(jUSMConfig,Bundle.getMyString("ERR10018"));
			return;
		}
	
	
	}
	setVisible(false);
}

void cancelButton_action() {
	try {
		isCancelled = true;
		groupTF.setText(null);
		setVisible(false);
	} catch (Exception e) {
	}
}

class MytKey extends KeyAdapter{
	public void keyPressed(KeyEvent e) {
		Object object = e.getSource();
		// Enter in the group field submits through here, since SymAction ignores the field's own
		// action events.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if ((object == groupTF) || (object == okButton)) okButton_action();
			if (object ==cancelButton) cancelButton_action();
		}
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			cancelButton_action();
		}
	
	}
	public void keyTyped(KeyEvent e) {
		Object object = e.getSource();
		// Typed @ characters never reach the group field.
		if (object ==groupTF)
			if (e.getKeyChar() == '@') 
			e.consume();
	}

}


public String getGroup() {
	return groupTF.getText();
}




}
