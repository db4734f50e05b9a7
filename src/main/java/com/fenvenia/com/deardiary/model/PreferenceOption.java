/*
 * Pairs an option id with a string value and an integer value. The fields have package access, so
 * other classes in this package can read and write them without the accessors.
 */
package com.fenvenia.com.deardiary.model;

public class PreferenceOption {
    int optionId;
    String optionStringValue;
    int optionIntegerValue;

    public int getOptionId() {
        return optionId;
    }

    public int getOptionIntegerValue() {
        return optionIntegerValue;
    }

    public String getOptionStringValue() {
        return optionStringValue;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public void setOptionIntegerValue(int optionIntegerValue) {
        this.optionIntegerValue = optionIntegerValue;
    }

    public void setOptionStringValue(String optionStringValue) {
        this.optionStringValue = optionStringValue;
    }

}
