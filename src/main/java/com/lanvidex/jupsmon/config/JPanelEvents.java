/*
 * Builds and runs the events tab: a combo box picks one UPS event from configData, and the list
 * below shows that event's actions. Those actions can be inserted, edited, deleted, reordered by
 * dragging, or loaded from and saved to a file. Insert, edit and load write changed events back
 * with configData.setUPSEvent at once. Four read-only counter fields show values from configData;
 * their reset buttons change only the shown text, which save() later copies back before
 * configData.saveEvents(). Buttons share the jusmConfig.lSymAction listener, while actionPerformed
 * here picks a handler by event source.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.Constants;
import com.lanvidex.jupsmon.gui.Line;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class JPanelEvents extends JPanel {

    JTabbedPane     jtp;
    ConfigData      configData;
    JUSMConfig      jusmConfig;
    public boolean isCancelled = false;
    
    /**
     * Fixed x positions of the form columns; with col1 = 25 they come to 130, 230 and 320 pixels.
     */
    int col1 = 25;
    int col2 = col1+105;
    int col3 = col2+100;
    int col4 = col3+90;
    
    JUSMConfigComboBox Eventlist = new JUSMConfigComboBox();
    JUSMConfigList joblist = new JUSMConfigList();
    
    JUSMConfigButton butInsert = new JUSMConfigButton();
    JUSMConfigButton butDelete = new JUSMConfigButton();
    JUSMConfigButton butEdit   = new JUSMConfigButton();
    JUSMConfigButton butLoad   = new JUSMConfigButton();
    JUSMConfigButton butSave   = new JUSMConfigButton();
    
    JUSMConfigTextField cnt_pf = new JUSMConfigTextField();
    JUSMConfigButton reset_cnt_pf = new JUSMConfigButton();
    JUSMConfigTextField cnt_bl = new JUSMConfigTextField();
    JUSMConfigButton reset_cnt_bl = new JUSMConfigButton();
    JUSMConfigTextField cnt_sd = new JUSMConfigTextField();
    JUSMConfigButton reset_cnt_sd = new JUSMConfigButton();
    JUSMConfigTextField cnt_sa = new JUSMConfigTextField();
    JUSMConfigButton reset_cnt_sa = new JUSMConfigButton();
    
    /**
     * Raised while setVisible refills the combo box, so the item listener ignores selection
     * changes made during the refill; setVisible rebuilds the job list once itself afterwards.
     */
    private boolean noEventlistAction = false;

    /**
     * Places every component at absolute pixel positions (null layout), using i as a running y
     * coordinate that grows by each row's height plus a gap. The panel's size is taken from jtp,
     * so jtp must already have its final size when this runs.
     */
    public JPanelEvents (JTabbedPane jtp, ConfigData configData, JUSMConfig jusmConfig) {
        super();
        this.jtp = jtp;
        this.configData = configData;
        this.jusmConfig = jusmConfig;
        
        setLayout(null);
        setBounds(1, 1, jtp.getWidth()-10, jtp.getHeight()-20);
        int i = 15; 
        JUSMConfigLabel jlab01 = new JUSMConfigLabel();
        jlab01.setText(Bundle.getMyString("LAB10501"));
        jlab01.setBounds(5, i, this.getWidth()-10, 14);
        add(jlab01);

        i = i + 15; add(new Line(5, i, 2, this.getWidth()-10));

        i = i + 15;
        
        JUSMConfigLabel jlab20 = new JUSMConfigLabel();
        jlab20.setText(Bundle.getMyString("LAB10502"));
        jlab20.setBounds(col1, i, this.getWidth()-col1-10, 14);
        add(jlab20);
        
        i = i + 15;
        Eventlist.setBounds(col1, i, 350, 22);
        Eventlist.setToolTipText(Bundle.getMyString("TT3008"));
        add(Eventlist);

        i = i + Eventlist.getHeight() + 10;
        JUSMConfigLabel jlab05 = new JUSMConfigLabel();
        jlab05.setText(Bundle.getMyString("LAB10503"));
        jlab05.setBounds(col1, i, this.getWidth()-col1-10, 14);
        add(jlab05);
        
        i = i + 15;
        joblist.setToolTipText(Bundle.getMyString("TT2052"));
        JScrollPane scrollPane = new JScrollPane(joblist);
        scrollPane.setBounds(col1, i, 310, 90);
        scrollPane.setToolTipText(Bundle.getMyString("TT2052"));
        this.add(scrollPane);
        
        butInsert.setLocation(col1+scrollPane.getWidth()+5, i);
        butInsert.setSize(75, 22);
        butInsert.setText(Bundle.getMyString("LAB10504"));
        butInsert.setToolTipText(Bundle.getMyString("TT2065"));
        add(butInsert);
        
        butDelete.setLocation(col1+scrollPane.getWidth()+5, i+butInsert.getHeight()+5);
        butDelete.setSize(75, 22);
        butDelete.setText(Bundle.getMyString("LAB10505"));
        butDelete.setToolTipText(Bundle.getMyString("TT2066"));
        add(butDelete);

        butEdit.setLocation(col1+scrollPane.getWidth()+5, i+(butInsert.getHeight()+5)*2);
        butEdit.setSize(75, 22);
        butEdit.setText(Bundle.getMyString("LAB10506"));
        butEdit.setToolTipText(Bundle.getMyString("TT2067"));
        add(butEdit);

        butSave.setLocation(col1+scrollPane.getWidth()+5, i+scrollPane.getHeight()+5);
        butSave.setSize(75, 22);
        butSave.setText(Bundle.getMyString("LAB10508"));
        butSave.setToolTipText(Bundle.getMyString("TT2069"));

        // Load is aligned so its right edge meets the list's right edge, using the width the
        // button has at this point. Load and Save are added only when configData.isCs121() is
        // false, though their listeners are attached either way.
        butLoad.setLocation(col1+scrollPane.getWidth()-butLoad.getWidth(), i+scrollPane.getHeight()+5);
        butLoad.setText(Bundle.getMyString("LAB10507"));
        butLoad.setToolTipText(Bundle.getMyString("TT2068"));
        if (! configData.isCs121()) {
            add(butLoad);
            add(butSave);
        }
        
        i = i+scrollPane.getHeight()+15;
        JUSMConfigLabel jlab30 = new JUSMConfigLabel();
        jlab30.setText(Bundle.getMyString("LAB10509"));
        jlab30.setBounds(5, i, 200, 12);
        add(jlab30);
        
        i = i + 15; add(new Line(5, i, 2, this.getWidth()-10));

        i = i + 15;

        JUSMConfigLabel jlab31 = new JUSMConfigLabel();
        jlab31.setText(Bundle.getMyString("LAB10510"));
        jlab31.setBounds(col1, i+5, col2-col1-10, 14);
        add(jlab31);

        cnt_pf.setBounds(col2, i, 70, 22);
        // The counters are display-only: disabled, drawn in black on the panel background, and in
        // this class changed only by the reset buttons.
        cnt_pf.setEnabled(false);
        cnt_pf.setDisabledTextColor(Color.black);
        cnt_pf.setBackground(this.getBackground());
        cnt_pf.setToolTipText(Bundle.getMyString("TT3015"));
        add(cnt_pf);
        // The value comes from configData once, at construction; setVisible does not refresh it.
        cnt_pf.setText(configData.getcnt_pf());
        
        reset_cnt_pf.setLocation(col3, i);
        reset_cnt_pf.setText(Bundle.getMyString("LAB10514"));
        reset_cnt_pf.setToolTipText(Bundle.getMyString("TT2042"));
        add(reset_cnt_pf);

        i = i + cnt_pf.getHeight() + 10;

        JUSMConfigLabel jlab32 = new JUSMConfigLabel();
        jlab32.setText(Bundle.getMyString("LAB10511"));
        jlab32.setBounds(col1, i+5, col2-col1-10, 14);
        add(jlab32);

        cnt_bl.setBounds(col2, i, 70, 22);
        cnt_bl.setEnabled(false);
        cnt_bl.setDisabledTextColor(Color.black);
        cnt_bl.setBackground(this.getBackground());
        cnt_bl.setToolTipText(Bundle.getMyString("TT3016"));
        add(cnt_bl);
        cnt_bl.setText(configData.getcnt_bl());
        
        reset_cnt_bl.setLocation(col3, i);
        reset_cnt_bl.setText(Bundle.getMyString("LAB10514"));
        reset_cnt_bl.setToolTipText(Bundle.getMyString("TT2042"));
        add(reset_cnt_bl);

        i = i + cnt_bl.getHeight() + 10;

        JUSMConfigLabel jlab33 = new JUSMConfigLabel();
        jlab33.setText(Bundle.getMyString("LAB10512"));
        jlab33.setBounds(col1, i+5, col2-col1-10, 14);
        add(jlab33);

        cnt_sd.setBounds(col2, i, 70, 22);
        cnt_sd.setEnabled(false);
        cnt_sd.setDisabledTextColor(Color.black);
        cnt_sd.setBackground(this.getBackground());
        cnt_sd.setToolTipText(Bundle.getMyString("TT3017"));
        add(cnt_sd);
        cnt_sd.setText(configData.getcnt_sd());
        
        reset_cnt_sd.setLocation(col3, i);
        reset_cnt_sd.setText(Bundle.getMyString("LAB10514"));
        reset_cnt_sd.setToolTipText(Bundle.getMyString("TT2042"));
        add(reset_cnt_sd);

        i = i + cnt_sd.getHeight() + 10;

        JUSMConfigLabel jlab34 = new JUSMConfigLabel();
        jlab34.setText(Bundle.getMyString("LAB10513"));
        jlab34.setBounds(col1, i+5, col2-col1-10, 14);
        add(jlab34);

        cnt_sa.setBounds(col2, i, 70, 22);
        cnt_sa.setEnabled(false);
        cnt_sa.setDisabledTextColor(Color.black);
        cnt_sa.setBackground(this.getBackground());
        cnt_sa.setToolTipText(Bundle.getMyString("TT2040"));
        add(cnt_sa);
        cnt_sa.setText(configData.getcnt_sa());
        
        reset_cnt_sa.setLocation(col3, i);
        reset_cnt_sa.setText(Bundle.getMyString("LAB10514"));
        reset_cnt_sa.setToolTipText(Bundle.getMyString("TT2042"));
        add(reset_cnt_sa);

        
        // The combo box listener rebuilds the job list on selection changes, and the mouse
        // listener adds double-click editing and drag reordering on the list.
        MytJCBListener symc = new MytJCBListener();
        Eventlist.addItemListener(symc);

        butInsert.addActionListener(jusmConfig.lSymAction);
        butDelete.addActionListener(jusmConfig.lSymAction);
        butEdit.addActionListener(jusmConfig.lSymAction);
        butLoad.addActionListener(jusmConfig.lSymAction);
        butSave.addActionListener(jusmConfig.lSymAction);
        reset_cnt_pf.addActionListener(jusmConfig.lSymAction);
        reset_cnt_bl.addActionListener(jusmConfig.lSymAction);
        reset_cnt_sd.addActionListener(jusmConfig.lSymAction);
        reset_cnt_sa.addActionListener(jusmConfig.lSymAction);

        SymMouse aSymMouse = new SymMouse();
        joblist.addMouseListener(aSymMouse);
    }
    
    public void addTab() {
        jtp.add(this, Bundle.getMyString("TAB_EVENTS"));
    }    
    /**
     * Reloads the event names and the job list each time the panel is shown, with
     * noEventlistAction raised so the refill's selection changes do not trigger extra rebuilds.
     */
    public void setVisible(boolean aFlag) {
        if (aFlag) {
            noEventlistAction = true;
            configData.geteventlist(Eventlist);
            initjoblist();
            noEventlistAction = false;
        }
        super.setVisible(aFlag);
    }

    /**
     * Dispatches on the source component; a reset button only writes "0" into its field, and
     * nothing reaches configData until save() runs.
     */
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object == reset_cnt_pf) {
            cnt_pf.setText("0");
            return;
        }
        if (object == reset_cnt_bl) {
            cnt_bl.setText("0");
            return;
        }
        if (object == reset_cnt_sd) {
            cnt_sd.setText("0");
            return;
        }
        if (object == reset_cnt_sa) {
            cnt_sa.setText("0");
            return;
        }

        if (object == butInsert) {
            butInsert_action();
            return;
        }
        if (object == butDelete) {
            butDelete_action();
            return;
        }
        if (object == butEdit) {
            butEdit_action();
            return;
        }
        if (object == butLoad) {
            butLoad_action();
            return;
        }
        if (object == butSave) {
            butSave_action();
            return;
        }
    }
    /**
     * Opens an empty JEventConfig for the selected event; the new action goes at the selected
     * row's index, or is appended when no row is selected.
     */
    private void butInsert_action() {
        // insert new action
        int i = joblist.getSelectedIndex();
        //i=-1 --> append
        UPSEvent UpsEvent = null;
        UpsEvent = configData.getUPSEventByIndex(Eventlist.getSelectedIndex());
        JEventConfig jEventConfig = new JEventConfig (jusmConfig, true, UpsEvent.id.equals("20"), null);
        jEventConfig.setVisible(true);
        if (! jEventConfig.isCancelled) {
            saveEventConfig(UpsEvent, jEventConfig, i, true);
        }
    }
    /**
     * The list row is removed only when the event confirms its own deletion, which keeps the list
     * rows and the event's actions at matching indices.
     */
    private void butDelete_action() {
        int i = joblist.getSelectedIndex();
        // delete selected action
        Utils.sysout(this, "butDelete_action: i="+i);
        if (i >= 0) {
            UPSEvent upsEvent = null;
            upsEvent = configData.getUPSEventByIndex(Eventlist.getSelectedIndex());
            // A missing event leaves the list untouched.
            if (upsEvent != null) {
                if (upsEvent.deleteAction(i)) {
                    joblist.removeElementAt(i);
                }
            }
        }
        else {
            Utils.ErrorMessage(jusmConfig, Bundle.getMyString("ERR10011"));
        }
    }
    /**
     * Edits the action at the selected row in a JEventConfig filled with that action; cancelling
     * leaves both the event and the list unchanged.
     */
    private void butEdit_action() {
        int i = joblist.getSelectedIndex();
        // edit selected action
        if (i >= 0) {
            UPSEvent UpsEvent = null;
            UpsEvent = configData.getUPSEventByIndex(Eventlist.getSelectedIndex());
            UPSFunction upsFunction = UpsEvent.getUPSFunction(i);
            JEventConfig jEventConfig = new JEventConfig (jusmConfig, false, UpsEvent.id.equals("20"), upsFunction);
            jEventConfig.setVisible(true);
            if (! jEventConfig.isCancelled) {
                saveEventConfig(UpsEvent, jEventConfig, i, false);
            }
        }
        else {
            Utils.ErrorMessage(jusmConfig, Bundle.getMyString("ERR10011"));
        }
    }
    /**
     * Replaces the actions of each event named in the chosen file, then rebuilds the list for the
     * event currently selected in the combo box.
     */
    private void butLoad_action() {
        String         filename = configData.getReadFilename(jusmConfig, "");
        if (filename != null) {
            Utils.sysout(this, "butLoad. getReadFilename="+filename);
            // FILEDIALOG_ERROR is the failure marker, while null means the user cancelled.
            if (filename.equals(Constants.FILEDIALOG_ERROR)) {
                Utils.ErrorMessage(jusmConfig, Bundle.getMyString("ERR10012"));
            }
            else {
                Utils.sysout(this, "butLoad. getFile="+filename);
                Vector v  = new Vector();
                UPSEvent upsEvent;
                String action;
                
                // the file holds pairs of event description and action
                if (configData.getFile(filename, v)) {
                    Utils.sysout(this, "butLoad: v.size="+v.size());
                    int i = 0;
                    // Walks the vector two entries at a time. For example, with [A, a1, B, b1]
                    // where B is unknown, A takes a1 and i becomes 2; B is not found, so i moves
                    // from 3 to 4 and the loop ends without reading b1.
                    while (i < v.size()) {
                        String description = (String) v.elementAt(i++);
                        upsEvent = configData.getUPSEventByDescription(description);
                        if (upsEvent != null) {
                            Utils.sysout(this, "butLoad: set upsEvent "+description);
                            action = (String) v.elementAt(i++);
                            upsEvent.setaction(action, configData.functionTable);
                            // Only a null, empty or whitespace-only action sets the
                            // cleared-by-user mark; the mark is not reset here when an action is
                            // present.
                            if (action == null || action.trim().length() == 0)
                                upsEvent.setJoblistClearedByUser(true);
                            configData.setUPSEvent(upsEvent);
                        }
                        else {
                            Utils.syserr(this, "butLoad: cannot get upsEvent "+description);
                            i++;    // skip its action
                        }
                    }
                    
                    initjoblist();
                }
            }
        }
        else {
            Utils.sysout(this, "butLoad. isCancelled:getReadFilename="+filename);
        }
    }
    /**
     * Writes all events to a file chosen through getWriteFilename, which gets the bundle's
     * SAVEEVENT_FN text; a null name does nothing and the FILEDIALOG_ERROR marker shows an error.
     */
    private void butSave_action() {
        String outFilename = configData.getWriteFilename(jusmConfig, Bundle.getMyString("SAVEEVENT_FN"));
        if (outFilename != null) {
            Utils.sysout(this, "butLoad. getWriteFilename="+outFilename);
            if (outFilename.equals(Constants.FILEDIALOG_ERROR)) {
                Utils.ErrorMessage(jusmConfig, Bundle.getMyString("ERR10012"));
            }
            else {
//              Save to the file
                if (configData.saveFileEvents(outFilename)) {
                    Utils.sysout(this, "butSave: saveFileEvents=ok");
                }
            }
        }
    }
    /**
     * For an edit, replaces the action at i in both the event and the list. For an insert, the
     * event receives the same i, while the list inserts at i or appends when i is -1. In either
     * case the updated event is then stored back into configData.
     */
    private void saveEventConfig(UPSEvent upsEvent, JEventConfig jEventConfig, int i, boolean insert) {
        // store settings into the event and the job list
        if (!insert) {
            upsEvent.setUPSFunction(jEventConfig.upsFunction, i);
            joblist.setElementAt(jEventConfig.upsFunction.getFunctionText(), i);
        }
        else {
            Utils.sysout(this, "saveEventConfig:upsFunction.getCfgParams="+jEventConfig.upsFunction.getCfgParams());
            upsEvent.addUPSFunction(jEventConfig.upsFunction, i);
            if (i >= 0) {
                Utils.sysout(this, "saveEventConfig: i="+i+" jEventConfig="+jEventConfig);
                Utils.sysout(this, "saveEventConfig: upsFunction="+jEventConfig.upsFunction);
                Utils.sysout(this, "saveEventConfig: FunctionText="+jEventConfig.upsFunction.getFunctionText());
                joblist.insertElementAt(jEventConfig.upsFunction.getFunctionText(), i);
            }
            else
                joblist.addElement(jEventConfig.upsFunction.getFunctionText());
        }
        configData.setUPSEvent(upsEvent);
    }
    /**
     * Rebuilds with -1 for both indices, where drag-and-drop passes real row numbers; any
     * exception is printed rather than passed on to the caller.
     */
    private void initjoblist() {
        try {
            initjoblist(-1, -1);
        } catch (Exception ex) {
            ex.printStackTrace ();
       }
    }
    private void initjoblist(int i1, int i2) {
        UPSEvent upsEvent = null;
//      get the UPSEvent
        Utils.sysout(this, "initjoblist: Eventlist.getSelectedItem="+(String)Eventlist.getSelectedItem());
        // With nothing selected, the first event is chosen so its list is shown.
        if (Eventlist.getSelectedIndex() < 0) {
            Eventlist.setSelectedIndex(0);
        }
        upsEvent = configData.getUPSEventByIndex(Eventlist.getSelectedIndex());
        
        if (upsEvent != null) {
            Utils.sysout(this, "initjoblist: Event "+upsEvent.name);
            // The event fills the list itself, receiving the drag and drop rows when called from
            // SymMouse.
            upsEvent.initConfigList(joblist, i1, i2);
        }
        else {
            Utils.sysout(this, "initjoblist: upsEvent null");
            joblist.removeAllElements();
        }
    }

    /**
     * Ignores changes while noEventlistAction is set; otherwise each selection event rebuilds the
     * list for the event now selected.
     */
    class MytJCBListener implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == Eventlist && !noEventlistAction) {
                Utils.sysout(this, "itemStateChanged");
                initjoblist();
            }
        }
    }

    /**
     * Reports whether any of the four counter fields differs from configData, which in this class
     * happens only after a reset button; all four are checked before the result is logged.
     */
    public boolean checkChanged() {
        boolean returnValue = false;
        if (Utils.checkChanged(configData.getcnt_pf(), cnt_pf.getText()))
            returnValue = true;
        if (Utils.checkChanged(configData.getcnt_bl(), cnt_bl.getText()))
            returnValue = true;
        if (Utils.checkChanged(configData.getcnt_sd(), cnt_sd.getText()))
            returnValue = true;
        if (Utils.checkChanged(configData.getcnt_sa(), cnt_sa.getText()))
            returnValue = true;
        Utils.sysout(this, "checkChanged: return "+returnValue);
        return (returnValue);
    }


    /**
     * Copies the counter texts into configData before configData.saveEvents(); the result is true
     * in every case.
     */
    public boolean save() {
        configData.setcnt_pf(cnt_pf.getText());
        configData.setcnt_bl(cnt_bl.getText());
        configData.setcnt_sd(cnt_sd.getText());
        configData.setcnt_sa(cnt_sa.getText());

        configData.saveEvents();
        
        return (true);
    }
    
    /**
     * No checks apply on this tab, so it always passes.
     */
    public boolean checkValues() {
        return (true);
    }

    /**
     * Turns mouse actions on the job list into edits: a double click edits the selected row, and a
     * press and release on different rows passes both rows to initjoblist.
     */
    class SymMouse extends MouseAdapter
    {
        /**
         * Row under the last press, or -1 when no drag is pending.
         */
        int dragitem = -1;
        int dropitem = -1;

        public void mouseClicked(MouseEvent event)
        {
            int i;
            Object object = event.getSource();
            Utils.sysout(this, "mouseClicked: "+object);
            if (event.getClickCount() == 2) {
                i = joblist.locationToIndex(event.getPoint());
                Utils.sysout(this, "mouseClicked: Double clicked on Item " + i);
                // Uses the list's selection, not the index i computed above, which is only logged.
                butEdit_action();
            }
        }
    
        public void mousePressed(MouseEvent event)
        {
            int i;

			// JList.locationToIndex gives the nearest row, or -1 when the list is empty, so no
			// drag starts on an empty list.
			i = joblist.locationToIndex(event.getPoint());
            Utils.sysout(this, "mousePressed: Drag on Item "+ i);
            dragitem = i;
        }

        public void mouseReleased(MouseEvent event)
        {
            int i;
            if (dragitem >= 0) {
                i = joblist.locationToIndex(event.getPoint());
                Utils.sysout(this, "mouseReleased: Drop on Item "+ i);
                // A drop that maps to no row counts as the last row; for example, with five rows,
                // i = -1 becomes 4.
                if (i < 0) i = joblist.getModel().getSize()-1;
                Utils.sysout(this, "mouseReleased: Drop on Item "+ i);
                // Releasing on the pressed row, as in a plain click on row 2, rebuilds nothing.
                if (i != dragitem) initjoblist(dragitem, i);
                // Cleared after every release so the next press starts a fresh drag.
                dragitem = -1;
            }
        }
    }
	
}
