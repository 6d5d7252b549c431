/*
 * Holds the data of one GetRegResult reply: an integer count plus a list of RegListBean records,
 * each a flat set of text values with two integers mixed in. The outer class only stores and hands
 * back what its setters were given, on top of whatever BaseResult supplies when given GetRegResult
 * as its own type argument. RegListBean can be flattened into an Android Parcel and rebuilt from
 * one, so single records can be passed between components. The Parcel stores values by position,
 * not by name, so writeToParcel and the Parcel constructor must visit the fields in exactly the
 * same order and with the same value types.
 */
package com.garvevo.ui.recordlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvevo.common.BaseResult;

import java.util.List;

/**
 * Passes itself as BaseResult's type argument, so any BaseResult member typed on that parameter
 * works with GetRegResult here. Parceling code is declared only on the nested record type, not on
 * this outer class.
 */
public class GetRegResult extends BaseResult<GetRegResult> {

    /**
     * Set independently of regList: nothing in this class keeps it equal to regList.size(), so a
     * count of 5 stored next to a two-entry list is kept exactly as given. It reads 0 until
     * setRegCount is called.
     */
    private int regCount;
    /**
     * Stays null until setRegList is called, so callers that iterate the result must allow for a
     * missing list.
     */
    private List<RegListBean> regList;

    public int getRegCount() {
        return regCount;
    }

