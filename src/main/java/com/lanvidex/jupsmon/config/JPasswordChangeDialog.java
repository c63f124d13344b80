/*
 * Shows a modal dialog that asks for a new password twice and reports the outcome through public
 * fields. The constructor places labels, two password fields and OK/Cancel buttons at fixed
 * positions, and addNotify later shifts them by the window insets. Because the dialog is modal, a
 * caller's setVisible(true) blocks until OK with accepted entries, Cancel, Escape or closing the
 * window hides it. The caller then reads isAuthorized and password. The OK button and Enter in
 * either field lead to okButton_action, while every cancel path clears password.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.JUpsmon;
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
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

public class JPasswordChangeDialog extends JDialog
{
	private JUpsmon jUpsmon;
	JLabel jLabel;

    /**
     * Becomes true only when okButton_action accepts the input, and nothing in this class sets it
     * back to false.
     */
    public boolean isAuthorized = false;
    /**
     * Holds the accepted text after OK, while Cancel, Escape and closing the window set it to
     * null. After a rejected OK it keeps the last typed text while the dialog stays open.
     */
    public String password = null;
    private String checkpassword;
    /**
     * When false, two empty entries are rejected as well as entries that differ.
     */
    private boolean couldBeEmpty;

	JPasswordField passwordtext;
	JPasswordField passwordconfirm;
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	public JPasswordChangeDialog(JUpsmon jUpsmon,String title,boolean couldBeEmpty)
	{
		super(jUpsmon);
		this.jUpsmon = jUpsmon;
		this.couldBeEmpty = couldBeEmpty;

		setTitle(title);
		setModal(true);
		// With no layout, every component is placed by setBounds in content-pane coordinates,
		// which addNotify later offsets.
		getContentPane().setLayout(null);
		setSize(300,180);
		// Runs the override below with false, which skips the centering branch; that branch uses
		// passwordtext, which does not exist yet at this point.
		setVisible(false);

		jLabel=new JLabel(Bundle.getMyString("LAB16001"));
		jLabel.setBounds(25,10,250,14);
		jLabel.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel.setVerticalAlignment(SwingConstants.CENTER);
		jLabel.setForeground(Color.black);
		jLabel.setFont(new Font("Dialog",Font.PLAIN,10));
		getContentPane().add(jLabel);

		jLabel=new JLabel(Bundle.getMyString("LAB16002"));
		jLabel.setBounds(25,22,250,14);
		jLabel.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel.setVerticalAlignment(SwingConstants.CENTER);
		jLabel.setForeground(Color.black);
		jLabel.setFont(new Font("Dialog",Font.PLAIN,10));
        getContentPane().add(jLabel);

        passwordtext = new JPasswordField();
        passwordtext.setFont(new Font("Dialog",Font.PLAIN,10));
        passwordtext.setBounds(25,50,250,25);
        getContentPane().add(passwordtext);

        passwordconfirm = new JPasswordField();
        passwordconfirm.setFont(new Font("Dialog",Font.PLAIN,10));
        passwordconfirm.setBounds(25,80,250,25);
        getContentPane().add(passwordconfirm);

        okButton.setText(Bundle.getMyString("BUT_OK"));
        okButton.setOpaque(false);
        okButton.setMnemonic((int) Bundle.getMyString("BUT_OK_MN").charAt(0));
		okButton.setDefaultCapable(true);
        getContentPane().add(okButton);
        okButton.setBounds(25,120,100,25);
        getRootPane().setDefaultButton(okButton);

        cancelButton.setText(Bundle.getMyString("BUT_CANCEL"));
        cancelButton.setOpaque(false);
        cancelButton.setMnemonic((int) Bundle.getMyString("BUT_CANCEL_MN").charAt(0));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(175,120,100,25);

        SymWindow aSymWindow = new SymWindow();
    	addWindowListener(aSymWindow);

        SymAction aSymAction = new SymAction();
        passwordtext.addActionListener(aSymAction);
        passwordconfirm.addActionListener(aSymAction);
        okButton.addActionListener(aSymAction);
        cancelButton.addActionListener(aSymAction);

        MytKey aMytKey = new MytKey();
        passwordtext.addKeyListener(aMytKey);
        passwordconfirm.addKeyListener(aMytKey);
	}

	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// Centers the dialog over its owner: for a parent at x=100 with width 800 and this
			// 300-wide dialog, x becomes 100 + (800-300)/2 = 350.
			Rectangle bounds = getParent( ).getBounds( );
			Dimension size = getSize( );

			setLocation(bounds.x + (bounds.width - size.width) / 2,bounds.y + (bounds.height - size.height) / 2);
			passwordtext.requestFocus( );
		}
		// Since the dialog is modal, showing it blocks here until one of the action methods hides
		// it.
		super.setVisible(visible);
	}

	boolean fComponentsAdjusted = false;

	public void addNotify()
	{
	    // The size is read before super.addNotify because insets are only known once the native
	    // peer exists. fComponentsAdjusted stops a second addNotify from growing the window again.
	    // For example, 300x180 with insets of 4 on three sides and 23 at the top becomes 308x207.
	    Dimension size = getSize();
	    super.addNotify();
	    if (fComponentsAdjusted)
	        return;
	    // grow the dialog by its insets and shift the components accordingly, once
	    Insets insets = getInsets();
	    setSize(insets.left + insets.right + size.width,insets.top + insets.bottom + size.height);
	    Component components[] = getContentPane().getComponents();
	    for (int i = 0; i < components.length; i++) {
	        Point p = components[i].getLocation();
	        p.translate(insets.left,insets.top);
	        components[i].setLocation(p);
	    }
	    fComponentsAdjusted = true;
	}

    class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == JPasswordChangeDialog.this)
			windowClosing_action();
		}
    }

    public void windowClosing_action()
	{
	    // Gives the same result as Cancel, so the caller sees a null password and an unchanged
	    // isAuthorized.
	    password = null;
		setVisible(false);
   	}

    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
        	Object object = event.getSource();
            // Action events from the two password fields also arrive here but match neither
            // button, so Enter in a field is handled by MytKey.
            if (object == okButton)
            	okButton_action();
            else if (object == cancelButton)
            	cancelButton_action();
        }
    }

    void okButton_action()
    {
    	password = new String(passwordtext.getPassword());
    	checkpassword = new String(passwordconfirm.getPassword());

    	// Rejects the input when both entries are empty and empty is not allowed, or when they
    	// differ. For example, "abc" and "abd" fail equals, which shows the error and leaves the
    	// dialog open for another try.
    	if (((password == null) && (checkpassword != null)) ||
            ((password != null) && (checkpassword == null)) ||
            ((password.length() == 0) && (checkpassword.length() == 0) && !couldBeEmpty) ||
             !(password.equals(checkpassword)))
    	{
            Utils.showError(jUpsmon,Bundle.getMyString("ERR10020"));
        }
        else
        {
        	isAuthorized = true;
        	setVisible(false);
        }
    }

    void cancelButton_action()
    {
    	try
        {
        	password = null;
        	setVisible(false);
        }
        catch (Exception e) {}
    }

    class MytKey extends KeyAdapter
    {
        public void keyPressed(KeyEvent event)
        {
        	Object object = event.getSource();
        	// Enter in either password field submits the dialog, and Escape there cancels it, the
        	// same as the Cancel button.
        	if (event.getKeyCode() == KeyEvent.VK_ENTER)
        	{
        		if ((object == passwordtext) ||
        			(object == passwordconfirm) ||
        			(object == okButton))
        			okButton_action();
        		if (object == cancelButton)
        			cancelButton_action();
            }
            if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
            	cancelButton_action();
        }
    }
}
