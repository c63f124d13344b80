/*
 * Builds a configuration tab of controls placed at fixed positions for the server password, poll
 * rate, HTTP port, the shutdown options and hidden SNMP options, and loads each control from a
 * shared ConfigData when it is built. An item listener enables or disables the dependent fields as
 * checkboxes change. A key listener filters what may be typed, and a focus listener checks a field
 * when it loses focus, putting back the text it held on focus gain if the check fails. addTab puts
 * the panel into the tabbed pane, checkChanged reports unsaved edits, and save copies the controls
 * back into ConfigData without parsing anything, so checkValues must pass first. updatePW reloads
 * only the password.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.gui.Line;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class JPanelSystem extends JPanel {

   Component 					parentDialog;
   JTabbedPane 					jtp;
   ConfigData					configData;
   public boolean 				isCancelled=false;

   /**
    * X positions of the four layout columns: a label at col1, its input at col2, and a second
    * label and input on the same row at col3 and col4. For example, a col1 label gets width
    * col2-col1-5 = 120, which leaves a 5 px gap before its input.
    */
   int col1 = 25;
   int col2 = 150;
   int col3 = 220;
   int col4 = 320;

   JUSMConfigPasswordField		password		=new JUSMConfigPasswordField();
   JUSMConfigTextField	  		CheckRate		=new JUSMConfigTextField();
   /**
    * Each save* string holds its field's text from the moment it gained focus, so focusLost can
    * put it back if the new value fails validation.
    */
   String 						saveCheckRate;
   JUSMConfigNumTextField	 	httpport		=new JUSMConfigNumTextField();
   String 						savehttpport;
   JUSMConfigCheckBox     		SysDownAllowed	=new JUSMConfigCheckBox();
   JUSMConfigTextField			SysDownMins		=new JUSMConfigTextField();
   String 						saveSysDownMins;
   JUSMConfigCheckBox			FixedShutdownEnabled=new JUSMConfigCheckBox();
   JUSMConfigTextField			FixedDownTime	=new JUSMConfigTextField();
   String 						saveFixedDownTime;
   JUSMConfigCheckBox			UpsDownEnabled	=new JUSMConfigCheckBox();
   JUSMConfigTextField			UpsDownDelay	=new JUSMConfigTextField();
   String 						saveUpsDownDelay;
   JUSMConfigTextField			UpsRestoreDelay	=new JUSMConfigTextField();
   String 						saveUpsRestoreDelay;
   JUSMConfigCheckBox			SNMPEnabled		=new JUSMConfigCheckBox();
   JUSMConfigCheckBox			SNMPRestart		=new JUSMConfigCheckBox();
   /**
    * Set on every focus gain and cleared at the start of focusLost, so a second focus-lost event
    * before the next gain returns at once and does not validate or reset the field again.
    */
   private boolean				doFocusLost		=false;

   /**
    * Reads the tabbed pane's size, so jtp must already have its final bounds. With a null layout
    * every control gets explicit bounds, and y moves down by each row's height plus a gap.
    */
   public JPanelSystem(Component parentDialog, JTabbedPane jtp, ConfigData configData) {

      this.parentDialog=parentDialog;
      this.jtp=jtp;
      this.configData=configData;


      setLayout(null);
      // With a tabbed pane 500 wide and 400 high, the panel is 490 by 380, and getWidth() then
      // sizes every heading and Line.
      setBounds(1, 1, jtp.getWidth()-10, jtp.getHeight()-20);

      int y=10;

      JUSMConfigLabel			JUSMConfigServerlab=new JUSMConfigLabel();
      JUSMConfigServerlab.setText(Bundle.getMyString("LAB10019"));

      JUSMConfigServerlab.setBounds(5, y, getWidth()-10, 14);
      add(JUSMConfigServerlab);

      y+=15;
      add(new Line(5, y, 2, getWidth()-10));
      y+=10;

      JUSMConfigLabel       JUSMConfigPasswordlab = new JUSMConfigLabel();
      JUSMConfigPasswordlab.setText(Bundle.getMyString("LAB10020"));
      JUSMConfigPasswordlab.setBounds(col1, y+5, col2-col1-5, 14);
      add(JUSMConfigPasswordlab);
      password.setBounds(col2, y, 100, 22);
      // The stored password is encoded, so it is decoded for display here and in updatePW; save
      // encodes it again.
      password.setText(Utils.decodePassword(configData.getpassword()));
      password.setToolTipText(Bundle.getMyString("TT2088"));
      add(password);

      y+=password.getHeight()+10;

      JUSMConfigLabel			JUSMConfigCheckRatelab=new JUSMConfigLabel();
      JUSMConfigCheckRatelab.setText(Bundle.getMyString("LAB10021"));
      JUSMConfigCheckRatelab.setBounds(col1, y+5, col2-col1-5, 14);
      add(JUSMConfigCheckRatelab);
      CheckRate.setBounds(col2, y, 30, 22);
      CheckRate.setToolTipText(Bundle.getMyString("TT2027"));
      add(CheckRate);
      // CheckRate and the HTTP port share a row because y only moves on after both are placed.
      CheckRate.setText(configData.getCheckRate());


      JUSMConfigLabel       JUSMConfighttpportlab = new JUSMConfigLabel();
      JUSMConfighttpportlab.setText(Bundle.getMyString("LAB10120"));
      JUSMConfighttpportlab.setBounds(col3, y+5, 100, 14);
      // When cs121 is set, the port label and field are never added, but the field still gets its
      // text, is still validated in checkValues and is still saved.
      if (!configData.cs121) add(JUSMConfighttpportlab);
      httpport.setBounds(col4, y, 70, 22);
      httpport.setToolTipText(Bundle.getMyString("TT2050"));
      if (!configData.cs121) add(httpport);
      httpport.setText(configData.gethttpport());



      y+=CheckRate.getHeight()+10;

      JUSMConfigLabel       JUSMConfigUpsEnvironlab = new JUSMConfigLabel();
      JUSMConfigUpsEnvironlab.setText(Bundle.getMyString("LAB10022"));
      JUSMConfigUpsEnvironlab.setBounds(5, y, getWidth()-10, 14);
      add(JUSMConfigUpsEnvironlab);


      y+=15;
      add(new Line(5, y, 2, getWidth()-10));
      y+=10;

      SysDownAllowed.setBounds(col1, y, col3-col1-5, 22);
      SysDownAllowed.setText(Bundle.getMyString("LAB10023"));
      // A box is selected only when the stored value equals "yes" exactly; any other string leaves
      // it unchecked.
      SysDownAllowed.setSelected(configData.getSysDownAllowed().equals("yes") ? true : false);
      SysDownAllowed.setToolTipText(Bundle.getMyString("TT2034"));
      add(SysDownAllowed);

      JUSMConfigLabel       SysDownMinslab = new JUSMConfigLabel();
      SysDownMinslab.setText(Bundle.getMyString("LAB10024"));
      SysDownMinslab.setBounds(col3, y+5, col4-col3-5, 14);
      add(SysDownMinslab);
      SysDownMins.setBounds(col4, y, 30, 22);
      SysDownMins.setText(configData.getSysDownMins());
      SysDownMins.setToolTipText(Bundle.getMyString("TT2024"));
      add(SysDownMins);

      // The enabled states here use the same rules as MytJCBListener. Item listeners are attached
      // only at the end of the constructor, so the setSelected calls above trigger none of them
      // and the states must be set by hand.
      SysDownMins.setEnabled(SysDownAllowed.isSelected());

      y+=SysDownAllowed.getHeight()+10;

      FixedShutdownEnabled.setBounds(col1, y, 150, 22);
      FixedShutdownEnabled.setText(Bundle.getMyString("LAB10025"));
      FixedShutdownEnabled.setSelected(configData.getFixedShutdownEnabled().equals("yes") ? true : false);
      FixedShutdownEnabled.setToolTipText(Bundle.getMyString("TT2016"));
      add(FixedShutdownEnabled);

      FixedShutdownEnabled.setEnabled(SysDownAllowed.isSelected());

      JUSMConfigLabel       FixedDownTimelab = new JUSMConfigLabel();
      FixedDownTimelab.setText(Bundle.getMyString("LAB10226"));
      // The label is right-aligned and ends 5 px before the input: x = 320-145 = 175, width 140,
      // so it ends at 315.
      FixedDownTimelab.setBounds(col4-145, y+5, 140, 14);
      FixedDownTimelab.setHorizontalAlignment(SwingConstants.RIGHT);
      add(FixedDownTimelab);
      FixedDownTime.setBounds(col4, y, 30, 22);
      FixedDownTime.setText(configData.getFixedDownTime());
      FixedDownTime.setToolTipText(Bundle.getMyString("TT2017"));
      add(FixedDownTime);

      FixedDownTime.setEnabled(SysDownAllowed.isSelected() && FixedShutdownEnabled.isSelected());

      y+=FixedShutdownEnabled.getHeight()+20;

      JUSMConfigLabel	JUSMConfigServiceSetuplab=new JUSMConfigLabel();
      JUSMConfigServiceSetuplab.setText(Bundle.getMyString("LAB10026"));

      JUSMConfigServiceSetuplab.setBounds(5, y, getWidth()-10, 14);
      add(JUSMConfigServiceSetuplab);

      y+=15;
      add(new Line(5, y, 2, getWidth()-10));
      y+=10;

      UpsDownEnabled.setBounds(col1, y, col3-col1-5, 22);
      UpsDownEnabled.setText(Bundle.getMyString("LAB10027"));
      UpsDownEnabled.setSelected(configData.getUpsDownEnabled().equals("yes") ? true : false);
      UpsDownEnabled.setToolTipText(Bundle.getMyString("TT2036"));
      add(UpsDownEnabled);

      UpsDownEnabled.setEnabled(SysDownAllowed.isSelected());

      y+=UpsDownEnabled.getHeight()+10;

      JUSMConfigLabel       UpsShutdownlab = new JUSMConfigLabel();
      UpsShutdownlab.setText(Bundle.getMyString("LAB10028"));
      UpsShutdownlab.setBounds(col1, y+5, col2+20-col1-5, 14);
      add(UpsShutdownlab);
      UpsDownDelay.setBounds(col2+20, y, 30, 22);
      UpsDownDelay.setToolTipText(Bundle.getMyString("TT2029"));
      add(UpsDownDelay);
      UpsDownDelay.setText(configData.getUpsDownDelay());

      UpsDownDelay.setEnabled(SysDownAllowed.isSelected() && UpsDownEnabled.isSelected());

      JUSMConfigLabel       UpsRestorelab = new JUSMConfigLabel();
      UpsRestorelab.setBounds(col3, y+5, col4+20-col3-5, 14);
      // For UPS type 46 the restore label and field are never added. The field is still filled and
      // enabled, but save, checkChanged and checkValues all skip it for that type.
      if (configData.getUpstyp() != 46) {
         UpsRestorelab.setText(Bundle.getMyString("LAB10132"));
      	 add(UpsRestorelab);
      } 
      UpsRestoreDelay.setBounds(col4+20, y, 30, 22);
      UpsRestoreDelay.setToolTipText(Bundle.getMyString("TT2030"));
      if (configData.getUpstyp() != 46) {
         add(UpsRestoreDelay);
      }
      UpsRestoreDelay.setText(configData.getUpsRestoreDelay());

      UpsRestoreDelay.setEnabled(SysDownAllowed.isSelected() && UpsDownEnabled.isSelected());

      y+=UpsDownDelay.getHeight()+20;

      JUSMConfigLabel       JUSMConfigSnmplab = new JUSMConfigLabel();
      JUSMConfigSnmplab.setText(Bundle.getMyString("LAB10029"));
      JUSMConfigSnmplab.setBounds(5, y, getWidth()-10, 14);
      // The SNMP heading and both SNMP checkboxes are created, loaded from configData and
      // registered, but set invisible. save still writes both of their values.
      JUSMConfigSnmplab.setVisible(false);
      add(JUSMConfigSnmplab);

      y+=15;
      add(new Line(5, y, 2, getWidth()-10));
      y+=10;

      SNMPEnabled.setBounds(col1, y, col3-col1-5, 22);
      SNMPEnabled.setText(Bundle.getMyString("LAB10030"));
      SNMPEnabled.setSelected(configData.getSNMPEnabled().equals("yes") ? true : false);
      SNMPEnabled.setToolTipText(Bundle.getMyString("TT2037"));
      SNMPEnabled.setVisible(false);
      add(SNMPEnabled);

      y+=SNMPEnabled.getHeight()+10;

      SNMPRestart.setBounds(col1, y, col3-col1-5, 22);
      SNMPRestart.setText(Bundle.getMyString("LAB10131"));
      SNMPRestart.setSelected(configData.getSNMPRestart());
      SNMPRestart.setToolTipText(Bundle.getMyString("TT2098"));
      add(SNMPRestart);
      SNMPRestart.setVisible(false);

      // Listeners are registered only after every initial value is set, so building the panel
      // triggers none of them.
      MytJCBListener mytlistener=new MytJCBListener();

      SysDownAllowed.addItemListener(mytlistener);
      FixedShutdownEnabled.addItemListener(mytlistener);
      UpsDownEnabled.addItemListener(mytlistener);
      SNMPEnabled.addItemListener(mytlistener);

      // The six numeric text fields get focus validation; the password has none.
      MytFocusListener mylistener=new MytFocusListener();
      CheckRate.addFocusListener(mylistener);
      httpport.addFocusListener(mylistener);
      SysDownMins.addFocusListener(mylistener);
      UpsDownDelay.addFocusListener(mylistener);
      UpsRestoreDelay.addFocusListener(mylistener);
      FixedDownTime.addFocusListener(mylistener);

      // Typing is filtered only for the password and for the four fields named in MytKeyListener.
      MytKeyListener mykeylistener=new MytKeyListener();
      password.addKeyListener(mykeylistener);
      CheckRate.addKeyListener(mykeylistener);
      httpport.addKeyListener(mykeylistener);
      SysDownMins.addKeyListener(mykeylistener);
      UpsDownDelay.addKeyListener(mykeylistener);
      UpsRestoreDelay.addKeyListener(mykeylistener);
      FixedDownTime.addKeyListener(mykeylistener);
   }

   /**
    * The tab title comes from the resource bundle; the panel was already sized from jtp in the
    * constructor.
    */
   public void addTab() {
      jtp.add(this, Bundle.getMyString("TAB_SYSTEM"));
   }

   public void setVisible(boolean show) { super.setVisible(show); }

   /**
    * Refreshes the field from configData, for when the stored password changed after construction.
    */
   public void updatePW() {
      password.setText(Utils.decodePassword(configData.getpassword()));
   }

   /**
    * Ors together per-field comparisons of the stored value against the current control. Because
    * of ||, the checks stop at the first difference. Checkbox states are turned into the same
    * yes/no strings that save writes, so an unchanged box compares equal.
    */
   public boolean checkChanged() {
      boolean ret;

      ret=false;

      // The decoded stored password is compared with the typed plain text, not the encoded forms.
      ret = ret || (Utils.checkChanged(Utils.decodePassword(configData.getpassword()), new String(password.getPassword())));
      ret = ret || (Utils.checkChanged(configData.getCheckRate(), CheckRate.getText()));
      ret = ret || (Utils.checkChanged(configData.gethttpport(), httpport.getText()));
      ret = ret || (Utils.checkChanged(configData.getSysDownAllowed(), Utils.getYesNo(SysDownAllowed.isSelected())));
      ret = ret || (Utils.checkChanged(configData.getSysDownMins(), SysDownMins.getText()));
      ret = ret || (Utils.checkChanged(configData.getFixedShutdownEnabled(), Utils.getYesNo(FixedShutdownEnabled.isSelected())));
      ret = ret || (Utils.checkChanged(configData.getFixedDownTime(), FixedDownTime.getText()));
      ret = ret || (Utils.checkChanged(configData.getUpsDownEnabled(), Utils.getYesNo(UpsDownEnabled.isSelected())));
      ret = ret || (Utils.checkChanged(configData.getUpsDownDelay(), UpsDownDelay.getText()));
      // As in save(): the restore delay is saved only when the configuration holds one, and never
      // for UPS type 46.
      ret = ret || (configData.getUpstyp() != 46 && configData.getUpsRestoreDelay() != null
                    && Utils.checkChanged(configData.getUpsRestoreDelay(), UpsRestoreDelay.getText()));
      ret = ret || (Utils.checkChanged(configData.getSNMPEnabled(), Utils.getYesNo(SNMPEnabled.isSelected())));
      Utils.sysout(this, "checkChanged: return "+ret);
      return(ret);
   }

   /**
    * Writes every control into configData without parsing or range checks and always returns true,
    * so invalid text would be stored unless checkValues ran first. The restore delay is not
    * written for UPS type 46.
    */
   public boolean save() {
      configData.setpassword(Utils.encodePassword(new String(password.getPassword())));
      configData.setCheckRate(CheckRate.getText());
      configData.sethttpport(httpport.getText());
      configData.setSysDownAllowed(Utils.getYesNo(SysDownAllowed.isSelected()));
      configData.setSysDownMins(SysDownMins.getText());
      configData.setFixedShutdownEnabled(Utils.getYesNo(FixedShutdownEnabled.isSelected()));
      configData.setFixedDownTime(FixedDownTime.getText());
      configData.setUpsDownEnabled(Utils.getYesNo(UpsDownEnabled.isSelected()));
      configData.setUpsDownDelay(UpsDownDelay.getText());
      if (configData.getUpstyp() != 46)
          configData.setUpsRestoreDelay(UpsRestoreDelay.getText());
      configData.setSNMPEnabled(Utils.getYesNo(SNMPEnabled.isSelected()));
      configData.setSNMPRestart(SNMPRestart.isSelected());
      return(true);
   }

   /**
    * Checks each field in a fixed order and stops at the first failure, showing ERR10007 followed
    * by a field label, then returns false. For example, an empty or "abc" CheckRate throws
    * NumberFormatException in the Integer constructor, the poll-rate message appears, and later
    * fields are not checked. The port and restore delay then go through Utils.valueCheck using the
    * same rule keys as focusLost.
    */
   public boolean checkValues() {

      try {
         new Integer(CheckRate.getText());
      } catch (NumberFormatException e) {
         Utils.ErrorMessage(parentDialog, Bundle.getMyString("ERR10007")+" "+Bundle.getMyString("LAB10021"));
         return(false);
      }

      try {
         new Integer(httpport.getText());
      } catch (NumberFormatException e) {
         Utils.ErrorMessage(parentDialog, Bundle.getMyString("ERR10007")+" "+Bundle.getMyString("LAB10018"));
         return(false);
      }

      try {
         new Integer(SysDownMins.getText());
      } catch (NumberFormatException e) {
         Utils.ErrorMessage(parentDialog, Bundle.getMyString("ERR10007")+" "+Bundle.getMyString("LAB10024"));
         return(false);
      }

      try {
         new Integer(FixedDownTime.getText());
      } catch (NumberFormatException e) {
         Utils.ErrorMessage(parentDialog, Bundle.getMyString("ERR10007")+" "+Bundle.getMyString("LAB10025"));
         return(false);
      }

      try {
         new Integer(UpsDownDelay.getText());
      } catch (NumberFormatException e) {
         Utils.ErrorMessage(parentDialog, Bundle.getMyString("ERR10007")+" "+Bundle.getMyString("LAB10028"));
         return(false);
      }

      // The port is range-checked again here because focus validation runs only if the field
      // gained and then lost focus.
      if (!Utils.valueCheck(parentDialog, "PORTID", httpport.getText(), false)) return(false);
      // The restore delay may stay empty: it is saved only when the configuration holds one.
      if (configData.getUpstyp() != 46 && !Utils.valueCheck(parentDialog, "UPSRESTOREDELAY", UpsRestoreDelay.getText(), true)) return(false);

      return(true);
   }


   /**
    * Validates a text field when the user leaves it, using the value recorded on focus gain as the
    * fallback.
    */
   class MytFocusListener implements FocusListener {

      /**
       * Arms doFocusLost and saves the gaining field's current text for a later restore.
       */
      public void focusGained(FocusEvent event) {
         doFocusLost=true;
         Object source = event.getSource();
         if (source == CheckRate) {
            saveCheckRate = CheckRate.getText();
         } else if (source == SysDownMins) {
            saveSysDownMins = SysDownMins.getText();
         } else if (source == UpsDownDelay) {
            saveUpsDownDelay = UpsDownDelay.getText();
         } else if (source == UpsRestoreDelay) {
            saveUpsRestoreDelay = UpsRestoreDelay.getText();
         } else if (source == FixedDownTime) {
            saveFixedDownTime = FixedDownTime.getText();
         } else if (source == httpport) {
            savehttpport = httpport.getText();
         }
      }

      /**
       * Only the branch whose field matches the event source runs. On failure the field gets its
       * focus-gain text back and asks for focus again, so the user stays on it. The text being
       * restored is the value from before the edit, not a valid default.
       */
      public void focusLost(FocusEvent event) {
         if (!doFocusLost) return;
         doFocusLost=false;
         Object source = event.getSource();
         if (source == CheckRate) {
            if(!Utils.valueCheck(parentDialog, "POLLRATE", CheckRate.getText(), false)) {
               CheckRate.setText(saveCheckRate);
               CheckRate.requestFocus();
            }
         }
         if (source == httpport) {
            if(!Utils.valueCheck(parentDialog, "PORTID", httpport.getText(), false)) {
               httpport.setText(savehttpport);
               httpport.requestFocus();
            }
         }
         if (source == SysDownMins) {
            if(!Utils.valueCheck(parentDialog, "SYSDOWNTIME", SysDownMins.getText(), false)) {
               SysDownMins.setText(saveSysDownMins);
               SysDownMins.requestFocus();
            }
         }
         if (source == UpsDownDelay) {
            if(!Utils.valueCheck(parentDialog, "UPSDOWNTIME", UpsDownDelay.getText(), false)) {
               UpsDownDelay.setText(saveUpsDownDelay);
               UpsDownDelay.requestFocus();
            }
         }
         if (source == FixedDownTime) {
            if(!Utils.valueCheck(parentDialog, "FIXEDDOWNTIME", FixedDownTime.getText(), false)) {
               FixedDownTime.setText(saveFixedDownTime);
               FixedDownTime.requestFocus();
            }
         }
         if (source == UpsRestoreDelay) {
            // The final true lets the restore delay be empty, matching checkValues.
            if(!Utils.valueCheck(parentDialog, "UPSRESTOREDELAY", UpsRestoreDelay.getText(), true)) {
               UpsRestoreDelay.setText(saveUpsRestoreDelay);
               UpsRestoreDelay.requestFocus();
            }
         }
      }
   }

   /**
    * Enforces these rules: SysDownAllowed gates every shutdown control, FixedDownTime also needs
    * FixedShutdownEnabled, and both UPS delays also need UpsDownEnabled.
    */
   class MytJCBListener implements ItemListener {

      public void itemStateChanged (ItemEvent e) {
         Object source = e.getSource();
         // When the master box changes, all five dependants are recomputed, because each one
         // depends on it.
         if (source == SysDownAllowed) {
            SysDownMins.setEnabled(SysDownAllowed.isSelected());
            FixedShutdownEnabled.setEnabled(SysDownAllowed.isSelected());
            FixedDownTime.setEnabled(SysDownAllowed.isSelected() && FixedShutdownEnabled.isSelected());
            UpsDownEnabled.setEnabled(SysDownAllowed.isSelected());
            UpsDownDelay.setEnabled(SysDownAllowed.isSelected() && UpsDownEnabled.isSelected());
            UpsRestoreDelay.setEnabled(SysDownAllowed.isSelected() && UpsDownEnabled.isSelected());
         } else if (source == FixedShutdownEnabled) {
            FixedDownTime.setEnabled(SysDownAllowed.isSelected() && FixedShutdownEnabled.isSelected());
         } else if (source == UpsDownEnabled) {
            UpsDownDelay.setEnabled(SysDownAllowed.isSelected() && UpsDownEnabled.isSelected());
            UpsRestoreDelay.setEnabled(SysDownAllowed.isSelected() && UpsDownEnabled.isSelected());
         }
      }
   }



   /**
    * keyTyped runs before the field inserts the character, so consuming the event stops it from
    * being typed.
    */
   class MytKeyListener extends KeyAdapter {
      public void keyTyped(KeyEvent e) {
         Object source = e.getSource();
    	 // Consumes characters that Utils.passwordCheck rejects, then checks the length.
    	 // getPassword does not yet hold the new character, so the limit applies to the existing
    	 // text.
    	 if (source == password) {
             if (!Utils.passwordCheck(e)) e.consume();
             if (password.getPassword() != null) {
                String pw = new String(password.getPassword());
                // Without a configured encoding, the byte length uses the platform default charset
                // and 17 bytes is the cap. For example, 16 ASCII characters still allow a 17th,
                // and 17 block an 18th. With a configured encoding, 16 bytes already block the
                // next key.
                if (configData.getEncoding() == null && pw.getBytes().length >= 17) {
                   Toolkit.getDefaultToolkit().beep();
                   e.consume();
                }
                else if (configData.getEncoding() != null) {
                   try {
                       if (pw.getBytes(configData.getEncoding()).length >= 16) {
                          Toolkit.getDefaultToolkit().beep();
                          e.consume();
                       }
                    } catch (UnsupportedEncodingException u) { }
                }
             }
             
         }
         // Only these four fields have keystrokes screened by Utils.intvalCheck; keys it rejects
         // are consumed.
         if (source == CheckRate || source == SysDownMins || source == UpsDownDelay || source == FixedDownTime) {
            if (!Utils.intvalCheck(e)) e.consume();
         }
      }
   }

}
