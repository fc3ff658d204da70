/*
 * Sends DsApiPost objects through Parcels.wrap, a real Parcel, the wrapper's CREATOR and
 * Parcels.unwrap, as happens when a post passes between screens. It checks that a fully set post,
 * nested creator included, comes back equal, and that nested objects never set come back null.
 */
package com.garlevio.dsapi.v1.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import com.toyota.one.AppTestRunner;

/** A post handed between screens goes through Parceler's wrappers and a Parcel. */
@RunWith(AppTestRunner.class)
public class ParcelTest {

  @SuppressWarnings("unchecked")
  private static <T> T roundTrip(T value) throws Exception {
    Parcelable wrapped = Parcels.wrap(value);
    Parcel parcel = Parcel.obtain();
    wrapped.writeToParcel(parcel, 0);
    // Rewinds the parcel so createFromParcel reads from the first byte written; without it reading
    // would start past the end of the data.
    parcel.setDataPosition(0);
    // The wrapper's class is only known at run time, so its CREATOR is read by reflection from the
    // public static field that every Parcelable has.
    Parcelable.Creator<? extends Parcelable> creator =
        (Parcelable.Creator<? extends Parcelable>) wrapped.getClass().getField("CREATOR").get(null);
    Parcelable read = creator.createFromParcel(parcel);
    // The parcel goes back to the pool only after createFromParcel has read it, and unwrap works
    // on the object already read.
    parcel.recycle();
    return Parcels.unwrap(read);
  }

  @Test
  public void postKeepsItsFieldsAndNestedObjects() throws Exception {
    DsApiPost post = new DsApiPost();
    post.postId = "p301";
    post.title = "Opening day";
    post.publishDate = new Date(1_700_000_000_000L);
    post.properties = Collections.singletonMap("key", "value");
    DsApiUserOverview creator = new DsApiUserOverview();
    creator.userId = 102;
    creator.displayName = "Bruno";
    post.creatorInfo = creator;

    DsApiPost read = roundTrip(post);
    assertEquals(post, read);
  }

  @Test
  public void missingNestedObjectsStayMissing() throws Exception {
    DsApiPost post = new DsApiPost();
    post.postId = "p302";

    DsApiPost read = roundTrip(post);
    assertEquals("p302", read.postId);
    assertNull(read.creatorInfo);
    assertNull(read.statistics);
  }
}
