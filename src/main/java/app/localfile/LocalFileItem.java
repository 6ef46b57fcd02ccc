/*
 * Serializable holder for a local file path plus a number and a selection flag. Only the path is
 * set by the constructor; the other two default to 0 and false.
 */
package app.localfile;

import java.io.Serializable;

public class LocalFileItem implements Serializable{
	public String localUrl = "";
	public int number = 0;
	public boolean isSelect = false;

	public LocalFileItem(String url) {
		localUrl = url;
		
	} 
	
	public String getLocalUrl() {
		return localUrl;
	}

	public int getNumber() {
		return number;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setLocalUrl(String path) {
		localUrl = path;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
