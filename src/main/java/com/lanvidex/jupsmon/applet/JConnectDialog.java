/*
 * Modal dialog that asks for a connect string in a single text field prefilled with the given
 * value. OK, or Enter in the field, stores the field text in the public connectstring and hides
 * the dialog; Cancel, Escape and closing the window set it to null and hide it. Because the dialog
 * is modal, setVisible(true) returns only after one of these paths has hidden it, after which the
 * caller can read connectstring. setVisible centres the dialog on its parent, and addNotify grows
 * it by the window insets once.
 */
package com.lanvidex.jupsmon.applet;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.utils.Bundle;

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
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Class JConnectDialog
 *
 */
public class JConnectDialog extends JDialog {

  /**
   * Key listener.
   */
  class MytKey extends KeyAdapter {

    public MytKey()
        {
        }

    /**
     * Registered only on the text field: Enter there runs the OK path and Escape the cancel path.
     */
    public void keyPressed(KeyEvent event)
        {
            Object object = event.getSource();
            if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                if(object == connecttext || object == okButton) okButton_action();
                if(object == cancelButton) cancelButton_action();
            }
            if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
                cancelButton_action();
            }
        }
  }
	
    /**
     * Sym action.
     */
  class SymAction implements ActionListener {
	
    /**
     * Events from the text field, which also has this listener, match neither button and are
     * ignored, so Enter in the field is handled by the key listener alone.
     */
    public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if(object == okButton ) okButton_action();
            else if(object == cancelButton ) cancelButton_action();;
        }
  }
	
    /**
     * Sym window.
     */
  class SymWindow extends WindowAdapter {
	
    public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            // Only the dialog's own closing event counts; it is treated like Cancel.
            if (object == JConnectDialog.this)
                windowClosing_action();
        }
  }

  /** The j label. */
  JLabel jLabel;

  /** The connecttext. */
  JTextField connecttext;

  /** The connectstring. */
  public String connectstring = null;

  /** The ok button. */
  JButton okButton = new JButton();

  /** The cancel button. */
  JButton cancelButton = new JButton();

    /**
     * Set by addNotify after the first inset adjustment so later calls do not grow the window
     * again.
     */
    boolean fComponentsAdjusted = false;
    void cancelButton_action() {
        try {
            // A null result is what Cancel, Escape and closing leave behind, which tells them
            // apart from OK even with an empty field.
            this.connectstring=null;
            this.setVisible(false);
        } catch (Exception ex) {
        }
    }

    /**
     * Ok button_action.
     */
    void okButton_action() {
        try {
            // The text is taken as typed, without trimming; an empty field yields an empty string,
            // not null.
            this.connectstring=connecttext.getText();
            this.setVisible(false);
        } catch (Exception ex) {
        }
    }
	
    /**
     * Window closing_action.
     */
    public void windowClosing_action()
    {
        this.connectstring=null;
        this.setVisible(false);    
    };

  /**
 * Instantiates a new j connect dialog.
 */
public JConnectDialog(JUpsmon aJFrame, String connectstring) {
    super(aJFrame);
    setTitle(Bundle.getMyString("TIT10004"));
    setModal(true);
    getContentPane().setLayout(null);
    // 300×140 is the intended content area; addNotify adds the insets on top.
    setSize(300,140);
    setVisible(false);
    jLabel = new JLabel(Bundle.getMyString("LAB10002"));
    jLabel.setBounds(25,10,250,15);
    jLabel.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel.setVerticalAlignment(SwingConstants.CENTER);
    jLabel.setForeground(Color.black);
    jLabel.setFont(new Font("Dialog", Font.BOLD, 10));
    getContentPane().add(jLabel);

      jLabel = new JLabel(Bundle.getMyString("LAB10003"));
      jLabel.setBounds(25,25,250,15);
      jLabel.setHorizontalAlignment(SwingConstants.LEFT);
      jLabel.setVerticalAlignment(SwingConstants.CENTER);
      jLabel.setForeground(Color.black);
      jLabel.setFont(new Font("Dialog", Font.BOLD, 10));
      getContentPane().add(jLabel);

    connecttext = new JTextField();
    connecttext.setFont(new Font("Dialog", Font.PLAIN, 10));
    connecttext.setBounds(25,50,250,25);
    connecttext.setText(connectstring);
    getContentPane().add(connecttext);

    okButton.setText(Bundle.getMyString("BUT_OK"));
    okButton.setOpaque(false);
      // The mnemonic is the first character of the localised mnemonic string.
      okButton.setMnemonic((int) Bundle.getMyString("BUT_OK_MN").charAt(0));
    okButton.setDefaultCapable(true);
    getContentPane().add(okButton);
    okButton.setBounds(25,80,100,25);
    getRootPane().setDefaultButton(okButton);
      cancelButton.setText(Bundle.getMyString("BUT_CANCEL"));
    cancelButton.setOpaque(false);
      cancelButton.setMnemonic((int) Bundle.getMyString("BUT_CANCEL_MN")
              .charAt(0));
    getContentPane().add(cancelButton);
    cancelButton.setBounds(175,80,100,25);
    this.addWindowListener(new JConnectDialog.SymWindow());
    SymAction lSymAction = new JConnectDialog.SymAction();
    connecttext.addActionListener(lSymAction);
    okButton.addActionListener(lSymAction);
    cancelButton.addActionListener(lSymAction);
      JConnectDialog.MytKey lMyKey = new JConnectDialog.MytKey();
    this.connecttext.addKeyListener(lMyKey);
}
public void setVisible(boolean b) {
    if (b) {
        // Centres on the parent's bounds, e.g. a parent at (100,100) sized 800×600 and a 300×140
        // dialog give (350,330); focus then goes to the text field.
        Rectangle rectangle = this.getParent().getBounds();
        Dimension dimension = getSize();
        this.setLocation(rectangle.x + (rectangle.width - dimension.width)/2, rectangle.y + (rectangle.height - dimension.height)/2);
        connecttext.requestFocus();
    }
    // For a modal dialog this blocks until the dialog is hidden again.
    super.setVisible(b);
}
public void addNotify() {
            // Record the size of the window prior to calling parents addNotify.
            Dimension dimension = getSize();
            super.addNotify();
            if (fComponentsAdjusted == true)
                return;

            // Adjust components according to the insets
            Insets insets = getInsets();
            // The window grows by the insets so the requested size remains for content, and each
            // content-pane child is shifted by the left and top insets.
            setSize(insets.left + insets.right + dimension.width, insets.top + insets.bottom + dimension.height);
            Component components[] = getContentPane().getComponents();
            for (int i = 0; i < components.length; i++) {
                Point point = components[i].getLocation();
                point.translate(insets.left, insets.top);
                components[i].setLocation(point);
            }
            fComponentsAdjusted = true;
}
}
