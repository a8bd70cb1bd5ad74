/*
 * Mutable holder for one token type's window sizes, clock precision and PIN and keypad flags. A
 * new instance starts with every number zero and both flags false; AceWindowConfig sets each value
 * right after construction and reads them back through the getters.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.utils;

/**
 * Window settings for one token type of an AceWindowConfig.
 */
public class WindowSettings {
	
	private int clockPrecision;
	private int largeWindow;
	private int mediumWindow;
	private int smallWindow;
	private boolean addPin;
	private boolean keyPad;
	/**
	 * Reference to the AceWindowConfig that created this entry; set once in the constructor and
	 * not read anywhere in this class.
	 */
	final AceWindowConfig owner;
		
	public WindowSettings(AceWindowConfig owner) {
		this.owner = owner;
		clockPrecision = 0;
		largeWindow = 0;
		mediumWindow = 0;
		smallWindow = 0;
		addPin = false;
		keyPad = false;
	}
	
	public boolean getAddPin() {
		return addPin;
	}
	public void setAddPin(boolean addPin) {
		this.addPin = addPin;
	}
	public int getClockPrecision() {
		return clockPrecision; 
	}
	public void setClockPrecision(int clockPrecision) {
		this.clockPrecision = clockPrecision;
	}
	public boolean getKeyPad() {
		return keyPad; 
	}
	public void setKeyPad(boolean keyPad) {
		this.keyPad = keyPad;
	}
	
	public int getLargeWindow() {
		return largeWindow; 
	}
	
	public void setLargeWindow(int largeWindow) {
		this.largeWindow = largeWindow;
	}
	
	public int getMediumWindow() {
		return mediumWindow; 
	}
	
	public void setMediumWindow(int medWin) {
		this.mediumWindow = medWin;
	}
	
	public int getSmallWindow() {
		return smallWindow; 
	}
	
	public void setSmallWindow(int smallWin) {
		this.smallWindow = smallWin;
	}
	
	
}
