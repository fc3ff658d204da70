/*
 * Parcelable carrier for one image's URL, display name and size, so a list of them can travel in
 * fragment arguments.
 */
package com.garlevio.dscore.ui.components

import android.os.Parcel
import android.os.Parcelable
import android.util.Size

data class ImagePagerModel(
    val url: String,
    val name: String,
    val size: Size,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ImagePagerModel> {
        /**
         * Reads fields in the same order writeToParcel writes them; each !! throws if a null was
         * read.
         */
        override fun createFromParcel(parcel: Parcel) = ImagePagerModel(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readSize()!!)

        override fun newArray(size: Int) = arrayOfNulls<ImagePagerModel>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(name)
        parcel.writeSize(size)
    }
}
