/*
 * Carries one campaign's data (start and end times, name, several image values and a list of theme
 * packages). A bean is built either from a key/value map through fromMap or by unparceling. The
 * parcel constructor and writeToParcel handle the same eight values in the same order, so a field
 * added to one must go at the same position in the other.
 */
package com.melnovio.theme.personalized.home.customize.theme.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CampaignBean implements Parcelable {

    /**
     * Android uses this to rebuild beans from a Parcel; newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Creator<CampaignBean> CREATOR = new Creator() {
        @Override
        public final CampaignBean createFromParcel(Parcel parcel) {
            return new CampaignBean(parcel);
        }

        @Override
        public final CampaignBean[] newArray(int size) {
            return new CampaignBean[size];
        }
    };

    public String backgroundImage;
    public String categoryImage;
    public String endTime;
    public String image;

    public String name;

    public String pushImage;

    public String startTime;

    public List<String> themePackages;

    public CampaignBean() {
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them; any mismatch would shift
     * every later value into the wrong field.
     */
    private CampaignBean(Parcel parcel) {
        this.startTime = parcel.readString();
        this.endTime = parcel.readString();
        this.backgroundImage = parcel.readString();
        this.name = parcel.readString();
        this.image = parcel.readString();
        this.categoryImage = parcel.readString();
        this.pushImage = parcel.readString();
        // readStringList fills an existing list, so one is created first, which leaves
        // themePackages non-null after unparceling.
        this.themePackages = new ArrayList<>();
        parcel.readStringList(this.themePackages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
        parcel.writeString(this.backgroundImage);
        parcel.writeString(this.name);
        parcel.writeString(this.image);
        parcel.writeString(this.categoryImage);
        parcel.writeString(this.pushImage);
        parcel.writeStringList(this.themePackages);
    }

    /**
     * A null map gives a bean with every field null, and a missing key leaves its field null. A
     * value of another type under one of these keys throws ClassCastException. ThemePackages is
     * stored as the map's own list object, not a copy.
     */
    public static CampaignBean fromMap(Map<String, ?> map) {
        CampaignBean campaignBean = new CampaignBean();
        if (map != null) {
            campaignBean.startTime = ((String) map.get("StartTime"));
            campaignBean.endTime = ((String) map.get("EndTime"));
            campaignBean.backgroundImage = ((String) map.get("BackgroundImage"));
            campaignBean.name = ((String) map.get("Name"));
            campaignBean.image = ((String) map.get("Image"));
            campaignBean.categoryImage = ((String) map.get("CategoryImage"));
            campaignBean.pushImage = ((String) map.get("PushImage"));
            campaignBean.themePackages = ((List) map.get("ThemePackages"));
        }
        return campaignBean;
    }

}
