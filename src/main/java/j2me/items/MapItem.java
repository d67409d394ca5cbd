/*
 * Holds one map marker's coordinates, description and pixel size, bound to an owning MapObject
 * whose templates are filled from a TableRow. loadWithTableRow stores the row that getDescription
 * and getBase64Resource later substitute into, and it derives the marker size from the owner's
 * width and height templates. getBase64Resource resolves the owner's marker resource against that
 * row and returns its image as Base64, or null on any exception.
 */
package j2me.items;

import j2me.MAIN;
import j2me.Resource;
import j2me.ScreenManager;
import j2me.datasource.TableRow;
import j2me.managers.IdGenerator;

public class MapItem {

	public int id;
	public double latitude;
	public double longitude;
	private int markerWidth = 0;
	private int markerHeight = 0;
	public String description;
	private boolean isSelected = false;

	TableRow tableRow;
	public MapObject ownerMapObject;

	public MapItem(MapObject mapObjectJS, int id, double latitude, double longitude, String description) {
		// An id of -1 asks the list-item generator for a new id, and in either case the final id
		// is passed to setMaxId for that generator.
		if (id == -1)
			id = ScreenManager.instance.idGenerator.getNewId(IdGenerator.GENERATOR_LISTITEM);

		this.ownerMapObject=mapObjectJS;
		this.id = id;
		ScreenManager.instance.idGenerator.setMaxId(IdGenerator.GENERATOR_LISTITEM, id);
		this.latitude = latitude;
		this.longitude = longitude;
		this.description = description;
	}

	public void loadWithTableRow(TableRow tableRow) {
		if (tableRow == null)
			return;

		this.tableRow = tableRow;
		// The width and height templates belong to the owner; row values are substituted into them
		// before getFlexValue turns each into a number.
		String text = ownerMapObject.getReplaceStringWithTableRow(tableRow, ownerMapObject.markerWidth);
		markerWidth = MAIN.instance.getFlexValue(text);

		text = ownerMapObject.getReplaceStringWithTableRow(tableRow, ownerMapObject.markerHeight);
		markerHeight = MAIN.instance.getFlexValue(text);

	}

	public String getCoordinate() {
		return "" + latitude + ";" + longitude;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public int getWidth() {
		return this.markerWidth;
	}

	public int getHeight() {
		return this.markerHeight;
	}

	public String getDescription() {
		return ownerMapObject.getReplaceStringWithTableRow(tableRow, description);
	}

	public String getBase64Resource() {
		try {
			// This resource object belongs to the owner, so every marker of that owner writes its
			// own URL or params into the same object just before reading the image.
			Resource resource = ownerMapObject.markerResource;

			String orgUrl = resource.getOrgUrl();
			String text = resource.getParams();

			if (orgUrl != null && orgUrl.compareTo("") != 0)
				text = ownerMapObject.getReplaceStringWithTableRow(tableRow, resource.getOrgUrl());

			if (text != null) {
				// A non-empty text that starts with neither http nor www becomes the params.
				// Anything else, including an empty string, is set as the URL, and only http or
				// www text also switches the type to URL.
				if (text.compareTo("") != 0 && !text.startsWith("http") && !text.startsWith("www")) {
					resource.setParams(text);
				} else {
					resource.setUrl(text);
					if (text.startsWith("http") || text.startsWith("www"))
						resource.setResourceType(Resource.URL);
				}
			}

			return resource.getImageDataWithBase64();

		} catch (Exception ex) {
		}

		return null;
	}

	public void setCoordinate(String coordinate) {
		// Expects "lat;lon", the format getCoordinate produces. Any other part count leaves both
		// values unchanged, and a parse exception is swallowed after latitude may already have
		// been set.
		try {
			String[] arr = MAIN.instance.split(coordinate, ';');
			if (arr.length == 2) {
				latitude = Double.parseDouble(arr[0]);
				longitude = Double.parseDouble(arr[1]);
			}
		} catch (Exception ex) {
		}

	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
