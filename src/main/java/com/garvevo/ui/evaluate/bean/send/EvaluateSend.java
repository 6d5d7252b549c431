/*
 * Carries the expert and booking record to be rated from one screen to another as a Parcelable.
 * writeToParcel writes the seven strings, and the Parcel constructor reads them back in the same
 * fixed order. CREATOR is the hook Android uses to rebuild an instance from a Parcel.
 */
package com.garvevo.ui.evaluate.bean.send;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评价界面的传入参数：被评价的专家和挂号记录
 */
public class EvaluateSend implements Parcelable {

	private String userName;//专家姓名
	private String dep;//专家科室
	private String org;//专家所在机构
	private String headUrl;//专家头像
	private String srcId;//挂号id
	private String staffId;//专家id
	private String srcType;//评价来源类型

	public EvaluateSend() {
	}

	protected EvaluateSend(Parcel in) {
		// Reads must follow writeToParcel's order exactly, because a Parcel stores values by
		// position only; a new field must be added at the same place in both methods.
		userName = in.readString();
		dep = in.readString();
		org = in.readString();
		headUrl = in.readString();
		srcId = in.readString();
		staffId = in.readString();
		srcType = in.readString();
	}

	public static final Creator<EvaluateSend> CREATOR = new Creator<EvaluateSend>() {
		@Override
		public EvaluateSend createFromParcel(Parcel in) {
			return new EvaluateSend(in);
		}

		@Override
		public EvaluateSend[] newArray(int size) {
			return new EvaluateSend[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero because no file descriptors or other special objects are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userName);
		dest.writeString(dep);
		dest.writeString(org);
		dest.writeString(headUrl);
		dest.writeString(srcId);
		dest.writeString(staffId);
		dest.writeString(srcType);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setDep(String dep) {
		this.dep = dep;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getSrcId() {
		return srcId;
	}

	public void setSrcId(String srcId) {
		this.srcId = srcId;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getSrcType() {
		return srcType;
	}

	public void setSrcType(String srcType) {
		this.srcType = srcType;
	}
}
