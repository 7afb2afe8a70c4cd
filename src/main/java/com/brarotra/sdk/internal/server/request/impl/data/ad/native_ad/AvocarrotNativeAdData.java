/*
 * Holds a native ad's two string settings on top of what BaseAdData stores, reading them from JSON
 * or carrying them across Android Parcels. fromJson and the Parcel pair each hand off to the
 * superclass first, then handle apiKey and placementKey in that fixed order.
 */
package com.brarotra.sdk.internal.server.request.impl.data.ad.native_ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brarotra.sdk.internal.server.request.impl.data.ad.BaseAdData;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AvocarrotNativeAdData extends BaseAdData {
    public String apiKey;
    public String placementKey;

    @Override
    public void fromJson( JSONObject object ) throws JSONException {
        // getJSONObject and getString throw JSONException when "settings" or either key is
        // missing, so apiKey can already be set when reading placementKey fails.
        super.fromJson( object );

        JSONObject settings = object.getJSONObject( "settings" );

        apiKey = settings.getString( "api_key" );
        placementKey = settings.getString( "placement_key" );
    }

    public AvocarrotNativeAdData() {
    }

    /**
     *
     *              Parcelable
     *
     */

    protected AvocarrotNativeAdData( Parcel in ) {
        // Reads must mirror writeToParcel exactly: superclass fields first, then apiKey, then
        // placementKey; swapping the order would swap the values.
        super( in );

        apiKey = in.readString();
        placementKey = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        super.writeToParcel( dest, flags );

        dest.writeString( apiKey );
        dest.writeString( placementKey );
    }

    public static final Parcelable.Creator<AvocarrotNativeAdData> CREATOR = new Parcelable.Creator<AvocarrotNativeAdData>() {
        @Override
        public AvocarrotNativeAdData createFromParcel( Parcel in ) {
            return new AvocarrotNativeAdData( in );
        }

        @Override
        public AvocarrotNativeAdData[] newArray( int size ) {
            return new AvocarrotNativeAdData[size];
        }
    };



    @Override
    public String toString() {
        String str;

        try {
            str = String.format( Locale.US, "api_key = %s, placement_key = %s", apiKey, placementKey );
        } catch ( Exception e ) {
            str = super.toString();
        }

        return str;
    }

}
