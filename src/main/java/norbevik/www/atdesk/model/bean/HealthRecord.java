/*
 * LitePal-persisted record of one user's sit and stand amounts, split into twelve slots. The slots
 * are held as separately named int fields with suffixes 0, 2 and so on up to 22. getSit and
 * getStand turn a slot index from 0 to 11 into the matching field, and getAllSit and getAllStand
 * add up all twelve. The plain getters and setters are the only way the fields are read or
 * written; the aggregate methods and toString go through them too.
 */
package norbevik.www.atdesk.model.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class HealthRecord extends LitePalSupport {

    /**
     * Not marked unique, so the database constraint rests on the date column alone.
     */
    private String user;
    /**
     * The unique column constraint makes date unique across the whole table. Two records with the
     * same date string cannot both be stored, even when their user values differ.
     */
    @Column(unique = true)
    private String date;
    /**
     * Sit slots. The suffix of each field is twice the slot index that getSit accepts, so sit_6 is
     * slot 3.
     */
    private int sit_0;
    private int sit_2;
    private int sit_4;
    private int sit_6;
    private int sit_8;
    private int sit_10;
    private int sit_12;
    private int sit_14;
    private int sit_16;
    private int sit_18;
    private int sit_20;
    private int sit_22;
    /**
     * Stand slots use the same suffix-to-index rule as the sit slots. stand_22 is slot 11.
     */
    private int stand_0;
    private int stand_2;
    private int stand_4;
    private int stand_6;
    private int stand_8;
    private int stand_10;
    private int stand_12;
    private int stand_14;
    private int stand_16;
    private int stand_18;
    private int stand_20;
    private int stand_22;

    @Override
    public String toString() {
        // Produces user, date and the twelve sit values joined by hyphens, then the literal "
        // stand  ", then the twelve stand values. For example: "u-d-1-0-...  stand  2-0-...".
        return getUser()+"-"+getDate()+"-"+getSit_0()+"-"+getSit_2()+"-"+getSit_4()+"-"+getSit_6()+"-"+getSit_8()+"-"+getSit_10()+"-"
                +getSit_12()+"-"+getSit_14()+"-"+getSit_16()+"-"+getSit_18()+"-"+getSit_20()+"-"+getSit_22()+"  stand  "+getStand_0()+"-"+getStand_2()+"-"+getStand_4()+"-"+getStand_6()+"-"+getStand_8()+"-"+getStand_10()+"-"
                +getStand_12()+"-"+getStand_14()+"-"+getStand_16()+"-"+getStand_18()+"-"+getStand_20()+"-"+getStand_22();
    }

    /**
     * Equality is left entirely to LitePalSupport, and hashCode is not overridden here either, so
     * the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    //获取所有时段的坐下时间之和
    public int getAllSit(){
        // Plain int addition of the twelve sit slots, which wraps silently if the total exceeds
        // Integer.MAX_VALUE.
        return getSit_0()+getSit_2()+getSit_4()+getSit_6()+getSit_8()+getSit_10()+getSit_12()+getSit_14()+getSit_16()+getSit_18()+getSit_20()+getSit_22();
    }
    //获取所有时段的站立时间之和
    public int getAllStand(){
        // Same summation for the twelve stand slots.
        return getStand_0()+getStand_2()+getStand_4()+getStand_6()+getStand_8()+getStand_10()+getStand_12()+getStand_14()+getStand_16()+getStand_18()+getStand_20()+getStand_22();
    }

    //根据时间获取坐下的时间
    public int getSit(int time){
        int sitTime = 0;
        switch (time) {
            case 0:
                sitTime = getSit_0();
                break;
            case 1:
                sitTime = getSit_2();
                break;
            case 2:
                sitTime = getSit_4();
                break;
            case 3:
                sitTime = getSit_6();
                break;
            case 4:
                sitTime = getSit_8();
                break;
            case 5:
                sitTime = getSit_10();
                break;
            case 6:
                sitTime = getSit_12();
                break;
            case 7:
                sitTime = getSit_14();
                break;
            case 8:
                sitTime = getSit_16();
                break;
            case 9:
                sitTime = getSit_18();
                break;
            case 10:
                sitTime = getSit_20();
                break;
            case 11:
                sitTime = getSit_22();
                break;
        }
        return sitTime;
    }

    //根据时间获取站立的时间
    public int getStand(int time){
        int standTime = 0;
        switch (time) {
            case 0:
                standTime = getStand_0();
                break;
            case 1:
                standTime = getStand_2();
                break;
            case 2:
                standTime = getStand_4();
                break;
            case 3:
                standTime = getStand_6();
                break;
            case 4:
                standTime = getStand_8();
                break;
            case 5:
                standTime = getStand_10();
                break;
            case 6:
                standTime = getStand_12();
                break;
            case 7:
                standTime = getStand_14();
                break;
            case 8:
                standTime = getStand_16();
                break;
            case 9:
                standTime = getStand_18();
                break;
            case 10:
                standTime = getStand_20();
                break;
            case 11:
                standTime = getStand_22();
                break;
        }
        return standTime;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public int getSit_0() {
        return sit_0;
    }

    public void setSit_0(int sit_0) {
        this.sit_0 = sit_0;
    }

    public int getSit_2() {
        return sit_2;
    }

    public void setSit_2(int sit_2) {
        this.sit_2 = sit_2;
    }

    public int getSit_4() {
        return sit_4;
    }

    public void setSit_4(int sit_4) {
        this.sit_4 = sit_4;
    }

    public int getSit_6() {
        return sit_6;
    }

    public void setSit_6(int sit_6) {
        this.sit_6 = sit_6;
    }

    public int getSit_8() {
        return sit_8;
    }

    public void setSit_8(int sit_8) {
        this.sit_8 = sit_8;
    }

    public int getSit_10() {
        return sit_10;
    }

    public void setSit_10(int sit_10) {
        this.sit_10 = sit_10;
    }

    public int getSit_12() {
        return sit_12;
    }

    public void setSit_12(int sit_12) {
        this.sit_12 = sit_12;
    }

    public int getSit_14() {
        return sit_14;
    }

    public void setSit_14(int sit_14) {
        this.sit_14 = sit_14;
    }

    public int getSit_16() {
        return sit_16;
    }

    public void setSit_16(int sit_16) {
        this.sit_16 = sit_16;
    }

    public int getSit_18() {
        return sit_18;
    }

    public void setSit_18(int sit_18) {
        this.sit_18 = sit_18;
    }

    public int getSit_20() {
        return sit_20;
    }

    public void setSit_20(int sit_20) {
        this.sit_20 = sit_20;
    }

    public int getSit_22() {
        return sit_22;
    }

    public void setSit_22(int sit_22) {
        this.sit_22 = sit_22;
    }

    public int getStand_0() {
        return stand_0;
    }

    public void setStand_0(int stand_0) {
        this.stand_0 = stand_0;
    }

    public int getStand_2() {
        return stand_2;
    }

    public void setStand_2(int stand_2) {
        this.stand_2 = stand_2;
    }

    public int getStand_4() {
        return stand_4;
    }

    public void setStand_4(int stand_4) {
        this.stand_4 = stand_4;
    }

    public int getStand_6() {
        return stand_6;
    }

    public void setStand_6(int stand_6) {
        this.stand_6 = stand_6;
    }

    public int getStand_8() {
        return stand_8;
    }

    public void setStand_8(int stand_8) {
        this.stand_8 = stand_8;
    }

    public int getStand_10() {
        return stand_10;
    }

    public void setStand_10(int stand_10) {
        this.stand_10 = stand_10;
    }

    public int getStand_12() {
        return stand_12;
    }

    public void setStand_12(int stand_12) {
        this.stand_12 = stand_12;
    }

    public int getStand_14() {
        return stand_14;
    }

    public void setStand_14(int stand_14) {
        this.stand_14 = stand_14;
    }

    public int getStand_16() {
        return stand_16;
    }

    public void setStand_16(int stand_16) {
        this.stand_16 = stand_16;
    }

    public int getStand_18() {
        return stand_18;
    }

    public void setStand_18(int stand_18) {
        this.stand_18 = stand_18;
    }

    public int getStand_20() {
        return stand_20;
    }

    public void setStand_20(int stand_20) {
        this.stand_20 = stand_20;
    }

    public int getStand_22() {
        return stand_22;
    }

    public void setStand_22(int stand_22) {
        this.stand_22 = stand_22;
    }
}
