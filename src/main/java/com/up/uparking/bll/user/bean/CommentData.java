/*
 * One rating option for parking comments: an int starNum, its starDes text and a list of
 * starContents strings. The setter stores the list reference as given, so changes made through
 * getStarContents affect this object; the list stays null when the JSON omits it.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentData {

    private int starNum;
    private String starDes;
    private List<String> starContents;

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public String getStarDes() {
        return starDes;
    }

    public void setStarDes(String starDes) {
        this.starDes = starDes;
    }

    public List<String> getStarContents() {
        return starContents;
    }

    public void setStarContents(List<String> starContents) {
        this.starContents = starContents;
    }
}
