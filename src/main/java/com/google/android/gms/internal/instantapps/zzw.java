/*
 * Issues one call with a stored query string on a zzs and, if the call fails, gives a zzac that
 * carries the status and a null second value.
 */
package com.google.android.gms.internal.instantapps;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zzw extends zzab {
    final String zza;

    public zzw(zzad api, GoogleApiClient client, String query) {
        super(client);
        zza = query;
    }

    @Override
    public final void zza(Context context, zzs googleApiClient) throws RemoteException {
        // The call gets this object wrapped in a zzv, the query unchanged, and a fresh zzk.
        googleApiClient.zze(new zzv(this), this.zza, new com.google.android.gms.instantapps.zzk());
    }

    @Override
    public final Result createFailedResult(Status status) {
        return new zzac(status, null);
    }
}
