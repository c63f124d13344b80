/*
 * Modal, read-only log viewer: a text area in a scroll pane fills most of the dialog, with an OK
 * button at the bottom right. Its size follows the parent frame at construction (20 pixels
 * narrower, 100 lower), and callers reach the text area through getLogtext to fill it. OK and
 * closing the window only hide the dialog; setVisible centres it on its parent and focuses OK.
 */
package com.lanvidex.jupsmon.applet;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.utils.Bundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Class JShowLog
 *
 */
public class JShowLog extends JDialog {

  /** The j label. */
  JLabel jLabel;

  /** The logtext. */
  JTextArea logtext;

  /**
   * Key listener.
   */
  class MytKey extends KeyAdapter {

    public MytKey()
        {
        }

    public void keyPressed(KeyEvent event)
        {
            Object object = event.getSource();
            if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                if(object == okButton) okButton_action();
            }
        }
  }
    /**
     * Sym action.
     */
  class SymAction implements ActionListener {
	
    public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if(object == okButton ) okButton_action();
        }
  }

    /**
     * Sym window.
     */
  class SymWindow extends WindowAdapter {
	
    public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == JShowLog.this)
                windowClosing_action();
        }
  }

    /** The ok button. */
  JButton okButton = new JButton();

    boolean fComponentsAdjusted = false;

    /**
     * Hiding is the only action; the text area keeps its content for a later show.
     */
    void okButton_action() {
        try {
            this.setVisible(false);
        } catch (Exception ex) {
        }
    }

    /**
     * Window closing_action.
     */
  public void windowClosing_action()
    {
    this.setVisible(false);    
    };

  /**
 * Instantiates a new j show log.
 */
public JShowLog(JUpsmon aJFrame, int logfileTyp) {
    super(aJFrame);
    setTitle(Bundle.getMyString("TIT10023"));
    setModal(true);
    getContentPane().setLayout(null);
    // Sized from the parent frame, e.g. an 800×600 frame gives 780×500, so the parent must already
    // have its size.
    setSize(aJFrame.getWidth()-20,aJFrame.getHeight()-100);
    setVisible(false);

    logtext = new JTextArea();
    logtext.setForeground(Color.black);
    logtext.setFont(new Font("Dialog", Font.BOLD, 10));
    logtext.setEditable(false);
    JScrollPane log = new JScrollPane(logtext);
    // The scroll pane leaves a 5-pixel margin and 70 pixels at the bottom for the button, e.g.
    // 770×430 in a 780×500 dialog.
    log.setBounds(5,5,getWidth()-10,getHeight()-70);
    getContentPane().add(log);

    okButton.setText(Bundle.getMyString("BUT_OK"));
    okButton.setOpaque(false);
      okButton.setMnemonic((int) Bundle.getMyString("BUT_OK_MN").charAt(0));
    okButton.setDefaultCapable(true);
    getContentPane().add(okButton);
    // OK sits 110 pixels from the right edge and 55 from the bottom.
    okButton.setBounds(getWidth()-110,getHeight()-55,100,25);
    getRootPane().setDefaultButton(okButton);
      this.addWindowListener(new JShowLog.SymWindow());
      SymAction lSymAction = new JShowLog.SymAction();
    okButton.addActionListener(lSymAction);
  }
public void setVisible(boolean b) {
    if (b) {
        Rectangle rectangle = this.getParent().getBounds();
        Dimension dimension = getSize();
        // Centred on the parent the same way as the connect dialog; focus goes to OK so Enter
        // closes it at once.
        this.setLocation(rectangle.x + (rectangle.width - dimension.width)/2, rectangle.y + (rectangle.height - dimension.height)/2);
        okButton.requestFocus();
    }
    super.setVisible(b);
}
public void addNotify() {
            // Record the size of the window prior to calling parents addNotify.
            Dimension dimension = getSize();
            super.addNotify();
            if (fComponentsAdjusted == true)
                return;

            // Adjust the window size according to the insets
            Insets insets = getInsets();
            // Only the window grows by the insets; unlike the connect dialog, the children are not
            // shifted. The flag stops a second addNotify from growing it again.
            setSize(insets.left + insets.right + dimension.width, insets.top + insets.bottom + dimension.height);
            fComponentsAdjusted = true;
}

    /**
     * Gets the logtext.
     *
     * @return the logtext
     */
  public JTextArea getLogtext() {
        return logtext;
    }

    /**
     * Sets the logtext.
     *
     * @param logtext the new logtext
     */
  public void setLogtext(JTextArea logtext) {
        // Replaces only the field; the scroll pane built in the constructor keeps showing the
        // original text area.
        this.logtext = logtext;
    }
}
