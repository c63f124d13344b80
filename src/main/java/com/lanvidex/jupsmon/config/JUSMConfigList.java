package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Color;
import java.awt.Font;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
*
* Klasseerweiterung von JList<br>
*
*/

public class JUSMConfigList extends JList
{
// Liste Model
DefaultListModel listModel = new DefaultListModel();
/**
*
* creates the class.
*
*/
public JUSMConfigList()
{
  super();
  // The add, remove, set and insert methods below all act on this model, so it has to remain the
  // list's model.
  setModel(listModel);
  setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
  this.setFont(new Font("Dialog",Font.PLAIN,12));
  this.setForeground(Color.black);
  this.setBackground(Color.white);
}

/**
*
* Liste loeschen
*
*/
public void removeAllElements()
{
  listModel.removeAllElements();
}

/**
*
* Element loeschen
* @param i int
*
*/
public void removeElementAt(int i)
{
  listModel.removeElementAt(i);
}

/**
*
* Element anhaengen
* @param s String
*
*/
public void addElement(String s)
{
  listModel.addElement(s);
}

/**
*
* Element veraendern
* @param s String
* @param i int
*
*/
public void setElementAt(String s,int i)
{
  // The index must lie within the model, as with DefaultListModel; otherwise the model throws.
  listModel.setElementAt(s,i);
}

/**
*
* Element einfuegen
* @param s String
* @param i int
*
*/
public void insertElementAt(String s,int i)
{
  listModel.insertElementAt(s,i);
}

/**
*
* setzt den Tooltip Text
* @param s String
*
* Ausserhalb der Applikation wird der Text als HTML-Tabelle formatiert
*/
public void setToolTipText(String s)
{
  // Outside the application the tooltip is wrapped in a 200 pixel wide HTML table, wider than the
  // 150 pixels the other config fields use.
  if (Utils.isApplication)
    super.setToolTipText(s);
  else
    super.setToolTipText("<html><body><table width=200><tr><td><font face=arial size=-2>" + s +
                         "</font></td></tr></table></body></html>");
}

}
