/*
 * A modal dialog for choosing one UPS function from the configuration's function table, filling in
 * its parameters in a two-column table, and picking when it runs: once, always, every N seconds,
 * after N seconds, or after N seconds repeated. Choosing a combo entry calls setfunction, which
 * refills the table, the radio buttons and the description from the function being edited or from
 * the matching table entry. Selecting a table row shows that parameter's help, or the SSL checkbox
 * for the SSL parameter. OK builds a new UPSFunction from the table entry plus the typed values
 * and clears isCancelled; Cancel, Escape and closing the window set it. Because the dialog is
 * modal, setVisible(true) blocks until one of these paths hides it, and the result is then in
 * isCancelled and upsFunction.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.gui.JWrappingLabel;
import com.lanvidex.jupsmon.gui.StringTableModel;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

/**
 * The dialog is its own ActionListener only for the SSL checkbox; every other component reports to
 * one of the inner listener classes.
 */
public class JEventConfig extends JDialog implements ActionListener
{
	JUSMConfig jUSMConfig;

	/**
	 * True after Cancel, Escape, closing the window, or an OK that found no matching function;
	 * false only after OK has built a function into upsFunction.
	 */
	public boolean isCancelled = false;

	/**
	 * x positions of the layout columns: 5, 130 (5+125), 230 (130+100) and 320 (230+90) pixels.
	 */
	int col1 = 5;
	int col2 = col1+125;
	int col3 = col2+100;
	int col4 = col3+90;

	JUSMConfigComboBox functionlist = new JUSMConfigComboBox();

	JTable funcParamTable = new JTable();
	StringTableModel stringTableModel1 = new StringTableModel();

	JUSMButton butAddressbook = new JUSMButton();
	JUSMButton butOK = new JUSMButton();
	JUSMButton butCancel = new JUSMButton();
	JUSMConfigLabel funcDescription = new JUSMConfigLabel();
	JWrappingLabel descriptLabel = new JWrappingLabel();
	JTextArea exampleLabel = new JTextArea();

	JUSMConfigRadioButton doOnce = new JUSMConfigRadioButton();
	JUSMConfigRadioButton doAlways = new JUSMConfigRadioButton();
	JUSMConfigRadioButton doEvery = new JUSMConfigRadioButton();
	JUSMConfigRadioButton doAfter = new JUSMConfigRadioButton();
	JUSMConfigRadioButton doAfterRepeat = new JUSMConfigRadioButton();
	ButtonGroup doButtonGroup = new ButtonGroup();

	JUSMConfigTextField beforeSeconds = new JUSMConfigTextField();
	JUSMConfigTextField everySeconds = new JUSMConfigTextField();
	JUSMConfigTextField afterSeconds = new JUSMConfigTextField();
	JUSMConfigTextField afterRepeatSeconds = new JUSMConfigTextField();

	JUSMConfigCheckBox jSSLCheckBox = new JUSMConfigCheckBox();

	SymAction lSymAction;
	/**
	 * The function being edited. setfunction replaces it with the function-table entry object
	 * itself, not a copy, and butOK_action replaces it with a freshly built copy.
	 */
	UPSFunction upsFunction = null;
	/**
	 * Shows the beforeSeconds field and its label; butOK_action reads beforeSeconds only while
	 * that field is visible.
	 */
	boolean isSchedulerEvent = false;
	/**
	 * Kept in a field so that setParamList can remove and re-add the same instance on each row
	 * editor.
	 */
	MytCEListener aMytCEListener;
	
