/*
 * Holds one configurable UPS event and the ordered list of jobs it runs. parseFunctions turns
 * action strings into UPSFunction copies of templates looked up in a functions table, filling in
 * their parameter values and trailing job text. defaultjoblist holds the jobs from the default
 * action, and joblist holds the jobs being edited. initConfigList seeds joblist from the defaults
 * while it is empty and not deliberately cleared, can move one job, and lists the function texts.
 * The index-based get/set/add/delete methods work on joblist, and getCfgEventString writes it back
 * as a ';'-terminated action string.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Bundle;
import com.lanvidex.jupsmon.utils.Utils;

import java.io.BufferedReader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * event container
 */
public class UPSEvent
{
   String id;
   String name;
   String description;
   String qscript;
   String truejob;
   String falsejob;
   int Executed;
   int AlarmId;
   int Result;
   int LastResult;
   String defaultaction;
   String action;
   /**
    * Jobs parsed from defaultaction; rebuilt by setdefaultaction.
    */
   Vector defaultjoblist=new Vector();
   Vector joblist=new Vector();
   /**
    * Set when deleteAction removes the last job, so that initConfigList does not refill an
    * intentionally empty list with the defaults.
    */
   private boolean joblistClearedByUser=false;

   public UPSEvent()
   {
      name=null;
   }

   public UPSEvent(String id, String name, String describe, String qscript,
                   String truejob, String falsejob, String defaultaction,
                   Hashtable functions)
   {
      this.id=id;
      this.name=name;
      this.description=describe;
      // Without a description, the text is looked up in the bundle under a key built from the id.
      if(this.description==null)
         this.description=Bundle.getMyString("Description "+id);

      this.qscript=qscript;
      this.truejob=truejob;
      this.falsejob=falsejob;
      this.defaultaction=defaultaction;
      // defaultjoblist stays empty when no default action is given.
      if(defaultaction!=null)
         parseFunctions(defaultaction,defaultjoblist,functions);
   }

   /**
   * EVENT=&lt;Id&gt;|&lt;Name&gt;|&lt;Description&gt;|&lt;QUpsScript&gt;|&lt;True_Job&gt;|&lt;False_Job&gt;
   */
   public UPSEvent(String upstypline)
   {
      // Accepts the line with or without the EVENT= prefix, and missing trailing fields stay null.
      // StringTokenizer skips empty fields, so "A||C" assigns C to name rather than to
      // description.
      String eventline=upstypline;
      if(upstypline.startsWith("EVENT="))
        eventline=upstypline.substring(6);

      if(Utils.doDebug) Utils.syserr(this,"init: eventline="+eventline);
      StringTokenizer st = new StringTokenizer(eventline,"|");
      if (st.hasMoreTokens())
      {
         id=st.nextToken().trim();
      }
      if (st.hasMoreTokens())
         name = st.nextToken().trim();
      if (st.hasMoreTokens())
         description=st.nextToken().replace('\"',' ').trim();
      if (st.hasMoreTokens())
         qscript=st.nextToken().trim();
      if (st.hasMoreTokens())
         truejob=st.nextToken().trim();
      if (st.hasMoreTokens())
         falsejob=st.nextToken().trim();
   }


   public void setdefaultaction(String defaultaction,Hashtable functions)
   {
      this.defaultaction=defaultaction;
      // Clears before parsing, so the new default replaces the old jobs instead of adding to them.
      defaultjoblist.removeAllElements();
      parseFunctions(defaultaction,defaultjoblist,functions);
   }

   public void setaction(String action,Hashtable functions)
   {
      // The action is stored as given, but when it is null the default action is parsed instead;
      // when both are null joblist is left untouched.
      this.action=action;
      if(action==null)
         action=defaultaction;
      if(action==null)
         return;

      joblist.removeAllElements();
      parseFunctions(action,joblist,functions);
   }

