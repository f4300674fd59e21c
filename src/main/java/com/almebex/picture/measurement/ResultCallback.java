/*
 * Receives a result Bundle from the service; BundleFuture is the blocking implementation.
 */
package com.almebex.picture.measurement;

import android.os.Bundle;
import android.os.IInterface;

public interface ResultCallback extends IInterface {
    void onResult(Bundle bundle);
}
