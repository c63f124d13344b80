/*
 * Modal dialog that searches for a connected UPS and lets the user accept the port it was found on
 * and pick a model. The sense button calls ConfigData.getsearchups. The array it returns holds the
 * port first and model names after it, and these fill the read-only port field and the model combo
 * box; only then is OK enabled. A caller shows the dialog, which blocks because it is modal, and
 * then reads getComport and getModel. Cancelling clears the port first. Button clicks go through
 * SymAction and Enter/Escape keys through MytKey.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class JUpsAutosense extends JDialog
{
   JUSMConfigComboBox model=new JUSMConfigComboBox();
   JUSMConfigTextField comport=new JUSMConfigTextField();
   JLabel errorLabel=new JLabel("");
   JButton senseButton = new JButton() ;
   JButton okButton = new JButton() ;
   JButton cancelButton = new JButton() ;
   /**
    * Off-screen image used by update; it is rebuilt whenever the dialog size differs from it.
    */
   private java.awt.Image doubleBuffer;


   protected ConfigData configData;

   public JUpsAutosense( JDialog frame, ConfigData config)
   {
      super(frame);
      configData=config;
      // Running y offset for the null layout: each row is placed at z and z then advances by 30.
      // So the sense button sits at 10, the error label at 45, the port row at 70, the model row
      // at 100 and the OK/Cancel row at 130, inside the 220-pixel-high window.
      int z=10;
      setTitle(Bundle.getMyString("TIT10022"));
      setModal(true);
      getContentPane().setLayout(null);

      //----- Position und Size gesetzt
      setSize(300,220);

      // Goes through the overridden setVisible, which for false skips the centering and only
      // hides.
      setVisible(false);

      //----- senseButton
      senseButton.setText(Bundle.getMyString("LAB17002"));
      senseButton.setOpaque(false);
      // The mnemonic is the first character of the localized label text.
      senseButton.setMnemonic((int)Bundle.getMyString("LAB17002").charAt(0));
      getContentPane().add(senseButton);
      senseButton.setBounds(50,z,200,25);
      z+=30;
      //----- errorLabel
      errorLabel.setBounds(5,5+z,295,14);
      errorLabel.setHorizontalAlignment(SwingConstants.CENTER);
      errorLabel.setVerticalAlignment(SwingConstants.CENTER);
      errorLabel.setForeground(java.awt.Color.red);
      errorLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
      getContentPane().add(errorLabel);
      z+=30;
      //----- comportLabel
      JLabel comportLabel=new JLabel(Bundle.getMyString("LAB10015"));
      comportLabel.setBounds(5,5+z,80,14);
      comportLabel.setHorizontalAlignment(SwingConstants.LEFT);
      comportLabel.setVerticalAlignment(SwingConstants.CENTER);
      comportLabel.setForeground(java.awt.Color.black);
      comportLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
      getContentPane().add(comportLabel);
      comport.setBounds(100,z,180,22);
      getContentPane().add(comport);
      // Read-only: the port only ever comes from a search result.
      comport.setEditable(false);
      z+=30;
      //----- modelLabel
      JLabel modelLabel=new JLabel(Bundle.getMyString("LAB17003"));
      modelLabel.setBounds(5,5+z,80,14);
      modelLabel.setHorizontalAlignment(SwingConstants.LEFT);
      modelLabel.setVerticalAlignment(SwingConstants.CENTER);
      modelLabel.setForeground(java.awt.Color.black);
      modelLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
      getContentPane().add(modelLabel);
      model.setBounds(100,z,180,22);
      model.setToolTipText(Bundle.getMyString("TT2019"));
      getContentPane().add(model);
      // Disabled until a search returns models.
      model.setEnabled(false);
      z+=30;
      //----- okButton
      okButton.setText(Bundle.getMyString("BUT_OK"));
      okButton.setOpaque(false);
      okButton.setMnemonic((int)Bundle.getMyString("BUT_OK_MN").charAt(0));
      okButton.setDefaultCapable(true);
      getContentPane().add(okButton);
      okButton.setBounds(25,z,100,25);
      getRootPane().setDefaultButton(okButton);
      // OK starts disabled so the dialog cannot be confirmed before a successful search.
      okButton.setEnabled(false);
      //----- cancelButton
      cancelButton.setText(Bundle.getMyString("BUT_CANCEL"));
      cancelButton.setOpaque(false);
      cancelButton.setMnemonic((int)Bundle.getMyString("BUT_CANCEL_MN").charAt(0));
      getContentPane().add(cancelButton);
      cancelButton.setBounds(175,z,100,25);

      //----- Listener
      SymAction lSymAction = new SymAction();
      // okButton
      okButton.addActionListener(lSymAction);
      // cancelButton
      cancelButton.addActionListener(lSymAction);
      // senseButton
      senseButton.addActionListener(lSymAction);
      // Enter on OK or Cancel runs that button's action, and Escape on any of the three buttons
      // cancels.
      MytKey aKey = new MytKey();
      okButton.addKeyListener(aKey);
      cancelButton.addKeyListener(aKey);
      senseButton.addKeyListener(aKey);
   }

   public void setVisible(boolean b)
   {
      if(b)
      {
         // Centers the dialog over its parent. If x or y would not be greater than 0, it centers
         // on the screen instead. For example, a 400-wide parent at x=0 gives x=(400-300)/2=50,
         // but a 200-wide parent at x=0 gives -50 and falls back.
         Rectangle bounds = getParent().getBounds();
         Dimension size = getSize();

         // Locate the window.
         int x = bounds.x + (bounds.width - size.width) / 2;
         int y = bounds.y + (bounds.height - size.height) / 2;
         if((x>0)&&(y>0))
         {
            setLocation(x, y);
         }
         else
         {
            setLocationRelativeTo(null);
         }
      }
      super.setVisible(b);
   }

   void okButton_action()
   {
      // Leaves the search result in the fields so the caller can read it after the modal show
      // returns.
      setVisible(false);
   }

    void cancelButton_action()
    {
       // Clears the port field before hiding, so getComport no longer returns a searched port
       // after a cancel; the model list is left as it is.
       comport.setText(null);
      try
      {
        setVisible(false);
      }
      catch(Exception ex)
      {
      }
    }

    /**
     * This method is called when a component is marked as invalid. The actual
     * work is delegated to paint().
     * @see java.awt.Component#update(java.awt.Graphics)
     */
    public void update(java.awt.Graphics g)
    {
        // Paints into an off-screen image of the dialog's size and copies it in one draw. When
        // createImage returns null, for example before the dialog is displayable, it paints
        // straight into g. Any Throwable is swallowed, so a failed repaint does not propagate.
        Dimension size = getSize();

        try
        {
            //
            // Create double buffer?
            //
            if ((doubleBuffer == null)
                    || (doubleBuffer.getWidth(this) != size.width)
                    || (doubleBuffer.getHeight(this) != size.height))
            {
                doubleBuffer = createImage(size.width, size.height);
            }

            if (doubleBuffer != null)
            {
                Graphics offscreen = doubleBuffer.getGraphics();

                paint(offscreen);

                offscreen.dispose();

                g.drawImage(doubleBuffer, 0,0, null);
            }
            else
            {
                paint(g);
            }
        }
        catch (Throwable t)
        {
            // Avoid abnormal termination due to exception.
        }
    }

   void senseButton_action()
   {
      // Shows the searching label, clears earlier results and sets the wait cursor, then forces a
      // repaint. This is needed because the search below runs on the calling thread, and the
      // screen would not refresh until it returns.
      senseButton.setText(Bundle.getMyString("LAB17004"));
      errorLabel.setText("");
      comport.setText(null);
      model.removeAllItems();
      ((JComponent)getContentPane()).getTopLevelAncestor().setCursor(
          Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      update(getGraphics());

      // Blocking call; null means no UPS was found.
      String[] ups=configData.getsearchups(this);

      ((JComponent)getContentPane()).getTopLevelAncestor().setCursor(
          Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

      if (ups!=null)
      {
         // first entry is the port, the rest are models
         comport.setText(ups[0]);
         // Index 0 is the port, so models start at 1. An array holding only a port leaves the
         // combo box empty while still enabling OK.
         for(int i=1;i<ups.length;i++)
         {
            model.addItem(ups[i]);
         }
         model.setEnabled(true);
         okButton.setEnabled(true);
      }
      else
      {
         // OK needs a search result
         model.setEnabled(false);
         okButton.setEnabled(false);
         Utils.ErrorMessage(this,"no UPS found");
      }
      // Restores the button label and repaints in both outcomes.
      senseButton.setText(Bundle.getMyString("LAB17002"));
      update(getGraphics());
   }

   public String getComport()
   {
      return comport.getText();
   }

   public String getModel()
   {
      // Returns the selected model, or null when the list has no items.
      return (String)model.getSelectedItem();
   }

    /**
    * Handles Enter and Escape keys on the dialog buttons.
    */
    class MytKey extends KeyAdapter
    {
       public void keyPressed(KeyEvent event)
       {
          Object object = event.getSource();
          if (event.getKeyCode()==KeyEvent.VK_ENTER)
          {
             if (object == okButton )
                okButton_action();
             if (object == cancelButton )
                cancelButton_action();
          }
          if (event.getKeyCode()==KeyEvent.VK_ESCAPE)
             cancelButton_action();
        }
     }


    class SymAction implements java.awt.event.ActionListener
    {
       public void actionPerformed(java.awt.event.ActionEvent event)
       {
          // Dispatches by comparing the event source with each button.
          Object object = event.getSource();
          if (object == okButton )
             okButton_action();
          else if (object == cancelButton )
             cancelButton_action();
          else if (object == senseButton )
             senseButton_action();
         }
    }
}