	/**
	 * insertFlag selects the title and whether the dialog starts on the first combo entry or on
	 * the given function; sflag marks a scheduler event.
	 */
	public JEventConfig(JUSMConfig parent, boolean insertFlag, boolean sflag, UPSFunction upsFunction)
	{
		super(parent, true);

		this.jUSMConfig = parent;
		this.isSchedulerEvent = sflag;
		this.upsFunction = upsFunction;
	
		// Calls the override below; with false it skips centring, so getParent is not needed yet.
		setVisible(false);

		// The layout is absolute, and most widths below come from getSize().width, so the size
		// must be set first.
		setSize(440,510);
		if (insertFlag==true) {
			setTitle(Bundle.getMyString("TIT10010"));
		} else {
			setTitle(Bundle.getMyString("TIT10011"));
		}

		getContentPane().setLayout(null);

		//-----------------------
		int txt_h = 22;
		
		int line = 10;
		//--Selection of function
		JUSMConfigLabel txtLabel = new JUSMConfigLabel();
		txtLabel.setText(Bundle.getMyString("LAB10601"));
		txtLabel.setBounds(col1,line+5,60,12);
		getContentPane().add(txtLabel);
		
		// With a 440-pixel dialog and a 60-pixel label this gives x = 65 and width 440-10-60 =
		// 370, ending at 435.
		functionlist.setBounds(col1+txtLabel.getWidth(), line, getSize().width-10-txtLabel.getWidth(), txt_h);
		functionlist.setToolTipText(Bundle.getMyString("TT2057"));
		getContentPane().add(functionlist);
		
		// The combo lists each entry's Display text in the table's key enumeration order; later
		// lookups match by Display text, not by key.
		Enumeration fEnum = jUSMConfig.configData.functionTable.keys();
		while(fEnum.hasMoreElements()) {
			String key = (String)fEnum.nextElement();
			UPSFunction afunc = (UPSFunction)jUSMConfig.configData.functionTable.get(key);
			functionlist.addItem(afunc.Display);
		}
		// Adds the combo height plus a 10-pixel gap; with the 22-pixel height used here, line goes
		// from 10 to 42.
		line += functionlist.getHeight() + 10;
		
		//--EMail + addresbook button
		JUSMConfigLabel txtLabel2 = new JUSMConfigLabel();
		txtLabel2.setText(Bundle.getMyString("LAB10602"));
		txtLabel2.setBounds(col1,line,getSize().width-col1-210,12);
		getContentPane().add(txtLabel2);
		
		butAddressbook.setText(Bundle.getMyString("LAB10611"));
		butAddressbook.setOpaque(false);
		getContentPane().add(butAddressbook);
		// The label is 440-5-210 = 225 wide, so the button starts at x = 230 and ends at 430;
		// setfunction shows it only for functions whose isSendEmail is true.
		butAddressbook.setBounds(txtLabel2.getLocation().x + txtLabel2.getWidth(),line-4,200,17);
		butAddressbook.setVisible(false);
		butAddressbook.setToolTipText(Bundle.getMyString("TT3129"));
		line += 15;
		
		//-- Function Parameter List
		JScrollPane scroll = new JScrollPane();
		scroll.setBounds(col1,line,getSize().width-10,150);
		getContentPane().add(scroll);
		scroll.getViewport().add(funcParamTable);

		funcParamTable.setBounds(0, 0, scroll.getWidth()-3, scroll.getHeight()-3);

		String[] tablecolumn_array =  new String[1];
		// The model takes comma-separated text: this single item gives the two columns, and rows
		// are added later as "name,value".
		tablecolumn_array[0] = "PARAM,VALUE";
		stringTableModel1.setItems(tablecolumn_array);			
		funcParamTable.setModel(stringTableModel1);
		stringTableModel1.setColumnHeaders(Bundle.getMyString("LAB10603") + "," + Bundle.getMyString("LAB10604"));
		funcParamTable.getColumnModel().getColumn(0).setMinWidth(50);
		funcParamTable.getColumnModel().getColumn(0).setPreferredWidth(50);
		funcParamTable.getColumnModel().getColumn(1).setMinWidth(300);
		funcParamTable.getColumnModel().getColumn(1).setPreferredWidth(300);
		funcParamTable.sizeColumnsToFit(3);
		
		// line becomes 57+150+15 = 222, so the function description sits just below the table.
		line = line + scroll.getHeight() + 15;

		funcDescription.setText(null);
		funcDescription.setBounds(col1,line,getSize().width - 10,13);	//descrip. of function
		getContentPane().add(funcDescription);			
		line += 30;
		
		descriptLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		descriptLabel.setForeground(Color.black);
		descriptLabel.setBounds(col1,line,getSize().width - 10,25);	//descrip. of parameter
		getContentPane().add(descriptLabel);			

		// The checkbox has exactly the bounds of descriptLabel; the four-argument setExampleLabel
		// shows one of them and hides the other.
		jSSLCheckBox.setBounds(col1,line,getSize().width - 10, 25);
		getContentPane().add(jSSLCheckBox);			
		jSSLCheckBox.setVisible(false);
		
		// JWrappingLabel.setText declares PropertyVetoException, which must be caught here.
		try
		{	
			descriptLabel.setText("");
		}
		catch (PropertyVetoException e){
			Utils.syserr(this, "init: descriptLabel: " + e.getMessage());
		}		
		
		line += 25;
		
		exampleLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		exampleLabel.setForeground(Color.black);
		exampleLabel.setBounds(col1,line,getSize().width - 10,40);	//example of parameter
		exampleLabel.setLineWrap(true);
		exampleLabel.setWrapStyleWord(true);
		exampleLabel.setEditable(false);
		// Matching the label's background makes the read-only text area look like a label.
		exampleLabel.setBackground(descriptLabel.getBackground());
		getContentPane().add(exampleLabel);
		
		try
		{
			exampleLabel.setText("");
		}
		catch (Exception e){
			Utils.syserr(this, "init: exampleLabel: " + e.getMessage());
		}		
		
		// The schedule block starts at a fixed y of 315 instead of the running offset.
		line = 315;
		
		JUSMConfigLabel txtLabel3 = new JUSMConfigLabel();
		txtLabel3.setText(Bundle.getMyString("LAB10612"));
		txtLabel3.setBounds(col1,line+5,190,12);
		getContentPane().add(txtLabel3);
		txtLabel3.setVisible(isSchedulerEvent);

		// x = col3-25 = 205.
		beforeSeconds.setBounds(col3-25, line, 50, txt_h);
		beforeSeconds.setToolTipText(Bundle.getMyString("TT3123"));
		beforeSeconds.setVisible(isSchedulerEvent);
		line += 25;
		
		//=====================
		//Do Once
		//--> do_check_box
		doOnce.setBounds(col1, line, 100, txt_h);
		doOnce.setText(Bundle.getMyString("LAB10605"));
		doOnce.setToolTipText(Bundle.getMyString("TT2059"));
		
		//--> after ??? seconds
		doAfter.setBounds(col2+65, line, 70, txt_h);
		doAfter.setText(Bundle.getMyString("LAB10608"));

		doAfter.setToolTipText(Bundle.getMyString("TT3018"));

		afterSeconds.setBounds(col3+35, line, 50, txt_h);
		afterSeconds.setToolTipText(Bundle.getMyString("TT3019"));

		JUSMConfigLabel txtLabel5 = new JUSMConfigLabel();
		txtLabel5.setText(Bundle.getMyString("LAB10609"));
		txtLabel5.setBounds(col4,line+5,100,12);
		getContentPane().add(txtLabel5);
		line += 25;
		
		//Do Always / after ??? seconds repeated
		doAlways.setBounds(col1,line,100,txt_h);
		doAlways.setText(Bundle.getMyString("LAB10606"));
		doAlways.setToolTipText(Bundle.getMyString("TT2060"));

		doAfterRepeat.setBounds(col2+65,line,70,txt_h);
		doAfterRepeat.setText(Bundle.getMyString("LAB10608"));
		doAfterRepeat.setToolTipText(Bundle.getMyString("TT3020"));
		afterRepeatSeconds.setBounds(col3+35, line, 50, txt_h);
		afterRepeatSeconds.setToolTipText(Bundle.getMyString("TT3021"));

		JUSMConfigLabel txtLabel6 = new JUSMConfigLabel();
		txtLabel6.setText(Bundle.getMyString("LAB10610"));
		txtLabel6.setBounds(col4,line+5,100,12);
		getContentPane().add(txtLabel6);

		line += 25;
		
		//Do Every x seconds
		doEvery.setBounds(col1,line,80,txt_h);
		doEvery.setText(Bundle.getMyString("LAB10607"));
		doEvery.setToolTipText(Bundle.getMyString("TT2061"));

		// x = col2-45 = 85, with its unit label at col2+10 = 140.
		everySeconds.setBounds(col2-45, line, 50, txt_h);
		everySeconds.setToolTipText(Bundle.getMyString("TT2063"));

		JUSMConfigLabel txtLabel7 = new JUSMConfigLabel();
		txtLabel7.setText(Bundle.getMyString("LAB10609"));
		txtLabel7.setBounds(col2+10,line+5,100,12);
		getContentPane().add(txtLabel7);
		
		//==== Add components to the contents of the UI
		getContentPane().add(beforeSeconds);
		
		getContentPane().add(doOnce);
		
		getContentPane().add(doAlways);
		getContentPane().add(doEvery);
		getContentPane().add(everySeconds);
		getContentPane().add(doAfter);
		getContentPane().add(afterSeconds);
		
		getContentPane().add(doAfterRepeat);
		getContentPane().add(afterRepeatSeconds);

		// The group keeps the five modes mutually exclusive, so selecting one deselects the rest.
		doButtonGroup.add(doOnce);
		doButtonGroup.add(doAlways);
		doButtonGroup.add(doEvery);
		doButtonGroup.add(doAfter);
		doButtonGroup.add(doAfterRepeat);
		
		// No mode is selected yet, so all three seconds fields start disabled; SymItem keeps them
		// in step from here on.
		everySeconds.setEnabled(doEvery.isSelected());
		afterSeconds.setEnabled(doAfter.isSelected());
		afterRepeatSeconds.setEnabled(doAfterRepeat.isSelected());

		//-- ok & cancel
		getRootPane().setDefaultButton(butOK);

		butOK.setText(Bundle.getMyString("BUT_OK"));
		butOK.setOpaque(false);
		butOK.setMnemonic((int) Bundle.getMyString("BUT_OK_MN").charAt(0));
		butOK.setDefaultCapable(true);
		butOK.setToolTipText(Bundle.getMyString("TT1001"));
		getContentPane().add(butOK);
		// With the 440x510 size this places OK at (220, 435) and Cancel at (330, 435).
		butOK.setBounds(getSize().width - 220,getSize().height-75,100,25);

		butCancel.setText(Bundle.getMyString("BUT_CANCEL"));
		butCancel.setOpaque(false);
		butCancel.setMnemonic((int) Bundle.getMyString("BUT_CANCEL_MN").charAt(0));
		butCancel.setToolTipText(Bundle.getMyString("TT1002"));
		getContentPane().add(butCancel);
		butCancel.setBounds(getSize().width - 110,getSize().height-75,100,25);

		// Every item-state change of the combo reloads the dialog through setfunction with flag
		// false. A JComboBox fires both a deselect and a select event, so one change can run
		// setfunction twice.
		MytJCBListener lmyJCBListener = new MytJCBListener();
		functionlist.addItemListener(lmyJCBListener);
		
		//add WindowListener
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);

