/*
 * Holds one patient record as strings and carries it between screens as a Parcelable;
 * UpdateFriendActivity reads it from the "data" extra. CREATE_TIME stays text and is parsed there
 * with the pattern "yyyy-MM-dd HH:mm:ss". writeToParcel and the Parcel constructor handle the nine
 * fields in one fixed order. CREATOR rebuilds instances through that constructor.
 */
package com.garvevo.healthyspace.myfriends.updatefriend;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPatientBean  implements Parcelable {
    private String PATIENT_ID;
    private String USER_ID;
    private String NAME;
    private String MOBILE;
    private String ID_CARD;
    private String ADDR;
    private String CREATE_TIME;
    private String IS_CHECK;
    private String SEX;

    public String getPATIENT_ID() {
        return PATIENT_ID;
    }

    public void setPATIENT_ID(String PATIENT_ID) {
        this.PATIENT_ID = PATIENT_ID;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getID_CARD() {
        return ID_CARD;
    }

    public void setID_CARD(String ID_CARD) {
        this.ID_CARD = ID_CARD;
    }

    public String getADDR() {
        return ADDR;
    }

    public void setADDR(String ADDR) {
        this.ADDR = ADDR;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public void setCREATE_TIME(String CREATE_TIME) {
        this.CREATE_TIME = CREATE_TIME;
    }

    public String getSEX() {
        return SEX;
    }

    public void setSEX(String SEX) {
        this.SEX = SEX;
    }

    public String getIS_CHECK() {
        return IS_CHECK;
    }

    public void setIS_CHECK(String IS_CHECK) {
        this.IS_CHECK = IS_CHECK;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors, only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PATIENT_ID);
        dest.writeString(this.USER_ID);
        dest.writeString(this.NAME);
        dest.writeString(this.MOBILE);
        dest.writeString(this.ID_CARD);
        dest.writeString(this.ADDR);
        dest.writeString(this.CREATE_TIME);
        dest.writeString(this.IS_CHECK);
        dest.writeString(this.SEX);
    }
    /**
     * Leaves every field null; UpdateFriendActivity checks each getter for null before filling its
     * form.
     */
    public UserPatientBean() {
    }
    /**
     * Reads in exactly the order writeToParcel writes; a field added to one method must be added
     * at the same position in the other, or every later field shifts.
     */
    protected UserPatientBean(Parcel in) {
        this.PATIENT_ID = in.readString();
        this.USER_ID = in.readString();
        this.NAME = in.readString();
        this.MOBILE = in.readString();
        this.ID_CARD = in.readString();
        this.ADDR = in.readString();
        this.CREATE_TIME = in.readString();
        this.IS_CHECK = in.readString();
        this.SEX = in.readString();
    }
    /**
     * Android finds this public static CREATOR field to rebuild the bean from an intent extra;
     * newArray supports unparcelling arrays of beans.
     */
    public static final Creator<UserPatientBean> CREATOR = new Creator<UserPatientBean>() {
        @Override
        public UserPatientBean createFromParcel(Parcel source) {
            return new UserPatientBean(source);
        }

        @Override
        public UserPatientBean[] newArray(int size) {
            return new UserPatientBean[size];
        }
    };
}
