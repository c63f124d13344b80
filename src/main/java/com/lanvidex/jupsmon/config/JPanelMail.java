/*
 * Builds the mail-settings tab of a configuration dialog: the constructor places labels, check
 * boxes and text fields at fixed coordinates, fills them from ConfigData and then attaches
 * listeners. An item listener keeps the fields' enabled state in line with the two check boxes and
 * clears the SMTP credentials when they are switched off. The owning dialog can call checkChanged
 * to detect edits, checkValues to validate, and save to copy every field back into ConfigData with
 * the password encoded through Utils. Keys "4108" and "4105" in configData.hiddenFields keep the
 * admin and user fields off the panel, yet their stored values are still loaded and saved.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.gui.Line;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The panel uses a null layout, so every component gets explicit bounds from the col values and a
 * running row offset.
 */
public class JPanelMail extends JPanel {
    JTabbedPane jtp;
    ConfigData configData;
    JUSMConfig jusmConfig;
    public boolean isCancelled = false;
    
    // Coordinate colonne
    int  col1 = 25, col2 = 120, col3 = 180, col4 = 320;
    
    JUSMConfigCheckBox MailEnableFlag = new JUSMConfigCheckBox();
    JUSMConfigTextField MailFromAddr  = new JUSMConfigTextField();
    /**
     * Holds the text MailFromAddr had when it last gained focus; the other save strings are filled
     * the same way for their own fields.
     */
    String saveMailFromAddr = null;
    JUSMConfigTextField SmtpHost      = new JUSMConfigTextField();
    String saveSmtpHost = null;
    JUSMConfigTextField UPSAdmin      = new JUSMConfigTextField();
    String saveUPSAdmin = null;
    
    JUSMConfigCheckBox SmtpAuthFlag      = new JUSMConfigCheckBox();
    JUSMConfigTextField SmtpUser      = new JUSMConfigTextField();
    String saveSmtpUser = null;
    JUSMConfigPasswordField SmtpPassword  = new JUSMConfigPasswordField();
    String saveSmtpPassword = null;

    /**
     * Set on every focus gain and cleared by the next focus loss, so focusLost gets past its guard
     * at most once per gain.
     */
    private boolean  doFocusLost = false;
    
