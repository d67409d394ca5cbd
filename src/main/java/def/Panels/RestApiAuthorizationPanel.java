/*
 * Edits one WebService's authorization settings: a combo box picks the type, and two text boxes
 * hold a credential pair whose labels follow that type. setItem binds the panel to a service and
 * loads its values. After that, onChange writes each edit back to the same service, so setItem
 * must run before any change event arrives. Choosing the no-auth type hides both fields and
 * deletes the service's stored credentials.
 */
package def.Panels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;

import j2me.datasource.WebService;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class RestApiAuthorizationPanel extends BasePanel implements ActionListener, ValueChangeListener {
	private int selectedRowIndex = 0;
	private WebService currentRestApi;
	private CustomCombobox cmbAuthorizationTypes;
	private CustomLabel headerAdd;
	private CustomLabel headerConsumerKey;
	private NewCustomEditBox textConsumerKey;
	private CustomLabel headerConsumerSecret;
	private NewCustomEditBox textConsumerSecret;

	public RestApiAuthorizationPanel() {
		super(null);
		setLayout(null);
		PANEL_HEIGHT = 265;

		headerAdd = new CustomLabel(StringManager.STR_AUTHORIZATION);
		initHeader(headerAdd, SwingConstants.LEFT);

		cmbAuthorizationTypes = new CustomCombobox(CustomCombobox.TYPE_GENERIC, 3);
		initComboBox(cmbAuthorizationTypes);

		headerConsumerKey = new CustomLabel(StringManager.STR_CONSUMER_KEY);
		initHeader2(headerConsumerKey, SwingConstants.LEFT);
		textConsumerKey = new NewCustomEditBox("/data/newItems/4-edit-3.png");
		initTextBox(textConsumerKey, SwingConstants.LEFT);

		headerConsumerSecret = new CustomLabel(StringManager.STR_CONSUMER_SECRET);
		initHeader2(headerConsumerSecret, SwingConstants.LEFT);
		textConsumerSecret = new NewCustomEditBox("/data/newItems/4-edit-3.png");
		initTextBox(textConsumerSecret, SwingConstants.LEFT);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Only the panel's own y goes through getFlexWith; the children keep fixed offsets inside
		// it, e.g. the secret box always starts 180 px down. The null guards skip any child not
		// yet created.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);
		if (headerAdd != null) {
			headerAdd.setBounds(10, 4, w - 20, 20);
		}
		if (cmbAuthorizationTypes != null) {
			cmbAuthorizationTypes.setBounds(10, 35, w - 20, 32);
		}

		if (headerConsumerKey != null) {
			headerConsumerKey.setBounds(10, 80, w - 20, 30);
		}
		if (textConsumerKey != null) {
			// Edit boxes keep a fixed 225 px width, while headers stretch to w - 20.
			textConsumerKey.setBounds(10, 110, 225, 30);
		}

		if (headerConsumerSecret != null) {
			headerConsumerSecret.setBounds(10, 150, w - 20, 30);
		}
		if (textConsumerSecret != null) {
			textConsumerSecret.setBounds(10, 180, 225, 30);
		}

	}

	@Override
	public void initHeader(JLabel lbl, int horizontalAlignment) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD,
				UtilityManager.getInstance().getFlexFont(16)));
		lbl.setHorizontalAlignment(horizontalAlignment);
		lbl.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
		this.add(lbl);
	}

	public void initHeader2(JLabel lbl, int horizontalAlignment) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,
				UtilityManager.getInstance().getFlexFont(15)));
		lbl.setHorizontalAlignment(horizontalAlignment);
		lbl.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		this.add(lbl);
	}

	public void setItem(WebService item) {
		this.currentRestApi = item;
		if (currentRestApi != null) {
			// The combo model is rebuilt from the static type list on every bind, then the
			// service's stored type is selected.
			cmbAuthorizationTypes.setModel(new DefaultComboBoxModel<String>(WebService.AUTHORIZATIONYPES));
			cmbAuthorizationTypes.setSelectedItem(currentRestApi.getAuthorizationType());
			setVisibleConsumer(currentRestApi.getAuthorizationType());
			// compareTo returning nonzero means the type differs from no-auth, so credentials are
			// loaded only when a credential type is active.
			if(currentRestApi.getAuthorizationType().compareTo(WebService.NOAUTH) != 0) {
				textConsumerKey.setText(currentRestApi.getConsumerKey());
				textConsumerSecret.setText(currentRestApi.getConsumerSecret());
			}
		}
	}

	public void setVisibleConsumer(String type) {
		// Called both on bind and on each combo change. Any type except no-auth shows all four
		// credential widgets.
		boolean visible = type.compareTo(WebService.NOAUTH) != 0;
		headerConsumerKey.setVisible(visible);
		textConsumerKey.setVisible(visible);
		headerConsumerSecret.setVisible(visible);
		textConsumerSecret.setVisible(visible);
		
		
		// Switching to no-auth drops the credentials from the service, not just from view. Any
		// other type reloads the boxes from the service.
		if(type.compareTo(WebService.NOAUTH) == 0) {
			if(currentRestApi != null) {
				currentRestApi.deleteConsumer();
			}
		}else {
			if(currentRestApi != null) {
				textConsumerKey.setText(currentRestApi.getConsumerKey());
				textConsumerSecret.setText(currentRestApi.getConsumerSecret());
			}
		}
		// Only basic and OAUTH10 relabel the headers; any other type keeps whichever labels were
		// last set.
		if(type.compareTo(WebService.BASICAUTH) == 0) {
			headerConsumerKey.setText(StringManager.STR_USERNAME);
			headerConsumerSecret.setText(StringManager.STR_PASSWORD);
		}else if(type.compareTo(WebService.OAUTH10) == 0) {
			headerConsumerKey.setText(StringManager.STR_CONSUMER_KEY);
			headerConsumerSecret.setText(StringManager.STR_CONSUMER_SECRET);
		}
	}

	@Override
	public void onChange(Object obj) {
		// Dispatches on the component that fired. For a type change the new type is stored on the
		// service before setVisibleConsumer runs, so the credential clearing acts on a service
		// already set to no-auth. Text edits copy the box's current text straight to the service.
		if(obj != null) {
			if(obj.equals(cmbAuthorizationTypes)) {
				currentRestApi.setAuthorizationType((String) cmbAuthorizationTypes.getSelectedItem());
				setVisibleConsumer((String) cmbAuthorizationTypes.getSelectedItem());
			} else if(obj.equals(textConsumerKey)) {
				currentRestApi.setConsumerKey(textConsumerKey.getText());
			} else if(obj.equals(textConsumerSecret)) {
				currentRestApi.setConsumerSecret(textConsumerSecret.getText());
			} 
		}
	}

}
