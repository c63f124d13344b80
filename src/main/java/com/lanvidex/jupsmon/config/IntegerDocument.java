/*
 * Rejects, with a beep, any edit that would leave a Swing text field holding text that is not a
 * whole number, or text that Utils.valueCheck refuses for the stored element. Both insertString
 * and remove first build the text the edit would produce and pass it to checkInput. They apply the
 * change through PlainDocument only when no exception escapes that check. setdocument must be
 * called before the first edit, because checkInput uses the stored jUpsmon, element and field.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.JUpsmon;
import com.lanvidex.jupsmon.utils.Utils;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A PlainDocument that allows only integer input.
 */
class IntegerDocument extends PlainDocument {
    private JUpsmon jUpsmon;
    private String  element;
    private JTextField field;

    public void setdocument(JUpsmon jUpsmon, String element, JTextField field) {
        this.jUpsmon = jUpsmon;
        this.element = element;
        this.field   = field;
    }

    /**
     * Builds the would-be text by placing str at offset in the current content; for example "12"
     * with "5" at offset 1 gives "152". Any exception from the check, not only a parse error,
     * blocks the insert.
     */
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
    {
        if (str == null)
            return;

        String newValue;
        int length = getLength();
        if (length == 0) {
            newValue = str;
        }
        else {
            String currentContent = getText(0, length);
            StringBuffer currentBuffer = new StringBuffer(currentContent);
            currentBuffer.insert(offset, str);
            newValue = currentBuffer.toString();
        }

        try {
            checkInput(newValue);
            super.insertString(offset, str, attr);
        }
        catch (Exception e) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Computes the text left after cutting length characters at offset; for example "123" with
     * remove(1, 1) gives "1" + "3" = "13". Deleting the last character yields "", which skips
     * parsing in checkInput but still goes to valueCheck.
     */
    public void remove(int offset, int length) throws BadLocationException
    {
        int length1 = getLength();
        String currentContent = getText(0, length1);
        String beforeOffset = currentContent.substring(0, offset);
        String afterOffset = currentContent.substring(length + offset, length1);
        String newValue = beforeOffset + afterOffset;
        
        try {
            checkInput(newValue);
            super.remove(offset, length);
        }
        catch (Exception e) {
            Toolkit.getDefaultToolkit().beep();
        }
    }
      
    // throws NumberFormatException when the proposed value is not acceptable
    private int checkInput(String proposedValue) throws NumberFormatException {
    	int returnValue = 0;
        if (proposedValue.length() > 0) {
            Utils.sysdmp (this, "checkInput: proposedValue="+proposedValue+"!");
            returnValue = Integer.parseInt(proposedValue);
        }
        if(!Utils.valueCheck(jUpsmon, element, proposedValue, false))
        	returnValue = Integer.parseInt("nix");
        // Reached only when the value is accepted, so focus returns to the field just before the
        // edit is applied.
        field.requestFocus();
        return returnValue;
    }
}
