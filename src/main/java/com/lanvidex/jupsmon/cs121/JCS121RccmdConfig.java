/*
 * Modal dialog that edits the address, port and sysdown texts of one CS121Rccmd entry, or collects
 * them for a new entry when insertMode is true. The constructor sets the size, places every
 * component at fixed pixel bounds, labels them from Bundle and wires the listeners. It then fills
 * the fields either from the entry or with the defaults 6003 and 10. The entry is written only by
 * OK once all three fields are non-empty, which also sets the public ok flag before hiding;
 * Cancel, Escape and closing the window just hide it.
 */
package com.lanvidex.jupsmon.cs121;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.config.ConfigData;
import com.lanvidex.jupsmon.config.JUSMConfig;
import com.lanvidex.jupsmon.config.JUSMConfigButton;
import com.lanvidex.jupsmon.config.JUSMConfigLabel;
import com.lanvidex.jupsmon.config.JUSMConfigNumTextField;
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

public class JCS121RccmdConfig extends    JDialog
{
   private JUpsmon        jUpsmon;
   private ConfigData     configData;
   private JUSMConfig     jusmConfig;
   private CS121Rccmd     cs121Rccmd;

   /**
    * True when the dialog creates a new entry; it picks the title and whether the fields start
    * from cs121Rccmd or from defaults.
    */
   private boolean        insertMode = false;

   /**
    * Becomes true only after a successful OK; the caller reads it once the modal dialog has been
    * hidden, while Cancel, Escape and closing leave it as it was.
    */
   public boolean         ok         = false;

   JUSMConfigLabel      addressLabel     = new JUSMConfigLabel();
   JUSMConfigLabel      portLabel        = new JUSMConfigLabel();
   JUSMConfigLabel      sysdownLabel     = new JUSMConfigLabel();

   JUSMConfigTextField  addressTF        = new JUSMConfigTextField();
   JUSMConfigNumTextField portTF         = new JUSMConfigNumTextField();
   JUSMConfigNumTextField sysdownTF      = new JUSMConfigNumTextField(true);

   JUSMConfigButton     butSpeichern = new JUSMConfigButton();
   JUSMConfigButton     butCancel    = new JUSMConfigButton();
   JUSMConfigButton     butTestAddress = new JUSMConfigButton();

   /**
    * Makes the inset adjustment in addNotify run once, so a repeated peer creation does not
    * enlarge the window and shift the components again.
    */
   boolean fComponentsAdjusted = false;



