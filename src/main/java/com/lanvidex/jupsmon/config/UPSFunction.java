/*
 * Models one configurable UPS function: its name, display text, description, a command template
 * with "#n" placeholders, and an ordered list of UPSFuncParam objects. An instance is built from
 * explicit strings, where type 46 takes its texts from resource strings, or from a '|'-separated
 * line. Parameters are then attached with addFuncParam. Their values are filled from a
 * comma-separated string by setParamValue and written back by getCfgParams. getFunctionText
 * substitutes the values into the template. A compact job code such as "P30X10" is parsed into
 * doJob, seconds and beforeseconds by setJobExecute and rebuilt by getJobExecute.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.io.BufferedReader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class UPSFunction {

   /**
    * These single-letter codes are the first character of the job string that setJobExecute parses
    * and getJobExecute rebuilds.
    */
   final static  String  DO_ONCE       = "O";   // define for ups function
   final static  String  DO_ALWAYS     = "A";   // define for ups function
   final static  String  DO_EVERY      = "P";   // define for ups function
   final static  String  DO_AFTER      = "T";   // define for ups function
   final static  String  DO_AFTERREPEAT     =    "R";   // define for ups function
    String FuncName;
    String Display;
    String Description;
    String Function;
    String FuncHead;
    String ParaSect ;
    String ParamCountString ;
    int    ParamCount;
    /**
     * Holds UPSFuncParam objects in order; the element at index i supplies placeholder "#(i+1)"
     * and the (i+1)-th value in setParamValue and getCfgParams.
     */
    Vector param = new Vector();
    String doJob         = "";
    /**
     * "0" means no seconds part; getJobExecute leaves it out of the job string.
     */
    String seconds       = "0";
    String beforeseconds = "";
    int    upstyp        = 0;
   public UPSFunction() {
        FuncName = null;
   }
   /**
    * For type 46, each of Display, Description and Function is looked up separately. A ParaSect
    * that starts with "EXECUTE" and contains "send", "qblat" or "alarm" after its first character
    * picks a fixed key; any other value uses the ParaSect name in the key. Any exception from a
    * lookup falls back to the argument passed in.
    */
   public UPSFunction(String FuncName,String Display,String Description,String Function,String FuncHead,String ParaSect,String ParamCountString,int itype) {
        upstyp = itype;
        this.FuncName = FuncName;
        if ( itype != 46 ) {
            this.Display     = Display;
            this.Description = Description;
            this.Function    = Function;
        } else {  // use resource strings for SEND, QBLAT and ALARM functions
            try {
               if ( ParaSect.startsWith("EXECUTE") && ParaSect.indexOf("send") > 0 ) {
                  this.Display = Bundle.getMyString("FunctionDisplay_EXECUTE_SEND");
               } else 
               if ( ParaSect.startsWith("EXECUTE") && ParaSect.indexOf("qblat") > 0 ) {
                  this.Display = Bundle.getMyString("FunctionDisplay_EXECUTE_EMAIL");
               } else 
               if ( ParaSect.startsWith("EXECUTE") && ParaSect.indexOf("alarm") > 0 ) {
                  this.Display = Bundle.getMyString("FunctionDisplay_EXECUTE_ALARM");
               } else  {
                  this.Display = Bundle.getMyString("FunctionDisplay_" + ParaSect);
               }
            } catch (Exception e) {
                this.Display = Display ;
            }
            try {
               if ( ParaSect.startsWith("EXECUTE") && ParaSect.indexOf("send") > 0 ) {
                  this.Description = Bundle.getMyString("FunctionDescription_EXECUTE_SEND");
               } else 
               if ( ParaSect.startsWith("EXECUTE") && ParaSect.indexOf("qblat") > 0 ) {
                  this.Description = Bundle.getMyString("FunctionDescription_EXECUTE_EMAIL");
              } else 
               if ( ParaSect.startsWith("EXECUTE") && ParaSect.indexOf("alarm") > 0 ) {
                  this.Description = Bundle.getMyString("FunctionDescription_EXECUTE_ALARM");
               } else {
                  this.Description = Bundle.getMyString("FunctionDescription_" + ParaSect);
               }
            } catch (Exception e) {
                this.Description = Description ;
            }
            try {
               if ( ParaSect.startsWith("EXECUTE") && ParaSect.indexOf("send") > 0 ) {
                  this.Function = Bundle.getMyString("Function_EXECUTE_SEND");
               } else 
               if ( ParaSect.startsWith("EXECUTE") && ParaSect.indexOf("qblat") > 0 ) {
                  this.Function= Bundle.getMyString("Function_EXECUTE_EMAIL");
              } else 
               if ( ParaSect.startsWith("EXECUTE") && ParaSect.indexOf("alarm") > 0 ) {
                  this.Function = Bundle.getMyString("Function_EXECUTE_ALARM");
               } else {
                  this.Function = Bundle.getMyString("Function_" + ParaSect);
               }
            } catch (Exception e) {
                this.Function = Function ;
            }
        }                      
        this.FuncHead = FuncHead;
        this.ParaSect = ParaSect ;
        this.ParamCountString = ParamCountString ;
        // The count is not guarded here, so a non-numeric ParamCountString makes this constructor
        // throw NumberFormatException.
        this.ParamCount       = new Integer(ParamCountString).intValue() ;
   }
   /**
    * Parses "name|display|description|function|count". The name is everything before the first
    * '|', and the remaining fields are tokenized on '|' with empty fields skipped.
    */
   public UPSFunction(String line) {
        // extract FuncName
        String line1 = line;
        if ( line1.indexOf('|') > 0 ) {
           FuncName = line1.substring(0,line1.indexOf('|'));
           line1 = line1.substring(line1.indexOf('|')+1);
        }
        StringTokenizer stk = new StringTokenizer(line1, "|");
        if ( stk.hasMoreTokens() ) {
          Display = stk.nextToken().trim();
        }
        if ( stk.hasMoreTokens() ) {
          Description = stk.nextToken().trim();                               
        }
        if ( stk.hasMoreTokens() ) {
          Function = stk.nextToken().trim();
        }
        if ( stk.hasMoreTokens() ) {
          ParamCountString = stk.nextToken().trim();
        }
        // The count is parsed twice: first from the fourth token, then from a fifth token if one
        // exists, which overrides it. A missing or non-numeric token sets ParamCountString to
        // null, and ParamCount keeps its earlier value, 0 by default.
        try {
           ParamCount = new Integer(ParamCountString).intValue();
        } catch ( NumberFormatException e ) {
           ParamCountString = null;
        }        
        if ( stk.hasMoreTokens() ) {
          ParamCountString = stk.nextToken().trim();
        }
        try {
           ParamCount = new Integer(ParamCountString).intValue();
        } catch ( NumberFormatException e ) {
           ParamCountString = null;
        }        
        
        // For a name such as "EXECUTE(a,b)", ParaSect keeps the full text, FuncName becomes
        // "EXECUTE" and FuncHead becomes "a,b,". The name needs a ')' after the '(' or substring
        // throws.
        if ( FuncName.indexOf('(') > 0 ) {
           ParaSect = FuncName;
           FuncName = ParaSect.substring(0,ParaSect.indexOf('('));
           FuncHead = ParaSect.substring(ParaSect.indexOf('(')+1,ParaSect.indexOf(')'))+',';
        } else {
           ParaSect = FuncName;
        }
   }
   public boolean isSendEmail() {
      // True only for the exact name "EXECUTEH".
      return ( FuncName.equals("EXECUTEH") );
   }
   /**
    * The argument must be non-empty, because the first character is always read. Parts that are
    * absent keep their previous values: "AX" sets only doJob, and "T45" leaves beforeseconds as it
    * was.
    */
   public void setJobExecute( String newjob ) {
       // Do a sanity check but fall back to DO_ONCE in case
       // the leading character is not a known job type.
       int pos = 0;
       if ( newjob.substring(pos,pos+1).equals(UPSFunction.DO_ALWAYS) ) {
           doJob = UPSFunction.DO_ALWAYS; 
           pos++;
       } else 
       if ( newjob.substring(pos,pos+1).equals(UPSFunction.DO_EVERY) ) {
           doJob = UPSFunction.DO_EVERY; 
           pos++;
       } else 
       if ( newjob.substring(pos,pos+1).equals(UPSFunction.DO_AFTER) ) {
           doJob = UPSFunction.DO_AFTER; 
           pos++;
       } else 
       if ( newjob.substring(pos,pos+1).equals(UPSFunction.DO_AFTERREPEAT) ) {
           doJob = UPSFunction.DO_AFTERREPEAT; 
           pos++;
       } else 
       if ( newjob.substring(pos,pos+1).equals(UPSFunction.DO_ONCE) ) {
           doJob = UPSFunction.DO_ONCE; 
           pos++;
       } else {
           // An unknown leading character does not advance pos, so it stays in the text treated as
           // seconds.
           doJob = UPSFunction.DO_ONCE;  
       }    
       if ( pos < newjob.length()+1 ) {
            // For "P30X10": s1 is "30X10", seconds becomes "30", and s1 is cut to "X10". Since 'X'
            // is now at index 0, beforeseconds becomes "10".
            String s1 = newjob.substring(pos);
            if ( s1.indexOf('X') >= 0 ) {
               if ( s1.indexOf('X') > 0 ) {
                   seconds = s1.substring(0,s1.indexOf('X'));
               }
               s1 = s1.substring(s1.indexOf('X'));
               if ( s1.length() == 1 ) {
                   return;
               }               
               beforeseconds = s1.substring(s1.indexOf('X')+1); 
            } else {
               seconds = s1;
            }    
       }                                                      
       
   }       
   /**
    * Reverses setJobExecute: doJob "P", seconds "30" and beforeseconds "10" give "P30X10". With
    * seconds "0" this becomes "PX10", and with no beforeseconds just "P".
    */
   public String getJobExecute() {
       if ( beforeseconds.length() > 0 ) {
           return( doJob + (seconds.equals("0") ? "" : seconds) + "X" + beforeseconds );
       } else {
          if ( seconds.equals("0") ) return( doJob );
          return( doJob + seconds );
       }
   }
   public void addFuncParam( UPSFuncParam fparam ) {
        param.addElement(fparam);
   }
   /**
    * Replaces "#1", "#2", ... with the values of parameters 1, 2, ..., the highest number first so
    * that "#1" does not match inside "#10". With Function "cmd #1 #2" and values "a","b" the result
    * is "cmd a b".
    */
   public String getFunctionText() {
        String rval = Function;
        for (int i=param.size()-1; i>=0 ; i-- ) {
            UPSFuncParam p = (UPSFuncParam)param.elementAt(i);
            // Repeats until no occurrence of this placeholder remains, so every copy of "#n" in
            // the template is replaced.
            while ( ( rval.indexOf("#" + (i+1)) ) >= 0)  { 
               int pos = rval.indexOf("#" + (i+1));
               // skips the '#' and the digits of the number
               int end = pos+("#" + (i+1)).length();
               if ( pos > 0 ) {
                rval = rval.substring(0,pos) + p.value + rval.substring(end);               
               } else {
                rval = p.value + rval.substring(end);               
               }
            }
       }
       Utils.sysout( this, "getFunctionText: rval=" + rval + "!" );
       // An empty result, or a null Function when there are no parameters, is returned as a single
       // space.
       if (rval != null && rval.length() != 0) return rval;
       return(" ");
    }

   /**
    * Commas separate values, double quotes enclose a quoted value, and spaces stay inside a word.
    * Each value goes, in order, to the parameter at the same index. Surplus values are ignored,
    * and parameters with no value keep their old one.
    */
   public void setParamValue( String value ) {
        int pcount = -1;        
                  
        BufferedReader br = new BufferedReader(new StringReader(value)) ;
        StreamTokenizer st = new StreamTokenizer(br);
        st.wordChars(' ',128);
        st.whitespaceChars(',',',');
        st.quoteChar('"');
        boolean done = false ; 
        String arg = null;        
        try {
            while ( !done ) {
               switch ( st.nextToken() ) {        
                   case StreamTokenizer.TT_EOF:
                        done = true;
                        break;            
                   case StreamTokenizer.TT_WORD:
                        arg = st.sval;
                        break;          
                   case StreamTokenizer.TT_NUMBER:
                        // Numeric tokens arrive as double and are truncated to int, so "2.5" is
                        // stored as "2".
                        arg = (" " + (int)st.nval).trim();
                        break;          
                   default:
                        arg = st.sval;
               }     // end of switch
               
               if ( !done ) {
                   pcount++;
                   if ( pcount < param.size() ) {
                      UPSFuncParam pr = (UPSFuncParam)param.elementAt(pcount) ;
                      pr.value = arg ;
                      param.setElementAt(pr,pcount) ;
                   }      
               }
           }  // end of while                                        
        } catch ( Exception e ) {
           // A tokenizing error is only logged; values assigned before it stay set.
           Utils.syserr(this,"setParamValue: " + e.getMessage());
        }    
   }  // end of setParamValue
    
   /**
    * Inverse of setParamValue: values joined by commas, with string, IP-address and SSL values in
    * double quotes. A numeric 5 and a string host give `5,"host"`, and no parameters give "".
    */
   public String getCfgParams() {
        String rval = "";
        for (int i=0; i<param.size() ; i++ ) {
            UPSFuncParam p = (UPSFuncParam)param.elementAt(i);
            if (i>0) rval = rval + ",";
            if ( !p.isString() && !p.isSSLParam() ) {
                rval = rval + p.value;
            } else {
                rval = rval + "\"" + p.value + "\"";
            }
        }
        return rval;
   }     
   /**
    * Null or non-integer input gives "0"; "030" is normalized to "30".
    */
   public void setseconds(String value) {
        if ( value == null ) {
           seconds = "0";
        } else {
           try {
              seconds = new Integer(value).toString();           
           } catch ( NumberFormatException e ) {
              seconds = "0";
           }
        }
   }
   public void list() {
        Utils.sysout(this,"list");
        Utils.sysout(this,"FuncName     ="+FuncName     );
        Utils.sysout(this,"Display      ="+Display      );
        Utils.sysout(this,"Description  ="+Description  );
        Utils.sysout(this,"Function     ="+Function     );
        Utils.sysout(this,"FuncHead     ="+FuncHead     );
        Utils.sysout(this,"ParaSect     ="+ParaSect     );
        Utils.sysout(this,"doJob        ="+doJob        );
        Utils.sysout(this,"seconds      ="+seconds      );
        Utils.sysout(this,"ParamCount   ="+ParamCount   );
        for (int i=0; i<param.size() ; i++ ) {
            ((UPSFuncParam)param.elementAt(i)).list();
        }
   }
   /**
    * The type code given to the explicit constructor, or 0 when an instance is built from a line.
    */
   public int getUpstyp() { return upstyp; }
} // end of class
