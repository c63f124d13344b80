/*
 * Vector of CS121SNMPAccess entries with a cursor, CurrentIndex. The get methods move the cursor
 * and return the entry there, or return null and leave the cursor in place when the move would
 * leave the list. getCurrent reads without moving.
 */
package com.lanvidex.jupsmon.cs121;

import java.util.Vector;

public class CS121SNMPAccessV extends Vector{

	private int CurrentIndex = 0;


	private CS121SNMPAccess cs121SNMPAccess;

	public CS121SNMPAccessV(){
	}

	public String read(){
		// Null signals that entries are present; an empty list returns an error message.
		if(this.size()  > 0 ){
			return null;
		}
		return "ERROR CS121SNMPAccessV:read";
	}
	public  String  save(){
		return null;
	}

	public int getCurrentIndex(){
		return CurrentIndex;
	}

	public CS121SNMPAccess getelementAt(int position){
		return (CS121SNMPAccess)super.elementAt(position);
	}

	public void setelementAt(CS121SNMPAccess item, int position){
		super.setElementAt(item,position);
	}


	public CS121SNMPAccess getCurrent(){
		if( (this.size() > 0) && (CurrentIndex < this.size()) ){
			return (CS121SNMPAccess)this.elementAt(CurrentIndex);
		}
		return null;
	}

	public CS121SNMPAccess getNext(){
		if( (this.size() > 0) && (CurrentIndex + 1 < this.size()) ){
			CurrentIndex = CurrentIndex + 1;
			return (CS121SNMPAccess)this.elementAt(CurrentIndex);
		}
		return null;
	}

	public CS121SNMPAccess getLast(){
		if( this.size() > 0 ){
			CurrentIndex = this.size() - 1;
			return (CS121SNMPAccess)this.elementAt(CurrentIndex);
		}
		return null;
	}

	public CS121SNMPAccess getPrevious(){
		// At cursor 0 the second test fails, so null is returned and the cursor stays at 0.
		if( (this.size() > 0) && (CurrentIndex - 1 >= 0) && (CurrentIndex - 1 < this.size()) ){
			CurrentIndex = CurrentIndex - 1;
			return (CS121SNMPAccess)this.elementAt(CurrentIndex);
		}
		return null;
	}

	public CS121SNMPAccess getFirst(){
		if( this.size() > 0 ){
			CurrentIndex = 0;
			return (CS121SNMPAccess)this.elementAt(CurrentIndex);
		}
		return null;
	}

	public void clear(){
		// Overrides Vector.clear so the cursor also returns to 0.
		this.removeAllElements();
		CurrentIndex = 0;
	}

	public void delete(int index){
		removeElementAt(index);
	}
}
