/*
 * Carries an instant-app launch record of fifteen values across a parcel in the safe-parcel
 * format: ints, flags, strings, intents, byte arrays, a Bundle, and nested zzf and zzao
 * parcelables. The values are keyed by field ids 2 to 17, with ids 1 and 7 reserved. writeToParcel
 * writes the fields in ascending id order inside one object header, and the annotated constructor,
 * used by the zzu creator, takes them back by id. The Java field letters do not follow the id
 * order, so the id in each annotation is the only link between a field and its parcel slot.
 */
package com.google.android.gms.internal.instantapps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import javax.annotation.Nullable;

@SafeParcelable.Class(creator = "InstantAppPreLaunchInfoCreator")
@SafeParcelable.Reserved({1, 7})
@ShowFirstParty
public final class zzt extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzt> CREATOR = new zzu();

    @SafeParcelable.Field(getter = "getDestination", id = 2)
    private final int zza;
    @Nullable
    @SafeParcelable.Field(getter = "getAccountName", id = 3)
    private final String zzb;
    @SafeParcelable.Field(getter = "getIsIntentSigned", id = 4)
    private final boolean zzc;
    @Nullable
    @SafeParcelable.Field(getter = "getOptInIntent", id = 5)
    private final Intent zzd;
    @SafeParcelable.Field(getter = "getSanitizedInstantAppIntent", id = 6)
    private final Intent zze;
    @Nullable
    @SafeParcelable.Field(getter = "getAppInfo", id = 8)
    private final zzf zzf;
    @Nullable
    @SafeParcelable.Field(getter = "getMatchingRoute", id = 9)
    private final zzao zzg;
    @SafeParcelable.Field(getter = "getUserPrefersBrowser", id = 10)
    private final boolean zzh;
    @SafeParcelable.Field(getter = "getEventListProtoBytes", id = 11)
    private final byte[] zzi;
    @Nullable
    @SafeParcelable.Field(getter = "getPackageName", id = 12)
    private final String zzj;
    @SafeParcelable.Field(getter = "getVersionCode", id = 13)
    private final int zzk;
    @Nullable
    @SafeParcelable.Field(getter = "getSplitName", id = 14)
    private final String zzm;
    // zzl holds id 16 while zzm holds id 14, so the field letters run out of step with the ids.
    @SafeParcelable.Field(getter = "getDerivedId", id = 16)
    private final int zzl;
    @Nullable
    @SafeParcelable.Field(getter = "getDomainFilterMetadata", id = 17)
    private final byte[] zzn;
    // This field is declared last but carries id 15, so it is written between ids 14 and 16.
    @Nullable
    @SafeParcelable.Field(getter = "getServerExperiments", id = 15)
    private final Bundle zzo;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The header offset is kept until finishObjectHeader below records the total length, so no
        // field may be written after that call.
        int st = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 2, this.zza);
        // Every nullable value passes false here and in the writes below, so a null string,
        // intent, parcelable, Bundle or byte array is left out of the parcel instead of being
        // encoded as null.
        SafeParcelWriter.writeString(out, 3, this.zzb, false);
        SafeParcelWriter.writeBoolean(out, 4, this.zzc);
        SafeParcelWriter.writeParcelable(out, 5, this.zzd, flags, false);
        SafeParcelWriter.writeParcelable(out, 6, this.zze, flags, false);
        SafeParcelWriter.writeParcelable(out, 8, this.zzf, flags, false);
        SafeParcelWriter.writeParcelable(out, 9, this.zzg, flags, false);
        SafeParcelWriter.writeBoolean(out, 10, this.zzh);
        SafeParcelWriter.writeByteArray(out, 11, this.zzi, false);
        SafeParcelWriter.writeString(out, 12, this.zzj, false);
        SafeParcelWriter.writeInt(out, 13, this.zzk);
        SafeParcelWriter.writeString(out, 14, this.zzm, false);
        // Written by id, not by declaration order: the Bundle goes out before zzl (id 16) even
        // though it is declared after it.
        SafeParcelWriter.writeBundle(out, 15, this.zzo, false);
        SafeParcelWriter.writeInt(out, 16, this.zzl);
        SafeParcelWriter.writeByteArray(out, 17, this.zzn, false);
        SafeParcelWriter.finishObjectHeader(out, st);
    }

    // Parameters follow neither field nor id order (16 comes before 14, and 17 before 15), so
    // callers passing arguments by position must follow this list, while the parcel layout depends
    // on the ids alone.
    @SafeParcelable.Constructor
    public zzt(@SafeParcelable.Param(id = 2) int destination, @Nullable @SafeParcelable.Param(id = 3) String accountName, @SafeParcelable.Param(id = 4) boolean isIntentSigned, @Nullable @SafeParcelable.Param(id = 5) Intent optInIntent, @SafeParcelable.Param(id = 6) Intent sanitizedInstantAppIntent, @Nullable @SafeParcelable.Param(id = 8) zzf appInfo, @Nullable @SafeParcelable.Param(id = 9) zzao matchingRoute, @SafeParcelable.Param(id = 10) boolean userPrefersBrowser, @SafeParcelable.Param(id = 11) byte[] eventListProtoBytes, @Nullable @SafeParcelable.Param(id = 12) String packageName, @SafeParcelable.Param(id = 13) int versionCode, @SafeParcelable.Param(id = 16) int derivedId, @Nullable @SafeParcelable.Param(id = 14) String splitName, @Nullable @SafeParcelable.Param(id = 17) byte[] domainFilterMetadata, @Nullable @SafeParcelable.Param(id = 15) Bundle serverExperiments) {
        this.zza = destination;
        this.zzb = accountName;
        this.zzc = isIntentSigned;
        this.zzd = optInIntent;
        this.zze = sanitizedInstantAppIntent;
        this.zzf = appInfo;
        this.zzg = matchingRoute;
        this.zzh = userPrefersBrowser;
        this.zzi = eventListProtoBytes;
        this.zzj = packageName;
        this.zzk = versionCode;
        this.zzm = splitName;
        this.zzl = derivedId;
        this.zzn = domainFilterMetadata;
        this.zzo = serverExperiments;
    }
}
