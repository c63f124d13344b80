/*
 * Modal dialog that edits the address, community and write-permission flag of one CS121SNMPAccess
 * entry, or gathers them for a new entry when insertMode is true, with the community then preset
 * to "public". Construction sets the size, fixed component bounds, texts and listeners before
 * loading the fields. OK requires a non-empty address and community, copies both texts and the
 * checkbox state into the entry and sets the public ok flag before hiding; Cancel, Escape and
 * closing the window only hide it. Test resolves the typed address and puts the numeric result
 * back into the field, reporting failure in an error dialog.
 */
package com.lanvidex.jupsmon.cs121;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMConfig;
import com.lanvidex.jupsmon.config.JUSMConfigButton;
import com.lanvidex.jupsmon.config.JUSMConfigCheckBox;
import com.lanvidex.jupsmon.config.JUSMConfigLabel;
import com.lanvidex.jupsmon.config.JUSMConfigTextField;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.InetAddress;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class JCS121SNMPAccessConfig extends    JDialog
{
   private JUpsmon        jUpsmon;
   private ConfigData     configData;
   private JUSMConfig     jusmConfig;
   private CS121SNMPAccess cs121SNMPAccess;

   /**
    * Chooses the title and whether the fields start from cs121SNMPAccess or from the "public"
    * default.
    */
   private boolean        insertMode = false;

   /**
    * Turns true only after a successful OK; the caller reads it once the modal dialog has been
    * hidden.
    */
   public boolean         ok         = false;

   JUSMConfigLabel      addressLabel     = new JUSMConfigLabel();
   JUSMConfigLabel      communityLabel   = new JUSMConfigLabel();
   JUSMConfigLabel      permissionLabel  = new JUSMConfigLabel();

   JUSMConfigTextField  addressTF        = new JUSMConfigTextField();
   JUSMConfigTextField  communityTF      = new JUSMConfigTextField();
   JUSMConfigCheckBox   writepermission  = new JUSMConfigCheckBox();

   JUSMConfigButton     butSpeichern = new JUSMConfigButton();
   JUSMConfigButton     butCancel    = new JUSMConfigButton();
   JUSMConfigButton     butTestAddress = new JUSMConfigButton();

   /**
    * Ensures addNotify adjusts size and component positions for the insets a single time, even if
    * the peer is created again.
    */
   boolean fComponentsAdjusted = false;



   public JCS121SNMPAccessConfig(JUpsmon jUpsmon, JUSMConfig jusmConfig, CS121SNMPAccess cs121SNMPAccess, boolean insertMode)
   {
      super(jUpsmon, true);
      this.jUpsmon              = jUpsmon;
      this.jusmConfig           = jusmConfig;
      this.cs121SNMPAccess      = cs121SNMPAccess;
      this.insertMode           = insertMode;

      if(insertMode)
         setTitle(Bundle.getMyString("CS121_21"));
      else
         setTitle(Bundle.getMyString("CS121_22"));

      getContentPane().setLayout(null);

      // Set before setPositions, which reads this 350 by 300 size to place the bottom buttons.
      setSize(350, 300);
      setVisible(false);

      setPositions();
      setAllText();

      addObjects();

      SymWindow aSymWindow = new SymWindow();
      this.addWindowListener(aSymWindow);
      SymAction lSymAction = new SymAction();
      butSpeichern.addActionListener(lSymAction);
      butCancel.addActionListener(lSymAction);
      butTestAddress.addActionListener(lSymAction);
      // Enter inside a text field triggers OK as the default button.
      this.getRootPane().setDefaultButton(butSpeichern);
      SymKey aSymKey = new SymKey();
      butSpeichern.addKeyListener(aSymKey);
      butCancel.addKeyListener(aSymKey);

      if(insertMode == false)
      {
         addressTF.setText(cs121SNMPAccess.getaddress());
         communityTF.setText(cs121SNMPAccess.getcommunity());
         // The checkbox mirrors the stored permission; it is not validated and is always written
         // back on OK.
         writepermission.setSelected(cs121SNMPAccess.getwritepermission());
      }
      else
      {
         communityTF.setText("public");
      }
   }


   private void setPositions()
   {
     int SPACE_X   = 10;
     int SPACE_Y   = 20;

     int SERVER_LINE_HEIGHT = 22;
     int SERVER_LABEL_WIDTH = 100;
     int SERVER_TF_WIDTH    = 150;
     int BUTTON_WIDTH       = 80;
     int BUTTON_HEIGHT      = 20;

     int panelWidth = getSize().width;
     int panelHeight = getSize().height;

     int posX = SPACE_X;
     int posY = 10;

     addressLabel.setBounds(posX, posY, SERVER_LABEL_WIDTH, SERVER_LINE_HEIGHT);
     addressLabel.setVerticalAlignment(JLabel.CENTER);
     addressTF.setBounds(addressLabel.getLocation().x + addressLabel.getWidth(), posY, SERVER_TF_WIDTH,
                          addressLabel.getHeight() );
     butTestAddress.setLocation(addressTF.getLocation().x + addressTF.getWidth() + SPACE_X, posY);
     // The Test button starts at 110 + 150 + 10 = 270 and, 70 pixels wide, ends at the 350-pixel
     // edge.
     butTestAddress.setSize(70, addressLabel.getHeight() );

     posY = posY + addressLabel.getHeight() + SPACE_Y;
     communityLabel.setBounds(posX, posY, SERVER_LABEL_WIDTH, SERVER_LINE_HEIGHT);
     communityLabel.setVerticalAlignment(JLabel.CENTER);
     communityTF.setBounds(addressTF.getLocation().x, posY, addressTF.getWidth(), addressTF.getHeight() );

     posY = posY + communityLabel.getHeight() + SPACE_Y;
     // The checkbox takes the third row at y 94 (10 + 42 + 42) and is 200 pixels wide, spanning
     // the label column and part of the field column.
     writepermission.setBounds(posX, posY, 200, SERVER_LINE_HEIGHT);

     butSpeichern.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
     // For width 350: x = (350 - 40 - 160) / 2 = 75 and y = 300 - 30 - 20 = 250; Cancel follows at
     // 75 + 80 + 40 = 195, leaving the pair centred on 175.
     butSpeichern.setLocation( (panelWidth - (butSpeichern.getWidth()/2) - (2 * butSpeichern.getWidth()) ) /2 ,
                                panelHeight - 30 - BUTTON_HEIGHT); 

     butCancel.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
     butCancel.setLocation(butSpeichern.getLocation().x + butSpeichern.getWidth() + (butSpeichern.getWidth()/2) ,
                              butSpeichern.getLocation().y );
   }

   private void setAllText()
   {
      addressLabel.setText(Bundle.getMyString("CS121_9"));
      communityLabel.setText(Bundle.getMyString("CS121_10"));
      writepermission.setText(Bundle.getMyString("CS121_23"));
      butSpeichern.setText(Bundle.getMyString("BUT_OK"));
      // The first character of the bundle string becomes the mnemonic; an empty string there
      // throws during construction.
      butSpeichern.setMnemonic((int) Bundle.getMyString("BUT_OK_MN").charAt(0));
      butCancel.setText(Bundle.getMyString("BUT_CANCEL"));
      butCancel.setMnemonic((int) Bundle.getMyString("BUT_CANCEL_MN").charAt(0));
      butTestAddress.setText("Test");
   }


   private void addObjects()
   {
      getContentPane().add(addressLabel);
      getContentPane().add(communityLabel);
      getContentPane().add(addressTF);
      getContentPane().add(communityTF);
      getContentPane().add(writepermission);
      getContentPane().add(butSpeichern);
      getContentPane().add(butCancel);
      getContentPane().add(butTestAddress);
   }


   public void setVisible(boolean b)
   {
      if (b)
      {
         Dimension d1, d2;
         d1 = Toolkit.getDefaultToolkit().getScreenSize();
         // On the first show addNotify has not run yet, so the centring uses the 350 by 300 size
         // before the insets are added.
         d2 = this.getSize();
         this.setLocation((d1.width - d2.width) /2 ,
                          (d1.height - d2.height) /2 );
      }
      super.setVisible(b);
   }


   public void addNotify()
   {
      // super.addNotify creates the native peer, after which getInsets reports the borders; the
      // size read before it is grown by those insets and each content pane component is moved by
      // the left and top inset.
      Dimension d = getSize();
      super.addNotify();
      if (fComponentsAdjusted)
         return;
      // Adjust components according to the insets
      Container contentPane = getContentPane();
      Insets insets = getInsets();
      setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
      Component components[] = contentPane.getComponents();
      for (int i = 0; i < components.length; i++)
      {
         Point p = components[i].getLocation();
         p.translate(insets.left, insets.top);
         components[i].setLocation(p);
      }
      fComponentsAdjusted = true;
   }


   class SymWindow extends java.awt.event.WindowAdapter
   {
      public void windowClosing(java.awt.event.WindowEvent event)
      {
         Object object = event.getSource();
         if (object == JCS121SNMPAccessConfig.this)
            jCS121SNMPAccessConfig_windowClosing(event);
      }
   }

   void jCS121SNMPAccessConfig_windowClosing(java.awt.event.WindowEvent event)
   {
      jCS121SNMPAccessConfig_windowClosing_Interaction1(event);
   }

   void jCS121SNMPAccessConfig_windowClosing_Interaction1(java.awt.event.WindowEvent event)
   {
      // Hiding on close keeps the entry and ok as they were; exceptions are ignored.
      try {
         // Hide the dialog
         setVisible(false);
      } catch (Exception e) {
      }
   }


   class SymAction implements java.awt.event.ActionListener
   {
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
         Object object = event.getSource();
         if (object == butSpeichern)
            butSpeichern_action();
         else if (object == butCancel)
            butCancel_action();
         else if (object == butTestAddress)
         {
            // Nothing happens for an empty address.
            if(addressTF.getText() == null || addressTF.getText().length() == 0)
               return;
            try
            {
               // getByName resolves a host name, or parses a literal, on the event dispatch
               // thread, so the dialog waits for the lookup; the field then holds the numeric
               // form.
               InetAddress inAddress = InetAddress.getByName(addressTF.getText());
               String hostAddress = inAddress.getHostAddress();
               addressTF.setText(hostAddress);
            }
            catch(Exception e)
            {
               // A failed lookup shows an error and leaves the typed text in place.
               Utils.ErrorMessage(jUpsmon, Bundle.getMyString("CS121_33"));
            }
         }
      }
   }

   void butSpeichern_action()
   {
      // Only the two text fields are checked, by length, so blank spaces pass; on failure the
      // dialog stays open and the entry is unchanged.
      if(addressTF.getText() == null || addressTF.getText().length() == 0 ||
         communityTF.getText() == null || communityTF.getText().length() == 0)
      {
         Utils.ErrorMessage(jUpsmon, Bundle.getMyString("CS121_24"));
         return;
      }
 
      cs121SNMPAccess.setaddress(addressTF.getText());
      cs121SNMPAccess.setcommunity(communityTF.getText());
      cs121SNMPAccess.setpermission(writepermission.isSelected());
      // Set before hiding because hiding releases the caller waiting on the modal dialog.
      ok = true;
      setVisible(false);
   }

   void butCancel_action()
   {
      setVisible(false);
   }


   class SymKey extends KeyAdapter
   {
      public void keyPressed(KeyEvent event)
      {
         Object object = event.getSource();
         if(event.getKeyCode() == KeyEvent.VK_ENTER)
         {
            // Enter cancels only when Cancel has focus and saves when OK has it; Escape on either
            // button cancels.
            if(object == butCancel)
               butCancel_action();
            else
            butSpeichern_action();
         }
         else if(event.getKeyCode() == KeyEvent.VK_ESCAPE)
            butCancel_action();
      }
   }

}
