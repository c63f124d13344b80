/*
 * Describes one parameter of a UPS function: its display name, data type, description, example
 * text and current value. A parameter is built either from separate strings, where the name is
 * swapped for a resource string or a fixed replacement, or from one '|'-separated line. setvalue
 * normalizes input according to the data type. UPSFunction uses isString and isSSLParam to decide
 * whether a value is written out in quotes.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.util.MissingResourceException;
import java.util.StringTokenizer;

public class UPSFuncParam {
   String varName;
   String datatype;
   String descript;
   String example;
   /**
    * Starts as the empty string so a parameter built from a line has a non-null value until
    * setvalue or UPSFunction.setParamValue assigns one.
    */
   String value = "";
   public UPSFuncParam() {
        varName = null;
   }
   /**
    * The name key is "FuncParamName_" plus varName with spaces turned into underscores, so "IP
    * address" looks up "FuncParamName_IP_address"; when that lookup throws
    * MissingResourceException the raw name goes through japaneseConvert instead.
    */
   public UPSFuncParam(String varName,String datatype,String descript,String example,String value) {
        try {
            // use FuncParamName_* resource string if available
            this.varName = Bundle.getMyString("FuncParamName_" + varName.replace(' ','_')); 
        } catch (java.util.MissingResourceException e) { 
            this.varName = japaneseConvert(varName);
        }
        this.datatype = datatype;                               
        this.descript = descript;
        this.example  = example; 
        this.value    = value; 
   }
   public UPSFuncParam(String varName,String datatype,String descript,String example) {
        this(varName,datatype,descript,example,"");
   }
   /**
    * Expects "name|type|description|example". StringTokenizer drops empty tokens, so "a||c" puts
    * "c" into datatype. Fields with no token stay null, and value keeps its "" default.
    */
   public UPSFuncParam(String line) {
       StringTokenizer stk = new StringTokenizer(line, "|");
       if ( stk.hasMoreTokens() ) {
          varName = stk.nextToken().trim();
       }
       if ( stk.hasMoreTokens() ) {
          datatype = stk.nextToken().trim();                               
       }
       if ( stk.hasMoreTokens() ) {
          descript = stk.nextToken().trim();
       }
       if ( stk.hasMoreTokens() ) {
          example = stk.nextToken().trim();
       }
       // Runs even when no example token was found, turning a null example into "".
       example = rewrite_newline( example ); // rewrite \n to newline character     
   }
   public boolean isSSLParam() {
    // Exact, case-sensitive comparison; getCfgParams in UPSFunction quotes SSL values even though
    // their type is not a string type.
    return varName.equals("SSL");
   }
   public boolean isString() {
     // Only the types STRING and IPADDRESS count as text; every other type is stored as an integer
     // by setvalue.
     return ( datatype.equals("STRING") || datatype.equals("IPADDRESS")   );
   }
   // rewrite all "\n" into newline character
   public static String rewrite_newline( String instr ) {
       if ( instr == null ) {
         return("");
       }
       StringBuffer ostr = new StringBuffer();
       boolean b1;
       for ( int i = 0 ; i< instr.length() ; i++ ) {
          b1 = false;
          char c1 = instr.charAt(i);
          if ( c1 == '\\' ) {
              if ( i+1 < instr.length() ) {
                  char c2 = instr.charAt(i+1);
                  if ( c2 == 'n' ) {
                     b1 = true;
                     i++;
                     ostr.append('\n');
                  }
              
              }
          }
          if (!b1) ostr.append(c1);
       }
       return (ostr.toString());
   
   }
   /**
    * Text values are mapped and then trimmed only when something is left, so an all-blank value is
    * kept unchanged. Other types are trimmed and parsed as int: " 007" becomes "7", while "abc" or
    * a number outside the int range becomes "0".
    */
   public void setvalue(String value) {
        if ( isString() ) {
           this.value = japaneseConvert(value);
           if ( this.value.trim().length() > 0 ) {
                this.value = this.value.trim();
           }
        } else {
           int i;
           try {
             i = new Integer(value.trim()).intValue();           
             this.value = new Integer(i).toString();
           } catch ( NumberFormatException e ) {
             this.value = "0";
          }
        }
   }
   public String getDescription() { return descript; }
   public String getExample() { return example; }

   /**
    * Compares the whole string against a fixed set of literals and returns the paired replacement
    * on an exact match; any other string, including one that only contains a literal, comes back
    * unchanged.
    */
   private String japaneseConvert(String str) {
        if (str.equals("\u00f7\ufffd\ufffd")) {
             return "\uff83\uff77\uff7d\uff84";
        }
        if (str.equals("\ufffd\u07a8\u06b2")) {
             return "\uff83\uff9e\uff68\uff9a\uff72";
        }                   
        if (str.equals("\ufffd\u07f0\u0114\ufffd?\ufffd")) {
             return "\uff8e\uff9f\uff70\uff84\u756a\u53f7";
        }                   
        if (str.equals("\ufffd\ufffd\u06f8\ufffd\ufffd\ufffd")) {
             return "\uff8c\uff9f\uff9b\uff78\uff9e\uff97\uff91";
        }                   
        if (str.equals("\ufffd\ufffd\ufffd\u06bd")) {
             return "\uff71\uff84\uff9e\uff9a\uff7d";
        }                   
        if (str.equals("\u0570\ufffd\ufffd")) {
             return "\uff95\uff70\uff7b\uff9e";
        }
        if (str.equals("ID\ufffd\ufffd?\ufffd")) {
             return "ID\u756a\u53f7";
        }                   
        if (str.equals("\ufffd\ufffd\u06f8\ufffd\ufffd\ufffd")) {
             return "\uff8c\uff9f\uff9b\uff78\uff9e\uff97\uff91";
        }                   
        if (str.equals("\ufffd\ufffd\ufffd\u04b0\ufffd")) {
             return "\uff8a\uff9f\uff97\uff92\uff70\uff80";
        }                   
        if (str.equals("\ufffd\ufffd\ufffd")) {
             return "\u7a2e\u985e";
        }                   
        if (str.equals("\ufffd\ufffd\ufffd\ufffd\ufffdID")) {
             return "\uff72\uff8d\uff9e\uff9d\uff84ID";
        }                   
        if (str.equals("?\u05be")) {
            return("\u8aac\u660e");
        }
        if (str.equals("\ufffdx??")) {
            return("\u8c78\u8d90");
        }
        return(str);
   }

    /**
     * Writes every field through Utils.sysout, one line per field.
     */
    public void list() {
        Utils.sysout(this,"list");
        Utils.sysout(this,"varName      ="+varName      );
        Utils.sysout(this,"datatype     ="+datatype     );
        Utils.sysout(this,"descript     ="+descript     );
        Utils.sysout(this,"example      ="+example      );
        Utils.sysout(this,"value        ="+value        );
    }



}