   private void parseFunctions(String action, Vector jobList, Hashtable functions)
   {
      int t;
      StringReader sr=new StringReader(action);
      BufferedReader br=new BufferedReader(sr);
      StreamTokenizer st=new StreamTokenizer(br);
      // Characters 32 to 256 become word characters and ';' a separator, so apart from leading
      // blanks a token is normally the text of one call up to the next ';'.
      st.wordChars(32,256);
      st.whitespaceChars((int)';',(int)';');

      boolean eof=false;
      try
      {
         String vaction=null;
         while(!eof)
         {
            t=st.nextToken();
            switch(t)
            {
               case StreamTokenizer.TT_EOF:
                  eof=true;
                  break;

               case StreamTokenizer.TT_WORD:
                  vaction=st.sval;
                  break;

               default:
                  vaction=st.sval;
            }
            if(!eof)
            {
               // This log line already takes the text before '(', so a token without '(' throws
               // here. The catch below then ends parsing, keeping the jobs added so far.
               Utils.sysout(this,"parseFunction: "+vaction+"!"+vaction.substring(0,vaction.indexOf('('))+"!");
               // bindex is the '(' and eindex the last ')' found by scanning back. The parameters
               // are the text between them, and anything after the ')' becomes the job's execute
               // suffix. For example, NAME(1,2)x gives fname NAME, parameters 1,2 and suffix x.
               int bindex=vaction.indexOf('(');
               int eindex=vaction.length()-1;
               while((eindex>bindex)&&(vaction.charAt(eindex)!=')'))
                  eindex--;

               if("EV_18".equals(name))
                  t=0;

               String fname=vaction.substring(0,bindex);

               // For the fixed prefixes below, the lookup key includes the quoted program name,
               // and bindex is moved so the parameters start after that fixed part. For example,
               // EXECUTE("sendx","a") gives the key EXECUTE("sendx"), bindex 15 at the ',' and the
               // parameters "a".
               if(vaction.startsWith("EXECUTE(\"send"))
               {
                  String astr=vaction.substring("EXECUTE(\"send".length());
                  fname=vaction.substring(0,"EXECUTE(\"send".length()+astr.indexOf('\"')+1) +")";
                  bindex=fname.length()-1;
               }
               else if(vaction.startsWith("EXECUTEH(\"send"))
               {
                  String astr=vaction.substring("EXECUTEH(\"send".length());
                  fname=vaction.substring(0,"EXECUTEH(\"send".length()+astr.indexOf('\"')+1) +")";
                  bindex=fname.length()-1;
               }
               else if(vaction.startsWith("EXECUTEH(\"qblat.exe\",\"-s\",\"UPSMAN service\",\"-t\""))
               {
                  fname="EXECUTEH(\"qblat.exe\",\"-s\",\"UPSMAN service\",\"-t\")";
                  bindex=fname.length()-1;
               }
               else if(vaction.startsWith("EXECUTE(\"alarm.bat\""))
               {
                  // bindex points at the ',' before the parameters
                  fname="EXECUTE(\"alarm.bat\")";
                  bindex=fname.length()-1;
               }
               else if(vaction.startsWith("EXECUTE(\"sms.exe\""))
               {
                  fname="EXECUTE(\"sms.exe\")";
                  bindex=fname.length()-1;
               }
               else if(vaction.startsWith("EXECUTE(\"gxWOL.exe\",\"-h\")"))
               {
                  // no parameters follow the fixed ones: bindex+1 is the closing ')'
                  fname="EXECUTE(\"gxWOL.exe\",\"-h\")";
                  bindex=fname.length()-2;
               }

               // Names without a template in functions are skipped without any message.
               UPSFunction f_=(UPSFunction)functions.get(fname);
               if(f_!=null){
                  // copy the template function and its parameters
                  UPSFunction f=new UPSFunction(f_.FuncName,f_.Display,
                                                f_.Description,f_.Function,
                                                f_.FuncHead,f_.ParaSect,
                                                f_.ParamCountString,f_.getUpstyp());

                  for(int j=0;j<f_.param.size();j++)
                  {
                     UPSFuncParam fp=(UPSFuncParam)f_.param.elementAt(j);
                     f.addFuncParam(new UPSFuncParam(fp.varName,fp.datatype,fp.descript,fp.example));
                  }
                  f.setParamValue(vaction.substring(bindex+1,eindex));
                  f.setJobExecute(vaction.substring(eindex+1));

                  jobList.addElement(f);
               }

            }
         }
      }
      catch(Exception ex)
      {
         Utils.syserr(this,"parseFunctions: action="+action+"\n"+ex.getMessage());
         ex.printStackTrace();
      }
   }

   public void initConfigList(JUSMConfigList CfgList)
   {
      initConfigList(CfgList,-1,-1);
   }

