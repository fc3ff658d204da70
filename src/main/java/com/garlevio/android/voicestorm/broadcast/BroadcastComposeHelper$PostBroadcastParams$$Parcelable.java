/*
 * Writes a BroadcastComposeHelper.PostBroadcastParams into an Android Parcel and rebuilds it from
 * one, following Parceler's ParcelWrapper contract. writeToParcel and CREATOR.createFromParcel
 * each start a fresh IdentityCollection and hand off to the static write and read. Those two must
 * visit fields in exactly the same order, because the parcel holds no field names. Each object is
 * prefixed with an identity key, so a repeated reference is written once and resolved back to the
 * same instance on reading. Nullable lists, boxed values and the flags array carry a leading int
 * marker so that nulls survive the trip.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BroadcastComposeHelper$PostBroadcastParams$$Parcelable implements Parcelable, ParcelWrapper<BroadcastComposeHelper.PostBroadcastParams> {
    private BroadcastComposeHelper.PostBroadcastParams postBroadcastParams$$0;
    /**
     * Android finds this static field by name to recreate the wrapper. Each top-level read gets
     * its own IdentityCollection, so identity keys never carry over between parcels.
     */
    public static final Creator<BroadcastComposeHelper$PostBroadcastParams$$Parcelable> CREATOR = new Creator<BroadcastComposeHelper$PostBroadcastParams$$Parcelable>(){

        @Override
        public BroadcastComposeHelper$PostBroadcastParams$$Parcelable createFromParcel(Parcel parcel) {
            return new BroadcastComposeHelper$PostBroadcastParams$$Parcelable(BroadcastComposeHelper$PostBroadcastParams$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public BroadcastComposeHelper$PostBroadcastParams$$Parcelable[] newArray(int size) {
            return new BroadcastComposeHelper$PostBroadcastParams$$Parcelable[size];
        }
    };

    public BroadcastComposeHelper$PostBroadcastParams$$Parcelable(BroadcastComposeHelper.PostBroadcastParams postBroadcastParams) {
        this.postBroadcastParams$$0 = postBroadcastParams;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        BroadcastComposeHelper$PostBroadcastParams$$Parcelable.write(this.postBroadcastParams$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Reads fields in the order write emits them: identity, isScheduled, sendDate, text, tagIds,
     * priority, allowReply, attachmentUri, currentUserId, divisionIds, groupIds, userIds, flags,
     * timestamp, subject, name, footer. Adding or moving a field means changing both methods the
     * same way, or every later value is read from the wrong offset.
     */
    public static BroadcastComposeHelper.PostBroadcastParams read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // Instance already read from this parcel (or still being built)
        if (identityMap.containsKey(identity)) {
            // Parceler treats a key still marked reserved as an instance loop, and deserialization
            // stops with an exception instead of returning the cached object.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (BroadcastComposeHelper.PostBroadcastParams) identityMap.get(identity);
        }
        // The empty instance is registered under a fresh reservation before any field is read. It
        // is mapped to the parcel's own identity only after every field is filled in.
        int reservation = identityMap.reserve();
        BroadcastComposeHelper.PostBroadcastParams postBroadcastParams = new BroadcastComposeHelper.PostBroadcastParams();
        identityMap.put(reservation, postBroadcastParams);
        // Booleans travel as ints where 1 is true; any other value reads as false.
        postBroadcastParams.isScheduled = parcel.readInt() == 1;
        postBroadcastParams.sendDate = (Date) parcel.readSerializable();
        postBroadcastParams.text = parcel.readString();
        // A negative count stands for a null list, and 0 gives an empty one. Each element then has
        // its own marker int: a negative marker means null, otherwise a long follows. For example
        // 2, 1, 5L, -1 rebuilds the list [5, null].
        int tagCount = parcel.readInt();
        ArrayList<Long> tagIds;
        if (tagCount < 0) {
            tagIds = null;
        } else {
            tagIds = new ArrayList<>(tagCount);
            for (int i = 0; i < tagCount; ++i) {
                // Java evaluates the marker readInt before readLong, which keeps the two reads in
                // stream order.
                tagIds.add(parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong()));
            }
        }
        postBroadcastParams.tagIds = tagIds;
        postBroadcastParams.priority = parcel.readString();
        postBroadcastParams.allowReply = parcel.readInt() == 1;
        // This wrapper's class loader is used to locate the Uri's Parcelable creator.
        postBroadcastParams.attachmentUri = (Uri) parcel.readParcelable(BroadcastComposeHelper$PostBroadcastParams$$Parcelable.class.getClassLoader());
        // Uses the same marker scheme as list elements: a negative int means null, otherwise a
        // long follows.
        Long l = parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong());
        postBroadcastParams.currentUserId = l;
        int divisionCount = parcel.readInt();
        ArrayList<Long> divisionIds;
        if (divisionCount < 0) {
            divisionIds = null;
        } else {
            divisionIds = new ArrayList<>(divisionCount);
            for (int i = 0; i < divisionCount; ++i) {
                divisionIds.add(parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong()));
            }
        }
        postBroadcastParams.divisionIds = divisionIds;
        int groupCount = parcel.readInt();
        ArrayList<Long> groupIds;
        if (groupCount < 0) {
            groupIds = null;
        } else {
            groupIds = new ArrayList<>(groupCount);
            for (int i = 0; i < groupCount; ++i) {
                groupIds.add(parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong()));
            }
        }
        postBroadcastParams.groupIds = groupIds;
        int userCount = parcel.readInt();
        ArrayList<Long> userIds;
        if (userCount < 0) {
            userIds = null;
        } else {
            userIds = new ArrayList<>(userCount);
            for (int i = 0; i < userCount; ++i) {
                userIds.add(parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong()));
            }
        }
        postBroadcastParams.userIds = userIds;
        int flagCount = parcel.readInt();
        // Each present element is followed by a second int where 1 means true. A negative length
        // leaves the field null rather than the five-slot default the constructor set.
        Boolean[] flags = null;
        if (flagCount >= 0) {
            flags = new Boolean[flagCount];
            for (int i = 0; i < flagCount; ++i) {
                flags[i] = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
            }
        }
        postBroadcastParams.flags = flags;
        postBroadcastParams.timestamp = parcel.readLong();
        postBroadcastParams.subject = parcel.readString();
        postBroadcastParams.name = parcel.readString();
        postBroadcastParams.footer = parcel.readString();
        // Only now is the finished object stored under the identity the writer emitted, so later
        // references to that key in the same parcel return this instance.
        identityMap.put(identity, postBroadcastParams);
        return postBroadcastParams;
    }

    /**
     * getKey returns -1 when this instance has not yet been written with this IdentityCollection.
     * For a second occurrence only the existing key is written, and read turns that key back into
     * the cached instance.
     */
    public static void write(BroadcastComposeHelper.PostBroadcastParams postBroadcastParams, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(postBroadcastParams);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // put assigns the new key that read will use to cache the instance.
        parcel.writeInt(identityMap.put(postBroadcastParams));
        parcel.writeInt(postBroadcastParams.isScheduled ? 1 : 0);
        parcel.writeSerializable(postBroadcastParams.sendDate);
        parcel.writeString(postBroadcastParams.text);
        // A null list is written as count -1. Each element is written as -1 for null, or as 1
        // followed by its long value, mirroring read.
        if (postBroadcastParams.tagIds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(postBroadcastParams.tagIds.size());
            for (Long l : postBroadcastParams.tagIds) {
                if (l == null) {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                parcel.writeLong(l.longValue());
            }
        }
        parcel.writeString(postBroadcastParams.priority);
        parcel.writeInt(postBroadcastParams.allowReply ? 1 : 0);
        parcel.writeParcelable(postBroadcastParams.attachmentUri, flags);
        if (postBroadcastParams.currentUserId == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(postBroadcastParams.currentUserId.longValue());
        }
        if (postBroadcastParams.divisionIds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(postBroadcastParams.divisionIds.size());
            for (Long l : postBroadcastParams.divisionIds) {
                if (l == null) {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                parcel.writeLong(l.longValue());
            }
        }
        if (postBroadcastParams.groupIds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(postBroadcastParams.groupIds.size());
            for (Long l : postBroadcastParams.groupIds) {
                if (l == null) {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                parcel.writeLong(l.longValue());
            }
        }
        if (postBroadcastParams.userIds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(postBroadcastParams.userIds.size());
            for (Long l : postBroadcastParams.userIds) {
                if (l == null) {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                parcel.writeLong(l.longValue());
            }
        }
        // Each non-null Boolean becomes two ints, marker 1 and then 1 or 0, so [true, null] writes
        // 2, 1, 1, -1.
        if (postBroadcastParams.flags == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(postBroadcastParams.flags.length);
            for (Boolean flag : postBroadcastParams.flags) {
                if (flag == null) {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                parcel.writeInt(flag.booleanValue() ? 1 : 0);
            }
        }
        parcel.writeLong(postBroadcastParams.timestamp);
        parcel.writeString(postBroadcastParams.subject);
        parcel.writeString(postBroadcastParams.name);
        parcel.writeString(postBroadcastParams.footer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BroadcastComposeHelper.PostBroadcastParams getParcel() {
        return this.postBroadcastParams$$0;
    }
}
