/*
 * Modal password prompt that either checks a typed password against a stored encoded one or, when
 * none is stored, takes a new password and encodes it. Both constructors pass the stored value to
 * create(), which lays out labels, field and buttons at fixed pixel positions and wires the
 * window, action and key listeners. OK, Enter, Cancel, Escape and window close all finish by
 * hiding the dialog, which releases the caller blocked in setVisible(true). The caller then reads
 * isAuthorized and, in the set-password case, getEncodePW().
 */
package com.lanvidex.jupsmon;

import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

public  class JAuthorizeDialog extends javax.swing.JDialog
{
    JPasswordField passwordtext;
    JLabel jLabel;
    JButton okButton = new javax.swing.JButton();
    JButton cancelButton = new javax.swing.JButton();

    /**
     * Read by the caller after the modal dialog returns; only okButton_action sets it true, and it
     * starts false so cancel or close leaves the user unauthorized.
     */
    public boolean isAuthorized = false;
    /**
     * Counts wrong passwords for this dialog instance; the dialog hides itself when the count
     * reaches 3.
     */
    private int authorizeCount = 0;

    private String password = null;
    /**
     * Stored password in encoded form; null or empty switches the dialog into set-a-new-password
     * mode.
     */
    private String checkPassword;
    /**
     * Encoded form of a newly entered password, filled only in set-password mode and handed out by
     * getEncodePW().
     */
    private String encodePassword = null;


