/*
 * A Swing tab for editing four "extra job" entries held in ConfigData, each made of an enable
 * checkbox, a delay field, a job path field and a file button. The constructor lays out every
 * control at fixed pixel positions, fills them from ConfigData and attaches the listeners.
 * MytJCBListener keeps each row's fields enabled only while its checkbox is ticked.
 * MytFocusListener restores a delay value that fails validation, and MytKeyListener filters
 * keystrokes. The owner dialog uses checkChanged to detect edits, checkValues to validate them and
 * save to copy all twelve values back into the same ConfigData instance.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.Constants;
import com.lanvidex.jupsmon.gui.Line;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class JPanelSpecial extends JPanel
{
	// Configuration Internal Values
	JTabbedPane jtp;
	/**
	 * Shared settings store: the constructor reads initial values from it, while checkChanged
	 * compares against it and save writes into it.
	 */
	ConfigData configData;
	/**
	 * Owning config window: it supplies the action listener for the file buttons and is passed as
	 * the parent to the error and validation helpers.
	 */
	JUSMConfig jusmConfig;
	// Used to see if cancel was performed
	public boolean isCancelled = false;

	/**
	 * X positions shared by all four rows; the checkbox is col3-col1-5 = 120 px wide, so it ends 5
	 * px before the delay label.
	 */
	int col1 = 25;  // Startpos Label1
	int col2 = 120; // Startpos Area
	int col3 = 150; // Startpos Label2
	int col4 = 320; // Startpos Time

	// JComponents for Special
	JUSMConfigCheckBox EnableExtra1 = new JUSMConfigCheckBox();
	/**
	 * saveExtraTime1 to saveExtraTime4 hold the delay text captured in focusGained, so focusLost
	 * can put it back if the new value fails validation.
	 */
	JUSMConfigTextField ExtraTime1 = new JUSMConfigTextField();
	String saveExtraTime1 = null;
	JUSMConfigTextField ExtraJob1 = new JUSMConfigTextField();
	JUSMConfigButton butExtraJob1 = new JUSMConfigButton();
	JUSMConfigCheckBox EnableExtra2 = new JUSMConfigCheckBox();
	JUSMConfigTextField ExtraTime2 = new JUSMConfigTextField();
	String saveExtraTime2 = null;
	JUSMConfigTextField ExtraJob2 = new JUSMConfigTextField();
	JUSMConfigButton butExtraJob2 = new JUSMConfigButton();
	JUSMConfigCheckBox EnableExtra3 = new JUSMConfigCheckBox();
	JUSMConfigTextField ExtraTime3 = new JUSMConfigTextField();
	String saveExtraTime3 = null;
	JUSMConfigTextField ExtraJob3 = new JUSMConfigTextField();
	JUSMConfigButton butExtraJob3 = new JUSMConfigButton();
	JUSMConfigCheckBox EnableExtra4 = new JUSMConfigCheckBox();
	JUSMConfigTextField ExtraTime4 = new JUSMConfigTextField();
	String saveExtraTime4 = null;
	JUSMConfigTextField ExtraJob4 = new JUSMConfigTextField();
	JUSMConfigButton butExtraJob4 = new JUSMConfigButton();

	/**
	* Constructor for Special Tab JPanel
	* Create GUI for Special JPanel
	*/
	public JPanelSpecial(JTabbedPane jtp, ConfigData configData, JUSMConfig jusmConfig)
	{
		super();
		this.jtp = jtp;
		this.configData = configData;
		this.jusmConfig = jusmConfig;

		// Absolute positioning, no layout manager
		setLayout(null);
		// Every later width is computed from getWidth(), so the bounds must be set first, and jtp
		// must already have its final size when this constructor runs.
		setBounds(1,1, jtp.getWidth()-10, jtp.getHeight()-20);

		// Draw the Label/Lines and Components
		int yy = 15;

		JUSMConfigLabel lblSpecial = new JUSMConfigLabel();
		lblSpecial.setText(Bundle.getMyString("LAB10401"));
		lblSpecial.setBounds(5,yy,getWidth()-10,14);
		add(lblSpecial);
		yy = yy + 15;
		// Separator drawn just below the title label.
		add(new Line(5,yy,2,getWidth()-10));
		yy = yy + 10;

		//1.Extrajob
		EnableExtra1.setBounds(col1,yy,col3-col1-5,22);
		EnableExtra1.setText(Bundle.getMyString("LAB10402"));
		EnableExtra1.setToolTipText(Bundle.getMyString("TT3003"));
		add(EnableExtra1);
		// Active Yes/No
		EnableExtra1.setSelected(configData.getEnableExtra1().equals("yes"));
		// ExTraJob: Delay until execute job
		JUSMConfigLabel lblExTraTime1 = new JUSMConfigLabel();
		lblExTraTime1.setText(Bundle.getMyString("LAB10403"));
		lblExTraTime1.setBounds(col3,yy+5,getWidth()-10,14);
		add(lblExTraTime1);
		ExtraTime1.setBounds(col4,yy,30,22);
		add(ExtraTime1);
		ExtraTime1.setText(configData.getExtraTime1());
		// Initial enabled state matches the checkbox; MytJCBListener keeps it in sync after that.
		ExtraTime1.setEnabled(EnableExtra1.isSelected());
		ExtraTime1.setToolTipText(Bundle.getMyString("TT2018"));

		// Moves down by the checkbox height plus a gap, 22 + 10 = 32 px, to start the job line.
		yy = yy + EnableExtra1.getHeight() + 10;
		// ExtraJob: Job to start
		JUSMConfigLabel lblExTraJob1 = new JUSMConfigLabel();
		lblExTraJob1.setText(Bundle.getMyString("LAB10404"));
		lblExTraJob1.setBounds(col1,yy+5,col2-col1-10,14);
		add(lblExTraJob1);
		// Width is col4 + 30 - col2 = 320 + 30 - 120 = 230, so the job field ends at x = 350, the
		// right edge of the delay field above.
		ExtraJob1.setBounds(col2,yy,col4+ExtraTime1.getWidth()-col2,22);
		ExtraJob1.setToolTipText(Bundle.getMyString("TT2023"));
		add(ExtraJob1);
		ExtraJob1.setText(configData.getExtraJob1());
		ExtraJob1.setEnabled(EnableExtra1.isSelected());
		// The button starts 5 px after the job field, at 120 + 230 + 5 = 355, and its width fills
		// the rest of the panel minus a 5 px margin.
		butExtraJob1.setLocation(ExtraJob1.getLocation().x+ExtraJob1.getWidth()+5, yy);
		butExtraJob1.setSize(getWidth()-5-butExtraJob1.getLocation().x, ExtraJob1.getHeight());
		butExtraJob1.setText(Bundle.getMyString("BUT_FILE"));
		butExtraJob1.setEnabled(EnableExtra1.isSelected());
		butExtraJob1.setToolTipText(Bundle.getMyString("TT3205"));
		add(butExtraJob1);

		//2.EnableExtra2
		yy = yy + ExtraJob1.getHeight() + 15;
		EnableExtra2.setBounds(col1,yy,col3-col1-5,22);
		EnableExtra2.setText(Bundle.getMyString("LAB10405"));
		EnableExtra2.setToolTipText(Bundle.getMyString("TT3011"));
		add(EnableExtra2);
		// Active Yes/No
		EnableExtra2.setSelected(configData.getEnableExtra2().equals("yes"));
		// ExTraJob: Delay until execute job
		JUSMConfigLabel lblExTraTime2 = new JUSMConfigLabel();
		lblExTraTime2.setText(Bundle.getMyString("LAB10403"));
		lblExTraTime2.setBounds(col3,yy+5,getWidth()-10,14);
		add(lblExTraTime2);
		ExtraTime2.setBounds(col4,yy,30,22);
		add(ExtraTime2);
		ExtraTime2.setText(configData.getExtraTime2());
		ExtraTime2.setEnabled(EnableExtra2.isSelected());
		ExtraTime2.setToolTipText(Bundle.getMyString("TT3012"));

		yy = yy + EnableExtra2.getHeight() + 10;
		// ExtraJob: Job to start
		JUSMConfigLabel lblExTraJob2 = new JUSMConfigLabel();
		lblExTraJob2.setText(Bundle.getMyString("LAB10404")); 
		lblExTraJob2.setBounds(col1,yy+5,col2-col1-10,14);
		add(lblExTraJob2);
		ExtraJob2.setBounds(col2,yy,col4+ExtraTime2.getWidth()-col2,22);
		ExtraJob2.setToolTipText(Bundle.getMyString("TT3005"));
		add(ExtraJob2);
		ExtraJob2.setText(configData.getExtraJob2());
		ExtraJob2.setEnabled(EnableExtra2.isSelected());
		butExtraJob2.setLocation(ExtraJob2.getLocation().x+ExtraJob2.getWidth()+5, yy);
		butExtraJob2.setSize(getWidth()-5-butExtraJob2.getLocation().x, ExtraJob2.getHeight());
		butExtraJob2.setText(Bundle.getMyString("BUT_FILE"));
		butExtraJob2.setEnabled(EnableExtra2.isSelected());
		butExtraJob2.setToolTipText(Bundle.getMyString("TT3205"));
		add(butExtraJob2);

		//3.EnableExtra3
		yy = yy + ExtraJob2.getHeight() + 15;
		EnableExtra3.setBounds(col1,yy,col3-col1-5,22);
		EnableExtra3.setText(Bundle.getMyString("LAB10406"));
		EnableExtra3.setToolTipText(Bundle.getMyString("TT2020"));
		add(EnableExtra3);
		// Active Yes/No
		EnableExtra3.setSelected(configData.getEnableExtra3().equals("yes"));
		// ExTraJob: Delay until execute job
		JUSMConfigLabel lblExTraTime3 = new JUSMConfigLabel();
		lblExTraTime3.setText(Bundle.getMyString("LAB10403"));
		lblExTraTime3.setBounds(col3,yy+5,getWidth()-10,14);
		add(lblExTraTime3);
		ExtraTime3.setBounds(col4,yy,30,22);
		add(ExtraTime3);
		ExtraTime3.setText(configData.getExtraTime3());
		ExtraTime3.setEnabled(EnableExtra3.isSelected());
		ExtraTime3.setToolTipText(Bundle.getMyString("TT3013"));

		yy = yy + EnableExtra3.getHeight() + 10;
		// ExtraJob: Job to start
		JUSMConfigLabel lblExTraJob3 = new JUSMConfigLabel();
		lblExTraJob3.setText(Bundle.getMyString("LAB10404"));
		lblExTraJob3.setBounds(col1,yy+5,col2-col1-10,14);
		add(lblExTraJob3);
		ExtraJob3.setBounds(col2,yy,col4+ExtraTime3.getWidth()-col2,22);
		ExtraJob3.setToolTipText(Bundle.getMyString("TT3006"));
		add(ExtraJob3);
		ExtraJob3.setText(configData.getExtraJob3());
		ExtraJob3.setEnabled(EnableExtra3.isSelected());
		butExtraJob3.setLocation(ExtraJob3.getLocation().x+ExtraJob3.getWidth()+5, yy);
		butExtraJob3.setSize(getWidth()-5-butExtraJob3.getLocation().x, ExtraJob3.getHeight());
		butExtraJob3.setText(Bundle.getMyString("BUT_FILE"));
		butExtraJob3.setEnabled(EnableExtra3.isSelected());
		butExtraJob3.setToolTipText(Bundle.getMyString("TT3205"));
		add(butExtraJob3);

		//4.EnableExtra4
		yy = yy + ExtraJob3.getHeight() + 15;
		EnableExtra4.setBounds(col1,yy,col3-col1-5,22);
		EnableExtra4.setText(Bundle.getMyString("LAB10407"));
		EnableExtra4.setToolTipText(Bundle.getMyString("TT3004"));
		add(EnableExtra4);
		// Active Yes/No
		EnableExtra4.setSelected(configData.getEnableExtra4().equals("yes"));
		// ExTraJob: Delay until execute job
		JUSMConfigLabel lblExTraTime4 = new JUSMConfigLabel();
		lblExTraTime4.setText(Bundle.getMyString("LAB10403"));
		lblExTraTime4.setBounds(col3,yy+5,getWidth()-10,14);
		add(lblExTraTime4);
		ExtraTime4.setBounds(col4,yy,30,22);
		add(ExtraTime4);
		ExtraTime4.setText(configData.getExtraTime4());
		ExtraTime4.setEnabled(EnableExtra4.isSelected());
		ExtraTime4.setToolTipText(Bundle.getMyString("TT2026"));

		yy = yy + EnableExtra4.getHeight() + 10;
		// ExtraJob: Job to start
		JUSMConfigLabel lblExTraJob4 = new JUSMConfigLabel();
		lblExTraJob4.setText(Bundle.getMyString("LAB10404"));
		lblExTraJob4.setBounds(col1,yy+5,col2-col1-10,14);
		add(lblExTraJob4);
		ExtraJob4.setBounds(col2,yy,col4+ExtraTime4.getWidth()-col2,22);
		ExtraJob4.setToolTipText(Bundle.getMyString("TT3007"));
		add(ExtraJob4);
		ExtraJob4.setText(configData.getExtraJob4());
		ExtraJob4.setEnabled(EnableExtra4.isSelected());
		butExtraJob4.setLocation(ExtraJob4.getLocation().x+ExtraJob4.getWidth()+5, yy);
		butExtraJob4.setSize(getWidth()-5-butExtraJob4.getLocation().x, ExtraJob4.getHeight());
		butExtraJob4.setText(Bundle.getMyString("BUT_FILE"));
		butExtraJob4.setEnabled(EnableExtra4.isSelected());
		butExtraJob4.setToolTipText(Bundle.getMyString("TT3205"));
		add(butExtraJob4);

		// Notes
		yy = yy + ExtraJob4.getHeight() + 15;
		JUSMConfigLabel lblNote1 = new JUSMConfigLabel();
		lblNote1.setText(Bundle.getMyString("LAB10409"));
		// Both note lines span the panel width less 10 px on each side and are centred.
		lblNote1.setBounds(10,yy+5,getWidth()-20,14);
		lblNote1.setHorizontalAlignment(SwingConstants.CENTER);
		add(lblNote1);

		yy = yy + 15;
		JUSMConfigLabel lblNote2 = new JUSMConfigLabel();
		lblNote2.setText(Bundle.getMyString("LAB10410"));
		lblNote2.setBounds(10,yy,getWidth()-20,14);
		lblNote2.setHorizontalAlignment(SwingConstants.CENTER);
		add(lblNote2);

		// Add ItemListener
		MytJCBListener lSymItem = new MytJCBListener();
		// A single listener instance serves all four checkboxes and tells them apart by event
		// source.
		EnableExtra1.addItemListener(lSymItem);
		EnableExtra2.addItemListener(lSymItem);
		EnableExtra3.addItemListener(lSymItem);
		EnableExtra4.addItemListener(lSymItem);

		// Add ActionListener from Mainclass
		butExtraJob1.addActionListener(jusmConfig.lSymAction);
		butExtraJob2.addActionListener(jusmConfig.lSymAction);
		butExtraJob3.addActionListener(jusmConfig.lSymAction);
		butExtraJob4.addActionListener(jusmConfig.lSymAction);

		// Add FocusListener to time fields
		MytFocusListener lSymFocus = new MytFocusListener();
		// Only the delay fields get focus validation; job fields are checked in checkValues.
		ExtraTime1.addFocusListener(lSymFocus);
		ExtraTime2.addFocusListener(lSymFocus);
		ExtraTime3.addFocusListener(lSymFocus);
		ExtraTime4.addFocusListener(lSymFocus);

		// Add KeyListener to job and time fields
		MytKeyListener lSymKey  = new MytKeyListener();
		// A single key listener filters both kinds of field and chooses its rule by event source.
		ExtraJob1.addKeyListener(lSymKey);
		ExtraJob2.addKeyListener(lSymKey);
		ExtraJob3.addKeyListener(lSymKey);
		ExtraJob4.addKeyListener(lSymKey);
		ExtraTime1.addKeyListener(lSymKey);
		ExtraTime2.addKeyListener(lSymKey);
		ExtraTime3.addKeyListener(lSymKey);
		ExtraTime4.addKeyListener(lSymKey);

	}

	/**
	* Add Tab
	*/
	public void addTab()
	{
		// Adds this panel as a tab titled with the localized TAB_SPECIAL text.
		jtp.add((JPanel)this, Bundle.getMyString("TAB_SPECIAL"));
	}

	// ----------------------- Interface-Listener ---------------------------------
	//


	/**
	* ActionPerformed
	*/
	public void actionPerformed(ActionEvent event)
	{
		// Compares by identity against the four file buttons; any other source is ignored.
		Object object = event.getSource();
		if (object == butExtraJob1)
			butExtraJob1_action();
		else if (object == butExtraJob2)
			butExtraJob2_action();
		else if (object == butExtraJob3)
			butExtraJob3_action();
		else if (object == butExtraJob4)
			butExtraJob4_action();
	}


	/**
	* Action Button: choose the job file
	*/
	private void butExtraJob1_action()
	{
		// A null result leaves the field untouched. So does the FILEDIALOG_ERROR marker below, which
		// returns before the text is replaced.
		String filename = configData.getReadFilename(jusmConfig,"");

		if (filename != null)
		{
			Utils.sysout(this,"butExtraJob1_action. getReadFilename="+filename);
			if (filename.equals(Constants.FILEDIALOG_ERROR))
				return;

			// The chosen path is stored in double quotes, so the quotes become part of the value
			// checked by filenameCheck and saved to ConfigData.
			ExtraJob1.setText("\""+filename+"\"");
		}
	}

	/**
	 * Same as row 1's handler, but writes into ExtraJob2.
	 */
	private void butExtraJob2_action()
	{
		String filename = configData.getReadFilename(jusmConfig,"");

		if (filename != null)
		{
			Utils.sysout(this,"butExtraJob2_action. getReadFilename="+filename);
			if (filename.equals(Constants.FILEDIALOG_ERROR))
				return;

			ExtraJob2.setText("\""+filename+"\"");
		}
	}

	/**
	 * Same as row 1's handler, but writes into ExtraJob3.
	 */
	private void butExtraJob3_action()
	{
		String filename = configData.getReadFilename(jusmConfig,"");

		if (filename != null)
		{
			Utils.sysout(this,"butExtraJob3_action. getReadFilename="+filename);
			if (filename.equals(Constants.FILEDIALOG_ERROR))
				return;

			ExtraJob3.setText("\""+filename+"\"");
		}
	}

	/**
	 * Same as row 1's handler, but writes into ExtraJob4.
	 */
	private void butExtraJob4_action()
	{
		String filename = configData.getReadFilename(jusmConfig,"");

		if (filename != null)
		{
			Utils.sysout(this,"butExtraJob4_action. getReadFilename="+filename);
			if (filename.equals(Constants.FILEDIALOG_ERROR))
				return;

			ExtraJob4.setText("\""+filename+"\"");
		}
	}


	/**
	* Check if Special has been changed
	*/
	public boolean checkChanged()
	{
		// Each block runs only while ret is false, so comparison stops at the first difference, in
		// the order enable, delay, job for rows 1 to 4.
		boolean ret=false;

		// Tab "Special" changed
		if (! ret)
		{
			String oldEnableExtra1 = configData.getEnableExtra1();
			// The checkbox state is turned back into the yes/no string form so it can be compared
			// with the stored text.
			String myNewEnableExtra1 = Utils.getYesNo(EnableExtra1.isSelected());
			if (Utils.checkChanged(oldEnableExtra1, myNewEnableExtra1))
			{ ret=true;}
		}
		if (! ret)
		{
			String oldExtraTime1 = configData.getExtraTime1();
			String myExtraTime1 = ExtraTime1.getText();
			if (Utils.checkChanged(oldExtraTime1, myExtraTime1))
			{ ret=true;}
		}
		if (! ret)
		{
			String oldExtraJob1 = configData.getExtraJob1();
			String myExtraJob1 = ExtraJob1.getText();
			if (Utils.checkChanged(oldExtraJob1, myExtraJob1))
			{ ret=true;}
		}
		if (! ret)
		{
			String oldEnableExtra2 = configData.getEnableExtra2();
			String myNewEnableExtra2 = Utils.getYesNo(EnableExtra2.isSelected());
			if (Utils.checkChanged(oldEnableExtra2, myNewEnableExtra2))
			{ ret=true;}
		}
		if (! ret)
		{
			String oldExtraTime2 = configData.getExtraTime2();
			String myExtraTime2 = ExtraTime2.getText();
			if (Utils.checkChanged(oldExtraTime2, myExtraTime2))
			{ ret=true;}
		}
		if (! ret)
		{
			String oldExtraJob2 = configData.getExtraJob2();
			String myExtraJob2 = ExtraJob2.getText();
			if (Utils.checkChanged(oldExtraJob2, myExtraJob2))
			{ ret=true;}
		}
		if (! ret)
		{
			String oldEnableExtra3 = configData.getEnableExtra3();
			String myNewEnableExtra3 = Utils.getYesNo(EnableExtra3.isSelected());
			if (Utils.checkChanged(oldEnableExtra3, myNewEnableExtra3))
			{ ret=true;}
		}
		if (! ret)
		{
			String oldExtraTime3 = configData.getExtraTime3();
			String myExtraTime3 = ExtraTime3.getText();
			if (Utils.checkChanged(oldExtraTime3, myExtraTime3))
			{ ret=true;}
		}
		if (! ret)
		{
			String oldExtraJob3 = configData.getExtraJob3();
			String myExtraJob3 = ExtraJob3.getText();
			if (Utils.checkChanged(oldExtraJob3, myExtraJob3))
			{ ret=true;}
		}
		if (! ret)
		{
			String oldEnableExtra4 = configData.getEnableExtra4();
			String myNewEnableExtra4 = Utils.getYesNo(EnableExtra4.isSelected());
			if (Utils.checkChanged(oldEnableExtra4, myNewEnableExtra4))
			{ ret=true;}
		}
		if (! ret)
		{
			String oldExtraTime4 = configData.getExtraTime4();
			String myExtraTime4 = ExtraTime4.getText();
			if (Utils.checkChanged(oldExtraTime4, myExtraTime4))
			{ ret=true;}
		}
		if (! ret)
		{
			String oldExtraJob4 = configData.getExtraJob4();
			String myExtraJob4 = ExtraJob4.getText();
			if (Utils.checkChanged(oldExtraJob4, myExtraJob4))
			{ ret=true;}
		}

		// return result
		Utils.sysout(this,"checkChanged: return " + ret);
		// True if any of the twelve values differs from ConfigData, false if none do.
		return ret;
	}


	/**
	* Check if special values are ok
	*/
	public boolean checkValues()
	{
		// new Integer parses a decimal int, so "" or "5s" throw and fail here while "-3" passes.
		// Every delay field is checked first, then every job field, and the first failure ends the
		// method. Disabled rows are validated too, since isSelected is not consulted.
		try
		{ new Integer(ExtraTime1.getText());	}
		catch (NumberFormatException e)
		{
			// The message ends with the shared LAB10403 label, so its text is the same whichever
			// row failed.
			Utils.ErrorMessage(jusmConfig,Bundle.getMyString("ERR10007") + " " + Bundle.getMyString("LAB10403"));
			return false;
		}
		try
		{ new Integer(ExtraTime2.getText());	}
		catch (NumberFormatException e)
		{
			Utils.ErrorMessage(jusmConfig,Bundle.getMyString("ERR10007") + " " + Bundle.getMyString("LAB10403"));
			return false;
		}
		try
		{ new Integer(ExtraTime3.getText());	}
		catch (NumberFormatException e)
		{
			Utils.ErrorMessage(jusmConfig,Bundle.getMyString("ERR10007") + " " + Bundle.getMyString("LAB10403"));
			return false;
		}
		try
		{ new Integer(ExtraTime4.getText());	}
		catch (NumberFormatException e)
		{
			Utils.ErrorMessage(jusmConfig,Bundle.getMyString("ERR10007") + " " + Bundle.getMyString("LAB10403"));
			return false;
		}
		// filenameCheck gets the owner window and the field text, quotes included when the path
		// came from the file dialog; a false result stops validation.
		if (! Utils.filenameCheck(jusmConfig,ExtraJob1.getText()))
		{ return false;}
		if (! Utils.filenameCheck(jusmConfig,ExtraJob2.getText()))
		{ return false;}
		if (! Utils.filenameCheck(jusmConfig,ExtraJob3.getText()))
		{ return false;}
		if (! Utils.filenameCheck(jusmConfig,ExtraJob4.getText()))
		{ return false;}

		// return result
		return true;
	}


	/**
	* Save changed Special entries in internal storage
	*/
	public boolean save()
	{
		// All twelve values are written whether or not their row is enabled, and the method always
		// returns true, so callers must run checkValues first if they need validated data.
		configData.setEnableExtra1(Utils.getYesNo(EnableExtra1.isSelected()));
		configData.setExtraTime1(ExtraTime1.getText());
		configData.setExtraJob1(ExtraJob1.getText());
		configData.setEnableExtra2(Utils.getYesNo(EnableExtra2.isSelected()));
		configData.setExtraTime2(ExtraTime2.getText());
		configData.setExtraJob2(ExtraJob2.getText());
		configData.setEnableExtra3(Utils.getYesNo(EnableExtra3.isSelected()));
		configData.setExtraTime3(ExtraTime3.getText());
		configData.setExtraJob3(ExtraJob3.getText());
		configData.setEnableExtra4(Utils.getYesNo(EnableExtra4.isSelected()));
		configData.setExtraTime4(ExtraTime4.getText());
		configData.setExtraJob4(ExtraJob4.getText());

		return true;
	}


	/**
	* Show or hide the panel
	*/
	public void setVisible(boolean visible)
	{
		// Only delegates to JPanel; visibility has no effect on the stored values.
		super.setVisible(visible);
	}

	// Do the Focuslost
	private boolean doFocusLost = false;

	/**
	* Inner Classes for listener
	*/
	class MytFocusListener implements FocusListener
	{
		/**
		 * Captures the field's text at focus entry; after a failed check, requestFocus brings
		 * focus back here, which re-arms the flag and saves the restored text.
		 */
		public void focusGained(FocusEvent event)
		{
			// Enable the check in focusLost and remember the current value
			doFocusLost = true;
			Object object = event.getSource() ;
			if (object == ExtraTime1)
				saveExtraTime1 = ExtraTime1.getText();
			else if (object == ExtraTime2)
				saveExtraTime2 = ExtraTime2.getText();
			else if (object == ExtraTime3)
				saveExtraTime3 = ExtraTime3.getText();
			else if (object == ExtraTime4)
				saveExtraTime4 = ExtraTime4.getText();
		}

		public void focusLost(FocusEvent event)
		{
			// Not checked by request from focusGained
			if (! doFocusLost) return;
			// Cleared before validating, so any further focusLost that arrives before the next
			// focusGained skips the check.
			doFocusLost = false;

			Object object = event.getSource() ;
			// Check delay value, restore the old one if invalid
			if (object == ExtraTime1)
			{
				// On failure the text captured at focus entry is restored and focus is pulled
				// back, so the field cannot be left holding a rejected value.
				if (! Utils.valueCheck(jusmConfig,"EXTRAJOB",ExtraTime1.getText(),false))
				{
					ExtraTime1.setText(saveExtraTime1);
					ExtraTime1.requestFocus();
				}
			}
			// Separate ifs rather than else-if, but the source can match at most one field.
			if (object == ExtraTime2)
			{
				if (! Utils.valueCheck(jusmConfig,"EXTRAJOB",ExtraTime2.getText(),false))
				{
					ExtraTime2.setText(saveExtraTime2);
					ExtraTime2.requestFocus();
				}
			}
			if (object == ExtraTime3)
			{
				if (! Utils.valueCheck(jusmConfig,"EXTRAJOB",ExtraTime3.getText(),false))
				{
					ExtraTime3.setText(saveExtraTime3);
					ExtraTime3.requestFocus();
				}
			}
			if (object == ExtraTime4)
			{
				if (! Utils.valueCheck(jusmConfig,"EXTRAJOB",ExtraTime4.getText(),false))
				{
					ExtraTime4.setText(saveExtraTime4);
					ExtraTime4.requestFocus();
				}
			}
		}
	}


	/**
	* checkBox listener
	*/
	class MytJCBListener implements ItemListener
	{
		/**
		 * Both tick and untick events pass through here; each row's three controls copy the
		 * checkbox state, and their text is kept while disabled.
		 */
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource() ;
			if (object == EnableExtra1)
			{
				ExtraTime1.setEnabled(EnableExtra1.isSelected());
				ExtraJob1.setEnabled(EnableExtra1.isSelected());
				butExtraJob1.setEnabled(EnableExtra1.isSelected());
			}
			if (object == EnableExtra2)
			{
				ExtraTime2.setEnabled(EnableExtra2.isSelected());
				ExtraJob2.setEnabled(EnableExtra2.isSelected());
				butExtraJob2.setEnabled(EnableExtra2.isSelected());
			}
			if (object == EnableExtra3)
			{
				ExtraTime3.setEnabled(EnableExtra3.isSelected());
				ExtraJob3.setEnabled(EnableExtra3.isSelected());
				butExtraJob3.setEnabled(EnableExtra3.isSelected());
			}
			if (object == EnableExtra4)
			{
				ExtraTime4.setEnabled(EnableExtra4.isSelected());
				ExtraJob4.setEnabled(EnableExtra4.isSelected());
				butExtraJob4.setEnabled(EnableExtra4.isSelected());
			}
		}
	}


	/**
	* Filter typed characters and limit the job field length
	*/
	class MytKeyListener extends KeyAdapter
	{ 
		public void keyTyped(KeyEvent event)
		{
			Object object = event.getSource() ;
			// Job fields: characters rejected by filenameCheck are consumed. Once the text is
			// already 67 characters long, any further typed key beeps and is consumed. For
			// example, at 66 characters one more key is accepted and the next is refused. Text set
			// by the file button is not limited by this.
			if (object == ExtraJob1 || object == ExtraJob2 || object == ExtraJob3 || object == ExtraJob4)
			{
				if (! Utils.filenameCheck(event)) event.consume();
				if (((JTextField)object).getText() != null && ((JTextField)object).getText().length() == 67)
				{
					// Audible signal that the 67-character limit has been reached.
					Toolkit.getDefaultToolkit().beep();	// Beep
					event.consume();
				}
			}
			if (object == ExtraTime1 || object == ExtraTime2 || object == ExtraTime3 || object == ExtraTime4)
			{
				// Delay fields: keystrokes rejected by intvalCheck are consumed so they never
				// reach the text.
				if (! Utils.intvalCheck(event)) event.consume();
			}
		}
	}
}