    public JPanelMail(JTabbedPane jtp, ConfigData configData, JUSMConfig jusmConfig) {
		this.jtp=jtp;
		this.configData=configData;
        this.jusmConfig=jusmConfig;
        
        setLayout(null);
        // Sizes the panel from the tab pane, 10 pixels narrower and 20 shorter, so the tab pane
        // must already have its real size or the widths below go negative.
        setBounds(1,1, jtp.getWidth()-10, jtp.getHeight()-20);

        // Running y coordinate; each block moves it down by the component height plus a gap, for
        // example 30 after the enable box.
        int row=15;
        
        // 1 - MAIL PARAMETERS
		JUSMConfigLabel PanelLabel = new JUSMConfigLabel();
		PanelLabel.setText(Bundle.getMyString("LAB10450"));
		PanelLabel.setBounds(5,row, getWidth()-10,14);
		add(PanelLabel);	

        row+=15;
        add(new Line(5,row,2,getWidth()-10));

        row+=10;
        MailEnableFlag.setBounds(5,row,col3-col1-5,22);
        MailEnableFlag.setText( Bundle.getMyString("LAB10451") );
        MailEnableFlag.setToolTipText( Bundle.getMyString("TT5107") );
        add(MailEnableFlag);
        // Only the exact string "yes" checks the box, and the stored flag must not be null because
        // equals is called on it.
        MailEnableFlag.setSelected( configData.getMailEnableFlag().equals("yes") );

        row+=30;
        JUSMConfigLabel label = new JUSMConfigLabel();
        label.setText( Bundle.getMyString("LAB10452") );
        label.setBounds(5,row+5,col3-10,14);
        add(label);
        MailFromAddr.setBounds(col3,row,getWidth()-col3-5,22);
        add(MailFromAddr);
        MailFromAddr.setText(configData.getMailFromAddr());
        // The mail fields start editable only when mailing is enabled; the item listener keeps
        // this in step afterwards.
        MailFromAddr.setEnabled( MailEnableFlag.isSelected() );
        MailFromAddr.setToolTipText( Bundle.getMyString("TT5100") );

        row=row+MailFromAddr.getHeight()+10;
        label = new JUSMConfigLabel();
        label.setText( Bundle.getMyString("LAB10453") );
        label.setBounds(5,row+5,col3-10,14);
        add(label);
        SmtpHost.setBounds(col3,row,getWidth()-col3-5,22);
        add(SmtpHost);
        SmtpHost.setText(configData.getSmtpHost());
        SmtpHost.setEnabled( MailEnableFlag.isSelected() );
        SmtpHost.setToolTipText( Bundle.getMyString("TT5101") );

        row=row+SmtpHost.getHeight()+10;
        // Key "4108" hides the admin label and its field.
        if ( ! configData.hiddenFields.containsKey("4108") ) {
        	label = new JUSMConfigLabel();
        	label.setText( Bundle.getMyString("LAB10454") ); 
        	label.setBounds(5,row+5,col3-10,14);
        	add(label);
        }
        // Bounds are set even when the field is hidden, so the row advance below still adds its
        // 22-pixel height.
        UPSAdmin.setBounds(col3,row,getWidth()-col3-5,22);
        // A hidden field still holds the stored value, so save() writes it back unchanged.
        UPSAdmin.setText(configData.getMailUPSAdmin());
        if ( ! configData.hiddenFields.containsKey("4108") ) {
        	UPSAdmin.setEnabled( MailEnableFlag.isSelected() );
        	UPSAdmin.setToolTipText( Bundle.getMyString("TT5108") );
        	add(UPSAdmin);
        }
        
        // 2 - SMTP PARAMETERS
        row=row+UPSAdmin.getHeight()+30;
		label = new JUSMConfigLabel();
		label.setText( Bundle.getMyString("LAB10455"));
		label.setBounds(5,row,200,14);
		add(label);	

        row+=15;
        add(new Line(5,row,2,getWidth()-10));

        row+=10;
        SmtpAuthFlag.setBounds(5,row,200,22);
        SmtpAuthFlag.setText( Bundle.getMyString("LAB10456") );
        SmtpAuthFlag.setToolTipText( Bundle.getMyString("TT5104") );
        add(SmtpAuthFlag);
        
        SmtpAuthFlag.setEnabled( MailEnableFlag.isSelected() );
        // The auth box starts checked only when mailing is on and both stored user and password
        // are non-null; with a user but a null password it starts unchecked and both credential
        // fields start disabled.
        SmtpAuthFlag.setSelected( MailEnableFlag.isSelected() && configData.getSmtpUser()!=null && configData.getSmtpPassword()!=null );

        row=row+30;
        // Key "4105" hides the SMTP user label and field, but the field text is still loaded so
        // save writes it back.
        if ( ! configData.hiddenFields.containsKey("4105") ) {
            label = new JUSMConfigLabel();
            label.setText( Bundle.getMyString("LAB10457") );
            label.setBounds(col2,row+5,col3-col2-5,14);
            add(label);
        }
        SmtpUser.setBounds(col3,row,getWidth()-col3-5,22);
        SmtpUser.setText(configData.getSmtpUser());
        if ( ! configData.hiddenFields.containsKey("4105") ) {
        	SmtpUser.setEnabled( SmtpAuthFlag.isSelected() );
        	SmtpUser.setToolTipText( Bundle.getMyString("TT5105") );
        	add(SmtpUser);
        }

        row=row+SmtpUser.getHeight()+20;
        label = new JUSMConfigLabel();
        label.setText( Bundle.getMyString("LAB10458") );
        label.setBounds(col2,row+5,col3-col2-5,14);
        add(label);
        SmtpPassword.setBounds(col3,row,getWidth()-col3-5,22);
    	// The stored password is kept encoded; it is decoded here for display, and checkChanged
    	// and save encode it again.
    	SmtpPassword.setText( Utils.decodePassword(configData.getSmtpPassword()) );
    	SmtpPassword.setToolTipText( Bundle.getMyString("TT5106") );
        SmtpPassword.setEnabled( SmtpAuthFlag.isSelected() );
        add(SmtpPassword);

        // Listeners are attached only after the initial setSelected calls, so filling the form
        // does not trigger the clearing logic in MytJCBListener.
        MytJCBListener jcbListener = new MytJCBListener();
        MailEnableFlag.addItemListener( jcbListener );
        SmtpAuthFlag.addItemListener( jcbListener );
        
        MytFocusListener focusListener = new MytFocusListener();
        MailFromAddr.addFocusListener( focusListener );
        SmtpHost.addFocusListener( focusListener );
        UPSAdmin.addFocusListener( focusListener );
        SmtpUser.addFocusListener( focusListener );
        SmtpPassword.addFocusListener( focusListener );
        
    	// The key listener's keyTyped body is empty, so keystrokes change no state here.
    	MytKeyListener keyListener = new MytKeyListener();
    	MailFromAddr.addKeyListener( keyListener );
    	SmtpHost.addKeyListener( keyListener );
    	UPSAdmin.addKeyListener( keyListener );
    	SmtpUser.addKeyListener( keyListener );
    	SmtpPassword.addKeyListener( keyListener );
    }

