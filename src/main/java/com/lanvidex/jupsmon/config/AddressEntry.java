/*
 * Holds one address book record, which is a person when a name is set and otherwise a group. The
 * parsing constructor reads a semicolon-separated line of group topic, group, user topic, name and
 * e-mail, and getsaveurl and getdeleteurl turn the fields back into URL-encoded request strings.
 * The changed and deleted flags are only stored here for callers to set and read.
 */
package com.lanvidex.jupsmon.config;

import com.lanvidex.jupsmon.utils.Utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;

public class AddressEntry {

	int nr=0;
	String group;
	String grouptopic=null;
	String name;
	String usertopic=null;
	String email;
	boolean changed=false;
	boolean deleted=false;
	
	public AddressEntry(){
		grouptopic=null;
		group=null;
		name=null;
		email=null;
	}
	
	public AddressEntry(String group,String name, String email){
		this.group=group;
		this.name=name;
		this.email=email;
	}
	
	public AddressEntry(String addressline){
		this();
		
		// StringTokenizer skips empty fields, so the line g1;;u1 puts u1 into group and shifts
		// every later field one place left; trailing fields that are missing stay null.
		StringTokenizer line=new StringTokenizer(addressline,";");
		
		if (line.hasMoreTokens() ) 	grouptopic=line.nextToken().trim();
		if (line.hasMoreTokens() ) {
			group=line.nextToken().trim();
			try {
				// strip surrounding quotes
				if (group.indexOf('"') == 0) {
					// Drops the first and last character, so "A" becomes A; a lone quote makes
					// substring throw, which is logged and leaves the value unchanged.
					group = group.substring(1,group.length()-1);
				}
			} catch (Exception e) {
				Utils.syserr(this,"init: "+group+" "+e.getMessage());
			}
		}
		if (line.hasMoreTokens() ) 	usertopic=line.nextToken().trim();
		if (line.hasMoreTokens() ) {
			name=line.nextToken().trim();
			try {
				if (name.indexOf('"') == 0) {
					name = name.substring(1,name.length()-1);
				}
			} catch (Exception e) {
				Utils.syserr(this,"init: "+name+" "+e.getMessage());
			}
		}
		if (line.hasMoreTokens() ) 	email=line.nextToken().trim();
		Utils.sysout(this,"init: addressline="+addressline);
		this.out();
	}
	public void setchanged(){
		this.changed=true;
	}
	public void setchanged(boolean cg){
		this.changed=cg;
	}
	public boolean isChanged(){
		return changed;
	}
	
	public void setdeleted(){
		this.deleted=true;	
	}
	
	public boolean isDeleted(){
		return deleted;	
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getGroup() {
		return group;
	}
	
	public String getName() {
		return name;
	}
	
	public void out() {
		Utils.sysout(this,"AddressEntry: "+grouptopic+";"+group+ ";"+usertopic+";"+name+";"+email);
	}
	public String toString(){
		// Person entries show as name <email>, groups as the bare group name.
		if (isAddress()){
			return name+" <"+email+">";
		}else{
			return group;
		}				
	}	
	public boolean isAddress(){
		if (name!= null) return true;		
		return false;		
	}
	public boolean isGroup(){
		if (group != null) return true;		
		return false;		
	}
	
	/**
	 * Overloads rather than overrides Object.equals, and is true only for two group entries (no
	 * name) with equal group names; two person entries never match.
	 */
	public boolean equals(AddressEntry ai){
		if (!this.isAddress() && !ai.isAddress() && this.group.equals(ai.group) ){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * When a file is given, the topics are left out. For example, grouptopic g1, group A and file
	 * null give saveaddress&grouptopic=g1&group=%22A%22. Group and name get the quotes that the
	 * parsing constructor strips. Every value is URL-encoded.
	 */
	public String getsaveurl(String file){		
		String rc="saveaddress";
		if (file != null) rc+="&file="+encode(file);
		if (grouptopic != null && file == null) rc+="&grouptopic="+encode(grouptopic);
		if (group != null) rc+="&group="+encode("\""+group+"\"");
		if (usertopic != null && file == null) rc+="&usertopic="+encode(usertopic);
		if (name != null) rc+="&name="+encode("\""+name+"\"");
		if (email != null) rc+="&email="+encode(email);
		return rc;
	}

	/**
	 * URLEncoder turns spaces into + and quotes into %22.
	 */
	private static String encode(String value){
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
	
/**
 * Only the two topics identify the record to delete; with user topic u1 alone the result is
 * deleteaddress&usertopic=u1.
 */
public String getdeleteurl(){		
	String rc="deleteaddress";
	
	if (grouptopic != null) rc+="&grouptopic="+encode(grouptopic);
	if (usertopic != null) rc+="&usertopic="+encode(usertopic);
	
	
	return rc;
	}

}
