/*
 * Models a list of registration records with a result string and a count. RegListBean is one
 * record, a plain holder with one getter and setter per field. TodayRegAdapter reads these records
 * to fill list rows. TodayRegDetailsActivity reads a single RegListBean back from an Intent extra
 * and shows its full details.
 */
package com.garvevo.todayreg;

import java.io.Serializable;
import java.util.List;

public class TodayRegBean {

    private String result;
    private int regCount;
    /**
     * The element type matches what TodayRegAdapter takes as its row list.
     */
    private List<RegListBean> regList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getRegCount() {
        return regCount;
    }

    public void setRegCount(int regCount) {
        this.regCount = regCount;
    }

    public List<RegListBean> getRegList() {
        return regList;
    }

    public void setRegList(List<RegListBean> regList) {
        this.regList = regList;
    }

    /**
     * Implements Serializable so that the details screen can read a record with
     * getSerializableExtra. Only this nested class is Serializable, not the outer TodayRegBean.
     */
    public static class RegListBean implements Serializable{

        /**
         * Status code that the details screen maps to a label: E, U, 0 to 4, R and W each have
         * one. Any other value leaves the status text as it was. The details screen calls equals
         * on it, so it must be non-null there. Only the value "0" allows a QR code.
         */
        private String IS_USED;
        /**
         * Shown in both the list row's ID-card column and the details page.
         */
        private String WARRANT_NUM;
        private String NAME_CN;
        /**
         * Shown unchanged on the details page.
         */
        private String CREATE_TIME;
        private int PAY_WAY_ID;
        /**
         * The doctor's name, shown in the list row and on the details page.
         */
        private String STAFF_NAME;
        private String REG_WAY_CODE;
        /**
         * Shown unchanged on the details page.
         */
        private String PAY_WAY_NAME;
        /**
         * Shown unchanged on the details page.
         */
        private String CALL_PHONE;
        private int PAY_WAY_RANK;
        /**
         * The hospital name, shown in the list row and on the details page.
         */
        private String ORG_NAME;
        private int OP_USER_ID;
        /**
         * The adapter parses this with pattern yyyy-MM-dd to derive an age. A null or empty value
         * is shown as unknown.
         */
        private String BIRTH;
        /**
         * Appended directly after a fixed host to build the avatar URL, so it must carry its own
         * leading path separator.
         */
        private String ICON_URL;
        private String PAY_NUM;
        private int REG_WAY_ID;
        private int USER_ID;
        /**
         * 1 and 2 select the two sex labels in the adapter. Anything else, including the default 0
         * when never set, shows unknown.
         */
        private int SEX;
        /**
         * When non-empty and IS_USED is "0", its text is the content encoded into the details
         * page's QR image.
         */
        private String HIS_REG_ID;
        private int REG_ID;
        /**
         * Added to GHF on the details page. For example, ZLF 10 and GHF 5 give a shown price of
         * 15.00.
         */
        private int ZLF;
        private int RN;
        private String PAY_WAY_CODE;
        private int ORG_ID;
        private int REG_WAY_RANK;
        private String REG_UNIQUE_ID;
        /**
         * The department name, shown in the list row and on the details page.
         */
        private String DEP_NAME;
        /**
         * Shown in the list row, and on the details page after the order date and a tab.
         */
        private String PERIOD_NAME;
        /**
         * Shown as the patient name in the list row and on the details page.
         */
        private String USER_NAME;
        private String DSB;
        private int QTF;
        /**
         * The other addend of the details page fee total, with ZLF.
         */
        private int GHF;
        private String ORG_CODE;
        /**
         * The details page keeps only its first 10 characters, so the value must have at least 10.
         * For a value that starts in yyyy-MM-dd form, that prefix is the date.
         */
        private String ORDER_TIME;
        private String HIS_USER_ID;
        private String CREATE_TIME_STR;
        private String PAY_STATUS;
        /**
         * Shown unchanged on the details page.
         */
        private String REG_WAY_NAME;
        private String TRANS_PAY_NUM;
        private int TRANS_AMOUNT;
        /**
         * Shown as the visit time in the list row.
         */
        private String ORDER_TIME_STR;
        /**
         * Shown unchanged on the details page.
         */
        private String OP_USER_NAME;

        public String getCREATE_TIME_STR() {
            return CREATE_TIME_STR;
        }

        public void setCREATE_TIME_STR(String CREATE_TIME_STR) {
            this.CREATE_TIME_STR = CREATE_TIME_STR;
        }

        public int getZLF() {
            return ZLF;
        }

        public void setZLF(int ZLF) {
            this.ZLF = ZLF;
        }

        public String getCALL_PHONE() {
            return CALL_PHONE;
        }

