/*
 * Defines a fixed contact table of thirteen String fields, from first name to phone, and fills it
 * with two sample contacts as soon as it is built.
 */
package j2me.datasource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ContactsTable extends Table {

	/*******contacts attributes*****************/

	private static String ROW_FIRSTNAME = "FirstName";
	private static String ROW_LASTNAME = "LastName";
	private static String ROW_MIDDLENAME = "MiddleName";
	private static String ROW_PREFIX = "Prefix";
	private static String ROW_SUFFIX = "Suffix";
	private static String ROW_NICKNAME = "Nickname";
	private static String ROW_COMPANYNAME = "CompanyName";
	private static String ROW_JOBTITLE = "JobTitle";
	private static String ROW_DEPARTMENTNAME = "DepartmentName";
	private static String ROW_BIRTHDAY = "Birthday";
	private static String ROW_NOTE = "Note";
	private static String ROW_EMAIL = "Email";
	private static String ROW_Phone = "Phone";

	public ContactsTable(int mId, String mName) {
		super(mId, mName, true);
		// The order of these calls sets the column order that the positional row arrays in
		// initRows follow.
		addField(ROW_FIRSTNAME, "String", "", false);
		addField(ROW_LASTNAME, "String", "", false);
		addField(ROW_MIDDLENAME, "String", "", false);
		addField(ROW_PREFIX, "String", "", false);
		addField(ROW_SUFFIX, "String", "", false);
		addField(ROW_NICKNAME, "String", "", false);
		addField(ROW_COMPANYNAME, "String", "", false);
		addField(ROW_JOBTITLE, "String", "", false);
		addField(ROW_DEPARTMENTNAME, "String", "", false);
		addField(ROW_BIRTHDAY, "String", "", false);
		addField(ROW_NOTE, "String", "", false);
		addField(ROW_EMAIL, "String", "", false);
		addField(ROW_Phone, "String", "", false);

		initRows();
	}

	public void createXML(Document doc, Element rootElement,
			boolean usedColumnsEnable) {

	}

	/**
	 * Each array holds thirteen values lined up with the fields in the order the constructor adds
	 * them, so index 0 is the first name and index 12 the phone, with empty strings for unused
	 * fields. Adding or reordering a field means updating both arrays.
	 */
	public void initRows() {
		//static contact add
		String[] arr = { "John", "DOE", "", "", "", "", "Acme",
				"co-founder", "Software", "", "", "info@acme.example",
				"533 000 00 00" };

		addRow(arr);

		String[] arr2 = { "Jane", "ROE", "", "", "", "", "Acme",
				"co-founder", "Software", "", "", "info@acme.example",
				"532 000 00 00" };
		addRow(arr2);
	}

}
