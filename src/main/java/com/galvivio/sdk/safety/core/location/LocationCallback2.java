package com.galvivio.sdk.safety.core.location;

import androidx.annotation.NonNull;

/**
 * Gets a LocationResult2 for each fix, or the error that stopped the request.
 */
public interface LocationCallback2 {

    void onSuccess(Object result);

    void onFailure(@NonNull Exception exception);
}