    /**
     * Lets addNotify grow the window by its insets only once.
     */
    boolean fComponentsAdjusted = false;

//--------------------------------------------------------------------------
public JAuthorizeDialog(JFrame parent,String  password) {
    super(parent);
    checkPassword = password ;
    this.setTitle(Bundle.getMyString("TIT10006"));
    create();
    }
//--------------------------------------------------------------------------
public JAuthorizeDialog(JDialog parent,String password) {
    super (parent);
    checkPassword = password ;
    this.setTitle(Bundle.getMyString("TIT10006_CFG"));
    create();
    }
//--------------------------------------------------------------------------
private void create() {
        
        this.setModal(true);
        getContentPane().setLayout(null);
        setSize(300,140);
        setVisible(false);
        jLabel=new JLabel(Bundle.getMyString("LAB10004"));
        // With no stored password the first two labels are replaced to ask the user to set one
        // rather than enter it.
        if(checkPassword==null || checkPassword.length() <= 0 )
            jLabel.setText("No password set.");
        jLabel.setBounds(25,10,250,12);
        jLabel.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel.setVerticalAlignment(SwingConstants.CENTER);
        jLabel.setForeground(Color.black);
        jLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        getContentPane().add(jLabel);
        jLabel=new JLabel(Bundle.getMyString("LAB10005"));
        if(checkPassword==null || checkPassword.length() <= 0 )
            jLabel.setText("Please set your password.");
        jLabel.setBounds(25,22,250,12);
        jLabel.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel.setVerticalAlignment(SwingConstants.CENTER);
        jLabel.setForeground(Color.black);
        jLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        getContentPane().add(jLabel);
        jLabel=new JLabel(Bundle.getMyString("LAB10006"));
        jLabel.setBounds(25,38,250,12);
        jLabel.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel.setVerticalAlignment(SwingConstants.CENTER);
        jLabel.setForeground(Color.black);
        jLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        getContentPane().add(jLabel);
        passwordtext=new JPasswordField();
        passwordtext.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        passwordtext.setBounds(25,50,250,25);
        getContentPane().add(passwordtext);
        okButton.setText(Bundle.getMyString("BUT_OK"));
        okButton.setOpaque(false);
        okButton.setMnemonic((int) Bundle.getMyString("BUT_OK_MN").charAt(0));
        okButton.setDefaultCapable(true);
        getContentPane().add(okButton);
        okButton.setBounds(25,80,100,25);
        // Makes Enter anywhere in the dialog press OK through the root pane.
        this.getRootPane().setDefaultButton(okButton);       
        cancelButton.setText(Bundle.getMyString("BUT_CANCEL"));
        cancelButton.setOpaque(false);
        cancelButton.setMnemonic((int) Bundle.getMyString("BUT_CANCEL_MN").charAt(0));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(175,80,100,25);

        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        SymAction lSymAction = new SymAction();
        passwordtext.addActionListener(lSymAction);
        okButton.addActionListener(lSymAction);
        cancelButton.addActionListener(lSymAction);
        MytKey aMytKey = new MytKey();
        passwordtext.addKeyListener(aMytKey);
    }
//--------------------------------------------------------------------------
public void setVisible(boolean b)
{
	if (b )
	{
		// Centers on the screen; clamping the size first puts an oversized dialog at 0 rather than
		// a negative position, e.g. 300x140 on 1920x1080 lands at (810,470).
		java.awt.Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		java.awt.Dimension s = this.getSize();
		if (s.height > d.height) 
			s.height = d.height;
		if (s.width > d.width) 
			s.width = d.width;
		this.setLocation((d.width-s.width)/2,(d.height-s.height)/2);
                // Focus is requested before showing because a modal setVisible(true) does not
                // return until the dialog is hidden.
                passwordtext.requestFocus();
	}
        super.setVisible(b);
}
//--------------------------------------------------------------------------
public void addNotify()
{
	//  Record the size of the window prior to calling parents addNotify.
	java.awt.Dimension d = getSize();	
	// The size captured before the peer exists is the intended content size; after addNotify the
	// insets are known and added, e.g. 300x140 with insets of 30 on top and 4 elsewhere becomes
	// 308x174.
	super.addNotify();
	
	if (fComponentsAdjusted)
		return;
	
	// Grow the window by its insets
	java.awt.Insets ins = getInsets();
	setSize(ins.left + ins.right + d.width,	ins.top+ins.bottom+d.height);
	fComponentsAdjusted = true;
}
//--------------------------------------------------------------------------
class SymWindow extends java.awt.event.WindowAdapter
{
	public void windowClosing(java.awt.event.WindowEvent event)
	{
		Object object = event.getSource();
		if (object == JAuthorizeDialog.this)
			windowClosing_action();
	}
}
//--------------------------------------------------------------------------
public void windowClosing_action() {
    // Only the typed password is cleared and isAuthorized is left as it was, so closing the window
    // counts as not authorized.
    password = null;
    setVisible(false);
    }
//--------------------------------------------------------------------------
class SymAction implements java.awt.event.ActionListener
{
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		Object object = event.getSource();
		if (object == okButton)
			okButton_action();
		else if (object == cancelButton)
			cancelButton_action();
	}
}
//--------------------------------------------------------------------------
void okButton_action() {
    // getPassword returns a char array; an empty field gives an empty string, not null.
    password = new String(passwordtext.getPassword());
    Utils.sysout(this,"okButton_action: checking password");
    if( (checkPassword!= null) && (checkPassword.length() > 0))
    {   
        // Compares plaintext by decoding the stored value rather than encoding the input; a
        // mismatch shows an error and keeps the dialog open until the third failure.
        if(!Utils.decodePassword(checkPassword).equals(password)) {
            Utils.showError(this.getParent(),Bundle.getMyString("ERR10002"));
            authorizeCount++;
            if(authorizeCount == 3) {
                isAuthorized = false;
            	setVisible(false);
            }
        } 
        else {
            isAuthorized = true;
            setVisible(false);
        }
    } 
    else   if(password!= null && (password.length() > 0)) {
        encodePassword = Utils.encodePassword(password);
        isAuthorized = true;
	setVisible(false);
    }
    }
//--------------------------------------------------------------------------
public String  getEncodePW() {
    return encodePassword;
    }
//--------------------------------------------------------------------------
void cancelButton_action() {
    try {
        password = null;
        setVisible(false);
        }
    catch(Exception ex) { }
    }
//--------------------------------------------------------------------------
class MytKey extends java.awt.event.KeyAdapter
{
  public void keyPressed(KeyEvent event)
  {
      Object object = event.getSource();

      // Enter in the password field runs the same check as OK; Escape cancels from any component
      // this listener is attached to, here the password field.
      if(event.getKeyCode() == KeyEvent.VK_ENTER) {
          if (object == passwordtext || object == okButton)
	      okButton_action();
          if (object == cancelButton)
		cancelButton_action();
          
          }
      if(event.getKeyCode() == KeyEvent.VK_ESCAPE) 
	cancelButton_action();
      
  }
}
//--------------------------------------------------------------------------
}
//--------------------------------------------------------------------------
