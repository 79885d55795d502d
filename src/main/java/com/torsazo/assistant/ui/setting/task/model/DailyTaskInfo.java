/*
 * Holds a day's task data: completed products, tasks, products on offer and a total. Only
 * mProductList passes through a Parcel, which writeToParcel writes and the Parcel constructor
 * reads back. After a parcel round trip the other three fields are null or 0.
 */
package com.torsazo.assistant.ui.setting.task.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsazo.android.common.json.JsonBean;
import com.torsazo.assistant.community.data.Product;
import com.torsazo.be.vpabounty.TaskProto;

import java.io.Serializable;
import java.util.List;

public class DailyTaskInfo implements Parcelable, JsonBean, Serializable {

  public List<Product> mCompleteList;
  public List<TaskProto.Task> mTaskList;
  public List<Product> mProductList;
  public int totalTb;

  protected DailyTaskInfo(Parcel in) {
    mProductList = in.createTypedArrayList(Product.CREATOR);
  }

  public DailyTaskInfo() {
  }

  public static final Creator<DailyTaskInfo> CREATOR = new Creator<DailyTaskInfo>() {
    @Override
    public DailyTaskInfo createFromParcel(Parcel in) {
      return new DailyTaskInfo(in);
    }

    @Override
    public DailyTaskInfo[] newArray(int size) {
      return new DailyTaskInfo[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the read in the Parcel constructor, which reads this single typed
    // list.
    dest.writeTypedList(mProductList);
  }

}
