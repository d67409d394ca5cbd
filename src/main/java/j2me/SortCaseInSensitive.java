/*
 * Compares two objects by their text in Turkish collation order, treating nulls as empty strings.
 */
package j2me;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SortCaseInSensitive implements Comparator{
	
	public final int compare(Object a, Object b){

		String a1="";
		if(a!=null)
			a1=a.toString();
		
		a1 = a1.replace('I', 'i');
		a1 = a1.replace('\u0130', 'i');
		a1 = a1.toLowerCase();
		
		String b1="";
		if(b!=null)
			b1=b.toString();

		b1 = b1.replace('I', 'i');
		b1 = b1.replace('\u0130', 'i');
		b1 = b1.toLowerCase();
		
		Collator trCollator = Collator.getInstance(new Locale("tr"));  
		return trCollator.compare(a1, b1);
	}	

}
