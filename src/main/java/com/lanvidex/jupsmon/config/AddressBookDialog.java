/*
 * Modal Swing dialog for browsing and editing an address book shown as a two-level tree: groups
 * under a root, addresses under each group. Entries are loaded from ConfigData into addressV, and
 * initDirTree turns them into tree nodes. Each edit button opens a group or user sub-dialog and
 * then calls manageBook, which rebuilds the whole tree model and renumbers every entry's nr. OK
 * and Cancel both call save(null), which writes changed entries back and purges deleted ones. Save
 * and Open export the tree to a chosen file or reload the tree from one, and the text of the
 * picked entry stays readable through getEmail after the dialog hides.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.Constants;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class AddressBookDialog extends JDialog {
    
    JUSMConfig jUSMConfig;
    ConfigData configData;
    /**
     * Set by Cancel, by closing the window, and by OK when nothing is selected; it stays false
     * only after OK with a non-empty selection.
     */
    public boolean isCancelled = false;
    public String address = null;
    JUSMConfigTextField savefile = new JUSMConfigTextField();
    JTree dirTree = new JTree();
    JButton butAddGroup = new JButton();
    JButton butAddUser = new JButton();
    JButton butDelete = new JButton();
    JButton butEdit = new JButton();
    JButton butSave = new JButton();
    JButton butOpen = new JButton();
    JButton butOK = new JButton();
    JButton butCancel = new JButton();
    /**
     * Read-only display of the current pick; its text is what getEmail returns.
     */
    JUSMConfigTextField selectedTF = new JUSMConfigTextField();
    SymAction lSymAction;
    
    /**
     * Flat list from ConfigData with each group followed by its addresses; deleted flags set here
     * wait until save(null) removes them.
     */
    Vector addressV = new Vector();
    /**
     * Guards addNotify so the inset shift runs once even if the peer is created again.
     */
    boolean fComponentsAdjusted = false;
    DefaultMutableTreeNode root = null;
    /**
     * Action codes passed to manageBook to choose how the copied tree differs from the current
     * one.
     */
    private static int ADDGROUP = 1;
    private static int DELETEGROUP = 2;
    private static int EDITGROUP = 3;
    private static int ADDUSER = 4;
    private static int EDITUSER = 5;
    private static int DELETEUSER = 6;
    
     
    public AddressBookDialog(JUSMConfig jUSMConfig, ConfigData configData) {
	super(jUSMConfig, true);
	this.jUSMConfig = jUSMConfig;
	this.configData = configData;
	setResizable(false);
	setVisible(false);
	
	// The extra 20 pixels of height are matched by the "- 20" when the bottom panel is placed, so
	// the panel sits near the lower edge.
	setSize(new Integer(Bundle.getMyString("ADDRESSBOOK_W")).intValue(),
	    new Integer(Bundle.getMyString("ADDRESSBOOK_H")).intValue() + 20);
	setTitle( Bundle.getMyString ( "TIT10015") );
	getContentPane().setLayout(null);
	
	
	JScrollPane jsp1 = new JScrollPane();
	getContentPane().add(jsp1);
	
	jsp1.getViewport().add(dirTree);
	
	// A null file name is passed here, while butOpen passes a chosen path to the same call.
	configData.getAddressbook(null, addressV);
	initDirTree();
	dirTree.setModel(new DefaultTreeModel(root));
	dirTree.setShowsRootHandles(true);
	
	jsp1.setLocation(10, 10);
	
	butAddGroup.setText(Bundle.getMyString("LAB10902"));
	butAddGroup.setOpaque(false);
	butAddGroup.setMnemonic((int) Bundle.getMyString("LAB10903").charAt(0));
	getContentPane().add(butAddGroup);
	// Right-hand button column at x = width - 130; gaps of 35 stack buttons within a pair and gaps
	// of 55 separate the add, edit and file pairs.
	butAddGroup.setBounds(getSize().width - 130, jsp1.getLocation().y, 120, 25);
	
	butAddUser.setText(Bundle.getMyString("LAB10904"));
	butAddUser.setOpaque(false);
	butAddUser.setMnemonic((int) Bundle.getMyString("LAB10905").charAt(0));
	getContentPane().add(butAddUser);
	butAddUser.setBounds(getSize().width - 130, butAddGroup.getLocation().y + 35, 120, 25);
	
	butDelete.setText(Bundle.getMyString("LAB10906"));
	butDelete.setOpaque(false);
	butDelete.setMnemonic((int) Bundle.getMyString("LAB10907").charAt(0));
	getContentPane().add(butDelete);
	butDelete.setBounds(getSize().width - 130, butAddUser.getLocation().y + 55, 120, 25);
	
	butEdit.setText(Bundle.getMyString("LAB10908"));
	butEdit.setOpaque(false);
	butEdit.setMnemonic((int) Bundle.getMyString("LAB10909").charAt(0));
	getContentPane().add(butEdit);
	butEdit.setBounds(getSize().width - 130, butDelete.getLocation().y + 35, 120, 25);
	
	
	butSave.setText(Bundle.getMyString("LAB10910"));
	butSave.setOpaque(false);
	butSave.setMnemonic((int) Bundle.getMyString("LAB10911").charAt(0));
	getContentPane().add(butSave);
	butSave.setBounds(getSize().width - 130, butEdit.getLocation().y + 55, 120, 25);
	
	butOpen.setText(Bundle.getMyString("LAB10912"));
	butOpen.setOpaque(false);
	butOpen.setMnemonic((int) Bundle.getMyString("LAB10913").charAt(0));
	getContentPane().add(butOpen);
	butOpen.setBounds(getSize().width - 130, butSave.getLocation().y + 35, 120, 25);
	
	
	// The tree pane takes the width left after the button column, e.g. a width of 500 gives 500 -
	// 10 - 10 - 120 - 10 = 350 pixels.
	jsp1.setSize(getSize().width - 10 - 10 - butAddGroup.getWidth() - 10, 300);
	// jsp1 already has its size from the line above, so the tree is fitted 3 pixels inside a
	// 300-pixel-high pane.
	dirTree.setBounds(0, 0, jsp1.getWidth() - 3, jsp1.getHeight() - 3);
	
	JPanel ButPane = new JPanel();
	TitledBorder tb = new TitledBorder(Bundle.getMyString("LAB10914"));
	tb.setTitleColor(Color.black);
	ButPane.setBorder(tb);
	ButPane.setLayout(null);
	getContentPane().add(ButPane);
	ButPane.setBounds(10, getSize().height - 70 - 20, getSize().width - 20, 60);
	
	selectedTF.setEnabled(false);
	selectedTF.setDisabledTextColor(Color.black);
	selectedTF.setBounds(10, 20, 230, 25);
	ButPane.add(selectedTF);
	
	
	butOK.setText( Bundle.getMyString ( "BUT_OK") );
	butOK.setOpaque(false);
	butOK.setMnemonic( (int) Bundle.getMyString ( "BUT_OK_MN").charAt(0) );
	butOK.setDefaultCapable(true);
	ButPane.add(butOK);
	butOK.setBounds(ButPane.getWidth() - 220, 20, 100, 25);
	// Makes Enter anywhere in the dialog act as OK unless a focused component consumes it.
	this.getRootPane().setDefaultButton(butOK);
	
	butCancel.setText( Bundle.getMyString ( "BUT_CANCEL") );
	butCancel.setOpaque(false);
	butCancel.setMnemonic( (int) Bundle.getMyString ( "BUT_CANCEL_MN").charAt(0) );
	ButPane.add(butCancel);
	butCancel.setBounds(ButPane.getWidth() - 110, 20, 100, 25);
	
	SymWindow aSymWindow = new SymWindow();
	this.addWindowListener(aSymWindow);
	lSymAction = new SymAction();
	butAddGroup.addActionListener(lSymAction);
	butAddUser.addActionListener(lSymAction);
	butDelete.addActionListener(lSymAction);
	butEdit.addActionListener(lSymAction);
	butSave.addActionListener(lSymAction);
	butOpen.addActionListener(lSymAction);
	butOK.addActionListener(lSymAction);
	butCancel.addActionListener(lSymAction);
	MytKey myKey = new MytKey();
	// Only butOK gets this key listener.
	butOK.addKeyListener(myKey);
	SymTreeSelection lSymTreeSelection = new SymTreeSelection();
	dirTree.addTreeSelectionListener(lSymTreeSelection);
	
    }
    
    /**
     * When showing, centers the dialog over its parent's bounds; hiding skips the parent lookup,
     * which lets the constructor call this before the dialog is placed.
     */
    public void setVisible(boolean b) {
	if (b) {
	    Rectangle r1 = getParent().getBounds();
	    Dimension r2 = getSize();
	    
	    setLocation(r1.x + (r1.width - r2.width) / 2, r1.y + (r1.height - r2.height) / 2);
	}
	
	super.setVisible(b);
    }
    
    /**
     * The size is read before super.addNotify creates the peer; afterwards the insets are known,
     * so the dialog grows by them and every content-pane child is shifted by the top-left inset.
     */
    public void addNotify() {
	Dimension size = getSize();
	super.addNotify();
	if (fComponentsAdjusted) return;
	Insets insets = getInsets();
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	Component components[] = getContentPane().getComponents();
	for (int i = 0; i < components.length; i++) {
	    Point p = components[i].getLocation();
	    p.translate(insets.left, insets.top);
	    components[i].setLocation(p);
	}
	fComponentsAdjusted = true;
    }
    
    public void windowClosing_action() {
	isCancelled = true;
	setVisible(false);
    }
    
    /**
     * Changes are written even on OK; an empty selection counts as a cancel so no address is
     * returned.
     */
    void butOK_action() {
	save(null);
	if (selectedTF.getText() == null || selectedTF.getText().length() == 0) isCancelled = true;
	setVisible(false);
    }
    
    /**
     * Cancel still writes the edits made so far and only drops the selection.
     */
    void butCancel_action() {
	save(null);
	isCancelled = true;
	setVisible(false);
    }
    
    void butAddGroup_action() {
	// The dialog passes itself to the sub-dialog, so the sub-dialog has a route back to
	// checkDuplicate.
	AddressbookGroupDialog abg = new AddressbookGroupDialog(jUSMConfig,
	    Bundle.getMyString("TIT10016"),
	    null, this);
	abg.setVisible(true);
	if (abg.isCancelled) return;
	// A group entry carries only the group name; manageBook appends it as the last group.
	AddressEntry ae = new AddressEntry(abg.getGroup(), null, null);
	ae.setchanged();
	manageBook(ae, ADDGROUP);
    }
    
    void butAddUser_action() {
	if (dirTree.getLeadSelectionPath() == null) return;
	DefaultMutableTreeNode dmtn =
	    (DefaultMutableTreeNode) dirTree.getLeadSelectionPath().getLastPathComponent();
	// The root carries no group, so adding needs a group or address node selected.
	if (dmtn.isRoot()) return;
	AddressEntry group = (AddressEntry) dmtn.getUserObject();
	AddressbookUserDialog abu = new AddressbookUserDialog(jUSMConfig,
	    Bundle.getMyString("TIT10018"),
	    null, null, this);
	abu.setVisible(true);
	if (abu.isCancelled) return;
	AddressEntry ae = new AddressEntry(group.group,
	    abu.getName(),
	    abu.getEmail());
	// Copying the selected node's nr tells manageBook where to insert: selecting a group puts the
	// new address first in that group, and selecting an address puts it right after that address.
	ae.grouptopic = group.grouptopic;
	ae.nr = group.nr;
	ae.setchanged();
	manageBook(ae, ADDUSER);
    }
    
    void butDelete_action() {
	// check if something is selected ...
	if (dirTree.getLeadSelectionPath() == null) return;
	DefaultMutableTreeNode dmtn =
	    (DefaultMutableTreeNode) dirTree.getLeadSelectionPath().getLastPathComponent();
	if (dmtn.isRoot()) return;
	AddressEntry ae = (AddressEntry) dmtn.getUserObject();
	// The node is dropped from the tree by manageBook, but the entry is only deleted from storage
	// when save(null) later finds the flag in addressV.
	ae.setdeleted();
	
	if (ae.isAddress())
	    manageBook(ae, DELETEUSER);
	else
	    manageBook(ae, DELETEGROUP);
	// Flags every entry in addressV that equals the removed one, so save(null) deletes those too.
	if (ae.grouptopic != null) {
	    for (int i = 0; i < addressV.size(); i++) {
		AddressEntry ae1 = (AddressEntry) addressV.elementAt(i);
		if (ae1.equals(ae)) {
		    ae1.setdeleted();
		    addressV.setElementAt(ae1, i);
		}
	    }
	}
	
    }
    
    void butEdit_action() {
	if (dirTree.getLeadSelectionPath() == null) return;
	DefaultMutableTreeNode dmtn =
	    (DefaultMutableTreeNode) dirTree.getLeadSelectionPath().getLastPathComponent();
	if (dmtn.isRoot()) return;
	AddressEntry ae = (AddressEntry) dmtn.getUserObject();
	// The entry is edited in place, so EDITUSER only needs manageBook to rebuild the model around
	// the same object.
	if (ae.isAddress()) {
	    AddressbookUserDialog abu = new AddressbookUserDialog(jUSMConfig,
		Bundle.getMyString("TIT10019"),
		ae.name, ae.email, this);
	    abu.setVisible(true);
	    if (abu.isCancelled) return;
	    ae.name = abu.getName();
	    ae.email = abu.getEmail();
	    ae.setchanged();
	    manageBook(ae, EDITUSER);
	} else {
	    AddressbookGroupDialog abg = new AddressbookGroupDialog(jUSMConfig,
		Bundle.getMyString("TIT10017"),
		ae.group, this);
	    abg.setVisible(true);
	    if (abg.isCancelled) return;
	    ae.group = abg.getGroup();
	    ae.setchanged();
	    manageBook(ae, EDITGROUP);
	}
    }
    
    /**
     * The group test and the address test are independent: any top-level group whose name equals
     * group returns true, and when name and email are both given, any address anywhere with the
     * same name returns true, with email never compared.
     */
    public boolean checkDuplicate(String group, String name, String email) {
	// check if address/group already exists
	DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) ((DefaultTreeModel) dirTree.getModel()).getRoot();
	for (int i = 0; i < dmtn.getChildCount(); i++) {
	    DefaultMutableTreeNode dmtn2 = (DefaultMutableTreeNode) dmtn.getChildAt(i);
	    AddressEntry ae = (AddressEntry) dmtn2.getUserObject();
	    if (group != null)
		if (ae.getGroup().equals(group)) return true;
	    if (name != null && email != null) {
		for (int j = 0; j < dmtn2.getChildCount(); j++) {
		    DefaultMutableTreeNode dmtn3 = (DefaultMutableTreeNode) dmtn2.getChildAt(j);
		    ae = (AddressEntry) dmtn3.getUserObject();
		    if ((ae.getName()).equals(name)) return true;
		}
	    }
	}
	return false;
    }
    
    /**
     * With a null file, only changed entries are written, their changed flags are cleared, and
     * entries marked deleted are then removed from addressV. With a file, every entry is written
     * and the changed flags and the deleted list are left for the save to the main book.
     */
    private void save(String file) {
	// Walks groups in tree order and writes each group before its own addresses, so the write
	// order follows the tree.
	DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) ((DefaultTreeModel) dirTree.getModel()).getRoot();
	for (int i = 0; i < dmtn.getChildCount(); i++) {
	    DefaultMutableTreeNode dmtn2 = (DefaultMutableTreeNode) dmtn.getChildAt(i);
	    AddressEntry ae = (AddressEntry) dmtn2.getUserObject();
	    if (ae.isChanged() || file != null) {
		configData.saveaddressbook(file, ae);
		if (file == null)
		    ae.setchanged(false);
		dmtn2.setUserObject(ae);
	    }
	    for (int j = 0; j < dmtn2.getChildCount(); j++) {
		DefaultMutableTreeNode dmtn3 = (DefaultMutableTreeNode) dmtn2.getChildAt(j);
		ae = (AddressEntry) dmtn3.getUserObject();
		if (ae.isChanged() || file != null) {
		    configData.saveaddressbook(file, ae);
		    if (file == null)
			ae.setchanged(false);
		    dmtn3.setUserObject(ae);
		}
	    }
	}
	if (file == null) {
	    int j = 0;
	    // j advances only when nothing is removed, because removeElementAt shifts the next element
	    // into slot j.
	    while (j < addressV.size()) {
		AddressEntry ae = (AddressEntry) addressV.elementAt(j);
		if (ae.isDeleted()) {
		    configData.deleteaddressbook(ae);
		    addressV.removeElementAt(j);
		} else
		    j++;
	    }
	}
    }
    
    private void butSave_action() {
	String s = configData.getWriteFilename(jUSMConfig,
	    Bundle.getMyString("SAVEADDRESS_FN"));
	Utils.sysout(this, "butSave. getWriteFilename=" + s);
	if (s != null) {
	    Utils.sysout(this, "butSave. getWriteFilename=" + s);
	    // Null means no file was chosen and nothing happens; FILEDIALOG_ERROR shows an error
	    // instead.
	    if (s.equals(Constants.FILEDIALOG_ERROR)) {
		Utils.ErrorMessage(jUSMConfig,
		    Bundle.getMyString("ERR10012"));
		return;
	    }
	    // Called once with a null entry before save(s) writes every entry to the same file.
	    configData.saveaddressbook(s, null);
	    save(s);
	}
    }
    
    void butOpen_action() {
	String s = configData.getReadFilename(jUSMConfig,"");
	if (s != null) {
	    Utils.sysout(this, "butLoad. getReadFilename=" + s);
	    if (s.equals(Constants.FILEDIALOG_ERROR)) {
		Utils.ErrorMessage(jUSMConfig,
		    Bundle.getMyString("ERR10012"));
		return;
	    }
	    DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) ((DefaultTreeModel) dirTree.getModel()).getRoot();
	    // The old nodes and the loaded list are cleared first, so the chosen file replaces the
	    // book rather than being merged into it.
	    dmtn.removeAllChildren();
	    addressV.removeAllElements();
	    configData.getAddressbook(s, addressV);
	    initDirTree();
	    dirTree.setModel(new DefaultTreeModel(root));
	}
	
    }
    
    public String getEmail() {
	return selectedTF.getText();
    }
    
    
    void dirTree_valueChanged(TreeSelectionEvent event) {
	
	// The event's path: the tree updates its own lead path only after its listeners ran.
	if (event.getNewLeadSelectionPath() != null) {
	    DefaultMutableTreeNode dmtn =
		(DefaultMutableTreeNode) event.getNewLeadSelectionPath().getLastPathComponent();
	    AddressEntry ae = (AddressEntry) dmtn.getUserObject();
	    if (dmtn.isRoot())
		selectedTF.setText(null);    // the book itself is no address
	    else if (ae.isAddress())
		selectedTF.setText(ae.getGroup() + "@" + ae.getName());
	    else if (ae.isGroup())
		selectedTF.setText(ae.getGroup());
	} else
	    selectedTF.setText(null);
    }
    
    /**
     * The root holds a label-only entry. addressV must begin with a group, because an address seen
     * before any group has no topic node to join. A group node is attached to root only when the
     * next group starts or the list ends.
     */
    private void initDirTree() {
	
	Utils.sysout(this, "initDirTree: ");
	root = new DefaultMutableTreeNode(new AddressEntry("Address Book", null, null));
	DefaultMutableTreeNode topic = null;
	for (int i = 0; i < addressV.size(); i++) {
	    AddressEntry ae = (AddressEntry) addressV.elementAt(i);
	    if (ae.isAddress()) {
		topic.add(new DefaultMutableTreeNode(ae));
	    } else {
		if (topic != null)
		    root.add(topic);
		topic = new DefaultMutableTreeNode(ae);
	    }
	}
	if (topic != null)
	    root.add(topic);
    }
    
    
    /**
     * Builds a fresh tree instead of editing the old one, giving every group and address a new nr
     * of 1, 2, 3… in tree order. For example, with G1(1){U(2),U(3)} and G2(4){U(5)}, ADDUSER with
     * nr 4 gives G2 number 4, inserts the new address as 5 and renumbers the old U to 6. ADDGROUP
     * appends after everything with the next free number.
     */
    private void manageBook(AddressEntry ae, int action) {
	
	int num = 1;
	// copy current tree into new one
	DefaultMutableTreeNode dmtn_old = (DefaultMutableTreeNode) ((DefaultTreeModel) dirTree.getModel()).getRoot();
	DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode((AddressEntry) dmtn_old.getUserObject());
	for (int i = 0; i < dmtn_old.getChildCount(); i++) {
	    DefaultMutableTreeNode dmtn2_old = (DefaultMutableTreeNode) dmtn_old.getChildAt(i);
	    AddressEntry aentr = (AddressEntry) dmtn2_old.getUserObject();
	    
	    if (action == ADDGROUP ||
		action == EDITGROUP ||
		action == ADDUSER ||
		action == EDITUSER ||
		action == DELETEUSER ||
		(action == DELETEGROUP && aentr.nr != ae.nr)) {
		
		DefaultMutableTreeNode dmtn2 = null;
		// EDITGROUP compares the old nr before renumbering and puts the edited entry in the
		// matched group's place.
		if (action == EDITGROUP && aentr.nr == ae.nr) {
		    ae.nr = num++;
		    dmtn2 = new DefaultMutableTreeNode(ae);
		} else {
		    aentr.nr = num++;
		    dmtn2 = new DefaultMutableTreeNode(aentr);
		}
		
		if (action == ADDUSER) {
		    // ADDUSER compares after renumbering, and at this point aentr is the group, so the new
		    // address goes first in it.
		    if (aentr.nr == ae.nr) {
			ae.nr = num++;
			dmtn2.add(new DefaultMutableTreeNode(ae));
		    }
		}
		
		for (int j = 0; j < dmtn2_old.getChildCount(); j++) {
		    DefaultMutableTreeNode dmtn3_old = (DefaultMutableTreeNode) dmtn2_old.getChildAt(j);
		    aentr = (AddressEntry) dmtn3_old.getUserObject();
		    // DELETEUSER compares the old nr, so the matching address is left out while its group
		    // is kept.
		    if (action != DELETEUSER || aentr.nr != ae.nr) {
			aentr.nr = num++;
			dmtn2.add(new DefaultMutableTreeNode(aentr));
		    }
		    
		    if (action == ADDUSER) {
			// aentr is now the address just copied, so a match inserts the new address directly
			// after it.
			if (aentr.nr == ae.nr) {
			    ae.nr = num++;
			    dmtn2.add(new DefaultMutableTreeNode(ae));
			}
		    }
		}
		dmtn.add(dmtn2);
	    }
	}
	
	if (action == ADDGROUP) {
	    Utils.sysout(this, "manageBook: ADDGROUP=" + ae);
	    ae.nr = num;
	    dmtn.add(new DefaultMutableTreeNode(ae));
	}
	dirTree.setModel(new DefaultTreeModel(dmtn));
    }
    
    /*------------------------ inner classes -----------------------*/
    class MytKey extends KeyAdapter {
	public void keyPressed(KeyEvent e) {
	    Object obj = e.getSource();
	    
	    // Enter on OK runs the OK path; the butCancel branch applies only if this listener is
	    // attached to that button too.
	    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		if (obj != butCancel) butOK_action();
		if (obj == butCancel) {
		    butCancel_action();
		}
	    }
	    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
		butCancel_action();
	    }
	}
	
	public void keyTyped(KeyEvent e) {
	    e.getSource();
	}
    }
    
    /*------------------------ inner classes -----------------------*/
    class SymAction implements java.awt.event.ActionListener {
	/**
	 * Dispatches each button to its _action method by comparing the event source.
	 */
	public void actionPerformed(java.awt.event.ActionEvent event) {
	    Object object = event.getSource();
	    if (object == butOK)
		butOK_action();
	    else if (object == butCancel)
		butCancel_action();
	    else if (object == butAddGroup)
		butAddGroup_action();
	    else if (object == butAddUser)
		butAddUser_action();
	    else if (object == butDelete)
		butDelete_action();
	    else if (object == butEdit)
		butEdit_action();
	    else if (object == butSave)
		butSave_action();
	    else if (object == butOpen)
		butOpen_action();
	}
    }
    
    /************class symTreeSelection**************/
    class SymTreeSelection implements javax.swing.event.TreeSelectionListener {
	public void valueChanged(javax.swing.event.TreeSelectionEvent event) {
	    Object object = event.getSource();
	    // Forwards selection changes from dirTree only.
	    if (object == dirTree)
		dirTree_valueChanged(event);
	}
    }
    
    /************class SymWindow**************/
    class SymWindow extends java.awt.event.WindowAdapter {
	public void windowClosing(java.awt.event.WindowEvent event) {
	    Object object = event.getSource();
	    // Treats the window's close button like Cancel, except that nothing is saved.
	    if (object == AddressBookDialog.this)
		windowClosing_action();
	}
    }
}