   /**
    * i and j move one element from position i to position j, and the elements in between shift by
    * one. For example, [A,B,C,D] with i=1 and j=3 becomes [A,C,D,B]. A value of -1 means no move.
    * When the defaults are shown, they are first copied into the job list, so the rows shown are
    * the jobs that are edited and saved. An out-of-range index is logged and can leave the list
    * partly shifted.
    */
   public void initConfigList(JUSMConfigList CfgList, int i, int j)
   {
      CfgList.removeAllElements();
      Vector jobList=joblist;
      // Seeds the defaults only while joblist is empty and was not emptied through deleteAction or
      // setJoblistClearedByUser.
      if((joblist.size()==0)&&(!joblistClearedByUser))
         joblist.addAll(defaultjoblist);

      // move element i to j or j to i
      if((i>=0)&&(j>=0))
      {
         try
         {
            if(i<j)
            {
               UPSFunction fj=(UPSFunction)jobList.elementAt(i);
               for(int k=i+1;k<=j;k++)
               {
                  jobList.setElementAt((UPSFunction)jobList.elementAt(k),k-1);
               }
               jobList.setElementAt(fj,j);
            }
            else
            {
               UPSFunction fj=(UPSFunction)jobList.elementAt(i);
               for(int k=i-1;k>=j;k--)
               {
                  jobList.setElementAt((UPSFunction)jobList.elementAt(k),k+1);
               }
               jobList.setElementAt(fj,j);
            }
         }
         catch(Exception ex)
         {
            Utils.syserr(this,"initConfigList: "+ex.getMessage());
            ex.printStackTrace(System.err);
         }
      }

      // Each row shown is the function's text in job order, so list indexes match joblist indexes.
      for(int k=0;k<jobList.size();k++)
      {
         UPSFunction f=(UPSFunction)jobList.elementAt(k);
         CfgList.addElement(f.getFunctionText());
      }
   }

   /**
    * Indexes joblist, which holds the rows initConfigList shows.
    */
   public UPSFunction getUPSFunction(int i)
   {
      return (UPSFunction)joblist.elementAt(i);
   }
   public void setUPSFunction(UPSFunction func,int i)
   {
      Utils.sysout(this,"setUPSFunction: i="+i);
      joblist.setElementAt(func,i);
   }
   public void addUPSFunction(UPSFunction func,int i)
   {
      // A negative index appends; otherwise the job is inserted before position i.
      if(i>=0)
      {
         joblist.insertElementAt(func,i);
      }
      else
      {
         joblist.addElement(func);
      }
   }

   public boolean deleteAction(int i)
   {
      if(i<joblist.size())
      {
         joblist.removeElementAt(i);
         // Removing the last job marks the list as cleared, so it is not refilled from the
         // defaults.
         joblistClearedByUser=(joblist.size()==0);
         return true;
      }
      return false;
   }

   public String getCfgEventString()
   {
      // Builds one name(head+params)suffix; entry per job, where name is FuncName up to its first
      // '(' when that sits past index 0. Each iteration appends to back, so an empty joblist gives
      // an empty string. For example, FuncName F(x), an empty head, params 1 and suffix s give
      // F(1)s;
      String back="";
      for(int i=0;i<joblist.size();i++)
      {
         UPSFunction f=  (UPSFunction)joblist.elementAt(i);
         String fbuf;
         if(f.FuncName.indexOf('(')>0)
            fbuf=back+f.FuncName.substring(0,f.FuncName.indexOf('('));
         else
            fbuf=back+f.FuncName;
         String fparam;
         if((f.FuncHead!=null)&&(f.FuncHead.length()>0))
            fparam=fbuf+"("+f.FuncHead+f.getCfgParams()+")";
         else
            fparam=fbuf+"("+f.getCfgParams()+")";

         String jobExec=f.getJobExecute();

         String fnew=fparam+jobExec;
         back=fnew+";";
      }
      return back;
   }

/////////////////////////////////// Debug ///////////////////////////////////
   public void list()
   {
      // Forces Utils.doDebug on while listing and restores the previous value afterwards.
      boolean doDebug=Utils.doDebug;
      Utils.doDebug=true;
      Utils.sysout(this,"list");
      Utils.sysout(this,"id           ="+id);
      Utils.sysout(this,"description  ="+description);
      Utils.sysout(this,"qscript      ="+qscript);
      Utils.sysout(this,"truejob      ="+truejob);
      Utils.sysout(this,"falsejob     ="+falsejob);
      Utils.sysout(this,"defaultaction="+defaultaction);
      Utils.sysout(this,"action       ="+action);

      Utils.sysout(this,"defaultjoblist:");
      for(int i=0;i<defaultjoblist.size();i++)
      {
         UPSFunction f=(UPSFunction)defaultjoblist.elementAt(i);
         f.list();
      }

      Utils.sysout(this,"joblist:");
      for(int i=0;i<joblist.size();i++)
      {
         UPSFunction f=(UPSFunction)joblist.elementAt(i);
         f.list();
      }
      Utils.doDebug=doDebug;
   }

   /**
    * @param joblistClearedByUser the joblistClearedByUser to set
    */
   public void setJoblistClearedByUser(boolean joblistClearedByUser)
   {
      this.joblistClearedByUser = joblistClearedByUser;
   }
}