   public JCS121RccmdConfig(JUpsmon jUpsmon, JUSMConfig jusmConfig, CS121Rccmd cs121Rccmd, boolean insertMode)
   {
      super(jUpsmon, true);
      this.jUpsmon              = jUpsmon;
      this.jusmConfig           = jusmConfig;
      this.cs121Rccmd           = cs121Rccmd;
      this.insertMode           = insertMode;

      if(insertMode)
         setTitle(Bundle.getMyString("CS121_30"));
      else
         setTitle(Bundle.getMyString("CS121_31"));

      getContentPane().setLayout(null);

      // The size must be set before setPositions, which reads it to place the OK and Cancel
      // buttons near the bottom edge.
      setSize(340, 300);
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
      // Enter pressed inside a text field triggers OK through the root pane default button.
      this.getRootPane().setDefaultButton(butSpeichern);
      SymKey aSymKey = new SymKey();
      // Key listeners sit only on the two buttons, so Escape cancels only while one of them has
      // focus.
      butSpeichern.addKeyListener(aSymKey);
      butCancel.addKeyListener(aSymKey);

      if(insertMode == false)
      {
         addressTF.setText(cs121Rccmd.getaddress());
         portTF.setText(cs121Rccmd.getportstr());
         sysdownTF.setText(cs121Rccmd.getsysdownstr());
      }
      else
      {
         portTF.setText("6003");  // Default port
         sysdownTF.setText("10"); // Default sysdown time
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

     // Rows start at y 10 and each next row is 42 pixels lower (22 line height plus 20 gap),
     // giving y 10, 52 and 94; text fields start at x 110, right of the 100-pixel labels, and Test
     // at 110 + 150 + 10 = 270.
     int posX = SPACE_X;
     int posY = 10;

     addressLabel.setBounds(posX, posY, SERVER_LABEL_WIDTH, SERVER_LINE_HEIGHT);
     addressLabel.setVerticalAlignment(JLabel.CENTER);
     addressTF.setBounds(addressLabel.getLocation().x + addressLabel.getWidth(), posY, SERVER_TF_WIDTH,
                          addressLabel.getHeight() );
     butTestAddress.setLocation(addressTF.getLocation().x + addressTF.getWidth() + SPACE_X, posY);
     butTestAddress.setSize(50, addressLabel.getHeight() );

     posY = posY + addressLabel.getHeight() + SPACE_Y;
     portLabel.setBounds(posX, posY, SERVER_LABEL_WIDTH, SERVER_LINE_HEIGHT);
     portLabel.setVerticalAlignment(JLabel.CENTER);
     portTF.setBounds(addressTF.getLocation().x, posY, addressTF.getWidth(), addressTF.getHeight() );

     posY = posY + portLabel.getHeight() + SPACE_Y;
     sysdownLabel.setBounds(posX, posY, SERVER_LABEL_WIDTH, SERVER_LINE_HEIGHT);
     sysdownLabel.setVerticalAlignment(JLabel.CENTER);
     sysdownTF.setBounds(addressTF.getLocation().x, posY, addressTF.getWidth(), addressTF.getHeight() );

     butSpeichern.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
     // With width 340 and button width 80 this yields x = (340 - 40 - 160) / 2 = 70 and y = 300 -
     // 30 - 20 = 250; Cancel then lands at 70 + 80 + 40 = 190, so the pair spans 70 to 270 around
     // the centre 170.
     butSpeichern.setLocation( (panelWidth - (butSpeichern.getWidth()/2) - (2 * butSpeichern.getWidth()) ) /2 ,
                                panelHeight - 30 - BUTTON_HEIGHT); 

     butCancel.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
     butCancel.setLocation(butSpeichern.getLocation().x + butSpeichern.getWidth() + (butSpeichern.getWidth()/2) ,
                              butSpeichern.getLocation().y );
   }

   private void setAllText()
   {
      addressLabel.setText(Bundle.getMyString("CS121_18"));
      portLabel.setText(Bundle.getMyString("CS121_19"));
      sysdownLabel.setText(Bundle.getMyString("CS121_20"));
      butSpeichern.setText(Bundle.getMyString("BUT_OK"));
      // The mnemonic is the first character of the bundle string, so an empty string there throws
      // while the dialog is built.
      butSpeichern.setMnemonic((int) Bundle.getMyString("BUT_OK_MN").charAt(0));
      butCancel.setText(Bundle.getMyString("BUT_CANCEL"));
      butCancel.setMnemonic((int) Bundle.getMyString("BUT_CANCEL_MN").charAt(0));
      butTestAddress.setText("Test");
   }


   private void addObjects()
   {
      getContentPane().add(addressLabel);
      getContentPane().add(portLabel);
      getContentPane().add(sysdownLabel);
      getContentPane().add(addressTF);
      getContentPane().add(portTF);
      getContentPane().add(sysdownTF);
      getContentPane().add(butSpeichern);
      getContentPane().add(butCancel);
      getContentPane().add(butTestAddress);
   }


   public void setVisible(boolean b)
   {
      // On the first show addNotify has not run yet, so the centring uses the 340 by 300 size
      // before the insets are added.
      if (b)
      {
         Dimension d1, d2;
         d1 = Toolkit.getDefaultToolkit().getScreenSize();
         d2 = this.getSize();
         this.setLocation((d1.width - d2.width) /2 ,
                          (d1.height - d2.height) /2 );
      }
      // For this modal dialog, super.setVisible(true) returns only once the dialog is hidden
      // again.
      super.setVisible(b);
   }


   public void addNotify()
   {
      // The size is read before super.addNotify creates the native peer, since only then does
      // getInsets report the frame borders; the window then grows by those insets and every
      // content pane component moves by the left and top inset.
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
         if (object == JCS121RccmdConfig.this)
            jCS121RccmdConfig_windowClosing(event);
      }
   }

   void jCS121RccmdConfig_windowClosing(java.awt.event.WindowEvent event)
   {
      jCS121RccmdConfig_windowClosing_Interaction1(event);
   }

   void jCS121RccmdConfig_windowClosing_Interaction1(java.awt.event.WindowEvent event)
   {
      // Closing the window only hides it, leaving the entry and ok unchanged; any exception from
      // hiding is ignored.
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
            System.err.println("***DUMP***: butTestAddress: address=" + addressTF.getText());
            if(addressTF.getText() == null || addressTF.getText().length() == 0)
               return;
            try
            {
               // The lookup runs on the event dispatch thread, so the dialog stops responding
               // until it returns; a host name is replaced in the field by its numeric address,
               // while a literal address comes back in textual form.
               InetAddress inAddress = InetAddress.getByName(addressTF.getText());
               String hostAddress = inAddress.getHostAddress();
               System.err.println("***DUMP***: butTestAddress: hostAddress=" + hostAddress);
               addressTF.setText(hostAddress);
            }
            catch(Exception e)
            {
               // A failed lookup only writes a line to standard error; the field keeps its text.
               System.err.println("no address for " + addressTF.getText());
            }
         }
      }
   }

   void butSpeichern_action()
   {
      // Every field must be non-empty; text of only spaces passes since just the length is
      // checked. On failure an error is shown and the dialog stays open with the entry untouched.
      if(addressTF.getText() == null || addressTF.getText().length() == 0 ||
         portTF.getText() == null || portTF.getText().length() == 0 ||sysdownTF.getText() == null || sysdownTF.getText().length() == 0)
      {
         Utils.ErrorMessage(jUpsmon, Bundle.getMyString("CS121_24"));
         return;
      }   
 
      // The setters receive the raw field texts; this dialog does no conversion.
      cs121Rccmd.setaddress(addressTF.getText());
      cs121Rccmd.setport(portTF.getText());
      cs121Rccmd.setsysdown(sysdownTF.getText());
      // ok is set before hiding because hiding returns control to the caller waiting on the modal
      // dialog.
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
            // Enter on the focused Cancel button cancels, while Enter on OK saves.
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
