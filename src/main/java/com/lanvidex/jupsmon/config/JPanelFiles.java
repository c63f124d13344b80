/*
 * Builds a configuration tab of absolutely positioned text fields and a checkbox. The constructor
 * fills them from ConfigData, checkChanged compares them with it, and save writes them back. Input
 * is guarded twice. MytKeyListener drops disallowed keystrokes as they are typed. MytFocusListener
 * records a numeric field's text when it gains focus and, if Utils.valueCheck rejects the new text
 * on focus loss, puts the recorded text back and refocuses the field. The LoggingData checkbox
 * enables or disables the three data logging fields, both at construction and on each toggle, and
 * addTab places the finished panel into the tabbed pane.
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

public class JPanelFiles extends JPanel
{
	ConfigData configData;
	JTabbedPane jtp;
	JUSMConfig jusmConfig;

	public boolean isCancelled = false;

	/**
	 * Fixed x positions for the null layout: col1 is the label indent, col2 the left edge of the
	 * first field column and col3 the start of the second label and field pair on a row.
	 */
	int col1 = 25;
	int col2 = 80;
	int col21 = 120;
	int col22 = 140;
	int col3 = 240;
	int col4 = 320;

	JUSMConfigTextField LogFileText = new JUSMConfigTextField();
	JUSMConfigTextField LogMaxMbyte = new JUSMConfigTextField();
		  /**
		   * Holds the LogMaxMbyte text captured in focusGained, which focusLost puts back when the
		   * new text fails its value check; it stays null until that field first gains focus.
		   */
		  String saveLogMaxMbyte = null;
	JUSMConfigTextField DataLoggingName = new JUSMConfigTextField();
	JUSMConfigCheckBox LoggingData = new JUSMConfigCheckBox();
	JUSMConfigTextField DataLoggingSize = new JUSMConfigTextField();
	  /**
	   * Same capture and restore role as saveLogMaxMbyte, for DataLoggingSize.
	   */
	  String saveDataLoggingSize = null;
	JUSMConfigTextField DataLoggingRate = new JUSMConfigTextField();
	  String saveDataLoggingRate = null;
	JUSMConfigTextField NetMessage = new JUSMConfigTextField();
	JUSMConfigButton butNetMessage = new JUSMConfigButton();
	JUSMConfigTextField NetPowerfail = new JUSMConfigTextField();
	JUSMConfigButton butNetPowerfail = new JUSMConfigButton();
	JUSMConfigTextField NetRestore = new JUSMConfigTextField();
	JUSMConfigButton butNetRestore = new JUSMConfigButton();
	JUSMConfigTextField NetShutdown = new JUSMConfigTextField();
	JUSMConfigButton butNetShutdown = new JUSMConfigButton();
	JUSMConfigTextField NetBroadcastRate = new JUSMConfigTextField();
	  /**
	   * Same capture and restore role, for NetBroadcastRate.
	   */
	  String saveNetBroadcastRate = null;

	/**
	 * Starts as LogFileText and is switched only by the LogMaxMbyte rejection branch in focusLost;
	 * other rejections leave it as it is.
	 */
	JUSMConfigTextField focusobject = LogFileText;

	/**
	 * Each focusGained arms one check, and focusLost disarms it before validating, so a focus loss
	 * with no gain since the last check returns at once.
	 */
	private boolean doFocusLost = false;

    public JPanelFiles(JTabbedPane jtp, ConfigData configData, JUSMConfig jusmConfig)
    {
        this.jtp = jtp;
        this.configData = configData;
        this.jusmConfig = jusmConfig;
        // With a null layout every child is placed by setBounds, and the panel size comes from
        // jtp's size at this moment, so a pane not yet sized yields zero or negative widths.
        this.setLayout(null);
        this.setBounds(1, 1, jtp.getWidth()-10, jtp.getHeight()-20);

        // y is the running vertical cursor: the heading sits at 10, the rule at 25 and the first
        // field row at 35, and 35 + 22 + 10 puts the next row at 67.
        int y = 10;

//	  This line begins JPanelFiles controls

        JUSMConfigLabel JUSMConfigLabel_10031 = new JUSMConfigLabel();
        JUSMConfigLabel_10031.setText(Bundle.getMyString("LAB10031"));
        JUSMConfigLabel_10031.setBounds(5, y, this.getWidth()-10, 14);
        this.add(JUSMConfigLabel_10031);
        y += 15;
        this.add(new Line(5, y, 2, this.getWidth()-10));
        y += 10;

        JUSMConfigLabel JUSMConfigLabel_10032 = new JUSMConfigLabel();
        JUSMConfigLabel_10032.setText(Bundle.getMyString("LAB10032"));
        JUSMConfigLabel_10032.setBounds(col1, y+5, col2-col1-5, 14);
        this.add(JUSMConfigLabel_10032);
        LogFileText.setBounds(col2, y, 150, 22);
        this.add(LogFileText);
		LogFileText.setText(configData.getLogFileText());
		LogFileText.setToolTipText(Bundle.getMyString("TT2008"));

        y += LogFileText.getHeight() + 10;

        JUSMConfigLabel LogMaxMbyte_lab = new JUSMConfigLabel();
        LogMaxMbyte_lab.setText(Bundle.getMyString("LAB10047"));
        LogMaxMbyte_lab.setBounds(col1, y+5, col3-col1-5, 14);
        this.add(LogMaxMbyte_lab);
        // Right-aligns the 80-wide field with the end of LogFileText: 80 + 150 - 80 = 150, so it
        // spans x 150 to 230.
        LogMaxMbyte.setBounds(col2+LogFileText.getWidth()-80, y, 80, 22);
        this.add(LogMaxMbyte);
		LogMaxMbyte.setText(configData.getLogMaxMbyte());
		LogMaxMbyte.setToolTipText(Bundle.getMyString("TT2087"));
        // The extra 60 opens a gap before the next section; from y = 67 the next heading lands at
        // 67 + 22 + 60 = 149.
        y += LogMaxMbyte.getHeight() + 60;

        JUSMConfigLabel CommandFileText_lab = new JUSMConfigLabel();
        CommandFileText_lab.setText(Bundle.getMyString("LAB10034"));
        CommandFileText_lab.setBounds(5, y, this.getWidth()-10, 14);
        this.add(CommandFileText_lab);
        y += 15;
        this.add(new Line(5, y, 2, this.getWidth()-10));
        y += 10;

        JUSMConfigLabel DataLoggingName_lab = new JUSMConfigLabel();
        DataLoggingName_lab.setText(Bundle.getMyString("LAB10035"));
        DataLoggingName_lab.setBounds(col1, y+5, col2-col1-5, 14);
        this.add(DataLoggingName_lab);
        DataLoggingName.setBounds(col2, y, 150, 22);
        DataLoggingName.setToolTipText(Bundle.getMyString("TT2001"));
        this.add(DataLoggingName);
        DataLoggingName.setText(configData.getDataLoggingName());
 
        JUSMConfigLabel LoggingData_lab = new JUSMConfigLabel();
        LoggingData_lab.setText(Bundle.getMyString("LAB10036"));
        LoggingData_lab.setBounds(col3, y+5, 40, 14);
        LoggingData_lab.setToolTipText(Bundle.getMyString("TT2076"));
        this.add(LoggingData_lab);
        // The checkbox sits right of its 40-wide label at 240 + 40 + 5 = 285.
        LoggingData.setBounds(col3+LoggingData_lab.getWidth()+5, y, 20, 22);
        LoggingData.setToolTipText(Bundle.getMyString("TT2076"));
        this.add(LoggingData);
		// Only the stored string "1" checks the box; save writes it back in the same form through
		// Utils.get1or0.
		LoggingData.setSelected((configData.getLoggingData().equals("1")));
        // The data logging fields start enabled only while logging is on, and MytJCBListener keeps
        // them in step afterwards.
        DataLoggingName.setEnabled(LoggingData.isSelected());
 
        y += DataLoggingName.getHeight() + 10;

        JUSMConfigLabel DataLoggingSize_lab = new JUSMConfigLabel();
        DataLoggingSize_lab.setText(Bundle.getMyString("LAB10047"));
        DataLoggingSize_lab.setBounds(col1, y+5, col3-col1-5, 14);
        this.add(DataLoggingSize_lab);
        DataLoggingSize.setBounds(col2+DataLoggingName.getWidth()-80, y, 80, 22);
        this.add(DataLoggingSize);
        DataLoggingSize.setText(configData.getDataLoggingSize());
        DataLoggingSize.setEnabled(LoggingData.isSelected());
        DataLoggingSize.setToolTipText(Bundle.getMyString("TT2005"));

        JUSMConfigLabel DataLoggingRate_lab = new JUSMConfigLabel();
        DataLoggingRate_lab.setText(Bundle.getMyString("LAB10038"));
        DataLoggingRate_lab.setBounds(col3, y+5, 90, 14);
        this.add(DataLoggingRate_lab);
        // Rate field x is 240 + 90 + 5 = 335, just past its label.
        DataLoggingRate.setBounds(col3+DataLoggingRate_lab.getWidth()+5, y, 30, 22);
        this.add(DataLoggingRate);
        DataLoggingRate.setText(configData.getDataLoggingRate());
        DataLoggingRate.setEnabled(LoggingData.isSelected());
        DataLoggingRate.setToolTipText(Bundle.getMyString("TT2002"));

        y += DataLoggingRate.getHeight() + 10;

//	  This line ends JPanelFiles controls

        MytJCBListener l = new MytJCBListener();

//	  This line begins JPanelFiles checkboxes listeners
		LoggingData.addItemListener(l);
//	  This line ends JPanelFiles checkboxes listeners


        MytFocusListener lfoc = new MytFocusListener();

        // LogFileText gets a filename check on focus loss and the numeric fields get value checks;
        // DataLoggingName has no focus listener, so its text is not validated when focus leaves
        // it.
        LogFileText.addFocusListener(lfoc);
        LogMaxMbyte.addFocusListener(lfoc);
//	  This line begins JPanelFiles textfields focus listeners
        DataLoggingSize.addFocusListener(lfoc);
//	  This line ends JPanelFiles textfields focus listeners
        DataLoggingRate.addFocusListener(lfoc);
        NetBroadcastRate.addFocusListener(lfoc);

        MytKeyListener keyl = new MytKeyListener();

        // DataLoggingRate gets no key listener, so any character can be typed into it; its text is
        // checked only on focus loss.
        LogFileText.addKeyListener(keyl);
//	  This line begins JPanelFiles textfields key listeners
       LogMaxMbyte.addKeyListener(keyl);
	   DataLoggingName.addKeyListener(keyl);
	   DataLoggingSize.addKeyListener(keyl);
//	  This line ends JPanelFiles textfields key listeners
    }

	public void addTab()
	{
		// The tab title comes from the TAB_FILES bundle string; call this once, after the
		// constructor has laid out the controls.
		jtp.add(this,Bundle.getMyString("TAB_FILES"));
	}


	/**
	 * Focus is requested once the panel is visible. focusobject points to the last field whose
	 * value was rejected.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		if (b) {
	        focusobject.requestFocus();
		}
	}


	/**
	 * Compares the event source by reference against the four Net buttons and runs the matching
	 * file chooser handler; any other source does nothing.
	 */
	public void actionPerformed (ActionEvent e)
	{
		Object source = e.getSource();
//	  This line begins JPanelFiles specific butListener calls

		if (source == butNetMessage)
			butNetMessage_action();
		else if (source == butNetPowerfail)
			butNetPowerfail_action();
		else if (source == butNetRestore)
			butNetRestore_action();
		else if (source == butNetShutdown)
			butNetShutdown_action();

//	  This line ends JPanelFiles specific butListener calls
	}


	private void butNetMessage_action()
	{

		// null means no file was chosen and the field is left as it is. FILEDIALOG_ERROR also
		// leaves it unchanged.
		String filename = configData.getReadFilename(jusmConfig,"");
		if (filename != null) {
			Utils.sysout(this,"butNetMessage_action. getReadFilename=" + filename);
			if (filename.equals(Constants.FILEDIALOG_ERROR))
				return;
			// The chosen name is stored wrapped in double quotes, so a pick of msg.bat makes the
			// field read "msg.bat" with the quotes included.
			NetMessage.setText("\"" + filename + "\"");
		}
		return;
	}


	private void butNetPowerfail_action()
	{

		// Same flow as butNetMessage_action, writing the quoted name into NetPowerfail.
		String filename = configData.getReadFilename(jusmConfig,"");
		if (filename != null) {
			Utils.sysout(this,"butNetPowerfail_action. getReadFilename=" + filename);
			if (filename.equals(Constants.FILEDIALOG_ERROR))
				return;
			NetPowerfail.setText("\"" + filename + "\"");
		}
		return;
	}


	private void butNetRestore_action()
	{

		// Same flow, writing into NetRestore.
		String filename = configData.getReadFilename(jusmConfig,"");
		if (filename != null) {
			Utils.sysout(this,"butNetRestore_action. getReadFilename=" + filename);
			if (filename.equals(Constants.FILEDIALOG_ERROR))
				return;
			NetRestore.setText("\"" + filename + "\"");
		}
		return;
	}


	private void butNetShutdown_action()
	{

		// Same flow, writing into NetShutdown.
		String filename = configData.getReadFilename(jusmConfig,"");
		if (filename != null) {
			Utils.sysout(this,"butNetShutdown_action. getReadFilename=" + filename);
			if (filename.equals(Constants.FILEDIALOG_ERROR))
				return;
			NetShutdown.setText("\"" + filename + "\"");
		}
		return;
	}


	public boolean checkChanged()
	{
		//	  This line begins JPanelFiles checkChanged

		boolean rcchg = false;
		// Each call pairs a stored value with the current control value, and the checkbox is first
		// turned into the same 1/0 string form used in storage. The || chain stops at the first
		// pair that Utils.checkChanged reports, and the Net fields and NetBroadcastRate take no
		// part in the comparison.
		if (
			Utils.checkChanged(configData.getLogFileText(),LogFileText.getText()) ||
			Utils.checkChanged(configData.getLogMaxMbyte(),LogMaxMbyte.getText()) ||
			Utils.checkChanged(configData.getDataLoggingName(),DataLoggingName.getText()) ||
			Utils.checkChanged(configData.getLoggingData(),Utils.get1or0(LoggingData.isSelected())) ||
			Utils.checkChanged(configData.getDataLoggingSize(),DataLoggingSize.getText()) ||
			Utils.checkChanged(configData.getDataLoggingRate(),DataLoggingRate.getText())
		)
			rcchg = true;
		return rcchg;

		//	  This line ends JPanelFiles checkChanged
	}

	public boolean save()
	{
		//	  This line begins JPanelFiles save
		configData.setLogFileText(LogFileText.getText());
		// All six values are copied without validation, and the method returns true in every case;
		// rejected numeric text has already been replaced by focusLost before it can reach this
		// point.
		configData.setLogMaxMbyte(LogMaxMbyte.getText());
		configData.setDataLoggingName(DataLoggingName.getText());
		configData.setLoggingData(Utils.get1or0(LoggingData.isSelected()));
		configData.setDataLoggingSize(DataLoggingSize.getText());
		configData.setDataLoggingRate(DataLoggingRate.getText());
		return true;
		//	  This line ends JPanelFiles save
	}


	/**
	 * Runs no checks beyond a log line, so this tab's validation comes only from the key and focus
	 * listeners.
	 */
	public boolean checkValues()
	{
		Utils.sysout(this,"checkValues:");
		return true;
	}


	class MytFocusListener implements FocusListener
	{
		public void focusGained(FocusEvent e)
		{
			doFocusLost = true;
			Object source = e.getSource();
            // Only the numeric fields record their text; LogFileText records nothing because its
            // rejection branch refocuses the field without restoring text.
            if (source == LogMaxMbyte)
                saveLogMaxMbyte = LogMaxMbyte.getText();

//	  This line begins JPanelFiles focusGained values
			else if (source == DataLoggingSize)
				saveDataLoggingSize = DataLoggingSize.getText();
			else if (source == DataLoggingRate)
				saveDataLoggingRate = DataLoggingRate.getText();
			else if (source == NetBroadcastRate)
				saveNetBroadcastRate = NetBroadcastRate.getText();
//	  This line ends JPanelFiles focusGained values
		}

		public void focusLost(FocusEvent e)
		{
			if (!doFocusLost)
				return;
			doFocusLost = false;

			Object source = e.getSource();

            if (source == LogFileText) {
				Utils.syserr(this,"focusLost: do filenameCheck");
	            // A rejected file name keeps the typed text and only pulls focus back; focusobject
	            // is not changed here.
	            if (!Utils.filenameCheck(jusmConfig, LogFileText.getText())) {
                    Utils.syserr(this,"focusLost: do filenameCheck: FocusRequestEnabled=" + LogFileText.isRequestFocusEnabled());
                    LogFileText.requestFocus();
                } 
			}

			if (source == LogMaxMbyte &&
				!Utils.valueCheck(jusmConfig, "LOGMAXMBYTE", LogMaxMbyte.getText(), false)) {
				// Restores the text the field held when it gained focus. It then calls
				// jusmConfig.setnochangetab and stores LogMaxMbyte in focusobject, so setVisible
				// refocuses this field when the tab is shown again.
				LogMaxMbyte.setText(saveLogMaxMbyte);
				LogMaxMbyte.requestFocus();
				jusmConfig.setnochangetab("s12", 2);
				focusobject = LogMaxMbyte;
            }

//	  This line begins JPanelFiles focusLost values
			if (source == DataLoggingSize &&
				!Utils.valueCheck(jusmConfig, "DATALOGGINGSIZE", DataLoggingSize.getText(), false)) {
				// The size, rate and broadcast branches restore and refocus in the same way, but
				// leave jusmConfig and focusobject untouched.
				DataLoggingSize.setText(saveDataLoggingSize);
				DataLoggingSize.requestFocus();
			}
			if (source == DataLoggingRate &&
				!Utils.valueCheck(jusmConfig, "DATALOGGINGRATE", DataLoggingRate.getText(), false)) {
				DataLoggingRate.setText(saveDataLoggingRate);
				DataLoggingRate.requestFocus();
			}
			if (source == NetBroadcastRate &&
				!Utils.valueCheck(jusmConfig, "NETBROADCASTRATE", NetBroadcastRate.getText(), false)) {
				NetBroadcastRate.setText(saveNetBroadcastRate);
				NetBroadcastRate.requestFocus();
			}
//	  This line ends JPanelFiles focusLost values
		}
	}

	class MytJCBListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
			//	  This line begins JPanelFiles itemStateChanged
			if (e.getSource() == LoggingData) {
				// All three fields follow the checkbox together, and their text is kept while they
				// are disabled, so checkChanged and save still read it.
				DataLoggingName.setEnabled(LoggingData.isSelected());
				DataLoggingSize.setEnabled(LoggingData.isSelected());
				DataLoggingRate.setEnabled(LoggingData.isSelected());
			}

			return;
			//	  This line ends JPanelFiles itemStateChanged
		}
	}

	class MytKeyListener extends KeyAdapter
	{
		public void keyTyped(KeyEvent e)
		{
			Object source = e.getSource();
			if (source == LogFileText ||
				source == DataLoggingName) {
				// The two local file name fields use the two-argument filenameCheck and the Net
				// fields the one-argument form; a false result consumes the keystroke. The length
				// test below looks at the text before the new character lands, and only an exact
				// length of 30 blocks it, so a longer name loaded from configData still accepts
				// typing.
				if (!Utils.filenameCheck(e,true))
					e.consume();
				// limit file names to 30 characters
				if (((JTextField)source).getText() != null && ((JTextField)source).getText().length() == 30) {
					Toolkit.getDefaultToolkit().beep();
					e.consume();
				}
			}

//	  This line begins JPanelFiles keyTyped
			if (source == NetMessage ||
				source == NetPowerfail ||
				source == NetRestore ||
				source == NetShutdown) {
				if (!Utils.filenameCheck(e))
					e.consume();
			}
			if (source == LogMaxMbyte ||
				source == DataLoggingSize ||
				source == NetBroadcastRate) {
				// intvalCheck screens each typed character for the integer fields, and consuming
				// the event stops that character from being inserted.
				if (!Utils.intvalCheck(e))
					e.consume();
			}
//	  This line ends JPanelFiles keyTyped
		}
	}

}
