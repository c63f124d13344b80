/*
 * Holds one directory entry, either built directly or parsed from a name;date;time;type;size line,
 * and renders it for display and as a path. getpath and getfullpath join path and name with the
 * current platform's separator, adding it only when path does not already end with it.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Utils;

import java.util.StringTokenizer;

/**
 * File container
 */
public class UPSFile
{
   String name;
   String date="";
   String time="";
   boolean isDir=false;
   String filesize="0";

   String path;

   public UPSFile()
   {
      name=null;
   }

   public UPSFile(String path,String name, boolean isDir)
   {
      this.path=path;
      this.name=name;
      this.isDir=isDir;
   }

   public UPSFile(String dirline,String path)
   {
      this.path=path;

      // Fields missing from the line keep their defaults, and a type field starting with <DIR>
      // marks a directory.
      StringTokenizer st = new StringTokenizer(dirline,";");
      if (st.hasMoreTokens())
      {
         name=st.nextToken().trim();
      }
      if (st.hasMoreTokens())
         date = st.nextToken().trim();
      if (st.hasMoreTokens())
         time=st.nextToken().trim();
      if (st.hasMoreTokens())
         isDir=st.nextToken().trim().startsWith("<DIR>");
      if (st.hasMoreTokens())
         filesize=st.nextToken().trim();
   }

   public void out()
   {
      System.out.print(path+";"+name+";"+filesize+";"+date+";"+time+";");
      if(isDir)
         System.out.println("<DIR>");
      else
         System.out.println("<FILE>");
   }

   public String toString()
   {
      // Without both date and time only the name is shown. Otherwise a directory shows as name
      // (date time), and a file also shows its size, as name (date time;size).
      if((date==null)||(date.length()==0)||(time==null)||
         (time.length()==0))
         return name;
      String back=name+" ("+date+" "+time;
      if(isDir)
         back+=")";
      else
         back+=";"+filesize+")";
      return back;
   }

   public String getpath()
   {
      String back;
      if(Utils.isWindows())
      {
         // A null path yields the root separator.
         if(path==null)
            back="\\";
         else if(path.charAt(path.length()-1)=='\\')
            back=path;
         else
            back=path+"\\";
      }
      else
      {
         if(path==null)
            back="/";
         else if(path.charAt(path.length()-1)=='/')
            back=path;
         else
            back=path+"/";
      }
      return back;
   }

   public String getfullpath()
   {
        if(path==null)
            return name;

        if(Utils.isWindows())
        {
            // At the Windows root, a name such as C:\ with ':\' after its first character is
            // already absolute and is returned on its own.
            if( (path.equals("\\"))&&(name.indexOf(":\\")>0) )
            {
                return name;
            }
            else if(path.charAt(path.length()-1)=='\\')
                return path+name;
            else
                return path+"\\"+name;
        }
        else
        {
            if(path.charAt(path.length()-1)=='/')
                return path+name;
            else
                return path+"/"+name;
        }
    }


}
