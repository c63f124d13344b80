/*
 * Keeps table rows as String arrays split from comma-separated text, beside a vector of per-cell
 * editable flags held at the same indices as the rows. Each change to the rows fires the matching
 * AbstractTableModel event, and a row that widens the table fires a structure change so a JTable
 * rebuilds its columns.
 */
package com.lanvidex.jupsmon.gui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A table model of string rows. A row and the column headers are each given as one
 * comma-separated string; the number of columns is the larger of the header count and the
 * widest row.
 */
public class StringTableModel extends AbstractTableModel
{
	private Vector rows = new Vector();
	private String[] headers = new String[0];
	private boolean editable = true;
	private Vector editableCells = new Vector();

	/**
	 * The negative limit keeps trailing empty fields, so "a,,b," gives four cells.
	 */
	private static String[] split(String s)
	{
		return s.split(",", -1);
	}

	/**
	 * replaces all rows with the given ones.
	 */
	public void setItems(String[] items)
	{
		// Both vectors are cleared and refilled together so editableCells stays aligned with rows.
		rows.clear();
		editableCells.clear();
		for (int i = 0; i < items.length; i++) {
			rows.addElement(split(items[i]));
			editableCells.addElement(new Boolean[0]);
		}
		fireTableStructureChanged();
	}

	public void setColumnHeaders(String columnHeaders)
	{
		headers = split(columnHeaders);
		fireTableStructureChanged();
	}

	public void addRow(String row)
	{
		insertRowAt(row, rows.size());
	}

	public void insertRowAt(String row, int index)
	{
		// Counted before the insert: with headers "A,B", inserting "x,y,z" raises the count from 2
		// to 3, so a structure change is fired.
		int columns = getColumnCount();
		rows.insertElementAt(split(row), index);
		editableCells.insertElementAt(new Boolean[0], index);
		if (getColumnCount() != columns)
			fireTableStructureChanged();
		else
			fireTableRowsInserted(index, index);
	}

	public void removeRow(int row)
	{
		rows.removeElementAt(row);
		editableCells.removeElementAt(row);
		fireTableRowsDeleted(row, row);
	}

	public Object getElementAt(int row, int column)
	{
		return getValueAt(row, column);
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	/**
	 * sets a single cell editable or not; this overrides setEditable for that cell.
	 */
	public void setCellEditable(int row, int column, boolean editable)
	{
		// The flag array grows to column + 1; the cells between stay null and follow the
		// table-wide flag set by setEditable.
		Boolean[] cells = (Boolean[]) editableCells.elementAt(row);
		if (cells.length <= column) {
			Boolean[] more = new Boolean[column + 1];
			System.arraycopy(cells, 0, more, 0, cells.length);
			cells = more;
			editableCells.setElementAt(cells, row);
		}
		cells[column] = Boolean.valueOf(editable);
	}

	public boolean isCellEditable(int row, int column)
	{
		Boolean[] cells = (Boolean[]) editableCells.elementAt(row);
		if (column < cells.length && cells[column] != null)
			return cells[column].booleanValue();
		return editable;
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		int columns = headers.length;
		for (int i = 0; i < rows.size(); i++)
			columns = Math.max(columns, ((String[]) rows.elementAt(i)).length);
		return columns;
	}

	public String getColumnName(int column)
	{
		// Past the headers the AbstractTableModel default name applies, so column 2 under "A,B" is
		// named C.
		return column < headers.length ? headers[column] : super.getColumnName(column);
	}

	public Class getColumnClass(int column)
	{
		return String.class;
	}

	public Object getValueAt(int row, int column)
	{
		String[] cells = (String[]) rows.elementAt(row);
		return column < cells.length ? cells[column] : "";
	}

	public void setValueAt(Object value, int row, int column)
	{
		String[] cells = (String[]) rows.elementAt(row);
		// Writing past the row's end grows it to column + 1 and fills the gap with empty strings;
		// a null value is stored as "" too.
		if (cells.length <= column) {
			String[] more = new String[column + 1];
			System.arraycopy(cells, 0, more, 0, cells.length);
			for (int i = cells.length; i < column; i++)
				more[i] = "";
			cells = more;
			rows.setElementAt(cells, row);
		}
		cells[column] = value == null ? "" : value.toString();
		fireTableCellUpdated(row, column);
	}
}
