/*
 * Builds and runs the UPS settings tab of the configuration dialog as one absolutely positioned
 * Swing panel. The constructor lays out the labels, fields and combo boxes row by row, fills them
 * from the shared ConfigData, and only at the end attaches the item, focus and key listeners, so
 * the initial filling fires none of them. Picking a model triggers setModelData, which loads that
 * model's defaults into the other controls. While a field is being edited, keyTyped filters
 * keystrokes and focusLost checks the whole value, restoring the text saved on focusGained if the
 * value is rejected. The caller then uses checkChanged, checkValues and save to compare the
 * controls with ConfigData, validate them and write them back.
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
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JPanelUPS extends JPanel 
{
	/**
	 * Supplies the shared action listener for both buttons, and is the parent for every error
	 * message and value check.
	 */
	JUSMConfig jusmConfig = null;
	JTabbedPane jtp = null;
	/**
	 * Holds the stored settings that the constructor reads and save writes; setModelData also
	 * pushes the UPS device and the function and event lists into it.
	 */
	ConfigData configData = null;

	/**
	 * Added to the panel only for UPS type 23, where it replaces the model label.
	 */
	JButton searchUPS = new JButton();

	JUSMConfigComboBox model = new JUSMConfigComboBox();
	JUSMConfigComboBox cable = new JUSMConfigComboBox();
	JUSMConfigTextField location = new JUSMConfigTextField();
	/**
	 * Each save* field holds its text field's contents from the moment it gained focus; focusLost
	 * writes it back when the new value is rejected.
	 */
	String savelocation;
	JUSMConfigTextField UpsPower = new JUSMConfigTextField();
	String saveUpsPower;
	JUSMConfigTextField UpsHoldMins = new JUSMConfigTextField();
	String saveUpsHoldMins;
	JUSMConfigTextField UpsLoad = new JUSMConfigTextField();
	String saveUpsLoad;
	JUSMConfigTextField UpsRechargeHours = new JUSMConfigTextField();
	String saveUpsRechargeHours;
	JUSMConfigTextField BatteryInstallationDate = new JUSMConfigTextField();
	String saveBatteryInstallationDate;
	JUSMConfigComboBox comport = new JUSMConfigComboBox();
	JUSMConfigComboBox baudrate = new JUSMConfigComboBox();
	JUSMConfigTextField UpsId = new JUSMConfigTextField();
	String saveUpsId;
	JUSMConfigTextField listenport = new JUSMConfigTextField();
	String savelistenport;
	JUSMConfigTextField licensekey = new JUSMConfigTextField();
	JButton butRestore = new JButton();
	
	/**
	 * Nothing in this class writes or reads this field.
	 */
	String saveBattHealthPercent;
	
	JLabel BattHealthPercent = new JLabel();
	JUSMConfigComboBox List_BattHealthPercent = new JUSMConfigComboBox();
	JUSMConfigLabel Label_BattHealthPercent = new JUSMConfigLabel();
	JUSMConfigComboBox List_UPSVout = new JUSMConfigComboBox();
	JUSMConfigLabel Label_UPSVout = new JUSMConfigLabel();
	
	/**
	 * Fixed x positions in pixels of the layout columns; rows use the running y value in the
	 * constructor.
	 */
	int col1 = 25; // x1 position
	int col2 = 120;
	int col3 = 240;
	int col4 = 330;
	int col5 = 370;
	
	/**
	 * Set by focusGained and cleared by the first focusLost that follows, so a focus loss without
	 * a prior gain is not checked.
	 */
	private boolean doFocusLost;

	public JPanelUPS(JTabbedPane jtp, ConfigData configData, JUSMConfig jusmConfig)
	{
		this.doFocusLost = false;

		this.jusmConfig = jusmConfig;

		this.jtp = jtp;

		this.configData = configData;
		
		// Running y coordinate; each row adds its control's height plus a gap.
		int i = 5;
		
		boolean cs121 = configData.isCs121();
		
		// first divider
		
		setLayout(null);
		setBounds(1, 1, jtp.getWidth() - 10, jtp.getHeight() - 20);

		JUSMConfigLabel label = new JUSMConfigLabel();
		label.setText(Bundle.getMyString("LAB10007"));
		label.setBounds(5, i, 110, 12);
		add(label);

		i += 15;
		Line line = new Line(5, i, 2, getWidth() - 10);
		add(line);

		i += 10;

		if (configData.getUpstyp() != 23)
		{
			label = new JUSMConfigLabel();
			label.setText(Bundle.getMyString("LAB10008"));
			label.setBounds(col1, i + 5, 80, 14);
			add(label);
		}
		else
		{
			searchUPS.setText(Bundle.getMyString("LAB10133"));
			searchUPS.setBounds(5, i - 1, 110, 25);
			add(searchUPS);
		}
		

		model.setBounds(col2, i, 200, 22);
		model.setToolTipText(Bundle.getMyString("TT2019"));
		configData.getmodellist(model);
		add(model);
		// With no stored model, the first list entry is stored and its defaults are loaded, so
		// later code always has a model name.
		if (configData.getmodel() == null)
		{
			Utils.sysout(this,"init:configData.getmodel()=null");

			model.setSelectedIndex(0);
			configData.setmodel((String) model.getSelectedItem());
			setModelData();

			Utils.sysout(this,"init:configData.getmodel()=" + configData.getmodel());
		}
		model.setSelectedItem(configData.getmodel());
		String s = (String) model.getSelectedItem();
		// If the combo kept a different selection because the stored name is not in the list, the
		// placeholder name is inserted at the top and selected; any other unknown name leaves the
		// combo on its existing selection.
		if (s != null && configData.getmodel() != null)
		{
			if (!s.equals(configData.getmodel()))
			{
				if (configData.getmodel().equals("No UPS model defined"))
				{
					model.insertItemAt(configData.getmodel(), 0);
					model.setSelectedIndex(0);
				}
			}
		}
		configData.initfunctionlist(configData.getmodel());
		configData.initeventlist(configData.getmodel());

		cable.setBounds(col2 + model.getWidth() + 5, i, 70, 22);
		cable.setToolTipText(Bundle.getMyString("TT2021"));
		Constants.initCable(cable);
		add(cable);
		// The item listener is added only at the end of the constructor, so model selections made
		// above do not trigger setModelData; it is called here by hand. The stored cable and the
		// text fields below then overwrite the model defaults, so those show only where nothing is
		// stored. A model that locks the cable keeps its own.
		setModelData();
		if (cable.isEnabled())
			cable.setSelectedItem(Constants.getCableText(configData.getUpsCable()));

		i += model.getHeight() + 10;
		label = new JUSMConfigLabel();
		label.setText(Bundle.getMyString("LAB10009"));
		label.setBounds(col1, i + 5, 80, 14);
		add(label);

		location.setBounds(col2, i, model.getWidth() + 5 + cable.getWidth(), 22);
		location.setToolTipText(Bundle.getMyString("TT2014"));
		add(location);
		location.setText(configData.getLocation());

		// second divider
		
		i += location.getHeight() + 10;

		// A key in hiddenFields hides both the label and the field; setVisible(false) also makes
		// checkValues skip that field.
		if (!configData.hiddenFields.containsKey("1009"))
		{
			label = new JUSMConfigLabel();
			label.setText(Bundle.getMyString("LAB10010"));
			label.setBounds(col1, i + 5, 80, 14);
			add(label);
		}		

		UpsPower.setBounds(col2, i, 50, 22);
		UpsPower.setToolTipText(Bundle.getMyString("TT2009"));
		if (!configData.hiddenFields.containsKey("1009"))
			add(UpsPower);
		else
			UpsPower.setVisible(false);
		UpsPower.setText(configData.getUpsPower());

		label = new JUSMConfigLabel();
		label.setText(Bundle.getMyString("LAB10011"));
		label.setBounds(col3, i + 5, 100, 14);
		if (!configData.hiddenFields.containsKey("1010"))
			add(label);

		// Right-aligned with the location field: col2 + location width - 50 = 120 + 275 - 50 =
		// 345, with location width 200 + 5 + 70.
		UpsHoldMins.setBounds(col2 + location.getWidth() - 50, i, 50, 22);
		UpsHoldMins.setToolTipText(Bundle.getMyString("TT2010"));
		UpsHoldMins.setText(configData.getUpsHoldMins());
		if (!configData.hiddenFields.containsKey("1010"))
			add(UpsHoldMins);
		else
			UpsHoldMins.setVisible(false);

		i += UpsPower.getHeight() + 10;

		// third divider

		if (!configData.hiddenFields.containsKey("1012"))
		{
			label = new JUSMConfigLabel();
			label.setText(Bundle.getMyString("LAB10012"));
			label.setBounds(col1, i + 5, 80, 14);
			add(label);
		}		

		UpsLoad.setBounds(col2, i, 50, 22);
		UpsLoad.setToolTipText(Bundle.getMyString("TT2012"));
		if (!configData.hiddenFields.containsKey("1012"))
			add(UpsLoad);
		else
			UpsLoad.setVisible(false);
		UpsLoad.setText(configData.getUpsLoad());
		
		if (!configData.hiddenFields.containsKey("1011"))
		{
			label = new JUSMConfigLabel();
			label.setText(Bundle.getMyString("LAB10013"));
			label.setBounds(col3, i + 5, 100, 14);
			add(label);
		}		

		UpsRechargeHours.setBounds(col2 + location.getWidth() - 50, i, 50, 22);
		UpsRechargeHours.setToolTipText(Bundle.getMyString("TT2011"));
		UpsRechargeHours.setText(configData.getUpsRechargeHours());
		if (!configData.hiddenFields.containsKey("1011"))
			add(UpsRechargeHours);
		else
			UpsRechargeHours.setVisible(false);

		i += UpsLoad.getHeight() + 10;
		
		if (!configData.hiddenFields.containsKey("1048"))
		{
			label = new JUSMConfigLabel();
			label.setText(Bundle.getMyString("LAB10046"));
			label.setBounds(col1, i + 5, 230, 14);
			add(label);
		}		

		BatteryInstallationDate.setBounds(label.getX() + label.getWidth() + 5, i, 100, 22);
		BatteryInstallationDate.setToolTipText(Bundle.getMyString("TT2048"));
		if (!configData.hiddenFields.containsKey("1048"))
			add(BatteryInstallationDate);
		BatteryInstallationDate.setText(configData.getBatteryInstallationDate());

		Label_BattHealthPercent.setText(Bundle.getMyString("LAB10048"));
		Label_BattHealthPercent.setBounds(col1, i + 30, 230, 14);
		add(Label_BattHealthPercent);

		// The x position comes from the most recently created label, whichever row set it last.
		List_BattHealthPercent.setBounds(label.getWidth() + 30, i + 30, 100, 22);
		Constants.initBattHealthPercent(List_BattHealthPercent);
		List_BattHealthPercent.setSelectedItem(configData.getBattHealthPercent());
		List_BattHealthPercent.setToolTipText(Bundle.getMyString("TT5109"));
		add(List_BattHealthPercent);
		
		Label_UPSVout.setText(Bundle.getMyString("LAB10049"));
		// Placed on the load/recharge row, not the battery row: i was advanced by 22 + 10, so i -
		// 26 and i - 32 put the label 6 pixels below that row's top and the combo at its top,
		// right of the recharge field.
		Label_UPSVout.setBounds(label.getX() + label.getWidth() + 156, i - (UpsLoad.getHeight() + 4), 40, 14);
		add(Label_UPSVout);
		
		List_UPSVout.setBounds(label.getX() + label.getWidth() + 190, i - (UpsLoad.getHeight() + 10), 60, 22);
		Constants.initUPSVout(List_UPSVout);
		List_UPSVout.setSelectedItem(configData.getVout());
		List_UPSVout.setToolTipText(Bundle.getMyString("TT5110"));
		add(List_UPSVout);

		// The extra 30 skips the battery-health row, which was placed at i + 30 above rather than
		// by advancing i.
		i += BatteryInstallationDate.getHeight() + 30;
		label = new JUSMConfigLabel();
		label.setText(Bundle.getMyString("LAB10014"));
		label.setBounds(5, i, 100, 14);
		add(label);

		// fourth divider

		i += 15;
		line = new Line(5, i, 2, getWidth() - 10);
		add(line);

		i += 10;

		label = new JUSMConfigLabel();
		label.setText(Bundle.getMyString("LAB10015"));
		label.setBounds(col1, i + 5, 80, 14);
		add(label);

		comport.setBounds(col2, i, 115, 22);
		comport.setToolTipText(Bundle.getMyString("TT1544"));
		configData.getcomportlist(comport);
		add(comport);
		// A stored port that is null or starts with "null" means none is set, so the first entry
		// is taken.
		s = configData.getcomport();
		if (s != null)
		{
			if (!s.startsWith("null"))
				comport.setSelectedItem(configData.getcomport());
			else
				comport.setSelectedIndex(0);
		}
		else
			comport.setSelectedIndex(0);
		// A stored port that the list lacks is appended and selected so it is kept; the combo is
		// then made editable so a port missing from the list can be typed.
		if (comport.getSelectedItem() != null && s != null)
		{
			if (!s.startsWith("null"))
			{
				if (!((String) comport.getSelectedItem()).equals(configData.getcomport()))
				{
					comport.addItem(configData.getcomport());
					comport.setSelectedItem(configData.getcomport());
				}
			}
		}
		comport.setEditable(true);

		label = new JUSMConfigLabel();
		label.setText(Bundle.getMyString("LAB10016"));
		label.setBounds(col3, i + 5, 80, 14);
		add(label);

		baudrate.setBounds(col2 + model.getWidth() + 5, i, 70, 22);
		baudrate.setToolTipText(Bundle.getMyString("TT1545"));
		Constants.initBaudrate(baudrate);
		add(baudrate);
		baudrate.setSelectedItem(configData.getbaudrate());

		i += comport.getHeight() + 10;

		label = new JUSMConfigLabel();
		label.setText(Bundle.getMyString("LAB10017"));
		label.setBounds(col1, i + 5, 80, 14);
		add(label);

		UpsId.setBounds(col2, i, 115, 22);
		UpsId.setToolTipText(Bundle.getMyString("TT2015"));
		add(UpsId);
		UpsId.setText(configData.getUpsId());

		label = new JUSMConfigLabel();
		label.setText(Bundle.getMyString("LAB10018"));
		label.setBounds(col3, i + 5, 100, 14);
		// The listen-port row is added only on Windows, yet its text is still filled and checked
		// by checkValues.
		if (Utils.isWindows())
			add(label);

		listenport.setBounds(col2 + model.getWidth() + 5, i, 70, 22);
		listenport.setToolTipText(Bundle.getMyString("TT2049"));
		if (Utils.isWindows())
			add(listenport);
		listenport.setText(configData.getListenport());

		i += UpsId.getHeight() + 10;

		label = new JUSMConfigLabel();
		label.setText(Bundle.getMyString("LAB10119"));
		label.setBounds(col1, i + 5, 80, 14);
		// The license key row appears only on Windows with the cs121 flag set.
		if (Utils.isWindows() && cs121)
			add(label);

		licensekey.setBounds(col2, i, UpsId.getWidth(), 22);
		if (Utils.isWindows() && cs121)
			add(licensekey);
		licensekey.setText(configData.getLicensekey());
		
		i += licensekey.getHeight() + 5;

		butRestore.setBounds(col2, i, model.getWidth(), 25);
		butRestore.setText(Bundle.getMyString("BUT_RESTORE"));
		butRestore.setToolTipText(Bundle.getMyString("TT2013"));
		add(butRestore);

		// fifth divider
		
		i += butRestore.getHeight() + 10;

		line = new Line(5, i, 2, getWidth() - 10);
		add(line);

		i += 25;

		Icon imageIcon = configData.getImageIcon("images/upsman-symbol.jpg");
		JLabel imageLabel = new JLabel();
		imageLabel.setSize(imageIcon.getIconWidth(), imageIcon.getIconHeight());
		imageLabel.setIcon(imageIcon);
		imageLabel.setLocation(20, i - 5);
		add(imageLabel);

		JUSMConfigLabel versionLabel = new JUSMConfigLabel();
		if (cs121)
			versionLabel.setText(configData.getcs121version());
		else
			versionLabel.setText(Bundle.getMyString("VERSION_SYMBOL"));
		versionLabel.setBounds(imageLabel.getLocation().x - 5, imageLabel.getLocation().y + imageLabel.getHeight() + 5, 60, 15);
		add(versionLabel);

		JUSMConfigLabel imageLabel2 = new JUSMConfigLabel();
		imageLabel2.setText(Bundle.getMyString("COPYRIGHT_CFG"));
		imageLabel2.setBounds(col2 + 10, i, getWidth() - col2 - 20, 14);
		add(imageLabel2);
		
		// event listener
		
		searchUPS.addActionListener(jusmConfig.lSymAction);

		butRestore.addActionListener(jusmConfig.lSymAction);

		MytJCBListener mytJCBListener = new MytJCBListener();
		// Attached last so the programmatic selections made above do not call setModelData.
		model.addItemListener(mytJCBListener);

		MytFocusListener mytFocusListener = new MytFocusListener();
		location.addFocusListener(mytFocusListener);
		UpsHoldMins.addFocusListener(mytFocusListener);
		UpsRechargeHours.addFocusListener(mytFocusListener);
		UpsLoad.addFocusListener(mytFocusListener);
		UpsPower.addFocusListener(mytFocusListener);
		UpsId.addFocusListener(mytFocusListener);
		listenport.addFocusListener(mytFocusListener);
		BatteryInstallationDate.addFocusListener(mytFocusListener);

		MytKeyListener mytKeyListener = new MytKeyListener();
		UpsHoldMins.addKeyListener(mytKeyListener);
		UpsRechargeHours.addKeyListener(mytKeyListener);
		UpsLoad.addKeyListener(mytKeyListener);
		UpsPower.addKeyListener(mytKeyListener);
		UpsId.addKeyListener(mytKeyListener);
		listenport.addKeyListener(mytKeyListener);
		location.addKeyListener(mytKeyListener);
		BatteryInstallationDate.addKeyListener(mytKeyListener);
	}

	public void addTab()
	{
		jtp.add(this, Bundle.getMyString("TAB_UPS"));
	}

	/**
	 * Enables or disables the detailed fields; model, location, COM port and license key stay
	 * editable either way.
	 */
	public void enableAdvanced(boolean b)
	{
		cable.setEnabled(b);
		UpsPower.setEnabled(b);
		UpsHoldMins.setEnabled(b);
		UpsLoad.setEnabled(b);
		UpsRechargeHours.setEnabled(b);
		BatteryInstallationDate.setEnabled(b);
		baudrate.setEnabled(b);
		UpsId.setEnabled(b);
		listenport.setEnabled(b);
		List_UPSVout.setEnabled(b);
		List_BattHealthPercent.setEnabled(b);
	}

	/**
	 * Handles events whose source is one of the two buttons; any other source is ignored.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();

		if (obj == butRestore)
		{
			// restore
			cable.setEnabled(true);
			location.setText(null);
			cable.setSelectedIndex(0);
			baudrate.setSelectedItem("2400");
			UpsId.setText("0");
			listenport.setText(configData.getDefaultListenport());
			setModelData();
			return;
		}
		if (obj == searchUPS)
		{
			// search UPS
			Utils.sysout(this,"actionPerformed: searchUPS");
			// The result is read only after setVisible returns; a non-empty port selects that port
			// and the found model, and the model change fires the item listener, which loads the
			// model's defaults.
			JUpsAutosense upsAutosense = new JUpsAutosense(jusmConfig, configData);
			upsAutosense.setVisible(true);
			
			if (upsAutosense.getComport() != null && upsAutosense.getComport().length() > 0)
			{
				comport.setSelectedItem(upsAutosense.getComport());
				model.setSelectedItem(upsAutosense.getModel());
			}
			return;
		}
	}

	/**
	 * Copies the selected model's defaults into the cable, baud rate and numeric fields, toggles
	 * the battery-health and output-voltage rows, and reloads the model's function and event lists
	 * into ConfigData. A name that is not found resets the baud rate to 2400 and clears the
	 * numeric fields; a null selection changes nothing.
	 */
	private void setModelData()
	{
		String modelname = (String) model.getSelectedItem();
		if (modelname != null)
		{
			UPSModel upsModel = configData.getUPSModelFromList(modelname);
			if (upsModel != null)
			{
				Utils.sysout(this,"setModelData: upsModel=" + upsModel.name);
				setBattHealthPercentVisible(upsModel);
				setUPSVoutVisible(upsModel);
				// For the first entry in the model list, the cable is forced to the 13th entry and
				// locked, provided the list has at least 13 entries; with 13 items, index 12 is
				// selected. Any other model unlocks the cable and selects its first entry.
				if (model.getSelectedIndex() == 0)
				{
					if (cable.getItemCount() > 12)
					{
						cable.setSelectedIndex(12);
						cable.setEnabled(false);
					}
				}
				else
				{
					cable.setSelectedIndex(0);
					cable.setEnabled(true);
				}
				configData.setUpsDevice(upsModel.getUpsDevice());
				baudrate.setSelectedItem(upsModel.baudrate);
				UpsPower.setText(upsModel.getupspower());
				UpsLoad.setText(upsModel.getupsload());
				UpsHoldMins.setText(upsModel.holdtime);
				UpsRechargeHours.setText(upsModel.rechargetime);
				configData.initfunctionlist(modelname);
				configData.initeventlist(modelname);
			}
			else
			{
				baudrate.setSelectedItem("2400");
				UpsPower.setText(null);
				UpsLoad.setText(null);
				UpsHoldMins.setText(null);
				UpsRechargeHours.setText(null);
			}
		}
	}
	
	/**
	 * The first two characters of the connect id are dropped before the support lookup; an id
	 * shorter than two characters throws StringIndexOutOfBoundsException and a null id throws
	 * NullPointerException.
	 */
	private void setBattHealthPercentVisible(UPSModel upsModel)
	{
		String connectId = upsModel.getConnectid();
		boolean b = Constants.supportBattHealthPercent(connectId.substring(2, connectId.length()));
		List_BattHealthPercent.setVisible(b);
		Label_BattHealthPercent.setVisible(b);
	}
	
	private void setUPSVoutVisible(UPSModel upsModel)
	{
		String connectId = upsModel.getConnectid();
		boolean b = Constants.supportOutputVoltage(connectId.substring(2, connectId.length()));
		List_UPSVout.setVisible(b);
		Label_UPSVout.setVisible(b);
	}

	/**
	 * Compares the controls with ConfigData and stops comparing after the first difference; the
	 * cable's display text is turned back into its stored value before comparison. Baud rate, UPS
	 * id, listen port and license key are not part of this comparison.
	 */
	public boolean checkChanged()
	{
		boolean changed = false;
		
		if (!changed && Utils.checkChanged(configData.getmodel(), (String) model.getSelectedItem()))
			changed = true;
		if (!changed && Utils.checkChanged(configData.getUpsCable(), Constants.getCableValue((String) cable.getSelectedItem())))
			changed = true;
		if (!changed && Utils.checkChanged(configData.getLocation(), location.getText()))
			changed = true;
		if (!changed && Utils.checkChanged(configData.getUpsPower(), UpsPower.getText()))
			changed = true;
		if (!changed && Utils.checkChanged(configData.getUpsLoad(), UpsLoad.getText()))
			changed = true;
		if (!changed && Utils.checkChanged(configData.getUpsHoldMins(), UpsHoldMins.getText()))
			changed = true;
		if (!changed && Utils.checkChanged(configData.getUpsRechargeHours(), UpsRechargeHours.getText()))
			changed = true;
		if (!changed && Utils.checkChanged(configData.getcomport(),(String)comport.getSelectedItem()))
			changed = true;
		if (!changed && Utils.checkChanged(configData.getBatteryInstallationDate(), BatteryInstallationDate.getText()))
			changed = true;
		if (!changed && Utils.checkChanged(configData.getBattHealthPercent(), (String) List_BattHealthPercent.getSelectedItem()))
			changed = true;
		if (changed || Utils.checkChanged(configData.getVout(), (String) List_UPSVout.getSelectedItem()))
			changed = true;
		
		Utils.sysout(this,"checkChanged: return " + changed);
		
		return changed;
	}

	/**
	 * Validates in two passes and stops at the first failure, which is reported and returns false.
	 * The first pass requires every visible numeric field plus the UPS id and listen port to parse
	 * as an integer, so "" or "12a" fail with ERR10007 naming the field's label. The second pass
	 * hands the same values to Utils.valueCheck under their range keys, then checks the location
	 * against the configured encoding. Fields hidden through hiddenFields are skipped in both
	 * passes.
	 */
	public boolean checkValues()
	{
		if (UpsPower.isVisible())
		{
			try
			{
				new Integer(UpsPower.getText()).intValue();
			}
			catch (NumberFormatException ex)
			{
				Utils.ErrorMessage(jusmConfig, Bundle.getMyString("ERR10007") + " " + Bundle.getMyString("LAB10010"));
				return false;
			}
		}
		
		if (UpsHoldMins.isVisible())
		{
			try
			{
				new Integer(UpsHoldMins.getText()).intValue();
			}
			catch (NumberFormatException ex)
			{
				Utils.ErrorMessage(jusmConfig, Bundle.getMyString("ERR10007") + " " + Bundle.getMyString("LAB10011"));
				return false;
			}
		}
		
		if (UpsLoad.isVisible())
		{
			try
			{
				new Integer(UpsLoad.getText()).intValue();
			}
			catch (NumberFormatException ex)
			{
				Utils.ErrorMessage(jusmConfig, Bundle.getMyString("ERR10007") + " " + Bundle.getMyString("LAB10012"));
				return false;
			}
		}
		
		if (UpsRechargeHours.isVisible())
		{
			try
			{
				new Integer(UpsRechargeHours.getText()).intValue();
			}
			catch (NumberFormatException ex)
			{
				Utils.ErrorMessage(jusmConfig, Bundle.getMyString("ERR10007") + " " + Bundle.getMyString("LAB10013"));
				return false;
			}
		}

		try
		{
			new Integer(UpsId.getText()).intValue();
		}
		catch (NumberFormatException ex)
		{
			Utils.ErrorMessage(jusmConfig, Bundle.getMyString("ERR10007") + " " + Bundle.getMyString("LAB10017"));
			return false;
		}

		try
		{
			new Integer(listenport.getText()).intValue();
		}
		catch (NumberFormatException ex)
		{
			Utils.ErrorMessage(jusmConfig, Bundle.getMyString("ERR10007") + " " + Bundle.getMyString("LAB10018"));
			return false;
		}
		if (UpsHoldMins.isVisible() && (Utils.valueCheck(jusmConfig, "UPSMAXHOLDTIME", UpsHoldMins.getText(), false) == false))
		{
			return false;
		}
		if (UpsRechargeHours.isVisible() && (Utils.valueCheck(jusmConfig, "UPSRECHARGETIME", UpsRechargeHours.getText(), false) == false))
		{
			return false;
		}
		if (Utils.valueCheck(jusmConfig, "UPSID", UpsId.getText(), false) == false)
		{
			return false;
		}
		if (UpsPower.isVisible() && (Utils.valueCheck(jusmConfig, "UPSPOWER", UpsPower.getText(), false) == false))
		{
			return false;
		}
		if (UpsLoad.isVisible() && (Utils.valueCheck(jusmConfig, "UPSLOAD", UpsLoad.getText(), false) == false))
		{
			return false;
		}
		if (Utils.valueCheck(jusmConfig, "PORTID", listenport.getText(), false) == false)
		{
			return false;
		}
		if (!Utils.locationCheck(configData.encoding, location.getText()))
		{
			Utils.ErrorMessage(jusmConfig, Bundle.getMyString("ERR10017"));
			return false;
		}
		return true;
	}

	/**
	 * Writes every control except the license key into ConfigData without validating and returns
	 * true in every case; the cable's display text is converted to its stored value.
	 */
	public boolean save()
	{
		// model
		configData.setmodel((String) model.getSelectedItem());
		// cable
		configData.setUpsCable(Constants.getCableValue((String) cable.getSelectedItem()));
		configData.setUpsPower(UpsPower.getText());
		configData.setUpsLoad(UpsLoad.getText());
		configData.setUpsHoldMins(UpsHoldMins.getText());
		configData.setUpsRechargeHours(UpsRechargeHours.getText());
		configData.setLocation(location.getText());
		configData.setcomport((String) comport.getSelectedItem());
		configData.setbaudrate((String) baudrate.getSelectedItem());
		configData.setUpsId(UpsId.getText());
		configData.setListenport(listenport.getText());
		configData.setBatteryInstallationDate(BatteryInstallationDate.getText());
		configData.setBattHealthPercent((String) List_BattHealthPercent.getSelectedItem());
		configData.setVout((String) List_UPSVout.getSelectedItem());
		
		return true;
	}

	/**
	 * A combo selection change delivers one DESELECTED and one SELECTED event, so setModelData
	 * runs twice per change with the same result.
	 */
	class MytJCBListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
			Object obj = e.getSource();
			if (obj == model)
			{
				setModelData();
				return;
			}
		}
	}

	class MytFocusListener implements FocusListener
	{
		/**
		 * Records the field's text on entry so an invalid edit can be undone to exactly this
		 * value.
		 */
		public void focusGained(FocusEvent e)
		{
			doFocusLost = true;

			Object obj = e.getSource();
			if (obj == UpsPower)
			{
				saveUpsPower = UpsPower.getText();
				return;
			}
			if (obj == UpsHoldMins)
			{
				saveUpsHoldMins = UpsHoldMins.getText();
				return;
			}
			if (obj == UpsLoad)
			{
				saveUpsLoad = UpsLoad.getText();
				return;
			}
			if (obj == UpsRechargeHours)
			{
				saveUpsRechargeHours = UpsRechargeHours.getText();
				return;
			}
			if (obj == UpsId)
			{
				saveUpsId = UpsId.getText();
				return;
			}
			if (obj == listenport)
			{
				savelistenport = listenport.getText();
				return;
			}
			if (obj == location)
			{
				savelocation = location.getText();
				return;
			}
			if (obj == BatteryInstallationDate)
			{
				saveBatteryInstallationDate = BatteryInstallationDate.getText();
				return;
			}
			return;
		}

		/**
		 * Each field is checked with its own valueCheck key; on failure the saved text is restored
		 * and focus is pulled back, which fires focusGained again and re-arms the flag.
		 */
		public void focusLost(FocusEvent e)
		{
			if (doFocusLost == false)
			{
				return;
			}
			doFocusLost = false;

			Object obj = e.getSource();

			if ((obj == UpsPower) && (Utils.valueCheck(jusmConfig, "UPSPOWER",
					UpsPower.getText(), false) == false))
			{
				UpsPower.setText(saveUpsPower);
				UpsPower.requestFocus();
			}
			if ((obj == UpsHoldMins) && (Utils.valueCheck(jusmConfig, "UPSMAXHOLDTIME",
					UpsHoldMins.getText(), false) == false))
			{
				UpsHoldMins.setText(saveUpsHoldMins);
				UpsHoldMins.requestFocus();
			}
			if ((obj == UpsLoad) && (Utils.valueCheck(jusmConfig, "UPSLOAD",
					UpsLoad.getText(), false) == false))
			{
				UpsLoad.setText(saveUpsLoad);
				UpsLoad.requestFocus();
			}
			if ((obj == UpsRechargeHours) && (Utils.valueCheck(jusmConfig, "UPSRECHARGETIME",
					UpsRechargeHours.getText(), false) == false))
			{
				UpsRechargeHours.setText(saveUpsRechargeHours);
				UpsRechargeHours.requestFocus();
			}
			if ((obj == UpsId) && (Utils.valueCheck(jusmConfig, "UPSID",
					UpsId.getText(), false) == false))
			{
				UpsId.setText(saveUpsId);
				UpsId.requestFocus();
			}
			if ((obj == listenport) && (Utils.valueCheck(jusmConfig, "PORTID",
					listenport.getText(), false) == false))
			{
				listenport.setText(savelistenport);
				listenport.requestFocus();
			}
			if ((obj == location) && (Utils.locationCheck(configData.encoding, location.getText()) == false))
			{
				Utils.ErrorMessage(jusmConfig, Bundle.getMyString("ERR10017"));
				location.setText(savelocation);
				location.requestFocus();
			}
			// An empty date is accepted; otherwise it is parsed as dd.MM.yyyy and rewritten in
			// that form, so a one-digit day or month gains a leading zero. The parser is lenient,
			// so an out-of-range day rolls into the following month instead of failing.
			if (obj == BatteryInstallationDate)
			{

				if (BatteryInstallationDate.getText() != null && BatteryInstallationDate.getText().length() > 0)
				{
					SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
					try
					{
						Date dt = df.parse(BatteryInstallationDate.getText());
						BatteryInstallationDate.setText(df.format(dt));
					}
					catch (ParseException ex)
					{
						Utils.ErrorMessage(jusmConfig, Bundle.getMyString("ERR10030"));
						BatteryInstallationDate.setText(saveBatteryInstallationDate);
						BatteryInstallationDate.requestFocus();						
					}

				}		
			
			}
		}
	}

	class MytKeyListener extends KeyAdapter
	{
		/**
		 * Filters single keystrokes before they reach the field; consuming the event drops the
		 * character.
		 */
		public void keyTyped(KeyEvent e)
		{
			Object obj = e.getSource();
			if (obj == location)
			{
				// A typed space becomes an empty string after trim, so locationCheck sees ""
				// rather than " ".
				if (e.isActionKey() == false)
				{
					if (e.getKeyChar() == '|')
					{
						Toolkit.getDefaultToolkit().beep();
						e.consume();
						return;
					}
					String str = (" " + e.getKeyChar()).trim();
					if (Utils.locationCheck(configData.encoding, str) == false)
					{
						Toolkit.getDefaultToolkit().beep();
						e.consume();
						return;
					}
				}
				// The text does not yet hold the typed character, so once it measures 17 bytes
				// every further key is blocked. Bytes are counted in the configured encoding, or
				// in the platform default when none is set; an unsupported encoding skips the
				// limit.
				if (location.getText() != null)
				{
					if (configData.encoding == null && location.getText().getBytes().length==17)
					{
						Toolkit.getDefaultToolkit().beep();
						e.consume();
					}
					
					if (configData.encoding != null)
					{
						try
						{
							if (location.getText().getBytes(configData.encoding).length==17)
							{
								Toolkit.getDefaultToolkit().beep();
								e.consume();
							}
						}
						catch(UnsupportedEncodingException encerr){}
					}

				}
			}
			// The numeric fields accept only keystrokes that Utils.intvalCheck allows, and the
			// date field only those that Utils.datevalCheck allows; pasted text bypasses this
			// filter and is caught later by focusLost.
			if (obj == UpsHoldMins || obj == UpsRechargeHours || obj == UpsPower
					|| obj == UpsLoad || obj == UpsId || obj == listenport)
			{
				if (Utils.intvalCheck(e) == false)
				{
					e.consume();
				}
			}
			if (obj == BatteryInstallationDate)
			{
				if (Utils.datevalCheck(e) == false)
				{
					e.consume();
				}				
			}
		}
	}
}
