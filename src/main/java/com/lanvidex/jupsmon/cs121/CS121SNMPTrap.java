/*
 * Holds one SNMP trap receiver: address, community and level, with changed and deleted flags for
 * an editor. The address and community setters mark the entry changed when the reference differs;
 * setlevel does not.
 */
package com.lanvidex.jupsmon.cs121;

public class CS121SNMPTrap{


   private String address;
	private String community ;
	private int level;


	private boolean changed = false;
	private boolean deleted = false;

   public CS121SNMPTrap(){
   }


	public CS121SNMPTrap(String address,String community, int level){
		this.address = address;
		this.community = community;
		this.level = level;
	}

	public void setaddress(String address){
		// Compared with !=, so an equal string held in a new object still marks the entry changed.
		if(address != this.address){
			this.changed = true;
		}
		this.address = address;
	}

	public String getaddress(){
		return this.address;
	}

	public void setcommunity(String community){
		if(community != this.community){
			this.changed = true;
		}
		this.community = community;
	}

	public String getcommunity(){
		return this.community;
	}

	public String getlevelstr(){
		// A level of 2 is shown as "Level 2".
		return "Level " + String.valueOf(this.level);
	}

	public int getlevel(){
		 return this.level ;
	}

	public void setlevel(int level){
		 this.level = level;
	}

	public boolean ischanged(){
		return this.changed;
	}

	public void setdeleted(boolean deleted){
		this.deleted = deleted;
	}

	public boolean isDeleted(){
		return deleted;
	}


	public  String  save(){
			this.changed = false;
			return "ERROR";
		}

	public String delete(){
			this.deleted = true;
			return null;
	}
}