    public void addTab (){
    	// Adds this panel to the tab pane under the localized mail tab title.
    	jtp.add(this, Bundle.getMyString("TAB_MAIL") );
    }
    
    public void setVisible(boolean b ) {
        super.setVisible(b);
    }
    
	/**
	 * Compares each stored value with the current widget value through Utils.checkChanged,
	 * skipping the remaining checks once one differs. The flag is compared as the yes/no string
	 * from Utils.getYesNo, and the password in its encoded form.
	 */
	public boolean checkChanged() {
    	boolean isChanged = false;
    	if (isChanged==false) if ( Utils.checkChanged( configData.getMailEnableFlag(), Utils.getYesNo(MailEnableFlag.isSelected()) ) ) isChanged=true;
    	if (isChanged==false) if ( Utils.checkChanged( configData.getMailFromAddr(), MailFromAddr.getText() ) ) isChanged=true;
    	if (isChanged==false) if ( Utils.checkChanged( configData.getSmtpHost(), SmtpHost.getText() )         ) isChanged=true;
    	if (isChanged==false) if ( Utils.checkChanged( configData.getMailUPSAdmin(), UPSAdmin.getText() )     ) isChanged=true;
    	if (isChanged==false) if ( Utils.checkChanged( configData.getSmtpUser(), SmtpUser.getText() )         ) isChanged=true;
    	if (isChanged==false) if ( Utils.checkChanged( configData.getSmtpPassword(), Utils.encodePassword(new String(SmtpPassword.getPassword()) ) )     ) isChanged=true;
    	
    	Utils.sysout(this, "checkChanged: return "+isChanged);
    	return isChanged;
    }
    
    public boolean save () {
    	// Copies all six values without validating them and always returns true; the caller has to
    	// run checkValues first if validation is wanted.
    	configData.setMailEnableFlag( Utils.getYesNo(MailEnableFlag.isSelected()) );
    	configData.setMailFromAddr( MailFromAddr.getText() );
    	configData.setSmtpHost(     SmtpHost.getText() );
    	configData.setMailUPSAdmin( UPSAdmin.getText() );
    	configData.setSmtpUser(     SmtpUser.getText() );
    	configData.setSmtpPassword( Utils.encodePassword(new String( SmtpPassword.getPassword())) );
    	
    	return true;
    }
    
	/**
	 * Runs two passes and stops at the first failure, which shows a localized error, focuses the
	 * field and returns false. The first pass rejects blank required fields; the second rejects
	 * leading or trailing spaces. A host " smtp" passes the first pass because its trimmed length
	 * is 4, but fails the second because its length 5 differs from 4.
	 */
	public boolean checkValues () {
		if ( MailEnableFlag.isSelected() ) {
			if ( MailFromAddr.getText()==null || MailFromAddr.getText().trim().length()==0 ) {
        		Utils.ErrorMessage( getParent(), Bundle.getMyString("ERR10021") );
        		MailFromAddr.requestFocus();
        		return false;
    		}
			if ( SmtpHost.getText()==null || SmtpHost.getText().trim().length()==0 ) {
        		Utils.ErrorMessage( getParent(), Bundle.getMyString("ERR10022") );
        		SmtpHost.requestFocus();
        		return false;
    		}
		}
		if ( SmtpAuthFlag.isSelected() ) {
			if ( SmtpUser.getText()==null || SmtpUser.getText().trim().length()==0 ) {
        		Utils.ErrorMessage( getParent(), Bundle.getMyString("ERR10023") );
        		SmtpUser.requestFocus();
        		return false;
    		}
			if ( SmtpPassword.getPassword()==null || new String(SmtpPassword.getPassword()).trim().length()==0 ) {
        		Utils.ErrorMessage( getParent(), Bundle.getMyString("ERR10024") );
        		SmtpPassword.requestFocus();
        		return false;
    		}
		}

		// Mail fields are checked only while mailing is enabled, and credentials only while the
		// auth box is checked, so disabled fields never block validation.
		if ( MailEnableFlag.isSelected() && 
			 MailFromAddr.getText()!=null && MailFromAddr.getText().length()!=MailFromAddr.getText().trim().length() ) {
			Utils.ErrorMessage( getParent(), Bundle.getMyString("ERR10025") );
			MailFromAddr.requestFocus();
			return false;
		}
		if ( MailEnableFlag.isSelected() && 
			 SmtpHost.getText()!=null && SmtpHost.getText().length()!=SmtpHost.getText().trim().length() ) {
			Utils.ErrorMessage( getParent(), Bundle.getMyString("ERR10026") );
			SmtpHost.requestFocus();
			return false;
		}
		if ( SmtpAuthFlag.isSelected() && 
			 SmtpUser.getText()!=null && SmtpUser.getText().length()!=SmtpUser.getText().trim().length() ) {
			Utils.ErrorMessage( getParent(), Bundle.getMyString("ERR10027") );
			SmtpUser.requestFocus();
			return false;
		}
		if ( SmtpAuthFlag.isSelected() && 
			 SmtpPassword.getPassword()!=null && 
			 new String(SmtpPassword.getPassword()).length()!=new String(SmtpPassword.getPassword()).trim().length() ) {
			Utils.ErrorMessage( getParent(), Bundle.getMyString("ERR10028") );
			SmtpPassword.requestFocus();
			return false;
		}

		return true;
	}
    
