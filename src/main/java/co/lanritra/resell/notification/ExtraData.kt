/*
 * Carries the extra payload of a notification, read from JSON by Gson and passed between Android
 * components as a Parcelable. A Parcel stores no field names. writeToParcel and createFromParcel
 * must therefore handle the nine values in the same order. Adding, removing or reordering a
 * property means changing both in step.
 */
package co.lanritra.resell.notification

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExtraData(
    @SerializedName("companyLogo") @field:Expose
    var companyLogo: String? = null,
    @SerializedName("companyName") @field:Expose
    var companyName: String? = null,
    @SerializedName("catalogueImage") @field:Expose
    var catalogueImage: String? = null,
    @SerializedName("catalogueName") @field:Expose
    var catalogueName: String? = null,
    @SerializedName("totalProducts") @field:Expose
    var totalProducts: Int? = null,
    @SerializedName("title") @field:Expose
    var title: String? = null,
    @SerializedName("statusBarColor") @field:Expose
    var statusBarColor: String? = null,
    @SerializedName("navControlColor") @field:Expose
    var navControlColor: String? = null,
    @SerializedName("openUrl") @field:Expose
    var openUrl: String? = null
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nullable strings pass straight through, since writeString accepts null and readString
        // returns it.
        out.writeString(companyLogo)
        out.writeString(companyName)
        out.writeString(catalogueImage)
        out.writeString(catalogueName)
        // A leading 0/1 marks whether totalProducts is present
        if (totalProducts == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(totalProducts!!)
        }
        out.writeString(title)
        out.writeString(statusBarColor)
        out.writeString(navControlColor)
        out.writeString(openUrl)
    }

    /**
     * Naming the companion CREATOR gives ExtraData the static CREATOR field the framework looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ExtraData> {
        override fun createFromParcel(parcel: Parcel): ExtraData {
            return ExtraData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                run {
                    // Reads the presence flag written before totalProducts and takes a second int
                    // only when the flag is nonzero. For example, null is written as just 0 and
                    // read back as null, while 12 is written as 1 then 12.
                    if (parcel.readInt() == 0) null else parcel.readInt()
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ExtraData?> {
            return arrayOfNulls(size)
        }
    }
}
