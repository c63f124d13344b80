/*
 * Holds one SNMP access entry: address, community (default "public") and a write-permission flag,
 * with changed and deleted flags for an editor. The flag is stored as a boolean and shown through
 * the PERMISSION_READ and PERMISSION_WRITE labels.
 */
package com.lanvidex.jupsmon.cs121;

public class CS121SNMPAccess{


   private String address;
	private String community = "public";
	private boolean writepermission = false;

	private boolean changed = false;
	private boolean deleted = false;

   public CS121SNMPAccess(){
   }

	public CS121SNMPAccess(String address, String community, String permission){
		this.address = address;
		this.community = community;
		// Only "w" grants write access; any other text means read-only, and null throws
		// NullPointerException.
		this.writepermission = permission.equals("w")? true : false;
	}

	public void setaddress(String address){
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

	public String getpermission(){

		return this.writepermission  == true ? PERMISSION_WRITE : PERMISSION_READ;
	}

	public boolean getwritepermission(){
		return this.writepermission;
	}

	public void setwritepermission(boolean writepermission){
		// Sets the flag without marking the entry changed.
		this.writepermission = writepermission;
	}

	public void setpermission(String writepermission){
		// Matches the display label, not "w": only "Read/Write" grants write access, and changed
		// is not touched.
		this.writepermission = writepermission.equals(PERMISSION_WRITE);
	}

	public void setpermission(boolean writepermission){
		// Changed is set only when the flag actually flips.
		if(writepermission != this.writepermission){
			this.changed = true;
		}
		this.writepermission = writepermission;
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


	/** this is the string to read only */
	static final String PERMISSION_READ = "Read only";
	/** this is the string to read write */
	static final String PERMISSION_WRITE = "Read/Write";

	public  String  save(){
			this.changed = false;
			return "ERROR";
		}

	public String delete(){
			this.deleted = true;
			return null;
	}
}
