/*
 * Holds Backup objects in insertion order and reads them back by index; each constructor call
 * replaces the shared static instance with the new manager.
 */
package j2me.managers;

import j2me.modules.Backup;

import java.util.Vector;

public class BackupsManager {
	public static BackupsManager instance;
	public Vector items=new Vector();
	
	public BackupsManager(){
		instance=this;
	}
	
	public void addItem(Backup item){
		if(items==null) items=new Vector();
		items.add(item);
	}
	
	public Backup getBackup(int index){
		if(items!=null) return (Backup)items.elementAt(index);
		return null;
	}
}
