/*
 * Holds one entry of address, port and sysdown value, with changed and deleted flags for an
 * editor. The address and port setters raise changed when the new value differs. The string
 * setters parse numbers and keep the old value on bad text.
 */
package com.lanvidex.jupsmon.cs121;

public class CS121Rccmd{
	private String address;
	private int port;
	private int sysdown;

	private boolean changed = false;
	private boolean deleted = false;

   public CS121Rccmd(){
   }


	public CS121Rccmd(String address,int port, int sysdown){
		this.address = address;
		this.port = port;
		this.sysdown = sysdown;
	}

	public void setaddress(String address){
		// Compared with !=, so a different String object with equal text still marks the entry
		// changed.
		if(address != this.address){
			this.changed = true;
		}
		this.address = address;
	}

	public String getaddress(){
		return this.address;
	}

	public void setport(int port){
		if(port!= this.port){
			this.changed = true;
		}
		this.port = port;
	}

	public void setport(String port){
		try{
			// Unparsable or null text throws NumberFormatException, which is caught here, leaving
			// port unchanged.
			setport(Integer.parseInt(port));
		}catch(NumberFormatException e){
		}
	}

	public int getport(){
		return this.port;
	}

	public String getportstr(){
		// Gives the plain decimal text, e.g. 6003 becomes "6003".
		return (" " + this.port).trim();
	}


	public void setsysdown(int sysdown){
		this.sysdown = sysdown;
	}

	public void setsysdown(String sysdown){
		try{
			setsysdown(Integer.parseInt(sysdown));
		}catch(NumberFormatException e){
		}
	}

	public int getsysdown(){
		return this.sysdown;
	}

	public String getsysdownstr(){
		return (" " + this.sysdown).trim();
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

	public String  save(){
			this.changed = false;
			return "ERROR";
		}

	public String delete(){
			this.deleted = true;
			return null;
	}
}
