/*
 * Plain data holder extending the OCR SDK's ResponseResult, with string fields for license items
 * plus integer logid, wordsResultNumber and direction. It holds only getters and setters, with no
 * parsing or checks: each setter stores its argument unchanged, nulls included, and each getter
 * returns it.
 */
package com.talvalia.mytextocr;

import com.baidu.ocr.sdk.model.ResponseResult;

public class DrivingCardResult extends ResponseResult {
    private String id_numb;
    private String use_data;
    private String car_style;
    private String start_data;
    private String location;
    private String name;
    private String national;
    private String birth_data;
    private String sex;
    private String first_data;
    /**
     * Stored as an int, so a value beyond Integer range would have to be narrowed by whoever calls
     * setLogid.
     */
    private int logid;
    private int wordsResultNumber;

    public int getLogid() {
        return logid;
    }

    public void setLogid(int logid) {
        this.logid = logid;
    }

    public int getWordsResultNumber() {
        return wordsResultNumber;
    }

    public void setWordsResultNumber(int wordsResultNumber) {
        this.wordsResultNumber = wordsResultNumber;
    }

    /**
     * Reads the direction field, which is declared below its accessors; it is 0 until setDirection
     * is called.
     */
    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
    private int direction;
    /**
     * The no-arg constructor leaves every String null and every int 0; values arrive only through
     * setters.
     */
    public DrivingCardResult() {
    }

    public String getId_numb() {
        return id_numb;
    }

    public void setId_numb(String id_numb) {
        this.id_numb = id_numb;
    }

    public String getUse_data() {
        return use_data;
    }

    public void setUse_data(String use_data) {
        this.use_data = use_data;
    }

    public String getCar_style() {
        return car_style;
    }

    public void setCar_style(String car_style) {
        this.car_style = car_style;
    }

    public String getStart_data() {
        return start_data;
    }

    public void setStart_data(String start_data) {
        this.start_data = start_data;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNational() {
        return national;
    }

    public void setNational(String national) {
        this.national = national;
    }

    public String getBirth_data() {
        return birth_data;
    }

    public void setBirth_data(String birth_data) {
        this.birth_data = birth_data;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFirst_data() {
        return first_data;
    }

    public void setFirst_data(String first_data) {
        this.first_data = first_data;
    }
}
