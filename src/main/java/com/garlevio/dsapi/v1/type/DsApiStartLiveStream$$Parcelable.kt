/*
 * Lets a DsApiStartLiveStream travel inside an Android Parcel by flattening each of its fields
 * into a fixed sequence of ints and strings and rebuilding it on the other side. writeToParcel
 * hands the wrapped instance to write, and CREATOR.createFromParcel calls read, each with a fresh
 * IdentityCollection. Both start with an int handle, so an instance already met in the same pass
 * is stored once and referenced afterwards. read must consume values in exactly the order write
 * emits them, so adding or moving a field means changing both methods together. Maps and lists are
 * preceded by their size, with -1 standing for null.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.MapsUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Holds the instance being wrapped; getParcel hands it back unchanged, null included.
 */
class `DsApiStartLiveStream$$Parcelable` constructor(private var stream: DsApiStartLiveStream?) : Parcelable,
    ParcelWrapper<DsApiStartLiveStream?> {

    /**
     * Zero declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A new IdentityCollection for each top-level write means handles are only meaningful
        // within this one parcel.
        write(stream, dest, flags, IdentityCollection())
    }

    override fun getParcel(): DsApiStartLiveStream? {
        return stream
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiStartLiveStream$$Parcelable`?> = object : Parcelable.Creator<`DsApiStartLiveStream$$Parcelable`?> {
            override fun createFromParcel(source: Parcel): `DsApiStartLiveStream$$Parcelable`? {
                return `DsApiStartLiveStream$$Parcelable`(
                        read(source, IdentityCollection())
                )
            }

            override fun newArray(size: Int): Array<`DsApiStartLiveStream$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        // Fields are read in the same order in which write() stores them.
        @JvmStatic
        fun read(source: Parcel, identity: IdentityCollection): DsApiStartLiveStream? {
            val `object`: DsApiStartLiveStream
            // The leading int is the handle that write stored; if it is already known in this
            // read, the earlier instance is returned without reading any fields.
            val hadEntry = source.readInt()
            if (identity.containsKey(hadEntry)) {
                // A key that is reserved but not yet filled belongs to an instance still being
                // built, so returning it would expose an unfinished object.
                if (identity.isReserved(hadEntry)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identity.get(hadEntry) as DsApiStartLiveStream
            }
            // The new instance is registered under a fresh key before any of its fields are read.
            val key: Int = identity.reserve()
            `object` = DsApiStartLiveStream()
            identity.put(key, `object`)
            val statisticsHostInput = source.readString()
            `object`.statisticsHost = statisticsHostInput
            val contextNameInput = source.readString()
            `object`.contextName = contextNameInput
            // The local name does not decide the target; this int sits where write stores
            // bufferTimeSeconds, so it fills that field.
            val videoLengthInput = source.readInt()
            `object`.bufferTimeSeconds = videoLengthInput
            val fpsInput = source.readInt()
            `object`.fps = fpsInput
            val turnServerPasswordInput = source.readString()
            `object`.turnServerPassword = turnServerPasswordInput
            // A negative count means the map was null; otherwise that many key/marker/value groups
            // follow, e.g. a count of 2 reads two keys with their values.
            val portsInputIN = source.readInt()
            val portsInput: HashMap<String, Int?>?
            if (portsInputIN < 0) {
                portsInput = null
            } else {
                // The initial capacity is derived from the entry count, so the map is sized for
                // the entries about to be inserted.
                portsInput = HashMap(
                    MapsUtil.initialHashMapCapacity(
                        portsInputIN
                    )
                )
                for (i in 0 until portsInputIN) {
                    // Keys must be non-null here; a null string at this position throws through
                    // the !! assertion.
                    val portsInputINKey = source.readString()!!
                    // The first int is a null marker: a negative marker gives null and consumes
                    // one int, while marker 1 followed by 8080 consumes two ints and stores 8080.
                    val portsInputINValue = if (source.readInt() < 0) null else source.readInt()
                    portsInput[portsInputINKey] = portsInputINValue
                }
            }
            `object`.ports = portsInput
            val streamNameInput = source.readString()
            `object`.streamName = streamNameInput
            // This position holds audioBitrate in write's order, whatever the local variable is
            // called.
            val passNameInput = source.readInt()
            `object`.audioBitrate = passNameInput
            val tokenInput = source.readString()
            `object`.token = tokenInput
            val passesInput = source.readInt()
            `object`.videoBitrate = passesInput
            val licenseKeyInput = source.readString()
            `object`.licenseKey = licenseKeyInput
            // Lists use the same convention as the map: -1 for null, otherwise a count followed by
            // that many strings, each of which may itself be null.
            val stunServersInputIN = source.readInt()
            val stunServersInput: ArrayList<String?>?
            if (stunServersInputIN < 0) {
                stunServersInput = null
            } else {
                stunServersInput = ArrayList(stunServersInputIN)
                for (i in 0 until stunServersInputIN) {
                    val stunServersInputINElement = source.readString()
                    stunServersInput.add(stunServersInputINElement)
                }
            }
            `object`.stunServers = stunServersInput
            val turnServerUserInput = source.readString()
            `object`.turnServerUser = turnServerUserInput
            // Booleans travel as ints, where 1 reads back as true and any other value as false.
            val recordInput = if (source.readInt() == 1) true else false
            `object`.record = recordInput
            val hostInput = source.readString()
            `object`.host = hostInput
            val widthInput = source.readInt()
            `object`.width = widthInput
            val enableAdaptiveBitrateBroadcasterInput = source.readInt() == 1
            `object`.enableAdaptiveBitrateBroadcaster = enableAdaptiveBitrateBroadcasterInput
            val sdkVersion = source.readString()
            `object`.sdkVersion = sdkVersion
            val idInput = source.readString()
            `object`.id = idInput
            val durationInput = source.readInt()
            `object`.maxDurationSeconds = durationInput
            val turnServersInputIN = source.readInt()
            val turnServersInput: ArrayList<String?>?
            if (turnServersInputIN < 0) {
                turnServersInput = null
            } else {
                turnServersInput = ArrayList(turnServersInputIN)
                for (i in 0 until turnServersInputIN) {
                    val turnServersInputINElement = source.readString()
                    turnServersInput.add(turnServersInputINElement)
                }
            }
            `object`.turnServers = turnServersInput
            val heightInput = source.readInt()
            `object`.height = heightInput
            val enableAdaptiveBitrateSubscriberInput = source.readInt() == 1
            `object`.enableAdaptiveBitrateSubscriber = enableAdaptiveBitrateSubscriberInput
            // The stream's own handle is also mapped to the instance, so a later occurrence of
            // that handle in this parcel resolves to the same object.
            identity.put(hadEntry, `object`)
            return `object`
        }

        @JvmStatic
        fun write(`object`: DsApiStartLiveStream?, dest: Parcel, flags: Int, identity: IdentityCollection) {
            // getKey yields -1 for an instance not yet written; any other value means only the
            // handle is emitted and read returns the earlier object.
            val existingHandle = identity.getKey(`object`)
            if (existingHandle != -1) {
                dest.writeInt(existingHandle)
                return
            }
            // The handle assigned here is what read sees as hadEntry when it meets this instance.
            val handle = identity.put(`object`)
            dest.writeInt(handle)
            val statisticsHost = `object`!!.statisticsHost
            dest.writeString(statisticsHost)
            val contextName = `object`.contextName
            dest.writeString(contextName)
            dest.writeInt(`object`.bufferTimeSeconds)
            dest.writeInt(`object`.fps)
            val turnServerPasswordsub = `object`.turnServerPassword
            dest.writeString(turnServerPasswordsub)
            val portsSub = `object`.ports
            // Writing -1 for a null map keeps read from expecting entries; otherwise the size
            // tells read how many groups follow.
            dest.writeInt(if (portsSub == null) -1 else portsSub.size)
            if (portsSub != null) {
                for ((key, value) in portsSub) {
                    dest.writeString(key)
                    // Each value is preceded by a marker, -1 before null and 1 before a present
                    // value, so read knows whether a second int follows.
                    dest.writeInt(if (value == null) -1 else 1)
                    if (value != null) {
                        dest.writeInt(value)
                    }
                }
            }
            val streamNameSub = `object`.streamName
            dest.writeString(streamNameSub)
            dest.writeInt(`object`.audioBitrate)
            val tokenSub = `object`.token
            dest.writeString(tokenSub)
            dest.writeInt(`object`.videoBitrate)
            val licenseKeyName = `object`.licenseKey
            dest.writeString(licenseKeyName)
            val stunServersSub = `object`.stunServers
            // The size, or -1 for null, comes first so read can stop after exactly that many
            // strings.
            dest.writeInt(if (stunServersSub == null) -1 else stunServersSub.size)
            if (stunServersSub != null) {
                for (i in 0 until stunServersSub.size) {
                    val stunServersSubElement = stunServersSub[i]
                    dest.writeString(stunServersSubElement)
                }
            }
            val turnServerUserSubElement = `object`.turnServerUser
            dest.writeString(turnServerUserSubElement)
            // Stored as 1 or 0, matching read's test for 1.
            dest.writeInt(if (`object`.record) 1 else 0)
            val hostElement = `object`.host
            dest.writeString(hostElement)
            dest.writeInt(`object`.width)
            val enableAdaptiveBitrateBroadcaster = `object`.enableAdaptiveBitrateBroadcaster
            dest.writeInt(if (enableAdaptiveBitrateBroadcaster) 1 else 0)
            val sdkVersionElement = `object`.sdkVersion
            dest.writeString(sdkVersionElement)
            val idElement = `object`.id
            dest.writeString(idElement)
            dest.writeInt(`object`.maxDurationSeconds)
            val turnServersElement = `object`.turnServers
            dest.writeInt(if (turnServersElement == null) -1 else turnServersElement.size)
            if (turnServersElement != null) {
                for (i in 0 until turnServersElement.size) {
                    val element: String? = turnServersElement[i]
                    dest.writeString(element)
                }
            }
            // height and the subscriber flag are written last, so read must also take them last.
            dest.writeInt(`object`.height)
            val enableAdaptiveBitrateSubscriber = `object`.enableAdaptiveBitrateSubscriber
            dest.writeInt(if (enableAdaptiveBitrateSubscriber) 1 else 0)
        }
    }
}
