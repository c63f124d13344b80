/*
 * A modal dialog for choosing a file from a directory tree, in one of two modes. Open mode shows
 * the selected file's full path. Save mode is chosen by passing a save name; it shows a directory
 * path with an editable file-name field below it. init lays out fixed-position components, builds
 * the root node through initDirTree and wires the listeners, and the tree fills lazily as folders
 * are first expanded. OK combines the label (and field) into fileName, while Cancel or Escape sets
 * isCancelled; both hide the dialog, after which the caller reads these two fields. On Windows, a
 * drive combo box rebuilds the tree for the chosen drive.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.gui.JWrappingLabel;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class JUSMFileDialog extends JDialog
{
    JUSMConfig  jUSMConfig;
    ConfigData  configData;
    /**
     * Set only by Cancel or Escape; closing the window through its close box hides the dialog
     * without setting this, and fileName keeps its starting value.
     */
    public boolean isCancelled	= false;
    /**
     * Starts as the name passed to the constructor and is replaced only when OK succeeds.
     */
    public String  fileName	= null;
    /**
     * In open mode this holds the full path of the selected file; in save mode it holds the
     * directory part, which OK prefixes to the typed name.
     */
    JWrappingLabel    LfileName   = new JWrappingLabel();
    
    /**
     * Added to the dialog only in save mode; keyTyped drops characters that Utils.filenameCheck
     * rejects.
     */
    JUSMConfigTextField savefile  = new JUSMConfigTextField();
    JTree dirTree   = new JTree();
        JUSMConfigComboBox drive = new JUSMConfigComboBox();
    JButton  butOK               = new JButton();
    JButton  butCancel           = new JButton();
    SymAction lSymAction;
    /**
     * True whenever a save name is passed, even an empty one.
     */
    private boolean doSave	= false;
    /**
     * Raised around the programmatic drive selection in initDirTree so that itemStateChanged does
     * not rebuild the tree in response to it.
     */
    private boolean doNotFireSelectDrive	= false;
    /**
     * Makes the drive combo sync in initDirTree happen on the first call only, so a later user
     * choice is not overwritten.
     */
    private boolean isCurrentdriveSet = false;

    public JUSMFileDialog(
            JUpsmon jUpsmon,
            ConfigData configData,
            String fileName)
    {
        // A null save name puts the dialog in open mode.
        this(jUpsmon, configData, fileName, null);
    }
    public JUSMFileDialog(
            JUpsmon jUpsmon,
            ConfigData configData,
            String fileName,
            String  saveName)
    {
        super(jUpsmon,true);
        
        init(configData, fileName, saveName);
    }
    public JUSMFileDialog(
            JUSMConfig jUSMConfig,
            ConfigData configData,
            String fileName,
            String  saveName)
    {
        super(jUSMConfig,true);
        // Stored before init because init reads its yadd when sizing and placing the bottom row.
        this.jUSMConfig = jUSMConfig;
        init(configData, fileName, saveName);
    }
    
    /**
     * The layout is null, so every position is computed by hand and the order matters: LfileName
     * must have bounds before savefile is placed under it, and butOK must be placed before the
     * scroll pane's height is derived from it.
     */
    private void init(
            final ConfigData configData,
            final String fileName,
            final String  saveName)
    {
        this.configData = configData;
        this.fileName   = fileName;
        this.doSave = saveName != null;

        setResizable(false);
        setVisible(false);
        // The extra yadd added here is subtracted again when the bottom row is placed, so that row
        // stays 35 px above the base height; for example, with a base height of 400 and yadd 20,
        // the dialog is 420 high and the row sits at y=365.
        setSize(
            new Integer(Bundle.getMyString("CONFIGFRAME_W")).intValue(),
            new Integer(Bundle.getMyString("CONFIGFRAME_H")).intValue() +
            jUSMConfig.yadd
            );
        setTitle(Bundle.getMyString("TIT10012"));
        getContentPane().setLayout(null);
        JUSMConfigLabel currow = new JUSMConfigLabel();
        if ( doSave )
            currow.setText(Bundle.getMyString("LAB10702"));
        else
            currow.setText(Bundle.getMyString("LAB10701"));
        currow.setBounds(5, 10, getSize().width-10,12);
        getContentPane().add(currow);

        LfileName.setBounds(5, 25, getSize().width-10, 50);
        LfileName.setFont(
                new Font("Dialog", Font.BOLD, 11));
        LfileName.setForeground(Color.black);
        // The wrapping label's setText declares PropertyVetoException; a veto is ignored here.
        try
        {
            LfileName.setText(fileName);
        }
        catch (PropertyVetoException e)
        {
        }
        getContentPane().add(LfileName);

        // The field goes 5 px below the label, at y = 25 + 50 + 5 = 80, and is 22 px high.
        if ( saveName != null )
        {
            savefile.setBounds(
                    5,
                    LfileName.getLocation().y +
                            LfileName.getHeight() + 5,
                    getSize().width-10,
                    22
                    );
            getContentPane().add(savefile);
            savefile.setText(saveName);
        }

        JScrollPane pane = new JScrollPane();
        getContentPane().add(pane);
        pane.getViewport().add(dirTree);

        String rootString;
        // The tree starts at the file-system root string; initDirTree reads that folder's entries
        // into the root node.
        if ( Utils.isWindows() )
            rootString = "\\";
        else
            rootString = "/";
        // Must run before setModel, because root is still null until initDirTree creates it.
        initDirTree(rootString);

        dirTree.setModel(new DefaultTreeModel(root));

        JUSMConfigLabel currow3 = new JUSMConfigLabel();
        currow3.setText(Bundle.getMyString("LAB10703"));
        currow3.setBounds(
            5, 
            getSize().height - 35 - jUSMConfig.yadd,
            50, 12);

        drive.setBounds(
            55, 
            getSize().height - 35 - jUSMConfig.yadd,
            50, 22);
        drive.setToolTipText(Bundle.getMyString("LAB10704"));
        // The drive letters form a fixed list from C: to G:. Index -1 shows none until initDirTree
        // selects the current drive. The item listener is attached only at the end of init, so
        // these calls trigger no rebuild.
        drive.addItem("C:");
        drive.addItem("D:");
        drive.addItem("E:");
        drive.addItem("F:");
        drive.addItem("G:");
        drive.setSelectedIndex(-1);
            
        // Drives exist only on a Windows server.
        if ( Utils.isWindows() )
        {
            getContentPane().add(currow3);
            getContentPane().add(drive);
        }

        butOK.setText(Bundle.getMyString("BUT_OK"));
        butOK.setOpaque(false);
        butOK.setMnemonic(
                (int) Bundle.getMyString("BUT_OK_MN").charAt(0));
        butOK.setDefaultCapable(true);
        getContentPane().add(butOK);
        butOK.setBounds(
                getSize().width-220,
                getSize().height-35 - jUSMConfig.yadd,
                100, 25);
        // Enter in the dialog activates OK through the root pane, apart from the components that
        // MytKey handles itself.
        getRootPane().setDefaultButton(butOK);

        butCancel.setText(Bundle.getMyString("BUT_CANCEL"));
        butCancel.setOpaque(false);
        butCancel.setMnemonic(
                (int) Bundle.getMyString("BUT_CANCEL_MN").charAt(0));
        getContentPane().add(butCancel);
        butCancel.setBounds(
                getSize().width-110,
                getSize().height-35 - jUSMConfig.yadd,
                100, 25);
        
        // The tree pane starts 10 px below the field in save mode, or 10 px below the label in
        // open mode (25 + 50 + 10 = 85).
        if ( doSave )
            pane.setLocation(
                    5,
                    savefile.getLocation().y + savefile.getHeight() +
					10
                    );
        else
            pane.setLocation(
                    5,
                    LfileName.getLocation().y +
                            LfileName.getHeight() + 10
                    );
        // The pane stretches down to 10 px above the buttons.
        pane.setSize(
                getSize().width - 10,
                butOK.getLocation().y - pane.getLocation().y - 10
                );
        this.dirTree.setBounds(
                0,0,
                pane.getWidth() - 3, pane.getHeight() - 3);
		
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);

        lSymAction = new SymAction();
        butOK.addActionListener(lSymAction);
        butCancel.addActionListener(lSymAction);

        MytKey mytKey = new MytKey();
        // The key handler is attached to the save-name field and the OK button only.
        savefile.addKeyListener(mytKey);
        butOK.addKeyListener(mytKey);

        SymTreeSelection lSymTreeSelection = new SymTreeSelection();
        dirTree.addTreeSelectionListener(lSymTreeSelection);

        SymTreeWillExpand lSymTreeWillExpand = new SymTreeWillExpand();
        dirTree.addTreeWillExpandListener(lSymTreeWillExpand);
        
        MytJCBListener driveListener = new MytJCBListener();
        // Attached last, so the setSelectedIndex(-1) call above cannot rebuild the tree during
        // construction.
        this.
            drive.
                addItemListener(driveListener);
    }

    /**
     * Centres the dialog on its owner before showing it; for example, an owner at x=100 that is
     * 800 wide and a dialog 400 wide give x = 100 + (800 - 400) / 2 = 300.
     */
    public void setVisible(boolean b)
    {
            
        if (b)
        {
            Rectangle bounds = getParent().getBounds();
            Dimension size = getSize();
			
            setLocation(
                bounds.x + (bounds.width - size.width) / 2,
                bounds.y + (bounds.height - size.height) / 2
                );
        }
        super.setVisible(b);

    }
    /**
     * Ensures that the insets are added to the size only once, even if addNotify runs again.
     */
    boolean fComponentsAdjusted = false;
	
    public void addNotify()
    {

        // The size is read before the peer exists, so it is the content size set in init. Once
        // super.addNotify makes the insets known, the window grows by them so the content area
        // keeps that size; for example, 400x300 with insets of 25 at the top and 4 elsewhere
        // becomes 408x329.
        Dimension size = getSize();
			
        super.addNotify();
			
        if (fComponentsAdjusted)
            return;

        Insets insets = getInsets();

        setSize(
            insets.left + insets.right + size.width,
            insets.top + insets.bottom +
                size.height);

        fComponentsAdjusted = true;
    }

    /**
     * Hides the dialog without touching isCancelled or fileName.
     */
    public void windowClosing_action()
    {
        this.setVisible(false);
    }
    /**
     * In save mode, an empty name shows an error and leaves the dialog open. Otherwise the
     * directory label and the typed name are joined; for example, "C:\data\" and "log.txt" give
     * "C:\data\log.txt". In open mode the label text is taken as it is.
     */
    void butOK_action()
    {
        if ( doSave )
        {
            if ( savefile.getText() == null ||
                 savefile.getText().length() == 0)
            {
                Utils.ErrorMessage(
                        this.jUSMConfig,
                        Bundle.getMyString("ERR10013")
                );
                return;
            }
            // For a selected folder the label already ends with the directory separator (see
            // dirTree_valueChanged), so plain concatenation forms the path.
            this.fileName = this.LfileName.getText() +
                            this.savefile.getText();
        }
        else
        {
            if (LfileName.getText() != null)
                this.fileName = this.LfileName.getText();
        }
        this.setVisible(false);
    }
    void butCancel_action()
    {
        isCancelled   = true;
        this.setVisible(false);
    }
    /**
     * Enter runs OK unless the source is the Cancel button, and Escape always cancels.
     */
    class MytKey extends KeyAdapter
    {
        public void keyPressed(KeyEvent keyEvent)
        {
            Object object = keyEvent.getSource();
            if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
            {
                if ( object != butCancel )
                    butOK_action();
                if ( object == butCancel )
                    butCancel_action();
                // handled here, so the default button does not run OK a second time
                keyEvent.consume();
            }
            if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
                butCancel_action();
        }
        /**
         * Consuming the event stops the rejected character from reaching the text field.
         */
        public void keyTyped(KeyEvent keyEvent)
        {
            if ( keyEvent.getSource() == JUSMFileDialog.this.savefile &&
                 !Utils.filenameCheck(keyEvent) )
                keyEvent.consume();
        }
    }    
    /**
     * Sends button clicks to the OK or Cancel action according to the source.
     */
    class SymAction implements ActionListener
    {
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent actionEvent)
        {
            Object object = actionEvent.getSource();
            if (object == butOK)
            	butOK_action();
            else if (object == butCancel)
            	butCancel_action();
        }
    }
    /**
     * Routes the window close box to windowClosing_action.
     */
    class SymWindow extends WindowAdapter
    {
        public void windowClosing(WindowEvent windowEvent)
        {
            Object object = windowEvent.getSource();

            if (object == JUSMFileDialog.this)
            	windowClosing_action();
        }
    }
    /**
     * Only expansion is handled; collapsing leaves loaded children in place.
     */
    class SymTreeWillExpand implements TreeWillExpandListener
    {

        /* (non-Javadoc)
         * @see javax.swing.event.TreeWillExpandListener#treeWillCollapse(javax.swing.event.TreeExpansionEvent)
         */
        public void treeWillCollapse(TreeExpansionEvent treeExpansionEvent)
        {
        }

        /* (non-Javadoc)
         * @see javax.swing.event.TreeWillExpandListener#treeWillExpand(javax.swing.event.TreeExpansionEvent)
         */
        public void treeWillExpand(TreeExpansionEvent treeExpansionEvent)
        {
            if ( treeExpansionEvent.getSource() == JUSMFileDialog.this.dirTree)
                dirTree_treeWillExpand(treeExpansionEvent);
        }
    }
    /**
     * Loads a folder lazily, only the first time its path is expanded. A placeholder String child
     * is added first, then configData.getDirectory fills the node from the folder's full path. Any
     * exception, including a node whose user object is not a UPSFile, is swallowed, so the
     * expansion still goes ahead with whatever children the node has.
     */
    void dirTree_treeWillExpand(TreeExpansionEvent te)
    {
        try
        {
            Utils.sysout(this,"dirTree_treeWillExpand:event.getPath="+
                         te.getPath());
            if ( !this.dirTree.hasBeenExpanded(te.getPath()) )
            {
                Utils.sysout(this,
                             "dirTree_treeWillExpand: hasBeenExpanded=false");
                DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode) te.getPath().getLastPathComponent();
                UPSFile upsFile = (UPSFile)node.getUserObject();
                DefaultMutableTreeNode aNode;
                aNode = new DefaultMutableTreeNode("new Node");
                node.add(aNode);
                this.configData.getDirectory(
                        upsFile.getfullpath(),node);
            }
        }
        catch (Exception e)
        {
        }
    }
    class SymTreeSelection implements TreeSelectionListener
    {
        /* (non-Javadoc)
         * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
         */
        public void valueChanged(TreeSelectionEvent treeSelectionEvent)
        {
            if ( treeSelectionEvent.getSource() == dirTree)
            	dirTree_valueChanged(treeSelectionEvent);
        }
		
    }
    /**
     * For a file in save mode, the label gets the file's path and the field its name; for a file
     * in open mode, the label gets the full path, or "" if that is null. For a folder in save
     * mode, the label gets the full path plus a separator; for a folder in open mode, only a trace
     * line is written.
     */
    void dirTree_valueChanged(TreeSelectionEvent te)
    {
        
        try
        {
            Utils.sysout(this,
                         "dirTree_valueChanged: getPath="+
                         te.getPath()
                        );
            // The new lead path is used rather than te.getPath, so the node examined is the one
            // now selected.
            TreePath tp = te.getNewLeadSelectionPath();
            // A cleared selection or the placeholder of an unread folder changes nothing.
            if ( tp == null ||
                 !(((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject() instanceof UPSFile) )
                return;
            DefaultMutableTreeNode node  =
                (DefaultMutableTreeNode) tp.getLastPathComponent();
            UPSFile upsFile = (UPSFile)node.getUserObject();
            if ( ! upsFile.isDir )
            {
                Utils.sysout(this,
                        "dirTree_valueChanged: !isDir, doSave=" +
                        doSave);
                if ( doSave )
                {
                    this.LfileName.setText(upsFile.getpath());
                    this.savefile.setText(upsFile.name);
                }
                else
                {
                    Utils.sysout(this,
                                "upsFile.getfullpath=" +
                                upsFile.getfullpath());
                    if ( upsFile.getfullpath() == null )
                        this.LfileName.setText("");
                    else
                        this.LfileName.setText(upsFile.getfullpath());
                }
            }
            else
            {
                if ( doSave )
                {
                    this.LfileName.setText(
                            upsFile.getfullpath() +
                            Utils.getdirsep()
                            );
                }
                else
                    Utils.sysout(this,
                                "dirTree_valueChanged: isDir");
            }
        }
        catch (PropertyVetoException e)
        {
        }
    }

    /**
     * Rebuilds the tree for the chosen drive; for example, selecting "D:" on Windows re-roots it
     * at "D:\". The combo box sends an ItemEvent for both the deselected and the selected item,
     * and each one that passes the check takes this path.
     */
    class MytJCBListener
    implements ItemListener
    {
		
        public void itemStateChanged(ItemEvent e)
        {

            Object object = e.getSource();
            if (object == JUSMFileDialog.this.drive &&
                !doNotFireSelectDrive)
                {
                final String rootString;
                if ( Utils.isWindows() )
                    rootString =
                        (String)drive.getSelectedItem() + "\\";
                else
                    rootString = "/";
                // initDirTree reuses the same root node, clearing and refilling its children
                // without model notifications.
                initDirTree(rootString);
                dirTree.scrollRowToVisible(0);
                dirTree.collapseRow(0);
                dirTree.expandRow(0);
                // A fresh model over the refilled root makes the tree re-read the structure that
                // was changed directly on the nodes.
                dirTree.setModel(new DefaultTreeModel(root));
                }
        }
		
    }
    /**
     * Created on the first initDirTree call and reused, renamed, by each later one.
     */
    DefaultMutableTreeNode root  = null;
    /**
     * In save mode the label is reset to the root string. The existing root is cleared and
     * renamed, or created on the first call, and then filled by configData.getDirectory, whose
     * returned current drive selects the combo box entry on the first call only.
     */
    private void initDirTree(String rootString)
    {
        
        if ( doSave )
        {
            try
            {
                this.LfileName.setText(rootString);
            }
            catch (PropertyVetoException e)
            {
            }
        }
        Utils.sysout(this, 
                     "initDirTree: rootString=" +
                     rootString +
                     "\nroot=" +
                     root
                    );
        if ( root != null )
        {
            root.removeAllChildren();
            // The root's UPSFile is changed in place, so its name becomes the new root string, for
            // example "D:\".
            UPSFile file = (UPSFile)root.getUserObject();
            file.name = rootString;
            root.setUserObject(file);
        }
        else
            root = new DefaultMutableTreeNode(
                new UPSFile(null,rootString,true)
                );

        String currentdrive = 
            configData.getDirectory(
                    rootString,
                    root);
        if ( !isCurrentdriveSet )
        {
            isCurrentdriveSet = true;
            try
            {
                Utils.sysout(this, 
                             "initDirTree: currentdrive=" +
                             currentdrive);
                // The guard flag keeps this programmatic selection from re-entering initDirTree
                // through the drive listener.
                doNotFireSelectDrive   = true;
                drive.setSelectedItem(currentdrive);
                doNotFireSelectDrive   = false;
            }
            catch (Exception e)
            {
                
            }
            
        }
    }
}