		//Register the button on the actionListener
		lSymAction = new SymAction();

		//general components
		butOK.addActionListener(lSymAction);
		butCancel.addActionListener(lSymAction);
		
		//specfic 
		butAddressbook.addActionListener(lSymAction);
		// SymAction has no branch for the combo, so these events are only logged.
		functionlist.addActionListener(lSymAction);

		// One key adapter filters digits in the seconds fields, and handles Enter and Escape on
		// the listed components.
		MytKey keyAdapter1 = new MytKey();
		butOK.addKeyListener(keyAdapter1);
		beforeSeconds.addKeyListener(keyAdapter1);
		everySeconds.addKeyListener(keyAdapter1);
		afterSeconds.addKeyListener(keyAdapter1);
		afterRepeatSeconds.addKeyListener(keyAdapter1);
		funcParamTable.addKeyListener(keyAdapter1);

		// Created here but attached to each value-column editor by setParamList.
		aMytCEListener = new MytCEListener();
		MytFocusListener myFocusListener = new MytFocusListener();
		funcParamTable.addFocusListener(myFocusListener);

		//Registor the checkbox on the itemListener
		SymItem lSymItem = new SymItem();
		doEvery.addItemListener(lSymItem);
		doAfter.addItemListener(lSymItem);
		doAfterRepeat.addItemListener(lSymItem);
		jSSLCheckBox.addActionListener(this);
		
