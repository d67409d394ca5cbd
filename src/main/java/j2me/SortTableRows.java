/*
 * Orders table rows by the cell at a given column index, choosing numeric, then date, then Turkish
 * text comparison. The cell values are normalized first, and the isAsc flag reverses the order
 * when false.
 */
package j2me;

import j2me.datasource.TableRow;
import j2me.managers.UtilityManager;

import java.text.Collator;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

public class SortTableRows implements Comparator{

	public int index;
	public boolean isAsc;
	
	public SortTableRows(int index,boolean isAsc){
		this.index = index;
		this.isAsc = isAsc;
	}
	
	public int compare(Object obj1, Object obj2){

		// Both rows are assumed to have a non-null cell at index.
		String a = ((TableRow)obj1).getCellWithIndex(index);
		String b = ((TableRow)obj2).getCellWithIndex(index);

		String a1=a.toString();
		a1 = a1.replace('I', 'i');
		a1 = a1.replace('\u0130', 'i');
		a1 = a1.replace(',','.'); // decimal separator "," is compared as "."
		a1 = a1.toLowerCase();
		
		
		String b1=b.toString();
		b1 = b1.replace('I', 'i');
		b1 = b1.replace('\u0130', 'i');
		b1 = b1.replace(',','.'); // decimal separator "," is compared as "."
		b1 = b1.toLowerCase();
		
		Collator trCollator = Collator.getInstance(new Locale("tr"));  

		Calendar first=null;
		Calendar second=null;
		Double  firstDecimal = Double.MIN_VALUE;
		Double  secondDecimal  = Double.MIN_VALUE;
		boolean isNumeric =false;
		boolean isDate = false;
		// Numeric order needs both cells to parse; for example "10" and "9" give 10 > 9, so 9
		// sorts first, whereas text order would put "10" first.
		try{
			firstDecimal = Double.parseDouble(a1);
			secondDecimal = Double.parseDouble(b1);
			isNumeric=true;
		}catch(Exception ex){
			
			
			// Dates are tried only when the numeric parse failed, and only when both cells parse
			// as dates.
			first = UtilityManager.getInstance().getDate(a1);
			if(first!=null){	
				second = UtilityManager.getInstance().getDate(b1);	
				if(second!=null){
					isDate = true;
				}
			}
			
		}
		
		if(isAsc){
			if(isDate)
				return first.compareTo(second);
			if(isNumeric)
				return firstDecimal.compareTo(secondDecimal);
			return trCollator.compare(a1, b1);
		}
		
		// Descending order swaps the operands rather than negating the result.
		if(isDate)
			return second.compareTo(first);
		if(isNumeric)
			return secondDecimal.compareTo(firstDecimal);
		return trCollator.compare(b1, a1);
	}
}