    public void setRegCount(int regCount) {
        this.regCount = regCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list are
     * seen by every later caller of this getter.
     */
    public List<RegListBean> getRegList() {
        return regList;
    }

    /**
     * Keeps the caller's list reference as is; later changes to that list by the caller show up
     * here, and passing null clears it.
     */
    public void setRegList(List<RegListBean> regList) {
        this.regList = regList;
    }

    /**
     * Each instance is one entry of regList. It holds no logic beyond plain field access and the
     * Parcel round trip below, which lets a single entry be passed on without the outer result.
     */
    public static class RegListBean implements Parcelable {

        /**
         * Every field except SEX and EV_NUM is a String, so amounts, times, codes and flags are
         * held as text with no parsing or range check here; a String field never set stays null.
         */
        private String CREATE_TIME_STR;
        private String CREATE_TIME;
        private String ORG_NAME;
        private String DSB;
        private String GHF;
        private String RN;
        private String OP_USER_ID;
        private String ICON_URL;
        private String HIS_USER_ID;
        private String TRANS_AMOUNT;
        private String REG_WAY_ID;
        private String PAY_NUM;
        private String CLINIC_LABLE;
        private String PAY_WAY_NAME;
        private String PERIOD_NAME;
        private String PAY_WAY_RANK;
        private String IS_USED;
        private String REG_ID;
        private String PAY_WAY_CODE;
        private String REG_UNIQUE_ID;
        private String REG_WAY_CODE;
        private String OP_USER_NAME;
        private String JMF;
        private String ZLF;
        private String CALL_PHONE;
        private String WARRANT_NUM;
        private String ORDER_TIME;
        private String QTF;
        private String STAFF_CODE;
        /**
         * Unlike its String neighbours, SEX is an int: it reads 0 until set, and it crosses the
         * Parcel with writeInt and readInt, so its slot in both lists must use the int calls.
         */
        private int SEX;
        private String STAFF_NAME;
        private String PAY_WAY_ID;
        private String NAME_CN;
        private String ORDER_TIME_STR;
        private String CK_FEE;
        private String USER_ID;
        private String STAFF_ADDR;
        private String HIS_REG_ID;
        private String PAY_STATUS;
        private String BIRTH;
        private String REG_WAY_NAME;
        private String ORG_ID;
        private String REG_WAY_RANK;
        private String TRANS_PAY_NUM;
        private String DEP_NAME;
        private String DEP_CODE;
        private String USER_NAME;
        private String REG_NUMBER;
        private String ORG_CODE;
        private String DUTY_UUID;
        private String PERIOD_END_TIME;
        private String PERIOD_START_TIME_STR;
        private String CARD_NUM;
        /**
         * Like SEX, EV_NUM is an int that defaults to 0 and goes through writeInt and readInt; a
         * String call at its position would put the two Parcel lists out of step.
         */
        private int EV_NUM;
        private String PERIOD_START_TIME;
        private String PERIOD_END_TIME_STR;
        private String STAFF_ID;
        private String STAFF_ICON;
        private String MYD_NUM;
        private String IS_PAY;
        private String GHZLF;
        private String BX_FEE;
        private String YSTFWF;
        private String CK_LIST;
        private String BACKNUMBER;
        private String AMOUNT;

        /**
         * Each getter and setter pair from here on only reads or writes its one field, with no
         * conversion, trimming or null check; setting null stores null, and that null is later
         * written to the Parcel as is.
         */
        public String getAMOUNT() {
            return AMOUNT;
        }

        public void setAMOUNT(String AMOUNT) {
            this.AMOUNT = AMOUNT;
        }

        public String getBACKNUMBER() {
            return BACKNUMBER;
        }

        public void setBACKNUMBER(String BACKNUMBER) {
            this.BACKNUMBER = BACKNUMBER;
        }

        public String getCK_LIST() {
            return CK_LIST;
        }

        public void setCK_LIST(String CK_LIST) {
            this.CK_LIST = CK_LIST;
        }

        public String getYSTFWF() {
            return YSTFWF;
        }

        public void setYSTFWF(String YSTFWF) {
            this.YSTFWF = YSTFWF;
        }

        public String getBX_FEE() {
            return BX_FEE;
        }

        public void setBX_FEE(String BX_FEE) {
            this.BX_FEE = BX_FEE;
        }

        public String getIS_PAY() {
            return IS_PAY;
        }

        public void setIS_PAY(String IS_PAY) {
            this.IS_PAY = IS_PAY;
        }

        public String getGHZLF() {
            return GHZLF;
        }

        public void setGHZLF(String GHZLF) {
            this.GHZLF = GHZLF;
        }

        public String getMYD_NUM() {
            return MYD_NUM;
        }

        public void setMYD_NUM(String MYD_NUM) {
            this.MYD_NUM = MYD_NUM;
        }

        public String getSTAFF_ICON() {
            return STAFF_ICON;
        }

        public void setSTAFF_ICON(String STAFF_ICON) {
            this.STAFF_ICON = STAFF_ICON;
        }

        public String getCREATE_TIME_STR() {
            return CREATE_TIME_STR;
        }

        public void setCREATE_TIME_STR(String CREATE_TIME_STR) {
            this.CREATE_TIME_STR = CREATE_TIME_STR;
        }

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getORG_NAME() {
            return ORG_NAME;
        }

        public void setORG_NAME(String ORG_NAME) {
            this.ORG_NAME = ORG_NAME;
        }

        public String getDSB() {
            return DSB;
        }

        public void setDSB(String DSB) {
            this.DSB = DSB;
        }

        public String getGHF() {
            return GHF;
        }

        public void setGHF(String GHF) {
            this.GHF = GHF;
        }

        public String getRN() {
            return RN;
        }

        public void setRN(String RN) {
            this.RN = RN;
        }

        public String getOP_USER_ID() {
            return OP_USER_ID;
        }

        public void setOP_USER_ID(String OP_USER_ID) {
            this.OP_USER_ID = OP_USER_ID;
        }

        public String getICON_URL() {
            return ICON_URL;
        }

        public void setICON_URL(String ICON_URL) {
            this.ICON_URL = ICON_URL;
        }

        public String getHIS_USER_ID() {
            return HIS_USER_ID;
        }

        public void setHIS_USER_ID(String HIS_USER_ID) {
            this.HIS_USER_ID = HIS_USER_ID;
        }

        public String getTRANS_AMOUNT() {
            return TRANS_AMOUNT;
        }

        public void setTRANS_AMOUNT(String TRANS_AMOUNT) {
            this.TRANS_AMOUNT = TRANS_AMOUNT;
        }

        public String getREG_WAY_ID() {
            return REG_WAY_ID;
        }

        public void setREG_WAY_ID(String REG_WAY_ID) {
            this.REG_WAY_ID = REG_WAY_ID;
        }

        public String getPAY_NUM() {
            return PAY_NUM;
        }

        public void setPAY_NUM(String PAY_NUM) {
            this.PAY_NUM = PAY_NUM;
        }

        public String getCLINIC_LABLE() {
            return CLINIC_LABLE;
        }

        public void setCLINIC_LABLE(String CLINIC_LABLE) {
            this.CLINIC_LABLE = CLINIC_LABLE;
        }

        public String getPAY_WAY_NAME() {
            return PAY_WAY_NAME;
        }

        public void setPAY_WAY_NAME(String PAY_WAY_NAME) {
            this.PAY_WAY_NAME = PAY_WAY_NAME;
        }

        public String getPERIOD_NAME() {
            return PERIOD_NAME;
        }

        public void setPERIOD_NAME(String PERIOD_NAME) {
            this.PERIOD_NAME = PERIOD_NAME;
        }

        public String getPAY_WAY_RANK() {
            return PAY_WAY_RANK;
        }

        public void setPAY_WAY_RANK(String PAY_WAY_RANK) {
            this.PAY_WAY_RANK = PAY_WAY_RANK;
        }

        public String getIS_USED() {
            return IS_USED;
        }

        public void setIS_USED(String IS_USED) {
            this.IS_USED = IS_USED;
        }

        public String getREG_ID() {
            return REG_ID;
        }

        public void setREG_ID(String REG_ID) {
            this.REG_ID = REG_ID;
        }

        public String getPAY_WAY_CODE() {
            return PAY_WAY_CODE;
        }

        public void setPAY_WAY_CODE(String PAY_WAY_CODE) {
            this.PAY_WAY_CODE = PAY_WAY_CODE;
        }

        public String getREG_UNIQUE_ID() {
            return REG_UNIQUE_ID;
        }

        public void setREG_UNIQUE_ID(String REG_UNIQUE_ID) {
            this.REG_UNIQUE_ID = REG_UNIQUE_ID;
        }

        public String getREG_WAY_CODE() {
            return REG_WAY_CODE;
        }

        public void setREG_WAY_CODE(String REG_WAY_CODE) {
            this.REG_WAY_CODE = REG_WAY_CODE;
        }

        public String getOP_USER_NAME() {
            return OP_USER_NAME;
        }

        public void setOP_USER_NAME(String OP_USER_NAME) {
            this.OP_USER_NAME = OP_USER_NAME;
        }

        public String getJMF() {
            return JMF;
        }

        public void setJMF(String JMF) {
            this.JMF = JMF;
        }

        public String getZLF() {
            return ZLF;
        }

        public void setZLF(String ZLF) {
            this.ZLF = ZLF;
        }

        public String getCALL_PHONE() {
            return CALL_PHONE;
        }

        public void setCALL_PHONE(String CALL_PHONE) {
            this.CALL_PHONE = CALL_PHONE;
        }

        public String getWARRANT_NUM() {
            return WARRANT_NUM;
        }

        public void setWARRANT_NUM(String WARRANT_NUM) {
            this.WARRANT_NUM = WARRANT_NUM;
        }

        public String getORDER_TIME() {
            return ORDER_TIME;
        }

        public void setORDER_TIME(String ORDER_TIME) {
            this.ORDER_TIME = ORDER_TIME;
        }

        public String getQTF() {
            return QTF;
        }

        public void setQTF(String QTF) {
            this.QTF = QTF;
        }

        public String getSTAFF_CODE() {
            return STAFF_CODE;
        }

        public void setSTAFF_CODE(String STAFF_CODE) {
            this.STAFF_CODE = STAFF_CODE;
        }

        /**
         * Returns the raw int with no meaning attached in this class; 0 comes back both when the
         * value was never set and when a Parcel carried 0, so callers cannot tell these two cases
         * apart.
         */
        public int getSEX() {
            return SEX;
        }

        public void setSEX(int SEX) {
            this.SEX = SEX;
        }

        public String getSTAFF_NAME() {
            return STAFF_NAME;
        }

        public void setSTAFF_NAME(String STAFF_NAME) {
            this.STAFF_NAME = STAFF_NAME;
        }

        public String getPAY_WAY_ID() {
            return PAY_WAY_ID;
        }

        public void setPAY_WAY_ID(String PAY_WAY_ID) {
            this.PAY_WAY_ID = PAY_WAY_ID;
        }

        public String getNAME_CN() {
            return NAME_CN;
        }

        public void setNAME_CN(String NAME_CN) {
            this.NAME_CN = NAME_CN;
        }

        public String getORDER_TIME_STR() {
            return ORDER_TIME_STR;
        }

        public void setORDER_TIME_STR(String ORDER_TIME_STR) {
            this.ORDER_TIME_STR = ORDER_TIME_STR;
        }

        public String getCK_FEE() {
            return CK_FEE;
        }

        public void setCK_FEE(String CK_FEE) {
            this.CK_FEE = CK_FEE;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getSTAFF_ADDR() {
            return STAFF_ADDR;
        }

        public void setSTAFF_ADDR(String STAFF_ADDR) {
            this.STAFF_ADDR = STAFF_ADDR;
        }

        public String getHIS_REG_ID() {
            return HIS_REG_ID;
        }

        public void setHIS_REG_ID(String HIS_REG_ID) {
            this.HIS_REG_ID = HIS_REG_ID;
        }

        public String getPAY_STATUS() {
            return PAY_STATUS;
        }

        public void setPAY_STATUS(String PAY_STATUS) {
            this.PAY_STATUS = PAY_STATUS;
        }

        public String getBIRTH() {
            return BIRTH;
        }

        public void setBIRTH(String BIRTH) {
            this.BIRTH = BIRTH;
        }

        public String getREG_WAY_NAME() {
            return REG_WAY_NAME;
        }

        public void setREG_WAY_NAME(String REG_WAY_NAME) {
            this.REG_WAY_NAME = REG_WAY_NAME;
        }

        public String getORG_ID() {
            return ORG_ID;
        }

        public void setORG_ID(String ORG_ID) {
            this.ORG_ID = ORG_ID;
        }

        public String getREG_WAY_RANK() {
            return REG_WAY_RANK;
        }

        public void setREG_WAY_RANK(String REG_WAY_RANK) {
            this.REG_WAY_RANK = REG_WAY_RANK;
        }

        public String getTRANS_PAY_NUM() {
            return TRANS_PAY_NUM;
        }

        public void setTRANS_PAY_NUM(String TRANS_PAY_NUM) {
            this.TRANS_PAY_NUM = TRANS_PAY_NUM;
        }

        public String getDEP_NAME() {
            return DEP_NAME;
        }

        public void setDEP_NAME(String DEP_NAME) {
            this.DEP_NAME = DEP_NAME;
        }

        public String getDEP_CODE() {
            return DEP_CODE;
        }

        public void setDEP_CODE(String DEP_CODE) {
            this.DEP_CODE = DEP_CODE;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public String getREG_NUMBER() {
            return REG_NUMBER;
        }

        public void setREG_NUMBER(String REG_NUMBER) {
            this.REG_NUMBER = REG_NUMBER;
        }

        public String getORG_CODE() {
            return ORG_CODE;
        }

        public void setORG_CODE(String ORG_CODE) {
            this.ORG_CODE = ORG_CODE;
        }

        public String getDUTY_UUID() {
            return DUTY_UUID;
        }

        public void setDUTY_UUID(String DUTY_UUID) {
            this.DUTY_UUID = DUTY_UUID;
        }

        public String getPERIOD_END_TIME() {
            return PERIOD_END_TIME;
        }

        public void setPERIOD_END_TIME(String PERIOD_END_TIME) {
            this.PERIOD_END_TIME = PERIOD_END_TIME;
        }

        public String getPERIOD_START_TIME_STR() {
            return PERIOD_START_TIME_STR;
        }

        public void setPERIOD_START_TIME_STR(String PERIOD_START_TIME_STR) {
            this.PERIOD_START_TIME_STR = PERIOD_START_TIME_STR;
        }

        public String getCARD_NUM() {
            return CARD_NUM;
        }

        public void setCARD_NUM(String CARD_NUM) {
            this.CARD_NUM = CARD_NUM;
        }

        /**
         * Returns the raw int; as with SEX, an unset value and a stored 0 look the same to
         * callers.
         */
        public int getEV_NUM() {
            return EV_NUM;
        }

        public void setEV_NUM(int EV_NUM) {
            this.EV_NUM = EV_NUM;
        }

        public String getPERIOD_START_TIME() {
            return PERIOD_START_TIME;
        }

        public void setPERIOD_START_TIME(String PERIOD_START_TIME) {
            this.PERIOD_START_TIME = PERIOD_START_TIME;
        }

        public String getPERIOD_END_TIME_STR() {
            return PERIOD_END_TIME_STR;
        }

        public void setPERIOD_END_TIME_STR(String PERIOD_END_TIME_STR) {
            this.PERIOD_END_TIME_STR = PERIOD_END_TIME_STR;
        }

        public String getSTAFF_ID() {
            return STAFF_ID;
        }

        public void setSTAFF_ID(String STAFF_ID) {
            this.STAFF_ID = STAFF_ID;
        }

        /**
         * Returns 0, the Parcelable flag value meaning the record holds no file descriptors. This
         * stays correct only while writeToParcel writes nothing but strings and ints.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 66 fields in one fixed order that forms the whole wire format of a record;
         * the flags argument is not used. Each writeString accepts null and the matching
         * readString gives null back, so unset fields survive the round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Position 1 of 66. To add a field, append it at the same position here and in the
            // Parcel constructor; inserting it at different places in the two lists shifts every
            // later value onto the wrong field.
            dest.writeString(this.CREATE_TIME_STR);
            dest.writeString(this.CREATE_TIME);
            dest.writeString(this.ORG_NAME);
            dest.writeString(this.DSB);
            dest.writeString(this.GHF);
            dest.writeString(this.RN);
            dest.writeString(this.OP_USER_ID);
            dest.writeString(this.ICON_URL);
            dest.writeString(this.HIS_USER_ID);
            dest.writeString(this.TRANS_AMOUNT);
            dest.writeString(this.REG_WAY_ID);
            dest.writeString(this.PAY_NUM);
            dest.writeString(this.CLINIC_LABLE);
            dest.writeString(this.PAY_WAY_NAME);
            dest.writeString(this.PERIOD_NAME);
            dest.writeString(this.PAY_WAY_RANK);
            dest.writeString(this.IS_USED);
            dest.writeString(this.REG_ID);
            dest.writeString(this.PAY_WAY_CODE);
            dest.writeString(this.REG_UNIQUE_ID);
            dest.writeString(this.REG_WAY_CODE);
            dest.writeString(this.OP_USER_NAME);
            dest.writeString(this.JMF);
            dest.writeString(this.ZLF);
            dest.writeString(this.CALL_PHONE);
            dest.writeString(this.WARRANT_NUM);
            dest.writeString(this.ORDER_TIME);
            dest.writeString(this.QTF);
            dest.writeString(this.STAFF_CODE);
            // Position 30, the first of the two int slots; the constructor reads it with readInt
            // at the same position, which keeps the later values aligned.
            dest.writeInt(this.SEX);
            dest.writeString(this.STAFF_NAME);
            dest.writeString(this.PAY_WAY_ID);
            dest.writeString(this.NAME_CN);
            dest.writeString(this.ORDER_TIME_STR);
            dest.writeString(this.CK_FEE);
            dest.writeString(this.USER_ID);
            dest.writeString(this.STAFF_ADDR);
            dest.writeString(this.HIS_REG_ID);
            dest.writeString(this.PAY_STATUS);
            dest.writeString(this.BIRTH);
            dest.writeString(this.REG_WAY_NAME);
            dest.writeString(this.ORG_ID);
            dest.writeString(this.REG_WAY_RANK);
            dest.writeString(this.TRANS_PAY_NUM);
            dest.writeString(this.DEP_NAME);
            dest.writeString(this.DEP_CODE);
            dest.writeString(this.USER_NAME);
            dest.writeString(this.REG_NUMBER);
            dest.writeString(this.ORG_CODE);
            dest.writeString(this.DUTY_UUID);
            dest.writeString(this.PERIOD_END_TIME);
            dest.writeString(this.PERIOD_START_TIME_STR);
            dest.writeString(this.CARD_NUM);
            // Position 54, the second int slot, matched by readInt at position 54 in the
            // constructor.
            dest.writeInt(this.EV_NUM);
            dest.writeString(this.PERIOD_START_TIME);
            dest.writeString(this.PERIOD_END_TIME_STR);
            dest.writeString(this.STAFF_ID);
            dest.writeString(this.STAFF_ICON);
            dest.writeString(this.MYD_NUM);
            dest.writeString(this.IS_PAY);
            dest.writeString(this.GHZLF);
            dest.writeString(this.BX_FEE);
            dest.writeString(this.YSTFWF);
            dest.writeString(this.CK_LIST);
            dest.writeString(this.BACKNUMBER);
            // Position 66, the last value written. If a field were added here but not read in the
            // constructor, records rebuilt from a Parcel would lose it, and any value written
            // after this record would then be read from the wrong place.
            dest.writeString(this.AMOUNT);
        }

        /**
         * Leaves every String null and both ints 0. Callers that build a record through the
         * setters use this constructor, since the only other one needs a Parcel.
         */
        public RegListBean() {
        }

        /**
         * Only CREATOR calls this constructor. It reads the values back in the order writeToParcel
         * wrote them, so the Parcel must be positioned at the start of a record written by that
         * method.
         */
        protected RegListBean(Parcel in) {
            // Position 1, matching the first writeString; every read below advances the Parcel by
            // one value, so the order here is the format.
            this.CREATE_TIME_STR = in.readString();
            this.CREATE_TIME = in.readString();
            this.ORG_NAME = in.readString();
            this.DSB = in.readString();
            this.GHF = in.readString();
            this.RN = in.readString();
            this.OP_USER_ID = in.readString();
            this.ICON_URL = in.readString();
            this.HIS_USER_ID = in.readString();
            this.TRANS_AMOUNT = in.readString();
            this.REG_WAY_ID = in.readString();
            this.PAY_NUM = in.readString();
            this.CLINIC_LABLE = in.readString();
            this.PAY_WAY_NAME = in.readString();
            this.PERIOD_NAME = in.readString();
            this.PAY_WAY_RANK = in.readString();
            this.IS_USED = in.readString();
            this.REG_ID = in.readString();
            this.PAY_WAY_CODE = in.readString();
            this.REG_UNIQUE_ID = in.readString();
            this.REG_WAY_CODE = in.readString();
            this.OP_USER_NAME = in.readString();
            this.JMF = in.readString();
            this.ZLF = in.readString();
            this.CALL_PHONE = in.readString();
            this.WARRANT_NUM = in.readString();
            this.ORDER_TIME = in.readString();
            this.QTF = in.readString();
            this.STAFF_CODE = in.readString();
            // Position 30 is an int, so readInt is required. If it were read with readString, SEX
            // would not get its value and every field from STAFF_NAME onward would be filled from
            // the wrong slot.
            this.SEX = in.readInt();
            this.STAFF_NAME = in.readString();
            this.PAY_WAY_ID = in.readString();
            this.NAME_CN = in.readString();
            this.ORDER_TIME_STR = in.readString();
            this.CK_FEE = in.readString();
            this.USER_ID = in.readString();
            this.STAFF_ADDR = in.readString();
            this.HIS_REG_ID = in.readString();
            this.PAY_STATUS = in.readString();
            this.BIRTH = in.readString();
            this.REG_WAY_NAME = in.readString();
            this.ORG_ID = in.readString();
            this.REG_WAY_RANK = in.readString();
            this.TRANS_PAY_NUM = in.readString();
            this.DEP_NAME = in.readString();
            this.DEP_CODE = in.readString();
            this.USER_NAME = in.readString();
            this.REG_NUMBER = in.readString();
            this.ORG_CODE = in.readString();
            this.DUTY_UUID = in.readString();
            this.PERIOD_END_TIME = in.readString();
            this.PERIOD_START_TIME_STR = in.readString();
            this.CARD_NUM = in.readString();
            // Position 54, the second int, read with readInt to match writeInt at the same slot.
            this.EV_NUM = in.readInt();
            this.PERIOD_START_TIME = in.readString();
            this.PERIOD_END_TIME_STR = in.readString();
            this.STAFF_ID = in.readString();
            this.STAFF_ICON = in.readString();
            this.MYD_NUM = in.readString();
            this.IS_PAY = in.readString();
            this.GHZLF = in.readString();
            this.BX_FEE = in.readString();
            this.YSTFWF = in.readString();
            this.CK_LIST = in.readString();
            this.BACKNUMBER = in.readString();
            // Position 66, the last read. After it the Parcel's read position sits just past this
            // record, so a caller that wrote more values after the record can read them next.
            this.AMOUNT = in.readString();
        }

        /**
         * Android looks up this field by name when it rebuilds a RegListBean from a Parcel, for
         * example through readParcelable or readTypedList, which is why it is public, static,
         * final and named CREATOR.
         */
        public static final Parcelable.Creator<RegListBean> CREATOR = new Parcelable.Creator<RegListBean>() {
            @Override
            public RegListBean createFromParcel(Parcel source) {
                // Delegates to the protected Parcel constructor, which reads all 66 values in
                // order from the current position in source.
                return new RegListBean(source);
            }

            @Override
            public RegListBean[] newArray(int size) {
                // Returns an empty array of the requested length, e.g. size 3 gives three null
                // slots that the Parcel code then fills with rebuilt records; a size of 0 gives an
                // empty array.
                return new RegListBean[size];
            }
        };
    }
}