    /**
     * Records field text on focus gain; the password field is listened to but no snapshot is taken
     * for it.
     */
    class MytFocusListener implements FocusListener {

		public void focusGained(FocusEvent event) {
			doFocusLost = true;;
			
			Object source = event.getSource();
			if ( source==MailFromAddr) {saveMailFromAddr=MailFromAddr.getText();}
			else if ( source==SmtpHost) {saveSmtpHost=SmtpHost.getText();}
			else if ( source==UPSAdmin) {saveUPSAdmin=UPSAdmin.getText();}
			else if ( source==SmtpUser) {saveSmtpUser=SmtpUser.getText();}

		}

		public void focusLost(FocusEvent event) {
			// Ignores a focus loss that was not preceded by a focus gain since the last one
			// handled.
			if (!doFocusLost) return;
			doFocusLost = false;
		}
   	}
    
    class MytJCBListener implements ItemListener {
    	public void itemStateChanged(ItemEvent event) {
    		Object source = event.getSource();
    		// Enabling or disabling mail toggles the three mail fields; on disable the auth box is
    		// also unchecked and disabled and the credentials are wiped.
    		if ( source==MailEnableFlag) {
    			MailFromAddr.setEnabled( MailEnableFlag.isSelected() );
    			SmtpHost.setEnabled( MailEnableFlag.isSelected() );
    			UPSAdmin.setEnabled( MailEnableFlag.isSelected() );
    			// Re-enabling mail only makes the auth box clickable; it stays unchecked, and the
    			// user and password fields follow the auth box.
    			if ( MailEnableFlag.isSelected() )
    				SmtpAuthFlag.setEnabled( MailEnableFlag.isSelected() );
    			else {
    				// Unchecking a checked box fires another ItemEvent into this same listener, so
    				// the SmtpAuthFlag branch below also runs before the explicit clears that
    				// follow.
    				SmtpAuthFlag.setSelected( MailEnableFlag.isSelected() );
    				SmtpAuthFlag.setEnabled( MailEnableFlag.isSelected() );
    				
    				SmtpUser.setText( "" );
    				SmtpUser.setEnabled( MailEnableFlag.isSelected() );

    				SmtpPassword.setText( "" );
    				SmtpPassword.setEnabled( MailEnableFlag.isSelected() );
    			}
    		}

    		if ( source==SmtpAuthFlag) {
    			SmtpUser.setEnabled( SmtpAuthFlag.isSelected() );
    			SmtpPassword.setEnabled( SmtpAuthFlag.isSelected() );
    			
    			// Unchecking auth empties both credentials, so a later save stores an empty user
    			// and the encoded form of an empty password.
    			if (!SmtpAuthFlag.isSelected()) {
    				SmtpUser.setText( "" );
    				SmtpPassword.setText( "" );
    			}
    		}
    	}
	}
    
    /**
     * Key adapter whose only override does nothing, leaving typed keys to the fields' default
     * handling.
     */
    class MytKeyListener extends KeyAdapter {
    	public void keyTyped(KeyEvent event) {
    	}
    }

}
