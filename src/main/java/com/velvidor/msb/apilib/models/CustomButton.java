/*
 * Plain mutable holder for a button's display name, type, icon number, text fields, flags and
 * numeric ids. Each getter returns the field as last set, and no method checks or derives values.
 */
package com.velvidor.msb.apilib.models;

import com.velvidor.msb.apilib.models.enums.CustomButtonType;

public class CustomButton {

	/**
	 * Reference fields such as name, buttonType, extInfo and description stay null until set. The
	 * int fields start at 0, and every boolean flag except isActive starts at false.
	 */
	private String name; // отображаемое имя
	private CustomButtonType buttonType; // тип
	private int iconNumber; // иконка
	private String extInfo;
	private String description;
	/**
	 * Starts true, so a button counts as active until setActive(false) is called.
	 */
	private boolean isActive = true;
	private boolean needCache;
	/**
	 * Stays 0 until setTimePoint is called. Being a long, it can hold values beyond int range.
	 */
	private long timePoint = 0;
	private boolean hasDirect;
	private int arrayIndex;

	/**
	 * groupId and directId default to 0, so an unset id cannot be told apart from an explicit 0.
	 */
	private int groupId;
	private int directId;

	public String getName() {
		return name;
	}

	public CustomButtonType getButtonType() {
		return buttonType;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setButtonType(CustomButtonType buttonType) {
		this.buttonType = buttonType;
	}
	public String getExtInfo() {
		return extInfo;
	}
	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description;}

	public boolean isNeedCache() { return needCache; }
	public void setNeedCache(boolean needCache) { this.needCache = needCache;}

	public long getTimePoint() { return timePoint; }
	public void setTimePoint(long timePoint) { this.timePoint = timePoint;}

	public boolean isHasDirect() { return hasDirect;}
	public void setHasDirect(boolean hasDirect) { this.hasDirect = hasDirect;}

	public int getArrayIndex() { return arrayIndex;}
	public void setArrayIndex(int arrayIndex) { this.arrayIndex = arrayIndex;}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getIconNumber() {
		return iconNumber;
	}

	public void setIconNumber(int iconNumber) {
		this.iconNumber = iconNumber;
	}

	public int getDirectId() {
		return directId;
	}

	public void setDirectId(int directId) {
		this.directId = directId;
	}
}
