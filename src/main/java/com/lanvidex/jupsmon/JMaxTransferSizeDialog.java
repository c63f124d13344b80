/*
 * Modal dialog for editing the maximum transfer size held by Utils. The constructor pre-fills a
 * text field with the current value and wires the listeners. keyTyped drops keystrokes that
 * Utils.intvalCheck rejects, and OK stores the value only if it parses as an int. Cancel, Escape
 * and window close set isCancelled and blank the field instead, leaving the stored value
 * unchanged; the caller checks isCancelled once the modal setVisible(true) returns.
 */
package com.lanvidex.jupsmon;

import com.lanvidex.jupsmon.config.JUSMConfigTextField;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public  class JMaxTransferSizeDialog extends JDialog
{
    /**
     * Parent frame, also used as the owner of the error message shown on bad input.
     */
    private JUpsmon jUpsmon;
    JUSMConfigTextField maxTF ;
    JLabel jLabel;
    JButton okButton = new javax.swing.JButton();
    JButton cancelButton = new javax.swing.JButton();

    /**
     * Set by cancel or close; OK leaves it as it is.
     */
    public boolean isCancelled = false;

    boolean fComponentsAdjusted = false;

//--------------------------------------------------------------------------
public JMaxTransferSizeDialog(JUpsmon parent) {
    super(parent);
    this.jUpsmon = parent;
    maxTF = new JUSMConfigTextField();
    this.setTitle(Bundle.getMyString("TIT10023"));
    this.setModal(true);
    getContentPane().setLayout(null);
    setSize(300,150);
    setVisible(false);
    jLabel=new JLabel(Bundle.getMyString("LAB15001"));
    jLabel.setBounds(25,10,250,12);
    jLabel.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel.setVerticalAlignment(SwingConstants.CENTER);
    jLabel.setForeground(Color.black);
    jLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
    getContentPane().add(jLabel);
    jLabel=new JLabel(Bundle.getMyString("LAB15002"));
    jLabel.setBounds(25,22,250,12);
    jLabel.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel.setVerticalAlignment(SwingConstants.CENTER);
    jLabel.setForeground(Color.black);
    jLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
    getContentPane().add(jLabel);
    jLabel=new JLabel(Bundle.getMyString("LAB15003"));
    jLabel.setBounds(25,38,250,12);
    jLabel.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel.setVerticalAlignment(SwingConstants.CENTER);
    jLabel.setForeground(Color.black);
    jLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
    getContentPane().add(jLabel);
    maxTF.setBounds(25,50,250,25);
    // Shows the current setting, so OK without edits writes the same value back.
    maxTF.setText(Utils.getmaxTransferSize());
    getContentPane().add(maxTF);
    okButton.setText(Bundle.getMyString("BUT_OK"));
    okButton.setOpaque(false);
    okButton.setMnemonic((int) Bundle.getMyString("BUT_OK_MN").charAt(0));
    okButton.setDefaultCapable(true);
    getContentPane().add(okButton);
    okButton.setBounds(25,80,100,25);
    this.getRootPane().setDefaultButton(okButton);       
    cancelButton.setText(Bundle.getMyString("BUT_CANCEL"));
    cancelButton.setOpaque(false);
    cancelButton.setMnemonic((int) Bundle.getMyString("BUT_CANCEL_MN").charAt(0));
    getContentPane().add(cancelButton);
    cancelButton.setBounds(175,80,100,25);

    SymWindow aSymWindow = new SymWindow();
    this.addWindowListener(aSymWindow);
    SymAction lSymAction = new SymAction();
    maxTF.addActionListener(lSymAction);
    okButton.addActionListener(lSymAction);
    cancelButton.addActionListener(lSymAction);
    MytKey aMytKey = new MytKey();
    maxTF.addKeyListener(aMytKey);
    }
//--------------------------------------------------------------------------
public void setVisible(boolean b)
{
	if (b )
	{
		// Centers over the parent window rather than the screen; e.g. a parent at (100,50) sized
		// 800x600 and a 300x150 dialog give (350,275).
		java.awt.Rectangle d = this.getParent().getBounds();
                java.awt.Dimension s = this.getSize();
		this.setLocation(d.x + (d.width - s.width)/2,d.y + (d.height - s.height)/2);
                maxTF.requestFocus();
	}
        super.setVisible(b);
}
//--------------------------------------------------------------------------
public void addNotify()
{
	//  Record the size of the window prior to calling parents addNotify.
	java.awt.Dimension d = getSize();	
	super.addNotify();
	
	if (fComponentsAdjusted)
		return;
	
	// Grow the window by its insets
	java.awt.Insets ins = getInsets();
	// The 300x150 set in the constructor is the content area; the frame borders are added on top
	// of it, once.
	setSize(ins.left + ins.right + d.width,	ins.top+ins.bottom+d.height);
	fComponentsAdjusted = true;
}
//--------------------------------------------------------------------------
class SymWindow extends java.awt.event.WindowAdapter
{
	public void windowClosing(java.awt.event.WindowEvent event)
	{
		Object object = event.getSource();
		if (object == JMaxTransferSizeDialog.this)
			windowClosing_action();
	}
}
//--------------------------------------------------------------------------
public void windowClosing_action() {
    // Blanking the field marks the edit as discarded; Utils is not updated.
    maxTF.setText(null);
    isCancelled = true;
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
    try {
        // Parses only to validate: empty text or a number beyond int range such as 99999999999
        // throws, shows an error and keeps the dialog open.
        new Integer(maxTF.getText());
        }
    catch(NumberFormatException ne) {
        Utils.ErrorMessage(jUpsmon,Bundle.getMyString("ERR10007")+ " " +Bundle.getMyString("LAB10010"));
        return;
        }
    // Stores the raw text, not the parsed int.
    Utils.setmaxTransferSize(maxTF.getText());
    setVisible(false);
    }
//--------------------------------------------------------------------------
void cancelButton_action() {
    try {
        isCancelled = true;
        maxTF.setText(null);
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

      // Enter in the field runs OK's validation; Escape cancels.
      if(event.getKeyCode() == KeyEvent.VK_ENTER) {
          if (object == maxTF || object == okButton)
	      okButton_action();
          if (object == cancelButton)
		cancelButton_action();
          
          }
      if(event.getKeyCode() == KeyEvent.VK_ESCAPE) 
	cancelButton_action();
      
  }
  public void keyTyped(KeyEvent evt)
  {
    Object object = evt.getSource();
    if(object == maxTF)
    {
      // Consumes a typed character that intvalCheck rejects so it never reaches the field; pasted
      // text does not pass through keyTyped, so the parse in okButton_action still covers it.
      if(!Utils.intvalCheck(evt))
        evt.consume();
    }
  }
}
//--------------------------------------------------------------------------
}
//--------------------------------------------------------------------------
