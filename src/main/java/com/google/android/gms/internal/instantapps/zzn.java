/*
 * Carries five values (two ints, a long, one account and an account array) across a parcel in the
 * safe-parcel format, keyed by field ids 2 to 6. writeToParcel emits them inside one object
 * header, and the annotated constructor takes them back by the same ids when the zzo creator
 * rebuilds an instance.
 */
package com.google.android.gms.internal.instantapps;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "DiagnosticInfoCreator")
@SafeParcelable.Reserved({1})
@ShowFirstParty
public final class zzn extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzn> CREATOR = new zzo();

    @SafeParcelable.Field(getter = "getDomainFilterSize", id = 2)
    private final int zza;
    @SafeParcelable.Field(getter = "getDomainLastUpdateTime", id = 3)
    private final long zzb;
    @SafeParcelable.Field(getter = "getOptInState", id = 4)
    private final int zzc;
    @SafeParcelable.Field(getter = "getOptInAccount", id = 5)
    private final Account zzd;
    @SafeParcelable.Field(getter = "getGoogleAccounts", id = 6)
    private final Account[] zze;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The returned offset marks the header, and finishObjectHeader uses it at the end to
        // record the object's length, so every field write must sit between these two calls.
        int headerStart = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 2, this.zza);
        SafeParcelWriter.writeLong(out, 3, this.zzb);
        SafeParcelWriter.writeInt(out, 4, this.zzc);
        // Passing false means a null account is left out of the parcel rather than written as an
        // explicit null.
        SafeParcelWriter.writeParcelable(out, 5, this.zzd, flags, false);
        // A null array is likewise omitted.
        SafeParcelWriter.writeTypedArray(out, 6, this.zze, flags, false);
        SafeParcelWriter.finishObjectHeader(out, headerStart);
    }

    @SafeParcelable.Constructor
    public zzn(@SafeParcelable.Param(id = 2) int domainFilterSize, @SafeParcelable.Param(id = 3) long domainLastUpdateTime, @SafeParcelable.Param(id = 4) int optInState, @SafeParcelable.Param(id = 5) Account optInAccount, @SafeParcelable.Param(id = 6) Account[] googleAccounts) {
        this.zza = domainFilterSize;
        this.zzb = domainLastUpdateTime;
        this.zzc = optInState;
        this.zzd = optInAccount;
        this.zze = googleAccounts;
    }
}
