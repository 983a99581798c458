package org.solnerix.iw.app.browser.details;

/**
 * One label/value pair to display. The value is a String, a DisplayEntity or a List of
 * DisplayEntity, so that entities nest into a tree.
 */
public class DisplayEntity {

	private String label = null;
	private String labelType = null;
	private Object value = null;
	private String valueType = null;
	private String valueLink = null;

	public DisplayEntity() {
	}

	public DisplayEntity(String label, String labelType, Object value, String valueType, String valueLink) {
		this.label = label;
		this.labelType = labelType;
		this.value = value;
		this.valueType = valueType;
		this.valueLink = valueLink;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLabelType(String labelType) {
		this.labelType = labelType;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getValueType() {
		return valueType;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}

	public String getValueLink() {
		return valueLink;
	}

	public void setValueLink(String valueLink) {
		this.valueLink = valueLink;
	}
}
