/*
 * Maps one row of the SQLite table mybakuptwodata through afinal: an int id and fifty String
 * slots, bz1 to bz50, reached only through matching getters and setters. It mirrors
 * MyBackupDataThreeEntity field for field, and only the table name differs, so the same values
 * written through either class land in different tables. There is no behaviour beyond storing and
 * returning values, so any meaning of a slot is decided by the code that fills and reads it. Being
 * Serializable with a fixed version, an instance can be written out and read back as one object.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Table name used by afinal for this class; it must stay distinct from mybakupthreedata, or the
 * two entity classes, having identical fields, would share one table.
 */
@Table(name = "mybakuptwodata")
public class MyBackupDataTwoEntity implements Serializable{
    /**
     * Primitive key field: it reads 0 rather than null when unset, so a stored 0 cannot be told
     * apart from an id that was never assigned.
     */
    private int id;
    private String bz1;  //储存的数据
    /**
     * Slots have no type beyond String; numbers or flags kept here arrive as text and must be
     * parsed by whoever reads them.
     */
    private String bz2;
    private String bz3;
    private String bz4;
    private String bz5;
    private String bz6;
    private String bz7;
    private String bz8;
    private String bz9;
    private String bz10;
    private String bz11;
    private String bz12;
    private String bz13;
    private String bz14;
    private String bz15;
    private String bz16;
    private String bz17;
    private String bz18;
    private String bz19;
    private String bz20;
    private String bz21;
    private String bz22;
    private String bz23;
    private String bz24;
    private String bz25;
    private String bz26;
    private String bz27;
    private String bz28;
    private String bz29;
    /**
     * Slots from here to bz50 follow the same rule as the first ones: optional, unchecked and
     * unrelated to each other.
     */
    private String bz30;
    private String bz31;
    private String bz32;
    private String bz33;
    private String bz34;
    private String bz35;
    private String bz36;
    private String bz37;
    private String bz38;
    private String bz39;
    private String bz40;
    private String bz41;
    private String bz42;
    private String bz43;
    private String bz44;
    private String bz45;
    private String bz46;
    private String bz47;
    private String bz48;
    private String bz49;
    private String bz50;  //储存的数据

    /**
     * Explicit serialization version; leaving it out would let the JVM compute one from the class
     * structure, so any field change would break reading back older serialized copies, whereas now
     * compatible changes still load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Plain read of the key; 0 when no id has been set.
     */
    public int getId() {
        return id;
    }

    /**
     * Accepts any int, including 0 or negatives, with no check.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * May return null when the slot was never filled; callers decide how to treat that.
     */
    public String getBz1() {
        return bz1;
    }

    /**
     * Overwrites the slot with the given reference, null and empty strings included.
     */
    public void setBz1(String bz1) {
        this.bz1 = bz1;
    }

    public String getBz2() {
        return bz2;
    }

    public void setBz2(String bz2) {
        this.bz2 = bz2;
    }

    public String getBz3() {
        return bz3;
    }

    public void setBz3(String bz3) {
        this.bz3 = bz3;
    }

    public String getBz4() {
        return bz4;
    }

    public void setBz4(String bz4) {
        this.bz4 = bz4;
    }

    public String getBz5() {
        return bz5;
    }

    public void setBz5(String bz5) {
        this.bz5 = bz5;
    }

    public String getBz6() {
        return bz6;
    }

    public void setBz6(String bz6) {
        this.bz6 = bz6;
    }

    public String getBz7() {
        return bz7;
    }

    public void setBz7(String bz7) {
        this.bz7 = bz7;
    }

    public String getBz8() {
        return bz8;
    }

    public void setBz8(String bz8) {
        this.bz8 = bz8;
    }

    public String getBz9() {
        return bz9;
    }

    public void setBz9(String bz9) {
        this.bz9 = bz9;
    }

    public String getBz10() {
        return bz10;
    }

    public void setBz10(String bz10) {
        this.bz10 = bz10;
    }

    public String getBz11() {
        return bz11;
    }

    public void setBz11(String bz11) {
        this.bz11 = bz11;
    }

    public String getBz12() {
        return bz12;
    }

    public void setBz12(String bz12) {
        this.bz12 = bz12;
    }

    public String getBz13() {
        return bz13;
    }

    public void setBz13(String bz13) {
        this.bz13 = bz13;
    }

    public String getBz14() {
        return bz14;
    }

    public void setBz14(String bz14) {
        this.bz14 = bz14;
    }

    public String getBz15() {
        return bz15;
    }

    public void setBz15(String bz15) {
        this.bz15 = bz15;
    }

    public String getBz16() {
        return bz16;
    }

