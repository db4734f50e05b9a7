/*
 * Holds one diary page as a Serializable data object: its title and content text, added and
 * modified date strings, bold and italic flags and font id and size position for the title and for
 * the content, a page id, month, year, a list of image strings and two colour ints. It only stores
 * what its setters are given and checks none of it.
 */
package com.fenvenia.com.deardiary.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DiaryPage implements Serializable{
    private String title, diaryContent, dateAdded, dateModified;
    /**
     * These are boxed Booleans, so an unset flag is null, and unboxing it into a boolean throws
     * NullPointerException.
     */
    private Boolean isTitleBold, isTitleItalics, isContentBold, isContentItalics;
    /**
     * Any of these ints left unset reads 0.
     */
    private int fontIdTitle, fontSizePositionTitle, fontIdContent, fontSizePositionContent,diaryPageId;
    private int month,year;
    /**
     * Starts as an empty list, so a page whose setter is never called returns an empty list, not
     * null.
     */
    private ArrayList<String > imageList = new ArrayList<>();

    public Boolean getContentBold() {
        return isContentBold;
    }

    public Boolean getContentItalics() {
        return isContentItalics;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getDateModified() {
        return dateModified;
    }

    public String getDiaryContent() {
        return diaryContent;
    }

    public int getDiaryPageId() {
        return diaryPageId;
    }

    public int getFontIdContent() {
        return fontIdContent;
    }

    public int getFontIdTitle() {
        return fontIdTitle;
    }

    public int getFontSizePositionContent() {
        return fontSizePositionContent;
    }

    public int getFontSizePositionTitle() {
        return fontSizePositionTitle;
    }

    /**
     * Returns the page's own list, so changes a caller makes to it change the page.
     */
    public ArrayList<String> getImageList() {
        return imageList;
    }

    public int getMonth() {
        return month;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getTitleBold() {
        return isTitleBold;
    }

    public Boolean getTitleItalics() {
        return isTitleItalics;
    }

    public int getYear() {
        return year;
    }

    public void setContentBold(Boolean contentBold) {
        isContentBold = contentBold;
    }

    public void setContentItalics(Boolean contentItalics) {
        isContentItalics = contentItalics;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setDiaryContent(String diaryContent) {
        this.diaryContent = diaryContent;
    }

    public void setDiaryPageId(int diaryPageId) {
        this.diaryPageId = diaryPageId;
    }

    public void setFontIdContent(int fontIdContent) {
        this.fontIdContent = fontIdContent;
    }

    public void setFontIdTitle(int fontIdTitle) {
        this.fontIdTitle = fontIdTitle;
    }

    public void setFontSizePositionContent(int fontSizePositionContent) {
        this.fontSizePositionContent = fontSizePositionContent;
    }

    public void setFontSizePositionTitle(int fontSizePositionTitle) {
        this.fontSizePositionTitle = fontSizePositionTitle;
    }

    /**
     * Keeps the given list object itself in place of the default empty one, and a null argument
     * makes the getter return null.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleBold(Boolean titleBold) {
        isTitleBold = titleBold;
    }

    public void setTitleItalics(Boolean titleItalics) {
        isTitleItalics = titleItalics;
    }

    public void setYear(int year) {
        this.year = year;
    }
    /**
     * Despite the "is" prefix these are ints, and a page that never calls the setters reports 4
     * for both.
     */
    private int isTitleColored = 4;
    private int isContentColored = 4;
    public int getIsContentColored() {
        return isContentColored;
    }

    public int getIsTitleColored() {
        return isTitleColored;
    }

    public void setIsContentColored(int isContentColored) {
        this.isContentColored = isContentColored;
    }

    public void setIsTitleColored(int isTitleColored) {
        this.isTitleColored = isTitleColored;
    }
}