        public void setCALL_PHONE(String CALL_PHONE) {
            this.CALL_PHONE = CALL_PHONE;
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

        public String getDSB() {
            return DSB;
        }

        public void setDSB(String DSB) {
            this.DSB = DSB;
        }

        public int getGHF() {
            return GHF;
        }

        public void setGHF(int GHF) {
            this.GHF = GHF;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }

        public int getQTF() {
            return QTF;
        }

        public void setQTF(int QTF) {
            this.QTF = QTF;
        }

        public int getOP_USER_ID() {
            return OP_USER_ID;
        }

        public void setOP_USER_ID(int OP_USER_ID) {
            this.OP_USER_ID = OP_USER_ID;
        }

        public String getICON_URL() {
            return ICON_URL;
        }

        public void setICON_URL(String ICON_URL) {
            this.ICON_URL = ICON_URL;
        }

        public int getTRANS_AMOUNT() {
            return TRANS_AMOUNT;
        }

        public void setTRANS_AMOUNT(int TRANS_AMOUNT) {
            this.TRANS_AMOUNT = TRANS_AMOUNT;
        }

        public String getHIS_USER_ID() {
            return HIS_USER_ID;
        }

        public void setHIS_USER_ID(String HIS_USER_ID) {
            this.HIS_USER_ID = HIS_USER_ID;
        }

        public String getPAY_NUM() {
            return PAY_NUM;
        }

        public void setPAY_NUM(String PAY_NUM) {
            this.PAY_NUM = PAY_NUM;
        }

        public int getREG_WAY_ID() {
            return REG_WAY_ID;
        }

        public void setREG_WAY_ID(int REG_WAY_ID) {
            this.REG_WAY_ID = REG_WAY_ID;
        }

        /**
         * Returns 0 when the field was never set, which the adapter treats as unknown.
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

        public String getNAME_CN() {
            return NAME_CN;
        }

        public void setNAME_CN(String NAME_CN) {
            this.NAME_CN = NAME_CN;
        }

        public int getPAY_WAY_ID() {
            return PAY_WAY_ID;
        }

        public void setPAY_WAY_ID(int PAY_WAY_ID) {
            this.PAY_WAY_ID = PAY_WAY_ID;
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

        public int getPAY_WAY_RANK() {
            return PAY_WAY_RANK;
        }

        public void setPAY_WAY_RANK(int PAY_WAY_RANK) {
            this.PAY_WAY_RANK = PAY_WAY_RANK;
        }

        public String getIS_USED() {
            return IS_USED;
        }

        public void setIS_USED(String IS_USED) {
            this.IS_USED = IS_USED;
        }

        public String getORDER_TIME_STR() {
            return ORDER_TIME_STR;
        }

        public void setORDER_TIME_STR(String ORDER_TIME_STR) {
            this.ORDER_TIME_STR = ORDER_TIME_STR;
        }

        public int getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(int USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getREG_ID() {
            return REG_ID;
        }

        public void setREG_ID(int REG_ID) {
            this.REG_ID = REG_ID;
        }

        public String getHIS_REG_ID() {
            return HIS_REG_ID;
        }

        public void setHIS_REG_ID(String HIS_REG_ID) {
            this.HIS_REG_ID = HIS_REG_ID;
        }

        public String getPAY_WAY_CODE() {
            return PAY_WAY_CODE;
        }

        public void setPAY_WAY_CODE(String PAY_WAY_CODE) {
            this.PAY_WAY_CODE = PAY_WAY_CODE;
        }

        /**
         * May be null or empty. Callers must check that before parsing, as the adapter does.
         */
        public String getBIRTH() {
            return BIRTH;
        }

        public void setBIRTH(String BIRTH) {
            this.BIRTH = BIRTH;
        }

        public String getPAY_STATUS() {
            return PAY_STATUS;
        }

        public void setPAY_STATUS(String PAY_STATUS) {
            this.PAY_STATUS = PAY_STATUS;
        }

        public String getREG_WAY_NAME() {
            return REG_WAY_NAME;
        }

        public void setREG_WAY_NAME(String REG_WAY_NAME) {
            this.REG_WAY_NAME = REG_WAY_NAME;
        }

        public int getORG_ID() {
            return ORG_ID;
        }

        public void setORG_ID(int ORG_ID) {
            this.ORG_ID = ORG_ID;
        }

        public int getREG_WAY_RANK() {
            return REG_WAY_RANK;
        }

        public void setREG_WAY_RANK(int REG_WAY_RANK) {
            this.REG_WAY_RANK = REG_WAY_RANK;
        }

        public String getTRANS_PAY_NUM() {
            return TRANS_PAY_NUM;
        }

        public void setTRANS_PAY_NUM(String TRANS_PAY_NUM) {
            this.TRANS_PAY_NUM = TRANS_PAY_NUM;
        }

        public String getREG_UNIQUE_ID() {
            return REG_UNIQUE_ID;
        }

        public void setREG_UNIQUE_ID(String REG_UNIQUE_ID) {
            this.REG_UNIQUE_ID = REG_UNIQUE_ID;
        }

        public String getDEP_NAME() {
            return DEP_NAME;
        }

        public void setDEP_NAME(String DEP_NAME) {
            this.DEP_NAME = DEP_NAME;
        }

        public String getREG_WAY_CODE() {
            return REG_WAY_CODE;
        }

        public void setREG_WAY_CODE(String REG_WAY_CODE) {
            this.REG_WAY_CODE = REG_WAY_CODE;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public String getORG_CODE() {
            return ORG_CODE;
        }

        public void setORG_CODE(String ORG_CODE) {
            this.ORG_CODE = ORG_CODE;
        }

        public String getOP_USER_NAME() {
            return OP_USER_NAME;
        }

        public void setOP_USER_NAME(String OP_USER_NAME) {
            this.OP_USER_NAME = OP_USER_NAME;
        }
    }
}