    public void setBz16(String bz16) {
        this.bz16 = bz16;
    }

    public String getBz17() {
        return bz17;
    }

    public void setBz17(String bz17) {
        this.bz17 = bz17;
    }

    public String getBz18() {
        return bz18;
    }

    public void setBz18(String bz18) {
        this.bz18 = bz18;
    }

    public String getBz19() {
        return bz19;
    }

    public void setBz19(String bz19) {
        this.bz19 = bz19;
    }

    public String getBz20() {
        return bz20;
    }

    public void setBz20(String bz20) {
        this.bz20 = bz20;
    }

    public String getBz21() {
        return bz21;
    }

    public void setBz21(String bz21) {
        this.bz21 = bz21;
    }

    public String getBz22() {
        return bz22;
    }

    public void setBz22(String bz22) {
        this.bz22 = bz22;
    }

    public String getBz23() {
        return bz23;
    }

    public void setBz23(String bz23) {
        this.bz23 = bz23;
    }

    public String getBz24() {
        return bz24;
    }

    public void setBz24(String bz24) {
        this.bz24 = bz24;
    }

    public String getBz25() {
        return bz25;
    }

    public void setBz25(String bz25) {
        this.bz25 = bz25;
    }

    public String getBz26() {
        return bz26;
    }

    public void setBz26(String bz26) {
        this.bz26 = bz26;
    }

    public String getBz27() {
        return bz27;
    }

    public void setBz27(String bz27) {
        this.bz27 = bz27;
    }

    public String getBz28() {
        return bz28;
    }

    public void setBz28(String bz28) {
        this.bz28 = bz28;
    }

    public String getBz29() {
        return bz29;
    }

    public void setBz29(String bz29) {
        this.bz29 = bz29;
    }

    public String getBz30() {
        return bz30;
    }

    public void setBz30(String bz30) {
        this.bz30 = bz30;
    }

    public String getBz31() {
        return bz31;
    }

    public void setBz31(String bz31) {
        this.bz31 = bz31;
    }

    public String getBz32() {
        return bz32;
    }

    public void setBz32(String bz32) {
        this.bz32 = bz32;
    }

    public String getBz33() {
        return bz33;
    }

    public void setBz33(String bz33) {
        this.bz33 = bz33;
    }

    public String getBz34() {
        return bz34;
    }

    public void setBz34(String bz34) {
        this.bz34 = bz34;
    }

    public String getBz35() {
        return bz35;
    }

    public void setBz35(String bz35) {
        this.bz35 = bz35;
    }

    public String getBz36() {
        return bz36;
    }

    public void setBz36(String bz36) {
        this.bz36 = bz36;
    }

    public String getBz37() {
        return bz37;
    }

    public void setBz37(String bz37) {
        this.bz37 = bz37;
    }

    public String getBz38() {
        return bz38;
    }

    public void setBz38(String bz38) {
        this.bz38 = bz38;
    }

    public String getBz39() {
        return bz39;
    }

    public void setBz39(String bz39) {
        this.bz39 = bz39;
    }

    public String getBz40() {
        return bz40;
    }

    public void setBz40(String bz40) {
        this.bz40 = bz40;
    }

    public String getBz41() {
        return bz41;
    }

    public void setBz41(String bz41) {
        this.bz41 = bz41;
    }

    public String getBz42() {
        return bz42;
    }

    public void setBz42(String bz42) {
        this.bz42 = bz42;
    }

    public String getBz43() {
        return bz43;
    }

    public void setBz43(String bz43) {
        this.bz43 = bz43;
    }

    public String getBz44() {
        return bz44;
    }

    public void setBz44(String bz44) {
        this.bz44 = bz44;
    }

    public String getBz45() {
        return bz45;
    }

    public void setBz45(String bz45) {
        this.bz45 = bz45;
    }

    public String getBz46() {
        return bz46;
    }

    public void setBz46(String bz46) {
        this.bz46 = bz46;
    }

    public String getBz47() {
        return bz47;
    }

    public void setBz47(String bz47) {
        this.bz47 = bz47;
    }

    public String getBz48() {
        return bz48;
    }

    public void setBz48(String bz48) {
        this.bz48 = bz48;
    }

    public String getBz49() {
        return bz49;
    }

    public void setBz49(String bz49) {
        this.bz49 = bz49;
    }

    /**
     * Reads the last slot directly; there is no fallback to another slot when it is null.
     */
    public String getBz50() {
        return bz50;
    }

    /**
     * Final setter; like every other one, it touches only its own field and leaves the rest
     * unchanged.
     */
    public void setBz50(String bz50) {
        this.bz50 = bz50;
    }
}
