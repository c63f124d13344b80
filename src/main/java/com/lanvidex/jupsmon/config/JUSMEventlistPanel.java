/*
 * Shows a read-only, scrollable table of timestamped events under a blue header bar inside a
 * bordered panel. Each row is a comma-joined date, time and text, with each part passed through
 * Utils.cnvString2Table, and the renderer turns cell values back with Utils.cnvTable2String for
 * display. New rows go in at index 0, so the newest event is on top. setNewValues adds a row only
 * when the derived UPS status text changes, while setNewEvent adds any non-null text.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.applet.USMThread;
import com.lanvidex.jupsmon.gui.StringTableModel;
import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Displays the list of events.
 */

public class JUSMEventlistPanel extends JPanel
{
JUpsmon jUpsmon;
ConfigData configData;
JPanel headlinePanel = new JPanel();
JLabel header = new JLabel();
JScrollPane JScrollPane1;
JTable eventTable = new JTable();
StringTableModel stringTableModel1 = new StringTableModel();
/**
 * Last status text written to the table; it is null until the first setNewValues call, so that
 * call always adds a row.
 */
String upsStatusText = null;

/**
 * creates the list.
 *
 * @param jUpsmon JUpsmon
 * @param configData ConfigData
 */
public JUSMEventlistPanel(JUpsmon jUpsmon,ConfigData configData)
{
  this.jUpsmon = jUpsmon;
  this.configData = configData;
  setLayout(null);
  // Width follows the main window minus 6 pixels and height is fixed at 140; all child bounds
  // below are derived from these, so setSize must come first.
  setSize(jUpsmon.getSize().width - 6,140);
  setBorder(BorderFactory.createLineBorder(Color.gray,2));
  setBackground(Color.white);
  headlinePanel.setBackground(new Color(0,0,200));
  headlinePanel.setBounds(2,2,getWidth() - 4,25);
  headlinePanel.setLayout(null);
  add(headlinePanel);
  header.setText(Bundle.getMyString("LAB12001"));
  header.setForeground(Color.white);
  header.setBackground(headlinePanel.getBackground());
  header.setBounds(10,5,headlinePanel.getWidth() - 10,14);
  header.setFont(new Font("Dialog",Font.BOLD,12));
  header.setHorizontalAlignment(JLabel.LEFT);
  headlinePanel.add(header);

  JScrollPane1 = new JScrollPane();
  //Reserve the place for the table
  JScrollPane1.setBounds ( 2,2+headlinePanel.getHeight(),getWidth()-4,getHeight()-4 - headlinePanel.getHeight());
  add(JScrollPane1);
  JScrollPane1.getViewport().add( eventTable );
  eventTable.setBounds(0,0,JScrollPane1.getWidth()-3,JScrollPane1.getHeight()-3);
  //Enter events in the table
  String[] events = new String[1];
  // The table starts with one row holding the current date, the current time and a start text from
  // the bundle.
  events[0] = Utils.cnvString2Table(Utils.getDate()) + "," + Utils.cnvString2Table(Utils.getTime()) + "," + Utils.cnvString2Table(Bundle.getMyString("LAB12005"));
  stringTableModel1.setItems(events);
  eventTable.setModel(stringTableModel1);
  stringTableModel1.setColumnHeaders(Bundle.getMyString("LAB12002") + "," + Bundle.getMyString("LAB12003") + "," + Bundle.getMyString("LAB12004"));
  //the table is not editable
  stringTableModel1.setEditable( false );
  // Minimum and preferred widths of 65, 50 and 270 keep the date and time columns narrow and give
  // most of the room to the event text.
  eventTable.getColumnModel().getColumn(0).setMinWidth(65);
  eventTable.getColumnModel().getColumn(0).setPreferredWidth(65);
  eventTable.getColumnModel().getColumn(1).setMinWidth(50);
  eventTable.getColumnModel().getColumn(1).setPreferredWidth(50);
  eventTable.getColumnModel().getColumn(2).setMinWidth(270);
  eventTable.getColumnModel().getColumn(2).setPreferredWidth(270);
  eventTable.sizeColumnsToFit( 3 );
  // Registered for String.class, so this renderer applies only to columns whose model reports
  // String as their class.
  eventTable.setDefaultRenderer (String.class,new myDefaultTableCellRenderer());
}

class myDefaultTableCellRenderer extends DefaultTableCellRenderer
{
  public myDefaultTableCellRenderer()
  {
    super();
  }

  public Component getTableCellRendererComponent (JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row,
                                                  int column)
  {
    setHorizontalAlignment (LEFT);
    // Each value is cast to String and converted back before display, so the stored comma-safe
    // form never appears on screen.
    return super.getTableCellRendererComponent (table, Utils.cnvTable2String ((String) value), isSelected,hasFocus,row,column);
  }
}

public void setPosition ( )
{
  setPosition(true);
}

/**
 * Passing false collapses the header to zero height, so the scroll pane and table grow by 25
 * pixels; call this after a resize, since all bounds come from getWidth and getHeight.
 */
public void setPosition (boolean headerVisible )
{
  if (headerVisible)
    headlinePanel.setBounds(2,2,getWidth() - 4,25);
  else
    headlinePanel.setBounds(2,2,getWidth() - 4,0);
  JScrollPane1.setBounds(2,2+headlinePanel.getHeight(),getWidth() - 4,getHeight() - 4 - headlinePanel.getHeight());
  eventTable.setBounds(0,0,JScrollPane1.getWidth() - 3,JScrollPane1.getHeight() - 3);
}

/**
 * Checks for an entry in the control event list
 * @param myThread USMThread
 */
public void setNewValues (USMThread myThread)
{
  // The tableentry is only made in case of a statuschange
  String newUpsStatusText = Utils.getUPSStatusText(jUpsmon.getupstyp(),myThread.upsStatus,myThread.rawstateb);
  Utils.sysout(this,"setNewValues: upsStatusText=" + upsStatusText + " newUpsStatusText=" + newUpsStatusText );
  // The comparison is on the derived text, not on the raw status, so two raw states with the same
  // text add no row.
  if ((upsStatusText == null) || (!upsStatusText.equals(newUpsStatusText)))
  {
    Utils.sysout(this,"setNewValues:upsStatus=" + upsStatusText + " Thread.status=" + myThread.upsStatus);
    upsStatusText = newUpsStatusText;
    String newValues = Utils.cnvString2Table(Utils.getDate()) + "," + Utils.cnvString2Table(Utils.getTime()) + "," + Utils.cnvString2Table(Bundle.getMyString("LAB12006") + " " + upsStatusText);
    stringTableModel1.insertRowAt(newValues,0);
  }
}

/**
 * New entry in the list of events
 * @param newEvent String
 */
public void setNewEvent(String newEvent)
{
  // A null event is ignored; any other text is added on top, even if it repeats the previous row.
  if (newEvent != null)
  {
    String newValues = Utils.cnvString2Table(Utils.getDate()) + "," + Utils.cnvString2Table(Utils.getTime()) + "," + Utils.cnvString2Table(newEvent);
    stringTableModel1.insertRowAt(newValues,0);
  }
}

}