		//==================== Load default values ================
		if (insertFlag==true) {
			functionlist.setSelectedIndex(0);
			Utils.sysout(this, "init: doInsert SelectedItem()=" + (String) functionlist.getSelectedItem());
			setfunction((String) functionlist.getSelectedItem(), false);
		} else {
			// Clears the table before the selection fires MytJCBListener. Because
			// upsFunction.Display equals the selected text, that listener call keeps the given
			// function, and the explicit call with flag true then loads its stored values.
			setParamList(null);		
			functionlist.setSelectedItem(this.upsFunction.Display);
			setfunction((String) functionlist.getSelectedItem(), true);
		}
	}
	
	/**
	 * Only the SSL checkbox is handled here. It writes "-ssl" or "" into table row i, which
	 * assumes the rows follow the parameter order; upsFunction, which may be a shared template,
	 * stays as it is.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == jSSLCheckBox) {
			for (int i = 0; i < upsFunction.param.size(); i++)
			{
				UPSFuncParam pfp = (UPSFuncParam) upsFunction.param.elementAt(i);
				boolean breakFlag = pfp.varName.equals("SSL");
				if (breakFlag==true)
				{
					Object valuObj = ((jSSLCheckBox.isSelected()) ? "-ssl" : "");
					funcParamTable.getModel().setValueAt(valuObj, i, 1);

					// Stops at the first parameter named SSL; parameters without that name are
					// never written here.
					return;
				}
			}
		}
	}

	/**
	 * When showing, centres the dialog on its parent using the current size. Example: a parent at
	 * (100,100) sized 800x600 and a 440x510 dialog give (100+180, 100+45) = (280, 145).
	 */
	public void setVisible(boolean b)
	{
		if (b) {
			Rectangle r1 = getParent().getBounds();
			Dimension d = getSize();
			setLocation(r1.x + (r1.width - d.width) / 2, r1.y
			+ (r1.height - d.height) / 2);
		}
		super.setVisible(b);
	}

	/**
	 * Enlarges the window by the frame insets so that the content keeps its designed 440x510 area,
	 * and moves each content-pane child by the left and top insets. Example: insets 8/30/8/8 give
	 * 456x548, and a child at (5,10) moves to (13,40). The flag limits this to the first
	 * addNotify.
	 */
	@Override
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		super.addNotify();

		if (fComponentsAdjusted) return;

		// Adjust components according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}
	// Used by addNotify
	boolean fComponentsAdjusted = false;

	/* When user attempt to close this window */
	public void windowClosing_action()
	{
		// Closing the window counts as a cancel.
		isCancelled = true;
		setVisible(false);
	}

	class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			// Only the dialog's own closing event is handled.
			if (object == JEventConfig.this) windowClosing_action();
		}
	}
	
	/**
	 * Builds the result of the dialog. With no selection it reports a cancel and hides. Otherwise
	 * it looks up every table entry whose Display equals the selection and builds a new function
	 * from each one; the enumeration does not stop, so the last match wins. If checkParams fails
	 * it returns before setVisible(false), so the dialog stays open with isCancelled still true.
	 */
	void butOK_action()
	{
		isCancelled = (functionlist.getSelectedIndex() < 0);
		Utils.sysout(this, "butOK: isCancelled=" + isCancelled);
		if (isCancelled==false)
		{
			String functionDisplay = (String) functionlist.getSelectedItem();
			Utils.sysout(this, "butOK: functionDisplay=" + functionDisplay);
			// Stays true unless a table entry with this Display text is found below.
			isCancelled = true;
			
			Enumeration fEnum = jUSMConfig.configData.functionTable.keys();
			while(fEnum.hasMoreElements()) {
				String key = (String)fEnum.nextElement();
				UPSFunction afunc = (UPSFunction)jUSMConfig.configData.functionTable.get(key);
				if (functionDisplay.equals(afunc.Display))
				{
					// A new object is built so that the typed values and schedule never change the
					// table entry afunc.
					UPSFunction xfunc = new UPSFunction(afunc.FuncName,afunc.Display,afunc.Description,afunc.Function,afunc.FuncHead,afunc.ParaSect,afunc.ParamCountString,afunc.getUpstyp());
					
					// The mode is stored as a one-letter code: O once, A always, P every, T after,
					// R after-repeated. Only P, T and R read a seconds field.
					if (doOnce.isSelected()==true) {
						xfunc.doJob = "O";
					} else if (doAlways.isSelected()==true) {
						xfunc.doJob = "A";
					} else if (doEvery.isSelected()==true) {
						xfunc.doJob = "P";
						xfunc.setseconds(everySeconds.getText());
					} else if (doAfter.isSelected()==true) {
						xfunc.doJob = "T";
						xfunc.setseconds(afterSeconds.getText());
					} else if (doAfterRepeat.isSelected()==true) {
						xfunc.doJob = "R";
						xfunc.setseconds(afterRepeatSeconds.getText());
					}
					//txtLabel3, beforeSeconds
					if (beforeSeconds.isVisible()) {
						xfunc.beforeseconds = beforeSeconds.getText();
					}
					
					int ix = 0;
					for(int i = 0; i < afunc.param.size(); i++)
					{	
						UPSFuncParam pfp = (UPSFuncParam) afunc.param.elementAt(i);

						// Starts as a copy of the template parameter, including its value; the
						// value is then replaced from the table row.
						UPSFuncParam txpfp = new UPSFuncParam(pfp.varName, pfp.datatype, pfp.descript, pfp.example, pfp.value);
						// commit a pending cell edit so the value typed last is taken over
						try {
							TableCellEditor cellEditor = funcParamTable.getCellEditor(i-ix, 1);
							cellEditor.stopCellEditing();
						} catch (NullPointerException ex) {
							// do nothing here
						}
						
						// Example: a typed path C:\bin\x.exe becomes C:\bin\x.exe with every
						// backslash doubled, that is C:\\bin\\x.exe, in two passes through the ###
						// placeholder. setParamList reverses this for display.
						if (xfunc.ParaSect.equals("EXECUTE") && txpfp.varName.equals("PROGRAM")){
							// double the back slashes before saving the path into the file
							String os_path = (String) stringTableModel1.getElementAt(i, 1);
							os_path = Utils.replaceStrings(os_path, "\\", "###");
							os_path = Utils.replaceStrings(os_path, "###", "\\\\");
							txpfp.setvalue(os_path);
						} else {
							txpfp.setvalue((String) stringTableModel1.getElementAt(i-ix, 1));						
						}
						// check for an empty program parameter when configuring EXECUTE PROGRAM as the function
						if (!checkParams(xfunc, txpfp)) {
							return;
						}
						// The SSL value is taken as it is from the table cell, which only the
						// checkbox handler changes.
						if (txpfp.varName.equals("SSL")) {
							// The row index is this parameter's position in upsFunction, whose
							// list setParamList used to build the rows.
							for(int j = 0; j < upsFunction.param.size(); j++) {
								pfp = (UPSFuncParam) upsFunction.param.elementAt(j);
								if (pfp.varName.equals("SSL")) {
									txpfp.value = ((String) stringTableModel1.getElementAt(j, 1)).trim();
									break;
								}
							}
						}
						xfunc.addFuncParam(txpfp);
					}
					// The copy becomes the result, and clearing isCancelled marks the OK as
					// accepted.
					upsFunction = xfunc;
					isCancelled = false;
				}
			}
		}
		// Hiding the modal dialog returns control to the caller of setVisible(true).
		setVisible(false);
	}
	
	/**
	 * The only rule checked is that an EXECUTE function's PROGRAM value is not null or blank. For
	 * example, "   " trims to empty, shows the error over the configuration window and returns
	 * false; every other parameter passes.
	 */
	private boolean checkParams(UPSFunction xfunc, UPSFuncParam txpfp) {
		if (xfunc.ParaSect.equals("EXECUTE") && txpfp.varName.equals("PROGRAM")){
			if (txpfp.value == null || txpfp.value.trim().length() == 0) {
				Utils.ErrorMessage(jUSMConfig, Bundle.getMyString("ERR10029"));
				return false;
			}
		}
		return true;
	}
	
	void butCancel_action()
	{
		// Leaves upsFunction as it is; the caller should rely on isCancelled alone.
		isCancelled = true;
		setVisible(false);
	}
	/**
	 * Routes button clicks by source; any other source is only logged.
	 */
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			String s = "";

			s = "actionPerformed: " + event + "\n" + object;
			Utils.sysout(this, s);
			
			if (object == butOK) {
				butOK_action();
			} else if (object == butCancel) {
				butCancel_action();
			} else if (object == butAddressbook) {
				butAddressbook_action();
			}
		}
	}

	void butAddressbook_action()
	{
		// The address book opens modally, so isCancelled is already final when it is read on the
		// next line.
		AddressBookDialog aAddressBookDialog = new AddressBookDialog(jUSMConfig, jUSMConfig.configData);
		aAddressBookDialog.setVisible(true);
		if (aAddressBookDialog.isCancelled==false) {
			// The chosen address, prefixed with "@", is always written to row 0, column 1 of the
			// table.
			stringTableModel1.setValueAt("@" + aAddressBookDialog.getEmail(), 0, 1);
		}
	}
	
	//if jcb is uesed (ItemListener)
	class MytJCBListener implements ItemListener {
		/**
		 * Reloads the dialog for whatever the combo now shows, as a new choice (flag false).
		 */
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource()==functionlist) {
				Utils.sysout(this,"itemStateChanged: call setfunction: " + (String)functionlist.getSelectedItem());
				setfunction((String)functionlist.getSelectedItem(), false);
			}
		}
	}

	/*
	 * Selected Exiting Function from Config.
	 */
	private void setfunction(String displayName, boolean flag)
	{
		// Returns to the plain-description mode and clears the text before any function is loaded.
		descriptLabel.setVisible(true);
		try
		{	
			descriptLabel.setText("");
		}
		catch (Exception e){
		}		
		jSSLCheckBox.setVisible(false);

		//--------------------
		if (displayName==null || displayName.length()==0) {
			setParamList(null);
			setExampleLabel(null);
			setRadioButtonGroup(null);
			butAddressbook.setVisible(false);
		} else if (flag==true) { //when selecting the exiting function from the config file, they already have param. values.
			//when Editing the exiting function
			funcDescription.setText(upsFunction.Description);
			setExampleLabel(null);
			setRadioButtonGroup(upsFunction);
			setParamList(upsFunction); 
			butAddressbook.setVisible(upsFunction.isSendEmail());
		} else {   //when Adding the new function to Config
			// keep the current function if it is the selected one
			if (upsFunction!=null && upsFunction.Display.equals(displayName)) {
				funcDescription.setText(upsFunction.Description);
				setExampleLabel(null);
				setRadioButtonGroup(upsFunction);
				setParamList(upsFunction); 
				butAddressbook.setVisible(upsFunction.isSendEmail());
			} else {
				// Otherwise the first table entry with this Display text is adopted. If none
				// matches, only the reset above takes effect.
				Enumeration fEnum = jUSMConfig.configData.functionTable.keys();
				while(fEnum.hasMoreElements()) {
					String key = (String)fEnum.nextElement();
					UPSFunction afunc = (UPSFunction)jUSMConfig.configData.functionTable.get(key);
				
					if (displayName.equals(afunc.Display)) {
						// upsFunction now refers to the table entry itself, so a later call for
						// the same name takes the branch above. butOK_action copies it before
						// writing any value.
						upsFunction = afunc;
	
						funcDescription.setText(afunc.Description);
						setExampleLabel(null);
		
						setRadioButtonGroup(afunc);
		
						setParamList(afunc);
		
						//===== Email + addressbook
						butAddressbook.setVisible(afunc.isSendEmail());
		
						break;
					}
				}
			}
		}
	}

	private void setParamList(UPSFunction ups_function)
	{
		int row;
		
		// Rows are removed from the last to the first so that the indices still to be removed stay
		// valid.
		row = stringTableModel1.getRowCount()-1;
		for(;row >= 0; row--)
		{
			stringTableModel1.removeRow(row);
		}
		
		// Without a function the table keeps only its header and cannot be edited.
		if (ups_function==null) {
			String[] tablecolumn_array =  new String[1];
			tablecolumn_array[0] = "PARAM,VALUE";
			
			stringTableModel1.setItems(tablecolumn_array);
			stringTableModel1.setEditable(false);
		} else {
			try
			{		
				Utils.sysout(this, "setParamList: upsFunction.param.size=" + ups_function.param.size());

				int ix = 0;
				for(int i = 0; i < ups_function.param.size(); i++)
				{	
					UPSFuncParam pfp = (UPSFuncParam) ups_function.param.elementAt(i);
					if ((pfp.value==null) || pfp.value.length()==0) {
						Utils.sysout(this, "setParamList: varName=" + pfp.varName + " value=?");
						stringTableModel1.addRow(pfp.varName + ", " + "");
					} else {
						String mValue = pfp.value;
						// Reverses the doubling done in butOK_action. Example: C:\\bin\\x.exe is
						// shown as C:\bin\x.exe.
						if (ups_function.ParaSect.equals("EXECUTE") && pfp.varName.equals("PROGRAM")) {
							// undo the doubled back slashes for display
							mValue = Utils.replaceStrings(mValue, "\\\\", "###");
							mValue = Utils.replaceStrings(mValue, "###", "\\");
						}
						Utils.sysout(this, "setParamList: varName=" + pfp.varName + " value=" + mValue);
						stringTableModel1.addRow(pfp.varName + "," + mValue);
					}
					
					stringTableModel1.setEditable(true);
			
					//only column of 1 is editiable  
					stringTableModel1.setCellEditable(i-ix, 0, false);
					if (pfp.varName.equals("SSL")) {
						stringTableModel1.setCellEditable(i-ix, 1, false);
					} else {
						stringTableModel1.setCellEditable(i-ix, 1, true);
					}
					Utils.sysout(this, "setParamList: getCellEditor(" + (i-ix) + ",1)=" + funcParamTable.getCellEditor(i-ix, 1));
					
					// each listener is registered once, however often the function changes
					funcParamTable.getCellEditor(i-ix, 1).removeCellEditorListener(aMytCEListener);
					funcParamTable.getCellEditor(i-ix, 1).addCellEditorListener(aMytCEListener);
				}

				// The same remove-then-add pattern keeps one selection listener. aSymLSL is a
				// field initializer, so it is already set when the constructor calls this method.
				funcParamTable.getSelectionModel().removeListSelectionListener(aSymLSL);
				funcParamTable.getSelectionModel().addListSelectionListener(aSymLSL);
			}
			catch (Exception e)
			{
				// The first exception ends the fill, so later parameters get no row; the column
				// widths below are still reapplied.
				Utils.syserr(this, "JEventConfig:setparamlist: " + e.getMessage());
			}
		}

		// The constructor's column widths are set again after every refill.
		funcParamTable.getColumnModel().getColumn(0).setMinWidth(50);
		funcParamTable.getColumnModel().getColumn(0).setPreferredWidth(50);
		funcParamTable.getColumnModel().getColumn(1).setMinWidth(300);
		funcParamTable.getColumnModel().getColumn(1).setPreferredWidth(300);
		funcParamTable.sizeColumnsToFit(3);
	}
	
	// CellEditor 
	class MytCEListener implements CellEditorListener
	{
		public void editingCanceled(ChangeEvent e) {
		}
	
		public void editingStopped(ChangeEvent e) {
		}
	}	

	//Focus Listener for the parameter table (Loss and Get Focus)
	class MytFocusListener implements FocusListener
	{
		/**
		 * Only logs the selected row when the table gains focus.
		 */
		public void focusGained(FocusEvent oe)
		{
			Object sourceObject = oe.getSource();
			if (sourceObject == funcParamTable)
			{
				Utils.sysout(this, "focusGained: funcParamTable: " + funcParamTable.getSelectedRow());
			}
		}

		public void focusLost(FocusEvent oe)
		{
		}
	}

	private void setExampleLabel(String exam)
	{
		// Each call in this class passes null, which just clears the example text. A non-null text
		// would first lose a fixed browse-button help sentence.
		if (exam==null) {
			exampleLabel.setText("");
		} else {
			exam = exam.replaceAll("Please click on the browse button next to the field to choose mesage ID\n \n", "");
			exampleLabel.setText(exam);
		}
	}

	/**
	 * desc null clears only the description text and leaves which control is visible unchanged.
	 * ssl true switches to the checkbox, set to flag with desc as its text; setSelected does not
	 * fire an ActionEvent, so the table is not rewritten.
	 */
	private void setExampleLabel(String desc, String exam, boolean ssl, boolean flag)
	{
		try
		{	
			if (desc==null) {
				descriptLabel.setText("");
			} else {
				if (ssl==true) {
					descriptLabel.setVisible(false);
					jSSLCheckBox.setVisible(true);
					jSSLCheckBox.setSelected(flag);
					jSSLCheckBox.setText(desc);
				} else {
					descriptLabel.setVisible(true);
					jSSLCheckBox.setVisible(false);
					descriptLabel.setText(desc);
				}
			}
			

			if (exam==null) {
				exampleLabel.setText("");
			} else {
				// for the file button the text holds both a help message and the example; show only the example part
				if (exam.indexOf("Please click on the file button to browse") > -1 && exam.indexOf("Example:") > 0) {
					exam = exam.substring(exam.indexOf("Example:"));
				}
				exampleLabel.setText(exam);
			}
		}
		catch (PropertyVetoException e)
		{
			Utils.syserr(this, "init: exampleLabel: " + e.getMessage());
		}		
	}

	//==========================
	private void setRadioButtonGroup(UPSFunction ups_function)
	{
		// Maps the one-letter mode code onto the radio buttons; beforeSeconds is filled only when
		// a function is given.
		if (ups_function!=null) {
			doOnce.setSelected((ups_function.doJob.equals("O")) ? true : false);
			doAlways.setSelected((ups_function.doJob.equals("A")) ? true : false);
			doEvery.setSelected((ups_function.doJob.equals("P")) ? true : false);
			doAfter.setSelected((ups_function.doJob.equals("T")) ? true : false);
			doAfterRepeat.setSelected((ups_function.doJob.equals("R")) ? true : false);
			beforeSeconds.setText(ups_function.beforeseconds);
		} else {
			//=====================
			//--> do_check_box				
			doOnce.setSelected(true); 
			doAlways.setSelected(false); 
			doEvery.setSelected(false); 
			doAfter.setSelected(false); 
			doAfterRepeat.setSelected(false); 
		}
		
		// An unknown code selects no button, so Once becomes the fallback.
		if (doOnce.isSelected()==false && doAlways.isSelected()==false && doEvery.isSelected()==false && doAfter.isSelected()==false && doAfterRepeat.isSelected()==false) {
			doOnce.setSelected(true);
		}

		// Each seconds field is reset to "0" and gets the function's seconds only for its own
		// mode. With null, Once is selected, so ups_function is never read below. Example: code T
		// with seconds 30 gives afterSeconds "30" and enabled, and the other two fields "0".
		everySeconds.setText("0");
		if (doEvery.isSelected()==true) {			
			//=====================
			//--> every ??? seconds
			everySeconds.setEnabled(true);
			everySeconds.setText(ups_function.seconds);
		}
		
		afterSeconds.setText("0");
		if (doAfter.isSelected()==true) {			
			//=====================
			//--> after ??? seconds
			afterSeconds.setEnabled(true);
			afterSeconds.setText(ups_function.seconds);
		}		
		
		afterRepeatSeconds.setText("0");
		if (doAfterRepeat.isSelected()==true) {			
			//=====================
			//--> after ??? seconds, repeated
			afterRepeatSeconds.setEnabled(true);
			afterRepeatSeconds.setText(ups_function.seconds);
		}		
	}
	
	//check box
	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent newItem)
		{
			Object sourceObject = newItem.getSource();
			
			// The group fires both a deselect and a select event, so each field's enabled state is
			// recomputed from all three buttons.
			if (sourceObject == doEvery || sourceObject == doAfter || sourceObject == doAfterRepeat) {			
				everySeconds.setEnabled(doEvery.isSelected());
				afterSeconds.setEnabled(doAfter.isSelected());
				afterRepeatSeconds.setEnabled(doAfterRepeat.isSelected());
			} 
		}
	}

	SymLSL aSymLSL = new SymLSL();

	class SymLSL implements ListSelectionListener
	{
		/**
		 * Shows help for the selected parameter row. It finds the row i whose "{i}" appears in the
		 * event source's text: the default selection model prints its selected indices as a set,
		 * so a single selected row 2 ends in {2}. breakFlag and flag describe the SSL row only
		 * when i is that row, and that is exactly when checkbox mode is used.
		 */
		public void valueChanged(ListSelectionEvent event)
		{
			String aSource = event.getSource().toString();
			UPSFuncParam pfp;
			boolean breakFlag = false;
			boolean flag = false;

			// With no function loaded there is nothing to describe.
			if (upsFunction==null) return;
			for (int i = 0; i < upsFunction.param.size(); i++)
			{
				pfp = (UPSFuncParam) upsFunction.param.elementAt(i);
				breakFlag = pfp.varName.equals("SSL");
				if (breakFlag==true)
				{
					flag = "-ssl".equals(stringTableModel1.getElementAt(i, 1));
				}
				if (aSource.indexOf("{" + i + "}")>0)
				{
					setExampleLabel(pfp.getDescription(), pfp.getExample(), breakFlag, flag);
					return;
				}
			}
		}
	}
	
	/*mytKey*/
	class MytKey extends KeyAdapter
	{
		/**
		 * In the four seconds fields, Utils.intvalCheck decides each typed character, and rejected
		 * characters are consumed before they reach the field.
		 */
		public void keyTyped(KeyEvent e)
		{
			Object keyObject = e.getSource();
			if (keyObject == beforeSeconds ||
				keyObject == everySeconds ||
				keyObject == afterSeconds ||
				keyObject == afterRepeatSeconds) {
				if (Utils.intvalCheck(e) == false)
					e.consume();
				return;
			}
		}
		
		/**
		 * Enter on any listened component accepts the dialog; this listener is never attached to
		 * butCancel, so the cancel branch does not run here. Escape always cancels, and Enter in
		 * the table also accepts.
		 */
		public void keyPressed(KeyEvent oe)
		{
			Object keyObject = oe.getSource();
			if (oe.getKeyCode() == KeyEvent.VK_ENTER) {
				if (keyObject != butCancel) {
					butOK_action();
				}
				if (keyObject == butCancel) {
					butCancel_action();
				}
			}
			if (oe.getKeyCode() == KeyEvent.VK_ESCAPE) butCancel_action();
		}
	}
}
